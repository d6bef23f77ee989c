/*
 * Relative page paths, with no scheme or host, for the withdraw, feedback, welfare, almanac and
 * constellation web pages. Both feedback constants hold the identical path, so the with-withdraw
 * and no-withdraw choices open the same page.
 */
package com.quavafen.colorfulcamera.global;

public class IGlobalURLConsts {
    public static final String URL_WITHDRAW = "question-frontend/wallet/withdrawClear";
    //有提现功能
    public static final String URL_FEEDBACK = "idiom-frontend/complaint/feedback";
    //无提现功能
    public static final String URL_FEEDBACK_NO_WITHDRAW = "idiom-frontend/complaint/feedback";
    //福利项目H5
    public static final String URL_WELFARE = "question-frontend/welfare/index";
    //黄历
    public static final String URL_ALMANAC = "question-frontend/calendar/index";
    //星座
    public static final String URL_CONSTELLATION = "question-frontend/constellation/index";

    public static final String URL_CONSTELLATION_MATCH = "question-frontend/constellation/match";
}
