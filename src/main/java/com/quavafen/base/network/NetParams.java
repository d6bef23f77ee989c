package com.quavafen.base.network;

import android.text.TextUtils;

import com.quavafen.base.Quavafen;
import com.quavafen.base.QuavafenParams;
import com.quavafen.wallpaper.utils.TestInfoHelper;

/**
 * 服务器地址
 */
public class NetParams {

    /**
     * The server chosen on the debug screens (TestInfoHelper) when its switch is on, else the data
     * server of the app's QuavafenParams: the test one in debug, the normal one otherwise.
     */
    public static String getHost(boolean isDebug) {
        String testHost = TestInfoHelper.getTestApiHost();
        if (!TextUtils.isEmpty(testHost)) {
            return testHost;
        }
        QuavafenParams params = Quavafen.getQuavafenParams();
        return isDebug ? params.getTestDataServerAddress() : params.getNormalDataServerAddress();
    }
}
