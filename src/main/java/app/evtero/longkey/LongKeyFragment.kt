/*
 * Shows the locks passed in the arguments, reads a validity time from the user and asks the
 * presenter for a key. The presenter reports progress through the KeyTransferView callbacks, and
 * each callback shows, updates or dismisses one shared progressDialog. showDialog keeps using that
 * dialog while it is showing and creates a new one otherwise. onFinished dismisses it and clears
 * the reference, so the next message opens a fresh dialog. Every pause disconnects through the
 * presenter.
 */
package app.evtero.longkey

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ListView
import app.access.model.Permission
import app.arc.control.ProgressDialogBuilder
import app.di.core.AppComponent
import app.di.factories.ComponentContract
import app.evtero.locks.LockListAdapter
import app.evtero.realm.RemoteCommand
import app.ui.base.NfcActivity
import app.ui.base2.BaseFragment
import app.ui.dialog.DialogBuilder
import se.dravavia.android.evtero.R

class LongKeyFragment : BaseFragment<LongKeyPresenter, KeyTransferView>(), KeyTransferView {
    override fun getLayoutId(): Int = R.layout.fragment_long_key
    var progressDialog: ProgressDialogBuilder? = null

    override fun bindViews(rootView: View?, savedInstanceState: Bundle?) {


        // If the listOfLocks entry is missing or holds another type, this cast throws.
        val locks = (arguments.getSerializable("listOfLocks") as Array<Permission>)

        val timeValidInput = rootView!!.findViewById<View>(R.id.time_valid_input) as EditText
        connectButton = rootView.findViewById<View>(R.id.btn_connect)!!
        val selectedLocksView = rootView.findViewById<View>(R.id.lv_selected_locks) as ListView


        // Every branch of the size check gives the same locks in the same order; for example, one
        // lock gives a one-element list.
        selectedLocksView.adapter = LockListAdapter(
            activity,
            when (locks.size) {
                0 -> emptyList()
                1 -> listOf(locks[0])
                else -> locks.toList()
            },
            false,
            true
        )

        connectButton.setOnClickListener {
            // Empty or non-numeric text gives null and goes to the error branch; "45" requests 45,
            // while "0" or "61" shows the error.
            val inputTime = timeValidInput.text.toString().toIntOrNull()
            // Only values from 1 to 60 are accepted
            if (inputTime != null && inputTime > 0 && inputTime < 61) {
                presenter.requestKey(inputTime)
            } else {
                timeValidInput.error = getString(R.string.error_message)
            }

        }

        presenter.showLocks(locks)
    }

    fun showMessage(messageRes: Int) {
        showDialog(messageRes, false) {}
    }

    fun showDialog(messageRes: Int, cancelable: Boolean, callback: () -> Unit) {
        // Every message shown this way ends with two dots.
        val message = getString(messageRes) + ".."


        // Creates a new dialog unless one is present and still showing
        val currentDialog = progressDialog?.dialog
        // If progressDialog is set but its dialog is null, no new builder is made; only the text
        // and cancel settings below are updated.
        if (progressDialog == null || (currentDialog != null && !currentDialog.isShowing)) {
            progressDialog =
                ProgressDialogBuilder(activity as NfcActivity).apply { applyWindowFlags() }
            progressDialog?.show()
        }

        progressDialog?.messageView?.text = message

        // A cancelable call sets the callback as the cancel listener; a non-cancelable call hides
        // the cancel view and ignores the callback.
        if (cancelable) {
            progressDialog?.setCancelListener(CallbackAdapter(callback))
        } else {
            progressDialog?.cancelView?.visibility = View.GONE
        }
    }

    lateinit var connectButton: View


    override fun setupComponent(component: ComponentContract) {
        // This cast throws unless the component is this service component implementation.
        val serviceComponent = component as AppComponent.AssetsComponentImpl.ServiceComponentImpl

        presenter = serviceComponent.longKeyPresenterProvider.get()
    }


    override fun onRestart() {
        showMessage(R.string.arc_rebooting)
        // Reuses the message dialog without its progress bar; cancel then stops the search
        // for a remote.
        progressDialog?.hideProgress()
        progressDialog?.setCancelListener(object : DialogBuilder.CancelListener {
            override fun onCancel() {
                presenter.cancelScan()
            }
        })
    }

    /**
     * Clearing the reference makes the next showDialog build a new dialog instead of using the
     * dismissed one.
     */
    override fun onFinished() {
        progressDialog?.dialog?.dismiss()
        progressDialog = null
    }

    override fun onError() {
        onFinished()
        showErrorMessage(R.string.arc_logs_available)
    }

    override fun onUpgradeRequired() {
        showMessage(R.string.arc_firmware_updating)
    }

    override fun onDisconnected() {
        onFinished()
    }

    /**
     * This has no effect while no dialog exists, so a percentage that arrives before one is shown
     * is lost.
     */
    override fun onProgress(percentage: Int) {
        progressDialog?.setPercentage(percentage)
    }

    override fun showTransferringKeys() {
        showMessage(R.string.arc_transfering_keys)
    }

    /**
     * Dismisses the progress, reports success, then pops the back stack to leave this screen.
     */
    override fun showKeysTransferred() {
        onFinished()
        showSuccessMessage(R.string.arc_keys_transfered)

        val fragmentManager = fragmentManager

        fragmentManager.popBackStack()
    }

    override fun showNoLocks() {
        onFinished()
    }

    /**
     * Unlike showDisconnected and onError, this leaves the progress dialog open.
     */
    override fun showTransferFailed() {
        showErrorMessage(R.string.arc_keys_transfer_failed)
    }

    override fun showConnected() {
        showDialog(R.string.arc_connecting, false) {}
    }

    override fun showState(command: RemoteCommand) {
        // Cancelling the search dialog calls presenter.cancelScan.
        showDialog(R.string.arc_searching, true) {
            presenter.cancelScan()
        }
        // Only TransferKeys sets the checkout title; other commands leave the title of a dialog
        // that is still showing unchanged.
        if (command == RemoteCommand.TransferKeys) {
            progressDialog?.setTitleRes(R.string.checkout)
        }
    }

    override fun showDisconnected() {
        onFinished()
        showErrorMessage(R.string.failed_requesting_key)
    }

    override fun showTransferring() {
        showDialog(R.string.requesting_key, false){}
    }

    /**
     * Each pause, including backgrounding, disconnects through the presenter.
     */
    override fun onPause() {
        super.onPause()
        presenter.disconnect()
    }
}
