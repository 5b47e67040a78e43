package com.velvira.securityalbums.bean;

/**
 * 余额应答：{"code":0,"msg":"ok","data":{"price":0}}（单位：元）
 */
public class LuckCountResult extends BaseResult<LuckCountResult.Data> {
    public static class Data {
        public int price;

        /**
         * Returned as text for display. Only whole yuan are possible, since price is an int.
         */
        public String getPrice() {
            return String.valueOf(price);
        }
    }
}
