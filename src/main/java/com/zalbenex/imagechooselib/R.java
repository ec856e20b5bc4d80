package com.zalbenex.imagechooselib;

public final class R {
    public R() {
    }

    public static final class anim {
        public static int abc_fade_in = 2130968576;
        public static int abc_fade_out = 2130968577;
        public static int abc_slide_in_bottom = 2130968578;
        public static int abc_slide_in_top = 2130968579;
        public static int abc_slide_out_bottom = 2130968580;
        public static int abc_slide_out_top = 2130968581;

        public anim() {
        }
    }

    public static final class attr {
        public static int actionBarDivider = 2130771983;
        public static int actionBarItemBackground = 2130771984;
        public static int actionBarSize = 2130771982;
        public static int actionBarSplitStyle = 2130771980;
        public static int actionBarStyle = 2130771979;
        public static int actionBarTabBarStyle = 2130771976;
        public static int actionBarTabStyle = 2130771975;
        public static int actionBarTabTextStyle = 2130771977;
        public static int actionBarWidgetTheme = 2130771981;
        public static int actionButtonStyle = 2130771990;
        public static int actionDropDownStyle = 2130772039;
        public static int actionLayout = 2130772046;
        public static int actionMenuTextAppearance = 2130771985;
        public static int actionMenuTextColor = 2130771986;
        public static int actionModeBackground = 2130772028;
        public static int actionModeCloseButtonStyle = 2130772027;
        public static int actionModeCloseDrawable = 2130772030;
        public static int actionModeCopyDrawable = 2130772032;
        public static int actionModeCutDrawable = 2130772031;
        public static int actionModeFindDrawable = 2130772036;
        public static int actionModePasteDrawable = 2130772033;
        public static int actionModePopupWindowStyle = 2130772038;
        public static int actionModeSelectAllDrawable = 2130772034;
        public static int actionModeShareDrawable = 2130772035;
        public static int actionModeSplitBackground = 2130772029;
        public static int actionModeStyle = 2130772026;
        public static int actionModeWebSearchDrawable = 2130772037;
        public static int actionOverflowButtonStyle = 2130771978;
        public static int actionProviderClass = 2130772048;
        public static int actionViewClass = 2130772047;
        public static int activityChooserViewStyle = 2130772076;
        public static int background = 2130772015;
        public static int backgroundSplit = 2130772017;
        public static int backgroundStacked = 2130772016;
        public static int buttonBarButtonStyle = 2130771992;
        public static int buttonBarStyle = 2130771991;
        public static int customNavigationLayout = 2130772018;
        public static int disableChildrenWhenDisabled = 2130772052;
        public static int displayOptions = 2130772008;
        public static int divider = 2130772014;
        public static int dividerHorizontal = 2130771995;
        public static int dividerPadding = 2130772054;
        public static int dividerVertical = 2130771994;
        public static int dropDownListViewStyle = 2130772001;
        public static int dropdownListPreferredItemHeight = 2130772040;
        public static int expandActivityOverflowButtonDrawable = 2130772075;
        public static int height = 2130772006;
        public static int homeAsUpIndicator = 2130771987;
        public static int homeLayout = 2130772019;
        public static int icon = 2130772012;
        public static int iconifiedByDefault = 2130772058;
        public static int indeterminateProgressStyle = 2130772021;
        public static int initialActivityCount = 2130772074;
        public static int isLightTheme = 2130772057;
        public static int itemPadding = 2130772023;
        public static int listChoiceBackgroundIndicator = 2130772044;
        public static int listPopupWindowStyle = 2130772002;
        public static int listPreferredItemHeight = 2130771996;
        public static int listPreferredItemHeightLarge = 2130771998;
        public static int listPreferredItemHeightSmall = 2130771997;
        public static int listPreferredItemPaddingLeft = 2130771999;
        public static int listPreferredItemPaddingRight = 2130772000;
        public static int logo = 2130772013;
        public static int navigationMode = 2130772007;
        public static int paddingEnd = 2130772025;
        public static int paddingStart = 2130772024;
        public static int panelMenuListTheme = 2130772043;
        public static int panelMenuListWidth = 2130772042;
        public static int popupMenuStyle = 2130772041;
        public static int popupPromptView = 2130772051;
        public static int progressBarPadding = 2130772022;
        public static int progressBarStyle = 2130772020;
        public static int prompt = 2130772049;
        public static int queryHint = 2130772059;
        public static int searchDropdownBackground = 2130772060;
        public static int searchResultListItemHeight = 2130772069;
        public static int searchViewAutoCompleteTextView = 2130772073;
        public static int searchViewCloseIcon = 2130772061;
        public static int searchViewEditQuery = 2130772065;
        public static int searchViewEditQueryBackground = 2130772066;
        public static int searchViewGoIcon = 2130772062;
        public static int searchViewSearchIcon = 2130772063;
        public static int searchViewTextField = 2130772067;
        public static int searchViewTextFieldRight = 2130772068;
        public static int searchViewVoiceIcon = 2130772064;
        public static int selectableItemBackground = 2130771993;
        public static int showAsAction = 2130772045;
        public static int showDividers = 2130772053;
        public static int spinnerDropDownItemStyle = 2130772056;
        public static int spinnerMode = 2130772050;
        public static int spinnerStyle = 2130772055;
        public static int subtitle = 2130772009;
        public static int subtitleTextStyle = 2130772011;
        public static int textAllCaps = 2130772077;
        public static int textAppearanceLargePopupMenu = 2130771988;
        public static int textAppearanceListItem = 2130772003;
        public static int textAppearanceListItemSmall = 2130772004;
        public static int textAppearanceSearchResultSubtitle = 2130772071;
        public static int textAppearanceSearchResultTitle = 2130772070;
        public static int textAppearanceSmallPopupMenu = 2130771989;
        public static int textColorSearchUrl = 2130772072;
        public static int title = 2130772005;
        public static int titleTextStyle = 2130772010;
        public static int windowActionBar = 2130771968;
        public static int windowActionBarOverlay = 2130771969;
        public static int windowFixedHeightMajor = 2130771974;
        public static int windowFixedHeightMinor = 2130771972;
        public static int windowFixedWidthMajor = 2130771971;
        public static int windowFixedWidthMinor = 2130771973;
        public static int windowSplitActionBar = 2130771970;

