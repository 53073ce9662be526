/*
 * Holds one transaction row's order id, date, credit/debit label and amount views, which
 * TransactionAdapter fills in when it creates the holder.
 */
package com.fennotro.data;

import android.view.View;
import android.widget.TextView;

import mva2.adapter.ItemViewHolder;

public final class TransactionViewHolder extends ItemViewHolder {
    public TextView tvOrderID;
    public TextView tvDate;
    public TextView tvCreditDebit;
    public TextView tvAmount;
    public TransactionViewHolder(View itemView) {
        super(itemView);
    }
}
