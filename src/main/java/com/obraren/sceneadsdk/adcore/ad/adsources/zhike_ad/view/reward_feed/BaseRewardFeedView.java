/*
 * Base for reward feed views: inflates the subclass layout, lets subclasses find child views, and
 * keeps the page for callbacks until destroy clears it.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public abstract class BaseRewardFeedView implements IRewardFeedView{

    public View rootView;
    public IRootPage page;

    public BaseRewardFeedView(IRootPage page){
        this.page = page;
        // The parent only supplies layout params, and the caller attaches the view. initViews runs
        // here, before subclass field initializers.
        rootView = LayoutInflater.from(page.getContext()).inflate(getLayoutId(), page.getContainerView(), false);
        initViews();
    }

    @LayoutRes
    public abstract int getLayoutId();
    public abstract void initViews();

    public <T extends View> T findView(@IdRes int id){
        if(rootView == null){
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View getContainer() {
        return rootView;
    }

    @Override
    public void destroy() {
        page = null;
    }
}
