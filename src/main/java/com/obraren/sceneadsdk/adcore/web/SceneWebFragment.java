package com.obraren.sceneadsdk.adcore.web;

import com.quavafen.colorfulcamera.colorfulweb.ColorfulWebFragment;

/**
 * The SDK's web tab: shows the url given by setUrl once the tab is first visible. The app's
 * ColorfulWebFragment is the same fragment written out in full, so this one is that fragment under
 * the SDK's name.
 */
public class SceneWebFragment extends ColorfulWebFragment {

    public static SceneWebFragment newInstance() {
        return new SceneWebFragment();
    }
}
