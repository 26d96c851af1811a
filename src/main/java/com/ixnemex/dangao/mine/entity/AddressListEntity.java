/*
 * Read-only delivery address, with province, city and district each kept as a name and a numeric
 * id. Int fields that are never set stay 0, so a moren of 0 counts as not the default.
 */
package com.ixnemex.dangao.mine.entity;

import java.io.Serializable;

/**
 * One delivery address; moren 1 marks the default. Serializable so it can go in an Intent.
 */
public class AddressListEntity implements Serializable {

    private int id;
    private String hname;
    private String htel;
    private String shengname;
    private String shiname;
    private String quname;
    private String addr;
    private int shengid;
    private int shiid;
    private int quid;
    private int moren;

    public int getId() {
        return id;
    }

    public String getHname() {
        return hname;
    }

    public String getHtel() {
        return htel;
    }

    public String getShengname() {
        return shengname;
    }

    public String getShiname() {
        return shiname;
    }

    public String getQuname() {
        return quname;
    }

    public String getAddr() {
        return addr;
    }

    public int getShengid() {
        return shengid;
    }

    public int getShiid() {
        return shiid;
    }

    public int getQuid() {
        return quid;
    }

    public int getMoren() {
        return moren;
    }
}
