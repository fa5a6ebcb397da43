/*
 * Keeps the RealmSchema given to its constructor in a final field and implements
 * Session.SessionListener without adding methods.
 */
package app.actiondata;

import app.actiondata.internal.session.Session;

public class RealmSessionHolder implements Session.SessionListener {

    public final RealmSchema session;

    public RealmSessionHolder(RealmSchema session) {
        this.session =
        session ;
    }
}
