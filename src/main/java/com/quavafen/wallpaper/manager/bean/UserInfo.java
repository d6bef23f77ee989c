/*
 * A serializable holder for the account and reward figures shown on the user's profile page. It
 * also holds the list of activity entry points placed on that page. Every field is set and read
 * through plain getters and setters, with no validation and no derived values. The nested bean
 * describes one entry point: its icon, titles, a jump type and link, and its display position.
 */
package com.quavafen.wallpaper.manager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Instances are stored in AccountDataManager through setUserInfo and read back through
 * getUserInfo.
 */
public class UserInfo implements Serializable {

    /**
     * 用户昵称
     */
    private String nickName;


    //用户金币值
    private int coin;

    //今日金币数
    private int todayCoin;

    //待到账
    private int invitedCoin;

    //剩余提现
    private float remian;

    //距离下次签到的天数
    private long lastSign;

    //已签到的天数
    private int signCount;

    //累计金币值
    private int totalAddCoin;

    /**
     * Holds an image link for the user's avatar. Nothing here checks its format.
     */
    private String avatarUrl;

    //点击提现跳转的链接
    private String jumpUrl;

    /**
     * May be null when never set. Each entry carries its own index, and this class does not sort
     * the list by it.
     */
    private List<ActivityEntranceConfigBean> myViewConfigList;

    //我的页面弹窗内容
    private String popUpContent;
    /**
     * The title paired with popUpContent for the same dialog.
     */
    private String popUpTitle;

    //提现的小金猪的链接
    private String goldPigUrl;

    /**
     * Independent of AccountDataManager.isLogin, which checks the stored token. This flag holds
     * only what was last set on this object.
     */
    private boolean login;

    //体现失败理由  外部判非空显示
    private String withdrawFailureContent;

    //不满足提现的条件  是否领取优惠券
    private boolean receiveCoupon;

    //是否显示绑定邀请码
    private boolean showInvitedCodeButton;


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getTodayCoin() {
        return todayCoin;
    }

    public void setTodayCoin(int todayCoin) {
        this.todayCoin = todayCoin;
    }

    /**
     * Unlike the integer coin counts, this value is a float.
     */
    public float getRemian() {
        return remian;
    }

    public void setRemian(float remian) {
        this.remian = remian;
    }

    /**
     * Stored as a long, even though signCount is an int.
     */
    public long getLastSign() {
        return lastSign;
    }

    public void setLastSign(long lastSign) {
        this.lastSign = lastSign;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public int getTotalAddCoin() {
        return totalAddCoin;
    }

    public void setTotalAddCoin(int totalAddCoin) {
        this.totalAddCoin = totalAddCoin;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public List<ActivityEntranceConfigBean> getMyViewConfigList() {
        return myViewConfigList;
    }

    public void setMyViewConfigList(List<ActivityEntranceConfigBean> myViewConfigList) {
        this.myViewConfigList = myViewConfigList;
    }

    public String getPopUpContent() {
        return popUpContent;
    }

    public void setPopUpContent(String popUpContent) {
        this.popUpContent = popUpContent;
    }

    public String getGoldPigUrl() {
        return goldPigUrl;
    }

    public void setGoldPigUrl(String goldPigUrl) {
        this.goldPigUrl = goldPigUrl;
    }

    /**
     * Reports only the login field of this object. It does not reflect the saved token.
     */
    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getPopUpTitle() {
        return popUpTitle;
    }

    public void setPopUpTitle(String popUpTitle) {
        this.popUpTitle = popUpTitle;
    }

    public String getWithdrawFailureContent() {
        return withdrawFailureContent;
    }

    public void setWithdrawFailureContent(String withdrawFailureContent) {
        this.withdrawFailureContent = withdrawFailureContent;
    }

    public boolean isReceiveCoupon() {
        return receiveCoupon;
    }

    public void setReceiveCoupon(boolean receiveCoupon) {
        this.receiveCoupon = receiveCoupon;
    }

    public int getInvitedCoin() {
        return invitedCoin;
    }

    public void setInvitedCoin(int invitedCoin) {
        this.invitedCoin = invitedCoin;
    }

    public boolean isShowInvitedCodeButton() {
        return showInvitedCodeButton;
    }

    public void setShowInvitedCodeButton(boolean showInvitedCodeButton) {
        this.showInvitedCodeButton = showInvitedCodeButton;
    }

    /**
     * A plain entry description that holds no behaviour. Mapping jumpType to an action, and
     * choosing which entries to show, happens outside this class.
     */
    public static class ActivityEntranceConfigBean {
        // 图标url
        private String iconUrl;

        //入口名称
        private String title;

        //跳转类型
        private int jumpType;

        // 跳转链接   根据不同的 jumpType 使用
        private String jumpUrl;

        // 副标题
        private String content;

        //在我的页面的显示的位置
        private int index;

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getJumpType() {
            return jumpType;
        }

        /**
         * No range is enforced. Any int is stored as given.
         */
        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Any int is accepted, and duplicates across entries are not checked.
         */
        public void setIndex(int index) {
            this.index = index;
        }
    }
}
