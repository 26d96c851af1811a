package com.ixnemex.dangao.mine.entity;

/**
 * The signed Alipay order string.
 */
public class PayEntity {

    /**
     * Signed by the server, so any change to the text voids the signature.
     */
    private String pay;

    public String getPay() {
        return pay;
    }
}
