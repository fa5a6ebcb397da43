/*
 * Exercises RealmStore against a real Realm under Robolectric. openSession runs before each test
 * with a badge and a personnel id. Tests then write through the sync consumers and read the data
 * back with Realm queries and store lookups. sync() bundles a ServerHandler, the prefs, the
 * factory and a RoleChecker over the same store, which LockSyncConsumer and PersonSyncConsumer
 * both take, and it is built anew on each call. The tests cover how synced data is linked, a sync
 * that fails part way, session reopening with per-personnel realm paths, and queries that match
 * nothing.
 */
package app.evtero.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import app.access.model.AccessRecord;
import app.access.model.Permission;
import app.access.model.Person;
import app.access.model.TimeWindow;
import app.connection.LockSyncConsumer;
import app.connection.PersonSyncConsumer;
import app.connection.SyncDependencies;
import app.login.RoleChecker;
import app.realm.RealmFactory;
import app.session.UserSessionPrefs;
import app.support.MainHandler;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import kotlin.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.model.actiondata.department.LockInfoReceivedData;
import se.dravavia.tesapp.tesrest.model.generaldata.LockDto;
import se.dravavia.tesapp.tesrest.model.generaldata.LongKeyResponseDto;
import se.dravavia.tesapp.tesrest.model.generaldata.PersonDto;
import se.dravavia.tesapp.tesrest.model.generaldata.RemoteDto;

