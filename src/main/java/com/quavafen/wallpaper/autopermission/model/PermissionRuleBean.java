package com.quavafen.wallpaper.autopermission.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/**
 * The fix rule of one permission type: the settings screen that holds its switch, the texts the
 * accessibility service taps there, and the guide shown to a user who fixes it by hand.
 */
public class PermissionRuleBean {

    private final int mType;
    private final IntentBean mIntentBean;
    private final List<String> mActionTexts;
    private int mGuideAnimationType;
    private List<String> mGuideTextList;

    public PermissionRuleBean(int type, IntentBean intentBean, List<String> actionTexts) {
        mType = type;
        mIntentBean = intentBean;
        mActionTexts = actionTexts;
    }

    public int getType() {
        return mType;
    }

    public IntentBean getIntentBean() {
        return mIntentBean;
    }

    /**
     * The texts of the switch or button to tap, first match wins.
     */
    public List<String> getActionTexts() {
        return mActionTexts;
    }

    /**
     * 0 lets the guide pick an animation by permission type and phone.
     */
    public int getGuideAnimationType() {
        return mGuideAnimationType;
    }

    /**
     * null lets the guide use its own tips.
     */
    public List<String> getGuideTextList() {
        return mGuideTextList;
    }

    /**
     * Opens the rule's settings screen; when this phone has no such screen, the app's own details
     * page opens instead and false is returned.
     */
    public boolean startActivityByIntentBean(Context context) {
        try {
            context.startActivity(mIntentBean.createIntent());
            return true;
        } catch (Exception e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(details);
            } catch (Exception ignored) {
            }
            return false;
        }
    }
}
