package com.quavafen.wallpaper.model.bean.resp;

import com.quavafen.wallpaper.net.bean.ThemeData;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a category's theme list, as the server's "data" gives it:
 * {"hasNext":bool,"data":[ThemeData...]}.
 */
public class RespThemeList implements Serializable {
    private boolean hasNext;
    private List<ThemeData> data;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<ThemeData> getData() {
        return data;
    }

    public void setData(List<ThemeData> data) {
        this.data = data;
    }
}
