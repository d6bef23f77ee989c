/** Stand-in for the ObjectBox 1.x API (not served): builds a Query from conditions on property values. */
package io.objectbox;

import java.util.Comparator;
import java.util.Objects;
import java.util.function.Predicate;

public class QueryBuilder<T> {
    private final Box<T> box;
    private Predicate<T> filter = entity -> true;
    private Comparator<T> order;

    QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property property, boolean value) {
        return where(property, v -> Boolean.valueOf(value).equals(v));
    }

    public QueryBuilder<T> equal(Property property, long value) {
        return where(property, v -> ((Number) v).longValue() == value);
    }

    public QueryBuilder<T> equal(Property property, String value) {
        return where(property, v -> Objects.equals(value, v));
    }

    public QueryBuilder<T> in(Property property, int[] values) {
        return where(property, v -> {
            for (int value : values) {
                if (((Number) v).longValue() == value) {
                    return true;
                }
            }
            return false;
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public QueryBuilder<T> orderDesc(Property property) {
        Comparator<T> desc = (a, b) -> ((Comparable) box.valueOf(b, property)).compareTo(box.valueOf(a, property));
        order = order == null ? desc : order.thenComparing(desc);
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, filter, order);
    }

    private QueryBuilder<T> where(Property property, Predicate<Object> condition) {
        Predicate<T> previous = filter;
        filter = entity -> previous.test(entity) && condition.test(box.valueOf(entity, property));
        return this;
    }
}
