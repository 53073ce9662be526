/*
 * Serializable list entry with display fields and a selected flag.
 */
package com.fennotro.data;

import java.io.Serializable;
import java.util.ArrayList;

public final class SelectionItem implements Serializable {
    public String name;
    public String id;
    public Boolean selected;
    public String description;
    public String code;
    public String label;
    public String group;
    public String imageUrl, type, tag, forPayu;

    /**
     * Returns selected of the first item whose id equals id's decimal text, so 7 matches "7" but
     * not "07"; with no match, false.
     */
    public static Boolean findSelected(Integer id, ArrayList<SelectionItem> items) {
        Boolean selected = false;
        for (SelectionItem item : items) {
            if (item.id.equals(id.toString())) {
                selected = item.selected;
                break;
            }
        }
        return selected;
    }
}
