/*
 * Assembles the client for TesService from three pieces: a Gson with a fixed date format, an
 * OkHttp client that sets headers on every request and keeps cookies, and the InterceptorService
 * proxy on top. getTesService is the entry point; it calls getRetrofit, which combines getGson
 * with getOkHttpClient. getPersistableGson shares the date format but, unlike the network Gson,
 * keeps fields marked @PersistOnly.
 */
package se.dravavia.tesapp.tesrest.tes;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import se.dravavia.tesapp.tesrest.ApplicationScope;
import se.dravavia.tesapp.tesrest.AwesomeCookieJar;
import se.dravavia.tesapp.tesrest.actionhandler.PersistOnly;

@ApplicationScope
public class TesServiceHandler {

	/**
	 * Read each time getOkHttpClient runs, so changing it affects only clients built afterwards.
	 */
	public static boolean LOGGING = true;


	/**
	 * header replaces any existing value with the same name rather than adding a second one.
	 * dm80Only must not be null, since toString is called on it.
	 */
	public static void addHeaders(Request original, Request.Builder builder, Boolean dm80Only, String userAgent) {

		builder
				.header("User-Agent", userAgent)
				.header("Accept", "*/*")
				.header("dm80-only", dm80Only.toString())
				.method(original.method(), original.body());

	}

	/**
	 * A new builder is returned on each call, so settings one caller adds never reach another
	 * caller's Gson.
	 */
	public static GsonBuilder getBaseGson(){
		GsonBuilder tesGson = new GsonBuilder();
    	tesGson.setDateFormat(TesService.DATE_FORMAT);
		return tesGson;
	}


	public static Gson getGson() {

		GsonBuilder tesGson = getBaseGson();

		// Fields annotated @PersistOnly are left out, and no whole class is ever skipped.
		ExclusionStrategy[] strategies = new ExclusionStrategy[]{new ExclusionStrategy() {
			@Override
			public boolean shouldSkipField(FieldAttributes fieldAttributes) {
				return fieldAttributes.getAnnotation(PersistOnly.class) != null;
			}

			@Override
			public boolean shouldSkipClass(Class<?> aClass) {
				return false;
			}
		}};

		// Apply each exclusion strategy to both serialization and deserialization
		tesGson.setExclusionStrategies(strategies);

		return tesGson.create();
	}

	public static Gson getPersistableGson(){
		return getBaseGson().create();


	}


	public static OkHttpClient getOkHttpClient(boolean dm80Only, String userAgent) {

		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

		// This interceptor is added before the logging one. OkHttp runs application interceptors
		// in that order, so the logger sees the rewritten request.
		clientBuilder.addInterceptor(chain -> {

			Request original = chain.request();
			Request.Builder builder = original.newBuilder();

			addHeaders(original, builder, dm80Only, userAgent);

			return chain.proceed(builder.build());
		});


		if (LOGGING) {
			HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
			// BASIC logs only the request and response lines, not headers or bodies.
			interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
			clientBuilder.addInterceptor(interceptor);
		}

		clientBuilder.cookieJar(new AwesomeCookieJar());


		return clientBuilder.build();
	}


	public static Retrofit getRetrofit(String baseURL, boolean onlyDm80, String userAgent, boolean forceDm80Only) {
		// baseUrl throws IllegalArgumentException for a URL it cannot read or one that does not end
		// in /. The dm80-only header is true when either flag is set.
		return new Retrofit.Builder()
				.baseUrl(baseURL)
				.addConverterFactory(GsonConverterFactory.create(getGson()))
				.client(getOkHttpClient(forceDm80Only || onlyDm80, userAgent))
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build();
	}

	public static TesService getTesService(String baseURL, boolean onlyDm80, String userAgent, boolean forceDm80Only) {
		Retrofit retrofit = getRetrofit(baseURL, onlyDm80, userAgent, forceDm80Only);
		// Only onlyDm80 decides whether TES routes are refused; forceDm80Only affects only the
		// header.
		return InterceptorService.create(onlyDm80, retrofit.create(TesService.class), TesService.class);
	}
}
