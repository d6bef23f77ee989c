package com.obraren.sceneadsdk.adcore.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebChromeClient that hands the page's file choosers to a callback.
 */
public class WebChromeClientExt extends WebChromeClient {

    private final OpenFileChooserCallBack mOpenFileChooserCallBack;

    public WebChromeClientExt(OpenFileChooserCallBack openFileChooserCallBack) {
        mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    /**
     * Called by the WebView of Android 4.1 to 4.4, where it is not public API (hence no
     * {@code @Override}).
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (mOpenFileChooserCallBack != null) {
            mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (mOpenFileChooserCallBack == null) {
            return false;
        }
        mOpenFileChooserCallBack.showFileChooserCallBack(filePathCallback);
        return true;
    }

    public interface OpenFileChooserCallBack {

        /** The chooser of Android 4.1 to 4.4: one file. */
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        /** The chooser of Android 5.0 and later. */
        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback);
    }
}
