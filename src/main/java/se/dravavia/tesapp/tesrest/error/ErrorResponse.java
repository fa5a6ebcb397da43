/*
 * Holds an error reply: a name, a message, a status code and JSON details of any shape.
 */
package se.dravavia.tesapp.tesrest.error;

import com.google.gson.JsonElement;

public class ErrorResponse {
    public String name;
    public String message;
    public int statusCode;
    public JsonElement details;
}
