package se.dravavia.tesapp.tesrest.tes;

import b.d.c.b_2;
import b.d.c.c_2;
import b.d.c.k_2;
import b.d.c.l_2;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import k.o;
import k.p;
import k.r;
import k.s.a.h_2;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import se.dravavia.tesapp.tesrest.ApplicationScope;
import se.dravavia.tesapp.tesrest.AwesomeCookieJar;
import se.dravavia.tesapp.tesrest.actionhandler.PersistOnly;

@ApplicationScope
public class TesServiceHandler {

	public static boolean LOGGING = true;


	/**
	 * header replaces any value already set under the same name. The method and body are copied so
	 * the rebuilt request stays the same call.
	 */
	public static void addHeaders(Request original, Request.Builder builder, Boolean dm80Only, String userAgent) {

		builder
				.header("User-Agent", userAgent)
				.header("Accept", "*/*")
				.header("dm80-only", dm80Only.toString())
				.method(original.method(), original.body());

	}

	public static l_2 getBaseGson(){
		l_2 tesGson = new l_2();
    	tesGson.h = TesService.DATE_FORMAT;
		return tesGson;
	}


	public static k_2 getGson() {

		l_2 tesGson = getBaseGson();

		b_2[] strategies = new b_2[]{new b_2() {
			@Override
			public boolean shouldSkipField(c_2 fieldAttributes) {
				// Fields marked PersistOnly are left out in both directions. getPersistableGson
				// adds no such strategy and so keeps them.
				return fieldAttributes.a.getAnnotation(PersistOnly.class) != null;
			}

			@Override
			public boolean shouldSkipClass(Class<?> aClass) {
				return false;
			}
		}};

		// Apply each exclusion strategy to both serialization and deserialization
		for (b_2 strategy : strategies) {
			tesGson.a = tesGson.a.g(strategy, true, true);
		}

		return tesGson.a();
	}

	public static k_2 getPersistableGson(){
		return getBaseGson().a();


	}


	public static OkHttpClient getOkHttpClient(boolean tesOnly, String userAgent) {

		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

		// Application interceptors run in the order they are added. The logger added below
		// therefore sees the request after these headers are set.
		clientBuilder.addInterceptor(chain -> {

			Request original = chain.request();
			Request.Builder builder = original.newBuilder();

			addHeaders(original, builder, tesOnly, userAgent);

			return chain.proceed(builder.build());
		});


		// Read only when a client is built, so changing LOGGING later does not affect existing
		// clients.
		if (LOGGING) {
			HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
			interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
			clientBuilder.addInterceptor(interceptor);
		}

		clientBuilder.cookieJar(new AwesomeCookieJar());


		return clientBuilder.build();
	}


	public static p getRetrofit(String baseURL, boolean tesNodeAddress, String userAgent, boolean tesOnly) {

		k.l_2 platform = k.l_2.a;
		List converterFactories = new ArrayList<>();
		List adapterFactories = new ArrayList<>();

		r.b(baseURL, "baseUrl == null");
		HttpUrl baseUrl = HttpUrl.parse(baseURL);
		// HttpUrl.parse returns null for anything it cannot read, including a URL without an http
		// or https scheme.
		if (baseUrl == null) {
			throw new IllegalArgumentException("Illegal URL: " + baseURL);
		}
		r.b(baseUrl, "baseUrl == null");
		List<String> pathSegments = baseUrl.pathSegments();
		if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
			throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
		}

		// Add Gson converter
		k_2 gson = getGson();
		if (gson == null) {
			throw new NullPointerException("gson == null");
		}
		k.t.a.a_2 gsonFactory = new k.t.a.a_2(gson);
		r.b(gsonFactory, "factory == null");
		converterFactories.add(gsonFactory);


		// The dm80-only header is true when either flag is set.
		OkHttpClient okHttpClient = getOkHttpClient(tesOnly || tesNodeAddress, userAgent);
		r.b(okHttpClient, "client == null");
		r.b(okHttpClient, "factory == null");

		h_2 rxFactory = new h_2(null, false);
		r.b(rxFactory, "factory == null");
		adapterFactories.add(rxFactory);

		Executor callbackExecutor = platform.b();

		// Make a defensive copy of the adapters
		ArrayList callAdapters = new ArrayList<>(adapterFactories);
		callAdapters.add(platform.a(callbackExecutor));

		// Make a defensive copy of the converters.
		ArrayList adapters = new ArrayList<>(converterFactories.size() + 1);

		// Add the built-in converter factory first.
		adapters.add(new k.a_2());
		adapters.addAll(converterFactories);

		return new p(okHttpClient,
				baseUrl,
				Collections.unmodifiableList(adapters),
				Collections.unmodifiableList(callAdapters),
				callbackExecutor,
				false);
	}

	public static TesService getTesService(String baseURL, boolean tesNodeAddress, String userAgent, boolean tesOnly) {
		p retrofit = getRetrofit(baseURL, tesNodeAddress, userAgent, tesOnly);
		if (!TesService.class.isInterface()) {
			throw new IllegalArgumentException("API declarations must be interfaces.");
		}
		if (TesService.class.getInterfaces().length > 0) {
			throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
		}
		// Eagerly load the service methods when validation is enabled
		if (retrofit.f) {
			k.l_2 platform = k.l_2.a;
			for (Method method : TesService.class.getDeclaredMethods()) {
				if (!platform.d(method)) {
					retrofit.b(method);
				}
			}
		}
		// Only tesNodeAddress decides whether TES routes are refused; tesOnly affects only the
		// header.
		return InterceptorService.create(tesNodeAddress,
				(TesService) Proxy.newProxyInstance(TesService.class.getClassLoader(), new Class[]{TesService.class},
						new o(retrofit, TesService.class)), TesService.class);
	}
}
