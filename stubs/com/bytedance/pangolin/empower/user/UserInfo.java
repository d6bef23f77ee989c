/** Stand-in for the mini-game host SDK (not served): the logged-in user handed to the host. */
package com.bytedance.pangolin.empower.user;

public class UserInfo {

    public boolean isLogin;
    public String sessionId;
    public String userId;
    public String nickName;
}
