/*
 * Holds one shared, stateless e_2 instance; the private constructor blocks any other.
 */
package app.util.singleton;

import d.b.e_2;

public final class DefaultInstance implements e_2 {

  public static final DefaultInstance INSTANCE = new DefaultInstance();

  private DefaultInstance() {
  }
}
