/*
 * Stand-in for Realm Java's io.realm.RealmResults (see Realm.java in stubs/): the rows a query found, as a
 * read-only list of copies, with the members the app calls.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of {@link RealmQuery#findAll()}.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    /** The stored rows, for deleting them; the list hands out copies. */
    private final List<E> rows;
    private final List<E> objects = new ArrayList<>();

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
        for (E row : rows) {
            objects.add(Realm.copyOf(row));
        }
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /**
     * Deletes these rows from the realm (inside a transaction); the results are then empty.
     *
     * @return true if rows were deleted, false if there were none
     */
    public boolean deleteAllFromRealm() {
        if (rows.isEmpty()) {
            return false;
        }
        realm.deleteRows(clazz, rows);
        rows.clear();
        objects.clear();
        return true;
    }
}
