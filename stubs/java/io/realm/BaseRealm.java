// Stand-in for io.realm.BaseRealm (Realm Java 4.x): what Realm and DynamicRealm share, over the in-memory store of
// their configuration.
package io.realm;

import android.content.Context;

import java.io.Closeable;

public abstract class BaseRealm implements Closeable {
    static volatile Context applicationContext;

    final RealmConfiguration configuration;
    final RealmCache cache;
    boolean closed;

    BaseRealm(RealmConfiguration configuration, RealmCache cache) {
        this.configuration = configuration;
        this.cache = cache;
    }

    /**
     * Only closing is checked; Realm also throws IllegalStateException when an instance is used
     * from another thread.
     */
    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkIfInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    public boolean isInTransaction() {
        return !closed && cache.writeLock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        checkIfValid();
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + cache.path);
        }
        cache.beginTransaction();
    }

    public void commitTransaction() {
        checkIfValid();
        checkIfInTransaction();
        cache.commitTransaction();
    }

    public void cancelTransaction() {
        checkIfValid();
        checkIfInTransaction();
        cache.cancelTransaction();
    }

    public void deleteAll() {
        checkIfValid();
        checkIfInTransaction();
        cache.deleteAll();
    }

    /** Realm-level listeners are never added to this stand-in, so there is none to remove. */
    public void removeAllChangeListeners() {
        checkIfValid();
    }

    public boolean isClosed() {
        return closed;
    }

    /** An open write transaction of this thread is cancelled, as Realm does when its last instance closes. */
    @Override
    public void close() {
        if (!closed && isInTransaction()) {
            cache.cancelTransaction();
        }
        closed = true;
    }
}
