/*
 * Supplies a ServerHandler built from the context and user agent given at construction. Each
 * provideServerHandler call creates a new one.
 */
package se.dravavia.tesapp.tesrest;

import android.content.Context;

public class RestModule {
    public final Context context;
    public final String userAgent;

    public RestModule(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }

    public ServerHandler provideServerHandler() {
        return new ServerHandler(context, userAgent);
    }
}
