package com.talbetia.repair.util;

public class PhoneMaskUtil {

    public static String maskPhone(String mobile) {
        int length = org.apache.a.a.c.d(mobile);
        // Values with a count under 11 come back unmasked, so short input never reaches the
        // slicing below.
        if(length < 11){
            return mobile;
        }

        return String.format("%s****%s", org.apache.a.a.c.a(mobile, 0, 3),
                org.apache.a.a.c.a(mobile, length - 4, length));
    }
}
