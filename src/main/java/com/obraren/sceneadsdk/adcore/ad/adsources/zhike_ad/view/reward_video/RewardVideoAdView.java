/*
 * A full-screen rewarded-video ad view that takes the ad data, plays its video on a SurfaceView
 * with a MediaPlayer, and reports each stage to a listener. setAdData stores the data, starts a
 * ten-second load timeout and posts initVideoAd. That adds the surface callback, whose
 * surfaceCreated calls play(), which picks a cached player, a locally cached file or the network
 * URL. onPrepared starts playback and the presenter's countdown. The presenter later calls back
 * into updateCountdown, showSkipView, showCloseBtn and showResultView. Playback pauses whenever
 * the window is hidden, and the timeout, skip and completion paths all end by showing the close
 * button.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.IRewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.MaterialDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed.IRootPage;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.videocache.VideoCacheManager;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.common.ad.VideoControl;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registers itself as every MediaPlayer listener, as the whole-view click handler and as the view
 * driven by RewardRewardPresenterImpl, so playback, clicks and countdown state all meet in this
 * one object.
 */
public class RewardVideoAdView extends FrameLayout implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener, VideoControl, IRewardVideoView {
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Stays null until play() runs createPlayer, and is nulled again only by onDestroy, so every
     * method that touches it checks for null first.
     */
    private MediaPlayer mMediaPlayer;
    // 开始播放时跳转到的位置
    private int currentPosition = 0;

    // 当前播放使用的数据源（网络地址或本地缓存地址）
    private String mMediaDataSource;
    /**
     * Original video URL from the material; it is the key for both the player cache and the file
     * cache, even when mMediaDataSource points to a local copy.
     */
    private String videoUrl;
    private TextView mCountdownView;

    private ProgressBar mVideoLoadingView;

    private View mVideoLayout;

    private View mVideoExtLayout;

    /**
     * Set only in onPrepared, never back to true elsewhere; surfaceCreated, releaseVideo,
     * onCompletion, the timeout and onWindowVisibilityChanged all branch on it.
     */
    private boolean isPrepare;
    /**
     * Mirrors whether the window is VISIBLE; playVideo starts the player only while this is true.
     */
    private boolean isVisibility;
    /**
     * 是否已是结果页
     */
    public boolean resultViewShown = false;

    /**
     * 视频加载是否已超时
     */
    private volatile boolean isLoadTimeout = false;

    private ImageView mVideoLogoView;
    private TextView mVideoTitleView;
    private TextView mVideoSubTitleView;
    private TextView mBtnView;
    private View mBtnClose;

    private IRootPage iRootPage;

    /**
     * Set to false by the constructor; no shown method reads it.
     */
    public boolean isAttachedToPlayer;
    /**
     * 是否加载完成了视频文件
     */
    private boolean mHasNetLoadDone = false;

    /**
     * Atomic flag so the end-frame capture runs at most once per view instance, even if completion
     * is reported again.
     */
    private AtomicBoolean mHasLoadLastImg = new AtomicBoolean(false);

    private ImageView mIvEndPage;
    /**
     * Becomes true in onCompletion; it stops surfaceCreated and onWindowVisibilityChanged from
     * restarting playback or the countdown after the end. It is reset by each setAdData call.
     */
    private boolean isVideoFinish;

    private IRewardVideoPresenter iRewardVideoPresenter;

    private MaterialDto materialDto;

    private IRewardVideoAd.RewardVideoAdEventListener mRewardVideoAdEventListener;

    private AdPlanDto adPlanDto;
    private RotateAnimation rotateAnimation;
    private RotateAnimation rotateAnimation2;
    private RotateAnimation rotateAnimation3;
    private View mResultRedpacketView;

    /**
     * Raw screen Y of the latest touch, recorded by the touch listener before the click fires and
     * read by getClickPosition.
     */
    private float mClickEventY;
    private View mResultOpenView;

    /**
     * Delegates to the inflating constructor first, so iRootPage is still null while the layout
     * and presenter are created and is assigned only afterwards.
     */
    public RewardVideoAdView(IRootPage iRootPage) {
        this(iRootPage.getContext(), null);
        this.iRootPage = iRootPage;
    }

