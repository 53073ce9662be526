/*
 * Gives each name a distinct integer code as a public static int, read elsewhere through the class
 * name. Every value carries the 0x7f0a prefix, which no other holder class uses. The values
 * strictly increase in declaration order, which follows the ASCII order of the names, so uppercase
 * letters sort before '_' and digits before letters. Because the fields are not final, they are
 * read at run time rather than copied into callers as constants, and they cannot be used as switch
 * case labels.
 */
package com.fennotro;

/**
 * Abstract with no abstract members, so it cannot be instantiated directly and acts only as a
 * holder for the static fields.
 */
public abstract class IdRes {
  public static int a_view=0x7f0a000e;
  public static int action_notification=0x7f0a0046;
  public static int action_whatsapp=0x7f0a0048;
  public static int amount_layout=0x7f0a0053;
  public static int animationView=0x7f0a0057;
  public static int app_layout=0x7f0a005b;
  public static int appbBar=0x7f0a005c;
  /**
   * background (0x7f0a0069) shares its name with DrawableRes.background (0x7f0800a7). The two
   * differ in the 0a versus 08 hex digits that every field of each class shares, so they never
   * compare equal.
   */
  public static int background=0x7f0a0069;
  public static int background_layout=0x7f0a006a;
  public static int bhimLayout=0x7f0a0079;
  public static int billDetailsLayout=0x7f0a007a;
  public static int billLayout=0x7f0a007b;
  public static int btnContinue=0x7f0a008a;
  public static int btnEdit=0x7f0a008c;
  public static int btnEditProfile=0x7f0a008d;
  public static int btnLogout=0x7f0a008e;
  public static int btnOk=0x7f0a0090;
  public static int btnPay=0x7f0a0091;
  public static int btnPayAmount=0x7f0a0092;
  public static int btnProceed=0x7f0a0094;
  public static int btnSendOtp=0x7f0a0099;
  public static int btnShareApp=0x7f0a009a;
  public static int btnSignUp=0x7f0a009b;
  public static int btnUpdate=0x7f0a00a1;
  public static int btnVerify=0x7f0a00a3;
  public static int button=0x7f0a00aa;
  /**
   * buttonLayout (0x7f0a00ab) comes before button_0 because uppercase 'L' sorts ahead of '_', and
   * button (0x7f0a00aa) is first as the shortest name of the group.
   */
  public static int buttonLayout=0x7f0a00ab;
  /**
   * button_0 to button_9 are consecutive from 0x7f0a00ad, so digit d maps to button_0 + d; for
   * example, 7 gives 0x7f0a00ad + 7 = 0x7f0a00b4, which is button_7. button_delete and
   * button_enter follow at 0x7f0a00b8 and 0x7f0a00b9, not directly after button_9 (0x7f0a00b6).
   */
  public static int button_0=0x7f0a00ad;
  public static int button_1=0x7f0a00ae;
  public static int button_2=0x7f0a00af;
  public static int button_3=0x7f0a00b0;
  public static int button_4=0x7f0a00b1;
  public static int button_5=0x7f0a00b2;
  public static int button_6=0x7f0a00b3;
  public static int button_7=0x7f0a00b4;
  public static int button_8=0x7f0a00b5;
  public static int button_9=0x7f0a00b6;
  public static int button_delete=0x7f0a00b8;
  public static int button_enter=0x7f0a00b9;
  public static int carouselView=0x7f0a00c9;
  public static int chipPostpaid=0x7f0a00d9;
  public static int chipPrepaid=0x7f0a00da;
  public static int chip_group=0x7f0a00db;
  public static int circleView=0x7f0a00de;
  public static int confirmMPIN=0x7f0a00f4;
  public static int container=0x7f0a00f7;
  public static int count=0x7f0a00fe;
  public static int currentMPIN=0x7f0a0102;
  /**
   * The cv fields run from 0x7f0a0107 to 0x7f0a0114 but skip 0x7f0a010d, so cvMpin is cvKycVerify
   * + 2. Stepping by one from cvAboutUs does not land on every field of this group.
   */
  public static int cvAboutUs=0x7f0a0107;
  public static int cvAmazon=0x7f0a0108;
  public static int cvBigbasket=0x7f0a0109;
  public static int cvContactUs=0x7f0a010a;
  public static int cvFlipKart=0x7f0a010b;
  public static int cvKycVerify=0x7f0a010c;
  public static int cvMpin=0x7f0a010e;
  public static int cvNykaa=0x7f0a010f;
  public static int cvPolicy=0x7f0a0110;
  public static int cvReferAndEarn=0x7f0a0111;
  public static int cvSwiggy=0x7f0a0112;
  public static int cvTransactionHistory=0x7f0a0113;
  public static int cvZomato=0x7f0a0114;
  public static int empty_view=0x7f0a014e;
  public static int fabVoucher=0x7f0a0170;
  public static int giftGif=0x7f0a018c;
  public static int glButton=0x7f0a018d;
  public static int glRecharge=0x7f0a018e;
  public static int gpayLayout=0x7f0a0191;
  public static int idTextView=0x7f0a01ae;
  public static int imageView=0x7f0a01b3;
  public static int image_layout=0x7f0a01b4;
  public static int imb_gateway_layout=0x7f0a01b5;
  public static int imb_gateway_layout2=0x7f0a01b6;
  public static int imgBtnContact=0x7f0a01b7;
  public static int ivAmazon=0x7f0a01c7;
  public static int ivArrow=0x7f0a01c8;
  public static int ivBigBasket=0x7f0a01cd;
  public static int ivClose=0x7f0a01d2;
  public static int ivFlipkart=0x7f0a01d8;
  public static int ivImage=0x7f0a01de;
  public static int ivNotificationImage=0x7f0a01e3;
  public static int ivNykaa=0x7f0a01e4;
  public static int ivOperator=0x7f0a01e8;
  public static int ivPhoto=0x7f0a01ec;
  public static int ivSwiggy=0x7f0a01f3;
  public static int ivZomato=0x7f0a01fc;
  public static int keyboard=0x7f0a0206;
  public static int lLayout=0x7f0a0207;
  public static int layout=0x7f0a020b;
  public static int linear=0x7f0a021f;
  public static int linearLayout=0x7f0a0220;
  public static int listView=0x7f0a0224;
  public static int llBillPayment=0x7f0a0228;
  public static int lvBillingUnit=0x7f0a024c;
  public static int lvFAQ=0x7f0a024d;
  public static int lvNotifications=0x7f0a0251;
  public static int lvOperators=0x7f0a0254;
  public static int lvPaymentModes=0x7f0a0255;
  public static int lvPaymentOptions=0x7f0a0256;
  public static int lvPlans=0x7f0a0257;
  public static int main=0x7f0a025b;
  public static int maxLimitLayout=0x7f0a0276;
  public static int miHistory=0x7f0a0279;
  public static int myButton=0x7f0a029c;
  public static int nav_host_fragment_activity_home=0x7f0a029e;
  public static int nav_view=0x7f0a02a0;
  /**
   * navigation_dashboard is 0x7f0a02a7 and navigation_history is 0x7f0a02a9, then refer, support
   * and wallet are consecutive at 0x7f0a02aa to 0x7f0a02ac.
   */
  public static int navigation_dashboard=0x7f0a02a7;
  public static int navigation_history=0x7f0a02a9;
  public static int navigation_refer=0x7f0a02aa;
  public static int navigation_support=0x7f0a02ab;
  public static int navigation_wallet=0x7f0a02ac;
  public static int newMPIN=0x7f0a02b2;
  public static int operator_image=0x7f0a02d3;
  public static int otp_view=0x7f0a02d5;
  public static int parametersLayout=0x7f0a02dc;
  public static int paytmLayout=0x7f0a02e7;
  public static int payu_gateway_layout=0x7f0a02eb;
  public static int phonepeLayout=0x7f0a02fa;
  public static int postpaidLayout=0x7f0a0300;
  public static int q_view=0x7f0a0305;
  /**
   * rbIMB, rbIMB2, rbPAYU, rbUPI and rbWallet occupy 0x7f0a030a to 0x7f0a030e in that order, so
   * each is distinct and rbWallet - rbIMB = 4.
   */
  public static int rbIMB=0x7f0a030a;
  public static int rbIMB2=0x7f0a030b;
  public static int rbPAYU=0x7f0a030c;
  public static int rbUPI=0x7f0a030d;
  public static int rbWallet=0x7f0a030e;
  public static int recent_recharge_layout=0x7f0a0316;
  public static int referEarnLayout=0x7f0a031a;
  public static int resend_layout=0x7f0a0320;
  public static int rrvCopy=0x7f0a0379;
  public static int rrvShare=0x7f0a037a;
  public static int rrvSupport=0x7f0a037b;
  public static int rrvTag=0x7f0a037c;
  public static int rvHistory=0x7f0a0381;
  public static int slider_image=0x7f0a03b4;
  public static int tabLayout=0x7f0a03df;
  /**
   * text1 and text2 are consecutive (0x7f0a03ef, 0x7f0a03f0), but textView is 0x7f0a03f6, six
   * above text2.
   */
  public static int text1=0x7f0a03ef;
  public static int text2=0x7f0a03f0;
  public static int textView=0x7f0a03f6;
  public static int toolbar=0x7f0a0410;
  public static int triangle_layout=0x7f0a0425;
  public static int tvAddMoney=0x7f0a042c;
  public static int tvAmount=0x7f0a042f;
  public static int tvCashback=0x7f0a0441;
  public static int tvCashbackLabel=0x7f0a0442;
  public static int tvCashbackPercent=0x7f0a0443;
  public static int tvCircle=0x7f0a0445;
  public static int tvContactUs=0x7f0a0449;
  public static int tvCreditDebit=0x7f0a044e;
  public static int tvCustomerName=0x7f0a044f;
  public static int tvDate=0x7f0a0452;
  public static int tvDescription=0x7f0a0453;
  public static int tvHelpSupport=0x7f0a0473;
  public static int tvKey=0x7f0a0479;
  public static int tvLoginUsingFingerprint=0x7f0a047a;
  /**
   * tvMessage is 0x7f0a0480 and tvMessage1 to tvMessage4 follow directly, so tvMessage + n equals
   * tvMessageN for n from 1 to 4.
   */
  public static int tvMessage=0x7f0a0480;
  public static int tvMessage1=0x7f0a0481;
  public static int tvMessage2=0x7f0a0482;
  public static int tvMessage3=0x7f0a0483;
  public static int tvMessage4=0x7f0a0484;
  public static int tvMobileNumber=0x7f0a0487;
  public static int tvName=0x7f0a048a;
  public static int tvNote=0x7f0a0493;
  public static int tvNotificationBody=0x7f0a0494;
  public static int tvNotificationDate=0x7f0a0495;
  public static int tvNotificationTitle=0x7f0a0496;
  public static int tvNumber=0x7f0a0497;
  public static int tvOperator=0x7f0a04a8;
  public static int tvOperatorCircle=0x7f0a04a9;
  public static int tvOperatorID=0x7f0a04aa;
  public static int tvOperatorRemark=0x7f0a04ab;
  public static int tvOrderDate=0x7f0a04ac;
  public static int tvOrderID=0x7f0a04ad;
  public static int tvOrderStatus=0x7f0a04af;
  public static int tvParameterID=0x7f0a04b2;
  public static int tvParameterRemark=0x7f0a04b3;
  public static int tvPayableAmount=0x7f0a04b7;
  public static int tvPayeeName=0x7f0a04b9;
  public static int tvPaymentMode=0x7f0a04ba;
  public static int tvPlanAmount=0x7f0a04c2;
  public static int tvPolicy=0x7f0a04c3;
  public static int tvPosition=0x7f0a04c4;
  public static int tvRechargeAmount=0x7f0a04c9;
  public static int tvRechargeDate=0x7f0a04cb;
  public static int tvReferCode=0x7f0a04cc;
  public static int tvRemark=0x7f0a04cd;
  public static int tvResendOTP=0x7f0a04d0;
  public static int tvRupee=0x7f0a04d8;
  public static int tvService=0x7f0a04e1;
  public static int tvStatus=0x7f0a04e8;
  public static int tvTag=0x7f0a04ec;
  public static int tvTerms=0x7f0a04ed;
  public static int tvTitle=0x7f0a04f0;
  public static int tvTotalLabel=0x7f0a04f8;
  public static int tvTotalSaving=0x7f0a04f9;
  public static int tvTxnID=0x7f0a04ff;
  public static int tvUPIID=0x7f0a0500;
  public static int tvValidity=0x7f0a0504;
  public static int tvValue=0x7f0a0505;
  public static int tvVersion=0x7f0a050f;
  public static int tvWalletBalance=0x7f0a0513;
  public static int tvWalletHistory=0x7f0a0514;
  /**
   * txt1 and txt2 precede txtA because digits sort before letters. txt1 through txtUPIAmount form
   * an unbroken run from 0x7f0a0534 to 0x7f0a0543.
   */
  public static int txt1=0x7f0a0534;
  public static int txt2=0x7f0a0535;
  public static int txtA=0x7f0a0536;
  public static int txtAmount=0x7f0a0537;
  public static int txtEmailID=0x7f0a0538;
  public static int txtFirstName=0x7f0a0539;
  public static int txtLastName=0x7f0a053a;
  public static int txtLoginID=0x7f0a053b;
  public static int txtMobileNumber=0x7f0a053c;
  public static int txtOperator=0x7f0a053d;
  public static int txtParameter=0x7f0a053e;
  public static int txtPincode=0x7f0a053f;
  public static int txtQ=0x7f0a0540;
  public static int txtReferCode=0x7f0a0541;
  public static int txtSearch=0x7f0a0542;
  public static int txtUPIAmount=0x7f0a0543;
  public static int updateProfileLayout=0x7f0a054b;
  public static int upi_gateway_layout=0x7f0a054c;
  public static int viewPager2=0x7f0a055e;
  /**
   * webview is the last and largest value, 0x7f0a056f. A field added after it in name order keeps
   * the ascending sequence only if its value is larger.
   */
  public static int webview=0x7f0a056f;
}
