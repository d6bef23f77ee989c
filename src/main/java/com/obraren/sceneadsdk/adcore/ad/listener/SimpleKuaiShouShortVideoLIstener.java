package com.obraren.sceneadsdk.adcore.ad.listener;

/**
 * Listener for the KuaiShou short-video content position: the ad callbacks of SimpleAdListener,
 * plus onContentLoaded, which hands over the content page (a KsContentPageProxy) once a content
 * source delivers one.
 */
public class SimpleKuaiShouShortVideoLIstener extends SimpleAdListener {

    public void onContentLoaded(Object contentPageProxy) {

    }
}
