package com.talbetia.repair;

public class Base64Helper {

    public static byte[] emptyEncoded(){
        return org.apache.a.a.a_2.a("".getBytes(), 0, 64);
    }
}
