package com.renrilin.mychat;

public final class R {
  public static final class drawable {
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
}
