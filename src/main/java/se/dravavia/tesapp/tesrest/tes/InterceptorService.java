/*
 * Wraps a service interface in a dynamic proxy that reads each called method's @Route annotation
 * before anything is forwarded to a delegate implementation. Calls without the annotation, and
 * calls routed to TES while onlyDm80 is set, are turned away. All other calls are invoked
 * reflectively on the delegate with the same arguments, and its result is returned as is.
 */
package se.dravavia.tesapp.tesrest.tes;

import io.reactivex.Observable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import timber.log.Timber;

import se.dravavia.tesapp.tesrest.annotation.Route;

public class InterceptorService<E> {
	public static final String TAG = "InterceptorService";

	public final E delegate;
	public final boolean onlyDm80;

	public InterceptorService(boolean onlyDm80, E delegate) {
		this.delegate = delegate;
		this.onlyDm80 = onlyDm80;
	}


	@SuppressWarnings("unchecked")
	public static <T> T create(boolean onlyDm80, T delegate, Class<T> clazz) {
		return new InterceptorService<>(onlyDm80, delegate).create(clazz);
	}


	/**
	 * The proxy implements only the given interface and uses that interface's class loader. The
	 * cast is unchecked, so the delegate must implement service for the reflective call to
	 * succeed.
	 */
	private <E> E create(final Class<E> service) {

		return (E) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] { service },
				new InvocationHandler() {

					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

						final Route annotation = method.getAnnotation(Route.class);

						// Rejected calls never reach the delegate; the exception goes to Observable.error and
						// that result is returned instead of being thrown.
						if (annotation == null) {
							Timber.e("You must add the @Route annotation to: " + method.getName());
							return Observable.error(new Exception("You must add the @Route annotation to " + method.getName()));

						} else if (annotation.value() == Route.Server.TES && onlyDm80) {
							Timber.i("This is DM80 only. No TES requests allowed: " + method.getName());
							return Observable.error(new Exception("This is DM80 only. No TES requests allowed: " + method.getName()));
						}

						Timber.d("Service called: " + method.getName());

						// Arguments pass through unchanged; args is null for a method with no
						// parameters, which Method.invoke accepts.
						return method.invoke(delegate, args);
					}
				}
		);

	}
}
