package com.obraren.sceneadsdk.adcore.base.views.base;

/**
 * A page's view as its presenter knows it; each page's contract adds the calls its presenter makes.
 */
public interface IBaseView {
}
