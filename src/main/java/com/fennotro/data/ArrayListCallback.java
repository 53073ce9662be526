/*
 * Callback that receives an untyped ArrayList result through onList.
 */
package com.fennotro.data;

import java.util.ArrayList;

public interface ArrayListCallback {
    void onList(ArrayList list);
}
