/*
 * Mutable holder for three id and name pairs: shengid with sname, shiid with mingcheng, and quid
 * with quname. Each getter and setter reads or writes one field with no checks, so the ids default
 * to 0 and the names to null until set.
 */
package com.ixnemex.dangao.mine.entity;

public class AreaEntity {

    private int shengid;
    private String sname;
    private int shiid;
    private String mingcheng;
    private int quid;
    private String quname;

    public int getShengid() {
        return shengid;
    }

    public void setShengid(int shengid) {
        this.shengid = shengid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public int getShiid() {
        return shiid;
    }

    public void setShiid(int shiid) {
        this.shiid = shiid;
    }

    public String getMingcheng() {
        return mingcheng;
    }

    public void setMingcheng(String mingcheng) {
        this.mingcheng = mingcheng;
    }

    public int getQuid() {
        return quid;
    }

    public void setQuid(int quid) {
        this.quid = quid;
    }

    public String getQuname() {
        return quname;
    }

    public void setQuname(String quname) {
        this.quname = quname;
    }
}
