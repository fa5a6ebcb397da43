/*
 * Data holder for one drawer row: title and icon resource ids plus the Fragment class that
 * openDrawerItem instantiates.
 */
package app.ui.drawer;

import android.app.Fragment;

public class DrawerItem {
    public int titleRes, iconRes;
    public Class<? extends Fragment> fragmentClass;

    public DrawerItem(int titleRes, int iconRes, Class<? extends Fragment> fragmentClass) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.fragmentClass = fragmentClass;
    }
}
