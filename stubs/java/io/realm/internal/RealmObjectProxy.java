/*
 * Stand-in for Realm Java's io.realm.internal.RealmObjectProxy, the interface of the proxy classes that
 * Realm's annotation processor generates. This stand-in generates no proxies, so no object implements it.
 */
package io.realm.internal;

/**
 * A generated proxy of a model class, backed by the database.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
