// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.payu.checkoutpro.models;

import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PaymentModel;

public class q$a {
    public static void a(q model, androidx.fragment.app.F fragment) {
    }

    public static void a(q model, ErrorResponse error) {
    }

    public static void a(q model, PaymentModel payment) {
    }
}