        public attr() {
        }
    }

    public static final class bool {
        public static int abc_action_bar_embed_tabs_pre_jb = 2131034112;
        public static int abc_action_bar_expanded_action_views_exclusive = 2131034113;
        public static int abc_config_actionMenuItemAllCaps = 2131034117;
        public static int abc_config_allowActionMenuItemTextWithIcon = 2131034116;
        public static int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131034115;
        public static int abc_split_action_bar_is_narrow = 2131034114;

        public bool() {
        }
    }

    public static final class color {
        public static int abc_search_url_text_holo = 2131099854;
        public static int abc_search_url_text_normal = 2131099648;
        public static int abc_search_url_text_pressed = 2131099650;
        public static int abc_search_url_text_selected = 2131099649;

        public color() {
        }
    }

    public static final class dimen {
        public static int abc_action_bar_default_height = 2131165186;
        public static int abc_action_bar_icon_vertical_padding = 2131165187;
        public static int abc_action_bar_progress_bar_size = 2131165194;
        public static int abc_action_bar_stacked_max_height = 2131165193;
        public static int abc_action_bar_stacked_tab_max_width = 2131165185;
        public static int abc_action_bar_subtitle_bottom_margin = 2131165191;
        public static int abc_action_bar_subtitle_text_size = 2131165189;
        public static int abc_action_bar_subtitle_top_margin = 2131165190;
        public static int abc_action_bar_title_text_size = 2131165188;
        public static int abc_action_button_min_width = 2131165192;
        public static int abc_config_prefDialogWidth = 2131165184;
        public static int abc_dropdownitem_icon_width = 2131165200;
        public static int abc_dropdownitem_text_padding_left = 2131165198;
        public static int abc_dropdownitem_text_padding_right = 2131165199;
        public static int abc_panel_menu_list_width = 2131165195;
        public static int abc_search_view_preferred_width = 2131165197;
        public static int abc_search_view_text_min_width = 2131165196;
        public static int dialog_fixed_height_major = 2131165203;
        public static int dialog_fixed_height_minor = 2131165204;
        public static int dialog_fixed_width_major = 2131165201;
        public static int dialog_fixed_width_minor = 2131165202;

        public dimen() {
        }
    }

