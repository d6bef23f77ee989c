/*
 * Presenter for the theme detail screen whose only action is reporting a template use.
 * updateUseCount wraps the action type and template id in a JSON body and posts it through
 * ThemeListModel, ignoring both success and failure. Its lifecycle hooks do nothing.
 */
package com.quavafen.wallpaper.activity.contract;

import android.content.Context;

import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.base.ui.BaseSimplePresenter;
import com.quavafen.wallpaper.model.ThemeListModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeDetailPresenter extends BaseSimplePresenter<IThemeDetailView> {

    private ThemeListModel themeListModel;


    public ThemeDetailPresenter(Context mContext, IThemeDetailView mView) {
        super(mContext, mView);
        themeListModel = new ThemeListModel(mContext);
    }


    public void updateUseCount(int actionType, String templateId) {
        // Body shape for actionType 1 and templateId "abc":
        // {"data":{"actionType":1,"templateId":"abc"}}; a null templateId leaves that key out,
        // since an org.json put with a null value removes the mapping.
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("actionType", actionType);
            data.put("templateId", templateId);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        themeListModel.postUse(jsonObject, new NetworkResultHelper<Object>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFail(CommonServerError error) {

            }
        });
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }
}
