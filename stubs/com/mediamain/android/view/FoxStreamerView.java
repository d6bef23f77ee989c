/**
 * Stand-in for the TuiA ad SDK's banner view (not served): loadAd answers on the main Looper with
 * a placeholder banner reading "AD" and naming the slot id, in the size's proportions, or with
 * onFailedToReceiveAd when there is no slot id (0 or less). It reports exposure once shown in a
 * window, a click on the banner, and a close click on its "X".
 */
package com.mediamain.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mediamain.android.view.base.FoxSize;
import com.mediamain.android.view.interfaces.FoxListener;

public class FoxStreamerView extends FrameLayout {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int ERROR_NO_SLOT_ID = -1;

    private final FoxSize size;
    private FoxListener listener;
    private boolean exposed;
    private boolean destroyed;

    public FoxStreamerView(Context context, FoxSize size) {
        super(context);
        this.size = size;
    }

    public void setAdListener(FoxListener listener) {
        this.listener = listener;
    }

    public void loadAd(int slotId) {
        MAIN.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (slotId <= 0) {
                listener.onFailedToReceiveAd(ERROR_NO_SLOT_ID, "no slot id");
                return;
            }
            removeAllViews();
            addView(createBanner(slotId), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(createCloseButton(), new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            exposed = false;
            listener.onReceiveAd();
            reportExposure();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (getChildCount() > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = width * size.getHeight() / size.getWidth();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportExposure();
    }

    private TextView createBanner(int slotId) {
        TextView banner = new TextView(getContext());
        banner.setText("AD\nAd " + slotId + "\nPlaceholder banner for slot " + slotId);
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(0xFF2E7D32);
        banner.setOnClickListener(view -> listener.onAdClick());
        return banner;
    }

    private TextView createCloseButton() {
        TextView close = new TextView(getContext());
        close.setText("X");
        close.setPadding(24, 12, 24, 12);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xFF000000);
        close.setOnClickListener(view -> {
            removeAllViews();
            listener.onCloseClick();
        });
        return close;
    }

    /** Reports exposure once per loaded banner, posted, when it is in a window. */
    private void reportExposure() {
        if (exposed || destroyed || getChildCount() == 0 || !isAttachedToWindow()) {
            return;
        }
        exposed = true;
        MAIN.post(() -> {
            if (!destroyed) {
                listener.onAdExposure();
            }
        });
    }
}
