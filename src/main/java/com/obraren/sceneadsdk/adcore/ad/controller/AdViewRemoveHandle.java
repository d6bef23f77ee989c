package com.obraren.sceneadsdk.adcore.ad.controller;

import android.view.View;
import android.view.ViewGroup;

/**
 * 广告容器移除广告 view 时的处理：the callback runs once, when the first child is removed from the
 * container (the ad view leaving it), so the ad can release what it holds.
 */
public class AdViewRemoveHandle {

    public static void regAdView(ViewGroup container, Runnable onRemoved) {
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                container.setOnHierarchyChangeListener(null);
                onRemoved.run();
            }
        });
    }
}
