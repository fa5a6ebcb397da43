package se.dravavia.tesapp.tesrest.rxjavautils;

import d.b.e_2;
import d.b.l_2;
import d.b.m_2;
import d.b.n;
import d.b.w.b.a_2;
import d.b.w.b.b_2;
import d.b.w.e.d.h_2;
import d.b.w.e.d.r;

/**
 * Only SKIP_ERROR and the methods below are declared here; nothing in this class reads the
 * constant.
 */
public class SkipErrorOperatorUtil {
    public static final boolean SKIP_ERROR = true;

    // Resumes with an empty source when the upstream fails
    public static m_2 skipErrorSource(l_2 source) {
        l_2 next = h_2.a;
        if (source == null) {
            // A null source fails at once with NullPointerException, because throwing null throws
            // one.
            throw null;
        }
        b_2.a(next, "next is null");
        a_2.i_2 resumeFunction = new a_2.i_2<>(next);
        b_2.a(resumeFunction, "resumeFunction is null");
        return new r<>(source, resumeFunction, false);
    }

    public static <T> n<T, T> skipError() {
        // Each use passes its source to skipErrorSource, which works on raw types, so T is not
        // checked.
        return SkipErrorOperatorUtil::skipErrorSource;
    }

    public static e_2 skipErrorCompletable() {
        return l.a.b.a.w.a_2.a;
    }
}
