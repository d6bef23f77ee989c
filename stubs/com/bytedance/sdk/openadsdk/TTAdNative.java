/**
 * Stand-in for the CSJ (Pangle) ad SDK's loader (not served): answers each request on the main
 * Looper with placeholder ads naming the code id, or with an error when the slot has no code id.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        Placeholder.MAIN.post(() -> {
            if (!Placeholder.hasCodeId(slot)) {
                listener.onError(Placeholder.ERROR_NO_CODE_ID, Placeholder.ERROR_NO_CODE_ID_MSG);
                return;
            }
            List<TTNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTNativeAd(context, slot.codeId));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    /** The placeholder arrives at once, so the timeout never passes. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        Placeholder.MAIN.post(() -> {
            if (!Placeholder.hasCodeId(slot)) {
                listener.onError(Placeholder.ERROR_NO_CODE_ID, Placeholder.ERROR_NO_CODE_ID_MSG);
                return;
            }
            listener.onSplashAdLoad(new TTSplashAd(context, slot.codeId));
        });
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        Placeholder.MAIN.post(() -> {
            if (!Placeholder.hasCodeId(slot)) {
                listener.onError(Placeholder.ERROR_NO_CODE_ID, Placeholder.ERROR_NO_CODE_ID_MSG);
                return;
            }
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTDrawFeedAd(context, slot.codeId));
            }
            listener.onDrawFeedAdLoad(ads);
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        Placeholder.MAIN.post(() -> {
            if (!Placeholder.hasCodeId(slot)) {
                listener.onError(Placeholder.ERROR_NO_CODE_ID, Placeholder.ERROR_NO_CODE_ID_MSG);
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTFeedAd(context, slot.codeId));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    /** The placeholder video needs no download, so it is reported cached right after loading. */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        Placeholder.MAIN.post(() -> {
            if (!Placeholder.hasCodeId(slot)) {
                listener.onError(Placeholder.ERROR_NO_CODE_ID, Placeholder.ERROR_NO_CODE_ID_MSG);
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.codeId));
            listener.onRewardVideoCached();
        });
    }
}
