/*
 * Theme detail view contract that adds no members to those of IBaseView.
 */
package com.quavafen.wallpaper.activity.contract;

import com.quavafen.wallpaper.base.view.IBaseView;

public interface IThemeDetailView extends IBaseView {

}
