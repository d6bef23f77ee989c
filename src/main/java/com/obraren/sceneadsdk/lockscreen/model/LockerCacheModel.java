/*
 * Keeps lock-screen settings in the "scenesdkother" preferences through SharePrefenceUtils. The
 * article switch is stored and read under "adSdkLockAdShowNews", and the style is written under
 * "adSdkLockAdStyle". getLockStyle returns the constant 1 without reading the stored style.
 */
package com.obraren.sceneadsdk.lockscreen.model;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;

public class LockerCacheModel {
    private SharePrefenceUtils mSharePrefenceUtils;

    public LockerCacheModel(Context context) {
        mSharePrefenceUtils = new SharePrefenceUtils(context, "scenesdkother");
    }

    /**
     * 获得锁屏样式--1
     *
     * @return
     */
    public int getLockStyle() {
        return  1;
    }

    public int getLockScreenArticle() {
        return mSharePrefenceUtils.getInt("adSdkLockAdShowNews");
    }

    public void setLockScreenArticle(int lockScreenArticle) {
        mSharePrefenceUtils.putInt("adSdkLockAdShowNews", lockScreenArticle);
    }

    public void setLockScreenStyle(int lockScreenStyle) {
        mSharePrefenceUtils.putInt("adSdkLockAdStyle", lockScreenStyle);
    }
}
