/*
 * Holds one product entry as plain string fields with getters and setters and no validation;
 * TypeListAdapter displays it and HomeHotListAdapter reads proid to open the product detail.
 */
package com.ixnemex.dangao.home.entity;

public class ItemEntity {

    private String proid;
    private String hotword;
    private String proimg;
    private String flag_str;
    /**
     * Read as a color string by TypeListAdapter; null or empty hides the flag badge there, and
     * flag_str supplies the badge text.
     */
    private String flag_color;
    private String protitle;
    /**
     * Kept as text, so it is shown exactly as stored with no number formatting.
     */
    private String proprice;

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getHotword() {
        return hotword;
    }

    public void setHotword(String hotword) {
        this.hotword = hotword;
    }

    public String getProimg() {
        return proimg;
    }

    public void setProimg(String proimg) {
        this.proimg = proimg;
    }

    public String getFlag_str() {
        return flag_str;
    }

    public void setFlag_str(String flag_str) {
        this.flag_str = flag_str;
    }

    public String getFlag_color() {
        return flag_color;
    }

    public void setFlag_color(String flag_color) {
        this.flag_color = flag_color;
    }

    public String getProtitle() {
        return protitle;
    }

    public void setProtitle(String protitle) {
        this.protitle = protitle;
    }

    public String getProprice() {
        return proprice;
    }

    public void setProprice(String proprice) {
        this.proprice = proprice;
    }
}
