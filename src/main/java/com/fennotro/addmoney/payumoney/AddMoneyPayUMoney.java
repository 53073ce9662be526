/*
 * Lets the user enter an amount and pay it through PayU checkout, using the one payment mode the
 * launching intent enables. onCreate reads the limits, the operator id and remark, and a prefilled
 * amount from intent extras. It then builds a list of at most one PaymentMode and shows it in a
 * PaymentModeAdapter with that row preselected. onPayAmountClick checks the entered amount against
 * the limits and the adapter's selectedPosition. It then posts the amount to the add-money
 * endpoint with a PayUOrderCallback that holds a PayUPaymentStarter already loaded with the amount
 * and mode id.
 */
package com.fennotro.addmoney.payumoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.DrawableRes;
import com.fennotro.IdRes;
import com.fennotro.LayoutRes;
import com.fennotro.PayUParamsBuilder;
import com.fennotro.Strings;
import com.fennotro.addmoney.payumoney.data.PayUPaymentStarter;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class AddMoneyPayUMoney extends AppCompatActivity {

    public EditText amountInput;
    public ListView paymentModeList;
    public TextView minAmountText, maxAmountText;

    /**
     * Both limits stay empty when the intent lacks either extra, and onPayAmountClick then parses
     * them as 0.0.
     */
    public String minAmount = "";
    public String maxAmount = "";

    /**
     * These are filled in onCreate from the operator id, and because those checks form one if/else
     * chain, at most one flag becomes true.
     */
    public Boolean hasNetBanking = false, hasDebitCard = false, hasUpi = false, hasWallet = false, hasCreditCard = false;
    public String upiRemark = "", netBankingRemark = "", creditCardRemark = "", debitCardRemark = "", walletRemark = "";
    public String operatorId = "";

    /**
     * Holds the intent's "Amount" after onCreate, and the trimmed field text after each pay click.
     */
    public String amount = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_add_money_pay_umoney);
        getSupportActionBar().setTitle(Strings.add_money);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(IdRes.txtUPIAmount);
        Button btnPayAmount = findViewById(IdRes.btnPayAmount);

        minAmountText = findViewById(IdRes.text1);
        paymentModeList = findViewById(IdRes.lvPaymentModes);

        maxAmountText = findViewById(IdRes.text2);

        Intent intent = getIntent();
        // Both extras are needed together; if only one is present, neither limit is read and both
        // limit texts keep what the layout gave them.
        if (intent.hasExtra("min_amount") && intent.hasExtra("max_amount")) {
            minAmount = intent.getStringExtra("min_amount");
            maxAmount = intent.getStringExtra("max_amount");

            minAmountText.setText(getResources().getString(Strings.inst_1, minAmount));
            maxAmountText.setText(getResources().getString(Strings.inst_6, maxAmount));
        }

        if (intent.hasExtra("operator_id") && intent.hasExtra("operator_remark")) {
            operatorId = intent.getStringExtra("operator_id");
            String operatorRemarks = intent.getStringExtra("operator_remark");
            // Each operator id enables one mode and attaches the remark to it: 675 UPI, 673 credit
            // card, 674 debit card, 672 net banking, 676 wallet. Any other id enables nothing and
            // leaves the list empty.
            if (PayUParamsBuilder.matchesInteger(675, operatorId)) {
                hasUpi = true;
                upiRemark = operatorRemarks;
            } else if (PayUParamsBuilder.matchesInteger(673, operatorId)) {
                hasCreditCard = true;
                creditCardRemark = operatorRemarks;
            } else if (PayUParamsBuilder.matchesInteger(674, operatorId)) {
                hasDebitCard = true;
                debitCardRemark = operatorRemarks;
            } else if (PayUParamsBuilder.matchesInteger(672, operatorId)) {
                hasNetBanking = true;
                netBankingRemark = operatorRemarks;
            } else if (PayUParamsBuilder.matchesInteger(676, operatorId)) {
                hasWallet = true;
                walletRemark = operatorRemarks;
            }
        }

        if (getIntent().hasExtra("Amount")) {
            amount = getIntent().getStringExtra("Amount");
            // A null or empty "Amount" leaves the field as the layout set it.
            if (amount != null && !amount.isEmpty()) {
                amountInput.setText(amount);
            }
        }

        // The ids 7 to 11 given here are the values PayUPaymentStarter.startPayment maps to PayU
        // payment types, so changing one side means changing the other.
        ArrayList<PaymentMode> paymentModes = new ArrayList<>();
        if (hasUpi) {
            paymentModes.add(new PaymentMode(9, DrawableRes.ic_upi_icon, Strings.upi, upiRemark));
        }
        if (hasNetBanking) {
            paymentModes.add(new PaymentMode(7, DrawableRes.ic_baseline_account_balance_24, Strings.netbanking,netBankingRemark));
        }
        if (hasCreditCard) {
            paymentModes.add(new PaymentMode(10, DrawableRes.ic_baseline_credit_card_24, Strings.credit_card, creditCardRemark));
        }
        if (hasDebitCard) {
            paymentModes.add(new PaymentMode(11, DrawableRes.ic_baseline_credit_card_24, Strings.debit_card, debitCardRemark));
        }
        if (hasWallet) {
            paymentModes.add(new PaymentMode(8, DrawableRes.ic_baseline_account_balance_wallet_24, Strings.wallet, walletRemark));
        }

        int paymentModeView = LayoutRes.payment_mode_view;
        PaymentModeAdapter paymentModeAdapter = new PaymentModeAdapter(this, paymentModeView, paymentModes);
        // The first row starts selected, so the user can pay without tapping a mode. An empty list
        // selects nothing.
        paymentModeAdapter.selectedPosition = paymentModes.isEmpty() ? -1 : 0;
        paymentModeAdapter.activity = this;
        paymentModeAdapter.layoutRes = paymentModeView;
        // The list reaches the adapter twice: getItem reads the copy passed to the ArrayAdapter
        // constructor, and getView reads this field, so both must be the same list.
        paymentModeAdapter.paymentModes = paymentModes;
        paymentModeList.setAdapter(paymentModeAdapter);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // onBackPressed closes the screen before super handles the up action.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onPayAmountClick(View view) {
        // The amount paid is the one in the field, which starts as the intent's "Amount".
        amount = amountInput.getText().toString().trim();
        Double newAmount;
        try {
            // Any unparsable or null text, such as "" or "12a", is caught and becomes 0.0, which
            // the first check below rejects with a field error.
            newAmount = Double.parseDouble(amount);
        } catch (Exception e) {
            newAmount = 0.0;
        }

        Double minimumAmount;
        try {
            // A missing or unparsable limit also becomes 0.0; with maxAmount "", every positive
            // amount exceeds the maximum and is refused.
            minimumAmount = Double.parseDouble(minAmount);
        } catch (Exception e) {
            minimumAmount = 0.0;
        }

        Double maximumAmount;
        try {
            maximumAmount = Double.parseDouble(maxAmount);
        } catch (Exception e) {
            maximumAmount = 0.0;
        }

        int position;
        PaymentModeAdapter currentAdapter = (PaymentModeAdapter) paymentModeList.getAdapter();
        if (currentAdapter != null) {
            position = currentAdapter.selectedPosition;
        } else {
            position = -1;
        }

        Boolean status;
        // The checks run in order and stop at the first failure. For example, with min "100" and
        // max "5000", "50" shows the minimum toast, "6000" shows the maximum toast, and "500" goes
        // on to the payment mode check.
        if (newAmount.compareTo(0.0) <= 0) {
            status = false;
            amountInput.setError(getResources().getString(Strings.please_enter_amount));
            amountInput.requestFocus();
        } else if (newAmount.compareTo(minimumAmount) < 0) {
            status = false;
            AppUtils.showToast(this, getResources().getString(Strings.inst_1, minAmount));
        } else if (newAmount.compareTo(maximumAmount) > 0) {
            status = false;
            AppUtils.showToast(this, getResources().getString(Strings.inst_6, maxAmount));
        } else if (position < 0) {
            status = false;
            AppUtils.showToast(this, getResources().getString(Strings.please_select_payment_mode));
        } else {
            status = true;
        }

        if (status) {
            PaymentModeAdapter adapter = (PaymentModeAdapter) paymentModeList.getAdapter();
            // The validation above guarantees selectedPosition is at least 0 here.
            PaymentMode paymentMode = (PaymentMode) adapter.getItem(adapter.selectedPosition);

            PayUPaymentStarter paymentStarter = new PayUPaymentStarter();
            // activity supplies the merchant name resource and callbackActivity hosts the
            // checkout; both are this screen.
            paymentStarter.activity = this;
            paymentStarter.callbackActivity = this;
            paymentStarter.amount = amount;
            paymentStarter.paymentModeId = paymentMode.id;

            HashMap params = new HashMap<>();
            // Only the amount is posted, after passing through AppUtils.encrypt, while the starter
            // keeps the plain amount for checkout.
            params.put("amount", AppUtils.encrypt(amount));

            // the server response is handed on to the payment starter
            PayUOrderCallback responseHandler = new PayUOrderCallback(16, false);
            responseHandler.activity = this;
            responseHandler.paymentStarter = paymentStarter;
            new ServerRequest(this, this, ApiConstants.ADD_MONEY_PAYU, params, responseHandler, Boolean.TRUE).send();
        }
    }
}
