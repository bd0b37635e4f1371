package com.ralrofen.user;

public final class R {
  private R() {}

  public static final class anim {
    public static final int edit_photo_in = 2130772001;

    public static final int edit_photo_out = 2130772002;

    public static final int flipper_anim_in = 2130772003;

    public static final int flipper_anim_out = 2130772004;

    public static final int translate_top_close = 2130772032;

    public static final int translate_top_open = 2130772033;

    private anim() {}
  }

  public static final class array {
    public static final int authority_item_content = 2130903047;

    public static final int authority_item_free_title = 2130903048;

    public static final int authority_item_icon = 2130903049;

    public static final int authority_item_title = 2130903050;

    private array() {}
  }

  public static final class attr {
    public static final int edit_profile_title = 2130969094;

    public static final int edit_profile_title_icon = 2130969095;

    public static final int need_show_gold_icon = 2130969736;

    private attr() {}
  }

  public static final class color {
    public static final int authority_item_gray = 2131099684;

    public static final int button_cancel_color = 2131099727;

    public static final int color_2A2A2A = 2131099743;

    public static final int color_616161 = 2131099748;

    public static final int color_969696 = 2131099753;

    public static final int color_D8D8D8 = 2131099758;

    public static final int color_DEDEDE = 2131099759;

    public static final int color_E2E2E2 = 2131099762;

    public static final int color_b7b7b7 = 2131099770;

    public static final int color_e4e4e4 = 2131099781;

    public static final int color_e6e6e6 = 2131099782;

    public static final int color_eeeeee = 2131099785;

    public static final int color_f8f8f8 = 2131099792;

    public static final int colored_text = 2131099797;

    public static final int edit_profile_content_color = 2131099865;

    public static final int edit_profile_title_color = 2131099866;

    public static final int list_divider_default_color = 2131100016;

    public static final int question_dot_border_color = 2131100516;

    public static final int question_unselected_color = 2131100517;

    public static final int red_ff4d4f = 2131100520;

    public static final int text_hint_color = 2131100556;

    public static final int tips_content_color = 2131100562;

    public static final int upload_progress_bg_color = 2131100580;

    public static final int upload_progress_color = 2131100581;

    public static final int upload_progress_failed_color = 2131100582;

    public static final int upload_progress_failed_text_color = 2131100583;

    public static final int upload_progress_success_text_color = 2131100584;

    private color() {}
  }

  public static final class drawable {
    public static final int add_privatephoto_aqua = 2131230817;

    public static final int arc_30black_bg = 2131230823;

    public static final int authority_free_dot = 2131230834;

    public static final int authority_free_lock = 2131230835;

    public static final int authority_icon_video = 2131230836;

    public static final int authority_item_advice = 2131230837;

    public static final int authority_item_boost = 2131230838;

    public static final int authority_item_certified = 2131230839;

    public static final int authority_item_certified_me = 2131230840;

    public static final int authority_item_change_name = 2131230841;

    public static final int authority_item_chatroom = 2131230842;

    public static final int authority_item_counsellor = 2131230843;

    public static final int authority_item_distance = 2131230844;

    public static final int authority_item_exposure = 2131230845;

    public static final int authority_item_filter = 2131230846;

    public static final int authority_item_filter_living_with = 2131230847;

    public static final int authority_item_hide = 2131230848;

    public static final int authority_item_message = 2131230849;

    public static final int authority_item_newest = 2131230850;

    public static final int authority_item_rematch = 2131230851;

    public static final int authority_item_spark = 2131230852;

    public static final int authority_item_undo = 2131230853;

    public static final int authority_item_visitor = 2131230854;

    public static final int authority_item_who_like_you = 2131230855;

    public static final int authority_item_wink = 2131230856;

    public static final int authority_right = 2131230857;

    public static final int bg_answered_preview_item = 2131230873;

    public static final int bg_avatar_pending = 2131230875;

    public static final int bg_black_border = 2131230879;

    public static final int bg_me_banner = 2131230906;

    public static final int bg_null = 2131230908;

    public static final int bg_photo_album_default = 2131230913;

    public static final int bg_photo_album_main_tag = 2131230914;

    public static final int bg_shadow = 2131230923;

    public static final int bg_switch_album_pop = 2131230925;

    public static final int black50_fillet_bg = 2131230938;

    public static final int black50_fillet_bottom_bg = 2131230939;

    public static final int boost_countdown_back = 2131230950;

    public static final int close_normal = 2131231001;

    public static final int edit_photo_default = 2131231079;

    public static final int edit_photo_deletephoto = 2131231080;

    public static final int edit_photo_editcaption = 2131231081;

    public static final int edit_photo_makeprivate = 2131231082;

    public static final int edit_photo_makepublic = 2131231083;

    public static final int head_portrait = 2131231275;

    public static final int hot_icon = 2131231277;

    public static final int ic_question_arrow_right = 2131231333;

    public static final int ic_question_no_more = 2131231334;

    public static final int ic_verified_email = 2131231342;

    public static final int ic_verify_income_step1 = 2131231343;

    public static final int icebreaker_content_bg = 2131231346;

    public static final int icon_authority_top_bg = 2131231353;

    public static final int icon_bisexual_banner_bottom = 2131231379;

    public static final int icon_bisexual_banner_top = 2131231380;

    public static final int icon_bisexual_day_banner_bg = 2131231381;

    public static final int icon_boost_again = 2131231397;

    public static final int icon_boost_record_avatar_bg = 2131231400;

    public static final int icon_coins_done = 2131231429;

    public static final int icon_coins_like = 2131231430;

    public static final int icon_coins_top_bg = 2131231431;

    public static final int icon_coins_visitor = 2131231432;

    public static final int icon_dotted_line = 2131231453;

    public static final int icon_edit_profile_verified = 2131231456;

    public static final int icon_half_price_gold = 2131231470;

    public static final int icon_license = 2131231486;

    public static final int icon_lock = 2131231496;

    public static final int icon_me_bisexual_title = 2131231502;

    public static final int icon_myprofile_boost_left = 2131231521;

    public static final int icon_payment_renew_bg = 2131231532;

    public static final int icon_premium_big = 2131231542;

    public static final int icon_press_record_bg = 2131231543;

    public static final int icon_profile_banner_video = 2131231546;

    public static final int icon_profile_blog_and_moment = 2131231547;

    public static final int icon_profile_camera = 2131231548;

    public static final int icon_profile_edit = 2131231549;

    public static final int icon_profile_fav = 2131231550;

    public static final int icon_profile_hide = 2131231551;

    public static final int icon_profile_setting = 2131231563;

    public static final int icon_profile_verifications = 2131231565;

    public static final int icon_restore = 2131231584;

    public static final int icon_spent_record_next = 2131231601;

    public static final int icon_unskip = 2131231609;

    public static final int icon_user_millionaire = 2131231617;

    public static final int icon_user_millionaire_verify = 2131231618;

    public static final int icon_user_photo_verify = 2131231620;

    public static final int icon_user_profile_email_verify = 2131231623;

    public static final int icon_verification_no = 2131231634;

    public static final int icon_verification_ok = 2131231635;

    public static final int icon_verify_outlined = 2131231638;

    public static final int icon_verify_video_fail = 2131231639;

    public static final int icon_verify_video_guide = 2131231640;

    public static final int icon_verify_video_success = 2131231641;

    public static final int icon_video_back = 2131231642;

    public static final int icon_video_guide_one = 2131231645;

    public static final int icon_video_guide_three = 2131231646;

    public static final int icon_video_guide_two = 2131231647;

    public static final int icon_video_pause = 2131231648;

    public static final int icon_video_play = 2131231649;

    public static final int icon_video_verify_photo = 2131231652;

    public static final int icon_vip_concierge = 2131231655;

    public static final int image_crop_guide0 = 2131231673;

    public static final int image_crop_guide1 = 2131231674;

    public static final int image_filter1_men = 2131231675;

    public static final int image_filter1_women = 2131231676;

    public static final int image_filter2_men = 2131231677;

    public static final int image_filter2_women = 2131231678;

    public static final int image_filter3_men = 2131231679;

    public static final int image_filter3_women = 2131231680;

    public static final int image_filter4_men = 2131231681;

    public static final int image_filter4_women = 2131231682;

    public static final int image_filter5_men = 2131231683;

    public static final int image_filter5_women = 2131231684;

    public static final int image_original_men = 2131231685;

    public static final int image_original_women = 2131231686;

    public static final int me_item_right_icon = 2131231781;

    public static final int message_userprofile = 2131231785;

    public static final int myprofile_edit = 2131231816;

    public static final int new_icon_flash = 2131231820;

    public static final int new_icon_hot = 2131231821;

    public static final int new_icon_profile_edit = 2131231822;

    public static final int new_icon_profile_settings = 2131231823;

    public static final int photo_millionaire = 2131231855;

    public static final int primary_photo_mark = 2131231864;

    public static final int profile_hide_bg = 2131231869;

    public static final int profile_lcebreaker_bg = 2131231871;

    public static final int red_ff4d4f_border = 2131231886;

    public static final int retry = 2131231888;

    public static final int scrollbar_profile_thumb = 2131231896;

