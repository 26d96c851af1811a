package com.ixnemex.dangao.pop;

/**
 * One order cancel reason.
 */
public class ReasonEntity {

    /**
     * Filled by Gson from the JSON key "name".
     */
    private String name;

    public String getName() {
        return name;
    }
}
