package com.tools.base.global;

/**
 * Tab codes in two groups, TAB_ID and TAB_SHOW_TYPE; the values are not contiguous, so compare
 * against these names rather than ranges.
 */
public class IConsts {
    public interface TAB_ID{
        int HOME = 0;
        int DYNAMIC = 31;
        // 短视频
        int KS_VIDEO= 11;

        int CACULATE= 13;
        // 我的
        int MINE = 3;

    }

    public interface TAB_SHOW_TYPE{

        int DEFAULT            = 1;
        int COMMON_WEBVIEW     = 2;
        int SDK_JUMP_PROTOCOL  = 4;
        int NOTE               = 72;

    }

}
