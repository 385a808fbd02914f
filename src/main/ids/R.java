package com.renrilin.mychat;

/**
 * The record of the resource ids the app was built with (formerly R.java and its pieces R.2 to R.5).
 * Not compiled: aapt2 makes R; tools/link-resources.sh pins every id below with --stable-ids and checks it.
 */
public final class R {

    private R() {}

    public static final class anim {
        private anim() {}
        public static int breathing_redpacket            = 0x7f01000c;
        public static int breathing_scale                = 0x7f01000d;
        public static int daily_chest_sway               = 0x7f010027;
        public static int layout_animation_slide_in      = 0x7f010044;
        public static int slide_in_bottom                = 0x7f01005a;
    }

    public static final class attr {
        private attr() {}
        public static int emptyButtonText  = 0x7f0401af;
        public static int emptyIcon        = 0x7f0401b0;
        public static int emptyText        = 0x7f0401b1;
        public static int retryText        = 0x7f040459;
    }

    public static final class color {
        private color() {}
        public static int accent_red            = 0x7f06001b;
        public static int ad_notice_bar_bg      = 0x7f06001c;
        public static int ad_notice_text        = 0x7f06001d;
        public static int alipay_blue           = 0x7f06001e;
        public static int avatar_comment_bg     = 0x7f060021;
        public static int background_main       = 0x7f060024;
        public static int balance_card_bg       = 0x7f060027;
        public static int bg_anti_fraud         = 0x7f06002f;
        public static int bg_marquee_end        = 0x7f060030;
        public static int bg_marquee_start      = 0x7f060031;
        public static int bg_page_chest         = 0x7f060032;
        public static int bg_page_drama         = 0x7f060033;
        public static int bg_page_drama_player  = 0x7f060034;
        public static int bg_page_secondary     = 0x7f060035;
        public static int bg_page_sign          = 0x7f060036;
        public static int bg_page_video         = 0x7f060037;
        public static int bg_page_wheel         = 0x7f060038;
        public static int bg_quick_amount       = 0x7f060039;
        public static int bg_warm_light         = 0x7f06003a;
        public static int black                 = 0x7f06003b;
        public static int border_red            = 0x7f06003c;
        public static int bottom_nav_background = 0x7f06003d;
        public static int brand_orange          = 0x7f06003e;
        public static int brand_orange_light    = 0x7f06003f;
        public static int card_background       = 0x7f06004a;
        public static int card_background_sub   = 0x7f06004b;
        public static int card_background_warm  = 0x7f06004c;
        public static int category_border_color  = 0x7f060051;
        public static int category_text_unselected = 0x7f060052;
        public static int chest_bronze_text  = 0x7f060053;
        public static int chest_button_text  = 0x7f060054;
        public static int chest_card_bg      = 0x7f060055;
        public static int chest_gold_text    = 0x7f060056;
        public static int chest_silver_text  = 0x7f060057;
        public static int coin_badge_bg      = 0x7f060058;
        public static int color_gold            = 0x7f060059;
        public static int divider               = 0x7f060084;
        public static int divider_dark_warm     = 0x7f060085;
        public static int divider_warm          = 0x7f060086;
        public static int drama_card_bg1        = 0x7f060093;
        public static int drama_card_bg2        = 0x7f060094;
        public static int drama_player_bg       = 0x7f060095;
        public static int drama_player_info_bg  = 0x7f060096;
        public static int ds_bg                 = 0x7f060097;
        public static int ds_bg_secondary       = 0x7f060098;
        public static int ds_divider            = 0x7f060099;
        public static int ds_divider_warm       = 0x7f06009a;
        public static int ds_error              = 0x7f06009b;
        public static int ds_error_light        = 0x7f06009c;
        public static int ds_overlay_60         = 0x7f06009d;
        public static int ds_overlay_80         = 0x7f06009e;
        public static int ds_overlay_dim        = 0x7f06009f;
        public static int ds_primary            = 0x7f0600a0;
        public static int ds_primary_dark       = 0x7f0600a1;
        public static int ds_primary_deep       = 0x7f0600a2;
        public static int ds_primary_gradient_end = 0x7f0600a3;
        public static int ds_primary_gradient_start = 0x7f0600a4;
        public static int ds_primary_light      = 0x7f0600a5;
        public static int ds_reward             = 0x7f0600a6;
        public static int ds_reward_dark        = 0x7f0600a7;
        public static int ds_reward_light       = 0x7f0600a8;
        public static int ds_secondary          = 0x7f0600a9;
        public static int ds_success            = 0x7f0600aa;
        public static int ds_success_light      = 0x7f0600ab;
        public static int ds_surface            = 0x7f0600ac;
        public static int ds_surface_sub        = 0x7f0600ad;
        public static int ds_surface_warm       = 0x7f0600ae;
        public static int ds_text_disabled      = 0x7f0600af;
        public static int ds_text_inverse       = 0x7f0600b0;
        public static int ds_text_primary       = 0x7f0600b1;
        public static int ds_text_secondary     = 0x7f0600b2;
        public static int ds_text_tertiary      = 0x7f0600b3;
        public static int ds_transparent        = 0x7f0600b4;
        public static int ds_warning            = 0x7f0600b5;
        public static int ds_warning_light      = 0x7f0600b6;
        public static int error_red             = 0x7f0600ba;
        public static int gold_border           = 0x7f0600c5;
        public static int gold_coin             = 0x7f0600c6;
        public static int gold_dark             = 0x7f0600c7;
        public static int gold_fill             = 0x7f0600c8;
        public static int gradient_orange_end   = 0x7f0600c9;
        public static int gradient_orange_start = 0x7f0600ca;
        public static int gradient_red_end      = 0x7f0600cb;
        public static int gradient_red_start    = 0x7f0600cc;
        public static int icon_bg_chest         = 0x7f0600cf;
        public static int icon_bg_invite        = 0x7f0600d0;
        public static int icon_bg_redpacket     = 0x7f0600d1;
        public static int icon_bg_wheel         = 0x7f0600d2;
        public static int input_inner_bg        = 0x7f0600d3;
        public static int invite_poster_end     = 0x7f0600d4;
        public static int invite_poster_start   = 0x7f0600d5;
        public static int invite_share_btn_bg   = 0x7f0600d6;
        public static int miao_accent_like      = 0x7f060373;
        public static int miao_accent_red       = 0x7f060374;
        public static int miao_ad_notice_bg     = 0x7f060375;
        public static int miao_ad_notice_text   = 0x7f060376;
        public static int miao_alipay_blue      = 0x7f060377;
        public static int miao_anti_fraud_bg    = 0x7f060378;
        public static int miao_avatar_comment_bg = 0x7f060379;
        public static int miao_avatar_placeholder = 0x7f06037a;
        public static int miao_balance_card_bg  = 0x7f06037b;
        public static int miao_bg_main          = 0x7f06037c;
        public static int miao_bg_quick_amount  = 0x7f06037d;
        public static int miao_bg_warm_light    = 0x7f06037e;
        public static int miao_black            = 0x7f06037f;
        public static int miao_border_red       = 0x7f060380;
        public static int miao_bottom_nav_bg    = 0x7f060381;
        public static int miao_brown_icon       = 0x7f060382;
        public static int miao_card_bg          = 0x7f060383;
        public static int miao_card_bg_sub      = 0x7f060384;
        public static int miao_card_bg_warm     = 0x7f060385;
        public static int miao_category_border  = 0x7f060386;
        public static int miao_category_text_unselected = 0x7f060387;
        public static int miao_chest_bronze_text = 0x7f060388;
        public static int miao_chest_button_disabled = 0x7f060389;
        public static int miao_chest_button_disabled_text = 0x7f06038a;
        public static int miao_chest_card_bg    = 0x7f06038b;
        public static int miao_chest_gold_text  = 0x7f06038c;
        public static int miao_chest_silver_text = 0x7f06038d;
        public static int miao_coin_badge_bg    = 0x7f06038e;
        public static int miao_content_bg       = 0x7f06038f;
        public static int miao_dialog_text_amount = 0x7f060390;
        public static int miao_dialog_text_desc = 0x7f060391;
        public static int miao_dialog_text_title = 0x7f060392;
        public static int miao_divider          = 0x7f060393;
        public static int miao_divider_dark_warm = 0x7f060394;
        public static int miao_divider_login     = 0x7f060395;
        public static int miao_divider_on_orange = 0x7f060396;
        public static int miao_divider_on_orange_strong = 0x7f060397;
        public static int miao_divider_warm = 0x7f060398;
        public static int miao_drama_card_bg1   = 0x7f060399;
        public static int miao_drama_card_bg2   = 0x7f06039a;
        public static int miao_error            = 0x7f06039b;
        public static int miao_error_material   = 0x7f06039c;
        public static int miao_gold             = 0x7f06039d;
        public static int miao_gold_border      = 0x7f06039e;
        public static int miao_gold_coin        = 0x7f06039f;
        public static int miao_gold_dark        = 0x7f0603a0;
        public static int miao_gold_fill        = 0x7f0603a1;
        public static int miao_gold_light       = 0x7f0603a2;
        public static int miao_gold_soft        = 0x7f0603a3;
        public static int miao_gold_star = 0x7f0603a4;
        public static int miao_gold_warm = 0x7f0603a5;
        public static int miao_gradient_red_end = 0x7f0603a6;
        public static int miao_gradient_red_start = 0x7f0603a7;
        public static int miao_icon_bg_chest    = 0x7f0603a8;
        public static int miao_icon_bg_invite   = 0x7f0603a9;
        public static int miao_icon_bg_redpacket = 0x7f0603aa;
        public static int miao_icon_bg_wheel    = 0x7f0603ab;
        public static int miao_icon_cool_bg     = 0x7f0603ac;
        public static int miao_icon_dark        = 0x7f0603ad;
        public static int miao_icon_gray        = 0x7f0603ae;
        public static int miao_icon_on_dark     = 0x7f0603af;
        public static int miao_icon_slate       = 0x7f0603b0;
        public static int miao_icon_warm_bg      = 0x7f0603b1;
        public static int miao_icon_warm_bg_v2   = 0x7f0603b2;
        public static int miao_input_inner_bg    = 0x7f0603b3;
        public static int miao_invite_code_text  = 0x7f0603b4;
        public static int miao_invite_page_bg    = 0x7f0603b5;
        public static int miao_invite_poster_end   = 0x7f0603b6;
        public static int miao_invite_poster_start = 0x7f0603b7;
        public static int miao_invite_share_btn_bg = 0x7f0603b8;
        public static int miao_invite_surface_soft = 0x7f0603b9;
        public static int miao_marquee_end         = 0x7f0603ba;
        public static int miao_marquee_start       = 0x7f0603bb;
        public static int miao_mine_wallet_card_end = 0x7f0603bc;
        public static int miao_mine_wallet_card_start = 0x7f0603bd;
        public static int miao_mine_wallet_panel = 0x7f0603be;
        public static int miao_mine_wallet_panel_stroke = 0x7f0603bf;
        public static int miao_orange            = 0x7f0603c0;
        public static int miao_orange_brand      = 0x7f0603c1;
        public static int miao_orange_dark       = 0x7f0603c2;
        public static int miao_orange_deep       = 0x7f0603c3;
        public static int miao_orange_gradient_end = 0x7f0603c4;
        public static int miao_orange_gradient_start = 0x7f0603c5;
        public static int miao_orange_hot        = 0x7f0603c6;
        public static int miao_orange_light      = 0x7f0603c7;
        public static int miao_orange_pale       = 0x7f0603c8;
        public static int miao_orange_soft       = 0x7f0603c9;
        public static int miao_orange_unified    = 0x7f0603ca;
        public static int miao_orange_video_loading = 0x7f0603cb;
        public static int miao_orange_vivid      = 0x7f0603cc;
        public static int miao_overlay_27        = 0x7f0603cd;
        public static int miao_overlay_40        = 0x7f0603ce;
        public static int miao_overlay_60        = 0x7f0603cf;
        public static int miao_overlay_80        = 0x7f0603d0;
        public static int miao_overlay_90        = 0x7f0603d1;
        public static int miao_overlay_ad_dim    = 0x7f0603d2;
        public static int miao_overlay_dim       = 0x7f0603d3;
        public static int miao_page_bg           = 0x7f0603d4;
        public static int miao_page_bg_dark      = 0x7f0603d5;
        public static int miao_page_bg_drama     = 0x7f0603d6;
        public static int miao_page_bg_secondary = 0x7f0603d7;
        public static int miao_page_bg_video     = 0x7f0603d8;
        public static int miao_page_bg_warm      = 0x7f0603d9;
        public static int miao_pill_tab_border   = 0x7f0603da;
        public static int miao_pill_tab_selected = 0x7f0603db;
        public static int miao_play_btn_bg       = 0x7f0603dc;
        public static int miao_player_bg         = 0x7f0603dd;
        public static int miao_player_info_bg    = 0x7f0603de;
        public static int miao_progress_track_bg = 0x7f0603df;
        public static int miao_progress_white_30 = 0x7f0603e0;
        public static int miao_radio_unchecked_border = 0x7f0603e1;
        public static int miao_red_active        = 0x7f0603e2;
        public static int miao_redpacket_claimed_text = 0x7f0603e3;
        public static int miao_redpacket_hint    = 0x7f0603e4;
        public static int miao_redpacket_open_text = 0x7f0603e5;
        public static int miao_redpacket_subtext = 0x7f0603e6;
        public static int miao_shadow_dark_50    = 0x7f0603e7;
        public static int miao_shadow_dark_60    = 0x7f0603e8;
        public static int miao_sign_btn_border   = 0x7f0603e9;
        public static int miao_sign_btn_end      = 0x7f0603ea;
        public static int miao_sign_btn_start    = 0x7f0603eb;
        public static int miao_sign_day_border   = 0x7f0603ec;
        public static int miao_sign_day_seventh_bg = 0x7f0603ed;
        public static int miao_sign_day_seventh_border = 0x7f0603ee;
        public static int miao_sign_day_signed_bg = 0x7f0603ef;
        public static int miao_sign_day_unsign_bg = 0x7f0603f0;
        public static int miao_sign_reward_bg    = 0x7f0603f1;
        public static int miao_skeleton_gray     = 0x7f0603f2;
        public static int miao_splash_warm_start = 0x7f0603f3;
        public static int miao_success           = 0x7f0603f4;
        public static int miao_success_share     = 0x7f0603f5;
        public static int miao_success_v2        = 0x7f0603f6;
        public static int miao_surface_overlay   = 0x7f0603f7;
        public static int miao_surface_white     = 0x7f0603f8;
        public static int miao_tab_selected      = 0x7f0603f9;
        public static int miao_tab_unselected    = 0x7f0603fa;
        public static int miao_tag_hot           = 0x7f0603fb;
        public static int miao_tag_must_get      = 0x7f0603fc;
        public static int miao_tag_new           = 0x7f0603fd;
        public static int miao_tag_pending_text  = 0x7f0603fe;
        public static int miao_task_btn_bg       = 0x7f0603ff;
        public static int miao_task_button_disabled = 0x7f060400;
        public static int miao_task_button_end   = 0x7f060401;
        public static int miao_task_button_start = 0x7f060402;
        public static int miao_task_card_border  = 0x7f060403;
        public static int miao_task_header_bg    = 0x7f060404;
        public static int miao_task_hero_end     = 0x7f060405;
        public static int miao_task_hero_mid     = 0x7f060406;
        public static int miao_task_hero_start   = 0x7f060407;
        public static int miao_task_page_bg      = 0x7f060408;
        public static int miao_text_coin_gold    = 0x7f060409;
        public static int miao_text_count        = 0x7f06040a;
        public static int miao_text_dark_gray    = 0x7f06040b;
        public static int miao_text_gold         = 0x7f06040c;
        public static int miao_text_hint         = 0x7f06040d;
        public static int miao_text_hint_gray    = 0x7f06040e;
        public static int miao_text_hint_v2      = 0x7f06040f;
        public static int miao_text_link         = 0x7f060410;
        public static int miao_text_medium_gray  = 0x7f060411;
        public static int miao_text_on_dark_secondary = 0x7f060412;
        public static int miao_text_on_light     = 0x7f060413;
        public static int miao_text_on_light_label = 0x7f060414;
        public static int miao_text_on_light_muted = 0x7f060415;
        public static int miao_text_on_light_soft = 0x7f060416;
        public static int miao_text_on_orange    = 0x7f060417;
        public static int miao_text_placeholder  = 0x7f060418;
        public static int miao_text_primary      = 0x7f060419;
        public static int miao_text_secondary    = 0x7f06041a;
        public static int miao_text_shadow       = 0x7f06041b;
        public static int miao_text_shadow_soft  = 0x7f06041c;
        public static int miao_text_tertiary     = 0x7f06041d;
        public static int miao_text_video_tag    = 0x7f06041e;
        public static int miao_text_video_title  = 0x7f06041f;
        public static int miao_transparent       = 0x7f060420;
        public static int miao_video_bg_area     = 0x7f060421;
        public static int miao_video_card_bg     = 0x7f060422;
        public static int miao_video_player_bg   = 0x7f060423;
        public static int miao_video_search_bg   = 0x7f060424;
        public static int miao_wallet_divider    = 0x7f060425;
        public static int miao_wallet_label_text = 0x7f060426;
        public static int miao_wallet_value_text = 0x7f060427;
        public static int miao_warm_stroke       = 0x7f060428;
        public static int miao_warm_white        = 0x7f060429;
        public static int miao_wechat_green      = 0x7f06042a;
        public static int miao_wechat_green_pressed = 0x7f06042b;
        public static int miao_wechat_pay_green  = 0x7f06042c;
        public static int miao_wheel_blue        = 0x7f06042e;
        public static int miao_wheel_bg          = 0x7f06042d;
        public static int miao_wheel_circle_bg   = 0x7f06042f;
        public static int miao_wheel_circle_border = 0x7f060430;
        public static int miao_wheel_coral       = 0x7f060431;
        public static int miao_wheel_gold        = 0x7f060432;
        public static int miao_wheel_green       = 0x7f060433;
        public static int miao_wheel_orange      = 0x7f060434;
        public static int miao_wheel_outer_bg    = 0x7f060435;
        public static int miao_wheel_pink        = 0x7f060436;
        public static int miao_wheel_purple      = 0x7f060437;
        public static int miao_wheel_red         = 0x7f060438;
        public static int miao_white             = 0x7f060439;
        public static int miao_white_09          = 0x7f06043a;
        public static int miao_white_15          = 0x7f06043b;
        public static int miao_white_20          = 0x7f06043c;
        public static int miao_white_30          = 0x7f06043d;
        public static int miao_white_36          = 0x7f06043e;
        public static int miao_white_70          = 0x7f06043f;
        public static int miao_white_80          = 0x7f060440;
        public static int miao_white_90          = 0x7f060441;
        public static int miao_withdraw_balance_bg = 0x7f060442;
        public static int miao_withdraw_btn_bg   = 0x7f060443;
        public static int orange_deep            = 0x7f06047e;
        public static int overlay_60             = 0x7f06047f;
        public static int overlay_80             = 0x7f060480;
        public static int overlay_90             = 0x7f060481;
        public static int overlay_dim            = 0x7f060482;
        public static int pill_tab_border        = 0x7f060483;
        public static int pill_tab_selected      = 0x7f060484;
        public static int play_btn_bg            = 0x7f060485;
        public static int primary_orange         = 0x7f06048a;
        public static int profit_green           = 0x7f06048f;
        public static int progress_track_bg      = 0x7f060490;
        public static int progress_white_30      = 0x7f060491;
        public static int radio_unchecked_border = 0x7f060495;
        public static int sign_btn_border        = 0x7f06049c;
        public static int sign_btn_end           = 0x7f06049d;
        public static int sign_btn_start         = 0x7f06049e;
        public static int sign_day_border        = 0x7f06049f;
        public static int sign_day_seventh_bg    = 0x7f0604a0;
        public static int sign_day_seventh_border = 0x7f0604a1;
        public static int sign_day_signed_bg     = 0x7f0604a2;
        public static int sign_day_unsign_bg     = 0x7f0604a3;
        public static int success_green          = 0x7f0604a4;
        public static int success_green_v2       = 0x7f0604a5;
        public static int surface_overlay        = 0x7f0604a6;
        public static int tab_icon_tint_v2       = 0x7f0604ad;
        public static int tab_text_color_v2      = 0x7f0604ae;
        public static int tag_hot_color          = 0x7f0604af;
        public static int tag_must_get           = 0x7f0604b0;
        public static int tag_new_color          = 0x7f0604b1;
        public static int tag_pending_text       = 0x7f0604b2;
        public static int task_btn_bg            = 0x7f0604b3;
        public static int task_header_bg         = 0x7f0604b4;
        public static int text_coin_gold         = 0x7f0604b7;
        public static int text_count             = 0x7f0604b8;
        public static int text_dark_gray         = 0x7f0604b9;
        public static int text_gold              = 0x7f0604ba;
        public static int text_hint              = 0x7f0604bb;
        public static int text_hint_gray         = 0x7f0604bc;
        public static int text_hint_light        = 0x7f0604bd;
        public static int text_hint_v2           = 0x7f0604be;
        public static int text_link              = 0x7f0604bf;
        public static int text_medium_gray       = 0x7f0604c0;
        public static int text_on_dark           = 0x7f0604c1;
        public static int text_on_dark_secondary = 0x7f0604c2;
        public static int text_primary           = 0x7f0604c3;
        public static int text_secondary         = 0x7f0604c4;
        public static int text_tertiary          = 0x7f0604c5;
        public static int transparent            = 0x7f0604ca;
        public static int video_bg_area          = 0x7f0604d1;
        public static int video_card_bg          = 0x7f0604d2;
        public static int video_player_bg        = 0x7f0604d3;
        public static int video_search_bg        = 0x7f0604d4;
        public static int warn_red               = 0x7f0604d5;
        public static int wechat_green           = 0x7f0604d6;
        public static int wechat_green_pressed   = 0x7f0604d7;
        public static int wechat_pay_green       = 0x7f0604d8;
        public static int wheel_blue             = 0x7f0604d9;
        public static int wheel_circle_bg        = 0x7f0604da;
        public static int wheel_circle_border    = 0x7f0604db;
        public static int wheel_coral            = 0x7f0604dc;
        public static int wheel_gold             = 0x7f0604dd;
        public static int wheel_green            = 0x7f0604de;
        public static int wheel_orange           = 0x7f0604df;
        public static int wheel_outer_bg         = 0x7f0604e0;
        public static int wheel_pink             = 0x7f0604e1;
        public static int wheel_purple           = 0x7f0604e2;
        public static int wheel_red              = 0x7f0604e3;
        public static int white                  = 0x7f0604e4;
        public static int withdraw_badge_text    = 0x7f0604e5;
        public static int withdraw_balance_bg    = 0x7f0604e6;
        public static int withdraw_btn_bg        = 0x7f0604e7;
    }

