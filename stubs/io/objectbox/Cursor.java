/**
 * Stand-in for the ObjectBox 1.x API (not served): base of the generated cursors, whose put hands
 * an entity's values to the static collect methods. The in-memory Box keeps a copy of the entity
 * object itself, so the collect methods use only the key and flags: the call that completes a put
 * returns the entity's id, a new one from the Box when the key is 0.
 */
package io.objectbox;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Cursor<T> {
    public static final int PUT_FLAG_FIRST = 1;
    public static final int PUT_FLAG_COMPLETE = 2;

    private static final AtomicLong NEXT_HANDLE = new AtomicLong();
    private static final Map<Long, Box<?>> OPEN_BOXES = new ConcurrentHashMap<>();

    /** The handle naming the Box that a put goes to. */
    protected final long cursor;
    /** The same handle, under the name some generated cursors use. */
    protected final long b;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.cursor = cursor;
        this.b = cursor;
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    static long open(Box<?> box) {
        long handle = NEXT_HANDLE.incrementAndGet();
        OPEN_BOXES.put(handle, box);
        return handle;
    }

    static void close(long handle) {
        OPEN_BOXES.remove(handle);
    }

    private static long collect(long cursor, long keyIfComplete, int flags) {
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        return OPEN_BOXES.get(cursor).assignId(keyIfComplete);
    }

    public static long collect004000(long cursor, long keyIfComplete, int flags,
                                     int idLong1, long valueLong1, int idLong2, long valueLong2,
                                     int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return collect(cursor, keyIfComplete, flags);
    }

    public static long collect400000(long cursor, long keyIfComplete, int flags,
                                     int idStr1, String valueStr1, int idStr2, String valueStr2,
                                     int idStr3, String valueStr3, int idStr4, String valueStr4) {
        return collect(cursor, keyIfComplete, flags);
    }

    public static long collect313311(long cursor, long keyIfComplete, int flags,
                                     int idStr1, String valueStr1, int idStr2, String valueStr2,
                                     int idStr3, String valueStr3, int idBytes1, byte[] valueBytes1,
                                     int idLong1, long valueLong1, int idLong2, long valueLong2,
                                     int idLong3, long valueLong3,
                                     int idInt1, int valueInt1, int idInt2, int valueInt2,
                                     int idInt3, int valueInt3,
                                     int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return collect(cursor, keyIfComplete, flags);
    }
}
