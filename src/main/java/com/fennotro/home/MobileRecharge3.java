/*
 * Confirms a mobile recharge before payment. onCreate reads the number, operator, amount and
 * optional circle and postpaid flag from the launching intent, asks the server for a commission or
 * surcharge, fetches the wallet balance, and asks which extra payment options are open; each
 * option becomes visible only when onKycResult enables it. Pressing pay opens EnterPIN, and when
 * it returns authenticated, onActivityResult either sends the recharge against the wallet or
 * requests a payment link or PayU session for the checked option. onResult handles the server
 * replies and picks its branch from the shared requestType field, so every request sets
 * requestType before it is sent. payAmount is also shared: onCreate seeds it, the commission reply
 * may raise it, and buildRequestParams and startPayUCheckout send whatever it then holds.
 */
package com.fennotro.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.payu.base.models.PayUPaymentParams;
import com.payu.base.models.PaymentType;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.fennotro.ColorRes;
import com.fennotro.DrawableRes;
import com.fennotro.EnterPIN;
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
import com.fennotro.data.ServerRequest;
import com.fennotro.data.StringListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own callback for three listener interfaces, so the server helpers it creates can
 * report balance, operator status and request results back to the same instance that holds the
 * screen state.
 */
public class MobileRecharge3 extends AppCompatActivity implements StringListener, KycCallback, ResultCallback {

    /**
     * Zero serves two purposes below: it is the base the request codes are offset from, and it is
     * the value compareTo returns when two request codes are equal.
     */
    public static final int defaultValue = 0;
    /**
     * Holds the service picked on the previous screen; it stays null unless all required intent
     * extras are present, and onPayClick, buildRequestParams and the PayU check in onCreate read
     * it.
     */
    public SelectionItem serviceStatus;
    public TextView operatorText, mobileText, amountText, payableText, cashbackText, cashbackPercentText, totalSavingText, cashbackLabelText;
    public RadioButton walletRadio, upiRadio, imbRadio, imb2Radio, payuRadio;
    /**
     * payAmount starts as the intent amount and is replaced by the commission reply when a
     * surcharge applies; unlike operatorId and circleId it has no initial value, so it is null
     * until onCreate sets it.
     */
    public String operatorId = "", circleId = "", payAmount, imageUrl = "";
    /**
     * When true, requests use service type 2 and circle 25 instead of the service id and circleId,
     * and the PayU check reads the flag from the service whose id is "2".
     */
    public Boolean isPostpaid = false;
    /**
     * Records which request is in flight so onResult knows how to read the next reply; the value
     * set most recently decides the branch, whichever request the reply belongs to.
     */
    public Integer requestType = defaultValue;
    /**
     * The five request codes are 1 to 5 and never change; requestType is compared against them
     * with compareTo.
     */
    public final Integer upiRequest = defaultValue + 1;
    public final Integer commissionRequest = defaultValue + 2;
    public final Integer imbRequest = defaultValue + 3;
    public final Integer imb2Request = defaultValue + 4;
    public final Integer payuRequest = defaultValue + 5;
    /**
     * Sent with every recharge or payment request; it stays "1" except on the wallet path, where
     * onActivityResult sets it to "0" just before building the request parameters.
     */
    public String checkToken = "1";

