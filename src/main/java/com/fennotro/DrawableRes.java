/*
 * Holds named integer codes, one public static int per name, read by the rest of the program
 * through the class name. Every value starts with 0x7f08, and the values strictly increase in
 * declaration order, which is also the ASCII order of the names, so no two fields share a code.
 * The fields are not final, so they are not compile-time constants. Other classes read the current
 * value at run time, the fields cannot serve as switch case labels, and an assignment anywhere
 * would change the code every reader sees.
 */
package com.fennotro;

/**
 * Abstract but with no abstract members, so it cannot be instantiated directly and only serves as
 * a holder for the static fields below.
 */
public abstract class DrawableRes {
  public static int amazon=0x7f0800a3;
  public static int background=0x7f0800a7;
  /**
   * background_13 (0x7f0800a8) sits between background and background_4 because '1' sorts before
   * '4' as a character. The numeric suffix does not set the order, so background_13 is just
   * background + 1.
   */
  public static int background_13=0x7f0800a8;
  /**
   * background_4 to background_6 are consecutive (0x7f0800a9, 0x7f0800aa, 0x7f0800ab), so
   * background_4 + 2 equals background_6. button_background_4 to _6 follow the same pattern at
   * 0x7f0800d5 to 0x7f0800d7.
   */
  public static int background_4=0x7f0800a9;
  public static int background_5=0x7f0800aa;
  public static int background_6=0x7f0800ab;
  public static int background_corner=0x7f0800ac;
  public static int background_white_color1_border=0x7f0800ae;
  public static int background_white_gray_border=0x7f0800af;
  public static int baseline_account_balance_wallet_24=0x7f0800b1;
  public static int baseline_add_24=0x7f0800b2;
  public static int baseline_assignment_24=0x7f0800b3;
  public static int baseline_call_24=0x7f0800b4;
  public static int baseline_call_received_24=0x7f0800b5;
  public static int baseline_contacts_24=0x7f0800b6;
  public static int baseline_currency_rupee_24=0x7f0800b7;
  public static int baseline_edit_24=0x7f0800b8;
  public static int baseline_email_24=0x7f0800b9;
  public static int baseline_feedback_24=0x7f0800ba;
  public static int baseline_forward_24=0x7f0800bb;
  public static int baseline_grid_3x3_24=0x7f0800bc;
  public static int baseline_help_24=0x7f0800bd;
  public static int baseline_info_24=0x7f0800be;
  public static int baseline_keyboard_arrow_right_24=0x7f0800bf;
  public static int baseline_notifications_none_24=0x7f0800c0;
  public static int baseline_payment_24=0x7f0800c1;
  public static int baseline_policy_24=0x7f0800c2;
  public static int baseline_share_24=0x7f0800c3;
  public static int baseline_star_rate_24=0x7f0800c4;
  public static int baseline_support_24=0x7f0800c5;
  public static int baseline_verified_user_24=0x7f0800c6;
  public static int bigbasket=0x7f0800c9;
  public static int blue_background=0x7f0800ca;
  public static int book52=0x7f0800cb;
  public static int button_background_4=0x7f0800d5;
  public static int button_background_5=0x7f0800d6;
  public static int button_background_6=0x7f0800d7;
  public static int circle_light_blue=0x7f0800fb;
  public static int content_copy_24px=0x7f080111;
  public static int facebook=0x7f08011a;
  public static int flipkart=0x7f08011d;
  public static int gift_loader=0x7f08011e;
  public static int gpay=0x7f080121;
  public static int gray_background=0x7f080122;
  public static int green_background=0x7f080123;
  /**
   * history_menu here is 0x7f080126 while MenuRes.history_menu is 0x7f0f0001. The same name in
   * different holder classes gives different codes, so a reference must name the right class.
   */
  public static int history_menu=0x7f080126;
  public static int homepage=0x7f080127;
  public static int ic_backspace=0x7f08012c;
  public static int ic_baseline_account_balance_24=0x7f08012d;
  public static int ic_baseline_account_balance_wallet_24=0x7f08012e;
  public static int ic_baseline_add_task_24=0x7f08012f;
  public static int ic_baseline_check_30=0x7f080130;
  public static int ic_baseline_check_circle_24=0x7f080131;
  public static int ic_baseline_close_24=0x7f080132;
  public static int ic_baseline_credit_card_24=0x7f080133;
  public static int ic_baseline_error_24=0x7f080134;
  public static int ic_baseline_exit_to_app_24=0x7f080135;
  public static int ic_baseline_fingerprint_24=0x7f080136;
  public static int ic_baseline_keyboard_arrow_right_24=0x7f080137;
  public static int ic_baseline_replay_24=0x7f080138;
  public static int ic_baseline_settings_24=0x7f080139;
  public static int ic_baseline_share_24=0x7f08013a;
  public static int ic_baseline_support_agent_24=0x7f08013b;
  public static int ic_check=0x7f080143;
  public static int ic_parse_error=0x7f080153;
  public static int ic_transaction_history=0x7f080156;
  public static int ic_upi_icon=0x7f080157;
  public static int icon=0x7f08015a;
  public static int icons8_instagram=0x7f08015b;
  public static int icons8_linkedin=0x7f08015c;
  public static int icons8_topic=0x7f08015d;
  public static int icons8_transaction=0x7f08015e;
  public static int icons8_twitter=0x7f08015f;
  public static int icons8_youtube_logo=0x7f080160;
  public static int icons_whatsapp=0x7f080161;
  public static int logo=0x7f08016b;
  public static int maid_with_in1=0x7f080178;
  public static int modilogo=0x7f080183;
  public static int no_data=0x7f0801ac;
  public static int nykaa=0x7f0801bb;
  public static int paytm=0x7f0801c2;
  public static int phonepe=0x7f0802bb;
  public static int red_background=0x7f0802c2;
  public static int refer_earn=0x7f0802c3;
  public static int refer_menu=0x7f0802c4;
  public static int reward=0x7f0802c5;
  public static int sample_photo=0x7f0802c6;
  public static int shopping_menu=0x7f0802cd;
  public static int swiggy=0x7f0802d2;
  public static int triangle=0x7f0802d7;
  public static int trusted_by1lack=0x7f0802d8;
  public static int voucher=0x7f0802de;
  public static int wallet_menu=0x7f0802df;
  /**
   * whatsapp, whatsapp1, whatsapp2 and whatsapp_menu run from 0x7f0802e0 to 0x7f0802e3, with
   * whatsapp_menu last because '_' sorts after digits.
   */
  public static int whatsapp=0x7f0802e0;
  public static int whatsapp1=0x7f0802e1;
  public static int whatsapp2=0x7f0802e2;
  public static int whatsapp_menu=0x7f0802e3;
  public static int yellow_background=0x7f0802e4;
  public static int youtube=0x7f0802e6;
  public static int zomato=0x7f0802e7;
}
