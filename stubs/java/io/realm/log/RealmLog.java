// Stand-in for io.realm.log.RealmLog (Realm Java 4.x): warnings go to the Android log under the tag REALM_JAVA.
package io.realm.log;

import android.util.Log;

public final class RealmLog {
    public static void warn(String message, Object... args) {
        Log.w("REALM_JAVA", args.length == 0 ? message : String.format(message, args));
    }
}
