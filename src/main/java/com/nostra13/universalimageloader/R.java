package com.nostra13.universalimageloader;

public final class R {
	public static final class styleable {
		public static final int[] ActionBar = { 
			2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 
			2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 
			2130772015, 2130772016, 2130772017, 2130772018, 2130772019,
			2130772020, 2130772021, 2130772022, 2130772023 
		};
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
		
		public static final int[] ActionBarLayout = { 16842931 };
		public static int ActionBarLayout_android_layout_gravity = 0;
		
		public static final int[] ActionBarWindow = { 
			2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 
			2130771973, 2130771974 
		};
		public static int ActionBarWindow_windowActionBar = 0;
		public static int ActionBarWindow_windowActionBarOverlay = 1;
		public static int ActionBarWindow_windowFixedHeightMajor = 6;
		public static int ActionBarWindow_windowFixedHeightMinor = 4;
		public static int ActionBarWindow_windowFixedWidthMajor = 3;
		public static int ActionBarWindow_windowFixedWidthMinor = 5;
		public static int ActionBarWindow_windowSplitActionBar = 2;
		
		public static final int[] ActionMenuItemView = { 16843071 };
		public static int ActionMenuItemView_android_minWidth = 0;
		
		public static final int[] ActionMenuView = { };
		public static final int[] ActionMode = { 
						2130772006, 2130772010, 2130772011, 2130772015, 2130772017 };
		public static int ActionMode_background = 3;
		public static int ActionMode_backgroundSplit = 4;
		public static int ActionMode_height = 0;
		public static int ActionMode_subtitleTextStyle = 2;
		public static int ActionMode_titleTextStyle = 1;
		
		public static final int[] ActivityChooserView = {
			2130772074,
			2130772075,
		};
		public static int ActivityChooserView_initialActivityCount = 0;
		public static int ActivityChooserView_expandActivityOverflowButtonDrawable = 1;
		
		public static final int[] CirclePageIndicator = { 
			16842948, 16842964, 2130772156, 2130772158, 2130772160, 
			2130772161, 2130772162, 2130772163, 2130772164 
		};
		public static int CirclePageIndicator_android_background = 1;
		public static int CirclePageIndicator_android_orientation = 0;
		public static int CirclePageIndicator_centered = 2;
		public static int CirclePageIndicator_fillColor = 4;
		public static int CirclePageIndicator_pageColor = 5;
		public static int CirclePageIndicator_radius = 6;
		public static int CirclePageIndicator_snap = 7;
		public static int CirclePageIndicator_strokeColor = 8;
		public static int CirclePageIndicator_strokeWidth = 3;
		
		public static final int[] CompatTextView = { 2130772077 };
		public static int CompatTextView_textAllCaps = 0;
		
		public static final int[] CustomImageView = { 
			2130772181, 2130772182, 2130772183
		};
		
		public static int CustomImageView_borderRadius = 0;
		public static int CustomImageView_type = 1;
		public static int CustomImageView_src = 2;
		
		public static final int[] GenericDraweeView = {
			2130772108, 2130772109,
			2130772110, 2130772111,
			2130772112, 2130772113,
			2130772114, 2130772115,
			2130772116,
			2130772117,
			2130772118, 2130772119,
			2130772120, 2130772121,
			2130772122, 2130772123,
			2130772124, 2130772125,
			2130772126, 2130772127,
			2130772128,
			2130772129, 2130772130
		};
		public static int GenericDraweeView_actualImageScaleType = 10;
		public static int GenericDraweeView_backgroundImage = 11;
		public static int GenericDraweeView_fadeDuration = 0;
		public static int GenericDraweeView_failureImage = 5;
		public static int GenericDraweeView_failureImageScaleType = 6;
		public static int GenericDraweeView_overlayImage = 12;
		public static int GenericDraweeView_placeholderImage = 1;
		public static int GenericDraweeView_placeholderImageScaleType = 2;
		public static int GenericDraweeView_pressedStateOverlayImage = 13;
		public static int GenericDraweeView_progressBarAutoRotateInterval = 9;
		public static int GenericDraweeView_progressBarImage = 7;
		public static int GenericDraweeView_progressBarImageScaleType = 8;
		public static int GenericDraweeView_retryImage = 3;
		public static int GenericDraweeView_retryImageScaleType = 4;
		public static int GenericDraweeView_roundAsCircle = 14;
		public static int GenericDraweeView_roundBottomLeft = 19;
		public static int GenericDraweeView_roundBottomRight = 18;
		public static int GenericDraweeView_roundTopLeft = 16;
		public static int GenericDraweeView_roundTopRight = 17;
		public static int GenericDraweeView_roundWithOverlayColor = 20;
		public static int GenericDraweeView_roundedCornerRadius = 15;
		public static int GenericDraweeView_roundingBorderColor = 22;
		public static int GenericDraweeView_roundingBorderWidth = 21;
		
		public static final int[] LinePageIndicator = { 
			16842964, 2130772156, 2130772157, 2130772158, 2130772159, 
			2130772165, 2130772166 
		};
		public static int LinePageIndicator_android_background = 0;
		public static int LinePageIndicator_centered = 1;
		public static int LinePageIndicator_gapWidth = 6;
		public static int LinePageIndicator_lineWidth = 5;
		public static int LinePageIndicator_selectedColor = 2;
		public static int LinePageIndicator_strokeWidth = 3;
		public static int LinePageIndicator_unselectedColor = 4;
		
		public static final int[] LinearLayoutICS = { 2130772014, 2130772053, 2130772054 };
		public static int LinearLayoutICS_divider = 0;
		public static int LinearLayoutICS_dividerPadding = 2;
		public static int LinearLayoutICS_showDividers = 1;
		
		public static final int[] MenuGroup = { 
						16842766, 16842960, 16843156, 16843230, 16843231, 
						16843232 };
		public static int MenuGroup_android_checkableBehavior = 5;
		public static int MenuGroup_android_enabled = 0;
		public static int MenuGroup_android_id = 1;
		public static int MenuGroup_android_menuCategory = 3;
		public static int MenuGroup_android_orderInCategory = 4;
		public static int MenuGroup_android_visible = 2;
		
		public static final int[] MenuItem = { 
			16842754, 16842766, 16842960, 16843014, 16843156, 
			16843230, 16843231, 16843233, 16843234, 16843235, 
			16843236, 16843237, 16843375, 2130772045, 2130772046, 
			2130772047, 2130772048
		};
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
		
		public static final int[] MenuView = { 
						16842926, 16843052, 16843053, 16843054, 16843055, 
						16843056, 16843057, 16844079 };
		public static int MenuView_android_headerBackground = 4;
		public static int MenuView_android_horizontalDivider = 2;
		public static int MenuView_android_itemBackground = 5;
		public static int MenuView_android_itemIconDisabledAlpha = 6;
		public static int MenuView_android_itemTextAppearance = 1;
		public static int MenuView_android_preserveIconSpacing = 7;
		public static int MenuView_android_verticalDivider = 3;
		public static int MenuView_android_windowAnimationStyle = 0;
		
		public static final int[] NumberPicker = {
			2130772079, 2130772080,
			2130772081,
			2130772082,
			2130772083,
			2130772084,
			2130772085,
			2130772086, 2130772087,
			2130772088
		};
		public static int NumberPicker_internalLayout = 8;
		public static int NumberPicker_internalMaxHeight = 5;
		public static int NumberPicker_internalMaxWidth = 7;
		public static int NumberPicker_internalMinHeight = 4;
		public static int NumberPicker_internalMinWidth = 6;
		public static int NumberPicker_selectionDivider = 1;
		public static int NumberPicker_selectionDividerHeight = 2;
		public static int NumberPicker_selectionDividersDistance = 3;
		public static int NumberPicker_solidColor = 0;
		public static int NumberPicker_virtualButtonPressedDrawable = 9;
		
		public static final int[] Panel = { 
						2130772197, 2130772198, 2130772199, 2130772200, 2130772201, 
						2130772202, 2130772203, 2130772204 
		};
		public static int Panel_animationDuration = 0;
		public static int Panel_closedHandle = 7;
		public static int Panel_content = 3;
		public static int Panel_handle = 2;
		public static int Panel_linearFlying = 4;
		public static int Panel_openedHandle = 6;
		public static int Panel_position = 1;
		public static int Panel_weight = 5;
		
		public static final int[] ProgressWheel = { 
						2130772184, 2130772185, 2130772186, 2130772187, 2130772188, 
						2130772189, 2130772190, 2130772191, 2130772192, 2130772193, 
						2130772194, 2130772195, 2130772196 };
		public static int ProgressWheel_barColor = 3;
		public static int ProgressWheel_barLength = 10;
		public static int ProgressWheel_barWidth = 9;
		public static int ProgressWheel_circleColor = 8;
		public static int ProgressWheel_contourColor = 11;
		public static int ProgressWheel_contourSize = 12;
		public static int ProgressWheel_delayMillis = 7;
		public static int ProgressWheel_rimColor = 4;
		public static int ProgressWheel_rimWidth = 5;
		public static int ProgressWheel_spinSpeed = 6;
		public static int ProgressWheel_text = 0;
		public static int ProgressWheel_textColor = 1;
		public static int ProgressWheel_textSize = 2;
		
		public static final int[] PullToRefresh = {
			2130772089,
			2130772090, 2130772091,
			2130772092, 2130772093,
			2130772094, 2130772095,
			2130772096, 2130772097,
			2130772098, 2130772099,
			2130772100,
			2130772101,
			2130772102,
			2130772103,
			2130772104,
			2130772105,
			2130772106, 2130772107
		};
		public static int PullToRefresh_ptrAdapterViewBackground = 16;
		public static int PullToRefresh_ptrAnimationStyle = 12;
		public static int PullToRefresh_ptrDrawable = 6;
		public static int PullToRefresh_ptrDrawableBottom = 18;
		public static int PullToRefresh_ptrDrawableEnd = 8;
		public static int PullToRefresh_ptrDrawableStart = 7;
		public static int PullToRefresh_ptrDrawableTop = 17;
		public static int PullToRefresh_ptrHeaderBackground = 1;
		public static int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static int PullToRefresh_ptrHeaderTextColor = 2;
		public static int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static int PullToRefresh_ptrMode = 4;
		public static int PullToRefresh_ptrOverScroll = 9;
		public static int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static int PullToRefresh_ptrShowIndicator = 5;
		public static int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		
		public static final int[] Rotate3dAnimation = {
			2130772131, 2130772132,
			2130772133, 2130772134, 2130772135
		};
		public static int Rotate3dAnimation_fromDeg = 1;
		public static int Rotate3dAnimation_pivotX = 3;
		public static int Rotate3dAnimation_pivotY = 4;
		public static int Rotate3dAnimation_rollType = 0;
		public static int Rotate3dAnimation_toDeg = 2;
		
