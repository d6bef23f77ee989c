package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;

/**
 * 广点通插屏样式：the wrapped style's views and countdown
 */
public class GDTInteractionRenderWrapper extends GDTRenderWrapper implements IInteractionAdRender {

    private final IInteractionAdRender mInteractionRender;

    public GDTInteractionRenderWrapper(IInteractionAdRender render) {
        super(render);
        mInteractionRender = render;
    }

    @Override
    public TextView getCountdownTV() {
        return mInteractionRender.getCountdownTV();
    }

    @Override
    public void renderCountdownTime(int time) {
        mInteractionRender.renderCountdownTime(time);
    }
}