    public static final class drawable {
        public static int ad_float_close = 2131230839;
        public static int ad_float_gift = 2131230840;
        public static int banner_gold_orange_1080x300 = 2131230847;
        public static int banner_invite_withdraw_1080x420 = 2131230848;
        public static int banner_warm_orange_1080x400 = 2131230849;
        public static int bd_bg_app_icon = 2131230850;
        public static int bd_bg_black_round_rectangle = 2131230851;
        public static int bd_bg_blur_white = 2131230852;
        public static int bd_bg_hot_recommendation = 2131230853;
        public static int bd_bg_red_circle = 2131230856;
        public static int bd_bg_red_rect = 2131230857;
        public static int bd_bg_red_ribbon_circle = 2131230858;
        public static int bd_bg_red_ribbon_rect = 2131230859;
        public static int bd_bg_round_corner_blue = 2131230860;
        public static int bd_bg_square_round_corner_blue = 2131230862;
        public static int bd_ic_arrow_up = 2131230863;
        public static int bd_ic_black_arrow_left = 2131230864;
        public static int bd_ic_black_cross = 2131230865;
        public static int bd_ic_black_three_points = 2131230866;
        public static int bd_ic_blue_no_ad = 2131230867;
        public static int bd_ic_fallback = 2131230868;
        public static int bd_ic_fallback_gray = 2131230869;
        public static int bd_ic_gift_box = 2131230870;
        public static int bd_ic_gift_ribbon = 2131230871;
        public static int bd_ic_gold_star = 2131230872;
        public static int bd_ic_gray_ad = 2131230873;
        public static int bd_ic_gray_ad_logo = 2131230874;
        public static int bd_ic_gray_bqt_logo = 2131230875;
        public static int bd_ic_gray_complaints = 2131230876;
        public static int bd_ic_gray_cross = 2131230877;
        public static int bd_ic_gray_cross_black_round = 2131230878;
        public static int bd_ic_gray_cross_white_oval = 2131230879;
        public static int bd_ic_gray_left_quot = 2131230880;
        public static int bd_ic_gray_logo = 2131230881;
        public static int bd_ic_gray_low_quality = 2131230882;
        public static int bd_ic_gray_repeat = 2131230883;
        public static int bd_ic_gray_right_quot = 2131230884;
        public static int bd_ic_gray_star = 2131230885;
        public static int bd_ic_gray_unlike = 2131230886;
        public static int bd_ic_guide_circle = 2131230887;
        public static int bd_ic_guide_finger = 2131230888;
        public static int bd_ic_half_gold_star = 2131230889;
        public static int bd_ic_light_gray_cross = 2131230890;
        public static int bd_ic_live = 2131230891;
        public static int bd_ic_orange_cross = 2131230892;
        public static int bd_ic_slide_arrow_duplicate = 2131230893;
        public static int bd_ic_slide_arrow_point = 2131230894;
        public static int bd_ic_stars = 2131230897;
        public static int bd_ic_twist_phone = 2131230898;
        public static int bd_ic_video_play = 2131230899;
        public static int bd_ic_white_ad_gray_bg = 2131230900;
        public static int bd_ic_white_ad_logo = 2131230901;
        public static int bd_ic_white_ad_logo_gray_bg = 2131230902;
        public static int bd_ic_white_answer_error = 2131230903;
        public static int bd_ic_white_answer_right = 2131230904;
        public static int bd_ic_white_apo = 2131230905;
        public static int bd_ic_white_arrow_left = 2131230906;
        public static int bd_ic_white_arrow_right = 2131230907;
        public static int bd_ic_white_bqt_gray_bg = 2131230908;
        public static int bd_ic_white_bqt_logo = 2131230909;
        public static int bd_ic_white_bqt_logo_gray_bg = 2131230910;
        public static int bd_ic_white_comments = 2131230911;
        public static int bd_ic_white_cross = 2131230912;
        public static int bd_ic_white_cross_circle_shadow = 2131230913;
        public static int bd_ic_white_cross_dark_round = 2131230914;
        public static int bd_ic_white_cross_in_circle = 2131230915;
        public static int bd_ic_white_dl = 2131230916;
        public static int bd_ic_white_finger_shadow = 2131230917;
        public static int bd_ic_white_fullscreen_shrink = 2131230918;
        public static int bd_ic_white_fullscreen_stretch = 2131230919;
        public static int bd_ic_white_link = 2131230920;
        public static int bd_ic_white_logo = 2131230921;
        public static int bd_ic_white_logo_gray_bg = 2131230922;
        public static int bd_ic_white_pause = 2131230923;
        public static int bd_ic_white_pause_gray_round = 2131230924;
        public static int bd_ic_white_play = 2131230925;
        public static int bd_ic_white_replay = 2131230926;
        public static int bd_ic_white_replay_gray_round = 2131230927;
        public static int bd_ic_white_shake_gesture = 2131230928;
        public static int bd_ic_white_speed075 = 2131230929;
        public static int bd_ic_white_speed100 = 2131230930;
        public static int bd_ic_white_speed125 = 2131230931;
        public static int bd_ic_white_speed150 = 2131230932;
        public static int bd_ic_white_speed175 = 2131230933;
        public static int bd_ic_white_speed200 = 2131230934;
        public static int bd_ic_white_three_points = 2131230935;
        public static int bd_ic_white_voice = 2131230936;
        public static int bd_ic_white_voice_mute = 2131230937;
        public static int bd_ic_yellow_dl_black_bg = 2131230938;
        public static int bd_ic_yellow_lp_black_bg = 2131230939;
        public static int bd_oauth_sdk_btn_back = 2131230942;
        public static int bd_oauth_sdk_btn_blue = 2131230943;
        public static int bd_oauth_sdk_icon_connection_failed = 2131230944;
        public static int bd_oauth_sdk_icon_network_unavailable = 2131230945;
        public static int bd_progress_bar_horizontal_blue = 2131230946;
        public static int bd_rsp_big_red_heart = 2131230947;
        public static int bd_rsp_small_red_heart = 2131230948;
        public static int bg_ad_badge = 2131230949;
        public static int bg_ad_disclosure = 2131230950;
        public static int bg_ad_loading_progress = 2131230951;
        public static int bg_ad_loading_reward = 2131230952;
        public static int bg_ad_notice_bar = 2131230953;
        public static int bg_ad_notice_bar_v2 = 2131230954;
        public static int bg_ad_progress_banner = 2131230955;
        public static int bg_ad_progress_hint = 2131230956;
        public static int bg_ad_progress_hint_soft = 2131230957;
        public static int bg_ad_skip_pill = 2131230958;
        public static int bg_alipay_auth_cancel = 2131230959;
        public static int bg_alipay_auth_confirm = 2131230960;
        public static int bg_alipay_auth_header = 2131230961;
        public static int bg_alipay_auth_input_row = 2131230962;
        public static int bg_alipay_icon_placeholder = 2131230963;
        public static int bg_anti_fraud = 2131230964;
        public static int bg_author_avatar_ring = 2131230965;
        public static int bg_avatar_circle = 2131230966;
        public static int bg_avatar_rank_bronze = 2131230967;
        public static int bg_avatar_rank_gold = 2131230968;
        public static int bg_avatar_rank_silver = 2131230969;
        public static int bg_balance_card = 2131230970;
        public static int bg_bottom_feed_ad_shell = 2131230971;
        public static int bg_bottom_nav = 2131230972;
        public static int bg_bottom_nav_elevated = 2131230973;
        public static int bg_btn_orange_r25 = 2131230974;
    public static int bg_btn_outline = 0x7f0800ff;

