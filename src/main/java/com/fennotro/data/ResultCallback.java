/*
 * Receives a request's response text and whether the request failed.
 */
package com.fennotro.data;

public interface ResultCallback {
    void onResult(String response, boolean error);
}
