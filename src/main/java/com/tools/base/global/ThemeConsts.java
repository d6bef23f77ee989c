package com.tools.base.global;

/**
 * Theme classification ids stored as decimal strings. Each is a 19-digit number, so parsing one
 * into an int overflows, while a long holds it.
 */
public class ThemeConsts {

    /**
     * 美女壁纸
     */
    public static final String THEME_CLASSIFY_ID_BEAUTY = "1230370768286646272";
    /**
     * 动画漫画
     */
    public static final String THEME_CLASSIFY_ID_CARTOONS = "1230371170939830272";
    /**
     * 可爱宠物
     */
    public static final String THEME_CLASSIFY_ID_CUTE_PET = "1230370948641718272";
    /**
     * 唯美风景
     */
    public static final String THEME_CLASSIFY_ID_LANDSCAPE = "1230370864755638272";
    /**
     * 高清美绘
     */
    public static final String THEME_CLASSIFY_ID_BEAUTIFUL = "1230371212882870272";

}
