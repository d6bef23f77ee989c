package com.obraren.debugtools.model.subitem;

import android.app.Activity;

import com.obraren.debugtools.model.IDebugModelItemSetting;

/**
 * A row of a debug page: its title and value come from the setting, its button runs the row's
 * action.
 */
public abstract class DebugModelItem<T extends IDebugModelItemSetting> {

    protected T setting;

    public void setIDebugModelItemSetting(T setting) {
        this.setting = setting;
    }

    public String title() {
        return setting.showTitle();
    }

    /**
     * The value shown under the title, read again each time the row is drawn.
     */
    public abstract String value();

    /**
     * The button's text; an empty one shows no button.
     */
    public abstract String buttonText();

    /**
     * Runs the row's action on the page; refresh redraws the page once the value may have changed.
     */
    public abstract void onClick(Activity page, Runnable refresh);
}
