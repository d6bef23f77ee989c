/*
 * Response bean for one page of theme list results. On top of BaseModel's status fields it adds a
 * Data block with the ThemeData items, the current page and whether more pages follow.
 */
package com.quavafen.wallpaper.model.bean;

import com.quavafen.wallpaper.net.bean.ThemeData;

import java.util.List;

/**
 * 主题列表数据结构
 */
public class ThemeListData extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }


    public static class Data {
        private List<ThemeData> list;
        private boolean hasNext;
        private int currPage;

        public int getCurrPage() {
            return currPage;
        }

        public List<ThemeData> getList() {
            return list;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setCurrPage(int currPage) {
            this.currPage = currPage;
        }
    }

}
