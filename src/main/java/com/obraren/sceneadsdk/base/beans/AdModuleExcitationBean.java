package com.obraren.sceneadsdk.base.beans;

/**
 * A reward the web page tells the app about (passed as JSON through the JS bridge): what it is
 * and how much.
 */
public class AdModuleExcitationBean {

    private String title;
    private int reward;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }
}
