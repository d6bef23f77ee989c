package com.obraren.sceneadsdk.statistics.support;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

/**
 * A tab page told when its tab is selected, with the path that led there.
 */
public interface ISceneTabListener {

    /**
     * @param isPageChange false when the tab already shown is selected again
     */
    void onTabSelect(SceneAdPath adPath, boolean isPageChange);
}
