/*
 * Stand-in for Realm Java's io.realm.RealmQuery (see Realm.java in stubs/): a query over the in-memory rows
 * of one class, with the members the app calls.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Rows of one class whose fields equal the given values.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = Realm.field(clazz, fieldName);
        if (field.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a String field.");
        }
        fields.add(field);
        values.add(value);
        return this;
    }

    /** A copy of the first matching row, or null. */
    public E findFirst() {
        List<E> rows = matches();
        return rows.isEmpty() ? null : Realm.copyOf(rows.get(0));
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, matches());
    }

    private List<E> matches() {
        List<E> rows = new ArrayList<>();
        for (E row : realm.rows(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                match = Objects.equals(Realm.read(row, fields.get(i)), values.get(i));
            }
            if (match) {
                rows.add(row);
            }
        }
        return rows;
    }
}
