/*
 * Hosts a short-video content page that the ad SDK delivers as a fragment, placing it in a child
 * container. onCreateView inflates the layout and calls tryInit, which runs firstInit once per
 * instance and not after onDestroy. firstInit wires the error view's refresh button and starts
 * loadVideo. Each load builds a new AdWorker whose listener either shows the error view or, if the
 * fragment is still added, hides it and adds the delivered fragment. Refresh repeats the load.
 */
package com.quavafen.colorfulcamera.module.ks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.ui.BaseFragment;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.view.CommonErrorView;
import com.obraren.sceneadsdk.ad.data.result.KsContentPageProxy;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleKuaiShouShortVideoLIstener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * 类描述: 快手视频流
 **/
public class KsVideoFragment extends BaseFragment {

    /**
     * Replaced on every loadVideo call, so it holds the worker of the latest request only.
     */
    private AdWorker mAdWorker;

    /**
     * Assigned in onCreateView before tryInit, because firstInit and the load listener both use
     * it.
     */
    private CommonErrorView loadFailView;

    /**
     * 已初始化完成
     */
    public boolean initialized;
    /**
     * Set in onDestroy so tryInit will not start a load on a destroyed fragment.
     */
    public boolean destroyed2;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ks_video, container, false);
        loadFailView = view.findViewById(R.id.loadFailView);
        // Must come after loadFailView is assigned, since firstInit registers the refresh listener
        // on it.
        tryInit();
        return view;
    }

    private void tryInit() {
        if (!initialized && !destroyed2) {
            firstInit();
            // Set after firstInit returns, so later onCreateView calls on the same instance skip
            // loading.
            initialized = true;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed2 = true;
    }

    public void firstInit() {
        loadFailView.setRefrshBtClickListner(this::onRefreshClick);
        loadVideo();
    }

    @SensorsDataInstrumented
    private void onRefreshClick(View view) {
        // The error view is hidden after the new load starts; if that load fails, onAdFailed shows
        // it again.
        loadVideo();
        loadFailView.hide();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void loadVideo() {
        // Each call creates a fresh worker and request, and the anonymous listener reports the
        // outcome asynchronously.
        mAdWorker = new AdWorker(getActivity(), new SceneAdRequest("918"), null, new SimpleKuaiShouShortVideoLIstener() {
            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                // Stays visible until a refresh or a later successful load hides it.
                loadFailView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onContentLoaded(Object contentPageProxy) {
                // A load that ends after the fragment has left its activity has nowhere to go.
                if (!isAdded()) {
                    return;
                }
                loadFailView.hide();
                // The cast expects the SDK to pass a KsContentPageProxy, and any other type throws
                // ClassCastException.
                KsContentPageProxy proxy = (KsContentPageProxy) contentPageProxy;
                // Uses add rather than replace, so each successful load puts another page into
                // fl_fragment. commitAllowingStateLoss lets the commit go through even after state
                // is saved.
                getChildFragmentManager().beginTransaction().add(R.id.fl_fragment, proxy.getFragment(), "KsFragment").commitAllowingStateLoss();
            }
        });
        // Starts the request; results come back only through the listener above.
        mAdWorker.load();
    }
}
