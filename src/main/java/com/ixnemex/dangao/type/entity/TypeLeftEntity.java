package com.ixnemex.dangao.type.entity;

/**
 * One category of the left list; showmenu and type decide where a tap goes.
 */
public class TypeLeftEntity {

    private String name;
    private String pcate;
    /**
     * Kept as strings, so compare them with equals, not ==.
     */
    private String showmenu;
    private String type;
    private String f;

    public String getName() {
        return name;
    }

    public String getPcate() {
        return pcate;
    }

    public String getShowmenu() {
        return showmenu;
    }

    public String getType() {
        return type;
    }

    public String getF() {
        return f;
    }
}
