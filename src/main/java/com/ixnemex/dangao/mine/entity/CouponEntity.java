/*
 * Coupon list row with four string fields: money, des, time and type. Each has a setter, so client
 * code can fill or change a row as well.
 */
package com.ixnemex.dangao.mine.entity;

/**
 * One coupon as shown in the coupon list.
 */
public class CouponEntity {

    private String money;
    private String des;
    private String time;
    private String type;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
