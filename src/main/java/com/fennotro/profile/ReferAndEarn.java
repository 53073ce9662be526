/*
 * Referral screen that loads the user's referral code and terms from the server, formats the
 * cashback and minimum amounts, and lets the user share a referral image. onCreate binds the
 * views, fills the first message with the app name and sends the request. onResult fills the views
 * and stores referMessage and referImageUrl. Each share button sets whatsappShare and then calls
 * shareReferral, which loads the image at IMAGE_BASE_URL plus referImageUrl with Picasso into a
 * new BitmapHandler held in shareTarget.
 */
package com.fennotro.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BitmapHandler;
import com.fennotro.data.ResultCallback;
import com.fennotro.IdRes;
import com.fennotro.LayoutRes;
import com.fennotro.Strings;
import com.fennotro.data.ServerRequest;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;

import org.json.JSONObject;

public class ReferAndEarn extends AppCompatActivity implements ResultCallback {
    public String referMessage = "", referImageUrl = "";
    /**
     * Records which button started the last share: true for WhatsApp, false for the generic share
     * button. shareReferral itself does not read it.
     */
    public Boolean whatsappShare = false;
    public TextView referCodeView, termsView, message1View, message2View, message3View, message4View;
    public MaterialButton referMoreButton;
    // Picasso holds its target weakly; this keeps the share handler alive until the image arrives.
    public BitmapHandler shareTarget;
    public void onReferralListClick(View view) {
        Intent intent = new Intent(this, ReferralList.class);
        startActivity(intent);
    }

    public void onWhatsappClick(View view) {
        whatsappShare = true;
        shareReferral();
    }

    public void onShareClick(View view) {
        whatsappShare = false;
        shareReferral();
    }

