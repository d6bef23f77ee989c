package com.obraren.sceneadsdk.adcore.web;

/**
 * Told how a web container's page loads.
 */
public interface IWebLoadListener {

    /** The page reached 100%, loaded or failed. */
    void onComplete();

    void onProgressChanged(int newProgress);

    void onReceivedTitle(String title);

    /** A link in the page opened another url in the same container. */
    void onStartInnerJump(String url);
}