    public static int bg_btn_primary = 0x7f080100;

    public static int bg_btn_red = 0x7f080101;

    public static int bg_btn_wechat = 0x7f080102;

    public static int bg_btn_white_pill_orange_text = 0x7f080103;

    public static int bg_btn_white_stroke_red_r25 = 0x7f080104;

    public static int bg_button_gradient_orange = 0x7f080105;

    public static int bg_button_orange_r22 = 0x7f080106;

    public static int bg_button_outline = 0x7f080107;

    public static int bg_button_primary = 0x7f080108;

    public static int bg_button_red_gradient = 0x7f080109;

    public static int bg_button_red_r20 = 0x7f08010a;

    public static int bg_button_warm_r20 = 0x7f08010b;

    public static int bg_button_wechat_login = 0x7f08010c;

    public static int bg_card = 0x7f08010d;

    public static int bg_card_warm = 0x7f08010e;

    public static int bg_card_white_r10 = 0x7f08010f;

    public static int bg_card_white_r12 = 0x7f080110;

    public static int bg_card_white_r14 = 0x7f080111;

    public static int bg_card_white_radius12 = 0x7f080112;

    public static int bg_card_white_radius14 = 0x7f080113;

    public static int bg_card_white_radius16 = 0x7f080114;

    public static int bg_card_white_radius20 = 0x7f080115;

    public static int bg_category_selected = 0x7f080116;

    public static int bg_category_tab_selected = 0x7f080117;

    public static int bg_category_unselected = 0x7f080118;

    public static int bg_chat_avatar = 0x7f080119;

    public static int bg_chat_bubble_incoming = 0x7f08011a;

    public static int bg_chat_bubble_mine = 0x7f08011b;

    public static int bg_chat_feed_ad_card = 0x7f08011c;

    public static int bg_chat_input = 0x7f08011d;

    public static int bg_chat_input_bar = 0x7f08011e;

    public static int bg_chat_send_btn = 0x7f08011f;

    public static int bg_chat_sky = 0x7f080120;

    public static int bg_checkbox_login_checked = 0x7f080121;

    public static int bg_checkbox_login_checked_white = 0x7f080122;

    public static int bg_checkbox_miao_light = 0x7f080123;

    public static int bg_checkbox_orange_border = 0x7f080124;

    public static int bg_checkbox_orange_checked = 0x7f080125;

    public static int bg_checkbox_white_border = 0x7f080126;

    public static int bg_chest_bronze = 0x7f080127;

    public static int bg_chest_gold = 0x7f080128;

    public static int bg_chest_silver = 0x7f080129;

    public static int bg_circle_green = 0x7f08012a;

    public static int bg_close_btn_circle = 0x7f08012b;

    public static int bg_continue_mask = 0x7f08012c;

    public static int bg_continue_play_btn = 0x7f08012d;

    public static int bg_dialog_button_orange = 0x7f08012e;

    public static int bg_dialog_button_orange_state = 0x7f08012f;

    public static int bg_dialog_card_operable = 0x7f080130;

    public static int bg_dialog_feed_ad = 0x7f080131;

    public static int bg_dialog_feed_ad_large = 0x7f080132;

    public static int bg_dialog_feed_ad_tag = 0x7f080133;

    public static int bg_dialog_handle = 0x7f080134;

    public static int bg_dialog_hero_soft = 0x7f080135;

    public static int bg_dialog_reward_round_clip = 0x7f080136;

    public static int bg_dialog_text_glow = 0x7f080137;

    public static int bg_dialog_text_panel_soft = 0x7f080138;

    public static int bg_dialog_treasure_stable = 0x7f080139;

    public static int bg_drama_action_btn = 0x7f08013a;

    public static int bg_drama_badge_ad = 0x7f08013b;

    public static int bg_drama_badge_coin = 0x7f08013c;

    public static int bg_drama_card_corner = 0x7f08013d;

    public static int bg_drama_episode_picker = 0x7f08013e;

    public static int bg_drama_episode_sheet = 0x7f08013f;

    public static int bg_drama_finish_reward = 0x7f080140;

    public static int bg_drama_finish_reward_tag = 0x7f080141;

    public static int bg_drama_header_gradient = 0x7f080142;

    public static int bg_drama_search_bar_soft = 0x7f080143;

    public static int bg_drama_speed_dropdown = 0x7f080144;

    public static int bg_drama_tag = 0x7f080145;

    public static int bg_drama_tag_free = 0x7f080146;

    public static int bg_drama_tag_new = 0x7f080147;

    public static int bg_drama_tip_bar = 0x7f080148;

    public static int bg_ds_button_danger = 0x7f080149;

    public static int bg_ds_button_outline = 0x7f08014a;

    public static int bg_ds_button_primary = 0x7f08014b;

    public static int bg_ds_button_secondary = 0x7f08014c;

    public static int bg_ds_coin_badge = 0x7f08014d;

    public static int bg_ds_dialog_container = 0x7f08014e;

    public static int bg_episode_item = 0x7f08014f;

    public static int bg_episode_locked = 0x7f080150;

    public static int bg_episode_selected = 0x7f080151;

    public static int bg_episode_unselected = 0x7f080152;

    public static int bg_fortune_cat_float_tip = 0x7f080154;

    public static int bg_fuli_hero_gradient = 0x7f080155;

    public static int bg_header_warm_gradient = 0x7f080156;

    public static int bg_home_banner_card = 0x7f080157;

    public static int bg_home_banner_pill = 0x7f080158;

    public static int bg_hongbao_group_header = 0x7f080159;

    public static int bg_image_placeholder = 0x7f08015a;

    public static int bg_income_summary_gradient = 0x7f08015b;

    public static int bg_indicator_orange = 0x7f08015c;

    public static int bg_info_box_warm_r10 = 0x7f08015d;

    public static int bg_input_inner_r8 = 0x7f08015e;

    public static int bg_input_invite = 0x7f08015f;

    public static int bg_input_light = 0x7f080160;

    public static int bg_input_round = 0x7f080161;

    public static int bg_input_white_border = 0x7f080162;

    public static int bg_invite_agent_banner_miao = 0x7f080163;

    public static int bg_invite_banner = 0x7f080164;

    public static int bg_invite_btn = 0x7f080165;

    public static int bg_invite_card = 0x7f080166;

    public static int bg_invite_code_box = 0x7f080167;

    public static int bg_invite_code_clean = 0x7f080168;

    public static int bg_invite_code_overlay = 0x7f080169;

    public static int bg_invite_code_panel = 0x7f08016a;

    public static int bg_invite_copy_pill = 0x7f08016b;

    public static int bg_invite_detail_dialog = 0x7f08016c;

    public static int bg_invite_detail_inner = 0x7f08016d;

    public static int bg_invite_floating_outline = 0x7f08016e;

    public static int bg_invite_floating_primary = 0x7f08016f;

    public static int bg_invite_header = 0x7f080170;

    public static int bg_invite_hero = 0x7f080171;

    public static int bg_invite_hero_premium = 0x7f080172;

    public static int bg_invite_lingying_card = 0x7f080173;

    public static int bg_invite_lingying_logo = 0x7f080174;

    public static int bg_invite_main_button = 0x7f080175;

    public static int bg_invite_milestone_competitor = 0x7f080176;

    public static int bg_invite_online_hero = 0x7f080177;

    public static int bg_invite_page = 0x7f080178;

    public static int bg_invite_page_top_campaign = 0x7f080179;

    public static int bg_invite_pink_outline = 0x7f08017a;

    public static int bg_invite_poster = 0x7f08017b;

    public static int bg_invite_primary_button = 0x7f08017c;

    public static int bg_invite_primary_dock = 0x7f08017d;

    public static int bg_invite_record_header_gradient = 0x7f08017e;

    public static int bg_invite_reward_example = 0x7f08017f;

    public static int bg_invite_reward_icon = 0x7f080180;

    public static int bg_invite_reward_tile = 0x7f080181;

    public static int bg_invite_reward_tile_compact = 0x7f080182;

    public static int bg_invite_rule_pill = 0x7f080183;

    public static int bg_invite_share_clean = 0x7f080184;

    public static int bg_invite_share_dock = 0x7f080185;

    public static int bg_invite_share_handle = 0x7f080186;

    public static int bg_invite_share_hero = 0x7f080187;

    public static int bg_invite_share_primary = 0x7f080188;

    public static int bg_invite_share_secondary = 0x7f080189;

    public static int bg_invite_share_sheet = 0x7f08018a;

    public static int bg_invite_simple_hero = 0x7f08018b;

    public static int bg_invite_stat_strip = 0x7f08018c;

    public static int bg_invite_stats_inner_compact = 0x7f08018d;

    public static int bg_invite_stats_panel = 0x7f08018e;

    public static int bg_invite_step_badge = 0x7f08018f;

    public static int bg_invite_tag_overlay = 0x7f080190;

    public static int bg_invite_top_campaign_card = 0x7f080191;

    public static int bg_join_group_badge = 0x7f080192;

    public static int bg_leaderboard_panel_soft = 0x7f080193;

    public static int bg_leaderboard_row = 0x7f080194;

    public static int bg_leaderboard_tab_selected = 0x7f080195;

    public static int bg_leaderboard_tab_unselected = 0x7f080196;

    public static int bg_login_1080x1920 = 0x7f080197;

    public static int bg_login_agreement_panel = 0x7f080198;

    public static int bg_login_gradient_v2 = 0x7f080199;

    public static int bg_marquee_anti_fraud = 0x7f08019a;

    public static int bg_miao_btn_chest = 0x7f08019b;

    public static int bg_miao_btn_ghost = 0x7f08019c;

