package com.fennotro.data;

/**
 * Callback that receives an error message as a string.
 */
public interface ErrorListener {
    void onError(String errorMessage);
}
