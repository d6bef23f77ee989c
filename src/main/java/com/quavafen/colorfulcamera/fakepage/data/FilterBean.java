/*
 * Holds three values fixed in the constructor, an int filter type, an int effect drawable id and a
 * filter name, and exposes them through getters only, with no setters.
 */
package com.quavafen.colorfulcamera.fakepage.data;

public class FilterBean {
    private int filterType;
    private int effectDrawableId;
    private String filterName;

    public FilterBean(int filterType, int effectDrawableId, String filterName) {
        this.filterType = filterType;
        this.effectDrawableId = effectDrawableId;
        this.filterName = filterName;
    }

    public int getEffectDrawableId() {
        return effectDrawableId;
    }

    public String getFilterName() {
        return filterName;
    }

    public int getFilterType() {
        return filterType;
    }
}
