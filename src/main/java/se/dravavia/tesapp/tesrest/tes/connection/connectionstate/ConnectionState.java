/*
 * Base type for a connection's state: it holds whether the device can reach the network, and
 * subclasses supply the configuration. Connection and its receiver change this value through the
 * setter, which logs every change.
 */
package se.dravavia.tesapp.tesrest.tes.connection.connectionstate;

import se.dravavia.tesapp.tesrest.tes.connection.Connection;

import timber.log.Timber;

public abstract class ConnectionState {
    /**
     * Changed by Connection at init and on each connectivity broadcast.
     */
    public Connection.ConnectionToRemoteState connectionToRemoteState;

    public ConnectionState(Connection.ConnectionToRemoteState connectionToRemoteState) {
        this.connectionToRemoteState = connectionToRemoteState;
    }

    public abstract ConnectionConfiguration getConfiguration();

    public final Connection.ConnectionToRemoteState getConnectionToRemoteState() {
        return connectionToRemoteState;
    }

    /**
     * Final, so every change goes through this log line.
     */
    public final void
    setConnectionToRemoteState(Connection.ConnectionToRemoteState connectionToRemoteState) {
        Timber.d("Setting connection to remote (%s) to %s", this, connectionToRemoteState);
        this.connectionToRemoteState = connectionToRemoteState;
    }
}
