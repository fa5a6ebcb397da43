/*
 * Host side of a dialog fragment: it supplies the assets component and gets release on detach.
 */
package app.ui.base2;

import app.di.assets.AssetsComponent;

public interface HostContract {
    AssetsComponent getAssetsComponent();
    void release();
}
