package com.obraren.sceneadsdk.base.common.ad;

/**
 * 广告视频的播放控制
 */
public interface VideoControl {

    void pauseVideo();

    void playVideo();

    void replay();

    void stopVideo();

    void voice(boolean open);
}
