/*
 * Checks that skipError and skipErrorCompletable turn an upstream error into normal completion:
 * the Observable keeps the value emitted before the error, and the Completable just completes.
 */
package se.dravavia.tesapp.tesrest.rxjavautils;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.io.IOException;

import org.junit.Test;

public class SkipErrorOperatorUtilTest {
    @Test
    public void anErrorEndsTheStreamAsCompleted() {
        Observable.just(1).concatWith(Observable.error(new IOException()))
                .compose(SkipErrorOperatorUtil.skipError()).test().assertResult(1);
        Completable.error(new IOException())
                .compose(SkipErrorOperatorUtil.skipErrorCompletable()).test().assertResult();
    }
}
