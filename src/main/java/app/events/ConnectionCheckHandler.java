/*
 * Singleton RxJava consumer for connection-check results; accept only casts its input, so a
 * non-null value that is not CheckConnectionReceivedData throws ClassCastException.
 */
package app.events;

import io.reactivex.functions.Consumer;

import se.dravavia.tesapp.tesrest.model.actiondata.connection.CheckConnectionReceivedData;

public final class ConnectionCheckHandler implements Consumer<Object> {
	public static final ConnectionCheckHandler instance = new ConnectionCheckHandler();

	private ConnectionCheckHandler() {}

	// The received data is ignored
	@Override
	public final void accept(Object received) {
		CheckConnectionReceivedData data = (CheckConnectionReceivedData) received;
	}
}
