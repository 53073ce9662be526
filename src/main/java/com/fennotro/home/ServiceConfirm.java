/*
 * Confirms and pays for one recharge or bill service. onCreate fills the screen from intent extras
 * (operator, parameters and an optional bill JSON), asks for the wallet balance and checks which
 * payment gateways are enabled. onPayClick opens a PIN screen, and onActivityResult then either
 * posts a wallet payment and closes, or sends a gateway request after setting requestType.
 * onResult(String, boolean) reads requestType to parse the reply and opens a UPI app chooser, a
 * Custom Tab or the PayU checkout; a commission reply recomputes paymentAmount instead.
 * buildRequestParams builds each payment request from the shared fields serviceStatus, operatorId,
 * serviceParameters, checkToken, paymentAmount and billJson.
 */
package com.fennotro.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.payu.base.models.PayUPaymentParams;
import com.payu.base.models.PaymentType;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.fennotro.EnterPIN;
import com.fennotro.HomeActivity;
import com.fennotro.PayUParamsBuilder;
import com.fennotro.ColorRes;
import com.fennotro.DrawableRes;
import com.fennotro.IdRes;
import com.fennotro.LayoutRes;
import com.fennotro.Strings;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.KycCallback;
import com.fennotro.data.OperatorStatusRequest;
import com.fennotro.data.ReportData;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.SelectionItem;
import com.fennotro.data.ServerCall;
import com.fennotro.data.ServerRequest;
import com.fennotro.data.ServiceParameter;
import com.fennotro.data.StringListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Activity that acts as its own callback target: server replies arrive in onResult(String,
 * boolean), gateway status replies arrive in onKycResult, and text for the wallet label arrives in
 * onResult(String).
 */
public class ServiceConfirm extends AppCompatActivity implements StringListener, KycCallback, ResultCallback {

    /**
     * Initial value of requestType, so that no reply branch in onResult matches until a gateway
     * request has been sent.
     */
    public static final int STATE_IDLE = 0;

    /**
     * Service chosen on the previous screen; its id is sent as service_type, its name becomes the
     * toolbar title, and its forPayu flag gates the PayU option.
     */
    public SelectionItem serviceStatus;
    public TextView operatorView, payableAmountView, cashbackView, cashbackPercentView, totalSavingView, cashbackLabelView, totalLabelView;
    /**
     * paymentAmount is what is sent as payment_amount and what the PayU checkout charges; only the
     * commission branch of onResult assigns it.
     */
    public String operatorId, operatorName, paymentAmount;
    /**
     * Holds the entered service parameters plus the amountEditable flag; onCreate uses it for
     * display and buildRequestParams uses it for the request.
     */
    public ReportData serviceParameters;
    public EditText amountInput;
    public RadioButton upiRadio, walletRadio, imbRadio, imb2Radio, payuRadio;
    public LinearLayout parametersLayout, billDetailsLayout, billLayout;
    /**
     * Parsed bill extra; it stays null when no bill was passed, and buildRequestParams then leaves
     * out bill_details.
     */
    public JSONObject billJson = null;
    /**
     * Selects which branch of onResult parses the next server reply; each gateway path sets it
     * just before sending its request.
     */
    public Integer requestType = STATE_IDLE;
    /**
     * Each reply branch in onResult compares requestType against these values with compareTo
     * rather than by reference.
     */
    public final Integer REQUEST_PAYMENT_LINK = 1, REQUEST_COMMISSION = 2, REQUEST_IMB = 3, REQUEST_IMB2 = 4, REQUEST_PAYU = 5;
    /**
     * Sent as checkToken in every request map; only the wallet path sets it to "0", before
     * building its map.
     */
    public String checkToken = "1";

