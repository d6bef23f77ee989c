/**
 * Stand-in for the CSJ (Pangle) ad SDK's splash ad (not served): a full placeholder view reading
 * "AD" with a "Skip" button. Once attached it reports the ad shown and counts down; a click on the
 * ad reports a click, "Skip" reports a skip and the end of the countdown reports time over.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {

    private static final long COUNTDOWN_MILLIS = 5000;

    private final FrameLayout splashView;
    private AdInteractionListener listener;
    private boolean finished;

    TTSplashAd(Context context, String codeId) {
        TextView ad = Placeholder.view(context, codeId);
        ad.setOnClickListener(view -> {
            if (listener != null) {
                listener.onAdClicked(view, 0);
            }
        });
        TextView skip = new TextView(context);
        skip.setText("Skip");
        skip.setPadding(24, 12, 24, 12);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0xFF000000);
        skip.setOnClickListener(view -> finish(true));

        splashView = new FrameLayout(context);
        splashView.addView(ad, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        splashView.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        Placeholder.onShown(splashView, () -> {
            if (listener != null) {
                listener.onAdShow(splashView, 0);
            }
            Placeholder.MAIN.postDelayed(() -> finish(false), COUNTDOWN_MILLIS);
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    /** The same view on every call. */
    public View getSplashView() {
        return splashView;
    }

    /** Placeholder ads download no app, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    private void finish(boolean skipped) {
        if (finished || listener == null) {
            return;
        }
        finished = true;
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }
}
