/*
 * Singleton RxJava error consumer; accept only casts to Throwable, so other non-null values throw
 * ClassCastException.
 */
package app.events;

import io.reactivex.functions.Consumer;

public final class ErrorHandler implements Consumer<Object> {
	public static final ErrorHandler instance = new ErrorHandler();

	private ErrorHandler() {}

	// The error is ignored
	@Override
	public final void accept(Object received) {
		Throwable error = (Throwable) received;
	}
}
