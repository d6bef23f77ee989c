/**
 * Stand-in for the ObjectBox 1.x API (not served): the objects of one entity class, kept in
 * memory by id for as long as the BoxStore lives. A put runs the generated Cursor, which sets the
 * entity's id, and keeps a copy of the entity's stored properties; reads hand out fresh copies.
 */
package io.objectbox;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final Constructor<T> constructor;
    private final Map<String, Field> fields = new LinkedHashMap<>();
    private final TreeMap<Long, T> objects = new TreeMap<>();
    private long lastId;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
        try {
            constructor = info.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            for (Property property : info.getAllProperties()) {
                Field field = findField(info.getEntityClass(), property.name);
                field.setAccessible(true);
                fields.put(property.name, field);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot store " + info.getEntityClass(), e);
        }
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    /** Inserts an entity whose id is 0 under a new id, else replaces the one with its id; returns the id. */
    public synchronized long put(T entity) {
        long handle = Cursor.open(this);
        try {
            long id = info.getCursorFactory().createCursor(new Transaction(), handle, store).put(entity);
            objects.put(id, copy(entity));
            return id;
        } finally {
            Cursor.close(handle);
        }
    }

    /** Called by the Cursor when a put completes: key 0 asks for the next free id. */
    long assignId(long key) {
        if (key == 0) {
            return ++lastId;
        }
        lastId = Math.max(lastId, key);
        return key;
    }

    public synchronized void remove(T entity) {
        objects.remove(info.getIdGetter().getId(entity));
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    public List<T> find(Property property, String value) {
        return query().equal(property, value).build().find();
    }

    synchronized List<T> find(Predicate<T> filter, Comparator<T> order) {
        List<T> found = new ArrayList<>();
        for (T entity : objects.values()) {
            if (filter.test(entity)) {
                found.add(copy(entity));
            }
        }
        if (order != null) {
            found.sort(order);
        }
        return found;
    }

    synchronized long remove(Predicate<T> filter) {
        int before = objects.size();
        objects.values().removeIf(filter);
        return before - objects.size();
    }

    Object valueOf(T entity, Property property) {
        Field field = fields.get(property.name);
        if (field == null) {
            throw new IllegalArgumentException(property.name + " is not a property of " + info.getEntityName());
        }
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private T copy(T entity) {
        try {
            T copy = constructor.newInstance();
            for (Field field : fields.values()) {
                field.set(copy, field.get(entity));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + entity, e);
        }
    }
}
