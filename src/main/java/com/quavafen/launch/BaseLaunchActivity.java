package com.quavafen.launch;

import androidx.appcompat.app.AppCompatActivity;

import com.quavafen.base.channel.ActivityChannelUtil;
import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.colorfulcamera.module.launch.ILaunchView;
import com.quavafen.colorfulcamera.module.launch.dialog.ProtocolDialog;
import com.quavafen.colorfulcamera.module.launch.presenter.LaunchPresenter;

/**
 * The cold-start screen's steps: the privacy agreement (asked once, through LaunchPresenter and
 * ProtocolDialog), then the splash ad preload and the review status from the server. Subclasses
 * go on from onReviewChecked.
 */
public abstract class BaseLaunchActivity extends AppCompatActivity {

    private LaunchPresenter mLaunchPresenter;

    public void startLaunch() {
        mLaunchPresenter = new LaunchPresenter(this, new ILaunchView() {
            @Override
            public void showProtocolDialog() {
                BaseLaunchActivity.this.showProtocolDialog();
            }

            @Override
            public void requestPermission() {
                afterProtocolAgreed();
            }

            @Override
            public void startCountDown() {
            }

            @Override
            public void setWallpaper() {
            }
        });
        mLaunchPresenter.checkProtocolDialog();
    }

    /**
     * Agreeing stores the choice and starts the SDKs; refusing keeps the dialog up.
     */
    private void showProtocolDialog() {
        ProtocolDialog dialog = new ProtocolDialog(this);
        dialog.setOnProtocolDialogListener(isAgreeProtocol -> {
            if (isAgreeProtocol) {
                mLaunchPresenter.setAgreeProtocolStatus(true);
                mLaunchPresenter.initSDK();
                afterProtocolAgreed();
            }
        });
        dialog.show();
    }

    private void afterProtocolAgreed() {
        preloadSplashAd();
        LaunchHandler.getLaunchService().requestReviewStatus(this, new NetworkResultHelper<Boolean>() {
            @Override
            public void onSuccess(Boolean isReview) {
                ActivityChannelUtil.setIsReview(isReview);
                onReviewChecked(ActivityChannelUtil.isReview());
            }

            @Override
            public void onFail(CommonServerError error) {
                // Offline the last known review status decides.
                onReviewChecked(ActivityChannelUtil.isReview());
            }
        });
    }

    public void preloadSplashAd() {
    }

    public void onReviewChecked(boolean isAuditEnv) {
    }
}
