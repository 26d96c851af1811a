package com.ixnemex.dangao.type.entity;

import java.util.List;

/**
 * The right side of a category: a top image and groups with and without images.
 */
public class TypeRightEntity {

    /**
     * Gson leaves any of these null when the JSON lacks the key.
     */
    private TopimgBean topimg;
    private List<ImgBean> img;
    private List<NoimgBean> noimg;

    public TopimgBean getTopimg() {
        return topimg;
    }

    public List<ImgBean> getImg() {
        return img;
    }

    public List<NoimgBean> getNoimg() {
        return noimg;
    }

    /**
     * The image above the grid, opening one product.
     */
    public static class TopimgBean {

        private String proid;
        private String img;

        public String getProid() {
            return proid;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * A group whose entries have images.
     */
    public static class ImgBean {

        private String title;
        /**
         * Both group kinds hold TypeRightItemEntity entries; NoimgBean only inherits these fields.
         */
        private List<TypeRightItemEntity> list;

        public String getTitle() {
            return title;
        }

        public List<TypeRightItemEntity> getList() {
            return list;
        }
    }

    /**
     * A group whose entries are text only.
     */
    public static class NoimgBean extends ImgBean {
    }
}
