/*
 * Base for serialisable entities, with a helper that joins labels into one display string.
 */
package com.talbetia.repair.model.entity;

import java.io.Serializable;
import java.util.List;

public class BaseEntity implements Serializable {
    public String buildString(List<String> strings) {
        if ((null != strings) && (strings.size() > 0)) {
            StringBuilder builder = new StringBuilder();
            for (String label : strings) {
                // Each label is followed by two spaces, so ["a","b"] gives "a  b  " with trailing
                // spaces; a null or empty list gives "".
                builder.append(label).append("  ");
            }
            return builder.toString();
        }
        return "";
    }
}
