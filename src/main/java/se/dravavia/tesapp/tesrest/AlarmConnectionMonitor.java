package se.dravavia.tesapp.tesrest;

/**
 * Class to keep track of the connection state on an alarm
 */

public class AlarmConnectionMonitor {
    public static final int MAX_FAIL_COUNT = 2;
    public ConnectionListener mListener;
    public int mFailCount;

    public interface ConnectionListener {
        void onConnectedStatusChanged(boolean isConnected);
    }

    /**
     * This method should be called when an attempt to reach the alarm has failed.
     * When this has been called enough times the connection will be considered
     * faulty, and the listener will be notified
     */
    public void connectionFail() {
        // With MAX_FAIL_COUNT at 2, the first two failures only count up. The third and every
        // later one notifies false again on each call, until a success resets the count.
        if (mFailCount < MAX_FAIL_COUNT) {
            mFailCount++;
        } else {
            if (mListener != null) mListener.onConnectedStatusChanged(false);
        }
    }

    /**
     * This method should be called whenever the alarm has been reached.
     * This resets the fail count and notifies the listener
     */
    public void connectionSuccess() {
        if (mFailCount != 0) mFailCount = 0;

        // Notifies true on every success, even when the listener last heard true.
        if (mListener != null) mListener.onConnectedStatusChanged(true);
    }

    public void setListener(ConnectionListener listener) {
        this.mListener = listener;
    }
}