    public static int bg_miao_btn_outline = 0x7f08019d;

    public static int bg_miao_btn_outline_white = 0x7f08019e;

    public static int bg_miao_btn_primary = 0x7f08019f;

    public static int bg_miao_card = 0x7f0801a0;

    public static int bg_miao_header_gradient = 0x7f0801a1;

    public static int bg_miao_orange_light_circle = 0x7f0801a2;

    public static int bg_miao_search_circle = 0x7f0801a3;

    public static int bg_miao_tab_selected = 0x7f0801a4;

    public static int bg_miaomiaokan_chest_pill = 0x7f0801a5;

    public static int bg_milestone_progress = 0x7f0801a6;

    public static int bg_milestone_reached = 0x7f0801a7;

    public static int bg_milestone_track = 0x7f0801a8;

    public static int bg_mine_asset_strip = 0x7f0801a9;

    public static int bg_mine_balance_art = 0x7f0801aa;

    public static int bg_mine_balance_card = 0x7f0801ab;

    public static int bg_mine_balance_top_competitor = 0x7f0801ac;

    public static int bg_mine_competitor_card = 0x7f0801ad;

    public static int bg_mine_id_pill = 0x7f0801ae;

    public static int bg_mine_invite_banner_soft = 0x7f0801af;

    public static int bg_mine_invite_copy_panel = 0x7f0801b0;

    public static int bg_mine_menu_panel = 0x7f0801b1;

    public static int bg_mine_notice_bar = 0x7f0801b2;

    public static int bg_mine_notice_soft = 0x7f0801b3;

    public static int bg_mine_profile_modern = 0x7f0801b4;

    public static int bg_mine_profile_outline = 0x7f0801b5;

    public static int bg_online_progress = 0x7f0801b6;

    public static int bg_online_reward_card = 0x7f0801b7;

    public static int bg_online_reward_claim = 0x7f0801b8;

    public static int bg_online_reward_pending = 0x7f0801b9;

    public static int bg_open_btn_gold = 0x7f0801ba;

    public static int bg_phone_login_btn = 0x7f0801bb;

    public static int bg_phone_login_light = 0x7f0801bc;

    public static int bg_pill_tab = 0x7f0801bd;

    public static int bg_pill_tab_selected = 0x7f0801be;

    public static int bg_play_btn_circle = 0x7f0801bf;

    public static int bg_player_play_btn = 0x7f0801c0;

    public static int bg_progress_fill = 0x7f0801c1;

    public static int bg_progress_track = 0x7f0801c2;

    public static int bg_qrcode_action_red = 0x7f0801c3;

    public static int bg_qrcode_countdown_circle = 0x7f0801c4;

    public static int bg_qrcode_dialog_benefit = 0x7f0801c5;

    public static int bg_qrcode_dialog_inner = 0x7f0801c6;

    public static int bg_qrcode_dialog_warm = 0x7f0801c7;

    public static int bg_quick_amount_btn = 0x7f0801c8;

    public static int bg_quick_amount_disabled = 0x7f0801c9;

    public static int bg_quick_amount_selected = 0x7f0801ca;

    public static int bg_quick_amount_warm = 0x7f0801cb;

    public static int bg_quick_entry_chest = 0x7f0801cc;

    public static int bg_quick_entry_invite = 0x7f0801cd;

    public static int bg_quick_entry_redpacket = 0x7f0801ce;

    public static int bg_quick_entry_wheel = 0x7f0801cf;

    public static int bg_radio_unchecked = 0x7f0801d0;

    public static int bg_rank_badge_bronze = 0x7f0801d1;

    public static int bg_rank_badge_gold = 0x7f0801d2;

    public static int bg_rank_badge_silver = 0x7f0801d3;

    public static int bg_real_name_trust_header = 0x7f0801d4;

    public static int bg_redpacket_card = 0x7f0801d5;

    public static int bg_redpacket_card_opened = 0x7f0801d6;

    public static int bg_redpacket_card_premium = 0x7f0801d7;

    public static int bg_redpacket_claimed_overlay = 0x7f0801d8;

    public static int bg_redpacket_countdown_circle = 0x7f0801d9;

    public static int bg_redpacket_dialog = 0x7f0801da;

    public static int bg_redpacket_feed_ad = 0x7f0801db;

    public static int bg_redpacket_open_button = 0x7f0801dc;

    public static int bg_redpacket_open_circle = 0x7f0801dd;

    public static int bg_round_white_20 = 0x7f0801de;

    public static int bg_search_action_primary = 0x7f0801df;

    public static int bg_search_action_secondary = 0x7f0801e0;

    public static int bg_search_bar_premium = 0x7f0801e1;

    public static int bg_search_bar_white = 0x7f0801e2;

    public static int bg_sign_banner = 0x7f0801e3;

    public static int bg_sign_btn = 0x7f0801e4;

    public static int bg_sign_card = 0x7f0801e5;

    public static int bg_sign_card_native = 0x7f0801e6;

    public static int bg_sign_checked_chip = 0x7f0801e7;

    public static int bg_sign_circle_checked = 0x7f0801e8;

    public static int bg_sign_circle_special = 0x7f0801e9;

    public static int bg_sign_day_big = 0x7f0801ea;

    public static int bg_sign_day_card_seventh = 0x7f0801eb;

    public static int bg_sign_day_card_signed = 0x7f0801ec;

    public static int bg_sign_day_card_unsign = 0x7f0801ed;

    public static int bg_sign_day_signed = 0x7f0801ee;

    public static int bg_sign_day_today = 0x7f0801ef;

    public static int bg_sign_day_unchecked = 0x7f0801f0;

    public static int bg_sign_go_btn = 0x7f0801f1;

    public static int bg_sign_lock_chip = 0x7f0801f2;

    public static int bg_sign_reward_badge = 0x7f0801f3;

    public static int bg_sign_tier_badge = 0x7f0801f4;

    public static int bg_sign_today_chip = 0x7f0801f5;

    public static int bg_sign_week_track = 0x7f0801f6;

    public static int bg_skeleton = 0x7f0801f7;

    public static int bg_skeleton_placeholder = 0x7f0801f8;

    public static int bg_skeleton_r12 = 0x7f0801f9;

    public static int bg_skeleton_r8 = 0x7f0801fa;

    public static int bg_splash = 0x7f0801fb;

    public static int bg_splash_cinematic = 0x7f0801fc;

    public static int bg_splash_gradient = 0x7f0801fd;

    public static int bg_tab_indicator = 0x7f0801fe;

    public static int bg_tab_rounded = 0x7f0801ff;

    public static int bg_tab_task_reminder = 0x7f080200;

    public static int bg_tag_glass = 0x7f080201;

    public static int bg_tag_must_get = 0x7f080202;

    public static int bg_tag_orange_r16 = 0x7f080203;

    public static int bg_tag_outline_r16 = 0x7f080204;

    public static int bg_tag_pending_r4 = 0x7f080205;

    public static int bg_tag_selected = 0x7f080206;

    public static int bg_tag_success_r4 = 0x7f080207;

    public static int bg_tag_unselected = 0x7f080208;

    public static int bg_task_action_btn = 0x7f080209;

    public static int bg_task_action_btn_disabled = 0x7f08020a;

    public static int bg_task_header_v2 = 0x7f08020b;

    public static int bg_task_icon_drama = 0x7f08020c;

    public static int bg_task_icon_spin = 0x7f08020d;

    public static int bg_task_icon_video = 0x7f08020e;

    public static int bg_task_item_icon = 0x7f08020f;

    public static int bg_task_page_bright = 0x7f080210;

    public static int bg_task_progress = 0x7f080211;

    public static int bg_task_video_jump_btn = 0x7f080212;

    public static int bg_toast = 0x7f080213;

    public static int bg_toast_black_r22 = 0x7f080214;

    public static int bg_toast_rounded = 0x7f080215;

    public static int bg_toolbox_card = 0x7f080216;

    public static int bg_toolbox_hero = 0x7f080217;

    public static int bg_toolbox_icon_blue = 0x7f080218;

    public static int bg_toolbox_icon_green = 0x7f080219;

    public static int bg_toolbox_icon_purple = 0x7f08021a;

    public static int bg_toolbox_icon_yellow = 0x7f08021b;

    public static int bg_unread_badge = 0x7f08021c;

    public static int bg_video_ad_panel = 0x7f08021d;

    public static int bg_video_ad_scene = 0x7f08021e;

    public static int bg_video_card = 0x7f08021f;

    public static int bg_video_duration = 0x7f080220;

    public static int bg_video_follow_btn = 0x7f080221;

    public static int bg_video_progress = 0x7f080222;

    public static int bg_video_search_bar = 0x7f080223;

    public static int bg_video_thumb = 0x7f080224;

    public static int bg_video_top_shadow = 0x7f080225;

    public static int bg_wallet_data_overlay = 0x7f080226;

    public static int bg_wallet_header_modern = 0x7f080227;

    public static int bg_wallet_header_v2 = 0x7f080228;

    public static int bg_wallet_panel_note = 0x7f080229;

    public static int bg_wallet_panel_warm = 0x7f08022a;

    public static int bg_wallet_red_button = 0x7f08022b;

    public static int bg_wallet_summary_card = 0x7f08022c;

    public static int bg_wallet_tab_selected = 0x7f08022d;

    public static int bg_wallpaper_dark_1080x1920 = 0x7f08022e;

    public static int bg_wechat_icon_placeholder = 0x7f08022f;

    public static int bg_wechat_login_btn = 0x7f080230;

    public static int bg_welfare_asset_card = 0x7f080231;

    public static int bg_welfare_header = 0x7f080232;

    public static int bg_welfare_hero_panel = 0x7f080233;

    public static int bg_welfare_spin_card = 0x7f080234;

    public static int bg_welfare_task_card = 0x7f080235;

    public static int bg_welfare_today_panel = 0x7f080236;

    public static int bg_wheel_circle = 0x7f080237;

    public static int bg_wheel_progress_fill = 0x7f080238;

    public static int bg_wheel_progress_track = 0x7f080239;

    public static int bg_withdraw_amount_panel = 0x7f08023a;

    public static int bg_withdraw_balance = 0x7f08023b;

    public static int bg_withdraw_balance_card = 0x7f08023c;

    public static int bg_withdraw_boost_badge = 0x7f08023d;

    public static int bg_withdraw_boost_banner = 0x7f08023e;

    public static int bg_withdraw_btn = 0x7f08023f;

    public static int bg_withdraw_daily_badge = 0x7f080240;

    public static int bg_withdraw_header_modern = 0x7f080241;

    public static int bg_withdraw_method_selected = 0x7f080242;

    public static int bg_withdraw_method_unselected = 0x7f080243;

    public static int bg_withdraw_methods_container = 0x7f080244;

    public static int bg_withdraw_record_btn = 0x7f080245;

    public static int bg_withdraw_record_item = 0x7f080246;

    public static int bg_withdraw_record_stats = 0x7f080247;

    public static int bg_withdraw_status_pending = 0x7f080248;

    public static int bg_withdraw_status_rejected = 0x7f080249;

    public static int bg_withdraw_status_success = 0x7f08024a;

    public static int bg_withdraw_tips_panel = 0x7f08024b;

    public static int bottom_nav_tint = 0x7f08024c;

    public static int empty_state_miao_unified = 0x7f080284;

    public static int empty_state_video_dark = 0x7f080285;

    public static int ic_ad_loading_coin = 0x7f0802da;

    public static int ic_ad_tag = 0x7f0802db;

    public static int ic_alipay = 0x7f0802dc;

    public static int ic_app_logo_round = 0x7f0802dd;

    public static int ic_app_logo_round_v2 = 0x7f0802de;

    public static int ic_arrow_back = 0x7f0802df;

    public static int ic_arrow_down = 0x7f0802e1;

    public static int ic_arrow_left = 0x7f0802e2;

    public static int ic_arrow_left_clean = 0x7f0802e3;

    public static int ic_arrow_left_white = 0x7f0802e4;

    public static int ic_avatar_placeholder = 0x7f0802e5;

    public static int ic_bg_close = 0x7f0802e6;

    public static int ic_check = 0x7f0802ed;

    public static int ic_chest_bronze = 0x7f0802ee;

    public static int ic_chest_gold = 0x7f0802ef;

    public static int ic_chest_silver = 0x7f0802f0;

    public static int ic_chevron_right = 0x7f0802f1;

    public static int ic_chevron_right_clean = 0x7f0802f2;

    public static int ic_clock = 0x7f0802f4;

    public static int ic_clock_black_24dp = 0x7f0802f5;

    public static int ic_close = 0x7f0802f6;

    public static int ic_coin = 0x7f0802f7;

    public static int ic_coin_gold = 0x7f0802f8;

    public static int ic_coin_visual = 0x7f0802f9;

    public static int ic_comment = 0x7f0802fa;

    public static int ic_copy = 0x7f0802fb;

    public static int ic_customer_service = 0x7f0802fc;

    public static int ic_customer_service_clean = 0x7f0802fd;

    public static int ic_daily_chest_float_bright = 0x7f0802fe;

    public static int ic_daily_chest_float_dark = 0x7f0802ff;

    public static int ic_daily_chest_tier1_closed = 0x7f080300;

    public static int ic_daily_chest_tier1_open = 0x7f080301;

    public static int ic_daily_chest_tier2_closed = 0x7f080302;

    public static int ic_daily_chest_tier2_open = 0x7f080303;
    }

