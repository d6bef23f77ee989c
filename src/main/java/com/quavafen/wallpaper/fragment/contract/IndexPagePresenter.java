/*
 * Loads the index page's tab list and hands it to an IIndexView. loadTabData builds a request body
 * of the form {"data":{"tabType":1}} and passes it to a ThemeListModel, whose callback reports
 * back to the view. Both callbacks first drop the result when the view is gone or the presenter is
 * marked destroyed, so a late network reply never reaches a torn-down screen. The resume, pause
 * and destroy hooks do nothing here.
 */
package com.quavafen.wallpaper.fragment.contract;

import android.content.Context;

import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.wallpaper.base.presenter.BaseSimplePresenter;
import com.quavafen.wallpaper.model.ThemeListModel;
import com.quavafen.wallpaper.model.bean.resp.RespIndex;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexPagePresenter extends BaseSimplePresenter<IIndexView> {

    private ThemeListModel themeListModel;

    public IndexPagePresenter(Context context, IIndexView view) {
        super(context, view);
        // The model is given the application context rather than the caller's, so anything it
        // keeps refers to the application.
        themeListModel = new ThemeListModel(context.getApplicationContext());
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    public void loadTabData() {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("tabType", 1);
            jsonObject.put("data", data);
            themeListModel.loadTabData(jsonObject, new NetworkResultHelper<RespIndex>() {
                @Override
                public void onFail(CommonServerError commonServerError) {
                    if (mView == null || mDestroyed) {
                        return;
                    }
                    mView.loadTabDataFail(commonServerError.getMessage());
                }

                @Override
                public void onSuccess(RespIndex respIndex) {
                    if (mView == null || mDestroyed) {
                        return;
                    }
                    // A success with a null tab list is passed to the view as a failure.
                    if (respIndex.getTabList() != null) {
                        mView.loadTabDataSuccess(respIndex.getTabList());
                    } else {
                        mView.loadTabDataFail("No tab data");
                    }
                }
            });
        } catch (JSONException exception) {
            // A JSONException can only come from building the request body; the load is then never
            // started and the view gets no callback.
            exception.printStackTrace();
        }
    }

}