		public static final int[] RoundAngleImageView_model1 = { 
			2130772227, 2130772228 
		};
		public static int RoundAngleImageView_model1_roundHeight = 1;
		public static int RoundAngleImageView_model1_roundWidth = 0;
		
		public static final int[] RoundedImageView = {
			16843037, 2130772205,
			2130772206, 2130772207,
			2130772208, 2130772209,
			2130772210, 2130772211,
			2130772212
		};
		public static int RoundedImageView_android_scaleType = 0;
		public static int RoundedImageView_riv_border_color = 3;
		public static int RoundedImageView_riv_border_width = 2;
		public static int RoundedImageView_riv_corner_radius = 1;
		public static int RoundedImageView_riv_mutate_background = 4;
		public static int RoundedImageView_riv_oval = 5;
		public static int RoundedImageView_riv_tile_mode = 6;
		public static int RoundedImageView_riv_tile_mode_x = 7;
		public static int RoundedImageView_riv_tile_mode_y = 8;
		
		public static final int[] SearchView = { 
						16843039, 16843296, 16843364, 2130772058, 2130772059 
		};
		public static int SearchView_android_imeOptions = 2;
		public static int SearchView_android_inputType = 1;
		public static int SearchView_android_maxWidth = 0;
		public static int SearchView_iconifiedByDefault = 3;
		public static int SearchView_queryHint = 4;
		
		public static final int[] SlidingMenu = { 
			2130772136, 2130772137, 2130772138, 2130772139, 2130772140, 
			2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 
			2130772146, 2130772147, 2130772148, 2130772149 
		};
		public static int SlidingMenu_behindOffset = 3;
		public static int SlidingMenu_behindScrollScale = 5;
		public static int SlidingMenu_behindWidth = 4;
		public static int SlidingMenu_fadeDegree = 11;
		public static int SlidingMenu_fadeEnabled = 10;
		public static int SlidingMenu_mode = 0;
		public static int SlidingMenu_selectorDrawable = 13;
		public static int SlidingMenu_selectorEnabled = 12;
		public static int SlidingMenu_shadowDrawable = 8;
		public static int SlidingMenu_shadowWidth = 9;
		public static int SlidingMenu_touchModeAbove = 6;
		public static int SlidingMenu_touchModeBehind = 7;
		public static int SlidingMenu_viewAbove = 1;
		public static int SlidingMenu_viewBehind = 2;
		
		public static final int[] SlidingUpPanelLayout = {
			2130772213, 2130772214,
			2130772215, 2130772216,
			2130772217, 2130772218,
			2130772219, 2130772220,
			2130772221, 2130772222
		};
		public static int SlidingUpPanelLayout_umanoAnchorPoint = 8;
		public static int SlidingUpPanelLayout_umanoClipPanel = 7;
		public static int SlidingUpPanelLayout_umanoDragView = 5;
		public static int SlidingUpPanelLayout_umanoFadeColor = 3;
		public static int SlidingUpPanelLayout_umanoFlingVelocity = 4;
		public static int SlidingUpPanelLayout_umanoInitialState = 9;
		public static int SlidingUpPanelLayout_umanoOverlay = 6;
		public static int SlidingUpPanelLayout_umanoPanelHeight = 0;
		public static int SlidingUpPanelLayout_umanoParalaxOffset = 2;
		public static int SlidingUpPanelLayout_umanoShadowHeight = 1;
		
		public static final int[] Spinner = { 
			16842927, 16843125, 16843126, 16843362, 16843436, 
			16843437, 2130772049, 2130772050, 2130772051, 2130772052 
		};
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
		
		public static final int[] Theme = { 
			2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 
			2130772044 };
		public static int Theme_actionDropDownStyle = 0;
		public static int Theme_dropdownListPreferredItemHeight = 1;
		public static int Theme_listChoiceBackgroundIndicator = 5;
		public static int Theme_panelMenuListTheme = 4;
		public static int Theme_panelMenuListWidth = 3;
		public static int Theme_popupMenuStyle = 2;
		
		public static final int[] TitlePageIndicator = { 
			16842901, 16842904, 16842964, 2130772157, 2130772167, 
			2130772168, 2130772169, 2130772170, 2130772171, 2130772172, 
			2130772173, 2130772174, 2130772175, 2130772176, 2130772177
		};
		public static int TitlePageIndicator_android_background = 2;
		public static int TitlePageIndicator_android_textColor = 1;
		public static int TitlePageIndicator_android_textSize = 0;
		public static int TitlePageIndicator_clipPadding = 4;
		public static int TitlePageIndicator_footerColor = 5;
		public static int TitlePageIndicator_footerIndicatorHeight = 8;
		public static int TitlePageIndicator_footerIndicatorStyle = 7;
		public static int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
		public static int TitlePageIndicator_footerLineHeight = 6;
		public static int TitlePageIndicator_footerPadding = 10;
		public static int TitlePageIndicator_linePosition = 11;
		public static int TitlePageIndicator_selectedBold = 12;
		public static int TitlePageIndicator_selectedColor = 3;
		public static int TitlePageIndicator_titlePadding = 13;
		public static int TitlePageIndicator_topPadding = 14;
		
		public static final int[] UnderlinePageIndicator = { 16842964, 2130772157, 2130772178, 2130772179, 2130772180 };
		public static int UnderlinePageIndicator_android_background = 0;
		public static int UnderlinePageIndicator_fadeDelay = 3;
		public static int UnderlinePageIndicator_fadeLength = 4;
		public static int UnderlinePageIndicator_fades = 2;
		public static int UnderlinePageIndicator_selectedColor = 1;
		
		public static final int[] View = {
						16842970,
						2130772024, 2130772025
		};
		public static int View_android_focusable = 0;
		public static int View_paddingEnd = 2;
		public static int View_paddingStart = 1;
		
		public static final int[] ViewPagerIndicator = { 
			2130772150, 2130772151, 2130772152, 2130772153, 2130772154, 
			2130772155 
		};
		public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
		