    public static final class dimen {
        public static int anti_fraud_banner_height = 2131165267;
        public static int avatar_size_lg = 2131165271;
        public static int avatar_size_md = 2131165272;
        public static int avatar_size_sm = 2131165273;
        public static int avatar_size_xl = 2131165274;
        public static int badge_width = 2131165275;
        public static int bottom_nav_height = 2131165279;
        public static int button_height = 2131165280;
        public static int button_height_sm = 2131165281;
        public static int button_min_width = 2131165282;
        public static int button_padding_horizontal = 2131165283;
        public static int button_padding_vertical = 2131165284;
        public static int button_width_lg = 2131165285;
        public static int button_width_sm = 2131165286;
        public static int card_elevation_md = 2131165287;
        public static int card_elevation_sm = 2131165288;
        public static int card_padding = 2131165289;
        public static int chest_item_size = 2131165293;
        public static int cover_image_height = 2131165302;
        public static int cover_thumb_height = 2131165303;
        public static int cover_thumb_width = 2131165304;
        public static int decorative_line_width = 2131165305;
        public static int drama_main_margin_top = 2131165369;
        public static int drama_side_btn_height = 2131165370;
        public static int drama_side_btn_margin_end = 2131165371;
        public static int drama_side_btn_margin_top = 2131165372;
        public static int drama_side_btn_width = 2131165373;
        public static int ds_button_height = 2131165374;
        public static int ds_button_height_sm = 2131165375;
        public static int ds_card_elevation = 2131165376;
        public static int ds_card_elevation_high = 2131165377;
        public static int ds_dialog_elevation = 2131165378;
        public static int ds_radius_dialog = 2131165379;
        public static int ds_radius_lg = 2131165380;
        public static int ds_radius_md = 2131165381;
        public static int ds_radius_pill = 2131165382;
        public static int ds_radius_sm = 2131165383;
        public static int ds_space_lg = 2131165384;
        public static int ds_space_md = 2131165385;
        public static int ds_space_sm = 2131165386;
        public static int ds_space_xl = 2131165387;
        public static int ds_space_xs = 2131165388;
        public static int ds_space_xxl = 2131165389;
        public static int ds_text_badge = 2131165390;
        public static int ds_text_body = 2131165391;
        public static int ds_text_body_sm = 2131165392;
        public static int ds_text_caption = 2131165393;
        public static int ds_text_h1 = 2131165394;
        public static int ds_text_h2 = 2131165395;
        public static int ds_text_h3 = 2131165396;
        public static int ds_text_h4 = 2131165397;
        public static int fab_margin_bottom = 2131165434;
        public static int fab_size = 2131165435;
        public static int gold_badge_height = 2131165439;
        public static int header_height = 2131165440;
        public static int icon_large = 2131165448;
        public static int icon_medium = 2131165449;
        public static int icon_size_lg = 2131165450;
        public static int icon_size_md = 2131165451;
        public static int icon_small = 2131165452;
        public static int input_height = 2131165453;
        public static int login_agreement_margin_top = 2131165738;
        public static int login_dev_margin_top = 2131165739;
        public static int login_divider_margin_top = 2131165740;
        public static int login_icon_size = 2131165741;
        public static int login_links_margin_top = 2131165742;
        public static int login_margin_vertical = 2131165743;
        public static int login_phone_entry_margin_top = 2131165744;
        public static int login_phone_margin_top = 2131165745;
        public static int login_wechat_icon_h = 2131165746;
        public static int login_wechat_icon_w = 2131165747;
        public static int menu_divider_margin_start = 2131166167;
        public static int menu_item_height = 2131166168;
        public static int miao_anti_fraud_banner_h = 2131166169;
        public static int miao_avatar_lg = 2131166170;
        public static int miao_avatar_md = 2131166171;
        public static int miao_avatar_sm = 2131166172;
        public static int miao_avatar_xl = 2131166173;
        public static int miao_badge_width = 2131166174;
        public static int miao_bottom_tab_height = 2131166175;
        public static int miao_btn_height = 2131166176;
        public static int miao_btn_height_50 = 2131166177;
        public static int miao_btn_height_sm = 2131166178;
        public static int miao_btn_height_xs = 2131166179;
        public static int miao_btn_min_width = 2131166180;
        public static int miao_btn_width_lg = 2131166181;
        public static int miao_btn_width_sm = 2131166182;
        public static int miao_button_padding_h = 2131166183;
        public static int miao_button_padding_v = 2131166184;
        public static int miao_chest_item_size = 2131166185;
        public static int miao_cover_image_h = 2131166186;
        public static int miao_cover_thumb_h = 2131166187;
        public static int miao_cover_thumb_w = 2131166188;
        public static int miao_decorative_line_w = 2131166189;
        public static int miao_drama_main_margin_top = 2131166190;
        public static int miao_drama_side_btn_h = 2131166191;
        public static int miao_drama_side_btn_margin_e = 2131166192;
        public static int miao_drama_side_btn_margin_t = 2131166193;
        public static int miao_drama_side_btn_w = 2131166194;
        public static int miao_elevation_card = 2131166195;
        public static int miao_elevation_card_sm = 2131166196;
        public static int miao_elevation_float = 2131166197;
        public static int miao_fab_margin_bottom = 2131166198;
        public static int miao_fab_size = 2131166199;
        public static int miao_gold_badge_h = 2131166200;
        public static int miao_header_height = 2131166201;
        public static int miao_header_height_117 = 2131166202;
        public static int miao_icon_action_touch = 2131166203;
        public static int miao_icon_large = 2131166204;
        public static int miao_icon_lg = 2131166205;
        public static int miao_icon_md = 2131166206;
        public static int miao_icon_medium = 2131166207;
        public static int miao_icon_small = 2131166208;
        public static int miao_input_height = 2131166209;
        public static int miao_login_agreement_margin_top = 2131166210;
        public static int miao_login_dev_margin_top = 2131166211;
        public static int miao_login_divider_margin_top = 2131166212;
        public static int miao_login_icon = 2131166213;
        public static int miao_login_icon_size = 2131166214;
        public static int miao_login_links_margin_top = 2131166215;
        public static int miao_login_margin_vertical = 2131166216;
        public static int miao_login_phone_entry_margin_top = 2131166217;
        public static int miao_login_phone_margin_top = 2131166218;
        public static int miao_login_wechat_icon_h = 2131166219;
        public static int miao_login_wechat_icon_w = 2131166220;
        public static int miao_menu_divider_margin_start = 2131166221;
        public static int miao_menu_item_height = 2131166222;
        public static int miao_pill_tab_h = 2131166223;
        public static int miao_pill_tab_inner_h = 2131166224;
        public static int miao_pill_tab_margin_h = 2131166225;
        public static int miao_pill_tab_radius = 2131166226;
        public static int miao_play_btn_size = 2131166227;
        public static int miao_radius_btn = 2131166228;
        public static int miao_radius_btn_cta = 2131166229;
        public static int miao_radius_btn_pill = 2131166230;
        public static int miao_radius_btn_wechat = 2131166231;
        public static int miao_radius_card = 2131166232;
        public static int miao_radius_card_14 = 2131166233;
        public static int miao_radius_dialog = 2131166234;
        public static int miao_radius_full = 2131166235;
        public static int miao_radius_login_icon = 2131166236;
        public static int miao_radius_md = 2131166237;
        public static int miao_radius_search_bar = 2131166238;
        public static int miao_radius_sm = 2131166239;
        public static int miao_radius_tag = 2131166240;
        public static int miao_radius_xs = 2131166241;
        public static int miao_reward_card_h = 2131166242;
        public static int miao_root_padding_bottom = 2131166243;
        public static int miao_search_bar_height = 2131166244;
        public static int miao_sign_day_size = 2131166245;
        public static int miao_spacing_1 = 2131166246;
        public static int miao_spacing_10 = 2131166247;
        public static int miao_spacing_14 = 2131166248;
        public static int miao_spacing_18 = 2131166249;
        public static int miao_spacing_2 = 2131166250;
        public static int miao_spacing_28 = 2131166251;
        public static int miao_spacing_3 = 2131166252;
        public static int miao_spacing_6 = 2131166253;
        public static int miao_spacing_card = 2131166254;
        public static int miao_spacing_card_padding = 2131166255;
        public static int miao_spacing_lg = 2131166256;
        public static int miao_spacing_login_top = 2131166257;
        public static int miao_spacing_md = 2131166258;
        public static int miao_spacing_page = 2131166259;
        public static int miao_spacing_sm = 2131166260;
        public static int miao_spacing_task_overlap = 2131166261;
        public static int miao_spacing_xl = 2131166262;
        public static int miao_spacing_xs = 2131166263;
        public static int miao_spacing_xxl = 2131166264;
        public static int miao_tab_item_height = 2131166265;
        public static int miao_task_header_compact_h = 2131166266;
        public static int miao_task_list_margin_top = 2131166267;
        public static int miao_task_recycler_padding_t = 2131166268;
        public static int miao_text_amount_xl = 2131166269;
        public static int miao_text_aux = 2131166270;
        public static int miao_text_badge = 2131166271;
        public static int miao_text_body = 2131166272;
        public static int miao_text_body_14 = 2131166273;
        public static int miao_text_body_16 = 2131166274;
        public static int miao_text_body_large = 2131166275;
        public static int miao_text_caption = 2131166276;
        public static int miao_text_card_title = 2131166277;
        public static int miao_text_coin_balance = 2131166278;
        public static int miao_text_dialog_title = 2131166279;
        public static int miao_text_display = 2131166280;
        public static int miao_text_display_large = 2131166281;
        public static int miao_text_label = 2131166282;
        public static int miao_text_login_brand = 2131166283;
        public static int miao_text_micro = 2131166284;
        public static int miao_text_nav_title = 2131166285;
        public static int miao_text_page_title = 2131166286;
        public static int miao_text_splash_brand = 2131166287;
        public static int miao_text_subtitle = 2131166288;
        public static int miao_text_tab = 2131166289;
        public static int miao_text_tag = 2131166290;
        public static int miao_text_title = 2131166291;
        public static int miao_toolbar_height = 2131166292;
        public static int miao_wallet_card_h = 2131166293;
        public static int miao_withdraw_record_margin_t = 2131166294;
        public static int page_margin_h = 2131166507;
        public static int pill_tab_height = 2131166508;
        public static int pill_tab_inner_height = 2131166509;
        public static int pill_tab_margin_h = 2131166510;
        public static int pill_tab_radius = 2131166511;
        public static int play_button_size = 2131166512;
        public static int radius_btn_cta = 2131166513;
        public static int radius_btn_pill = 2131166514;
        public static int radius_btn_wechat = 2131166515;
        public static int radius_card_14 = 2131166516;
        public static int radius_full = 2131166517;
        public static int radius_lg = 2131166518;
        public static int radius_md = 2131166519;
        public static int radius_sm = 2131166520;
        public static int radius_tag = 2131166521;
        public static int radius_xs = 2131166522;
        public static int reward_card_height = 2131166523;
        public static int root_padding_bottom = 2131166524;
        public static int search_bar_height = 2131166529;
        public static int search_bar_radius = 2131166530;
        public static int sign_day_size = 2131166531;
        public static int spacing_1 = 2131166532;
        public static int spacing_10 = 2131166533;
        public static int spacing_14 = 2131166534;
        public static int spacing_18 = 2131166535;
        public static int spacing_2 = 2131166536;
        public static int spacing_28 = 2131166537;
        public static int spacing_3 = 2131166538;
        public static int spacing_6 = 2131166539;
        public static int spacing_card_padding = 2131166540;
        public static int spacing_default = 2131166541;
        public static int spacing_lg = 2131166542;
        public static int spacing_login_top = 2131166543;
        public static int spacing_md = 2131166544;
        public static int spacing_sm = 2131166545;
        public static int spacing_task_overlap = 2131166546;
        public static int spacing_xl = 2131166547;
        public static int spacing_xs = 2131166548;
        public static int spacing_xxl = 2131166549;
        public static int tab_item_height = 2131166550;
        public static int task_list_margin_top = 2131166551;
        public static int task_recycler_padding_top = 2131166552;
        public static int text_aux = 2131166553;
        public static int text_badge = 2131166554;
        public static int text_body = 2131166555;
        public static int text_body_14 = 2131166556;
        public static int text_body_16 = 2131166557;
        public static int text_body_large = 2131166558;
        public static int text_caption = 2131166559;
        public static int text_card_title = 2131166560;
        public static int text_coin_balance = 2131166561;
        public static int text_display = 2131166562;
        public static int text_display_large = 2131166563;
        public static int text_label = 2131166564;
        public static int text_nav_title = 2131166565;
        public static int text_page_title = 2131166566;
        public static int text_subtitle = 2131166567;
        public static int text_tab = 2131166568;
        public static int text_tag = 2131166569;
        public static int text_title = 2131166570;
        public static int toolbar_height = 2131166571;
        public static int withdraw_record_margin_top = 2131166580;

        private dimen() {}
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755009;
    }

    public static final class id {
        private id() {
        }

