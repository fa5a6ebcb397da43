/*
 * Runs remote unit operations (register, unregister, key transfer, log check-in) over BLE for the
 * control screen and reports each to the server. Device callbacks arrive on the action objects,
 * which go to the main thread through mainHandler for RealmStore lookups and view updates. They
 * send results to the server through LockContext with RxJava, observing on the Android main
 * thread. The one DeviceManager is shared by every action: the action becomes its listener, and
 * only one command may be pending on it at a time. Each action starts by reading the serial number
 * and branches on whether RealmStore knows that remote.
 */
package app.arc.control;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.res.AssetManager;

import app.access.model.Alarm;
import app.access.model.TimeWindow;
import app.bluetooth.DeviceManager;
import app.bluetooth.Frames;
import app.bluetooth.KeyCommand;
import app.bluetooth.LeScanner;
import app.bluetooth.LogEntry;
import app.bluetooth.ScanListener;
import app.connection.LockContext;
import app.connection.PostLockReportRunnable;
import app.device.FirmwareUpgrader;
import app.evtero.realm.RealmStore;
import app.evtero.realm.RemoteCommand;
import app.login.RoleChecker;
import app.session.UserSessionPrefs;
import app.support.MainHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import net.iharder.Base64;
import okhttp3.ResponseBody;
import timber.log.Timber;

import se.dravavia.tesapp.tesrest.Preconditions;
import se.dravavia.tesapp.tesrest.actionhandler.actions.RemoteCheckInAction;
import se.dravavia.tesapp.tesrest.actionhandler.actions.RemoteCheckOutAction;
import se.dravavia.tesapp.tesrest.actionhandler.actions.RemoteRegistrationAction;
import se.dravavia.tesapp.tesrest.actionhandler.actions.RemoteUnRegistrationAction;
import se.dravavia.tesapp.tesrest.model.actiondata.lock.CheckInOutSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.lock.LockEventSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.lock.RemoteRegisterSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.Role;

/**
 * Each user action stores currentAction and starts a BLE scan. A found device is connected with a
 * FirmwareUpgrader built for that action. attachView must run before any other call, because it
 * creates scanner.
 */
public class ArcControlPresenterImpl  implements ArcControlPresenter {

    public final MainHandler mainHandler;
    public ArcControlView view;
    public RoleChecker session;
    public final DeviceManager lockConnection;
    public final RealmStore repository;
    public final UserSessionPrefs lockIdentity;
    public final AssetManager assets;
    public final LockContext serverHandler;

    public LeScanner scanner;

    /**
     * Read only when a found device is connected, so a user action started meanwhile decides which
     * FirmwareUpgrader that connection gets.
     */
    public RemoteCommand currentAction;

    public ArcControlPresenterImpl(RoleChecker session, DeviceManager lockConnection, MainHandler mainHandler, RealmStore repository, UserSessionPrefs lockIdentity, AssetManager assets, LockContext serverHandler) {
        this.session = session;
        this.lockConnection = lockConnection;
        this.mainHandler = mainHandler;
        this.repository = repository;
        this.lockIdentity = lockIdentity;
        this.assets = assets;
        this.serverHandler = serverHandler;
    }

    @Override
    public void detachView() {
    }

    /**
     * With currentAction cleared, a device found after this (including one already posted to the
     * main thread) ends in view.onDisconnected instead of a connection.
     */
    @Override
    public void cancel() {
        scanner.stopScan();
        currentAction = null;
    }

    @Override
    public void disconnect() {
        view.onFinished();
        // A non-null gatt is the only connection test used here; ScanCallback.connect sets it.
        boolean isConnected = lockConnection.gatt != null;

        if (isConnected) {
            lockConnection.disconnect();
        }

        scanner.stopScan();
    }

    @Override
    public void transferKeys() {
        // Zero stored terminals means there are no keys to write, so no dialog opens and no scan
        // starts.
        if (repository.getTerminals().size() > 0) {
            currentAction = RemoteCommand.TransferKeys;
            view.showAction(currentAction);
            scanner.startScan();
        } else {
            view.showNoKeys();
        }
    }

