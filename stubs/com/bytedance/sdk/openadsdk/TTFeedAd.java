/**
 * Stand-in for the CSJ (Pangle) ad SDK's feed (native stream) ad (not served): the same
 * placeholder as TTNativeAd.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {

    TTFeedAd(Context context, String codeId) {
        super(context, codeId);
    }
}
