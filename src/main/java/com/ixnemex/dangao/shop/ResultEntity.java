/*
 * A mutable holder for a status code, a message, HuserID, Husername, isjr and txt. Access goes
 * only through getters and setters, with no checks and no defaults beyond Java's 0 and null.
 */
package com.ixnemex.dangao.shop;

public class ResultEntity {

    private int status;
    private String msg;
    /**
     * A field-based mapper such as Gson matches the capitalised field names HuserID and Husername,
     * not the names used by the getters and setters.
     */
    private String HuserID;
    private String Husername;
    private int isjr;
    private String txt;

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

    public String getHuserID() {
        return HuserID;
    }

    public void setHuserID(String huserID) {
        HuserID = huserID;
    }

    public String getHusername() {
        return Husername;
    }

    public void setHusername(String husername) {
        Husername = husername;
    }

    public int getIsjr() {
        return isjr;
    }

    public void setIsjr(int isjr) {
        this.isjr = isjr;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
