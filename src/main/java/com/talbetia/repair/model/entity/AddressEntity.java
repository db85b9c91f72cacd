/*
 * Holds one contact address for a user. The city is kept twice: as the text cityId and as a
 * CityEntity, and each has its own getter and setter. Nothing in this class keeps the two in step.
 */
package com.talbetia.repair.model.entity;

/**
 * 联系地址；cityId is the id of the third-level city, as text
 */
public class AddressEntity extends BaseEntity {

    /**
     * There is no setter, so a newly built object reports 0 until the field is filled by other
     * means.
     */
    private long id;
    private String name;
    private String phone;
    private String sex;
    private String address;
    /**
     * Setting cityId does not touch city, and setting city does not touch cityId. A caller that
     * changes one must update the other itself.
     */
    private String cityId;
    private CityEntity city;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public CityEntity getCity() {
        return city;
    }

    public void setCity(CityEntity city) {
        this.city = city;
    }
}
