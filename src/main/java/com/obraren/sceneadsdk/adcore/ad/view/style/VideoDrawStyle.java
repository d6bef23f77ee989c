package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * draw 视频广告样式：广告自己的视频 view 铺满，底部是标题、描述与按钮
 * <p>
 * The button reads the ad's button text, or "查看详情" when the ad gives none. Button colours set
 * here replace the defaults (a blue gradient with white text).
 */
public class VideoDrawStyle {

    private final FrameLayout mAdContainer;
    private final FrameLayout mVideoContainer;
    private final TextView mTitleTV;
    private final TextView mDesTV;
    private final TextView mBtnTV;
    private final GradientDrawable mBtnBackground;

    public VideoDrawStyle(Context context, ViewGroup parent) {
        mAdContainer = new FrameLayout(context);
        mAdContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mVideoContainer = new FrameLayout(context);
        mAdContainer.addView(mVideoContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setPadding(32, 16, 32, 48);
        mTitleTV = new TextView(context);
        mTitleTV.setTextColor(Color.WHITE);
        mTitleTV.setTextSize(17);
        mDesTV = new TextView(context);
        mDesTV.setTextColor(Color.WHITE);
        mDesTV.setTextSize(14);
        mBtnTV = new TextView(context);
        mBtnTV.setGravity(Gravity.CENTER);
        mBtnTV.setPadding(0, 24, 0, 24);
        mBtnTV.setTextColor(Color.WHITE);
        mBtnBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF2F80ED, 0xFF56CCF2});
        mBtnBackground.setCornerRadius(12);
        mBtnTV.setBackground(mBtnBackground);
        bottom.addView(mTitleTV);
        bottom.addView(mDesTV);
        bottom.addView(mBtnTV, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mAdContainer.addView(bottom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setBtnBackgroundColors(int[] colors) {
        mBtnBackground.setColors(colors);
    }

    public void setBtnTextColor(int color) {
        mBtnTV.setTextColor(color);
    }

    public void setNativeDate(NativeAd<?> nativeAd) {
        mVideoContainer.removeAllViews();
        View videoView = nativeAd.getAdvancedView();
        if (videoView != null) {
            if (videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            mVideoContainer.addView(videoView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        mTitleTV.setText(nativeAd.getTitle());
        mDesTV.setText(nativeAd.getDescription());
        String btnText = nativeAd.getBtnText();
        mBtnTV.setText(btnText != null ? btnText : "查看详情");
        nativeAd.registerView(mAdContainer, mBtnTV);
    }

    public ViewGroup getAdContainer() {
        return mAdContainer;
    }
}
