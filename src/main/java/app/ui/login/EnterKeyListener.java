/*
 * Clicks the given button on Enter or IME Done through LoginFragment.submitOnEnter, without
 * consuming the event.
 */
package app.ui.login;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

public final class EnterKeyListener implements TextView.OnEditorActionListener {
    public final Button button;

    public EnterKeyListener(Button button) {
        this.button = button;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        LoginFragment.submitOnEnter(button, textView, actionId, keyEvent);
        // Returning false leaves the action unconsumed, so its default handling still runs.
        return false;
    }
}
