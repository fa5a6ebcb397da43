/*
 * Wraps a server ErrorResponse as a checked exception, copying its name, message and status code.
 */
package se.dravavia.tesapp.tesrest.error;

/**
 * A failed call as the server describes it in its {@link ErrorResponse} body.
 */
public class ApiError extends Exception {
    public String name;
    public String message;
    public int statusCode;
    /**
     * The body's details, converted to the type the call expects.
     */
    public Object details;

    /**
     * details is not set here and stays null until a caller assigns it.
     */
    public ApiError(ErrorResponse errorResponse) {
        super(errorResponse.message);
        this.name = errorResponse.name;
        this.message = errorResponse.message;
        this.statusCode = errorResponse.statusCode;
    }
}