    public static final int scrollbar_profile_track = 2131231897;

    public static final int scrollbar_vertical_thumb = 2131231898;

    public static final int security_icon = 2131231899;

    public static final int selector_item_tag_back = 2131231918;

    public static final int selector_item_tag_text = 2131231919;

    public static final int selector_item_verify_email_under_bg = 2131231920;

    public static final int shape_authority_btn_bg = 2131231943;

    public static final int shape_coins_new_bg = 2131231979;

    public static final int shape_coins_spent_bg = 2131231980;

    public static final int shape_coins_upgrade_banner_bg = 2131231981;

    public static final int shape_complete_input_bg = 2131231982;

    public static final int shape_empty_bg = 2131231990;

    public static final int shape_hide_profile_bg = 2131231999;

    public static final int shape_indicator_selected = 2131232002;

    public static final int shape_indicator_unselected = 2131232003;

    public static final int shape_partially_hide = 2131232035;

    public static final int shape_profile_operating = 2131232041;

    public static final int shape_profile_photo_comment_bg = 2131232042;

    public static final int shape_question_btn_activity = 2131232043;

    public static final int shape_question_btn_normal = 2131232044;

    public static final int shape_question_cancel = 2131232045;

    public static final int shape_question_dotted_line = 2131232046;

    public static final int shape_question_item_bg = 2131232047;

    public static final int shape_record_video_guide_bg = 2131232054;

    public static final int shape_renew_payment_dialog_bg = 2131232056;

    public static final int shape_tag_edit_profile_item = 2131232080;

    public static final int shape_user_profile_match_expired_bg = 2131232089;

    public static final int shape_user_upgrade_status_bg = 2131232090;

    public static final int shape_verifications_item_bg = 2131232093;

    public static final int shape_verifications_pending_bg = 2131232094;

    public static final int shape_verify_edit_bg = 2131232095;

    public static final int shape_verify_email_under_line_bg = 2131232096;

    public static final int shape_verify_email_under_line_selected_bg = 2131232097;

    public static final int shape_view_flipper_bg = 2131232099;

    public static final int shape_white_big_top = 2131232104;

    public static final int toolbar_loading = 2131232164;

    public static final int transparent_bg_e2_border = 2131232168;

    public static final int transparent_bg_eb_border = 2131232169;

    public static final int upload_failed = 2131232204;

    public static final int upload_on_cloud = 2131232205;

    public static final int upload_success = 2131232207;

    private drawable() {}
  }

  public static final class id {
    public static final int Verified = 2131361816;

    public static final int alignment_pattern = 2131361904;

    public static final int arrow = 2131361919;

    public static final int back = 2131361944;

    public static final int banner = 2131361946;

    public static final int barrier = 2131361947;

    public static final int barrier_more = 2131361949;

    public static final int boostNow = 2131361966;

    public static final int boostTimeLayer = 2131361967;

    public static final int boost_record_avatar = 2131361969;

    public static final int boost_record_fragment = 2131361970;

    public static final int bottomLineView = 2131361977;

    public static final int bt_back = 2131362019;

    public static final int bt_upgrade = 2131362028;

    public static final int btnAccess = 2131362029;

    public static final int btnAnswer = 2131362030;

    public static final int btnAnswerQuestion = 2131362031;

    public static final int btnChangeEmail = 2131362036;

    public static final int btnContinue = 2131362039;

    public static final int btnDecline = 2131362040;

    public static final int btnDeclined = 2131362041;

    public static final int btnDone = 2131362042;

    public static final int btnForgotPassword = 2131362044;

    public static final int btnRetry = 2131362052;

    public static final int btnRevoke = 2131362053;

    public static final int btnSearchMember = 2131362055;

    public static final int btnSkip = 2131362058;

    public static final int btnTryAgain = 2131362060;

    public static final int btnUnSkip = 2131362062;

    public static final int btnUpdateCertified = 2131362063;

    public static final int btnUpdatePayment = 2131362064;

    public static final int btnUploadVerify = 2131362066;

    public static final int btnVerifyEmail = 2131362068;

    public static final int btnVerifyId = 2131362069;

    public static final int btnVerifyIncomeStep2 = 2131362070;

    public static final int btnVerifyPhoto = 2131362071;

    public static final int btnVerifyVideo = 2131362072;

    public static final int btn_continue = 2131362079;

    public static final int btn_download = 2131362080;

    public static final int btn_no = 2131362083;

    public static final int btn_yes = 2131362093;

    public static final int cancelTip = 2131362108;

    public static final int cap_scroll = 2131362111;

    public static final int checkbox = 2131362147;

    public static final int clAboutMe = 2131362161;

    public static final int clAboutMyMatch = 2131362162;

    public static final int clAvatar = 2131362165;

    public static final int clBottom = 2131362167;

    public static final int clContent = 2131362172;

    public static final int clEditProfileQuestion = 2131362176;

    public static final int clHeadline = 2131362178;

    public static final int clIns = 2131362181;

    public static final int clMyFirstDateIdea = 2131362185;

    public static final int clMyPreference = 2131362186;

    public static final int clRoot = 2131362193;

    public static final int clTitle = 2131362197;

    public static final int clUpgrade = 2131362202;

    public static final int clUploadFail = 2131362203;

    public static final int clUploadSuccess = 2131362205;

    public static final int clUploading = 2131362206;

    public static final int clVerifyPhoto = 2131362209;

    public static final int cl_body_shape_story = 2131362213;

    public static final int cl_business_story = 2131362214;

    public static final int cl_content = 2131362215;

    public static final int cl_experience = 2131362218;

    public static final int cl_guideline = 2131362221;

    public static final int cl_icon_add = 2131362222;

    public static final int cl_root = 2131362224;

    public static final int confirmLayer = 2131362249;

    public static final int contact_us = 2131362263;

    public static final int container = 2131362264;

    public static final int cpvProgress = 2131362285;

    public static final int cpv_time = 2131362286;

    public static final int cs_bottom_bar = 2131362288;

    public static final int dataLoading = 2131362301;

    public static final int done_step = 2131362352;

    public static final int driverLine = 2131362369;

    public static final int editInsLayout = 2131362385;

    public static final int editPhotoLayer = 2131362386;

    public static final int editProfileLayer = 2131362387;

    public static final int epAnnualIncome = 2131362406;

    public static final int epBodyType = 2131362407;

    public static final int epCategory = 2131362408;

    public static final int epDrinking = 2131362409;

    public static final int epEducation = 2131362410;

    public static final int epEthnicity = 2131362411;

    public static final int epEyeColor = 2131362412;

    public static final int epHairColor = 2131362413;

    public static final int epHaveChildren = 2131362414;

    public static final int epHavePets = 2131362415;

    public static final int epHeight = 2131362416;

    public static final int epLanguages = 2131362417;

    public static final int epLivingWith = 2131362418;

    public static final int epLocation = 2131362419;

    public static final int epLookingForAgeRang = 2131362420;

    public static final int epLookingForDistance = 2131362421;

    public static final int epLookingForGender = 2131362422;

    public static final int epLookingForMatchLiving = 2131362423;

    public static final int epLookingForRelation = 2131362424;

    public static final int epNetWorth = 2131362425;

    public static final int epOccupation = 2131362426;

    public static final int epPoliticalBeliefs = 2131362427;

    public static final int epPositiveSince = 2131362428;

    public static final int epReligion = 2131362429;

    public static final int epSchool = 2131362430;

    public static final int epSign = 2131362431;

    public static final int epSmoking = 2131362432;

    public static final int epWantChildren = 2131362433;

    public static final int ep_birthday = 2131362434;

    public static final int ep_city = 2131362435;

    public static final int ep_country = 2131362436;

    public static final int ep_current_location = 2131362437;

    public static final int ep_gender = 2131362438;

    public static final int ep_relationship = 2131362439;

    public static final int ep_state = 2131362440;

    public static final int ep_username = 2131362441;

    public static final int etContent = 2131362467;

    public static final int etContentView = 2131362468;

    public static final int etLocation = 2131362471;

    public static final int etName = 2131362472;

    public static final int etVerifyCode1 = 2131362476;

    public static final int etVerifyCode2 = 2131362477;

    public static final int etVerifyCode3 = 2131362478;

    public static final int etVerifyCode4 = 2131362479;

    public static final int etVerifyCode5 = 2131362480;

    public static final int etVerifyCode6 = 2131362481;

    public static final int et_comment = 2131362482;

    public static final int et_first_name = 2131362486;

    public static final int et_last_name = 2131362488;

    public static final int et_password = 2131362491;

    public static final int et_text = 2131362493;

    public static final int faceFinder = 2131362553;

    public static final int flBisexualDay = 2131362585;

    public static final int flEditPhoto = 2131362589;

    public static final int flMask = 2131362593;

    public static final int flQuestion = 2131362595;

    public static final int fl_add = 2131362601;

    public static final int fl_add_1 = 2131362602;

    public static final int fl_add_2 = 2131362603;

    public static final int fl_add_3 = 2131362604;

    public static final int flowLayout = 2131362610;

    public static final int gCommentViews = 2131362808;

