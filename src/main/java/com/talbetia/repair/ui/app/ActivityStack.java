package com.talbetia.repair.ui.app;

import java.util.LinkedList;

/**
 * Names of the open activities, by simple class name.
 */
public class ActivityStack {

    private final LinkedList<String> names = new LinkedList<>();

    public void removeActivity(String name) {
        names.remove(name);
    }
}
