/*
 * Turns an Enter key or the keyboard's Done action in a text field into a click on the given
 * button, by delegating to LockscreenFragment.clickOnEnter.
 */
package app.device;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

public final class ImeSubmitListener implements TextView.OnEditorActionListener {
    public final Button submitButton;

    public ImeSubmitListener(Button submitButton) {
        this.submitButton = submitButton;
    }

    @Override
    public final boolean onEditorAction(TextView view, int keyId, KeyEvent event) {
        LockscreenFragment.clickOnEnter(submitButton, view, keyId, event);
        // Returning false leaves the editor action unconsumed.
        return false;
    }
}
