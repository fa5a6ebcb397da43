/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package app.di.factories;

public class AppModule {
}
