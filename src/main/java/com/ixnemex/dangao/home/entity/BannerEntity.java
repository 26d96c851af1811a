package com.ixnemex.dangao.home.entity;

/**
 * One home banner; flag "proid" makes adUrl a product id.
 */
public class BannerEntity {

    private String adImg;
    private String flag;
    /**
     * Holds a product id when flag is "proid", so check flag before using it.
     */
    private String adUrl;

    public String getAdImg() {
        return adImg;
    }

    public String getFlag() {
        return flag;
    }

    public String getAdUrl() {
        return adUrl;
    }
}
