package com.quavafen.base.network;

import com.quavafen.base.Quavafen;
import com.quavafen.base.QuavafenParams;

/**
 * 服务器地址
 */
public class NetParams {

    /**
     * The data server of the app's QuavafenParams: the test one in debug, the normal one otherwise.
     */
    public static String getHost(boolean isDebug) {
        QuavafenParams params = Quavafen.getQuavafenParams();
        return isDebug ? params.getTestDataServerAddress() : params.getNormalDataServerAddress();
    }
}
