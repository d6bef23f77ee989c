package com.quavafen.wallpaper.base.view;

/**
 * What a wallpaper page's presenter can tell its view: a refresh or a load-more has ended, or
 * there is nothing or only an error to show.
 */
public interface IBaseView {

    void finishRefresh();

    void finishLoadMore();

    void showEmpty();

    void showError();
}
