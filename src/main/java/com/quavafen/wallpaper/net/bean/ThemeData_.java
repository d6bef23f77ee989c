package com.quavafen.wallpaper.net.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Meta data used by ObjectBox to persist and query {@link ThemeData} from the database, in the
 * form ObjectBox generates. Entity id 3 and the property ids must equal those ThemeData has in
 * MyObjectBox (id 20 is unused; isCurrentLooscreen is 33).
 */
public final class ThemeData_ implements EntityInfo<ThemeData> {

    public static final String __ENTITY_NAME = "ThemeData";

    public static final int __ENTITY_ID = 3;

    public static final Class<ThemeData> __ENTITY_CLASS = ThemeData.class;

    public static final String __DB_NAME = "ThemeData";

    public static final CursorFactory<ThemeData> __CURSOR_FACTORY = new ThemeDataCursor.Factory();

    @Internal
    public static final ThemeDataIdGetter __ID_GETTER = new ThemeDataIdGetter();

    public final static Property entityId = new Property(0, 1, long.class, "entityId", true, "entityId");
    public final static Property id = new Property(1, 2, String.class, "id");
    public final static Property coverUrl = new Property(2, 3, String.class, "coverUrl");
    public final static Property shareUrl = new Property(3, 4, String.class, "shareUrl");
    public final static Property templateName = new Property(4, 5, String.class, "templateName");
    public final static Property showTitle = new Property(5, 6, String.class, "showTitle");
    public final static Property ringUrl = new Property(6, 7, String.class, "ringUrl");
    public final static Property templateSource = new Property(7, 8, String.class, "templateSource");
    public final static Property likeCount = new Property(8, 9, int.class, "likeCount");
    public final static Property type = new Property(9, 10, int.class, "type");
    public final static Property author = new Property(10, 11, String.class, "author");
    public final static Property templateType = new Property(11, 12, int.class, "templateType");
    public final static Property callUseCount = new Property(12, 13, int.class, "callUseCount");
    public final static Property lockUseCount = new Property(13, 14, int.class, "lockUseCount");
    public final static Property desktopUseCount = new Property(14, 15, int.class, "desktopUseCount");
    public final static Property path = new Property(15, 16, String.class, "path");
    public final static Property isLike = new Property(16, 17, boolean.class, "isLike");
    public final static Property isCurrentTheme = new Property(17, 18, boolean.class, "isCurrentTheme");
    public final static Property isCurrentWallpaper = new Property(18, 19, boolean.class, "isCurrentWallpaper");
    public final static Property isCurrentLooscreen = new Property(19, 33, boolean.class, "isCurrentLooscreen");
    public final static Property isTheme = new Property(20, 21, boolean.class, "isTheme");
    public final static Property isLocal = new Property(21, 22, boolean.class, "isLocal");
    public final static Property isMute = new Property(22, 23, boolean.class, "isMute");
    public final static Property videoDownloadID = new Property(23, 24, long.class, "videoDownloadID");
    public final static Property isVideoDownloadSuccess = new Property(24, 25, boolean.class, "isVideoDownloadSuccess");
    public final static Property isImageDownloadSuccess = new Property(25, 26, boolean.class, "isImageDownloadSuccess");
    public final static Property phoneNumber = new Property(26, 27, String.class, "phoneNumber");
    public final static Property ringtone = new Property(27, 28, String.class, "ringtone");
    public final static Property isRecordAudio = new Property(28, 29, boolean.class, "isRecordAudio");
    public final static Property classifyId = new Property(29, 30, String.class, "classifyId");
    public final static Property classifyName = new Property(30, 31, String.class, "classifyName");
    public final static Property localPath = new Property(31, 32, String.class, "localPath");

    public final static Property[] __ALL_PROPERTIES = new Property[]{
        entityId,
        id,
        coverUrl,
        shareUrl,
        templateName,
        showTitle,
        ringUrl,
        templateSource,
        likeCount,
        type,
        author,
        templateType,
        callUseCount,
        lockUseCount,
        desktopUseCount,
        path,
        isLike,
        isCurrentTheme,
        isCurrentWallpaper,
        isCurrentLooscreen,
        isTheme,
        isLocal,
        isMute,
        videoDownloadID,
        isVideoDownloadSuccess,
        isImageDownloadSuccess,
        phoneNumber,
        ringtone,
        isRecordAudio,
        classifyId,
        classifyName,
        localPath
    };

    public final static Property __ID_PROPERTY = entityId;

    public final static ThemeData_ __INSTANCE = new ThemeData_();

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ThemeData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ThemeData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<ThemeData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    public static final class ThemeDataIdGetter implements IdGetter<ThemeData> {
        @Override
        public long getId(ThemeData object) {
            return object.getEntityId();
        }
    }

}
