/*
 * Chooses a numeric guide type for a permission rule and builds the tip lines that go with it. The
 * type comes from the rule bean, its rule type and checks of the device's system build.
 * displayGuideView runs three steps in order: findGuideType, then
 * getTextListByGuideTypeAndRuleBean with that type, then showGuideView, which branches on the
 * type. Tip text comes from the bean's own guide text list when one is present, and otherwise from
 * PermissionGuideTipsController.
 */
package com.quavafen.wallpaper.autopermission.guide;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.wallpaper.autopermission.model.PermissionRuleBean;
import com.quavafen.wallpaper.autopermission.utils.FloatWindowsPermissionHelper;
import com.quavafen.wallpaper.autopermission.utils.device.DeviceUtils;
import com.quavafen.wallpaper.autopermission.utils.device.MeiZuUtil;
import com.quavafen.wallpaper.autopermission.utils.device.OppoHelper;
import com.quavafen.wallpaper.autopermission.utils.device.PhoneModelUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionGuideController {

    /**
     * The type must be found first because it decides which tip text is built and which branch
     * showGuideView takes.
     */
    public void displayGuideView(@NonNull final Context context,
                                 @Nullable final PermissionRuleBean permissionRuleBean) {
        int guideType = findGuideType(permissionRuleBean);
        List<Spanned> tipsList =
                getTextListByGuideTypeAndRuleBean(context, guideType, permissionRuleBean);
        showGuideView(context, guideType, tipsList, permissionRuleBean);
    }

    /**
     * Title : 寻找动画类型
     */
    public int findGuideType(@Nullable final PermissionRuleBean permissionRuleBean) {
        // A null bean falls back to type 1.
        if (permissionRuleBean == null) {
            return 1;
        }
        // A non-zero animation type from the bean overrides every device check below, while zero
        // falls through to them.
        if (permissionRuleBean.getGuideAnimationType() != 0) {
            return permissionRuleBean.getGuideAnimationType();
        }

        int type = 1;

        // Rule type 1 maps to a type for the device's ROM. The checks run top to bottom and the
        // first one that matches wins. If none match, type stays 1.
        switch (permissionRuleBean.getType()) {
            case 1:
                if (PhoneModelUtils.isEmotionUIV2_3() || PhoneModelUtils.isEmotionUIV3()) {
                    // Inside this branch, isEmotionUIV2_3 gives 2006. Otherwise the outer
                    // condition means the V3 check held, which gives 2007.
                    if (PhoneModelUtils.isEmotionUIV2_3()) {
                        type = 2006;
                    } else {
                        type = 2007;
                    }
                } else if (PhoneModelUtils.isEmotionUIV4()) {
                    type = 2010;
                } else if (PhoneModelUtils.isXiaomiDevice() || PhoneModelUtils.isMiuiV7()) {
                    // A MIUI V7 build before M gets 2001, the same as MIUI V8/V9. Other Xiaomi or
                    // V7 devices get 2000.
                    if (PhoneModelUtils.isMiuiV7BeforeM()) {
                        type = 2001; //小米V7的一个特殊版本
                    } else {
                        type = 2000;
                    }
                } else if (PhoneModelUtils.isMiuiV8() || PhoneModelUtils.isMiuiV9()) {
                    type = 2001;
                } else if (MeiZuUtil.isFlymeOSVersionGreatOrEq(FloatWindowsPermissionHelper.FLYME_OS_MIN_VERSION)) {
                    type = 2011;
                } else if (OppoHelper.isOppoRomV3()) {
                    type = 2012;
                }
                break;
            // Rule type 2 depends on the API level: 19 and above returns 1, exactly 18 returns
            // 1001, and lower levels get 1002. For example, API 17 gives 1002.
            case 2:
                if (Build.VERSION.SDK_INT >= 19) {
                    return 1;
                }
                //android 4.3 (API 18) 单独处理
                else if (Build.VERSION.SDK_INT == 18) {
                    return 1001;
                } else {
                    type = 1002;
                }
                break;
            // Rule type 4 always maps to 1004, and any other rule type keeps 1.
            case 4:
                type = 1004;
        }
        return type;
    }

    /**
     * Title : 获取图片要展示的内容
     */
    public List<Spanned> getTextListByGuideTypeAndRuleBean(Context context, int guideType,
                                                           @Nullable PermissionRuleBean permissionRuleBean) {
        // If there is no bean or no guide text list, the text is built from the guide type and the
        // bean's rule type, using rule type 1 when the bean is null.
        if (permissionRuleBean == null || permissionRuleBean.getGuideTextList() == null) {
            return PermissionGuideTipsController.callgetTextListByGuideTypeAndId(context, guideType,
                    permissionRuleBean != null ? permissionRuleBean.getType() : 1);
        }
        List<Spanned> list = new ArrayList<>();
        for (Object text : permissionRuleBean.getGuideTextList()) {
            // Null entries are skipped. Every other entry is cast to String and parsed as HTML, so
            // an entry that is not a String throws ClassCastException.
            if (text == null) {
                continue;
            }
            list.add(Html.fromHtml((String) text));
        }
        return list;
    }

    public void showGuideView(@NonNull Context context, int guideType, @NonNull List tipsList,
                              @Nullable PermissionRuleBean permissionRuleBean) {

        switch (guideType) {
            case 1:
            case 1001:
            case 1002:
                break;
            case 2000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2006:
            case 2007:
            case 2008:
            case 2009:
            case 2010:
            case 2011:
            case 2012:
                MeiZuUtil.isFlymeOSVersionGreatOrEq(FloatWindowsPermissionHelper.FLYME_OS_MIN_VERSION);
                DeviceUtils.isVivo();
                break;
            case 1004:
                break;

            default:
                break;
        }

    }

}
