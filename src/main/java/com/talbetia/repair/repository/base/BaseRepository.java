/*
 * Static helpers for Realm repositories: saving a model or collection inside a transaction,
 * deleting query results, and reading the current user id from the app data. Saving opens and
 * closes its own default Realm instance, while deleteResults works inside a Realm the caller
 * already holds open.
 */
package com.talbetia.repair.repository.base;

import com.talbetia.repair.ui.app.OMApp;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.Collection;

/**
 * 数据库基类
 */

public class BaseRepository {

    protected static long getCurrentUserId() {
        return OMApp.getAppData().getUserId();
    }

    /**
     * A null model throws here, whereas saveObject would simply return false for it.
     */
    protected static boolean saveModel(final RealmModel model) {
        if (model == null) {
            throw new IllegalArgumentException("null model");
        }
        return saveObject(model);
    }

    private static boolean saveObject(final Object obj) {
        boolean result = false;
        // Only Realm models or collections are written; any other object returns false without
        // opening Realm.
        if (obj instanceof RealmModel || obj instanceof Collection) {
            Realm realm = Realm.getDefaultInstance();
            if (realm != null) {
                try {
                    // executeTransaction rolls the write back if the body throws and rethrows the
                    // error, which the catch below turns into a false result.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            if (obj instanceof RealmModel) {
                                realm.insertOrUpdate((RealmModel) obj);
                            } else {
                                realm.insertOrUpdate(((Collection<? extends RealmModel>) obj));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                } finally {
                    // Closes the instance on both the success and the failure path, after the
                    // return value is decided.
                    realm.close();
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * The caller owns the Realm and must close it; null results count as success with nothing
     * deleted.
     */
    protected static boolean deleteResults(RealmResults results, Realm realm) {
        boolean isSuccess = true;
        if (results == null) {
            return isSuccess;
        }
        realm.beginTransaction();
        isSuccess = results.deleteAllFromRealm();
        realm.commitTransaction();
        return isSuccess;
    }

}
