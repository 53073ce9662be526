/*
 * Shows the details of one recharge and lets the user copy, share or ask for support about it.
 * onCreate binds the views and, when the launching intent carries a recharge id, posts it to the
 * details endpoint. The reply comes back through onResult, which picks its parser by the shared
 * requestType field. That field must be set before each ServerRequest is sent, because onResult
 * only reads its value when the reply arrives. onWhatsappClick reuses the same callback for a
 * second request, and its reply opens a WhatsApp link instead of filling the views.
 */
package com.fennotro.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.DrawableRes;
import com.fennotro.IdRes;
import com.fennotro.LayoutRes;
import com.fennotro.Strings;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.ServerRequest;
import com.fennotro.profile.ContactUs;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentRechargeDetails extends AppCompatActivity implements ResultCallback {
    public ImageView operatorIcon;
    public TextView serviceText, amountText, numberText, txnIdText, orderDateText, orderStatusText, referCodeText;
    // Tells onResult which request the response belongs to
    public Integer requestType = 0;
    /**
     * These are the two values requestType can take. onResult compares them with compareTo, so two
     * Integer objects with equal values always match.
     */
    public final Integer whatsappRequest = 1;
    public final Integer detailsRequest = 2;

    @Override
    public final void onResult(String result, boolean isError) {
        // Replies are acted on only when isError is false. A failed request leaves the screen
        // unchanged.
        if (!isError) {
            // In the WhatsApp branch, a status of "1" opens a link built from
            // data.whatsapp_support. Any other status shows the server's message as a toast.
            if (requestType.compareTo(whatsappRequest) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if(status.equals("1")){
                        JSONObject data = jsonObject.getJSONObject("data");
                        String whatsappNo = data.getString("whatsapp_support");
                        // The number from the reply is added straight after the fixed prefix in
                        // the phone parameter. The chooser is then shown with an empty title.
                        Intent sendIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://api.whatsapp.com/send?phone=91" + whatsappNo));
                        startActivity(Intent.createChooser(sendIntent,""));
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(RecentRechargeDetails.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(detailsRequest) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        // Only the first element of the data array is read. An empty array leaves
                        // every view as it was.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            JSONObject data = jsonArray.getJSONObject(0);

                            // Every required field is read with getString before any view is
                            // changed. If one key is missing, a JSONException jumps to the catch
                            // below and the screen stays untouched, so nothing is half filled.
                            String operatorId = data.getString("operator_id");
                            String operatorName = data.getString("operator_name");
                            String number = data.getString("number");
                            String rechargeStatus = data.getString("status");
                            String rechargeAmount = data.getString("recharge_amount");

                            BigDecimal rechargeAmountValue;
                            try {
                                // A recharge_amount that is not numeric, such as an empty string,
                                // becomes zero and is shown as "0".
                                rechargeAmountValue = new BigDecimal(rechargeAmount);
                            } catch (Exception e) {
                                rechargeAmountValue = BigDecimal.ZERO;
                            }

                            String txnID = data.getString("txn_id");
                            String rechargeDate = data.getString("recharge_date");

                            // The date starts as the current time. If recharge_date does not match
                            // the input pattern, the screen shows the time of display, not the
                            // recharge time.
                            Date date = new Date();
                            try {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                date = simpleDateFormat.parse(rechargeDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The pattern switches to day/month/year and a 12-hour clock with a
                            // marker. For example, 14:07:09 becomes 02:07:09 PM in an English
                            // locale, because SimpleDateFormat uses the default locale.
                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");

                            String rechargeDate1 = simpleDateFormat1.format(date);

                            String referCode = data.getString("operator_reference");
                            String circleId = data.getString("circle_id");
                            String circleName = data.getString("circle_name");
                            String service = data.getString("service");
                            String apiMessage = data.getString("api_message");
                            String icon = data.getString("icon");
                            String customerName = "";
                            // These keys may be absent, so each is read only after a has() check
                            // and otherwise stays an empty string.
                            if (data.has("customer_name")) {
                                customerName = data.getString("customer_name");
                            }
                            String optional1 = "";
                            if (data.has("optional1")) {
                                optional1 = data.getString("optional1");
                            }

                            String optional2 = "";
                            if (data.has("optional2")) {
                                optional2 = data.getString("optional2");
                            }

                            String optional3 = "";
                            if (data.has("optional3")) {
                                optional3 = data.getString("optional3");
                            }
                            String optional4 = "";
                            if (data.has("optional4")) {
                                optional4 = data.getString("optional4");
                            }

                            AppUtils.loadImage(this, operatorIcon, ApiConstants.iconBaseUrl + icon);
                            serviceText.setText(service);
                            // Zero is handled apart so it always prints as "0". In other cases
                            // trailing zeros are dropped: "100.50" becomes "100.5", and "100.00"
                            // becomes 1E+2, which toPlainString turns back into "100".
                            String formattedAmount = (rechargeAmountValue.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0).toPlainString() : rechargeAmountValue.stripTrailingZeros().toPlainString();
                            amountText.setText(formattedAmount);
                            numberText.setText(number);
                            txnIdText.setText(txnID);
                            orderDateText.setText(rechargeDate1);
                            referCodeText.setText(referCode);

                            // Status codes are compared as strings: "1" success, "2" failed, "3"
                            // pending, "4" refund, "5" request. Any other value leaves the badge's
                            // background and text as the layout set them.
                            String successStatus = 1 + "";
                            String failedStatus = 2 + "";
                            String pendingStatus = 3 + "";
                            String refundStatus = 4 + "";
                            String requestStatus = 5 + "";

                            if (rechargeStatus.equals(successStatus)) {
                                orderStatusText.setBackground(getResources().getDrawable(DrawableRes.green_background));
                                orderStatusText.setText(Strings.success);
                            } else if (rechargeStatus.equals(failedStatus)) {
                                orderStatusText.setBackground(getResources().getDrawable(DrawableRes.red_background));
                                orderStatusText.setText(Strings.failed);
                            } else if (rechargeStatus.equals(pendingStatus)) {
                                orderStatusText.setBackground(getResources().getDrawable(DrawableRes.yellow_background));
                                orderStatusText.setText(Strings.pending);
                            } else if (rechargeStatus.equals(refundStatus)) {
                                orderStatusText.setBackground(getResources().getDrawable(DrawableRes.blue_background));
                                orderStatusText.setText(Strings.refund);
                            } else if (rechargeStatus.equals(requestStatus)) {
                                orderStatusText.setBackground(getResources().getDrawable(DrawableRes.gray_background));
                                orderStatusText.setText(Strings.request);
                            }
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(RecentRechargeDetails.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    public void onCopyReferCodeClick(View view) {
        // The copy uses whatever the reference view shows right now. Before the details reply
        // arrives, that is the layout's text, and an empty value only shows a toast.
        String textToCopy = referCodeText.getText().toString();

        if (!textToCopy.isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Operator Reference", textToCopy);
            clipboard.setPrimaryClip(clip);

            Toast.makeText(this, "Operator Reference copied to clipboard", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "No Operator Reference to copy", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_recent_recharge_details);

        getSupportActionBar().setTitle(Strings.recharge_status);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorIcon = findViewById(IdRes.ivOperator);
        serviceText = findViewById(IdRes.tvService);
        amountText = findViewById(IdRes.tvAmount);
        numberText = findViewById(IdRes.tvNumber);
        txnIdText = findViewById(IdRes.tvTxnID);
        orderDateText = findViewById(IdRes.tvOrderDate);
        orderStatusText = findViewById(IdRes.tvOrderStatus);
        referCodeText = findViewById(IdRes.tvReferCode);

        Intent intent = getIntent();
        // Without a recharge_id extra no request is sent, and the screen keeps its layout
        // defaults.
        if (intent.hasExtra("recharge_id")) {
            String id = intent.getStringExtra("recharge_id");

            HashMap<String, String> data = new HashMap<>();
            // Both the customer id and the recharge id go through AppUtils.encrypt before sending.
            data.put("id", AppUtils.encrypt(AppUtils.customerId));
            data.put("recharge_id", AppUtils.encrypt(id));

            String url = ApiConstants.rechargeDetailsUrl;
            // This is set before send, so the reply is parsed by the details branch of onResult.
            requestType = detailsRequest;
            new ServerRequest(this, RecentRechargeDetails.this, url, data, RecentRechargeDetails.this, false).send();
        }
    }

    public void onShareClick(View view) {
        // The share text is built from what the views currently display, not from the server
        // reply. Sharing before the details load sends the layout's placeholder values.
        String textToShare = "Number: " + numberText.getText().toString().trim() + "\n"
                + serviceText.getText().toString().trim() + "\n" + "Order Status: " + orderStatusText.getText().toString().trim() + "\n"
                + "Amount: " + getResources().getString(Strings.rupee) + " " + amountText.getText().toString().trim() + "\n"
                + "Op. Ref.: " + referCodeText.getText().toString().trim() + "\n"
                + "Tx. ID.: " + txnIdText.getText().toString().trim();

        Intent shareMessage = new Intent();
        shareMessage.setAction(Intent.ACTION_SEND);
        shareMessage.setType("text/plain");
        shareMessage.putExtra(Intent.EXTRA_TEXT, textToShare);

        startActivity(Intent.createChooser(shareMessage, getResources().getString(Strings.share_to)));
    }

    public void onSupportClick(View view){
        Intent intent = new Intent(this, ContactUs.class);
        startActivity(intent);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // This runs onBackPressed first and then returns the superclass result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onWhatsappClick(View view){
        // This is set before send, so the reply is routed to the WhatsApp branch of onResult.
        requestType = whatsappRequest;
        new ServerRequest(this, RecentRechargeDetails.this, ApiConstants.whatsappUrl, new HashMap<>(), RecentRechargeDetails.this, true).send();
    }
}
