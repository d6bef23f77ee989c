/*
 * Template for splash layouts. The constructor inflates the subclass's layout without a parent,
 * then calls initViews to look up its child views. Because this runs inside the base constructor,
 * subclass field initializers run only after initViews. Fields set in initViews must therefore
 * have no initializers.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.splash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

public abstract class BaseSplashContainer {

    private final View inflate;

    public BaseSplashContainer(Context context) {
        // getLayoutResId is called before the subclass constructor body runs, so it must not
        // depend on subclass state.
        inflate = LayoutInflater.from(context).inflate(getLayoutResId(), null, false);
        initViews();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        if (inflate == null) {
            return null;
        }
        return (T) inflate.findViewById(viewId);
    }

    public View getContainer() {
        return inflate;
    }

    /**
     * 获取布局资源 id
     *
     * @return 布局资源 id
     */
    @LayoutRes
    public abstract int getLayoutResId();


    /**
     * 初始化 views
     */
    public abstract void initViews();

    /**
     * 获取展示图片的 ImageView
     *
     * @return ImageView 对象
     */
    public abstract ImageView getBannerIv();

    /**
     * 获取跳过按钮
     *
     * @return View 对象
     */
    public abstract View getSkipBtn();

    /**
     * 更新倒计时
     *
     * @param remainingTimeSec 剩余时间
     */
    public abstract void updateCountdown(int remainingTimeSec);

}
