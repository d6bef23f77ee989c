package com.quavafen.wallpaper.model.bean;

/**
 * The reply of ThemeListModel.clickLike (addlikeorusecount); nothing reads a field of it.
 */
public class AddLikeOrUseCountData extends BaseModel {
}
