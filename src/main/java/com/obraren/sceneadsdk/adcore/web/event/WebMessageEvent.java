package com.obraren.sceneadsdk.adcore.web.event;

import com.obraren.sceneadsdk.base.common.BaseEvent;

/**
 * Posted to hand a message to the open web pages; what 0 is delivered to their
 * onNotifyWebMessage(tag, message).
 */
public class WebMessageEvent extends BaseEvent<WebMessageBean> {

    public WebMessageEvent(int what, WebMessageBean data) {
        super(what, data);
    }
}
