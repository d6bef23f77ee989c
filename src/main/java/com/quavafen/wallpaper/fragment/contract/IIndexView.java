/*
 * Callbacks a view implements to receive the loaded main tabs on success, or an error message on
 * failure.
 */
package com.quavafen.wallpaper.fragment.contract;

import com.quavafen.wallpaper.model.bean.MainTab;
import com.obraren.sceneadsdk.adcore.base.views.base.IBaseView;

import java.util.List;

public interface IIndexView extends IBaseView {
    void loadTabDataSuccess(List<MainTab> mainTabList);

    void loadTabDataFail(String msg);
}