    public static final class drawable {
        public static int abc_ab_bottom_solid_dark_holo = 2130837504;
        public static int abc_ab_bottom_solid_light_holo = 2130837505;
        public static int abc_ab_bottom_transparent_dark_holo = 2130837506;
        public static int abc_ab_bottom_transparent_light_holo = 2130837507;
        public static int abc_ab_share_pack_holo_dark = 2130837508;
        public static int abc_ab_share_pack_holo_light = 2130837509;
        public static int abc_ab_solid_dark_holo = 2130837510;
        public static int abc_ab_solid_light_holo = 2130837511;
        public static int abc_ab_stacked_solid_dark_holo = 2130837512;
        public static int abc_ab_stacked_solid_light_holo = 2130837513;
        public static int abc_ab_stacked_transparent_dark_holo = 2130837514;
        public static int abc_ab_stacked_transparent_light_holo = 2130837515;
        public static int abc_ab_transparent_dark_holo = 2130837516;
        public static int abc_ab_transparent_light_holo = 2130837517;
        public static int abc_cab_background_bottom_holo_dark = 2130837518;
        public static int abc_cab_background_bottom_holo_light = 2130837519;
        public static int abc_cab_background_top_holo_dark = 2130837520;
        public static int abc_cab_background_top_holo_light = 2130837521;
        public static int abc_ic_ab_back_holo_dark = 2130837522;
        public static int abc_ic_ab_back_holo_light = 2130837523;
        public static int abc_ic_cab_done_holo_dark = 2130837524;
        public static int abc_ic_cab_done_holo_light = 2130837525;
        public static int abc_ic_clear = 2130837526;
        public static int abc_ic_clear_disabled = 2130837527;
        public static int abc_ic_clear_holo_light = 2130837528;
        public static int abc_ic_clear_normal = 2130837529;
        public static int abc_ic_clear_search_api_disabled_holo_light = 2130837530;
        public static int abc_ic_clear_search_api_holo_light = 2130837531;
        public static int abc_ic_commit_search_api_holo_dark = 2130837532;
        public static int abc_ic_commit_search_api_holo_light = 2130837533;
        public static int abc_ic_go = 2130837534;
        public static int abc_ic_go_search_api_holo_light = 2130837535;
        public static int abc_ic_menu_moreoverflow_normal_holo_dark = 2130837536;
        public static int abc_ic_menu_moreoverflow_normal_holo_light = 2130837537;
        public static int abc_ic_menu_share_holo_dark = 2130837538;
        public static int abc_ic_menu_share_holo_light = 2130837539;
        public static int abc_ic_search = 2130837540;
        public static int abc_ic_search_api_holo_light = 2130837541;
        public static int abc_ic_voice_search = 2130837542;
        public static int abc_ic_voice_search_api_holo_light = 2130837543;
        public static int abc_item_background_holo_dark = 2130837544;
        public static int abc_item_background_holo_light = 2130837545;
        public static int abc_list_divider_holo_dark = 2130837546;
        public static int abc_list_divider_holo_light = 2130837547;
        public static int abc_list_focused_holo = 2130837548;
        public static int abc_list_longpressed_holo = 2130837549;
        public static int abc_list_pressed_holo_dark = 2130837550;
        public static int abc_list_pressed_holo_light = 2130837551;
        public static int abc_list_selector_background_transition_holo_dark = 2130837552;
        public static int abc_list_selector_background_transition_holo_light = 2130837553;
        public static int abc_list_selector_disabled_holo_dark = 2130837554;
        public static int abc_list_selector_disabled_holo_light = 2130837555;
        public static int abc_list_selector_holo_dark = 2130837556;
        public static int abc_list_selector_holo_light = 2130837557;
        public static int abc_menu_dropdown_panel_holo_dark = 2130837558;
        public static int abc_menu_dropdown_panel_holo_light = 2130837559;
        public static int abc_menu_hardkey_panel_holo_dark = 2130837560;
        public static int abc_menu_hardkey_panel_holo_light = 2130837561;
        public static int abc_search_dropdown_dark = 2130837562;
        public static int abc_search_dropdown_light = 2130837563;
        public static int abc_spinner_ab_default_holo_dark = 2130837564;
        public static int abc_spinner_ab_default_holo_light = 2130837565;
        public static int abc_spinner_ab_disabled_holo_dark = 2130837566;
        public static int abc_spinner_ab_disabled_holo_light = 2130837567;
        public static int abc_spinner_ab_focused_holo_dark = 2130837568;
        public static int abc_spinner_ab_focused_holo_light = 2130837569;
        public static int abc_spinner_ab_holo_dark = 2130837570;
        public static int abc_spinner_ab_holo_light = 2130837571;
        public static int abc_spinner_ab_pressed_holo_dark = 2130837572;
        public static int abc_spinner_ab_pressed_holo_light = 2130837573;
        public static int abc_tab_indicator_ab_holo = 2130837574;
        public static int abc_tab_selected_focused_holo = 2130837575;
        public static int abc_tab_selected_holo = 2130837576;
        public static int abc_tab_selected_pressed_holo = 2130837577;
        public static int abc_tab_unselected_pressed_holo = 2130837578;
        public static int abc_textfield_search_default_holo_dark = 2130837579;
        public static int abc_textfield_search_default_holo_light = 2130837580;
        public static int abc_textfield_search_right_default_holo_dark = 2130837581;
        public static int abc_textfield_search_right_default_holo_light = 2130837582;
        public static int abc_textfield_search_right_selected_holo_dark = 2130837583;
        public static int abc_textfield_search_right_selected_holo_light = 2130837584;
        public static int abc_textfield_search_selected_holo_dark = 2130837585;
        public static int abc_textfield_search_selected_holo_light = 2130837586;
        public static int abc_textfield_searchview_holo_dark = 2130837587;
        public static int abc_textfield_searchview_holo_light = 2130837588;
        public static int abc_textfield_searchview_right_holo_dark = 2130837589;
        public static int abc_textfield_searchview_right_holo_light = 2130837590;
        public static int addphoto_click = 2130837596;
        public static int addphoto_notclick = 2130837597;
        public static int btn_click = 2130837699;
        public static int btn_notclick = 2130837701;
        public static int camera = 2130837712;
        public static int camera_selector = 2130837713;
        public static int finish = 2130837766;
        public static int ic_back_from_media_chooser_header_bar = 2130837822;
        public static int ic_camera_purple = 2130837830;
        public static int ic_camera_white = 2130837831;
        public static int ic_check_selected = 2130837833;
        public static int ic_check_unselected = 2130837834;
        public static int ic_launcher = 2130837848;
        public static int ic_selection_done_media_chooser = 2130837857;
        public static int ic_video_purple = 2130837865;
        public static int ic_video_white = 2130837866;
        public static int loading = 2130837907;
        public static int selector_camera_button = 2130838050;
        public static int selector_check = 2130838051;
        public static int selector_video_button = 2130838053;

