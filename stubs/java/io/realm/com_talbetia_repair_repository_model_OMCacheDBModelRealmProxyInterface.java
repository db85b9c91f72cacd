/*
 * Stand-in for the interface that Realm's annotation processor generates for OMCacheDBModel
 * (its accessors, which a generated proxy overrides).
 */
package io.realm;

/**
 * Accessors of OMCacheDBModel's fields.
 */
public interface com_talbetia_repair_repository_model_OMCacheDBModelRealmProxyInterface {

    String realmGet$name();

    String realmGet$value();

    void realmSet$name(String name);

    void realmSet$value(String value);
}
