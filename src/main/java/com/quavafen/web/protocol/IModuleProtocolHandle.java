package com.quavafen.web.protocol;

import android.content.Context;

/**
 * One link of the chain that opens protocol URLs inside the app's modules.
 */
public interface IModuleProtocolHandle {

    boolean doLaunch(Context context, String protocolUrl);

    IModuleProtocolHandle getNextLaunchHandle();

    void setNextLaunchHandle(IModuleProtocolHandle nextLaunchHandle);
}
