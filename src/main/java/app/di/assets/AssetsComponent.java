/*
 * Declares no members; AppComponent.AssetsComponentImpl implements it as the asset-level
 * component.
 */
package app.di.assets;

public interface AssetsComponent {
}
