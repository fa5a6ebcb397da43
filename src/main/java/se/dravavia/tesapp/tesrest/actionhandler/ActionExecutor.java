/*
 * Runs queued actions as the queue emits them and turns each outcome into a queue update.
 * Subscribing to asFlowable starts the pipeline: the queue's flowable feeds executeAction on the
 * computation scheduler, and executeAction subscribes an ExecutionSubscriber to the action's
 * Maybe. On success the action is marked finished and a connection success is reported. Errors go
 * through actionExecutionError, which marks some HTTP status codes as finished, raises
 * SessionExpired on the outward flowable for 401, and otherwise marks the action failed. This code
 * never emits items on the outward flowable; it ends with onComplete from stop() or with that
 * error.
 */
package se.dravavia.tesapp.tesrest.actionhandler;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.adapter.rxjava2.HttpException;

import timber.log.Timber;

import se.dravavia.tesapp.tesrest.AlarmConnectionMonitor;
import se.dravavia.tesapp.tesrest.Preconditions;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.persistence.ActionPersister;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_CONFLICT;
import static java.net.HttpURLConnection.HTTP_GONE;
import static java.net.HttpURLConnection.HTTP_NOT_IMPLEMENTED;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;

/**
 * Executes every {@link BaseAction} from an {@link ActionQueue} against a {@link ServerHandler}.
 */
public class ActionExecutor {
    public final ActionQueue mActionQueue;
    public final ServerHandler mServerHandler;
    public final AlarmConnectionMonitor mAlarmConnectionMonitor;
    /**
     * Subscription to the queue's flowable; set when asFlowable is subscribed, then disposed and
     * cleared by stop().
     */
    public Disposable mExecutorSubscription;
    /**
     * Non-null from the subscription in asFlowable until stop(). A second subscription is rejected
     * while it is set, and 401 handling only signals while it is set.
     */
    public FlowableEmitter<Object> mFlowableEmitter;

    public ActionExecutor(final ServerHandler serverHandler,
            final ActionPersister actionPersister,
            final AlarmConnectionMonitor alarmConnectionMonitor) {
        Preconditions.notNull(serverHandler, "serverHandler");
        Preconditions.notNull(actionPersister, "actionPersister");
        Preconditions.notNull(alarmConnectionMonitor, "alarmConnectionMonitor");

        // The queue is created here over the given persister rather than passed in.
        mActionQueue = new ActionQueue(actionPersister);
        mServerHandler = serverHandler;
        mAlarmConnectionMonitor = alarmConnectionMonitor;
    }

    /**
     * Adds an action to the queue.
     */
    public void add(final BaseAction action) {
        mActionQueue.add(action);
    }

