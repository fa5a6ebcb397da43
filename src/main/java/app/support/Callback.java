package app.support;

/**
 * Answer of a Yes/No dialog.
 */
public interface Callback {
    void onNo();

    void onYes();
}
