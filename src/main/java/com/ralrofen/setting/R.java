package com.ralrofen.setting;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int wink_setting_text_color = 0x7f0603b6;

    private color() {
    }
  }

  public static final class drawable {
    public static final int shape_add_photo_bg = 0x7f0804c3;

    public static final int shape_change_password_bg = 0x7f0804e3;

    public static final int shape_faq_search_bg = 0x7f0804f8;

    public static final int shape_hide_info_bg = 0x7f0804fe;

    public static final int shape_leaving_reason_comment = 0x7f08050d;

    public static final int shape_lock_small_circle_normal = 0x7f080512;

    public static final int shape_lock_small_circle_selected = 0x7f080513;

    public static final int shape_renew_payment_bg = 0x7f080537;

    public static final int shape_see_who_i_hide = 0x7f08053e;

    public static final int suspend_feedback_edit_border = 0x7f08057f;

    public static final int suspend_feedback_edit_border_radius = 0x7f080580;

    private drawable() {
    }
  }

  public static final class id {
    public static final int about = 0x7f0a001c;

    public static final int activities = 0x7f0a005e;

    public static final int activity_recycler = 0x7f0a0060;

    public static final int add_photo_title = 0x7f0a0064;

    public static final int agreement = 0x7f0a006c;

    public static final int arrow = 0x7f0a007f;

    public static final int avatar = 0x7f0a0097;

    public static final int back = 0x7f0a0098;

    public static final int barrier_title = 0x7f0a009e;

    public static final int blankView = 0x7f0a00aa;

    public static final int blockMember = 0x7f0a00ab;

    public static final int btUnblock = 0x7f0a00dc;

    public static final int btnBackToProfile = 0x7f0a00f0;

    public static final int btnChangeAccount = 0x7f0a00f3;

    public static final int btnCleanPattern = 0x7f0a00f6;

    public static final int btnForgotPattern = 0x7f0a00fd;

    public static final int btnLater = 0x7f0a00fe;

    public static final int btnSetNow = 0x7f0a0109;

    public static final int btnUpgrade = 0x7f0a0111;

    public static final int btn_no = 0x7f0a0123;

    public static final int btn_send_report = 0x7f0a0128;

    public static final int btn_to_profile = 0x7f0a0129;

    public static final int btn_who_i_hide = 0x7f0a012a;

    public static final int btn_yes = 0x7f0a012d;

    public static final int bt_un_hide = 0x7f0a00eb;

    public static final int cancel = 0x7f0a013b;

    public static final int captcha = 0x7f0a0140;

    public static final int captcha_code = 0x7f0a0141;

    public static final int captcha_title = 0x7f0a0143;

    public static final int cb_check = 0x7f0a014d;

    public static final int change_email = 0x7f0a0159;

    public static final int change_password = 0x7f0a015a;

    public static final int change_wink = 0x7f0a015b;

    public static final int check_item = 0x7f0a0161;

    public static final int checkbox = 0x7f0a0163;

    public static final int choose_topic = 0x7f0a016a;

    public static final int clReason = 0x7f0a018f;

    public static final int confirm = 0x7f0a01c8;

    public static final int confirm_email_title = 0x7f0a01cb;

    public static final int confirm_password = 0x7f0a01cc;

    public static final int confirm_password_clear = 0x7f0a01cd;

    public static final int confirm_password_tips = 0x7f0a01ce;

    public static final int confirm_password_title = 0x7f0a01cf;

    public static final int conform_password_see = 0x7f0a01d1;

    public static final int connections = 0x7f0a01d2;

    public static final int contact_title = 0x7f0a01d6;

    public static final int container = 0x7f0a01d8;

    public static final int content = 0x7f0a01d9;

    public static final int copyRight = 0x7f0a01e6;

    public static final int current = 0x7f0a01f1;

    public static final int current_email = 0x7f0a01f3;

    public static final int current_password = 0x7f0a01f4;

    public static final int dataLoading = 0x7f0a01fd;

    public static final int deleteAccount = 0x7f0a0208;

    public static final int delete_account = 0x7f0a0209;

    public static final int delete_tip = 0x7f0a020b;

    public static final int detail = 0x7f0a0214;

    public static final int detail_title = 0x7f0a0215;

    public static final int details = 0x7f0a0216;

    public static final int disable_account = 0x7f0a0224;

    public static final int driverLine = 0x7f0a0241;

    public static final int email_title = 0x7f0a025d;

    public static final int etContent = 0x7f0a02a3;

    public static final int etOtherReason = 0x7f0a02a9;

    public static final int etSearch = 0x7f0a02ab;

    public static final int et_confirm_email = 0x7f0a02b3;

    public static final int et_email = 0x7f0a02b5;

    public static final int et_new_email = 0x7f0a02ba;

    public static final int et_password = 0x7f0a02bb;

    public static final int et_tell_more = 0x7f0a02bc;

    public static final int faq = 0x7f0a02fc;

    public static final int feedback = 0x7f0a0303;

    public static final int feedback_new_title = 0x7f0a0304;

    public static final int forget = 0x7f0a0337;

    public static final int hide_layout = 0x7f0a0439;

    public static final int hide_name = 0x7f0a043a;

    public static final int hide_time = 0x7f0a043d;

    public static final int idMain = 0x7f0a0459;

    public static final int imgLiveSupport = 0x7f0a0475;

    public static final int imgTakePicture = 0x7f0a047a;

    public static final int item_container = 0x7f0a04af;

    public static final int item_tips = 0x7f0a04b6;

    public static final int ivClose = 0x7f0a04d2;

    public static final int ivDelete = 0x7f0a04d8;

    public static final int ivIcon = 0x7f0a04f8;

    public static final int ivPatternShow = 0x7f0a0516;

    public static final int ivTop = 0x7f0a0537;

    public static final int iv_clear = 0x7f0a0559;

    public static final int iv_disable_account = 0x7f0a0560;

    public static final int iv_see = 0x7f0a0592;

    public static final int iv_see_password = 0x7f0a0593;

    public static final int likeRecycler = 0x7f0a05cd;

    public static final int llRoot = 0x7f0a05f5;

    public static final int ll_upgrade = 0x7f0a061e;

    public static final int lnlEmpty = 0x7f0a062a;

    public static final int lnlError = 0x7f0a062b;

    public static final int lnlRenew = 0x7f0a0633;

    public static final int lnlSearch = 0x7f0a0636;

    public static final int loadingView = 0x7f0a0645;

    public static final int message = 0x7f0a068b;

    public static final int name = 0x7f0a06b8;

    public static final int name_title = 0x7f0a06ba;

    public static final int new_email_title = 0x7f0a06d1;

    public static final int new_password = 0x7f0a06d2;

    public static final int new_password_clear = 0x7f0a06d3;

    public static final int new_password_see = 0x7f0a06d4;

    public static final int new_password_title = 0x7f0a06d5;

    public static final int next = 0x7f0a06d6;

    public static final int notification = 0x7f0a06e1;

    public static final int password = 0x7f0a0702;

    public static final int password_title = 0x7f0a0705;

    public static final int payment_detail_info_bottom = 0x7f0a070b;

    public static final int payment_detail_info_click = 0x7f0a070c;

    public static final int payment_detail_info_content = 0x7f0a070d;

    public static final int payment_detail_info_lab_nbd = 0x7f0a070e;

    public static final int payment_detail_info_lab_pd = 0x7f0a070f;

    public static final int payment_detail_info_lab_pt = 0x7f0a0710;

    public static final int payment_detail_info_lab_sid = 0x7f0a0711;

    public static final int payment_detail_info_lab_sr = 0x7f0a0712;

    public static final int payment_detail_info_lab_un = 0x7f0a0713;

    public static final int payment_detail_info_nbd = 0x7f0a0714;

    public static final int payment_detail_info_pd = 0x7f0a0715;

    public static final int payment_detail_info_pt = 0x7f0a0716;

    public static final int payment_detail_info_sid = 0x7f0a0717;

    public static final int payment_detail_info_sr = 0x7f0a0718;

    public static final int payment_detail_info_top = 0x7f0a0719;

    public static final int payment_detail_info_un = 0x7f0a071a;

    public static final int payments = 0x7f0a071b;

    public static final int phone = 0x7f0a0724;

    public static final int phoneNumber = 0x7f0a0725;

    public static final int phone_title = 0x7f0a0726;

    public static final int photo_tip = 0x7f0a0731;

    public static final int policy = 0x7f0a073b;

    public static final int privacy = 0x7f0a0744;

    public static final int privacySafeguarder = 0x7f0a0745;

    public static final int profile_recycler = 0x7f0a074c;

    public static final int raChangePattern = 0x7f0a0758;

    public static final int raiFb = 0x7f0a075d;

    public static final int raiGoogle = 0x7f0a075e;

    public static final int rate = 0x7f0a0760;

    public static final int rcPatternLock = 0x7f0a0762;

    public static final int recycler = 0x7f0a076e;

    public static final int recycler_picture = 0x7f0a0772;

    public static final int recycler_reason = 0x7f0a0773;

    public static final int reason_arrow = 0x7f0a0767;

    public static final int reason_title = 0x7f0a0768;

    public static final int report_header = 0x7f0a077c;

    public static final int root_layout = 0x7f0a0797;

    public static final int rvShowPattern = 0x7f0a07a9;

    public static final int rv_list = 0x7f0a07b7;

    public static final int sb_block = 0x7f0a07d9;

    public static final int scrollView = 0x7f0a07e1;

    public static final int send = 0x7f0a07fd;

    public static final int show_fail_code = 0x7f0a080e;

    public static final int sign_out = 0x7f0a0811;

    public static final int split = 0x7f0a082e;

    public static final int srl_content = 0x7f0a083d;

    public static final int tell_more_title = 0x7f0a087e;

    public static final int thumb = 0x7f0a089b;

    public static final int tips = 0x7f0a08a2;

    public static final int title = 0x7f0a08a4;

    public static final int toll_phone = 0x7f0a08ab;

    public static final int toll_phone_second = 0x7f0a08ac;

    public static final int topic = 0x7f0a08b4;

    public static final int topic_title = 0x7f0a08b5;

    public static final int tvAddPhotos = 0x7f0a08d3;

    public static final int tvAgeAndRegion = 0x7f0a08d8;

    public static final int tvCancelSubscription = 0x7f0a08f0;

    public static final int tvContentOne = 0x7f0a090a;

    public static final int tvContentThree = 0x7f0a090b;

    public static final int tvContentTwo = 0x7f0a090d;

    public static final int tvDeleteAccount = 0x7f0a091f;

    public static final int tvEmptyContent = 0x7f0a092d;

    public static final int tvEmptyTitle = 0x7f0a092e;

    public static final int tvFeedback = 0x7f0a0938;

    public static final int tvNote = 0x7f0a098b;

    public static final int tvOtherTitle = 0x7f0a0995;

    public static final int tvPrompt = 0x7f0a09a4;

    public static final int tvReason = 0x7f0a09a7;

    public static final int tvReasonTitle = 0x7f0a09a8;

    public static final int tvRenew = 0x7f0a09ae;

    public static final int tvRequire = 0x7f0a09b6;

    public static final int tvSearchTip = 0x7f0a09c3;

    public static final int tvSetLockTitle = 0x7f0a09c9;

    public static final int tvTip = 0x7f0a09db;

    public static final int tvTips = 0x7f0a09de;

    public static final int tvTipsConfirm = 0x7f0a09df;

    public static final int tvTipsCurrent = 0x7f0a09e0;

    public static final int tvTipsNew = 0x7f0a09e1;

    public static final int tvTitle = 0x7f0a09e2;

    public static final int tvUpgradeToPremium = 0x7f0a09f4;

    public static final int tvUserName = 0x7f0a09fb;

    public static final int tv_age_and_region = 0x7f0a0a19;

    public static final int tv_block_label = 0x7f0a0a20;

    public static final int tv_cancel = 0x7f0a0a30;

    public static final int tv_count_tip = 0x7f0a0a45;

    public static final int tv_disable_account = 0x7f0a0a4c;

    public static final int tv_disable_tip1 = 0x7f0a0a4d;

    public static final int tv_disable_tip2 = 0x7f0a0a4e;

    public static final int tv_hint_vip = 0x7f0a0a66;

    public static final int tv_invalid_confirm_email = 0x7f0a0a72;

    public static final int tv_invalid_new_email = 0x7f0a0a73;

    public static final int tv_invalid_password = 0x7f0a0a74;

    public static final int tv_label = 0x7f0a0a7a;

    public static final int tv_like_me_header = 0x7f0a0a85;

    public static final int tv_notification_tip = 0x7f0a0a99;

    public static final int tv_send = 0x7f0a0ab6;

    public static final int tv_title = 0x7f0a0aca;

    public static final int upgrade_split = 0x7f0a0ae6;

    public static final int vLockPatternItem = 0x7f0a0b0b;

    public static final int vei_divider = 0x7f0a0b20;

    public static final int version = 0x7f0a0b26;

    public static final int version_update = 0x7f0a0b27;

    public static final int vp_content = 0x7f0a0b60;

    public static final int webview = 0x7f0a0b66;

    public static final int your_email = 0x7f0a0b85;

    private id() {
    }
  }

  public static final class layout {
    public static final int activity_about = 0x7f0d002d;

    public static final int activity_advice = 0x7f0d0035;

    public static final int activity_blocked_list = 0x7f0d003c;

    public static final int activity_delete_account = 0x7f0d0056;

    public static final int activity_delete_account_other = 0x7f0d0057;

    public static final int activity_disable_account = 0x7f0d0058;

    public static final int activity_feedback = 0x7f0d005f;

    public static final int activity_pattern_lock = 0x7f0d0074;

    public static final int activity_pattern_lock_guide = 0x7f0d0075;

    public static final int activity_payment_history = 0x7f0d0077;

    public static final int activity_privacy_safe_guarder = 0x7f0d007f;

    public static final int activity_report = 0x7f0d0087;

    public static final int activity_set_pattern_lock = 0x7f0d008a;

    public static final int activity_setting = 0x7f0d008b;

    public static final int activity_suspend_feedback_acivity = 0x7f0d008d;

    public static final int activity_webview = 0x7f0d009d;

    public static final int block_list_empty_view = 0x7f0d00a3;

    public static final int dialog_delete_account = 0x7f0d00ef;

    public static final int dialog_disable_account = 0x7f0d00f0;

    public static final int frg_setting = 0x7f0d01b9;

    public static final int frg_setting_about = 0x7f0d01ba;

    public static final int frg_setting_advice = 0x7f0d01bb;

    public static final int frg_setting_change_email = 0x7f0d01bc;

    public static final int frg_setting_change_password = 0x7f0d01bd;

    public static final int frg_setting_faq = 0x7f0d01be;

    public static final int frg_setting_notification = 0x7f0d01bf;

    public static final int frg_setting_payment_history = 0x7f0d01c0;

    public static final int frg_setting_privacy = 0x7f0d01c1;

    public static final int frg_setting_wink = 0x7f0d01c2;

    public static final int header_block_list = 0x7f0d01c8;

    public static final int header_hidden_top_tips = 0x7f0d01cb;

    public static final int item_feedback_album_add = 0x7f0d0235;

    public static final int item_feedback_photo = 0x7f0d0236;

    public static final int item_history_payment = 0x7f0d0242;

    public static final int item_lock_pattern_show = 0x7f0d0246;

    public static final int item_report_reason = 0x7f0d0284;

    public static final int item_setting_advice_item = 0x7f0d028f;

    public static final int item_setting_advice_title = 0x7f0d0290;

    public static final int item_setting_block_item = 0x7f0d0291;

    public static final int item_setting_faq_item = 0x7f0d0292;

    public static final int item_setting_faq_title = 0x7f0d0293;

    public static final int item_setting_hide_from_search_item = 0x7f0d0294;

    public static final int item_setting_premium = 0x7f0d0295;

    public static final int item_setting_privacy = 0x7f0d0296;

    public static final int item_setting_wink = 0x7f0d0297;

    public static final int layout_faq_search_empty = 0x7f0d02dd;

    public static final int layout_hide_from_search = 0x7f0d02df;

    public static final int layout_hide_from_search_empty = 0x7f0d02e0;

    public static final int payment_empty_view = 0x7f0d0346;

    public static final int payment_history_footer = 0x7f0d0347;

    public static final int toolbar_report = 0x7f0d0369;

    private layout() {
    }
  }
}
