/*
 * Shows the dialogs and screens for department sync results on the host NFC activity. A sync
 * problem leads to a yes/no dialog that reports the user's choice back through a Callback. A
 * loaded lock list opens a LongKeyFragment that is added to the back stack.
 */
package app.session.callback

import android.app.DialogFragment
import android.os.Bundle
import app.access.model.Permission
import app.evtero.longkey.LongKeyFragment
import app.support.Callback
import app.ui.base.NfcActivity
import app.ui.dialog.DialogBuilder
import se.dravavia.android.evtero.R
import timber.log.Timber

open class LockDialogs(private val host: NfcActivity) :
    DepartmentDataCallback {
    override fun onSyncResult(
        errorTitle: Int, errorMessage: Int,
        cancelable: Boolean, replace: Callback
    ) {
        Timber.i("Show Yes No Dialog with Title: %s", host.getString(errorTitle))
        val dialog = DialogBuilder(host)
        dialog.setTitleRes(errorTitle)
        dialog.setMessage(dialog.context.getString(errorMessage))
        // No is the secondary button and Yes the primary one, so each choice reaches the matching
        // callback method.
        dialog.addButton(
                dialog.secondaryView,
                R.string.no,
                { replace.onNo() },
                true
            )
        dialog.setPrimaryButton(R.string.yes) { replace.onYes() }
        if (cancelable) {
            // Cancelling only closes the dialog; the callback hears nothing.
            dialog.setCancelListener {}
        }
        dialog.show()
    }

    override fun onDepartmentsLoaded(departments: List<Permission>) {
        val fragment: DialogFragment = LongKeyFragment()
        val args = Bundle()
        // The locks are passed as an array under the key "listOfLocks", which LongKeyFragment must
        // read under that same key.
        args.putSerializable("listOfLocks", departments.toTypedArray())
        fragment.arguments = args
        host.replaceFragmentWithBackStack(fragment)
    }
}