    public static final int gpRecordPressTip = 2131362833;

    public static final int gp_bottom = 2131362836;

    public static final int gp_limit = 2131362838;

    public static final int gp_primary = 2131362839;

    public static final int guideLine = 2131362857;

    public static final int icons = 2131362904;

    public static final int imgArrow_comments = 2131362921;

    public static final int imgArrow_edit_profile_item = 2131362922;

    public static final int imgArrow_my_preference = 2131362923;

    public static final int imgEditProfileItemIcon = 2131362930;

    public static final int imgEditProfileItemNeedGold = 2131362931;

    public static final int imgMask = 2131362934;

    public static final int imgSelfAvatar = 2131362937;

    public static final int imgTakePicture = 2131362938;

    public static final int imgVideoCover = 2131362941;

    public static final int img_boost_empty = 2131362944;

    public static final int include_add_btn = 2131362967;

    public static final int include_bar = 2131362968;

    public static final int indicator = 2131362971;

    public static final int input = 2131362976;

    public static final int input_count = 2131362978;

    public static final int instag_web_oauth = 2131362983;

    public static final int iv = 2131363000;

    public static final int ivBack = 2131363008;

    public static final int ivBoost = 2131363015;

    public static final int ivBoostArrow = 2131363016;

    public static final int ivBoostTimeBg = 2131363017;

    public static final int ivDelete = 2131363032;

    public static final int ivDivide = 2131363035;

    public static final int ivEditAboutMeTips = 2131363037;

    public static final int ivEditConditionTips = 2131363038;

    public static final int ivEditHeadLineTips = 2131363039;

    public static final int ivEditIdeaTips = 2131363040;

    public static final int ivEditMyMatchTips = 2131363041;

    public static final int ivEditPhoto = 2131363042;

    public static final int ivEditProfile = 2131363043;

    public static final int ivEnlarge = 2131363046;

    public static final int ivFail = 2131363047;

    public static final int ivFirstDateIdeaTips = 2131363048;

    public static final int ivFunQuestionAnsweredEdit = 2131363050;

    public static final int ivGold = 2131363051;

    public static final int ivHideProfile = 2131363059;

    public static final int ivHideProfileBg = 2131363060;

    public static final int ivHobbiesEdit = 2131363061;

    public static final int ivHot = 2131363062;

    public static final int ivHotTip = 2131363063;

    public static final int ivIncome = 2131363065;

    public static final int ivInfoBg = 2131363066;

    public static final int ivLike = 2131363067;

    public static final int ivLikeMeDone = 2131363070;

    public static final int ivLineLeft = 2131363076;

    public static final int ivLineRight = 2131363077;

    public static final int ivMore = 2131363084;

    public static final int ivMusicEdit = 2131363085;

    public static final int ivPersonalityEdit = 2131363096;

    public static final int ivPhoto = 2131363098;

    public static final int ivPreview = 2131363103;

    public static final int ivProgress = 2131363105;

    public static final int ivRecord = 2131363108;

    public static final int ivRecordPressBg = 2131363109;

    public static final int ivSecurity = 2131363114;

    public static final int ivSetting = 2131363118;

    public static final int ivStepOk = 2131363122;

    public static final int ivTop = 2131363127;

    public static final int ivVerified = 2131363130;

    public static final int ivVerify = 2131363131;

    public static final int ivVerifyIncome = 2131363132;

    public static final int ivVerifyPhoto = 2131363133;

    public static final int ivVerifyPicture = 2131363134;

    public static final int ivViewMe = 2131363138;

    public static final int ivViewMeDone = 2131363139;

    public static final int iv_add_photo = 2131363143;

    public static final int iv_add_verify_income_image = 2131363144;

    public static final int iv_arrow_right = 2131363146;

    public static final int iv_avatar = 2131363147;

    public static final int iv_body_shape_story_tips = 2131363152;

    public static final int iv_business_story_tips = 2131363156;

    public static final int iv_certificate = 2131363158;

    public static final int iv_close = 2131363163;

    public static final int iv_comment = 2131363164;

    public static final int iv_crop_simple = 2131363165;

    public static final int iv_delete = 2131363166;

    public static final int iv_dismiss_gallery = 2131363169;

    public static final int iv_dot = 2131363170;

    public static final int iv_experience_tips = 2131363172;

    public static final int iv_heart = 2131363185;

    public static final int iv_hide = 2131363187;

    public static final int iv_icon = 2131363188;

    public static final int iv_id_card = 2131363189;

    public static final int iv_lock = 2131363197;

    public static final int iv_millionaire = 2131363201;

    public static final int iv_password_clear = 2131363204;

    public static final int iv_photo = 2131363205;

    public static final int iv_photo_filter_preview = 2131363206;

    public static final int iv_photo_filter_simple = 2131363207;

    public static final int iv_pic = 2131363209;

    public static final int iv_primary = 2131363211;

    public static final int iv_question = 2131363214;

    public static final int iv_retry = 2131363216;

    public static final int iv_right = 2131363217;

    public static final int iv_see = 2131363218;

    public static final int iv_verify = 2131363227;

    public static final int iv_verify_arrow = 2131363228;

    public static final int iv_verify_income = 2131363229;

    public static final int iv_wink = 2131363233;

    public static final int layer = 2131363239;

    public static final int layer_avatar = 2131363240;

    public static final int layer_comment = 2131363241;

    public static final int layout_about_me = 2131363244;

    public static final int layout_about_me_item = 2131363245;

    public static final int layout_about_my_match = 2131363246;

    public static final int layout_body_shape_story = 2131363247;

    public static final int layout_business_story = 2131363249;

    public static final int layout_comments = 2131363250;

    public static final int layout_connect_ins = 2131363251;

    public static final int layout_experience = 2131363252;

    public static final int layout_headline = 2131363253;

    public static final int layout_hobbies = 2131363254;

    public static final int layout_ins_photo = 2131363255;

    public static final int layout_looking_for_item = 2131363256;

    public static final int layout_music = 2131363257;

    public static final int layout_my_first_date_idea = 2131363258;

    public static final int layout_my_preference = 2131363259;

    public static final int layout_personality = 2131363260;

    public static final int layout_question = 2131363261;

    public static final int layout_user_name = 2131363263;

    public static final int layout_verify_photo = 2131363264;

    public static final int line1 = 2131363280;

    public static final int line2 = 2131363281;

    public static final int llAboutMeItem = 2131363291;

    public static final int llAddVideo = 2131363292;

    public static final int llComments = 2131363297;

    public static final int llProgress = 2131363313;

    public static final int llVerifyIncomeStep1 = 2131363324;

    public static final int ll_bottom = 2131363328;

    public static final int ll_category = 2131363330;

    public static final int ll_dots = 2131363334;

    public static final int ll_hide = 2131363337;

    public static final int ll_mask_bottom = 2131363341;

    public static final int ll_post = 2131363344;

    public static final int ll_request = 2131363352;

    public static final int ll_top_bar = 2131363355;

    public static final int ll_verify_income_image = 2131363359;

    public static final int lnlAction = 2131363361;

    public static final int lnlBigSave = 2131363362;

    public static final int lnlBlogAndMoment = 2131363363;

    public static final int lnlBoost = 2131363364;

    public static final int lnlBoostAgain = 2131363365;

    public static final int lnlCoins = 2131363366;

    public static final int lnlContent = 2131363367;

    public static final int lnlEditPhotoContentView = 2131363369;

    public static final int lnlEmpty = 2131363370;

    public static final int lnlGold = 2131363373;

    public static final int lnlMyPremium = 2131363375;

    public static final int lnlQuestionView = 2131363377;

    public static final int lnlReason = 2131363378;

    public static final int lnlRestore = 2131363380;

    public static final int lnlRootView = 2131363381;

    public static final int lnlTipOne = 2131363383;

    public static final int lnlTipThree = 2131363384;

    public static final int lnlTipTwo = 2131363385;

    public static final int lnlUpdatePayment = 2131363387;

    public static final int lnlVIP = 2131363389;

    public static final int lnlVerification = 2131363390;

    public static final int loading_view = 2131363400;

    public static final int lvAnswer = 2131363415;

    public static final int mAnsweredList = 2131363420;

    public static final int mDataLoadingView = 2131363422;

    public static final int mScrollView = 2131363424;

    public static final int main_lyt = 2131363428;

    public static final int more = 2131363482;

    public static final int next = 2131363542;

    public static final int or = 2131363569;

    public static final int orSplit1 = 2131363570;

    public static final int orSplit2 = 2131363571;

    public static final int pb = 2131363612;

    public static final int pb_loading = 2131363614;

    public static final int photo_viewpager = 2131363634;

    public static final int playVideoView = 2131363640;

    public static final int playerView = 2131363642;

    public static final int pv = 2131363669;

    public static final int raBirthDay = 2131363671;

    public static final int raChangeUsername = 2131363673;

    public static final int raGender = 2131363674;

    public static final int raLocation = 2131363675;

    public static final int recordProgress = 2131363691;

    public static final int recycler = 2131363694;

    public static final int requestedGroup = 2131363710;

    public static final int restoreTips = 2131363713;

