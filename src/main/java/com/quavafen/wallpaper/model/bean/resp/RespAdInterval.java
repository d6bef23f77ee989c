/*
 * Holds five ad-interval counts as a Serializable bean. Each field starts with a default of 5, 4,
 * 1, 1 and 2 in declaration order, and that default stays in force until its setter runs. The
 * getters return the stored values unchanged.
 */
package com.quavafen.wallpaper.model.bean.resp;

import java.io.Serializable;

public class RespAdInterval implements Serializable {
    /**
     * 素材中心
     * 每刷新多少次取出现一次广告位
     **/
    private int materialPage = 5;
    /**
     * 素材中心
     * 每曝光多少个广告位出现一次广告
     **/
    private int materialShow = 4;
    /**
     * 来电秀
     * 刷新间隔广告次数
     **/
    private int callSet = 1;
    /**
     * 锁屏
     * 刷新间隔广告次数
     **/
    private int lockSet = 1;
    /**
     * 壁纸
     * 刷新间隔广告次数
     **/
    private int desktopSet = 2;

    public int getCallSet() {
        return callSet;
    }

    /**
     * Defaults to 2, above the default of 1 used by callSet and lockSet.
     */
    public int getDesktopSet() {
        return desktopSet;
    }

    public int getLockSet() {
        return lockSet;
    }

    public int getMaterialPage() {
        return materialPage;
    }

    public int getMaterialShow() {
        return materialShow;
    }

    public void setCallSet(int callSet) {
        this.callSet = callSet;
    }

    public void setDesktopSet(int desktopSet) {
        this.desktopSet = desktopSet;
    }

    public void setLockSet(int lockSet) {
        this.lockSet = lockSet;
    }

    /**
     * Accepts any int, zero or negative included, because none of the setters check the range.
     */
    public void setMaterialPage(int materialPage) {
        this.materialPage = materialPage;
    }

    public void setMaterialShow(int materialShow) {
        this.materialShow = materialShow;
    }
}
