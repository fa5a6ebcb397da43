/*
 * Singleton RxJava BiFunction that returns its second argument cast to String; a non-null first
 * argument that is not LoginReceivedData throws ClassCastException before that.
 */
package app.events;

import io.reactivex.functions.BiFunction;

import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;

public final class LoginResponseMapper implements BiFunction<Object, Object, String> {
	public static final LoginResponseMapper instance = new LoginResponseMapper();

	private LoginResponseMapper() {}

	// Drops the login data and passes the second value on
	@Override
	public final String apply(Object loginData, Object value) {
		LoginReceivedData data = (LoginReceivedData) loginData;
		return (String) value;
	}
}
