/*
 * Runs the app's session with a TES server: it opens Connections, logs in, registers the phone and
 * push token, queues actions on an ActionExecutor and pings the alarm to track whether it can be
 * reached. login or restoreSession sets up the Connection; executor() must then be subscribed,
 * since queued actions fail with SessionExpired while mCurrentExecutor is null. Login results and
 * the push token flow through BehaviorSubjects, and once both exist the token is sent as an
 * action. logout() stops the executor, clears session fields and logs the current Connection out.
 */
package se.dravavia.tesapp.tesrest;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import app.events.ConnectionCheckHandler;
import app.events.ErrorHandler;
import app.events.LoginHandler;
import app.events.LoginResponseMapper;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava2.HttpException;

import se.dravavia.tesapp.tesrest.actionhandler.ActionExecutor;
import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.actionhandler.SessionExpired;
import se.dravavia.tesapp.tesrest.actionhandler.actions.PingDm80Action;
import se.dravavia.tesapp.tesrest.actionhandler.actions.PingDm80v2Action;
import se.dravavia.tesapp.tesrest.actionhandler.actions.RegisterTokenAction;
import se.dravavia.tesapp.tesrest.model.actiondata.connection.CheckConnectionReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.phone.RegisterPhoneSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.token.RegisterTokenSentData;
import se.dravavia.tesapp.tesrest.persistence.PersisterFactory;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionConfiguration;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionWithServiceState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.HasService;

import timber.log.Timber;

@ApplicationScope
public class ServerHandler {
    /**
     * Seconds that login() waits for the first login result before it fails and logs out.
     */
    public static final long LOGIN_UI_TIMEOUT = 20L;
    /**
     * Seconds that checkConnection waits for a ping reply before the Maybe errors.
     */
    public static final long PING_TIMEOUT_SECONDS = 10L;

    public final Context mContext;
    public final String mUserAgent;

    /**
     * Set from the login response or by restoreSession, and cleared by logout; startExecutor picks
     * the persister by it, so it must be set before executor() is subscribed.
     */
    public String mPersonnelId;
    /**
     * Created once and kept for the object's whole life. After two counted failures, each further
     * failure tells the listener the alarm is unreachable, and any success resets the count and
     * reports connected.
     */
    public AlarmConnectionMonitor mAlarmConnectionMonitor;

    /**
     * The session's Connection, replaced on each login or restoreSession; null until one of them
     * runs.
     */
    public Connection mConnection;
    /**
     * Replays the latest login result to new subscribers; login() swaps in a fresh subject so an
     * earlier session's result is not taken as the new one's first element.
     */
    public BehaviorSubject<LoginReceivedData> mLoginSubject;

    public BehaviorSubject<String> mTokenSubject;
    public BehaviorSubject<Pair<String, String>> mDepartmentSubject;

    /**
     * Non-null only between startExecutor and logout; addAction, addActionMaybe and restoreFailed
     * all depend on it.
     */
    public ActionExecutor mCurrentExecutor;
    /**
     * Kept so that a new registerPhone call cancels the previous request before starting its own.
     */
    public Disposable mRegisterPhoneSubscription;
    public Disposable mLoginSubscription;
    /**
     * Credentials that doLogin sends; only login() sets them, so restoreSession logs in only if an
     * earlier login left them in place, and logout clears them.
     */
    public LoginSentData mLoginData;


    /**
     * The subjects are created here so the setters and subscriptions work before any login;
     * login() later replaces them.
     */
    public ServerHandler(Context context, String userAgent) {
        mContext = context;
        mUserAgent = userAgent;
        mAlarmConnectionMonitor = new AlarmConnectionMonitor();
        mTokenSubject = BehaviorSubject.create();
        mLoginSubject = BehaviorSubject.create();
        mDepartmentSubject = BehaviorSubject.create();
    }

    public void setFcmToken(String fcmToken) {
        mTokenSubject.onNext(fcmToken);
    }

    public void setLoginReceivedData(LoginReceivedData data) {
        mLoginSubject.onNext(data);
    }

    /**
     * Probes a server without touching the session: it builds a throwaway Connection for baseUrl
     * and pings its service directly, not through the executor, so it works before login. An
     * invalid URL becomes an error Maybe instead of a thrown exception.
     */
    public Maybe<CheckConnectionReceivedData> checkConnection(String baseUrl) {
        try {
            ConnectionConfiguration configuration
                    = new ConnectionConfiguration(baseUrl, getUserAgent(), false);
            Connection connection = new Connection(configuration, mContext);

            return runPingAction(connection);
        } catch (Connection.BaseUrlInvalidException e) {
            return Maybe.error(e);
        }
    }

