package se.dravavia.tesapp.tesrest.actionhandler;

import android.util.Pair;

import d.b.Maybe;
import d.b.Observable;
import d.b.ObservableSource;
import d.b.t.Disposable;
import d.b.w.c.e_2;
import d.b.w.e.d.ObservableEmpty;
import d.b.w.e.d.f_2;
import d.b.w.e.d.v;
import d.b.w.e.d.w;
import d.b.w.e.d.x;
import d.b.y.Schedulers;
import d.b.z.AsyncSubject;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import k.s.a.HttpException;

import m.a.a_2;

import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.rxjavautils.SkipErrorOperatorUtil;
import se.dravavia.tesapp.tesrest.tes.TesService;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.HasService;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.LoggedIn;

public abstract class BaseAction<T> {
    /**
     * Serves as the per-attempt backoff step and as the default timeout, both in seconds.
     */
    public static final long RETRY_BACKOFF = 10L;

    public String mDepartmentGuid;
    /**
     * Random per instance; PersistableAction.setId can replace it.
     */
    public String mId = UUID.randomUUID().toString();
    public Disposable mSubscription;
    /**
     * Results reach callers only through this subject; an AsyncSubject hands over just the last
     * value, after completion.
     */
    public AsyncSubject<T> mAsyncSubject = AsyncSubject.create();

    private Observable<T> runActionWithRetryOnServer(
            String token, TesService tesService) {

        return createObservable(token, tesService)
                .m(getActionTimeoutInSeconds(), TimeUnit.SECONDS)
                .retryWhen(v -> v
                        .q(Observable.range(1, getMaxRetries() + 1), Pair::new)
                        .f(pair -> {
                            // Attempts are numbered 1 to getMaxRetries()+1. An unhandled error
                            // before the last number is retried after number × 10 s; handled HTTP
                            // errors and the final failure are passed on. Example: with one retry,
                            // a second try after 10 s, then its error ends the action.
                            if (!isHandledError(pair.first) && pair.second <= getMaxRetries()) {
                                return Observable.n(pair.second * RETRY_BACKOFF, TimeUnit.SECONDS);
                            } else {
                                return Observable.error(pair.first);
                            }
                        })
                );
    }

    private boolean isConnectedAndLoggedIn(ConnectionState state) {
        return state instanceof HasService
                && state instanceof LoggedIn
                && state.getConnectionToRemoteState() == Connection.ConnectionToRemoteState.CONNECTED;
    }

    private boolean isHandledError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException exception = ((HttpException)throwable);
            int code = exception.code();

            // These codes are final answers and never retried. 403 and 404 are not listed in
            // ActionExecutor, so they end as failed rather than finished.
            return code == 400 || code == 401 || code == 403
                    || code == 404 || code == 409 || code == 410;
        }

        return false;
    }

    public abstract Observable<T> createObservable(String token, TesService tesService);

    public ObservableSource<T> createObservableForState(ConnectionState state) throws Exception {
        // Any state short of connected and logged in fails at once, without calling the server.
        if (isConnectedAndLoggedIn(state)) {
            return new w<>(runActionWithRetryOnServer(((LoggedIn)state).getToken(),
                    ((HasService)state).getTesService()));
        } else {
            return Observable.error(new NotConnectedOrNotLoggedInException());
        }
    }

    public Observable<T> asObservable(boolean skipError) {
        return skipError ? mAsyncSubject.compose(SkipErrorOperatorUtil.skipError()) : mAsyncSubject;
    }

    public Maybe<T> asSingle(boolean skipError) {
        return new x<>(asObservable(skipError));
    }

    public void logError(Throwable throwable) throws Exception {
        a_2.d.b("Got error: %s when running: %s", throwable, this);
    }

    public long getActionTimeoutInSeconds() {
        return RETRY_BACKOFF;
    }

    @SuppressWarnings("unchecked")
    public Maybe<T> execute(ServerHandler serverHandler) {

        if (mSubscription != null) {
            mSubscription.dispose();
        }

        Observable<ConnectionState> connectionState =
                Observable.just(serverHandler.getConnection().getConnectionState());

        // The state is known up front, so it is mapped without subscribing to it
        ConnectionState state = ((e_2<ConnectionState>) connectionState).call();
        // A null connection state yields no work rather than an error.
        Observable<T> actionCreation = state == null
                ? (Observable<T>) ObservableEmpty.INSTANCE
                : new v<>(state, this::createObservableForState);

        actionCreation = actionCreation
                .doOnError(this::logError)
                .l(Schedulers.b_4);

        if (isMultiConnectionAction()) {
            actionCreation.b(mAsyncSubject);
        } else {
            new f_2<>(actionCreation, 0L, null, false).b(mAsyncSubject);
        }

        // Callers get the subject, not the pipeline, so asObservable() and this Maybe see the same
        // outcome.
        return new x<>(mAsyncSubject);
    }

    public String getDepartmentGuid() {
        return mDepartmentGuid;
    }

    public String getId() {
        return mId;
    }

    public int getMaxRetries() {
        // No retries by default; subclasses raise this.
        return 0;
    }

    public boolean isMultiConnectionAction()  {
        return false;
    }

    public void setDepartmentGuid(String departmentGuid) {
        this.mDepartmentGuid = departmentGuid;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    public static class NotConnectedOrNotLoggedInException extends RuntimeException {
    }
}
