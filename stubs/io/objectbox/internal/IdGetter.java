/** Stand-in for the ObjectBox 1.x API (not served): reads the id of an entity object. */
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