    // Opens the link in the given app, or the app's store page if it is not installed.
    public static void openAppOrStore(MobileRecharge3 activity, String link, String packageName) {
        // Any failure to start either activity is caught and printed, so the user sees nothing
        // happen.
        try {
            // When the app is installed, the link is handed to that package alone and this screen
            // closes; otherwise the store page for the package opens and this screen stays open.
            if (AppUtils.isPackageInstalled(activity, packageName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                intent.setPackage(packageName);
                activity.startActivity(intent);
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

    /**
     * Turns each byte into exactly two lowercase hex digits, in order; an empty array gives an
     * empty string.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for(byte b : bytes){
            // The byte is masked to 0..255 and 0x100 is added, so the number always has three hex
            // digits; the leading "1" is then dropped. For example, byte 0x0A gives 266, which is
            // "10a", which becomes "0a", and byte -1 gives 511, which is "1ff", which becomes
            // "ff".
            sb.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    @Override
    public void onResult(String result, boolean isError) {
        // Error replies are ignored here. Every branch needs "status" equal to "1" before it reads
        // "data"; any other status shows the server "message" as a toast, and any JSON or number
        // problem is caught and only printed.
        if (!isError) {
            // UPI payment reply: the optional app links sit inside a nested "upi_intent" object,
            // and a missing "url" throws before any link is read.
            if (requestType.compareTo(upiRequest) == defaultValue) {
                try {
                    JSONObject mainObj = new JSONObject(result);
                    if (mainObj.getString("status").equals("1")){
                        JSONObject dataObj = mainObj.getJSONObject("data");
                        String url = dataObj.getString("url");
                        String bhimLink = "", phonePeLink = "", paytmLink = "", gpayLink = "";
                        // A failure while reading the links keeps those already read and leaves
                        // the rest empty, so the choice below still works with partial data.
                        try {
                            if (dataObj.has("upi_intent")) {
                                JSONObject upiIntentObj = dataObj.getJSONObject("upi_intent");
                                if (upiIntentObj.has("bhim_link")) {
                                    bhimLink = upiIntentObj.getString("bhim_link");
                                }
                                if (upiIntentObj.has("phonepe_link")) {
                                    phonePeLink = upiIntentObj.getString("phonepe_link");
                                }
                                if (upiIntentObj.has("paytm_link")) {
                                    paytmLink = upiIntentObj.getString("paytm_link");
                                }
                                if (upiIntentObj.has("gpay_link")) {
                                    gpayLink = upiIntentObj.getString("gpay_link");
                                }
                            }
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The condition holds only when all four links are empty. In that case the
                        // plain payment URL opens in a Custom Tab and this screen closes; if at
                        // least one link is present, the app-selection dialog is shown instead.
                        if (!(!bhimLink.equals("") || !phonePeLink.equals("") || !paytmLink.equals("") || !gpayLink.equals(""))) {
                            int colorInt = ContextCompat.getColor(MobileRecharge3.this, ColorRes.color_1);
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            // OR-ing with 0xff000000 forces the toolbar colour fully opaque,
                            // whatever alpha the resource colour has.
                            builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder().setToolbarColor(colorInt | 0xff000000).build());
                            builder.enableUrlBarHiding();
                            builder.addDefaultShareMenuItem();
                            CustomTabsIntent customTabsIntent = builder.build();
                            customTabsIntent.launchUrl(MobileRecharge3.this, Uri.parse(url));
                            finish();
                        }else {
                            showUpiAppDialog(bhimLink, phonePeLink, paytmLink, gpayLink);
                        }
                    }else{
                        AppUtils.showToast(MobileRecharge3.this, mainObj.getString("message"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else if (requestType.compareTo(commissionRequest) == defaultValue) {
                try {
                    JSONObject mainObj = new JSONObject(result);
                    if (mainObj.getString("status").equals("1")){
                        JSONObject dataObj = mainObj.getJSONObject("data");
                        String commissionSurcharge = dataObj.getString("commission_surcharge");
                        String type = dataObj.getString("type");
                        String isFlatPercent = dataObj.getString("is_flat_percent");
                        BigDecimal commission;
                        try {
                            // A value that is not a number is treated as zero, so the screen still
                            // fills in with no commission.
                            commission = new BigDecimal(commissionSurcharge);
                        } catch (Exception e) {
                            commission = BigDecimal.ZERO;
                        }
                        // Always worked out as a percentage of the displayed amount, even though
                        // only the percent branches use it. With 2 on 500 this gives 2 × 500 / 100
                        // = 10, and dividing by 100 always yields an exact decimal. An amount that
                        // is not a number throws here, and the outer catch then leaves the screen
                        // unchanged.
                        BigDecimal totalCom = commission.multiply(new BigDecimal(amountText.getText().toString().trim())).divide(new BigDecimal(100));
                        // Percent surcharge: the fee is shown rounded to two places but added
                        // unrounded. 2.5 on 199 shows 4.98 while payAmount becomes 203.975.
                        if (type.equals(String.valueOf(2)) && isFlatPercent.equals(String.valueOf(1))) {
                            cashbackLabelText.setText(Strings.surcharge);
                            cashbackPercentText.setText("(" + commissionSurcharge + "%)");
                            cashbackText.setText(totalCom.setScale(2, RoundingMode.HALF_UP).toString());
                            totalSavingText.setText("0.00");
                            MobileRecharge3.this.payAmount = totalCom.add(new BigDecimal(amountText.getText().toString().trim())).toPlainString();
                            payableText.setText(MobileRecharge3.this.payAmount);
                        }
                        else if (type.equals(String.valueOf(1)) && isFlatPercent.equals(String.valueOf(2))) {
                            cashbackLabelText.setText(Strings.cashback);
                            cashbackPercentText.setText("");
                            cashbackText.setText(commissionSurcharge);
                            totalSavingText.setText(commissionSurcharge);
                            MobileRecharge3.this.payAmount = amountText.getText().toString().trim();
                        }
                        else if (type.equals(String.valueOf(1)) && isFlatPercent.equals(String.valueOf(1))) {
                            cashbackLabelText.setText(Strings.cashback);
                            cashbackPercentText.setText("(" + commissionSurcharge + " %)");
                            cashbackText.setText(totalCom.setScale(2, RoundingMode.HALF_UP).toString());
                            totalSavingText.setText(totalCom.setScale(2, RoundingMode.HALF_UP).toString());
                            MobileRecharge3.this.payAmount = amountText.getText().toString().trim();
                        }
                        else if (type.equals(String.valueOf(2)) && isFlatPercent.equals(String.valueOf(2))) {
                            cashbackLabelText.setText(Strings.surcharge);
                            cashbackPercentText.setText("");
                            cashbackText.setText(commissionSurcharge);
                            totalSavingText.setText("0.00");
                            MobileRecharge3.this.payAmount = commission.add(new BigDecimal(amountText.getText().toString().trim())).toPlainString();
                            payableText.setText(MobileRecharge3.this.payAmount);
                        }
                    }else{
                        AppUtils.showToast(MobileRecharge3.this, mainObj.getString("message"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else if (requestType.compareTo(imbRequest) == defaultValue) {
                try {
                    JSONObject mainObj = new JSONObject(result);
                    if (mainObj.getString("status").equals("1")){
                        JSONObject dataObj = mainObj.getJSONObject("data");
                        String url = dataObj.getString("url");
                        String bhimLink = "", phonePeLink = "", paytmLink = "", gpayLink = "";
                        try {
                            if (dataObj.has("paytm_link")) {
                                paytmLink = dataObj.getString("paytm_link");
                            }
                            if (dataObj.has("bhim_link")) {
                                bhimLink = dataObj.getString("bhim_link");
                            }
                            if (dataObj.has("phonepe_link")) {
                                phonePeLink = dataObj.getString("phonepe_link");
                            }
                            if (dataObj.has("gpay_link")) {
                                gpayLink = dataObj.getString("gpay_link");
                            }
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (!(bhimLink.equals("") && phonePeLink.equals("") && paytmLink.equals("") && gpayLink.equals(""))) {
                            showUpiAppDialog(bhimLink, phonePeLink, paytmLink, gpayLink);
                        }else {
                            int colorInt = ContextCompat.getColor(MobileRecharge3.this, ColorRes.color_1);
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder().setToolbarColor(colorInt | 0xff000000).build());
                            builder.enableUrlBarHiding();
                            builder.addDefaultShareMenuItem();
                            CustomTabsIntent customTabsIntent = builder.build();
                            customTabsIntent.launchUrl(MobileRecharge3.this, Uri.parse(url));
                            finish();
                        }
                    }else{
                        AppUtils.showToast(MobileRecharge3.this, mainObj.getString("message"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else if (requestType.compareTo(imb2Request) == defaultValue) {
                try {
                    JSONObject mainObj = new JSONObject(result);
                    if (mainObj.getString("status").equals("1")){
                        JSONObject dataObj = mainObj.getJSONObject("data");
                        String url = dataObj.getString("url");
                        String bhimLink = "", phonePeLink = "", paytmLink = "", gpayLink = "";
                        try {
                            if (dataObj.has("paytm_link")) {
                                paytmLink = dataObj.getString("paytm_link");
                            }
                            if (dataObj.has("bhim_link")) {
                                bhimLink = dataObj.getString("bhim_link");
                            }
                            if (dataObj.has("phonepe_link")) {
                                phonePeLink = dataObj.getString("phonepe_link");
                            }
                            if (dataObj.has("gpay_link")) {
                                gpayLink = dataObj.getString("gpay_link");
                            }
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (!(bhimLink.equals("") && phonePeLink.equals("") && paytmLink.equals("") && gpayLink.equals(""))) {
                            showUpiAppDialog(bhimLink, phonePeLink, paytmLink, gpayLink);
                        }else {
                            int colorInt = ContextCompat.getColor(MobileRecharge3.this, ColorRes.color_1);
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder().setToolbarColor(colorInt | 0xff000000).build());
                            builder.enableUrlBarHiding();
                            builder.addDefaultShareMenuItem();
                            CustomTabsIntent customTabsIntent = builder.build();
                            customTabsIntent.launchUrl(MobileRecharge3.this, Uri.parse(url));
                            finish();
                        }
                    }else{
                        AppUtils.showToast(MobileRecharge3.this, mainObj.getString("message"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else if(requestType.compareTo(payuRequest) == defaultValue){
                try{
                    JSONObject mainObj = new JSONObject(result);
                    if(mainObj.getString("status").equals("1")){
                        JSONObject dataObj = mainObj.getJSONObject("data");
                        String key = dataObj.getString("key");
                        // Only the exact value "test" selects the sandbox; any other env value
                        // runs in production.
                        Boolean isProduction = ! dataObj.getString("env").equals("test");
                        String txnId = dataObj.getString("txn_id");
                        String successUrl = dataObj.getString("success");
                        dataObj.getString("hash");
                        JSONObject customerObj = dataObj.getJSONObject("customer");
                        String mobile = customerObj.getString("mobile");
                        String name = customerObj.getString("first_name");
                        String email = customerObj.getString("email");
                        // The single "success" URL is passed as both the success and the failure
                        // URL.
                        startPayUCheckout(key, isProduction, txnId, successUrl, successUrl, mobile, name, email, dataObj.getString("product_info"), dataObj.getString("salt"));
                    }else{
                        AppUtils.showToast(MobileRecharge3.this, mainObj.getString("message"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onKycResult(Boolean isEnabled, String operatorId, String remark, String minAmount, String maxAmount) {
        if (PayUParamsBuilder.matchesInteger(668, operatorId)) {
            upiRadio.setVisibility((isEnabled) ? View.VISIBLE : View.GONE);
        }
        if(PayUParamsBuilder.matchesInteger(669, operatorId)) {
            imbRadio.setVisibility((isEnabled) ? View.VISIBLE : View.GONE);
        }
        if(PayUParamsBuilder.matchesInteger(670, operatorId)){
            imb2Radio.setVisibility((isEnabled) ? View.VISIBLE : View.GONE);
        }
        if(PayUParamsBuilder.matchesInteger(675, operatorId)){
            payuRadio.setVisibility((isEnabled) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResult(String walletBalance) {
        // Puts the balance into the wallet option label through a string resource with a
        // placeholder, so the label reads as the balance text was given.
        walletRadio.setText(getResources().getString(Strings.wallet_str, walletBalance));
    }

    /**
     * Asks for the user's PIN before any payment, passing the service id; serviceStatus must
     * already be set by onCreate. The reply comes back to onActivityResult under request code
     * 9874.
     */
    public void onPayClick(View view) {
        Intent intent = new Intent(MobileRecharge3.this, EnterPIN.class);
        intent.putExtra("isRecharge", true);
        intent.putExtra("service_id", serviceStatus.id);
        startActivityForResult(intent, 9874);
    }

    /**
     * Builds the parameter map shared by the wallet recharge and all four payment-link requests,
     * with each value passed through AppUtils.encrypt. If any step throws, the map already built
     * is still returned with the keys that came before the failure.
     */
    public HashMap buildRequestParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            // Postpaid recharges always send service type 2 instead of the selected service id.
            params.put("service_type", AppUtils.encrypt(isPostpaid ? String.valueOf(2) : serviceStatus.id));
            params.put("operator_id", AppUtils.encrypt(operatorId));
            // The promo code is always sent as an encrypted empty value.
            params.put("promocode_id", AppUtils.encrypt(""));
            params.put("checkToken", AppUtils.encrypt(checkToken));
            params.put("number", AppUtils.encrypt(mobileText.getText().toString().trim()));
            if (isPostpaid) {
                params.put("circle", AppUtils.encrypt(String.valueOf(25)));
            }else{
                params.put("circle", AppUtils.encrypt(circleId));
            }
            params.put("amount", AppUtils.encrypt(amountText.getText().toString().trim()));
            // Sends payAmount rather than amount, so a surcharge added by the commission reply is
            // included in the amount charged.
            params.put("payment_amount", AppUtils.encrypt(payAmount));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Shows a dialog with one row per available payment app; a row is hidden when its link is
     * empty or the literal text "null".
     */
    public void showUpiAppDialog(String bhimLink, String phonePeLink, String paytmLink, String gpayLink) {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            View promptsView = inflater.inflate(LayoutRes.select_app_dialog, null);
            LinearLayout bhimLayout = promptsView.findViewById(IdRes.bhimLayout);
            LinearLayout phonepeLayout = promptsView.findViewById(IdRes.phonepeLayout);
            LinearLayout paytmLayout = promptsView.findViewById(IdRes.paytmLayout);
            LinearLayout gpayLayout = promptsView.findViewById(IdRes.gpayLayout);

            if (bhimLink.equals("") || bhimLink.equals("null")) {
                bhimLayout.setVisibility(View.GONE);
            } else {
                bhimLayout.setVisibility(View.VISIBLE);
            }

            if (phonePeLink.equals("") || phonePeLink.equals("null")) {
                phonepeLayout.setVisibility(View.GONE);
            } else {
                phonepeLayout.setVisibility(View.VISIBLE);
            }

            if (paytmLink.equals("") || paytmLink.equals("null")) {
                paytmLayout.setVisibility(View.GONE);
            } else {
                paytmLayout.setVisibility(View.VISIBLE);
            }

            if (gpayLink.equals("") || gpayLink.equals("null")) {
                gpayLayout.setVisibility(View.GONE);
            } else {
                gpayLayout.setVisibility(View.VISIBLE);
            }

            // set custom view
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(promptsView);

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            // Listeners are attached after show and receive the dialog, that row's link and a
            // fixed index from 0 to 3, one per app in the same order as the parameters.
            bhimLayout.setOnClickListener(new UpiAppClickListener(MobileRecharge3.this, alertDialog, bhimLink, 0));
            phonepeLayout.setOnClickListener(new UpiAppClickListener(MobileRecharge3.this, alertDialog, phonePeLink, 1));
            paytmLayout.setOnClickListener(new UpiAppClickListener(MobileRecharge3.this, alertDialog, paytmLink, 2));
            gpayLayout.setOnClickListener(new UpiAppClickListener(MobileRecharge3.this, alertDialog, gpayLink, 3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar up arrow behave exactly like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Opens PayU Checkout Pro for payAmount with the details from the PayU reply; the checkout
     * events go to a ServerCall that holds the key and salt.
     */
    public void startPayUCheckout(String key, Boolean isProduction, String txnId, String success, String failure, String phone, String firstName, String email, String productInfo, String salt) {
        // set additional parameters
        HashMap<String, Object> additionalParams = new HashMap<>();
        // udf1 and udf5 are the PayU user-defined fields and carry fixed tags for this flow.
        additionalParams.put("udf1", "RECHARGE");
        additionalParams.put("udf5", "APP");

        PayUPaymentParams.Builder builder = new PayUPaymentParams.Builder();
        builder.setAmount(payAmount)
                .setIsProduction(isProduction)
                .setProductInfo(productInfo)
                .setKey(key)
                .setPhone(phone)
                .setTransactionId(txnId)
                .setFirstName(firstName)
                .setEmail(email)
                .setSurl(success)
                .setFurl(failure)
                .setUserCredential(key + ":" + email)
                .setAdditionalParams(additionalParams);
        PayUPaymentParams params = builder.build();

        // The enforced payment list holds a single UPI entry, so checkout offers UPI only.
        ArrayList<HashMap<String, String>> paymentModesOrder = new ArrayList<>();
        HashMap<String, String> upiPayment = new HashMap<>();
        upiPayment.put("payment_type", PaymentType.UPI.name());

        if (upiPayment.size() > 0){
            paymentModesOrder.add(upiPayment);
        }


        PayUCheckoutProConfig config = new PayUCheckoutProConfig();
        config.setMerchantName(getResources().getString(Strings.app_name));
        config.setMerchantLogo(DrawableRes.logo);
        config.setShowMerchantLogo(true);
        if (paymentModesOrder.size() > 0) {
            config.setEnforcePaymentList(paymentModesOrder);
        }

        PayUCheckoutPro.open(
                MobileRecharge3.this,
                params,
                config, new ServerCall(MobileRecharge3.this, key, salt, 15));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the PIN screen's reply counts, and only when it finished OK and carries Status
        // true; a cancel or a wrong PIN leaves the screen as it is.
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null) {
            Boolean isAuthenticated = data.getBooleanExtra("Status", false);
            if (isAuthenticated) {
                // Exactly one option is acted on, checked in the order wallet, UPI, IMB, IMB2,
                // PayU; if none is checked, nothing happens.
                if (walletRadio.isChecked()) {
                    // Must be set before buildRequestParams, which reads checkToken into the
                    // request.
                    checkToken = "0";
                    try {
                        HashMap params = buildRequestParams();
                        // The wallet recharge is sent and the screen closes at once without
                        // waiting for a reply. The caller receives Response "2" with the amount,
                        // number, operator label and image, and the class in the returned intent
                        // follows isPostpaid.
                        ServerCall asyncTaskAPI = new ServerCall(MobileRecharge3.this, ApiConstants.RECHARGE, params, 13);
                        asyncTaskAPI.send();
                        Intent intent;
                        if (isPostpaid) {
                            intent = new Intent(MobileRecharge3.this, MobileRechargeActivity.class);
                        }else{
                            intent = new Intent(MobileRecharge3.this, MobileRecharge2.class);
                        }
                        intent.putExtra("Response", String.valueOf(2));
                        intent.putExtra("Amount", amountText.getText().toString().trim());
                        intent.putExtra("Number", mobileText.getText().toString().trim());
                        intent.putExtra("Operator", operatorText.getText().toString().trim());
                        intent.putExtra("Image", imageUrl);
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }else if (upiRadio.isChecked()) {
                    HashMap params = buildRequestParams();
                    // requestType must be set before sending so onResult reads the reply as a UPI
                    // response; the three branches below follow the same pattern for their own
                    // request codes.
                    requestType = upiRequest;
                    ServerRequest asyncTaskAPI = new ServerRequest(MobileRecharge3.this, MobileRecharge3.this, ApiConstants.UPI_PAYMENT, params, MobileRecharge3.this, true);
                    asyncTaskAPI.send();
                } else if (imbRadio.isChecked()) {
                    HashMap params = buildRequestParams();
                    requestType = imbRequest;
                    ServerRequest asyncTaskAPI = new ServerRequest(MobileRecharge3.this, MobileRecharge3.this, ApiConstants.IMB_PAYMENT, params, MobileRecharge3.this, true);
                    asyncTaskAPI.send();
                }else if (imb2Radio.isChecked()){
                    HashMap params = buildRequestParams();
                    requestType = imb2Request;
                    ServerRequest asyncTaskAPI = new ServerRequest(MobileRecharge3.this, MobileRecharge3.this, ApiConstants.IMB2_PAYMENT, params, MobileRecharge3.this, true);
                    asyncTaskAPI.send();
                } else if (payuRadio.isChecked()) {
                    HashMap params = buildRequestParams();
                    requestType = payuRequest;
                    ServerRequest asyncTaskAPI = new ServerRequest(MobileRecharge3.this, MobileRecharge3.this, ApiConstants.PAYU_PAYMENT, params, MobileRecharge3.this, true);
                    asyncTaskAPI.send();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The support action bar is used directly, so this screen needs a theme that provides one.
        setContentView(LayoutRes.activity_mobile_recharge3);

        getSupportActionBar().setTitle(Strings.payment_confirmation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        operatorText = findViewById(IdRes.tvOperator);
        mobileText = findViewById(IdRes.tvMobileNumber);
        walletRadio = findViewById(IdRes.rbWallet);
        amountText = findViewById(IdRes.tvAmount);
        upiRadio = findViewById(IdRes.rbUPI);
        payableText = findViewById(IdRes.tvPayableAmount);
        cashbackText = findViewById(IdRes.tvCashback);
        cashbackPercentText = findViewById(IdRes.tvCashbackPercent);
        totalSavingText = findViewById(IdRes.tvTotalSaving);
        cashbackLabelText = findViewById(IdRes.tvCashbackLabel);
        imbRadio = findViewById(IdRes.rbIMB);
        imb2Radio = findViewById(IdRes.rbIMB2);
        payuRadio = findViewById(IdRes.rbPAYU);

        // All four extra payment options start hidden, and only the operator-status replies in
        // onKycResult can show them.
        upiRadio.setVisibility(View.GONE);
        imbRadio.setVisibility(View.GONE);
        imb2Radio.setVisibility(View.GONE);
        payuRadio.setVisibility(View.GONE);

        Intent intent = getIntent();
        // All six extras are required. Without them no fields are filled, serviceStatus stays
        // null, and no commission request is sent.
        if (intent.hasExtra("ServiceStatus") && intent.hasExtra("mobile_number") && intent.hasExtra("operator_id") && intent.hasExtra("operator") && intent.hasExtra("image") && intent.hasExtra("amount")) {
            serviceStatus = (SelectionItem) intent.getSerializableExtra("ServiceStatus");
            mobileText.setText(intent.getStringExtra("mobile_number"));
            operatorId = intent.getStringExtra("operator_id");
            operatorText.setText(getResources().getString(Strings.recharge_for_number, intent.getStringExtra("operator")));
            imageUrl = intent.getStringExtra("image");
            amountText.setText(intent.getStringExtra("amount"));
            // Until the commission reply arrives, the payable amount and payAmount both equal the
            // entered amount.
            payableText.setText(intent.getStringExtra("amount"));
            payAmount = intent.getStringExtra("amount");

            // circleId is set only when both circle extras are present; otherwise it stays empty.
            if (intent.hasExtra("circle_id") && intent.hasExtra("circle")) {
                circleId = intent.getStringExtra("circle_id");
            }

            if (intent.hasExtra("isPostpaid")) {
                isPostpaid = intent.getBooleanExtra("isPostpaid", false);
            }
            // Marks the commission request as pending so its reply is parsed by the commission
            // branch of onResult.
            requestType = commissionRequest;
            HashMap params = new HashMap();
            params.put("operator_id", AppUtils.encrypt(operatorId));
            params.put("amount", AppUtils.encrypt(amountText.getText().toString().trim()));
            ServerRequest asyncTaskAPI = new ServerRequest(MobileRecharge3.this, MobileRecharge3.this, ApiConstants.COMMISSION_SURCHARGE, params, MobileRecharge3.this, true);
            asyncTaskAPI.send();
        }

        // Wallet balance request; the balance is shown through onResult(String).
        ServerCall asyncTaskAPI = new ServerCall(MobileRecharge3.this, MobileRecharge3.this, MobileRecharge3.this, 12);
        asyncTaskAPI.requestBalance();

        // Each extra option needs its service both selected in HomeActivity.services and listed in
        // activeServiceIds. Only then is the operator status requested; otherwise the option stays
        // hidden.
        if (SelectionItem.findSelected(29, HomeActivity.services) && HomeActivity.activeServiceIds.contains(String.valueOf(29))) {
            HashMap params = new HashMap();
            params.put("operator_id", AppUtils.encrypt(String.valueOf(668)));
            OperatorStatusRequest asyncTaskAPI1 = new OperatorStatusRequest(MobileRecharge3.this, MobileRecharge3.this, ApiConstants.OPERATOR_STATUS, params, MobileRecharge3.this, true);
            asyncTaskAPI1.send();
        }else {
            upiRadio.setVisibility(View.GONE);
        }

        if(SelectionItem.findSelected(31, HomeActivity.services) && HomeActivity.activeServiceIds.contains(String.valueOf(31))){
            HashMap params = new HashMap();
            params.put("operator_id", AppUtils.encrypt(String.valueOf(669)));
            OperatorStatusRequest asyncTaskAPI1 = new OperatorStatusRequest(MobileRecharge3.this, MobileRecharge3.this, ApiConstants.OPERATOR_STATUS, params, MobileRecharge3.this, true);
            asyncTaskAPI1.send();
        }else{
            imbRadio.setVisibility(View.GONE);
        }

        if(SelectionItem.findSelected(32, HomeActivity.services) && HomeActivity.activeServiceIds.contains(String.valueOf(32))){
            HashMap params = new HashMap();
            params.put("operator_id", AppUtils.encrypt(String.valueOf(670)));
            OperatorStatusRequest asyncTaskAPI1 = new OperatorStatusRequest(MobileRecharge3.this, MobileRecharge3.this, ApiConstants.OPERATOR_STATUS, params, MobileRecharge3.this, true);
            asyncTaskAPI1.send();
        }else{
            imb2Radio.setVisibility(View.GONE);
        }

        if(SelectionItem.findSelected(33, HomeActivity.services) && HomeActivity.activeServiceIds.contains(String.valueOf(33))){
            // PayU is offered only when the service's forPayu flag is "1". For postpaid, the flag
            // comes from the service with id "2" in HomeActivity.services when one exists;
            // otherwise it falls back to the selected service's flag.
            String postpaidStatus = serviceStatus.forPayu;
            if(isPostpaid) {
                for (SelectionItem list : (ArrayList<SelectionItem>) HomeActivity.services) {
                    if (list.id.equals("2")) {
                        postpaidStatus = list.forPayu;
                        break;
                    }
                }
            }
            if(postpaidStatus.equals("1")){
                HashMap params = new HashMap();
                params.put("operator_id", AppUtils.encrypt(String.valueOf(675)));
                OperatorStatusRequest asyncTaskAPI1 = new OperatorStatusRequest(MobileRecharge3.this, MobileRecharge3.this, ApiConstants.OPERATOR_STATUS, params, MobileRecharge3.this, true);
                asyncTaskAPI1.send();
            }else{
                payuRadio.setVisibility(View.GONE);
            }
        }else{
            payuRadio.setVisibility(View.GONE);
        }
    }

}
