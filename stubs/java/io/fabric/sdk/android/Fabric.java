// Stand-in for io.fabric.sdk.android.Fabric (Fabric 1.4): keeps the kits it is given, sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    public static final List<Kit> kits = new ArrayList<>();

    public static void with(Context context, Kit... given) {
        for (Kit kit : given) {
            kits.add(kit);
        }
    }

    /** The kit of this class given to with(), or null. */
    public static <T extends Kit> T getKit(Class<T> type) {
        // Gives null before with() has been called; Fabric.getKit throws IllegalStateException
        // then.
        for (Kit kit : kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