    public static final int rlRoot = 2131363729;

    public static final int rl_top = 2131363731;

    public static final int root = 2131363732;

    public static final int rootContainer = 2131363733;

    public static final int rvEditProfilePhoto = 2131363746;

    public static final int rvVerify = 2131363758;

    public static final int rvVideo = 2131363759;

    public static final int rv_answered = 2131363762;

    public static final int rv_free = 2131363764;

    public static final int rv_gold = 2131363765;

    public static final int rv_list = 2131363767;

    public static final int rv_photo_filter = 2131363769;

    public static final int rv_photos = 2131363770;

    public static final int scroll_caption = 2131363810;

    public static final int settingLayer = 2131363839;

    public static final int space = 2131363876;

    public static final int split = 2131363886;

    public static final int srl_content = 2131363901;

    public static final int svQuestionView = 2131363935;

    public static final int svVerifyGuide = 2131363936;

    public static final int sv_root = 2131363937;

    public static final int sv_verify_income_image = 2131363938;

    public static final int tag_premium = 2131363956;

    public static final int textureView = 2131363993;

    public static final int thumb = 2131363995;

    public static final int tip = 2131363997;

    public static final int tipParentView = 2131364001;

    public static final int title = 2131364004;

    public static final int tl_top = 2131364009;

    public static final int tvAboutMeContent = 2131364037;

    public static final int tvAboutMeTitle = 2131364038;

    public static final int tvAboutMyMatchContent = 2131364039;

    public static final int tvAboutMyMatchTitle = 2131364040;

    public static final int tvActionBtn = 2131364042;

    public static final int tvAddHobbies = 2131364045;

    public static final int tvAddMusic = 2131364047;

    public static final int tvAddPersonality = 2131364048;

    public static final int tvAddPhoto = 2131364049;

    public static final int tvAnswer = 2131364058;

    public static final int tvBannerUpgrade = 2131364063;

    public static final int tvBisexualPay = 2131364066;

    public static final int tvBlogAndMoment = 2131364067;

    public static final int tvBoost = 2131364068;

    public static final int tvBoostAgain = 2131364069;

    public static final int tvBoostLeft = 2131364070;

    public static final int tvBoostLeftTime = 2131364071;

    public static final int tvBoostRecordStatus = 2131364072;

    public static final int tvBoostRecordTime = 2131364073;

    public static final int tvBoostRecordTipOne = 2131364074;

    public static final int tvBoostTime = 2131364076;

    public static final int tvBoostTip = 2131364077;

    public static final int tvBuyCoins = 2131364078;

    public static final int tvCancel = 2131364079;

    public static final int tvCoins = 2131364092;

    public static final int tvCoinsCount = 2131364093;

    public static final int tvCoinsLeft = 2131364094;

    public static final int tvComment = 2131364095;

    public static final int tvCommentsOnMyProfile = 2131364097;

    public static final int tvConditionContent = 2131364098;

    public static final int tvConditionTitle = 2131364099;

    public static final int tvConfirmTip = 2131364100;

    public static final int tvConnectInstagram = 2131364101;

    public static final int tvContent = 2131364104;

    public static final int tvContentCount = 2131364105;

    public static final int tvContentTitle = 2131364108;

    public static final int tvCountTip = 2131364115;

    public static final int tvCreateTime = 2131364119;

    public static final int tvCurrentVerifyEmail = 2131364121;

    public static final int tvCurrentVerifyEmailTips = 2131364122;

    public static final int tvDay = 2131364123;

    public static final int tvDayPrice = 2131364124;

    public static final int tvDefaultPhoto = 2131364125;

    public static final int tvDeletePhoto = 2131364128;

    public static final int tvEditCaption = 2131364133;

    public static final int tvEditPhoto = 2131364135;

    public static final int tvEditProfile = 2131364136;

    public static final int tvEditProfileItemContent = 2131364137;

    public static final int tvEditProfileItemTitle = 2131364138;

    public static final int tvEnjoyTip = 2131364143;

    public static final int tvExpiresTip = 2131364147;

    public static final int tvFailTip = 2131364149;

    public static final int tvFailTitle = 2131364150;

    public static final int tvFirstDateIdeaTitle = 2131364153;

    public static final int tvFirstDateIdeasContent = 2131364154;

    public static final int tvFirstDateIdeasTitle = 2131364155;

    public static final int tvFunQuestionAnsweredCount = 2131364158;

    public static final int tvFunQuestionTitle = 2131364159;

    public static final int tvGold = 2131364163;

    public static final int tvGoldLeftDayTip = 2131364164;

    public static final int tvHeadlineContent = 2131364168;

    public static final int tvHeadlineTitle = 2131364169;

    public static final int tvHide = 2131364170;

    public static final int tvHideProfile = 2131364171;

    public static final int tvHobbiesHint = 2131364173;

    public static final int tvHobbiesTitle = 2131364174;

    public static final int tvHowToBecome = 2131364176;

    public static final int tvIdeaCategory = 2131364181;

    public static final int tvIdeaContent = 2131364182;

    public static final int tvIdeaDetailAddress = 2131364183;

    public static final int tvIdeaHint = 2131364184;

    public static final int tvIdeaLocation = 2131364185;

    public static final int tvIndicatorDot = 2131364187;

    public static final int tvInfo = 2131364189;

    public static final int tvInsTip = 2131364191;

    public static final int tvInstagramSettings = 2131364192;

    public static final int tvInstagramTitle = 2131364193;

    public static final int tvLimit = 2131364200;

    public static final int tvLocationCount = 2131364202;

    public static final int tvMakePrivatePhoto = 2131364204;

    public static final int tvMakePublicPhoto = 2131364205;

    public static final int tvMaybeLater = 2131364206;

    public static final int tvMusicHint = 2131364217;

    public static final int tvMusicTitle = 2131364218;

    public static final int tvMyPreference = 2131364220;

    public static final int tvMyPreferenceTitle = 2131364221;

    public static final int tvMyPremium = 2131364222;

    public static final int tvName = 2131364223;

    public static final int tvNeedAnswerQuestion = 2131364224;

    public static final int tvNewComments = 2131364225;

    public static final int tvNotNow = 2131364234;

    public static final int tvNote = 2131364235;

    public static final int tvNoteStr = 2131364236;

    public static final int tvNoteStr1 = 2131364237;

    public static final int tvOffer = 2131364238;

    public static final int tvOption = 2131364243;

    public static final int tvPersonalityHint = 2131364247;

    public static final int tvPersonalityTitle = 2131364248;

    public static final int tvProgress = 2131364257;

    public static final int tvProgressTip = 2131364258;

    public static final int tvProgressTitle = 2131364259;

    public static final int tvQuestion = 2131364261;

    public static final int tvReUpload = 2131364262;

    public static final int tvRecordPress = 2131364267;

    public static final int tvRecordPressLayout = 2131364268;

    public static final int tvResendCode = 2131364279;

    public static final int tvRestore = 2131364280;

    public static final int tvRetry = 2131364281;

    public static final int tvSaveBig = 2131364288;

    public static final int tvSaveBigOffer = 2131364289;

    public static final int tvSetting = 2131364298;

    public static final int tvSpentRecord = 2131364300;

    public static final int tvSubTitle = 2131364305;

    public static final int tvSubmit = 2131364306;

    public static final int tvTextCount = 2131364311;

    public static final int tvTime = 2131364313;

    public static final int tvTip = 2131364315;

    public static final int tvTipTwo = 2131364317;

    public static final int tvTips = 2131364318;

    public static final int tvTitle = 2131364322;

    public static final int tvUnscaleWedding = 2131364336;

    public static final int tvUploadFromCamera = 2131364343;

    public static final int tvUploadFromGallery = 2131364344;

    public static final int tvUploadId = 2131364345;

    public static final int tvUserUpgradeStatus = 2131364348;

    public static final int tvUsername = 2131364349;

    public static final int tvVerification = 2131364350;

    public static final int tvVerify = 2131364351;

    public static final int tvVerifyIncome = 2131364353;

    public static final int tvVerifyIncomeWarn2 = 2131364354;

    public static final int tvVerifyPending = 2131364355;

    public static final int tvVerifySuccess = 2131364356;

    public static final int tvVerifyTitle = 2131364358;

    public static final int tvViewLikeMe = 2131364363;

    public static final int tvViewMe = 2131364364;

    public static final int tvWhyVerifyTip = 2131364370;

    public static final int tv_age = 2131364376;

    public static final int tv_answered = 2131364378;

    public static final int tv_answered_number = 2131364379;

    public static final int tv_basic_title = 2131364381;

    public static final int tv_body_shape_story_content = 2131364388;

    public static final int tv_body_shape_story_title = 2131364389;

    public static final int tv_boost_avatar_msg = 2131364390;

    public static final int tv_boost_avatar_title = 2131364391;

    public static final int tv_boost_empty_list = 2131364393;

    public static final int tv_boost_left = 2131364394;

    public static final int tv_bottom = 2131364395;

    public static final int tv_business_story_content = 2131364398;

    public static final int tv_business_story_title = 2131364399;

    public static final int tv_caption = 2131364401;

    public static final int tv_category = 2131364402;

