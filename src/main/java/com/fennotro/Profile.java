/*
 * Profile screen that shows the customer's details and a balance, and lets them edit first name,
 * last name and pincode, change the photo, send feedback mail, open social links, the FAQ, the
 * store rating page and log out. Clicks that need server data first store a code in pendingAction
 * and then send a ServerRequest that calls back this activity. onResult then parses the JSON reply
 * according to that code. The customer details fetch goes through a CustomerInfoResponseListener
 * instead, and onReady fills the views from the shared AppUtils.userSession. A photo change runs a
 * permission request (code 7844), then a gallery pick (code 100), then an upload of the decoded
 * bitmap.
 */
package com.fennotro;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.CustomerInfoResponseListener;
import com.fennotro.data.DataReadyListener;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.ServerCall;
import com.fennotro.data.ServerRequest;
import com.fennotro.data.StringListener;
import com.fennotro.profile.FAQ;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Profile extends AppCompatActivity implements DataReadyListener, StringListener, ResultCallback {

    public TextView customerNameView, mobileNumberView, versionView, walletBalanceView;
    public ImageView photoView;
    public LinearLayout updateProfileLayout;
    public CardView kycCard;
    public EditText firstNameInput, lastNameInput, mobileInput, emailInput, pincodeInput;
    public Button editProfileButton;
    /**
     * Holds the code of the last request sent through onResult's path; a reply is interpreted by
     * whatever code is stored when it arrives, so if two requests overlap, both replies are parsed
     * as the later one.
     */
    public Integer pendingAction = ACTION_NONE;

    /**
     * The idle value is a static int while the other codes are instance Integers; onResult
     * compares them with compareTo, which unboxes, so the differing types do not matter.
     */
    public static final int ACTION_NONE =0;
    public final Integer ACTION_UPDATE_PROFILE = 1;
    public final Integer ACTION_FEEDBACK = 2;
    public final Integer ACTION_FACEBOOK = 3;
    public final Integer ACTION_INSTAGRAM= 4;
    public final Integer ACTION_YOUTUBE= 5;
    public final Integer ACTION_TWITTER= 6;
    public final Integer ACTION_LINKEDIN= 7;

    @Override
    public void onResult(String result, boolean isError) {
        try {
            if(!isError) {
                if (pendingAction.compareTo(ACTION_UPDATE_PROFILE) == 0) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // A status other than the string "1", such as "0" or "2", counts as failure
                    // and only the server message is shown.
                    if (status.equals("1")) {
                        AppUtils.showToast(this, message);
                        // Swaps the edit form back to the edit button and refetches, so the header
                        // and fields show the values the server now holds rather than what was
                        // typed.
                        editProfileButton.setVisibility(View.VISIBLE);
                        updateProfileLayout.setVisibility(View.GONE);
                        fetchProfile();
                    } else {
                        AppUtils.showToast(this, message);
                    }
                }
                else  if (pendingAction.compareTo(ACTION_FEEDBACK) == 0) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String email = data.getString("support_email");
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:" + email));
                        // The chooser has an empty title; with no mail app installed,
                        // startActivity throws and the catch below swallows it.
                        startActivity(Intent.createChooser(intent, ""));
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                }
                else  if (pendingAction.compareTo(ACTION_FACEBOOK) == 0) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Only the first entry whose media equals "FACEBOOK" exactly
                        // (case-sensitive) is opened. If no entry matches, or the array is empty,
                        // the loop ends without any feedback.
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject link = jsonArray.getJSONObject(i);
                            if(link.getString("media").equals("FACEBOOK"))
                            {
                                String url = link.getString("link");
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                break;
                            }
                        }
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                }
                else  if (pendingAction.compareTo(ACTION_INSTAGRAM) == 0) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject link = jsonArray.getJSONObject(i);
                            if(link.getString("media").equals("INSTAGRAM"))
                            {
                                String url = link.getString("link");
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                break;
                            }
                        }
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                }
                else  if (pendingAction.compareTo(ACTION_YOUTUBE) == 0) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject link = jsonArray.getJSONObject(i);
                            if(link.getString("media").equals("YOUTUBE"))
                            {
                                String url = link.getString("link");
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                break;
                            }
                        }
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                }
                else  if (pendingAction.compareTo(ACTION_TWITTER) == 0) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject link = jsonArray.getJSONObject(i);
                            if(link.getString("media").equals("TWITTER"))
                            {
                                String url = link.getString("link");
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                break;
                            }
                        }
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                }
                else  if (pendingAction.compareTo(ACTION_LINKEDIN) == 0) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject link = jsonArray.getJSONObject(i);
                            if(link.getString("media").equals("LINKEDIN"))
                            {
                                String url = link.getString("link");
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                break;
                            }
                        }
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReady() {
        customerNameView.setText(AppUtils.userSession.firstName + " " + AppUtils.userSession.lastName);
        mobileNumberView.setText(AppUtils.userSession.mobile);
        // The photo path is appended directly to the image base URL, so the base must end with any
        // separator the path needs.
        String pathURL = ApiConstants.imageBaseUrl+AppUtils.userSession.photoFile;
        AppUtils.loadImage(this, photoView, pathURL);
        firstNameInput.setText(AppUtils.userSession.firstName);
        lastNameInput.setText(AppUtils.userSession.lastName);
        mobileInput.setText(AppUtils.userSession.mobile);
        emailInput.setText(AppUtils.userSession.email);
        pincodeInput.setText(AppUtils.userSession.pincode);
        // The KYC card appears only when kycCheck is exactly "1"; fetchProfile hides it first, so
        // a refetch that returns another value leaves it hidden.
        if(AppUtils.userSession.kycCheck.equals("1")) {
            kycCard.setVisibility(View.VISIBLE);
        } else {
            kycCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // getSupportActionBar() is assumed non-null here, which depends on the activity theme
        // providing an action bar.
        getSupportActionBar().setTitle(R.string.profile);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        customerNameView = findViewById(R.id.tvCustomerName);
        mobileNumberView = findViewById(R.id.tvMobileNumber);
        CardView aboutUsCard = findViewById(R.id.cvAboutUs);
        CardView policyCard = findViewById(R.id.cvPolicy);
        kycCard = findViewById(R.id.cvKycVerify);
        CardView mpinCard = findViewById(R.id.cvMpin);
        CardView referAndEarnCard = findViewById(R.id.cvReferAndEarn);
        CardView contactUsCard = findViewById(R.id.cvContactUs);
        photoView = findViewById(R.id.ivPhoto);
        versionView = findViewById(R.id.tvVersion);
        walletBalanceView = findViewById(R.id.tvWalletBalance);
        editProfileButton = findViewById(R.id.btnEditProfile);
        updateProfileLayout = findViewById(R.id.updateProfileLayout);
        firstNameInput = findViewById(R.id.txtFirstName);
        lastNameInput = findViewById(R.id.txtLastName);
        mobileInput = findViewById(R.id.txtMobileNumber);
        emailInput = findViewById(R.id.txtEmailID);
        pincodeInput = findViewById(R.id.txtPincode);

        // The edit form starts hidden; onEditProfileClick shows it and a successful update hides
        // it again.
        updateProfileLayout.setVisibility(View.GONE);

        versionView.setText("Version: 1.1.8");

        // Each card gets a ProfileMenuClickListener with its own index, from 0 for KYC to 5 for
        // policy.
        kycCard.setOnClickListener(new ProfileMenuClickListener(this, 0));
        mpinCard.setOnClickListener(new ProfileMenuClickListener(this,1));
        referAndEarnCard.setOnClickListener(new ProfileMenuClickListener(this, 2));
        contactUsCard.setOnClickListener(new ProfileMenuClickListener(this, 3));
        aboutUsCard.setOnClickListener(new ProfileMenuClickListener(this, 4));
        policyCard.setOnClickListener(new ProfileMenuClickListener(this, 5));

        fetchProfile();

        // The balance request is a separate ServerCall, and onResult(String) writes its argument
        // into the balance view.
        ServerCall balanceRequest = new ServerCall(this, this, this, 12);
        balanceRequest.requestBalance();
    }

    /**
     * Hides the edit button and shows the form; the form fields already hold the values that
     * onReady last copied in.
     */
    public void onEditProfileClick(View view) {
        editProfileButton.setVisibility(View.GONE);
        updateProfileLayout.setVisibility(View.VISIBLE);
    }

    /**
     * From API 33 (TIRAMISU) gallery reads need READ_MEDIA_IMAGES, and below that
     * READ_EXTERNAL_STORAGE. Without the grant, the request's answer arrives in
     * onRequestPermissionsResult under code 7844, which opens the picker if it was granted.
     */
    public void onPhotoClick(View view) {
        String permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // Both branches make the same request; no rationale UI is shown before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 7844);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 7844);
            }
        } else {
            // Permission is already held, so the gallery opens at once; the picked image returns
            // to onActivityResult under code 100.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
        }
    }
    public void onFAQClick(View view) {
        startActivity(new Intent(this, FAQ.class));
    }
    public void onFeedbackClick(View view) {
        // The code must be set before send() so that onResult knows to read support_email from the
        // reply.
        pendingAction = ACTION_FEEDBACK;

        HashMap<String, String> params = new HashMap<>();

        // Sends no parameters; the reply goes to onResult.
        ServerRequest request = new ServerRequest(Profile.this, this, ApiConstants.feedbackUrl, params, this, true);
        request.send();
    }
    public void onFacebookClick(View view) {
        // All five social clicks call the same socialLinksUrl with empty parameters, and only
        // pendingAction decides which media entry onResult opens.
        pendingAction = ACTION_FACEBOOK;

        HashMap<String, String> params = new HashMap<>();

        ServerRequest request = new ServerRequest(Profile.this, this, ApiConstants.socialLinksUrl, params, this, true);
        request.send();
    }
    public void onInstagramClick(View view) {
        pendingAction = ACTION_INSTAGRAM;

        HashMap<String, String> params = new HashMap<>();

        ServerRequest request = new ServerRequest(Profile.this, this, ApiConstants.socialLinksUrl, params, this, true);
        request.send();

    }
    public void onYoutubeClick(View view) {
        pendingAction = ACTION_YOUTUBE;

        HashMap<String, String> params = new HashMap<>();

        ServerRequest request = new ServerRequest(Profile.this, this, ApiConstants.socialLinksUrl, params, this, true);
        request.send();
    }
    public void onTwitterClick(View view) {
        pendingAction = ACTION_TWITTER;

        HashMap<String, String> params = new HashMap<>();

        ServerRequest request = new ServerRequest(Profile.this, this, ApiConstants.socialLinksUrl, params, this, true);
        request.send();
    }
    public void onLinkedinClick(View view) {
        pendingAction = ACTION_LINKEDIN;

        HashMap<String, String> params = new HashMap<>();

        ServerRequest request = new ServerRequest(Profile.this, this, ApiConstants.socialLinksUrl, params, this, true);
        request.send();
    }

    public void onRatingClick(View view) {
        try {
            // The market scheme opens the store listing; with no app to handle it, startActivity
            // throws and the catch just prints the trace.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app"));
            startActivity(intent);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLogoutClick(View view) {
        AppUtils.logout(this);
    }

    @Override
    public void onResult(String walletBalance) {
        walletBalanceView.setText(getResources().getString(R.string.rupee) + " " + walletBalance);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes back as if the system back button were pressed before letting the support library
        // handle the up navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Hides the KYC card, then requests customer details. The reply goes to the
     * CustomerInfoResponseListener, not to onResult, so this call leaves pendingAction as it is
     * and can run right after an update reply.
     */
    public void fetchProfile() {
        kycCard.setVisibility(View.GONE);
        CustomerInfoResponseListener customerInfoResponseListener = new CustomerInfoResponseListener(this, this, this);
        HashMap<String, String> params = new HashMap<>();
        ServerRequest request = new ServerRequest(customerInfoResponseListener.context, customerInfoResponseListener.activity, ApiConstants.customerDetailsUrl, params, customerInfoResponseListener, true);
        request.send();
    }

    /**
     * Checks the fields in order (first name, last name, pincode present, pincode length), flags
     * only the first failure and sends nothing if any check fails. Mobile and email are shown in
     * the form but are never sent.
     */
    public void onUpdateProfileClick(View view) {
        Boolean cancel = false;
        if(firstNameInput.getText().toString().trim().equals("")) {
            cancel = true;
            firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
            firstNameInput.requestFocus();
        } else if(lastNameInput.getText().toString().trim().equals("")) {
            cancel = true;
            lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
            lastNameInput.requestFocus();
        } else if(pincodeInput.getText().toString().trim().equals("")) {
            cancel = true;
            pincodeInput.setError(getResources().getString(R.string.please_enter_pincode));
            pincodeInput.requestFocus();
        } else if(!pincodeInput.getText().toString().trim().equals("") && pincodeInput.getText().toString().trim().length() != 6) {
            cancel = true;
            pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
            pincodeInput.requestFocus();
        }

        if (!cancel) {
            HashMap<String, String> params = new HashMap<>();
            // Every value goes through AppUtils.encrypt before it is put in the map, trimmed as
            // validated.
            params.put("first_name", AppUtils.encrypt(firstNameInput.getText().toString().trim()));
            params.put("last_name", AppUtils.encrypt(lastNameInput.getText().toString().trim()));
            params.put("pincode", AppUtils.encrypt(pincodeInput.getText().toString().trim()));

            // Set only after validation passes, so a rejected form leaves the previous code in
            // place.
            pendingAction = ACTION_UPDATE_PROFILE;

            ServerRequest request = new ServerRequest(Profile.this, this, ApiConstants.updateProfileUrl, params, this, true);
            request.send();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for the gallery pick started with code 100. A cancelled pick or null data is
        // ignored.
        if(requestCode == 100 && resultCode == RESULT_OK && data != null) {
            try {
                Uri selectedImage = data.getData();
                // Decodes the full image into memory. A failing URI or decode throws into the
                // catch, and no upload happens.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                if(bitmap != null) {
                    // The upload uses the two-argument ServerCall and does not go through
                    // onResult, so the photo view is not refreshed here.
                    ServerCall photoUploadRequest = new ServerCall(Profile.this, bitmap);
                    photoUploadRequest.send();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 7844) return;
        // grantResults can be empty when the permission dialog is interrupted, so the length check
        // treats that case as a denial.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
        }
    }
}
