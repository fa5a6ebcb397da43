/*
 * Supplies a new AwesomeCookieJar on every get() call; the one shared factory holds no state, so
 * create() hands out that same instance.
 */
package se.dravavia.tesapp.tesrest;

import dagger.internal.Factory;

public final class AwesomeCookieJar_Factory implements Factory<AwesomeCookieJar> {
  public static final AwesomeCookieJar_Factory INSTANCE = new AwesomeCookieJar_Factory();

  @Override
  public AwesomeCookieJar get() {
    return new AwesomeCookieJar();
  }

  public static Factory<AwesomeCookieJar> create() {
    return INSTANCE;
  }
}
