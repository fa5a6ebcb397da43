/*
 * Holds the NfcActivity host whose getAssets result AssetManagerProvider hands out.
 */
package app.di.assets;

import app.ui.base.NfcActivity;

public class AssetsModule {

    public NfcActivity host;

    public AssetsModule(NfcActivity host) {
        this.host = host;
    }
}
