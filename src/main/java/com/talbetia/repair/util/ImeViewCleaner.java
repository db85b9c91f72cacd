/*
 * Clears view references held in private fields of the platform InputMethodManager, but only when
 * they point to views created from the given context. Each named field is looked up by reflection,
 * made accessible, read, and set to null when it holds such a view. Any reflection error is
 * swallowed, so fields missing on a given platform version are skipped.
 */
package com.talbetia.repair.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class ImeViewCleaner {

    public static void clearImeViews(Context context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The fields are tried in this order; a name that does not exist throws
                // NoSuchFieldException, which the catch ignores before moving to the next name.
                final String[] viewNames = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};

                for (String name : viewNames) {
                    Field field;
                    try {
                        field = imm.getClass().getDeclaredField(name);
                        if (!field.isAccessible()) {
                            field.setAccessible(true);
                        }

                        Object view = field.get(imm);
                        if (view != null && view instanceof View) {
                            Context viewContext = ((View) view).getContext();
                            // The first view belonging to another context ends the whole method,
                            // leaving that field and every later field unchanged.
                            if (viewContext != context) {
                                return;
                            }

                            field.set(imm, null);
                        }
                    } catch (Throwable ignore) {
                    }
                }
            }
        }
    }
}
