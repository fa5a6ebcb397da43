package app.errors.filter;

import d.b.v.e_2;

import k.s.a.d_2;

public final class ErrorFilter implements e_2 {

  /**
   * Stateless, so this one shared instance is the only one ever created.
   */
  public static final ErrorFilter INSTANCE = new ErrorFilter();

  @Override
  public final boolean c(Object obj) {
    return obj instanceof d_2;
  }

  private ErrorFilter() {
  }
}
