package com.quavafen.base.ui;

/**
 * Lifecycle hooks a page hands on to its presenter.
 */
public interface BasePresenter {

    void pause();

    void resume();

    void destroy();
}