    @Override
    public void unregister() {
        currentAction = RemoteCommand.UnregisterRemote;
        view.showAction(currentAction);
        scanner.startScan();
    }

    @Override
    public void attachView(ArcControlView mvpView) {
        this.view = mvpView;

        // LockInstall shows the admin section; any one of the three performer or alarm roles shows
        // the performance section.
        if (session.hasRole(Role.LockInstall)) {
            view.showAdmin();
        }

        if (session.hasRole(Role.Performer) || session.hasRole(Role.LSSPerformer) || session.hasRole(Role.AlarmOp)) {
            view.showPerformance();
        }

        // A new scanner replaces any from an earlier attach; its callback posts found devices to
        // the main thread.
        scanner = new LeScanner(new ScanCallback(), BluetoothAdapter.getDefaultAdapter());
    }

    @Override
    public void register() {
        currentAction = RemoteCommand.RegisterRemote;
        view.showAction(currentAction);
        scanner.startScan();
    }

    @Override
    public void readLogs() {
        currentAction = RemoteCommand.ReadLogs;
        view.showAction(currentAction);
        scanner.startScan();
    }

    /**
     * Returns null when currentAction is null, e.g. after cancel, and connect turns that into
     * view.onDisconnected. Each call creates a new instance, so per-connection fields such as
     * progressBase, personnelId and address start over at 0 or null.
     */
    public static FirmwareUpgrader createAction(ArcControlPresenterImpl presenter) {
        FirmwareUpgrader action = null;

        if (presenter.currentAction != null) {
            switch (presenter.currentAction) {
                case ReadLogs:
                    action = presenter.new CheckInAction();
                    break;
                case TransferKeys:
                    action = presenter.new TransferKeysAction();
                    break;
                case RegisterRemote:
                    action = presenter.new RegistrationAction(RegistrationAction.REGISTER);
                    break;
                case UnregisterRemote:
                    action = presenter.new RegistrationAction(RegistrationAction.UNREGISTER);
                    break;
            }
        }

        return action;
    }

    public abstract class ArcAction extends FirmwareUpgrader {

        public ArcAction() {
            // view, lockConnection and scanner are read when the action is constructed, so the
            // action keeps the view that was attached at that moment.
            super(view, lockConnection, ArcControlPresenterImpl.this.mainHandler, ArcControlPresenterImpl.this.assets, ArcControlPresenterImpl.this.scanner);
        }
    }

    public class TransferKeysAction extends ArcAction {

        /**
         * Offset added to the key-write percentage; each of the two preparatory steps in
         * onStepFinished raises it by 3.
         */
        public int progressBase = 0;

        @Override
        public void onProgress(DeviceManager.Command command, final int percentage) {
            super.onProgress(command, percentage);
            if (command == null || command == DeviceManager.Command.WriteKeys) {
                // Maps 0..100 onto 94 points above progressBase: with progressBase 6 and 50
                // percent this posts 6 + 47 = 53, and 100 percent gives 100. A null command is the
                // bump from onStepFinished; progress of other commands is not forwarded.
                mainHandler.post(() -> view.onProgress(progressBase + (int) ((94 * (percentage / 100.0)))));
            }
        }

        @Override
        public void onStart() {
            // The serial read leads to onSerialNumberRead, which decides whether the transfer goes
            // on.
            lockConnection.readSerialNumber();
        }

        @Override
        public void handleNoContent() {
            mainHandler.post(view::showTransferring);
            // Announces the transfer and starts it by writing the current time to the device.
            lockConnection.writeTime(new Date());
        }

        /**
         * The lookup uses the inherited serialNumber field; the parameter is not read. An armed device
         * blocks the transfer, an unknown one ends it, and any other goes on to the clean check.
         */
        @Override
        public void onSerialNumberRead(String serialNumber) {
            mainHandler.post(() -> {
                Alarm d = repository.findRemoteDevice(this.serialNumber);
                if (d != null) {
                    if (d.isArmed()) {
                        view.showRemoteBlocked();
                        markDone();
                    } else {
                        view.showCheckingLogs();
                        lockConnection.checkClean();
                    }
                } else {
                    view.showNotRegistered();
                    markDone();
                }
            });
        }

