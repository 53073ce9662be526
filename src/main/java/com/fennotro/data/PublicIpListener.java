package com.fennotro.data;

/**
 * Callback that receives the device's public IP address, as CustomerInfoResponseListener.fetchPublicIp finds it.
 */
public interface PublicIpListener {
    void onPublicIp(String ip);
}
