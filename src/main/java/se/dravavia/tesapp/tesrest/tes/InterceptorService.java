package se.dravavia.tesapp.tesrest.tes;

import d.b.l_2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import m.a.a_2;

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
	 * This E is its own type parameter, separate from the class's E, so the cast is unchecked.
	 */
	private <E> E create(final Class<E> service) {

		return (E) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] { service },
				new InvocationHandler() {

					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

						final Route annotation = method.getAnnotation(Route.class);

						// Rejected calls never reach the delegate; the exception goes to l_2.e and
						// that result is returned instead of being thrown.
						if (annotation == null) {
							a_2.d.b("You must add the @Route annotation to: " + method.getName());
							return l_2.e(new Exception("You must add the @Route annotation to " + method.getName()));

						} else if (annotation.value() == Route.Koala.TES && onlyDm80) {
							a_2.d.f("This is DM80 only. No TES requests allowed: " + method.getName());
							return l_2.e(new Exception("This is DM80 only. No TES requests allowed: " + method.getName()));
						}

						a_2.d.a("Service called: " + method.getName());

						// An exception thrown by the delegate arrives wrapped in
						// InvocationTargetException.
						return method.invoke(delegate, args);
					}
				}
		);

	}
}