/** Realm storage (J14) as department selection (J24), the remote screens (J33-J37) and the person list (J39) use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmStoreTest {
    /**
     * All three are rebuilt before each test, so no store state carries over from one test to the
     * next.
     */
    RealmFactory factory;
    UserSessionPrefs prefs;
    RealmStore store;

    SyncDependencies sync() {
        return new SyncDependencies(new ServerHandler(RuntimeEnvironment.getApplication(), "ua"), prefs,
                new RealmFactoryHolder(factory), new RoleChecker(store, prefs));
    }

    @Before
    public void openSession() {
        Context context = RuntimeEnvironment.getApplication();
        // Realm.init must run before the factory builds any configuration.
        Realm.init(context);
        factory = new RealmFactory(context);
        prefs = new UserSessionPrefs(context);
        store = new RealmStore(factory, new MainHandler(), prefs);
        // The session every test starts in; a test that opens another must first close store.realm
        // and set it to null.
        store.openSession("badge-1", "p-1");
    }

    /**
     * A full sync round: one lock assigned to one of two persons, plus one blocked remote,
     * followed by linkDevicesToGroups. Only the person who has locks is listed, with the spaces
     * around the first name trimmed. The lower-case address from the DTO is found under its
     * upper-case form. The same Permission object is shared by the person, the address query, the
     * time window and the department.
     */
    @Test
    public void departmentWithLocksRemotesAndTimeWindowsIsReadBackAsTheScreensDo() throws Exception {
        AccessRecord department = new AccessRecord();
        department.id = "dep-1";
        department.name = "North";
        department.roles = new RealmList<>();
        store.saveDevice(department);
        assertTrue(store.hasDevice("dep-1"));

        LockDto lock = new LockDto();
        lock.deviceAddress = "aa:bb";
        lock.serialNumber = "L1";
        lock.personIds = Collections.singletonList("p-7");
        lock.battStatus = LockDto.BatteryStatus.OK;
        // The 3600 given here reads back as a window start of 3,600,000 ms, that is, multiplied by
        // 1000.
        lock.tbdn = new LongKeyResponseDto("addr", "key", new Date(), 3600, new Date(), 7200);
        LockInfoReceivedData locks = new LockInfoReceivedData();
        locks.locks = Collections.singletonList(lock);
        RemoteDto remote = new RemoteDto();
        remote.serialNumber = "R1";
        remote.isBlocked = true;
        SyncDependencies sync = sync();
        // LockSyncConsumer takes the locks and the remotes together as one Pair.
        new LockSyncConsumer(sync, store.foundDevice).accept(new Pair<>(locks, Collections.singletonList(remote)));
        PersonDto olle = person("p-8", "Olle", "Ost");
        // The department's person list counts both persons, including the one that no lock names.
        new PersonSyncConsumer(sync, "dep-1").accept(Arrays.asList(person("p-7", " Eva ", "Ek"), olle));
        store.linkDevicesToGroups();

        RealmResults<Person> persons = store.realm.where(Person.class).not().isEmpty("Locks").findAllSorted("Name", Sort.ASCENDING);
        assertEquals(1, persons.size());
        assertEquals("Eva Ek", persons.get(0).name);
        Permission stored = persons.get(0).getItems().get(0);
        assertEquals("L1", stored.getSerialNumber());
        assertSame(stored, store.realm.where(Permission.class).equalTo("DeviceAddress", "AA:BB").findFirst());
        assertEquals(2, store.foundDevice.getPersonList().size());
        TimeWindow window = store.getTerminals().get(0);
        assertEquals(3600_000L, window.getStartDate().getTime());
        assertSame(stored, window.getLock());
        // The remote synced with isBlocked true reads back as armed.
        assertTrue(store.findRemoteDevice("R1").isArmed());

        store.removeRemoteDevice("R1");
        assertNull(store.findRemoteDevice("R1"));

        // Saving a department again under the same id updates it in place: the name changes, and
        // the department keeps the very same lock object.
        AccessRecord again = new AccessRecord();
        again.id = "dep-1";
        again.name = "North 2";
        again.roles = new RealmList<>();
        store.saveDevice(again);
        assertEquals("North 2", store.foundDevice.getName());
        assertSame(stored, store.foundDevice.getLocks().get(0));
    }

    @Test
    public void lockSyncThatFailsStoresNothingAndEndsItsTransaction() {
        AccessRecord department = new AccessRecord();
        department.id = "dep-1";
        department.roles = new RealmList<>();
        store.saveDevice(department);
        assertTrue(store.hasDevice("dep-1"));
        RemoteDto remote = new RemoteDto();
        remote.serialNumber = "R1";
        LockDto lock = new LockDto();
        lock.personIds = Collections.emptyList();
        LockInfoReceivedData locks = new LockInfoReceivedData();
        locks.locks = Collections.singletonList(lock);
        try {
            // a lock without its address
            new LockSyncConsumer(sync(), store.foundDevice).accept(new Pair<>(locks, Collections.singletonList(remote)));
            fail("stored a lock without an address");
        } catch (NullPointerException expected) {
        }
        assertFalse(store.realm.isInTransaction());
        assertNull(store.findRemoteDevice("R1"));
    }

    /**
     * Builds a PersonDto with only its id and names set.
     */
    static PersonDto person(String id, String first, String last) {
        PersonDto person = new PersonDto();
        person.id = id;
        person.firstName = first;
        person.lastName = last;
        return person;
    }

    @Test
    public void destroyedSessionReopensItsOwnRealmEmpty() {
        store.queueCommand("R2");
        String realmPath = factory.sessionConfig.getPath();
        try {
            store.openSession("badge-1", "p-1");
            fail("a second session opened over an open one");
        } catch (RuntimeException expected) {
            assertEquals("Current realm not closed!!!", expected.getMessage());
        }
        store.clearOldRealmData(prefs.getTimeToStoreFinishedVisits());
        store.realm.close();
        store.realm = null;
        assertFalse(store.isRealmOpen());

        store.openSession("badge-2", "p-1");
        assertEquals(realmPath, factory.sessionConfig.getPath());
        assertNull(store.findRemoteDevice("R2"));
        store.realm.close();
        store.realm = null;
        store.openSession("badge-2", "p-2");
        assertFalse(realmPath.equals(factory.sessionConfig.getPath()));
    }

    @Test
    public void queryThatMatchesNothing() {
        // Both branches of the or match nothing here: no person has that ID, and with no sync run,
        // no person has locks.
        assertFalse(store.hasDevice("no-such-department"));
        assertEquals(0, store.realm.where(Person.class).equalTo("ID", "nobody").or().not().isEmpty("Locks").count());
    }
}
