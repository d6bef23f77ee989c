/*
 * Shows a splash ad inside its own container and tells a host callback when launch can move on.
 * initData preloads the ad, and showAd later shows it, waits for it or finishes at once, depending
 * on the load state; loadAndShow instead loads with direct showing on. While waiting, a
 * main-thread timer ticks every 100 ms and ends launch once it passes LAUNCH_WAIT_TIME ticks,
 * optionally filling a progress bar. Ad callbacks and the timer share currentState and
 * directShowAd. finishLaunch is the only place that notifies the host.
 */
package com.quavafen.colorfulcamera.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.channel.ActivityChannelUtil;
import com.quavafen.base.utils.LogUtils;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.utils.SensorDataUtils;
import com.quavafen.colorfulcamera.view.HorizontalProgressBar;
import com.tools.base.ad.AdState;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class StartupView extends RelativeLayout {

	/**
	 * Counted in timer ticks of 100 ms, so 100 is about 10 seconds; it is static, so it is shared
	 * across instances and reset by initData.
	 */
	private static long LAUNCH_WAIT_TIME = 100;

	private AdWorker mAdWorker;

	private FrameLayout mAdView;

	private TextView mJumpText;

	//正在初始化的ad请求状态
	private volatile AdState currentState = AdState.NO_INIT;

	/**
	 * Once true, load results act at once: a loaded ad is shown or launch finishes, and a failure
	 * finishes launch.
	 */
	private volatile boolean directShowAd = false;

	//父activity的回调接口
	private ILauncherView mFinishLaunchCallback;

	private Disposable timeDisposable;

	// 进度条
	private TextView tvProgress;
	private HorizontalProgressBar layoutProgress;
	private boolean progressVisible = false;

	public StartupView(Context context) {
		super(context);
		initFromAttributes(context, null);
	}

	public StartupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(context, attrs);
	}

	public StartupView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initFromAttributes(context, attrs);
	}

	private void triggerBehavior() {
		if (mAdWorker != null && !mAdWorker.isDestroy() && mAdWorker.getAdInfo() != null) {
			LogUtils.d("广告加载 Ecpm", String.valueOf(mAdWorker.getAdInfo().getEcpm()));
			SceneAdSdk.triggerBehavior(6, String.valueOf(mAdWorker.getAdInfo().getEcpm()));
		}
	}

	private void disposeTime() {
		if (timeDisposable != null) {
			timeDisposable.dispose();
		}
	}

	private void hideProgress() {

		if (tvProgress != null) {
			tvProgress.setVisibility(GONE);
		}
		if (layoutProgress != null) {
			layoutProgress.setVisibility(GONE);
		}
	}

	private void initView() {

		setClickable(true);
		mAdView = (FrameLayout) findViewById(R.id.view_main_startup_ad);
		mJumpText = (TextView) findViewById(R.id.view_main_startup_ad_tag);

		tvProgress = findViewById(R.id.launch_tv_progress);
		layoutProgress = findViewById(R.id.launch_layout_progress);

		// In review mode the skip text is hidden, so launch cannot be skipped by hand.
		if (ActivityChannelUtil.isReview()) {
			//审核模式下隐藏跳过按钮
			mJumpText.setVisibility(GONE);
		} else {
			mJumpText.setVisibility(VISIBLE);
		}

		mJumpText.setOnClickListener(this::onJumpClicked);
	}

	private void onCountDownTick(Long aLong) throws Exception {

		// aLong counts ticks from 0. With LAUNCH_WAIT_TIME 100, the first tick past it is 101,
		// about 10.1 s in. That tick stops the timer, finishes launch and marks the load failed,
		// so a late onAdLoaded in direct mode returns early.
		if (LAUNCH_WAIT_TIME - aLong < 0) {
			disposeTime();
			finishLaunch();
			currentState = AdState.LOAD_FAILED;
		} else {
			if (progressVisible) {
				// Percent of the wait used: tick 50 of 100 gives 50.
				long progress = aLong * 100 / LAUNCH_WAIT_TIME;
				if (layoutProgress != null) {
					layoutProgress.setProgress((int) progress);
				}
			}
		}
	}

	private void loadAd() {

		SceneAdRequest adRequest = new SceneAdRequest("20002");
		AdWorkerParams adWorkerParams = new AdWorkerParams();
		adWorkerParams.setBannerContainer(mAdView);
		// getContext() is cast to Activity here and when showing, so the view must be created with
		// an Activity context.
		mAdWorker = new AdWorker((Activity) getContext(), adRequest, adWorkerParams, new SimpleAdListener() {
			@Override
			public void onAdClosed() {
				currentState = AdState.CLOSE;
				finishLaunch();
				LogUtils.d("广告加载", "onAdClosed: 555555555555");
			}

			@Override
			public void onAdFailed(String s) {
				currentState = AdState.LOAD_FAILED;
				LogUtils.d("广告加载", "onAdFailed:22222222 " + s);
				SensorDataUtils.INSTANCE.trackAdTime("广告失败", "20002", s);
				// In preload mode a failure is only recorded; showAd later sees LOAD_FAILED and
				// finishes launch then.
				if (directShowAd) {
					finishLaunch();
				}
			}

			@Override
			public void onAdLoaded() {
				if (directShowAd && currentState == AdState.LOAD_FAILED) {
					return;
				}
				currentState = AdState.LOADED;
				LogUtils.d("广告加载", "onAdLoaded:111111 " + directShowAd);
				triggerBehavior();
				SensorDataUtils.INSTANCE.trackAdTime("广告响应", "20002", "");
				// Review mode finishes instead of showing. Otherwise a live worker shows the ad
				// and the timer is stopped, so it cannot end launch while the ad is on screen. A
				// missing or destroyed worker just finishes.
				if (directShowAd && ActivityChannelUtil.isReview()) {
					finishLaunch();
				} else if (directShowAd && mAdWorker != null && !mAdWorker.isDestroy()) {
					disposeTime();
					mAdWorker.show((Activity) getContext());
					hideProgress();
				} else if (directShowAd) {
					finishLaunch();
				}
			}


			@Override
			public void onAdShowFailed() {
				currentState = AdState.SHOW_FAIL;
				SensorDataUtils.INSTANCE.trackAdTime("广告展示失败", "20002", "广告请求成功，客户端没展示");
				LogUtils.d("广告加载", "onAdShowFailed:444444444 ");
				finishLaunch();
			}

			@Override
			public void onAdShowed() {
				currentState = AdState.SHOWING;
				LogUtils.d("广告加载", "onAdShowed:33333333 ");
				SensorDataUtils.INSTANCE.trackAdTime("广告展示", "20002", "");
				SensorDataUtils.INSTANCE.trackFirstStart("开屏广告展示");
				SensorDataUtils.INSTANCE.trackCommonProcess("开屏展示", true);
			}

			@Override
			public void onVideoFinish() {
				currentState = AdState.VIDEO_FINISHED;
				LogUtils.d("广告加载", "onVideoFinish:66666666666 ");
				finishLaunch();
			}
		});
		mAdWorker.load();
		currentState = AdState.LOADING;
		SensorDataUtils.INSTANCE.trackAdTime("广告请求", "20002", "");
	}

	/**
	 * disposeTime tolerates a timer that was never started, so this works in either mode; the host
	 * is notified on every call.
	 */
	public void finishLaunch() {
		if (mFinishLaunchCallback != null) {
			mFinishLaunchCallback.adFinish();
		}
		hideProgress();
		disposeTime();
	}

	//读取自定义属性
	public void initFromAttributes(Context context, AttributeSet attrs) {
		// Inflation must come before initView, whose findViewById calls look up the inflated
		// children.
		LayoutInflater.from(getContext()).inflate(R.layout.view_main_startup, this, true);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StartupView);
		// Index 0 of the StartupView styleable decides whether the countdown shows a progress bar;
		// it defaults to false.
		progressVisible = a.getBoolean(0, false);
		a.recycle();

		initView();
	}

	/**
	 * 本地初始化数据，预加载
	 */
	public void initData() {
		// directShowAd is not set here, so callbacks only record state until showAd decides.
		LAUNCH_WAIT_TIME = 100;
		loadAd();
	}

	/**
	 * 拉取广告然后直接展示
	 */
	public void loadAndShow() {
		// Direct mode is set before loadAd, so even a fast callback already shows the ad or
		// finishes.
		directShowAd = true;
		loadAd();
		startCountDown();
	}

	public void setFinishCallback(ILauncherView launchView) {
		mFinishLaunchCallback = launchView;
	}

	/**
	 * 展示广告
	 */
	public void showAd() {

		if (ActivityChannelUtil.isReview()) {
			finishLaunch();
		} else {
			LogUtils.d("广告加载", "show  当前状态::" + currentState.getState());
			// LOADED implies loadAd ran, so mAdWorker is non-null here; after showing, the SDK is
			// asked to preload further ads.
			if (currentState == AdState.LOADED) {
				mAdWorker.show((Activity) getContext());

				//预加载广告
				SceneAdSdk.preLoadAd();

			} else if (currentState == AdState.LOADING) {
				// While the ad is still loading, this switches to direct mode and starts the
				// timer, so whichever comes first, the ad loading or the timeout, ends the wait.
				directShowAd = true;
				startCountDown();
			} else {

				// Every other state, such as not started, failed, showing or closed, ends launch
				// at once.
				finishLaunch();
			}
		}
	}

	public void showProgress() {

		if (tvProgress != null) {
			tvProgress.setVisibility(VISIBLE);
		}
		if (layoutProgress != null) {
			layoutProgress.setVisibility(VISIBLE);
		}
	}

	public void startCountDown() {

		if (progressVisible) {
			showProgress();
		} else {
			hideProgress();
		}

		// Emits 0, 1, 2 and so on, starting at once and then every 100 ms on the main thread, so
		// tick handling and view updates run there.
		timeDisposable = Observable.interval(0, 100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(this::onCountDownTick);
	}

	@SensorsDataInstrumented
	private void onJumpClicked(View view) {
		finishLaunch();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
}
