/*
 * Runs the app's ServerHandler under Robolectric against a local TesServer loaded from
 * tes-data.json, started fresh before each test and named in the device preferences, so every call
 * goes to the address the app itself reads. Tests log in with login, start the action executor
 * where actions are needed, then push actions through run and check both the returned data and
 * what the server recorded. The helpers share the handler, the RealmFactory and the server: await
 * polls a condition while running the main looper, and storedAction looks into the Realm action
 * store for the logged-in personnel. Every test that starts the executor logs in first.
 */
package se.dravavia.tesapp.tesrest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.evtero.realm.DevicePreferences;
import app.realm.RealmFactory;
import app.storage.action.ActionRecord;
import app.storage.action.RealmActionPersister;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.reactivex.subscribers.TestSubscriber;
import io.realm.Realm;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.adapter.rxjava2.HttpException;

import se.dravavia.tesapp.tesrest.actionhandler.SessionExpired;
import se.dravavia.tesapp.tesrest.actionhandler.actions.*;
import se.dravavia.tesapp.tesrest.error.ApiError;
import se.dravavia.tesapp.tesrest.model.actiondata.department.LockInfoReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.lock.*;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginSentData;
import se.dravavia.tesapp.tesrest.model.generaldata.LongKeyResponseDto;
import se.dravavia.tesapp.tesrest.model.generaldata.RemoteDto;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionConfiguration;
import tes.TesServer;

