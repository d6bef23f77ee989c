package com.obraren.debugtools.model.subitem;

/**
 * One choice of a change row: the text shown and the value handed back when it is picked.
 */
public interface ExpandItem<T> {

    String showTitle();

    T data();
}
