package com.velvira.securityalbums.bean;

/**
 * 应用配置（AppInitService 取来存入 AppSettings）：{"privacyUrl":"...","helpUrl":"...","si":"..."}
 */
public class AppConfiguration {
    /**
     * AppInitService stores this object as JSON, so the field names are the stored keys.
     */
    public String privacyUrl;
    public String helpUrl;
    /**
     * 签名摘要，空则不校验
     */
    public String si;

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public String getSi() {
        return si;
    }
}