        public static int tv_reward_example_title = 2131364520;
        public static int tv_reward_register = 2131364521;
        public static int tv_reward_title = 2131364522;
        public static int tv_reward_withdraw = 2131364523;
        public static int tv_reward_withdraw_yuan = 2131364524;
        public static int tv_rules = 2131364525;
        public static int tv_score_rank1 = 2131364526;
        public static int tv_score_rank2 = 2131364527;
        public static int tv_score_rank3 = 2131364528;
        public static int tv_sheet_title = 2131364529;
        public static int tv_sign_bonus_hint = 2131364530;
        public static int tv_sign_btn_label = 2131364531;
        public static int tv_sign_days = 2131364532;
        public static int tv_sign_desc = 2131364533;
        public static int tv_sign_eligibility = 2131364534;
        public static int tv_sign_reward = 2131364535;
        public static int tv_sign_reward_amount = 2131364536;
        public static int tv_sign_reward_hint = 2131364537;
        public static int tv_sign_tier_max = 2131364538;
        public static int tv_sign_tier_name = 2131364539;
        public static int tv_sign_title = 2131364540;
        public static int tv_sign_withdraw_requirement = 2131364541;
        public static int tv_skip_ad = 2131364542;
        public static int tv_source = 2131364543;
        public static int tv_spin_action = 2131364545;
        public static int tv_spin_ad_message = 2131364546;
        public static int tv_spin_ad_title = 2131364547;
        public static int tv_spin_hint = 2131364548;
        public static int tv_spin_max_reward = 2131364549;
        public static int tv_spin_status = 2131364550;
        public static int tv_splash_loading = 2131364551;
        public static int tv_stats_empty = 2131364552;
        public static int tv_status = 2131364553;
        public static int tv_step_status = 2131364554;
        public static int tv_step_text = 2131364555;
        public static int tv_streak = 2131364556;
        public static int tv_subtitle = 2131364557;
        public static int tv_tab_all = 2131364558;
        public static int tv_tab_drama = 2131364559;
        public static int tv_tab_first = 2131364560;
        public static int tv_tab_hongbao = 2131364561;
        public static int tv_tab_mine = 2131364562;
        public static int tv_tab_second = 2131364563;
        public static int tv_tab_task = 2131364564;
        public static int tv_tab_task_reminder = 2131364565;
        public static int tv_tab_video = 2131364566;
        public static int tv_tag_bug = 2131364567;
        public static int tv_tag_other = 2131364568;
        public static int tv_tag_suggest = 2131364569;
        public static int tv_task_drama_action = 2131364570;
        public static int tv_task_drama_progress = 2131364571;
        public static int tv_task_drama_reward = 2131364572;
        public static int tv_task_drama_title = 2131364573;
        public static int tv_task_leaderboard_reward_action = 2131364574;
        public static int tv_task_leaderboard_reward_hint = 2131364575;
        public static int tv_task_leaderboard_reward_progress = 2131364576;
        public static int tv_task_leaderboard_reward_title = 2131364577;
        public static int tv_task_name = 2131364578;
        public static int tv_task_redpacket_action = 2131364579;
        public static int tv_task_redpacket_progress = 2131364580;
        public static int tv_task_redpacket_reward = 2131364581;
        public static int tv_task_redpacket_title = 2131364582;
        public static int tv_task_reward = 2131364583;
        public static int tv_task_spin_action = 2131364584;
        public static int tv_task_spin_progress = 2131364585;
        public static int tv_task_spin_reward = 2131364586;
        public static int tv_task_subtitle = 2131364587;
        public static int tv_task_title = 2131364588;
        public static int tv_task_video_action = 2131364589;
        public static int tv_task_video_progress = 2131364590;
        public static int tv_task_video_reward = 2131364591;
        public static int tv_team = 2131364592;
        public static int tv_team_count = 2131364593;
        public static int tv_team_income = 2131364594;
        public static int tv_time = 2131364595;
        public static int tv_timer = 2131364596;
        public static int tv_title = 2131364597;
        public static int tv_toast_message = 2131364598;
        public static int tv_today_amount = 2131364599;
        public static int tv_today_amount_yuan = 2131364600;
        public static int tv_today_income = 2131364601;
        public static int tv_today_income_yuan = 2131364602;
        public static int tv_tool_credits = 2131364603;
        public static int tv_tool_desc = 2131364604;
        public static int tv_tool_duration = 2131364605;
        public static int tv_tool_editor_hint = 2131364606;
        public static int tv_tool_editor_title = 2131364607;
        public static int tv_tool_empty = 2131364608;
        public static int tv_tool_name = 2131364609;
        public static int tv_tool_selected = 2131364610;
        public static int tv_tool_status = 2131364611;
        public static int tv_toolbox_status = 2131364612;
        public static int tv_total = 2131364613;
        public static int tv_total_amount = 2131364614;
        public static int tv_total_count = 2131364615;
        public static int tv_unlock_message = 2131364616;
        public static int tv_unlock_title = 2131364617;
        public static int tv_unread_badge = 2131364618;
        public static int tv_user_agreement = 2131364619;
        public static int tv_user_id = 2131364620;
        public static int tv_version = 2131364621;
        public static int tv_video_author = 2131364622;
        public static int tv_video_coin = 2131364623;
        public static int tv_video_desc = 2131364624;
        public static int tv_video_reward_label = 2131364625;
        public static int tv_video_tags = 2131364626;
        public static int tv_video_title = 2131364627;
        public static int tv_view_all_team = 2131364628;
        public static int tv_wallet_balance = 2131364629;
        public static int tv_watch_progress = 2131364630;
        public static int tv_wechat_login_entry = 2131364631;
        public static int tv_wechat_login_label = 2131364632;
        public static int tv_week_amount = 2131364633;
        public static int tv_week_amount_yuan = 2131364634;
        public static int tv_welcome = 2131364635;
        public static int tv_withdraw_amount_display = 2131364636;
        public static int tv_withdraw_balance = 2131364637;
        public static int tv_withdraw_boost_badge = 2131364638;
        public static int tv_withdraw_boost_banner = 2131364639;
        public static int tv_withdraw_confirm_amount = 2131364640;
        public static int tv_withdraw_confirm_message = 2131364641;
        public static int tv_withdraw_confirm_title = 2131364642;
        public static int tv_withdraw_record = 2131364643;
        public static int v_status_indicator = 2131364650;
        public static int video_reward_overlay = 2131364656;
        public static int video_reward_progress = 2131364657;
        public static int video_reward_prompt = 2131364658;
        public static int view_dialog_hero = 2131364659;
        public static int view_invite_lingying_card = 2131364663;
        public static int view_leaderboard = 2131364664;
        public static int view_milestone_progress = 2131364665;
        public static int view_milestone_track = 2131364666;
        public static int view_pager = 2131364668;
        public static int view_privacy_hero = 2131364669;
        public static int view_reward_progress = 2131364670;
        public static int view_sign_hero = 2131364671;
        public static int view_spin_progress_fill = 2131364672;
        public static int wallet_tabs = 2131364682;
        public static int watch_progress_container = 2131364683;
        public static int webview_content = 2131364685;
        public static int withdraw_success_card = 2131364690;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_drama_detail = 2131558428;
        public static int activity_drama_player = 2131558429;
        public static int activity_favorite = 2131558430;
        public static int activity_feedback = 2131558431;
        public static int activity_history = 2131558432;
        public static int activity_income = 2131558433;
        public static int activity_invite = 2131558434;
        public static int activity_invite_record = 2131558435;
        public static int activity_kwai_content = 2131558436;
        public static int activity_login = 2131558437;
        public static int activity_main = 2131558438;
        public static int activity_page_viewer = 2131558441;
        public static int activity_profile_edit = 2131558442;
        public static int activity_real_name = 2131558443;
        public static int activity_search = 2131558445;
        public static int activity_settings = 2131558446;
        public static int activity_sign_in = 2131558447;
        public static int activity_spin_wheel = 2131558448;
        public static int activity_splash = 2131558449;
        public static int activity_sub_agent = 2131558450;
        public static int activity_task_detail = 2131558451;
        public static int activity_video_player = 2131558455;
        public static int activity_wallet = 2131558456;
        public static int activity_withdraw = 2131558457;
        public static int activity_withdraw_record = 2131558458;
        public static int dialog_ad_loading = 2131558476;
        public static int dialog_ad_reward = 2131558477;
        public static int dialog_alipay_bind = 2131558478;
        public static int dialog_daily_chest = 2131558482;
        public static int dialog_drama_episode_picker = 2131558483;
        public static int dialog_drama_unlock = 2131558484;
        public static int dialog_exit_confirm = 2131558485;
        public static int dialog_invite_code = 2131558486;
        public static int dialog_invite_share = 2131558487;
        public static int dialog_miao_confirm = 2131558488;
        public static int dialog_privacy_consent = 2131558489;
        public static int dialog_qrcode = 2131558490;
        public static int dialog_realname_submit = 2131558491;
        public static int dialog_reward = 2131558492;
        public static int dialog_sign_reminder = 2131558493;
        public static int dialog_sign_success = 2131558494;
        public static int dialog_spin_ad_confirm = 2131558495;
        public static int dialog_spin_captcha = 2131558496;
        public static int dialog_spin_wheel = 2131558497;
        public static int dialog_version_update = 2131558498;
        public static int dialog_wechat_miniapp_auth = 2131558499;
        public static int dialog_withdraw_confirm = 2131558500;
        public static int dialog_withdraw_success = 2131558501;
        public static int fragment_drama_tab = 2131558529;
        public static int fragment_hongbao_chat = 2131558530;
        public static int fragment_hot_play = 2131558531;
        public static int fragment_invite_tab = 2131558532;
        public static int fragment_mine = 2131558533;
        public static int fragment_review_toolbox = 2131558534;
        public static int fragment_review_video_tool = 2131558535;
        public static int fragment_task_tab = 2131558536;
        public static int fragment_video_tab = 2131558538;
        public static int item_chat_redpacket = 2131558541;
        public static int item_chat_system_message = 2131558542;
        public static int item_chat_user_message = 2131558543;
        public static int item_continue_drama = 2131558544;
        public static int item_daily_task = 2131558545;
        public static int item_drama_card = 2131558546;
        public static int item_drama_episode_chip = 2131558547;
        public static int item_earnings = 2131558548;
        public static int item_episode = 2131558549;
        public static int item_favorite = 2131558550;
        public static int item_history = 2131558551;
        public static int item_hongbao_invite_banner = 2131558552;
        public static int item_income_daily = 2131558553;
        public static int item_invite_record = 2131558554;
        public static int item_invite_reward_example = 2131558555;
        public static int item_invite_team_member = 2131558556;
        public static int item_leaderboard = 2131558557;
        public static int item_online_activity = 2131558558;
        public static int item_redpacket_message = 2131558559;
        public static int item_review_mine_feature = 2131558560;
        public static int item_review_tool_card = 2131558561;
        public static int item_search_result = 2131558562;
        public static int item_step = 2131558563;
        public static int item_task_leaderboard_reward = 2131558564;
        public static int item_video_ad = 2131558565;
        public static int item_video_card = 2131558566;
        public static int item_video_draw_ad = 2131558567;
        public static int item_video_feed = 2131558568;
        public static int item_video_grid = 2131558569;
        public static int item_withdraw_record = 2131558570;
        public static int layout_drama_empty_state = 2131558908;
        public static int layout_empty_state = 2131558909;
        public static int layout_hongbao_group_header = 2131558910;
        public static int layout_hongbao_wallet_bar = 2131558911;
        public static int layout_list_filter_tabs = 2131558913;
        public static int layout_miao_coin_loading_view = 2131558914;
        public static int layout_miao_content_header = 2131558915;
        public static int layout_miao_empty_view = 2131558916;
        public static int layout_miao_error_view = 2131558917;
        public static int layout_miao_header = 2131558918;
        public static int layout_miao_loading_view = 2131558919;
        public static int layout_miao_toolbar = 2131558920;
        public static int layout_miao_top_action_bar = 2131558921;
        public static int layout_network_error = 2131558922;
        public static int layout_skeleton_item = 2131558929;
        public static int layout_toast_common = 2131558933;
        public static int view_leaderboard = 2131559054;
    }

    public static final class menu {
        private menu() {
        }

        public static int bottom_nav_menu = 2131689472;
    }

