/**
 * Stand-in for the CSJ (Pangle) ad SDK's draw (full-screen video feed) ad (not served): the same
 * placeholder as TTNativeAd, with no video and no app to download.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class TTDrawFeedAd extends TTNativeAd {

    TTDrawFeedAd(Context context, String codeId) {
        super(context, codeId);
    }

    /** The placeholder offers no app download, so the activity is not needed. */
    public void setActivityForDownloadApp(Activity activity) {
    }

    /** The placeholder has no video to interrupt. */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }
}
