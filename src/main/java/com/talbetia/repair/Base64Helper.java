/*
 * Returns the bytes of an empty string literal, sliced by commons-lang3 subarray to at most 64
 * entries.
 */
package com.talbetia.repair;

public class Base64Helper {

    public static byte[] emptyEncoded(){
        return org.apache.commons.lang3.ArrayUtils.subarray("".getBytes(), 0, 64);
    }
}
