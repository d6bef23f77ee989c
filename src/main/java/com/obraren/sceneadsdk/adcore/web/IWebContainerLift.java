package com.obraren.sceneadsdk.adcore.web;

/**
 * The life of a web container as its host fragment or activity passes it on.
 */
public interface IWebContainerLift {

    void onPause();

    void onResume();

    /**
     * @return true when the container took the back press
     */
    boolean onBackPress();
}
