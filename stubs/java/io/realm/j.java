/*
 * Stand-in for the interface that Realm's annotation processor generates for OMCacheDBModel
 * (its accessors, which a generated proxy overrides); the app names it io.realm.j.
 */
package io.realm;

/**
 * Accessors of OMCacheDBModel's fields.
 */
public interface j {

    String realmGet$name();

    String realmGet$value();

    void realmSet$name(String name);

    void realmSet$value(String value);
}