        public drawable() {
        }
    }

    public static final class id {
        public static int action_bar = 2131296319;
        public static int action_bar_activity_content = 2131296257;
        public static int action_bar_container = 2131296318;
        public static int action_bar_overlay_layout = 2131296322;
        public static int action_bar_root = 2131296317;
        public static int action_bar_subtitle = 2131296326;
        public static int action_bar_title = 2131296325;
        public static int action_context_bar = 2131296320;
        public static int action_menu_divider = 2131296258;
        public static int action_menu_presenter = 2131296259;
        public static int action_mode_close_button = 2131296327;
        public static int activity_chooser_view_content = 2131296328;
        public static int always = 2131296277;
        public static int backArrowImageViewFromMediaChooserHeaderView = 2131297439;
        public static int beginning = 2131296284;
        public static int camera = 2131297192;
        public static int cameraImageViewFromMediaChooserHeaderBar = 2131297442;
        public static int checkTextViewFromMediaChooserGridItemRowView = 2131297437;
        public static int checkbox = 2131296337;
        public static int collapseActionView = 2131296278;
        public static int default_activity_button = 2131296331;
        public static int dialog = 2131296282;
        public static int disableHome = 2131296271;
        public static int doneImageViewFromMediaChooserHeaderView = 2131297441;
        public static int dropdown = 2131296283;
        public static int edit_query = 2131296340;
        public static int end = 2131296285;
        public static int expand_activities_button = 2131296329;
        public static int expanded_menu = 2131296336;
        public static int goods_prsb = 2131297193;
        public static int gridView = 2131297401;
        public static int gridViewFromMediaChooser = 2131297194;
        public static int home = 2131296256;
        public static int homeAsUp = 2131296272;
        public static int icon = 2131296334;
        public static int ifRoom = 2131296279;
        public static int image = 2131296330;
        public static int image1 = 2131296332;
        public static int imageViewFromGridItemRowView = 2131297435;
        public static int imageViewFromMediaChooserBucketRowView = 2131297433;
        public static int imageViewFromMediaChooserGridItemRowView = 2131297436;
        public static int img_ca = 2131297195;
        public static int listMode = 2131296268;
        public static int list_item = 2131296333;
        public static int meadiaChooserHeaderBar = 2131296587;
        public static int middle = 2131296286;
        public static int nameTextView = 2131297403;
        public static int nameTextViewFromMediaChooserBucketRowView = 2131297434;
        public static int never = 2131296280;
        public static int none = 2131296287;
        public static int normal = 2131296269;
        public static int postToActionBarFromMediaChooser = 2131297438;
        public static int progress_circular = 2131296260;
        public static int progress_horizontal = 2131296261;
        public static int radio = 2131296339;
        public static int realTabcontent = 2131296588;
        public static int search_badge = 2131296342;
        public static int search_bar = 2131296341;
        public static int search_button = 2131296343;
        public static int search_close_btn = 2131296348;
        public static int search_edit_frame = 2131296344;
        public static int search_go_btn = 2131296350;
        public static int search_mag_icon = 2131296345;
        public static int search_plate = 2131296346;
        public static int search_src_text = 2131296347;
        public static int search_voice_btn = 2131296351;
        public static int shortcut = 2131296338;
        public static int showCustom = 2131296273;
        public static int showHome = 2131296274;
        public static int showTitle = 2131296275;
        public static int split_action_bar = 2131296321;
        public static int submit_area = 2131296349;
        public static int tabMode = 2131296270;
        public static int title = 2131296335;
        public static int titleTextViewFromMediaChooserHeaderBar = 2131297440;
        public static int top_action_bar = 2131296323;
        public static int up = 2131296324;
        public static int useLogo = 2131296276;
        public static int withText = 2131296281;

        public id() {
        }
    }

    public static final class integer {
        public static int abc_max_action_buttons = 2131230720;

        public integer() {
        }
    }

