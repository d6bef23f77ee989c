/*
 * Shows a full-screen lock screen over the current lock-screen theme's video or image, with the
 * clock, the date and today's weather. initView binds the views, wires the slide and exit handler,
 * and then calls initData. initData reads the theme and passes a media type and path to the video
 * view. A delayed UI-thread runnable refreshes the clock each minute, and a sticky EventBus
 * subscription fills the weather row from the latest WeatherDataChangedEvent. The exit callbacks
 * and the weather click all go through finish, which unregisters from EventBus and swaps in a fade
 * transition.
 */
package com.quavafen.wallpaper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.thread.ThreadUtils;
import com.quavafen.base.ui.BaseActivity;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.event.WeatherDataChangedEvent;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.net.bean.WeatherIndexBean;
import com.quavafen.wallpaper.utils.ThemeDataUtil;
import com.quavafen.wallpaper.widgets.LockScreenLayout;
import com.quavafen.wallpaper.widgets.LockScreenVideoView;
import com.obraren.sceneadsdk.lockscreen.LockerScreenViewHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LockScreenActivity extends BaseActivity {

    /**
     * Month/day, e.g. 03/07, placed before the weekday name in tvDate.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
    private ImageView ivWeather;
    /**
     * Captured once when the activity is constructed, so the weekday in tvDate reflects creation
     * time and updateTime does not refresh it.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINESE);
    private TextView tvTime;
    private TextView tvWeatherState;
    private TextView tvAir;
    private ImageView ivVoice;
    private TextView tvDate;
    // 每分钟刷新一次时间
    private Runnable updateTime = new Runnable() {
        @Override
        public void run() {
            tvTime.setText(hourFormat.format(new Date()));
            // Re-posts itself so the clock ticks every 60 s until onDestroy removes it. Ticks
            // count 60 s from posting and are not aligned to minute boundaries, so the shown
            // minute can trail the real one by up to a minute.
            ThreadUtils.runInUIThreadDelay(this, 60000);
        }
    };
    private LinearLayout llWeather;
    /**
     * Starts muted. initData overwrites it from the theme only for video themes, and toggleVolume
     * flips it.
     */
    public boolean mute = true;
    private LockScreenVideoView lockScreenVideoView;
    /**
     * Set in initData: 0 when a downloaded video is used, 1 when a downloaded image is used.
     */
    private int type;
    private ThemeData themeData;

    /**
     * Every view referenced by the jump_weather ConstraintLayout Group gets the same handler: open
     * MainActivity on tab 0 through ARouter and close the lock screen. A Group only holds ids, so
     * each id is resolved with findViewById.
     */
    private void handleJumpWeather() {
        Group jumpWeather = findViewById(R.id.jump_weather);
        int[] ids = jumpWeather.getReferencedIds();
        for (int id : ids) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Tracker.onClick(v);
                    ARouter.getInstance().build("/main/MainActivity").withInt("tabId", 0).navigation();
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lockscreen;
    }

    @Override
    public void initData() {
        // Null when no lock-screen theme is set. Then neither the voice button nor the background
        // is configured.
        themeData = ThemeDataUtil.getCurrentSettingLockScreen();
        if (themeData != null && themeData.isVideo()) {
            findViewById(R.id.iv_voice).setVisibility(View.VISIBLE);
            mute = themeData.isMute();
            ivVoice.setImageResource(mute ? R.drawable.lockscreen_voice_mute_icon : R.drawable.lockscreen_voice_icon);
        }
        // The video is used only when its download finished, and otherwise the code falls back to
        // the image. If neither download finished, path stays null and type keeps its current
        // value (0 the first time), and both are still passed to setData.
        String path = null;
        if (themeData != null) {
            if (themeData.isVideo() && themeData.isVideoDownloadSuccess()) {
                type = 0;
                path = ThemeDataUtil.getOriginCurrentSettingLookScreVideoPath();
            } else if (themeData.isImageDownloadSuccess()) {
                type = 1;
                path = ThemeDataUtil.getCurrentSettingLookScreImagePath();
            }
            lockScreenVideoView.setData(type, path);
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_voice).setOnClickListener(this::toggleVolume);
        handleJumpWeather();
        ivWeather = findViewById(R.id.iv_weather);
        tvTime = findViewById(R.id.tv_time);
        tvTime.setText(hourFormat.format(new Date()));
        tvWeatherState = findViewById(R.id.tv_weather_state);
        tvAir = findViewById(R.id.tv_air);
        ivVoice = findViewById(R.id.iv_voice);
        tvDate = findViewById(R.id.tv_date);
        llWeather = findViewById(R.id.ll_weather);
        lockScreenVideoView = findViewById(R.id.lock_screen_video_view);
        // The weekday name comes from the calendar created with the activity and is rendered in
        // Simplified Chinese.
        tvDate.setText(String.format("%s %s", simpleDateFormat.format(new Date()), calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.SIMPLIFIED_CHINESE)));
        // Registering here lets a sticky weather event that was posted earlier be delivered at
        // once, so the weather row can be filled on open.
        EventBus.getDefault().register(this);
        LockScreenLayout lockScreenLayout = findViewById(R.id.container);
        // Only the exit callback and the two slide-out callbacks act, and each of them just
        // finishes the activity.
        lockScreenLayout.setHanlder(new LockerScreenViewHandler() {
            @Override
            public void gotoLockScreenSetting() {

            }

            @Override
            public void lockerScreenExit() {
                finish();
            }

            @Override
            public void slideLockScreenOutFromLeft() {
                finish();
            }

            @Override
            public void slideLockScreenOutFromRight() {
                finish();
            }

            @Override
            public void uploadEvent(String eventId, JSONObject obj) {

            }

            @Override
            public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

            }
        });
        // Must run after every view field is bound, because initData uses ivVoice and
        // lockScreenVideoView.
        initData();
        ThreadUtils.runInUIThreadDelay(updateTime, 60000);
    }

    @SensorsDataInstrumented
    private void toggleVolume(View view) {
        // Ignored for image themes and when no theme is set, but the click is still tracked.
        if (themeData != null && themeData.isVideo()) {
            boolean mute = !this.mute;
            this.mute = mute;
            // Sets both channels to 0 or 1. The new state is then saved into the theme so the next
            // lock screen starts with it.
            lockScreenVideoView.setVolume(mute ? 0 : 1, mute ? 0 : 1);
            ivVoice.setImageResource(mute ? R.drawable.lockscreen_voice_mute_icon : R.drawable.lockscreen_voice_icon);
            themeData.setMute(mute);
            ThemeDataUtil.updateCurrentSettingLockScreen(themeData);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the ticker so the runnable stops re-posting itself after the activity is gone.
        ThreadUtils.removeFromUIThread(updateTime);
        // Guarded because finish normally unregisters before onDestroy runs.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Unregisters here as well as in onDestroy. The fade transition must follow
        // super.finish() to replace the default exit animation.
        EventBus.getDefault().unregister(this);
        overridePendingTransition(com.obraren.sceneadsdk.R.anim.lockersdk_alpha_in, com.obraren.sceneadsdk.R.anim.lockersdk_alpha_out);
    }

    @Subscribe(sticky = true)
    public void onWeatherData(WeatherDataChangedEvent event) {
        WeatherIndexBean weatherIndexBean = event.weatherIndexBean;
        // Needs at least one day, and index 0 is treated as today. Otherwise the weather row keeps
        // its current state.
        if (weatherIndexBean != null && weatherIndexBean.getDaysWeatherInfos() != null && weatherIndexBean.getDaysWeatherInfos().size() > 0) {
            llWeather.setVisibility(View.VISIBLE);
            WeatherIndexBean.DaysWeatherInfosBean todayWeatherInfo = weatherIndexBean.getDaysWeatherInfos().get(0);
            Glide.with(this).load(todayWeatherInfo.getIconUrl()).into(ivWeather);
            // Example: night 18, day 26 and weather Sunny give "18~26° Sunny".
            tvWeatherState.setText(String.format("%s~%s° %s", todayWeatherInfo.getNightAirTemperature(), todayWeatherInfo.getDayAirTemperature(), todayWeatherInfo.getWeather()));
            tvAir.setText(String.format("空气质量%s", todayWeatherInfo.getQuality()));
        }
    }
}