        @Override
        public void onCommandFailed(DeviceManager.Command command) {
            Timber.d("Failed transferring keys on action %s", command);
            // Logs the failing command and posts the failure message to the view.
            mainHandler.post(view::showTransferFailed);
        }

        @Override
        public void onStepFinished(DeviceManager.Command command) {
            // Ordinals of DeviceManager.Command
            switch (command.ordinal()) {
                case 4:
                    // This step ends the transfer: the view is told, the upgrade finished, then
                    // the checkout reported. Success responses are ignored, and only an error
                    // reaches the view, on the main thread.
                    mainHandler.post(view::showKeysTransferred);

                    finishUpgrade();

                    RemoteCheckOutAction checkOutAction = new RemoteCheckOutAction();
                    checkOutAction.setCheckInOutSentData(new CheckInOutSentData(serialNumber, false, 0));
                    Observable<ResponseBody> checkOut = serverHandler.mServerHandler.addAction(checkOutAction, "", false);
                    checkOut.observeOn(AndroidSchedulers.mainThread()).subscribe(body -> { }, error -> view.showCheckoutFailed());
                    break;

                case 6:
                    // Adds 3 points and posts them at once through onProgress(null, 0); the keys
                    // are then built on the repository handler, where getTerminals is read, and
                    // written from there.
                    progressBase += 3;
                    onProgress(null, 0);
                    repository.handler.post(() -> {
                        List<TimeWindow> terminals = repository.getTerminals();
                        KeyCommand keyCommand = new KeyCommand(terminals.size());

                        try {
                            // Each terminal gives one key: start and end as epoch milliseconds,
                            // the Base64-decoded owner as certificate, and its pattern. A decode
                            // error skips the remaining terminals, and writeKeys still runs with
                            // the keys added before it.
                            for (TimeWindow t : terminals) {
                                long validFrom = t.getStartDate().getTime();
                                long validTo = t.getEndDate().getTime();
                                byte[] certificate = Base64.decode(t.getOwner());
                                keyCommand.addKey(certificate, validFrom, validTo, t.getPattern());
                            }
                        } catch (IOException e) {
                            Timber.e(e, "Error while converting keys");
                        }

                        lockConnection.writeKeys(keyCommand);
                    });
                    break;

                case 8:
                    progressBase += 3;
                    onProgress(null, 0);
                    // getPersonnelId must hold a UUID string; otherwise UUID.fromString throws
                    // IllegalArgumentException.
                    lockConnection.writeMetadata(UUID.fromString(lockIdentity.getPersonnelId()));
                    break;
            }
        }
    }

    public class CheckInAction extends ArcAction {

        /**
         * Set by onMetadataReceived and read by onLogsReceived, so the metadata read must come
         * before the log read, which onMetadataReceived chains.
         */
        public UUID personnelId;
        @Override
        public boolean shouldRun() {
            return false;
        }

        @Override
        public void onHasLogs(boolean hasLogs) {
            // If the lock has no logs we still want to clean up the
            // remote unit
            if (hasLogs) {
                mainHandler.post(view::showReadingLogs);
                // The check requires that no other DeviceManager command is pending.
                Preconditions.isNull(lockConnection.command, "May only perform one command at a time, command");
                // The command and a fresh response buffer are set before the write and read are
                // queued, and maxOps then takes the count of queued operations.
                lockConnection.command = DeviceManager.Command.ReadMetadata;
                lockConnection.logStream = new ByteArrayOutputStream();
                lockConnection.queue.enqueueWrite(lockConnection.gatt, lockConnection.commandChar,
                        Frames.command(41045).putInt(244736).putInt(1024).array());
                lockConnection.queue.enqueueRead(lockConnection.gatt, lockConnection.dataChar);
                lockConnection.maxOps = lockConnection.queue.pendingCount();
            } else {
                // With no logs nothing is read or reported, and the content is erased directly.
                mainHandler.post(view::showNoLogs);
                lockConnection.eraseContent();
            }
        }

