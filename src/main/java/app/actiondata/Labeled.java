/*
 * Gives implementing types one method that returns their text label.
 */
package app.actiondata;

public interface Labeled {
    String getLabel();
}
