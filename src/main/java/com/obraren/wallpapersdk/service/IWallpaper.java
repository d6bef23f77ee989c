/*
 * Callback contract: supplies a Context and receives the wallpaper-setting result.
 */
package com.obraren.wallpapersdk.service;

import android.content.Context;

public interface IWallpaper {
  Context getContext();

	/**
	 * 壁纸设置结果返回
	 * @param success 是否设置成功
	 */
	void onSetWallpaperResult(boolean success);
}
