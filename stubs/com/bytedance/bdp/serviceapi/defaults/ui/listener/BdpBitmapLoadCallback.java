/** Stand-in for the mini-game host SDK (not served): the result of loading an image for the host. */
package com.bytedance.bdp.serviceapi.defaults.ui.listener;

public interface BdpBitmapLoadCallback {

    void onSuccess();

    void onFail(Exception e);
}
