package se.dravavia.tesapp.tesrest.rxjavautils;

import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Only SKIP_ERROR and the methods below are declared here; nothing in this class reads the
 * constant.
 */
public class SkipErrorOperatorUtil {
    public static final boolean SKIP_ERROR = true;

    // Resumes with an empty source when the upstream fails
    public static ObservableSource skipErrorSource(Observable source) {
        // A null source fails at once with NullPointerException.
        return source.onErrorResumeNext(Observable.empty());
    }

    public static <T> ObservableTransformer<T, T> skipError() {
        // Each use passes its source to skipErrorSource, which works on raw types, so T is not
        // checked.
        return SkipErrorOperatorUtil::skipErrorSource;
    }

    public static CompletableTransformer skipErrorCompletable() {
        return upstream -> upstream.onErrorComplete();
    }
}