    /**
     * Starts the deep link in the given package when that package is installed and closes the
     * screen. Otherwise it opens the store page for the package and leaves the screen open.
     */
    public static void openAppOrStore(ServiceConfirm serviceConfirm, String deepLink, String packageName) {
        try {
            if (AppUtils.isPackageInstalled(serviceConfirm, packageName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                // Restricting the intent to the package keeps another app that handles the same
                // link scheme from taking it.
                intent.setPackage(packageName);
                serviceConfirm.startActivity(intent);
                serviceConfirm.finish();
            }else {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                goToMarket.setData(Uri.parse("market://details?id=".concat(packageName)));
                serviceConfirm.startActivity(goToMarket);
            }
        } catch (Exception e) {
            // Any failure to start an activity, such as no handler for the URI, is only logged,
            // and the user stays on this screen.
            e.printStackTrace();
        }
    }

    /**
     * Builds PayU checkout parameters from the gateway reply fields and the current paymentAmount,
     * then opens the PayU checkout screen. paymentAmount must already hold a value, because it
     * becomes the charged amount.
     */
    public final void startPayUCheckout(String apiKey, Boolean isProduction, String txnId, String surl, String furl, String phone, String firstName, String email, String productInfo, String salt) {
        HashMap<String, Object> additionalParams = new HashMap<>();
        // Extra user-defined fields sent with the transaction, fixed to RECHARGE and APP for every
        // payment made from this screen.
        additionalParams.put("udf1", "RECHARGE");
        additionalParams.put("udf5", "APP");

        PayUPaymentParams.Builder builder = new PayUPaymentParams.Builder();
        builder.setAmount(paymentAmount)
                .setIsProduction(isProduction)
                .setProductInfo(productInfo)
                .setKey(apiKey)
                .setPhone(phone)
                .setTransactionId(txnId)
                .setFirstName(firstName)
                .setEmail(email)
                .setSurl(surl)
                .setFurl(furl)
                .setUserCredential(apiKey + ":" + email)
                .setAdditionalParams(additionalParams);
        PayUPaymentParams payUPaymentParams = builder.build();

        //below code is for Enforcing paymentOption
        ArrayList<HashMap<String, String>> defaultPaymentOptions = new ArrayList<>();

        // A single map naming UPI as the payment type, so the enforced list has exactly one entry.
        HashMap<String, String> paymentModes = new HashMap<>();
        paymentModes.put("payment_type", PaymentType.UPI.name());
        // The map was filled on the previous line, so this check always passes and UPI is always
        // enforced.
        if (paymentModes.size() > 0) {
            defaultPaymentOptions.add(paymentModes);
        }

        PayUCheckoutProConfig payUCheckoutProConfig = new PayUCheckoutProConfig();
        payUCheckoutProConfig.setMerchantName(getResources().getString(Strings.app_name));
        payUCheckoutProConfig.setMerchantLogo(DrawableRes.logo);
        payUCheckoutProConfig.setShowMerchantLogo(true);
        if (defaultPaymentOptions.size() > 0) {
            payUCheckoutProConfig.setEnforcePaymentList(defaultPaymentOptions);
        }

        // ServerCall is passed as the checkout listener, with the key and salt from the gateway
        // reply.
        PayUCheckoutPro.open(this, payUPaymentParams, payUCheckoutProConfig, new ServerCall(this, apiKey, salt, 16));
    }

    /**
     * Turns bytes into lowercase hex with two characters per byte. Masking with 0xFF turns a
     * negative byte into 0 to 255, so -1 gives "ff", and one-digit results get a leading zero, so
     * 10 gives "0a". An empty array returns an empty string.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte aByte : bytes) {
            String hex = Integer.toHexString(0xFF & aByte);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9874: PIN entry started from onPayClick
        if (requestCode == 9874) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getBooleanExtra("Status", false)) {
                        // Which radio button is checked picks the payment path; the checks run in
                        // order, and if none is checked nothing is sent.
                        if (walletRadio.isChecked()) {
                            // Set before buildRequestParams runs, so the wallet request carries
                            // checkToken "0" while every other path sends the default "1".
                            checkToken = "0";
                            try {
                                HashMap<String, String> map = buildRequestParams();

                                // Wallet payment goes through ServerCall rather than
                                // ServerRequest, so no reply reaches onResult(String, boolean) for
                                // it.
                                ServerCall callAPI = new ServerCall(this, ApiConstants.WALLET_PAYMENT, map, 13);
                                callAPI.send();

                                // The screen returns right after sending, without waiting for the
                                // server: the caller gets Response "2" and the entered amount.
                                Intent intent = new Intent(this, Service.class);
                                intent.putExtra("Response", Integer.valueOf(2).toString());
                                intent.putExtra("Amount", amountInput.getText().toString().trim());
                                setResult(RESULT_OK, intent);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else if (upiRadio.isChecked()) {
                            HashMap<String, String> map = buildRequestParams();
                            // requestType must be set before send, so the reply is parsed as a
                            // payment link response with nested upi_intent links.
                            requestType = REQUEST_PAYMENT_LINK;
                            ServerRequest volleyAPI = new ServerRequest(this, this, ApiConstants.UPI_PAYMENT, map, this, true);
                            volleyAPI.send();
                        }else if (imbRadio.isChecked()) {
                            HashMap<String, String> map = buildRequestParams();
                            // Marks the reply for the IMB branch of onResult, which reads the app
                            // links straight from the data object.
                            requestType = REQUEST_IMB;
                            ServerRequest volleyAPI = new ServerRequest(this, this, ApiConstants.IMB_PAYMENT, map, this, true);
                            volleyAPI.send();
                        }else if (imb2Radio.isChecked()) {
                            HashMap<String, String> map = buildRequestParams();
                            // Same flow as the IMB path, but with a different endpoint and reply
                            // branch.
                            requestType = REQUEST_IMB2;
                            ServerRequest volleyAPI = new ServerRequest(this, this, ApiConstants.IMB2_PAYMENT, map, this, true);
                            volleyAPI.send();
                        }else if (payuRadio.isChecked()) {
                            HashMap<String, String> map = buildRequestParams();
                            // Marks the reply for the PayU branch, which reads the checkout fields
                            // and calls startPayUCheckout.
                            requestType = REQUEST_PAYU;
                            ServerRequest volleyAPI = new ServerRequest(this, this, ApiConstants.PAYU_PAYMENT, map, this, true);
                            volleyAPI.send();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate builds the screen, sets up views, requests the balance, fills data from the
        // intent, and then checks each gateway. These steps run in that order.
        setContentView(LayoutRes.activity_service_confirm);
        getSupportActionBar().setTitle(Strings.payment_confirmation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        operatorView = (TextView) findViewById(IdRes.tvOperator);
        parametersLayout = (LinearLayout) findViewById(IdRes.parametersLayout);
        billDetailsLayout = (LinearLayout) findViewById(IdRes.billDetailsLayout);
        billLayout = (LinearLayout) findViewById(IdRes.billLayout);
        walletRadio = (RadioButton) findViewById(IdRes.rbWallet);
        amountInput = (EditText) findViewById(IdRes.txtAmount);
        upiRadio = (RadioButton) findViewById(IdRes.rbUPI);
        payableAmountView = (TextView) findViewById(IdRes.tvPayableAmount);
        cashbackView = (TextView) findViewById(IdRes.tvCashback);
        cashbackPercentView = (TextView) findViewById(IdRes.tvCashbackPercent);
        totalSavingView = (TextView) findViewById(IdRes.tvTotalSaving);
        cashbackLabelView = (TextView) findViewById(IdRes.tvCashbackLabel);
        totalLabelView = (TextView) findViewById(IdRes.tvTotalLabel);
        imbRadio = (RadioButton) findViewById(IdRes.rbIMB);
        imb2Radio = (RadioButton) findViewById(IdRes.rbIMB2);
        payuRadio = (RadioButton) findViewById(IdRes.rbPAYU);

        // Bill details and every gateway option start hidden; the gateway radios only show once
        // onKycResult reports them as enabled, and the wallet radio is always shown.
        billDetailsLayout.setVisibility(View.GONE);
        upiRadio.setVisibility(View.GONE);
        imbRadio.setVisibility(View.GONE);
        imb2Radio.setVisibility(View.GONE);
        payuRadio.setVisibility(View.GONE);

        amountInput.addTextChangedListener(new RechargeInputWatcher(this, 2));

        // Balance request whose result is shown in the wallet radio label through
        // onResult(String).
        ServerCall request = new ServerCall(this, this, this, 12);
        request.requestBalance();

        Intent intent = getIntent();
        // All five extras must be present; if any is missing, the operator, parameters and bill
        // are not filled and the related fields stay null.
        if (intent.hasExtra("service_status")) {
            if (intent.hasExtra("operator_id")) {
                if (intent.hasExtra("operator_name")) {
                    if (intent.hasExtra("operator_image")) {
                        if (intent.hasExtra("service_parameters")) {
                            serviceStatus = (SelectionItem)intent.getSerializableExtra("service_status");
                            operatorId = intent.getStringExtra("operator_id");
                            operatorName = intent.getStringExtra("operator_name");
                            serviceParameters = (ReportData) intent.getSerializableExtra("service_parameters");

                            getSupportActionBar().setTitle(serviceStatus.name);

                            operatorView.setText(operatorName);

                            try {
                                ArrayList<ServiceParameter> parameters = serviceParameters.parameters;
                                // Clears the container first, so each parameter appears once even
                                // if the views already held rows.
                                parametersLayout.removeAllViews();
                                for (int i = 0; i < parameters.size(); i++) {
                                    ServiceParameter parameter = parameters.get(i);
                                    // The amount parameter is not shown as a row; its value goes
                                    // into the amount field instead, where the user may be able to
                                    // edit it.
                                    if (parameter.backendName.equals("amount")) {
                                        amountInput.setText(parameter.value);
                                    }else {
                                        LayoutInflater inflater = LayoutInflater.from(this);
                                        View view = inflater.inflate(LayoutRes.bill_details_view_1, null);
                                        TextView tvKey = (TextView) view.findViewById(IdRes.tvKey);
                                        TextView tvValue = (TextView) view.findViewById(IdRes.tvValue);

                                        tvKey.setText(parameter.paramName);

                                        // A select field stores a JSON object as its value: its
                                        // "value" entry is shown here, while buildRequestParams
                                        // sends its "key" entry.
                                        if (parameter.field.equals("select")) {
                                            JSONObject jsonObject = new JSONObject(parameter.value);
                                            tvValue.setText(jsonObject.getString("value"));
                                        }else {
                                            tvValue.setText(parameter.value);
                                        }
                                        parametersLayout.addView(view);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Only the exact string "1" lets the user change the amount; any other
                            // value locks the field to the value set from the parameters or the
                            // bill.
                            if (serviceParameters.amountEditable.equals("1")) {
                                amountInput.setEnabled(true);
                            }else {
                                amountInput.setEnabled(false);
                            }

                            if (intent.hasExtra("bill")) {
                                try {
                                    billLayout.removeAllViews();
                                    billJson = new JSONObject(intent.getStringExtra("bill"));
                                    // Each bill entry becomes one row of label and value, in the
                                    // order JSONObject.keys yields them.
                                    Iterator<String> keys = billJson.keys();
                                    while(keys.hasNext()) {
                                        String key = keys.next();
                                        String value = billJson.getString(key);

                                        String[] words;
                                        // A key without underscores is treated as one word; for
                                        // example "due_date" becomes ["due", "date"] and "amount"
                                        // stays ["amount"].
                                        if (key.contains("_")) {
                                            words = key.split("_");
                                        }else {
                                            words = new String[]{key};
                                        }

                                        // snake_case key to a capitalized label
                                        StringBuilder builder = new StringBuilder();
                                        // Each word is capitalized and joined with spaces, so
                                        // "due_date" becomes "Due Date". An empty word, as from a
                                        // double underscore, throws inside substring and ends the
                                        // whole bill loop through the outer catch.
                                        for (String word : words) {
                                            if(builder.length() > 0) {
                                                builder.append(" ");
                                            }
                                            builder.append(word.substring(0, 1).toUpperCase());
                                            builder.append(word.substring(1));
                                        }
                                        key = builder.toString();

                                        LayoutInflater inflater = LayoutInflater.from(this);
                                        View view;
                                        // Values longer than 50 characters use the other row
                                        // layout; shorter ones use the same layout as the
                                        // parameter rows.
                                        if (value.length() > 50) {
                                            view = inflater.inflate(LayoutRes.bill_details_view, null);
                                        }else {
                                            view = inflater.inflate(LayoutRes.bill_details_view_1, null);
                                        }
                                        TextView tvKey = (TextView) view.findViewById(IdRes.tvKey);
                                        TextView tvValue = (TextView) view.findViewById(IdRes.tvValue);

                                        tvKey.setText(key);
                                        tvValue.setText(value);
                                        billLayout.addView(view);

                                        // Compares the formatted label, so only a bill key spelled
                                        // amount in any case matches; "total_amount" becomes
                                        // "Total Amount" and does not. Because this runs after the
                                        // parameter loop, a bill amount replaces the parameter
                                        // amount.
                                        if (key.equalsIgnoreCase("amount")) {
                                            amountInput.setText(value);
                                        }
                                    }

                                    // The bill section is shown only if at least one row was
                                    // added.
                                    if (billLayout.getChildCount() > 0) {
                                        billDetailsLayout.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Each gateway is queried only if its service is among the selected services and active;
        // otherwise its radio stays hidden. The operator id sent in each query is the same id that
        // onKycResult later matches to that gateway's radio.
        if (SelectionItem.findSelected(29, HomeActivity.services) && HomeActivity.activeServiceIds.contains(Integer.valueOf(29).toString())) {
            HashMap<String, String> map = new HashMap<>();
            // The id is encrypted as a string, the same way buildRequestParams encrypts its
            // values.
            map.put("operator_id", AppUtils.encrypt(Integer.valueOf(668).toString()));

            OperatorStatusRequest statusRequest = new OperatorStatusRequest(this, ServiceConfirm.this, ApiConstants.GATEWAY_STATUS , map, ServiceConfirm.this, true);
            statusRequest.send();
        }else {
            upiRadio.setVisibility(View.GONE);
        }

        if (SelectionItem.findSelected(31, HomeActivity.services) && HomeActivity.activeServiceIds.contains(Integer.valueOf(31).toString())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("operator_id", AppUtils.encrypt(Integer.valueOf(669).toString()));

            OperatorStatusRequest statusRequest = new OperatorStatusRequest(this, ServiceConfirm.this, ApiConstants.GATEWAY_STATUS , map, ServiceConfirm.this, true);
            statusRequest.send();
        }else {
            imbRadio.setVisibility(View.GONE);
        }

        if (SelectionItem.findSelected(32, HomeActivity.services) && HomeActivity.activeServiceIds.contains(Integer.valueOf(32).toString())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("operator_id", AppUtils.encrypt(Integer.valueOf(670).toString()));

            OperatorStatusRequest statusRequest = new OperatorStatusRequest(this, ServiceConfirm.this, ApiConstants.GATEWAY_STATUS , map, ServiceConfirm.this, true);
            statusRequest.send();
        }else {
            imb2Radio.setVisibility(View.GONE);
        }

        // PayU also requires the chosen service's forPayu flag to be exactly "1".
        if (SelectionItem.findSelected(33, HomeActivity.services) && HomeActivity.activeServiceIds.contains(Integer.valueOf(33).toString()) && serviceStatus.forPayu.equals("1")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("operator_id", AppUtils.encrypt(Integer.valueOf(675).toString()));

            OperatorStatusRequest statusRequest = new OperatorStatusRequest(this, ServiceConfirm.this, ApiConstants.GATEWAY_STATUS , map, ServiceConfirm.this, true);
            statusRequest.send();
        }else {
            payuRadio.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the entered amount before asking for the PIN. Text that cannot be parsed counts as
     * 0.0, so "abc", "", "0" and "-5" all show the error and keep focus on the field.
     */
    public void onPayClick(View view) {
        Double payingAmount;
        try {
            payingAmount = Double.parseDouble(amountInput.getText().toString().trim());
        } catch (Exception e) {
            payingAmount = 0.00;
        }

        if (payingAmount.compareTo(0.00) <= 0) {
            amountInput.setError(getResources().getString(Strings.please_enter_amount));
            amountInput.requestFocus();
        }else {
            Intent intent = new Intent(this, EnterPIN.class);
            intent.putExtra("isRecharge", true);
            // Request code 9874 is the one onActivityResult checks before starting a payment.
            startActivityForResult(intent, 9874);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Parses a gateway reply according to requestType; error replies and an idle requestType are
     * ignored. Each branch shows the server's message as a toast when status is not "1", and logs
     * any JSON parsing failure without changing the screen.
     */
    @Override
    public final void onResult(String result, boolean isError) {
        if (!isError) {
            if (requestType.compareTo(REQUEST_PAYMENT_LINK) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        // url is read before the app links, so a reply without url ends in the
                        // catch even if it has app links.
                        String url = data.getString("url");
                        String bhimLink = "", phonepeLink = "", paytmLink = "", gpayLink = "";
                        // The payment link reply keeps its app links inside a nested upi_intent
                        // object; a missing object or missing key leaves that link as an empty
                        // string.
                        if (data.has("upi_intent")) {
                            try {
                                JSONObject upiIntent = data.getJSONObject("upi_intent");

                                if (upiIntent.has("bhim_link")) {
                                    bhimLink = upiIntent.getString("bhim_link");
                                }

                                if (upiIntent.has("phonepe_link")) {
                                    phonepeLink = upiIntent.getString("phonepe_link");
                                }

                                if (upiIntent.has("paytm_link")) {
                                    paytmLink = upiIntent.getString("paytm_link");
                                }

                                if (upiIntent.has("gpay_link")) {
                                    gpayLink = upiIntent.getString("gpay_link");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            // The chooser opens if any link is not empty; only when all four are
                            // empty does the plain payment URL open in a Custom Tab.
                            if (!bhimLink.equals("") || !phonepeLink.equals("") || !paytmLink.equals("") || !gpayLink.equals("")) {
                                showAppChooser(bhimLink, phonepeLink, paytmLink, gpayLink);
                            }else {
                                int colorInt = ContextCompat.getColor(this, ColorRes.color_1);
                                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                Bundle defaultColors = new Bundle();
                                // ORing with 0xff000000 forces the alpha byte to full, so a
                                // resource color of 0x00336699 becomes 0xff336699 and the toolbar
                                // is never transparent.
                                defaultColors.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", colorInt | 0xff000000);
                                builder.enableUrlBarHiding();
                                builder.addDefaultShareMenuItem();
                                CustomTabsIntent customTab = builder.build();
                                customTab.intent.putExtras(defaultColors);
                                customTab.launchUrl(this, Uri.parse(url));
                                // Closes this screen after the tab opens, so returning from the
                                // browser goes back past the confirmation screen.
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (requestType.compareTo(REQUEST_COMMISSION) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        BigDecimal cashbackAmount, surchargeAmount;
                        BigDecimal percent;
                        String commissionSurcharge = data.getString("commission_surcharge");
                        String type = data.getString("type");
                        String isFlatPercent = data.getString("is_flat_percent");

                        try {
                            // commission_surcharge is either a percentage or a flat amount,
                            // depending on is_flat_percent; text that cannot be parsed counts as
                            // zero.
                            percent = new BigDecimal(commissionSurcharge);
                        } catch (Exception e) {
                            percent = BigDecimal.ZERO;
                        }
                        // The percentage of the entered amount: 2.5 on 200 gives 500.0 divided by
                        // 100, which is 5.0. Dividing by 100 always ends, so this divide cannot
                        // throw for lack of a rounding mode, but an amount field that does not
                        // parse throws here and skips every UI update below.
                        BigDecimal amount = percent.multiply(new BigDecimal(amountInput.getText().toString().trim()))
                                .divide(new BigDecimal(100));

                        //2 - Surcharge and 1 - Percent
                        if (type.equals(Integer.valueOf(2).toString()) && isFlatPercent.equals(Integer.valueOf(1).toString())) {
                            cashbackLabelView.setText(Strings.surcharge);
                            cashbackPercentView.setText("(" + commissionSurcharge + "%" + ")");

                            surchargeAmount = amount;
                            // The surcharge is shown rounded to two places, HALF_UP, so 5.005
                            // shows as 5.01.
                            cashbackView.setText(surchargeAmount.setScale(2, RoundingMode.HALF_UP).toString());
                            totalSavingView.setText("0.00");

                            // Percent surcharge is added to the amount: 200 with 2.5 percent gives
                            // 205.0 as paymentAmount, written unrounded by toPlainString.
                            BigDecimal payableAmount = surchargeAmount.add(new BigDecimal(amountInput.getText().toString().trim()));
                            paymentAmount = payableAmount.toPlainString();
                            payableAmountView.setText(paymentAmount);
                        }

                        //1 - Cashback and 2 - Flat
                        else if (type.equals(Integer.valueOf(1).toString()) && isFlatPercent.equals(Integer.valueOf(2).toString())) {
                            cashbackLabelView.setText(Strings.cashback);
                            cashbackPercentView.setText("");

                            // A flat cashback is shown as the raw server text and counted as the
                            // full saving; the amount charged stays the entered amount.
                            cashbackView.setText(commissionSurcharge);

                            paymentAmount = amountInput.getText().toString().trim();

                            totalSavingView.setText(commissionSurcharge);
                            totalSavingView.setTextColor(getResources().getColor(ColorRes.green));
                            totalLabelView.setTextColor(getResources().getColor(ColorRes.green));
                        }

                        //1 - Cashback and 1 - Percent
                        else if (type.equals(Integer.valueOf(1).toString()) && isFlatPercent.equals(Integer.valueOf(1).toString())) {
                            cashbackLabelView.setText(Strings.cashback);
                            cashbackPercentView.setText("(" + commissionSurcharge + " %)");

                            // A percent cashback of 2.5 on 200 shows 5.00 as both cashback and
                            // total saving, and is not subtracted from what is charged.
                            cashbackAmount = amount;
                            cashbackView.setText(cashbackAmount.setScale(2, RoundingMode.HALF_UP).toString());

                            totalSavingView.setText(cashbackAmount.setScale(2, RoundingMode.HALF_UP).toString());
                            totalSavingView.setTextColor(getResources().getColor(ColorRes.green));
                            totalLabelView.setTextColor(getResources().getColor(ColorRes.green));

                            paymentAmount = amountInput.getText().toString().trim();
                        }

                        //2 - Surcharge and 2 - Flat
                        else if (type.equals(Integer.valueOf(2).toString()) && isFlatPercent.equals(Integer.valueOf(2).toString())) {
                            cashbackLabelView.setText(Strings.surcharge);
                            cashbackPercentView.setText("");

                            cashbackView.setText(commissionSurcharge);
                            totalSavingView.setText("0.00");

                            // For a flat surcharge the parsed figure is the amount itself: 10 on
                            // 200 gives paymentAmount 210.
                            surchargeAmount = percent;
                            BigDecimal payableAmount = surchargeAmount.add(new BigDecimal(amountInput.getText().toString().trim()));
                            paymentAmount = payableAmount.toPlainString();
                            payableAmountView.setText(paymentAmount);
                        }
                    }else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (requestType.compareTo(REQUEST_IMB) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        // Unlike the payment link reply, the IMB reply carries its app links
                        // directly in data rather than under upi_intent.
                        String url = data.getString("url");
                        String bhimLink = "", phonepeLink = "", paytmLink = "", gpayLink = "";

                        try {
                            if (data.has("paytm_link")) {
                                paytmLink = data.getString("paytm_link");
                            }

                            if (data.has("bhim_link")) {
                                bhimLink = data.getString("bhim_link");
                            }

                            if (data.has("phonepe_link")) {
                                phonepeLink = data.getString("phonepe_link");
                            }

                            if (data.has("gpay_link")) {
                                gpayLink = data.getString("gpay_link");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The condition is the reverse of the payment link branch, but the result
                        // is the same: a Custom Tab only when every link is empty, and the chooser
                        // otherwise.
                        if (bhimLink.equals("") && phonepeLink.equals("") && paytmLink.equals("") && gpayLink.equals("")) {
                            int colorInt = ContextCompat.getColor(this, ColorRes.color_1);
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            Bundle defaultColors = new Bundle();
                            defaultColors.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", colorInt | 0xff000000);
                            builder.enableUrlBarHiding();
                            builder.addDefaultShareMenuItem();
                            CustomTabsIntent customTab = builder.build();
                            customTab.intent.putExtras(defaultColors);
                            customTab.launchUrl(this, Uri.parse(url));
                            finish();
                        }else {
                            showAppChooser(bhimLink, phonepeLink, paytmLink, gpayLink);
                        }
                    }else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (requestType.compareTo(REQUEST_IMB2) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        String url = data.getString("url");
                        String bhimLink = "", phonepeLink = "", paytmLink = "", gpayLink = "";

                        try {
                            if (data.has("paytm_link")) {
                                paytmLink = data.getString("paytm_link");
                            }

                            if (data.has("bhim_link")) {
                                bhimLink = data.getString("bhim_link");
                            }

                            if (data.has("phonepe_link")) {
                                phonepeLink = data.getString("phonepe_link");
                            }

                            if (data.has("gpay_link")) {
                                gpayLink = data.getString("gpay_link");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bhimLink.equals("") && phonepeLink.equals("") && paytmLink.equals("") && gpayLink.equals("")) {
                            int colorInt = ContextCompat.getColor(this, ColorRes.color_1);
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            Bundle defaultColors = new Bundle();
                            defaultColors.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", colorInt | 0xff000000);
                            builder.enableUrlBarHiding();
                            builder.addDefaultShareMenuItem();
                            CustomTabsIntent customTab = builder.build();
                            customTab.intent.putExtras(defaultColors);
                            customTab.launchUrl(this, Uri.parse(url));
                            finish();
                        }else {
                            showAppChooser(bhimLink, phonepeLink, paytmLink, gpayLink);
                        }
                    }else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (requestType.compareTo(REQUEST_PAYU) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject object = jsonObject.getJSONObject("data");

                        // Every field is read with getString or getJSONObject, so any missing key
                        // throws, and the checkout does not open.
                        String apiKey = object.getString("key");

                        Boolean isProduction = true;
                        String environment = object.getString("env");
                        // Only the exact value "test" selects the test environment; any other
                        // value, including unexpected ones, runs in production.
                        if (environment.equals("test")) {
                            isProduction = false;
                        }

                        String txnId = object.getString("txn_id");
                        String returnUrl = object.getString("success");
                        String cancelUrl = object.getString("success");
                        // fails early when the response has no hash
                        object.getString("hash");

                        JSONObject customer = object.getJSONObject("customer");

                        String phone = customer.getString("mobile");
                        String firstName = customer.getString("first_name");
                        String email = customer.getString("email");
                        String product = object.getString("product_info");

                        String salt = object.getString("salt");

                        // paymentAmount is read inside startPayUCheckout rather than passed here,
                        // so it must already hold a value.
                        startPayUCheckout(apiKey, isProduction, txnId, returnUrl, cancelUrl, phone, firstName, email, product, salt);
                    }else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows or hides the radio for the gateway whose operator id matches the reply, using the same
     * ids that onCreate sent. An id that matches none of the four changes nothing, and minAmount,
     * maxAmount and remark are not used.
     */
    @Override
    public final void onKycResult(Boolean isEnabled, String operatorId, String remark, String minAmount, String maxAmount) {
        if (PayUParamsBuilder.matchesInteger(668, operatorId)) {
            upiRadio.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
        if (PayUParamsBuilder.matchesInteger(669, operatorId)) {
            imbRadio.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
        if (PayUParamsBuilder.matchesInteger(670, operatorId)) {
            imb2Radio.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
        if (PayUParamsBuilder.matchesInteger(675, operatorId)) {
            payuRadio.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onResult(String details) {
        walletRadio.setText(getResources().getString(Strings.wallet_str, details));
    }

    /**
     * Builds the request map for a payment, with every value passed through AppUtils.encrypt. If
     * any step throws, the exception is logged and the entries added so far are returned, so a
     * request can go out with some fields missing.
     */
    public final HashMap<String, String> buildRequestParams() {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("service_type", AppUtils.encrypt(serviceStatus.id));
            map.put("operator_id", AppUtils.encrypt(operatorId));
            // promocode_id is always sent as an encrypted empty string.
            map.put("promocode_id", AppUtils.encrypt(""));
            map.put("checkToken", AppUtils.encrypt(checkToken));
            map.put("payment_amount", AppUtils.encrypt(paymentAmount));

            ArrayList<ServiceParameter> parameters = serviceParameters.parameters;
            for (int i = 0; i < parameters.size(); i++) {
                ServiceParameter parameter = parameters.get(i);
                String key = parameter.backendName;
                String type = parameter.field;

                // For the amount parameter the current text of the field is sent, not the stored
                // value, so edits made on this screen are included.
                if (key.equals("amount")) {
                    map.put(key, AppUtils.encrypt(amountInput.getText().toString().trim()));
                }else {
                    if (type.equals("select")) {
                        JSONObject jsonObject = new JSONObject(parameter.value);
                        // A select field sends the "key" entry of its JSON value, while the screen
                        // shows its "value" entry.
                        map.put(key, AppUtils.encrypt(jsonObject.getString("key")));
                    }else if (type.equals("date")) {
                        // Date values are reformatted with the parameter's own format before
                        // encrypting.
                        map.put(key, AppUtils.encrypt(AppUtils.formatDate(parameter.format, parameter.value)));
                    }else {
                        map.put(key, AppUtils.encrypt(parameter.value));
                    }
                }
            }

            if (billJson != null) {
                // The whole bill JSON is sent as one encrypted string when a bill was passed in.
                map.put("bill_details", AppUtils.encrypt(billJson.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Opens a dialog offering one row for each app link that is usable. A link that is empty, or
     * is the literal text "null", hides its row.
     */
    public final void showAppChooser(String bhimLink, String phonepeLink, String paytmLink, String gpayLink) {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(LayoutRes.select_app_dialog, null);
            LinearLayout bhimAppLayout = (LinearLayout) view.findViewById(IdRes.bhimLayout);
            LinearLayout phonepeLayout = (LinearLayout) view.findViewById(IdRes.phonepeLayout);
            LinearLayout paytmLayout = (LinearLayout) view.findViewById(IdRes.paytmLayout);
            LinearLayout gpayAppLayout = (LinearLayout) view.findViewById(IdRes.gpayLayout);

            if (!bhimLink.equals("") && !bhimLink.equals("null")) {
                bhimAppLayout.setVisibility(View.VISIBLE);
            }else {
                bhimAppLayout.setVisibility(View.GONE);
            }
            if (!phonepeLink.equals("") && !phonepeLink.equals("null")) {
                phonepeLayout.setVisibility(View.VISIBLE);
            }else {
                phonepeLayout.setVisibility(View.GONE);
            }
            if (!paytmLink.equals("") && !paytmLink.equals("null")) {
                paytmLayout.setVisibility(View.VISIBLE);
            }else {
                paytmLayout.setVisibility(View.GONE);
            }
            if (!gpayLink.equals("") && !gpayLink.equals("null")) {
                gpayAppLayout.setVisibility(View.VISIBLE);
            }else {
                gpayAppLayout.setVisibility(View.GONE);
            }

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setView(view);
            AlertDialog alertShow = alert.create();
            // The click listeners are attached after show; each gets the dialog, its link and an
            // index from 0 to 3 matching the parameter order.
            alertShow.show();

            bhimAppLayout.setOnClickListener(new UpiPaymentClickListener(this, alertShow, bhimLink, 0));
            phonepeLayout.setOnClickListener(new UpiPaymentClickListener(this, alertShow, phonepeLink, 1));
            paytmLayout.setOnClickListener(new UpiPaymentClickListener(this, alertShow, paytmLink, 2));
            gpayAppLayout.setOnClickListener(new UpiPaymentClickListener(this, alertShow, gpayLink, 3));
        } catch (Exception e) {
            // A missing view in the dialog layout or a failure to show the dialog is only logged,
            // and no chooser appears.
            e.printStackTrace();
        }
    }
}