    public static final class layout {
        public static int abc_action_bar_decor = 2130903040;
        public static int abc_action_bar_decor_include = 2130903041;
        public static int abc_action_bar_decor_overlay = 2130903042;
        public static int abc_action_bar_home = 2130903043;
        public static int abc_action_bar_tab = 2130903044;
        public static int abc_action_bar_tabbar = 2130903045;
        public static int abc_action_bar_title_item = 2130903046;
        public static int abc_action_bar_view_list_nav_layout = 2130903047;
        public static int abc_action_menu_item_layout = 2130903048;
        public static int abc_action_menu_layout = 2130903049;
        public static int abc_action_mode_bar = 2130903050;
        public static int abc_action_mode_close_item = 2130903051;
        public static int abc_activity_chooser_view = 2130903052;
        public static int abc_activity_chooser_view_include = 2130903053;
        public static int abc_activity_chooser_view_list_item = 2130903054;
        public static int abc_expanded_menu_layout = 2130903055;
        public static int abc_list_menu_item_checkbox = 2130903056;
        public static int abc_list_menu_item_icon = 2130903057;
        public static int abc_list_menu_item_layout = 2130903058;
        public static int abc_list_menu_item_radio = 2130903059;
        public static int abc_popup_menu_item_layout = 2130903060;
        public static int abc_search_dropdown_item_icons_2line = 2130903061;
        public static int abc_search_view = 2130903062;
        public static int abc_simple_decor = 2130903063;
        public static int activity_home_media_chooser = 2130903108;
        public static int activity_main = 2130903113;
        public static int main = 2130903264;
        public static int support_simple_spinner_dropdown_item = 2130903344;
        public static int view_grid_bucket_item_media_chooser = 2130903351;
        public static int view_grid_item = 2130903352;
        public static int view_grid_item_media_chooser = 2130903353;
        public static int view_grid_layout_media_chooser = 2130903354;
        public static int view_header_bar_media_chooser = 2130903355;
        public static int view_loading_media_chooser = 2130903357;

        public layout() {
        }
    }

    public static final class string {
        public static int abc_action_bar_home_description = 2131361793;
        public static int abc_action_bar_up_description = 2131361794;
        public static int abc_action_menu_overflow_description = 2131361795;
        public static int abc_action_mode_done = 2131361792;
        public static int abc_activity_chooser_view_see_all = 2131361802;
        public static int abc_activitychooserview_choose_application = 2131361801;
        public static int abc_searchview_description_clear = 2131361798;
        public static int abc_searchview_description_query = 2131361797;
        public static int abc_searchview_description_search = 2131361796;
        public static int abc_searchview_description_submit = 2131361799;
        public static int abc_searchview_description_voice = 2131361800;
        public static int abc_shareactionprovider_share_with = 2131361804;
        public static int abc_shareactionprovider_share_with_application = 2131361803;
        public static int app_name = 2131361805;
        public static int camera = 2131361809;
        public static int file = 2131361821;
        public static int file_size_exeeded = 2131361817;
        public static int file_view = 2131361826;
        public static int files = 2131361822;
        public static int finish = 2131361827;
        public static int folder_view = 2131361825;
        public static int image = 2131361808;
        public static int images_tab = 2131361811;
        public static int max_limit_file = 2131361814;
        public static int max_limit_reach_error = 2131361813;
        public static int mb = 2131361819;
        public static int no_media_file_available = 2131361823;
        public static int no_sd_card = 2131361824;
        public static int plaese_select_file = 2131361820;
        public static int please_wait_text = 2131361815;
        public static int refreshing = 2131361816;
        public static int selected_file_size = 2131361818;
        public static int video = 2131361810;
        public static int videos_tab = 2131361812;

        public string() {
        }
    }

