/*
 * Groups the server handler, Realm factory holder and role checker needed by sync consumers.
 */
package app.connection

import app.evtero.realm.RealmFactoryHolder
import app.login.RoleChecker
import app.session.UserSessionPrefs
import se.dravavia.tesapp.tesrest.ServerHandler

/**
 * The session is taken as a constructor argument but is not kept as a property.
 */
class SyncDependencies(
    @JvmField val mActionHandler: ServerHandler,
    mSession: UserSessionPrefs,
    val mDataSaver: RealmFactoryHolder,
    @JvmField val roleChecker: RoleChecker
)
