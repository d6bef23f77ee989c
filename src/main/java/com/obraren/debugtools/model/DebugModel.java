package com.obraren.debugtools.model;

import android.app.Activity;

import com.obraren.debugtools.model.subitem.DebugModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the debug tools' home: a page of rows, or an action run when the entry is tapped.
 */
public class DebugModel {

    private final String title;
    private final Runnable action;
    private final List<DebugModelItem> items = new ArrayList<>();

    private DebugModel(String title, Runnable action) {
        this.title = title;
        this.action = action;
    }

    /**
     * A page for the rows appended; activity is the screen it is built from, which the rows'
     * settings keep for themselves.
     */
    public static DebugModel newDebugModel(Activity activity, String title) {
        return new DebugModel(title, null);
    }

    public static DebugModel newDebugModel(Activity activity, String title, Runnable action) {
        return new DebugModel(title, action);
    }

    public DebugModel appendItem(DebugModelItem item) {
        items.add(item);
        return this;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The action of an entry without a page, else null.
     */
    public Runnable getAction() {
        return action;
    }

    public List<DebugModelItem> getItems() {
        return items;
    }
}
