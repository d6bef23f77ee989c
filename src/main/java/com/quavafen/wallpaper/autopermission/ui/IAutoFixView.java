package com.quavafen.wallpaper.autopermission.ui;

/**
 * Shows the progress of a one-key fix.
 */
public interface IAutoFixView {

    /**
     * @param type     the permission id being fixed
     * @param progress how much of the fix is done, 0 to 100
     */
    void onPermissionEvent(int type, int progress);
}
