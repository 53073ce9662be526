/*
 * Shows the wallet balance and two links wired to WalletClickListener. The balance is requested on
 * every resume. The operator status that WalletClickListener requests comes back to onKycResult,
 * which either opens AddMoneyActivity with the operator's limits or shows a toast.
 */
package com.fennotro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennotro.IdRes;
import com.fennotro.LayoutRes;
import com.fennotro.Strings;
import com.fennotro.data.AppUtils;
import com.fennotro.data.KycCallback;
import com.fennotro.data.ServerCall;
import com.fennotro.data.StringListener;

public class WalletFragment extends Fragment implements StringListener, KycCallback {

    public TextView walletBalanceView, addMoneyView, walletHistoryView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_wallet1, container, false);
        walletBalanceView = view.findViewById(IdRes.tvWalletBalance);
        addMoneyView = view.findViewById(IdRes.tvAddMoney);
        walletHistoryView = view.findViewById(IdRes.tvWalletHistory);

        // Index 0 runs the service check for adding money; index 1 opens the history.
        addMoneyView.setOnClickListener(new WalletClickListener(this, 0));
        walletHistoryView.setOnClickListener(new WalletClickListener(this, 1));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting in onResume refreshes the balance each time the fragment comes back, for
        // example after AddMoneyActivity or HistoryActivity closes.
        new ServerCall(requireContext(), requireActivity(), this, 12).requestBalance();
    }

    @Override
    public void onResult(String balance) {
        // The balance is shown as received, without the red or black colouring that
        // AddMoneyActivity applies.
        walletBalanceView.setText(balance);
    }

    @Override
    public void onKycResult(Boolean status, String operatorId, String operatorRemark, String minAmount, String maxAmount) {
        if(status) {
            Intent intent = new Intent(requireContext(), AddMoneyActivity.class);
            intent.putExtra("operator_id", operatorId);
            intent.putExtra("operator_remark", operatorRemark);
            // AddMoneyActivity reads min_amount and max_amount only when both extras are present,
            // and uses min_amount as the lowest amount it accepts.
            intent.putExtra("min_amount", minAmount);
            intent.putExtra("max_amount", maxAmount);
            startActivity(intent);
        } else
            AppUtils.showToast(requireContext(), getResources().getString(Strings.operator_not_active));
    }
}
