package com.fennotro.home;

import android.text.Editable;
import android.text.TextWatcher;

import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ServerRequest;

import java.util.HashMap;

/**
 * The app's text watcher, chosen by kind. Kind 1 watches MobileRechargeActivity's number: a
 * ten-digit number typed while prepaid is checked asks the server for its operator and circle, and
 * the reply goes to the activity's onResult. Kind 2 watches ServiceConfirm's amount: the payable
 * amount follows it, and the commission or surcharge on it is asked with the activity's onResult
 * taking the reply.
 */
public final class RechargeInputWatcher implements TextWatcher {
    public final Object host;
    public final int kind;

    public RechargeInputWatcher(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 1:
                MobileRechargeActivity activity = (MobileRechargeActivity) this.host;
                String number = editable.toString().trim();
                if (number.length() == 10 && activity.prepaidChip.isChecked()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("number", AppUtils.encrypt(number));
                    activity.requestState = activity.loadingState;
                    new ServerRequest(activity, activity, ApiConstants.OPERATOR_CHECK_URL, params, activity, true).send();
                }
                return;
            case 2:
                ServiceConfirm confirm = (ServiceConfirm) this.host;
                String amount = editable.toString().trim();
                confirm.paymentAmount = amount;
                confirm.payableAmountView.setText(amount);
                if (!amount.equals("")) {
                    HashMap<String, String> request = new HashMap<>();
                    request.put("operator_id", AppUtils.encrypt(confirm.operatorId));
                    request.put("amount", AppUtils.encrypt(amount));
                    confirm.requestType = confirm.REQUEST_COMMISSION;
                    new ServerRequest(confirm, confirm, ApiConstants.COMMISSION_SURCHARGE, request, confirm, false).send();
                }
                return;
        }
    }
}
