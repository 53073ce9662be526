/*
 * Callback that receives a single String result through onResult.
 */
package com.fennotro.data;

public interface StringListener {
    void onResult(String value);
}
