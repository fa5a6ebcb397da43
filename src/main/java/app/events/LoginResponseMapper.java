package app.events;

import d.b.v.b_2;

import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;

public final class LoginResponseMapper implements b_2 {
	public static final LoginResponseMapper instance = new LoginResponseMapper();

	private LoginResponseMapper() {}

	// Drops the login data and passes the second value on
	@Override
	public final Object a(Object loginData, Object value) {
		// Both casts still check types: loginData must be LoginReceivedData and value a String, or
		// ClassCastException is thrown.
		LoginReceivedData data = (LoginReceivedData) loginData;
		return (String) value;
	}
}
