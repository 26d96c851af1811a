/*
 * Mutable holder for the full details of one order: the id, recipient data, notes, money fields,
 * status, the product list and a status index. Money is split across types: GrandTotal and zje are
 * BigDecimal, while Peisongfei, Dingshifei, dingjin, chajia and yhje are Strings, so code that
 * sums them has to parse the Strings first. The accessors do no checks or conversions.
 */
package com.ixnemex.dangao.mine.entity;

import java.math.BigDecimal;
import java.util.List;

public class OrdersDetailEntity {

    private String newOID;
    private String ShouhuaName;
    private String ShouhuaTime;
    private String ShouhuaPhone;
    private String ShouhuaSSQ;
    private String ShouhuaAddress;
    private String ShouhuaLiuyan;
    private String Teshuyaoqiu;
    /**
     * Same amount type as zje. BigDecimal keeps exact decimal values, but equals treats 5.0 and
     * 5.00 as different, so compare amounts with compareTo.
     */
    private BigDecimal GrandTotal;
    /**
     * Stored as text. Turning it into a number, for example with new BigDecimal, throws
     * NumberFormatException on non-numeric text and NullPointerException on null.
     */
    private String Peisongfei;
    private String Dingshifei;
    private String dingjin;//订金
    private String chajia;//差价
    /**
     * Here yhje is a String, while OrdersResultEntity keeps a field of the same name as an int.
     */
    private String yhje;//优惠金额
    private String Ozt;
    private String Opay;
    private String Otime;
    /**
     * This is a second total alongside GrandTotal. The detail screen shows it as the order amount
     * and sends it to the payment services.
     */
    private BigDecimal zje;
    /**
     * Holds OrdersDetailEntity.DetailBean, which differs from MyOrdersEntity.DetailBean by also
     * carrying UnitPrice and Quantity.
     */
    private List<DetailBean> detail;
    /**
     * A numeric status kept alongside the Ozt text; it is 0 until set.
     */
    private int ozt_index;

    public String getNewOID() {
        return newOID;
    }

    public void setNewOID(String newOID) {
        this.newOID = newOID;
    }

    public BigDecimal getGrandTotal() {
        return GrandTotal;
    }

    /**
     * The parameter has the same name as the capitalized field, so this is needed; a plain
     * GrandTotal = GrandTotal would assign the parameter to itself.
     */
    public void setGrandTotal(BigDecimal GrandTotal) {
        this.GrandTotal = GrandTotal;
    }

    public String getShouhuaName() {
        return ShouhuaName;
    }

    public void setShouhuaName(String ShouhuaName) {
        this.ShouhuaName = ShouhuaName;
    }

    public String getShouhuaTime() {
        return ShouhuaTime;
    }

    public void setShouhuaTime(String ShouhuaTime) {
        this.ShouhuaTime = ShouhuaTime;
    }

    public String getShouhuaPhone() {
        return ShouhuaPhone;
    }

    public void setShouhuaPhone(String ShouhuaPhone) {
        this.ShouhuaPhone = ShouhuaPhone;
    }

    public String getShouhuaSSQ() {
        return ShouhuaSSQ;
    }

    public void setShouhuaSSQ(String ShouhuaSSQ) {
        this.ShouhuaSSQ = ShouhuaSSQ;
    }

    public String getShouhuaAddress() {
        return ShouhuaAddress;
    }

    public void setShouhuaAddress(String ShouhuaAddress) {
        this.ShouhuaAddress = ShouhuaAddress;
    }

    public String getShouhuaLiuyan() {
        return ShouhuaLiuyan;
    }

    public void setShouhuaLiuyan(String ShouhuaLiuyan) {
        this.ShouhuaLiuyan = ShouhuaLiuyan;
    }

    public String getTeshuyaoqiu() {
        return Teshuyaoqiu;
    }

    public void setTeshuyaoqiu(String Teshuyaoqiu) {
        this.Teshuyaoqiu = Teshuyaoqiu;
    }

    public String getPeisongfei() {
        return Peisongfei;
    }

    public void setPeisongfei(String Peisongfei) {
        this.Peisongfei = Peisongfei;
    }

    public String getDingshifei() {
        return Dingshifei;
    }

    public void setDingshifei(String Dingshifei) {
        this.Dingshifei = Dingshifei;
    }

    public String getYhje() {
        return yhje;
    }

    public void setYhje(String yhje) {
        this.yhje = yhje;
    }

    public String getDingjin() {
        return dingjin;
    }

    public void setDingjin(String dingjin) {
        this.dingjin = dingjin;
    }

    public String getChajia() {
        return chajia;
    }

    public void setChajia(String chajia) {
        this.chajia = chajia;
    }

    public String getOzt() {
        return Ozt;
    }

    public void setOzt(String Ozt) {
        this.Ozt = Ozt;
    }

    public String getOpay() {
        return Opay;
    }

    public void setOpay(String Opay) {
        this.Opay = Opay;
    }

    public String getOtime() {
        return Otime;
    }

    public void setOtime(String Otime) {
        this.Otime = Otime;
    }

    public BigDecimal getZje() {
        return zje;
    }

    public void setZje(BigDecimal zje) {
        this.zje = zje;
    }

    public int getOzt_index() {
        return ozt_index;
    }

    public void setOzt_index(int ozt_index) {
        this.ozt_index = ozt_index;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    /**
     * Code outside refers to this static nested class as OrdersDetailEntity.DetailBean, which
     * keeps it apart from the type of the same name in MyOrdersEntity.
     */
    public static class DetailBean {

        private String ProductID;
        private String ProductName;
        /**
         * UnitPrice and Quantity are Strings, so a line total needs both parsed first; for
         * example, "12.50" and "2" give 25.00 once multiplied as BigDecimal.
         */
        private String UnitPrice;
        private String Quantity;
        private String pcate;
        private String litpic;
        private String ProductFujia;

        public String getProductID() {
            return ProductID;
        }

        public void setProductID(String ProductID) {
            this.ProductID = ProductID;
        }

        public String getProductFujia() {
            return ProductFujia;
        }

        public void setProductFujia(String ProductFujia) {
            this.ProductFujia = ProductFujia;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getUnitPrice() {
            return UnitPrice;
        }

        public void setUnitPrice(String UnitPrice) {
            this.UnitPrice = UnitPrice;
        }

        public String getQuantity() {
            return Quantity;
        }

        public void setQuantity(String Quantity) {
            this.Quantity = Quantity;
        }

        public String getPcate() {
            return pcate;
        }

        public void setPcate(String pcate) {
            this.pcate = pcate;
        }

        public String getLitpic() {
            return litpic;
        }

        public void setLitpic(String litpic) {
            this.litpic = litpic;
        }
    }
}
