package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video;

import android.media.MediaPlayer;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

/**
 * 激励视频广告的倒计时与结束
 */
public interface IRewardVideoPresenter {

    void setMediaPlayer(MediaPlayer mediaPlayer);

    void destroy();

    void pauseCountdown();

    void startCountDown();

    void finishCountDown();

    int getPlayEdTime();

    void videoCompletion();

    void setData(AdPlanDto planDto);
}
