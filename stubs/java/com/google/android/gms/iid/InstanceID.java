// Stand-in for com.google.android.gms.iid.InstanceID (Play services IID 11): getToken makes a random token on this
// device the first time it is asked for a sender and scope, keeps it in shared preferences and returns it after that.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

public class InstanceID {
    public final SharedPreferences store;

    public InstanceID(Context context) {
        store = context.getApplicationContext().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * Works on the main thread too, where InstanceID.getToken throws IOException with MAIN_THREAD.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = authorizedEntity + "|T|" + scope;
        String token = store.getString(key, null);
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            store.edit().putString(key, token).commit();
        }
        return token;
    }
}
