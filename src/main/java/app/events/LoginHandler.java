package app.events;

import d.b.v.c_2;

import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;

public final class LoginHandler implements c_2 {
	public static final LoginHandler instance = new LoginHandler();

	private LoginHandler() {}

	// The received data is ignored
	@Override
	public final void a(Object received) {
		// The cast throws ClassCastException unless LoginReceivedData arrives.
		LoginReceivedData data = (LoginReceivedData) received;
	}
}
