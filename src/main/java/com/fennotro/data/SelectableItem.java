/*
 * Serializable option carrying id, name, value and image; ArrayAdapter-based lists display its
 * name.
 */
package com.fennotro.data;

import androidx.annotation.NonNull;

import java.io.Serializable;

public final class SelectableItem implements Serializable {
    public String id;
    public String name;        // Text returned by toString()
    public String value;
    public String image;

    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