        @Override
        public void onLogsReceived(List<LogEntry> logs) {
            String personnelIdString = personnelId.toString();

            for (LogEntry entry : logs) {
                int eventType;
                // Event ordinal 1 is sent as type 1 and ordinal 2 as type 0; a null event or any
                // other ordinal maps to -1 and is skipped. For example, entries with ordinals 1, 2
                // and 5 post two reports.
                if (entry.event == null) {
                    eventType = -1;
                } else if (entry.event.ordinal() == 1) {
                    eventType = 1;
                } else if (entry.event.ordinal() == 2) {
                    eventType = 0;
                } else {
                    eventType = -1;
                }

                if (eventType != -1) {
                    LockEventSentData data = new LockEventSentData((short) entry.eventNumber, entry.logIndex,
                            entry.date, entry.keyId, (short) eventType, entry.deviceAddress, personnelIdString, (short) 0,
                            (short) entry.logIndex, entry.payload);
                    // One runnable per entry is posted to the database handler, carrying both the
                    // report data and the entry.
                    serverHandler.db.handler.post(new PostLockReportRunnable(serverHandler, data, entry));
                } else {
                    Timber.d("Ignoring unknown event %s", entry);
                }
            }

            mainHandler.post(() -> view.showResetting());

            // Erasure is requested as soon as the reports are queued, not after they reach the
            // server.
            lockConnection.eraseContent();
        }

        @Override
        public void onMetadataReceived(UUID personnelId) {
            // Stores the personnel id, then chains the log read, whose result arrives in
            // onLogsReceived.
            this.personnelId = personnelId;
            Preconditions.isNull(lockConnection.command, "May only perform one command at a time, command");
            lockConnection.command = DeviceManager.Command.ReadLog;
            lockConnection.logStream = new ByteArrayOutputStream();
            lockConnection.queue.enqueueWrite(lockConnection.gatt, lockConnection.commandChar,
                    Frames.command(41045).putInt(196608).putInt(48128).array());
            lockConnection.queue.enqueueRead(lockConnection.gatt, lockConnection.dataChar);
            lockConnection.maxOps = lockConnection.queue.pendingCount();
        }

        @Override
        public void onStart() {
            mainHandler.post(view::showCheckingLogs);
            // showCheckingLogs is posted before the serial read, so it appears even if the remote
            // turns out to be unknown.
            lockConnection.readSerialNumber();
        }

        @Override
        public void onSerialNumberRead(String serialNumber) {
            mainHandler.post(() -> {
                Alarm d = repository.findRemoteDevice(this.serialNumber);

                if (d != null) {
                    // For a known remote the device is asked whether it holds logs; the answer
                    // comes back in onHasLogs.
                    lockConnection.checkLogs();
                } else {
                    markDone();
                    view.showNotRegistered();
                }
            });
        }

        @Override
        public void onCommandFailed(DeviceManager.Command command) {
            Timber.d("Failed checking in on action %s", command);
            mainHandler.post(view::showCheckinFailed);
        }

        @Override
        public void onStepFinished(DeviceManager.Command command) {
            // Ordinal of DeviceManager.Command
            switch (command.ordinal()) {
                // This step ends the check-in: the upgrade is finished and the check-in reported,
                // and only a server error reaches the view.
                case 3:
                    finishUpgrade();
                    RemoteCheckInAction checkInAction = new RemoteCheckInAction();
                    checkInAction.setCheckInOutSentData(new CheckInOutSentData(serialNumber, false, 0));
                    Observable<ResponseBody> checkIn = serverHandler.mServerHandler.addAction(checkInAction, "", false);
                    checkIn.observeOn(AndroidSchedulers.mainThread()).subscribe(body -> { }, error -> view.showRequestFailed());
                    break;

            }
        }
    }

    @SuppressLint("SupportAnnotationUsage")
    public class RegistrationAction extends ArcAction {

        /**
         * The two values of mode; shouldRun is true only for REGISTER.
         */
        static final short REGISTER = 0;
        static final short UNREGISTER = 1;

        public short mode;
        public String address;

        public RegistrationAction(short mode) {
            this.mode = mode;
        }