    /**
     * The Flowable can only be subscribed to once until {@link #stop()} is called.
     */
    public Flowable asFlowable() {
        // Runs on each subscription. The precondition rejects a second subscriber, then persisted
        // and newly added actions reach executeAction on a computation thread, buffered if
        // executeAction falls behind.
        return Flowable.create(emitter -> {
            Preconditions.isNull(mFlowableEmitter, "Already started, Subscriber");
            mFlowableEmitter = emitter;
            mExecutorSubscription = mActionQueue
                    .asFlowable()
                    .subscribeOn(Schedulers.computation())
                    .onBackpressureBuffer()
                    .observeOn(Schedulers.computation())
                    .subscribe(this::executeAction);
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Restores failed {@link BaseAction}'s making them runnable again.
     */
    public void restoreFailed() {
        mActionQueue.restoreFailed();
    }

    /**
     * Ends the subscription to the {@link ActionQueue} and disposes this ActionExecutor.
     */
    public synchronized void stop() {
        Preconditions.notNull(mFlowableEmitter, "Already stopped; Subscriber");
        Timber.d("Stopping ActionExecutor!");

        // The queue subscription is disposed first, so no new action starts after the outward
        // flowable completes; a second stop() fails the precondition.
        mExecutorSubscription.dispose();
        mExecutorSubscription = null;
        mFlowableEmitter.onComplete();
        mFlowableEmitter = null;
    }

    /**
     * Only called on throwables already filtered to HttpException; any other type would fail the
     * cast.
     */
    public static Integer getHttpStatusCode(Throwable throwable) throws Exception {
        return ((HttpException)throwable).code();
    }

    /**
     * Synchronized, so errors from concurrent actions update the queue one at a time. Example:
     * HttpException 409 is handled and the action finished; 500 falls through to failed. A
     * composite holding 404 and 404 gives [404], which is not a handled code, so it is failed; 400
     * plus 410 gives two codes and is failed.
     */
    private synchronized void actionExecutionError(final BaseAction action, Throwable error) {
        Timber.e("Failed executing action: %s, Reason: %s", action, error);

        if (error instanceof HttpException) {
            int code = ((HttpException)error).code();
            Timber.e("Got HttpException with code: %s", code);

            if (handleHttpException(action, code)) {
                return;
            }
        } else if (error instanceof CompositeException) {
            CompositeException compositeException = (CompositeException)error;

            // The distinct status codes of all HttpExceptions in the composite
            List<Integer> result = Observable.fromIterable(compositeException.getExceptions())
                    .filter(throwable -> throwable instanceof HttpException)
                    .map(ActionExecutor::getHttpStatusCode)
                    .distinct()
                    .toList()
                    .blockingGet();

            // Only acts when every HttpException in the composite has the same code; a composite
            // with no HttpException gives an empty list.
            if (result.size() == 1) {
                Timber.e("All HttpExceptions have code: %s when executing: %s",
                        result.get(0), action);

                if (handleHttpException(action, result.get(0))) {
                    return;
                }
            }
        }

        // Reached for non-HTTP errors and unhandled codes, including 401, so a 401 action is both
        // reported as SessionExpired and kept as failed for restoreFailed.
        mActionQueue.failed(action);
    }

    /**
     * @param action The action to execute.
     */
    private <T> void executeAction(final BaseAction<T> action) {
        try {
            action.execute(mServerHandler).subscribe(new ExecutionSubscriber<>(action));
            Timber.v("Started execution of action: " + action);
        } catch (Exception e) {
            actionExecutionError(action, e);
        }
    }

    /**
     * Returns true when the action is treated as done. 400, 409, 410 and 501 remove it from the
     * queue and count as a connection success.
     */
    private boolean handleHttpException(final BaseAction action, int statusCode) {
        switch (statusCode) {
        case HTTP_BAD_REQUEST:
        case HTTP_CONFLICT:
        case HTTP_GONE:
        case HTTP_NOT_IMPLEMENTED:
            // Treated as done: the action is removed from the queue.
            mActionQueue.finished(action);
            mAlarmConnectionMonitor.connectionSuccess();

            return true;
        case HTTP_UNAUTHORIZED:
            if (mFlowableEmitter != null) {
                SessionExpired event = new SessionExpired();

                // tryOnError returns false when the downstream is already disposed or terminated,
                // so the error goes to the global RxJava handler instead of being dropped.
                if (!mFlowableEmitter.tryOnError(event)) {
                    // The emitter could not take the error.
                    RxJavaPlugins.onError(event);
                }
            }

            break;
        }

        return false;
    }

    /**
     * Ties one action's Maybe to that action. The Disposable is ignored, and an empty completion
     * changes nothing in the queue.
     */
    public class ExecutionSubscriber<T> implements MaybeObserver<T> {
        public BaseAction<T> mAction;

        private ExecutionSubscriber(BaseAction<T> action) {
            mAction = action;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onSuccess(T response) {
            Timber.v("Success executing action: " + mAction);
            mActionQueue.finished(mAction);

            mAlarmConnectionMonitor.connectionSuccess();
        }

        @Override
        public void onError(Throwable e) {
            actionExecutionError(mAction, e);
        }

        @Override
        public void onComplete() {
        }
    }
}
