/*
 * Lets the user top up a wallet. onCreate reads a minimum amount from the launching intent and
 * requests the balance. onAddMoneyClick checks the typed amount and opens a dialog of payment
 * options, and operator-status replies arriving in onKycResult reveal the options that are active.
 * Tapping an option runs an AddMoneyClickListener, which records the chosen gateway in
 * selectedGateway and sends a payment request. The reply reaches onResult(String, boolean), which
 * opens the returned link in a custom tab or offers a chooser of payment apps. The layout fields
 * and selectedGateway are public and are read and written directly by the listener classes.
 */
package com.fennotro.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;

import com.fennotro.ColorRes;
import com.fennotro.HomeActivity;
import com.fennotro.IdRes;
import com.fennotro.LayoutRes;
import com.fennotro.PayUParamsBuilder;
import com.fennotro.Strings;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.KycCallback;
import com.fennotro.data.OperatorStatusRequest;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.SelectionItem;
import com.fennotro.data.ServerCall;
import com.fennotro.data.StringListener;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

public class AddMoneyActivity extends AppCompatActivity implements StringListener, ResultCallback, KycCallback {

    /**
     * This is the default of selectedGateway. With this value no branch of onResult(String,
     * boolean) matches, so a reply that arrives before any option is tapped is ignored.
     */
    public final static int NO_GATEWAY = 0;
    public EditText amountInput;
    public TextView rupeeView, walletBalanceView, noteView;
    public CardView historyCard;
    /**
     * Holds the minimum amount as text, taken from the "min_amount" extra. It stays "" when the
     * extras are absent, and validateAmount then reads it as a minimum of 0.
     */
    public String minAmount = "";

