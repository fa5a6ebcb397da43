package app.di.core;

/**
 * Has no members; AppComponent is its implementation.
 */
public interface CoreComponent {
}
