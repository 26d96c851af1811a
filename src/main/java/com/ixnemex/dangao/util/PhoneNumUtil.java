package com.ixnemex.dangao.util;

/**
 * Checks and masks mainland mobile numbers.
 */
public class PhoneNumUtil {

    /**
     * 11 digits starting with 1 and a second digit of 3 to 9.
     */
    public static boolean isMobileNO(String mobile) {
        // matches must fit the whole string, so spaces or a +86 prefix fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * Hides the middle four digits, e.g. 138****5678; shorter values are returned as they are.
     */
    public static String getPhoneNum(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three digits and everything from index 7: 13812345678 gives 138****5678.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
