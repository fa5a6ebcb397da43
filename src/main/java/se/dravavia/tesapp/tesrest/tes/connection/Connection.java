/*
 * Keeps one remote session: it builds the login request chain, stores the returned token in the
 * current ConnectionState, and tracks whether the device has a network. The constructors call
 * init, which builds a Retrofit instance used to parse error bodies, reads the active network
 * once, and registers a broadcast receiver that keeps the state and mConnectionStateSubject up to
 * date. login defers to doLogin, which runs the service call through toLoginResult, retries it via
 * isHandledError, and ends in onLoginSuccess. cleanup unregisters the receiver and should follow
 * any Connection that was constructed.
 */
package se.dravavia.tesapp.tesrest.tes.connection;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

import se.dravavia.tesapp.tesrest.NetworkReceiver;
import se.dravavia.tesapp.tesrest.Preconditions;
import se.dravavia.tesapp.tesrest.error.ApiError;
import se.dravavia.tesapp.tesrest.error.ErrorResponse;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginError;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginSentData;
import se.dravavia.tesapp.tesrest.tes.TesService;
import se.dravavia.tesapp.tesrest.tes.TesServiceHandler;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionConfiguration;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionWithServiceState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.HasService;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.LoggedIn;

import timber.log.Timber;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_CONFLICT;
import static java.net.HttpURLConnection.HTTP_FORBIDDEN;
import static java.net.HttpURLConnection.HTTP_GONE;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;

/**
 * Handles login and logout as well as making sure the application knows whether
 * it has a connection to remote or not.
 */
public class Connection {
    public final static int MAX_LOGIN_RETRY_COUNT = 3;
    /**
     * Seconds each single login attempt may take before timeout fails it with an error that counts
     * as unhandled and is therefore retried.
     */
    public final static long MAX_LOGIN_TIME = 10L;
    /**
     * Seconds to wait before each retry of an unhandled login error.
     */
    public static final long LOGIN_RETRY_TIME_SECONDS = 5L;
    /**
     * provide subscription updates to clients on connection state.
     */
    public final BehaviorSubject<Boolean> mConnectionStateSubject;
    /**
     * Used only by init to read the network state at construction time; later changes come through
     * mNetworkReceiver.
     */
    public final ConnectivityManager mConnectivityManager;
    /**
     * android context that can be used to fetch system services.
     */
    public final Context mContext;
    /**
     * Built in init and used only by getErrorResponse to turn an error body into an ErrorResponse.
     */
    public Retrofit mErrorResponseRetrofit;
    /**
     * keeps track of the current state for the connection.
     */
    public ConnectionState mConnectionState;
    /**
     * Registered in setupReceiver and set to null by cleanup.
     */
    public NetworkReceiver mNetworkReceiver;

    /**
     * Starts UNCONNECTED with a fresh service built from the configuration; init then replaces
     * that with the real network state.
     */
    public Connection(ConnectionConfiguration configuration, Context context)
            throws BaseUrlInvalidException {
        // Created before the argument checks, so new subscribers always receive true first until a
        // broadcast pushes a different value.
        mConnectionStateSubject = BehaviorSubject.createDefault(Boolean.TRUE);
        Preconditions.notNull(configuration, "configuration");
        Preconditions.notNull(context, "context");

        this.mContext = context;
        this.mConnectionState =
                new ConnectionWithServiceState(
                        ConnectionToRemoteState.UNCONNECTED, configuration);
        this.mConnectivityManager =
                (ConnectivityManager) mContext.
                        getSystemService(Context.CONNECTIVITY_SERVICE);
        init();
    }

    /**
     * Uses the given state as is; init reads its configuration, so the state must carry one.
     */
    public Connection(ConnectionState state, Context context)
            throws BaseUrlInvalidException {
        mConnectionStateSubject = BehaviorSubject.createDefault(Boolean.TRUE);
        Preconditions.notNull(state, "state");
        Preconditions.notNull(context, "context");

        this.mContext = context;
        this.mConnectionState = state;
        this.mConnectivityManager =
                (ConnectivityManager) mContext.
                        getSystemService(Context.CONNECTIVITY_SERVICE);
        init();
    }

    private String createTokenWithPrefix(
            String actionDataResponseToken) {
        return TesService.AUTHORIZATION_PREFIX + actionDataResponseToken;
    }

