/*
 * Renders the remote unit control screen: bindViews sends the four clicks to the presenter, and
 * the presenter answers through the ArcControlView callbacks below. Progress callbacks share one
 * dialog through showProgressDialog, which reuses a dialog still on screen and only changes its
 * message. Many success and failure callbacks call onFinished first, so the dialog is gone before
 * the message appears. setupComponent must run before any click, and onPause has the presenter end
 * scanning and any connection when the screen is left.
 */
package app.arc.control;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.di.core.AppComponent;
import app.di.factories.ComponentContract;
import app.evtero.realm.RemoteCommand;
import app.ui.base.NfcActivity;
import app.ui.base2.BaseFragment;
import app.ui.dialog.DialogBuilder;

import se.dravavia.android.evtero.R;

/**
 * Screen for the remote unit. All progress goes through one ProgressDialogBuilder held in
 * progressDialog, which is null before the first dialog and after onFinished has dismissed it.
 */
public class ArcControlFragment extends BaseFragment<ArcControlPresenter, ArcControlView>
        implements ArcControlView {

    public TextView transferKeysView;
    public TextView readLogsView;
    public Button registerButton;
    public Button unregisterButton;
    public ProgressDialogBuilder progressDialog;
    public View adminSection;
    public View performanceSection;

    @Override
    public void showNoKeys() {
        // The presenter calls this before any showAction, so there is no progress dialog to close
        // first.
        showErrorMessage(R.string.arc_no_keys);
    }

    @Override
    public void showCheckingLogs() {
        showProgress(R.string.checking_logs);
    }

    @Override
    public void showRegistered() {
        onFinished();
        showSuccessMessage(R.string.remote_registered);
    }

    @Override
    public void showResetting() {
        showProgress(R.string.arc_logs_found_resetting);
    }

    @Override
    public void showUnregisterFailed() {
        // Unlike most failures here, this does not call onFinished, and it uses a toast with a
        // blue background and black text instead of showErrorMessage.
        toastPresenter.showMessage(R.string.unregister_failed, R.drawable.rounded_corner_blue_bg, R.color.black);
    }

    @Override
    public void showRequestFailed() {
        showErrorMessage(R.string.request_fail);
    }

    @Override
    public void onUpgradeRequired() {
        showProgress(R.string.arc_firmware_updating);
    }

    @Override
    public void showRemoteBlocked() {
        onFinished();
        showErrorMessage(R.string.arc_remote_blocked);
    }

    @Override
    public void onError() {
        onFinished();
        showErrorMessage(R.string.arc_logs_available);
    }

    @Override
    public void onRestart() {
        // showProgress hides the cancel view and leaves progressDialog set, so the two calls after
        // it act on that same dialog; a cancel goes to presenter.cancel, which stops scanning and
        // clears the current action.
        showProgress(R.string.arc_rebooting);
        progressDialog.hideProgress();
        progressDialog.setCancelListener(() -> presenter.cancel());
    }

    @Override
    public void showCheckoutFailed() {
        showErrorMessage(R.string.request_fail);
    }

    @Override
    public void showUnregistrationFailed() {
        onFinished();
        showErrorMessage(R.string.unregistration_failed);
    }

    @Override
    public void bindViews(View view, Bundle savedInstanceState) {
        transferKeysView = view.findViewById(R.id.transfer_keys);
        readLogsView = view.findViewById(R.id.read_logs);
        registerButton = view.findViewById(R.id.register_arc);
        unregisterButton = view.findViewById(R.id.unregister_arc);
        adminSection = view.findViewById(R.id.remote_admin);
        performanceSection = view.findViewById(R.id.remote_perf);

        // Each listener reads presenter when clicked, so setupComponent has to have run before the
        // first click, not before binding.
        transferKeysView.setOnClickListener(v -> presenter.transferKeys());
        readLogsView.setOnClickListener(v -> presenter.readLogs());
        registerButton.setOnClickListener(v -> presenter.register());
        unregisterButton.setOnClickListener(v -> presenter.unregister());
    }

    @Override
    public void setupComponent(ComponentContract componentContract) {
        // The contract must be this service component; any other implementation fails the cast
        // with a ClassCastException.
        AppComponent.AssetsComponentImpl.ServiceComponentImpl component = (AppComponent.AssetsComponentImpl.ServiceComponentImpl) componentContract;

        presenter = component.arcControlPresenterProvider.get();
    }

    @Override
    public void showTransferring() {
        showProgress(R.string.arc_transfering_keys);
    }

    @Override
    public void showKeysTransferred() {
        onFinished();
        showSuccessMessage(R.string.arc_keys_transfered);
    }

    @Override
    public void showTransferFailed() {
        showErrorMessage(R.string.arc_keys_transfer_failed);
    }

    @Override
    public void showConnecting() {
        showProgress(R.string.arc_connecting);
    }

    @Override
    public void showAction(RemoteCommand action) {
        // Cancelable dialog whose cancel goes to presenter.cancel; the switch then titles it by
        // operation, and a RemoteCommand not listed gets no title from this method.
        showProgressDialog(R.string.arc_searching, true, () -> presenter.cancel());

        switch (action) {
            case RegisterRemote:
                progressDialog.setTitleRes(R.string.register);
                break;
            case TransferKeys:
                progressDialog.setTitleRes(R.string.checkout);
                break;
            case UnregisterRemote:
                progressDialog.setTitleRes(R.string.unregister);
                break;
            case ReadLogs:
                progressDialog.setTitleRes(R.string.checkin);
                break;
        }
    }

    public void showProgress(int stringRes) {
        showProgressDialog(stringRes, false, null);
    }

    public void showProgressDialog(int stringRes, boolean cancel, DialogBuilder.CancelListener listener) {
        // Each message gets two dots appended, e.g. a string "Connecting" becomes "Connecting..".
        String message = getString(stringRes) + "..";

        // A dialog that is null or no longer showing is replaced; a showing one is reused, so
        // successive steps only update its message and cancel option.
        if (progressDialog == null || !progressDialog.dialog.isShowing()) {
            progressDialog = new ProgressDialogBuilder((NfcActivity) getActivity());
            progressDialog.applyWindowFlags();
            progressDialog.show();
        }

        progressDialog.setMessage(message);

        if (cancel) {
            progressDialog.setCancelListener(listener);
        } else {
            // On a reused dialog this removes the cancel option that showAction offered, so later
            // non-cancelable steps can't be cancelled.
            progressDialog.cancelView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNotRegistered() {
        onFinished();
        showErrorMessage(R.string.arc_not_registered);
    }

    @Override
    public void onProgress(int percentage) {
        // Percentages that arrive before the first dialog or after onFinished are dropped.
        if (progressDialog != null) {
            progressDialog.setPercentage(percentage);
        }
    }

    @Override
    public void showPerformance() {
        performanceSection.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRegistrationFailed() {
        onFinished();
        showErrorMessage(R.string.registration_failed);
    }

    @Override
    public void showCheckinFailed() {
        onFinished();
        showErrorMessage(R.string.failed_checkin);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Through the presenter this closes the dialog, drops any GATT connection and stops
        // scanning.
        presenter.disconnect();
    }

    @Override
    public void showNoLogs() {
        showProgress(R.string.arc_no_logs_found);
    }

    @Override
    public void showAlreadyRegistered() {
        showErrorMessage(R.string.remote_already_registered);
    }

    @Override
    public void onFinished() {
        // A dialog that is already hidden stays referenced; showProgressDialog builds a new one
        // anyway because isShowing is false.
        if (progressDialog != null && progressDialog.dialog.isShowing()) {
            progressDialog.dialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showAdmin() {
        adminSection.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUnregistered() {
        onFinished();
        showSuccessMessage(R.string.remote_unregistered);
    }

    @Override
    public void showReadingLogs() {
        showProgress(R.string.reading_logs);
    }

    @Override
    public void showTalkingToServer() {
        showProgress(R.string.talking_to_tes);
        // No percentage applies while waiting on the server, so the progress indicator is hidden;
        // showProgress has just ensured progressDialog is set.
        progressDialog.hideProgress();
    }

    @Override
    public void onDisconnected() {
        onFinished();
        // Orange toast with white text, shown after any dialog is closed.
        toastPresenter.showMessage(R.string.arc_disconnected, R.drawable.rounded_corner_orange_bg, R.color.white);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_arc_control;
    }
}
