/*
 * Read-only holder of seven WeChat pay values: appid, partnerid, prepayid, noncestr, timestamp,
 * sign and package. All are strings, timestamp and sign included, so getters pass them on exactly
 * as read.
 */
package com.ixnemex.dangao.mine.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat pay request parameters; JSON "package" is a Java keyword, so it maps to packageX.
 */
public class PayWeChatEntity {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    @SerializedName("package")
    private String packageX;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getPackageX() {
        return packageX;
    }
}
