/*
 * Popup base class for first-run guides: it is focusable and transparent, and it ignores plain
 * dismiss() calls until dismissDialog() unlocks it. After closing, it calls setViewFocus on the
 * activity passed through setActivity. Subclasses inflate their own content, and their show
 * helpers call setActivity before showing.
 */
package com.quavafen.wallpaper.dialog.newcomerguidance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.quavafen.wallpaper.utils.PopupWindowUtils;
import com.quavafen.wallpaper.utils.SpUtil;

public class BaseGuidelinesDialog extends RelativePopupWindow {

    private boolean isCanDismiss = false;
    private Activity activity;

    public BaseGuidelinesDialog(Context context) {
        super(context);
        setFocusable(true);
        setOutsideTouchable(false);
        // getTag() is the runtime class's simple name, so a ScrollPageGuidelines instance writes
        // false under "ScrollPageGuidelines"; this happens on every construction.
        SpUtil.writeBoolean(getTag(), false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        // Stays false until dismissDialog(), so framework-initiated dismiss calls leave the guide
        // on screen.
        if (isCanDismiss) {
            super.dismiss();
            PopupWindowUtils.setViewFocus(activity );
        }
    }

    public void dismissDialog() {
        isCanDismiss = true;
        this.dismiss();
    }

    public String getTag() {
        return this.getClass().getSimpleName();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
