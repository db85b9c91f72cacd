/*
 * Checks that a string is a mainland-style mobile number with an optional 86 or +86 prefix.
 */
package com.talbetia.repair.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneValidator {

    public static boolean isValidPhone(String phone){
        // The whole string must match: an optional +86 or 86, then 1 and exactly ten more digits,
        // so 12345678901 and +8612345678901 both pass.
        Pattern p = Pattern.compile("(\\+{0,1}86){0,1}1\\d{10}");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

}
