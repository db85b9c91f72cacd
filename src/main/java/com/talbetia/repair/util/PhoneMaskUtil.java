/*
 * Hides the middle of a phone number, keeping the first three and last four characters.
 */
package com.talbetia.repair.util;

import org.apache.commons.lang3.StringUtils;

public class PhoneMaskUtil {

    public static String maskPhone(String mobile) {
        int length = StringUtils.length(mobile);
        // Shorter values, including null with length 0, are returned unchanged; 12345678901
        // becomes 123****8901.
        if(length < 11){
            return mobile;
        }

        return String.format("%s****%s", StringUtils.substring(mobile, 0, 3),
                StringUtils.substring(mobile, length - 4, length));
    }
}
