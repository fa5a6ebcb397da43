/*
 * Wraps a single RealmFactory in a read-only property.
 */
package app.evtero.realm

import app.realm.RealmFactory

class RealmFactoryHolder(val realmFactory: RealmFactory)
