/*
 * Holds int arrays and matching index constants in the layout of R.styleable: one array per
 * styleable, and one constant for each slot, named Array_entry. Some arrays are written out as
 * literals; others refer directly to the arrays in R.styleable. Each constant is the zero-based
 * position of its entry in its own array, so a value read through that array is found at that
 * index. The class holds nothing else.
 */
package com.dalvovio.browser;

public final class StyleableResources {
    /**
     * Ten entries, addressed by the constants 0 to 9 that follow; each constant must stay equal to
     * the position of its entry.
     */
    public static final int[] AppsCustomizePagedView = new int[] {2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042};
    public static final int AppsCustomizePagedView_widgetCellWidthGap = 0;
    public static final int AppsCustomizePagedView_widgetCellHeightGap = 1;
    public static final int AppsCustomizePagedView_widgetCountX = 2;
    public static final int AppsCustomizePagedView_widgetCountY = 3;
    public static final int AppsCustomizePagedView_clingFocusedX = 4;
    public static final int AppsCustomizePagedView_clingFocusedY = 5;
    public static final int AppsCustomizePagedView_itemlayout = 6;
    public static final int AppsCustomizePagedView_reflection_layout_id = 7;
    public static final int AppsCustomizePagedView_focus_view_id = 8;
    public static final int AppsCustomizePagedView_indicator_id = 9;
    /**
     * Three entries, addressed by indices 0 to 2; the names lable and label are used as they
     * stand.
     */
    public static final int[] CategorySuggestLabel = new int[] {2130772065, 2130772066, 2130772067};
    public static final int CategorySuggestLabel_lable_text = 0;
    public static final int CategorySuggestLabel_lable_drawable = 1;
    public static final int CategorySuggestLabel_label_left = 2;
    /**
     * Fourteen entries, the largest literal array here, addressed by indices 0 to 13.
     */
    public static final int[] Favorite = new int[] {2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013};
    public static final int Favorite_className = 0;
    public static final int Favorite_packageName = 1;
    public static final int Favorite_container = 2;
    public static final int Favorite_screen = 3;
    public static final int Favorite_textShow = 4;
    public static final int Favorite_textSize = 5;
    public static final int Favorite_textColor = 6;
    public static final int Favorite_x = 7;
    public static final int Favorite_y = 8;
    public static final int Favorite_spanX = 9;
    public static final int Favorite_spanY = 10;
    public static final int Favorite_icon = 11;
    public static final int Favorite_title = 12;
    public static final int Favorite_uri = 13;
    /**
     * This array refers to R.styleable, so the hand-written indices 0 to 5 below only hold while R
     * lists these six attributes in the same order.
     */
    public static final int[] FilmTvContentView = R.styleable.FilmTvContentView;
    public static final int FilmTvContentView_image_res = 0;
    public static final int FilmTvContentView_top_line = 1;
    public static final int FilmTvContentView_bottom_line = 2;
    public static final int FilmTvContentView_left_line = 3;
    public static final int FilmTvContentView_score_film_name = 4;
    public static final int FilmTvContentView_score_film_score = 5;
    /**
     * Also taken from R.styleable; its three indices depend on R keeping that order.
     */
    public static final int[] FilmTvLiveCategoryView = R.styleable.FilmTvLiveCategoryView;
    public static final int FilmTvLiveCategoryView_live_category_img = 0;
    public static final int FilmTvLiveCategoryView_live_category_text = 1;
    public static final int FilmTvLiveCategoryView_live_category_bg = 2;
    /**
     * Single-entry array; its only valid index is 0.
     */
    public static final int[] GridLayout = new int[] {2130771996};
    public static final int GridLayout_grid_column = 0;
    /**
     * Single-entry array, addressed by index 0.
     */
    public static final int[] IndocatorItem = new int[] {2130772020};
    public static final int IndocatorItem_src = 0;
    /**
     * Two entries, addressed by indices 0 and 1.
     */
    public static final int[] MenuSwitcher = new int[] {2130771998, 2130771999};
    public static final int MenuSwitcher_lable = 0;
    public static final int MenuSwitcher_entry = 1;
    /**
     * Single-entry array with the one index 0.
     */
    public static final int[] SearchRankingView = new int[] {2130772043};
    public static final int SearchRankingView_searchtype = 0;
    /**
     * Four entries, addressed by indices 0 to 3.
     */
    public static final int[] Special = new int[] {2130772014, 2130772015, 2130772016, 2130772017};
    public static final int Special_specPackageName = 0;
    public static final int Special_specClassName = 1;
    public static final int Special_specSpanX = 2;
    public static final int Special_specSpanY = 3;
    /**
     * Thirteen entries, addressed by indices 0 to 12.
     */
    public static final int[] Theme = new int[] {2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056};
    public static final int Theme_textAppearance = 0;
    public static final int Theme_textColorPrimary = 1;
    public static final int Theme_textColorHighlight = 2;
    public static final int Theme_textColorHint = 3;
    public static final int Theme_textColorLink = 4;
    public static final int Theme_textColorSecondary = 5;
    public static final int Theme_progressBarStyleLetv = 6;
    public static final int Theme_progressBarStyleSmallLetv = 7;
    public static final int Theme_progressBarStyleMediumLetv = 8;
    public static final int Theme_progressBarStyleLargeLetv = 9;
    public static final int Theme_letvButtonLargeStyle = 10;
    public static final int Theme_letvButtonMediumStyle = 11;
    public static final int Theme_letvButtonStyle = 12;
    /**
     * Despite the Theme_ prefix this is a separate six-entry array, not an index into Theme; its
     * own indices run from 0 to 5.
     */
    public static final int[] Theme_Holo_Letv = new int[] {2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993};
    public static final int Theme_Holo_Letv_textAppearanceLargeLetv = 0;
    public static final int Theme_Holo_Letv_textAppearanceMediumLetv = 1;
    public static final int Theme_Holo_Letv_textAppearanceSmallLetv = 2;
    public static final int Theme_Holo_Letv_textAppearanceLargeLetvInverse = 3;
    public static final int Theme_Holo_Letv_textAppearanceMediumLetvInverse = 4;
    public static final int Theme_Holo_Letv_textAppearanceSmallLetvInverse = 5;
    /**
     * Single-entry array with the one index 0.
     */
    public static final int[] TitleView = new int[] {2130771997};
    public static final int TitleView_is_wp = 0;
    /**
     * Eleven entries, addressed by indices 0 to 10.
     */
    public static final int[] VerticalPagedView = new int[] {2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032};
    public static final int VerticalPagedView_cellCountX = 0;
    public static final int VerticalPagedView_cellCountY = 1;
    public static final int VerticalPagedView_pageLayoutWidthGap = 2;
    public static final int VerticalPagedView_pageLayoutHeightGap = 3;
    public static final int VerticalPagedView_pageLayoutPaddingTop = 4;
    public static final int VerticalPagedView_pageLayoutPaddingBottom = 5;
    public static final int VerticalPagedView_pageLayoutPaddingLeft = 6;
    public static final int VerticalPagedView_pageLayoutPaddingRight = 7;
    public static final int VerticalPagedView_pageSpacing = 8;
    public static final int VerticalPagedView_scrollIndicatorPaddingLeft = 9;
    public static final int VerticalPagedView_scrollIndicatorPaddingRight = 10;
    /**
     * Two entries, addressed by indices 0 and 1.
     */
    public static final int[] VodFocusView = new int[] {2130771994, 2130771995};
    public static final int VodFocusView_moveAnim = 0;
    public static final int VodFocusView_normalAnim = 1;
    /**
     * Two entries, addressed by indices 0 and 1.
     */
    public static final int[] VodItem = new int[] {2130772018, 2130772019};
    public static final int VodItem_type = 0;
    public static final int VodItem_position = 1;
    /**
     * Three entries; Workspace_cellCountX is 1 here while VerticalPagedView_cellCountX is 0,
     * because each index belongs only to its own array.
     */
    public static final int[] Workspace = new int[] {2130772021, 2130772022, 2130772023};
    public static final int Workspace_defaultScreen = 0;
    public static final int Workspace_cellCountX = 1;
    public static final int Workspace_cellCountY = 2;
    /**
     * Refers to R.styleable; its four indices hold only while R keeps this order.
     */
    public static final int[] circleprogress = R.styleable.circleprogress;
    public static final int circleprogress_taskCountSize = 0;
    public static final int circleprogress_circleWidth = 1;
    public static final int circleprogress_backgroundColor = 2;
    public static final int circleprogress_progessColor = 3;
    /**
     * Refers to R.styleable with two indices, 0 and 1.
     */
    public static final int[] funcitonItem = R.styleable.funcitonItem;
    public static final int funcitonItem_itemName = 0;
    public static final int funcitonItem_iconSrc = 1;
    /**
     * Refers to R.styleable with five indices, 0 to 4, which depend on R's order.
     */
    public static final int[] menuButton = R.styleable.menuButton;
    public static final int menuButton_buttonTitle = 0;
    public static final int menuButton_buttonBackground = 1;
    public static final int menuButton_buttonSrc = 2;
    public static final int menuButton_isExit = 3;
    public static final int menuButton_isTabView = 4;
    /**
     * Refers to R.styleable with four indices, 0 to 3.
     */
    public static final int[] selectView = R.styleable.selectView;
    public static final int selectView_simpleData = 0;
    public static final int selectView_selectPostion = 1;
    public static final int selectView_selectviewcontentid = 2;
    public static final int selectView_selectviewauto = 3;
    /**
     * Refers to R.styleable with eight indices, 0 to 7, the most of any array taken from R.
     */
    public static final int[] twoPartSelectView = R.styleable.twoPartSelectView;
    public static final int twoPartSelectView_viewTitle = 0;
    public static final int twoPartSelectView_viewSummary = 1;
    public static final int twoPartSelectView_prefKey = 2;
    public static final int twoPartSelectView_dependency = 3;
    public static final int twoPartSelectView_dialogMessage = 4;
    public static final int twoPartSelectView_isSwitcher = 5;
    public static final int twoPartSelectView_contentId = 6;
    public static final int twoPartSelectView_iconDrawable = 7;
}
