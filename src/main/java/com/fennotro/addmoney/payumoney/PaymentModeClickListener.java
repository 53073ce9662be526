/*
 * Remembers a row position and, on tap, makes it the adapter's selection.
 */
package com.fennotro.addmoney.payumoney;

import android.view.View;

public final class PaymentModeClickListener implements View.OnClickListener {
    public final PaymentModeAdapter adapter;
    public final int position;

    public PaymentModeClickListener(PaymentModeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.selectedPosition = this.position;
        // This makes the list call getView again, so the old row loses its highlight and this one
        // gains it.
        this.adapter.notifyDataSetChanged();
    }
}
