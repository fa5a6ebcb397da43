/*
 * Drives the ARC control screen end to end under Robolectric. Each test builds an ArcRemote, logs
 * in through MainActivityTest.login and clicks a button. It then pumps the main looper with await
 * until the app's latest message and the server's record both match the expected outcome. says
 * reads the message the toast presenter last showed, while atTes and run reach the server through
 * the app's own ServerHandler, so the server is checked the way the app sees it. remote must run
 * before says, because it sets the activity field. One test skips the screen and drives GattQueue
 * against a shadowed BluetoothGatt directly.
 */
package app.arc.control;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import app.bluetooth.DeviceManager;
import app.bluetooth.GattQueue;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Date;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import arc.ArcRemote;
import se.dravavia.android.evtero.EvteRo;
import se.dravavia.android.evtero.R;
import se.dravavia.android.evtero.activities.MainActivity;
import se.dravavia.android.evtero.activities.MainActivityTest;
import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.actionhandler.actions.GetRemoteInfoAction;
import se.dravavia.tesapp.tesrest.actionhandler.actions.RemoteCheckOutAction;
import se.dravavia.tesapp.tesrest.model.actiondata.lock.CheckInOutSentData;
import se.dravavia.tesapp.tesrest.model.generaldata.RemoteDto;

/**
 * The ARC control screen's jobs (J34-J38), clicked by anna (Performer and LockInstall in
 * dep-north) with the stand-in remote nearby and the TES stand-in behind the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ArcControlFragmentTest {
    /**
     * Set only by remote(), and says dereferences it, so a test that never calls remote cannot use
     * says.
     */
    MainActivity activity;

    /**
     * Runs after every test, including the GATT test that never logs in, so each test ends with
     * MainActivityTest.tes stopped.
     */
    @After
    public void stopServer() {
        MainActivityTest.tes.stop();
    }

    /**
     * The remote is built before the login, so it already exists when the logged-in activity comes
     * up. Every remote here uses the same Bluetooth address and differs only by serial and
     * firmware version.
     */
    ArcRemote remote(String serial, String version) throws Exception {
        ArcRemote remote = new ArcRemote("AA:BB:CC:00:00:01", serial, version);
        activity = MainActivityTest.login("anna", "anna-pass", "dep-north");
        return remote;
    }

    /** Whether the app's last message is the given text. */
    boolean says(int text) {
        // Compares the text now in the toast presenter's message view with the resolved string
        // resource. It therefore sees only the latest message, and a later message replacing the
        // expected one turns it false again.
        return EvteRo.appComponent.toastPresenterProvider.get().messageView.getText().toString().equals(activity.getString(text));
    }

    public static <T> T run(BaseAction<T> action) {
        // Queues the action for department dep-north with the flag off and blocks the calling
        // thread until the result arrives. When called inside an await condition, it blocks
        // between looper rounds.
        return EvteRo.appComponent.serverHandlerProvider.get().addActionMaybe(action, "dep-north", false).blockingGet();
    }

    /** The remote as TES lists it, or null. */
    public static RemoteDto atTes(String serial) {
        // Fetches the whole remote list from the server on every call and returns the first entry
        // whose serial matches, or null if none does. Inside await this costs one server round
        // trip per round.
        for (RemoteDto remote : run(new GetRemoteInfoAction())) {
            if (remote.serialNumber.equals(serial)) return remote;
        }
        return null;
    }

    /** Runs the main looper (GATT callbacks, the remote's advertising) until done holds. */
    public static void await(BooleanSupplier done) {
        // The deadline is 30 s of wall-clock time. Each round advances the main looper's clock by
        // 100 ms and runs whatever falls due, then sleeps 5 ms of real time so work on other
        // threads can progress. The condition is checked before every round, so a condition that
        // is already true returns without idling at all.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Check-out writes the department's two lock keys into the remote, in order, and stamps the
     * remote with the logged-in user's personnel id. The await requires both the success message
     * and a lastCheckedOut at the server, so the assertions cannot run while either one is still
     * pending.
     */
    @Test
    public void checkOutWritesTheKeysAndTesSeesIt() throws Exception {
        ArcRemote remote = remote("ARC0001", "1.0.4");
        activity.findViewById(R.id.transfer_keys).performClick();
        await(() -> says(R.string.arc_keys_transfered) && atTes("ARC0001").lastCheckedOut != null);
        assertEquals(asList("AABBCCDDEEF1", "AABBCCDDEEF2"), remote.keyLocks());
        assertEquals("1b4e28ba-2fa1-11d2-883f-0016d3cca427", remote.personnelId().toString());
    }

    /**
     * Check-in needs a remote that already looks checked out. The user's UUID is written into
     * flash and two events are logged. The server is then marked checked out through
     * RemoteCheckOutAction directly, without going through the screen.
     */
    @Test
    public void checkInReportsTheLogEntriesAndErases() throws Exception {
        ArcRemote remote = remote("ARC0001", "1.0.4");
        UUID anna = UUID.fromString("1b4e28ba-2fa1-11d2-883f-0016d3cca427");
        // ByteBuffer writes big-endian by default, so the 16 bytes from METADATA hold the UUID's
        // most significant half followed by its least significant half.
        ByteBuffer.wrap(remote.flash, ArcRemote.METADATA, 16).putLong(anna.getMostSignificantBits()).putLong(anna.getLeastSignificantBits());
        remote.logEvent(ArcRemote.LOCK, "AABBCCDDEEF1", 0, new Date(1767600000000L));
        remote.logEvent(ArcRemote.UNLOCK, "AABBCCDDEEF2", 1, new Date(1767603600000L));
        RemoteCheckOutAction checkOut = new RemoteCheckOutAction();
        checkOut.setCheckInOutSentData(new CheckInOutSentData("ARC0001", false, 0));
        run(checkOut);

        activity.findViewById(R.id.read_logs).performClick();
        // Done once the server holds both events and no longer lists the remote as checked out.
        // The assertions then show that the LOCK entry arrives with eventType 1 and the UNLOCK
        // entry with eventType 0, carrying the personnel id taken from flash. They also show that
        // the remote's stored id was erased.
        await(() -> MainActivityTest.tes.lockEvents.size() == 2 && atTes("ARC0001").lastCheckedOut == null);
        assertEquals(1, MainActivityTest.tes.lockEvents.get("AABBCCDDEEF1/0").get("eventType").getAsInt());
        assertEquals(0, MainActivityTest.tes.lockEvents.get("AABBCCDDEEF2/2").get("eventType").getAsInt());
        assertEquals(anna.toString(), MainActivityTest.tes.lockEvents.get("AABBCCDDEEF2/2").get("personnelId").getAsString());
        assertNull(remote.personnelId());
    }

    @Test
    public void refusedGattWriteDropsTheLink() {
        boolean[] disconnected = {false};
        BluetoothGatt gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:00:09")
                .connectGatt(RuntimeEnvironment.getApplication(), false, new BluetoothGattCallback() {
                    @Override
                    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                        // Keeps only the latest state, so a later reconnect would reset the flag
                        // to false.
                        disconnected[0] = newState == BluetoothProfile.STATE_DISCONNECTED;
                    }
                });
        gatt.connect();
        // the stack is busy and refuses the write
        shadowOf(gatt).setWriteCharacteristicResult(1);
        new GattQueue().enqueueWrite(gatt, new BluetoothGattCharacteristic(DeviceManager.commandUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE, 0), new byte[] {1});
        assertTrue(disconnected[0]);
    }

    /**
     * The server does not list ARC0099 at the start. Registering makes atTes find it, and
     * unregistering removes it again, each step waiting for its own message.
     */
    @Test
    public void registerThenUnregister() throws Exception {
        remote("ARC0099", "1.0.4");
        activity.findViewById(R.id.register_arc).performClick();
        await(() -> says(R.string.remote_registered));
        assertNotNull(atTes("ARC0099"));

        activity.findViewById(R.id.unregister_arc).performClick();
        await(() -> says(R.string.remote_unregistered));
        assertNull(atTes("ARC0099"));
    }

    /**
     * ARC0001 is already in the server's data, so registering stops at the already-registered
     * message.
     */
    @Test
    public void registeredRemoteIsRefusedAtRegister() throws Exception {
        remote("ARC0001", "1.0.4");
        activity.findViewById(R.id.register_arc).performClick();
        await(() -> says(R.string.remote_already_registered));
    }

    @Test
    public void remoteWithLogsIsRefusedAtUnregister() throws Exception {
        ArcRemote remote = remote("ARC0001", "1.0.4");
        remote.logEvent(ArcRemote.LOCK, "AABBCCDDEEF1", 0, new Date(1767600000000L));
        activity.findViewById(R.id.unregister_arc).performClick();
        await(() -> says(R.string.arc_logs_available));
        assertNotNull(atTes("ARC0001"));
    }

    @Test
    public void unregisteredRemoteIsRefusedAtCheckOut() throws Exception {
        ArcRemote remote = remote("ARC0050", "1.0.4");
        activity.findViewById(R.id.transfer_keys).performClick();
        await(() -> says(R.string.arc_not_registered));
        assertTrue(remote.keyLocks().isEmpty());
    }

    @Test
    public void oldFirmwareIsUpgradedOnConnect() throws Exception {
        ArcRemote remote = remote("ARC0099", "1.0.2");
        activity.findViewById(R.id.register_arc).performClick();
        await(() -> says(R.string.remote_registered));
        assertEquals("1.0.4", remote.version);
        assertEquals(1, remote.reboots);
    }
}
