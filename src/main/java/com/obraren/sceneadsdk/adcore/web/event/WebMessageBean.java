package com.obraren.sceneadsdk.adcore.web.event;

/**
 * A message for the web page: a tag that names it and its text.
 */
public class WebMessageBean {

    private final String tag;
    private final String message;

    public WebMessageBean(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }
}
