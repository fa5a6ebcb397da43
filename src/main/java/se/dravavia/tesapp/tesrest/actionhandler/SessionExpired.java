package se.dravavia.tesapp.tesrest.actionhandler;

/**
 * Raised when the server no longer accepts the session (401) or no executor is running.
 */
public class SessionExpired extends RuntimeException {
}
