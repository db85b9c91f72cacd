package com.talbetia.repair.model.entity;

/**
 * 省市区，parentCity is the level above, null at the top
 */
public class CityEntity extends BaseEntity {

    private long id;
    private String name;
    private CityEntity parentCity;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CityEntity getParentCity() {
        return parentCity;
    }
}
