package com.ixnemex.dangao.home.entity;

import java.util.List;

/**
 * One home section: a title, its "more" key f and its products.
 */
public class HomeHotListEntity {

    /**
     * The section's key for its "more" list, used as the server gives it.
     */
    private String f;
    private String title;
    private List<ItemEntity> list;

    public String getF() {
        return f;
    }

    public String getTitle() {
        return title;
    }

    public List<ItemEntity> getList() {
        return list;
    }
}
