package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.widget.TextView;

/**
 * 插屏广告样式
 * <p>
 * While the loader counts down before the ad may be closed, renderCountdownTime gets the seconds
 * left each second (0 at the end). A style that returns a countdown view has the loader show the
 * seconds there and keep the close button hidden until the end; with null it shows its close
 * button itself.
 */
public interface IInteractionAdRender extends INativeAdRender {

    TextView getCountdownTV();

    void renderCountdownTime(int time);
}
