/*
 * Writes ShowItem objects into the store within one transaction. Factory creates a cursor for each
 * transaction, and the static fields cache the property ids from ShowItem_. put hands the string
 * id, two ints, the long time and hasNext to a single collect call, then stores the returned id on
 * the entity.
 */
package com.quavafen.wallpaper.net.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for ShowItem. Provides the ID getter and writes entities into the store.
 */
public final class ShowItemCursor extends Cursor<ShowItem> {

    @Internal
    public static final class Factory implements CursorFactory<ShowItem> {
        @Override
        public Cursor<ShowItem> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ShowItemCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final ShowItem_.ShowItemIdGetter ID_GETTER = ShowItem_.__ID_GETTER;

    private static final int __ID_id = ShowItem_.id.id;
    private static final int __ID_page = ShowItem_.page.id;
    private static final int __ID_position = ShowItem_.position.id;
    private static final int __ID_time = ShowItem_.time.id;
    private static final int __ID_hasNext = ShowItem_.hasNext.id;

    public ShowItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ShowItem_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ShowItem entity) {
        // Reads entityId through the id getter from ShowItem_.
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(ShowItem entity) {
        String id = entity.getId();
        // A null id is paired with property id 0, the same marker the unused slots carry, so no
        // string value is written for it.
        int __id = id != null ? __ID_id : 0;
        long collect313311 = Cursor.collect313311(
            b, entity.getEntityId(), 3,
            __id, id, 0, null, 0, null, 0, null,
            __ID_time, entity.getTime(),
            __ID_page, entity.getPage(),
            __ID_position, entity.getPosition(),
            __ID_hasNext, entity.isHasNext() ? 1 : 0,
            0, 0, 0, 0,
            0, 0.0f, 0, 0.0);
        // Storing the returned id lets a later put update this record rather than add a new one.
        entity.setEntityId(collect313311);
        return collect313311;
    }
}
