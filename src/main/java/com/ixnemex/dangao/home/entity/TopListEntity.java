/*
 * Read-only holder for one top-level category tile or tab: a name, an image, and the f and pcate
 * keys, with getters only.
 */
package com.ixnemex.dangao.home.entity;

/**
 * One top-level category tile or tab.
 */
public class TopListEntity {

    private String name;
    private String img;
    private String f;
    private String pcate;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getF() {
        return f;
    }

    public String getPcate() {
        return pcate;
    }
}
