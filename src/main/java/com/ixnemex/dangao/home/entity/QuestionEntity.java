package com.ixnemex.dangao.home.entity;

/**
 * One question and its answer on the product page.
 */
public class QuestionEntity {

    private String title;
    /**
     * The answer text shown under title.
     */
    private String con;

    public String getTitle() {
        return title;
    }

    public String getCon() {
        return con;
    }
}
