/*
 * Supplies the store with SettingData's metadata: its name, entity id 1, class, cursor factory, id
 * getter and three Property constants, all held in static finals and returned by the EntityInfo
 * methods. SettingDataCursor reads the ids of these Property constants to place each value, and
 * queries can refer to fields through the same constants. __INSTANCE is the object that
 * MyObjectBox.builder registers.
 */
package com.quavafen.wallpaper.net.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Meta data used by ObjectBox to persist and query {@link SettingData} from the database.
 * Makes it easy to create queries in a type-safe and readable way
 * with {@code SettingData_}.
 */
public final class SettingData_ implements EntityInfo<SettingData> {

    /**
     * @see SettingData
     */
    public static final String __ENTITY_NAME = "SettingData";

    /**
     * @see SettingData
     */
    public static final int __ENTITY_ID = 1;

    /**
     * @see SettingData
     */
    @SuppressWarnings("unchecked")
    public static final Class<SettingData> __ENTITY_CLASS = SettingData.class;

    /**
     * @see SettingData
     */
    public static final String __DB_NAME = "SettingData";

    /**
     * @see SettingData
     */
    public static final CursorFactory<SettingData> __CURSOR_FACTORY = new SettingDataCursor.Factory();

    /**
     * SettingDataCursor.getId delegates to this getter, which reads entityId directly.
     */
    @Internal
    /**
     * @see SettingData
     */
    public static final SettingDataIdGetter __ID_GETTER = new SettingDataIdGetter();

    /**
     * @see SettingData
     */
    public final static Property entityId = new Property(0, 1, long.class, "entityId", true, "entityId");

    /**
     * @see SettingData
     */
    public final static Property callShowSwitch = new Property(1, 2, boolean.class, "callShowSwitch");

    /**
     * @see SettingData
     */
    public final static Property lockSwitch = new Property(2, 3, boolean.class, "lockSwitch");
    
    /**
     * @see SettingData
     */
    @SuppressWarnings("unchecked")
    public final static Property[] __ALL_PROPERTIES = new Property[]{
        entityId,
        callShowSwitch,
        lockSwitch
    };

    /**
     * @see SettingData
     */
    public final static Property __ID_PROPERTY = entityId;

    /**
     * @see SettingData
     */
    public final static SettingData_ __INSTANCE = new SettingData_();
    
    /**
     * Returns the shared array itself, in the order entityId, callShowSwitch, lockSwitch. That
     * order matches each Property's first constructor argument, 0 to 2, and the second argument, 1
     * to 3, matches the property ids in MyObjectBox.
     */
    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Only entityId is built with the extra true argument, and it is the property returned here.
     */
    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SettingData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SettingData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<SettingData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Must stay equal to the entity id 1 given to SettingData in MyObjectBox.
     */
    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    public static final class SettingDataIdGetter implements IdGetter<SettingData> {
        @Override
        public long getId(SettingData object) {
            // Returns 0 until an id is set, for instance by SettingDataCursor.put.
            return object.getEntityId();
        }
    }

}
