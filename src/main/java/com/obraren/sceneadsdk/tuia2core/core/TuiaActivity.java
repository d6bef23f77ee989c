/*
 * Hosts a full-screen tuia ad page. It reads the slot and position ids from the launching intent,
 * builds an Ad with the app key from the SceneAdSdk params, and loads it into this activity. The
 * ad's callbacks go both to the shared static event listener and to StatisticsManager show and
 * click reports tagged "tuia2". Every exit goes through finish(), which posts TuiaAdEvent(0) on
 * the default EventBus so the launching loader learns the page closed, and then calls the
 * listener's onClose. onDestroy releases the Ad and clears the static listener.
 */
package com.obraren.sceneadsdk.tuia2core.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mediamain.android.nativead.Ad;
import com.mediamain.android.nativead.DefaultAdCallBack;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.greenrobot.eventbus.EventBus;

public class TuiaActivity extends AppCompatActivity {

    public static final String KEY_POSITION_ID = "position_id";
    public static final String KEY_SLOT_ID = "slot_id";

    private Ad mTuiaAd;
    private SceneAdRequest mAdRequest;
    private int mPositionId = 0;
    private String mSlotId;

    public interface IEventListener {
        void onShow();

        void onClick();

        void onClose();
    }

    /**
     * Although this is an instance method, it writes the static field. The listener is therefore
     * shared by all instances and stays set until some onDestroy clears it.
     */
    public void setEventListener(IEventListener eventListener) {
        sEventListener = eventListener;
    }

    public static IEventListener getEventListener() {
        return sEventListener;
    }

    private static IEventListener sEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(0, 0);

        SceneAdParams params = SceneAdSdk.getParams();
        // Without an intent, SDK params or a tuia app key there is nothing to show. Finishing here
        // still runs the overridden finish(), so the close event and onClose fire even though no
        // ad appeared.
        if (getIntent() == null || params == null || TextUtils.isEmpty(params.getTuiaAppKey())) {
            finish();
            return;
        }
        //位置id
        Intent intent = getIntent();
        mSlotId = intent.getStringExtra(KEY_SLOT_ID);
        mPositionId = intent.getIntExtra(KEY_POSITION_ID, 0);
        if (TextUtils.isEmpty(mSlotId)) {
            finish();
            return;
        }

        Parcelable parcelableExtra = intent.getParcelableExtra("start_from");
        // Anything under "start_from" that is not a SceneAdPath, including null, is replaced by an
        // empty path.
        SceneAdPath path = parcelableExtra instanceof SceneAdPath ? (SceneAdPath) parcelableExtra : new SceneAdPath();
        // The request stores the position id as text; a missing extra defaults to 0 and so becomes
        // "0".
        mAdRequest = new SceneAdRequest(String.valueOf(mPositionId), path);

        setContentView(R.layout.scenesdk_activity_tuia);
        findViewById(R.id.close_btn).setOnClickListener(TuiaActivity.this::onCloseClicked);

        // The third argument joins the product id and the device's Android id with a comma.
        mTuiaAd = new Ad(params.getTuiaAppKey(), mSlotId, SceneAdSdk.getPrdid() + "," + Machine.getAndroidId(SceneAdSdk.getApplication()));
        mTuiaAd.init(this, null, 2, new DefaultAdCallBack() {
            @Override
            public void onActivityShow() {
                if (getEventListener() != null) {
                    getEventListener().onShow();
                }
                StatisticsManager.getIns(TuiaActivity.this.getApplicationContext()).doAdShowStatistics(getAdRequest(TuiaActivity.this), "tuia2", getSlotId(TuiaActivity.this), 1, null);
            }

            @Override
            public void onRewardShow() {
                // This page reports the reward-show callback as a click, both to the listener and
                // to the click statistics.
                if (getEventListener() != null) {
                    getEventListener().onClick();
                }
                StatisticsManager.getIns(TuiaActivity.this.getApplicationContext()).doAdClickStatistics(getAdRequest(TuiaActivity.this), "tuia2", getSlotId(TuiaActivity.this), 1, null);
            }

            @Override
            public void onActivityClose() {
                LogUtils.logi(null, "on tuia ad close");
                // Closing from inside the ad goes through the same finish() as the close button.
                TuiaActivity.this.finish();
            }

            @Override
            public void onFailedToReceiveAd(int code, String message) {
                LogUtils.loge(null, "load tuia ad fail");
            }

            @Override
            public void onReceiveAd() {
            }
        });
        mTuiaAd.loadAd(this, false);
        findViewById(R.id.close_btn).setOnClickListener(TuiaActivity.this::onCloseButtonClicked);
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static SceneAdRequest getAdRequest(TuiaActivity activity) {
        return activity.mAdRequest;
    }

    public static String getSlotId(TuiaActivity activity) {
        return activity.mSlotId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTuiaAd != null) {
            mTuiaAd.destroy();
        }
        sEventListener = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The ad sees key presses first. A key reaches the default handling only when onKeyBack
        // returns false.
        if (mTuiaAd != null && mTuiaAd.onKeyBack(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SensorsDataInstrumented
    private void onCloseButtonClicked(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void finish() {
        super.finish();
        // This is posted on every call after super.finish(), so a page finished more than once
        // sends more than one close event. TuiaLoader stops listening after the first.
        EventBus.getDefault().post(new TuiaAdEvent(0));
        overridePendingTransition(0, 0);
        if (null != sEventListener) {
            sEventListener.onClose();
        }
    }
}
