/*
 * Plain holder of the server handler, Realm store and user session used by lock actions.
 */
package app.connection

import app.evtero.realm.RealmStore
import app.session.UserSessionPrefs
import se.dravavia.tesapp.tesrest.ServerHandler

open class LockContext
constructor(@JvmField val mServerHandler: ServerHandler, @JvmField val db: RealmStore, val mSession: UserSessionPrefs)
