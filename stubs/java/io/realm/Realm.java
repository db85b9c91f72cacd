/*
 * Stand-in for Realm Java's io.realm.Realm (the app's local database). Realm's own library is an AAR whose
 * native core does not load on this JVM, so this keeps the rows in memory, shared by every instance in the
 * process, with just the members the app calls. insertOrUpdate stores a copy of the object (fields copied
 * by reflection) and replaces the row with the same @PrimaryKey value. Writes happen in a transaction, one
 * transaction at a time across threads; other instances see them once committed.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The default realm, kept in memory for the life of the process.
 */
public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Object LOCK = new Object();
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    /** Committed tables (guarded by LOCK); a commit replaces the whole map, and its lists never change. */
    private static Map<Class<?>, List<RealmModel>> committed = new HashMap<>();

    /** This instance's tables while it is in a transaction, else null. */
    private Map<Class<?>, List<RealmModel>> working;
    private boolean closed;

    private Realm() {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /** Closing in a transaction cancels it. */
    @Override
    public void close() {
        if (working != null) {
            cancelTransaction();
        }
        closed = true;
    }

    /** Runs the transaction and commits it; if it throws, nothing of it is kept and the exception goes on. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (working != null) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /** Waits while another thread is in a transaction. */
    public void beginTransaction() {
        checkOpen();
        if (working != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        WRITE_LOCK.lock();
        synchronized (LOCK) {
            working = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> table : committed.entrySet()) {
                working.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        synchronized (LOCK) {
            committed = working;
        }
        working = null;
        WRITE_LOCK.unlock();
    }

    private void cancelTransaction() {
        working = null;
        WRITE_LOCK.unlock();
    }

    public void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        RealmModel row = copyOf(object);
        List<RealmModel> table = working.computeIfAbsent(object.getClass(), k -> new ArrayList<>());
        Field key = primaryKey(object.getClass());
        if (key != null) {
            Object id = read(row, key);
            for (int i = 0; i < table.size(); i++) {
                if (Objects.equals(read(table.get(i), key), id)) {
                    table.set(i, row);
                    return;
                }
            }
        }
        table.add(row);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        for (RealmModel object : objects) {
            insertOrUpdate(object);
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** The stored rows of one class, as this instance sees them. */
    <E extends RealmModel> List<E> rows(Class<E> clazz) {
        checkOpen();
        List<RealmModel> table;
        if (working != null) {
            table = working.get(clazz);
        } else {
            synchronized (LOCK) {
                table = committed.get(clazz);
            }
        }
        List<E> rows = new ArrayList<>();
        if (table != null) {
            for (RealmModel row : table) {
                rows.add(clazz.cast(row));
            }
        }
        return rows;
    }

    /** Removes these stored rows (the very objects that rows() gave). */
    void deleteRows(Class<?> clazz, List<?> rows) {
        checkInTransaction();
        List<RealmModel> table = working.get(clazz);
        if (table != null) {
            table.removeIf(row -> rows.stream().anyMatch(r -> r == row));
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (working == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- Reflection helpers ----

    /** A new object of the same class with the same field values (the class needs a no-argument constructor). */
    @SuppressWarnings("unchecked")
    static <E> E copyOf(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
            return (E) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> type = clazz; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> type = clazz; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    static Object read(Object row, Field field) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
