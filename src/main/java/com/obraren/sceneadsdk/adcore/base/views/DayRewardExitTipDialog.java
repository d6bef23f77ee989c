package com.obraren.sceneadsdk.adcore.base.views;

import android.app.Activity;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.view.CommonConfirmDialog;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * Asked when the user leaves a page while a reward is still to be had: leave (closes the
 * activity) or stay.
 */
public class DayRewardExitTipDialog extends CommonConfirmDialog {

    private final Activity mActivity;

    public DayRewardExitTipDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void show(AdModuleExcitationBean bean) {
        setTitleText(mActivity.getString(R.string.scenesdk_day_reward_exit_title));
        setSubTitle(mActivity.getString(R.string.scenesdk_day_reward_float_text,
                bean.getTitle() == null ? "" : bean.getTitle(), bean.getReward()));
        setBtnAText(mActivity.getString(R.string.scenesdk_day_reward_exit_leave));
        setBtnBText(mActivity.getString(R.string.scenesdk_day_reward_exit_stay));
        setBtnClickListener(new OnBtnClickListener() {
            @Override
            public void onBtnAClick() {
                dismiss();
                mActivity.finish();
            }

            @Override
            public void onBtnBClick() {
                dismiss();
            }
        });
        show();
    }
}
