/*
 * Declares a one-method callback that takes a single value of type T and returns nothing.
 */
package app.actiondata;

public interface ValueSink<T> {
   void accept(T value);
}
