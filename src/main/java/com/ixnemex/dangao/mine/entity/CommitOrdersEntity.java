/*
 * Mutable holder for one line to be committed with an order: a cart id, a product id and name, two
 * BigDecimal prices, fujia text and a quantity. The accessors do no checks, so cartid and qty
 * start at 0 and the object fields start at null.
 */
package com.ixnemex.dangao.mine.entity;

import java.math.BigDecimal;

public class CommitOrdersEntity {

    private int cartid;
    private String proid;
    private String proname;
    /**
     * Both prices are BigDecimal, so arithmetic on them must use its methods; compare them with
     * compareTo, because equals also compares scale.
     */
    private BigDecimal price;
    private BigDecimal ydprice;
    private String fujia;
    private int qty;

    public int getCartid() {
        return cartid;
    }

    public void setCartid(int cartid) {
        this.cartid = cartid;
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

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getYdprice() {
        return ydprice;
    }

    public void setYdprice(BigDecimal ydprice) {
        this.ydprice = ydprice;
    }

    public String getFujia() {
        return fujia;
    }

    public void setFujia(String fujia) {
        this.fujia = fujia;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
