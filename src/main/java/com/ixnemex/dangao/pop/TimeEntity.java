/*
 * Holds one delivery slot: the full range shown on screen, the short form sent to PopTime's
 * listener, and whether the slot is currently picked.
 */
package com.ixnemex.dangao.pop;

public class TimeEntity {
    private String date,putDate;
    private boolean isCheck;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPutDate() {
        return putDate;
    }

    public void setPutDate(String putDate) {
        this.putDate = putDate;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
