package com.velvira.securityalbums.bean;

/**
 * 用户信息应答：{"code":0,"msg":"ok","data":{UserInfo}}
 */
public class UserInfoResult extends BaseResult<UserInfo> {
    /**
     * The same object as getData, typed as UserInfo.
     */
    public UserInfo getUserInfo() {
        return data;
    }
}
