package se.dravavia.tesapp.tesrest.error;

import b.d.c.q;

public class ErrorResponse {
    public String name;
    public String message;
    /**
     * This is a primitive, so it reads as 0 when never set.
     */
    public int statusCode;
    public q details;
}
