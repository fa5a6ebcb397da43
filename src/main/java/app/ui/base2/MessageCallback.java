package app.ui.base2;

/**
 * Receives user-facing error and info text.
 */
public interface MessageCallback {
    void showError(String error);
    void showInfo(String info);
}
