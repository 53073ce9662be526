/*
 * Collects a mobile number, operator and amount for a recharge or bill payment, and lists the
 * user's recent recharges. onCreate wires the views, hides the postpaid section and calls
 * loadServiceTypes, whose list reply onList draws as recent recharge rows. onResult turns a reply
 * carrying the number's operator and circle into a launch of MobileRecharge2, while
 * onProceedToRechargeClick validates the form and launches MobileRecharge3; both use request code
 * 1234. onActivityResult handles three codes: 1001 fills the number from a picked contact, 9876
 * fills the chosen operator, and 1234 may show a request-submitted dialog.
 * onRequestPermissionsResult opens the contact picker once permission 6571 is granted.
 */
package com.fennotro.home;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.chip.Chip;
import com.fennotro.PayUParamsBuilder;
import com.fennotro.R;
import com.fennotro.addmoney.OptionClickListener;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ArrayListCallback;
import com.fennotro.data.ListReplyCallback;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.SelectionItem;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileRechargeActivity extends AppCompatActivity implements ResultCallback, ArrayListCallback {

    public Chip prepaidChip;
    public ImageButton contactButton;
    public EditText mobileNumberInput, operatorInput, amountInput;
    public LinearLayout postpaidLayout, recentRechargeLayout;

    /**
     * Holds the chosen operator id, which result 9876 sets; onProceedToRechargeClick treats empty
     * text or the defaultCode value as no operator chosen.
     */
    public TextView operatorIdText;

    /**
     * onResult acts only while this equals loadingState; this class never assigns it, so the
     * operator reply is handled only after other code sets it.
     */
    public Integer requestState = 0;
    public final Integer loadingState = 1;

    /**
     * loadServiceTypes (with prepaid checked) and the 1234 dialog branch both read this object's
     * fields, and it is set only when the ServiceStatus extra is present.
     */
    public SelectionItem serviceStatus;

    /**
     * Set from the OperatorImage extra of result 9876 and passed as the image extra to
     * MobileRecharge3.
     */
    public String operatorImageUrl = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        prepaidChip = findViewById(R.id.chipPrepaid);
        Chip postpaidChip = findViewById(R.id.chipPostpaid);
        mobileNumberInput = findViewById(R.id.txtMobileNumber);
        contactButton = findViewById(R.id.imgBtnContact);
        postpaidLayout = findViewById(R.id.postpaidLayout);
        operatorIdText = findViewById(R.id.tvOperatorID);
        operatorInput = findViewById(R.id.txtOperator);
        amountInput = findViewById(R.id.txtAmount);
        recentRechargeLayout = findViewById(R.id.recent_recharge_layout);

        Intent intent = getIntent();
        // Without this extra the title stays unset and serviceStatus stays null.
        if(intent.hasExtra("ServiceStatus") ) {
            serviceStatus = (SelectionItem) intent.getSerializableExtra("ServiceStatus");
            getSupportActionBar().setTitle(serviceStatus.name);
        }

        contactButton.setOnClickListener(new ContactPermissionClickListener(this, 0));
        mobileNumberInput.addTextChangedListener(new RechargeInputWatcher(this, 1));
        // The postpaid section starts hidden; later check changes on the prepaid chip go to its
        // VisibilityToggleListener.
        postpaidLayout.setVisibility(View.GONE);
        prepaidChip.setOnCheckedChangeListener(new VisibilityToggleListener(this));
        operatorInput.setOnClickListener(new ContactPermissionClickListener(this, 1));

        // Runs only here, so the service type sent follows the prepaid chip's initial check state
        // from the layout.
        loadServiceTypes();
    }

    public void onProceedToRechargeClick(View view) {
        String mobileNumber = mobileNumberInput.getText().toString().trim();
        String amountStr = amountInput.getText().toString().trim();
        // A blank or non-numeric amount becomes 0.0, so the amount check below rejects it instead
        // of an exception.
        Double amount;
        try {
            amount = Double.parseDouble(amountStr);
        } catch (Exception e) {
            amount = 0.0;
        }

        // The checks run in order and only the first failure is reported, so the user fixes one
        // field at a time.
        Boolean cancel = Boolean.FALSE;
        if (mobileNumber.equals("")) {
            cancel = Boolean.TRUE;
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileNumberInput.requestFocus();
        } else if(mobileNumber.length() != 10 || !Pattern.compile("[6-9][0-9]{9}").matcher(mobileNumber).find()) {
            // Reached when the number is not exactly ten digits starting with 6 to 9; the length
            // test together with find makes the pattern cover the whole string. Example:
            // 9123456789 passes, while 5123456789 and 912345678 fail.
            cancel = Boolean.TRUE;
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileNumberInput.requestFocus();
        } else if(operatorIdText.getText().toString().trim().equals("") || operatorIdText.getText().toString().trim().equals("" + defaultCode)) {
            cancel = Boolean.TRUE;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_operator));

        } else if (amount.compareTo(0.0) <= 0) {
            // Rejects zero and negative amounts, including the 0.0 fallback used for unparsable
            // input.
            cancel = Boolean.TRUE;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        }

        if (!cancel) {
            Intent intent = new Intent(this, MobileRecharge3.class);

            intent.putExtra("ServiceStatus", serviceStatus);
            intent.putExtra("mobile_number", mobileNumberInput.getText().toString().trim());
            intent.putExtra("operator_id", operatorIdText.getText().toString().trim());
            intent.putExtra("operator", operatorInput.getText().toString().trim());
            // This empty value is replaced by the operatorImageUrl put below, because a later
            // putExtra with the same key wins.
            intent.putExtra("image", "");
            intent.putExtra("amount", amountInput.getText().toString().trim());
            intent.putExtra("isPostpaid", true);
            intent.putExtra("image", operatorImageUrl);

            // The child's result returns through the 1234 branch of onActivityResult.
            startActivityForResult(intent, 1234);
        }
    }

    /**
     * The operator id that means no selection; it is compared as text through "" + defaultCode,
     * that is "0".
     */
    public static final int defaultCode = 0;

    @Override
    public final boolean onSupportNavigateUp() {
        // The action bar up arrow behaves like back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResult(String result, boolean isError) {
        // Error replies, and replies that arrive while requestState is not loadingState, are
        // dropped without any message to the user.
        if(!isError && requestState.compareTo(loadingState) == 0) {
            try {
                JSONObject jsonObject=new JSONObject(result);

                String status = jsonObject.getString("status");
                // Status 1 carries the number's operator and circle; all five data fields are
                // required, and if one is missing the exception is only printed and no screen
                // opens.
                if(status.equals("1")) {
                    JSONObject responseObject = jsonObject.getJSONObject("data");
                    String operatorID = responseObject.getString("operator_id");
                    String operatorName = responseObject.getString("operator_name");
                    String circleID = responseObject.getString("circle_id");
                    String circleName = responseObject.getString("circle_name");
                    String imageURL = responseObject.getString("icon");

                    // These are exactly the seven extras MobileRecharge2 requires before it
                    // requests plans; the number comes from the input field, not from the reply.
                    Intent intent = new Intent(this, MobileRecharge2.class);
                    intent.putExtra("ServiceStatus", serviceStatus);
                    intent.putExtra("mobile_number", mobileNumberInput.getText().toString().trim());
                    intent.putExtra("operator_id", operatorID);
                    intent.putExtra("operator", operatorName);
                    intent.putExtra("circle_id", circleID);
                    intent.putExtra("circle", circleName);
                    intent.putExtra("image", imageURL);

                    // Uses the same code 1234 as MobileRecharge3, so the result MobileRecharge2
                    // forwards reaches the same dialog branch.
                    startActivityForResult(intent, 1234);
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void loadServiceTypes() {
        HashMap<String, String> params = new HashMap<>();

        // With prepaid checked the service's own id is sent, otherwise the fixed type 2; either
        // value is encrypted before it is sent.
        if(prepaidChip.isChecked())
            params.put("service_type", AppUtils.encrypt(serviceStatus.id));
        else
            params.put("service_type", AppUtils.encrypt(2 + ""));

        // The same params map goes to both the callback and the request, and this activity is
        // passed as the ArrayListCallback whose onList draws the rows.
        ListReplyCallback serviceTypeListCallback = new ListReplyCallback(this, this, this, params);
        ServerRequest request = new ServerRequest(this, this, ApiConstants.serviceTypesUrl, params, serviceTypeListCallback, Boolean.FALSE);
        request.send();
    }

    @Override
    public final void onList(ArrayList list) {
        // Clearing first means each new list replaces the rows instead of being appended.
        recentRechargeLayout.removeAllViews();
        for(int i = 0; i < list.size(); i++){

            String rechargeID, operatorImageURL;

            // A divider goes before every row except the first, so n rows get n-1 dividers.
            if (i > 0) {
                View view = LayoutInflater.from(this).inflate(R.layout.divider, null);
                recentRechargeLayout.addView(view);
            }
            View view = LayoutInflater.from(this).inflate(R.layout.recent_recharge_view, null);

            ImageView operatorImage = view.findViewById(R.id.ivOperator);
            TextView number = view.findViewById(R.id.tvNumber);
            TextView amount = view.findViewById(R.id.tvRechargeAmount);
            TextView date = view.findViewById(R.id.tvRechargeDate);
            TextView status = view.findViewById(R.id.tvStatus);

            // Each list entry must be a HashMap of strings; any other element type throws
            // ClassCastException here.
            HashMap<String, String> map = (HashMap<String, String>)list.get(i);
            rechargeID = map.get("recharge_id");
            operatorImageURL = map.get("operator_image");
            AppUtils.loadImage(this, operatorImage, ApiConstants.imageBaseUrl + operatorImageURL);
            number.setText(map.get("number"));
            amount.setText(map.get("amount"));
            date.setText(map.get("date"));

            // statusID is tested against 1 to 5 in turn with matchesInteger; when none matches,
            // the status view keeps its inflated background and text.
            String statusID = map.get("status");
            if(PayUParamsBuilder.matchesInteger(1, statusID)) {
                status.setBackground(getResources().getDrawable(R.drawable.green_background));
                status.setText(R.string.success);
            } else if(PayUParamsBuilder.matchesInteger(2, statusID)) {
                status.setBackground(getResources().getDrawable(R.drawable.red_background));
                status.setText(R.string.failed);
            } else if(PayUParamsBuilder.matchesInteger(3, statusID)) {
                status.setBackground(getResources().getDrawable(R.drawable.yellow_background));
                status.setText(R.string.pending);
            } else if(PayUParamsBuilder.matchesInteger(4, statusID)) {
                status.setBackground(getResources().getDrawable(R.drawable.blue_background));
                status.setText(R.string.refund);
            } else if(PayUParamsBuilder.matchesInteger(5, statusID)) {
                status.setBackground(getResources().getDrawable(R.drawable.gray_background));
                status.setText(R.string.request);
            }

            // Each row's listener is built with that row's own recharge_id.
            view.setOnClickListener(new OptionClickListener(this, 3, rechargeID));

            recentRechargeLayout.addView(view);
        }
    }

    public final void openContactPicker() {
        // The phone content type makes the picker return one phone data row, and onActivityResult
        // queries that row's NUMBER column.
        Intent pickContact = new Intent(Intent.ACTION_PICK);
        pickContact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        try {
            startActivityForResult(pickContact, 1001);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppUtils.showToast(this, getResources().getString(R.string.no_application_found_to_perform_this_action));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001) {
            // A cancelled pick or missing data leaves the number field unchanged.
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String selectedNumber = cursor.getString(column);
                    // stripSeparators removes spaces and punctuation but keeps digits and the plus
                    // sign. Only a result that is not ten digits loses a +91 or 91 prefix, so a
                    // ten-digit 9112345678 keeps its leading 91. Example: +91 98765 43210 becomes
                    // +919876543210 (13 characters), then 9876543210.
                    String number = PhoneNumberUtils.stripSeparators(selectedNumber);
                    // Drop the country code
                    if(number.length() != 10) {
                        if(number.startsWith("+91")) {
                            number = number.substring("+91".length());
                        } else if(number.startsWith("91")) {
                            number = number.substring("91".length());
                        }
                    }
                    mobileNumberInput.setText(number);
                }
                // Runs whenever the query returned a cursor, including an empty one.
                if (cursor != null) cursor.close();
            }
        } else if(requestCode == 1234 && resultCode == RESULT_OK) {
            // These five keys match the ones MobileRecharge2 copies into the result it forwards.
            if (data != null) {
                String response  = data.getStringExtra("Response");
                String amount = data.getStringExtra("Amount");
                String number = data.getStringExtra("Number");
                String operator = data.getStringExtra("Operator");
                String image = data.getStringExtra("Image");

                // Only a Response matching 2 opens the dialog; any other response is ignored here.
                if(PayUParamsBuilder.matchesInteger(2, response)) {

                    int resource;
                    // The title depends on the service's type: "1" uses the recharge text, "2" the bill
                    // payment text, and anything else the generic text.
                    if(serviceStatus.type.equals("1")) {
                        resource = R.string.recharge_request_submitted;
                    }else if(serviceStatus.type.equals("2")) {
                        resource = R.string.bill_payment_request_submitted;
                    } else {
                        resource = R.string.payment_request_submitted;
                    }

                    String responseMessage = getResources().getString(resource);

                    try {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        // Not cancelable, so back presses and outside taps do not dismiss it; the
                        // OK button's listener is set after show and is given the dialog itself.
                        alertDialogBuilder.setCancelable(false);

                        View view = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);

                        TextView title = view.findViewById(R.id.tvTitle);
                        ImageView operatorImage = view.findViewById(R.id.ivOperator);
                        TextView numberText = view.findViewById(R.id.tvNumber);
                        TextView operatorText = view.findViewById(R.id.tvOperatorCircle);
                        TextView amountText = view.findViewById(R.id.tvAmount);
                        Button ok = view.findViewById(R.id.btnOk);

                        title.setText(responseMessage);
                        AppUtils.loadImage(this, operatorImage, ApiConstants.imageBaseUrl + image);
                        numberText.setText(number);
                        operatorText.setText(operator);
                        // The rupee string is put directly in front of the raw amount text, with
                        // no number formatting; amount 199 shows as the rupee string followed by
                        // 199.
                        String amt = getResources().getString(R.string.rupee) + amount;
                        amountText.setText(amt);

                        alertDialogBuilder.setView(view);

                        Dialog dialog = alertDialogBuilder.create();
                        // A transparent window background leaves only the inflated layout's own
                        // background visible.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        ok.setOnClickListener(new OptionClickListener(this, 2, dialog));

                    } catch (Exception e) {
                        // Any failure while building or showing the dialog is printed, and the
                        // screen stays as it was.
                        e.printStackTrace();
                    }
                }
            }
        } else if(requestCode == 9876 && resultCode == RESULT_OK) {
            if (data != null) {
                String operatorID = data.getStringExtra("OperatorID");
                String operatorName = data.getStringExtra("OperatorName");
                operatorImageUrl = data.getStringExtra("OperatorImage");
                operatorIdText.setText(operatorID);
                operatorInput.setText(operatorName);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 6571 is the only code handled; results for other codes are passed only to super.
        switch (requestCode) {
            case 6571:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openContactPicker();
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }
}
