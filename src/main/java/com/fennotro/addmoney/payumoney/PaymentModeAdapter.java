/*
 * Shows the payment modes as a single-choice list. getView draws each row from the paymentModes
 * field and highlights the row at selectedPosition. A PaymentModeClickListener on each row moves
 * selectedPosition and asks for a redraw, so the highlight follows the last tap. The activity,
 * layoutRes and paymentModes fields must be set before the list first draws, because getView reads
 * them rather than the constructor arguments.
 */
package com.fennotro.addmoney.payumoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennotro.DrawableRes;
import com.fennotro.IdRes;

import java.util.ArrayList;
import java.util.List;

public final class PaymentModeAdapter extends ArrayAdapter {

    public AddMoneyPayUMoney activity;
    public ArrayList paymentModes;
    public int selectedPosition;
    public int layoutRes;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.activity);
        // A new row is inflated on every call and convertView is never reused, so each row's
        // listener and border are set fresh.
        View view = layoutInflater.inflate(this.layoutRes, null);

        ImageView ivImage = view.findViewById(IdRes.ivImage);
        TextView tvPaymentMode = view.findViewById(IdRes.tvPaymentMode);

        RelativeLayout backgroundLayout = view.findViewById(IdRes.background_layout);
        LinearLayout triangleLayout = view.findViewById(IdRes.triangle_layout);

        TextView paymentRemark = view.findViewById(IdRes.tvMessage);

        PaymentMode paymentMode = (PaymentMode) paymentModes.get(position);
        ivImage.setImageResource(paymentMode.iconRes);
        tvPaymentMode.setText(paymentMode.titleRes);
        paymentRemark.setText(paymentMode.remark);

        // Exactly one row gets the coloured border and visible triangle when selectedPosition is
        // in range, and none does when it is -1.
        if (this.selectedPosition == position) {
            backgroundLayout.setBackground(this.activity.getResources().getDrawable(DrawableRes.background_white_color1_border, null));
            triangleLayout.setVisibility(View.VISIBLE);
        } else {
            backgroundLayout.setBackground(this.activity.getResources().getDrawable(DrawableRes.background_white_gray_border, null));
            triangleLayout.setVisibility(View.GONE);
        }

        view.setOnClickListener(new PaymentModeClickListener(this, position));

        return view;
    }

    public PaymentModeAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }
}
