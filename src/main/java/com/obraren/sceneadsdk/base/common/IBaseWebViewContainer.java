package com.obraren.sceneadsdk.base.common;

import android.app.Activity;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * The view that holds a web page, as the page's JS bridge drives it.
 */
public interface IBaseWebViewContainer {

    /** Where a native ad shown for the page goes. */
    ViewGroup getNativeAdGroup();

    /** Where a banner ad shown for the page goes. */
    ViewGroup getBannerContainer();

    void updateTipStatus(int status);

    void enablePullToRefresh(boolean enable);

    /** Whether the page is told of pause and resume (its onPause() and onResume()). */
    void enableOnResumeOnPause(boolean enabled);

    /** Whether the page reloads when the user id changes (a login). */
    void enableReloadWhenLogin(boolean needReload);

    /** Whether back presses go to the page's onBackPressed() instead of the host. */
    void enableOnBackPressed(boolean enable);

    void showLoadingPage();

    void hideLoadingPage();

    void showLoadingDialog();

    void hideLoadingDialog();

    /** Closes the screen that holds the page. */
    void close();

    /** Ends a running pull-to-refresh. */
    void onRefreshComplete();

    /** Loads the page again from its first url. */
    void reload();

    /** Starts a pull-to-refresh as if the user had pulled. */
    void pullToRefresh();

    /** The activity that holds the page, or null. */
    Activity getActivity();

    void setActionButtons(String actionButtons);

    /** Shows the reward still to be had, when the user leaves. */
    void showExitRewardView(AdModuleExcitationBean bean);

    /** Shows the reward the user has earned. */
    void showRewardView(AdModuleExcitationBean bean);
}
