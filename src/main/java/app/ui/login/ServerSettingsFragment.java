/*
 * Server and device settings form. Fields are prefilled from the host's DevicePreferences. Done
 * requires a nonblank phone number and a valid address and port before calling onSave. Verify
 * validates the same two fields, then checks the address with the server under a 15-second timeout
 * and marks both check views. Only one check runs at a time: a new verify disposes the previous
 * subscription, and onDestroyView disposes the current one. The advanced section toggles with a
 * plus or minus marker in its label.
 */
package app.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import app.evtero.realm.DevicePreferences;
import app.ui.base2.BaseDialogFragment;
import app.ui.base2.HostContract;

import se.dravavia.android.evtero.EvteRo;
import se.dravavia.android.evtero.R;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.model.actiondata.connection.CheckConnectionReceivedData;
import se.dravavia.tesapp.tesrest.tes.UrlUtil;

public class ServerSettingsFragment extends BaseDialogFragment<ServerSettingsFragment.SettingsListener> {

    public interface SettingsListener extends HostContract {
        DevicePreferences getSettings();

        void onSave(String phoneNbr, String phoneName, String address, String port, boolean landscape);

        void onCancel();
    }

    public Button verifyButton;
    public CheckedTextView firstAddressCheck;
    public CheckedTextView addressCheck;

