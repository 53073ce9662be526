/*
 * Stands in for the app's backend server, which can't be had: the state and the answer of each
 * endpoint behind StubServer. Customers, sessions, OTPs, MPINs, photos, wallets, recharges, bill
 * payments, gateway orders, cashback and referrals live in memory; operators, circles, plans,
 * services, billing units and page content come from the JSON files in stubs/data.
 */
package com.fennotro.stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class Backend {
    /**
     * Checked exception whose status and message call() turns into the reply object; need() always
     * uses status 0, and serve() throws the negative codes for session, password, deactivation and
     * unknown-member failures.
     */
    static final class Fail extends Exception {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * Mutable account record shared by the customers and sessions maps. token is the current
     * session key and stays empty until the first session() call. referredBy holds the referrer's
     * id or an empty string. rewarded turns true on the first payment that qualifies for a
     * referral reward, whether or not the referrer got cashback. alerts holds queued dashboard
     * notifications.
     */
    static final class Customer {
        String id, mobile, first, last, email, type, password, referCode, created, token = "", referredBy = "";
        String mpin = "", pincode = "", kyc = "0", photo = "", lastIp = "", latitude = "", longitude = "";
        boolean active = true, rewarded;
        BigDecimal balance = BigDecimal.ZERO;
        final List<JSONObject> alerts = new ArrayList<>();
    }

    /**
     * Maps each gateway member name to the catalog operator id of its gateway, so availability and
     * amount limits come from that operator entry. order() treats the lower-case names and
     * ADD_MONEY_PAYU as wallet top-ups and the rest as payments.
     */
    private static final Map<String, String> GATEWAYS = Map.of("UPI_PAYMENT", "668", "upiPaymentUrl", "668",
            "IMB_PAYMENT", "669", "imbPaymentUrl", "669", "IMB2_PAYMENT", "670", "imbPaymentUrl2", "670",
            "PAYU_PAYMENT", "675", "ADD_MONEY_PAYU", "675");
    /**
     * Used with String.matches, so the whole text must be exactly ten digits with the first one
     * from 6 to 9.
     */
    private static final String MOBILE = "[6-9][0-9]{9}";

    final String base;
    final JSONObject catalog, services, plans, content;
    /**
     * customers is keyed by mobile and keeps insertion order for the scans below. sessions is
     * keyed by token and points to the same Customer objects, so a change made through either map
     * shows in both.
     */
    private final Map<String, Customer> customers = new LinkedHashMap<>(), sessions = new HashMap<>();
    /**
     * Only the latest OTP per mobile is kept, because each new one overwrites the entry.
     */
    private final Map<String, String> otps = new HashMap<>();
    /**
     * Mobiles that passed REGISTER_USER_URL but have not finished signUpUrl; resendOtpUrl and
     * signUp() both depend on this set.
     */
    private final Set<String> signups = new HashSet<>();
    /**
     * Both lists are append-only; scans that want the newest record walk them backwards.
     */
    private final List<JSONObject> recharges = new ArrayList<>(), ledger = new ArrayList<>();
    /**
     * orders is keyed by transaction id. bills is keyed by "operatorId:number", the same key
     * fetchBill() and pay() build.
     */
    private final Map<String, JSONObject> orders = new LinkedHashMap<>(), bills = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * One counter feeds customer ids, transaction, recharge and referral ids and photo names, so
     * no two generated ids repeat within a run; the first customer gets id 1001.
     */
    private int seq = 1000;
    private boolean upiAppLinks = true;

    /**
     * Payment URLs are built as base + "pay/" + txn, so base needs its trailing slash. A missing
     * data file or malformed JSON makes construction throw.
     */
    Backend(Path dir, String base) throws Exception {
        this.base = base;
        catalog = read(dir, "operators.json");
        services = read(dir, "services.json");
        plans = read(dir, "plans.json");
        content = read(dir, "content.json");
    }

    private static JSONObject read(Path dir, String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
    }

    /**
     * Arguments alternate key, value; an odd count runs past the array end and a non-String key
     * fails the cast.
     */
    static JSONObject obj(Object... pairs) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /**
     * The status goes out as a string such as "1", not as a number.
     */
    static JSONObject status(int status, String message) throws Exception {
        return obj("status", String.valueOf(status), "message", message);
    }

    private static JSONObject ok(String message) throws Exception {
        return status(1, message);
    }

    private static void need(boolean condition, String message) throws Fail {
        if (!condition) {
            throw new Fail(0, message);
        }
    }

    /**
     * Formats the current time shifted by plusDays whole days in the default time zone; the
     * multiplication is done in long so large offsets do not overflow int.
     */
    private static String now(long plusDays, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + plusDays * 86_400_000L));
    }

    private static String now() {
        return now(0, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Yields null instead of throwing for text that is not a number, and rounds to two places, so
     * "10.005" becomes 10.01.
     */
    private static BigDecimal dec(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (Exception e) {
            return null;
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Each character is drawn independently from alphabet with SecureRandom.
     */
    private String code(int length, String alphabet) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    /**
     * The new code replaces any earlier one for the mobile and is also handed back for the reply.
     */
    private String otp(String mobile) {
        String otp = code(6, "0123456789");
        otps.put(mobile, otp);
        return otp;
    }

    /**
     * Drops the old token before issuing a new 32-hex one, so each customer has at most one live
     * session and an older customer_id stops working.
     */
    private String session(Customer c) {
        sessions.remove(c.token);
        c.token = code(32, "0123456789abcdef");
        sessions.put(c.token, c);
        return c.token;
    }

    /**
     * Linear scan by id; an empty id finds nobody because generated ids are never empty.
     */
    private Customer byId(String id) {
        for (Customer c : customers.values()) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Returns null for an unknown id, which callers check with need() or rely on, as in detect().
     */
    private JSONObject operator(String id) throws Exception {
        JSONArray all = catalog.getJSONArray("operators");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Returns an empty object instead of null, so callers' optString defaults apply for an unknown
     * service.
     */
    private JSONObject service(String id) throws Exception {
        JSONArray all = services.getJSONArray("services");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("service_id").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        return new JSONObject();
    }

    private static String icon(JSONObject op) throws Exception {
        return "operator_" + op.getString("id") + ".png";
    }

    private static boolean active(JSONObject op) {
        return op.optString("active", "1").equals("1");
    }

    /**
     * Throws if the operator lacks the key or its text is not a number.
     */
    private static BigDecimal limit(JSONObject op, String key) throws Exception {
        return new BigDecimal(op.getString(key)).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * The null check runs first so compareTo never sees null. Bounds are inclusive after rounding:
     * with min "10" and max "5000", "9.999" rounds to 10.00 and passes, while "5000.01" fails.
     */
    private static BigDecimal inRange(JSONObject op, String text) throws Exception {
        BigDecimal amount = dec(text);
        need(amount != null && amount.signum() > 0, "Please enter amount");
        need(amount.compareTo(limit(op, "min")) >= 0 && amount.compareTo(limit(op, "max")) <= 0,
                "Amount must be between Rs " + op.getString("min") + " and Rs " + op.getString("max"));
        return amount;
    }

    /**
     * Generates a random 12-character password and an "FN" refer code, and queues a type-2 welcome
     * alert that the first dashboard call shows and then drops.
     */
    private Customer addCustomer(String mobile, String first, String last, String email, String type) throws Exception {
        Customer c = new Customer();
        c.id = String.valueOf(++seq);
        c.mobile = mobile;
        c.first = first;
        c.last = last;
        c.email = email;
        c.type = type;
        c.password = code(12, "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789");
        c.referCode = "FN" + code(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        c.created = now();
        c.alerts.add(obj("alert_type", "2", "html_code", "welcome.png", "title", "Welcome"));
        customers.put(mobile, c);
        return c;
    }

    /**
     * Applies credit and debit together and records the balance after the change. No lower bound
     * is checked here, so callers check the balance before debiting.
     */
    private void entry(Customer c, String txnId, BigDecimal credit, BigDecimal debit, String type) throws Exception {
        c.balance = c.balance.add(credit).subtract(debit);
        ledger.add(obj("txn_id", txnId, "customer", c.id, "created_at", now(), "credit_amount", money(credit),
                "debit_amount", money(debit), "txn_type", type, "balance", money(c.balance)));
    }

    /**
     * Synchronized so that every state change made by one request completes before the next
     * request starts.
     */
    synchronized JSONObject call(String member, JSONObject q, byte[] photo) throws Exception {
        try {
            return serve(member, q, photo);
        } catch (Fail f) {
            return status(f.status, f.getMessage());
        }
    }

    private JSONObject serve(String m, JSONObject q, byte[] photo) throws Exception {
        // The mobile comes from "mobile" or, failing that, "mobile_number", and is trimmed before
        // the map lookup.
        String mobile = q.optString("mobile", q.optString("mobile_number")).trim();
        Customer known = customers.get(mobile);
        switch (m) {
            case "CHECK_USER_URL":
                need(mobile.matches(MOBILE), "Please enter valid mobile number");
                if (known == null) {
                    // An unknown but well-formed number gets status 2 instead of a failure.
                    return status(2, "Mobile number is not registered");
                }
                need(known.active, "Your account has been deactivated");
                return ok("Mobile number is registered");
            case "REGISTER_USER_URL":
                need(mobile.matches(MOBILE), "Please enter valid mobile number");
                need(known == null, "Mobile number is already registered");
                signups.add(mobile);
                // The OTP is returned in the reply itself.
                return ok("OTP sent to " + mobile).put("otp", otp(mobile));
            case "resendOtpUrl":
                need(known != null || signups.contains(mobile), "Mobile number is not registered");
                return ok("OTP sent again to " + mobile).put("otp", otp(mobile));
            case "LOGIN_URL":
                // Needs only a registered, active mobile, and answers with a fresh session token
                // as customer_id and the encrypted password.
                need(known != null, "Mobile number is not registered");
                loginChecks(known, q);
                return ok("OTP sent to " + mobile).put("customer_id", session(known)).put("otp", otp(mobile))
                        .put("password", StubServer.encrypt(known.password));
            case "AUTO_LOGIN_URL":
                // The request's password is compared as plain text with the stored one, and
                // success issues a new session token.
                need(known != null && known.password.equals(q.optString("password")), "Please login again");
                loginChecks(known, q);
                return ok("Welcome back").put("data", obj("customer_id", session(known)));
            case "signUpUrl":
                return signUp(mobile, known, q);
            default:
        }
        // From here every member needs a live token, then the matching password, then an active
        // account, failing with -10, -4 or -5 in that order.
        Customer c = sessions.get(q.optString("customer_id"));
        if (c == null) {
            throw new Fail(-10, "Session expired");
        }
        if (!c.password.equals(q.optString("password"))) {
            throw new Fail(-4, "Invalid password");
        }
        loginChecks(c, q);
        switch (m) {
            case "customerDetailsUrl":
            case "customerInfoUrl":
                return ok("").put("data", profile(c));
            case "dashboardUrl":
                return dashboard(c);
            case "WALLET_BALANCE_URL":
                return ok("").put("data", obj("balance", money(c.balance)));
            case "updateProfileUrl": {
                String first = q.optString("first_name").trim(), last = q.optString("last_name").trim(), pincode = q.optString("pincode").trim();
                need(!first.isEmpty() && !last.isEmpty(), "Please enter your name");
                // Six digits with no leading zero.
                need(pincode.matches("[1-9][0-9]{5}"), "Please enter valid pincode");
                c.first = first;
                c.last = last;
                c.pincode = pincode;
                return ok("Profile updated successfully");
            }
            case "UPLOAD_PHOTO_URL":
                need(photo != null && photo.length > 0, "Please choose a photo");
                // The seq suffix gives each upload a new name, so the URL changes even though
                // earlier bytes stay in photos.
                c.photo = "photo_" + c.id + "_" + (++seq) + ".jpg";
                photos.put(c.photo, photo);
                return ok("Profile photo updated");
            case "SET_MPIN_URL":
                need(q.optString("pin").matches("[0-9]{4}"), "MPIN must be 4 digits");
                c.mpin = q.optString("pin");
                return ok("MPIN created successfully");
            case "VERIFY_PIN":
                // Passes when no MPIN has been set yet.
                need(c.mpin.isEmpty() || c.mpin.equals(q.optString("pin")), "Invalid MPIN");
                return ok("MPIN verified");
            case "UPDATE_MPIN_URL":
                // Changing the MPIN needs an existing one; FORGOT_MPIN_URL clears it so that
                // SET_MPIN_URL can create a new one.
                need(!c.mpin.isEmpty() && c.mpin.equals(q.optString("old_pin")), "Existing MPIN is wrong");
                need(q.optString("new_pin").matches("[0-9]{4}"), "MPIN must be 4 digits");
                c.mpin = q.optString("new_pin");
                return ok("MPIN updated successfully");
            case "FORGOT_MPIN_URL":
                c.mpin = "";
                return ok("MPIN reset. Create a new MPIN on the home screen");
            case "ABOUT_US_URL":
                return ok("").put("data", obj("paraghraph", content.getString("about")));
            case "CONTACT_US_URL":
                return ok("").put("data", obj("customer_support", content.getString("customer_support"),
                        "whatsapp_support", content.getString("whatsapp_support"), "support_email", content.getString("support_email")));
            case "feedbackUrl":
                return ok("").put("data", obj("support_email", content.getString("support_email")));
            case "socialLinksUrl":
                return ok("").put("data", content.getJSONArray("social"));
            case "SUPPORT_URL":
            case "whatsappSupportUrl":
            case "whatsappUrl":
                return ok("").put("data", obj("whatsapp_support", content.getString("whatsapp_support")));
            case "REFER_AND_EARN_URL":
                return referAndEarn(c);
            case "REFERRAL_LIST_URL":
                return referrals(c);
            case "operatorsUrl":
            case "serviceDetailsUrl":
                return operators(q.optString("service_id"));
            case "OPERATOR_CHECK_URL":
                // Falls back to the request's mobile when no number is sent.
                return detect(q.optString("number", mobile).trim());
            case "plansUrl":
                return plans(q);
            case "COMMISSION_SURCHARGE": {
                JSONObject op = operator(q.optString("operator_id"));
                need(op != null, "Invalid operator");
                inRange(op, q.optString("amount"));
                JSONArray cm = op.optJSONArray("commission");
                need(cm != null, "No offer on this operator");
                // The commission array is read as [enabled flag, flat-or-percent flag, value], the
                // same layout pay() uses for cashback.
                return ok("").put("data", obj("commission_surcharge", cm.getString(2), "type", cm.getString(0), "is_flat_percent", cm.getString(1)));
            }
            case "OPERATOR_STATUS":
            case "GATEWAY_STATUS":
            case "operatorDetailsUrl": {
                JSONObject op = operator(q.optString("operator_id"));
                need(op != null, "Invalid operator");
                return ok("").put("data", obj("operator_id", op.getString("id"), "operator_name", op.getString("name"),
                        "status", active(op) ? "1" : "0", "operator_remark", op.optString("remark"),
                        "min_amount", money(limit(op, "min")), "max_amount", money(limit(op, "max"))));
            }
            case "operatorParametersUrl":
                return parameters(q);
            case "billingUnitsUrl":
                return ok("").put("data", services.getJSONArray("billing_units"));
            case "serviceEndpoint":
                return fetchBill(q);
            case "RECHARGE":
            case "WALLET_PAYMENT":
                return pay(c, q, null);
            case "UPI_PAYMENT":
            case "IMB_PAYMENT":
            case "IMB2_PAYMENT":
            case "PAYU_PAYMENT":
            case "upiPaymentUrl":
            case "imbPaymentUrl":
            case "imbPaymentUrl2":
            case "ADD_MONEY_PAYU":
                return order(c, m, q);
            case "serviceTypesUrl":
            case "serviceHistoryUrl":
                // serviceTypesUrl returns the five newest matching recharges; serviceHistoryUrl
                // returns all of them.
                return recent(c, q.optString("service_type"), m.equals("serviceTypesUrl") ? 5 : Integer.MAX_VALUE);
            case "rechargeDetailsUrl":
                return rechargeDetails(c, q.optString("recharge_id"));
            case "HISTORY_COUNT_URL":
            case "HISTORY_LIST_URL":
            case "WALLET_HISTORY":
            case "WALLET_HISTORY_COUNT":
            case "UPI_PAYMENT_HISTORY":
            case "UPI_PAYMENT_HISTORY_COUNT":
                return history(c, m, q);
            default:
                throw new Fail(-1, "Invalid request");
        }
    }

    /**
     * Records the latest IP and location on each call that sends them; longitude is copied only
     * when latitude is present.
     */
    private static void loginChecks(Customer c, JSONObject q) throws Fail {
        if (!c.active) {
            throw new Fail(-5, "Your account has been deactivated");
        }
        if (q.has("ip")) {
            c.lastIp = q.optString("ip");
        }
        if (q.has("latitude")) {
            c.latitude = q.optString("latitude");
            c.longitude = q.optString("longitude");
        }
    }

    private JSONObject signUp(String mobile, Customer known, JSONObject q) throws Exception {
        // The mobile must have come through REGISTER_USER_URL and must still be unregistered.
        need(known == null && signups.contains(mobile), "Please verify your mobile number first");
        String first = q.optString("first_name").trim(), last = q.optString("last_name").trim(), email = q.optString("email").trim();
        need(!first.isEmpty() && !last.isEmpty(), "Please enter your name");
        need(email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Please enter valid email id");
        String referCode = q.optString("refer_code").trim();
        Customer referrer = null;
        // Keeps the last customer whose code matches, case-insensitive. Stored codes always start
        // with "FN", so an empty refer code matches no one, and the check below accepts it.
        for (Customer x : customers.values()) {
            referrer = x.referCode.equalsIgnoreCase(referCode) ? x : referrer;
        }
        need(referCode.isEmpty() || referrer != null, "Invalid refer code");
        // customer_type defaults to "6".
        Customer c = addCustomer(mobile, first, last, email, q.optString("customer_type", "6"));
        c.referredBy = referrer == null ? "" : referrer.id;
        // Removing the mobile makes a repeated signUpUrl call fail the check above.
        signups.remove(mobile);
        return ok("Registration successful").put("data", obj("customer_id", session(c), "password", StubServer.encrypt(c.password)));
    }

    private JSONObject profile(Customer c) throws Exception {
        // The display id is "FN" plus the numeric id, and "pin" carries the current MPIN so the
        // app can tell whether one is set.
        JSONObject p = obj("customer_display_id", "FN" + c.id, "customer_type", c.type, "first_name", c.first, "last_name", c.last,
                "email", c.email, "mobile", c.mobile, "pin", c.mpin, "pincode", c.pincode, "kyc_status", c.kyc, "kyc_check", c.kyc,
                "photo_file", c.photo, "date_of_birth", "", "middle_name", "");
        // These fields are always sent blank.
        for (String blank : new String[]{"address", "village", "taluka", "district", "state", "business_name", "gst_number",
                "aadhaar_file", "pan_file", "aadhaar_back_file"}) {
            p.put(blank, "");
        }
        return p;
    }

    private JSONObject dashboard(Customer c) throws Exception {
        JSONArray list = services.getJSONArray("services"), all = new JSONArray(), alerts = new JSONArray(), sliders = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            // Each service is copied through toString, so adding "image" does not change the
            // loaded catalog.
            JSONObject s = new JSONObject(list.getJSONObject(i).toString());
            all.put(s.put("image", "service_" + s.getString("service_id") + ".png"));
        }
        for (JSONObject a : c.alerts) {
            alerts.put(a);
        }
        // Every queued alert goes out once; afterwards only type-1 alerts such as payment notices
        // stay, so the welcome alert appears on the first dashboard only.
        c.alerts.removeIf(a -> !a.optString("alert_type").equals("1"));
        JSONArray images = content.getJSONArray("sliders");
        for (int i = 0; i < images.length(); i++) {
            sliders.put(obj("slider_image", images.getString(i)));
        }
        return ok("").put("data", obj("customer_details", profile(c), "notifications", alerts, "services", all,
                "active_services", services.getJSONArray("active"),
                "refer_earn", obj("status", content.getJSONObject("refer").getString("status")), "sliders", sliders));
    }

    private JSONObject referAndEarn(Customer c) throws Exception {
        JSONObject r = content.getJSONObject("refer");
        int count = 0;
        for (Customer x : customers.values()) {
            // Counts every customer whose referredBy is this id.
            count += x.referredBy.equals(c.id) ? 1 : 0;
        }
        // "{code}" in the configured message is replaced with the customer's own refer code.
        JSONObject conditions = obj("refer_message", r.getString("refer_message").replace("{code}", c.referCode),
                "refer_image", r.getString("refer_image"), "max_refer", r.getString("max_refer"),
                "minimum_amount", r.getString("minimum_amount"), "cashback_amount", r.getString("cashback_amount"),
                "is_flat_percent", r.getString("is_flat_percent"));
        return ok("").put("data", obj("refer_code", c.referCode, "refer_count", String.valueOf(count), "conditions", conditions));
    }

    private JSONObject referrals(Customer c) throws Exception {
        JSONArray list = new JSONArray();
        for (Customer x : customers.values()) {
            if (x.referredBy.equals(c.id)) {
                list.put(obj("first_name", x.first, "last_name", x.last, "mobile", x.mobile, "photo_file", x.photo, "registration_date", x.created));
            }
        }
        // An empty list is reported as a status 0 failure, not an empty array.
        need(list.length() > 0, "No referrals yet");
        return ok("").put("data", list);
    }

    private JSONObject operators(String serviceId) throws Exception {
        JSONArray all = catalog.getJSONArray("operators"), list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject op = all.getJSONObject(i);
            // Inactive operators are left out, so setOperatorActive() hides an operator from this
            // list.
            if (op.getString("service").equals(serviceId) && active(op)) {
                list.put(obj("operator_id", op.getString("id"), "operator_name", op.getString("name"), "icon", icon(op)));
            }
        }
        need(list.length() > 0, "No operators found");
        return ok("").put("data", list);
    }

    private JSONObject detect(String number) throws Exception {
        need(number.matches(MOBILE), "Please enter valid mobile number");
        String operatorId = null, circle = null;
        // The newest service-1 recharge for this number decides the operator and circle, so a
        // number once recharged keeps the operator used then.
        for (int i = recharges.size() - 1; i >= 0 && operatorId == null; i--) {
            JSONObject r = recharges.get(i);
            if (r.getString("number").equals(number) && r.getString("service").equals("1")) {
                operatorId = r.getString("operator_id");
                circle = r.getString("circle_id");
            }
        }
        // Otherwise the first four digits are matched against series rows of [low, high, operator
        // id, circle id] in order, and the first inclusive hit wins; "9876543210" is checked as
        // 9876.
        int prefix = Integer.parseInt(number.substring(0, 4));
        JSONArray series = catalog.getJSONArray("series");
        for (int i = 0; i < series.length() && operatorId == null; i++) {
            JSONArray s = series.getJSONArray(i);
            if (prefix >= s.getInt(0) && prefix <= s.getInt(1)) {
                operatorId = s.getString(2);
                circle = s.getString(3);
            }
        }
        // When no row matches, operatorId stays null and operator(null) returns null, so the
        // need() below fails.
        JSONObject op = operator(operatorId);
        need(op != null, "Operator not found for " + number);
        return ok("").put("data", obj("operator_id", operatorId, "operator_name", op.getString("name"), "circle_id", circle,
                "circle_name", catalog.getJSONObject("circles").optString(circle), "icon", icon(op)));
    }

    private JSONObject plans(JSONObject q) throws Exception {
        // Plans are nested operator, then circle; when the circle has no entry, the operator's "*"
        // entry is used.
        JSONObject byCircle = plans.optJSONObject(q.optString("operator"));
        JSONObject records = byCircle == null ? null : byCircle.optJSONObject(q.optString("circle"));
        records = records == null && byCircle != null ? byCircle.optJSONObject("*") : records;
        need(records != null, "No plans found for this operator");
        return ok("").put("records", records);
    }

    private JSONObject parameters(JSONObject q) throws Exception {
        JSONObject op = operator(q.optString("operator_id"));
        need(op != null && active(op), "Operator is not active");
        // Uses the operator's own parameter list if it has one, else the catalog default; the list
        // is sent as a JSON string, not as an array.
        JSONArray params = op.has("parameters") ? op.getJSONArray("parameters") : catalog.getJSONArray("default_parameters");
        return ok("").put("data", obj("operator_id", op.getString("id"), "operator_name", op.getString("name"),
                "operator_code", op.optString("code"), "service_id", op.getString("service"), "icon", icon(op),
                "has_plan", "0", "has_roffer", "0", "has_promo", "0", "has_bill", op.optString("has_bill", "0"), "status", "1",
                "parameters", params.toString(), "services", op.getString("service"),
                "amount_editable", op.optString("amount_editable", "1"), "plan_sheet", op.optString("plan_sheet"),
                "operator_remark", op.optString("remark"), "customer_care", content.getString("customer_support"),
                "amount_remark", "Amount between Rs " + op.getString("min") + " and Rs " + op.getString("max")));
    }

    /**
     * Only operators with has_bill "1" can fetch a bill.
     */
    private JSONObject fetchBill(JSONObject q) throws Exception {
        JSONObject op = operator(q.optString("operator_id"));
        need(op != null && op.optString("has_bill").equals("1"), "Bill fetch is not available for this operator");
        String number = q.optString("number").trim();
        need(!number.isEmpty(), "Please enter number");
        String key = op.getString("id") + ":" + number;
        JSONObject bill = bills.get(key);
        if (bill == null) {
            // The same account always owes the same bill: every figure comes from the account key.
            java.util.Random account = new java.util.Random(key.hashCode());
            JSONArray names = content.getJSONArray("bill_names");
            int amount = limit(op, "min").intValue() + account.nextInt(2400);
            bill = obj("customer_name", names.getString(account.nextInt(names.length())),
                    "bill_number", String.format("%08d", account.nextInt(100_000_000)),
                    "bill_date", now(0, "dd/MM/yyyy"), "due_date", now(15, "dd/MM/yyyy"), "amount", amount + ".00");
            // The bill is cached, so later fetches return the same object until pay() marks it
            // paid or removes it.
            bills.put(key, bill);
        }
        // A paid bill stays in the cache, so fetching it again fails.
        need(!bill.has("paid"), "No bill is due for " + number);
        return ok("").put("bill", bill);
    }

    private JSONObject order(Customer c, String m, JSONObject q) throws Exception {
        // Lower-case members and ADD_MONEY_PAYU add money; the upper-case *_PAYMENT members pay
        // for a recharge or bill through the gateway.
        boolean addMoney = Character.isLowerCase(m.charAt(0)) || m.equals("ADD_MONEY_PAYU");
        JSONObject gateway = operator(GATEWAYS.get(m));
        need(active(gateway), gateway.getString("name") + " is not available");
        BigDecimal amount;
        if (addMoney) {
            amount = inRange(gateway, q.optString("amount"));
        } else {
            // A payment checks the operator, number and amount range, but the order is charged
            // payable(), which prefers a positive payment_amount over amount.
            inRange(check(q), q.optString("amount"));
            amount = payable(q);
        }
        String txn = "TXN" + (++seq), url = base + "pay/" + txn;
        // Status "3" marks the order as pending; the full request is stored so settle() can replay
        // it through pay() once the gateway reports success.
        orders.put(txn, obj("txn_id", txn, "customer", c.id, "gateway", gateway.getString("id"), "kind", addMoney ? "add" : "pay",
                "amount", money(amount), "status", "3", "created_at", now(), "request", q));
        JSONObject d = obj("url", url);
        // Only gateway 668 gets UPI intent links, and only while upiAppLinks is on; all four links
        // are the same URI.
        if (gateway.getString("id").equals("668") && upiAppLinks) {
            String link = "upi://pay?pa=" + content.getString("upi_vpa") + "&pn=Wallet&tr=" + txn + "&am=" + money(amount) + "&cu=INR";
            d.put("upi_intent", obj("bhim_link", link, "phonepe_link", link, "paytm_link", link, "gpay_link", link));
        } else if (gateway.getString("id").equals("675")) {
            JSONObject payu = content.getJSONObject("payu");
            String product = addMoney ? "Wallet top-up" : "Payment " + q.optString("number");
            // The hash input is the PayU key, txn, amount, product, first name and email, then
            // eleven separators and the salt; the SHA-512 digest is sent as lower-case hex.
            String hashText = payu.getString("key") + "|" + txn + "|" + money(amount) + "|" + product + "|" + c.first + "|" + c.email
                    + "|||||||||||" + payu.getString("salt");
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(hashText.getBytes(StandardCharsets.UTF_8))) {
                hash.append(String.format("%02x", b));
            }
            d = obj("key", payu.getString("key"), "env", payu.getString("env"), "txn_id", txn, "success", url, "failure", url, "hash", hash.toString(),
                    "customer", obj("mobile", c.mobile, "first_name", c.first, "email", c.email), "product_info", product,
                    "salt", payu.getString("salt"));
        }
        // The two older member families get url and upi_intent at the top level instead of under
        // "data"; a missing upi_intent yields null, which org.json's put drops, so the key is left
        // out.
        if (!m.equals("upiPaymentUrl") && !m.startsWith("imbPaymentUrl")) {
            return ok("Payment started").put("data", d);
        }
        JSONObject reply = ok("Payment started");
        for (String key : new String[]{"url", "upi_intent"}) {
            reply.put(key, d.opt(key));
        }
        return reply;
    }

    /**
     * Checks run in this order: operator exists, operator active, number not blank.
     */
    private JSONObject check(JSONObject q) throws Exception {
        JSONObject op = operator(q.optString("operator_id"));
        need(op != null, "Please select operator");
        need(active(op), op.getString("name") + " is not active");
        need(!q.optString("number").trim().isEmpty(), "Please enter number");
        return op;
    }

    /**
     * Falls back to amount when payment_amount is missing, non-numeric or not positive; callers
     * run inRange on amount first, so the fallback is never null.
     */
    private static BigDecimal payable(JSONObject q) {
        BigDecimal paid = dec(q.optString("payment_amount"));
        return paid != null && paid.signum() > 0 ? paid : dec(q.optString("amount"));
    }

    private JSONObject pay(Customer c, JSONObject q, String gatewayTxn) throws Exception {
        JSONObject op = check(q);
        BigDecimal amount = inRange(op, q.optString("amount")), paid = payable(q);
        String txn = gatewayTxn != null ? gatewayTxn : "TXN" + (++seq), number = q.optString("number").trim();
        // A wallet payment needs enough balance for the payable sum and debits it as type "3". A
        // gateway payment skips both, because the money came through the order.
        if (gatewayTxn == null) {
            need(c.balance.compareTo(paid) >= 0, "Insufficient wallet balance");
            entry(c, txn, BigDecimal.ZERO, paid, "3");
        }
        // The recharge is always recorded as successful, with a random ten-digit operator
        // reference.
        JSONObject r = obj("recharge_id", String.valueOf(++seq), "txn_id", txn, "customer", c.id, "service", op.getString("service"),
                "operator_id", op.getString("id"), "circle_id", q.optString("circle"), "number", number, "recharge_amount", money(amount),
                "status", "1", "recharge_date", now(), "operator_reference", code(10, "0123456789"), "api_message", "Success",
                "payment_mode", gatewayTxn == null ? "WALLET" : "GATEWAY");
        recharges.add(r);
        String key = op.getString("id") + ":" + number;
        // Operators whose "bill" is "info" drop the cached bill so the next fetch builds it again;
        // other operators mark it paid so it can't be fetched again.
        if (bills.containsKey(key)) {
            if (op.optString("bill").equals("info")) {
                bills.remove(key);
            } else {
                bills.get(key).put("paid", "1");
            }
        }
        JSONArray cm = op.optJSONArray("commission");
        // Cashback applies only when the first commission flag is "1". It is flat when the second
        // flag is "2", otherwise a percent of amount (not of the payable sum): 299.00 at 2 gives
        // 5.98.
        if (cm != null && cm.getString(0).equals("1")) {
            BigDecimal value = new BigDecimal(cm.getString(2));
            BigDecimal cashback = cm.getString(1).equals("2") ? value : amount.multiply(value).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            if (cashback.signum() > 0) {
                entry(c, "CB" + txn, cashback, BigDecimal.ZERO, "2");
            }
        }
        // The referral reward and the type-1 alert come after cashback, so a failure here leaves
        // the debit and recharge already recorded.
        reward(c, amount);
        String what = service(op.getString("service")).optString("service", "Payment");
        c.alerts.add(obj("alert_type", "1", "html_code", "", "title", "RECHARGE SUCCESS", "body", what + " " + number + " Rs " + money(amount)));
        return ok(what + " of Rs " + money(amount) + " for " + number + " is successful")
                .put("data", obj("recharge_id", r.getString("recharge_id"), "txn_id", txn, "status", "1"));
    }

    /**
     * Pays the referrer once per referred customer, on that customer's first payment of at least
     * minimum_amount. given counts earlier rewarded referrals of the same referrer. rewarded is
     * set even when the max_refer cap blocks cashback: with max_refer "3", a fourth qualifying
     * referral is marked rewarded but pays nothing, and never pays later.
     */
    private void reward(Customer c, BigDecimal amount) throws Exception {
        JSONObject r = content.getJSONObject("refer");
        Customer referrer = byId(c.referredBy);
        if (referrer == null || c.rewarded || amount.compareTo(new BigDecimal(r.getString("minimum_amount"))) < 0) {
            return;
        }
        int given = 0;
        for (Customer x : customers.values()) {
            given += x.rewarded && x.referredBy.equals(referrer.id) ? 1 : 0;
        }
        c.rewarded = true;
        if (given < Integer.parseInt(r.getString("max_refer"))) {
            BigDecimal value = new BigDecimal(r.getString("cashback_amount"));
            entry(referrer, "REF" + (++seq), r.getString("is_flat_percent").equals("2") ? value
                    : amount.multiply(value).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP), BigDecimal.ZERO, "2");
        }
    }

    private JSONObject recent(Customer c, String serviceId, int max) throws Exception {
        JSONArray list = new JSONArray();
        // Walks from newest to oldest and stops once max rows are collected.
        for (int i = recharges.size() - 1; i >= 0 && list.length() < max; i--) {
            JSONObject r = recharges.get(i);
            if (r.getString("customer").equals(c.id) && r.getString("service").equals(serviceId)) {
                JSONObject op = operator(r.getString("operator_id"));
                list.put(obj("recharge_id", r.getString("recharge_id"), "operator_id", op.getString("id"), "operator", op.getString("name"),
                        "operator_image", icon(op), "number", r.getString("number"), "amount", r.getString("recharge_amount"),
                        "date", r.getString("recharge_date"), "status", r.getString("status")));
            }
        }
        return ok("").put("data", list);
    }

    private JSONObject rechargeDetails(Customer c, String id) throws Exception {
        for (JSONObject r : recharges) {
            if (r.getString("recharge_id").equals(id) && r.getString("customer").equals(c.id)) {
                // The record is copied so that removing "customer" and adding names does not touch
                // the stored recharge; only the caller's own recharges match.
                JSONObject op = operator(r.getString("operator_id")), d = new JSONObject(r.toString());
                d.remove("customer");
                d.put("operator_name", op.getString("name")).put("icon", icon(op)).put("customer_name", c.first + " " + c.last)
                        .put("circle_name", catalog.getJSONObject("circles").optString(r.getString("circle_id")))
                        .put("service", service(r.getString("service")).optString("service"));
                return ok("").put("data", new JSONArray().put(d));
            }
        }
        throw new Fail(0, "Recharge not found");
    }

    private JSONObject history(Customer c, String m, JSONObject q) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        // Members starting with WALLET, or any request with txn_type, list ledger rows, filtered
        // by txn_type when it is given. UPI members list only paid orders, and the rest list
        // recharges whose service type matches service_type.
        if (m.startsWith("WALLET") || q.has("txn_type")) {
            for (JSONObject e : ledger) {
                if (e.getString("customer").equals(c.id) && (!q.has("txn_type") || e.getString("txn_type").equals(q.optString("txn_type")))) {
                    // Inserting at index 0 reverses the oldest-first source, so rows come out
                    // newest first.
                    rows.add(0, obj("txn_id", e.getString("txn_id"), "created_at", e.getString("created_at"),
                            "credit_amount", e.getString("credit_amount"), "debit_amount", e.getString("debit_amount")));
                }
            }
        } else if (m.startsWith("UPI")) {
            for (JSONObject o : orders.values()) {
                if (o.getString("customer").equals(c.id) && o.getString("status").equals("1")) {
                    boolean add = o.getString("kind").equals("add");
                    rows.add(0, obj("txn_id", o.getString("txn_id"), "created_at", o.getString("created_at"),
                            "credit_amount", add ? o.getString("amount") : "0.00", "debit_amount", add ? "0.00" : o.getString("amount")));
                }
            }
        } else {
            for (JSONObject r : recharges) {
                if (r.getString("customer").equals(c.id) && service(r.getString("service")).optString("type").equals(q.optString("service_type"))) {
                    rows.add(0, obj("txn_id", r.getString("txn_id"), "created_at", r.getString("recharge_date"),
                            "credit_amount", "0.00", "debit_amount", r.getString("recharge_amount")));
                }
            }
        }
        // COUNT members return only the size of the filtered list.
        if (m.contains("COUNT")) {
            return ok("").put("count", String.valueOf(rows.size()));
        }
        // Pages hold ten rows from offset; a missing or negative offset means 0, and both ends are
        // clipped, so 23 rows at offset 20 give rows 20 to 22 and offset 30 gives an empty page.
        BigDecimal start = dec(q.optString("offset"));
        int offset = start == null ? 0 : Math.max(0, start.intValue());
        return ok("").put("data", new JSONArray(rows.subList(Math.min(offset, rows.size()), Math.min(offset + 10, rows.size()))));
    }

    /**
     * Returns null for an unknown transaction; status "1" shows as paid, "2" as failed and
     * anything else as waiting.
     */
    synchronized String orderPage(String txn) throws Exception {
        JSONObject o = orders.get(txn);
        if (o == null) {
            return null;
        }
        String state = o.getString("status").equals("1") ? "paid" : o.getString("status").equals("2") ? "failed" : "waiting for payment";
        return "<h3>Payment " + txn + "</h3><p>Amount: Rs " + o.getString("amount") + "</p><p>Status: " + state + "</p>";
    }

    synchronized byte[] image(String name) throws Exception {
        // Uploaded photos are served first; any other name that doesn't end in .png gets null.
        if (photos.containsKey(name)) {
            return photos.get(name);
        }
        if (!name.endsWith(".png")) {
            return null;
        }
        // Strips "operator_" and ".png" to get the operator id. A known operator uses its hex
        // "color"; other names get a hash-based color whose channels are each at least 0x40.
        JSONObject op = name.startsWith("operator_") ? operator(name.substring(9, name.length() - 4)) : null;
        int color = op != null ? Integer.parseInt(op.getString("color"), 16) : 0x404040 | (name.hashCode() & 0xBFBFBF);
        if (name.startsWith("slider_")) {
            return StubServer.png(480, 200, color, 0xFFFFFF);
        }
        if (name.startsWith("plan_sheet_")) {
            return StubServer.png(360, 640, 0xFFFFFF, color);
        }
        // Operator and service icons are 96 pixels square; other PNGs are 320.
        int size = op != null || name.startsWith("service_") ? 96 : 320;
        return StubServer.png(size, size, 0xFFFFFF, color);
    }

    /**
     * Lets the harness read the OTP that was last issued for a mobile.
     */
    synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    synchronized String balance(String mobile) {
        Customer c = customers.get(mobile);
        return c == null ? null : money(c.balance);
    }

    /**
     * Creates a customer of type "6" without any checks and returns the session token and the
     * plain password.
     */
    synchronized String[] addCustomer(String mobile, String first, String last, String email) throws Exception {
        Customer c = addCustomer(mobile, first, last, email, "6");
        return new String[]{session(c), c.password};
    }

    synchronized void credit(String mobile, String amount) throws Exception {
        // An unknown mobile or non-numeric amount throws; the credit is recorded as ledger type
        // "1" with an "ADM" id.
        entry(customers.get(mobile), "ADM" + (++seq), new BigDecimal(amount), BigDecimal.ZERO, "1");
    }

    synchronized void setOperatorActive(String id, boolean active) throws Exception {
        // Changes the loaded catalog in memory, so operator lists, payments, parameters and
        // gateway availability all see it right away.
        operator(id).put("active", active ? "1" : "0");
    }

    synchronized void setUpiAppLinks(boolean links) {
        upiAppLinks = links;
    }

    synchronized void setActive(String mobile, boolean active) {
        // Once off, the customer's next call fails with status -5.
        customers.get(mobile).active = active;
    }

    synchronized void setKyc(String mobile, boolean on) {
        customers.get(mobile).kyc = on ? "1" : "0";
    }

    synchronized void setMpin(String mobile, String mpin) {
        customers.get(mobile).mpin = mpin;
    }

    /** Stores a profile photo for the customer, as a photo upload does. */
    synchronized void setPhoto(String mobile, byte[] photo) {
        Customer c = customers.get(mobile);
        c.photo = "photo_" + c.id + "_" + (++seq) + ".jpg";
        photos.put(c.photo, photo);
    }

    /**
     * Only a pending order settles; a second settle, or an unknown txn, returns false and changes
     * nothing.
     */
    synchronized boolean settle(String txn, boolean paid) throws Exception {
        JSONObject o = orders.get(txn);
        if (o == null || !o.getString("status").equals("3")) {
            return false;
        }
        o.put("status", paid ? "1" : "2");
        Customer c = byId(o.getString("customer"));
        BigDecimal amount = new BigDecimal(o.getString("amount"));
        // A paid top-up credits the order amount as type "1". A paid payment replays the stored
        // request with the gateway txn, so no wallet debit happens.
        if (paid && o.getString("kind").equals("add")) {
            entry(c, txn, amount, BigDecimal.ZERO, "1");
        } else if (paid) {
            try {
                pay(c, o.getJSONObject("request"), txn);
            } catch (Fail f) {
                entry(c, "RF" + txn, amount, BigDecimal.ZERO, "4");
            }
        }
        return true;
    }

    synchronized JSONObject customer(String mobile) throws Exception {
        Customer c = customers.get(mobile);
        if (c == null) {
            return null;
        }
        JSONArray own = new JSONArray(), entries = new JSONArray(), payments = new JSONArray();
        mine(c, recharges, own);
        mine(c, ledger, entries);
        mine(c, orders.values(), payments);
        // Rebuilding from toString gives a detached copy, so the harness can't change live records
        // through it; it includes the token and the plain password.
        return new JSONObject(profile(c).put("customer_id", c.token).put("password", c.password).put("refer_code", c.referCode)
                .put("referred_by", c.referredBy).put("active", c.active).put("last_ip", c.lastIp).put("balance", money(c.balance))
                .put("latitude", c.latitude).put("longitude", c.longitude)
                .put("recharges", own).put("ledger", entries).put("orders", payments).toString());
    }

    /**
     * Appends the live records that belong to the customer; customer() detaches them by copying
     * afterwards.
     */
    private static void mine(Customer c, Iterable<JSONObject> records, JSONArray out) throws Exception {
        for (JSONObject r : records) {
            if (r.getString("customer").equals(c.id)) {
                out.put(r);
            }
        }
    }
}
