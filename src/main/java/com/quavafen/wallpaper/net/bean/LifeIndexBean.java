/*
 * Serializable holder for one life-quality index item, made of a title, a label, an int resource
 * and an icon URL.
 */
package com.quavafen.wallpaper.net.bean;

import java.io.Serializable;

//生活质量指数
public class LifeIndexBean implements Serializable {
    private int res;
    private String title;
    private String label;
    private String iconUrl;

    /**
     * Leaves every field at its default: the strings are null and res is 0.
     */
    public LifeIndexBean() {
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLabel() {
        return label;
    }

    public int getRes() {
        return res;
    }

    public String getTitle() {
        return title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets title, res and label only; iconUrl stays null until setIconUrl is called.
     */
    public LifeIndexBean(String title, int res, String label) {
        this.title = title;
        this.res = res;
        this.label = label;
    }
}
