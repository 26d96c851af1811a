package com.ixnemex.dangao.home.entity;

import java.math.BigDecimal;

/**
 * One size of a product with its prices; showing marks the selected size on the client.
 */
public class ChiCunEntity {

    private String short_title;
    /**
     * BigDecimal keeps prices exact; no rounding happens in this class.
     */
    private BigDecimal price;
    private BigDecimal ydprice;
    private String pcate;
    private boolean showing; // client-side selection

    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getYdprice() {
        return ydprice;
    }

    public String getPcate() {
        return pcate;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Only this entry changes; keeping a single size selected is up to the caller.
     */
    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