    public static final int tv_center = 2131364403;

    public static final int tv_certificate = 2131364404;

    public static final int tv_check_your_settings = 2131364405;

    public static final int tv_comment_count = 2131364409;

    public static final int tv_connect = 2131364414;

    public static final int tv_content = 2131364415;

    public static final int tv_crop_sub = 2131364422;

    public static final int tv_crop_title = 2131364423;

    public static final int tv_descr = 2131364425;

    public static final int tv_detail_content = 2131364426;

    public static final int tv_detail_title = 2131364427;

    public static final int tv_edit_caption = 2131364437;

    public static final int tv_experience_content = 2131364440;

    public static final int tv_experience_title = 2131364441;

    public static final int tv_filter_name = 2131364445;

    public static final int tv_first_name = 2131364446;

    public static final int tv_gold = 2131364450;

    public static final int tv_guideline = 2131364451;

    public static final int tv_guideline_title = 2131364452;

    public static final int tv_hide_describe = 2131364453;

    public static final int tv_id_sample = 2131364456;

    public static final int tv_indicator = 2131364461;

    public static final int tv_info_index = 2131364462;

    public static final int tv_ins_photo_hint = 2131364464;

    public static final int tv_ins_photo_label = 2131364465;

    public static final int tv_label = 2131364474;

    public static final int tv_last_name = 2131364482;

    public static final int tv_like_count = 2131364484;

    public static final int tv_living = 2131364491;

    public static final int tv_next = 2131364504;

    public static final int tv_partially_hide = 2131364508;

    public static final int tv_pending = 2131364509;

    public static final int tv_photo_cation = 2131364510;

    public static final int tv_post = 2131364513;

    public static final int tv_previous = 2131364514;

    public static final int tv_primary = 2131364515;

    public static final int tv_progress = 2131364517;

    public static final int tv_question = 2131364521;

    public static final int tv_red_point = 2131364526;

    public static final int tv_remind = 2131364528;

    public static final int tv_request = 2131364529;

    public static final int tv_step = 2131364543;

    public static final int tv_tip = 2131364549;

    public static final int tv_tip1 = 2131364550;

    public static final int tv_tip2 = 2131364551;

    public static final int tv_tip_empty_title = 2131364552;

    public static final int tv_title = 2131364554;

    public static final int tv_upload_avatar = 2131364558;

    public static final int tv_username = 2131364561;

    public static final int unhideProfileLayer = 2131364569;

    public static final int unscaleWeddingView = 2131364574;

    public static final int upgradeBanner = 2131364580;

    public static final int upgradeBannerLayer = 2131364581;

    public static final int uploadFailed = 2131364584;

    public static final int v_guide = 2131364630;

    public static final int v_line_bottom = 2131364633;

    public static final int v_top_bg = 2131364639;

    public static final int verifyArrow = 2131364641;

    public static final int verifyCodeGroup = 2131364643;

    public static final int verify_email_root = 2131364645;

    public static final int vfBoost = 2131364650;

    public static final int vfUpgrade = 2131364651;

    public static final int video = 2131364652;

    public static final int view = 2131364669;

    public static final int viewFinder = 2131364673;

    public static final int viewPageIns = 2131364675;

    public static final int viewPager = 2131364676;

    public static final int view_divider = 2131364681;

    public static final int view_line = 2131364687;

    public static final int vp2_ins_photos = 2131364702;

    public static final int vp_content = 2131364704;

    public static final int vp_info = 2131364705;

    public static final int vp_profile = 2131364706;

    private id() {}
  }

  public static final class layout {
    public static final int activity_answered_preview = 2131558455;

    public static final int activity_authority = 2131558456;

    public static final int activity_authority_for_not_gold = 2131558457;

    public static final int activity_boost_record = 2131558467;

    public static final int activity_certificate_download = 2131558472;

    public static final int activity_change_username = 2131558474;

    public static final int activity_coins = 2131558482;

    public static final int activity_coins_spent_record = 2131558483;

    public static final int activity_complete_info = 2131558484;

    public static final int activity_custom_verify_id = 2131558485;

    public static final int activity_edit_basic_info = 2131558489;

    public static final int activity_edit_my_first_date_idea = 2131558490;

    public static final int activity_edit_profile = 2131558492;

    public static final int activity_edit_question = 2131558493;

    public static final int activity_fun_question = 2131558499;

    public static final int activity_instagram_web_oauth = 2131558504;

    public static final int activity_manage_photo = 2131558508;

    public static final int activity_manage_photo_access = 2131558509;

    public static final int activity_more_info_story = 2131558513;

    public static final int activity_my_preference = 2131558514;

    public static final int activity_photo_comment = 2131558523;

    public static final int activity_photo_filter = 2131558524;

    public static final int activity_profile_comment = 2131558528;

    public static final int activity_verifications = 2131558547;

    public static final int activity_verify_email = 2131558548;

    public static final int activity_verify_id = 2131558549;

    public static final int activity_verify_id_by_video = 2131558550;

    public static final int activity_verify_id_by_video_guide = 2131558551;

    public static final int activity_verify_id_info = 2131558552;

    public static final int activity_verify_id_preview = 2131558553;

    public static final int activity_verify_income = 2131558554;

    public static final int activity_verify_more = 2131558555;

    public static final int activity_verify_video_upload = 2131558556;

    public static final int dialog_boost_avatar = 2131558620;

    public static final int dialog_choose_first_idea_category = 2131558627;

    public static final int dialog_choose_tag = 2131558630;

    public static final int dialog_choose_upload_video_type = 2131558632;

    public static final int dialog_choose_verify_type = 2131558633;

    public static final int dialog_crop_guide = 2131558636;

    public static final int dialog_edit_profile_content = 2131558642;

    public static final int dialog_gallery_photo = 2131558643;

    public static final int dialog_id_sample = 2131558647;

    public static final int dialog_payment_renew = 2131558659;

    public static final int dialog_stuff_info = 2131558669;

    public static final int dialog_vip_concierge = 2131558679;

    public static final int edit_profile_item = 2131558683;

    public static final int fragment_answered = 2131558699;

    public static final int fragment_authority_free_fragment = 2131558700;

    public static final int fragment_authority_gold_for_no_purchase = 2131558701;

    public static final int fragment_authority_not_gold_fragment = 2131558702;

    public static final int fragment_boost_record = 2131558705;

    public static final int fragment_complete_about = 2131558713;

    public static final int fragment_edit_profile = 2131558717;

    public static final int fragment_manage_photo_access = 2131558723;

    public static final int fragment_photo_comment = 2131558725;

    public static final int fragment_private_photo = 2131558727;

    public static final int fragment_profile_comment = 2131558728;

    public static final int fragment_public_photo = 2131558729;

    public static final int fragment_question = 2131558730;

    public static final int fragment_record_video = 2131558731;

    public static final int frg_me = 2131558823;

    public static final int item_answer = 2131558869;

    public static final int item_answered_preview = 2131558870;

    public static final int item_answered_question = 2131558871;

    public static final int item_authority_free_in_free = 2131558872;

    public static final int item_authority_gold_in_free = 2131558873;

    public static final int item_authority_gold_in_gold = 2131558874;

    public static final int item_boost_record_layout = 2131558888;

    public static final int item_choose_tag = 2131558903;

    public static final int item_coins_spent_record = 2131558904;

    public static final int item_crop_guide_banner = 2131558958;

    public static final int item_edit_profile_photos_album = 2131558962;

    public static final int item_edit_proile_tag = 2131558963;

    public static final int item_first_date_idea_category = 2131558967;

    public static final int item_first_date_idea_category_child = 2131558968;

    public static final int item_gallery_photo = 2131558973;

    public static final int item_grid_photo = 2131558976;

    public static final int item_manage_photo_access = 2131558983;

    public static final int item_manage_photos_album = 2131558984;

    public static final int item_me_upgrade_banner = 2131558985;

    public static final int item_me_upgrade_like_me_banner = 2131558986;

    public static final int item_me_upgrade_payment_activity_banner = 2131558987;

    public static final int item_me_upgrade_visitor_me_banner = 2131558988;

    public static final int item_my_profle_video_preview = 2131558997;

    public static final int item_photo_album_add = 2131559010;

    public static final int item_photo_filter = 2131559015;

    public static final int item_profile_comment = 2131559024;

    public static final int item_profile_photo_comment = 2131559034;

    public static final int item_tab_authority = 2131559070;

    public static final int item_user_profile_fun_questions = 2131559082;

    public static final int item_user_profile_ins_photos_child = 2131559083;

    public static final int item_user_profile_ins_photos_child_item = 2131559084;

    public static final int item_verification = 2131559085;

    public static final int item_verify_income_photo = 2131559086;

    public static final int item_view_me_banner = 2131559087;

    public static final int layout_answered_empty = 2131559098;

    public static final int layout_boost_record_empty = 2131559102;

    public static final int layout_boost_time_one = 2131559103;

    public static final int layout_boost_time_two = 2131559104;

    public static final int layout_coins_record_empty = 2131559105;

    public static final int layout_edit_first_date_idea = 2131559111;

    public static final int layout_edit_instagram = 2131559112;

