/*
 * Chain-of-responsibility base for launching a protocol URL: each handler first tries
 * doLaunchSelf, and on false passes the same context and URL to the handler set through
 * setNextLaunchHandle.
 */
package com.quavafen.web.protocol;

import android.content.Context;

/**
 * 组件内的处理协议
 */
public abstract class BaseModuleProtocolHandle implements IModuleProtocolHandle
{

    public IModuleProtocolHandle nextLaunchHandle;

    @Override
    public boolean doLaunch(Context context, String protocolUrl)
    {
        if (doLaunchSelf(context, protocolUrl))
        {
            return true;
        } else
        {
            // With no next handler the chain ends here, so an unhandled URL yields false.
            return nextLaunchHandle != null ? nextLaunchHandle.doLaunch(context, protocolUrl) : false;
        }
    }

    public abstract boolean doLaunchSelf(Context context, String protocolUrl);

    @Override
    public IModuleProtocolHandle getNextLaunchHandle()
    {
        return nextLaunchHandle;
    }

    @Override
    public void setNextLaunchHandle(IModuleProtocolHandle nextLaunchHandle)
    {
        this.nextLaunchHandle = nextLaunchHandle;
    }
}
