/*
 * Bridges Android view clicks to one Listener callback. Each instance carries a fixed clickId, so
 * a single Listener that serves many views can tell them apart by that id.
 */
package com.mimetor.page.generated.callback;

import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class OnClickListener implements android.view.View.OnClickListener {

    public final Listener listener;

    public final int clickId;

    public OnClickListener(Listener listener, int clickId) {
        this.listener = listener;
        this.clickId = clickId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Tracker runs before the callback and SensorsDataAutoTrackHelper runs after it. If the
        // callback throws, the second hook is skipped.
        Tracker.onClick(view);
        listener._internalCallbackOnClick(this.clickId, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface Listener {

        void _internalCallbackOnClick(int clickId, View view);
    }
}