    public static final int layout_edit_profile_about_me = 2131559113;

    public static final int layout_edit_profile_about_me_item = 2131559114;

    public static final int layout_edit_profile_about_my_match = 2131559115;

    public static final int layout_edit_profile_body_shape_story = 2131559116;

    public static final int layout_edit_profile_business_story = 2131559117;

    public static final int layout_edit_profile_comments_on_my_profile = 2131559118;

    public static final int layout_edit_profile_condition = 2131559119;

    public static final int layout_edit_profile_connect_ins = 2131559120;

    public static final int layout_edit_profile_experience = 2131559121;

    public static final int layout_edit_profile_first_date_idea = 2131559122;

    public static final int layout_edit_profile_headline = 2131559123;

    public static final int layout_edit_profile_hobbies = 2131559124;

    public static final int layout_edit_profile_ins_photos = 2131559125;

    public static final int layout_edit_profile_looking_for_item = 2131559126;

    public static final int layout_edit_profile_music = 2131559127;

    public static final int layout_edit_profile_my_preference = 2131559128;

    public static final int layout_edit_profile_personality = 2131559129;

    public static final int layout_edit_profile_question = 2131559130;

    public static final int layout_edit_profile_user_name = 2131559131;

    public static final int layout_edit_profile_verify_photo = 2131559132;

    public static final int layout_question_empty = 2131559153;

    public static final int layout_question_view = 2131559154;

    public static final int layout_user_profile_alignment_pattern = 2131559160;

    public static final int lcebreaker_item = 2131559163;

    public static final int manage_photo_tab_layout_title = 2131559168;

    public static final int pop_upload_failed = 2131559240;

    public static final int pop_upload_ing = 2131559241;

    public static final int pop_upload_photo = 2131559242;

    public static final int pop_upload_success = 2131559243;

    public static final int popup_window_more = 2131559247;

    private layout() {}
  }

  public static final class string {
    public static final int Delete_photo_tip = 2131886090;

    public static final int EDIT_BASICS = 2131886091;

    public static final int Move_photo_to_private_album = 2131886095;

    public static final int Move_photo_to_public_album = 2131886096;

    public static final int Recent_Instagram_Photos = 2131886104;

    public static final int Relationship = 2131886105;

    public static final int VERIFY_NOW = 2131886117;

    public static final int VERIFY_NOW_BY_ID = 2131886118;

    public static final int VERIFY_NOW_BY_VIDEO = 2131886119;

    public static final int about_match = 2131886168;

    public static final int add_ins_photo_tip = 2131886185;

    public static final int add_interests = 2131886186;

    public static final int add_interests_to_find_people_who_like_the_same_things = 2131886187;

    public static final int add_music = 2131886195;

    public static final int add_music_to_find_people_who_like_the_same_things = 2131886196;

    public static final int add_personality = 2131886197;

    public static final int add_personality_hint = 2131886198;

    public static final int add_public_or_private_photos = 2131886204;

    public static final int add_video = 2131886206;

    public static final int ask_set_main_photo = 2131886230;

    public static final int at_least_x_seconds = 2131886232;

    public static final int authority_item_content_advice = 2131886233;

    public static final int authority_item_content_boost = 2131886234;

    public static final int authority_item_content_cartoon = 2131886235;

    public static final int authority_item_content_certified = 2131886236;

    public static final int authority_item_content_certified_me = 2131886237;

    public static final int authority_item_content_change_name = 2131886238;

    public static final int authority_item_content_chat_room = 2131886239;

    public static final int authority_item_content_distance = 2131886240;

    public static final int authority_item_content_exposure = 2131886241;

    public static final int authority_item_content_filter = 2131886242;

    public static final int authority_item_content_filter_living_with = 2131886243;

    public static final int authority_item_content_hide = 2131886244;

    public static final int authority_item_content_live_std_counsellor = 2131886245;

    public static final int authority_item_content_message = 2131886246;

    public static final int authority_item_content_newest = 2131886247;

    public static final int authority_item_content_pin_to_top = 2131886248;

    public static final int authority_item_content_profile_privacy = 2131886249;

    public static final int authority_item_content_rematch = 2131886250;

    public static final int authority_item_content_spark = 2131886251;

    public static final int authority_item_content_symbol = 2131886252;

    public static final int authority_item_content_undo = 2131886253;

    public static final int authority_item_content_video = 2131886254;

    public static final int authority_item_content_visitor = 2131886255;

    public static final int authority_item_content_who_like_you = 2131886256;

    public static final int authority_item_content_wink = 2131886257;

    public static final int authority_item_free_like = 2131886258;

    public static final int authority_item_free_message = 2131886259;

    public static final int authority_item_free_swipe = 2131886260;

    public static final int authority_item_free_wink = 2131886261;

    public static final int authority_item_title_Symbol = 2131886262;

    public static final int authority_item_title_advice = 2131886263;

    public static final int authority_item_title_boost = 2131886264;

    public static final int authority_item_title_cartoon = 2131886265;

    public static final int authority_item_title_certified = 2131886266;

    public static final int authority_item_title_certified_me = 2131886267;

    public static final int authority_item_title_change_name = 2131886268;

    public static final int authority_item_title_chat_room = 2131886269;

    public static final int authority_item_title_distance = 2131886270;

    public static final int authority_item_title_exposure = 2131886271;

    public static final int authority_item_title_filter = 2131886272;

    public static final int authority_item_title_filter_living_with = 2131886273;

    public static final int authority_item_title_hide = 2131886274;

    public static final int authority_item_title_live_std_counsellor = 2131886275;

    public static final int authority_item_title_message = 2131886276;

    public static final int authority_item_title_newest = 2131886277;

    public static final int authority_item_title_pin_to_top = 2131886278;

    public static final int authority_item_title_profile_privacy = 2131886279;

    public static final int authority_item_title_rematch = 2131886280;

    public static final int authority_item_title_spark = 2131886281;

    public static final int authority_item_title_undo = 2131886282;

    public static final int authority_item_title_video = 2131886283;

    public static final int authority_item_title_visitor = 2131886284;

    public static final int authority_item_title_who_like_you = 2131886285;

    public static final int authority_item_title_wink = 2131886286;

    public static final int birthday = 2131886301;

    public static final int boost_again = 2131886315;

    public static final int boost_empty_msg = 2131886318;

    public static final int boost_empty_title = 2131886319;

    public static final int boost_left_one_time = 2131886322;

    public static final int boost_left_times = 2131886323;

    public static final int btn_accept = 2131886339;

    public static final int btn_decline = 2131886342;

    public static final int btn_declined = 2131886343;

    public static final int btn_forgot_password = 2131886344;

    public static final int btn_retry = 2131886348;

    public static final int btn_revoke = 2131886349;

    public static final int btn_upload = 2131886353;

    public static final int camera_error = 2131886358;

    public static final int capture_from_camera = 2131886385;

    public static final int cartoonize_photo = 2131886387;

    public static final int choose_verify_type_title = 2131886421;

    public static final int content_record_permission_dialog = 2131886496;

    public static final int crop_photo = 2131886515;

    public static final int default_photo = 2131886519;

    public static final int del_photo_access = 2131886521;

    public static final int delete_photo = 2131886531;

    public static final int description_info = 2131886534;

    public static final int detail_content_verify_id_1 = 2131886535;

    public static final int detail_content_verify_id_2 = 2131886536;

    public static final int detail_title_verify_id = 2131886537;

    public static final int edit_caption = 2131886585;

    public static final int edit_caption_hint = 2131886586;

    public static final int edit_interests = 2131886587;

    public static final int edit_music = 2131886588;

    public static final int edit_personality = 2131886589;

    public static final int edit_photo = 2131886590;

    public static final int edit_profile_about_me = 2131886591;

    public static final int edit_profile_about_my_match = 2131886592;

    public static final int edit_profile_experience_condition = 2131886598;

    public static final int edit_profile_experience_condition_hint = 2131886599;

    public static final int edit_profile_headline = 2131886600;

    public static final int edit_profile_min_char_tip = 2131886601;

    public static final int edit_profile_preview = 2131886602;

    public static final int enter_code = 2131886634;

    public static final int free = 2131886731;

    public static final int full_name_on_id = 2131886909;

    public static final int full_name_on_id_is_required = 2131886910;

    public static final int get_verify_photo = 2131886913;

    public static final int go_to_settings = 2131886918;

    public static final int hint_first_date_ideas = 2131886964;

    public static final int hint_profile_about_match = 2131886968;

    public static final int hint_profile_about_me = 2131886969;

    public static final int hint_profile_experience = 2131886970;

    public static final int id_sample = 2131886981;

    public static final int image_arrow_description = 2131886983;

    public static final int import_photo_instagram = 2131886991;

    public static final int instagram_app_secret = 2131887002;

    public static final int instagram_client_id = 2131887003;

    public static final int instagram_oauth = 2131887004;

    public static final int label_CONTINUE = 2131887025;

    public static final int label_COINS = 2131887024;

    public static final int label_HEADLINE = 2131887029;

    public static final int label_Hide = 2131887030;

    public static final int label_NEW = 2131887033;

