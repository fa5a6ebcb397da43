/*
 * Turns connectivity broadcasts into one boolean for its listener by asking the
 * ConnectivityManager for the active network each time.
 */
package se.dravavia.tesapp.tesrest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener, on every connectivity broadcast, whether the active network is connected.
 */
public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Set once at construction, and called on every broadcast.
     */
    public final NetworkListener mListener;

    public interface NetworkListener {
        void onNetworkChanged(boolean isConnected);
    }

    public NetworkReceiver(NetworkListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as disconnected, and a network that exists but is still
        // connecting also reports false.
        mListener.onNetworkChanged(networkInfo != null && networkInfo.isConnected());
    }
}
