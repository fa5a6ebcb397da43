/*
 * Holds two Realm instances: a session realm opened from the app configuration at construction,
 * holding DoorLock records, and a per-session data realm that openSession opens. realm stays null
 * until openSession runs, so queueCommand, linkDevicesToGroups, saveDevice and the find methods
 * need it first, while openSession throws if realm is already set. Data methods read and write
 * AccessRecord, Alarm, Permission, Person and TimeWindow objects in explicit transactions.
 * hasDevice caches its lookup in foundDevice, which getTerminals reads when multi-department mode
 * is off.
 */
package app.evtero.realm;

import android.os.Handler;

import app.session.UserSessionPrefs;
import app.access.model.AccessRecord;
import app.access.model.Alarm;
import app.access.model.DoorLock;
import app.access.model.Permission;
import app.access.model.Person;
import app.access.model.TimeWindow;
import app.realm.RealmFactory;
import app.support.MainHandler;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

import se.dravavia.android.evtero.data.realm.SessionSchemaModule;

public class RealmStore {

    public Realm realm;
    public Realm sessionRealm;
    public final UserSessionPrefs appSettings;

    public RealmFactory realmManager;
    public Handler handler;

    public AccessRecord foundDevice;

    public RealmStore(RealmFactory mgr, MainHandler handler, UserSessionPrefs appSettings) {
        this.realmManager = mgr;
        this.handler = handler;
        this.appSettings = appSettings;
        if (sessionRealm != null) {
            sessionRealm.close();
            sessionRealm = null;
        }
        // The session realm uses the shared app configuration, whose encryption key openSession
        // reuses for each per-session realm.
        sessionRealm = Realm.getInstance(realmManager.appConfig);
    }

    public void queueCommand(String reference) {
        realm.beginTransaction();
        Alarm alarm = new Alarm();
        alarm.reference = reference;
        realm.copyToRealm(alarm);
        realm.commitTransaction();
    }

    /**
     * In one transaction, each Permission whose DeviceType is not 8 is added to every Person whose
     * ID is among its tags, and that person's id is added to the permission's persons list if
     * absent; tags matching no Person are skipped.
     */
    public void linkDevicesToGroups() {
        realm.beginTransaction();
        RealmResults<Permission> groups = realm.where(Permission.class).notEqualTo("DeviceType", 8).findAll();
        for (Permission p: groups) {
            // Add the group to all persons in the group
            for (String personId : p.getTags()) {
                Person pers = realm.where(Person.class).equalTo("ID", personId).findFirst();
                if (pers != null) {
                    pers.getPermissions().add(p);
                    // also ensure that the group has a reference to the person
                    String id = pers.getPersonId();
                    if (!p.getPersons().contains(id)) p.getPersons().add(id);
                }
            }
        }
        realm.commitTransaction();
    }
    /**
     * Removes all change listeners and deletes all data in the current realm.
     *
     * @param seconds age in seconds of a point in time that is computed but not used
     */
    public void clearOldRealmData(int seconds) {
        if(realm!=null) {
            realm.removeAllChangeListeners();
            final Date old = new Date();
            final Date old1 = new Date();
            old.setTime(old1.getTime() + (-1 * 1000 * seconds));
            realm.beginTransaction();
            realm.deleteAll();
            realm.commitTransaction();
        }
    }

    /**
     * Returns null when no record has that id.
     */
    public AccessRecord findDevice(String id) {
        return realm.where(AccessRecord.class).equalTo("id",id).findFirst();
    }

    public List<TimeWindow> getTerminals() {

        if (appSettings.isMultiDepartmentSelected()) {
            return realm.where(TimeWindow.class).findAll();
        } else {
            // In single-department mode this reads foundDevice, so a prior hasDevice call must
            // have found a device.
            return foundDevice.getDevices();
        }
 }

    public Alarm findRemoteDevice(String serial) {
        return realm.where(Alarm.class).equalTo("serialNumber",serial).findFirst();
    }

    public boolean isRealmOpen() {
        return realm!=null && !realm.isClosed();
    }

    public void removeRemoteDevice(String serial) {
        Alarm remotedevice = findRemoteDevice(serial);
        realm.beginTransaction();
        remotedevice.deleteFromRealm();
        realm.commitTransaction();
    }

    /**
     * An unknown id inserts the whole record; a known id replaces only the stored record's
     * persons, permissions and label in place, so its other fields keep their stored values.
     */
    public void saveDevice(AccessRecord device) {
        AccessRecord found = findDevice(device.getId());
        realm.beginTransaction();
        if (found==null) {
            realm.insert(device);
        } else {
            found.getPersons().clear();
            found.getPersons().addAll(device.getPersons());
            found.getPermissions().clear();
            found.getPermissions().addAll(device.getPermissions());
            found.setLabel(device.getLabel());
        }
        realm.commitTransaction();
    }

    public boolean hasDevice(String deviceID) {
        // The lookup is cached in foundDevice for getTerminals to use.
        foundDevice = findDevice(deviceID);
        if (foundDevice == null)    return  false;
        else                        return true;
    }

    public void openSession(String id, String personId) {
        if (realm != null) {
            throw new RuntimeException("Current realm not closed!!!");
        }
        // Matches a session already tied to this person, or an unassigned one (empty personnelId)
        // whose identifier equals the given id.
        DoorLock session = sessionRealm.where(DoorLock.class)
        .equalTo("personnelId", personId)
        .or()
        .beginGroup()
        .equalTo("personnelId", "")
        .equalTo("identifier", id)
        .endGroup()
        .findFirst();

        // Without a match, a new DoorLock for this person and badge is inserted, so a later call
        // for the same person finds it.
        if (session == null) {
            session = new DoorLock();
            session.personnelId = personId;
            session.badge = id;
            session.comment = UUID.randomUUID().toString();
            sessionRealm.beginTransaction();
            sessionRealm.insert(session);
            sessionRealm.commitTransaction();
        } else {
            // Update latest badge number
            sessionRealm.beginTransaction();
            // Changing a field of a managed object must happen inside a transaction, hence the
            // begin and commit around this setter.
            session.setBadge(id);
            sessionRealm.commitTransaction();
        }

        // Now open Realm with matching underlying schema
        RealmFactory manager = realmManager;
        String sessionId = session.getSessionId();
        // Each session gets its own realm file named from its session id and encrypted with the
        // app key; a schema change deletes that file instead of migrating it.
        manager.sessionConfig = new RealmConfiguration.Builder()
                .name("session-" + sessionId + ".realm")
                .encryptionKey(manager.appConfig.getEncryptionKey())
                .schemaVersion(1)
                .modules(new SessionSchemaModule())
                .deleteRealmIfMigrationNeeded()
                .build();
        Timber.d("Opening or creating realm %s", manager.sessionConfig.getPath());
        // initRealm receives the new configuration before getRealm is called, so realm is bound to
        // this session's file.
        manager.initRealm(manager.sessionConfig);
        realm = manager.getRealm();

    }
}
