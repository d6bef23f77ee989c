/*
 * Contract for posting messages that carry a what code plus an int, an object, or a Bundle.
 */
package com.quavafen.wallpaper.autopermission.accessibility.handler;

import android.os.Bundle;

public interface IMessageHandler {

    void sendMessage(int what, int arg1);
    void sendMessageWithArgAndObj(int what, int arg1, Object obj);
    void sendMessageWithBundle(int what, Bundle bundle);
    void sendMessageWithObj(int what, Object obj);

}
