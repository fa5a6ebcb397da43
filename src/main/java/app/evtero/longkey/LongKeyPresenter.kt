/*
 * Declares the calls the key transfer view makes to its presenter, on top of the base Presenter
 * bound to KeyTransferView.
 */
package app.evtero.longkey

import app.access.model.Permission
import app.ui.base2.Presenter

interface LongKeyPresenter : Presenter<KeyTransferView> {
    fun cancelScan()
    fun disconnect()
    /**
     * The fragment passes only parsed integers below 61.
     */
    fun requestKey(time: Int)
    fun showLocks(locks: Array<Permission>)
}
