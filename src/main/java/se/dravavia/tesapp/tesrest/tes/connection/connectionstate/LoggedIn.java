/*
 * Exposes the token string that a logged-in connection state carries.
 */
package se.dravavia.tesapp.tesrest.tes.connection.connectionstate;

/**
 * A connection state that holds the Authorization value of a login.
 */
public interface LoggedIn {
    String getToken();
}
