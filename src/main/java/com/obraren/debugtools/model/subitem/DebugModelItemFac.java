/*
 * Base factory for debug items: initializeItem asks the subclass's createItem for a new item, then
 * attaches the same setting object to it.
 */
package com.obraren.debugtools.model.subitem;

import com.obraren.debugtools.model.IDebugModelItemSetting;

public abstract class DebugModelItemFac<T extends IDebugModelItemSetting> {
    public DebugModelItem initializeItem(T attr){
        DebugModelItem<T> resultItem = createItem(attr);
        // 设置内容
        resultItem.setIDebugModelItemSetting(attr);

        return resultItem;
    }

    public abstract DebugModelItem<T> createItem(T attr);
}
