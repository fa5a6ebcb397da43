// Stand-in for io.realm.RealmQuery (Realm Java 4.x): conditions on the fields of a model class (by their Java field
// names) over an in-memory store or over a RealmList/RealmResults. Conditions in a row are joined by AND, which
// binds tighter than or(); not() negates the next condition or group.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    enum Op { OR, NOT, BEGIN_GROUP, END_GROUP }

    final RealmCache cache;
    /** The model class queried, or null when the query runs over base. */
    final Class<?> clazz;
    final Collection<E> base;
    final List<Object> tokens = new ArrayList<>();
    String sortField;
    Sort sortOrder;
    int position;

    RealmQuery(RealmCache cache, Class<?> clazz, Collection<E> base) {
        this.cache = cache;
        this.clazz = clazz;
        this.base = base;
    }

    static Object value(Object row, String fieldName) {
        return RealmCache.read(RealmCache.field(row.getClass(), fieldName), row);
    }

    static boolean same(Object value, Object expected) {
        if (value instanceof Number && expected instanceof Number) {
            return ((Number) value).longValue() == ((Number) expected).longValue();
        }
        return Objects.equals(value, expected);
    }

    RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        if (clazz != null) {
            // Only the field's existence is checked; Realm also throws IllegalArgumentException
            // when the field's type does not fit the condition, which here just fails to match.
            RealmCache.field(clazz, fieldName);
        }
        tokens.add((Predicate<Object>) row -> test.test(value(row, fieldName)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return condition(fieldName, v -> !same(v, value));
    }

    /** The empty string, or an empty list; null is not empty. */
    public RealmQuery<E> isEmpty(String fieldName) {
        // An empty byte array never matches here, as it is neither a String nor a Collection;
        // Realm counts a zero-length binary field as empty.
        return condition(fieldName, v -> v instanceof String ? ((String) v).isEmpty() : v instanceof Collection && ((Collection<?>) v).isEmpty());
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        // Case.INSENSITIVE folds every letter here, where Realm folds only Latin letters and
        // compares the rest as written.
        return condition(fieldName, v -> v instanceof String && (casing == Case.SENSITIVE ? ((String) v).contains(value)
                : ((String) v).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))));
    }

    public RealmQuery<E> or() {
        tokens.add(Op.OR);
        return this;
    }

    public RealmQuery<E> not() {
        tokens.add(Op.NOT);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        tokens.add(Op.BEGIN_GROUP);
        return this;
    }

    public RealmQuery<E> endGroup() {
        tokens.add(Op.END_GROUP);
        return this;
    }

    @SuppressWarnings("unchecked")
    Predicate<Object> factor() {
        if (position == tokens.size()) {
            throw new UnsupportedOperationException("Missing a condition after not() or beginGroup().");
        }
        Object token = tokens.get(position++);
        if (token == Op.NOT) {
            return factor().negate();
        }
        if (token == Op.BEGIN_GROUP) {
            Predicate<Object> group = any();
            if (position == tokens.size() || tokens.get(position++) != Op.END_GROUP) {
                throw new UnsupportedOperationException("Missing an endGroup().");
            }
            return group;
        }
        if (token instanceof Op) {
            throw new UnsupportedOperationException("Missing a condition before " + token + ".");
        }
        return (Predicate<Object>) token;
    }

    Predicate<Object> all() {
        Predicate<Object> test = factor();
        while (position < tokens.size() && tokens.get(position) != Op.OR && tokens.get(position) != Op.END_GROUP) {
            test = test.and(factor());
        }
        return test;
    }

    Predicate<Object> any() {
        Predicate<Object> test = all();
        while (position < tokens.size() && tokens.get(position) == Op.OR) {
            position++;
            test = test.or(all());
        }
        return test;
    }

    /** The matching objects, in store order or sorted; strings sort as Realm does, case folded first. */
    @SuppressWarnings("unchecked")
    synchronized List<E> run() {
        position = 0;
        Predicate<Object> test = tokens.isEmpty() ? row -> true : any();
        if (position != tokens.size()) {
            throw new UnsupportedOperationException("endGroup() without a beginGroup().");
        }
        List<E> rows = new ArrayList<>();
        for (Object row : base != null ? new ArrayList<Object>(base) : cache.table(clazz)) {
            if (test.test(row)) {
                rows.add((E) row);
            }
        }
        if (sortField != null) {
            Comparator<Object> order = (a, b) -> {
                Object x = value(a, sortField);
                Object y = value(b, sortField);
                if (x == null || y == null) {
                    return x == null ? (y == null ? 0 : -1) : 1;
                }
                if (x instanceof String) {
                    int folded = ((String) x).compareToIgnoreCase((String) y);
                    return folded != 0 ? folded : ((String) x).compareTo((String) y);
                }
                return ((Comparable<Object>) x).compareTo(y);
            };
            rows.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return rows;
    }

    RealmQuery<E> copy() {
        RealmQuery<E> query = new RealmQuery<>(cache, clazz, base);
        query.tokens.addAll(tokens);
        query.sortField = sortField;
        query.sortOrder = sortOrder;
        return query;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(copy());
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        if (clazz != null) {
            RealmCache.field(clazz, fieldName);
        }
        sortField = fieldName;
        this.sortOrder = sortOrder;
        return findAll();
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }
}
