package com.quavafen.wallpaper.autopermission.model;

import android.content.Context;
import android.os.Build;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Consumer;
import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.wallpaper.model.ThemeListModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The permission lists the server sets for this phone ("permission": the ones to ask for,
 * "allpermission": every one the fixer shows), asked for with the phone's brand and model. A
 * failed request answers empty, and PermissionUtil then builds the lists from the phone's brand.
 */
public class PermissionInitModel {

    public static void getPermissionList(Context context, Consumer<Optional<Map<String, List<Integer>>>> callback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("brand", Build.BRAND);
            requestParams.put("model", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ThemeListModel(context).loadPermissionConfig(requestParams, new NetworkResultHelper<Map<String, List<Integer>>>() {
            @Override
            public void onSuccess(Map<String, List<Integer>> response) {
                callback.accept(Optional.ofNullable(response));
            }

            @Override
            public void onFail(CommonServerError error) {
                callback.accept(Optional.empty());
            }
        });
    }
}
