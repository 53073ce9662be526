/*
 * Handles the two wallet links. Index 0 checks locally that the service is enabled, then asks the
 * server for the operator's status, with the fragment receiving the reply. Any other index opens
 * HistoryActivity. A positive reply later makes WalletFragment start AddMoneyActivity.
 */
package com.fennotro.ui;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeActivity;
import com.fennotro.Strings;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.OperatorStatusRequest;
import com.fennotro.data.SelectionItem;

import java.util.HashMap;

public final class WalletClickListener implements View.OnClickListener {
    public final int index;
    public final WalletFragment fragment;
    public WalletClickListener(WalletFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    // index 0 checks the add money service, the other opens the history
    @Override
    public final void onClick(View view) {
        switch(this.index) {
            case 0: {
                // Item 29 must be both found selected and listed in activeServiceIds.
                // AddMoneyActivity uses the same check before requesting operator 668.
                Integer upiServiceId = 29;
                if (SelectionItem.findSelected(upiServiceId, HomeActivity.services) && HomeActivity.activeServiceIds.contains(upiServiceId.toString())) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("operator_id", AppUtils.encrypt(Integer.valueOf(668).toString()));
                    // The fragment is passed as the callback, so its onKycResult decides whether
                    // AddMoneyActivity opens. requireContext and requireActivity throw if the
                    // fragment is not attached.
                    new OperatorStatusRequest(fragment.requireContext(), fragment.requireActivity(), ApiConstants.operatorDetailsUrl, params, fragment, true).send();
                } else {
                    // When the check fails, no request goes out and only a toast appears.
                    AppUtils.showToast(fragment.requireContext(), fragment.getResources().getString(Strings.service_not_active));
                }
                break;
            }
            default: {
                // Any index other than 0 opens the history screen.
                fragment.startActivity(new Intent(fragment.requireContext(), HistoryActivity.class));
                break;
            }
        }

    }
}
