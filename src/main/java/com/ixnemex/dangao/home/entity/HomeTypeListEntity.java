package com.ixnemex.dangao.home.entity;

import java.util.List;

/**
 * One page of a category list with the filter menu above it.
 */
public class HomeTypeListEntity {

    /**
     * Gson leaves both lists null when the JSON lacks them.
     */
    private List<MenuflagBean> menuflag;
    private List<ItemEntity> list;

    public List<MenuflagBean> getMenuflag() {
        return menuflag;
    }

    public List<ItemEntity> getList() {
        return list;
    }

    /**
     * One filter entry; show is kept on the client for the selected state.
     */
    public static class MenuflagBean {

        private String name;
        private String t;
        private String v;
        /**
         * Not in the JSON, so it is false after parsing; only setShow changes it.
         */
        private boolean show; // client-side selection

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getT() {
            return t;
        }

        public String getV() {
            return v;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
