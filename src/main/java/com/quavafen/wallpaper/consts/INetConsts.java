/*
 * Collects the relative server paths the app calls, grouped into nested interfaces by feature,
 * plus one absolute host. The host ends with a slash and no path starts with one, so joining host
 * and path yields a single separator. Each path begins with a service segment, and groups mix
 * segments, so a group does not imply one service. Interface fields are implicitly public, static
 * and final, so the explicit modifiers change nothing.
 */
package com.quavafen.wallpaper.consts;

/**
 * Description: 网络接口常量类
 */

public class INetConsts {

    /**
     * The only absolute URL in the class; every other value is a path relative to a host.
     */
    public interface HOST {
        // 广告释放地址
        public static final String SCENE_AD_RELEASE_ADDRESS = "http://ad-release.example/";
    }

    public interface API {

        /**
         * Same path as STEP_COUNTER.STEP_REWARD; the two constants are separate, so changing one
         * leaves the other pointing at the old path.
         */
        public static final String CLICK_COIN = "tool-step-service/api/clickCoin";

        // 上传签到信息
        public static final String SIGN = "tool-step-service/api/signInfo";

        /**
         * This and COUNT_TODAY_SIGN are sub-paths of SIGN.
         */
        public static final String SIGN_UPDATE = "tool-step-service/api/signInfo/update";

        public static final String COUNT_TODAY_SIGN = "tool-step-service/api/signInfo/countTodaySign";

        // 神策参数
        public static final String SHENCE_ATTRIBUTE = "tool-step-service/api/common/shenceAttribute";

        /**
         * Unlike the rest of this group, this path sits under the scenead_core_service segment.
         */
        public static final String SIGN_DIALOG_REWARD = "scenead_core_service/api/signIn";
    }

    /**
     * Paths in this group span three different service segments.
     */
    public interface MAIN {

        // 提醒升级app
        public static final String IGNORE_UPGRADE_APP = "currency-service-api/api/commonUpdate/insertRemind";

        // 升级app
        public static final String UPGRADE_APP = "currency-service-api/api/commonUpdate/getLastUpdate";

        // 获取日历
        public static final String GET_CALENDAR = "tool-step-service/api/calendar/getCalendar";

        // 记录日历
        public static final String MARK_CALENDAR = "tool-step-service/api/calendar/markCalendar";

        public static final String HOME_INDEX = "tool-step-service/api/index";

        public static final String POLICY_CHECK = "tool-fanli-service/api/getPolicyCheckV2";

        public static final String BOTTOM_TAB_LIST = "tool-step-service/api/tab";

        public static final String START_UP = "tool-step-service/api/startUp";

        public static final String PAGE_START_UP_TIME = "tool-step-service/api/pageStartUpTime";

        public static final String NEW_USER_COIN = "tool-step-service/api/newUserCoin";

        public static final String ACTIVITY_CHANNEL = "tool-step-service/api/activityChannel/getActivityChannel";
    }

    /**
     * Both weather paths sit under currency-service-api, as do QUERY_WEATHER_USER and
     * UPDATE_USER_STATUS in ACCOUNT.
     */
    public interface WEATHER {

        public static final String REPORT_LOCATION = "currency-service-api/api/weatheruser/reportWeatherUserInfo";

        public static final String INDEX = "currency-service-api/api/weather/getInfo";
    }

    public interface AB {

        public static final String GET_NEW_USER_PATH_TYPE = "tool-step-service/api/ab/bbb";

    }

    public interface REVIEW {

        public static final String REVIEW_FAKE_TAB_STATUS = "tool-fanli-service/api/reviewFakeTabStatus";

    }

    public interface GUIDE {

        /**
         * Sub-path of MAIN.NEW_USER_COIN.
         */
        public static final String WATCH_AD_CALLBACK = "tool-step-service/api/newUserCoin/watchAdCallBack";

    }

    /**
     * User paths here mix two service segments, while both withdraw paths sit under
     * tool-step-service.
     */
    public interface ACCOUNT {

        // 登录地址
        public static final String LOGIN_URL = "tool-step-service/api/user/login";

        public static final String LOGOUT_URL = "tool-step-service/api/logOut";

        public static final String SELECT_USER = "tool-step-service/api/user/selectUser";

        public static final String QUERY_WEATHER_USER = "currency-service-api/api/weatheruser/queryWeatherUser";

        public static final String USER_INFO = "tool-step-service/api/my/info";


        public static final String CHECK_MANY_USER = "tool-step-service/api/user/checkManyUser";

        public static final String UPDATE_USER_STATUS = "currency-service-api/api/weatheruser/updateUserStatus";

        // 申请提现
        public static final String WITHDRAW = "tool-step-service/api/userCreateWithdraw/CreateWithdraw";

        // 申请提现配置
        public static final String WITHDRAW_CONFIG = "tool-step-service/api/userBalance/getUserWithdrawPage";
    }

    public interface PUSH {

        public static final String UPLOAD_PUSH_ID = "tool-step-service/api/pushId";

        /**
         * The same path as UPLOAD_PUSH_ID with /post appended, so it names a separate endpoint.
         */
        public static final String UPLOAD_PUSH_ID_POST = "tool-step-service/api/pushId/post";
    }

    public interface STEP_COUNTER {

        public static final String GET_BUSNINESS_ID = "tool-step-service/api/iosStep/getBusinessId";

        // 获取步数
        public static final String GET_STEP = "tool-step-service/api/iosStep/getUserStep";

        public static final String SUBMIT_STEP = "tool-step-service/api/iosStep/androidStep";

        /**
         * Duplicates API.CLICK_COIN.
         */
        public static final String STEP_REWARD = "tool-step-service/api/clickCoin";

    }

    public interface DIALOG_AWARD {
        public static final String GET_EXTRA_REWARD = "tool-step-service/api/userStep/getExtraReward";
    }

    public interface INVITE {

        /**
         * The two invite paths use different service segments.
         */
        public static final String GET_INVITE_INFO = "currency-service-api/api/common/invitate/info";

        public static final String CHECK_INVITE = "tool-step-service/api/user/checkInvite";
    }

    /**
     * Field names here and in OUTSIDE_AD are lower camel case, unlike the upper-case constants
     * elsewhere; both paths share the protect sub-path.
     */
    public interface AUTO_PERMISSION {
        public static final String getAwardCoin = "scenead_core_service/api/protect/getAwardCoin";

        public static final String awardCoin = "scenead_core_service/api/protect/awardCoin";
    }

    public interface OUTSIDE_AD {
        public static final String outSideAdSwitch = "scenead_core_service/api/outSideAd/outSideAdSwitch";
    }

    public interface TIME {
        public static final String GET_TIME_STAMP="tool-step-service/api/common/getTimeStamp";
    }

    /**
     * All three charge paths sit under tool-step-service, two of them under userCharge.
     */
    public interface CHARGE {
        // 更新充电状态到服务器
        public static final String UPDATE_CHARGE = "tool-step-service/api/userCharge/updateCharge";

        // 获取充电信息
        public static final String USER_CHARGE_INFO = "tool-step-service/api/userCharge/getUserChargeInfo";

        // 获取充电ab
        public static final String GET_CHARGE_AB = "tool-step-service/api/common/jbbStepChargeAb";
    }

}
