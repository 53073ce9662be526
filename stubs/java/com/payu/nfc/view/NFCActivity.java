// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.payu.nfc.view;

import com.payu.nfc.model.CardDetails;

public class NFCActivity {
    public static void a(NFCActivity activity, CardDetails details) {
    }
}
