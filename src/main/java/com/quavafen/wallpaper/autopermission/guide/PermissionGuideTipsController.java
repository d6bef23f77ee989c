/*
 * Builds the list of tip lines for a guide type and a permission rule id, with each line parsed
 * from HTML into a Spanned. Types 1001, 1002 and 1004 get lines based on the product name, plus
 * any manual guide text from OneKeyPermissionController. Every other type, including 1, gets fixed
 * string resources chosen by the rule id and by checks of the device's ROM or maker. The public
 * callgetTextListByGuideTypeAndId only forwards to the private builder.
 */
package com.quavafen.wallpaper.autopermission.guide;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.autopermission.ui.OneKeyPermissionController;
import com.quavafen.wallpaper.autopermission.utils.device.DeviceUtils;
import com.quavafen.wallpaper.autopermission.utils.device.MeiZuUtil;
import com.quavafen.wallpaper.autopermission.utils.device.VivoHelper;

import java.util.ArrayList;
import java.util.List;

public class PermissionGuideTipsController {

    public static List callgetTextListByGuideTypeAndId(Context context, int guideType,
                                                       int autoPermissionId) {
        return getTextListByGuideTypeAndId(context, guideType, autoPermissionId);
    }

    private static List getTextListByGuideTypeAndId(Context context, int guideType,
                                                    int autoPermissionId) {
        // Type 1 goes straight to the id-based tips. The switch below would also send it there
        // through its default case.
        if (guideType == 1) {
            return getTipsTextListByRuleBeanType(context, autoPermissionId);
        }
        List list = new ArrayList();
        switch (guideType) {
            // Case 1002 has no break or return, so it falls through into 1001/1004. It adds the
            // titled tip line and the product name, then the product name again and the optional
            // manual text. For example, 1002 with non-empty manual text gives four lines, while
            // 1001 gives two.
            case 1002:

                list.add(Html.fromHtml(context.getString(R.string.accessibility_tip_title, OneKeyPermissionController.getInstance(context).getProductName())));
                list.add(Html.fromHtml(OneKeyPermissionController.getInstance(context).getProductName()));
            case 1001:
            case 1004:
                list.add(Html.fromHtml(OneKeyPermissionController.getInstance(context).getProductName()));

                // The manual text is looked up by rule id. Null or empty text adds no line, which
                // leaves only the product name line(s).
                String tips = OneKeyPermissionController.getInstance(context).getManuallyGuideText(autoPermissionId);
                if (!TextUtils.isEmpty(tips)) {
                    list.add(Html.fromHtml(tips));
                }
                return list;

            default:
                return getTipsTextListByRuleBeanType(context, autoPermissionId);
        }
    }

    private static List getTipsTextListByRuleBeanType(Context context, int autoPermissionId) {
        List stringList = new ArrayList();
        // Ids 12, 1 and 3 choose steps for a particular ROM. Id 2 and any other id get the single
        // generic permission_guide_tips line.
        switch (autoPermissionId) {
            case 12:
                //Flyme V4
                if (MeiZuUtil.isFlymeV4()) {
                    stringList.add(Html.fromHtml(context.getResources().
                            getString(R.string.meizu_permission_guide_tips_step_one)));
                    stringList.add(Html.fromHtml(context.getResources().
                            getString(R.string.common_permission_guide_tips_step_two)));
                } else {
                    stringList.add(Html.fromHtml(context.getResources().getString(
                            R.string.permission_guide_tips)));
                }
                break;
            case 1:
                //vivo浮窗规则特殊处理
                if (VivoHelper.isVivoRomVersionGreatOrEqV2_5()) {
                    stringList.add(Html.fromHtml(context.getResources().
                            getString(R.string.vivo__detail_permission_guide_tips_step_one)));
                } else {
                    stringList.add(Html.fromHtml(context.getResources().getString(
                            R.string.permission_guide_tips)));
                }
                break;
            case 2:
                stringList.add(Html.fromHtml(context.getResources().getString(
                        R.string.permission_guide_tips)));
                break;
            case 3:
                //三星
                if (DeviceUtils.isSamsungManufacturer() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    stringList.add(Html.fromHtml(context.getResources().getString(
                            R.string.samsung_permission_guide_tips_step_one)));
                    stringList.add(Html.fromHtml(context.getResources().getString(
                            R.string.common_permission_guide_tips_step_two)));
                } //vivo
                else if (VivoHelper.isVivoRomVersionGreatOrEqV2_5()) {
                    stringList.add(Html.fromHtml(context.getResources().getString(
                            R.string.vivo_permission_guide_tips_step_one)));
                    stringList.add(Html.fromHtml(context.getResources().getString(
                            R.string.common_permission_guide_tips_step_two)));
                } else {
                    stringList.add(Html.fromHtml(context.getResources().getString(
                            R.string.permission_guide_tips)));
                }
                break;
            default:
                stringList.add(Html.fromHtml(context.getResources().getString(
                        R.string.permission_guide_tips)));
                break;
        }
        // The result is never null, because every case adds at least one line.
        return stringList;
    }
}
