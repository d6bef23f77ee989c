/*
 * A success dialog that can carry a banner ad. init clears the background, wires the close button,
 * hides the title for review channels and starts loading the ad. When the ad loads, it is shown in
 * its container and the ad group is made visible; clicking the ad closes the dialog. Closing with
 * the button can open FixToolActivity when permissions are still missing. Each static show
 * overload fills in defaults and checks that the activity is usable.
 */
package com.quavafen.wallpaper.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.quavafen.base.channel.ActivityChannelUtil;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.activity.FixToolActivity;
import com.quavafen.wallpaper.autopermission.utils.PermissionUtil;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

public class SuccessfulSetupDialog extends BaseDialog2 {
    private FrameLayout mAd;
    private Group mAdGroup;

    /**
     * The constructor always overwrites this, so the true default is only the value before
     * construction.
     */
    private boolean isCheckFixPermission = true;

    private AdWorker mAdWorker;

    private String feature;
    private String adName;

    public SuccessfulSetupDialog(FragmentActivity activity, boolean isCheckFixPermission, String feature) {
        super(activity);

        this.isCheckFixPermission = isCheckFixPermission;
        this.feature = feature;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_successfulsetup;
    }

    @Override
    public void init(View contentView) {
        // Transparent window background, so only the layout's own drawing shows around the
        // content.
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(R.id.dialog_successfulsetup_close);

        mAd = contentView.findViewById(R.id.dialog_successfulsetup_ad);
        mAdGroup = contentView.findViewById(R.id.dialog_successfulsetup_ad_group);

        // The title is hidden when the channel is in review mode and shown otherwise.
        findViewById(R.id.dialog_successfulsetup_title).setVisibility(ActivityChannelUtil.isReview() ? View.GONE : View.VISIBLE);

        showAd();
    }

    private void showAd() {
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(mAd);

        SceneAdRequest req = new SceneAdRequest("759");

        // The worker draws into mAd, the banner container in the params; getActivity is used here
        // because init runs after the fragment is attached.
        mAdWorker = new AdWorker(getActivity(), req, adWorkerParams, new SimpleAdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Only after a successful load is the ad shown and its group made visible; on
                // failure the group keeps its layout visibility.
                mAdWorker.show(getActivity());
                mAdGroup.setVisibility(View.VISIBLE);

                trackCSAppSceneAdResult(true);
            }

            @Override
            public void onAdClicked() {
                // Any click on the ad closes the dialog as well.
                SuccessfulSetupDialog.this.dismiss();

                trackCSAppExposureClick();
                trackCSAppDialogClick("点击广告");
            }

            @Override
            public void onAdFailed(String s) {
                super.onAdFailed(s);
                trackCSAppSceneAdResult(false);
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                trackCSAppExposure();
            }
        });
        mAdWorker.load();
    }

    @Override
    public void onClick(int resId) {
        if (resId == R.id.dialog_successfulsetup_close) {
            trackCSAppDialogClick("关闭");
            // Close first, then maybe open the fixer.
            dismiss();
            // What was set needs permissions still missing: the permission fixer opens.
            if (isCheckFixPermission && !PermissionUtil.isAllPermissionAllow()) {
                // Runs only when the caller asked for the check and PermissionUtil reports a
                // permission not granted.
                getActivity().startActivity(new Intent(getActivity(), FixToolActivity.class));
            }
        }
    }

    /**
     * Defaults: permission check on, feature "来电秀".
     */
    public static void show(FragmentActivity activity) {
        show(activity, true);
    }

    public static void show(FragmentActivity activity, boolean isCheckFixPermission) {
        show(activity, isCheckFixPermission, "来电秀");
    }

    public static void show(FragmentActivity activity, boolean isCheckFixPermission, String feature) {

        // A destroyed or finishing activity cannot host a fragment transaction, so nothing is
        // shown.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        SuccessfulSetupDialog setupDialog = new SuccessfulSetupDialog(activity, isCheckFixPermission, feature);
        setupDialog.show(setupDialog.getCustomTag());
        // Not cancelable: Back and outside taps do not close it, only the close button or an ad
        // click does.
        setupDialog.setCancelable(false);
    }

    public int getFixCount() {
        // Always 0.
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mAdWorker != null) {
            // The ad worker was created in init; destroying it here ends the ad's work together
            // with the dialog.
            mAdWorker.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Leaves 35 dp on each side. Example: a 1080 px wide screen at density 3 gives dp2px(35) =
        // 105, so the width is 1080 − 210 = 870 px.
        int width = ScreenUtils.getAppScreenWidth() - (SizeUtils.dp2px(35) * 2);
        setSize(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void trackCSAppSceneAdResult(boolean adSuc) {
    }

    private void trackCSAppExposure() {
    }

    private void trackCSAppExposureClick() {
    }

    private void trackCSAppDialogClick(String buttonType) {
    }
}
