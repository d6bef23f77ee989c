/** Stand-in for the ObjectBox 1.x API (not served): finds or removes the objects of a Box that match its conditions. */
package io.objectbox;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class Query<T> {
    private final Box<T> box;
    private final Predicate<T> filter;
    private final Comparator<T> order;

    Query(Box<T> box, Predicate<T> filter, Comparator<T> order) {
        this.box = box;
        this.filter = filter;
        this.order = order;
    }

    /** The matching objects, in id order unless the query orders them. */
    public List<T> find() {
        return box.find(filter, order);
    }

    public T findFirst() {
        List<T> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    /** Removes the matching objects and returns how many they were. */
    public long remove() {
        return box.remove(filter);
    }
}
