/*
 * A full-screen dialog that cannot be cancelled. It shows the user name passed in its arguments
 * next to a password field, and hands the typed password or a switch-user request to the host
 * through LockscreenListener. Pressing Enter or Done in the password field clicks the login
 * button, so both ways of submitting call onLogin identically.
 */
package app.device;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import app.ui.base2.BaseDialogFragment;
import app.ui.base2.HostContract;

import se.dravavia.android.evtero.R;

public class LockscreenFragment extends BaseDialogFragment<LockscreenFragment.LockscreenListener> {
    public LockscreenFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(getActivity(), R.style.DialogFullscreen);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_lockscreen, (ViewGroup)getView(), false);
            ((TextView)view.findViewById(R.id.username)).setText(String.format(Locale.US, " %s", getArguments().getString("username")));
            final EditText passwordEditText = view.findViewById(R.id.password);
            final Button loginButton = view.findViewById(R.id.login);
            // The password is read when the button is clicked, not when the dialog is built.
            loginButton.setOnClickListener((clicked) -> this.listener.onLogin(passwordEditText.getText().toString()));
            passwordEditText.setOnEditorActionListener(new ImeSubmitListener(loginButton));
            view.findViewById(R.id.switch_user).setOnClickListener((clicked) -> this.listener.onSwitchUser());
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.setContentView(view);
            // Back presses and outside touches cannot dismiss it, so the user must log in or
            // switch user.
            this.setCancelable(false);
            return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static boolean clickOnEnter(Button button, TextView textView, int actionId, KeyEvent event) {
        // && binds tighter than ||. A Done action therefore clicks even when the event is null,
        // and an Enter key event clicks whatever the actionId is. The method always returns false,
        // so the caller's event is never consumed.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
            button.performClick();
        }

        return false;
    }

    public interface LockscreenListener extends HostContract {
        void onSwitchUser();

        void onLogin(String passwd);
    }
}
