package com.quavafen.wallpaper.model.bean;

/**
 * One action of the in-call menu grid: its id (which the click handler switches on), icon and name.
 */
public class InCallMenuBean {
    private int id;
    private int iconRes;
    private String name;
    private String desc;

    public InCallMenuBean(int id, int iconRes, String name, String desc) {
        this.id = id;
        this.iconRes = iconRes;
        this.name = name;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
