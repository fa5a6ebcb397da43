package se.dravavia.tesapp.tesrest;

import java.util.List;

/**
 * Collection of various condition checks
 */
public class Preconditions {
    /**
     * Throw the given exception with the top element removed from its stacktrace
     */
    public static void throwEx(RuntimeException rte) throws RuntimeException {
        // Expects a non-empty trace, since a zero-length one gives a negative array size. The
        // exception is built inside the check method, so its top frame is that method. Dropping it
        // makes the trace start at the code that called the check.
        StackTraceElement[] st = rte.getStackTrace();
        StackTraceElement[] nst= new StackTraceElement[st.length-1];
        System.arraycopy(st, 1, nst, 0, st.length-1);
        rte.setStackTrace(nst);
        throw rte;
    }

    /**
     * Check if 'expression' is true
     * If it is not true, throw a IllegalStateException
     *
     * @param expression Value to check
     * @param msg The message in the exception
     * @return If 'expression' is true return it, or throw a IllegalStateException
     */
    public static boolean isTrue(boolean expression, String msg) {
        if (!expression) {
            throwEx(new IllegalStateException(msg + " must be true"));
        }

        // Only reached when expression is true, so this always returns true.
        return expression;
    }

    /**
     * Check if 'expression' is false
     * If it is not false, throw a IllegalStateException
     *
     * @param expression Value to check
     * @param msg The message in the exception
     * @return If 'expression' is false return true, or throw a IllegalStateException
     */
    public static boolean isFalse(boolean expression, String msg) {
        if (expression) {
            throwEx(new IllegalStateException(msg + " must be false"));
        }

        // Only reached when expression is false, so this always returns true.
        return !expression;
    }

    /**
     * Check if 'o' is null
     * If it is not null, throw a IllegalStateException
     *
     * @param o Value to check
     * @param msg The message in the exception
     * @return If 'o' is null return true, or throw a IllegalStateException
     */
    public static <T> boolean isNull(T o, String msg) {
        if (o != null) {
            throwEx(new IllegalStateException(msg + " must be null"));
        }
        return true;
    }

    /**
     * Check if 'o' not is null and throw a exception if it is
     * @param o Value to check
     * @param msg The message in the exception
     * @return If 'o' is not null return true, or throw a NullPointerException
     */
    public static <T> boolean notNull(T o, String msg) {
        if (o == null) {
            throwEx(new NullPointerException(msg + " must not be null"));
        }

        return true;
    }

    /**
     * Check if 'o' not is null and throw a exception if it is
     * @param o Value to check
     * @param msg The message in the exception
     * @return If 'o' is not null return 'o, or throw a NullPointerException
     */
    public static <T> T checkNotNull(T o, String msg) {
        // Returns the argument so the check can be used inline in an assignment.
        if (o == null) {
            throwEx(new NullPointerException(msg + " must not be null"));
        }

        return o;
    }

    /**
     * Check if 'list' is not null or empty and throw a exception if it is
     * @param list Value to check
     * @param msg The message in the exception
     * @return If 'list' is not null or empty return true, or throw a IllegalStateException
     */
    public static <T extends List<?>> boolean notEmpty(T list, String msg) {
        // Null and empty lists both fail, with IllegalStateException. The CharSequence overload
        // throws IllegalArgumentException instead.
        if (list == null || list.size() == 0) {
            throwEx(new IllegalStateException(msg + " must not be empty"));
        }

        return true;
    }

    /**
     * Check if 'charSequence' not is null or empty and throw a exception if it is
     * @param charSequence Value to check
     * @param msg The message in the exception
     * @return If 'charSequence' is not null or empty return it, or throw a IllegalArgumentException
     */
    public static <T extends CharSequence> T notEmpty(T charSequence, String msg) {
        // A string of only spaces has a non-zero length and passes.
        if (charSequence == null || charSequence.length() == 0) {
            throwEx(new IllegalArgumentException(msg + " must not be empty"));
        }

        return charSequence;
    }

    /**
     * Check that at least one of the values 'v1' 'v2' is not null
     * If both of them are null, throw a IllegalStateException
     *
     * @param v1 Value to check
     * @param v2 Value to check
     * @param msg The message in the exception
     */
    public static void atLeastOneNotNull(Object v1, Object v2, String msg) {
        // Passes when either value is set, and also when both are.
        if (v1 == null && v2 == null) {
            throwEx(new IllegalStateException(msg + " can't be null"));
        }
    }
}
