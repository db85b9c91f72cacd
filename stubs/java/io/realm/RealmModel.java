/*
 * Stand-in for Realm Java's io.realm.RealmModel (Realm's library does not run on this JVM; see Realm.java).
 */
package io.realm;

/**
 * Marks a class whose objects can be stored in a {@link Realm}.
 */
public interface RealmModel {
}
