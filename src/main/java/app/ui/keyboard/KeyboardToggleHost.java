package app.ui.keyboard;

/**
 * For screens that take a keyboard toggle listener; that listener declares no methods.
 */
public interface KeyboardToggleHost {
    void setKeyboardToggleListener(KeyboardToggleListener listener);

    interface KeyboardToggleListener {
    }
}