    public static final class style {
        public static int AppBaseTheme = 2131427471;
        public static int AppTheme = 2131427472;
        public static int TextAppearance_AppCompat_Base_CompactMenu_Dialog = 2131427427;
        public static int TextAppearance_AppCompat_Base_SearchResult = 2131427437;
        public static int TextAppearance_AppCompat_Base_SearchResult_Subtitle = 2131427439;
        public static int TextAppearance_AppCompat_Base_SearchResult_Title = 2131427438;
        public static int TextAppearance_AppCompat_Base_Widget_PopupMenu_Large = 2131427433;
        public static int TextAppearance_AppCompat_Base_Widget_PopupMenu_Small = 2131427434;
        public static int TextAppearance_AppCompat_Light_Base_SearchResult = 2131427440;
        public static int TextAppearance_AppCompat_Light_Base_SearchResult_Subtitle = 2131427442;
        public static int TextAppearance_AppCompat_Light_Base_SearchResult_Title = 2131427441;
        public static int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Large = 2131427435;
        public static int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Small = 2131427436;
        public static int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131427381;
        public static int TextAppearance_AppCompat_Light_SearchResult_Title = 2131427380;
        public static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131427376;
        public static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131427377;
        public static int TextAppearance_AppCompat_SearchResult_Subtitle = 2131427379;
        public static int TextAppearance_AppCompat_SearchResult_Title = 2131427378;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131427354;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131427334;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131427336;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131427333;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131427335;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131427358;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131427360;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131427357;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131427359;
        public static int TextAppearance_AppCompat_Widget_Base_ActionBar_Menu = 2131427412;
        public static int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle = 2131427414;
        public static int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle_Inverse = 2131427416;
        public static int TextAppearance_AppCompat_Widget_Base_ActionBar_Title = 2131427413;
        public static int TextAppearance_AppCompat_Widget_Base_ActionBar_Title_Inverse = 2131427415;
        public static int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle = 2131427409;
        public static int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle_Inverse = 2131427411;
        public static int TextAppearance_AppCompat_Widget_Base_ActionMode_Title = 2131427408;
        public static int TextAppearance_AppCompat_Widget_Base_ActionMode_Title_Inverse = 2131427410;
        public static int TextAppearance_AppCompat_Widget_Base_DropDownItem = 2131427425;
        public static int TextAppearance_AppCompat_Widget_DropDownItem = 2131427361;
        public static int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131427374;
        public static int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131427375;
        public static int TextAppearance_Widget_AppCompat_Base_ExpandedMenu_Item = 2131427426;
        public static int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131427368;
        public static int Theme_AppCompat = 2131427447;
        public static int Theme_AppCompat_Base_CompactMenu = 2131427459;
        public static int Theme_AppCompat_Base_CompactMenu_Dialog = 2131427460;
        public static int Theme_AppCompat_CompactMenu = 2131427452;
        public static int Theme_AppCompat_CompactMenu_Dialog = 2131427453;
        public static int Theme_AppCompat_DialogWhenLarge = 2131427450;
        public static int Theme_AppCompat_Light = 2131427448;
        public static int Theme_AppCompat_Light_DarkActionBar = 2131427449;
        public static int Theme_AppCompat_Light_DialogWhenLarge = 2131427451;
        public static int Theme_Base = 2131427454;
        public static int Theme_Base_AppCompat = 2131427456;
        public static int Theme_Base_AppCompat_DialogWhenLarge = 2131427461;
        public static int Theme_Base_AppCompat_DialogWhenLarge_Base = 2131427465;
        public static int Theme_Base_AppCompat_Dialog_FixedSize = 2131427463;
        public static int Theme_Base_AppCompat_Dialog_Light_FixedSize = 2131427464;
        public static int Theme_Base_AppCompat_Light = 2131427457;
        public static int Theme_Base_AppCompat_Light_DarkActionBar = 2131427458;
        public static int Theme_Base_AppCompat_Light_DialogWhenLarge = 2131427462;
        public static int Theme_Base_AppCompat_Light_DialogWhenLarge_Base = 2131427466;
        public static int Theme_Base_Light = 2131427455;
        public static int Widget_AppCompat_ActionBar = 2131427328;
        public static int Widget_AppCompat_ActionBar_Solid = 2131427330;
        public static int Widget_AppCompat_ActionBar_TabBar = 2131427345;
        public static int Widget_AppCompat_ActionBar_TabText = 2131427351;
        public static int Widget_AppCompat_ActionBar_TabView = 2131427348;
        public static int Widget_AppCompat_ActionButton = 2131427339;
        public static int Widget_AppCompat_ActionButton_CloseMode = 2131427341;
        public static int Widget_AppCompat_ActionButton_Overflow = 2131427343;
        public static int Widget_AppCompat_ActionMode = 2131427355;
        public static int Widget_AppCompat_ActivityChooserView = 2131427384;
        public static int Widget_AppCompat_AutoCompleteTextView = 2131427382;
        public static int Widget_AppCompat_Base_ActionBar = 2131427386;
        public static int Widget_AppCompat_Base_ActionBar_Solid = 2131427388;
        public static int Widget_AppCompat_Base_ActionBar_TabBar = 2131427397;
        public static int Widget_AppCompat_Base_ActionBar_TabText = 2131427403;
        public static int Widget_AppCompat_Base_ActionBar_TabView = 2131427400;
        public static int Widget_AppCompat_Base_ActionButton = 2131427391;
        public static int Widget_AppCompat_Base_ActionButton_CloseMode = 2131427393;
        public static int Widget_AppCompat_Base_ActionButton_Overflow = 2131427395;
        public static int Widget_AppCompat_Base_ActionMode = 2131427406;
        public static int Widget_AppCompat_Base_ActivityChooserView = 2131427445;
        public static int Widget_AppCompat_Base_AutoCompleteTextView = 2131427443;
        public static int Widget_AppCompat_Base_DropDownItem_Spinner = 2131427421;
        public static int Widget_AppCompat_Base_ListPopupWindow = 2131427429;
        public static int Widget_AppCompat_Base_ListView_DropDown = 2131427423;
        public static int Widget_AppCompat_Base_ListView_Menu = 2131427428;
        public static int Widget_AppCompat_Base_PopupMenu = 2131427431;
        public static int Widget_AppCompat_Base_ProgressBar = 2131427418;
        public static int Widget_AppCompat_Base_ProgressBar_Horizontal = 2131427417;
        public static int Widget_AppCompat_Base_Spinner = 2131427419;
        public static int Widget_AppCompat_DropDownItem_Spinner = 2131427364;
        public static int Widget_AppCompat_Light_ActionBar = 2131427329;
        public static int Widget_AppCompat_Light_ActionBar_Solid = 2131427331;
        public static int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131427332;
        public static int Widget_AppCompat_Light_ActionBar_TabBar = 2131427346;
        public static int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131427347;
        public static int Widget_AppCompat_Light_ActionBar_TabText = 2131427352;
        public static int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131427353;
        public static int Widget_AppCompat_Light_ActionBar_TabView = 2131427349;
        public static int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131427350;
        public static int Widget_AppCompat_Light_ActionButton = 2131427340;
        public static int Widget_AppCompat_Light_ActionButton_CloseMode = 2131427342;
        public static int Widget_AppCompat_Light_ActionButton_Overflow = 2131427344;
        public static int Widget_AppCompat_Light_ActionMode_Inverse = 2131427356;
        public static int Widget_AppCompat_Light_ActivityChooserView = 2131427385;
        public static int Widget_AppCompat_Light_AutoCompleteTextView = 2131427383;
        public static int Widget_AppCompat_Light_Base_ActionBar = 2131427387;
        public static int Widget_AppCompat_Light_Base_ActionBar_Solid = 2131427389;
        public static int Widget_AppCompat_Light_Base_ActionBar_Solid_Inverse = 2131427390;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabBar = 2131427398;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabBar_Inverse = 2131427399;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabText = 2131427404;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabText_Inverse = 2131427405;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabView = 2131427401;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabView_Inverse = 2131427402;
        public static int Widget_AppCompat_Light_Base_ActionButton = 2131427392;
        public static int Widget_AppCompat_Light_Base_ActionButton_CloseMode = 2131427394;
        public static int Widget_AppCompat_Light_Base_ActionButton_Overflow = 2131427396;
        public static int Widget_AppCompat_Light_Base_ActionMode_Inverse = 2131427407;
        public static int Widget_AppCompat_Light_Base_ActivityChooserView = 2131427446;
        public static int Widget_AppCompat_Light_Base_AutoCompleteTextView = 2131427444;
        public static int Widget_AppCompat_Light_Base_DropDownItem_Spinner = 2131427422;
        public static int Widget_AppCompat_Light_Base_ListPopupWindow = 2131427430;
        public static int Widget_AppCompat_Light_Base_ListView_DropDown = 2131427424;
        public static int Widget_AppCompat_Light_Base_PopupMenu = 2131427432;
        public static int Widget_AppCompat_Light_Base_Spinner = 2131427420;
        public static int Widget_AppCompat_Light_DropDownItem_Spinner = 2131427365;
        public static int Widget_AppCompat_Light_ListPopupWindow = 2131427370;
        public static int Widget_AppCompat_Light_ListView_DropDown = 2131427367;
        public static int Widget_AppCompat_Light_PopupMenu = 2131427372;
        public static int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131427363;
        public static int Widget_AppCompat_ListPopupWindow = 2131427369;
        public static int Widget_AppCompat_ListView_DropDown = 2131427366;
        public static int Widget_AppCompat_ListView_Menu = 2131427373;
        public static int Widget_AppCompat_PopupMenu = 2131427371;
        public static int Widget_AppCompat_ProgressBar = 2131427338;
        public static int Widget_AppCompat_ProgressBar_Horizontal = 2131427337;
        public static int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131427362;

