/*
 * Reward feed view bound to one layout. It caches child views, wobbles the call-to-action button,
 * fills texts and images from the ad material, and swaps the countdown label for the close button
 * when time runs out. Clicking close asks the page to close, which stops working once destroy has
 * cleared the page.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.MaterialDto;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.base.net.imageLoader.ImageOptionUtils;

public class RewardFeedViewImpl extends BaseRewardFeedView implements View.OnClickListener{

    private TextView mCountdownTv, mTopTitleTv, mTopSubtitle,
            mTopBtnTv, mBottomTitleTv, mBottomSubTitle;
    private ImageView mBannerIv, mBottomIconIv;
    private View mCloseBtn;

    public RewardFeedViewImpl(IRootPage page) {
        super(page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.scenesdk_zhike_reward_feed_container_1;
    }

    @Override
    public void initViews() {
        mCountdownTv = findView(R.id.countdown_tv);
        mBannerIv = findView(R.id.banner);
        mTopTitleTv = findView(R.id.top_title);
        mTopSubtitle = findView(R.id.top_subtitle);
        mTopBtnTv = findView(R.id.top_btn);
        mBottomTitleTv = findView(R.id.bottom_title);
        mBottomSubTitle = findView(R.id.bottom_sub_title);
        mBottomIconIv = findView(R.id.bottom_icon);
        mCloseBtn = findView(R.id.close_btn);
        mCloseBtn.setOnClickListener(this);

        // Rotates between -5 and 5 degrees about the view's centre, 300 ms each way, reversing
        // forever so the button shakes.
        RotateAnimation rotateAnimation = new RotateAnimation(-5, 5,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        mTopBtnTv.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both analytics hooks record every click, whichever view it came from.
        Tracker.onClick(v);
        if(mCloseBtn == v){
            // page is null after destroy, so a late click does nothing.
            if(page != null){
                page.closePage();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void render(MaterialDto materialDto) {
        // A null material leaves the layout unfilled.
        if(materialDto == null){
            return;
        }
        ImageLoader.getInstance().displayImage(materialDto.getImage(), mBannerIv, ImageOptionUtils.getDefaultOption());
        // Label and detail fill both the top and the bottom areas.
        mTopTitleTv.setText(materialDto.getLabel());
        mTopSubtitle.setText(materialDto.getDetail());
        mTopBtnTv.setText(materialDto.getButton());

        mBottomSubTitle.setText(materialDto.getDetail());
        mBottomTitleTv.setText(materialDto.getLabel());
        // The banner is always requested, but the icon only when its address is non-empty, leaving
        // the icon view untouched otherwise.
        if(!TextUtils.isEmpty(materialDto.getIcons())){
            ImageLoader.getInstance().displayImage(materialDto.getIcons(), mBottomIconIv, ImageOptionUtils.getDefaultOption());
        }

    }

    @Override
    public void updateCountdown(int leftTime) {
        // Positive time shows the label, for example 5 as "5s", and hides close; zero or less
        // reverses that, so the button can close the page only after the countdown.
        if(leftTime > 0){
            ViewUtils.show(mCountdownTv);
            ViewUtils.hide(mCloseBtn);
            mCountdownTv.setText(String.format("%ds", leftTime));
        }else{
            ViewUtils.hide(mCountdownTv);
            ViewUtils.show(mCloseBtn);
        }
    }
}
