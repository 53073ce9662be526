/*
 * Holds every server address the app calls, as static strings built from one base URL. setBaseUrl
 * adds a trailing slash to the base if it lacks one, rebuilds each endpoint and prefix from it,
 * and also moves AppConfig.webUrl, so one call updates every field. The static block calls
 * setBaseUrl when the class loads, so each field holds a full URL from the first read. The fields
 * are plain mutable statics: a value another class copied before a later setBaseUrl call keeps the
 * old address.
 */
package com.fennotro.data;

import com.fennotro.AppConfig;

/**
 * Server addresses. Every one is built from BASE_URL, the single setting that points at the
 * server; each path is its member's name without "Url". setBaseUrl rebuilds them all.
 * LOGIN_ACTION is the login call's URL, which SecureParamsRequest sends without credentials.
 */
public final class ApiConstants {
    /**
     * The names mix naming styles, but every field holds a full URL.
     */
    public static String BASE_URL, LOGIN_ACTION, PUBLIC_IP_URL, STORE_PAGE_URL, WALLET_BALANCE_URL, OPERATOR_CHECK_URL;
    public static String CHECK_USER_URL, REGISTER_USER_URL, LOGIN_URL, AUTO_LOGIN_URL, resendOtpUrl, signUpUrl;
    public static String VERIFY_PIN, SET_MPIN_URL, UPDATE_MPIN_URL, FORGOT_MPIN_URL;
    public static String customerInfoUrl, customerDetailsUrl, updateProfileUrl, UPLOAD_PHOTO_URL, dashboardUrl;
    public static String ABOUT_US_URL, CONTACT_US_URL, feedbackUrl, socialLinksUrl, SUPPORT_URL, whatsappSupportUrl, whatsappUrl;
    public static String REFER_AND_EARN_URL, REFERRAL_LIST_URL;
    public static String operatorsUrl, serviceDetailsUrl, plansUrl, operatorParametersUrl, billingUnitsUrl, serviceEndpoint;
    public static String COMMISSION_SURCHARGE, OPERATOR_STATUS, GATEWAY_STATUS, operatorDetailsUrl;
    public static String RECHARGE, WALLET_PAYMENT, UPI_PAYMENT, IMB_PAYMENT, IMB2_PAYMENT, PAYU_PAYMENT;
    public static String upiPaymentUrl, imbPaymentUrl, imbPaymentUrl2, ADD_MONEY_PAYU;
    public static String serviceTypesUrl, serviceHistoryUrl, rechargeDetailsUrl;
    public static String HISTORY_COUNT_URL, HISTORY_LIST_URL, WALLET_HISTORY, WALLET_HISTORY_COUNT, UPI_PAYMENT_HISTORY, UPI_PAYMENT_HISTORY_COUNT;
    public static String imageBaseUrl, IMAGE_BASE_URL, iconBaseUrl, operatorImageUrl, planImageBaseUrl, photoBaseUrl, profileImageUrl, alertHtmlBaseUrl;

    static {
        // Runs when the class loads, so no field is ever read before it holds a value; a later
        // setBaseUrl call overwrites them all.
        setBaseUrl("http://127.0.0.1:8765/");
    }