    /**
     * Runs once per subscription through login's defer, and the lock covers only building the
     * chain. The current state must implement HasService.
     */
    private synchronized Observable<LoginReceivedData> doLogin(
            LoginSentData loginData) throws Exception {
        Preconditions.checkNotNull(loginData, "loginData");
        Observable<LoginReceivedData> loginObservable =
                ((HasService) getConnectionState())
                        .getTesService()
                        .login(loginData)
                        .subscribeOn(Schedulers.io())
                        .timeout(MAX_LOGIN_TIME, TimeUnit.SECONDS)
                        .flatMap(this::toLoginResult);
        // Retries unhandled errors after a delay, at most MAX_LOGIN_RETRY_COUNT times; the error
        // after the last retry ends the login.
        Function<Observable<Throwable>, ObservableSource<?>> handler =
                error -> error.zipWith(Observable.range(1, MAX_LOGIN_RETRY_COUNT + 1),
                                 (e1, e2) -> new Pair(e1, e2))
                        .flatMap(pair -> {
                            final int retries = (int) pair.second;
                            final Throwable throwable =
                                    (Throwable) pair.first;
                            if (!isHandledError(throwable) &&
                                        retries <= MAX_LOGIN_RETRY_COUNT) {
                                return Observable
                                               .timer(LOGIN_RETRY_TIME_SECONDS,
                                                          TimeUnit.SECONDS);
                            } else {
                                // Just forward this error.
                                return Observable
                                               .error(throwable);
                            }
                        });
        // The retry chain sits between the service call and onLoginSuccess, so a token is stored
        // only for a response that got through. With MAX_LOGIN_RETRY_COUNT 3, the range gives 1 to
        // 4: unhandled errors 1 to 3 each wait 5 seconds and resubscribe, and error 4 is
        // forwarded. That allows up to four attempts of at most 10 seconds each.
        return loginObservable.retryWhen(handler)
                .doOnNext(this::onLoginSuccess);
    }

    private ConnectionToRemoteState
    getConnectionToRemoteStateOnActiveNetwork() {
        // No active network gives null, which counts as UNCONNECTED.
        NetworkInfo networkInfo =
                mConnectivityManager.getActiveNetworkInfo();
        if (networkInfo != null &&
                    networkInfo.isConnectedOrConnecting()) {
            return ConnectionToRemoteState.CONNECTED;
        } else {
            return ConnectionToRemoteState.UNCONNECTED;
        }
    }

    private ErrorResponse getErrorResponse(Response<?> response)
            throws IOException {
        // Returns null when there is no response or it has no error body.
        if (response == null || response.errorBody() == null) {
            return null;
        }

        return mErrorResponseRetrofit
                .<ErrorResponse>responseBodyConverter(ErrorResponse.class, new
                        Annotation[0])
                .convert(response.errorBody());
    }

    /**
     * The Retrofit instance must exist before any error response is parsed. The receiver is
     * registered last, so broadcasts only change a state that has already been set.
     */
    private void init() throws BaseUrlInvalidException {
        ConnectionConfiguration c = mConnectionState.getConfiguration();

        try {
            // Retrofit rejects a malformed base URL with IllegalArgumentException, which surfaces
            // here as BaseUrlInvalidException.
            mErrorResponseRetrofit = TesServiceHandler.getRetrofit(
                    c.getUrl(),
                    false, c.getUserAgent(),
                    c.isForceDm80Only());
        } catch (IllegalArgumentException e) {
            // Occurs when we pass an invalid URL.
            throw new BaseUrlInvalidException();
        }

        ConnectionToRemoteState state =
                getConnectionToRemoteStateOnActiveNetwork();
        getConnectionState().setConnectionToRemoteState(state);

        setupReceiver();
    }