        public style() {
        }
    }

    public static final class styleable {
        public static final int[] ActionBar = new int[]{2130772005, 2130772006, 2130772007, 2130772008,
                2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016,
                2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023};
        public static int ActionBarLayout_android_layout_gravity = 0;
        public static final int[] ActionBarLayout = new int[]{16842931};
        public static int ActionBarWindow_windowActionBar = 0;
        public static int ActionBarWindow_windowActionBarOverlay = 1;
        public static int ActionBarWindow_windowFixedHeightMajor = 6;
        public static int ActionBarWindow_windowFixedHeightMinor = 4;
        public static int ActionBarWindow_windowFixedWidthMajor = 3;
        public static int ActionBarWindow_windowFixedWidthMinor = 5;
        public static int ActionBarWindow_windowSplitActionBar = 2;
        public static final int[] ActionBarWindow = new int[]{2130771968, 2130771969, 2130771970, 2130771971,
                2130771972, 2130771973, 2130771974};
        public static int ActionBar_background = 10;
        public static int ActionBar_backgroundSplit = 12;
        public static int ActionBar_backgroundStacked = 11;
        public static int ActionBar_customNavigationLayout = 13;
        public static int ActionBar_displayOptions = 3;
        public static int ActionBar_divider = 9;
        public static int ActionBar_height = 1;
        public static int ActionBar_homeLayout = 14;
        public static int ActionBar_icon = 7;
        public static int ActionBar_indeterminateProgressStyle = 16;
        public static int ActionBar_itemPadding = 18;
        public static int ActionBar_logo = 8;
        public static int ActionBar_navigationMode = 2;
        public static int ActionBar_progressBarPadding = 17;
        public static int ActionBar_progressBarStyle = 15;
        public static int ActionBar_subtitle = 4;
        public static int ActionBar_subtitleTextStyle = 6;
        public static int ActionBar_title = 0;
        public static int ActionBar_titleTextStyle = 5;
        public static int ActionMenuItemView_android_minWidth = 0;
        public static final int[] ActionMenuItemView = new int[]{16843071};
        public static final int[] ActionMenuView = new int[]{};
        public static int ActionMode_background = 3;
        public static int ActionMode_backgroundSplit = 4;
        public static int ActionMode_height = 0;
        public static int ActionMode_subtitleTextStyle = 2;
        public static int ActionMode_titleTextStyle = 1;
        public static final int[] ActionMode = new int[]{2130772006, 2130772010, 2130772011, 2130772015,
                2130772017};
        public static int ActivityChooserView_expandActivityOverflowButtonDrawable = 1;
        public static int ActivityChooserView_initialActivityCount = 0;
        public static final int[] ActivityChooserView = new int[]{2130772074, 2130772075};
        public static int CompatTextView_textAllCaps = 0;
        public static final int[] CompatTextView = new int[]{2130772077};
        public static int LinearLayoutICS_divider = 0;
        public static int LinearLayoutICS_dividerPadding = 2;
        public static int LinearLayoutICS_showDividers = 1;
        public static final int[] LinearLayoutICS = new int[]{2130772014, 2130772053, 2130772054};
        public static int MenuGroup_android_checkableBehavior = 5;
        public static int MenuGroup_android_enabled = 0;
        public static int MenuGroup_android_id = 1;
        public static int MenuGroup_android_menuCategory = 3;
        public static int MenuGroup_android_orderInCategory = 4;
        public static int MenuGroup_android_visible = 2;
        public static final int[] MenuGroup = new int[]{16842766, 16842960, 16843156, 16843230, 16843231,
                16843232};
        public static int MenuItem_actionLayout = 14;
        public static int MenuItem_actionProviderClass = 16;
        public static int MenuItem_actionViewClass = 15;
        public static int MenuItem_android_alphabeticShortcut = 9;
        public static int MenuItem_android_checkable = 11;
        public static int MenuItem_android_checked = 3;
        public static int MenuItem_android_enabled = 1;
        public static int MenuItem_android_icon = 0;
        public static int MenuItem_android_id = 2;
        public static int MenuItem_android_menuCategory = 5;
        public static int MenuItem_android_numericShortcut = 10;
        public static int MenuItem_android_onClick = 12;
        public static int MenuItem_android_orderInCategory = 6;
        public static int MenuItem_android_title = 7;
        public static int MenuItem_android_titleCondensed = 8;
        public static int MenuItem_android_visible = 4;
        public static int MenuItem_showAsAction = 13;
        public static final int[] MenuItem = new int[]{16842754, 16842766, 16842960, 16843014, 16843156,
                16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130772045,
                2130772046, 2130772047, 2130772048};
        public static int MenuView_android_headerBackground = 4;
        public static int MenuView_android_horizontalDivider = 2;
        public static int MenuView_android_itemBackground = 5;
        public static int MenuView_android_itemIconDisabledAlpha = 6;
        public static int MenuView_android_itemTextAppearance = 1;
        public static int MenuView_android_preserveIconSpacing = 7;
        public static int MenuView_android_verticalDivider = 3;
        public static int MenuView_android_windowAnimationStyle = 0;
        public static final int[] MenuView = new int[]{16842926, 16843052, 16843053, 16843054, 16843055,
                16843056, 16843057, 16844079};
        public static int SearchView_android_imeOptions = 2;
        public static int SearchView_android_inputType = 1;
        public static int SearchView_android_maxWidth = 0;
        public static int SearchView_iconifiedByDefault = 3;
        public static int SearchView_queryHint = 4;
        public static final int[] SearchView = new int[]{16843039, 16843296, 16843364, 2130772058, 2130772059};
        public static int Spinner_android_dropDownHorizontalOffset = 4;
        public static int Spinner_android_dropDownSelector = 1;
        public static int Spinner_android_dropDownVerticalOffset = 5;
        public static int Spinner_android_dropDownWidth = 3;
        public static int Spinner_android_gravity = 0;
        public static int Spinner_android_popupBackground = 2;
        public static int Spinner_disableChildrenWhenDisabled = 9;
        public static int Spinner_popupPromptView = 8;
        public static int Spinner_prompt = 6;
        public static int Spinner_spinnerMode = 7;
        public static final int[] Spinner = new int[]{16842927, 16843125, 16843126, 16843362, 16843436,
                16843437, 2130772049, 2130772050, 2130772051, 2130772052};
        public static int Theme_actionDropDownStyle = 0;
        public static int Theme_dropdownListPreferredItemHeight = 1;
        public static int Theme_listChoiceBackgroundIndicator = 5;
        public static int Theme_panelMenuListTheme = 4;
        public static int Theme_panelMenuListWidth = 3;
        public static int Theme_popupMenuStyle = 2;
        public static final int[] Theme = new int[]{2130772039, 2130772040, 2130772041, 2130772042,
                2130772043, 2130772044};
        public static int View_android_focusable = 0;
        public static int View_paddingEnd = 2;
        public static int View_paddingStart = 1;
        public static final int[] View = new int[]{16842970, 2130772024, 2130772025};

        public styleable() {
        }
    }
}
