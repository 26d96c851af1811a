package com.ixnemex.dangao.home.entity;

/**
 * What a product share sends: image, title, text and link.
 */
public class ShareEntity {

    private String litpic;
    private String subject;
    private String message;
    /**
     * Field names match the JSON keys, so renaming one leaves it null after parsing.
     */
    private String url_path;

    public String getLitpic() {
        return litpic;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl_path() {
        return url_path;
    }
}
