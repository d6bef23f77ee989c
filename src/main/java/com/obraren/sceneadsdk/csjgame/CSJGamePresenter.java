/*
 * Opens mini-game schemas, fetches an ad id for them, and keeps the resulting mapping plus the
 * current schema in CSJGameProvider through the ContentResolver. Every read and write targets one
 * of two URIs under the authority "<package>.csjgame.fileProvider", so the authority and table
 * names built here must match the ones the provider registers. Construction starts a background
 * thread that queries or creates the coin account, but only in the main process. The access token
 * lives only in a field and is never stored elsewhere.
 */
package com.obraren.sceneadsdk.csjgame;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.pangolin.empower.EPManager;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class CSJGamePresenter extends BaseStatisticsPresenter {


    /**
     * Set and read through CSJGameSDK; stays null until setAccessToken is called.
     */
    private String mAccessToken;

    public CSJGamePresenter(Context context) {
        super(context);

        checkAndInitCoinAccount();
    }

    private void checkAndInitCoinAccount() {
        // Runs on its own thread so the user-info call does not block the constructor.
        new Thread(this::initCoinAccount).start();
    }

    private void insertToProvider(String gameAppId, String positionId, String adId) {
        String authority = context.getPackageName() + ".csjgame.fileProvider";
        Uri uri = Uri.parse("content://" + authority + "/" + CSJGameProvider.AD_ID_TABLE_NAME);

        ContentValues values = new ContentValues();
        // These key names must match what CSJGameProvider.insertAdConfig reads with getAsString; a
        // mismatched key is read back as null.
        values.put("gameAppId", gameAppId);
        values.put("positionId", positionId);
        values.put("adId", adId);

        context.getContentResolver().insert(uri, values);
    }

    private boolean isMainProcess(Context context) {
        String curProcessName = AppUtils.getCurProcessName(context);
        // True only when the process name equals the package name, which is the app's default
        // process.
        return TextUtils.equals(curProcessName, context.getPackageName());
    }

    private void initCoinAccount() {
        if (isMainProcess(context)) {
            LogUtils.logi(null, "小游戏SDK 调用 查询/创建 金币账号接口");
            SceneAdSdk.registerFacade(context, null).getUserInfo();
        }
    }

    private String queryCurSchema() {
        Cursor cursor;
        String curSchema = null;

        String authority = context.getPackageName() + ".csjgame.fileProvider";
        Uri uri = Uri.parse("content://" + authority + "/" + CSJGameProvider.CUR_SCHEMA);
        String sortOrder = null;
        cursor = context.getContentResolver().query(
                uri,
                null,
                null,
                null,
                sortOrder
        );

        // Only column 0 of the first row is read. The provider's schema cursor has one row whose
        // columns all return the stored schema, which may still be null.
        if (cursor != null && cursor.moveToPosition(0)) {
            curSchema = cursor.getString(0);
            LogUtils.logi(null, "read from provider curSchema: " + curSchema);
        }

        if (cursor != null) {
            cursor.close();
        }

        return curSchema;
    }

    /**
     * 查询小游戏对应的广告id
     */
    private AdConfigBean queryFromProvider(String appId) {
        String positionId = null;
        String adId = null;
        Cursor cursor;

        String authority = context.getPackageName() + ".csjgame.fileProvider";
        Uri uri = Uri.parse("content://" + authority + "/" + CSJGameProvider.AD_ID_TABLE_NAME);
        // The provider uses this string directly as a map key, not as an SQL clause.
        String selection = appId;
        String[] selectionArgs = null;
        String sortOrder = null;
        cursor = context.getContentResolver().query(
                uri,
                null,
                selection,
                selectionArgs,
                sortOrder
        );

        if (cursor != null && cursor.moveToFirst()) {
            // moveToFirst lands on row 0, and each moveToNext then reads the following row. The
            // provider's cursor reports two rows with identical values, so the values are taken
            // from row 1, and the last row read wins.
            while (cursor.moveToNext()) {
                positionId = cursor.getString(0);
                adId = cursor.getString(1);
                LogUtils.logi(null, "read from provider : " + positionId + ", " + adId);
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        // A bean is returned if either field has text; when both are null or empty, the result is
        // null.
        if (!TextUtils.isEmpty(positionId) || !TextUtils.isEmpty(adId)) {
            return new AdConfigBean(positionId, adId);
        }
        return null;
    }

    private void updateCurSchema(String curSchema) {
        String authority = context.getPackageName() + ".csjgame.fileProvider";
        Uri uri = Uri.parse("content://" + authority + "/" + CSJGameProvider.CUR_SCHEMA);

        ContentValues values = new ContentValues();
        values.put("curSchema", curSchema);

        context.getContentResolver().insert(uri, values);
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public AdConfigBean getCachedAdConfig(String schema) {
        LogUtils.logw(null, "getCachedAdId " + schema);
        // A null or empty schema returns null without touching the provider.
        if (TextUtils.isEmpty(schema)) {
            LogUtils.loge(null, "getCachedAdId null");
            return null;
        }

        String gameAppId = getAppId(schema);
        LogUtils.logw(null, "getCachedAdId gameAppId " + gameAppId);

        return queryFromProvider(gameAppId);
    }

    public String getCurSchema() {
        String schema = queryCurSchema();
        LogUtils.logi(null, "query schema : " + schema);
        return schema;
    }

    public void openSchemaWithAd(Activity activity, String schema, String adId) {
        // Example: an adId of "123" starts the fetch. Null, empty or "12a" only logs a warning,
        // and the game still opens below.
        if (TextUtils.isEmpty(adId) || !TextUtils.isDigitsOnly(adId)) {
            // adId 参数缺失或异常
            LogUtils.logw(CSJGameProvider.TAG, "小游戏跳转链接未附带adid 参数，或该参数异常");
        } else {
            LogUtils.logi(CSJGameProvider.TAG, "start request csj game ad config");
            AdConfigRequester adConfigRequester = new AdConfigRequester(adId);
            adConfigRequester.fetchConfig(new AdConfigRequester.IAdConfigListener() {
                @Override
                public void onGetConfigDone(String csjAdId) {
                    LogUtils.logi(CSJGameProvider.TAG, String.format(" request csj game ad config success : position %s , adId : %s", adId, csjAdId));
                    // Stores the schema's app id against positionId = the caller's adId and adId =
                    // the fetched id. This runs whenever the request finishes, which can be after
                    // the game has already opened.
                    saveAdId(schema, adId, csjAdId);
                }

                @Override
                public void onGdtConfigFail(String errMsg) {
                    reportError("-1", errMsg);
                }
            });
        }

        // Written before the game opens so that a later getCurrentAdConfig call reads this schema
        // as current.
        updateCurSchema(schema);
        EPManager.openFromSchema(activity, schema);
    }

    public void saveAdId(String schema, String positionId, String adId) {
        insertToProvider(getAppId(schema), positionId, adId);
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }
}
