/*
 * Maps each name to a fixed int so that other code can refer to an entry as Strings.name instead
 * of a bare number. The class is abstract and holds only static fields, so it is used without
 * creating instances. Names run in character-code order, and the values rise strictly with them
 * from 2131951616 to 2131952719, so no two fields share a value. The fields are not final, so
 * callers read them at run time, and any assignment made elsewhere changes what every later reader
 * sees.
 */
package com.fennotro;

public abstract class Strings
{
    /**
     * Starts a run of eleven consecutive values. a, a1, a10 and a2 take 2131951616 to 2131951619,
     * which shows that order follows character codes rather than numeric suffixes, so a10 comes
     * before a2.
     */
    public static int a = 2131951616;
    public static int a1 = 2131951617;
    public static int a10 = 2131951618;
    public static int a2 = 2131951619;
    public static int a3 = 2131951620;
    public static int a4 = 2131951621;
    public static int a5 = 2131951622;
    public static int a6 = 2131951623;
    public static int a7 = 2131951624;
    public static int a8 = 2131951625;
    public static int a9 = 2131951626;
    public static int aadhar_verify_with_otp = 2131951627;
    /**
     * Jumps to 2131951655 from 2131951627 on the line above, a gap of 28. Values are not
     * contiguous, so an id cannot be found by adding a position offset to another id.
     */
    public static int about_us = 2131951655;
    public static int add_money = 2131951657;
    public static int add_money_to_wallet = 2131951658;
    public static int add_payment_using = 2131951659;
    public static int amazon = 2131951660;
    public static int amount = 2131951661;
    public static int app_name = 2131951665;
    public static int app_update_available = 2131951666;
    public static int ask_your_friend = 2131951668;
    /**
     * auth_failure_error (2131951669) comes before authentication_failed (2131951670) because the
     * underscore, code 95, sorts below the letter e, code 101.
     */
    public static int auth_failure_error = 2131951669;
    public static int authentication_failed = 2131951670;
    public static int back_to_home = 2131951671;
    public static int balance = 2131951672;
    public static int bhim = 2131951674;
    public static int bigbasket = 2131951675;
    public static int bill_details = 2131951676;
    public static int bill_payment_request_submitted = 2131951677;
    /**
     * bills (2131951678) follows bill_payment_request_submitted (2131951677) for the same reason:
     * the underscore sorts below s, code 115.
     */
    public static int bills = 2131951678;
    public static int brand_vouchers = 2131951685;
    public static int browse_plans = 2131951686;
    public static int btn_continue = 2131951687;
    public static int call_us = 2131951695;
    public static int cancel = 2131951696;
    public static int cashback = 2131951698;
    /**
     * Jumps from 2131951698 for cashback to 2131951838, a gap of 140. This is the second widest
     * gap in this class.
     */
    public static int check_passbook = 2131951838;
    public static int check_referral_list = 2131951839;
    public static int club_assoc = 2131951841;
    public static int comming_soon = 2131951842;
    public static int confirm_mpin = 2131951862;
    public static int contact_us = 2131951863;
    public static int copy_operator_reference = 2131951864;
    public static int create_your_account = 2131951867;
    public static int credit = 2131951868;
    public static int credit_card = 2131951869;
    public static int current_mpin = 2131951872;
    public static int customer_info = 2131951874;
    public static int debit = 2131951875;
    public static int debit_card = 2131951876;
    public static int earn_per_refer = 2131951880;
    public static int edit_profile = 2131951881;
    public static int education_fee = 2131951882;
    public static int email_address = 2131951883;
    public static int email_us = 2131951884;
    public static int enable_location = 2131951886;
    public static int enter_amount = 2131951887;
    public static int enter_mobile_number = 2131951888;
    public static int enter_pin = 2131951889;
    public static int enter_your_aadhaar_no = 2131951890;
    public static int error = 2131951891;
    public static int error_msg = 2131951894;
    public static int failed = 2131951898;
    public static int failed_to_add_payment = 2131951899;
    public static int failed_to_fetch_image = 2131951900;
    public static int faq = 2131951904;
    public static int faqs = 2131951905;
    public static int feedback = 2131951907;
    public static int fetch_bill = 2131951908;
    public static int finance_and_bill_payment = 2131951909;
    public static int fingerprint_message = 2131951916;
    public static int first_name = 2131951918;
    /**
     * flat_1, flat_10, flat_2 and flat_3 take 2131951919 to 2131951922 in the same character-code
     * order as the a and q runs.
     */
    public static int flat_1 = 2131951919;
    public static int flat_10 = 2131951920;
    public static int flat_2 = 2131951921;
    public static int flat_3 = 2131951922;
    public static int flipkart = 2131951923;
    public static int forgot_mpin = 2131951924;
    public static int frequently_ask_question = 2131951925;
    public static int frequently_asked_questions = 2131951926;
    /**
     * The uppercase S does not move this name, because no other field shares the gcm_ prefix. Its
     * value, 2131951927, is one above frequently_asked_questions.
     */
    public static int gcm_defaultSenderId = 2131951927;
    public static int get_discount = 2131951931;
    public static int gift_vouchers = 2131951932;
    public static int go_to_settings = 2131951933;
    /**
     * Like every field here, this holds only an int id, and no key text is stored in this class.
     */
    public static int google_api_key = 2131951934;
    public static int google_app_id = 2131951935;
    public static int google_crash_reporting_api_key = 2131951936;
    public static int google_storage_bucket = 2131951937;
    public static int gpay = 2131951938;
    public static int gps_not_enabled = 2131951939;
    public static int help = 2131951941;
    public static int help_support = 2131951942;
    public static int history = 2131951945;
    public static int hospital_bills = 2131951946;
    public static int housing = 2131951947;
    public static int how_can_help_you = 2131951948;
    /**
     * imb2 (2131951951) sorts before imb_gateway (2131951952) because the digit 2, code 50, is
     * below the underscore, code 95.
     */
    public static int imb = 2131951950;
    public static int imb2 = 2131951951;
    public static int imb_gateway = 2131951952;
    public static int imb_gateway2 = 2131951953;
    public static int inst_1 = 2131951954;
    public static int inst_6 = 2131951955;
    public static int insurance = 2131951956;
    public static int invalid_method = 2131951958;
    public static int invalid_password = 2131951959;
    public static int invalid_request = 2131951960;
    public static int invite_your_friend = 2131951961;
    public static int join = 2131951963;
    public static int kyc_verification = 2131951964;
    public static int landline = 2131951965;
    public static int last_name = 2131951966;
    public static int loan_repay = 2131951968;
    public static int location_is_required_for_login_into_app = 2131951969;
    public static int location_is_required_for_this_transaction = 2131951970;
    public static int login_successful = 2131951971;
    public static int login_using_fingerprint = 2131951972;
    public static int login_using_pin = 2131951973;
    public static int login_using_your_fingerprint_registered_on_device = 2131951974;
    public static int logout = 2131951975;
    public static int low_balance = 2131951976;
    public static int lpg = 2131951977;
    /**
     * mobile takes 2131952016 after lpg at 2131951977, a gap of 39.
     */
    public static int mobile = 2131952016;
    public static int mobile_and_dth_recharge = 2131952017;
    public static int mobile_number = 2131952018;
    public static int money_added_to_wallet_successfully = 2131952019;
    public static int mpin = 2131952020;
    /**
     * municipal_ser takes 2131952083 after mpin at 2131952020, a gap of 63.
     */
    public static int municipal_ser = 2131952083;
    public static int netbanking = 2131952086;
    public static int network_error = 2131952087;
    public static int new_mpin = 2131952088;
    public static int no = 2131952089;
    public static int no_application_found_to_perform_this_action = 2131952090;
    public static int no_connection_error = 2131952091;
    public static int no_internet = 2131952092;
    public static int no_internet_msg = 2131952093;
    /**
     * notifications (2131952094) follows no_internet_msg because the underscore, code 95, is below
     * t, code 116.
     */
    public static int notifications = 2131952094;
    public static int number = 2131952095;
    public static int number_short = 2131952096;
    public static int nykaa = 2131952097;
    public static int ok = 2131952098;
    public static int old_and_new_security_access_pin_cannot_be_same = 2131952099;
    public static int op_ref = 2131952100;
    public static int operator = 2131952101;
    public static int operator_not_active = 2131952102;
    public static int order_date = 2131952105;
    public static int order_id = 2131952106;
    public static int order_status = 2131952108;
    public static int otp_sent_on = 2131952109;
    public static int otp_verification = 2131952110;
    public static int parse_error = 2131952111;
    public static int pay = 2131952117;
    public static int pay_amount = 2131952118;
    /**
     * payable_amount takes 2131952130, twelve above pay_amount at 2131952118. pay_ sorts ahead of
     * paya because the underscore is below a, code 97.
     */
    public static int payable_amount = 2131952130;
    public static int payment_added_successfully = 2131952131;
    public static int payment_confirmation = 2131952132;
    public static int payment_request_submitted = 2131952133;
    public static int payment_to = 2131952134;
    public static int paytm = 2131952135;
    /**
     * Jumps from 2131952135 for paytm to 2131952572, a gap of 437, the widest in this class. The
     * values after it keep rising with name order.
     */
    public static int payumoney_gateway = 2131952572;
    public static int pending = 2131952573;
    public static int permission_denied = 2131952574;
    public static int phonepe = 2131952575;
    public static int pincode = 2131952576;
    public static int plan = 2131952577;
    public static int plan_sheet = 2131952578;
    public static int please_enable_location = 2131952579;
    public static int please_enter_amount = 2131952580;
    public static int please_enter_email_id = 2131952581;
    /**
     * The uppercase PIN does not affect this name's place, because it already differs from its
     * neighbours at e versus f. It sits at 2131952582, between please_enter_email_id and
     * please_enter_first_name.
     */
    public static int please_enter_existing_PIN = 2131952582;
    public static int please_enter_first_name = 2131952583;
    public static int please_enter_last_name = 2131952584;
    public static int please_enter_mobile_number = 2131952585;
    public static int please_enter_new_PIN = 2131952586;
    public static int please_enter_pin_to_continue = 2131952587;
    public static int please_enter_pincode = 2131952588;
    public static int please_enter_valid_email_id = 2131952589;
    public static int please_enter_valid_mobile_number = 2131952590;
    public static int please_enter_valid_otp = 2131952591;
    public static int please_enter_valid_pin = 2131952592;
    public static int please_enter_valid_pincode = 2131952593;
    public static int please_select_operator = 2131952596;
    public static int please_select_payment_mode = 2131952597;
    public static int policies_and_information = 2131952598;
    public static int postpaid = 2131952599;
    public static int prepaid = 2131952600;
    public static int proceed = 2131952601;
    public static int proceed_to_add_money = 2131952602;
    public static int proceed_to_pay = 2131952603;
    public static int proceed_to_recharge = 2131952604;
    public static int profile = 2131952605;
    public static int project_id = 2131952606;
    /**
     * Mirrors the a run: q, q1, q10 and q2 to q9 take the eleven consecutive values 2131952607 to
     * 2131952617.
     */
    public static int q = 2131952607;
    public static int q1 = 2131952608;
    public static int q10 = 2131952609;
    public static int q2 = 2131952610;
    public static int q3 = 2131952611;
    public static int q4 = 2131952612;
    public static int q5 = 2131952613;
    public static int q6 = 2131952614;
    public static int q7 = 2131952615;
    public static int q8 = 2131952616;
    public static int q9 = 2131952617;
    public static int rate_us_on_playstore = 2131952618;
    public static int rating = 2131952619;
    public static int recent_payments = 2131952620;
    public static int recent_recharges = 2131952621;
    public static int recharge_for_number = 2131952622;
    public static int recharge_request_submitted = 2131952623;
    public static int recharge_status = 2131952624;
    public static int recharges = 2131952625;
    public static int refer_and_earn = 2131952627;
    public static int refer_code = 2131952628;
    public static int refer_code_not_generated_for_your_account = 2131952629;
    public static int refer_friend = 2131952630;
    public static int refer_msg_2 = 2131952631;
    public static int refer_msg_3 = 2131952632;
    public static int refer_msg_4 = 2131952633;
    public static int refer_msg_5 = 2131952634;
    public static int refer_msg_6 = 2131952635;
    public static int refer_msg_7 = 2131952636;
    public static int refer_to_your_friend = 2131952637;
    public static int refer_your_friends_and_earn = 2131952638;
    /**
     * referral_list (2131952639) comes after refer_your_friends_and_earn (2131952638) because the
     * underscore, code 95, is below r, code 114.
     */
    public static int referral_list = 2131952639;
    public static int refund = 2131952640;
    public static int register = 2131952641;
    public static int request = 2131952642;
    /**
     * resend_code and resend_code_in hold consecutive values 2131952643 and 2131952644. The second
     * name extends the first, and a shorter prefix always sorts first.
     */
    public static int resend_code = 2131952643;
    public static int resend_code_in = 2131952644;
    public static int retry = 2131952646;
    public static int rupee = 2131952647;
    public static int search_operator = 2131952649;
    public static int search_plan_string = 2131952650;
    public static int seconds = 2131952654;
    public static int select_app = 2131952655;
    public static int select_billing_unit = 2131952656;
    public static int select_operator = 2131952657;
    public static int select_payment_method = 2131952658;
    public static int select_payment_mode = 2131952659;
    public static int send_otp = 2131952660;
    public static int server_error = 2131952661;
    public static int service_history = 2131952662;
    public static int service_not_active = 2131952663;
    public static int share = 2131952664;
    public static int share_app = 2131952665;
    public static int share_to = 2131952666;
    public static int shopping = 2131952667;
    public static int sign_in_your_to_account = 2131952670;
    public static int sign_up = 2131952671;
    public static int signup_to_agree = 2131952672;
    public static int subcription = 2131952677;
    public static int success = 2131952678;
    public static int support = 2131952679;
    public static int surcharge = 2131952680;
    public static int swiggy = 2131952682;
    public static int system_msg_4 = 2131952683;
    public static int tax = 2131952684;
    public static int term_and_condition = 2131952685;
    /**
     * terms_and_conditions (2131952686) directly follows term_and_condition (2131952685). The two
     * spellings are separate fields with distinct values, so code using one will not match the
     * other.
     */
    public static int terms_and_conditions = 2131952686;
    public static int timeout_error = 2131952688;
    public static int title_dashboard = 2131952689;
    public static int topup_wallet = 2131952690;
    public static int total_saving = 2131952691;
    /**
     * transaction_history (2131952692) precedes tranx_id (2131952693) because s, code 115, is
     * below x, code 120.
     */
    public static int transaction_history = 2131952692;
    public static int tranx_id = 2131952693;
    public static int unable_to_execute_request = 2131952694;
    public static int unable_to_fetch_location = 2131952695;
    public static int unable_to_open_settings = 2131952696;
    public static int update_mpin = 2131952697;
    public static int update_now = 2131952698;
    public static int update_profile = 2131952699;
    public static int upi = 2131952700;
    public static int upi_gateway = 2131952703;
    public static int upi_payment = 2131952705;
    public static int validity = 2131952706;
    public static int verify = 2131952707;
    public static int verify_your_aadhar = 2131952708;
    public static int wallet = 2131952710;
    public static int wallet_balance = 2131952711;
    public static int wallet_str = 2131952712;
    public static int website_url = 2131952713;
    public static int whatsapp = 2131952714;
    public static int whatsapp_us = 2131952715;
    public static int you_will_get = 2131952716;
    public static int your_account_has_been_deactivated = 2131952717;
    public static int your_friend_will_get = 2131952718;
    /**
     * The last and highest value, 2131952719, is below the first XmlResources value, 2132148224.
     * An id from this class therefore never equals one from that class.
     */
    public static int zomato = 2131952719;
}