    /**
     * The running connection check; replaced on each verify and disposed with the view.
     */
    public Disposable connectionSubscription;
    public ServerHandler serverHandler;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_settings, container, false);

        // verifyConnection uses this handler, so it must be set before the verify button can be
        // clicked.
        serverHandler = EvteRo.restComponent.getServerHandler();

        DevicePreferences devicePreferences = listener.getSettings();

        final EditText addressField = view.findViewById(R.id.primary_address);
        final EditText portField = view.findViewById(R.id.primary_port);
        final EditText phoneNbrField = view.findViewById(R.id.phone_nbr);
        final EditText phoneNameField = view.findViewById(R.id.phone_name);
        final Switch landscapeSwitch = view.findViewById(R.id.use_landscape);

        addressField.setText(devicePreferences.getPrimaryAddress());
        portField.setText(String.valueOf(devicePreferences.getPrimaryPort()));
        phoneNbrField.setText(devicePreferences.getPhoneNumber());
        phoneNameField.setText(devicePreferences.getPhoneName());
        landscapeSwitch.setChecked(devicePreferences.isLandscape());

        verifyButton = view.findViewById(R.id.verify);
        // Uses the fields' current text, not the prefilled values.
        verifyButton.setOnClickListener(verifiedView -> verifyConnection(addressField.getText().toString(), portField.getText().toString()));
        addressCheck = view.findViewById(R.id.check_adress);
        firstAddressCheck = view.findViewById(R.id.check_first_adress);
        // Hidden until the first check result arrives.
        addressCheck.setVisibility(View.GONE);
        firstAddressCheck.setVisibility(View.GONE);

        final View advancedSettings = view.findViewById(R.id.advanced_settings);
        final TextView advancedToggle = view.findViewById(R.id.advanced_toggle);
        advancedToggle.setText(String.format(getString(R.string.advanced), "+"));
        advancedToggle.setOnClickListener(input -> toggleAdvanced(advancedToggle, advancedSettings, input));

        ((Button)view.findViewById(R.id.cancel)).setOnClickListener(v -> listener.onCancel());

        ((Button)view.findViewById(R.id.done)).setOnClickListener(v -> {
            String phoneNbr = phoneNbrField.getText().toString().trim();
            // The trim only applies to this check; onSave still receives the phone field's raw
            // text. An address is saved trimmed, but a port is not.
            if (TextUtils.isEmpty(phoneNbr)) {
                showErrorMessage(R.string.no_phone_nbr);
            } else if(validateInput(addressField.getText().toString(), portField.getText().toString())) {
                listener.onSave(
                        phoneNbrField.getText().toString(),
                        phoneNameField.getText().toString(),
                        addressField.getText().toString().trim(),
                        portField.getText().toString(),
                        landscapeSwitch.isChecked()
                );
            }
        });

        return view;
    }

    public void toggleAdvanced(TextView advancedToggle, View advancedSettings, View input) {
        // Reads the first character of the current label: plus becomes minus and anything else
        // becomes plus. This assumes the advanced format puts the marker first; visibility flips
        // on its own, independent of the marker.
        char icon = advancedToggle.getText().charAt(0) == '+' ? '-' : '+';
        advancedToggle.setText(String.format(getString(R.string.advanced), icon));
        advancedSettings.setVisibility((advancedSettings.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
    }

    public void showAddressCheck(boolean addressCheckStatus) {
        // The second view copies the first view's state, so both always show the same result.
        firstAddressCheck.setChecked(addressCheckStatus);
        firstAddressCheck.setVisibility(View.VISIBLE);

        addressCheck.setChecked(firstAddressCheck.isChecked());
        addressCheck.setVisibility(View.VISIBLE);
    }

    /**
     * The address is trimmed and rejected if empty, if it contains a space, or if it starts or
     * ends with a dot, e.g. "my host" or "host.". The port must be a number from 1 to 65535, so
     * blank, "80a" or "0" fails. Each failure shows its own error.
     */
    public final boolean validateInput(String address, String port) {
        String cleanAddress = address.trim();
        boolean isInvalid = cleanAddress.contains(" ") ||
                (cleanAddress.endsWith(".") || cleanAddress.startsWith(".")) ||
                cleanAddress.isEmpty();

        if (isInvalid) {
            showErrorMessage(R.string.invalid_server_specified);
            return false;
        } else if (port.isEmpty() || isNotValidPort(port)) {
            showErrorMessage(R.string.invalid_port_specified);
            return false;
        }
        return true;
    }

    private boolean isNotValidPort(String portString) {
        boolean notValidPort = true;

        try {
            // The port must parse and lie from 1 to 65535. A value too big for an int, e.g.
            // "99999999999", also fails.
            int port = Integer.valueOf(portString);
            // A leading sign parses, so "+80" passes and "-80" fails the range check; " 80" throws
            // and fails.
            notValidPort = port < 1 || port > 65535;
        } catch (NumberFormatException ex) {
            notValidPort = true;
        }

        return notValidPort;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A check still running ends with the views it would update.
        if (connectionSubscription != null) {
            connectionSubscription.dispose();
        }
    }

    /**
     * Verifierar att det går att nå angiven adress
     */
    public final void verifyConnection(String address, String port) {
        if(validateInput(address, port)) {
            // Validation trims the address only for its own test; the address is passed here
            // untrimmed.
            String completeAddress = UrlUtil.createCompleteAddress(address, port);

            /*
            Cancel any ongoing checks
             */
            if(connectionSubscription != null) {
                connectionSubscription.dispose();
                connectionSubscription = null;
            }

            // Disabled while a check runs, so repeated taps cannot start parallel checks.
            verifyButton.setEnabled(false);

            // With no answer within 15 seconds, the check ends in a timeout error, which shows an
            // unchecked mark.
            Maybe timedCheck = serverHandler.checkConnection(completeAddress).timeout(15L, TimeUnit.SECONDS);
            Scheduler scheduler = AndroidSchedulers.mainThread();
            // Results are delivered on the main thread, because the callbacks update views.
            Maybe observedCheck = timedCheck.observeOn(scheduler);
            Action enableVerify = () -> verifyButton.setEnabled(true);
            // Re-enable the verify button once the check has terminated
            Maybe peekedCheck = observedCheck.doAfterTerminate(enableVerify);
            Consumer onSuccess = (Consumer<CheckConnectionReceivedData>) data -> showAddressCheck(true);
            Consumer onError = (Consumer<Throwable>) t -> showAddressCheck(false);
            // If the check completes empty, neither callback runs: the marks are left unchanged,
            // and the button is still re-enabled.
            connectionSubscription = peekedCheck.subscribe(onSuccess, onError);
        }
    }
}
