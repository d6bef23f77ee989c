/**
 * Stand-in for the GDT (Tencent ads) SDK's banner (not served): loadAD answers on the main Looper
 * with a placeholder banner reading "AD" and naming the position id, or with onNoAD when the
 * position id is empty. It reports exposure once shown in a window, a click on the banner, and
 * closed when its "X" is clicked.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int ERROR_NO_POS_ID = -1;

    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean exposed;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /** The placeholder banner never rotates, so the interval is not used. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        MAIN.post(() -> {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(ERROR_NO_POS_ID, "empty posId"));
                return;
            }
            removeAllViews();
            addView(createBanner(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(createCloseButton(), new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            exposed = false;
            listener.onADReceive();
            reportExposure();
        });
    }

    /** The real-time price of the loaded banner; the placeholder has none, which reads -1. */
    public int getECPM() {
        return -1;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportExposure();
    }

    private TextView createBanner() {
        TextView banner = new TextView(getContext());
        banner.setText("AD\nAd " + posId + "\nPlaceholder banner for position " + posId);
        banner.setGravity(Gravity.CENTER);
        banner.setPadding(24, 24, 24, 24);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(0xFF1565C0);
        banner.setOnClickListener(view -> listener.onADClicked());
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
            listener.onADClosed();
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
                listener.onADExposure();
            }
        });
    }
}
