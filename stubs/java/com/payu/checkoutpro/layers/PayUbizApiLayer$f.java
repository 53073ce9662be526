// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.payu.checkoutpro.layers;

import com.payu.assetprovider.model.ImageDetails;
import com.payu.base.listeners.OnFetchImageListener;

public class PayUbizApiLayer$f {
    public static void a(OnFetchImageListener listener, ImageDetails details) {
    }
}
