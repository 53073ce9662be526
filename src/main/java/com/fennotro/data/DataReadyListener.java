/*
 * Signals that requested data is ready; CustomerInfoResponseListener calls it after storing the
 * session.
 */
package com.fennotro.data;

public interface DataReadyListener {
    void onReady();
}
