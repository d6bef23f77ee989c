package com.tools.base.global;

/**
 * Relative API paths grouped by feature, none with a leading slash. AbTest holds the two A/B test
 * queries, Home the feedback endpoint, MAIN the tab list and policy switch, and REVIEW the review
 * status, wallpaper templates by classify id, like-or-use count and activation upload paths.
 */
public class INetConsts {

    public interface AbTest {
        String GUIDE_AB              = "tool-activity-service/api/qicaiAbTest/getNoviceProcessAbTest";

        String LAUNCHER_AB_TEST = "tool-activity-service/api/qicaiAbTest/getIndexUpdateAbTest";
    }

    public interface Home{

        String USER_RESPONSE = "tool-fanli-service/api/settings/feedback";

    }


    public interface MAIN {
        String BOTTOM_TAB_LIST = "tool-appbase-service/api/tab";

        String POLICY_CHECK = "currency-service-api/api/common/userProtocolConfig/switch";
    }

    public interface REVIEW {
        //审核时候请求默认假的Tab页面
        String REVIEW_STATUS = "tool-appbase-service/api/common/newReviewFakeTabStatus";

        //根据ClassifyId分类列表请求模板
        String REQUEST_WALLPAPER_BY_CLASSIFYID = "tool-activity-service/api/wallpaper/listMaterialTemplateByClassifyId";

        //喜欢或使用成功 (调用新增模板的喜欢和使用数接口)
        String REQUEST_WALLPAPER_CLICK_LICK = "callshow-account/api/app/material/addlikeorusecount";

        //上传激活
        String UPLOAD_ACTIVITY_CHANNEL = "tool-common-service/api/activityChannel/uploadActivity";
    }
}
