package com.tools.base.ad;

/**
 * Where one ad position stands, from before its first load to after it is shown.
 */
public enum AdState {
    NO_INIT("未初始化"),
    LOADING("加载中"),
    LOADED("加载成功"),
    LOAD_FAILED("加载失败"),
    SHOW_FAIL("展示失败"),
    SHOWING("展示中"),
    CLOSE("已关闭"),
    VIDEO_FINISHED("视频播放完成");

    private final String state;

    AdState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
