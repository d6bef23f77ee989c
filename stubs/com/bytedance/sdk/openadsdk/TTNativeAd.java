/**
 * Stand-in for the CSJ (Pangle) ad SDK's native ad (not served): a placeholder ad whose title and
 * description name the code id and whose view is a solid block reading "AD". Registered views
 * report the ad shown once their container is attached, and clicked when clicked.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTNativeAd {

    private final Context context;
    private final String codeId;
    private View adView;

    TTNativeAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public String getTitle() {
        return Placeholder.title(codeId);
    }

    public String getDescription() {
        return Placeholder.description(codeId);
    }

    /** The ad's own view, created once. */
    public View getAdView() {
        if (adView == null) {
            adView = Placeholder.view(context, codeId);
        }
        return adView;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(clicked -> listener.onAdClicked(clicked, this));
        }
        Placeholder.onShown(container, () -> listener.onAdShow(this));
    }
}
