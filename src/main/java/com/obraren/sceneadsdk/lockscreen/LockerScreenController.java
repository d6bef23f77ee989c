/*
 * Keeps one shared record of the device's charging status and battery level, fed by
 * battery-changed intents, and sorts the charge fraction into one of three stages read through
 * getState. When power is connected and the charge-screen preference allows it, it starts the lock
 * screen activity. It also sends lock-screen open state to the network model and reports
 * lock-screen events. Each event goes to both the in-app statistics manager and the third-party
 * uploader under the same "lock_screen" key.
 */
package com.obraren.sceneadsdk.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.lockscreen.model.LockerNetModel;
import com.obraren.sceneadsdk.lockscreen.setting.data.LockScreenPreferenceController;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyFactory;

import org.json.JSONObject;

public class LockerScreenController {

    /**
     * Created on the first getInstance call; the Context passed to later calls is ignored.
     */
    private static LockerScreenController sIns;
    private Context mContext;

    private final LockerNetModel mLockerNetController;

    /**
     * Holds one of the STATE_ constants and is written only by setLevelPercent, so it follows the
     * last level change.
     */
    private int mState;
    public final static int STATE_FAST = 0;
    public final static int STATE_CONTINUE = 1;
    public final static int STATE_FINISH = 2;

    private boolean mIsCharging = false;

    private float mLevelPercent = 0;
    private int mLevel = 0;

    private String topPkgName;

    private LockerScreenController(Context context) {
        // The application context is kept rather than the caller's, so this long-lived singleton
        // does not hold on to an Activity.
        this.mContext = context.getApplicationContext();
        mLockerNetController = new LockerNetModel(mContext);
    }

    public static LockerScreenController getInstance(Context context) {
        if (sIns == null) {
            synchronized (LockerScreenController.class) {
                if (sIns == null) {
                    sIns = new LockerScreenController(context);
                }
            }

        }
        return sIns;
    }

    public Drawable getBalloonDrawable() {
        // Loaded once and reused; bounds are set to the intrinsic size because a Drawable has
        // empty bounds until they are set.
        if (mBalloonDrawable == null) {
            mBalloonDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.mipmap.lockersdk_charging_icon_balloon, null);
            mBalloonDrawable.setBounds(0, 0, mBalloonDrawable.getIntrinsicWidth(), mBalloonDrawable.getIntrinsicHeight());
        }
        return mBalloonDrawable;
    }

    private Drawable mBalloonDrawable;

    public int getLevel() {
        return mLevel;
    }

    public float getLevelPercent() {
        return mLevelPercent;
    }

    public int getState() {
        return mState;
    }

    public String getTopPkgName() {
        return topPkgName;
    }

    public boolean isCharging() {
        return mIsCharging;
    }

    public void receiveBatteryChanged(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery also counts as charging, so a plugged-in device at 100% still reports
        // true.
        setIsCharging(status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level, percent and state are recomputed only when the raw level changes; with level 85
        // and scale 100 the percent becomes 0.85, which gives STATE_CONTINUE.
        if (getLevel() != level) {
            setLevel(level);
            setLevelPercent((float) level / scale);
        }
    }

    public void receivePowerConnected() {
        // The extra tells the started activity that it was opened by a power connection.
        if (LockScreenPreferenceController.getInstance(mContext).shownChargeScreen()) {
            Intent intent = DSActivity.generateLockScreenIntent(mContext);
            intent.putExtra(Intent.ACTION_POWER_CONNECTED, true);
            mContext.startActivity(intent);
        }
    }

    public void setIsCharging(boolean isCharging) {
        this.mIsCharging = isCharging;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public void setLevelPercent(float levelPercent) {
        this.mLevelPercent = levelPercent;
        // Cut-offs: below 0.8 is STATE_FAST, 0.8 up to but not including 1.0 is STATE_CONTINUE,
        // and 1.0 or more is STATE_FINISH; for example 0.79 gives FAST and 1.0 gives FINISH.
        if (levelPercent < 0.8f) {
            mState = STATE_FAST;
        } else if (levelPercent < 1.0f) {
            mState = STATE_CONTINUE;
        } else {
            mState = STATE_FINISH;
        }
    }

    public void setTopPkgName(String topPkgName) {
        this.topPkgName = topPkgName;
    }

    public void updateLockerStateToNet(boolean isOpen) {
        // Both the response and the error callbacks are empty, so the outcome of the request is
        // not acted on.
        mLockerNetController.updateLockerStateToNet(isOpen, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * 上传锁屏关闭时长
     *
     * @param duration 时长
     * @param isAuto   是否自动，true - 是，false - 否
     */
    public void uploadLockDuration(long duration, boolean isAuto) {
        // Any exception while building or sending the event is swallowed, so reporting never
        // reaches the caller.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lock_screen_event", "锁屏关闭");
            jsonObject.put("lock_screen_duration", duration);
            jsonObject.put("lock_screen_isauto", isAuto);
            StatisticsManager.getIns(mContext)
                    .doStatistics("lock_screen", jsonObject);
            ThirdPartyFactory.getStatistics().execUpload(mContext, "lock_screen", jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * 事件统计
     *
     * @param event  事件名称
     * @param isAuto 是否自动，true - 是，false - 否
     */
    public void uploadLockEvent(String event, boolean isAuto) {
        // A null or empty event name is dropped without reporting anything.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lock_screen_event", event);
            jsonObject.put("lock_screen_isauto", isAuto);
            StatisticsManager.getIns(mContext)
                    .doStatistics("lock_screen", jsonObject);
            ThirdPartyFactory.getStatistics().execUpload(mContext, "lock_screen", jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * 事件统计
     *
     * @param event      事件名称
     * @param jsonObject 事件数据
     */
    public void uploadLockEvent(String event, JSONObject jsonObject) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        try {
            // A null object is replaced with a new one; otherwise the caller's object gets
            // lock_screen_event added in place, overwriting any existing value.
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put("lock_screen_event", event);
            StatisticsManager.getIns(mContext)
                    .doStatistics("lock_screen", jsonObject);
            ThirdPartyFactory.getStatistics().execUpload(mContext, "lock_screen", jsonObject);
        } catch (Exception e) {
        }
    }
}
