/*
 * Drives a Bluetooth transfer of long-term keys to a remote device for a chosen set of locks. The
 * view calls attachView, which creates the scanner, then showLocks and requestKey. requestKey
 * records the validity period and starts a scan. When the state is TransferKeys, onDeviceFound
 * connects over GATT with a TransferCallback. That callback reads the serial number, checks the
 * device in the store, queues one LongKeyAction per lock, and on the WriteTime and WriteMetadata
 * steps writes the keys and the personnel id. View updates are posted to mainThread, and key
 * encoding runs on the store's handler.
 */
package app.evtero.longkey

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.res.AssetManager
import app.access.model.Permission
import app.bluetooth.DeviceManager
import app.bluetooth.KeyCommand
import app.bluetooth.LeScanner
import app.bluetooth.ScanListener
import app.connection.LockContext
import app.device.FirmwareUpgrader
import app.evtero.realm.RealmStore
import app.evtero.realm.RemoteCommand
import app.session.UserSessionPrefs
import app.support.MainHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.iharder.Base64
import se.dravavia.tesapp.tesrest.actionhandler.actions.LongKeyAction
import se.dravavia.tesapp.tesrest.model.actiondata.lock.LongKeySentData
import se.dravavia.tesapp.tesrest.model.generaldata.LongKeyResponseDto
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.UUID
import timber.log.Timber

