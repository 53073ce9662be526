/*
 * Handles taps on the add-money screen. Index 0 opens HistoryActivity; the other indexes send an
 * encrypted payment request for the typed amount to one of three URLs. Before sending, it writes
 * the matching code into the activity's selectedGateway, which onResult(String, boolean) reads
 * later to handle the reply.
 */
package com.fennotro.ui;

import android.content.Intent;
import android.view.View;

import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ServerRequest;

import java.util.HashMap;

public final class AddMoneyClickListener implements View.OnClickListener {
    /**
     * 0 is used for the history card and 1 to 3 for the gateway layouts. Any value that is not 0,
     * 1 or 2 falls to the last case.
     */
    public final int index;
    public final AddMoneyActivity activity;
    public AddMoneyClickListener(AddMoneyActivity activity,
                                 int index) {
        this.index = index;
        this.activity = activity;
    }

    // index 0 opens the history, the others start a payment with the matching gateway
    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0 -> {
                activity.startActivity(new Intent(activity, HistoryActivity.class));
            }
            case 1 -> {
                // A tap only counts while onKycResult has made this layout visible.
                if (activity.upiGatewayLayout.getVisibility() == View.VISIBLE) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("amount", AppUtils.encrypt(activity.amountInput.getText().toString().trim()));

                    // Set before the request is sent, so that onResult(String, boolean) handles
                    // the reply in the UPI branch.
                    activity.selectedGateway = activity.UPI_GATEWAY;

                    new ServerRequest(activity, activity, ApiConstants.upiPaymentUrl, params, activity, true).send();
                }
            }
            case 2 -> {
                if (activity.imbGatewayLayout.getVisibility() == View.VISIBLE) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("amount", AppUtils.encrypt(activity.amountInput.getText().toString().trim()));

                    activity.selectedGateway = activity.IMB_GATEWAY;

                    new ServerRequest(activity, activity, ApiConstants.imbPaymentUrl, params, activity, true).send();
                }
            }
            // The default case covers index 3 and any other unhandled value, and posts to
            // imbPaymentUrl2.
            default -> {
                if (activity.imbGatewayLayout2.getVisibility() == View.VISIBLE) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("amount", AppUtils.encrypt(activity.amountInput.getText().toString().trim()));

                    activity.selectedGateway = activity.IMB_GATEWAY2;

                    new ServerRequest(activity, activity, ApiConstants.imbPaymentUrl2, params, activity, true).send();
                }
            }
        }
    }
}
