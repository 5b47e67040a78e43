package com.velvira.securityalbums.bean;

import java.util.List;

/**
 * 套餐列表应答：{"code":0,"msg":"ok","data":[{PayItem}, ...]}
 */
public class PayResult {
    public int code;
    public String msg;
    public List<PayItem> data;

    public List<PayItem> getData() {
        return data;
    }
}
