/*
 * Declares an empty public interface with no methods for implementers.
 */
package app.di.factories;

public interface ComponentContract {
}
