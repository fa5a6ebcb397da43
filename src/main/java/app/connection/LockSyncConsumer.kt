/*
 * Stores a server response of locks and remotes in one Realm transaction, and rebuilds the given
 * department's lock and time-window lists from it. Each remote becomes an Alarm record, and each
 * lock becomes a Permission with an optional TimeWindow that points back to it. The department's
 * lists are cleared first, so afterwards they hold only what this response carried.
 */
package app.connection

import app.access.model.AccessRecord
import app.access.model.Alarm
import app.access.model.Permission
import app.access.model.TimeWindow
import app.actiondata.DepartmentInterface
import io.reactivex.functions.Consumer
import io.realm.RealmList
import se.dravavia.tesapp.tesrest.model.actiondata.department.LockInfoReceivedData
import se.dravavia.tesapp.tesrest.model.generaldata.RemoteDto

class LockSyncConsumer constructor(private val context: SyncDependencies, val department: DepartmentInterface) :
        Consumer<Pair<LockInfoReceivedData, List<RemoteDto>?>> {

    /**
     * The first element of the pair holds the locks and the second the remotes; a null remotes
     * list simply skips the alarm step.
     */
    override fun accept(t: Pair<LockInfoReceivedData, List<RemoteDto>?>) {
        val dataSaver = context.mDataSaver
        val locks = t.first
        val remotes = t.second

        // A fresh Realm instance is opened for each call and is closed in the finally block below.
        val databaseInstance = dataSaver.realmFactory.createRealm()
        databaseInstance.beginTransaction()

        try {
            remotes?.forEach {
                val alarm = Alarm()
                alarm.reference = it.serialNumber
                alarm.isEnabled = it.isBlocked
                alarm.date = it.lastCheckedOut
                alarm.name = it.lastCheckedOutBy

                // copyToRealmOrUpdate replaces any stored record with the same primary key, so a
                // remote seen before is updated rather than added twice.
                databaseInstance.copyToRealmOrUpdate(alarm)
            }

            val permissions = locks.locks
            // Both lists are emptied before the loop, so a lock missing from this response drops
            // out of the department while its Permission record stays in the database.
            department.locks.clear()
            department.tbdns.clear()
            permissions?.forEach {
                val permission = Permission()
                permission.departmentId = department.id
                val personIds = RealmList<String>()
                personIds.addAll(it.personIds)
                permission.setPersonIds(personIds)
                // The address is uppercased before it is stored, so for example a1b2 is stored as
                // A1B2.
                permission.title = it.deviceAddress.uppercase()
                permission.serialNumber = it.serialNumber
                permission.deviceName = it.deviceName ?: ""
                permission.deviceType = it.deviceType
                permission.description = it.description ?: ""
                permission.location = it.location ?: ""
                permission.batteryStatus = it.battStatus.toString()
                permission.batteryLevel = it.battLevel
                permission.batteryLowLevel = it.battLowLevel

                // A lock without a tbdn gets a null time window, which clears any window held by
                // the stored record it updates.
                val tbdn = it.tbdn
                val timeWindow: TimeWindow?
                if (tbdn != null) {
                    timeWindow = TimeWindow()
                    timeWindow.owner = tbdn.tbdnk
                    timeWindow.startEpoch = tbdn.validFromSeconds
                    timeWindow.endEpoch = tbdn.validUntilSeconds
                    timeWindow.pattern = tbdn.address
                } else {
                    timeWindow = null
                }
                permission.tbdn = timeWindow

                permission.installationType = it.installationType
                permission.firmwareVersion = it.firmwareVersion ?: ""
                // The managed copy returned here, not the local Permission, is what goes into the
                // department lists and gets the back reference.
                val realmPermission = databaseInstance.copyToRealmOrUpdate(permission)

                if (!department.locks.contains(realmPermission)) {
                    department.locks.add(realmPermission)
                }

                // Add reference to permission from with tbdn
                realmPermission?.tbdn?.let { timeWindowReference -> timeWindowReference.lock = realmPermission }

                // Add tbdn to list of time windows
                val timeWindowList = department.tbdns
                // The contains check keeps a shared time window from being listed twice.
                if (realmPermission.tbdn != null && !timeWindowList.contains(realmPermission.tbdn)) {
                    department.tbdns.add(realmPermission.tbdn)
                }
            }

            databaseInstance.commitTransaction()
        } catch (e: Throwable) {
            // A failure part way leaves nothing of this response stored.
            databaseInstance.cancelTransaction()
            throw e
        } finally {
            // This runs after either the commit or the cancel, so the Realm instance is released
            // on both paths.
            databaseInstance.close()
        }
    }
}