    public static final int label_Reactivate_Now_tip = 2131887038;

    public static final int label_Settings = 2131887041;

    public static final int label_TM = 2131887042;

    public static final int label_UPLOAD = 2131887044;

    public static final int label_account_verification = 2131887051;

    public static final int label_account_verified = 2131887052;

    public static final int label_active = 2131887053;

    public static final int label_add = 2131887055;

    public static final int label_age_range = 2131887066;

    public static final int label_already_certified = 2131887071;

    public static final int label_already_verified = 2131887072;

    public static final int label_also_verify_photo = 2131887073;

    public static final int label_answer = 2131887074;

    public static final int label_astrological_sign = 2131887077;

    public static final int label_authority_gold_tip = 2131887079;

    public static final int label_bike_type = 2131887111;

    public static final int label_body_type = 2131887125;

    public static final int label_boost_time = 2131887128;

    public static final int label_boost_times = 2131887129;

    public static final int label_boost_ten_views = 2131887127;

    public static final int label_buy_coins = 2131887131;

    public static final int label_canceled = 2131887140;

    public static final int label_car_owner = 2131887142;

    public static final int label_category = 2131887143;

    public static final int label_certificate_choose_name = 2131887146;

    public static final int label_certificate_real_name = 2131887147;

    public static final int label_certificate_saved = 2131887148;

    public static final int label_certificate_tip = 2131887149;

    public static final int label_certificate_user_name = 2131887150;

    public static final int label_certified = 2131887151;

    public static final int label_certified_millionaire = 2131887154;

    public static final int label_certified_millionaires = 2131887155;

    public static final int label_certified_millionaires_become = 2131887156;

    public static final int label_change_username = 2131887158;

    public static final int label_city = 2131887182;

    public static final int label_coins_left = 2131887187;

    public static final int label_coins_spent = 2131887188;

    public static final int label_comment_title = 2131887190;

    public static final int label_crop_guide0 = 2131887194;

    public static final int label_crop_guide1 = 2131887195;

    public static final int label_crop_guide_sub0 = 2131887196;

    public static final int label_crop_guide_sub1 = 2131887197;

    public static final int label_current_username = 2131887201;

    public static final int label_detailed_address = 2131887208;

    public static final int label_dialog_renew_bottom_tip = 2131887209;

    public static final int label_dialog_renew_left_day_tip = 2131887210;

    public static final int label_dialog_renew_left_one_day_tip = 2131887211;

    public static final int label_dialog_renew_left_zero_day_tip = 2131887212;

    public static final int label_dialog_renew_not_now = 2131887213;

    public static final int label_dialog_renew_title = 2131887214;

    public static final int label_dialog_renew_until_day_tip = 2131887215;

    public static final int label_dialog_renew_until_day_tip_new = 2131887216;

    public static final int label_distance = 2131887225;

    public static final int label_do_not_remind_me = 2131887228;

    public static final int label_drinking = 2131887231;

    public static final int label_edit = 2131887232;

    public static final int label_edit_photo_tip = 2131887235;

    public static final int label_edit_profile = 2131887236;

    public static final int label_education = 2131887237;

    public static final int label_ethnicity = 2131887242;

    public static final int label_exit = 2131887245;

    public static final int label_expired = 2131887247;

    public static final int label_eyes_color = 2131887248;

    public static final int label_first_date_idea_hint = 2131887255;

    public static final int label_first_name = 2131887257;

    public static final int label_fun_question = 2131887262;

    public static final int label_gender = 2131887263;

    public static final int label_gold_expires_tip = 2131887264;

    public static final int label_gold_left_1_day_tip = 2131887265;

    public static final int label_gold_left_day_tip = 2131887266;

    public static final int label_gold_renew_tip = 2131887267;

    public static final int label_grace_period = 2131887270;

    public static final int label_guide_record_video_tip_contact_us = 2131887271;

    public static final int label_guide_record_video_tip_one = 2131887272;

    public static final int label_guide_record_video_tip_two = 2131887273;

    public static final int label_guidelines = 2131887286;

    public static final int label_hair_color = 2131887287;

    public static final int label_have_children = 2131887295;

    public static final int label_have_pets = 2131887296;

    public static final int label_height = 2131887298;

    public static final int label_how_to_because_certify_info = 2131887305;

    public static final int label_identity = 2131887306;

    public static final int label_info = 2131887308;

    public static final int label_info_pending_tips = 2131887309;

    public static final int label_kinks = 2131887315;

    public static final int label_languages = 2131887316;

    public static final int label_languages_sub_title = 2131887317;

    public static final int label_last_name = 2131887318;

    public static final int label_living_with = 2131887335;

    public static final int label_location = 2131887337;

    public static final int label_location_update_failure = 2131887338;

    public static final int label_location_updated = 2131887339;

    public static final int label_looking_for = 2131887342;

    public static final int label_looking_for_title = 2131887343;

    public static final int label_match_role = 2131887347;

    public static final int label_membership_expired_tip = 2131887350;

    public static final int label_music = 2131887363;

    public static final int label_my_basics = 2131887365;

    public static final int label_my_preference_tip = 2131887373;

    public static final int label_net_worth = 2131887374;

    public static final int label_no_photo = 2131887377;

    public static final int label_no_spent_record = 2131887380;

    public static final int label_note = 2131887385;

    public static final int label_note_title = 2131887386;

    public static final int label_occupation = 2131887390;

    public static final int label_offer_ends_in = 2131887391;

    public static final int label_pay_less_now = 2131887398;

    public static final int label_pending_upper = 2131887412;

    public static final int label_personality = 2131887413;

    public static final int label_phone_number = 2131887414;

    public static final int label_photo = 2131887416;

    public static final int label_photo_filter_tips = 2131887417;

    public static final int label_photo_main = 2131887418;

    public static final int label_photo_verified = 2131887420;

    public static final int label_photo_verify_info = 2131887421;

    public static final int label_political_beliefs = 2131887425;

    public static final int label_positive_for = 2131887426;

    public static final int label_positive_since = 2131887427;

    public static final int label_premium_membership = 2131887436;

    public static final int label_preview_profile = 2131887437;

    public static final int label_primary = 2131887438;

    public static final int label_privileges_tip = 2131887440;

    public static final int label_profile_half_price_tip = 2131887443;

    public static final int label_promo_code_invalid = 2131887447;

    public static final int label_public_photo_request = 2131887448;

    public static final int label_reactive = 2131887449;

    public static final int label_reactive_now = 2131887450;

    public static final int label_reanswer = 2131887452;

    public static final int label_record_video_explain = 2131887454;

    public static final int label_relation = 2131887457;

    public static final int label_religion = 2131887458;

    public static final int label_remind = 2131887459;

    public static final int label_renew_tip = 2131887462;

    public static final int label_renew_tip_today = 2131887463;

    public static final int label_restore = 2131887473;

    public static final int label_restore_content = 2131887474;

    public static final int label_restore_title = 2131887477;

    public static final int label_riding_habits = 2131887478;

    public static final int label_save_big = 2131887485;

    public static final int label_save_end_from = 2131887487;

    public static final int label_save_end_title = 2131887488;

    public static final int label_save_up = 2131887490;

    public static final int label_select = 2131887494;

    public static final int label_smoking = 2131887507;

    public static final int label_spend_coins_view_user = 2131887511;

    public static final int label_spent_record = 2131887512;

    public static final int label_state_province = 2131887513;

    public static final int label_transgender = 2131887520;

    public static final int label_unHide = 2131887524;

    public static final int label_unhide_profile = 2131887527;

    public static final int label_upload = 2131887546;

    public static final int label_upload_id = 2131887547;

    public static final int label_upload_identity = 2131887548;

    public static final int label_upload_more = 2131887551;

    public static final int label_upload_same_photo_tip = 2131887552;

    public static final int label_upload_video = 2131887553;

    public static final int label_user_unavailable_tip = 2131887556;

    public static final int label_verification_for_more = 2131887558;

    public static final int label_verifications_email = 2131887559;

    public static final int label_verifications_photo = 2131887560;

    public static final int label_verified = 2131887561;

    public static final int label_verified_email = 2131887562;

    public static final int label_verify_by_id = 2131887564;

    public static final int label_verify_by_id_or_video = 2131887565;

    public static final int label_verify_by_video = 2131887567;

    public static final int label_verify_by_video_or_id = 2131887568;

    public static final int label_verify_email = 2131887569;

    public static final int label_verify_email_address = 2131887570;

    public static final int label_verify_email_down = 2131887571;

    public static final int label_verify_email_success = 2131887572;

    public static final int label_verify_income_step_1 = 2131887573;

    public static final int label_verify_income_step_2 = 2131887574;

    public static final int label_verify_income_title = 2131887575;

    public static final int label_verify_more_content = 2131887576;

    public static final int label_verify_more_title = 2131887577;

    public static final int label_verify_name = 2131887578;

    public static final int label_verify_note_content = 2131887579;

    public static final int label_verify_note_content1 = 2131887580;

    public static final int label_verify_photo = 2131887581;

    public static final int label_verify_photo_method_detail = 2131887583;

