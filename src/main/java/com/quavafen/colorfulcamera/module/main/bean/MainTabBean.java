package com.quavafen.colorfulcamera.module.main.bean;

/**
 * One bottom tab from the server's tab list (tool-appbase-service/api/tab), parsed by fastjson.
 * type 1 is a native page chosen by id; types 2 and 4 open url in a web page.
 */
public class MainTabBean {

    private int id;

    private int index;

    private int type;

    private String title;

    private String url;

    private String iconUnSelect;

    private String iconSelected;

    private boolean showRedPoint;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUnSelect() {
        return iconUnSelect;
    }

    public void setIconUnSelect(String iconUnSelect) {
        this.iconUnSelect = iconUnSelect;
    }

    public String getIconSelected() {
        return iconSelected;
    }

    public void setIconSelected(String iconSelected) {
        this.iconSelected = iconSelected;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }

    /**
     * The red point shows until its tab is first selected.
     */
    public void clearRedPoint() {
        showRedPoint = false;
    }
}
