package se.dravavia.tesapp.tesrest.actionhandler;

import android.util.Pair;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.functions.BiFunction;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import se.dravavia.tesapp.tesrest.Preconditions;
import se.dravavia.tesapp.tesrest.persistence.ActionPersister;

/**
 * A queue of {@link BaseAction}'s backed by a Flowable, persisting {@link PersistableAction}'s.
 */
public class ActionQueue {
    public final ActionPersister mActionPersister;
    /**
     * Set once asFlowable() is subscribed. add() needs it set, and restoreFailed() does nothing
     * while it is null.
     */
    public FlowableEmitter<? super BaseAction> mFlowableEmitter;

    public ActionQueue(final ActionPersister actionPersister) {
        Preconditions.notNull(actionPersister, "actionPersister");

        mActionPersister = actionPersister;
    }

    public static void logRestoreFailure(Throwable throwable) throws Exception {
        Timber.e("Failed to restore failed actions");
    }

    public synchronized void add(BaseAction action) {
        Timber.v("Added action: " + action);

        if (action instanceof PersistableAction) {
            Timber.v("Persisting action: " + action);
            // Stored before emitting, so a persistable action is kept even if its execution never
            // finishes.
            mActionPersister.addAction((PersistableAction) action);
        }

        mFlowableEmitter.onNext(action);
    }

    /**
     * @return A Flowable that emits the {@link BaseAction}'s persisted in the {@link ActionPersister}
     * and every added one.
     */
    public Flowable<BaseAction> asFlowable() {
        return Flowable.create(emitter -> {
            // Only one subscriber may attach; a second subscription fails here.
            Preconditions.isNull(mFlowableEmitter, "Already started, Subscriber");
            // Serialized, as add() and the timer thread of restoreFailed() both emit.
            mFlowableEmitter = emitter.serialize();

            // Actions persisted earlier go into the same emitter as newly added ones.
            Flowable.fromIterable(mActionPersister.getPersistedActions())
                    .doOnNext(mFlowableEmitter::onNext).subscribe();
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Use to mark {@link BaseAction}'s that failed executing.
     *
     * @param action The action to be persisted as failed.
     */
    public synchronized void failed(BaseAction action) {
        // Non-persistable actions are never stored, so failing or finishing them changes nothing.
        if (action instanceof PersistableAction) {
            mActionPersister.failedAction(action.getId());
        }
    }

    public synchronized void finished(BaseAction action) {
        if (action instanceof PersistableAction) {
            mActionPersister.removeAction(action.getId());
        }
    }

    /**
     * Restores failed {@link BaseAction}'s so they can be executed again.
     */
    public synchronized void restoreFailed() {
        if (mFlowableEmitter == null) {
            return;
        }

        // Each action waits for its tick, so the first is re-emitted after 5 seconds and each
        // further one 1 second later, e.g. three actions at 5, 6 and 7 s.
        Flowable.fromIterable(mActionPersister.restoreFailedActions())
                // Pairs each restored action with a tick from the interval
                .zipWith(Flowable.interval(5, 1, TimeUnit.SECONDS),
                        (BiFunction<PersistableAction, Long, Pair<PersistableAction, Long>>) Pair::new)
                .doOnNext(pair -> mFlowableEmitter.onNext(pair.first))
                .doOnError(ActionQueue::logRestoreFailure)
                .subscribe();
    }
}
