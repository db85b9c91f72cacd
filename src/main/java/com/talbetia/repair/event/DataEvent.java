/*
 * Pairs a string event key with a typed payload, both publicly settable.
 */
package com.talbetia.repair.event;

public class DataEvent<T> {

    public String key;
    public T data;

    public DataEvent() {
    }

    public DataEvent(String key, T data) {
        this.key = key;
        this.data = data;
    }
}
