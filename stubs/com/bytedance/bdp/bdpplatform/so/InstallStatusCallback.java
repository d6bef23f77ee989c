/** Stand-in for the mini-game host SDK (not served): progress of installing the host's native part. */
package com.bytedance.bdp.bdpplatform.so;

public interface InstallStatusCallback {

    void onFailed(int module, String error);

    void onSuccess(int module);

    void onProgress(int module, int progress);
}
