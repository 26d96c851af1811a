/*
 * Holds the data of one product's detail as plain fields with getters and setters and no logic or
 * validation. Prices are BigDecimal, avoiding binary floating-point rounding, while most other
 * values are strings. Two nested static classes carry grouped flags and key/value detail rows.
 * Setters store whatever they receive, lists included, by reference, so every reference field is
 * null until set, while the booleans in HcArrBean default to false.
 */
package com.ixnemex.dangao.home.entity;

import java.math.BigDecimal;
import java.util.List;

public class ProductDetailEntity {

    private String proid;
    private String proname;
    private String pcate;
    /**
     * Use BigDecimal arithmetic and compareTo on these; equals also compares scale, so 1.0 and
     * 1.00 are not equal.
     */
    private BigDecimal price;
    private BigDecimal ydprice;
    /**
     * Single nested object of flags; null if never set.
     */
    private HcArrBean hcArr;
    private String litpic;
    private String huodongTxt;
    private String newbannerimg;
    private String hotword;
    private String sell;
    private String jrtxt;
    /**
     * Strings kept in the order given; the setter stores the caller's list itself, not a copy.
     */
    private List<String> infoimgs;
    /**
     * Ordered key/value rows; duplicate keys are not merged, so each row stays separate.
     */
    private List<ProdetailsBean> prodetails;

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public String getPcate() {
        return pcate;
    }

    public void setPcate(String pcate) {
        this.pcate = pcate;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getYdprice() {
        return ydprice;
    }

    public void setYdprice(BigDecimal ydprice) {
        this.ydprice = ydprice;
    }

    public HcArrBean getHcArr() {
        return hcArr;
    }

    public void setHcArr(HcArrBean hcArr) {
        this.hcArr = hcArr;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public String getHuodongTxt() {
        return huodongTxt;
    }

    public void setHuodongTxt(String huodongTxt) {
        this.huodongTxt = huodongTxt;
    }

    public String getNewbannerimg() {
        return newbannerimg;
    }

    public void setNewbannerimg(String newbannerimg) {
        this.newbannerimg = newbannerimg;
    }

    public String getHotword() {
        return hotword;
    }

    public void setHotword(String hotword) {
        this.hotword = hotword;
    }

    public String getSell() {
        return sell;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public List<String> getInfoimgs() {
        return infoimgs;
    }

    public void setInfoimgs(List<String> infoimgs) {
        this.infoimgs = infoimgs;
    }

    public List<ProdetailsBean> getProdetails() {
        return prodetails;
    }

    public void setProdetails(List<ProdetailsBean> prodetails) {
        this.prodetails = prodetails;
    }

    public String getJrtxt() {
        return jrtxt;
    }

    public void setJrtxt(String jrtxt) {
        this.jrtxt = jrtxt;
    }

    /**
     * Four primitive flags that read false unless set, plus the string sych and the untyped fucai.
     */
    public static class HcArrBean {

        private boolean hc;
        private boolean bz;
        private boolean beizhu;
        private boolean hy;
        private String sych;
        /**
         * Declared as Object, so its runtime type depends on whatever value is set; callers must
         * check or cast it.
         */
        private Object fucai;

        public boolean isHc() {
            return hc;
        }

        public void setHc(boolean hc) {
            this.hc = hc;
        }

        public boolean isBz() {
            return bz;
        }

        public void setBz(boolean bz) {
            this.bz = bz;
        }

        public boolean isBeizhu() {
            return beizhu;
        }

        public void setBeizhu(boolean beizhu) {
            this.beizhu = beizhu;
        }

        public boolean isHy() {
            return hy;
        }

        public void setHy(boolean hy) {
            this.hy = hy;
        }

        public String getSych() {
            return sych;
        }

        public void setSych(String sych) {
            this.sych = sych;
        }

        public Object getFucai() {
            return fucai;
        }

        public void setFucai(Object fucai) {
            this.fucai = fucai;
        }
    }

    /**
     * One key/value pair of strings; either may be null.
     */
    public static class ProdetailsBean {

        private String key;
        private String val;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }
}
