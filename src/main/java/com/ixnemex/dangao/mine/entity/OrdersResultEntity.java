/*
 * Mutable holder for the result of placing an order: a status code and message, the order time,
 * the total, the new order id, and a second total with its text, both tied to the isjr flag.
 */
package com.ixnemex.dangao.mine.entity;

import java.math.BigDecimal;

public class OrdersResultEntity {

    private int status;
    private String msg;
    private String Otime;
    private BigDecimal GrandTotal;
    /**
     * Here newOID is an int, while MyOrdersEntity and OrdersDetailEntity keep it as a String, so
     * passing it from one to the other needs a conversion.
     */
    private int newOID;
    private int isjr;//1是否满足折扣
    private String jrtxt;
    /**
     * An alternate total paired with isjr and jrtxt; like GrandTotal, it is null until set.
     */
    private BigDecimal jrGrandTotal;
    private int yhje;

    public int getNewOID() {
        return newOID;
    }

    public void setNewOID(int newOID) {
        this.newOID = newOID;
    }

    public int getIsjr() {
        return isjr;
    }

    public void setIsjr(int isjr) {
        this.isjr = isjr;
    }

    public String getJrtxt() {
        return jrtxt;
    }

    public void setJrtxt(String jrtxt) {
        this.jrtxt = jrtxt;
    }

    public int getYhje() {
        return yhje;
    }

    public void setYhje(int yhje) {
        this.yhje = yhje;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOtime() {
        return Otime;
    }

    /**
     * Java names are case-sensitive, so the lowercase parameter otime does not shadow the field
     * Otime, and no this is needed here.
     */
    public void setOtime(String otime) {
        Otime = otime;
    }

    public BigDecimal getGrandTotal() {
        return GrandTotal;
    }

    public void setGrandTotal(BigDecimal grandTotal) {
        GrandTotal = grandTotal;
    }

    public BigDecimal getJrGrandTotal() {
        return jrGrandTotal;
    }

    public void setJrGrandTotal(BigDecimal jrGrandTotal) {
        this.jrGrandTotal = jrGrandTotal;
    }
}
