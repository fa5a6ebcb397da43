/*
 * Singleton RxJava consumer for login results; accept only casts to LoginReceivedData, so other
 * non-null values throw ClassCastException.
 */
package app.events;

import io.reactivex.functions.Consumer;

import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;

public final class LoginHandler implements Consumer<Object> {
	public static final LoginHandler instance = new LoginHandler();

	private LoginHandler() {}

	// The received data is ignored
	@Override
	public final void accept(Object received) {
		LoginReceivedData data = (LoginReceivedData) received;
	}
}