    /**
     * Returns true only for an ApiError with status 400, 401, 403, 404, 409 or 410. These client
     * errors are passed straight to the subscriber. Any other error is retried, for example a 500
     * ApiError, an IOException or a timeout.
     */
    private boolean isHandledError(Throwable errorObject) {
        if (errorObject instanceof ApiError) {
            int statusCode = ((ApiError) errorObject).statusCode;
            if (statusCode == HTTP_BAD_REQUEST ||
                        statusCode == HTTP_UNAUTHORIZED ||
                        statusCode == HTTP_FORBIDDEN ||
                        statusCode == HTTP_NOT_FOUND ||
                        statusCode == HTTP_CONFLICT ||
                        statusCode == HTTP_GONE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calling this again would register a second receiver and lose the reference to the first, so
     * only init calls it.
     */
    private synchronized void setupReceiver() {
        // Runs on every CONNECTIVITY_ACTION broadcast, and each branch pushes its value to the
        // subject.
        mNetworkReceiver = new NetworkReceiver(isConnected -> {
            if (isConnected) {
                mConnectionStateSubject.onNext(true);

                getConnectionState()
                        .setConnectionToRemoteState(ConnectionToRemoteState.CONNECTED);
            } else {
                mConnectionStateSubject.onNext(false);

                getConnectionState()
                        .setConnectionToRemoteState(ConnectionToRemoteState.UNCONNECTED);
            }
        });
        IntentFilter intentFilter =
                new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mNetworkReceiver, intentFilter);
    }

    /**
     * A successful response is emitted as its body. Otherwise the ApiError carries details parsed
     * as LoginError, which lets isHandledError check its status code. An IOException while reading
     * the error body is emitted as the error instead.
     */
    public ObservableSource<LoginReceivedData> toLoginResult(
            Response<LoginReceivedData> response) throws Exception {
        if (response.isSuccessful()) {
            return Observable.just(response.body());
        } else {
            try {
                return Observable.error(
                        getApiError(response, LoginError.class));
            } catch (IOException e) {
                return Observable.error(e);
            }
        }
    }

    /**
     * Updates the state when we have a successful login.
     */
    public void onLoginSuccess(LoginReceivedData data) throws Exception {
        synchronized (this) {
            if (LoginReceivedData.STATUS_OK.equals(data.status)) {
                Timber.v("Login success");
                String authorizationDataResponse =
                        createTokenWithPrefix(data.authorization);
                // Store the token of the successful login.
                ((ConnectionWithServiceState)
                 mConnectionState)
                        .setToken(authorizationDataResponse);
            }
        }
    }

    /**
     * The IllegalArgumentException comes from the Context when the receiver is not registered,
     * such as on a second call.
     */
    public synchronized void cleanup() {
        try {
            mContext.unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver probably not registered.
        }
        mNetworkReceiver = null;
    }

    /**
     * Parses the error body through mErrorResponseRetrofit and then converts the details JSON into
     * the given type with the shared Gson. If details is null, error.details stays null.
     */
    public ApiError getApiError(Response<?> response, Type type)
            throws IOException {
        final ErrorResponse errorResponse = getErrorResponse(response);
        ApiError error = new ApiError(
                errorResponse);

        Gson gson = TesServiceHandler.getGson();
        error.details = errorResponse.details == null ? null :
                gson.fromJson(errorResponse.details, type);
        return error;
    }

    /**
     * Synchronized so readers see the state that the login code set under the same lock.
     */
    public synchronized ConnectionState getConnectionState() {
        return mConnectionState;
    }

    public BehaviorSubject<Boolean> getConnectionStateSubject() {
        return mConnectionStateSubject;
    }

    /**
     * Login to remote.
     * <p>
     * If a non-successful response is received the returned error object will
     * be of type {@link ApiError}.
     */
    public Observable<LoginReceivedData> login(
            final LoginSentData loginData) {
        // defer postpones doLogin, and its state lookup, until subscription. Each subscriber
        // therefore gets its own request built from the state current at that time.
        return Observable.defer(() -> doLogin(loginData));
    }

    /**
     * Logout from remote.
     */
    public Observable<ResponseBody>
    logout() {
        // Checked outside the returned Observable, so an unsuitable state throws at call time
        // instead of arriving as an error event.
        ConnectionState connectionState = getConnectionState();
        if (!(connectionState instanceof HasService)) {
            throw new IllegalStateException(
                    "Not in a state ready to logout");
        }
        String token = ((LoggedIn) connectionState).getToken();
        // The header repeats the prefix used when the token was stored. On each response the state
        // is cleared, so getConnectionState returns null after a logout.
        return
                ((HasService) connectionState)
                        .getTesService()
                        .logout(TesService.AUTHORIZATION_PREFIX + token)
                        .doOnNext(responseBody -> mConnectionState = null);
    }

    /**
     * Indicates the current connection state.
     */
    public enum ConnectionToRemoteState {
        /**
         * Not connected to the remote.
         */
        UNCONNECTED,
        /**
         * Connected to the remote.
         */
        CONNECTED,
    }

    /**
     * Throw when supplied base url is invalid.
     */
    public static class BaseUrlInvalidException extends RuntimeException {
    }
}