    public RewardVideoAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardVideoAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated before the presenter is built, because the presenter
        // receives this view and later drives its child views.
        initWithDefaultLayout(context);
        isAttachedToPlayer = false;
        iRewardVideoPresenter = new RewardRewardPresenterImpl(this);
    }

    /**
     * 捕获最后一帧的画面
     */
    private void capLastImg() {
        // getAndSet returns the previous value, so the first caller proceeds and any later caller
        // returns at once.
        if (mHasLoadLastImg.getAndSet(true)) {
            return;
        }
        LogUtils.logi(null, "开始捕获最后一帧的画面 " + mMediaDataSource);
        // Read on the calling thread before the task starts. The player position is in
        // milliseconds and getFrameAtTime wants microseconds, so a finish at 15000 ms asks for the
        // frame at 15,000,000 µs.
        final long positionUs = mMediaPlayer.getCurrentPosition() * 1000L;

        new AsyncTask<String, Integer, Bitmap>() {
            @Override
            public Bitmap doInBackground(String[] params) {
                String arg = params[0];


                LogUtils.logi(null, "开始捕获最后一帧的画面 " + arg);

                // No data source was recorded (for example, play() was never reached), so there is
                // nothing to decode and onPostExecute just logs the failure.
                if (TextUtils.isEmpty(arg)) {
                    return null;
                }

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                try {
                    try {
                        retriever.setDataSource(arg);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return null;
                    }

                    // OPTION_CLOSEST decodes the exact frame nearest the time, not just the
                    // nearest sync frame, so the end image matches where playback stopped.
                    return retriever.getFrameAtTime(positionUs, MediaMetadataRetriever.OPTION_CLOSEST);
                } finally {
                    try {
                        // Released in finally so the native retriever is freed on every path,
                        // including the early return after a bad data source.
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    LogUtils.logi(null, "成功捕获最后一帧图片");
                    // Runs on the UI thread; the captured frame is shown over the surface as a
                    // static end page.
                    mIvEndPage.setImageBitmap(bitmap);
                    mIvEndPage.setVisibility(VISIBLE);
                } else {
                    LogUtils.loge(null, "捕获最后一帧图片失败");
                }

            }
        }.execute(mMediaDataSource);
    }

    /**
     * 将视图尺寸设为占满父布局
     */
    private void changeImageSize() {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        this.setLayoutParams(layoutParams);
        this.requestLayout();
    }

    private void createPlayer(boolean useCache) {
        // Does nothing when a player already exists, so repeated calls keep the first player and
        // its listeners.
        if (mMediaPlayer == null) {
            LogUtils.logi(null, "createPlayer usecache " + useCache);
            if (useCache) {
                //优先尝试从缓存中提取 播放器
                mMediaPlayer = VideoCacheManager.getInstance(getContext()).peekCachedMediaPlayer(videoUrl);
            }

            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                if (useCache) {
                    LogUtils.logw(null, "peek from cache mediaplayer is null");
                }
            }

            // The presenter gets whichever player was chosen, cached or new, and the listeners are
            // attached in both cases so callbacks always reach this view.
            iRewardVideoPresenter.setMediaPlayer(mMediaPlayer);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
        }
    }

    private void handleVideoFinish() {
        showCloseBtn();
    }


    private void initSurfaceView() {
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setKeepScreenOn(true);
        mSurfaceHolder.addCallback(surfaceHolderCallback);
    }

    private SurfaceHolder.Callback2 surfaceHolderCallback = new SurfaceHolder.Callback2() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtils.logd(null, "surfaceCreated");
            try {
                // First surface: no player and not prepared, so loading begins here. That is why
                // playback cannot start before the surface exists.
                if (mMediaPlayer == null && !isPrepare) {
                    play();
                } else if (mMediaPlayer != null && isPrepare && !mMediaPlayer.isPlaying() && !isVideoFinish) {
                    mMediaPlayer.setDisplay(mSurfaceView.getHolder());
                    mMediaPlayer.start();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // setDataSource failures from play() are reported as a video failure. The load
                // timeout still shows the close button afterwards, since isPrepare stays false.
                if (mRewardVideoAdEventListener != null) {
                    mRewardVideoAdEventListener.onVideoFail(e.getMessage());
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LogUtils.logd(null, "surfaceDestroyed====");
        }

        @Override
        public void surfaceRedrawNeeded(SurfaceHolder holder) {

        }
    };

    private void initVideoAd() {

        // Called through post from setAdData. Adding the surface callback at the end of this setup
        // is what later triggers play() in surfaceCreated.
        mVideoExtLayout.setVisibility(View.VISIBLE);
        LogUtils.logi(null, "视频链接：" + materialDto.getVideo());

        mVideoLoadingView.setVisibility(View.VISIBLE);

        // Reset so that surfaceCreated takes the play() branch for this ad.
        isPrepare = false;
        mSurfaceView.setVisibility(View.VISIBLE);

        initSurfaceView();

        Glide.with(mVideoLogoView).load(materialDto.getIcons()).into(mVideoLogoView);

        // Title and subtitle are hidden when the material gives no text; the button keeps its
        // layout text when no button label is given.
        if (!TextUtils.isEmpty(materialDto.getLabel())) {
            mVideoTitleView.setText(materialDto.getLabel());
            mVideoTitleView.setVisibility(View.VISIBLE);
        } else {
            mVideoTitleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(materialDto.getButton())) {
            mBtnView.setText(materialDto.getButton());
        }

        if (!TextUtils.isEmpty(materialDto.getDetail())) {
            mVideoSubTitleView.setText(materialDto.getDetail());
            mVideoSubTitleView.setVisibility(View.VISIBLE);
        } else {
            mVideoSubTitleView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        // 0-100 , 当缓存进度达到100%时 去缓存
        if (percent == 100 && !mHasNetLoadDone) {
            mHasNetLoadDone = true;
            if (!TextUtils.isEmpty(videoUrl)) {
                // Uses the application context so the cache manager does not hold this view's
                // context.
                VideoCacheManager.getInstance(SceneAdSdk.getApplication()).cacheVideo(videoUrl);
            } else {
                LogUtils.logw(null, "cache video url is null or empty");
            }
        }
        LogUtils.logi(null, "onBufferingUpdate " + percent);
    }

    private void notifyAdShow() {
        initVideoAd();
        if (mRewardVideoAdEventListener != null) {
            mRewardVideoAdEventListener.onAdShow();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Tracker.onClick(view);
        if (mRewardVideoAdEventListener != null) {
            // Reports where the tap landed and how long the video had played, before any download
            // tracking or launch happens.
            mRewardVideoAdEventListener.onAdClick(getClickPosition(), iRewardVideoPresenter.getPlayEdTime());
        }

        // This listener is set only after setAdData accepted non-null data, so adPlanDto is
        // present here. Only download ads with a package name are recorded for install tracking.
        if (adPlanDto.isDownload() && adPlanDto.getResourceDto().getPackageName() != null) {
            ZhikeDownloadManager.getInstance(getContext()).recordDownloadInfo(adPlanDto.getResourceDto().getPackageName(), adPlanDto);
            InstallAppData installAppData = new InstallAppData();
            installAppData.setPackageName(adPlanDto.getResourceDto().getPackageName());
            // Origin ad info is optional; without it, the reminder entry carries only the package
            // name.
            if (adPlanDto.getOriginAdInfo() != null) {
                installAppData.setAdType(adPlanDto.getOriginAdInfo().getAdType());
                installAppData.setAdSource(adPlanDto.getOriginAdInfo().getAdSource());
                installAppData.setAdResourceId(adPlanDto.getOriginAdInfo().getAd_source_id());
                installAppData.setAdPlacement(adPlanDto.getOriginAdInfo().getAdPlacement() + "");
            }
            InstallReminderManager.getInstance().scan(installAppData);
        }
        // The launch runs for every click, download ad or not.
        LaunchUtils.launch(getContext(), adPlanDto.getResourceDto().getLaunch());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private String getClickPosition() {
        // Splits taps into three bands by raw Y. With a density of 3, 80 dp is 240 px, so a tap at
        // Y=100 is the top band. A tap at Y=600 with the info layout's top at 1500 is the middle
        // band, and anything lower is the bottom info bar.
        if (PxUtils.dip2px(80) > mClickEventY) {
            return "视频顶部";
        } else if (mVideoExtLayout.getTop() > mClickEventY) {
            return "视频中下部";
        } else {
            return "底部导航信息栏";
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.logi(null, "onCompletion====");
        // Completion is counted only for a prepared player that has stopped. After onError returns
        // false, Android also calls onCompletion, and an unprepared player is then ignored here.
        if (isPrepare && !mp.isPlaying()) {

            isVideoFinish = true;
            LogUtils.logi(null, "onCompletion delay show end page ");

            if (mRewardVideoAdEventListener != null) {
                mRewardVideoAdEventListener.onVideoFinish();
            }

            // The last frame is grabbed at the current position, which at completion is the end of
            // the video.
            capLastImg();

            iRewardVideoPresenter.videoCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.loge(null, "on media error : " + what + ", " + extra);
        // Returning false tells MediaPlayer the error was not handled, which makes it invoke
        // onCompletion next.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.logi(null, "onPrepared");

        // Once the ten-second timeout has fired and shown the close button, a late prepare is
        // ignored so the video does not start over it.
        if (isLoadTimeout) {
            return;
        }

        isPrepare = true;
        if (mRewardVideoAdEventListener != null) {
            mRewardVideoAdEventListener.onVideoLoaded();
        }

        // Playback starts only if the window is visible. The countdown starts either way, and a
        // hidden window pauses it again through onWindowVisibilityChanged.
        playVideo();

        iRewardVideoPresenter.startCountDown();
    }


    /**
     * 释放资源
     */
    private void releaseVideo() {
        // Only a prepared, playing player is stopped. The player itself is kept for onDestroy to
        // release.
        if (isPrepare && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }

        // Removing the callback means a later surfaceCreated can no longer reload or resume the
        // video.
        mSurfaceView.getHolder().removeCallback(surfaceHolderCallback);
    }

    /**
     * Releases the player and drops the result views. Nulling mResultRedpacketView also ends the
     * repeating wobble, whose end listener checks that field before scheduling the next run.
     */
    public void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (mResultRedpacketView != null) {
            mResultRedpacketView.clearAnimation();
            mResultRedpacketView = null;
        }

        if (mResultOpenView != null) {
            mResultOpenView.clearAnimation();
            mResultOpenView = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        releaseVideo();

        // Cancels whichever rotation fields were set; the animations built in startBtnAnim live in
        // local variables.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        if (rotateAnimation2 != null) {
            rotateAnimation2.cancel();
        }
        if (rotateAnimation3 != null) {
            rotateAnimation3.cancel();
        }
    }

    private void initWithDefaultLayout(@NonNull Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the inflated layout to this view, so findViewById below searches this view's
        // children.
        inflater.inflate(R.layout.scenesdk_zhike_reward_video_view, this, true);

        mSurfaceView = findViewById(R.id.surfaceView);
        mVideoLoadingView = findViewById(R.id.loading);
        mCountdownView = findViewById(R.id.countdown_tv);
        mVideoLayout = findViewById(R.id.video);
        mVideoExtLayout = findViewById(R.id.video_ext);

        mVideoLogoView = findViewById(R.id.video_logo);

        mVideoSubTitleView = findViewById(R.id.video_sub_title);
        mVideoTitleView = findViewById(R.id.video_title);

        mBtnView = findViewById(R.id.tv_btn);

        mBtnClose = findViewById(R.id.tv_close);

        mIvEndPage = findViewById(R.id.iv_end_page);
    }

    /**
     * 设置视频资源数据
     */
    public void setAdData(AdPlanDto adPlanDto,
                          final IRewardVideoAd.RewardVideoAdEventListener mRewardVideoAdEventListener) {
        this.mRewardVideoAdEventListener = mRewardVideoAdEventListener;
        this.isVideoFinish = false;

        // Without data the view can only fail and offer a close button. No click listener, touch
        // listener or timeout is installed on this path.
        if (adPlanDto == null || adPlanDto.getMaterialDto() == null) {
            LogUtils.loge(null, "Ad data is Null");
            if (this.mRewardVideoAdEventListener != null) {
                this.mRewardVideoAdEventListener.onVideoFail("视频材料数据为空");
            }
            showCloseBtn();
            return;
        }

        this.adPlanDto = adPlanDto;
        this.materialDto = adPlanDto.getMaterialDto();
        // The presenter gets the data before playback, so its countdown has its settings by the
        // time onPrepared calls startCountDown.
        this.iRewardVideoPresenter.setData(adPlanDto);

        this.videoUrl = materialDto.getVideo();


        this.setOnClickListener(this);
        // Posting defers initVideoAd and the onAdShow callback until after setAdData returns, on
        // the UI thread.
        this.post(() -> notifyAdShow());
        // 10 * 1000 = 10000 ms. If onPrepared has not run by then, the runnable gives up on the
        // video.
        ThreadUtils.runInUIThreadDelayed(this.handleTimeoutRunnable, 10 * 1000);

        setOnTouchListener((v, event) -> recordClickY(v, event));
    }

    private boolean recordClickY(View v, MotionEvent event) {
        mClickEventY = event.getRawY();
        // Returns false so the touch is not consumed and the normal click still reaches onClick.
        return false;
    }

    /**
     * 十秒超时
     */
    private Runnable handleTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // 超时前如果已经可以播放视频则不需要处理超时
            if (isPrepare) {
                return;
            }

            // Volatile, because onPrepared reads it to discard a prepare that arrives after the
            // timeout.
            isLoadTimeout = true;

            // 超时就释放资源
            releaseVideo();

            handleVideoFinish();
        }
    };

    private void play() throws IOException {


        if (mRewardVideoAdEventListener != null) {
            mRewardVideoAdEventListener.onVideoLoading();
        }

        // An empty URL is only logged; with no player, isPrepare stays false and the timeout later
        // shows the close button.
        if (TextUtils.isEmpty(videoUrl)) {
            LogUtils.loge(null, "视频连接为空");
        } else {
            VideoCacheManager cacheManager = VideoCacheManager.getInstance(getContext());

            // 优先 从 MediaPlayer 缓存中获取
            if (cacheManager.isMediaPlayerCached(videoUrl)) {
                LogUtils.logi(null, "peed mediaPlayer from cache " + videoUrl);
                // The cached-player branch sets no data source and does not call prepareAsync; it
                // returns before the shared prepareAsync below.
                createPlayer(true);
                mMediaDataSource = videoUrl;
                return;

                // 从视频本地缓存中获取
            } else if (cacheManager.isVideoCached(videoUrl)) {

                String cachedVideo = cacheManager.getCachedVideo(videoUrl);
                // The cached path is parsed as a Uri and played through the Context overload;
                // mMediaDataSource keeps the plain path for the frame capture.
                Uri localCacheUri = Uri.parse(cachedVideo);
                LogUtils.logi(null, "load video from local cache");
                createPlayer(false);
                mMediaPlayer.setDataSource(getContext(), localCacheUri);
                mMediaDataSource = cachedVideo;
            } else {
                LogUtils.logi(null, "load video from net by init :" + videoUrl);

                createPlayer(false);
                mMediaPlayer.setDataSource(videoUrl);
                mMediaDataSource = videoUrl;
            }

            // Asynchronous prepare; completion arrives in onPrepared, or as an error through
            // onError.
            mMediaPlayer.prepareAsync();
        }
    }

    @Override
    public void pauseVideo() {
        if (mMediaPlayer != null) {
            if (!mMediaPlayer.isPlaying()) {
                LogUtils.loge(null, " media is not in playing");
            } else {
                mMediaPlayer.pause();
            }
        } else {
            LogUtils.loge(null, "No media can play");
        }
    }

    @Override
    public void playVideo() {
        if (mVideoLoadingView != null) {
            mVideoLoadingView.setVisibility(View.GONE);
        }

        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                LogUtils.logd(null, " media is playing");
            } else {
                // 仅在窗口可见时开始播放
                if (isVisibility) {
                    mMediaPlayer.setDisplay(mSurfaceView.getHolder());
                    mMediaPlayer.start();
                    // Seeks to the stored start offset and then clears it, so later calls start
                    // from where the player already is.
                    mMediaPlayer.seekTo(currentPosition);
                    currentPosition = 0;
                }
                if (mRewardVideoAdEventListener != null) {
                    mRewardVideoAdEventListener.onVideoPlay();
                }
            }
        } else {
            LogUtils.loge(null, "No media can play");
        }
    }

    @Override
    public void replay() {
        if (mMediaPlayer != null) {
            // Rewinds to the start, and starts the player only if it was not already running.
            mMediaPlayer.seekTo(0);
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
        } else {
            LogUtils.loge(null, "No media can stop");
        }
    }

    @Override
    public void stopVideo() {
        if (mMediaPlayer != null) {
            if (!mMediaPlayer.isPlaying()) {
                LogUtils.loge(null, " media is not in playing");
            } else {
                mMediaPlayer.stop();
            }
        } else {
            LogUtils.loge(null, "No media can stop");
        }
    }

    @Override
    public void voice(boolean open) {
        if (mMediaPlayer != null) {
            if (open) {
                // Sets the same gain on both channels: 1.0 is full volume and 0.0 is mute; the
                // player keeps running either way.
                mMediaPlayer.setVolume(1.0f, 1.0f);
            } else {
                mMediaPlayer.setVolume(0.0f, 0.0f);
            }
        } else {
            LogUtils.loge(null, "No media");
        }
    }

    @Override
    public void updateCountdown(int second) {
        // A positive count shows the number (5 shows "5"); zero or below hides the countdown view.
        if (second > 0) {
            mCountdownView.setVisibility(View.VISIBLE);
            mCountdownView.setText(second + "");
        } else {
            mCountdownView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCloseBtn() {
        mBtnClose.setVisibility(View.VISIBLE);
        // The close listener is attached here, not at inflation, so the button works only after
        // some path has revealed it.
        mBtnClose.setOnClickListener(view -> onCloseClick(view));
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        if (iRootPage != null) {
            iRootPage.closePage();
        }

        if (iRewardVideoPresenter != null) {
            // Closes the page first, then tears down the presenter's state.
            iRewardVideoPresenter.destroy();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showResultView() {
        mVideoExtLayout.setVisibility(View.GONE);

        ViewStub stub = findViewById(R.id.view_stub_result);
        // A ViewStub can be inflated only once, and after that findViewById no longer finds it.
        // The flag makes later calls skip inflation and only refresh the content below.
        if (!resultViewShown) {
            stub.inflate();
            resultViewShown = true;
            mResultRedpacketView = findViewById(R.id.video_result_redpacket);
            mResultOpenView = findViewById(R.id.video_result_open_btn);
            startOpenAnim(mResultOpenView);
            startRedpacketAnim(mResultRedpacketView);
        }

        ImageView highResultLogo = findViewById(R.id.video_result_logo);
        Glide.with(highResultLogo).load(materialDto.getIcons()).into(highResultLogo);

        if (!TextUtils.isEmpty(materialDto.getLabel())) {
            TextView mResultTitleText = findViewById(R.id.video_result_title);
            mResultTitleText.setText(materialDto.getLabel());
        } else {
            findViewById(R.id.video_result_title).setVisibility(View.GONE);
        }

        // A zero or negative reward leaves the money text as the layout provides it.
        if (adPlanDto.getResultRewardMoney() > 0) {
            TextView mResultMoneyText = findViewById(R.id.video_result_money);
            mResultMoneyText.setText("发来" + adPlanDto.getResultRewardMoney() + "元红包");
        }
    }

    @Override
    public void showSkipView() {
        // Already in skip mode, so a repeated call does not reset the background, size and
        // listener.
        if ("跳过".equals(mCountdownView.getText())) {
            return;
        }

        mCountdownView.setVisibility(View.VISIBLE);
        mCountdownView.setText("跳过");

        mCountdownView.setBackgroundResource(R.drawable.scenesdk_zhike_reward_video_skip_bg);

        ViewGroup.LayoutParams lp = mCountdownView.getLayoutParams();
        if (lp != null) {
            // The skip badge gets a fixed size of 55 × 30 dp; with a density of 3 that is 165 × 90
            // px.
            lp.width = PxUtils.dip2px(55);
            lp.height = PxUtils.dip2px(30);
            mCountdownView.setLayoutParams(lp);
        }

        mCountdownView.setOnClickListener(view -> onSkipClick(view));
    }

    @SensorsDataInstrumented
    private void onSkipClick(View view) {
        mCountdownView.setVisibility(View.GONE);

        // Skipping stops the video and removes the surface callback before the countdown is
        // finished and the skip is reported.
        releaseVideo();
        showCloseBtn();

        iRewardVideoPresenter.finishCountDown();

        if (mRewardVideoAdEventListener != null) {
            mRewardVideoAdEventListener.onAdSkip();
        }

        // The result page appears only when the ad plan asks for it.
        if (adPlanDto.isShowResultView()) {
            showResultView();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Recorded before the branches below, so a later playVideo knows whether it may start the
        // player.
        isVisibility = (visibility == View.VISIBLE);

        if (visibility == View.VISIBLE && !isVideoFinish) {

            // Only the countdown restarts here; the player itself is resumed by surfaceCreated
            // when the surface comes back.
            if (isPrepare && mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                iRewardVideoPresenter.startCountDown();
            }

        } else {
            // 窗口不可见等情况下暂停播放
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                // Pausing the video and the countdown together keeps the reward timer from running
                // while nothing is on screen.
                mMediaPlayer.pause();
                //暂停播放需要同时暂停计时
                iRewardVideoPresenter.pauseCountdown();
            }
        }
    }

    /**
     * 初始化开始按钮动画
     */
    private void startBtnAnim(View btn) {
        // Builds one wiggle of 0→5°, then 5→−5°, then −5→0°, each turning around the view's
        // centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        RotateAnimation rotateAnimation2 = new RotateAnimation(5, -5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        RotateAnimation rotateAnimation3 = new RotateAnimation(-5, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation3.setDuration(300);
        rotateAnimation3.setRepeatCount(0);
        rotateAnimation2.setDuration(600);
        rotateAnimation2.setRepeatCount(0);

        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setDuration(300);

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                btn.startAnimation(rotateAnimation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rotateAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The restart is scheduled when the second step ends, while the 300 ms return step
                // is still running. One loop is therefore 300 + 600 + 2000 = 2900 ms.
                btn.startAnimation(rotateAnimation3);

                btn.postDelayed(() -> {
                    btn.startAnimation(rotateAnimation);
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        btn.startAnimation(rotateAnimation);
    }


    private void startOpenAnim(View btn) {
        // Pulses between 80% and 120% around the centre. REVERSE with INFINITE repeats makes one
        // grow-and-shrink cycle 2 × 200 = 400 ms, and it runs until the animation is cleared.
        ScaleAnimation animation = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(200);
        btn.setAnimation(animation);
        animation.start();
    }

    private void startRedpacketAnim(View btn) {
        // A single 300 ms shake through the listed angles: left 10°, back, right 10°, back, left
        // 10°, back.
        ObjectAnimator anim = ObjectAnimator.ofFloat(btn, "rotation", 0f, -10, 0f, 10, 0f, -10, 0f);
        anim.setDuration(300);

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each shake schedules the next 2000 ms after it ends, for as long as the field is
                // non-null; onDestroy nulls it to end the loop.
                if (mResultRedpacketView != null) {
                    mResultRedpacketView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startRedpacketAnim(mResultRedpacketView);
                        }
                    }, 2000);
                }
            }
        });

        anim.start();
    }
}
