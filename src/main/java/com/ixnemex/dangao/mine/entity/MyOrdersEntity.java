/*
 * Mutable holder for one order as shown in the order list: ids, status text, recipient, time, pay
 * info, an int price, the product list and a numeric status index. MyOrdersAdapter reads ozt_index
 * to choose the labels and the tap action, getDetail for the product rows, and newOID as the id it
 * passes on.
 */
package com.ixnemex.dangao.mine.entity;

import java.util.List;

public class MyOrdersEntity {

    private String newOID;
    /**
     * The fields keep capitalized names such as Ozt, and each setter's parameter has the same name
     * and shadows its field, so the setter assigns through this to reach the field.
     */
    private String Ozt;
    private String ShouhuaName;
    private String CustomerPhone;
    private String Otime;
    private String Opay;
    /**
     * Whole numbers only; MyOrdersAdapter prints the value directly after the currency sign.
     */
    private int price;
    /**
     * May be null or empty. MyOrdersAdapter checks both cases before reading it and uses only the
     * first entry's ProductID for the buy-again tap.
     */
    private List<DetailBean> detail;
    /**
     * MyOrdersAdapter handles values 1 to 4; the value is 0 until it is set.
     */
    private int ozt_index;

    public String getNewOID() {
        return newOID;
    }

    public void setNewOID(String newOID) {
        this.newOID = newOID;
    }

    public String getOzt() {
        return Ozt;
    }

    public void setOzt(String Ozt) {
        this.Ozt = Ozt;
    }

    public String getShouhuaName() {
        return ShouhuaName;
    }

    public void setShouhuaName(String ShouhuaName) {
        this.ShouhuaName = ShouhuaName;
    }

    public String getCustomerPhone() {
        return CustomerPhone;
    }

    public void setCustomerPhone(String CustomerPhone) {
        this.CustomerPhone = CustomerPhone;
    }

    public String getOtime() {
        return Otime;
    }

    public void setOtime(String Otime) {
        this.Otime = Otime;
    }

    public String getOpay() {
        return Opay;
    }

    public void setOpay(String Opay) {
        this.Opay = Opay;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    public int getOzt_index() {
        return ozt_index;
    }

    public void setOzt_index(int ozt_index) {
        this.ozt_index = ozt_index;
    }

    /**
     * As a static nested class it needs no outer order instance, and it is a separate type from
     * OrdersDetailEntity.DetailBean despite the same name.
     */
    public static class DetailBean {

        private String ProductID;
        private String ProductName;
        private String ProductFujia;
        private String pcate;
        private String litpic;

        public String getProductID() {
            return ProductID;
        }

        public void setProductID(String ProductID) {
            this.ProductID = ProductID;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getProductFujia() {
            return ProductFujia;
        }

        public void setProductFujia(String ProductFujia) {
            this.ProductFujia = ProductFujia;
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