    public void registerPhone(String baseUrl, String phone) {
        try {
            ConnectionConfiguration configuration
                    = new ConnectionConfiguration(baseUrl, getUserAgent(), true);

            Connection connection = new Connection(configuration, mContext);

            // Only the latest phone registration stays live.
            if (mRegisterPhoneSubscription != null) {
                mRegisterPhoneSubscription.dispose();
            }

            RegisterPhoneSentData registerPhoneSentData = new RegisterPhoneSentData(phone);
            mRegisterPhoneSubscription = ((HasService) connection.getConnectionState())
                    .getTesService()
                    .registerPhone(registerPhoneSentData)
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(response -> onRegisterPhoneSent(connection, response),
                            throwable -> onRegisterPhoneFailed(connection, throwable));
        } catch (Connection.BaseUrlInvalidException e) {
            Timber.w("Register phone to %s failed.", e);
        }
    }

    public Connection getConnection() {
        return mConnection;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    /**
     * Disposing any earlier subscription keeps one token pipeline per session. After both subjects
     * have emitted, combineLatest emits again whenever either one does, so a new token or login
     * result sends the token again.
     */
    private void setupRegisterTokenAndRegisterDepartment() {
        if (mLoginSubscription != null) mLoginSubscription.dispose();

        // Register the token once both login data and a token are available
        mLoginSubscription = Observable.combineLatest(mLoginSubject,
                mTokenSubject, LoginResponseMapper.instance)
                .subscribe(this::registerTokenIfPresent, ErrorHandler.instance);
    }

    /**
     * Called when a v2 ping fails. Only an HTTP 404 leads to the v1 fallback; any other error,
     * such as a timeout or a 500, counts as one failed attempt.
     */
    private void handlePingError(Throwable throwable) {
        if (throwable instanceof HttpException
                && ((HttpException) throwable).code() == HttpURLConnection.HTTP_NOT_FOUND) {
            // Fall back to v1; its own doOnError counts a failure, which then ends here.
            pingDm80v1().onErrorComplete().subscribe();
        } else  {
            mAlarmConnectionMonitor.connectionFail();
        }
    }

    /**
     * A null or empty token is logged and skipped; otherwise the token is registered with an empty
     * department.
     */
    public void registerTokenIfPresent(String token) throws Exception {
        if (!TextUtils.isEmpty(token)) {
            sendRegisterToken(token, "");
        } else {
            Timber.e("Could not send register token because token is empty");
        }
    }

    /**
     * Queues a RegisterTokenAction; without an executor the SessionExpired error reaches
     * onTokenRegisterFailed, which only logs it.
     */
    private void sendRegisterToken(String token, String department) {
        RegisterTokenAction registerTokenAction = new RegisterTokenAction();
        RegisterTokenSentData registerTokenSentData = new RegisterTokenSentData("android", token);
        registerTokenAction.setRegisterTokenSentData(registerTokenSentData);

        addAction(registerTokenAction, department)
                .subscribe(response -> onTokenRegistered(token, response),
                        throwable -> onTokenRegisterFailed(token, throwable));
    }

    /**
     * Older ping, queued through the executor; any error counts as one connection failure.
     */
    public Maybe<CheckConnectionReceivedData> pingDm80v1() {
        return addActionMaybe(new PingDm80Action(), null, false)
                .doOnError(error -> mAlarmConnectionMonitor.connectionFail());
    }

    /**
     * Newer ping; a success goes to ConnectionCheckHandler, and errors go to handlePingError,
     * which may fall back to pingDm80v1.
     */
    public Maybe<CheckConnectionReceivedData> pingDm80v2() {
        return addActionMaybe(new PingDm80v2Action(), null, false)
                .doOnSuccess(ConnectionCheckHandler.instance)
                .doOnError(error -> handlePingError(error));
    }

    /**
     * logout clears this listener, so it must be set again for each session.
     */
    public void setConnectionListener(AlarmConnectionMonitor.ConnectionListener listener) {
        mAlarmConnectionMonitor.setListener(listener);
    }

    public <T> Observable<T> addAction(BaseAction<T> action, String department, boolean autoComplete) {
        // With no executor (not started, or after logout), the action is not queued and
        // SessionExpired is returned. Otherwise the action is queued now, before anyone
        // subscribes.
        // Read once, as a logout on another thread may clear the field.
        ActionExecutor executor = mCurrentExecutor;
        if (executor == null) {
            return Observable.error(new SessionExpired());
        } else {
            action.setDepartmentGuid(department);
            executor.add(action);
            // autoComplete is passed to the action's own stream; the two-argument overload uses
            // true.
            return action.asObservable(autoComplete);
        }
    }

    /**
     * Maybe form of addAction with the same rules: the action is queued at call time, and
     * SessionExpired is returned when no executor exists. The pings use it with a null department
     * and autoComplete false.
     */
    public <T> Maybe<T> addActionMaybe(BaseAction<T> action, String department, boolean autoComplete) {
        ActionExecutor executor = mCurrentExecutor;
        if (executor == null) {
            return Maybe.error(new SessionExpired());
        } else {
            action.setDepartmentGuid(department);
            executor.add(action);
            return action.asMaybe(autoComplete);
        }
    }

    public <T> Observable<T> addAction(BaseAction<T> action, String department) {
        return addAction(action, department, true);
    }

    /**
     * Resumes a saved session. isNull throws an IllegalStateException if an executor is still
     * running. The token and login data go into the existing subjects before the token pipeline
     * subscribes, so the BehaviorSubjects replay them and the token is sent right away. Only an
     * invalid base URL becomes an error; otherwise the Completable completes at once, before any
     * network call ends.
     */
    public synchronized Completable restoreSession(ConnectionState connectionState, String personnelId,
                               String gcmToken, LoginReceivedData loginData,
                               String title, String guid) {
        Preconditions.isNull(mCurrentExecutor, "currentExecutor");
        mPersonnelId = personnelId;
        setFcmToken(gcmToken);
        setLoginReceivedData(loginData);

        try {
            setupRegisterTokenAndRegisterDepartment();
            mConnection = new Connection(connectionState, mContext);
            setConnectionsToLogin();
            // Sends credentials only if mLoginData is still set from an earlier login(), as
            // restoreSession never sets it.
            doLogin();
        } catch (Connection.BaseUrlInvalidException e) {
            return Completable.error(e);
        }
        return Completable.complete();
    }

    /**
     * Resolves with the first login result. It fails if none arrives within LOGIN_UI_TIMEOUT
     * seconds or if the login call errors, and any failure logs out the half-built session.
     */
    public Single<LoginReceivedData> login(ConnectionConfiguration configuration,
            LoginSentData loginData) {
        mLoginData = loginData;

        try {
            // New subjects drop the values of any earlier session, so firstElement below waits for
            // this login's own result, and setFcmToken must supply the token again.
            mLoginSubject = BehaviorSubject.create();
            mDepartmentSubject = BehaviorSubject.create();
            mTokenSubject = BehaviorSubject.create();
            // Must run after the subjects are replaced so that the pipeline listens to the new
            // ones.
            setupRegisterTokenAndRegisterDepartment();

            mConnection = new Connection(configuration, mContext);
            setConnectionsToLogin();
            doLogin();
            // Example: a reply after 3 s is emitted by doLogin through setLoginReceivedData,
            // firstElement takes it and LoginHandler receives it. With no reply by 20 s the
            // timeout errors and logout() runs.
            return mLoginSubject.firstElement()
                    .timeout(LOGIN_UI_TIMEOUT, TimeUnit.SECONDS)
                    .doOnSuccess(LoginHandler.instance)
                    .doOnError(throwable -> logout().subscribe())
                    .toSingle();
        } catch (Connection.BaseUrlInvalidException e) {
            return Single.error(e);
        }

    }

    /**
     * Each time the Connection's state stream emits true while its state offers a service and an
     * executor is running, the executor is told that the restore failed.
     */
    private void setConnectionsToLogin() throws Connection.BaseUrlInvalidException {
        mConnection.getConnectionStateSubject()
                .subscribe(answer -> {
                    if (answer && (mConnection.getConnectionState() instanceof HasService) && mCurrentExecutor != null) {
                        restoreFailed();
                    }
                });
    }

    /**
     * doOnNext sets mPersonnelId before the result is published, so anything reacting to the login
     * subject sees the new id. A failed call errors the login subject, which fails the Single from
     * login().
     */
    private void doLogin() throws Connection.BaseUrlInvalidException {
        if (mLoginData != null) {
            mConnection.login(mLoginData)
                    .doOnNext(response -> mPersonnelId = response.personnelID)
                    .subscribe(this::setLoginReceivedData,
                            throwable -> mLoginSubject.onError(throwable));
        }
    }

    /**
     * Nothing happens until the returned Completable is subscribed; doLogout then runs on the io
     * scheduler, and any error is logged and turned into completion.
     */
    public Completable logout() {
        return Completable.defer(this::doLogout)
                        .subscribeOn(Schedulers.io())
                        .onErrorResumeNext(ServerHandler::handleLogoutError);
    }

    /**
     * Shares the object lock with restoreSession and startExecutor, so stopping the executor does
     * not interleave with starting one. Once mCurrentExecutor is null, later addAction calls
     * return SessionExpired.
     */
    private synchronized Completable doLogout() {
        mAlarmConnectionMonitor.setListener(null);
        mLoginData = null;
        mPersonnelId = null;
        if (mCurrentExecutor != null) {
            mCurrentExecutor.stop();
            mCurrentExecutor = null;
        }
        return logoutConnections();
    }

    /**
     * Items from connection.logout() are ignored, and cleanup runs whether it completes or errors.
     */
    private Completable logoutConnections() {
        // The connection is kept, so a login that replaces mConnection meanwhile keeps its own.
        Connection connection = mConnection;
        return connection.logout()
                .doOnTerminate(connection::cleanup)
                .ignoreElements();
    }

    /**
     * Called from the state watcher in setConnectionsToLogin.
     */
    public void restoreFailed() {
        // Does nothing once a logout has cleared the executor.
        ActionExecutor executor = mCurrentExecutor;
        if (executor != null) {
            executor.restoreFailed();
        }
    }

    /**
     * Creates the executor with a persister picked by mPersonnelId and the shared monitor, then
     * returns its stream. A second start with no logout in between throws an
     * IllegalStateException.
     */
    private synchronized Flowable startExecutor(PersisterFactory persisterFactory) {
        Preconditions.isNull(mCurrentExecutor, "Already started, executor");
        mCurrentExecutor =
                new ActionExecutor(this, persisterFactory.getPersister(mPersonnelId),
                        mAlarmConnectionMonitor);
        return mCurrentExecutor.asFlowable();
    }

    /**
     * Starts the given Android service class with the stored Context and no extras.
     */
    public void startGcmService(Class serviceClass) {
        mContext.startService(new Intent(mContext, serviceClass));
    }

    /**
     * The executor is created only when the Flowable is subscribed, and each subscription tries a
     * new start; any error from the stream triggers logout.
     */
    public Flowable executor(PersisterFactory persisterFactory) {
        return Flowable.defer(() -> startExecutor(persisterFactory))
                .doOnError(throwable -> logout().subscribe());
    }

    public static void onRegisterPhoneSent(Connection connection, ResponseBody responseBody) throws Exception {
        Timber.d("Register phone to %s sent.", connection.getConnectionState().getConfiguration().getUrl());
    }

    public static void onRegisterPhoneFailed(Connection connection, Throwable throwable) throws Exception {
        Timber.w("Register phone to %s failed.", connection.getConnectionState().getConfiguration().getUrl());
    }

    public static void onTokenRegistered(String token, ResponseBody responseBody) throws Exception {
        Timber.d("Registered token");
    }

    public static void onTokenRegisterFailed(String token, Throwable throwable) throws Exception {
        Timber.e("Failed registering token");
    }

    /**
     * Any logout error is logged and replaced by completion, so logout() never reports failure.
     */
    public static CompletableSource handleLogoutError(Throwable throwable) throws Exception {
        Timber.e(throwable, "Problem when Logging Out");
        return Completable.complete();
    }

    /**
     * Bypasses the executor and the connection monitor. If no reply comes within
     * PING_TIMEOUT_SECONDS the Maybe errors, and singleElement turns a second emitted item into an
     * error.
     */
    private Maybe<CheckConnectionReceivedData> runPingAction(Connection connection) {
        return ((ConnectionWithServiceState) connection.getConnectionState()).getTesService()
                .ping()
                .timeout(PING_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .singleElement();
    }
}
