/*
 * Supplies the store with ShowItem's metadata: its name, entity id 2, class, cursor factory, id
 * getter and six Property constants, held in static finals that the EntityInfo methods return.
 * ShowItemCursor reads the Property ids to place each value, and queries can name fields through
 * the same constants. __INSTANCE is the object that MyObjectBox.builder registers.
 */
package com.quavafen.wallpaper.net.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Meta data used by ObjectBox to persist and query {@link ShowItem} from the database.
 * Makes it easy to create queries in a type-safe and readable way
 * with {@code ShowItem_}.
 */
public final class ShowItem_ implements EntityInfo<ShowItem> {

    /**
     * @see ShowItem
     */
    public static final String __ENTITY_NAME = "ShowItem";

    /**
     * @see ShowItem
     */
    public static final int __ENTITY_ID = 2;

    /**
     * @see ShowItem
     */
    @SuppressWarnings("unchecked")
    public static final Class<ShowItem> __ENTITY_CLASS = ShowItem.class;

    /**
     * @see ShowItem
     */
    public static final String __DB_NAME = "ShowItem";

    /**
     * @see ShowItem
     */
    public static final CursorFactory<ShowItem> __CURSOR_FACTORY = new ShowItemCursor.Factory();

    /**
     * ShowItemCursor.getId delegates to this getter, which reads entityId.
     */
    @Internal
    /**
     * @see ShowItem
     */
    public static final ShowItemIdGetter __ID_GETTER = new ShowItemIdGetter();

    /**
     * @see ShowItem
     */
    public final static Property entityId = new Property(0, 1, long.class, "entityId", true, "entityId");

    /**
     * @see ShowItem
     */
    public final static Property id = new Property(1, 2, String.class, "id");

    /**
     * @see ShowItem
     */
    public final static Property page = new Property(2, 3, int.class, "page");

    /**
     * @see ShowItem
     */
    public final static Property position = new Property(3, 4, int.class, "position");

    /**
     * @see ShowItem
     */
    public final static Property time = new Property(4, 5, long.class, "time");

    /**
     * @see ShowItem
     */
    public final static Property hasNext = new Property(5, 6, boolean.class, "hasNext");
    
    /**
     * @see ShowItem
     */
    @SuppressWarnings("unchecked")
    public final static Property[] __ALL_PROPERTIES = new Property[]{
        entityId,
        id,
        page,
        position,
        time,
        hasNext
    };

    /**
     * @see ShowItem
     */
    public final static Property __ID_PROPERTY = entityId;

    /**
     * @see ShowItem
     */
    public final static ShowItem_ __INSTANCE = new ShowItem_();
    
    /**
     * Returns the shared array in the order entityId, id, page, position, time, hasNext. Each
     * Property's first argument, 0 to 5, is its index here, and the second, 1 to 6, equals its
     * property id in MyObjectBox.
     */
    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * entityId is the one Property created with the extra true argument, and it is returned here
     * as the id property.
     */
    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ShowItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ShowItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * The database name equals the entity name, ShowItem.
     */
    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<ShowItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Must stay equal to the entity id 2 given to ShowItem in MyObjectBox.
     */
    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    public static final class ShowItemIdGetter implements IdGetter<ShowItem> {
        @Override
        public long getId(ShowItem object) {
            // Returns 0 until an id is set, for instance when ShowItemCursor.put writes one back.
            return object.getEntityId();
        }
    }

}
