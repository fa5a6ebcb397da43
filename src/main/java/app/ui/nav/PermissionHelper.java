/*
 * Checks through ContextCompat which runtime permissions are still missing. It can also close the
 * app from a view by walking the view's context chain up to the hosting activity.
 */
package app.ui.nav;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions the app needs: location for the Bluetooth scan, phone state for the SIM
 * details and external storage for the log file.
 */
public class PermissionHelper {

    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns the permissions of the list that are not granted, in list order.
     */
    public static String[] getMissingPermissions(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When all are granted the result is an empty array, never null.
        return missing.toArray(new String[0]);
    }

    /**
     * Returns the same result as getMissingPermissions.
     */
    public static String[] findMissingPermissions(Context context, String[] permissions) {
        return getMissingPermissions(context, permissions);
    }

    /**
     * Closes every activity of the task of the view's activity.
     */
    public static void exitApp(View view) {
        Context context = view.getContext();
        // A view often holds a ContextWrapper rather than the activity, so wrappers are peeled off
        // until an Activity appears. A context that is neither an Activity nor a wrapper throws
        // ClassCastException, and a null base context throws NullPointerException.
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ((Activity) context).finishAffinity();
    }
}
