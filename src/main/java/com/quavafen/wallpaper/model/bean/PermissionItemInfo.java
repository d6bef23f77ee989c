/*
 * Holds one permission entry for display: its name, a resource id, a permission id and whether it
 * is granted.
 */
package com.quavafen.wallpaper.model.bean;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class and its members, so the field
 * names survive in release builds.
 */
@Keep
public class PermissionItemInfo {

    private String name;
    private int resId;
    private int permissionId;
    private boolean granted;

    public String getName() {
        return name;
    }

    public int getPermissionId() {
        return permissionId;
    }

    public int getResId() {
        return resId;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermissionId(int permissionId) {
        this.permissionId = permissionId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
