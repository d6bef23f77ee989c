/** Stand-in for the mini-game host SDK (not served): the outcome of a share. */
package com.bytedance.bdp.bdpplatform.adapter;

public interface ShareEventListener {

    void onCancel(String channel);

    void onFail(String channel);

    void onSuccess(String channel);
}
