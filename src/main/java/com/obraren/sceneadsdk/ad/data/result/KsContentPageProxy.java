package com.obraren.sceneadsdk.ad.data.result;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the KuaiShou short-video content page (a content service that is not rebuilt):
 * its fragment is a plain, empty one.
 */
public class KsContentPageProxy {

    public Fragment getFragment() {
        return new Fragment();
    }
}
