package com.obraren.sceneadsdk.base.common;

/**
 * The plain event of the app: a {@code what} code with an optional string.
 */
public class MessageEvent extends BaseEvent<String> {

    public MessageEvent() {
    }

    public MessageEvent(int what) {
        super(what);
    }

    public MessageEvent(int what, String data) {
        super(what, data);
    }
}
