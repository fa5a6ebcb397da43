/*
 * Marker interface for views a presenter attaches to; it has no methods.
 */
package app.ui.base2;

public interface MvpView {
}