		public static final int[] XRefreshView = {
			2130772223,
			2130772224, 2130772225,
			2130772226
		};
		public static int XRefreshView_autoLoadMore = 3;
		public static int XRefreshView_autoRefresh = 2;
		public static int XRefreshView_isHeightMatchParent = 0;
		public static int XRefreshView_isWidthMatchParent = 1;
	}
	public static final class drawable {
        public static int abc_ab_bottom_solid_dark_holo=0x7f020000;
        public static int abc_ab_bottom_solid_light_holo=0x7f020001;
        public static int abc_ab_bottom_transparent_dark_holo=0x7f020002;
        public static int abc_ab_bottom_transparent_light_holo=0x7f020003;
        public static int abc_ab_share_pack_holo_dark=0x7f020004;
        public static int abc_ab_share_pack_holo_light=0x7f020005;
        public static int abc_ab_solid_dark_holo=0x7f020006;
        public static int abc_ab_solid_light_holo=0x7f020007;
        public static int abc_ab_stacked_solid_dark_holo=0x7f020008;
        public static int abc_ab_stacked_solid_light_holo=0x7f020009;
        public static int abc_ab_stacked_transparent_dark_holo=0x7f02000a;
        public static int abc_ab_stacked_transparent_light_holo=0x7f02000b;
        public static int abc_ab_transparent_dark_holo=0x7f02000c;
        public static int abc_ab_transparent_light_holo=0x7f02000d;
        public static int abc_cab_background_bottom_holo_dark=0x7f02000e;
        public static int abc_cab_background_bottom_holo_light=0x7f02000f;
        public static int abc_cab_background_top_holo_dark=0x7f020010;
        public static int abc_cab_background_top_holo_light=0x7f020011;
        public static int abc_ic_ab_back_holo_dark=0x7f020012;
        public static int abc_ic_ab_back_holo_light=0x7f020013;
        public static int abc_ic_cab_done_holo_dark=0x7f020014;
        public static int abc_ic_cab_done_holo_light=0x7f020015;
        public static int abc_ic_clear=0x7f020016;
        public static int abc_ic_clear_disabled=0x7f020017;
        public static int abc_ic_clear_holo_light=0x7f020018;
        public static int abc_ic_clear_normal=0x7f020019;
        public static int abc_ic_clear_search_api_disabled_holo_light=0x7f02001a;
        public static int abc_ic_clear_search_api_holo_light=0x7f02001b;
        public static int abc_ic_commit_search_api_holo_dark=0x7f02001c;
        public static int abc_ic_commit_search_api_holo_light=0x7f02001d;
        public static int abc_ic_go=0x7f02001e;
        public static int abc_ic_go_search_api_holo_light=0x7f02001f;
        public static int abc_ic_menu_moreoverflow_normal_holo_dark=0x7f020020;
        public static int abc_ic_menu_moreoverflow_normal_holo_light=0x7f020021;
        public static int abc_ic_menu_share_holo_dark=0x7f020022;
        public static int abc_ic_menu_share_holo_light=0x7f020023;
        public static int abc_ic_search=0x7f020024;
        public static int abc_ic_search_api_holo_light=0x7f020025;
        public static int abc_ic_voice_search=0x7f020026;
        public static int abc_ic_voice_search_api_holo_light=0x7f020027;
        public static int abc_item_background_holo_dark=0x7f020028;
        public static int abc_item_background_holo_light=0x7f020029;
        public static int abc_list_divider_holo_dark=0x7f02002a;
        public static int abc_list_divider_holo_light=0x7f02002b;
        public static int abc_list_focused_holo=0x7f02002c;
        public static int abc_list_longpressed_holo=0x7f02002d;
        public static int abc_list_pressed_holo_dark=0x7f02002e;
        public static int abc_list_pressed_holo_light=0x7f02002f;
        public static int abc_list_selector_background_transition_holo_dark=0x7f020030;
        public static int abc_list_selector_background_transition_holo_light=0x7f020031;
        public static int abc_list_selector_disabled_holo_dark=0x7f020032;
        public static int abc_list_selector_disabled_holo_light=0x7f020033;
        public static int abc_list_selector_holo_dark=0x7f020034;
        public static int abc_list_selector_holo_light=0x7f020035;
        public static int abc_menu_dropdown_panel_holo_dark=0x7f020036;
        public static int abc_menu_dropdown_panel_holo_light=0x7f020037;
        public static int abc_menu_hardkey_panel_holo_dark=0x7f020038;
        public static int abc_menu_hardkey_panel_holo_light=0x7f020039;
        public static int abc_search_dropdown_dark=0x7f02003a;
        public static int abc_search_dropdown_light=0x7f02003b;
        public static int abc_spinner_ab_default_holo_dark=0x7f02003c;
        public static int abc_spinner_ab_default_holo_light=0x7f02003d;
        public static int abc_spinner_ab_disabled_holo_dark=0x7f02003e;
        public static int abc_spinner_ab_disabled_holo_light=0x7f02003f;
        public static int abc_spinner_ab_focused_holo_dark=0x7f020040;
        public static int abc_spinner_ab_focused_holo_light=0x7f020041;
        public static int abc_spinner_ab_holo_dark=0x7f020042;
        public static int abc_spinner_ab_holo_light=0x7f020043;
        public static int abc_spinner_ab_pressed_holo_dark=0x7f020044;
        public static int abc_spinner_ab_pressed_holo_light=0x7f020045;
        public static int abc_tab_indicator_ab_holo=0x7f020046;
        public static int abc_tab_selected_focused_holo=0x7f020047;
        public static int abc_tab_selected_holo=0x7f020048;
        public static int abc_tab_selected_pressed_holo=0x7f020049;
        public static int abc_tab_unselected_pressed_holo=0x7f02004a;
        public static int abc_textfield_search_default_holo_dark=0x7f02004b;
        public static int abc_textfield_search_default_holo_light=0x7f02004c;
        public static int abc_textfield_search_right_default_holo_dark=0x7f02004d;
        public static int abc_textfield_search_right_default_holo_light=0x7f02004e;
        public static int abc_textfield_search_right_selected_holo_dark=0x7f02004f;
        public static int abc_textfield_search_right_selected_holo_light=0x7f020050;
        public static int abc_textfield_search_selected_holo_dark=0x7f020051;
        public static int abc_textfield_search_selected_holo_light=0x7f020052;
        public static int abc_textfield_searchview_holo_dark=0x7f020053;
        public static int abc_textfield_searchview_holo_light=0x7f020054;
        public static int abc_textfield_searchview_right_holo_dark=0x7f020055;
        public static int abc_textfield_searchview_right_holo_light=0x7f020056;
        public static int above_shadow=0x7f020057;
        public static int add_teacher=0x7f020058;
        public static int add_teacher_click=0x7f020059;
        public static int add_teacher_splash=0x7f02005a;
        public static int addbaby_splash=0x7f02005b;
        public static int addphoto_click=0x7f02005c;
        public static int addphoto_notclick=0x7f02005d;
        public static int address_list_bj=0x7f02005e;
        public static int addressbook_classdetail_baby=0x7f02005f;
        public static int addressbook_classdetail_boy=0x7f020060;
        public static int addressbook_classdetail_girl=0x7f020061;
        public static int addressbook_classdetail_item_right=0x7f020062;
        public static int addressbook_classdetail_item_right2=0x7f020063;
        public static int addressbook_item_line=0x7f020064;
        public static int adj=0x7f020065;
        public static int apply_colse=0x7f020066;
        public static int apply_phone=0x7f020067;
        public static int apply_weixin=0x7f020068;
        public static int area_ok=0x7f020069;
        public static int auth_follow_cb_chd=0x7f02006a;
        public static int auth_follow_cb_unc=0x7f02006b;
        public static int auth_title_back=0x7f02006c;
        public static int baby_media=0x7f02006d;
        public static int baby_photo_title_bg=0x7f02006e;
        public static int baby_photos=0x7f02006f;
        public static int baby_weight=0x7f020070;
        public static int babydetail_address=0x7f020071;
        public static int babydetail_birthday=0x7f020072;
        public static int babydetail_dangan=0x7f020073;
        public static int babydetail_gallery=0x7f020074;
        public static int babydetail_height=0x7f020075;
        public static int babydetail_msg=0x7f020076;
        public static int babydetail_parent=0x7f020077;
        public static int babydetail_weight=0x7f020078;
        public static int ball=0x7f020079;
        public static int below_shadow=0x7f02007a;
        public static int bg_absence=0x7f02007b;
        public static int bg_blue_tooth=0x7f02007c;
        public static int bg_bottom_pop=0x7f02007d;
        public static int bg_chat_me=0x7f02007e;
        public static int bg_chat_others=0x7f02007f;
        public static int bg_empty=0x7f020080;
        public static int bg_exist=0x7f020081;
        public static int bg_firstpage_class_list_bottom=0x7f020082;
        public static int bg_firstpage_class_list_top=0x7f020083;
        public static int bg_gallery=0x7f020084;
        public static int bg_gallery_item=0x7f020085;
        public static int bg_white_tooth=0x7f020086;
        public static int bigimg_sliding=0x7f020087;
        public static int bl_pl_icon_search=0x7f020088;
        public static int bl_sc_bt_delete=0x7f020089;
        public static int bl_sc_bt_delete_2=0x7f02008a;
        public static int blue_button_background=0x7f02008b;
        public static int blue_point=0x7f02008c;
        public static int bottom_line=0x7f02008d;
        public static int boy=0x7f02008e;
        public static int bp3=0x7f02008f;
        public static int bt_add_notiord=0x7f020090;
        public static int bt_add_teacher=0x7f020091;
        public static int bt_addphoto=0x7f020092;
        public static int bt_blue_cancel=0x7f020093;
        public static int bt_blue_notselect=0x7f020094;
        public static int bt_blueselect=0x7f020095;
        public static int bt_compulsory_install_click=0x7f020096;
        public static int bt_compulsory_install_notclick=0x7f020097;
        public static int bt_first_login=0x7f020098;
        public static int bt_group_dynamics=0x7f020099;
        public static int bt_group_more=0x7f02009a;
        public static int bt_group_newschool=0x7f02009b;
        public static int bt_group_noticity=0x7f02009c;
        public static int bt_group_setting=0x7f02009d;
        public static int bt_install_bj=0x7f02009e;
        public static int bt_install_click=0x7f02009f;
        public static int bt_install_click_right=0x7f0200a0;
        public static int bt_install_compulsory=0x7f0200a1;
        public static int bt_install_left=0x7f0200a2;
        public static int bt_install_notclick=0x7f0200a3;
        public static int bt_install_notclick_right=0x7f0200a4;
        public static int bt_install_right=0x7f0200a5;
        public static int bt_login_bj=0x7f0200a6;
        public static int bt_login_click_bj=0x7f0200a7;
        public static int bt_login_goback_click=0x7f0200a8;
        public static int bt_more=0x7f0200a9;
        public static int bt_more2=0x7f0200aa;
        public static int skyblue_logo_qq=0x7f02024b;
        public static int skyblue_logo_qq_checked=0x7f02024c;
        public static int skyblue_logo_qzone=0x7f02024d;
        public static int skyblue_logo_qzone_checked=0x7f02024e;
        public static int skyblue_logo_sinaweibo=0x7f02024f;
        public static int skyblue_logo_sinaweibo_checked=0x7f020250;
        public static int skyblue_logo_wechat=0x7f020251;
        public static int skyblue_logo_wechat_checked=0x7f020252;
        public static int skyblue_logo_yixin=0x7f020253;
        public static int skyblue_logo_yixin_checked=0x7f020254;
        public static int skyblue_logo_yixinmoments=0x7f020255;
        public static int skyblue_logo_yixinmoments_checked=0x7f020256;
        public static int skyblue_platform_checked=0x7f020257;
        public static int skyblue_platform_checked_disabled=0x7f020258;
        public static int skyblue_platform_list_item=0x7f020259;
        public static int skyblue_platform_list_item_selected=0x7f02025a;
        public static int skyblue_platform_list_selector=0x7f02025b;
        public static int splash_address_forteacher=0x7f02025c;
        public static int splash_bj=0x7f02025d;
        public static int splash_bj_temp=0x7f02025e;
        public static int splash_forteacher_bj=0x7f02025f;
        public static int splash_foryuan_bj=0x7f020260;
        public static int splash_login_bj_normal=0x7f020261;
        public static int splash_login_bj_pa=0x7f020262;
        public static int splash_loginforph_bj_normal=0x7f020263;
        public static int splash_loginforph_bj_pa=0x7f020264;
        public static int splash_loginnewu_bj_normal=0x7f020265;
        public static int splash_loginnewu_bj_pa=0x7f020266;
        public static int splash_logo=0x7f020267;
        public static int splease_login_sel=0x7f020268;
        public static int splease_loginnewu_sel=0x7f020269;
        public static int splease_loginphone_sel=0x7f02026a;
        public static int splease_loginweixin_sel=0x7f02026b;
        public static int ssdk_auth_title_back=0x7f02026c;
        public static int ssdk_back_arr=0x7f02026d;
        public static int ssdk_oks_ptr_ptr=0x7f02026e;
        public static int ssdk_oks_shake_to_share_back=0x7f02026f;
        public static int ssdk_title_div=0x7f020270;
        public static int star_click=0x7f020271;
        public static int star_not=0x7f020272;
        public static int success_bow=0x7f020273;
        public static int success_circle=0x7f020274;
        public static int teacherdetail_address=0x7f020275;
        public static int teacherdetail_dangan=0x7f020276;
        public static int teacherdetail_phone=0x7f020277;
        public static int teacherdetail_xueli=0x7f020278;
        public static int teacherdetail_yuanxiao=0x7f020279;
        public static int teacherdetail_zhanghao=0x7f02027a;
        public static int text_menu_right=0x7f02027b;
        public static int text_selector=0x7f02027c;
        public static int textview_bj=0x7f02027d;
        public static int textview_copy_selector=0x7f02027e;
        public static int thanks=0x7f02027f;
        public static int time_bj=0x7f020280;
        public static int tishi_bj=0x7f020281;
        public static int title_add_selector=0x7f020282;
        public static int title_back=0x7f020283;
        public static int title_back_selector=0x7f020284;
        public static int title_back_selectorforbigimg=0x7f020285;
        public static int title_find_bj=0x7f020286;
        public static int title_left_bj=0x7f020287;
        public static int title_left_click_bj=0x7f020288;
        public static int title_more=0x7f020289;
        public static int title_more_click=0x7f02028a;
        public static int title_more_press=0x7f02028b;
        public static int title_right=0x7f02028c;
        public static int title_right_bj=0x7f02028d;
        public static int title_right_click_bj=0x7f02028e;
        public static int title_shadow=0x7f02028f;
        public static int toast_alert_bg=0x7f020290;
        public static int transparent=0x7f020291;
        public static int tuijian=0x7f020292;
        public static int update_phone_seccess=0x7f020293;
        public static int update_sex_bj=0x7f020294;
        public static int v1=0x7f020295;
        public static int v2=0x7f020296;
        public static int v3=0x7f020297;
        public static int v4=0x7f020298;
        public static int v5=0x7f020299;
        public static int v6=0x7f02029a;
        public static int v7=0x7f02029b;
        public static int v_anim1=0x7f02029c;
        public static int v_anim2=0x7f02029d;
        public static int v_anim3=0x7f02029e;
        public static int video_loading=0x7f02029f;
        public static int viewpager_page1=0x7f0202a0;
        public static int viewpager_page2=0x7f0202a1;
        public static int viewpager_page3=0x7f0202a2;
        public static int viewpager_page4=0x7f0202a3;
        public static int voice_to_short=0x7f0202a4;
        public static int vpi__tab_indicator=0x7f0202a5;
        public static int vpi__tab_selected_focused_holo=0x7f0202a6;
        public static int vpi__tab_selected_holo=0x7f0202a7;
        public static int vpi__tab_selected_pressed_holo=0x7f0202a8;
        public static int vpi__tab_unselected_focused_holo=0x7f0202a9;
        public static int vpi__tab_unselected_holo=0x7f0202aa;
        public static int vpi__tab_unselected_pressed_holo=0x7f0202ab;
        public static int warning_circle=0x7f0202ac;
        public static int warning_sigh=0x7f0202ad;
        public static int weixin_invite=0x7f0202ae;
        public static int wheel_bg=0x7f0202af;
        public static int wheel_bg_bom=0x7f0202b0;
        public static int wheel_val=0x7f0202b1;
        public static int white_item_selector=0x7f0202b2;
        public static int xlistview_arrow=0x7f0202b3;
        public static int youreyuan_list_item_bg=0x7f0202b4;
        public static int yuan_default=0x7f0202b5;
        public static int zhaosheng_setting=0x7f0202b6;
	}
    	public static final class id {
    	public static int tvUserName=0x7f090269;
		public static int tvVerify=0x7f090143;
		public static int tvWho=0x7f090338;
		public static int tvWriteNotice=0x7f090163;
		public static int tv_Contact=0x7f090488;
		public static int tv_Contacts=0x7f09048c;
		public static int tv_PwdLost=0x7f09043f;
		public static int tv_Tips=0x7f0903ad;
		public static int tv_Verify=0x7f09043a;
		public static int tv_a=0x7f090198;
		public static int tv_ab=0x7f09019e;
		public static int tv_add_teacher=0x7f090480;
		public static int tv_addbabyname=0x7f090281;
		public static int tv_addbabyphone=0x7f090283;
		public static int tv_address=0x7f0900b5;
		public static int tv_alertdialog_con=0x7f090464;
		public static int tv_alertdialog_text=0x7f0902fa;
		public static int tv_alertdialog_title=0x7f090293;
		public static int tv_answer=0x7f09031f;
		public static int tv_answerTime=0x7f090320;
		public static int tv_area=0x7f0900f0;
		public static int tv_b=0x7f09019b;
		public static int tv_baby_birth=0x7f09025f;
		public static int tv_babycount=0x7f0900ec;
		public static int tv_ben=0x7f090315;
		public static int tv_birthday=0x7f0900a2;
		public static int tv_boshi=0x7f090318;
		public static int tv_bottom_title=0x7f090139;
		public static int tv_boy=0x7f090191;
		public static int tv_chengwei=0x7f090102;
		public static int tv_chu=0x7f090309;
		public static int tv_class=0x7f09007c;
		public static int tv_className=0x7f090461;
		public static int tv_con=0x7f09013d;
		public static int tv_count=0x7f0900f1;
		public static int tv_creatTime=0x7f0901ff;
		public static int tv_date=0x7f09025d;
		public static int tv_dazhuan=0x7f090312;
		public static int tv_delete=0x7f090130;
		public static int tv_desc=0x7f0903dd;
		public static int tv_dialog_title=0x7f090455;
		public static int tv_district=0x7f0900c8;
		public static int tv_duration=0x7f0901f3;
		public static int tv_end_time=0x7f090214;
		public static int tv_error=0x7f090155;
		public static int tv_gao=0x7f09030c;
		public static int tv_gardenDetail=0x7f090132;
		public static int tv_girl=0x7f090195;
		public static int tv_goto_class=0x7f0900db;
		public static int tv_guminyuan=0x7f0900ac;
		public static int tv_have_new=0x7f090274;
		public static int tv_height=0x7f090101;
		public static int tv_history1=0x7f090299;
		public static int tv_jieshouren=0x7f0901f5;
		public static int tv_jifen=0x7f090066;
		public static int tv_jihuo=0x7f0900d7;
		public static int tv_lefttime=0x7f090187;
		public static int tv_loading=0x7f090409;
		public static int tv_mRole=0x7f09007a;
		public static int tv_main_group=0x7f0900fe;
		public static int tv_main_patents_yuansuodongtai=0x7f09017a;
		public static int tv_main_patents_yuansuodongtai_gray=0x7f09017b;
		public static int tv_main_recruitteacher_baoming=0x7f090182;
		public static int tv_main_username=0x7f0900fc;
		public static int tv_main_zhiwu=0x7f0900fd;
		public static int tv_miaoshu=0x7f090116;
		public static int tv_month=0x7f0901f8;
		public static int tv_msg=0x7f090184;
		public static int tv_msgUnread=0x7f0903a3;
		public static int tv_msg_type=0x7f090186;
		public static int tv_name=0x7f090093;
		public static int tv_noduty_count=0x7f090413;
		public static int tv_noticeUnread_left=0x7f0902ef;
		public static int tv_noticetype=0x7f0901fb;
		public static int tv_notification=0x7f090064;
		public static int tv_notplay=0x7f090392;
		public static int tv_notread=0x7f0901ca;
		public static int tv_o=0x7f0901a1;
		public static int tv_parentName=0x7f0900b0;
		public static int tv_parents_bj=0x7f090443;
		public static int tv_phone=0x7f0900c4;
		public static int tv_photo=0x7f0900b9;
		public static int tv_photo_miaoshu=0x7f090335;
		public static int tv_photos_num=0x7f090217;
		public static int tv_pinglun=0x7f09011d;
		public static int tv_progress=0x7f090497;
		public static int tv_prompt=0x7f09044c;
		public static int tv_quanxian=0x7f09040c;
		public static int tv_read=0x7f0901d0;
		public static int tv_readcount_detail=0x7f0901c8;
		public static int tv_registered_text=0x7f090416;
		public static int tv_righttime=0x7f09018c;
		public static int tv_roid=0x7f0901b2;
		public static int tv_school=0x7f0900d1;
		public static int tv_schoolName=0x7f090131;
		public static int tv_schooldesc=0x7f09014f;
		public static int tv_schoollevel=0x7f0900cc;
		public static int tv_schoolname=0x7f0900ef;
		public static int tv_seate=0x7f09044f;
		public static int tv_sel_bj=0x7f0903b0;
		public static int tv_selectCount=0x7f0900e1;
		public static int tv_sendNameandclass=0x7f0901ea;
		public static int tv_sendTime=0x7f0901db;
		public static int tv_sender=0x7f0901d6;
		public static int tv_sendtime=0x7f09018d;
		public static int tv_sex=0x7f09009d;
		public static int tv_shuoshi=0x7f09031b;
		public static int tv_splash=0x7f090482;
		public static int tv_star=0x7f09011a;
		public static int tv_start_time=0x7f090212;
		public static int tv_studetail_classname=0x7f09029b;
		public static int tv_studetail_schoolname=0x7f09029c;
		public static int tv_studetail_username=0x7f09029a;
		public static int tv_talk_tip=0x7f09021d;
		public static int tv_teaccount=0x7f0900e8;
		public static int tv_teacher=0x7f090414;
		public static int tv_teacher_bj=0x7f090446;
		public static int tv_ti=0x7f0902d9;
		public static int tv_time=0x7f0901d7;
		public static int tv_time_title=0x7f090211;
		public static int tv_times=0x7f090065;
		public static int tv_timing=0x7f09023d;
		public static int tv_tishi=0x7f090248;
		public static int tv_title=0x7f09013c;
		public static int tv_title_content=0x7f09020e;
		public static int tv_tost_tishi=0x7f090388;
		public static int tv_tuiban=0x7f090463;
		public static int tv_unread=0x7f090185;
		public static int tv_unread_num=0x7f09036a;
		public static int tv_update=0x7f090273;
		public static int tv_update_name=0x7f090262;
		public static int tv_user_class_name=0x7f0903d7;
		public static int tv_user_work=0x7f090239;
		public static int tv_usericon=0x7f09008f;
		public static int tv_username=0x7f0900d6;
		public static int tv_usrname=0x7f09040b;
		public static int tv_version=0x7f090068;
		public static int tv_weight=0x7f090100;
		public static int tv_weixin=0x7f0903c5;
		public static int tv_wuzhiwu_teach=0x7f090108;
		public static int tv_xieyi=0x7f090437;
		public static int tv_xuexing=0x7f0900a7;
		public static int tv_youare=0x7f09029d;
		public static int tv_yuanName=0x7f090303;
		public static int tv_yuan_detail=0x7f090304;
		public static int tv_yuanzhang_bj=0x7f090449;
		public static int tv_zan=0x7f0901dd;
		public static int tv_zhaosheng=0x7f090181;
		public static int tv_zhiwu=0x7f090109;
		public static int tv_zhongz=0x7f09030f;
		public static int tv_zhuangtai=0x7f09018b;
		public static int txt_msg=0x7f090496;
		public static int txt_title=0x7f090495;
		public static int underline=0x7f090031;
		public static int up=0x7f090044;
		public static int update_phone=0x7f090276;
		public static int useLogo=0x7f090014;
		public static int userIcon=0x7f09016f;
		public static int user_exit=0x7f0903ee;
		public static int user_item_name=0x7f0903ef;
		public static int user_listview=0x7f0903eb;
		public static int user_name=0x7f09033f;
		public static int vDot=0x7f090361;
		public static int vLines=0x7f090323;
		public static int v_air=0x7f090457;
		public static int vfParent=0x7f0900f7;
		public static int vf_main=0x7f09018f;
		public static int vi_line=0x7f090450;
		public static int view=0x7f090193;
		public static int viewGroup=0x7f090383;
		public static int view_5=0x7f09009a;
		public static int view_address=0x7f0900b2;
		public static int view_birthday=0x7f09009f;
		public static int view_classline=0x7f090095;
		public static int view_guomin=0x7f0900a9;
		public static int view_last=0x7f0900b7;
		public static int view_last1=0x7f0900ba;
		public static int view_lin=0x7f09026d;
		public static int view_lin1=0x7f090271;
		public static int view_lin20=0x7f090275;
		public static int view_line=0x7f09007b;
		public static int view_line02=0x7f090080;
		public static int view_line1=0x7f09021b;
		public static int view_line12=0x7f090082;
		public static int view_line2=0x7f09007d;
		public static int view_line22=0x7f090084;
		public static int view_line3=0x7f090282;
		public static int view_line4=0x7f09028b;
		public static int view_line5=0x7f09028f;
		public static int view_lines=0x7f0903a1;
		public static int view_liness=0x7f090417;
		public static int view_msg=0x7f090104;
		public static int view_views=0x7f09040a;
		public static int view_xueli=0x7f0900a4;
		public static int view_zhiwu=0x7f0901a6;
		public static int viewpager=0x7f09016d;
		public static int viewpager_adv=0x7f0903da;
		public static int vpParent=0x7f0901b7;
		public static int vp_Parent=0x7f09024d;
		public static int vp_addbook_parent=0x7f09008c;
		public static int vp_parent=0x7f090255;
		public static int warning_frame=0x7f0902b5;
		public static int webview=0x7f090009;
		public static int wheelcity_city=0x7f0904a7;
		public static int wheelcity_country=0x7f0904a6;
		public static int wheelcity_country_name=0x7f0904a8;
		public static int withText=0x7f090019;
		public static int wordgridView=0x7f09020b;
		public static int wv_webview=0x7f09013e;
		public static int x=0x7f090029;
		public static int xlistview_footer_content=0x7f0904a9;
		public static int xlistview_footer_hint_textview=0x7f0904ab;
		public static int xlistview_footer_progressbar=0x7f0904aa;
		public static int xlistview_header_arrow=0x7f0904b0;
		public static int xlistview_header_content=0x7f0904ac;
		public static int xlistview_header_hint_textview=0x7f0904ae;
		public static int xlistview_header_progressbar=0x7f0904b1;
		public static int xlistview_header_text=0x7f0904ad;
		public static int xlistview_header_time=0x7f0904af;
		public static int xrefreshview_footer_click_textview=0x7f0904b5;
		public static int xrefreshview_footer_content=0x7f0904b2;
		public static int xrefreshview_footer_hint_textview=0x7f0904b4;
		public static int xrefreshview_footer_progressbar=0x7f0904b3;
		public static int xrefreshview_header_arrow=0x7f0904b8;
		public static int xrefreshview_header_content=0x7f090384;
		public static int xrefreshview_header_hint_textview=0x7f0904bc;
		public static int xrefreshview_header_ok=0x7f0904ba;
		public static int xrefreshview_header_progressbar=0x7f0904b9;
		public static int xrefreshview_header_text=0x7f0904b6;
		public static int xrefreshview_header_time=0x7f0904bd;
		public static int xueli=0x7f0901ab;
		public static int xuexing=0x7f0900a6;
		public static int y=0x7f09002a;
		public static int year=0x7f09023e;
		public static int yearwheel=0x7f09048f;
		public static int yuan=0x7f0900c0;
		public static int yz_lable=0x7f090285;
		public static int yz_name=0x7f090286;
		public static int z=0x7f09002b;
		public static int zan_num=0x7f090347;
		public static int zfPhotoTotalCount=0x7f0902c1;
		public static int zlab=0x7f0902c0;
	}
    public static final class color {
    	public static int E06464 = 0x7f060094;
        public static int abc_search_url_text_holo=0x7f0600ce;
        public static int abc_search_url_text_normal=0x7f060000;
        public static int abc_search_url_text_pressed=0x7f060002;
        public static int abc_search_url_text_selected=0x7f060001;
        public static int admin=0x7f0600b9;
        public static int all_background=0x7f06008f;
        public static int all_contentcolor=0x7f060099;
        public static int all_daohangcolor=0x7f060095;
        public static int all_finish=0x7f060098;
        public static int all_secondcolor=0x7f06009a;
        public static int all_titlecolor=0x7f060097;
        public static int baby_detail_name=0x7f0600bd;
        public static int banjitongzhi=0x7f0600b0;
        public static int bg_blue_f3f3f3=0x7f06003d;
        public static int black=0x7f0600ab;
        public static int blue_btn_bg_color=0x7f060009;
        public static int blue_btn_bg_pressed_color=0x7f06000a;
        public static int blue_point=0x7f060027;
        public static int btn_blue_00a1dc=0x7f06003c;
        public static int button_text_color=0x7f060006;
        public static int color_001111=0x7f060068;
        public static int color_00688B=0x7f060055;
        public static int color_00a4a4=0x7f060040;
        public static int color_00a4a5=0x7f060048;
        public static int color_01b1af=0x7f06004c;
        public static int color_040000=0x7f06006a;
        public static int color_0461be=0x7f060050;
        public static int color_088762=0x7f060047;
        public static int color_0a9999=0x7f060049;
        public static int color_0eaa7b=0x7f060042;
        public static int color_0f6a9e=0x7f060054;
        public static int color_0faa7c=0x7f060046;
        public static int color_1=0x7f06007b;
        public static int color_10=0x7f060085;
        public static int color_11=0x7f060086;
        public static int color_12=0x7f060087;
        public static int color_1faeff=0x7f06004f;
        public static int color_1fafff=0x7f060053;
        public static int color_2=0x7f06007d;
        public static int color_21c5c3=0x7f06004b;
        public static int color_21c6c4=0x7f06004a;
        public static int color_242428=0x7f0600c1;
        public static int color_3=0x7f06007e;
        public static int color_303939=0x7f06008a;
        public static int color_333333=0x7f0600a3;
        public static int color_363636=0x7f060059;
        public static int color_383838=0x7f0600be;
        public static int color_4=0x7f06007f;
        public static int color_454545=0x7f0600ac;
        public static int color_4cbed8=0x7f060045;
        public static int color_4d4d4d=0x7f0600c2;
        public static int color_5=0x7f060080;
        public static int color_505051=0x7f060031;
        public static int color_555555=0x7f0600a5;
        public static int color_559ce2=0x7f06004d;
        public static int color_56d3f48=0x7f0600c4;
        public static int color_5c5c5c=0x7f060066;
        public static int color_5cb5f4=0x7f06002b;
        public static int color_6=0x7f060081;
        public static int color_6ac09d=0x7f060044;
        public static int color_6b727a=0x7f06006c;
        public static int color_7=0x7f060082;
        public static int color_79a808=0x7f060041;
        public static int color_7d95c1=0x7f060072;
        public static int color_8=0x7f060083;
        public static int color_87cdfd=0x7f06002a;
        public static int color_9=0x7f060084;
        public static int color_91d100=0x7f06003f;
        public static int color_956E6E=0x7f0600c6;
        public static int color_988f8f=0x7f0600a1;
        public static int color_99999=0x7f0600a2;
        public static int color_9e9e9e=0x7f06009e;
        public static int color_BFBFBF=0x7f0600a8;
        public static int color_C8C8C8=0x7f06005a;
        public static int color_D2691E=0x7f0600a7;
        public static int color_D9D9D9=0x7f0600c5;
        public static int color_b1e64c=0x7f06004e;
        public static int color_b49d9d=0x7f0600a0;
        public static int color_b7000e=0x7f0600c0;
        public static int color_b7b7b7=0x7f060067;
        public static int color_baby=0x7f06005d;
        public static int color_bb95cd=0x7f060073;
        public static int color_bddfc2=0x7f060074;
        public static int color_bt_cl=0x7f060077;
        public static int color_bt_cl_an=0x7f060079;
        public static int color_bt_ok=0x7f060076;
        public static int color_bt_ok_an=0x7f060078;
        public static int color_c0292b=0x7f06008b;
        public static int color_c2c2c2=0x7f06008e;
        public static int color_c2cf27=0x7f060043;
        public static int color_c4c6c7=0x7f060056;
        public static int color_c6e8ff=0x7f0600c3;
        public static int color_cccccc=0x7f060089;
        public static int color_cdcdcb=0x7f06006d;
        public static int color_cecece=0x7f06008c;
        public static int color_ced2d4=0x7f06005c;
        public static int color_d3980c=0x7f060052;
        public static int color_d3e1e0=0x7f060069;
        public static int color_d68b97=0x7f060071;
        public static int color_d6e0c7=0x7f060075;
        public static int color_d870ad=0x7f060058;
        public static int color_dbdbdb=0x7f06002c;
        public static int color_dynamic=0x7f060063;
        public static int color_e20950=0x7f06009f;
        public static int color_e3e4e4=0x7f060065;
        public static int color_e50011=0x7f0600bf;
        public static int color_e5e5e5=0x7f06009d;
        public static int color_e6e6e6=0x7f0600b7;
        public static int color_eae9e9=0x7f06008d;
        public static int color_eb8b80=0x7f060070;
        public static int color_editcolorHint=0x7f06006b;
        public static int color_f3be96=0x7f06006f;
        public static int color_f3f3f3=0x7f0600a4;
        public static int color_f4ac00=0x7f060051;
        public static int color_f5dca4=0x7f06006e;
        public static int color_f7f7f7=0x7f060057;
        public static int color_fd9d4f=0x7f0600a6;
        public static int color_ff6666=0x7f06002d;
        public static int color_ffb9b9=0x7f06002e;
        public static int color_kq=0x7f060061;
        public static int color_message=0x7f060064;
        public static int color_notice=0x7f060060;
        public static int color_photo=0x7f06005e;
        public static int color_setting=0x7f06005f;
        public static int color_talk_bottom_bar=0x7f06007c;
        public static int color_tex=0x7f06007a;
        public static int color_zsjz=0x7f060062;
        public static int common_black=0x7f060028;
        public static int common_blue=0x7f060026;
        public static int common_gray_button=0x7f06003e;
        public static int common_white=0x7f060029;
        public static int default_circle_indicator_fill_color=0x7f060019;
        public static int default_circle_indicator_page_color=0x7f06001a;
        public static int default_circle_indicator_stroke_color=0x7f06001b;
        public static int default_line_indicator_selected_color=0x7f06001c;
        public static int default_line_indicator_unselected_color=0x7f06001d;
        public static int default_title_indicator_footer_color=0x7f06001e;
        public static int default_title_indicator_selected_color=0x7f06001f;
        public static int default_title_indicator_text_color=0x7f060020;
        public static int default_underline_indicator_selected_color=0x7f060021;
        public static int div=0x7f0600aa;
        public static int e50011=0x7f060091;
        public static int eaa347=0x7f060093;
        public static int error=0x7f0600af;
        public static int error_stroke_color=0x7f06000d;
        public static int f0524e=0x7f060092;
        public static int float_transparent=0x7f060004;
        public static int garlly_baby_bj=0x7f06009b;
        public static int garlly_baby_name=0x7f06009c;
        public static int gray=0x7f060022;
        public static int gray_btn_bg_color=0x7f060007;
        public static int gray_btn_bg_pressed_color=0x7f060008;
        public static int halft=0x7f060023;
        public static int hui=0x7f060088;
        public static int jituantongzhi=0x7f0600b5;
        public static int line_background=0x7f060096;
        public static int main_feedback_acb728=0x7f060038;
        public static int main_feedback_c2cf27=0x7f06003a;
        public static int main_settings_42b6d0=0x7f060037;
        public static int main_settings_4cbed8=0x7f060039;
        public static int next_textcolor_selector=0x7f0600cf;
        public static int noclass=0x7f0600ba;
        public static int notice_sendnotice_radio_selector=0x7f0600d0;
        public static int notice_textcolor=0x7f0600b6;
        public static int picker_black_40=0x7f0600c9;
        public static int picker_common_primary=0x7f0600ca;
        public static int picker_pager_bg=0x7f0600c7;
        public static int picker_selected_bg=0x7f0600c8;
        public static int picker_text_120=0x7f0600cd;
        public static int picker_text_40=0x7f0600cb;
        public static int picker_text_80=0x7f0600cc;
        public static int pink=0x7f0600ad;
        public static int placeholder=0x7f0600ae;
        public static int principal=0x7f0600b8;
        public static int province_line_border=0x7f060024;
        public static int red=0x7f060090;
        public static int red_btn_bg_color=0x7f06000b;
        public static int red_btn_bg_pressed_color=0x7f06000c;
        public static int role_textcolor_selector=0x7f0600d1;
        public static int student_green=0x7f0600bb;
        public static int student_green2=0x7f0600bc;
        public static int success_stroke_color=0x7f06000e;
        public static int sweet_dialog_bg_color=0x7f060005;
        public static int text_bg=0x7f060032;
        public static int text_bg_gray=0x7f060030;
        public static int text_black_6b727a=0x7f06002f;
        public static int text_blue_blue=0x7f060033;
        public static int text_gray_888888=0x7f06003b;
        public static int text_orange_D2691E=0x7f060035;
        public static int text_orange_fd9d51=0x7f060034;
        public static int text_orange_fec292=0x7f060036;
        public static int title_rbt_selector=0x7f0600d2;
        public static int toast_bg=0x7f0600a9;
        public static int trans_success_stroke_color=0x7f06000f;
        public static int transparent=0x7f060003;
        public static int transparent_background=0x7f06005b;
        public static int transparent_half=0x7f060025;
        public static int vpi__background_holo_dark=0x7f060011;
        public static int vpi__background_holo_light=0x7f060012;
        public static int vpi__bright_foreground_disabled_holo_dark=0x7f060015;
        public static int vpi__bright_foreground_disabled_holo_light=0x7f060016;
        public static int vpi__bright_foreground_holo_dark=0x7f060013;
        public static int vpi__bright_foreground_holo_light=0x7f060014;
        public static int vpi__bright_foreground_inverse_holo_dark=0x7f060017;
        public static int vpi__bright_foreground_inverse_holo_light=0x7f060018;
        public static int vpi__dark_theme=0x7f0600d3;
        public static int vpi__light_theme=0x7f0600d4;
        public static int warning_stroke_color=0x7f060010;
        public static int yuansuotongzhi=0x7f0600b3;
        public static int zhaoshengtongzhi=0x7f0600b4;
        public static int zhoujihua=0x7f0600b1;
        public static int zhoushipu=0x7f0600b2;
	}
    public static final class dimen {
        public static int abc_action_bar_default_height=0x7f070002;
        public static int abc_action_bar_icon_vertical_padding=0x7f070003;
        public static int abc_action_bar_progress_bar_size=0x7f07000a;
        public static int abc_action_bar_stacked_max_height=0x7f070009;
        public static int abc_action_bar_stacked_tab_max_width=0x7f070001;
        public static int abc_action_bar_subtitle_bottom_margin=0x7f070007;
        public static int abc_action_bar_subtitle_text_size=0x7f070005;
        public static int abc_action_bar_subtitle_top_margin=0x7f070006;
        public static int abc_action_bar_title_text_size=0x7f070004;
        public static int abc_action_button_min_width=0x7f070008;
        public static int abc_config_prefDialogWidth=0x7f070000;
        public static int abc_dropdownitem_icon_width=0x7f070010;
        public static int abc_dropdownitem_text_padding_left=0x7f07000e;
        public static int abc_dropdownitem_text_padding_right=0x7f07000f;
        public static int abc_panel_menu_list_width=0x7f07000b;
        public static int abc_search_view_preferred_width=0x7f07000d;
        public static int abc_search_view_text_min_width=0x7f07000c;
        public static int activity_horizontal_margin=0x7f070015;
        public static int activity_horizontal_margintop=0x7f070033;
        public static int activity_vertical_margin=0x7f070016;
        public static int airhigh=0x7f07005c;
        public static int album_item_gap_height=0x7f070047;
        public static int album_item_height=0x7f070046;
        public static int album_text=0x7f070048;
        public static int alm_item_width=0x7f070050;
        public static int baby_detail_bt_height=0x7f070038;
        public static int baby_detail_bt_height_top=0x7f070039;
        public static int baby_detail_detail_top=0x7f07002f;
        public static int baby_detail_detail_top2=0x7f070034;
        public static int baby_detail_detail_top3=0x7f070035;
        public static int baby_detail_icon_top=0x7f07002e;
        public static int baby_detail_marginTop=0x7f07003a;
        public static int border_img=0x7f070056;
        public static int border_left_img=0x7f070057;
        public static int btnLogin_height=0x7f07002a;
        public static int default_circle_indicator_radius=0x7f07001c;
        public static int default_circle_indicator_stroke_width=0x7f07001d;
        public static int default_line_indicator_gap_width=0x7f07001f;
        public static int default_line_indicator_line_width=0x7f07001e;
        public static int default_line_indicator_stroke_width=0x7f070020;
        public static int default_title_indicator_clip_padding=0x7f070021;
        public static int default_title_indicator_footer_indicator_height=0x7f070023;
        public static int default_title_indicator_footer_indicator_underline_padding=0x7f070024;
        public static int default_title_indicator_footer_line_height=0x7f070022;
        public static int default_title_indicator_footer_padding=0x7f070025;
        public static int default_title_indicator_text_size=0x7f070026;
        public static int default_title_indicator_title_padding=0x7f070027;
        public static int default_title_indicator_top_padding=0x7f070028;
        public static int detail_top=0x7f070036;
        public static int dialog_fixed_height_major=0x7f070013;
        public static int dialog_fixed_height_minor=0x7f070014;
        public static int dialog_fixed_width_major=0x7f070011;
        public static int dialog_fixed_width_minor=0x7f070012;
        public static int drawable_padding=0x7f070052;
        public static int firstpage_adv_height=0x7f07005f;
        public static int gp_gd_tp=0x7f070055;
        public static int header_footer_left_right_padding=0x7f07001a;
        public static int header_footer_top_bottom_padding=0x7f07001b;
        public static int icon_top=0x7f070058;
        public static int icon_width=0x7f070045;
        public static int imgbottom=0x7f070054;
        public static int indicator_corner_radius=0x7f070018;
        public static int indicator_internal_padding=0x7f070019;
        public static int indicator_right_padding=0x7f070017;
        public static int initbaby_other_top=0x7f070041;
        public static int initbaby_paddingleft=0x7f070040;
        public static int item_camera_size=0x7f070062;
        public static int item_photo_size=0x7f070061;
        public static int iwf_actionBarSize=0x7f070060;
        public static int kinintroduce_margin=0x7f070051;
        public static int left_img=0x7f07005a;
        public static int list_padding=0x7f07003b;
        public static int login_exit_size=0x7f070037;
        public static int logo_margintop=0x7f070029;
        public static int main_classname_left=0x7f07004e;
        public static int main_paddingtop=0x7f07002b;
        public static int main_textsize=0x7f07002c;
        public static int msgchat_left=0x7f07004c;
        public static int msgchat_right=0x7f07004d;
        public static int radio_padding=0x7f070053;
        public static int rollbook_padding=0x7f07002d;
        public static int select_paddingLeft=0x7f070042;
        public static int sendImg_width=0x7f07004b;
        public static int send_height=0x7f07004a;
        public static int send_width=0x7f070049;
        public static int setting_top=0x7f07005b;
        public static int settingexit_top=0x7f07004f;
        public static int shadow_width=0x7f07003c;
        public static int sld_rt_height=0x7f07003e;
        public static int sld_rt_size=0x7f07003f;
        public static int slidingmenu_offset=0x7f07003d;
        public static int splash_marginbottom=0x7f070030;
        public static int splash_marginleft=0x7f07005d;
        public static int splash_wei_margintop=0x7f07005e;
        public static int title_right=0x7f070043;
        public static int tx_left_center=0x7f070059;
        public static int update_version_con=0x7f070032;
        public static int update_version_textsize=0x7f070031;
        public static int user_detail_marginleft=0x7f070044;
	}
	public static final class attr {
		public static int windowActionBar = 0x7f010000;
        public static int windowActionBarOverlay = 0x7f010001;
        public static int windowSplitActionBar = 0x7f010002;
        public static int windowFixedWidthMajor = 0x7f010003;
        public static int windowFixedHeightMinor = 0x7f010004;
        public static int windowFixedWidthMinor = 0x7f010005;
        public static int windowFixedHeightMajor = 0x7f010006;
        public static int actionBarTabStyle = 0x7f010007;
        public static int actionBarTabTextStyle = 0x7f010009;
        public static int actionBarTabBarStyle = 0x7f010008;
        public static int actionButtonStyle = 0x7f010016;
        public static int actionBarStyle = 0x7f01000b;
        public static int actionOverflowButtonStyle = 0x7f01000a;
        public static int actionMenuTextAppearance = 0x7f010011;
        public static int actionMenuTextColor = 0x7f010012;
        public static int actionBarWidgetTheme = 0x7f01000d;
        public static int actionBarSplitStyle = 0x7f01000c;
        public static int actionBarSize = 0x7f01000e;
        public static int actionBarDivider = 0x7f01000f;
        public static int actionBarItemBackground = 0x7f010010;
        public static int listPreferredItemHeight = 0x7f01001c;
        public static int listPreferredItemHeightSmall = 0x7f01001d;
        public static int listPreferredItemHeightLarge = 0x7f01001e;
        public static int listPreferredItemPaddingLeft = 0x7f01001f;
        public static int listPreferredItemPaddingRight = 0x7f010020;
        public static int textAppearanceListItem = 0x7f010023;
        public static int textAppearanceListItemSmall = 0x7f010024;
        public static int panelMenuListTheme = 0x7f01004b;
        public static int panelMenuListWidth = 0x7f01004a;
        public static int actionDropDownStyle = 0x7f010047;
        public static int dropdownListPreferredItemHeight = 0x7f010048;
        public static int popupMenuStyle = 0x7f010049;
        public static int actionModeCloseDrawable = 0x7f01003e;
        public static int actionModeCutDrawable = 0x7f01003f;
        public static int actionModeCopyDrawable = 0x7f010040;
        public static int actionModePasteDrawable = 0x7f010041;
        public static int actionModeSelectAllDrawable = 0x7f010042;
        public static int actionModeShareDrawable = 0x7f010043;
        public static int actionModeFindDrawable = 0x7f010044;
        public static int actionModeWebSearchDrawable = 0x7f010045;
        public static int actionModePopupWindowStyle = 0x7f010046;
        public static int textAppearanceLargePopupMenu = 0x7f010014;
        public static int textAppearanceSmallPopupMenu = 0x7f010015;
        public static int homeAsUpIndicator = 0x7f010013;
        public static int dividerVertical = 0x7f01001a;
        public static int dividerHorizontal = 0x7f01001b;
        public static int activityChooserViewStyle = 0x7f01006c;
        public static int progressBarStyle = 0x7f010034;
        public static int progressBarPadding = 0x7f010036;
        public static int itemPadding = 0x7f010037;
        public static int paddingStart = 0x7f010038;
        public static int paddingEnd = 0x7f010039;
        public static int actionModeCloseButtonStyle = 0x7f01003b;
        public static int actionModeStyle = 0x7f01003a;
        public static int actionModeBackground = 0x7f01003c;
        public static int actionModeSplitBackground = 0x7f01003d;
        public static int showAsAction = 0x7f01004d;
        public static int actionLayout = 0x7f01004e;
        public static int actionViewClass = 0x7f01004f;
        public static int actionProviderClass = 0x7f010050;
        public static int initialActivityCount = 0x7f01006a;
        public static int expandActivityOverflowButtonDrawable = 0x7f01006b;
        public static int numberPickerStyle = 0x7f01006e;
        public static int textAllCaps = 0x7f01006d;
        public static int selectionDivider = 0x7f010070;
        public static int selectionDividerHeight = 0x7f010071;
        public static int selectionDividersDistance = 0x7f010072;
        public static int internalMinHeight = 0x7f010073;
        public static int internalMaxHeight = 0x7f010074;
        public static int internalMinWidth = 0x7f010075;
        public static int internalMaxWidth = 0x7f010076;
        public static int internalLayout = 0x7f010077;
        public static int iconifiedByDefault = 0x7f01005a;
        public static int queryHint = 0x7f01005b;
        public static int isLightTheme = 0x7f010059;
        public static int dividerPadding = 0x7f010056;
        public static int showDividers = 0x7f010055;
        public static int buttonBarStyle = 0x7f010017;
        public static int buttonBarButtonStyle = 0x7f010018;
        public static int selectableItemBackground = 0x7f010019;
        public static int mode = 0x7f0100a8;
        public static int dropDownListViewStyle = 0x7f010021;
        public static int listPopupWindowStyle = 0x7f010022;
        public static int textAppearanceSearchResultTitle = 0x7f010066;
        public static int textAppearanceSearchResultSubtitle = 0x7f010067;
        public static int textColorSearchUrl = 0x7f010068;
        public static int searchViewAutoCompleteTextView = 0x7f010069;
        public static int navigationMode = 0x7f010027;
        public static int displayOptions = 0x7f010028;
        public static int subtitle = 0x7f010029;
        public static int logo = 0x7f01002d;
        public static int icon = 0x7f01002c;
        public static int divider = 0x7f01002e;
        public static int background = 0x7f01002f;
        public static int backgroundStacked = 0x7f010030;
        public static int backgroundSplit = 0x7f010031;
        public static int customNavigationLayout = 0x7f010032;
        public static int homeLayout = 0x7f010033;
        public static int indeterminateProgressStyle = 0x7f010035;
        public static int searchViewTextField = 0x7f010063;
        public static int searchViewTextFieldRight = 0x7f010064;
        public static int listChoiceBackgroundIndicator = 0x7f01004c;
        public static int popupPromptView = 0x7f010053;
        public static int spinnerMode = 0x7f010052;
        public static int prompt = 0x7f010051;
        public static int disableChildrenWhenDisabled = 0x7f010054;
        public static int spinnerStyle = 0x7f010057;
        public static int spinnerDropDownItemStyle = 0x7f010058;
        public static int searchViewSearchIcon = 0x7f01005f;
        public static int searchViewGoIcon = 0x7f01005e;
        public static int searchViewCloseIcon = 0x7f01005d;
        public static int title = 0x7f010025;
        public static int titleTextStyle = 0x7f01002a;
        public static int subtitleTextStyle = 0x7f01002b;
        public static int text = 0x7f0100d8;
        public static int textColor = 0x7f0100d9;
        public static int textSize = 0x7f0100da;
        public static int barColor = 0x7f0100db;
        public static int circleColor = 0x7f0100e0;
        public static int rimColor = 0x7f0100dc;
        public static int rimWidth = 0x7f0100dd;
        public static int spinSpeed = 0x7f0100de;
        public static int delayMillis = 0x7f0100df;
        public static int barWidth = 0x7f0100e1;
        public static int barLength = 0x7f0100e2;
        public static int src = 0x7f0100d7;
        public static int type = 0x7f0100d6;
        public static int borderRadius = 0x7f0100d5;
        public static int fadeDuration = 0x7f01008c;
        public static int failureImage = 0x7f010091;
        public static int failureImageScaleType = 0x7f010092;
        public static int placeholderImage = 0x7f01008d;
        public static int placeholderImageScaleType = 0x7f01008e;
        public static int retryImage = 0x7f01008f;
        public static int retryImageScaleType = 0x7f010090;
        public static int progressBarImage = 0x7f010093;
        public static int progressBarImageScaleType = 0x7f010094;
        public static int progressBarAutoRotateInterval = 0x7f010095;
        public static int actualImageScaleType = 0x7f010096;
        public static int backgroundImage = 0x7f010097;
        public static int overlayImage = 0x7f010098;
        public static int pressedStateOverlayImage = 0x7f010099;
        public static int roundAsCircle = 0x7f01009a;
        public static int roundedCornerRadius = 0x7f01009b;
        public static int roundTopLeft = 0x7f01009c;
        public static int roundTopRight = 0x7f01009d;
        public static int roundBottomRight = 0x7f01009e;
        public static int roundBottomLeft = 0x7f01009f;
        public static int roundWithOverlayColor = 0x7f0100a0;
        public static int roundingBorderWidth = 0x7f0100a1;
        public static int roundingBorderColor = 0x7f0100a2;
        public static int pivotX = 0x7f0100a6;
        public static int pivotY = 0x7f0100a7;
        public static int centered = 0x7f0100bc;
        public static int snap = 0x7f0100c3;
        public static int strokeWidth = 0x7f0100be;
        public static int strokeColor = 0x7f0100c4;
        public static int lineWidth = 0x7f0100c5;
        public static int gapWidth = 0x7f0100c6;
        public static int clipPadding = 0x7f0100c7;
        public static int footerColor = 0x7f0100c8;
        public static int footerLineHeight = 0x7f0100c9;
        public static int footerIndicatorStyle = 0x7f0100ca;
        public static int footerIndicatorHeight = 0x7f0100cb;
        public static int footerIndicatorUnderlinePadding = 0x7f0100cc;
        public static int footerPadding = 0x7f0100cd;
        public static int linePosition = 0x7f0100ce;
        public static int selectedBold = 0x7f0100cf;
        public static int titlePadding = 0x7f0100d0;
        public static int topPadding = 0x7f0100d1;
        public static int fades = 0x7f0100d2;
        public static int fadeDelay = 0x7f0100d3;
        public static int fadeLength = 0x7f0100d4;
        public static int selectedColor = 0x7f0100bd;
        public static int unselectedColor = 0x7f0100bf;
        public static int radius = 0x7f0100c2;
        public static int touchModeAbove = 0x7f0100ae;
        public static int touchModeBehind = 0x7f0100af;
        public static int behindOffset = 0x7f0100ab;
        public static int behindWidth = 0x7f0100ac;
        public static int viewAbove = 0x7f0100a9;
        public static int viewBehind = 0x7f0100aa;
        public static int fromDeg = 0x7f0100a4;
        public static int toDeg = 0x7f0100a5;
        public static int selectorDrawable = 0x7f0100b5;
        public static int selectorEnabled = 0x7f0100b4;
        public static int shadowWidth = 0x7f0100b1;
        public static int shadowDrawable = 0x7f0100b0;
        public static int content = 0x7f0100e8;
        public static int handle = 0x7f0100e7;
        public static int linearFlying = 0x7f0100e9;
        public static int position = 0x7f0100e6;
        public static int weight = 0x7f0100ea;
        public static int openedHandle = 0x7f0100eb;
        public static int closedHandle = 0x7f0100ec;
        public static int animationDuration = 0x7f0100e5;
        public static int autoRefresh = 0x7f010101;
        public static int autoLoadMore = 0x7f010102;
        public static int isHeightMatchParent = 0x7f0100ff;
        public static int isWidthMatchParent = 0x7f010100;
        public static int roundWidth = 0x7f010103;
        public static int roundHeight = 0x7f010104;
        public static int ptrRefreshableViewBackground = 0x7f010079;
        public static int ptrHeaderBackground = 0x7f01007a;
        public static int ptrHeaderTextColor = 0x7f01007b;
        public static int ptrHeaderSubTextColor = 0x7f01007c;
        public static int ptrMode = 0x7f01007d;
        public static int ptrShowIndicator = 0x7f01007e;
        public static int ptrDrawable = 0x7f01007f;
        public static int ptrDrawableStart = 0x7f010080;
        public static int ptrDrawableEnd = 0x7f010081;
        public static int ptrOverScroll = 0x7f010082;
        public static int ptrHeaderTextAppearance = 0x7f010083;
        public static int ptrSubHeaderTextAppearance = 0x7f010084;
        public static int ptrAnimationStyle = 0x7f010085;
        public static int ptrScrollingWhileRefreshingEnabled = 0x7f010086;
        public static int ptrListViewExtrasEnabled = 0x7f010087;
        public static int ptrRotateDrawableWhilePulling = 0x7f010088;
        public static int ptrAdapterViewBackground = 0x7f010089;
        public static int ptrDrawableTop = 0x7f01008a;
        public static int ptrDrawableBottom = 0x7f01008b;
        public static int height = 0x7f010026;
        public static int searchDropdownBackground = 0x7f01005c;
        public static int searchViewVoiceIcon = 0x7f010060;
        public static int searchViewEditQuery = 0x7f010061;
        public static int searchViewEditQueryBackground = 0x7f010062;
        public static int searchResultListItemHeight = 0x7f010065;
        public static int solidColor = 0x7f01006f;
        public static int virtualButtonPressedDrawable = 0x7f010078;
        public static int rollType = 0x7f0100a3;
        public static int behindScrollScale = 0x7f0100ad;
        public static int fadeEnabled = 0x7f0100b2;
        public static int fadeDegree = 0x7f0100b3;
        public static int vpiCirclePageIndicatorStyle = 0x7f0100b6;
        public static int vpiIconPageIndicatorStyle = 0x7f0100b7;
        public static int vpiLinePageIndicatorStyle = 0x7f0100b8;
        public static int vpiTitlePageIndicatorStyle = 0x7f0100b9;
        public static int vpiTabPageIndicatorStyle = 0x7f0100ba;
        public static int vpiUnderlinePageIndicatorStyle = 0x7f0100bb;
        public static int fillColor = 0x7f0100c0;
        public static int pageColor = 0x7f0100c1;
        public static int contourColor = 0x7f0100e3;
        public static int contourSize = 0x7f0100e4;
        public static int riv_corner_radius = 0x7f0100ed;
        public static int riv_border_width = 0x7f0100ee;
        public static int riv_border_color = 0x7f0100ef;
        public static int riv_mutate_background = 0x7f0100f0;
        public static int riv_oval = 0x7f0100f1;
        public static int riv_tile_mode = 0x7f0100f2;
        public static int riv_tile_mode_x = 0x7f0100f3;
        public static int riv_tile_mode_y = 0x7f0100f4;
        public static int umanoPanelHeight = 0x7f0100f5;
        public static int umanoShadowHeight = 0x7f0100f6;
        public static int umanoParalaxOffset = 0x7f0100f7;
        public static int umanoFadeColor = 0x7f0100f8;
        public static int umanoFlingVelocity = 0x7f0100f9;
        public static int umanoDragView = 0x7f0100fa;
        public static int umanoOverlay = 0x7f0100fb;
        public static int umanoClipPanel = 0x7f0100fc;
        public static int umanoAnchorPoint = 0x7f0100fd;
        public static int umanoInitialState = 0x7f0100fe;
	}
	public static final class bool {
		public static int default_circle_indicator_centered = 0x7f050006;
		public static int default_circle_indicator_snap = 0x7f050007;
		public static int default_line_indicator_centered = 0x7f050008;
		public static int default_title_indicator_selected_bold = 0x7f050009;
		public static int default_underline_indicator_fades = 0x7f05000a;
		public static int abc_action_bar_embed_tabs_pre_jb = 0x7f050000;
        public static int abc_action_bar_expanded_action_views_exclusive = 0x7f050001;
        public static int abc_split_action_bar_is_narrow = 0x7f050002;
        public static int abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f050003;
        public static int abc_config_allowActionMenuItemTextWithIcon = 0x7f050004;
        public static int abc_config_actionMenuItemAllCaps = 0x7f050005;
	}
	public static final class anim {
		public static int disappear = 0x7f040006;
		public static int grow_from_bottom = 0x7f040009;
		public static int slide_in_from_bottom = 0x7f040029;
		public static int slide_in_from_top = 0x7f04002a;
		public static int slide_out_to_bottom = 0x7f04002d;
		public static int slide_out_to_top = 0x7f04002e;
		public static int shrink_from_bottom = 0x7f040023;
		public static int send_notice_item_in = 0x7f040022;
		public static int send_notice_in = 0x7f040021;
		public static int tishi_top_in = 0x7f040031;
		public static int tishi_top_out = 0x7f040032;
		public static int grow_from_top = 0x7f04000c;
		public static int grow_from_topleft_to_bottomright = 0x7f04000d;
		public static int grow_from_topright_to_bottomleft = 0x7f04000e;
		public static int grow_from_bottomleft_to_topright = 0x7f04000a;
		public static int grow_from_bottomright_to_topleft = 0x7f04000b;
		public static int shrink_from_top = 0x7f040026;
		public static int shrink_from_topleft_to_bottomright = 0x7f040027;
		public static int shrink_from_topright_to_bottomleft = 0x7f040028;
		public static int shrink_from_bottomleft_to_topright = 0x7f040024;
		public static int shrink_from_bottomright_to_topleft = 0x7f040025;
		public static int notice_detail_radio = 0x7f040014;
		public static int notice_sendnotice_radio = 0x7f040015;
		public static int push_bottom_in2 = 0x7f040019;
		public static int push_left_in = 0x7f04001b;
		public static int push_left_out = 0x7f04001c;
		public static int push_top_out = 0x7f040020;
		public static int push_top_in = 0x7f04001f;
		public static int push_bottom_out = 0x7f04001a;
		public static int modal_out = 0x7f040013;
		public static int modal_in = 0x7f040012;
		public static int abc_fade_in = 0x7f040000;
        public static int abc_fade_out = 0x7f040001;
        public static int abc_slide_in_bottom = 0x7f040002;
        public static int abc_slide_out_bottom = 0x7f040004;
        public static int abc_slide_in_top = 0x7f040003;
        public static int abc_slide_out_top = 0x7f040005;
        public static int success_bow_roate = 0x7f04002f;
        public static int success_mask_layout = 0x7f040030;
        public static int error_frame_in = 0x7f040007;
        public static int error_x_in = 0x7f040008;
        public static int loading_animation = 0x7f040011;
        public static int head_in = 0x7f04000f;
        public static int head_out = 0x7f040010;
        public static int pump_top = 0x7f040017;
        public static int pump_bottom = 0x7f040016;
        public static int push_right_in = 0x7f04001d;
        public static int push_right_out = 0x7f04001e;
        public static int push_bottom_in = 0x7f040018;
        public static int slide_in_right = 0x7f04002b;
        public static int slide_out_right = 0x7f04002c;
	}
	public static final class array {
	    /// 定义文件后缀
		public static int date = 0x7f0c0000;
		public static int fileEndingImage = 0x7f0c0001;
		public static int fileEndingAudio = 0x7f0c0002;
		public static int fileEndingVideo = 0x7f0c0003;
		public static int fileEndingPackage = 0x7f0c0004;
		public static int fileEndingWebText = 0x7f0c0005;
		public static int fileEndingText = 0x7f0c0006;
		public static int fileEndingWord = 0x7f0c0007;
		public static int fileEndingExcel = 0x7f0c0008;
		public static int fileEndingPPT = 0x7f0c0009;
		public static int fileEndingPdf = 0x7f0c000a;
	}
}
