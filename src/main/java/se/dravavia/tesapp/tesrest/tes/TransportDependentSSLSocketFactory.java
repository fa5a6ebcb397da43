/*
 * Makes TLS connections go over one chosen Android Network instead of the default route. The
 * constructor builds a TLS context that trusts the platform's default X509 trust manager. The
 * createSocket overload that takes an existing socket discards it, binds a new plain socket to
 * mNetwork, connects it, and layers TLS from the delegate factory on top. The other four
 * createSocket overloads throw UnsupportedOperationException. If the trust manager or the context
 * cannot be built, the process is ended.
 */
package se.dravavia.tesapp.tesrest.tes;

import android.annotation.TargetApi;
import android.net.Network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import timber.log.Timber;

/**
 * Network.bindSocket(Socket) first appears in API 21.
 */
@TargetApi(21)
public class TransportDependentSSLSocketFactory extends SSLSocketFactory {

    public final Network mNetwork;

    /**
     * Set only in the constructor; the cipher-suite methods and the TLS layering all forward to
     * it.
     */
    public SSLSocketFactory mDelegateSSLSocketFactory;

    public TransportDependentSSLSocketFactory(Network network) {
        mNetwork = network;

        try {
            SSLContext context = SSLContext.getInstance("TLS");

            X509TrustManager manager = getTrustManager();
            TrustManager[] trustManagers = new TrustManager[]{manager};

            // Passing null key managers means no client certificate is offered, and a null
            // SecureRandom selects the default random source.
            context.init(null, trustManagers, null);

            mDelegateSSLSocketFactory = context.getSocketFactory();
        } catch (Exception e) {
            Timber.e("Could not create SSLSocketFactory!");
            // The process is killed instead of throwing, so a factory with a null delegate is
            // never handed out.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mDelegateSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mDelegateSSLSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        Timber.d("Creating socket");

        // The socket passed in is closed unused. A fresh one is bound before connect, because
        // Network.bindSocket rejects an already connected socket. Its connect is bounded by the
        // timeout the client set on the socket passed in.
        int timeout = socket.getSoTimeout();
        socket.close();
        Socket newSocket = new Socket();
        bindSocket(newSocket);
        newSocket.connect(new InetSocketAddress(host, port), timeout);
        // The delegate wraps the already connected socket and uses host for the TLS handshake.
        // autoClose decides whether closing the TLS socket also closes newSocket.
        return mDelegateSSLSocketFactory.createSocket(newSocket, host, port, autoClose);

    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        throw new UnsupportedOperationException("This method is not implemented");
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
        throw new UnsupportedOperationException("This method is not implemented");
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        throw new UnsupportedOperationException("This method is not implemented");
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        throw new UnsupportedOperationException("This method is not implemented");
    }

    public static X509TrustManager getTrustManager() {
        X509TrustManager trustManager = null;

        try {

            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default CA certificates.
            factory.init((KeyStore) null);

            TrustManager[] trustManagers = factory.getTrustManagers();
            // Exactly one X509TrustManager is required, because the SSLContext is given just that
            // one.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            trustManager = (X509TrustManager) trustManagers[0];

        } catch (Exception e) {
            Timber.e("Could not get create TrustManager!");
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

        return trustManager;
    }

    private void bindSocket(Socket socket) throws IOException {
        Timber.d("Binding socket");

        try {
            // The exception is logged and rethrown, so createSocket fails with it before any
            // connect is tried.
            mNetwork.bindSocket(socket);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        Timber.d("Bound socket = " + socket);

    }

}
