/*
 * Wraps a no-argument lambda so that cancelling a dialog runs it.
 */
package app.evtero.longkey

import app.ui.dialog.DialogBuilder

class CallbackAdapter(val callback: () -> Unit) : DialogBuilder.CancelListener {
    override fun onCancel() {
        callback()
    }
}
