// Stand-in for io.realm.RealmResults (Realm Java 4.x): the live result of a RealmQuery, run again whenever its store
// has changed. Its iterator walks a snapshot. Change listeners are called after every commit on the store, on the
// looper of the thread that added them.
package io.realm;

import android.os.Looper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final RealmQuery<E> query;
    final List<Object[]> listeners = new CopyOnWriteArrayList<>();
    List<E> rows;
    long seenVersion = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    synchronized List<E> rows() {
        long version = query.cache.version;
        if (version != seenVersion) {
            rows = query.run();
            seenVersion = version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    @Override
    public RealmQuery<E> where() {
        return new RealmQuery<>(query.cache, null, this);
    }

    public boolean deleteAllFromRealm() {
        if (!query.cache.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        List<E> deleted = new ArrayList<>(rows());
        for (E row : deleted) {
            query.cache.delete(row);
        }
        return !deleted.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // A null listener is accepted here, where Realm throws IllegalArgumentException.
        listeners.add(new Object[]{listener, Looper.myLooper()});
        if (!query.cache.observed.contains(this)) {
            query.cache.observed.add(this);
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        for (Object[] entry : listeners) {
            if (entry[0] == listener) {
                listeners.remove(entry);
            }
        }
        if (listeners.isEmpty()) {
            query.cache.observed.remove(this);
        }
    }

    @SuppressWarnings("unchecked")
    void notifyListeners() {
        for (Object[] entry : listeners) {
            RealmCache.deliver((Looper) entry[1], () -> {
                if (listeners.contains(entry)) {
                    ((RealmChangeListener<RealmResults<E>>) entry[0]).onChange(this);
                }
            });
        }
    }

    /** Emits these results now and after every change, keeping only the latest when the consumer lags. */
    public Flowable<RealmResults<E>> asFlowable() {
        return Flowable.create(emitter -> {
            RealmChangeListener<RealmResults<E>> listener = results -> {
                if (!emitter.isCancelled()) {
                    emitter.onNext(results);
                }
            };
            addChangeListener(listener);
            emitter.setCancellable(() -> removeChangeListener(listener));
            emitter.onNext(this);
        }, BackpressureStrategy.LATEST);
    }
}
