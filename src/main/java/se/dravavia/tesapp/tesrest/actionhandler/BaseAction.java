/*
 * Base for server requests run through the queue. execute reads the connection state once; if it
 * is connected and logged in, the subclass's createObservable runs with the token and service,
 * under a timeout and retry policy, on the io scheduler. Results go into an AsyncSubject, which
 * hands only the last value and terminal event to subscribers of execute's Maybe or asObservable
 * and asMaybe, even ones that subscribe after the run ends. Subclasses tune behaviour through
 * getMaxRetries, getActionTimeoutInSeconds and isMultiConnectionAction.
 */
package se.dravavia.tesapp.tesrest.actionhandler;

import android.util.Pair;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.AsyncSubject;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.HttpException;

import timber.log.Timber;

import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.rxjavautils.SkipErrorOperatorUtil;
import se.dravavia.tesapp.tesrest.tes.TesService;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.HasService;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.LoggedIn;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_CONFLICT;
import static java.net.HttpURLConnection.HTTP_FORBIDDEN;
import static java.net.HttpURLConnection.HTTP_GONE;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;

public abstract class BaseAction<T> {
    /**
     * Seconds per retry step, and also the default timeout.
     */
    public static final long RETRY_BACKOFF = 10L;

    public String mDepartmentGuid;
    /**
     * Random by default; PersistableAction replaces it with setId.
     */
    public String mId = UUID.randomUUID().toString();
    /**
     * Current run, disposed when execute is called again.
     */
    public Disposable mSubscription;
    public AsyncSubject<T> mAsyncSubject = AsyncSubject.create();

    private Observable<T> runActionWithRetryOnServer(
            String token, TesService tesService) {

        // Timeout sits before retryWhen, so each attempt gets its own limit and a TimeoutException
        // counts as retryable.
        return createObservable(token, tesService)
                .timeout(getActionTimeoutInSeconds(), TimeUnit.SECONDS)
                .retryWhen(v -> v
                        .zipWith(Observable.range(1, getMaxRetries() + 1), Pair::new)
                        .flatMap(pair -> {
                            // Each error is paired with attempt n from 1 to max+1. With
                            // getMaxRetries() = 1, a first 500 waits 1 × 10 s and resubscribes,
                            // and a second error (n = 2) is passed on. With the default 0, the
                            // first error has n = 1 > 0 and fails at once. Handled codes always
                            // fail at once.
                            if (!isHandledError(pair.first) && pair.second <= getMaxRetries()) {
                                return Observable.timer(pair.second * RETRY_BACKOFF, TimeUnit.SECONDS);
                            } else {
                                return Observable.error(pair.first);
                            }
                        })
                );
    }

    private boolean isConnectedAndLoggedIn(ConnectionState state) {
        // Both interfaces are required because createObservableForState casts the state to each.
        return state instanceof HasService
                && state instanceof LoggedIn
                && state.getConnectionToRemoteState() == Connection.ConnectionToRemoteState.CONNECTED;
    }

    private boolean isHandledError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            int code = ((HttpException) throwable).code();

            // These client-side codes are not retried; other codes, timeouts and IO errors are.
            return code == HTTP_BAD_REQUEST || code == HTTP_UNAUTHORIZED || code == HTTP_FORBIDDEN
                    || code == HTTP_NOT_FOUND || code == HTTP_CONFLICT || code == HTTP_GONE;
        }

        return false;
    }

    public abstract Observable<T> createObservable(String token, TesService tesService);

    public ObservableSource<T> createObservableForState(ConnectionState state) throws Exception {
        if (isConnectedAndLoggedIn(state)) {
            return runActionWithRetryOnServer(((LoggedIn)state).getToken(),
                    ((HasService)state).getTesService()).serialize();
        } else {
            // Fails without contacting the server.
            return Observable.error(new NotConnectedOrNotLoggedInException());
        }
    }

    public Observable<T> asObservable(boolean skipError) {
        return skipError ? mAsyncSubject.compose(SkipErrorOperatorUtil.skipError()) : mAsyncSubject;
    }

    public Maybe<T> asMaybe(boolean skipError) {
        // The subject emits at most one value, so singleElement does not see a second item.
        return asObservable(skipError).singleElement();
    }

    public void logError(Throwable throwable) throws Exception {
        Timber.e("Got error: %s when running: %s", throwable, this);
    }

    public long getActionTimeoutInSeconds() {
        return RETRY_BACKOFF;
    }

    @SuppressWarnings("unchecked")
    public Maybe<T> execute(ServerHandler serverHandler) {

        // Stops the previous run from pushing more into the shared subject.
        if (mSubscription != null) {
            mSubscription.dispose();
        }

        // A snapshot: state changes after this call do not affect this run.
        Observable<ConnectionState> connectionState =
                Observable.just(serverHandler.getConnection().getConnectionState());

        // The state is known up front, so it is mapped without subscribing to it
        Observable<T> actionCreation = connectionState.flatMap(this::createObservableForState);

        // doOnError sits after the retries, so it logs only the final error.
        actionCreation = actionCreation
                .doOnError(this::logError)
                .subscribeOn(Schedulers.io());

        // Kept, so a later execute disposes this run before it starts another.
        if (isMultiConnectionAction()) {
            mSubscription = actionCreation.subscribe(mAsyncSubject::onNext, mAsyncSubject::onError, mAsyncSubject::onComplete);
        } else {
            // Takes the first value and completes, so the subject emits that value. In the
            // multi-connection branch every value is forwarded, but the subject keeps only the
            // last.
            mSubscription = actionCreation.firstElement().toObservable()
                    .subscribe(mAsyncSubject::onNext, mAsyncSubject::onError, mAsyncSubject::onComplete);
        }

        // Succeeds with the last value, errors, or completes empty if the run ended without a
        // value.
        return mAsyncSubject.singleElement();
    }

    public String getDepartmentGuid() {
        return mDepartmentGuid;
    }

    public String getId() {
        return mId;
    }

    public int getMaxRetries() {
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
        // Used in log messages, so every instance of a subclass logs the same name.
        return getClass().getSimpleName();
    }

    public static class NotConnectedOrNotLoggedInException extends RuntimeException {
    }
}
