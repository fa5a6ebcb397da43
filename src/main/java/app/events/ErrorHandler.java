package app.events;

import d.b.v.c_2;

public final class ErrorHandler implements c_2 {
	public static final ErrorHandler instance = new ErrorHandler();

	private ErrorHandler() {}

	// The error is ignored
	@Override
	public final void a(Object received) {
		// Any non-Throwable argument throws ClassCastException here.
		Throwable error = (Throwable) received;
	}
}
