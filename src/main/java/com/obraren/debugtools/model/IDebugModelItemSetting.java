package com.obraren.debugtools.model;

/**
 * What a row of a debug page shows and does; each kind of row extends it with its own members.
 */
public interface IDebugModelItemSetting {

    /**
     * The row's title.
     */
    String showTitle();
}
