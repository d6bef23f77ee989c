package com.obraren.sceneadsdk.adcore.web;

import android.content.Context;
import android.util.AttributeSet;

import com.quavafen.colorfulcamera.colorfulweb.ColorfulWebView;

/**
 * The SDK's web container. The app's ColorfulWebView is the same container written out in full,
 * so this one is that view under the SDK's name; its ILoadListener and OnRefreshProxyListener are
 * ColorfulWebView's.
 */
public class SceneSdkWebView extends ColorfulWebView {

    public SceneSdkWebView(Context context) {
        super(context);
    }

    public SceneSdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
