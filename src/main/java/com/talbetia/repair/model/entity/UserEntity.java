/*
 * Holds a user's id, phone and nested address. Only the phone has a setter, so the id and address
 * stay as they were filled.
 */
package com.talbetia.repair.model.entity;

/**
 * 用户
 */
public class UserEntity extends BaseEntity {

    private long userId;
    private String phone;
    private AddressEntity addressInfo;

    public long getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public AddressEntity getAddressInfo() {
        return addressInfo;
    }
}
