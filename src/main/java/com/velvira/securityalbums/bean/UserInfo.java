package com.velvira.securityalbums.bean;

/**
 * 用户信息：游客或已绑定手机号/邮箱的用户。vip、guest 为 1 表示是。
 */
public class UserInfo {
    public String nickName;
    public String phone;
    public String email;
    public String goolgleId;
    public String token;
    public int vip;
    /**
     * vip and guest count as true only when they are exactly 1. 0 or any other value is false.
     */
    public int guest;

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getGoolgleId() {
        return goolgleId;
    }

    public String getToken() {
        return token;
    }

    public boolean isVip() {
        return vip == 1;
    }

    public boolean isGuest() {
        return guest == 1;
    }
}
