package com.obraren.sceneadsdk.csjgame;

/**
 * 小游戏登陆接口返回：data {token, userId}
 */
public class Result {

    private String token;
    private long userId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
