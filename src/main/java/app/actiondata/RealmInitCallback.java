/*
 * Bridges shared-realm initialization to a Realm.Callback: onInit wraps the shared realm in a new
 * Realm and passes it to onRealmReady.
 */
package app.actiondata;

import io.realm.internal.SharedRealm;

public class RealmInitCallback implements SharedRealm.InitializationCallback {
    public final BaseRealm realm;
    public final Realm.Callback callback;
    public RealmInitCallback(BaseRealm realm, Realm.Callback callback) {
        this.realm = realm;
        this.callback = callback;
    }

    @Override
    public void onInit(SharedRealm sharedRealm) {
        callback.onRealmReady(new Realm(sharedRealm));
    }
}
