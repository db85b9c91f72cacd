/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as 32
 * lowercase hex characters. If MD5 is unavailable, the input is returned unchanged.
 */
package com.talbetia.repair.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String pass) {
        String temp = pass;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(pass.getBytes());
            byte[] bytes = digest.digest();
            StringBuffer sb = new StringBuffer("");
            int n;
            for (int i = 0; i < bytes.length; i++) {
                // Java bytes are signed, so 256 is added to negatives: byte -1 becomes 255, giving
                // ff, and byte 10 gets a leading zero to make 0a, keeping two characters per byte.
                n = bytes[i];
                if (n < 0){
                    n += 256;
                }
                if (n < 16){
                    sb.append("0");
                }
                sb.append(Integer.toHexString(n));
            }
            temp = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return temp;
    }
}
