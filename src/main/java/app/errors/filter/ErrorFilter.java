/*
 * Rx predicate that accepts only Retrofit HttpException errors, shared through one stateless
 * singleton instance.
 */
package app.errors.filter;

import io.reactivex.functions.Predicate;

import retrofit2.adapter.rxjava2.HttpException;

public final class ErrorFilter implements Predicate {

  public static final ErrorFilter INSTANCE = new ErrorFilter();

  @Override
  public final boolean test(Object obj) {
    return obj instanceof HttpException;
  }

  private ErrorFilter() {
  }
}
