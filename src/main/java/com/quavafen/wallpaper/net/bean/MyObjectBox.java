/*
 * Describes the ObjectBox schema for three entities and hands it to a store builder. builder()
 * first serialises the model through getModel, then registers the EntityInfo singletons of
 * ThemeData, ShowItem and SettingData, whose names and ids have to agree with the entities
 * declared here. Each entity lists its own id and uid, its last property id, and every property
 * with a name, a type code, an id, a uid and optional flags.
 */
package com.quavafen.wallpaper.net.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the ObjectBox model for the app's entities.
 *
 * Call {@link #builder()} to create the BoxStore.
 */
public class MyObjectBox {
    public static BoxStoreBuilder builder() {
        // The model bytes are built first because the BoxStoreBuilder constructor takes them, and
        // the entity registrations follow on that builder.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(ThemeData_.__INSTANCE);
        builder.entity(ShowItem_.__INSTANCE);
        builder.entity(SettingData_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id and uid repeat those of ThemeData, whose id 3 is the highest entity
        // id in this model.
        modelBuilder.lastEntityId(3, 1197193734488477321L);
        // Both are zero because no property here is given an index and no relation is defined.
        modelBuilder.lastIndexId(0, 0);
        modelBuilder.lastRelationId(0, 0);

        // ThemeData.java -> ThemeData
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ThemeData");
        // lastPropertyId names id 33 with the same uid as isCurrentLooscreen, which is the highest
        // property id in ThemeData.
        entityBuilder.id(3, 1197193734488477321L).lastPropertyId(33, 885465979859381190L);
        entityBuilder.flags(1);
        // In each entity, entityId comes first and is the only property with flags 5; in
        // SettingData_ and ShowItem_ it is also the id property.
        entityBuilder.property("entityId", 6).id(1, 5117941051838014727L).flags(5);
        entityBuilder.property("id", 9).id(2, 5958072914932683098L);
        entityBuilder.property("coverUrl", 9).id(3, 452294304641734562L);
        entityBuilder.property("shareUrl", 9).id(4, 1402755910519010773L);
        entityBuilder.property("templateName", 9).id(5, 3211046166143593603L);
        entityBuilder.property("showTitle", 9).id(6, 1250400660942050970L);
        entityBuilder.property("ringUrl", 9).id(7, 3984932671588244595L);
        entityBuilder.property("templateSource", 9).id(8, 87389533490657446L);
        entityBuilder.property("likeCount", 5).id(9, 5314174573444990872L).flags(4);
        entityBuilder.property("type", 5).id(10, 8841869455754718551L).flags(4);
        entityBuilder.property("author", 9).id(11, 3681133699212130306L);
        entityBuilder.property("templateType", 5).id(12, 7831316583821543130L).flags(4);
        entityBuilder.property("callUseCount", 5).id(13, 3249464734029021360L).flags(4);
        entityBuilder.property("lockUseCount", 5).id(14, 6974152237434443972L).flags(4);
        entityBuilder.property("desktopUseCount", 5).id(15, 1670609623319243990L).flags(4);
        entityBuilder.property("path", 9).id(16, 4152030686405270703L);
        entityBuilder.property("isLike", 1).id(17, 3150560352247139429L).flags(4);
        entityBuilder.property("isCurrentTheme", 1).id(18, 7446134610113391499L).flags(4);
        entityBuilder.property("isCurrentWallpaper", 1).id(19, 7176962539927488638L).flags(4);
        entityBuilder.property("isCurrentLooscreen", 1).id(33, 885465979859381190L).flags(4);
        entityBuilder.property("isTheme", 1).id(21, 2693596413079837719L).flags(4);
        entityBuilder.property("isLocal", 1).id(22, 2209366901529580299L).flags(4);
        entityBuilder.property("isMute", 1).id(23, 4726746969499679274L).flags(4);
        entityBuilder.property("videoDownloadID", 6).id(24, 8697618862285471663L).flags(4);
        entityBuilder.property("isVideoDownloadSuccess", 1).id(25, 5422491051467389785L).flags(4);
        entityBuilder.property("isImageDownloadSuccess", 1).id(26, 9151846217676619364L).flags(4);
        entityBuilder.property("phoneNumber", 9).id(27, 4600602342354901308L);
        entityBuilder.property("ringtone", 9).id(28, 4565181407081644624L);
        entityBuilder.property("isRecordAudio", 1).id(29, 2746430167370078778L).flags(4);
        entityBuilder.property("classifyId", 9).id(30, 4878720359745404375L);
        entityBuilder.property("classifyName", 9).id(31, 7236456633331333877L);
        entityBuilder.property("localPath", 9).id(32, 4580799158999423054L);
        // entityDone closes ThemeData before the next entity() call reuses the entityBuilder
        // variable.
        entityBuilder.entityDone();

        // ShowItem.java -> ShowItem
        entityBuilder = modelBuilder.entity("ShowItem");
        // Entity id 2 and property ids 1 to 6 match __ENTITY_ID and the Property ids in ShowItem_.
        entityBuilder.id(2, 3716902146920138432L).lastPropertyId(6, 6921347550266806838L);
        entityBuilder.flags(1);
        entityBuilder.property("entityId", 6).id(1, 111905997592060122L).flags(5);
        entityBuilder.property("id", 9).id(2, 4798166459241913102L);
        entityBuilder.property("page", 5).id(3, 468428401834758622L).flags(4);
        entityBuilder.property("position", 5).id(4, 8335781552876345659L).flags(4);
        entityBuilder.property("time", 6).id(5, 1378523839486297731L).flags(4);
        entityBuilder.property("hasNext", 1).id(6, 6921347550266806838L).flags(4);
        entityBuilder.entityDone();

        // SettingData.java -> SettingData
        entityBuilder = modelBuilder.entity("SettingData");
        // Entity id 1 and property ids 1 to 3 match __ENTITY_ID and the Property ids in
        // SettingData_.
        entityBuilder.id(1, 5908562142464772803L).lastPropertyId(3, 9069740715522477647L);
        entityBuilder.flags(1);
        entityBuilder.property("entityId", 6).id(1, 4100311715805537243L).flags(5);
        entityBuilder.property("callShowSwitch", 1).id(2, 3268878842088186872L).flags(4);
        entityBuilder.property("lockSwitch", 1).id(3, 9069740715522477647L).flags(4);
        entityBuilder.entityDone();

        // Returns the finished model as bytes for the BoxStoreBuilder constructor in builder().
        return modelBuilder.build();
    }
}
