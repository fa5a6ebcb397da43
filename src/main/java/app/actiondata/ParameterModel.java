/*
 * Declares accessors for a parameter with string text, type and value, and an id that has no
 * setter.
 */
package app.actiondata;

public interface ParameterModel {
    void setText(String text);

    void setType(String type);

    String getText();

    String getId();

    String getValue();

    String getType();

    void setValue(String value);

}
