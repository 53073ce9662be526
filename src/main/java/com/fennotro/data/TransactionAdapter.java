/*
 * Binds Transaction items in an mva2 multi-view adapter. canBindData claims Transaction objects,
 * and createViewHolder inflates layoutRes and caches four text views in a TransactionViewHolder.
 * bindViewHolder fills those views, labelling each row credit or debit and colouring and signing
 * the amount to match.
 */
package com.fennotro.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fennotro.ColorRes;
import com.fennotro.IdRes;
import com.fennotro.Strings;

import java.math.BigDecimal;

import mva2.adapter.ItemBinder;
import mva2.adapter.ItemViewHolder;

public final class TransactionAdapter extends ItemBinder {
    public final Context context;
    public final int layoutRes;

    public TransactionAdapter(Context context, int layoutRes) {
        super();

        this.context = context;
        this.layoutRes = layoutRes;
    }

    @Override
    public final boolean canBindData(Object data) {
        return data instanceof Transaction;
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent) {
        // Views are looked up once per holder here, so each bind only sets text and colours.
        TransactionViewHolder holder = new TransactionViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, parent, false));

        holder.tvOrderID = holder.itemView.findViewById(IdRes.tvOrderID);
        holder.tvDate = holder.itemView.findViewById(IdRes.tvDate);
        holder.tvCreditDebit = holder.itemView.findViewById(IdRes.tvCreditDebit);
        holder.tvAmount = holder.itemView.findViewById(IdRes.tvAmount);

        return holder;
    }

    @Override
    public final void bindViewHolder(ItemViewHolder baseViewHolder, Object data) {
        TransactionViewHolder holder = (TransactionViewHolder) baseViewHolder;
        Transaction item = (Transaction) data;

        holder.tvOrderID.setText(item.orderID);
        holder.tvDate.setText(item.date);

        // compareTo returns 1 only for an amount strictly above zero, so a positive credit wins
        // even when the debit is also positive.
        if (item.creditAmount.compareTo(BigDecimal.ZERO) == 1) {
            holder.tvCreditDebit.setText(Strings.credit);
            holder.tvAmount.setTextColor(context.getResources().getColor(ColorRes.green));
            // stripTrailingZeros then toPlainString drops trailing zeros without exponent form:
            // 150.00 gives "150", 0.50 gives "0.5", and 100.00 gives "100" rather than "1E+2".
            holder.tvAmount.setText("+\u20B9 " + item.creditAmount.stripTrailingZeros().toPlainString());
        } else {
            if (item.debitAmount.compareTo(BigDecimal.ZERO) == 1) {
                holder.tvCreditDebit.setText(Strings.debit);
                holder.tvAmount.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                holder.tvAmount.setText("-\u20B9 " + item.debitAmount.stripTrailingZeros().toPlainString());
            } else {
                // When neither amount is positive, such as both zero, the row falls back to credit
                // and shows the credit amount, for example "+₹ 0".
                holder.tvCreditDebit.setText(Strings.credit);
                holder.tvAmount.setTextColor(context.getResources().getColor(ColorRes.green));
                holder.tvAmount.setText("+\u20B9 " + item.creditAmount.stripTrailingZeros().toPlainString());
            }
        }
    }
}