        @Override
        public boolean shouldRun() {
            return mode == REGISTER;
        }

        @Override
        public void onStart() {
            lockConnection.readSerialNumber();
        }

        /**
         * Runs on the main thread when reached from onSerialNumberRead. With no GATT connection it calls
         * markDone and then throws.
         */
        @Override
        public void handleNoContent() {
            mainHandler.post(view::showTalkingToServer);

            address = lockConnection.gatt != null ? lockConnection.gatt.getDevice().getAddress() : null;

            if (address == null) {
                markDone();
                throw new RuntimeException("No bt addr!?");
            }

            // Colons are stripped, e.g. AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
            address = address.replace(":", "");

            Observable<ResponseBody> subscription;

            // Both requests carry the serial number and the current date; only the action type
            // depends on mode.
            if (mode == REGISTER) {
                RemoteRegistrationAction action = new RemoteRegistrationAction(new RemoteRegisterSentData(serialNumber,
                        new Date()));
                subscription = serverHandler.mServerHandler.addAction(action, "", false);
            } else {
                RemoteUnRegistrationAction action = new RemoteUnRegistrationAction(new RemoteRegisterSentData(serialNumber,
                        new Date()));
                subscription = serverHandler.mServerHandler.addAction(action, "", false);
            }

            subscription.observeOn(AndroidSchedulers.mainThread()).subscribe(body -> {
                // On success, registration queues a command for the serial and unregistration
                // removes the stored remote before the view reports the result.
                if (mode == REGISTER) {
                    repository.queueCommand(serialNumber);
                    view.showRegistered();
                } else {
                    repository.removeRemoteDevice(serialNumber);
                    view.showUnregistered();
                }
            }, error -> {
                if (mode == REGISTER) {
                    view.showRegistrationFailed();
                } else {
                    view.showUnregistrationFailed();
                }

            });

            // markDone runs right after subscribing, so the device side ends without waiting for
            // the server response.
            markDone();
        }

        @Override
        public void onSerialNumberRead(String serialNumber) {
            mainHandler.post(() -> {
                // Uses the inherited serialNumber field. A registered remote ends with
                // showAlreadyRegistered in REGISTER mode or goes on to checkClean in UNREGISTER
                // mode. An unknown remote ends with showUnregisterFailed in UNREGISTER mode or
                // calls handleNoContent directly on this thread in REGISTER mode.
                Alarm d = repository.findRemoteDevice(this.serialNumber);
                boolean isRegistered = d != null;

                if (isRegistered) {
                    if (mode == REGISTER) {
                        view.showAlreadyRegistered();
                        finishUpgrade();
                    } else {
                        lockConnection.checkClean();
                    }
                } else {
                    if (mode == UNREGISTER) {
                        view.showUnregisterFailed();
                        finishUpgrade();
                    } else {
                        handleNoContent();
                    }
                }
            });
        }

        @Override
        public void onCommandFailed(DeviceManager.Command command) {
            Timber.d("Failed un/register in on action %s, is registration %b", command,
                    mode == REGISTER);
            if (mode == REGISTER) {
                mainHandler.post(view::showRegistrationFailed);
            } else {
                mainHandler.post(view::showUnregistrationFailed);
            }
        }

        @Override
        public void onStepFinished(DeviceManager.Command command) {

        }
    }

    public class ScanCallback implements ScanListener {

        @Override
        public void onDeviceFound(BluetoothDevice device, int strength) {
            Timber.i("Hittade n\u00e5got %s", device);

            // Posting moves the connect to the main thread, where currentAction and the view are
            // used.
            mainHandler.post(() -> connect(device));
        }

        public void connect(BluetoothDevice device) {
            view.showConnecting();
            FirmwareUpgrader action = createAction(ArcControlPresenterImpl.this);

            if (action != null) {
                // The listener is set before connectGatt so callbacks of the new connection reach
                // this action; autoConnect is false, and gatt is stored for disconnect and the
                // actions.
                lockConnection.setListener(action);
                lockConnection.gatt = device.connectGatt(lockConnection.context, false, lockConnection.gattCallback);
            } else {
                view.onDisconnected();
            }
        }
    }
}
