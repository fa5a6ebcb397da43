/*
 * Gives OkHttp an in-memory cookie store keyed by host name. Both methods lock the jar, so calls
 * from several threads do not interleave.
 */
package se.dravavia.tesapp.tesrest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies the server sets, per host, for as long as the jar lives.
 */
public class AwesomeCookieJar implements CookieJar {
    public final Map<String, List<Cookie>> cookieStore = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Replaces the host's list with this response's cookies, so cookies set only by an earlier
        // response are dropped.
        cookieStore.put(url.host(), cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = cookieStore.get(url.host());
        return cookies != null ? cookies : new ArrayList<>();
    }
}
