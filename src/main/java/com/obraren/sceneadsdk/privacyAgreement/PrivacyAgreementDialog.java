package com.obraren.sceneadsdk.privacyAgreement;

import android.app.Activity;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.view.CommonConfirmDialog;

/**
 * SDK 的隐私政策弹窗
 * <p>
 * It cannot be dismissed by back or outside taps: "同意" closes it and runs the callback,
 * "不同意" closes it and the page that asked, so nothing goes on without consent.
 */
public class PrivacyAgreementDialog {

    private final Activity mActivity;

    public PrivacyAgreementDialog(Activity activity) {
        mActivity = activity;
    }

    public void show(IPrivacyAgreementCallback callback) {
        CommonConfirmDialog dialog = new CommonConfirmDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setTitleText(mActivity.getString(R.string.scenesdk_privacy_title));
        dialog.setSubTitle(mActivity.getString(R.string.scenesdk_privacy_content));
        dialog.setBtnAText(mActivity.getString(R.string.scenesdk_privacy_disagree));
        dialog.setBtnBText(mActivity.getString(R.string.scenesdk_privacy_agree));
        dialog.setBtnClickListener(new CommonConfirmDialog.OnBtnClickListener() {
            @Override
            public void onBtnAClick() {
                dialog.dismiss();
                mActivity.finish();
            }

            @Override
            public void onBtnBClick() {
                dialog.dismiss();
                callback.doAfterAgreed();
            }
        });
        dialog.show();
    }
}
