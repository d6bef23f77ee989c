/**
 * Stand-in for the CSJ (Pangle) ad SDK's reward video page (not served): a full-screen placeholder
 * reading "AD" that counts down the video's seconds. It reports the ad shown when it opens and a
 * bar click when the ad is tapped; at the end of the countdown the video is complete, the reward
 * is verified and a "Close" button appears, which closes the page and the ad. Back is ignored
 * while the video runs.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTRewardVideoActivity extends Activity {

    private static final int VIDEO_SECONDS = 5;

    private TTRewardVideoAd mAd;
    private TextView mCorner;
    private boolean mComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAd = TTRewardVideoAd.sOpening;
        TTRewardVideoAd.sOpening = null;
        if (mAd == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        TextView ad = Placeholder.view(this, mAd.codeId);
        ad.setOnClickListener(view -> {
            if (mAd.listener != null) {
                mAd.listener.onAdVideoBarClick();
            }
        });
        root.addView(ad, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mCorner = new TextView(this);
        mCorner.setPadding(24, 12, 24, 12);
        mCorner.setTextColor(Color.WHITE);
        mCorner.setBackgroundColor(0xFF000000);
        root.addView(mCorner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        if (mAd.listener != null) {
            mAd.listener.onAdShow();
        }
        countDown(VIDEO_SECONDS);
    }

    private void countDown(int secondsLeft) {
        if (isFinishing()) {
            return;
        }
        if (secondsLeft > 0) {
            mCorner.setText(secondsLeft + "s");
            Placeholder.MAIN.postDelayed(() -> countDown(secondsLeft - 1), 1000);
            return;
        }
        mComplete = true;
        mCorner.setText("Close");
        mCorner.setOnClickListener(view -> finish());
        if (mAd.listener != null) {
            mAd.listener.onVideoComplete();
            mAd.listener.onRewardVerify(true, 0, "");
        }
    }

    @Override
    public void onBackPressed() {
        if (mComplete) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAd != null && mAd.listener != null) {
            mAd.listener.onAdClose();
        }
    }
}
