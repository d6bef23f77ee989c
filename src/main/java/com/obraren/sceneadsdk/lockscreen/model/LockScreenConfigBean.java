/*
 * Plain holder for two int lock-screen settings, the style, which defaults to 1, and the article
 * switch, which defaults to 0, with a getter and setter for each.
 */
package com.obraren.sceneadsdk.lockscreen.model;

public class LockScreenConfigBean {

    /** 锁屏样式 */
    private int lockScreenStyle = 1;

    /** 锁屏文章开关*/
    private int lockScreenArticle = 0;

    public int getLockScreenArticle() {
        return lockScreenArticle;
    }

    public int getLockScreenStyle() {
        return lockScreenStyle;
    }

    public void setLockScreenArticle(int lockScreenArticle) {
        this.lockScreenArticle = lockScreenArticle;
    }

    public void setLockScreenStyle(int lockScreenStyle) {
        this.lockScreenStyle = lockScreenStyle;
    }

}
