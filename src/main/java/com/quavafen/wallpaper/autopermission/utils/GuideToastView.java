/*
 * Inflates the guide layout into this FrameLayout and fills in its step-by-step instructions. The
 * constructor writes the running app's name into its views. Chained setters add the permission
 * name and logo, each writing the same value into a pair of views. switchToVivo picks which of the
 * two alternative layouts is visible.
 */
package com.quavafen.wallpaper.autopermission.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.wallpaper.R;
import com.obraren.xmoss.utils.AppUtil;

public class GuideToastView extends FrameLayout {

    private TextView mContentTv;

    private ImageView mLogoIv;
    private ImageView mLogoTipsIv;
    private TextView mAppNameTipsTv;
    private TextView mAppNameTv;
    private TextView mPermissionNameTipsTv;
    private TextView mPermissionNameTv;
    private View mNormalLayout;
    private View mVivoLayout;

    public GuideToastView(@NonNull Context context) {
        this(context, null);
    }

    public GuideToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot is true, so the layout's children are added directly under this
        // FrameLayout, which is why the findViewById calls below can find them on this view.
        LayoutInflater.from(context).inflate(R.layout.guide_toast_view, this, true);

        mNormalLayout = findViewById(R.id.normalLayout);
        mVivoLayout = findViewById(R.id.vivoLayout);

        mContentTv = findViewById(R.id.content);

        mLogoIv = findViewById(R.id.logo);
        mLogoTipsIv = findViewById(R.id.logo_tips);

        mAppNameTipsTv = findViewById(R.id.appNameTips);
        mAppNameTv = findViewById(R.id.appName);

        mPermissionNameTipsTv = findViewById(R.id.permissionNameTips);
        mPermissionNameTv = findViewById(R.id.permissionName);

        // Looks up the label for this app's own package, so the text always names the app that
        // hosts the view.
        String appName = AppUtil.getAppName(context, context.getPackageName());

        // The step-four tip ("Step 4: open [app name]") is set once here, and no setter changes it
        // later.
        mAppNameTipsTv.setText("第④步：打开【" + appName + "】");
        mAppNameTv.setText(appName);
    }

    public GuideToastView setContent(CharSequence content) {
        mContentTv.setText(content);

        // Concatenation turns content into a plain String, so any styling in a CharSequence
        // survives in mContentTv but not in this step-three tip.
        mPermissionNameTipsTv.setText("第③步：进入【" + content + "】");
        mPermissionNameTv.setText(content);
        return this;
    }

    public GuideToastView setLogo(int drawableResId) {
        mLogoIv.setImageResource(drawableResId);
        mLogoTipsIv.setImageResource(drawableResId);
        return this;
    }

    public GuideToastView setLogo(Drawable drawable) {
        mLogoIv.setImageDrawable(drawable);
        mLogoTipsIv.setImageDrawable(drawable);
        return this;
    }

    /**
     * After any call exactly one of the two layouts is VISIBLE; GONE also removes the hidden one
     * from measurement and layout.
     */
    public GuideToastView switchToVivo(boolean isVivo) {
        if (isVivo) {
            mNormalLayout.setVisibility(GONE);
            mVivoLayout.setVisibility(VISIBLE);
        } else {
            mNormalLayout.setVisibility(VISIBLE);
            mVivoLayout.setVisibility(GONE);
        }
        return this;
    }

}
