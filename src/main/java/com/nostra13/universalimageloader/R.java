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
}