class KeyTransferPresenter(
    val arcManager: DeviceManager,
    val mainThread: MainHandler,
    private val dataManager: RealmStore,
    private val session: UserSessionPrefs,
    private val assetManager: AssetManager,
    private val restDataPoster: LockContext
) : LongKeyPresenter, ScanListener {

    /**
     * Key responses that the WriteTime step encodes into a KeyCommand; empty until assigned.
     */
    var keys: List<LongKeyResponseDto> = ArrayList()
    /**
     * Set by requestKey and read when building each LongKeySentData's expiry date.
     */
    private var validityMonths: Int? = null
    /**
     * Only TransferKeys makes onDeviceFound connect; cancelScan clears it to null.
     */
    private var state: RemoteCommand? = null
    var view: KeyTransferView? = null
    /**
     * Set by showLocks; it must be set before handleNoContent iterates it, or the lateinit access
     * throws.
     */
    private lateinit var locks: Array<Permission>
    /**
     * Created in attachView, so requestKey, disconnect, cancelScan and any callback construction
     * need attachView to have run first.
     */
    private lateinit var scanner: LeScanner

    override fun attachView(mvpView: KeyTransferView) {
        view = mvpView
        scanner = LeScanner(this, BluetoothAdapter.getDefaultAdapter())
    }

    override fun detachView() {
        view = null
    }

    override fun onDeviceFound(device: BluetoothDevice, rssi: Int) {
        // The listener is assigned before connectGatt, so the manager already holds it when the
        // connection starts.
        mainThread.post {
            view?.showConnected()

            // Any other state, including null after cancelScan, gives no listener, and the view is
            // told it is disconnected instead of connecting.
            val listener = when (state) {
                RemoteCommand.TransferKeys -> TransferCallback()
                else -> null
            }

            if (listener != null) {
                arcManager.listener = listener
                arcManager.gatt = device.connectGatt(arcManager.context, false, arcManager.gattCallback)
            } else
                view?.onDisconnected()
        }
    }

    override fun showLocks(permissions: Array<Permission>) {
        locks = permissions
    }

    override fun requestKey(timeInMonths: Int) {
        validityMonths = timeInMonths
        state = RemoteCommand.TransferKeys
        view?.showState(RemoteCommand.TransferKeys)

        scanner.startScan()
    }

    /**
     * GATT is only disconnected when a connection was made; the scan is stopped either way.
     */
    override fun disconnect() {
        view?.onDisconnected()
        if (arcManager.gatt != null) {
            arcManager.disconnect()
        }

        scanner.stopScan()
    }

    override fun cancelScan() {
        scanner.stopScan()
        state = null
    }

    /**
     * Hands FirmwareUpgrader the view as it is when the callback is constructed, together with the
     * shared manager, handler, assets and scanner.
     */
    abstract inner class BaseTransferCallback :
            FirmwareUpgrader(view, arcManager, mainThread, assetManager, scanner)

    inner class TransferCallback : BaseTransferCallback() {
        /**
         * Points already used by earlier steps; WriteTime and WriteMetadata each add 3.
         */
        private var progressOffset = 0

        /**
         * Exposes the outer presenter, which ViewRefreshTask uses to reach the view.
         */
        val presenter: KeyTransferPresenter
            get() = this@KeyTransferPresenter

        override fun onProgress(command: DeviceManager.Command?, progress: Int) {
            super.onProgress(command, progress)

            // We only want progress on certain commands
            if (command == null || command == DeviceManager.Command.WriteKeys) {
                mainThread.post {
                    // Scales the step's 0 to 100 into 94 points above the offset. With offset 6
                    // and progress 50 this gives 6 + 47 = 53; with progress 100 it gives 100.
                    view?.onProgress(progressOffset + (progress / 100.0 * 94).toInt())
                }
            }
        }

        override fun onStart() {
            // The transfer begins by reading the serial number, and the result arrives in
            // onSerialNumberRead.
            arcManager.readSerialNumber()
        }

        override fun handleNoContent() {
            mainThread.post {
                val serial = serialNumber
                view?.showTransferring()

                val handler = restDataPoster.mServerHandler
                val subscriptions = mutableListOf<Observable<*>?>()

                // One action per lock, each expiring validityMonths from now; for example, 14
                // months adds 1 year and 2 months.
                for (lock in locks) {
                    subscriptions += validityMonths?.let {
                        handler.addAction(
                                LongKeyAction(LongKeySentData(
                                        serial,
                                        lock.deviceAddress,
                                        Calendar.getInstance().apply {
                                            add(Calendar.YEAR, it / 12)
                                            add(Calendar.MONTH, it % 12)
                                        }.time)),
                                restDataPoster.mSession.departmentGuid,
                                false)
                    }
                }

                // With no locks there is nothing to combine, so no request is made; the dialog is
                // closed and the remote disconnected.
                if (subscriptions.isNotEmpty()) {
                    // Zip waits for all queued actions and combines their results with
                    // ResponseMapper; the work subscribes on io and its results arrive on the main
                    // thread.
                    Observable.zip(subscriptions, ResponseMapper)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(SuccessConsumer(this), ErrorConsumer(this))
                } else {
                    view?.showNoLocks()
                    markDone()
                }
            }
        }

        override fun onSerialNumberRead(serialNumber: String) {
            mainThread.post {
                val device = dataManager.findRemoteDevice(serialNumber)

                // An armed device needs no cleaning check and is marked done directly.
                if (device != null) {
                    if (device.armed)
                        markDone()
                    else
                        arcManager.checkClean()
                } else {
                    // No arc is known for this serial number, so arming is
                    // skipped and the process is marked as done
                    markDone()
                }
            }
        }

        override fun onCommandFailed(command: DeviceManager.Command) {
            Timber.d("Failed transferring keys on action %s", command)
            mainThread.post { view?.showTransferFailed() }
        }

        override fun onStepFinished(command: DeviceManager.Command) {
            when (command) {
                DeviceManager.Command.WriteKeys -> {
                    mainThread.post { view?.showKeysTransferred() }
                    // Writing the keys is the last step handled here, so the upgrade is finished.
                    finishUpgrade()
                }
                DeviceManager.Command.WriteTime -> {
                    progressOffset += 3
                    // Reports the new offset at zero progress, for example 3 after WriteTime.
                    onProgress(null, 0)

                    // Key decoding and KeyCommand building run on the store's handler; the command
                    // is sized by the number of responses.
                    dataManager.handler.post {
                        val command = KeyCommand(keys.size)

                        try {
                            keys.forEach { resp ->
                                command.addKey(Base64.decode(resp.tbdnk),
                                        resp.validFrom.time,
                                        resp.validUntil.time,
                                        resp.address)
                            }
                        } catch (ex: IOException) {
                            // A decoding failure stops adding further keys, but writeKeys still
                            // runs with the keys added so far.
                            Timber.e(ex, "Error while converting keys")
                        }

                        arcManager.writeKeys(command)
                    }
                }
                DeviceManager.Command.WriteMetadata -> {
                    progressOffset += 3
                    onProgress(null, 0)
                    // UUID.fromString throws IllegalArgumentException if personnelId is not a
                    // valid UUID string.
                    arcManager.writeMetadata(UUID.fromString(session.personnelId))
                }
                else -> {
                }
            }
        }
    }
}
