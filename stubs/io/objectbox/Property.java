/**
 * Stand-in for the ObjectBox 1.x API (not served): one stored property of an entity, named like
 * the entity's field that holds its value.
 */
package io.objectbox;

public class Property {
    /** The property id of the model. */
    public final int id;
    /** The name of the property, and of the entity field that holds it. */
    public final String name;

    public Property(int ordinal, int id, Class<?> type, String name) {
        this(ordinal, id, type, name, false, name);
    }

    public Property(int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this.id = id;
        this.name = name;
    }
}
