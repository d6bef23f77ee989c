/*
 * Feed ad render for the theme list that names its layout and resolves each ad slot by id. The
 * banner container doubles as the click view, so the whole banner area takes clicks, and the style
 * has no close button.
 */
package com.quavafen.wallpaper.ad.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavafen.wallpaper.R;
import com.obraren.sceneadsdk.adcore.ad.view.style.BaseFeedRender;

public class ThemeListAdStyle extends BaseFeedRender {

    public ThemeListAdStyle(@NonNull Context context, @NonNull ViewGroup adParentLayout) {
        super(context, adParentLayout);
    }

    @Override
    public int getAdContainerLayout() {
        return R.layout.layout_theme_list_ad_style;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return a.findViewById(R.id.cl_banner_container);
    }

    @Override
    public ImageView getBannerIV() {
        return a.findViewById(R.id.iv_banner);
    }

    @Override
    public ImageView getAdTagIV() {
        return a.findViewById(R.id.iv_ad_tag);
    }

    @Override
    public TextView getAdTitleTV() {
        return a.findViewById(R.id.tv_title);
    }

    @Override
    public TextView getDesTV() {
        return a.findViewById(R.id.tv_desc);
    }

    @Override
    public ImageView getIconIV() {
        return a.findViewById(R.id.iv_icon);
    }

    @NonNull
    @Override
    public View getClickView() {
        return a.findViewById(R.id.cl_banner_container);
    }

    @Override
    public TextView getBtnTV() {
        return a.findViewById(R.id.tv_btn);
    }

    @Override
    public View getCloseBtn() {
        // Null: this layout supplies no close control.
        return null;
    }
}
