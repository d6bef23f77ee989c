/*
 * Drives the countdown shown over a reward video by polling the MediaPlayer once a second. A
 * self-rescheduling runnable calls updateCountDown, which tells the view to show the remaining
 * seconds or the skip view. When the target position is reached it calls videoCompletion.
 * videoCompletion ends the countdown, schedules the close button and may show the result view. The
 * flags mIsDestroy and mIsFinishCountDown stop the loop. setData must come before setMediaPlayer
 * or the first tick, because updateCountDown reads mAdPlanDto without a null check.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

public class RewardRewardPresenterImpl implements IRewardVideoPresenter {

    private static final int ONE_SEC = 1000;

    private IRewardVideoView mRewardVideoView;

    private AdPlanDto mAdPlanDto;

    private MediaPlayer mMediaPlayer;

    private boolean mIsDestroy;
    private boolean mIsFinishCountDown;

    private int mPlayedTime;

    public RewardRewardPresenterImpl(IRewardVideoView rewardVideoView) {
        this.mRewardVideoView = rewardVideoView;
    }

    /**
     * Reschedules itself before updating, so ticks keep one second apart until destroy,
     * finishCountDown or completion sets a flag.
     */
    private Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsDestroy || mIsFinishCountDown) {
                return;
            }
            ThreadUtils.runInUIThreadDelayed(this, ONE_SEC);
            updateCountDown();
        }
    };

    private void updateCountDown() {
        // Skips the tick when there is no player or the duration falls outside 1 to 100000 ms.
        if (mMediaPlayer == null || mMediaPlayer.getDuration() <= 0 || mMediaPlayer.getDuration() > 100 * ONE_SEC) {
            return;
        }
        int duration = mMediaPlayer.getDuration();
        // Without a result view the countdown target ends early by the close delay. For example,
        // duration 30000 and delay 5 give a target of 25000; the close button then appears 5 s
        // later, near the real end.
        if (!mAdPlanDto.isShowResultView()) {
            duration -= mAdPlanDto.getCloseDelayTime() * ONE_SEC;
        }

        int currentPosition = mMediaPlayer.getCurrentPosition();
        // Whole seconds played, truncated: 12999 ms gives 12.
        mPlayedTime = (currentPosition / ONE_SEC);
        int remain = (duration - currentPosition) / ONE_SEC;
        if (currentPosition >= duration) {
            videoCompletion();
        } else if (TextUtils.equals(mAdPlanDto.getUseWith(), "全屏视频")){
            // After the plan's skip time passes (skip time 5 means beyond 5000 ms), the skip view
            // replaces the countdown for the full-screen-video use.
            if (currentPosition > mAdPlanDto.getSkipTime() * ONE_SEC) {
                mRewardVideoView.showSkipView();
            } else{
                mRewardVideoView.updateCountdown(remain);
            }
        } else {
            mRewardVideoView.updateCountdown(remain);
        }
    }

    @Override
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
        // Refreshes the display at once, without waiting for the first tick.
        updateCountDown();
    }

    @Override
    public void destroy() {
        mIsDestroy = true;
        if(mRewardVideoView != null){
            mRewardVideoView = null;
        }
        mMediaPlayer = null;
    }

    @Override
    public void pauseCountdown() {
        // Pauses by dropping the pending tick; startCountDown resumes one second later.
        ThreadUtils.removeFromUiThread(mCountdownRunnable);
    }

    @Override
    public void startCountDown() {
        // A finished countdown is never restarted.
        if (mIsFinishCountDown) {
            return;
        }
        ThreadUtils.runInUIThreadDelayed(mCountdownRunnable, ONE_SEC);
    }

    @Override
    public void finishCountDown() {
        mIsFinishCountDown = true;
    }

    @Override
    public int getPlayEdTime() {
        return mPlayedTime;
    }

    @Override
    public void videoCompletion() {
        // Runs only once and only with data set; a negative close delay is clamped to 0 ms.
        if (!mIsFinishCountDown && mAdPlanDto != null) {
            mIsFinishCountDown = true;
            mRewardVideoView.updateCountdown(0);
            long closeDelayMillis = Math.max(mAdPlanDto.getCloseDelayTime(), 0) * ONE_SEC;
            ThreadUtils.runInUIThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // destroy may have cleared the view before the delay elapses.
                    if (mRewardVideoView != null) {
                        mRewardVideoView.showCloseBtn();
                    }
                }
            }, closeDelayMillis);
            if (mAdPlanDto.isShowResultView()) {
                mRewardVideoView.showResultView();
            }
        }
    }

    @Override
    public void setData(AdPlanDto planDto) {
        mAdPlanDto = planDto;
    }


}
