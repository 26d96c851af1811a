/*
 * Holds the user record and request result that Gson builds from login-related JSON: status and
 * msg give the outcome, and the other fields describe the user. Gson matches JSON keys to field
 * names exactly, so the mixed-case names must stay as they are. UserUtil also writes this object
 * back to JSON to store it.
 */
package com.ixnemex.dangao.login;

public class UserInfo {

    /**
     * Status is kept as a string. PassWordActivity treats only "1" as success.
     */
    private String status;
    private String msg;

    /**
     * Renaming any of these to usual Java casing would stop Gson from filling it from the server
     * key.
     */
    private String Husername;
    private String Hname;
    private String HuserID;

    private String Htel;
    private String Haddr;
    private String Hemail;
    private String litpic;
    private String Hsex;
    /**
     * Each int field stays 0 when its key is missing from the JSON.
     */
    private int Hcent;
    private int Hjifen;
    private int isyueji;
    private int bili;
    private int isbind;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Read by PassWordActivity for the "HuserID" extra and by UserUtil.getUserID.
     */
    public String getHuserID() {
        return HuserID;
    }

    public void setHuserID(String HuserID) {
        this.HuserID = HuserID;
    }
    public String getHname() {
        return Hname;
    }

    public void setHname(String Hname) {
        this.Hname = Hname;
    }
    public String getHusername() {
        return Husername;
    }

    public void setHusername(String Husername) {
        this.Husername = Husername;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public String getHtel() {
        return Htel;
    }

    public void setHtel(String htel) {
        Htel = htel;
    }

    public String getHaddr() {
        return Haddr;
    }

    public void setHaddr(String haddr) {
        Haddr = haddr;
    }

    public String getHemail() {
        return Hemail;
    }

    public void setHemail(String hemail) {
        Hemail = hemail;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public String getHsex() {
        return Hsex;
    }

    public void setHsex(String hsex) {
        Hsex = hsex;
    }

    public int getHcent() {
        return Hcent;
    }

    public void setHcent(int hcent) {
        Hcent = hcent;
    }

    public int getHjifen() {
        return Hjifen;
    }

    public void setHjifen(int hjifen) {
        Hjifen = hjifen;
    }

    public int getIsyueji() {
        return isyueji;
    }

    public void setIsyueji(int isyueji) {
        this.isyueji = isyueji;
    }

    public int getBili() {
        return bili;
    }

    public void setBili(int bili) {
        this.bili = bili;
    }

}
