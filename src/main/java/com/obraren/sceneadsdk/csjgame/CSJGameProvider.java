/*
 * Keeps two pieces of in-memory state behind a ContentProvider: a map from game app id to
 * AdConfigBean, and the current schema string. The URI path picks the table. For AdIdBean, inserts
 * write to the map and queries use the selection string as the lookup key. For CurSchema, inserts
 * and updates replace the string and queries return it. Results are SimpleCursor subclasses built
 * on the fly rather than a database, so nothing outlives the process. Unknown URIs make insert,
 * query and update throw IllegalArgumentException.
 */
package com.obraren.sceneadsdk.csjgame;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CSJGameProvider extends ContentProvider {

    public static final String TAG = "CSJGameSDK_ad";

    /**
     * Holds no paths until onCreate registers both, so before that every URI resolves to NO_MATCH.
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // 广告位 & 广告id 映射存放的表
    public static final String AD_ID_TABLE_NAME = "AdIdBean";
    private static final int AD_ID_CODE = 0;

    // 当前 schema 的表
    public static final String CUR_SCHEMA = "CurSchema";
    private static final int CUR_SCHEMA_CODE = 1;

    /**
     * Must equal the authority built in CSJGamePresenter, or that class's URIs will not match.
     */
    public String authority;

    private String curSchema;

    /**
     * Wrapped as a synchronized map in onCreate because provider calls can arrive on several
     * binder threads at once.
     */
    private Map<String, AdConfigBean> adConfigMap;

    private String getTableName(Uri uri) {
        int match = uriMatcher.match(uri);
        switch (match) {
            case AD_ID_CODE:
                return AD_ID_TABLE_NAME;
            case CUR_SCHEMA_CODE:
                return CUR_SCHEMA;
            default:
                break;
        }
        return null;
    }

    private void insertAdConfig(ContentValues values) {
        String gameAppId = values.getAsString("gameAppId");
        String positionId = values.getAsString("positionId");
        String adId = values.getAsString("adId");
        LogUtils.logi(null, String.format("csj game provider insert %s %s %s", gameAppId, positionId, adId));

        AdConfigBean adConfigBean = new AdConfigBean(positionId, adId);
        // A later insert for the same gameAppId replaces the earlier pair, and a null gameAppId is
        // accepted as a HashMap key.
        adConfigMap.put(gameAppId, adConfigBean);
    }

    private void insertCurSchema(ContentValues values) {
        curSchema = values.getAsString("curSchema");
        LogUtils.logi(null, String.format("csj game provider insert curSchema %s", curSchema));
    }

    private Cursor queryAdConfig(String selection) {
        // A missing key, including a null selection, yields a null bean, and the cursor then
        // returns null for both columns.
        AdConfigBean configBean = adConfigMap.get(selection);
        return generateCursor(configBean);
    }

    private Cursor queryCurSchema() {
        LogUtils.logi(null, "queryCurSchema " + curSchema);
        return new SimpleCursor() {
            @Override
            public int getCount() {
                // One row whose columns all return the schema, which is null until it is first
                // set.
                return 1;
            }

            @Override
            public String[] getColumnNames() {
                return new String[]{"curSchema"};
            }

            @Override
            public String getString(int column) {
                return curSchema;
            }
        };
    }

    private Cursor generateCursor(AdConfigBean adConfigBean) {
        return new SimpleCursor() {
            @Override
            public int getCount() {
                // Two rows are reported, and both return the same pair because getString ignores
                // the cursor position.
                return 2;
            }

            @Override
            public String[] getColumnNames() {
                return new String[]{"positionId", "adId"};
            }

            @Override
            public String getString(int column) {
                if (column == 0) {
                    return adConfigBean != null ? adConfigBean.getPositionId() : null;
                } else {
                    return adConfigBean != null ? adConfigBean.getRealAdId() : null;
                }
            }

        };
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        LogUtils.logi(null, "csj game provider insert");
        String tableName = getTableName(uri);
        if (TextUtils.isEmpty(tableName)) {
            throw new IllegalArgumentException("Unsupported URI:" + uri);
        }

        if (tableName.equals(AD_ID_TABLE_NAME)) {
            insertAdConfig(values);
        } else if (tableName.equals(CUR_SCHEMA)) {
            insertCurSchema(values);
        }

        // Returns the request URI unchanged rather than a URI for the new row.
        return uri;
    }

    @Override
    public boolean onCreate() {
        adConfigMap = Collections.synchronizedMap(new HashMap<>());
        authority = getContext().getPackageName() + ".csjgame.fileProvider";
        uriMatcher.addURI(authority, AD_ID_TABLE_NAME, AD_ID_CODE);
        uriMatcher.addURI(authority, CUR_SCHEMA, CUR_SCHEMA_CODE);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        String tableName = getTableName(uri);
        LogUtils.logi(null, "csj game provider query " + tableName + ", " + selection);
        if (TextUtils.isEmpty(tableName)) {
            throw new IllegalArgumentException("Unsupported URI:" + uri);
        }

        if (tableName.equals(AD_ID_TABLE_NAME)) {
            return queryAdConfig(selection);
        } else if (tableName.equals(CUR_SCHEMA)) {
            return queryCurSchema();
        }

        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        LogUtils.logi(null, "csj game provider update");

        String tableName = getTableName(uri);
        if (TextUtils.isEmpty(tableName)) {
            throw new IllegalArgumentException("Unsupported URI:" + uri);
        }

        if (tableName.equals(CUR_SCHEMA)) {
            insertCurSchema(values);
            return 1;
        }
        // Ad config entries cannot be changed through update; only insert writes to the map.
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Delete is a no-op that always returns 0, so nothing is ever removed from the map.
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

}
