/*
 * Sends a lock event report to the server when it is run, and only logs errors instead of passing
 * them on.
 */
package app.connection

import app.access.model.Permission
import app.bluetooth.LogEntry
import io.reactivex.functions.Consumer
import timber.log.Timber
import se.dravavia.tesapp.tesrest.actionhandler.actions.PostLockReportAction
import se.dravavia.tesapp.tesrest.model.actiondata.lock.LockEventSentData

class PostLockReportRunnable
constructor(private val context: LockContext, private val data: LockEventSentData, private val lockLogger: LogEntry) :
        Runnable {
    override fun run() {

        val lockEventSentAction = PostLockReportAction()
        lockEventSentAction.setLockEventSentData(data)

        // The serial number comes from the Permission whose DeviceAddress matches the logged
        // device; it is null when no Permission matches.
        context.mServerHandler.addAction(lockEventSentAction,
        context.db.realm
                .where(Permission::class.java).equalTo("DeviceAddress", lockLogger.deviceAddress).findFirst()?.serialNumber)
                .doOnError(LockReportErrorLogger)
                .subscribe()
    }

    // Logs a fixed message and drops the throwable itself.
    object LockReportErrorLogger : Consumer<Throwable>{

        override fun accept(t: Throwable) {
            Timber.e("Problem sending lock log")
        }

    }

}
