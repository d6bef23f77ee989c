package com.obraren.sceneadsdk.tuia2core.core;

/**
 * 推啊广告页的事件，posted on EventBus; what 0 is the page closed
 */
public class TuiaAdEvent {

    private final int what;

    public TuiaAdEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
