/*
 * Fragment that hosts a ColorfulWebView and loads a configured URL with two query parameters taken
 * from a SceneAdPath. Callers pass the URL and default path through setUrl and setAdPath before
 * the fragment initialises. initView finds the web view, then initData loads it. A tab switch can
 * replace the path: before init it is cached in mTabSelectAdPath and wins at init, afterwards it
 * reloads the page at once. Pausing and resuming the web view follow both the fragment lifecycle
 * and the user-visible hint.
 */
package com.quavafen.colorfulcamera.colorfulweb;

import android.text.TextUtils;

import com.quavafen.colorfulcamera.R;
import com.obraren.sceneadsdk.adcore.base.views.base.BaseFragment;
import com.obraren.sceneadsdk.adcore.utils.common.UrlUtil;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.support.ISceneTabListener;

import java.util.HashMap;
import java.util.Map;

public class ColorfulWebFragment extends BaseFragment implements ISceneTabListener {

    private SceneAdPath mAdPath;
    private String mUrl;

    private ColorfulWebView mSceneSdkWebView;

    /**
     * 切换tab时传入的adPath，未初始化时先缓存，初始化时优先使用
     */
    private SceneAdPath mTabSelectAdPath;

    public static ColorfulWebFragment newInstance() {
        ColorfulWebFragment fragment = new ColorfulWebFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_colorful_web;
    }

    /**
     * Adds activityEntrance and activityId, the latter filled from the path's activity source,
     * through UrlUtil. A null or empty URL comes back unchanged. A null path is replaced by a new
     * SceneAdPath, so both keys are still added.
     */
    private String buildUrl(String url, SceneAdPath adPath) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (adPath == null) {
            adPath = new SceneAdPath();
        }
        Map<String, String> params = new HashMap<>();
        params.put("activityEntrance", adPath.getActivityEntrance());
        params.put("activityId", adPath.getActivitySource());
        return UrlUtil.buildUrl(url, params);
    }

    @Override
    public void initData() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.initWebViewInterface();

            // 如果有切换类型的adpath，需要使用
            SceneAdPath adPath = mTabSelectAdPath;
            // A path cached by an earlier tab switch takes priority; the path from setAdPath is
            // used only when no switch arrived before init.
            if (mTabSelectAdPath == null) {
                adPath = mAdPath;
            }

            mSceneSdkWebView.setAdPath(adPath);
            mSceneSdkWebView.loadWebUrl(buildUrl(mUrl, adPath), true);
        }
    }

    @Override
    public void initView() {
        mSceneSdkWebView = (ColorfulWebView) findViewById(R.id.sign_fuli_webview);
    }

    @Override
    public boolean onBackPressed() {
        if (mSceneSdkWebView != null) {
            return mSceneSdkWebView.onBackPress();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.destroy();
            mSceneSdkWebView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The web view resumes only while the fragment is visible to the user, so a page that is
        // off screen in a pager stays paused when the activity resumes.
        if (getUserVisibleHint() && mSceneSdkWebView != null) {
            mSceneSdkWebView.onResume();
        }
    }

    @Override
    public void onTabSelect(final SceneAdPath adPath, final boolean isPageChange) {
        LogUtils.logi(null, "SceneWebFragment selected and is page change :" + isPageChange
                + " path : " + (adPath != null ? adPath.toString() : "") );
        if (!isPageChange) {
            LogUtils.logi(null, "SceneWebFragment has not change");
            return;
        }
        // mIsInitData is inherited from BaseFragment. Until initData runs nothing is loaded yet,
        // so the path is kept and initData applies it.
        if (!mIsInitData) {
            LogUtils.logw(null, "SceneWebFragment is not init yet, cache path to init");
            mTabSelectAdPath = adPath;
            return;
        }

        LogUtils.logi(null, "SceneWebFragment reload url with new path ");
        mSceneSdkWebView.setAdPath(adPath);
        mSceneSdkWebView.loadWebUrl(buildUrl(mUrl, adPath), true);
    }

    public void setAdPath(SceneAdPath adPath) {
        mAdPath = adPath;
    }


    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pauses or resumes the web view when pager visibility changes, but only after data has
        // been initialised and while the web view still exists.
        if (mIsInitData && mSceneSdkWebView != null) {
            if (isVisibleToUser) {
                mSceneSdkWebView.onResume();
            } else {
                mSceneSdkWebView.onPause();
            }
        }
    }
}
