// Stand-in for io.fabric.sdk.android.Kit (Fabric 1.4): the base class of what Fabric.with is given.
package io.fabric.sdk.android;

/**
 * Empty here; Fabric's Kit declares getVersion, getIdentifier and doInBackground as abstract.
 */
public abstract class Kit {
}
