package network.domian.argus;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static int accentColor = 0x7f040002;

        public static int accentGlow = 0x7f040003;

        public static int accentHi = 0x7f040004;

        public static int accentPress = 0x7f040005;

        public static int accentTint = 0x7f040006;

        public static int argusAccent = 0x7f04003e;

        public static int argusAccentDimmed = 0x7f04003f;

        public static int argusBorderHi = 0x7f040040;

        public static int argusChipBackground = 0x7f040041;

        public static int argusChipBorder = 0x7f040042;

        public static int argusChipColor = 0x7f040043;

        public static int argusChipColorDimmed = 0x7f040044;

        public static int argusChipFill = 0x7f040045;

        public static int argusControlPanelBackground = 0x7f040046;

        public static int argusHeaderSolid = 0x7f040047;

        public static int argusKeybarBg = 0x7f040048;

        public static int argusOnSurface = 0x7f040049;

        public static int argusOnSurfaceMuted = 0x7f04004a;

        public static int argusSurface = 0x7f04004b;

        public static int argusSurfaceBg = 0x7f04004c;

        public static int argusSurfaceFloat = 0x7f04004d;

        public static int argusSurfaceRaised = 0x7f04004e;

        public static int argusSurfaceVariant = 0x7f04004f;

        public static int argusSurfaceVoid = 0x7f040050;
    }

    public static final class color {
        private color() {}

        public static int argus_accent_soft = 0x7f06001d;

        public static int argus_accent_tint = 0x7f06001e;

        public static int argus_auto_on = 0x7f06001f;

        public static int argus_bg = 0x7f060020;

        public static int argus_blue = 0x7f060021;

        public static int argus_blue_tint_bg = 0x7f060022;

        public static int argus_blue_tint_border = 0x7f060023;

        public static int argus_border = 0x7f060024;

        public static int argus_border_hi = 0x7f060025;

        public static int argus_capture_captured = 0x7f060026;

        public static int argus_capture_ready = 0x7f060027;

        public static int argus_chip_bg = 0x7f060028;

        public static int argus_chip_dim = 0x7f060029;

        public static int argus_close_tint_bg = 0x7f06002a;

        public static int argus_close_tint_border = 0x7f06002b;

        public static int argus_dim = 0x7f06002c;

        public static int argus_edit_mode = 0x7f06002d;

        public static int argus_error = 0x7f06002e;

        public static int argus_float = 0x7f06002f;

        public static int argus_gray = 0x7f060030;

        public static int argus_green = 0x7f060031;

        public static int argus_green_tint_bg = 0x7f060032;

        public static int argus_green_tint_border = 0x7f060033;

        public static int argus_header = 0x7f060034;

        public static int argus_header_a25 = 0x7f060035;

        public static int argus_header_a80 = 0x7f060036;

        public static int argus_info = 0x7f060037;

        public static int argus_light_accent = 0x7f060038;

        public static int argus_light_accent_dimmed = 0x7f060039;

        public static int argus_light_bg = 0x7f06003a;

        public static int argus_light_chip_bg = 0x7f06003b;

        public static int argus_light_muted = 0x7f06003c;

        public static int argus_light_surface = 0x7f06003d;

        public static int argus_light_surface_variant = 0x7f06003e;

        public static int argus_light_text = 0x7f06003f;

        public static int argus_mic_active = 0x7f060040;

        public static int argus_mic_idle = 0x7f060041;

        public static int argus_mic_recording = 0x7f060042;

        public static int argus_muted = 0x7f060043;

        public static int argus_muted_tint_bg = 0x7f060044;

        public static int argus_muted_tint_border = 0x7f060045;

        public static int argus_neon_blue = 0x7f060046;

        public static int argus_on_accent = 0x7f060047;

        public static int argus_on_dark_a20 = 0x7f060048;

        public static int argus_on_dark_a33 = 0x7f060049;

        public static int argus_on_live = 0x7f06004a;

        public static int argus_orange = 0x7f06004b;

        public static int argus_orange_a13 = 0x7f06004c;

        public static int argus_orange_a20 = 0x7f06004d;

        public static int argus_orange_a33 = 0x7f06004e;

        public static int argus_orange_dim = 0x7f06004f;

        public static int argus_orange_hover = 0x7f060050;

        public static int argus_orange_pressed = 0x7f060051;

        public static int argus_orange_text = 0x7f060052;

        public static int argus_orange_tint = 0x7f060053;

        public static int argus_orange_tint_bg = 0x7f060054;

        public static int argus_orange_tint_border = 0x7f060055;

        public static int argus_orange_tint_text = 0x7f060056;

        public static int argus_panel = 0x7f060057;

        public static int argus_panel2 = 0x7f060058;

        public static int argus_panel3 = 0x7f060059;

        public static int argus_purple = 0x7f06005a;

        public static int argus_raised = 0x7f06005b;

        public static int argus_red = 0x7f06005c;

        public static int argus_red_tint_bg = 0x7f06005d;

        public static int argus_red_tint_border = 0x7f06005e;

        public static int argus_scrim = 0x7f06005f;

        public static int argus_success = 0x7f060060;

        public static int argus_surface = 0x7f060061;

        public static int argus_term_header = 0x7f060062;

        public static int argus_text = 0x7f060063;

        public static int argus_text_dim = 0x7f060064;

        public static int argus_void = 0x7f060065;

        public static int argus_warning = 0x7f060066;

        public static int argus_yellow = 0x7f060067;

        public static int argus_yellow_tint_bg = 0x7f060068;

        public static int argus_yellow_tint_border = 0x7f060069;

        public static int bg_badge_fast = 0x7f06006e;

        public static int bg_badge_local = 0x7f06006f;

        public static int bg_badge_pro = 0x7f060070;

        public static int bg_badge_reason = 0x7f060071;

        public static int color_dialog_chip_bg = 0x7f060081;

        public static int color_dialog_chip_stroke = 0x7f060082;

        public static int color_dialog_chip_text = 0x7f060083;

        public static int dialog_chip_bg = 0x7f0600b5;

        public static int dialog_chip_stroke = 0x7f0600b6;

        public static int dialog_chip_text = 0x7f0600b7;

        public static int dialog_close_tint = 0x7f0600b8;

        public static int ic_launcher_background = 0x7f0600c3;

        public static int segmented_bg_selector = 0x7f060363;

        public static int segmented_text_selector = 0x7f060364;

        public static int sess_idle = 0x7f060365;

        public static int sess_kill_hot = 0x7f060366;

        public static int sess_kill_idle = 0x7f060367;

        public static int sess_live = 0x7f060368;

        public static int sess_pane_badge_text = 0x7f060369;

        public static int settings_chip_bg = 0x7f06036a;

        public static int settings_chip_text = 0x7f06036b;

        public static int switch_thumb_selector = 0x7f060372;

        public static int switch_thumb_warn = 0x7f060373;

        public static int switch_track_selector = 0x7f060374;

        public static int switch_track_warn = 0x7f060375;
    }

    public static final class dimen {
        private dimen() {}

        public static int argus_radius_lg = 0x7f070052;

        public static int argus_radius_md = 0x7f070053;

        public static int argus_radius_sm = 0x7f070054;

        public static int argus_space_lg = 0x7f070055;

        public static int argus_space_md = 0x7f070056;

        public static int argus_space_sm = 0x7f070057;

        public static int argus_space_xl = 0x7f070058;

        public static int argus_space_xs = 0x7f070059;

        public static int argus_space_xxl = 0x7f07005a;

        public static int argus_touch_min = 0x7f07005b;

        public static int drag_handle_width = 0x7f07009a;
    }

    public static final class drawable {
        private drawable() {}

        public static int argus_wordmark_glyph = 0x7f080077;

        public static int bg_ai_cmd_row = 0x7f08007a;

        public static int bg_ai_popup = 0x7f08007b;

        public static int bg_auto_badge = 0x7f08007c;

        public static int bg_badge_live = 0x7f08007d;

        public static int bg_badge_live_solid = 0x7f08007e;

        public static int bg_badge_pill_dead = 0x7f08007f;

        public static int bg_badge_pill_idle = 0x7f080080;

        public static int bg_badge_pill_live = 0x7f080081;

        public static int bg_badge_pill_warn = 0x7f080082;

        public static int bg_bottom_sheet = 0x7f080083;

        public static int bg_brightness_popover = 0x7f080084;

        public static int bg_brightness_thumb = 0x7f080085;

        public static int bg_brightness_track = 0x7f080086;

        public static int bg_browser_tab = 0x7f080087;

        public static int bg_btn_primary = 0x7f080088;

        public static int bg_clock_ghost = 0x7f080089;

        public static int bg_close_btn = 0x7f08008a;

        public static int bg_code_badge = 0x7f08008b;

        public static int bg_conn_dot = 0x7f08008c;

        public static int bg_conn_pill = 0x7f08008d;

        public static int bg_connected_badge = 0x7f08008e;

        public static int bg_debug_warning = 0x7f08008f;

        public static int bg_dialog_add_pane = 0x7f080090;

        public static int bg_dialog_chip = 0x7f080091;

        public static int bg_dialog_close_button = 0x7f080092;

        public static int bg_dialog_content_shell = 0x7f080093;

        public static int bg_dialog_edit = 0x7f080094;

        public static int bg_dialog_footer = 0x7f080095;

        public static int bg_dialog_secondary_button = 0x7f080096;

        public static int bg_dialog_tab = 0x7f080097;

        public static int bg_dialog_tab_selected = 0x7f080098;

        public static int bg_dpad_btn = 0x7f080099;

        public static int bg_dpad_close_btn = 0x7f08009a;

        public static int bg_dpad_diag_btn = 0x7f08009b;

        public static int bg_dpad_pip_btn = 0x7f08009c;

        public static int bg_dpad_reload_btn = 0x7f08009d;

        public static int bg_drag_handle = 0x7f08009e;

        public static int bg_drag_handle_active = 0x7f08009f;

        public static int bg_edit = 0x7f0800a0;

        public static int bg_edit_warn = 0x7f0800a1;

        public static int bg_edit_warn_left = 0x7f0800a2;

        public static int bg_fab = 0x7f0800a3;

        public static int bg_footer_grid = 0x7f0800a4;

        public static int bg_grid_badge = 0x7f0800a5;

        public static int bg_kc_ai = 0x7f0800a6;

        public static int bg_kc_amber = 0x7f0800a7;

        public static int bg_kc_base = 0x7f0800a8;

        public static int bg_kc_tmux = 0x7f0800a9;

        public static int bg_keybar_container = 0x7f0800aa;

        public static int bg_lock_card = 0x7f0800ab;

        public static int bg_meta_stats = 0x7f0800ac;

        public static int bg_model_item = 0x7f0800ad;

        public static int bg_nav_item_active = 0x7f0800ae;

        public static int bg_overlay_action = 0x7f0800af;

        public static int bg_page_count_chip = 0x7f0800b0;

        public static int bg_pane_active = 0x7f0800b1;

        public static int bg_pane_container = 0x7f0800b2;

        public static int bg_pane_header = 0x7f0800b3;

        public static int bg_pane_inactive = 0x7f0800b4;

        public static int bg_pane_index = 0x7f0800b5;

        public static int bg_pane_index_active = 0x7f0800b6;

        public static int bg_pane_index_disconnected = 0x7f0800b7;

        public static int bg_pane_index_idle = 0x7f0800b8;

        public static int bg_pane_index_live = 0x7f0800b9;

        public static int bg_pane_index_stale = 0x7f0800ba;

        public static int bg_pane_index_terminal = 0x7f0800bb;

        public static int bg_pane_terminal = 0x7f0800bc;

        public static int bg_ph_close_btn = 0x7f0800bd;

        public static int bg_ph_dropdown = 0x7f0800be;

        public static int bg_ph_move = 0x7f0800bf;

        public static int bg_ph_new_pane = 0x7f0800c0;

        public static int bg_ph_sibling_badge = 0x7f0800c1;

        public static int bg_pin_btn = 0x7f0800c2;

        public static int bg_pip_btn = 0x7f0800c3;

        public static int bg_provider_card = 0x7f0800c4;

        public static int bg_qa_card = 0x7f0800c5;

        public static int bg_qa_chip = 0x7f0800c6;

        public static int bg_recent_item = 0x7f0800c7;

        public static int bg_screenshot_banner = 0x7f0800c8;

        public static int bg_sess_pane_badge = 0x7f0800c9;

        public static int bg_settings_card = 0x7f0800ca;

        public static int bg_settings_row = 0x7f0800cb;

        public static int bg_settings_row_destructive = 0x7f0800cc;

        public static int bg_settings_row_warn = 0x7f0800cd;

        public static int bg_shot_ghost_slot = 0x7f0800ce;

        public static int bg_skeleton = 0x7f0800cf;

        public static int bg_slider_value = 0x7f0800d0;

        public static int bg_switch_thumb = 0x7f0800d1;

        public static int bg_switch_track = 0x7f0800d2;

        public static int bg_terminal_badge = 0x7f0800d3;

        public static int bg_terminal_live = 0x7f0800d4;

        public static int bg_terminal_picker = 0x7f0800d5;

        public static int bg_terminal_popover = 0x7f0800d6;

        public static int bg_terminal_sibling = 0x7f0800d7;

        public static int bg_tmux_preview = 0x7f0800d8;

        public static int bg_token_action_row = 0x7f0800d9;

        public static int bg_token_fail = 0x7f0800da;

        public static int bg_token_field = 0x7f0800db;

        public static int bg_token_idle = 0x7f0800dc;

        public static int bg_token_ok = 0x7f0800dd;

        public static int bg_tooltip = 0x7f0800de;

        public static int bg_value_chip = 0x7f0800df;

        public static int clock_pill_bg = 0x7f0800e8;

        public static int custom_radio_button = 0x7f0800fe;

        public static int divider_capability = 0x7f080104;

        public static int dot_blue = 0x7f080105;

        public static int dot_dim = 0x7f080106;

        public static int dot_green = 0x7f080107;

        public static int dot_green_halo = 0x7f080108;

        public static int dot_orange = 0x7f080109;

        public static int dot_yellow = 0x7f08010a;

        public static int edge_code = 0x7f08010b;

        public static int edge_terminal = 0x7f08010c;

        public static int edge_terminal_gray = 0x7f08010d;

        public static int edge_terminal_yellow = 0x7f08010e;

        public static int fg_pane_active = 0x7f08010f;

        public static int fg_pane_inactive = 0x7f080110;

        public static int fg_terminal_active = 0x7f080111;

        public static int fg_terminal_inactive = 0x7f080112;

        public static int ic_add = 0x7f080117;

        public static int ic_ai_claude = 0x7f080118;

        public static int ic_ai_codex = 0x7f080119;

        public static int ic_ai_gemini = 0x7f08011a;

        public static int ic_ai_gemma = 0x7f08011b;

        public static int ic_ai_opencode = 0x7f08011c;

        public static int ic_argus_notif = 0x7f08011d;

        public static int ic_arrow_up_lucide = 0x7f08011f;

        public static int ic_back = 0x7f080120;

        public static int ic_brain_top_lucide = 0x7f080121;

        public static int ic_brightness_lucide = 0x7f080122;

        public static int ic_camera_lucide = 0x7f080129;

        public static int ic_check_lucide = 0x7f08012a;

        public static int ic_check_square_lucide = 0x7f08012b;

        public static int ic_chevron_right_lucide = 0x7f08012c;

        public static int ic_chip_stack = 0x7f08012d;

        public static int ic_clipboard_lucide = 0x7f08012f;

        public static int ic_close = 0x7f080131;

        public static int ic_close_small = 0x7f080132;

        public static int ic_coffee_lucide = 0x7f080133;

        public static int ic_copy_lucide = 0x7f080134;

        public static int ic_corner_down_left_lucide = 0x7f080135;

        public static int ic_delete_lucide = 0x7f080136;

        public static int ic_dpad_chevron = 0x7f080137;

        public static int ic_dpad_diagonal = 0x7f080138;

        public static int ic_enter_ctrl_lucide = 0x7f080139;

        public static int ic_eye_lucide = 0x7f08013a;

        public static int ic_eye_off_lucide = 0x7f08013b;

        public static int ic_focus = 0x7f08013c;

        public static int ic_folder_lucide = 0x7f08013d;

        public static int ic_fork = 0x7f08013e;

        public static int ic_forward = 0x7f08013f;

        public static int ic_gear_bright = 0x7f080140;

        public static int ic_globe_lucide = 0x7f080141;

        public static int ic_hamburger_lucide = 0x7f080142;

        public static int ic_home_lucide = 0x7f080143;

        public static int ic_incognito_mask = 0x7f080144;

        public static int ic_keyboard_lucide = 0x7f080146;

        public static int ic_keyboard_off_lucide = 0x7f080147;

        public static int ic_launcher_foreground = 0x7f080148;

        public static int ic_link_lucide = 0x7f080149;

        public static int ic_lock_lucide = 0x7f08014a;

        public static int ic_lock_open_lucide = 0x7f08014b;

        public static int ic_maximize_lucide = 0x7f08014f;

        public static int ic_menu = 0x7f080150;

        public static int ic_mic = 0x7f080151;

        public static int ic_minus_circle_lucide = 0x7f080152;

        public static int ic_morph_lucide = 0x7f080153;

        public static int ic_move = 0x7f080154;

        public static int ic_palette_grid = 0x7f080159;

        public static int ic_pane_collapse = 0x7f08015a;

        public static int ic_paperclip_lucide = 0x7f08015b;

        public static int ic_pencil_lucide = 0x7f08015c;

        public static int ic_pip = 0x7f08015d;

        public static int ic_plus_lucide = 0x7f08015e;

        public static int ic_reload = 0x7f08015f;

        public static int ic_rotate_ccw_lucide = 0x7f080160;

        public static int ic_rotate_cw_lucide = 0x7f080161;

        public static int ic_scissors_lucide = 0x7f080162;

        public static int ic_scratchpad = 0x7f080163;

        public static int ic_screenshot_pin = 0x7f080164;

        public static int ic_send_lucide = 0x7f080166;

        public static int ic_settings_lucide = 0x7f080167;

        public static int ic_shift_enter_lucide = 0x7f080168;

        public static int ic_shift_tab_lucide = 0x7f080169;

        public static int ic_side_panel = 0x7f08016a;

        public static int ic_skull_simple = 0x7f08016b;

        public static int ic_tab_lucide = 0x7f08016c;

        public static int ic_terminal_lucide = 0x7f08016d;

        public static int ic_type_lucide = 0x7f08016e;

        public static int ic_x_lucide = 0x7f08016f;

        public static int keybar_btn_bg = 0x7f080172;

        public static int keybar_modifier_bg = 0x7f080173;

        public static int keybar_modifier_latched_bg = 0x7f080174;

        public static int keybar_sticky_bg = 0x7f080175;

        public static int mic_halo = 0x7f08018b;

        public static int quick_action_chip_add_bg = 0x7f0801bf;

        public static int quick_action_chip_bg = 0x7f0801c0;

        public static int shape_dot_dead = 0x7f0801c1;

        public static int shape_dot_live = 0x7f0801c2;

        public static int shape_dot_stale = 0x7f0801c3;
    }

    public static final class id {
        private id() {}

        public static int addPaneFab = 0x7f090048;

        public static int agentDeveloper = 0x7f09004b;

        public static int agentInvestigator = 0x7f09004c;

        public static int agentMechanic = 0x7f09004d;

        public static int aiClaudeConfig = 0x7f09004e;

        public static int aiCmdContainer = 0x7f09004f;

        public static int aiCmdSearch = 0x7f090050;

        public static int aiCmdSubtitle = 0x7f090051;

        public static int aiCmdTitle = 0x7f090052;

        public static int aiContinue = 0x7f090053;

        public static int aiEffortChips = 0x7f090054;

        public static int aiEffortHigh = 0x7f090055;

        public static int aiEffortLow = 0x7f090056;

        public static int aiEffortMax = 0x7f090057;

        public static int aiEffortMed = 0x7f090058;

        public static int aiEffortXhigh = 0x7f090059;

        public static int aiLocalEndpoint = 0x7f09005a;

        public static int aiLocalEndpointTest = 0x7f09005b;

        public static int aiLocalEndpointUrl = 0x7f09005c;

        public static int aiMetaCost = 0x7f09005d;

        public static int aiMetaCtx = 0x7f09005e;

        public static int aiMetaSpeed = 0x7f09005f;

        public static int aiMetaTier = 0x7f090060;

        public static int aiModelBadge = 0x7f090061;

        public static int aiModelChips = 0x7f090062;

        public static int aiModelDesc = 0x7f090063;

        public static int aiModelHaiku = 0x7f090064;

        public static int aiModelList = 0x7f090065;

        public static int aiModelName = 0x7f090066;

        public static int aiModelOpus = 0x7f090067;

        public static int aiModelRadio = 0x7f090068;

        public static int aiModelSonnet = 0x7f090069;

        public static int aiProviderAnthropic = 0x7f09006a;

        public static int aiProviderGemini = 0x7f09006b;

        public static int aiProviderGrid = 0x7f09006c;

        public static int aiProviderLocal = 0x7f09006d;

        public static int aiProviderOpenai = 0x7f09006e;

        public static int aiSystemPrompt = 0x7f09006f;

        public static int aiTileClaude = 0x7f090070;

        public static int aiTileGemini = 0x7f090071;

        public static int aiTileNone = 0x7f090072;

        public static int aiTileOpencode = 0x7f090073;

        public static int aiTileQwen = 0x7f090074;

        public static int aiTileRow = 0x7f090075;

        public static int argusOverlayBar = 0x7f090080;

        public static int brightnessFab = 0x7f090092;

        public static int brightnessPopover = 0x7f090093;

        public static int brightnessThumb = 0x7f090094;

        public static int browserModeChips = 0x7f090095;

        public static int browserModeDesktop = 0x7f090096;

        public static int browserModeIncognito = 0x7f090097;

        public static int browserModeWebview = 0x7f090098;

        public static int browserRecentLabel = 0x7f090099;

        public static int browserRecentList = 0x7f09009a;

        public static int browserTogApi = 0x7f09009b;

        public static int browserTogJs = 0x7f09009c;

        public static int browserUrl = 0x7f09009d;

        public static int btnCancel = 0x7f09009e;

        public static int btnSave = 0x7f09009f;

        public static int caffeineCountdown = 0x7f0900a2;

        public static int caffeineFab = 0x7f0900a3;

        public static int chipGrace10 = 0x7f0900b2;

        public static int chipGrace30 = 0x7f0900b3;

        public static int chipGrace5 = 0x7f0900b4;

        public static int chipGraceNever = 0x7f0900b5;

        public static int chipGraceWindow = 0x7f0900b6;

        public static int chipPickerRowIcon = 0x7f0900b7;

        public static int chipPickerRowLabel = 0x7f0900b8;

        public static int chipPickerRows = 0x7f0900b9;

        public static int clockPill = 0x7f0900bf;

        public static int collapseModeFab = 0x7f0900c3;

        public static int containerAi = 0x7f0900c8;

        public static int containerBrowser = 0x7f0900c9;

        public static int containerFolder = 0x7f0900ca;

        public static int containerTerminal = 0x7f0900cb;

        public static int containerUrl = 0x7f0900cc;

        public static int dashboardView = 0x7f0900da;

        public static int dashboardWeb = 0x7f0900db;

        public static int dialogAgentChips = 0x7f0900e8;

        public static int dialogAgentContainer = 0x7f0900e9;

        public static int dialogCancel = 0x7f0900ea;

        public static int dialogClose = 0x7f0900eb;

        public static int dialogConfirm = 0x7f0900ec;

        public static int dialogContent = 0x7f0900ed;

        public static int dialogHint = 0x7f0900ee;

        public static int dialogRecentChips = 0x7f0900ef;

        public static int dialogRecentLabel = 0x7f0900f0;

        public static int dialogTabs = 0x7f0900f1;

        public static int dialogTitle = 0x7f0900f2;

        public static int dialogTypeGroup = 0x7f0900f3;

        public static int dialogUrl = 0x7f0900f4;

        public static int dpadClose = 0x7f0900fd;

        public static int dpadDown = 0x7f0900fe;

        public static int dpadDownLeft = 0x7f0900ff;

        public static int dpadDownRight = 0x7f090100;

        public static int dpadFork = 0x7f090101;

        public static int dpadLeft = 0x7f090102;

        public static int dpadPip = 0x7f090103;

        public static int dpadReload = 0x7f090104;

        public static int dpadRename = 0x7f090105;

        public static int dpadRight = 0x7f090106;

        public static int dpadRoot = 0x7f090107;

        public static int dpadTheme = 0x7f090108;

        public static int dpadUp = 0x7f090109;

        public static int dpadUpLeft = 0x7f09010a;

        public static int dpadUpRight = 0x7f09010b;

        public static int drawerActivePanes = 0x7f090114;

        public static int drawerAddPane = 0x7f090115;

        public static int drawerAddTool = 0x7f090116;

        public static int drawerArgusTitle = 0x7f090117;

        public static int drawerConnDot = 0x7f090118;

        public static int drawerConnLabel = 0x7f090119;

        public static int drawerDuplicate = 0x7f09011a;

        public static int drawerHomeChip = 0x7f09011b;

        public static int drawerLayout = 0x7f09011c;

        public static int drawerLayouts = 0x7f09011d;

        public static int drawerLayoutsEmpty = 0x7f09011e;

        public static int drawerOpenSettings = 0x7f09011f;

        public static int drawerOpenSetup = 0x7f090120;

        public static int drawerReloadAll = 0x7f090121;

        public static int drawerSaveLayout = 0x7f090122;

        public static int drawerSessions = 0x7f090123;

        public static int drawerSessionsHint = 0x7f090124;

        public static int drawerSplitPane = 0x7f090125;

        public static int drawerTmuxSessions = 0x7f090126;

        public static int drawerTmuxSessionsHint = 0x7f090127;

        public static int drawerTools = 0x7f090128;

        public static int drawerVersion = 0x7f090129;

        public static int expanderAutoBadge = 0x7f09013d;

        public static int firstRunBaseUrl = 0x7f090147;

        public static int firstRunFolder = 0x7f090148;

        public static int firstRunSkip = 0x7f090149;

        public static int firstRunStart = 0x7f09014a;

        public static int firstRunTopDir = 0x7f09014b;

        public static int floatBannerIcon = 0x7f090153;

        public static int floatBannerText = 0x7f090154;

        public static int floatClip = 0x7f090155;

        public static int floatClose = 0x7f090156;

        public static int floatCollapsedBanner = 0x7f090157;

        public static int floatContent = 0x7f090158;

        public static int floatControls = 0x7f090159;

        public static int floatDragStrip = 0x7f09015a;

        public static int floatMaximize = 0x7f09015b;

        public static int floatMic = 0x7f09015c;

        public static int floatMinimize = 0x7f09015d;

        public static int floatResize = 0x7f09015e;

        public static int floatResizeL = 0x7f09015f;

        public static int floatResizeTL = 0x7f090160;

        public static int floatResizeTR = 0x7f090161;

        public static int floatRoot = 0x7f090162;

        public static int floatShot = 0x7f090163;

        public static int floatTextSize = 0x7f090164;

        public static int floatTitle = 0x7f090165;

        public static int folderRecentLabel = 0x7f090167;

        public static int folderRecentList = 0x7f090168;

        public static int folderUrl = 0x7f090169;

        public static int footerLayouts = 0x7f09016a;

        public static int footerRerun = 0x7f09016b;

        public static int footerTools = 0x7f09016c;

        public static int genericUrl = 0x7f090171;

        public static int homeFab = 0x7f09017f;

        public static int kbPersistentBadge = 0x7f090193;

        public static int kbToggleFab = 0x7f090194;

        public static int keyAi = 0x7f090195;

        public static int keyClip = 0x7f090196;

        public static int keyCopy = 0x7f090197;

        public static int keyCtrlC = 0x7f090198;

        public static int keyCtrlD = 0x7f090199;

        public static int keyCtrlL = 0x7f09019a;

        public static int keyCtrlZ = 0x7f09019b;

        public static int keyDetach = 0x7f09019c;

        public static int keyDown = 0x7f09019d;

        public static int keyEnd = 0x7f09019e;

        public static int keyEsc = 0x7f09019f;

        public static int keyFile = 0x7f0901a0;

        public static int keyHome = 0x7f0901a1;

        public static int keyLeft = 0x7f0901a2;

        public static int keyMore = 0x7f0901a3;

        public static int keyPgDn = 0x7f0901a4;

        public static int keyPgUp = 0x7f0901a5;

        public static int keyPrefix = 0x7f0901a6;

        public static int keyRefit = 0x7f0901a7;

        public static int keyRight = 0x7f0901a8;

        public static int keyShiftTab = 0x7f0901a9;

        public static int keyShot = 0x7f0901aa;

        public static int keySplitH = 0x7f0901ab;

        public static int keySplitV = 0x7f0901ac;

        public static int keyTab = 0x7f0901ad;

        public static int keyUp = 0x7f0901ae;

        public static int keybarAddKey = 0x7f0901af;

        public static int keybarHolder = 0x7f0901b0;

        public static int keybarKeysContainer = 0x7f0901b1;

        public static int keybarLabel = 0x7f0901b2;

        public static int keybarScroll = 0x7f0901b3;

        public static int keybarStrip = 0x7f0901b4;

        public static int keybarStripHandle = 0x7f0901b5;

        public static int keybarStripUnderlay = 0x7f0901b6;

        public static int killConfirmCheckbox = 0x7f0901b7;

        public static int killDialogSessionName = 0x7f0901b8;

        public static int layoutCancel = 0x7f0901bb;

        public static int layoutConfirm = 0x7f0901bc;

        public static int layoutDescription = 0x7f0901bd;

        public static int layoutName = 0x7f0901be;

        public static int layoutRegen = 0x7f0901bf;

        public static int lockCard = 0x7f0901c9;

        public static int lockClock = 0x7f0901ca;

        public static int lockDate = 0x7f0901cb;

        public static int lockPaneLabel = 0x7f0901cc;

        public static int lockPaneRow = 0x7f0901cd;

        public static int lockScrim = 0x7f0901ce;

        public static int mainContent = 0x7f0901d0;

        public static int menu_close = 0x7f0901ec;

        public static int menu_reload = 0x7f0901ed;

        public static int menu_swap = 0x7f0901ee;

        public static int micFab = 0x7f0901f0;

        public static int micHalo = 0x7f0901f1;

        public static int mtCtrlA = 0x7f0901fb;

        public static int mtCtrlE = 0x7f0901fc;

        public static int mtCtrlK = 0x7f0901fd;

        public static int mtCtrlR = 0x7f0901fe;

        public static int mtCtrlU = 0x7f0901ff;

        public static int mtCtrlW = 0x7f090200;

        public static int mtFind = 0x7f090201;

        public static int mtKill = 0x7f090202;

        public static int mtNewWin = 0x7f090203;

        public static int mtNext = 0x7f090204;

        public static int mtPalette = 0x7f090205;

        public static int mtPrev = 0x7f090206;

        public static int mtRename = 0x7f090207;

        public static int mtZoom = 0x7f090208;

        public static int navAbout = 0x7f090221;

        public static int navAppearance = 0x7f090222;

        public static int navClock = 0x7f090223;

        public static int navData = 0x7f090224;

        public static int navGeneral = 0x7f090225;

        public static int navKeybar = 0x7f090226;

        public static int navLayouts = 0x7f090227;

        public static int navLogs = 0x7f090228;

        public static int navSPen = 0x7f090229;

        public static int navSecurity = 0x7f09022a;

        public static int navShortcut = 0x7f09022b;

        public static int navTerminal = 0x7f09022c;

        public static int navVoice = 0x7f09022d;

        public static int nav_general = 0x7f09022e;

        public static int nav_keyboard = 0x7f09022f;

        public static int nav_security = 0x7f090230;

        public static int nav_spen = 0x7f090231;

        public static int nav_voice = 0x7f090232;

        public static int nhDropdown = 0x7f09023d;

        public static int nhLiveBadge = 0x7f09023e;

        public static int nhLiveDot = 0x7f09023f;

        public static int nhLiveLabel = 0x7f090240;

        public static int nhSiblingBadge = 0x7f090242;

        public static int nhSubtitle = 0x7f090241;

        public static int overlayAction = 0x7f09025d;

        public static int overlayLabel = 0x7f09025e;

        public static int overlayStatusDot = 0x7f09025f;

        public static int pageAbout = 0x7f090262;

        public static int pageAppearance = 0x7f090263;

        public static int pageClock = 0x7f090264;

        public static int pageData = 0x7f090265;

        public static int pageGeneral = 0x7f090266;

        public static int pageKeybar = 0x7f090267;

        public static int pageLayouts = 0x7f090268;

        public static int pageLogs = 0x7f090269;

        public static int pageSPen = 0x7f09026a;

        public static int pageSecurity = 0x7f09026b;

        public static int pageShortcut = 0x7f09026c;

        public static int pageTerminal = 0x7f09026d;

        public static int pageVoice = 0x7f09026e;

        public static int paneBack = 0x7f09026f;

        public static int paneClose = 0x7f090270;

        public static int paneContent = 0x7f090271;

        public static int paneFooter = 0x7f090272;

        public static int paneForward = 0x7f090273;

        public static int paneGrid = 0x7f090274;

        public static int paneHeader = 0x7f090275;

        public static int paneIndex = 0x7f090276;

        public static int paneMorph = 0x7f090277;

        public static int paneMorphProgress = 0x7f090278;

        public static int paneReload = 0x7f090279;

        public static int paneStatusPill = 0x7f09027a;

        public static int paneTabScroll = 0x7f09027b;

        public static int paneTabStrip = 0x7f09027c;

        public static int paneTmuxControls = 0x7f09027d;

        public static int paneUrl = 0x7f09027e;

        public static int paneWebView = 0x7f09027f;

        public static int pfCmd = 0x7f09028a;

        public static int pfCopy = 0x7f09028b;

        public static int pfDot = 0x7f09028c;

        public static int phChevron = 0x7f09028d;

        public static int phLiveBadge = 0x7f09028e;

        public static int phLiveDot = 0x7f09028f;

        public static int phLiveLabel = 0x7f090290;

        public static int phPaneNum = 0x7f090291;

        public static int phRenameBtn = 0x7f090292;

        public static int phSessionDir = 0x7f090293;

        public static int phSessionDropdown = 0x7f090294;

        public static int phSessionName = 0x7f090295;

        public static int phSiblingBadge = 0x7f090296;

        public static int pipButton = 0x7f090297;

        public static int popSessCheck = 0x7f090298;

        public static int popSessDir = 0x7f090299;

        public static int popSessLive = 0x7f09029a;

        public static int popSessName = 0x7f09029b;

        public static int providerAccentStrip = 0x7f0902a1;

        public static int quickActionRow = 0x7f0902a2;

        public static int quickActionScroll = 0x7f0902a3;

        public static int quickActionToggle = 0x7f0902a4;

        public static int recentItemIcon = 0x7f0902a7;

        public static int recentItemText = 0x7f0902a8;

        public static int rowClose = 0x7f0902b1;

        public static int rowDelete = 0x7f0902b2;

        public static int rowDescription = 0x7f0902b3;

        public static int rowDetach = 0x7f0902b4;

        public static int rowDot = 0x7f0902b5;

        public static int rowDotHalo = 0x7f0902b6;

        public static int rowIndex = 0x7f0902b7;

        public static int rowKill = 0x7f0902b8;

        public static int rowLabel = 0x7f0902b9;

        public static int rowName = 0x7f0902ba;

        public static int rowPaneCount = 0x7f0902bb;

        public static int rowRename = 0x7f0902bc;

        public static int rowTime = 0x7f0902bd;

        public static int scratchAutoCapture = 0x7f0902c3;

        public static int scratchAutoOpen = 0x7f0902c4;

        public static int scratchCopyAll = 0x7f0902c5;

        public static int scratchPaste = 0x7f0902c6;

        public static int scratchRefresh = 0x7f0902c7;

        public static int scratchSelectAll = 0x7f0902c8;

        public static int scratchSend = 0x7f0902c9;

        public static int scratchStatus = 0x7f0902ca;

        public static int scratchText = 0x7f0902cb;

        public static int scratchTitle = 0x7f0902cc;

        public static int sectionLayouts = 0x7f0902dd;

        public static int sectionTools = 0x7f0902de;

        public static int sessionActiveDot = 0x7f0902e2;

        public static int sessionAge = 0x7f0902e3;

        public static int sessionDir = 0x7f0902e4;

        public static int sessionDotHalo = 0x7f0902e5;

        public static int sessionIcon = 0x7f0902e6;

        public static int sessionKill = 0x7f0902e7;

        public static int sessionName = 0x7f0902e8;

        public static int sessionPaneBadge = 0x7f0902e9;

        public static int sessionProject = 0x7f0902ea;

        public static int sessionStatus = 0x7f0902eb;

        public static int sessionTime = 0x7f0902ec;

        public static int sessionTitle = 0x7f0902ed;

        public static int sessionTypeStripe = 0x7f0902ee;

        public static int settingsAccentGrid = 0x7f0902ef;

        public static int settingsAddTool = 0x7f0902f0;

        public static int settingsBack = 0x7f0902f1;

        public static int settingsBackspaceRepeat = 0x7f0902f2;

        public static int settingsBackspaceRepeatValue = 0x7f0902f3;

        public static int settingsBaseUrl = 0x7f0902f4;

        public static int settingsBiometric = 0x7f0902f5;

        public static int settingsBiometricSubtitle = 0x7f0902f6;

        public static int settingsBiometricTrustUnlock = 0x7f0902f7;

        public static int settingsBuild = 0x7f0902f8;

        public static int settingsCfClientId = 0x7f0902f9;

        public static int settingsCfClientSecret = 0x7f0902fa;

        public static int settingsChipAutoCollapse = 0x7f0902fb;

        public static int settingsChipHaptic = 0x7f0902fc;

        public static int settingsClearCookies = 0x7f0902fd;

        public static int settingsClearCookiesRow = 0x7f0902fe;

        public static int settingsClockColorRow = 0x7f0902ff;

        public static int settingsClockFontFamily = 0x7f090300;

        public static int settingsClockShowAmPm = 0x7f090301;

        public static int settingsControlPanelBrightness = 0x7f090302;

        public static int settingsControlPanelBrightnessValue = 0x7f090303;

        public static int settingsControlPanelScrollFade = 0x7f090304;

        public static int settingsControlPanelScrollFadeValue = 0x7f090305;

        public static int settingsCopyChipMode = 0x7f090306;

        public static int settingsDebugMode = 0x7f090307;

        public static int settingsDebugModeDesc = 0x7f090308;

        public static int settingsDebugModeRow = 0x7f090309;

        public static int settingsDragActivation = 0x7f09030a;

        public static int settingsDragActivationValue = 0x7f09030b;

        public static int settingsEnterChipMode = 0x7f09030c;

        public static int settingsExportLogsRow = 0x7f09030d;

        public static int settingsFab = 0x7f09030e;

        public static int settingsGithub = 0x7f09030f;

        public static int settingsGithubRow = 0x7f090310;

        public static int settingsHideSystemBars = 0x7f090311;

        public static int settingsKeybarAlign = 0x7f090312;

        public static int settingsKeybarRow2 = 0x7f090313;

        public static int settingsLayoutsEmpty = 0x7f090314;

        public static int settingsLayoutsEmptyWrap = 0x7f090315;

        public static int settingsLayoutsList = 0x7f090316;

        public static int settingsLockClockPreview = 0x7f090317;

        public static int settingsLockClockSize = 0x7f090318;

        public static int settingsLockClockSizeValue = 0x7f090319;

        public static int settingsLockDriftAmplitude = 0x7f09031a;

        public static int settingsLockDriftAmplitudeValue = 0x7f09031b;

        public static int settingsLockDriftEnabled = 0x7f09031c;

        public static int settingsLockDriftInterval = 0x7f09031d;

        public static int settingsLockDriftIntervalValue = 0x7f09031e;

        public static int settingsLockOverlayOpacity = 0x7f09031f;

        public static int settingsLockOverlayOpacityValue = 0x7f090320;

        public static int settingsLockPaneIndicators = 0x7f090321;

        public static int settingsLogClear = 0x7f090322;

        public static int settingsLogCopy = 0x7f090323;

        public static int settingsLogDebugToggle = 0x7f090324;

        public static int settingsLogPath = 0x7f090325;

        public static int settingsLogRefresh = 0x7f090326;

        public static int settingsLogScroll = 0x7f090327;

        public static int settingsLogStatus = 0x7f090328;

        public static int settingsLogView = 0x7f090329;

        public static int settingsMaxCols = 0x7f09032a;

        public static int settingsMaxColsValue = 0x7f09032b;

        public static int settingsMaxRows = 0x7f09032c;

        public static int settingsMaxRowsValue = 0x7f09032d;

        public static int settingsMicAutoCap = 0x7f09032e;

        public static int settingsMicContinuous = 0x7f09032f;

        public static int settingsMicHaptic = 0x7f090330;

        public static int settingsMicHoldToTalk = 0x7f090331;

        public static int settingsMicLocale = 0x7f090332;

        public static int settingsMicModeGroup = 0x7f090333;

        public static int settingsMicPunctAuto = 0x7f090334;

        public static int settingsMicPunctGroup = 0x7f090335;

        public static int settingsMicPunctOff = 0x7f090336;

        public static int settingsMicPunctSpoken = 0x7f090337;

        public static int settingsMicSendOnDone = 0x7f090338;

        public static int settingsMicShortcut = 0x7f090339;

        public static int settingsMicShortcutLabel = 0x7f09033a;

        public static int settingsMicSilence = 0x7f09033b;

        public static int settingsMicSilenceValue = 0x7f09033c;

        public static int settingsMicTapToggle = 0x7f09033d;

        public static int settingsMicTrainGoogle = 0x7f09033e;

        public static int settingsMinSdk = 0x7f09033f;

        public static int settingsMiniClock24h = 0x7f090340;

        public static int settingsMiniClockPreview = 0x7f090341;

        public static int settingsMiniClockSize = 0x7f090342;

        public static int settingsMiniClockSizeValue = 0x7f090343;

        public static int settingsMiniClockVisible = 0x7f090344;

        public static int settingsNavRail = 0x7f090345;

        public static int settingsOdPackage = 0x7f090346;

        public static int settingsOssLicenses = 0x7f090347;

        public static int settingsPasteChipMode = 0x7f090348;

        public static int settingsPasteConfirm = 0x7f090349;

        public static int settingsPersistAuto = 0x7f09034a;

        public static int settingsResetSetup = 0x7f09034b;

        public static int settingsResetSetupRow = 0x7f09034c;

        public static int settingsSPenDoubleSpinner = 0x7f09034d;

        public static int settingsSPenHoldSpinner = 0x7f09034e;

        public static int settingsSPenLabel = 0x7f09034f;

        public static int settingsSPenSingleSpinner = 0x7f090350;

        public static int settingsScrollView = 0x7f090351;

        public static int settingsSessionPersist = 0x7f090352;

        public static int settingsSessionsEndpoint = 0x7f090353;

        public static int settingsSessionsToken = 0x7f090354;

        public static int settingsTargetSdk = 0x7f090355;

        public static int settingsTerminalEndpoint = 0x7f090356;

        public static int settingsThemeList = 0x7f090357;

        public static int settingsThemeNote = 0x7f090358;

        public static int settingsTokenBadge = 0x7f090359;

        public static int settingsTokenClear = 0x7f09035a;

        public static int settingsTokenMasked = 0x7f09035b;

        public static int settingsTokenShow = 0x7f09035c;

        public static int settingsTokenTest = 0x7f09035d;

        public static int settingsToolsList = 0x7f09035e;

        public static int settingsTopDir = 0x7f09035f;

        public static int settingsTtydPass = 0x7f090360;

        public static int settingsTtydUser = 0x7f090361;

        public static int settingsVersion = 0x7f090362;

        public static int settingsVoiceAutoPeriod = 0x7f090363;

        public static int settingsVoiceCompleteSilence = 0x7f090364;

        public static int settingsVoiceCompleteSilenceValue = 0x7f090365;

        public static int settingsVoiceDedup = 0x7f090366;

        public static int settingsVoiceEnterDelay = 0x7f090367;

        public static int settingsVoiceEnterDelayValue = 0x7f090368;

        public static int settingsVoiceEnterGate = 0x7f090369;

        public static int settingsVoiceGoogleOnly = 0x7f09036a;

        public static int settingsVoiceGoogleOnlyRow = 0x7f09036b;

        public static int settingsVoiceMinLength = 0x7f09036c;

        public static int settingsVoiceMinLengthValue = 0x7f09036d;

        public static int settingsVoicePossibleSilence = 0x7f09036e;

        public static int settingsVoicePossibleSilenceValue = 0x7f09036f;

        public static int shortcutDisplay = 0x7f090373;

        public static int skelDot = 0x7f090378;

        public static int skelProj = 0x7f090379;

        public static int skelTime = 0x7f09037a;

        public static int skelTitle = 0x7f09037b;

        public static int statusBar = 0x7f090397;

        public static int switchAllowWrite = 0x7f09039e;

        public static int switchBackground = 0x7f09039f;

        public static int switchDeepSearch = 0x7f0903a0;

        public static int switchSkipPerms = 0x7f0903a1;

        public static int tabClose = 0x7f0903a2;

        public static int tabIncognitoIcon = 0x7f0903a3;

        public static int tabTitle = 0x7f0903a5;

        public static int tbFleetDots = 0x7f0903b3;

        public static int termCmd = 0x7f0903b4;

        public static int termCursorBlinkSwitch = 0x7f0903b5;

        public static int termCursorStyleSpinner = 0x7f0903b6;

        public static int termDir = 0x7f0903b7;

        public static int termFontFamilySpinner = 0x7f0903b8;

        public static int termFontSizeSlider = 0x7f0903b9;

        public static int termFontSizeValue = 0x7f0903ba;

        public static int termModeAttach = 0x7f0903bb;

        public static int termModeChips = 0x7f0903bc;

        public static int termModeMirror = 0x7f0903bd;

        public static int termModeNew = 0x7f0903be;

        public static int termModeNewWin = 0x7f0903bf;

        public static int termModeSplitH = 0x7f0903c0;

        public static int termModeSplitV = 0x7f0903c1;

        public static int termPreview = 0x7f0903c2;

        public static int termRendererSpinner = 0x7f0903c3;

        public static int termScrollLinesSlider = 0x7f0903c4;

        public static int termScrollLinesValue = 0x7f0903c5;

        public static int termScrollbackSlider = 0x7f0903c6;

        public static int termScrollbackValue = 0x7f0903c7;

        public static int termSession = 0x7f0903c8;

        public static int termShellBash = 0x7f0903c9;

        public static int termShellChips = 0x7f0903ca;

        public static int termShellFish = 0x7f0903cb;

        public static int termShellSh = 0x7f0903cc;

        public static int termShellZsh = 0x7f0903cd;

        public static int termSplit25 = 0x7f0903ce;

        public static int termSplit33 = 0x7f0903cf;

        public static int termSplit50 = 0x7f0903d0;

        public static int termSplit66 = 0x7f0903d1;

        public static int termSplitChips = 0x7f0903d2;

        public static int termSplitOpts = 0x7f0903d3;

        public static int termTogAttachIf = 0x7f0903d4;

        public static int termTogDetach = 0x7f0903d5;

        public static int termTogDetachOthers = 0x7f0903d6;

        public static int termTogLog = 0x7f0903d7;

        public static int termTogRemain = 0x7f0903d8;

        public static int termTogSkipPerms = 0x7f0903d9;

        public static int termWindow = 0x7f0903da;

        public static int terminalBadge = 0x7f0903db;

        public static int terminalEdge = 0x7f0903dc;

        public static int terminalPaneHeader = 0x7f0903dd;

        public static int terminalProviderStrip = 0x7f0903de;

        public static int themeCheck = 0x7f0903ef;

        public static int themeName = 0x7f0903f0;

        public static int tmuxCopy = 0x7f0903f5;

        public static int tmuxDetach = 0x7f0903f6;

        public static int tmuxKill = 0x7f0903f7;

        public static int toolName = 0x7f0903f9;

        public static int tvGridBadge = 0x7f090408;

        public static int typeBrowser = 0x7f090409;

        public static int typeCodeserver = 0x7f09040a;

        public static int typeTerminal = 0x7f09040b;

        public static int typeUrl = 0x7f09040c;

        public static int urlRecentLabel = 0x7f090411;

        public static int urlRecentList = 0x7f090412;
    }

    public static final class integer {
        private integer() {}

        public static int argus_anim_fast = 0x7f0a0003;

        public static int argus_anim_medium = 0x7f0a0004;

        public static int argus_anim_slow = 0x7f0a0005;
    }

    public static final class layout {
        private layout() {}

        public static int activity_first_run = 0x7f0c001c;

        public static int activity_main = 0x7f0c001d;

        public static int activity_settings = 0x7f0c001e;

        public static int bottomsheet_chip_picker = 0x7f0c001f;

        public static int bottomsheet_chip_picker_row = 0x7f0c0020;

        public static int browser_tab_chip = 0x7f0c0021;

        public static int dialog_add_pane = 0x7f0c0032;

        public static int dialog_kill_window = 0x7f0c0033;

        public static int dialog_save_layout = 0x7f0c0034;

        public static int dialog_scratchpad = 0x7f0c0035;

        public static int dialog_shortcut_recorder = 0x7f0c0036;

        public static int drawer_content = 0x7f0c0037;

        public static int drawer_folder_row = 0x7f0c0038;

        public static int drawer_layout_row = 0x7f0c0039;

        public static int drawer_pane_row = 0x7f0c003a;

        public static int drawer_recent_pane_row = 0x7f0c003b;

        public static int drawer_session_row = 0x7f0c003c;

        public static int drawer_session_skeleton_row = 0x7f0c003d;

        public static int drawer_tool_row = 0x7f0c003e;

        public static int float_keybar_key = 0x7f0c0040;

        public static int keybar_ai_commands_popup = 0x7f0c0043;

        public static int keybar_custom_key = 0x7f0c0044;

        public static int keybar_more_popup = 0x7f0c0045;

        public static int keybar_terminal = 0x7f0c0046;

        public static int overlay_floating_pane = 0x7f0c0089;

        public static int row_ai_model = 0x7f0c008a;

        public static int row_layout_setting = 0x7f0c008b;

        public static int row_recent_item = 0x7f0c008c;

        public static int row_session_picker = 0x7f0c008d;

        public static int row_terminal_popover = 0x7f0c008e;

        public static int row_theme_option = 0x7f0c008f;

        public static int row_tmux_window = 0x7f0c0090;

        public static int view_dashboard = 0x7f0c0096;

        public static int view_move_dpad = 0x7f0c0097;

        public static int view_pane = 0x7f0c0098;
    }

    public static final class menu {
        private menu() {}

        public static int menu_pane_context = 0x7f0e0000;

        public static int settings_nav = 0x7f0e0001;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0f0000;

        public static int ic_launcher_round = 0x7f0f0001;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f12001c;

        public static int close_pane = 0x7f12002f;

        public static int gcm_defaultSenderId = 0x7f120051;

        public static int google_api_key = 0x7f120055;

        public static int google_app_id = 0x7f120056;

        public static int google_crash_reporting_api_key = 0x7f120057;

        public static int google_storage_bucket = 0x7f120058;

        public static int project_id = 0x7f1200c5;

        public static int reload_pane = 0x7f1200c6;

        public static int swap_with = 0x7f1200ce;
    }

    public static final class style {
        private style() {}

        public static int ArgusSegmentedButton = 0x7f130029;

        public static int ArgusSlider = 0x7f13002a;

        public static int ArgusSliderValue = 0x7f13002b;

        public static int ArgusSwitch = 0x7f13002c;

        public static int Argus_Body = 0x7f13000b;

        public static int Argus_Caption = 0x7f13000c;

        public static int Argus_Dialog_Button_Primary = 0x7f13000d;

        public static int Argus_Dialog_Button_Secondary = 0x7f13000e;

        public static int Argus_Dialog_Chip = 0x7f13000f;

        public static int Argus_Dialog_EditText = 0x7f130010;

        public static int Argus_Dialog_FooterHint = 0x7f130011;

        public static int Argus_Dialog_Label = 0x7f130012;

        public static int Argus_Dialog_LabelFlag = 0x7f130013;

        public static int Argus_Dialog_RecentItemText = 0x7f130014;

        public static int Argus_Dialog_SectionHeader = 0x7f130015;

        public static int Argus_Dialog_Switch = 0x7f130016;

        public static int Argus_Dialog_Title = 0x7f130017;

        public static int Argus_Headline = 0x7f130018;

        public static int Argus_Keybar = 0x7f130019;

        public static int Argus_Keybar_AI = 0x7f13001a;

        public static int Argus_Keybar_Amber = 0x7f13001b;

        public static int Argus_Keybar_KC = 0x7f13001c;

        public static int Argus_Keybar_Tmux = 0x7f13001d;

        public static int Argus_Label = 0x7f13001e;

        public static int Argus_Mono = 0x7f13001f;

        public static int Argus_SectionLabel = 0x7f130020;

        public static int Argus_SettingsChip = 0x7f130021;

        public static int Argus_SettingsEdit = 0x7f130022;

        public static int Argus_SettingsFieldLabel = 0x7f130023;

        public static int Argus_SettingsNavItem = 0x7f130024;

        public static int Argus_SettingsSectionLabel = 0x7f130025;

        public static int Argus_Switch_Material = 0x7f130026;

        public static int Argus_Text = 0x7f130027;

        public static int Argus_Title = 0x7f130028;

        public static int TextAppearance_Argus_Dialog_Tab = 0x7f1301ec;

        public static int ThemeOverlay_Argus_Dialog = 0x7f1302c3;

        public static int Theme_Argus = 0x7f130250;

        public static int Theme_Argus_Accent_Anthropic = 0x7f130251;

        public static int Theme_Argus_Accent_Argus = 0x7f130252;

        public static int Theme_Argus_Accent_Audi = 0x7f130253;

        public static int Theme_Argus_Accent_Claude = 0x7f130254;

        public static int Theme_Argus_Accent_DeepSeek = 0x7f130255;

        public static int Theme_Argus_Accent_Gemini = 0x7f130256;

        public static int Theme_Argus_Accent_Mono = 0x7f130257;

        public static int Theme_Argus_Accent_Netrunner = 0x7f130258;

        public static int Theme_Argus_Accent_Ollama = 0x7f130259;

        public static int Theme_Argus_Accent_OpenAI = 0x7f13025a;

        public static int Theme_Argus_Accent_OpenCode = 0x7f13025b;

        public static int Theme_Argus_Accent_Qwen = 0x7f13025c;

        public static int Theme_Argus_Accent_Ubuntu = 0x7f13025d;

        public static int Theme_Argus_Accent_VoltAgent = 0x7f13025e;

        public static int Theme_Argus_BottomSheet = 0x7f13025f;

        public static int Theme_Argus_Dark = 0x7f130260;

        public static int Theme_Argus_KeyDialog = 0x7f130261;

        public static int Theme_Argus_Light = 0x7f130262;

        public static int Theme_Argus_Splash = 0x7f130263;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f150000;

        public static int data_extraction_rules = 0x7f150001;
    }
}
