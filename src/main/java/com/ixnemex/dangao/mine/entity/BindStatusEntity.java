package com.ixnemex.dangao.mine.entity;

/**
 * Which accounts the user has bound; 0 means not bound.
 */
public class BindStatusEntity {

    /**
     * Any value other than 0 counts as bound.
     */
    private int tel;
    private int wx;
    private int qq;

    public int getTel() {
        return tel;
    }

    public int getWx() {
        return wx;
    }

    public int getQq() {
        return qq;
    }
}
