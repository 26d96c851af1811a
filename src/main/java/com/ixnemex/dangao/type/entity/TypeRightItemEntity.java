package com.ixnemex.dangao.type.entity;

/**
 * One entry of the right grid; TYPE is set on the client (1 group title, 0 entry).
 */
public class TypeRightItemEntity {

    private String txt;
    private String img;
    private String showmenu;
    private String f;
    private String t;
    private String v;
    private String pcate;
    /**
     * Not in the JSON, so it is 0 (an entry) after parsing; set it to 1 for a group title row.
     */
    private int TYPE; // client-side row type

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getImg() {
        return img;
    }

    public String getShowmenu() {
        return showmenu;
    }

    public String getF() {
        return f;
    }

    public String getT() {
        return t;
    }

    public String getV() {
        return v;
    }

    public String getPcate() {
        return pcate;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }
}