    /**
     * These point at views inside the latest add-money dialog. They are null until onAddMoneyClick
     * first builds the dialog, and they are replaced each time it runs, so onKycResult and
     * AddMoneyClickListener act on the newest dialog.
     */
    public RoundRectView upiGatewayLayout, imbGatewayLayout, imbGatewayLayout2, payuGatewayLayout;
    /**
     * AddMoneyClickListener sets this just before it sends a payment request, and onResult(String,
     * boolean) reads it to choose how to handle the reply.
     */
    public Integer selectedGateway = NO_GATEWAY;
    /**
     * These gateway codes are compared against selectedGateway. The values 1 to 3 equal the
     * indexes that onAddMoneyClick passes to AddMoneyClickListener for the same layouts.
     */
    public final Integer UPI_GATEWAY = 1, IMB_GATEWAY = 2, IMB_GATEWAY2 = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_add_money);

        getSupportActionBar().setTitle(Strings.add_money);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        walletBalanceView = findViewById(IdRes.tvWalletBalance);
        amountInput = findViewById(IdRes.txtAmount);
        noteView = findViewById(IdRes.tvNote);
        rupeeView = findViewById(IdRes.tvRupee);
        historyCard = findViewById(IdRes.cvTransactionHistory);

        Intent intent = this.getIntent();
        String min_amount = "", max_amount = "";
        // Both extras must be present. If only one is there, minAmount stays "" and the note keeps
        // the text from its layout.
        if (intent.hasExtra("min_amount") && intent.hasExtra("max_amount")) {
            min_amount = intent.getStringExtra("min_amount");
            max_amount = intent.getStringExtra("max_amount");

            minAmount = min_amount;

            // The note is filled from the Strings.inst_1 format with the minimum. validateAmount
            // shows the same message when the amount is too low.
            noteView.setText(getResources().getString(Strings.inst_1, min_amount));
        }

        // The balance is requested once per creation, with this activity passed as listener and
        // callback. Unlike WalletFragment, this screen does not refresh it on resume.
        new ServerCall(this, this, this, 12).requestBalance();

        // Index 0 makes the listener open HistoryActivity.
        historyCard.setOnClickListener(new AddMoneyClickListener(this, 0));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this activity before the superclass handling runs.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly, without calling the superclass.
        finish();
    }

    @Override
    public void onResult(String balance) {
        // The raw text is shown as received. Only the colour depends on its numeric value.
        walletBalanceView.setText(balance);
        BigDecimal balanceValue = BigDecimal.ZERO;
        // Example: "250.50" parses as positive, so both views turn black. "0", "-10" or a
        // non-number such as "abc" end at zero or below, so both views turn red.
        try {
            balanceValue = new BigDecimal(balance);
        } catch (Exception e) {
            // not a number: treated as zero
        }
        if(balanceValue.compareTo(BigDecimal.ZERO) <= 0) {
            rupeeView.setTextColor(androidx.core.content.ContextCompat.getColor(this, ColorRes.red));
            walletBalanceView.setTextColor(androidx.core.content.ContextCompat.getColor(this, ColorRes.red));
        } else {
            rupeeView.setTextColor(Color.BLACK);
            walletBalanceView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Returns true only for a positive amount at or above minAmount; otherwise it sets an error on
     * the field and focuses it. Example with minAmount "100": "" or "abc" parse to 0 and get
     * please_enter_amount, "50" gets the inst_1 message naming 100, and "100" or "150.75" pass.
     */
    public Boolean validateAmount() {
        Boolean valid = false;
        String amount = amountInput.getText().toString().trim();
        Double value = 0.0;
        Double min_amount = 0.0;
        try {
            value = Double.parseDouble(amount);
        } catch (Exception e) {
            value = 0.0;
        }
        // An empty or non-numeric minAmount leaves the minimum at 0.0, so any positive amount
        // passes.
        try {
            min_amount = Double.parseDouble(minAmount);
        } catch (Exception e) { }

        // Zero and negative values are caught first, so the minimum message only appears for a
        // positive amount below the minimum.
        if(value.compareTo(0.0) <= 0) {
            amountInput.setError(getResources().getString(Strings.please_enter_amount));
            amountInput.requestFocus();
        } else if(value.compareTo(min_amount) < 0) {
            amountInput.setError(getResources().getString(Strings.inst_1, minAmount));
            amountInput.requestFocus();
        } else
            valid = true;
        return valid;
    }

    /**
     * Each preset button only fills the amount field. The check still happens in onAddMoneyClick.
     */
    public void on50Click(View view) {
        amountInput.setText("50");
    }

    public void on100Click(View view) {
        amountInput.setText("100");
    }

    public void on200Click(View view) {
        amountInput.setText("200");
    }

    public void on500Click(View view) {
        amountInput.setText("500");
    }

    public void on1000Click(View view) {
        amountInput.setText("1000");
    }

    public void on2000Click(View view) {
        amountInput.setText("2000");
    }

    public void on5000Click(View view) {
        amountInput.setText("5000");
    }

    @Override
    public void onKycResult(Boolean status, String operatorId, String operatorRemark, String minAmount, String maxAmount) {
        // The null checks cover replies that arrive before onAddMoneyClick has built any dialog,
        // while these fields are still null.
        if(upiGatewayLayout != null) {
            // A reply whose operatorId matches 668, as judged by PayUParamsBuilder.matchesInteger,
            // drives the layout for the request that sent operator 668. status shows or hides that
            // layout.
            if (PayUParamsBuilder.matchesInteger(668, operatorId))
                upiGatewayLayout.setVisibility(status ? View.VISIBLE : View.GONE);
        }

        if(imbGatewayLayout != null) {
            if (PayUParamsBuilder.matchesInteger(669, operatorId))
                imbGatewayLayout.setVisibility(status ? View.VISIBLE : View.GONE);
        }

        if(imbGatewayLayout2 != null) {
            if (PayUParamsBuilder.matchesInteger(670, operatorId))
                imbGatewayLayout2.setVisibility(status ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs the amount check first. If it fails, nothing opens and the error stays on the field. If
     * it passes, a new dialog is built each time and its views replace the layout fields.
     */
    public void onAddMoneyClick(View view) {
        if(validateAmount()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(LayoutRes.add_money_dialog, null);
            upiGatewayLayout = dialogView.findViewById(IdRes.upi_gateway_layout);
            imbGatewayLayout = dialogView.findViewById(IdRes.imb_gateway_layout);
            imbGatewayLayout2 = dialogView.findViewById(IdRes.imb_gateway_layout2);
            payuGatewayLayout = dialogView.findViewById(IdRes.payu_gateway_layout);

            // The three operator-driven layouts start hidden, so none of them can be tapped before
            // its status reply. AddMoneyClickListener also ignores taps on layouts that are not
            // visible.
            upiGatewayLayout.setVisibility(View.GONE);
            imbGatewayLayout.setVisibility(View.GONE);
            imbGatewayLayout2.setVisibility(View.GONE);

            // In AddMoneyClickListener, indexes 1, 2 and 3 select UPI_GATEWAY, IMB_GATEWAY and
            // IMB_GATEWAY2.
            upiGatewayLayout.setOnClickListener(new AddMoneyClickListener(this, 1));
            imbGatewayLayout.setOnClickListener(new AddMoneyClickListener(this, 2));
            imbGatewayLayout2.setOnClickListener(new AddMoneyClickListener(this, 3));
            // The fourth layout uses a different listener class, which is given the dialog view as
            // well.
            payuGatewayLayout.setOnClickListener(new com.fennotro.addmoney.OptionClickListener(this, 8, dialogView));

            builder.setView(dialogView);
            Dialog dialog = builder.create();
            // A transparent window background lets the shapes in the dialog layout show without
            // the default dialog background.
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT)
            );
            // The dialog is shown before the status requests go out, so the hidden layouts are
            // already on screen when replies arrive and reveal them.
            dialog.show();

            // Each gateway stays hidden until its operator details report it as active
            if (SelectionItem.findSelected(29, HomeActivity.services) && HomeActivity.activeServiceIds.contains(Integer.valueOf(29).toString())) {
                // A request goes out only when the item is both found selected in services and
                // listed in activeServiceIds. Operator ids are sent through AppUtils.encrypt.
                HashMap<String, String> params = new HashMap<>();
                // This activity is passed as the callback of the status request for operator 668.
                params.put("operator_id", AppUtils.encrypt(Integer.valueOf(668).toString()));
                new OperatorStatusRequest(this, this, ApiConstants.operatorDetailsUrl, params, this, true).send();
            } else
                upiGatewayLayout.setVisibility(View.GONE);

            // Same check and request as above, for item 31 and operator 669, feeding
            // imbGatewayLayout.
            if (SelectionItem.findSelected(31, HomeActivity.services) && HomeActivity.activeServiceIds.contains(Integer.valueOf(31).toString())) {
                HashMap<String, String> params = new HashMap<>();
                params.put("operator_id", AppUtils.encrypt(Integer.valueOf(669).toString()));
                new OperatorStatusRequest(this, this, ApiConstants.operatorDetailsUrl, params, this, true).send();
            } else
                imbGatewayLayout.setVisibility(View.GONE);

            // Same check and request again, for item 32 and operator 670, feeding
            // imbGatewayLayout2.
            if (SelectionItem.findSelected(32, HomeActivity.services) && HomeActivity.activeServiceIds.contains(Integer.valueOf(32).toString())) {
                HashMap<String, String> params = new HashMap<>();
                params.put("operator_id", AppUtils.encrypt(Integer.valueOf(670).toString()));
                new OperatorStatusRequest(this, this, ApiConstants.operatorDetailsUrl, params, this, true).send();
            } else
                imbGatewayLayout2.setVisibility(View.GONE);

            // Unlike the other three layouts, payuGatewayLayout waits for no server reply. The
            // local service check alone decides whether it shows.
            if (SelectionItem.findSelected(33, HomeActivity.services) && HomeActivity.activeServiceIds.contains(Integer.valueOf(33).toString()))
                payuGatewayLayout.setVisibility(View.VISIBLE);
            else
                payuGatewayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when error is false. The response is read according to selectedGateway. A
     * "status" other than "1" shows the server's message, and JSON errors are only logged.
     */
    @Override
    public void onResult(String result, boolean error) {
        // A reply flagged as an error is dropped without any message.
        if(!error) {
            // The branch follows the option tapped last, because each AddMoneyClickListener case
            // overwrites selectedGateway before sending.
            if(selectedGateway.compareTo(UPI_GATEWAY) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("status").equals("1")) {
                        // getString throws when "url" is missing. The outer catch only logs that,
                        // so nothing opens.
                        String url = jsonObject.getString("url");
                        String bhimUPIUrl = "", phonepeUPIUrl = "", paytmUPIUrl = "", gpayUPIUrl = "";
                        // The "upi_intent" object is optional. Any of its four links may be
                        // missing, and a missing link stays "".
                        if(jsonObject.has("upi_intent")) {
                            try {
                                JSONObject upiIntentObject = jsonObject.getJSONObject("upi_intent");
                                if(upiIntentObject.has("bhim_link"))
                                    bhimUPIUrl = upiIntentObject.getString("bhim_link");
                                if(upiIntentObject.has("phonepe_link"))
                                    phonepeUPIUrl = upiIntentObject.getString("phonepe_link");
                                if(upiIntentObject.has("paytm_link"))
                                    paytmUPIUrl = upiIntentObject.getString("paytm_link");
                                if(upiIntentObject.has("gpay_link"))
                                    gpayUPIUrl = upiIntentObject.getString("gpay_link");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Without any UPI app link the payment page opens in a custom tab
                        if(bhimUPIUrl.equals("") && phonepeUPIUrl.equals("") && paytmUPIUrl.equals("") && gpayUPIUrl.equals("")) {
                            int color = androidx.core.content.ContextCompat.getColor(this, ColorRes.color_1);

                            CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
                            CustomTabColorSchemeParams defaultColors = new CustomTabColorSchemeParams.Builder()
                                    .setToolbarColor(color | 0xff000000).build();
                            customTabsIntent.setDefaultColorSchemeParams(defaultColors);
                            customTabsIntent.enableUrlBarHiding();
                            customTabsIntent.addDefaultShareMenuItem();
                            customTabsIntent.build().launchUrl(this, Uri.parse(url));
                            // Finishing right after the launch means leaving the tab does not
                            // bring the user back to this screen.
                            finish();
                        } else
                            showAppChooser(bhimUPIUrl, phonepeUPIUrl, paytmUPIUrl, gpayUPIUrl);
                    } else
                        AppUtils.showToast(this, jsonObject.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(selectedGateway.compareTo(IMB_GATEWAY) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("status").equals("1")) {
                        String url = jsonObject.getString("url");
                        int color = androidx.core.content.ContextCompat.getColor(this, ColorRes.color_1);

                        CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
                        CustomTabColorSchemeParams defaultColors = new CustomTabColorSchemeParams.Builder()
                                .setToolbarColor(color | 0xff000000).build();
                        customTabsIntent.setDefaultColorSchemeParams(defaultColors);
                        customTabsIntent.enableUrlBarHiding();
                        customTabsIntent.addDefaultShareMenuItem();
                        customTabsIntent.build().launchUrl(this, Uri.parse(url));
                        finish();
                    } else
                        AppUtils.showToast(this, jsonObject.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(selectedGateway.compareTo(IMB_GATEWAY2) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("status").equals("1")) {
                        String url = jsonObject.getString("url");
                        int color = androidx.core.content.ContextCompat.getColor(this, ColorRes.color_1);

                        CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
                        CustomTabColorSchemeParams defaultColors = new CustomTabColorSchemeParams.Builder()
                                .setToolbarColor(color | 0xff000000).build();
                        customTabsIntent.setDefaultColorSchemeParams(defaultColors);
                        customTabsIntent.enableUrlBarHiding();
                        customTabsIntent.addDefaultShareMenuItem();
                        customTabsIntent.build().launchUrl(this, Uri.parse(url));
                        finish();
                    } else
                        AppUtils.showToast(this, jsonObject.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a second dialog that lists only the apps with a usable link, and wires each row to
     * open its own link.
     */
    public void showAppChooser(String bhimUPIUrl, String phonepeUPIUrl, String paytmUPIUrl, String gpayUPIUrl) {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(LayoutRes.select_app_dialog, null);

            LinearLayout bhimLayout = dialogView.findViewById(IdRes.bhimLayout);
            LinearLayout phonepeLayout = dialogView.findViewById(IdRes.phonepeLayout);
            LinearLayout paytmLayout = dialogView.findViewById(IdRes.paytmLayout);
            LinearLayout gpayLayout = dialogView.findViewById(IdRes.gpayLayout);

            // A link counts as missing when it is empty or the literal text "null". For example,
            // the links ("x", "", "null", "y") show only the first and last rows.
            if(bhimUPIUrl.equals("") || bhimUPIUrl.equals("null"))
                bhimLayout.setVisibility(View.GONE);
            else
                bhimLayout.setVisibility(View.VISIBLE);

            if(phonepeUPIUrl.equals("") || phonepeUPIUrl.equals("null"))
                phonepeLayout.setVisibility(View.GONE);
            else
                phonepeLayout.setVisibility(View.VISIBLE);

            if(paytmUPIUrl.equals("") || paytmUPIUrl.equals("null"))
                paytmLayout.setVisibility(View.GONE);
            else
                paytmLayout.setVisibility(View.VISIBLE);

            if(gpayUPIUrl.equals("") || gpayUPIUrl.equals("null"))
                gpayLayout.setVisibility(View.GONE);
            else
                gpayLayout.setVisibility(View.VISIBLE);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            // The listeners are attached after create() because each one needs the dialog instance
            // to dismiss it.
            dialog.show();

            // Indexes 0 to 3 pick the package name in AppChooserClickListener, in the same order
            // as this method's link parameters.
            bhimLayout.setOnClickListener(new AppChooserClickListener(this, dialog, bhimUPIUrl, 0));
            phonepeLayout.setOnClickListener(new AppChooserClickListener(this, dialog, phonepeUPIUrl, 1));
            paytmLayout.setOnClickListener(new AppChooserClickListener(this, dialog, paytmUPIUrl, 2));
            gpayLayout.setOnClickListener(new AppChooserClickListener(this, dialog, gpayUPIUrl, 3));
        } catch (Exception e) {
            // Any exception is only printed. If it happens before show(), no chooser appears.
            e.printStackTrace();
        }
    }

    // Opens the link in the given app, or the app's store page when it is not installed
    public static void openAppOrStore(AddMoneyActivity activity, String url, String packageName) {
        try {
            if (AppUtils.isPackageInstalled(activity, packageName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // setPackage limits the view intent to that single app.
                intent.setPackage(packageName);
                activity.startActivity(intent);
                // Only the installed case finishes this activity. After a store visit, the user
                // returns to the add-money screen.
                activity.finish();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packageName));
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
