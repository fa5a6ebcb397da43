package app.ui.keyboard;

/**
 * For screens that take a keyboard toggle listener; the listener is told whether the logo fits
 * beside the keyboard.
 */
public interface KeyboardToggleHost {
    void setKeyboardToggleListener(KeyboardToggleListener listener);

    interface KeyboardToggleListener {
        void setLogoVisible(boolean visible);
    }
}
