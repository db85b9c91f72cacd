/*
 * Stores and reads Boolean, String and Long values in SharedPreferences files in private mode.
 * Overloads without a file name use the file om_prefs_cache. Writes go through put, which picks
 * the editor method from the value's runtime type, and reads go through get, which picks the
 * getter from the default value's type. Typed getters turn an unexpected result into false, an
 * empty string or 0.
 */
package com.talbetia.repair.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talbetia.repair.ui.app.OMApp;

public class PrefsCache {


    private static Context getAppContext() {
        return OMApp.getInstance().getApplicationContext();
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean("om_prefs_cache", key, value);
    }

    /**
     * There is no putInt or putFloat wrapper, but put still handles Integer and Float values.
     */
    public static void putBoolean(String sp, String key, boolean value) {
        put(sp, key, value);
    }

    public static boolean getBoolean(String key) {
        return getBoolean("om_prefs_cache", key);
    }

    public static boolean getBoolean(String sp, String key) {
        Object obj = get(sp, key, Boolean.valueOf(false));

        // A missing key yields the default false, so use hasKey to tell an absent key from a
        // stored false.
        if (obj != null && obj instanceof Boolean) {
            return (Boolean) obj;
        }

        return false;
    }

    public static boolean hasKey(String key) {
        return hasKey("om_prefs_cache", key);
    }

    public static boolean hasKey(String sp, String key) {
        SharedPreferences spp = getAppContext().getSharedPreferences(sp, Context.MODE_PRIVATE);
        // contains reports presence regardless of the stored type.
        return spp.contains(key);
    }


    public static void putString(String key, String str) {
        putString("om_prefs_cache", key, str);
    }

    public static void putString(String sp, String key, String str) {
        put(sp, key, str);
    }

    public static String getString(String key) {
        return getString("om_prefs_cache", key);
    }

    public static String getString(String sp, String key) {
        Object obj = get(sp, key, "");

        if (obj != null && obj instanceof String) {
            return (String) obj;
        }

        return "";
    }

    public static void putLong(String key, Long l) {
        putLong("om_prefs_cache", key, l);
    }

    public static void putLong(String sp, String key, Long l) {
        put(sp, key, l);
    }

    public static Long getLong(String key) {
        return getLong("om_prefs_cache", key, Long.valueOf(0));
    }

    public static Long getLong(String sp, String key, Long defValue) {
        Object obj = get(sp, key, defValue);

        if (obj != null && obj instanceof Long) {
            return (Long) obj;
        }

        // A non-Long result falls back to 0, not to defValue.
        return Long.valueOf(0);
    }

    /**
     * Exceptions from obtaining or writing the preferences are printed and swallowed, so callers
     * get no signal that a write failed.
     */
    private static void put(String sp, String key, Object obj) {
        try {
            Context ctx = getAppContext();

            SharedPreferences spp = ctx.getSharedPreferences(sp,
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = spp.edit();

            if (obj instanceof Boolean) {
                editor.putBoolean(key, (Boolean) obj);
            } else if (obj instanceof String) {
                editor.putString(key, (String) obj);
            } else if (obj instanceof Long) {
                editor.putLong(key, (Long) obj);
            } else if (obj instanceof Integer) {
                editor.putInt(key, (Integer) obj);
            } else if (obj instanceof Float) {
                editor.putFloat(key, (Float) obj);
            } else {
                // Any other type is stored as its string form; a null String passed to putString
                // reaches this branch and is stored as the text null.
                editor.putString(key, String.valueOf(obj));
            }

            // commit writes synchronously on the calling thread; its boolean result is ignored.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object get(String sp, String key, Object defValue) {
        Context ctx = getAppContext();

        SharedPreferences spp = ctx.getSharedPreferences(sp,
                Context.MODE_PRIVATE);

        // The default's type decides which getter runs, so the default must be one of the five
        // types here; a null default returns null.
        if (defValue instanceof Boolean) {
            return spp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof String) {
            return spp.getString(key, (String) defValue);
        } else if (defValue instanceof Long) {
            return spp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Integer) {
            return spp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Float) {
            return spp.getFloat(key, (Float) defValue);
        }
        return null;
    }

    public static void remove(String key) {
        remove("om_prefs_cache", key);
    }

    /**
     * Removal also uses a synchronous commit, and a removed key then reads back as its type's
     * default.
     */
    public static void remove(String sp, String key) {
        try {
            Context ctx = getAppContext();

            SharedPreferences spp = ctx.getSharedPreferences(sp,
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = spp.edit();

            editor.remove(key);

            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
