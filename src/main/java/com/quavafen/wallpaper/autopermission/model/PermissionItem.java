package com.quavafen.wallpaper.autopermission.model;

/**
 * One row of a permission item list: its title and icon resources, whether it is granted and
 * whether a fix is running for it.
 */
public class PermissionItem {

    public boolean isFixing;
    private final int mTitleStringId;
    private final int mDrawableId;
    private boolean mPermissionGrant;

    public PermissionItem(int titleStringId, int drawableId, boolean permissionGrant) {
        mTitleStringId = titleStringId;
        mDrawableId = drawableId;
        mPermissionGrant = permissionGrant;
    }

    public int getTitleStringId() {
        return mTitleStringId;
    }

    public int getDrawableId() {
        return mDrawableId;
    }

    public boolean isPermissionGrant() {
        return mPermissionGrant;
    }
}