    public static final int label_verify_photo_method_detail1 = 2131887584;

    public static final int label_verify_photo_method_millionaire = 2131887585;

    public static final int label_verify_photo_method_tip = 2131887586;

    public static final int label_verify_photo_tip = 2131887588;

    public static final int label_verify_quite_content = 2131887589;

    public static final int label_verify_quite_title = 2131887590;

    public static final int label_verify_update_email = 2131887593;

    public static final int label_verify_video = 2131887594;

    public static final int label_verify_video_tip_one = 2131887596;

    public static final int label_verify_video_tip_two = 2131887597;

    public static final int label_video_is_uploading = 2131887598;

    public static final int label_view_instructions = 2131887601;

    public static final int label_view_liked_me = 2131887602;

    public static final int label_view_viewed_me = 2131887606;

    public static final int label_want_children = 2131887612;

    public static final int label_why_verify_content_five = 2131887615;

    public static final int label_why_verify_content_five_according = 2131887616;

    public static final int label_why_verify_content_five_url = 2131887617;

    public static final int label_why_verify_content_four = 2131887618;

    public static final int label_why_verify_content_one = 2131887619;

    public static final int label_why_verify_content_three = 2131887620;

    public static final int label_why_verify_content_two = 2131887621;

    public static final int label_why_verify_title = 2131887622;

    public static final int label_your_email_address = 2131887627;

    public static final int label_your_phone_number = 2131887630;

    public static final int label_your_photo = 2131887631;

    public static final int lable_kinks1 = 2131887632;

    public static final int looking_for_upper = 2131887661;

    public static final int make_private = 2131887678;

    public static final int make_public = 2131887679;

    public static final int manage_access = 2131887680;

    public static final int manage_access_request_empty = 2131887681;

    public static final int manage_access_request_empty_sub = 2131887682;

    public static final int manage_access_request_time = 2131887683;

    public static final int manage_access_request_to_search = 2131887684;

    public static final int manage_photo_request_empty_sub = 2131887686;

    public static final int me_fragment_banner_upgrade = 2131887714;

    public static final int more = 2131887756;

    public static final int msg_profile_stuff_tips = 2131887761;

    public static final int my_boost_page_tip = 2131887800;

    public static final int my_favarite_music = 2131887803;

    public static final int my_hobbies_interests = 2131887806;

    public static final int my_personality = 2131887810;

    public static final int my_premium_privileges = 2131887811;

    public static final int new_tips_info_verfy_id_1 = 2131887829;

    public static final int next_get_boost_date_plural = 2131887833;

    public static final int next_get_boost_date_singular = 2131887834;

    public static final int non_compliance = 2131887852;

    public static final int note_info_verify_id = 2131887857;

    public static final int pending = 2131887923;

    public static final int pending_photo_as_main_photo_tips = 2131887924;

    public static final int permission_request = 2131887939;

    public static final int photos_album_tile = 2131887946;

    public static final int please_choose_a_primary_photo = 2131887948;

    public static final int post_a_profile_comment = 2131887950;

    public static final int private_album = 2131887966;

    public static final int private_album_requests = 2131887967;

    public static final int privileges_for_premium_members_only = 2131887970;

    public static final int profile_boost_banner_content = 2131887971;

    public static final int profile_boost_banner_title = 2131887972;

    public static final int profile_school = 2131887975;

    public static final int profile_school_hint = 2131887976;

    public static final int public_album = 2131887981;

    public static final int public_album_requests = 2131887982;

    public static final int question_blank_answer = 2131887987;

    public static final int question_blank_answer_detail = 2131887988;

    public static final int question_blank_unanswered = 2131887989;

    public static final int question_btn_answer = 2131887990;

    public static final int question_btn_answer_questions = 2131887991;

    public static final int question_btn_skip = 2131887992;

    public static final int question_btn_unSKip = 2131887993;

    public static final int question_tips_answer = 2131887994;

    public static final int question_tips_answer_again = 2131887995;

    public static final int question_title = 2131887996;

    public static final int question_title_answer = 2131887997;

    public static final int question_title_unanswer = 2131887998;

    public static final int re_upload_photo = 2131888008;

    public static final int record = 2131888016;

    public static final int record_boost_left_one_time = 2131888017;

    public static final int record_boost_left_times = 2131888018;

    public static final int record_boost_left_zero_time = 2131888019;

    public static final int record_video_guide_one = 2131888020;

    public static final int record_video_guide_three = 2131888021;

    public static final int record_video_guide_tip = 2131888022;

    public static final int record_video_guide_tip_man = 2131888023;

    public static final int record_video_guide_tip_woman = 2131888024;

    public static final int record_video_guide_two = 2131888025;

    public static final int record_video_step_one = 2131888026;

    public static final int record_video_step_three = 2131888027;

    public static final int record_video_step_two = 2131888028;

    public static final int request_access = 2131888049;

    public static final int resend_code = 2131888053;

    public static final int resend_code_enable = 2131888054;

    public static final int resend_code_enable_normal = 2131888055;

    public static final int resend_code_normal = 2131888056;

    public static final int stop = 2131888212;

    public static final int string_blog_and_moments = 2131888213;

    public static final int string_coins = 2131888214;

    public static final int string_my_premium = 2131888215;

    public static final int string_my_upscale_wedding = 2131888216;

    public static final int string_verifications = 2131888219;

    public static final int string_videos_and_moments = 2131888220;

    public static final int string_who_fave = 2131888221;

    public static final int sub_no_photo = 2131888222;

    public static final int there_will_be_brand_new_premium_features_soon = 2131888273;

    public static final int tip_album_content = 2131888283;

    public static final int tip_manage_photos = 2131888299;

    public static final int tips_all_photo_count = 2131888315;

    public static final int tips_clear_answered_question = 2131888319;

    public static final int tips_complete_profile_about_me = 2131888320;

    public static final int tips_complete_profile_headline = 2131888321;

    public static final int tips_complete_profile_match = 2131888322;

    public static final int tips_info_kept_confidential = 2131888339;

    public static final int tips_info_verify_id_1 = 2131888340;

    public static final int tips_info_verify_id_2 = 2131888341;

    public static final int tips_nickname_length_requested = 2131888349;

    public static final int tips_private_count = 2131888364;

    public static final int tips_resend_code = 2131888368;

    public static final int tips_single_photo_count = 2131888373;

    public static final int tips_single_private_count = 2131888374;

    public static final int tips_verify_code_request = 2131888378;

    public static final int title_record_permission_dialog = 2131888384;

    public static final int update_your_email_address = 2131888456;

    public static final int upload_failed = 2131888466;

    public static final int upload_from_gallery = 2131888467;

    public static final int upload_s = 2131888470;

    public static final int upload_successfully = 2131888471;

    public static final int uploaded_successfully = 2131888473;

    public static final int uploading_photos = 2131888474;

    public static final int verify_email_by_code = 2131888491;

    public static final int verify_email_send = 2131888492;

    public static final int verify_email_tip = 2131888493;

    public static final int verify_failed = 2131888494;

    public static final int verify_income = 2131888495;

    public static final int verify_income_content = 2131888496;

    public static final int verify_photo = 2131888498;

    public static final int verify_photo_title = 2131888499;

    public static final int verify_video = 2131888501;

    public static final int verify_video_submit_success = 2131888502;

    public static final int verify_video_success_tip = 2131888503;

    public static final int video_action_tip_look = 2131888504;

    public static final int video_action_tip_turn_left = 2131888505;

    public static final int video_action_tip_turn_right = 2131888506;

    public static final int video_record_no_face = 2131888509;

    public static final int video_record_saying = 2131888510;

    public static final int video_record_to_begin = 2131888511;

    public static final int video_retry = 2131888512;

    public static final int video_review_tip = 2131888513;

    public static final int video_submit = 2131888514;

    public static final int video_upload = 2131888516;

    public static final int website_home = 2131888535;

    private string() {}
  }

  public static final class style {
    public static final int EditPhotoDialogPopWinAnimStyleRight = 2131951923;

    public static final int Question = 2131952014;

    public static final int Question_Answer = 2131952015;

    public static final int Question_Button = 2131952016;

    public static final int Question_Button_Answer = 2131952017;

    public static final int Question_Empty = 2131952018;

    public static final int Question_Empty_TextView = 2131952019;

    public static final int Question_ListView = 2131952020;

    public static final int TopTipsText = 2131952469;

    public static final int UploadPop = 2131952471;

    public static final int UserCenter = 2131952472;

    public static final int UserCenter_FlowLayout = 2131952473;

    public static final int style_edit_profile_arrow = 2131952970;

    public static final int style_edit_profile_constraint = 2131952971;

    public static final int style_edit_profile_content = 2131952972;

    public static final int style_edit_profile_title = 2131952973;

    private style() {}
  }

  public static final class styleable {
    public static final int[] EditProfileItemLayout = { 2130969094, 2130969095, 2130969736 };

    public static final int EditProfileItemLayout_edit_profile_title = 0;

    public static final int EditProfileItemLayout_edit_profile_title_icon = 1;

    public static final int EditProfileItemLayout_need_show_gold_icon = 2;

    private styleable() {}
  }
}
