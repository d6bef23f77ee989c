package com.quavafen.wallpaper.model.bean.resp;

import com.quavafen.wallpaper.model.bean.MainTab;

import java.io.Serializable;
import java.util.List;

/**
 * The index page's tab list; null when the answer carries none.
 */
public class RespIndex implements Serializable {
    private List<MainTab> tabList;

    public List<MainTab> getTabList() {
        return tabList;
    }

    public void setTabList(List<MainTab> tabList) {
        this.tabList = tabList;
    }
}
