/**
 * Stand-in for the TuiA ad SDK's activity ad (not served): loadAd answers on the main Looper with
 * a placeholder reading "AD" and naming the slot id, placed in the given container or centred on
 * the activity's content, or with onFailedToReceiveAd when the slot id is empty. It reports
 * onActivityShow once shown in a window, onRewardShow when clicked, and onActivityClose when the
 * back key closes it.
 */
package com.mediamain.android.nativead;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Ad {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int ERROR_NO_SLOT_ID = -1;

    private final String slotId;
    private ViewGroup container;
    private DefaultAdCallBack callBack;
    private TextView adView;
    private boolean destroyed;

    /** The app key and user id identify the app and user to the real service only. */
    public Ad(String appKey, String slotId, String userId) {
        this.slotId = slotId;
    }

    /** The type is not used by the placeholder. */
    public void init(Activity activity, ViewGroup container, int type, DefaultAdCallBack callBack) {
        this.container = container;
        this.callBack = callBack;
    }

    /** The flag is not used by the placeholder. */
    public void loadAd(Activity activity, boolean flag) {
        MAIN.post(() -> {
            if (destroyed || callBack == null) {
                return;
            }
            if (TextUtils.isEmpty(slotId)) {
                callBack.onFailedToReceiveAd(ERROR_NO_SLOT_ID, "empty slot id");
                return;
            }
            removeAdView();
            adView = createAdView(activity);
            ViewGroup parent = container != null ? container : activity.findViewById(android.R.id.content);
            parent.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            callBack.onReceiveAd();
        });
    }

    /** The back key closes a shown placeholder and is then consumed. */
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || adView == null || adView.getParent() == null) {
            return false;
        }
        removeAdView();
        MAIN.post(() -> {
            if (!destroyed) {
                callBack.onActivityClose();
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        removeAdView();
    }

    private TextView createAdView(Activity activity) {
        TextView view = new TextView(activity);
        view.setText("AD\nAd " + slotId + "\nPlaceholder ad for slot " + slotId);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 48, 24, 48);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF2E7D32);
        view.setOnClickListener(clicked -> callBack.onRewardShow());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                MAIN.post(() -> {
                    if (!destroyed) {
                        callBack.onActivityShow();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    private void removeAdView() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
