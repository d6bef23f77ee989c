/*
 * Groups the theme-screen network requests. Each call forwards a caller-built JSON body and a
 * result helper to addRequestSimple as a POST to a fixed path. The calls fetch theme lists, like
 * counts, use counts and the permission config. clickLike and postUse share one path and differ
 * only in the declared type of their result helper.
 */
package com.quavafen.wallpaper.model;

import android.content.Context;

import com.quavafen.base.network.BaseNetModel;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.wallpaper.model.bean.AddLikeOrUseCountData;

import org.json.JSONObject;

public class ThemeListModel extends BaseNetModel {
    public ThemeListModel(Context context) {
        super(context);
    }

    public void loadThemeListData(JSONObject requestParams , NetworkResultHelper result){
        addRequestSimple ("tool-activity-service/api/wallpaper/listMaterialTemplateByClassifyId",
                METHOD_POST , requestParams , result
        );

    }

    /**
     * The helper is typed, so its callback receives AddLikeOrUseCountData.
     */
    public void clickLike(JSONObject requestParams , NetworkResultHelper<AddLikeOrUseCountData> result){
        addRequestSimple("callshow-account/api/app/material/addlikeorusecount",
                METHOD_POST , requestParams , result);

    }

    public void postUse(JSONObject requestParams , NetworkResultHelper result){
        addRequestSimple("callshow-account/api/app/material/addlikeorusecount",
                METHOD_POST , requestParams , result);
    }

    public void loadPermissionConfig(JSONObject requestParams , NetworkResultHelper result) {
        addRequestSimple("callshow-account/api/app/config/permission", METHOD_POST, requestParams, result);
    }

    public void loadTabData(JSONObject requestParams , NetworkResultHelper result){
    }
}
