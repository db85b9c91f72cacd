/*
 * Stand-in for Realm Java's io.realm.annotations.PrimaryKey. Kept at run time, since the Realm stand-in
 * (io.realm.Realm in stubs/) finds the primary key by reflection.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field that identifies a row: insertOrUpdate replaces the row with the same value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
