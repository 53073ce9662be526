/*
 * Holds one public static int code per name, each carrying the 0x7f0d prefix and strictly
 * increasing in declaration order, which follows the ASCII order of the names. As in the other
 * holder classes, the fields are not final, so callers read the current value at run time and
 * cannot use them as switch case labels.
 */
package com.fennotro;

/**
 * Abstract without abstract members, so it cannot be instantiated directly and only groups the
 * static fields.
 */
public abstract class LayoutRes {
  public static int activity_about_us=0x7f0d001d;
  public static int activity_add_money=0x7f0d001e;
  public static int activity_add_money_pay_umoney=0x7f0d001f;
  public static int activity_add_money_payment_option1=0x7f0d0020;
  public static int activity_brand_voucher=0x7f0d0021;
  public static int activity_contact_us=0x7f0d0023;
  public static int activity_enter_pin=0x7f0d0024;
  public static int activity_faq=0x7f0d0025;
  public static int activity_history=0x7f0d0026;
  public static int activity_home=0x7f0d0027;
  public static int activity_kycverification=0x7f0d002b;
  public static int activity_login=0x7f0d002c;
  public static int activity_main=0x7f0d002d;
  /**
   * activity_mobile_recharge, activity_mobile_recharge2 and activity_mobile_recharge3 are
   * consecutive at 0x7f0d002e to 0x7f0d0030, so suffix n gives activity_mobile_recharge + (n - 1)
   * for n of 2 and 3.
   */
  public static int activity_mobile_recharge=0x7f0d002e;
  public static int activity_mobile_recharge2=0x7f0d002f;
  public static int activity_mobile_recharge3=0x7f0d0030;
  public static int activity_notifications=0x7f0d0032;
  public static int activity_plan_sheet=0x7f0d0035;
  public static int activity_profile=0x7f0d0036;
  public static int activity_recent_recharge_details=0x7f0d0037;
  public static int activity_refer_and_earn=0x7f0d0038;
  public static int activity_referral_list=0x7f0d0039;
  public static int activity_registration=0x7f0d003a;
  public static int activity_select_billing_unit=0x7f0d003b;
  public static int activity_select_operator=0x7f0d003c;
  public static int activity_service=0x7f0d003d;
  public static int activity_service_confirm=0x7f0d003e;
  public static int activity_service_history=0x7f0d003f;
  public static int activity_update_mpin=0x7f0d0041;
  public static int activity_verify_login_otp=0x7f0d0042;
  public static int activity_wallet=0x7f0d0043;
  public static int add_money_dialog=0x7f0d0045;
  public static int add_money_status_dialog=0x7f0d0046;
  public static int alert_image=0x7f0d0048;
  public static int bill_details_view=0x7f0d004e;
  public static int bill_details_view_1=0x7f0d004f;
  public static int billing_unit_view=0x7f0d0050;
  public static int chip_view=0x7f0d006b;
  public static int create_mpin_view=0x7f0d006c;
  public static int custom_action_item_layout=0x7f0d006d;
  public static int dialog_view=0x7f0d0082;
  public static int divider=0x7f0d0083;
  public static int empty_layout=0x7f0d0084;
  public static int fragment_add_money1=0x7f0d0088;
  public static int fragment_bills=0x7f0d0089;
  public static int fragment_cashback=0x7f0d008f;
  public static int fragment_dashboard=0x7f0d0090;
  public static int fragment_history=0x7f0d0091;
  public static int fragment_recharges=0x7f0d0095;
  public static int fragment_shopping=0x7f0d0097;
  public static int fragment_upi_payment=0x7f0d0099;
  /**
   * fragment_wallet and fragment_wallet1 are 0x7f0d009a and 0x7f0d009b. Every value here shares
   * the 0x7f0d prefix, so none collides with a value in the 0x7f08, 0x7f0a or 0x7f0f holder
   * classes.
   */
  public static int fragment_wallet=0x7f0d009a;
  public static int fragment_wallet1=0x7f0d009b;
  public static int gridlayout_item=0x7f0d00a1;
  public static int gridlayout_item_1=0x7f0d00a2;
  public static int history_view=0x7f0d00a3;
  public static int item_loading=0x7f0d00a8;
  public static int keyboard_layout=0x7f0d00a9;
  public static int list_item_help=0x7f0d00dd;
  public static int notification_view=0x7f0d0123;
  public static int operator_view=0x7f0d0129;
  public static int payment_mode_view=0x7f0d012e;
  public static int payment_option_view_1=0x7f0d012f;
  public static int plan_view=0x7f0d0145;
  /**
   * popup_view, popup_view_1 and progress_dialog run from 0x7f0d0146 to 0x7f0d0148 without a
   * break. The three service_parameter fields likewise run from 0x7f0d0156 to 0x7f0d0158.
   */
  public static int popup_view=0x7f0d0146;
  public static int popup_view_1=0x7f0d0147;
  public static int progress_dialog=0x7f0d0148;
  public static int recent_recharge_view=0x7f0d014a;
  public static int recent_recharge_view_1=0x7f0d014b;
  public static int referral_list_view=0x7f0d014c;
  public static int select_app_dialog=0x7f0d0151;
  public static int service_button_view=0x7f0d0155;
  public static int service_parameter_date_view=0x7f0d0156;
  public static int service_parameter_select_view=0x7f0d0157;
  public static int service_parameter_view=0x7f0d0158;
  public static int shimmer_gridlayout_item=0x7f0d0159;
  public static int slider_layout=0x7f0d015c;
  public static int system_down_view=0x7f0d015e;
  public static int whatsapp_item_layout=0x7f0d0163;
}
