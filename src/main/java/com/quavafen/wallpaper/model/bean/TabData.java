/*
 * Response model for tab configuration. Its data object's tabList becomes a list of MainTab. The
 * class also carries string codes for material types and tab positions.
 */
package com.quavafen.wallpaper.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TabData extends BaseModel {

    //默认类型
    public static final String TYPE_MATERIAL_DEFAULT = "0";
    //来电秀视频
    public static final String TYPE_MATERIAL_CALLSHOW_VIDEO = "1";
    //来电秀壁纸
    public static final String TYPE_MATERIAL_CALLSHOW_WALLPAPER = "2";
    // 视频壁纸
    public static final String TYPE_MATERIAL_WALLPAPER_VIDEO = "5";
    // 壁纸
    public static final String TYPE_MATERIAL_WALLPAPER_WALLPAPER = "4";
    // 来电秀音乐
    public static final String TYPE_MATERIAL_CALLSHOW_MUSIC = "7";

    // 底部tab
    public static final String TYPE_TAB_BOTTOM = "1";
    // 顶部tab
    public static final String TYPE_TAB_TOP = "2";


    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        /**
         * The JSON key tabList is bound to the field mainTab, so renaming the field leaves the
         * wire format unchanged.
         */
        @SerializedName("tabList")
        private List<MainTab> mainTab;

        public List<MainTab> getMainTab() {
            return mainTab;
        }
    }
}
