package se.dravavia.tesapp.tesrest.model.actiondata.login;

/**
 * Type of the details of a failed login's ErrorResponse; none of them is read.
 */
public class LoginError {
}
