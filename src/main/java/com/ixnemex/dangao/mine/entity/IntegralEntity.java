/*
 * Read-only points record: note text, time added and the points change, all kept as strings.
 */
package com.ixnemex.dangao.mine.entity;

/**
 * One points record.
 */
public class IntegralEntity {

    private String beizhu;
    private String addtime;
    private String cjifen;

    public String getBeizhu() {
        return beizhu;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getCjifen() {
        return cjifen;
    }
}
