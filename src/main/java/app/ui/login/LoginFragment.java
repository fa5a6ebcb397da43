/*
 * Login screen shown as a dialog fragment. createContentView inflates the layout and wires the
 * login, settings and reset buttons to the host's LoginListener. It also sets up username
 * autocomplete from the usernames list. Enter or Done in the password field clicks login. When the
 * host reports that two-factor is required, showTwoFactorRequired reveals the label and reset
 * button, and performLogin resends the typed credentials with a token; resetLogin hides them
 * again, clears the fields and tells the host.
 */
package app.ui.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui.base2.BaseDialogFragment;
import app.ui.base2.HostContract;
import app.ui.dialog.DialogBuilder;
import app.ui.keyboard.KeyboardToggleHost;

import se.dravavia.android.evtero.R;

public class LoginFragment extends BaseDialogFragment<LoginFragment.LoginListener> {

    public interface LoginListener extends HostContract{
        void onLogin(String username, String password);

        void onLoginWithTwoFactor(String username, String password, String twoFactorToken);

        void onSettingsClicked();

        void onReset();
    }

    public TextView twoFactorLabel;
    public AutoCompleteTextView usernameField;
    public EditText passwordField;
    public View companyNameView;
    public ImageView logoView;
    public TextView versionLabel;
    public ArrayAdapter<String> usernameAdapter;
    public Button resetButton;
    public View smallLogo;

    public ArrayList<String> usernames = new ArrayList<>();

    /**
     * An Enter key event clicks the button; otherwise only the IME Done action does, so for
     * example Next does nothing. The result is always false.
     */
    public static boolean submitOnEnter(Button button, TextView exampleView, int actionId, KeyEvent event) {
        if(event != null&&
                (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            button.performClick();
        } else if(actionId == EditorInfo.IME_ACTION_DONE) {
            button.performClick();
        }
        return false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must implement KeyboardToggleHost, or this cast throws.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ((KeyboardToggleHost) view).setKeyboardToggleListener(
                new KeyboardToggleHost.KeyboardToggleListener() {
                    @Override
                    public void setLogoVisible(boolean visible) {
                        // The large logo gives way to the small one while the keyboard is up.
                        logoView.setVisibility(visible ? View.VISIBLE : View.GONE);
                        smallLogo.setVisibility(visible ? View.GONE : View.VISIBLE);
                    }
                });

        // The keyboard callback above uses fields that are only assigned from here on; they are
        // null until these lines run.
        smallLogo = view.findViewById(R.id.small_logo);

        TextView passwordLabel = view.findViewById(R.id.password_label);
        TextView usernameLabel = view.findViewById(R.id.username_label);
        twoFactorLabel = view.findViewById(R.id.twofac_label);
        usernameField = view.findViewById(R.id.username);
        passwordField = view.findViewById(R.id.password);
        logoView = view.findViewById(R.id.logo);
        final ImageView settingsView = view.findViewById(R.id.settings);

        settingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSettingsClicked();
            }
        });

        final Button button = view.findViewById(R.id.login);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Field text is read at click time.
                listener.onLogin(usernameField.getText().toString(), passwordField.getText().toString());
            }
        });

        resetButton = view.findViewById(R.id.reset_login);
        resetButton.setOnClickListener( v -> resetLogin());

        companyNameView = view.findViewById(R.id.company_name);

        versionLabel = view.findViewById(R.id.version);
        versionLabel.setText(String.format("v. %s", "2.0.2"));

        // The adapter wraps usernames; entries added to that list appear only after the adapter is
        // notified.
        usernameAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, usernames);

        usernameField.setAdapter(usernameAdapter);
        // Suggestions start after the first typed character.
        usernameField.setThreshold(1);

        passwordField.setOnEditorActionListener(new EnterKeyListener(button));
        return view;
    }

    public void onTwoFactorSubmitted(DialogBuilder dialog, View view) {
        // The text typed into the builder is sent as the two-factor token.
        performLogin(dialog.getText());
    }

    public void showTwoFactorRequired(int errorMessage) {
        // The error message's text is inserted into the two-factor format string.
        twoFactorLabel.setText(getString(R.string.two_factor_required, getString(errorMessage)));
        twoFactorLabel.setVisibility(View.VISIBLE);
        resetButton.setVisibility(View.VISIBLE);
    }

    public final void performLogin(String input) {
        // Reads the fields again, so they must still hold the first attempt's credentials;
        // resetLogin clears them.
        listener.onLoginWithTwoFactor(usernameField.getText().toString(), passwordField.getText().toString(), input);
    }

    public final void resetLogin() {
        twoFactorLabel.setVisibility(View.GONE);
        resetButton.setVisibility(View.GONE);
        usernameField.setText("");
        passwordField.setText("");
        // The host is notified after the screen has been cleared.
        listener.onReset();
    }


}