    @Override
    public void onResult(String result, boolean isError) {
        if (!isError) {
            try {
                JSONObject jObject = new JSONObject(result);
                String status = jObject.getString("status");
                if (status.equals("1")) {
                    JSONObject object = jObject.getJSONObject("data");
                    String referCode = object.getString("refer_code");
                    if (referCode.equals("")) {
                        AppUtils.showToast(ReferAndEarn.this, getResources().getString(Strings.refer_code_not_generated_for_your_account));
                        // finish() does not return from this method, so the rest of the reply is
                        // still parsed and applied to the closing screen.
                        finish();
                    } else {
                        referCodeView.setText(referCode);
                    }

                    JSONObject jConditions = object.getJSONObject("conditions");

                    referMessage = jConditions.getString("refer_message");
                    referImageUrl = jConditions.getString("refer_image");
                    String maxRefer = jConditions.getString("max_refer");
                    String minimumAmount = jConditions.getString("minimum_amount");
                    String cashbackAmount = jConditions.getString("cashback_amount");
                    // Defaults to "2" when is_flat_percent is absent, which selects the
                    // fixed-amount message below.
                    String flatPercentage = Integer.valueOf(2).toString();
                    if (jConditions.has("is_flat_percent")){
                        flatPercentage = jConditions.getString("is_flat_percent");
                    }

                    BigDecimal cashbackAmountBigDecimal;
                    // An unparsable amount falls back to zero instead of failing the whole reply.
                    try {
                        cashbackAmountBigDecimal = new BigDecimal(cashbackAmount);
                    } catch (Exception e) {
                        cashbackAmountBigDecimal = BigDecimal.ZERO;
                    }
                    BigDecimal finalCashbackAmountBigDecimal;
                    // A zero of any scale is replaced by a scale-0 zero so that it prints "0".
                    // Non-zero values drop trailing zeros: "50.00" becomes 5E+1, which
                    // toPlainString prints as "50", and "100" becomes 1E+2, which still prints as
                    // "100".
                    if (cashbackAmountBigDecimal.signum() == 0) {
                        finalCashbackAmountBigDecimal = new BigDecimal(BigInteger.ZERO, 0);
                    } else {
                        finalCashbackAmountBigDecimal = cashbackAmountBigDecimal.stripTrailingZeros();
                    }

                    BigDecimal minimumAmountBigDecimal;
                    try {
                        minimumAmountBigDecimal = new BigDecimal(minimumAmount);
                    } catch (Exception e) {
                        minimumAmountBigDecimal = BigDecimal.ZERO;
                    }
                    BigDecimal finalMinimumAmountBigDecimal;
                    // This uses the same normalization as the cashback amount, so "0.00" prints as
                    // "0" and "250.50" prints as "250.5".
                    if (minimumAmountBigDecimal.signum() == 0) {
                        finalMinimumAmountBigDecimal = new BigDecimal(BigInteger.ZERO, 0);
                    } else {
                        finalMinimumAmountBigDecimal = minimumAmountBigDecimal.stripTrailingZeros();
                    }

                    message2View.setText(getResources().getString(Strings.refer_msg_3, finalMinimumAmountBigDecimal.toPlainString()));

                    // Any is_flat_percent value other than "2" shows refer_msg_7 with "%" appended
                    // to the cashback, so "10" shows as "10%".
                    if(flatPercentage.equals(Integer.valueOf(2).toString())){
                        message3View.setText(getResources().getString(Strings.refer_msg_4, finalCashbackAmountBigDecimal.toPlainString()));
                    }else{
                        message3View.setText(getResources().getString(Strings.refer_msg_7, finalCashbackAmountBigDecimal.toPlainString()+"%"));
                    }

                    String referCount = object.getString("refer_count");

                    int intReferMax;
                    try {
                        intReferMax = Integer.parseInt(maxRefer);
                    } catch (Exception e) {
                        intReferMax = 0;
                    }

                    int intReferredCount;
                    try {
                        intReferredCount = Integer.parseInt(referCount);
                    } catch (Exception e) {
                        intReferredCount = 0;
                    }

                    // For example, max_refer "5" with refer_count "3" shows the button, and
                    // refer_count "5" hides it. An unparsable max_refer becomes 0, which hides the
                    // button unless refer_count is negative.
                    if (intReferredCount < intReferMax) {
                        referMoreButton.setVisibility(View.VISIBLE);
                    } else {
                        referMoreButton.setVisibility(View.GONE);
                    }

                    // This uses the raw max_refer string, so the text shows the server's value
                    // even when it failed to parse.
                    message4View.setText(getResources().getString(Strings.refer_msg_5)+" "+maxRefer+" "+getResources().getString(Strings.refer_msg_6));

                    // The refer_message condition is also the terms text.
                    termsView.setText(referMessage);

                } else {
                    String message = jObject.getString("message");
                    AppUtils.showToast(ReferAndEarn.this, message);
                }
            } catch (Exception e) {
                // A missing key stops processing at that point, and views already set keep their
                // new text.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_refer_and_earn);

        getSupportActionBar().setTitle(Strings.invite_your_friend);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        referCodeView = findViewById(IdRes.tvReferCode);
        termsView = findViewById(IdRes.tvTerms);
        message1View = findViewById(IdRes.tvMessage1);
        message2View = findViewById(IdRes.tvMessage2);
        message3View = findViewById(IdRes.tvMessage3);
        referMoreButton = findViewById(IdRes.myButton);
        message4View = findViewById(IdRes.tvMessage4);

        // This message is set before the request, so it appears even if the server call fails.
        message1View.setText(getResources().getString(Strings.refer_msg_2, getResources().getString(Strings.app_name)));
        HashMap<String, String> data = new HashMap<>();
        new ServerRequest(this, ReferAndEarn.this, ApiConstants.REFER_AND_EARN_URL, data, this, true).send();
    }

    public void shareReferral() {
        try {

            String imageUrl = ApiConstants.IMAGE_BASE_URL + referImageUrl;
            // Assigning the handler to shareTarget in the same expression holds it for the length
            // of the load, and each tap replaces the previous handler. referImageUrl is set only
            // by a successful onResult.
            Picasso.get().load(imageUrl).into(shareTarget = new BitmapHandler(2, ReferAndEarn.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
