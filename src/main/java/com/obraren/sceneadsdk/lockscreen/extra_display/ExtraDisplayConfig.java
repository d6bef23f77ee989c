package com.obraren.sceneadsdk.lockscreen.extra_display;

/**
 * The server's config of the lock screen's extra display: the time range it belongs to and
 * whether it is open (1) today.
 */
public class ExtraDisplayConfig {

    private String timeRangeStr;
    private int open;

    public String getTimeRangeStr() {
        return timeRangeStr;
    }

    public void setTimeRangeStr(String timeRangeStr) {
        this.timeRangeStr = timeRangeStr;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }
}
