/*
 * Builds android.os.Message objects from the given fields and posts them to a public Handler
 * assigned by a subclass or caller; until one is set, every send call silently does nothing.
 */
package com.quavafen.wallpaper.autopermission.accessibility.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class MessageHandlerImp implements IMessageHandler {

    /**
     * Stays null until assigned; each send method checks it first, so messages sent before then
     * are dropped rather than queued.
     */
    public Handler handler = null;

    @Override
    public void sendMessage(int what, int arg1){
        if(handler == null)
            return;
        // obtainMessage takes a Message from the shared pool with this handler already set as its
        // target.
        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        handler.sendMessage(message);
    }

    @Override
    public void sendMessageWithArgAndObj(int what, int arg1, Object obj){
        if(handler == null)
            return;
        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.obj = obj;
        handler.sendMessage(message);
    }

    @Override
    public void sendMessageWithBundle(int what, Bundle bundle){
        if(handler == null)
            return;
        Message message = handler.obtainMessage();
        message.what = what;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void sendMessageWithObj(int what, Object obj){
        if(handler == null)
            return;
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }
}
