/*
 * Parses text to an int, returning a given default when parsing is not possible.
 */
package com.talbetia.repair.util;

import java.text.DecimalFormat;

public class NumberUtil {

    private static DecimalFormat decimalFormat = new DecimalFormat("#.00");


    public static int parseIntOrDefault(String number, int dft) {
        int value = dft;
        try {
            // createInteger decodes prefixes, so 0x10 gives 16 and 010 gives octal 8; null returns
            // null, whose unboxing throws and leaves dft in place.
            value = org.apache.commons.lang3.math.NumberUtils.createInteger(number);
        } catch (Exception ignore) {
        }

        return value;
    }

}
