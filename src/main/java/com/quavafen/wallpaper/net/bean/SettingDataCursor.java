/*
 * Writes SettingData objects into the store within one transaction. The nested Factory builds a
 * cursor for each transaction, and the static fields cache the property ids from SettingData_. put
 * packs the two switches into one collect call and copies the resulting id back onto the entity.
 */
package com.quavafen.wallpaper.net.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for SettingData. Provides the ID getter and writes entities into the store.
 */
public final class SettingDataCursor extends Cursor<SettingData> {

    @Internal
    public static final class Factory implements CursorFactory<SettingData> {
        @Override
        public Cursor<SettingData> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new SettingDataCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final SettingData_.SettingDataIdGetter ID_GETTER = SettingData_.__ID_GETTER;

    private static final int __ID_callShowSwitch = SettingData_.callShowSwitch.id;
    private static final int __ID_lockSwitch = SettingData_.lockSwitch.id;

    public SettingDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SettingData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SettingData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(SettingData entity) {
        // Passes the entity's current id, then each switch as 1L or 0L under its property id, then
        // zero id/value pairs for the unused slots.
        long collect004000 = Cursor.collect004000(
            b, entity.getEntityId(), 3,
            __ID_callShowSwitch, entity.isCallShowSwitch() ? 1L : 0L,
            __ID_lockSwitch, entity.isLockSwitch() ? 1L : 0L,
            0, 0L,
            0, 0L);
        // Writing the returned id back lets a later put of the same object update it instead of
        // adding another.
        entity.setEntityId(collect004000);
        return collect004000;
    }
}