    public static final class string {
        public static int activity_reward_status_failed = 2131951645;
        public static int ad_browse_completed = 2131951646;
        public static int ad_closed = 2131951647;
        public static int ad_consent_required = 2131951648;
        public static int ad_disclosure_label = 2131951649;
        public static int ad_load_failed_retry = 2131951650;
        public static int ad_loading_icon_desc = 2131951651;
        public static int ad_loading_reward_hint = 2131951652;
        public static int ad_loading_reward_icon_desc = 2131951653;
        public static int ad_loading_subtitle = 2131951654;
        public static int ad_loading_title = 2131951655;
        public static int ad_loading_wait = 2131951656;
        public static int ad_not_finished = 2131951657;
        public static int ad_opening_timeout = 2131951658;
        public static int ad_opening_wait = 2131951659;
        public static int ad_progress_reward_hint = 2131951660;
        public static int ad_render_complete = 2131951661;
        public static int ad_render_failed = 2131951662;
        public static int ad_render_timeout = 2131951663;
        public static int ad_retry = 2131951664;
        public static int ad_reward_issue_failed = 2131951665;
        public static int ad_reward_issued = 2131951666;
        public static int ad_reward_keyword_claimed = 2131951667;
        public static int ad_reward_keyword_issued = 2131951668;
        public static int ad_reward_keyword_used = 2131951669;
        public static int ad_reward_verify_pending = 2131951670;
        public static int ad_reward_verify_timeout = 2131951671;
        public static int ad_reward_verifying = 2131951672;
        public static int ad_sdk_init_timeout = 2131951673;
        public static int ad_type_unsupported = 2131951674;
        public static int ad_unavailable = 2131951675;
        public static int ad_unit_id_not_configured = 2131951676;
        public static int ad_unit_not_configured = 2131951677;
        public static int ad_unlock = 2131951678;
        public static int ad_unlock_success_format = 2131951679;
        public static int ad_unlock_success_toast_format = 2131951680;
        public static int ad_watch_completed = 2131951681;
        public static int ad_watch_failed = 2131951682;
        public static int ad_zero_value_unavailable = 2131951683;
        public static int agree_terms = 2131951686;
        public static int anti_fraud_tip = 2131951688;
        public static int api_empty_data = 2131951690;
        public static int api_request_failed_format = 2131951691;
        public static int app_name = 2131951692;
        public static int app_subtitle = 2131951693;
        public static int auto_activity_drama_detail_content_desc_b8bb31e1 = 2131951696;
        public static int auto_activity_drama_detail_text_50ead37e = 2131951697;
        public static int auto_activity_drama_detail_text_adb7c260 = 2131951698;
        public static int auto_activity_drama_detail_text_e31ef097 = 2131951699;
        public static int auto_activity_drama_detail_title_7d96d3f0 = 2131951700;
        public static int auto_activity_drama_player_content_desc_11d02415 = 2131951701;
        public static int auto_activity_drama_player_content_desc_21925350 = 2131951702;
        public static int auto_activity_drama_player_text_5aad2183 = 2131951703;
        public static int auto_activity_drama_player_text_d07cee78 = 2131951704;
        public static int auto_activity_drama_player_text_d6a9d30d = 2131951705;
        public static int auto_activity_feedback_hint_ef2b29be = 2131951706;
        public static int auto_activity_feedback_text_1a26edf9 = 2131951707;
        public static int auto_activity_feedback_text_3da12336 = 2131951708;
        public static int auto_activity_feedback_text_587d5249 = 2131951709;
        public static int auto_activity_feedback_text_d9ca4359 = 2131951710;
        public static int auto_activity_feedback_title_fa7f0251 = 2131951711;
        public static int auto_activity_history_text_84fcd70d = 2131951712;
        public static int auto_activity_income_text_389f0007 = 2131951713;
        public static int auto_activity_income_text_574cd4fb = 2131951714;
        public static int auto_activity_income_text_e16e8248 = 2131951715;
        public static int auto_activity_invite_record_text_6bcdc198 = 2131951716;
        public static int auto_activity_invite_record_text_7de0251f = 2131951717;
        public static int auto_activity_invite_record_text_8dccbb3b = 2131951718;
        public static int auto_activity_invite_record_text_a321e3cc = 2131951719;
        public static int auto_activity_invite_record_text_ad582a0e = 2131951720;
        public static int auto_activity_invite_text_04d2dc11 = 2131951721;
        public static int auto_activity_invite_text_1523f861 = 2131951722;
        public static int auto_activity_invite_text_188ae9c7 = 2131951723;
        public static int auto_activity_invite_text_39892c3e = 2131951724;
        public static int auto_activity_invite_text_410ee439 = 2131951725;
        public static int auto_activity_invite_text_4392b72b = 2131951726;
        public static int auto_activity_invite_text_7ae56ee8 = 2131951727;
        public static int auto_activity_invite_text_8be80e06 = 2131951728;
        public static int auto_activity_invite_text_8d449f60 = 2131951729;
        public static int auto_activity_invite_text_9f42007d = 2131951730;
        public static int auto_activity_invite_text_a589f435 = 2131951731;
        public static int auto_activity_invite_text_ca8dda73 = 2131951732;
        public static int auto_activity_invite_text_d23e8aa3 = 2131951733;
        public static int auto_activity_login_content_desc_6df32eb0 = 2131951734;
        public static int auto_activity_login_content_desc_da015c89 = 2131951735;
        public static int auto_activity_login_text_9b1da693 = 2131951736;
        public static int auto_activity_login_text_e1bd1685 = 2131951737;
        public static int auto_activity_profile_edit_hint_5dbe6b07 = 2131951738;
        public static int auto_activity_profile_edit_text_25124ed7 = 2131951739;
        public static int auto_activity_profile_edit_text_fadf24db = 2131951740;
        public static int auto_activity_profile_edit_title_7719bdd1 = 2131951741;
        public static int auto_activity_real_name_hint_40cf7306 = 2131951742;
        public static int auto_activity_real_name_hint_dd5e10eb = 2131951743;
        public static int auto_activity_real_name_text_67556707 = 2131951744;
        public static int auto_activity_real_name_text_a09e51c4 = 2131951745;
        public static int auto_activity_real_name_text_d22aa4a6 = 2131951746;
        public static int auto_activity_real_name_title_2ad59de3 = 2131951747;
        public static int auto_activity_search_hint_6d69bb05 = 2131951748;
        public static int auto_activity_settings_content_desc_0cc510e6 = 2131951749;
        public static int auto_activity_settings_content_desc_0e25578e = 2131951750;
        public static int auto_activity_settings_content_desc_3ea03fba = 2131951751;
        public static int auto_activity_settings_content_desc_5d55e288 = 2131951752;
        public static int auto_activity_settings_text_b1fc6613 = 2131951753;
        public static int auto_activity_sign_in_text_51e11be7 = 2131951754;
        public static int auto_activity_sign_in_text_ba8e0d12 = 2131951755;
        public static int auto_activity_sign_in_text_da820049 = 2131951756;
        public static int auto_activity_sign_in_text_ed904c68 = 2131951757;
        public static int auto_activity_spin_wheel_content_desc_d77b6fee = 2131951758;
        public static int auto_activity_spin_wheel_text_ceeec184 = 2131951759;
        public static int auto_activity_task_detail_text_1de885c9 = 2131951760;
        public static int auto_activity_task_detail_text_723e4954 = 2131951761;
        public static int auto_activity_task_detail_text_9e4d5784 = 2131951762;
        public static int auto_activity_task_detail_text_f44a3a7a = 2131951763;
        public static int auto_activity_task_detail_title_b19fb2fe = 2131951764;
        public static int auto_activity_video_player_text_33246f6a = 2131951765;
        public static int auto_activity_video_player_text_6e2a884a = 2131951766;
        public static int auto_activity_wallet_content_desc_e00136ae = 2131951767;
        public static int auto_activity_withdraw_record_text_59a9eb4e = 2131951768;
        public static int search_drama_finished_format = 2131952836;
        public static int search_drama_hint = 2131952837;
        public static int search_empty_subtitle = 2131952838;
        public static int search_empty_title = 2131952839;
        public static int search_hint = 2131952840;
        public static int search_history_title = 2131952841;
        public static int search_no_result_subtitle = 2131952843;
        public static int search_no_result_title = 2131952844;
        public static int search_play = 2131952845;
        public static int search_video_hint = 2131952846;
        public static int search_video_title_hint = 2131952847;
        public static int search_video_type = 2131952848;
        public static int send_failed = 2131952854;
        public static int separator_dot = 2131952855;
        public static int settings_about = 2131952857;
        public static int settings_about_confirm = 2131952858;
        public static int settings_about_message_format = 2131952859;
        public static int settings_about_title_format = 2131952860;
        public static int settings_cache_cleared = 2131952861;
        public static int settings_cache_size_placeholder = 2131952862;
        public static int settings_clear_cache = 2131952863;
        public static int settings_clear_cache_confirm = 2131952864;
        public static int settings_clear_cache_message = 2131952865;
        public static int settings_delete_account = 2131952866;
        public static int settings_delete_account_confirm = 2131952867;
        public static int settings_delete_account_message = 2131952868;
        public static int settings_empty_text_placeholder = 2131952869;
        public static int settings_flexible_agreement = 2131952870;
        public static int settings_logout = 2131952871;
        public static int settings_privacy_policy = 2131952872;
        public static int settings_title = 2131952873;
        public static int settings_user_agreement = 2131952874;
        public static int settings_version_placeholder = 2131952875;
        public static int share_to = 2131952876;
        public static int sign_challenge_complete = 2131952890;
        public static int sign_continuous_days_format = 2131952891;
        public static int sign_day_seventh_reward = 2131952892;
        public static int sign_day_signed = 2131952893;
        public static int sign_day_today_available = 2131952894;
        public static int sign_day_unsigned = 2131952895;
        public static int sign_days_default = 2131952896;
        public static int sign_feature_label = 2131952897;
        public static int sign_go = 2131952898;
        public static int sign_in_progress = 2131952899;
        public static int sign_now = 2131952900;
        public static int sign_processing = 2131952901;
        public static int sign_reminder_desc = 2131952902;
        public static int sign_reminder_desc_streak_format = 2131952903;
        public static int sign_reminder_go = 2131952904;
        public static int sign_reminder_later = 2131952905;
        public static int sign_reminder_reward_fallback = 2131952906;
        public static int sign_reminder_reward_format = 2131952907;
        public static int sign_reminder_reward_preview = 2131952908;
        public static int sign_reminder_title = 2131952909;
        public static int sign_reminder_withdraw = 2131952910;
        public static int sign_rules_title = 2131952911;
        public static int sign_seventh_bonus_default = 2131952912;
        public static int sign_seventh_bonus_format = 2131952913;
        public static int sign_sparkle_desc = 2131952914;
        public static int sign_success = 2131952915;
        public static int sign_tier_max_reward_format = 2131952916;
        public static int sign_today_done = 2131952917;
        public static int sign_week_hint = 2131952918;
        public static int sign_week_title = 2131952919;
        public static int sign_withdraw_progress_format = 2131952920;
        public static int sign_withdraw_required_format = 2131952921;
        public static int sign_withdraw_required_short = 2131952922;
        public static int spin_ad_btn = 2131952923;
        public static int spin_ad_draw_progress_format = 2131952924;
        public static int spin_ad_progress_format = 2131952925;
        public static int spin_center_draw = 2131952926;
        public static int spin_cooling_format = 2131952927;
        public static int spin_cooling_toast = 2131952928;
        public static int spin_draw_success = 2131952929;
        public static int spin_drawing = 2131952930;
        public static int spin_free_btn = 2131952931;
        public static int spin_free_times = 2131952932;
        public static int spin_income_suffix = 2131952933;
        public static int spin_loading = 2131952934;
        public static int spin_max_reward_format = 2131952935;
        public static int spin_media_prize_hint = 2131952936;
        public static int spin_media_uses_format = 2131952937;
        public static int spin_no_chances = 2131952938;
        public static int spin_no_chances_today = 2131952939;
        public static int spin_no_prize_config = 2131952940;
        public static int spin_progress_continue_format = 2131952941;
        public static int spin_ready_count_format = 2131952942;
        public static int spin_remaining_ad_format = 2131952943;
        public static int spin_remaining_times_short_format = 2131952944;
        public static int spin_result_title = 2131952945;
        public static int spin_reward_custom_format = 2131952946;
        public static int spin_reward_label_default = 2131952947;
        public static int spin_rules_title = 2131952948;
        public static int spin_start_draw = 2131952949;
        public static int spin_thanks = 2131952950;
        public static int spin_today_progress_done_format = 2131952951;
        public static int spin_today_progress_format = 2131952952;
        public static int spin_today_progress_ready_format = 2131952953;
        public static int spin_unavailable = 2131952954;
        public static int spin_unlock_message_format = 2131952955;
        public static int spin_unlock_title = 2131952956;
        public static int spin_unlocked = 2131952957;
        public static int spin_watch_ad = 2131952958;
        public static int spin_wheel_title = 2131952959;
        public static int splash_anti_fraud = 2131952960;
        public static int splash_desc = 2131952961;
        public static int splash_loading = 2131952962;
        public static int splash_tagline = 2131952963;
        public static int status_unknown = 2131952965;
        public static int system_message_sender = 2131952966;
        public static int system_sender_short = 2131952967;
        public static int tab_chat = 2131952968;
        public static int tab_drama = 2131952969;
        public static int tab_earn = 2131952970;
        public static int tab_fuli = 2131952971;
        public static int tab_hongbao = 2131952972;
        public static int tab_hongbao_group = 2131952973;
        public static int tab_hot = 2131952974;
        public static int tab_invite_main = 2131952975;
        public static int tab_mine = 2131952976;
        public static int tab_profile = 2131952977;
        public static int tab_task = 2131952978;
        public static int tab_tool = 2131952982;
        public static int tab_video = 2131952983;
        public static int tag_hot = 2131952984;
        public static int task_ad_daily_progress_format = 2131952985;
        public static int task_ad_daily_progress_unlimited_format = 2131952986;
        public static int task_ad_limit_reached = 2131952987;
        public static int task_ad_limit_reached_toast = 2131952988;
        public static int task_chest = 2131952989;
        public static int task_claim = 2131952990;
        public static int task_claim_reward = 2131952991;
        public static int task_coins = 2131952992;
        public static int task_completed = 2131952993;
        public static int task_daily = 2131952994;
        public static int task_daily_all_done = 2131952995;
        public static int task_daily_tasks = 2131952996;
        public static int task_detail_action = 2131952997;
        public static int task_detail_daily_subtitle = 2131952998;
        public static int task_detail_drama_action = 2131952999;
        public static int task_detail_drama_reward = 2131953000;
        public static int task_detail_drama_subtitle = 2131953001;
        public static int task_detail_drama_title = 2131953002;
        public static int task_detail_reward_actual = 2131953003;
        public static int task_detail_spin_action = 2131953004;
        public static int task_detail_spin_reward = 2131953005;
        public static int task_detail_spin_subtitle = 2131953006;
        public static int task_detail_spin_title = 2131953007;
        public static int task_detail_video_action = 2131953008;
        public static int task_detail_video_subtitle = 2131953009;
        public static int task_detail_video_title = 2131953010;
        public static int task_drama_earn_hint = 2131953011;
        public static int task_drama_earn_title = 2131953012;
        public static int task_feature_drama = 2131953013;
        public static int task_feature_spin = 2131953014;
        public static int task_feature_task = 2131953015;
        public static int task_feature_video = 2131953016;
        public static int task_go_watch = 2131953017;
        public static int task_invite_friends = 2131953018;
        public static int task_lucky_wheel = 2131953019;
        public static int task_max_reward_default = 2131953020;
        public static int task_max_reward_format = 2131953021;
        public static int task_newbie = 2131953022;
        public static int task_progress_format = 2131953023;
        public static int task_progress_times_format = 2131953024;
        public static int task_redpacket_chat = 2131953025;
        public static int task_redpacket_empty = 2131953026;
        public static int task_redpacket_go = 2131953027;
        public static int task_redpacket_loading = 2131953028;
        public static int task_redpacket_pending_format = 2131953029;
        public static int task_redpacket_remaining_format = 2131953030;
        public static int task_redpacket_remaining_loading = 2131953031;
        public static int task_redpacket_reward_hint = 2131953032;
        public static int task_redpacket_reward_title = 2131953033;
        public static int task_reward_success = 2131953034;
        public static int task_short_video_earn_title = 2131953035;
        public static int task_short_video_go = 2131953036;
        public static int task_sign_in = 2131953037;
        public static int task_title = 2131953038;
        public static int task_video_earn_hint = 2131953039;
        public static int task_video_earn_title = 2131953040;
        public static int task_video_progress_done = 2131953041;
        public static int task_video_watch_progress_hint = 2131953042;
        public static int task_video_watch_reward_hint = 2131953043;
        public static int task_welfare_ad_progress_format = 2131953044;
        public static int task_withdraw = 2131953045;
        public static int thanks_for_watching = 2131953048;
        public static int today = 2131953050;
        public static int top_action_cs = 2131953051;
        public static int top_action_join_group = 2131953052;
        public static int top_action_phone_tips = 2131953053;
        public static int unfavorited = 2131953054;
        public static int unknown_error = 2131953055;
        public static int untitled = 2131953056;
        public static int user_agreement = 2131953058;
        public static int user_avatar = 2131953059;
        public static int username_hint = 2131953060;
        public static int version_update_change_fixes = 2131953066;
        public static int version_update_change_item_format = 2131953067;
        public static int version_update_change_spin = 2131953068;
        public static int version_update_change_ui = 2131953069;
        public static int version_update_title_format = 2131953070;
        public static int video_category_car = 2131953071;
        public static int video_category_entertainment = 2131953072;
        public static int video_category_food = 2131953073;
        public static int video_category_knowledge = 2131953074;
        public static int video_category_life = 2131953075;
        public static int video_category_music = 2131953076;
        public static int video_category_society = 2131953077;
        public static int video_category_sports = 2131953078;
        public static int video_category_tech = 2131953079;
        public static int video_category_wealth = 2131953080;
        public static int video_category_world = 2131953081;
        public static int video_count_wan_format = 2131953083;
        public static int video_cover = 2131953084;
        public static int video_default_author = 2131953085;
        public static int video_default_title = 2131953086;
        public static int video_draw_ad_loading = 2131953087;
        public static int video_draw_ad_preparing = 2131953088;
        public static int video_follow = 2131953089;
        public static int video_grid_meta_format = 2131953090;
        public static int video_like = 2131953091;
        public static int video_like_failed = 2131953092;
        public static int video_like_failed_retry = 2131953093;
        public static int video_load_failed_retry = 2131953094;
        public static int video_no_reward = 2131953095;
        public static int video_play_count_format = 2131953096;
        public static int video_play_unavailable_skip = 2131953097;
        public static int video_reward_ad_button = 2131953098;
        public static int video_reward_after_finish = 2131953099;
        public static int video_reward_button_progress_format = 2131953100;
        public static int video_reward_claim_button = 2131953101;
        public static int video_reward_claimed = 2131953102;
        public static int video_reward_cycle_completed = 2131953103;
        public static int video_reward_default = 2131953104;
        public static int video_reward_feature_label = 2131953105;
        public static int video_reward_pending_claim = 2131953106;
        public static int video_reward_progress_hint = 2131953107;
        public static int video_reward_progress_label = 2131953108;
        public static int video_reward_ready_label = 2131953109;
        public static int video_reward_ready_short = 2131953110;
        public static int video_reward_text_format = 2131953111;
        public static int video_reward_wait_settle = 2131953112;
        public static int video_reward_watch_ad_prompt = 2131953113;
        public static int video_share = 2131953114;
        public static int video_share_text_format = 2131953115;
        public static int video_title = 2131953116;
        public static int video_url_failed_back = 2131953117;
        public static int video_url_failed_retry = 2131953118;
        public static int video_watch_more_hint = 2131953119;
        public static int video_watch_reward_title = 2131953120;
        public static int wallet_account_action = 2131953121;
        public static int wallet_account_hint = 2131953122;
        public static int wallet_balance = 2131953123;
        public static int wallet_balance_coin_title = 2131953124;
        public static int wallet_coin_detail = 2131953125;
        public static int wallet_coin_detail_hint = 2131953126;
        public static int wallet_exchange_rate_hint = 2131953127;
        public static int wallet_records = 2131953128;
        public static int wallet_tab_coin = 2131953129;
        public static int wallet_title = 2131953130;
        public static int wallet_withdraw_record_all = 2131953131;
        public static int wechat_login = 2131953132;
        public static int wechat_login_cancelled = 2131953133;
        public static int wechat_login_failed = 2131953134;
        public static int wechat_login_not_configured = 2131953135;
        public static int wechat_login_todo = 2131953136;
        public static int wechat_login_unavailable = 2131953137;
        public static int wechat_not_installed = 2131953138;
        public static int wechat_share_cancelled = 2131953139;
        public static int wechat_share_failed = 2131953140;
        public static int wechat_share_success = 2131953141;
        public static int week_friday = 2131953142;
        public static int week_monday = 2131953143;
        public static int week_saturday = 2131953144;
        public static int week_sunday = 2131953145;
        public static int week_thursday = 2131953146;
        public static int week_tuesday = 2131953147;
        public static int week_wednesday = 2131953148;
        public static int welfare_assets_title = 2131953149;
        public static int welfare_center = 2131953150;
        public static int welfare_coin_label = 2131953151;
        public static int welfare_subtitle = 2131953152;
        public static int welfare_withdraw_label = 2131953153;
        public static int welfare_withdraw_now = 2131953154;
        public static int welfare_withdraw_record = 2131953155;
        public static int withdraw_alipay = 2131953156;
        public static int withdraw_alipay_auth_confirm = 2131953157;
        public static int withdraw_alipay_auth_explanation = 2131953158;
        public static int withdraw_alipay_auth_rule_one = 2131953159;
        public static int withdraw_alipay_auth_rule_two = 2131953160;
        public static int withdraw_alipay_auth_title = 2131953161;
        public static int withdraw_alipay_bind_cancel = 2131953162;
        public static int withdraw_alipay_bind_confirm = 2131953163;
        public static int withdraw_alipay_bind_hint = 2131953164;
        public static int withdraw_alipay_bind_title = 2131953165;
        public static int withdraw_alipay_bind_warning = 2131953166;
        public static int withdraw_alipay_id_card_hint = 2131953167;
        public static int withdraw_alipay_phone_hint = 2131953168;
        public static int withdraw_alipay_real_name_hint = 2131953169;
        public static int withdraw_amount_exceeds_balance = 2131953170;
        public static int withdraw_avoid_confirm_auth_hint = 2131953171;
        public static int withdraw_avoid_confirm_auth_success = 2131953172;
        public static int withdraw_balance = 2131953173;
        public static int withdraw_balance_not_enough = 2131953174;
        public static int withdraw_confirm = 2131953175;
        public static int withdraw_feature_label = 2131953176;
        public static int withdraw_method_default = 2131953177;
        public static int withdraw_method_title = 2131953178;
        public static int withdraw_now_format = 2131953179;
        public static int withdraw_pending_summary_format = 2131953180;
        public static int withdraw_realname_bind_warning = 2131953181;
        public static int withdraw_record_empty_subtitle = 2131953182;
        public static int withdraw_record_empty_title = 2131953183;
        public static int withdraw_rules_title = 2131953184;
        public static int withdraw_select_amount = 2131953185;
        public static int withdraw_select_amount_prompt = 2131953186;
        public static int withdraw_status_paid = 2131953187;
        public static int withdraw_status_paying = 2131953188;
        public static int withdraw_status_pending = 2131953189;
        public static int withdraw_status_rejected = 2131953190;
        public static int withdraw_submit_failed = 2131953191;
        public static int withdraw_submitting_wait = 2131953192;
        public static int withdraw_success_acknowledge = 2131953193;
        public static int withdraw_success_pending_review = 2131953194;
        public static int withdraw_success_realtime = 2131953195;
        public static int withdraw_tips_title = 2131953196;
        public static int withdraw_title = 2131953197;
        public static int withdraw_warm_tips = 2131953198;
        public static int withdraw_wechat = 2131953199;
        public static int withdraw_wechat_hint = 2131953200;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2132017164;
        public static int BottomNavTextActive = 2132017443;
        public static int BottomNavTextInactive = 2132017444;
        public static int BottomNavigationStyle = 2132017445;
        public static int CardStyle = 2132017447;
        public static int CardStyle_Elevated = 2132017448;
        public static int CardStyle_Sub = 2132017449;
        public static int CardStyle_Warm = 2132017450;
        public static int HeaderBar = 2132017499;
        public static int KwaiBottomTabTouch = 2132017500;
        public static int KwaiContentTheme = 2132017501;
        public static int KwaiRewardAdTheme = 2132017502;
        public static int MiaoCard = 2132017524;
        public static int MiaoFilterTab = 2132017525;
        public static int MiaoGhostButton = 2132017526;
        public static int MiaoPrimaryButton = 2132017527;
        public static int MiaoSecondaryButton = 2132017528;
        public static int MiaoTabIndicator = 2132017529;
        public static int MiaoTabItem = 2132017530;
        public static int MiaoTabLabel = 2132017531;
        public static int MiaoTopActionChip = 2132017532;
        public static int OutlineButton = 2132017534;
        public static int OutlineOrangeButton = 2132017535;
        public static int PillTabItem = 2132017536;
        public static int PrimaryButton = 2132017552;
        public static int PrimaryGradientButton = 2132017553;
        public static int RedCtaButton = 2132017554;
        public static int SplashTheme = 2132017640;
        public static int TextAppearance_MiaoDs_Badge = 2132017779;
        public static int TextAppearance_Miao_Aux = 2132017764;
        public static int TextAppearance_Miao_Badge = 2132017765;
        public static int TextAppearance_Miao_Body = 2132017766;
        public static int TextAppearance_Miao_Body14 = 2132017767;
        public static int TextAppearance_Miao_BodyLarge = 2132017768;
        public static int TextAppearance_Miao_Caption = 2132017769;
        public static int TextAppearance_Miao_CardTitle = 2132017770;
        public static int TextAppearance_Miao_DisplayLarge = 2132017771;
        public static int TextAppearance_Miao_Label = 2132017772;
        public static int TextAppearance_Miao_NavTitle = 2132017773;
        public static int TextAppearance_Miao_PageTitle = 2132017774;
        public static int TextAppearance_Miao_Subtitle = 2132017775;
        public static int TextAppearance_Miao_Tab = 2132017776;
        public static int TextAppearance_Miao_Tag = 2132017777;
        public static int TextAppearance_Miao_Title = 2132017778;
        public static int TextButtonDanger = 2132017783;
        public static int TextButtonOrange = 2132017784;
        public static int WechatLoginButton = 2132018004;
        public static int Widget_MiaoDs_Button_Outline = 2132018381;
        public static int Widget_MiaoDs_Button_Primary = 2132018382;
        public static int Widget_MiaoDs_Button_Secondary = 2132018383;
        public static int Widget_MiaoDs_Button_Text = 2132018384;
        public static int Widget_MiaoDs_Card_Highlight = 2132018385;
        public static int Widget_MiaoDs_Card_Normal = 2132018386;
        public static int Widget_MiaoDs_Dialog_Container = 2132018387;
        public static int Widget_MiaoDs_Progress_Horizontal = 2132018388;

        private style() {}
    }

    public static final class styleable {
        public static int[] EmptyStateView = {2130969007, 2130969008, 2130969009};
        public static int EmptyStateView_emptyButtonText = 0;
        public static int EmptyStateView_emptyIcon = 1;
        public static int EmptyStateView_emptyText = 2;
        public static int[] NetworkErrorView = {2130969689};
        public static int NetworkErrorView_retryText = 0;

        private styleable() {}
    }

    public static final class xml {
        public static int file_paths = 2132148226;
        public static int network_security_config = 2132148230;

        private xml() {}
    }

}
