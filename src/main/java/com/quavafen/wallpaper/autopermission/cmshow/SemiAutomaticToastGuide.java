/*
 * Draws a permission hint as a custom-layout toast placed near a screen rectangle. initView builds
 * the toast once from the layout. show positions it from the rectangle's bottom edge, shows it,
 * and then fills in a text chosen by type. cancel and release hide it, and release also drops the
 * toast so that a later initView can build a new one.
 */
package com.quavafen.wallpaper.autopermission.cmshow;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.autopermission.utils.DimenUtils;

/**
 * DESCRIPTION:  Toast的半自动引导实现类
 */
public class SemiAutomaticToastGuide implements ISemiAutomaticGuide {

    private Toast mToast;

    private View mView;

    private TextView mTextView;

    /**
     * 获取到Toast引导的文字资源
     */
    private static int getTextByType(int type) {
        // Maps a type to its hint string; any type not listed returns -1, which show treats as no
        // text.
        int resId = -1;
        switch (type) {
            case 2:
                resId = R.string.notification;
                break;
            case 100:
                resId = R.string.bg_start_activity;
                break;
            case 1:
                resId = R.string.float_window_desc;
                break;
            case 3:
                resId =  R.string.auto_start;
                break;
            case 32:
                resId = R.string.lock_screen_display;
                break;
            case 31:
                resId = R.string.write_settings;
                break;
            case 10:
                resId = R.string.allow_notification;
                break;
            default:
                break;
        }

        return resId;
    }


    @Override
    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    @Override
    public void initView(Context context) {
        // A second call keeps the existing toast. A null context leaves the guide without a toast,
        // so show does nothing.
        if (mToast != null) {
            return;
        }

        if (context == null) {
            return;
        }

        mToast = new Toast(context);
        mView = LayoutInflater.from(context).inflate(R.layout.permission_toast_layout,null);
        mToast.setView(mView);
        mTextView = mView.findViewById(R.id.tips_textview);

        mToast.setDuration(Toast.LENGTH_LONG);
    }

    @Override
    public void release() {
        if (mToast != null) {
            mToast.cancel();
            // Nulling the toast lets initView rebuild it; mTextView keeps pointing at the old view
            // until then.
            mToast = null;
            mView = null;
        }
    }

    @Override
    public void show(Rect rect, int type) {
        // Without a rectangle or a built toast, nothing is shown.
        if (rect == null) {
            return;
        }

        if (mToast == null) {
            return;
        }

        // The offset puts the toast's vertical centre on rect.bottom. With a reported height of
        // 2000 px and rect.bottom at 600, yOffset is -(1000 - 600) = -400, which moves the toast
        // 400 px up from the screen centre.
        mToast.setGravity(Gravity.CENTER_VERTICAL,0,-(DimenUtils.getHeightPixels()/2 - rect.bottom));
        mToast.show();
        if (mTextView != null) {
            int resId = getTextByType(type);
            // The toast is already showing, so for an unknown type it keeps whatever text the
            // layout or an earlier show left.
            if (resId == -1) {
                return;
            }
            // The string resource is parsed as HTML, so markup in it is rendered as styled text.
            mTextView.setText(Html.fromHtml(mView.getContext().getString(resId)));
        }
    }
}
