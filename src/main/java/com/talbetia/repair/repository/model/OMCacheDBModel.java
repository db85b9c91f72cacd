/*
 * Realm model for one cache entry: a unique name and its string value. The public getters and
 * setters go through the realmGet$ and realmSet$ methods, so a Realm-managed subclass can override
 * those methods to read and write the database instead of the plain fields. Both constructors
 * inject the object context when the instance is such a managed proxy.
 */
package com.talbetia.repair.repository.model;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_talbetia_repair_repository_model_OMCacheDBModelRealmProxyInterface;

public class OMCacheDBModel implements com_talbetia_repair_repository_model_OMCacheDBModelRealmProxyInterface, RealmModel {

    /**
     * Primary key, so inserting or updating with an existing name replaces that row's value
     * instead of adding a second row.
     */
    @PrimaryKey
    private String name;
    private String value;

    public OMCacheDBModel() {
        // Realm 代理对象需注入上下文
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public OMCacheDBModel(String name, String value) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Values go through the setters rather than the fields, so a managed proxy stores them in
        // the database.
        realmSet$name(name);
        realmSet$value(value);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    @Override
    public String realmGet$name() {
        // On an unmanaged instance this is just the field; a managed proxy overrides it.
        return name;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$value(String value) {
        this.value = value;
    }
}