    /**
     * A null baseUrl throws at endsWith before any field changes, so the previous addresses stay
     * in place.
     */
    public static void setBaseUrl(String baseUrl) {
        // The slash is added only when missing: "srv" and "srv/" both become "srv/", so "login"
        // yields "srv/login" either way, with no joined or doubled slash.
        String b = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        BASE_URL = b;
        PUBLIC_IP_URL = b + "ip";
        // Ends in "id=" so an id can be appended as the query value, e.g. "42" gives base +
        // "store?id=42".
        STORE_PAGE_URL = b + "store?id=";
        WALLET_BALANCE_URL = b + "wallet_balance";
        OPERATOR_CHECK_URL = b + "operator_check";
        CHECK_USER_URL = b + "check_user";
        REGISTER_USER_URL = b + "register_user";
        LOGIN_URL = b + "login";
        // Must come after LOGIN_URL, since it copies that string; the two always hold the same
        // address after a rebuild.
        LOGIN_ACTION = LOGIN_URL;
        AUTO_LOGIN_URL = b + "auto_login";
        resendOtpUrl = b + "resendOtp";
        signUpUrl = b + "signUp";
        VERIFY_PIN = b + "verify_pin";
        SET_MPIN_URL = b + "set_mpin";
        UPDATE_MPIN_URL = b + "update_mpin";
        FORGOT_MPIN_URL = b + "forgot_mpin";
        customerInfoUrl = b + "customerInfo";
        customerDetailsUrl = b + "customerDetails";
        updateProfileUrl = b + "updateProfile";
        UPLOAD_PHOTO_URL = b + "upload_photo";
        dashboardUrl = b + "dashboard";
        ABOUT_US_URL = b + "about_us";
        CONTACT_US_URL = b + "contact_us";
        feedbackUrl = b + "feedback";
        socialLinksUrl = b + "socialLinks";
        SUPPORT_URL = b + "support";
        whatsappSupportUrl = b + "whatsappSupport";
        whatsappUrl = b + "whatsapp";
        REFER_AND_EARN_URL = b + "refer_and_earn";
        REFERRAL_LIST_URL = b + "referral_list";
        operatorsUrl = b + "operators";
        serviceDetailsUrl = b + "serviceDetails";
        plansUrl = b + "plans";
        operatorParametersUrl = b + "operatorParameters";
        billingUnitsUrl = b + "billingUnits";
        serviceEndpoint = b + "serviceEndpoint";
        COMMISSION_SURCHARGE = b + "commission_surcharge";
        OPERATOR_STATUS = b + "operator_status";
        GATEWAY_STATUS = b + "gateway_status";
        operatorDetailsUrl = b + "operatorDetails";
        RECHARGE = b + "recharge";
        WALLET_PAYMENT = b + "wallet_payment";
        UPI_PAYMENT = b + "upi_payment";
        IMB_PAYMENT = b + "imb_payment";
        IMB2_PAYMENT = b + "imb2_payment";
        PAYU_PAYMENT = b + "payu_payment";
        upiPaymentUrl = b + "upiPayment";
        imbPaymentUrl = b + "imbPayment";
        imbPaymentUrl2 = b + "imbPayment2";
        ADD_MONEY_PAYU = b + "add_money_payu";
        serviceTypesUrl = b + "serviceTypes";
        serviceHistoryUrl = b + "serviceHistory";
        rechargeDetailsUrl = b + "rechargeDetails";
        HISTORY_COUNT_URL = b + "history_count";
        HISTORY_LIST_URL = b + "history_list";
        WALLET_HISTORY = b + "wallet_history";
        WALLET_HISTORY_COUNT = b + "wallet_history_count";
        UPI_PAYMENT_HISTORY = b + "upi_payment_history";
        UPI_PAYMENT_HISTORY_COUNT = b + "upi_payment_history_count";
        // Unlike the endpoints above, these end in "/", so appending a file name directly, e.g.
        // photoBaseUrl + "x.jpg", gives base + "photoBase/x.jpg".
        imageBaseUrl = b + "imageBase/";
        IMAGE_BASE_URL = b + "image_base/";
        iconBaseUrl = b + "iconBase/";
        operatorImageUrl = b + "operatorImage/";
        planImageBaseUrl = b + "planImageBase/";
        photoBaseUrl = b + "photoBase/";
        profileImageUrl = b + "profileImage/";
        alertHtmlBaseUrl = b + "alertHtmlBase/";
        // The web page follows the same server, so the profile menu opens the page on whatever
        // base was set last.
        AppConfig.webUrl = b + "web";
    }
}
