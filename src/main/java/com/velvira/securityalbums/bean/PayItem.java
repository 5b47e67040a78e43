package com.velvira.securityalbums.bean;

/**
 * 一个 VIP 套餐。
 */
public class PayItem {
    public int pid;
    public String name;
    public float price;
    public float originalPrice;
    /**
     * originalPriceDesc is ready-made display text, apart from the float originalPrice.
     */
    public String originalPriceDesc;
    public String content;

    public String getName() {
        return name;
    }

    public String getOriginalPriceDesc() {
        return originalPriceDesc;
    }

    public String getContent() {
        return content;
    }
}
