/*
 * Stores string values in Realm under a string key, one OMCacheDBModel row per key. Every
 * operation has a user-scoped form that replaces the key with the MD5 of the key plus the current
 * user id, so the same key holds separate values for each user. Reads and removals must pass the
 * same flag used when writing, or they look at a different row. Writes go through saveModel, so
 * putting an existing key overwrites its value.
 */
package com.talbetia.repair.repository.base;

import com.talbetia.repair.repository.model.OMCacheDBModel;
import com.talbetia.repair.util.Md5Util;

import io.realm.Realm;
import io.realm.RealmResults;

public class CacheRepository extends BaseRepository {

    public static String getCache(String key) {
        return getCache(key, false);
    }

    public static String getCache(String key, boolean isUserCache) {
        if (isUserCache) {
            // For key "orders" and user id 42 the stored key becomes md5("orders42").
            key = Md5Util.md5(key + getCurrentUserId());
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            OMCacheDBModel model = realm.where(OMCacheDBModel.class)
                    .equalTo("name", key).findFirst();
            if (model != null) {
                // The value is read while the Realm is still open; once try-with-resources closes
                // it the found object can no longer be read.
                return model.getValue();
            }
        }
        // Also reached when no row has this key, so null means missing.
        return null;
    }

    public static boolean putCache(String key, String value) {
        return putCache(key, value, false);
    }

    public static boolean putCache(String key, String value, boolean isUserCache) {
        if (isUserCache) {
            key = Md5Util.md5(key + getCurrentUserId());
        }
        return saveModel(new OMCacheDBModel(key, value));
    }

    public static boolean removeCache(String key) {
        return removeCache(key, false);
    }

    public static boolean removeCache(String key, boolean isUserCache) {
        boolean isSuccess = true;
        if (isUserCache) {
            key = Md5Util.md5(key + getCurrentUserId());
        }

        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults results = realm.where(OMCacheDBModel.class)
                    .equalTo("name", key).findAll();
            // No matching row counts as a successful removal.
            if (results == null || results.size() <= 0) {
                return isSuccess;
            }
            // Runs before the try block closes this Realm, which deleteResults needs to stay open.
            isSuccess = deleteResults(results, realm);
        }
        return isSuccess;
    }

}