/** The REST layer against the TES stand-in, over HTTPS trusted through the run's trust store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerHandlerTest {
    static final String DEP = "dep-north";
    /**
     * JUnit makes a new instance for each test, so these fields and the handler built from them
     * are fresh in every test.
     */
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The handler is built on this ConnectivityManager, which the network-loss test later shadows
     * to take the network away and give it back.
     */
    ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    ServerHandler handler = RestComponent.Initializer.init(connectivity, "EvteRo/2.0.2", app).getServerHandler();
    DevicePreferences devicePrefs = new DevicePreferences(app);
    RealmFactory realms;
    TesServer server;
    int port;

    @Before
    public void startServer() throws Exception {
        // Realm.init must run before the RealmFactory is built on it.
        Realm.init(app);
        realms = new RealmFactory(app);
        server = new TesServer(TesServer.DIR + "tes-data.json");
        // start returns the port the server listens on; it is kept so tests that stop the server
        // can start it again at the address already in the preferences.
        port = server.start(0);
        // the app's own server setting
        devicePrefs.preferences.edit().putString("PRIMARY_ADDRESS", "127.0.0.1").putInt("PRIMARY_PORT", port).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    LoginReceivedData login(String username, String password) {
        LoginSentData data = new LoginSentData();
        data.username = username;
        data.password = password;
        // The configuration uses the address just written to the preferences; blockingGet rethrows
        // the login's error, which wrongPasswordGivesTheServersError relies on.
        return handler.login(new ConnectionConfiguration(devicePrefs.getFullAddress(), handler.getUserAgent(), false), data)
                .blockingGet();
    }

    /** As SessionManager.startSync starts it. */
    TestSubscriber<Object> startExecutor() {
        // The executor creates a RealmActionPersister per personnel id, all on this test's
        // RealmFactory; the TestSubscriber keeps the executor's terminal error so
        // unauthorizedEndsTheSession can assert it.
        TestSubscriber<Object> executor = handler.executor(personnelId -> new RealmActionPersister(realms, personnelId)).test();
        // Waits, with the main looper running, until the executor's action queue holds its
        // emitter, before any action is added.
        await(() -> handler.mCurrentExecutor.mActionQueue.mFlowableEmitter != null);
        return executor;
    }

    <T> T run(se.dravavia.tesapp.tesrest.actionhandler.BaseAction<T> action, String department) {
        // Adds the action for the department and blocks for its result; a Maybe that completes
        // empty gives null here, and an error is rethrown.
        return handler.addActionMaybe(action, department, false).blockingGet();
    }

    RemoteDto remote(String serial) {
        // Fetches the whole remote list for DEP on every call; a serial not in it gives null,
        // which the unregistration check relies on.
        for (RemoteDto remote : run(new GetRemoteInfoAction(), DEP)) {
            if (remote.serialNumber.equals(serial)) return remote;
        }
        return null;
    }

    static void await(BooleanSupplier condition) {
        // Polls for at most 40 seconds; the condition is checked first, so one already true
        // returns at once. Otherwise each round fails with "timed out" past the deadline, runs
        // what is due on the main looper, such as broadcast receivers, and sleeps 50 ms for work
        // on other threads.
        for (long end = System.currentTimeMillis() + 40000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    @Test
    public void everyActionReachesTheServer() {
        LoginReceivedData login = login("anna", "anna-pass");
        // The expected values are those of the server's data file.
        assertEquals("1b4e28ba-2fa1-11d2-883f-0016d3cca427", login.personnelID);
        assertEquals(2, login.departments.size());
        // Started before the first action, as in every test that runs actions.
        startExecutor();

        LockInfoReceivedData locks = run(new GetLockInfoAction(), DEP);
        assertEquals("AABBCCDDEEF1", locks.locks.get(0).tbdn.getAddress());
        assertEquals("Eva", run(new GetPersonInfoAction(), DEP).get(0).firstName);
        assertTrue(remote("ARC0002").isBlocked);

        // Registers a new serial, checks it is listed and not blocked, then unregisters it and
        // checks it is gone.
        run(new RemoteRegistrationAction(new RemoteRegisterSentData("ARC0099", new Date())), DEP);
        assertFalse(remote("ARC0099").isBlocked);
        run(new RemoteUnRegistrationAction(new RemoteRegisterSentData("ARC0099", new Date())), DEP);
        assertNull(remote("ARC0099"));

        RemoteCheckOutAction checkOut = new RemoteCheckOutAction();
        checkOut.setCheckInOutSentData(new CheckInOutSentData("ARC0001", false, 0));
        // Check-out and check-in are sent with no department.
        run(checkOut, null);
        assertEquals("Anna Andersson", remote("ARC0001").lastCheckedOutBy);
        RemoteCheckInAction checkIn = new RemoteCheckInAction();
        checkIn.setCheckInOutSentData(new CheckInOutSentData("ARC0001", false, 0));
        run(checkIn, null);
        assertNull(remote("ARC0001").lastCheckedOut);

        PostLockReportAction report = new PostLockReportAction();
        report.setLockEventSentData(new LockEventSentData((short) 3, 7, new Date(), 1, (short) 1,
                "AABBCCDDEEF1", login.personnelID, (short) 0, (short) 7, ""));
        // The lock report goes under department L0001; the server then holds the event under the
        // lock address and 7, with the personnel id that was sent.
        run(report, "L0001");
        assertEquals(login.personnelID, server.lockEvents.get("AABBCCDDEEF1/7").get("personnelId").getAsString());

        // 90 days ahead, cut to whole seconds (1700000000123 ms becomes 1700000000000), so the
        // equality below still holds if the date travels with second precision.
        Date validTo = new Date(System.currentTimeMillis() / 1000 * 1000 + 86400000L * 90);
        LongKeyResponseDto key = run(new LongKeyAction(new LongKeySentData("ARC0001", "AABBCCDDEEF2", validTo)), DEP);
        assertEquals("AABBCCDDEEF2", key.getAddress());
        assertEquals(validTo, key.getValidUntil());

        // setFcmToken and registerPhone are not blocked on, so the test polls the server for their
        // effect.
        handler.setFcmToken("push-token");
        await(() -> server.pushTokens.containsKey(login.personnelID));
        handler.pingDm80v2().blockingGet();
        handler.registerPhone(devicePrefs.getFullAddress(), "070-1234567");
        await(() -> server.phones.size() == 1);
    }

    @Test
    public void wrongPasswordGivesTheServersError() {
        // blockingGet wraps a checked error in a RuntimeException, which is why the ApiError is
        // read as the cause; a cause of another type fails the cast, and a login that succeeds
        // falls through to the AssertionError.
        try {
            login("anna", "wrong");
        } catch (RuntimeException e) {
            ApiError error = (ApiError) e.getCause();
            assertEquals("BadCredentials", error.name);
            assertEquals(401, error.statusCode);
            return;
        }
        throw new AssertionError("logged in");
    }

    @Test
    public void unreachableServerEndsTheLoginWithItsErrorAfterTheRetries() throws Exception {
        // the retry delays pass on a test clock
        TestScheduler clock = new TestScheduler();
        // Computation work that Rx schedules now waits on this clock, so the retry delays pass
        // only when the clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            LoginSentData data = new LoginSentData();
            data.username = "anna";
            data.password = "anna-pass";
            TestObserver<LoginReceivedData> login = new Connection(
                    new ConnectionConfiguration("127.0.0.1:1/", handler.getUserAgent(), false), app).login(data).test();
            // Each round gives the failing attempt 50 ms of real time, then moves the clock one
            // second so the next retry can start; the loop stops on the first error or completion,
            // or after 400 rounds, about 20 s of real time.
            for (int i = 0; i < 400 && login.errorCount() + login.completions() == 0; i++) {
                Thread.sleep(50);
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
            }
            // All the retries together end in exactly one error and no login data.
            login.assertNoValues();
            assertEquals(1, login.errorCount());
        } finally {
            // Reset in finally so later tests get Rx's own schedulers even when an assertion
            // fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void pingOfAnOlderTesFallsBackToV1AndCountsItsFailure() {
        login("anna", "anna-pass");
        startExecutor();
        server.withoutV2Ping = true;
        server.dm80Offline = true;
        // With both server flags set, the ping must end in an HttpException and the alarm
        // connection monitor's fail count must reach exactly 1.
        handler.pingDm80v2().test().awaitDone(15, TimeUnit.SECONDS).assertError(HttpException.class);
        await(() -> handler.mAlarmConnectionMonitor.mFailCount == 1);
    }

    @Test
    public void failedActionIsSentAgainWhenTheNetworkComesBack() throws Exception {
        login("anna", "anna-pass");
        startExecutor();
        // The server stops first, so the action added below cannot reach it.
        server.stop();
        // the network goes: the connection tells its subscribers
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Lets the broadcast reach its receivers on the main looper before the connection state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(handler.getConnection().getConnectionStateSubject().getValue());
        RemoteCheckOutAction checkOut = new RemoteCheckOutAction();
        checkOut.setCheckInOutSentData(new CheckInOutSentData("ARC0001", false, 0));
        // Sent without waiting; against the stopped server it ends up stored in Realm as failed.
        handler.addAction(checkOut, null).subscribe();
        await(() -> storedAction(true));

        // Same port, so the address in the device preferences is valid again.
        server.start(port);
        // the network comes back: NetworkReceiver -> Connection -> restoreFailed()
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Done when no record is left for the personnel, failed or pending, meaning the stored
        // action was sent again and removed.
        await(() -> !storedAction(true) && !storedAction(false));
        assertEquals("Anna Andersson", remote("ARC0001").lastCheckedOutBy);
    }

    @Test
    public void unauthorizedEndsTheSession() throws Exception {
        login("anna", "anna-pass");
        TestSubscriber<Object> executor = startExecutor();
        // a restarted server has forgotten the session
        server.stop();
        // A new server with the same data and port; the session from the login is not in it, so
        // the next action is refused and the executor ends with SessionExpired.
        server = new TesServer(TesServer.DIR + "tes-data.json");
        server.start(port);
        handler.addAction(new GetRemoteInfoAction(), DEP).subscribe();
        await(() -> executor.errorCount() == 1);
        executor.assertError(SessionExpired.class);
    }

    @Test
    public void pingChecksTheAddress() {
        // A reachable address completes; blockingGet would throw otherwise.
        handler.checkConnection(devicePrefs.getFullAddress()).blockingGet();
        // Asserted without waiting, so the invalid address is rejected at once, before any
        // connection is tried.
        handler.checkConnection("not an address").test().assertError(Connection.BaseUrlInvalidException.class);
        // Port 1 refuses the connection, and the ping ends in a ConnectException within 15
        // seconds.
        handler.checkConnection("127.0.0.1:1/").test().awaitDone(15, java.util.concurrent.TimeUnit.SECONDS)
                .assertError(java.net.ConnectException.class);
    }

    /**
     * Looks only at the first stored record for the logged-in personnel: true when it exists and
     * its failed flag equals the argument. A Realm is opened on each call and closed before
     * returning, because await calls this repeatedly.
     */
    boolean storedAction(boolean failed) {
        Realm realm = realms.getActionDataRealm();
        ActionRecord record = RealmActionPersister.queryActionsForPersonnel(realm, handler.mPersonnelId).findFirst();
        boolean stored = record != null && record.isFailed() == failed;
        realm.close();
        return stored;
    }
}
