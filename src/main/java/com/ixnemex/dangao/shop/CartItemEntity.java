/*
 * A mutable holder for one cart line with plain getters and setters and no checks. ShopCartAdapter
 * reads it to fill a row: the image from imgurl, the name from proname, the price, fujia as the
 * spec text, the optional flag_str/flag_color label and the quantity num. proid opens the detail
 * page. isCheck is a local selection flag that the owning screen keeps in step with the row
 * checkbox.
 */
package com.ixnemex.dangao.shop;

import java.math.BigDecimal;

public class CartItemEntity {

    private int id;
    private String userid;
    private String proid;
    private String proname;
    /**
     * A num of 1 or less makes the adapter grey out the minus button. Only values above 1 get the
     * dark style.
     */
    private int num;
    private String pcate;
    private String addtime;
    private String fujia;
    /**
     * Must be non-null before the row is bound, because the adapter calls toString on it directly.
     */
    private BigDecimal price;
    private BigDecimal jrprice;
    private BigDecimal ydprice;
    private String imgurl;
    /**
     * The label shows only when flag_str and flag_color are both non-empty. flag_color must be a
     * string that Color.parseColor accepts, such as #FF3300, or binding throws.
     */
    private String flag_str;
    private String flag_color;
    /**
     * Starts as false. Each bind sets the row checkbox from this value, so it has to be updated
     * when the box changes.
     */
    private boolean isCheck;//是否选中

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPcate() {
        return pcate;
    }

    public void setPcate(String pcate) {
        this.pcate = pcate;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getFujia() {
        return fujia;
    }

    public void setFujia(String fujia) {
        this.fujia = fujia;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getJrprice() {
        return jrprice;
    }

    public void setJrprice(BigDecimal jrprice) {
        this.jrprice = jrprice;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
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

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
