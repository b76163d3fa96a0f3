/*
 * Holds a flat table of named integer values and nothing else: there are no methods, constructors
 * or instance state, so every use is a direct read or write of one static field by other code.
 * Each initializer assigns a hexadecimal literal and runs once, in declaration order, when the
 * class is first initialized, which reading any of these fields triggers. Names appear in
 * ascending character order and the values ascend with them, from 0x7f070053 in the first field to
 * 0x7f07044e in the last, so no two fields share a value.
 */
package unnamed;

/**
 * Declared abstract without any abstract methods, so the class itself cannot be created with new.
 * Every member is static, so callers reach the values through the class name. A subclass would
 * only be another name for the same shared variables, not a holder of its own copies.
 */
public abstract class DimensionResources
{

	/**
	 * None of the fields is final, so none is a constant variable. Each read fetches the current
	 * value at run time instead of a value copied into the reading code when that code is
	 * compiled. No field can serve as a case label in a switch statement, which needs a constant
	 * expression. An assignment anywhere replaces the value for every later reader. Because the
	 * fields are not volatile, a write on one thread carries no visibility guarantee for another
	 * thread unless other synchronization orders the two.
	 */
	public static int appcompat_dialog_background_inset= 0x7f070053; /* 2131099731 */
	/**
	 * The values do not advance by one here: 0x7f070053 in the previous field jumps to 0x7f070057.
	 * The three values 0x7f070054 through 0x7f070056 are held by no field of this class.
	 */
	public static int clock_face_margin_start= 0x7f070057; /* 2131099735 */
	/**
	 * A second jump, from 0x7f070057 to 0x7f070060, skips the eight values 0x7f070058 through
	 * 0x7f07005f. From this field on, each value is exactly one above the previous field's until
	 * the gap after 0x7f070091.
	 */
	public static int default_navigation_active_text_size= 0x7f070060; /* 2131099744 */
	/**
	 * The numbers in the trailing block comments are not read by any code. Only the hex literal
	 * before each semicolon sets the field, so editing a trailing number changes nothing at run
	 * time.
	 */
	public static int default_navigation_text_size= 0x7f070061; /* 2131099745 */
	/**
	 * Fields whose names start with design_ begin here. There are forty-eight of them, each one
	 * value apart; for example this one holds 0x7f070062 and the next holds 0x7f070063.
	 */
	public static int design_appbar_elevation= 0x7f070062; /* 2131099746 */
	public static int design_bottom_navigation_active_item_max_width= 0x7f070063; /* 2131099747 */
	public static int design_bottom_navigation_active_item_min_width= 0x7f070064; /* 2131099748 */
	public static int design_bottom_navigation_active_text_size= 0x7f070065; /* 2131099749 */
	public static int design_bottom_navigation_elevation= 0x7f070066; /* 2131099750 */
	public static int design_bottom_navigation_height= 0x7f070067; /* 2131099751 */
	public static int design_bottom_navigation_icon_size= 0x7f070068; /* 2131099752 */
	public static int design_bottom_navigation_item_max_width= 0x7f070069; /* 2131099753 */
	public static int design_bottom_navigation_item_min_width= 0x7f07006a; /* 2131099754 */
	public static int design_bottom_navigation_label_padding= 0x7f07006b; /* 2131099755 */
	public static int design_bottom_navigation_margin= 0x7f07006c; /* 2131099756 */
	public static int design_bottom_navigation_shadow_height= 0x7f07006d; /* 2131099757 */
	public static int design_bottom_navigation_text_size= 0x7f07006e; /* 2131099758 */
	public static int design_bottom_sheet_elevation= 0x7f07006f; /* 2131099759 */
	public static int design_bottom_sheet_modal_elevation= 0x7f070070; /* 2131099760 */
	public static int design_bottom_sheet_peek_height_min= 0x7f070071; /* 2131099761 */
	public static int design_fab_border_width= 0x7f070072; /* 2131099762 */
	public static int design_fab_elevation= 0x7f070073; /* 2131099763 */
	public static int design_fab_image_size= 0x7f070074; /* 2131099764 */
	public static int design_fab_size_mini= 0x7f070075; /* 2131099765 */
	public static int design_fab_size_normal= 0x7f070076; /* 2131099766 */
	public static int design_fab_translation_z_hovered_focused= 0x7f070077; /* 2131099767 */
	public static int design_fab_translation_z_pressed= 0x7f070078; /* 2131099768 */
	public static int design_navigation_elevation= 0x7f070079; /* 2131099769 */
	public static int design_navigation_icon_padding= 0x7f07007a; /* 2131099770 */
	public static int design_navigation_icon_size= 0x7f07007b; /* 2131099771 */
	public static int design_navigation_item_horizontal_padding= 0x7f07007c; /* 2131099772 */
	public static int design_navigation_item_icon_padding= 0x7f07007d; /* 2131099773 */
	public static int design_navigation_item_vertical_padding= 0x7f07007e; /* 2131099774 */
	public static int design_navigation_max_width= 0x7f07007f; /* 2131099775 */
	public static int design_navigation_padding_bottom= 0x7f070080; /* 2131099776 */
	public static int design_navigation_separator_vertical_padding= 0x7f070081; /* 2131099777 */
	public static int design_snackbar_action_inline_max_width= 0x7f070082; /* 2131099778 */
	/**
	 * Each field holds only its int literal, whatever its name suggests (alpha, size, width or
	 * elevation). Nothing in this class scales, converts, range-checks or otherwise interprets any
	 * value.
	 */
	public static int design_snackbar_action_text_color_alpha= 0x7f070083; /* 2131099779 */
	public static int design_snackbar_background_corner_radius= 0x7f070084; /* 2131099780 */
	public static int design_snackbar_elevation= 0x7f070085; /* 2131099781 */
	public static int design_snackbar_extra_spacing_horizontal= 0x7f070086; /* 2131099782 */
	public static int design_snackbar_max_width= 0x7f070087; /* 2131099783 */
	public static int design_snackbar_min_width= 0x7f070088; /* 2131099784 */
	public static int design_snackbar_padding_horizontal= 0x7f070089; /* 2131099785 */
	public static int design_snackbar_padding_vertical= 0x7f07008a; /* 2131099786 */
	public static int design_snackbar_padding_vertical_2lines= 0x7f07008b; /* 2131099787 */
	public static int design_snackbar_text_size= 0x7f07008c; /* 2131099788 */
	public static int design_tab_max_width= 0x7f07008d; /* 2131099789 */
	public static int design_tab_scrollable_min_width= 0x7f07008e; /* 2131099790 */
	public static int design_tab_text_size= 0x7f07008f; /* 2131099791 */
	public static int design_tab_text_size_2line= 0x7f070090; /* 2131099792 */
	/**
	 * Last field of the first one-step run. Its value 0x7f070091 is followed in the next field by
	 * 0x7f0700a1, not by 0x7f070092.
	 */
	public static int design_textinput_caption_translate_y= 0x7f070091; /* 2131099793 */
	/**
	 * Another jump: 0x7f070091 to 0x7f0700a1 skips the fifteen values 0x7f070092 through
	 * 0x7f0700a0. From here to the final field, every value is exactly one above the one before
	 * it. The count confirms this: the last field comes 941 fields after this one, and 0x7f0700a1
	 * plus 941 is 0x7f07044e, the last field's value. Nothing in the class enforces the pattern,
	 * so inserting a field inside this run means renumbering by hand or repeating a value.
	 */
	public static int m3_alert_dialog_action_bottom_padding= 0x7f0700a1; /* 2131099809 */
	public static int m3_alert_dialog_action_top_padding= 0x7f0700a2; /* 2131099810 */
	public static int m3_alert_dialog_corner_size= 0x7f0700a3; /* 2131099811 */
	public static int m3_alert_dialog_elevation= 0x7f0700a4; /* 2131099812 */
	public static int m3_alert_dialog_icon_margin= 0x7f0700a5; /* 2131099813 */
	public static int m3_alert_dialog_icon_size= 0x7f0700a6; /* 2131099814 */
	public static int m3_alert_dialog_title_bottom_margin= 0x7f0700a7; /* 2131099815 */
	public static int m3_appbar_expanded_title_margin_bottom= 0x7f0700a8; /* 2131099816 */
	public static int m3_appbar_expanded_title_margin_horizontal= 0x7f0700a9; /* 2131099817 */
	public static int m3_appbar_scrim_height_trigger= 0x7f0700aa; /* 2131099818 */
	public static int m3_appbar_scrim_height_trigger_large= 0x7f0700ab; /* 2131099819 */
	public static int m3_appbar_scrim_height_trigger_medium= 0x7f0700ac; /* 2131099820 */
	public static int m3_appbar_size_compact= 0x7f0700ad; /* 2131099821 */
	public static int m3_appbar_size_large= 0x7f0700ae; /* 2131099822 */
	public static int m3_appbar_size_large_with_subtitle= 0x7f0700af; /* 2131099823 */
	public static int m3_appbar_size_medium= 0x7f0700b0; /* 2131099824 */
	public static int m3_appbar_size_medium_with_subtitle= 0x7f0700b1; /* 2131099825 */
	public static int m3_back_progress_bottom_container_max_scale_x_distance= 0x7f0700b2; /* 2131099826 */
	public static int m3_back_progress_bottom_container_max_scale_y_distance= 0x7f0700b3; /* 2131099827 */
	public static int m3_back_progress_main_container_max_translation_y= 0x7f0700b4; /* 2131099828 */
	public static int m3_back_progress_main_container_min_edge_gap= 0x7f0700b5; /* 2131099829 */
	public static int m3_back_progress_side_container_max_scale_x_distance_grow= 0x7f0700b6; /* 2131099830 */
	public static int m3_back_progress_side_container_max_scale_x_distance_shrink= 0x7f0700b7; /* 2131099831 */
	public static int m3_back_progress_side_container_max_scale_y_distance= 0x7f0700b8; /* 2131099832 */
	public static int m3_badge_horizontal_offset= 0x7f0700b9; /* 2131099833 */
	public static int m3_badge_offset= 0x7f0700ba; /* 2131099834 */
	/**
	 * Similar names are unrelated variables. This field (0x7f0700bb), m3_comp_badge_size
	 * (0x7f070112) and mtrl_badge_size (0x7f07038e) each hold their own value, and assigning one
	 * leaves the others unchanged.
	 */
	public static int m3_badge_size= 0x7f0700bb; /* 2131099835 */
	public static int m3_badge_vertical_offset= 0x7f0700bc; /* 2131099836 */
	public static int m3_badge_with_text_horizontal_offset= 0x7f0700bd; /* 2131099837 */
	public static int m3_badge_with_text_offset= 0x7f0700be; /* 2131099838 */
	public static int m3_badge_with_text_size= 0x7f0700bf; /* 2131099839 */
	public static int m3_badge_with_text_vertical_offset= 0x7f0700c0; /* 2131099840 */
	public static int m3_badge_with_text_vertical_padding= 0x7f0700c1; /* 2131099841 */
	public static int m3_bottom_nav_item_active_indicator_height= 0x7f0700c2; /* 2131099842 */
	public static int m3_bottom_nav_item_active_indicator_margin_horizontal= 0x7f0700c3; /* 2131099843 */
	public static int m3_bottom_nav_item_active_indicator_width= 0x7f0700c4; /* 2131099844 */
	public static int m3_bottom_nav_item_expanded_active_indicator_height= 0x7f0700c5; /* 2131099845 */
	public static int m3_bottom_nav_item_padding_bottom= 0x7f0700c6; /* 2131099846 */
	public static int m3_bottom_nav_item_padding_top= 0x7f0700c7; /* 2131099847 */
	public static int m3_bottom_nav_min_height= 0x7f0700c8; /* 2131099848 */
	public static int m3_bottom_sheet_drag_handle_bottom_padding= 0x7f0700c9; /* 2131099849 */
	public static int m3_bottom_sheet_elevation= 0x7f0700ca; /* 2131099850 */
	public static int m3_bottom_sheet_modal_elevation= 0x7f0700cb; /* 2131099851 */
	public static int m3_bottomappbar_fab_cradle_margin= 0x7f0700cc; /* 2131099852 */
	public static int m3_bottomappbar_fab_cradle_rounded_corner_radius= 0x7f0700cd; /* 2131099853 */
	public static int m3_bottomappbar_fab_cradle_vertical_offset= 0x7f0700ce; /* 2131099854 */
	public static int m3_bottomappbar_fab_end_margin= 0x7f0700cf; /* 2131099855 */
	public static int m3_bottomappbar_height= 0x7f0700d0; /* 2131099856 */
	public static int m3_bottomappbar_horizontal_padding= 0x7f0700d1; /* 2131099857 */
	/**
	 * Sorting is by character code, not by word, so m3_btn_ names follow every m3_bottomappbar_
	 * name because t comes after o.
	 */
	public static int m3_btn_dialog_btn_min_width= 0x7f0700d2; /* 2131099858 */
	public static int m3_btn_dialog_btn_spacing= 0x7f0700d3; /* 2131099859 */
	public static int m3_btn_disabled_elevation= 0x7f0700d4; /* 2131099860 */
	public static int m3_btn_disabled_translation_z= 0x7f0700d5; /* 2131099861 */
	public static int m3_btn_elevated_translation_z_hovered= 0x7f0700d6; /* 2131099862 */
	public static int m3_btn_elevation= 0x7f0700d7; /* 2131099863 */
	public static int m3_btn_group_overflow_item_icon_horizontal_padding= 0x7f0700d8; /* 2131099864 */
	public static int m3_btn_icon_btn_padding_left= 0x7f0700d9; /* 2131099865 */
	public static int m3_btn_icon_btn_padding_right= 0x7f0700da; /* 2131099866 */
	public static int m3_btn_icon_only_default_padding= 0x7f0700db; /* 2131099867 */
	public static int m3_btn_icon_only_default_size= 0x7f0700dc; /* 2131099868 */
	public static int m3_btn_icon_only_icon_padding= 0x7f0700dd; /* 2131099869 */
	public static int m3_btn_icon_only_min_width= 0x7f0700de; /* 2131099870 */
	public static int m3_btn_inset= 0x7f0700df; /* 2131099871 */
	public static int m3_btn_max_width= 0x7f0700e0; /* 2131099872 */
	public static int m3_btn_padding_bottom= 0x7f0700e1; /* 2131099873 */
	public static int m3_btn_padding_left= 0x7f0700e2; /* 2131099874 */
	public static int m3_btn_padding_right= 0x7f0700e3; /* 2131099875 */
	public static int m3_btn_padding_top= 0x7f0700e4; /* 2131099876 */
	public static int m3_btn_stroke_size= 0x7f0700e5; /* 2131099877 */
	public static int m3_btn_text_btn_icon_padding_left= 0x7f0700e6; /* 2131099878 */
	public static int m3_btn_text_btn_icon_padding_right= 0x7f0700e7; /* 2131099879 */
	public static int m3_btn_text_btn_padding_left= 0x7f0700e8; /* 2131099880 */
	public static int m3_btn_text_btn_padding_right= 0x7f0700e9; /* 2131099881 */
	public static int m3_btn_translation_z_base= 0x7f0700ea; /* 2131099882 */
	public static int m3_btn_translation_z_hovered= 0x7f0700eb; /* 2131099883 */
	public static int m3_card_disabled_z= 0x7f0700ec; /* 2131099884 */
	public static int m3_card_dragged_z= 0x7f0700ed; /* 2131099885 */
	public static int m3_card_elevated_disabled_z= 0x7f0700ee; /* 2131099886 */
	public static int m3_card_elevated_dragged_z= 0x7f0700ef; /* 2131099887 */
	public static int m3_card_elevated_elevation= 0x7f0700f0; /* 2131099888 */
	public static int m3_card_elevated_hovered_z= 0x7f0700f1; /* 2131099889 */
	public static int m3_card_elevation= 0x7f0700f2; /* 2131099890 */
	public static int m3_card_hovered_z= 0x7f0700f3; /* 2131099891 */
	public static int m3_card_stroke_width= 0x7f0700f4; /* 2131099892 */
	public static int m3_carousel_debug_keyline_width= 0x7f0700f5; /* 2131099893 */
	public static int m3_carousel_extra_small_item_size= 0x7f0700f6; /* 2131099894 */
	public static int m3_carousel_gone_size= 0x7f0700f7; /* 2131099895 */
	public static int m3_carousel_small_item_default_corner_size= 0x7f0700f8; /* 2131099896 */
	public static int m3_carousel_small_item_size_max= 0x7f0700f9; /* 2131099897 */
	public static int m3_carousel_small_item_size_min= 0x7f0700fa; /* 2131099898 */
	public static int m3_chip_checked_hovered_translation_z= 0x7f0700fb; /* 2131099899 */
	public static int m3_chip_corner_size= 0x7f0700fc; /* 2131099900 */
	public static int m3_chip_disabled_translation_z= 0x7f0700fd; /* 2131099901 */
	public static int m3_chip_dragged_translation_z= 0x7f0700fe; /* 2131099902 */
	public static int m3_chip_elevated_elevation= 0x7f0700ff; /* 2131099903 */
	public static int m3_chip_hovered_translation_z= 0x7f070100; /* 2131099904 */
	public static int m3_chip_icon_size= 0x7f070101; /* 2131099905 */
	/**
	 * Names starting with m3_comp_ begin here at 0x7f070102 and run for 403 fields, ending at
	 * 0x7f070294 with m3_comp_toolbar_vibrant_disabled_label_text_opacity. They sit between
	 * m3_chip_ and m3_control_ because "co" sorts after "ch", and "comp" sorts before "cont" since
	 * m precedes n.
	 */
	public static int m3_comp_app_bar_container_elevation= 0x7f070102; /* 2131099906 */
	public static int m3_comp_app_bar_large_container_height= 0x7f070103; /* 2131099907 */
	public static int m3_comp_app_bar_large_flexible_container_height= 0x7f070104; /* 2131099908 */
	public static int m3_comp_app_bar_medium_container_height= 0x7f070105; /* 2131099909 */
	public static int m3_comp_app_bar_medium_flexible_container_height= 0x7f070106; /* 2131099910 */
	public static int m3_comp_app_bar_on_scroll_container_elevation= 0x7f070107; /* 2131099911 */
	public static int m3_comp_app_bar_search_leading_space= 0x7f070108; /* 2131099912 */
	public static int m3_comp_app_bar_search_trailing_space= 0x7f070109; /* 2131099913 */
	public static int m3_comp_app_bar_small_container_height= 0x7f07010a; /* 2131099914 */
	public static int m3_comp_app_bar_small_search_container_height= 0x7f07010b; /* 2131099915 */
	public static int m3_comp_assist_chip_container_height= 0x7f07010c; /* 2131099916 */
	public static int m3_comp_assist_chip_elevated_container_elevation= 0x7f07010d; /* 2131099917 */
	public static int m3_comp_assist_chip_flat_container_elevation= 0x7f07010e; /* 2131099918 */
	public static int m3_comp_assist_chip_flat_outline_width= 0x7f07010f; /* 2131099919 */
	public static int m3_comp_assist_chip_with_icon_icon_size= 0x7f070110; /* 2131099920 */
	public static int m3_comp_badge_large_size= 0x7f070111; /* 2131099921 */
	/**
	 * Another example that matching name endings do not link values: this field and m3_badge_size
	 * share a suffix but are separate static variables with different literals.
	 */
	public static int m3_comp_badge_size= 0x7f070112; /* 2131099922 */
	public static int m3_comp_bottom_app_bar_container_elevation= 0x7f070113; /* 2131099923 */
	public static int m3_comp_bottom_app_bar_container_height= 0x7f070114; /* 2131099924 */
	public static int m3_comp_button_elevated_container_elevation= 0x7f070115; /* 2131099925 */
	public static int m3_comp_button_elevated_disabled_container_elevation= 0x7f070116; /* 2131099926 */
	public static int m3_comp_button_filled_container_elevation= 0x7f070117; /* 2131099927 */
	public static int m3_comp_button_filled_disabled_container_elevation= 0x7f070118; /* 2131099928 */
	public static int m3_comp_button_group_connected_small_between_space= 0x7f070119; /* 2131099929 */
	public static int m3_comp_button_group_standard_small_between_space= 0x7f07011a; /* 2131099930 */
	public static int m3_comp_button_large_icon_label_space= 0x7f07011b; /* 2131099931 */
	public static int m3_comp_button_large_icon_size= 0x7f07011c; /* 2131099932 */
	public static int m3_comp_button_large_leading_space= 0x7f07011d; /* 2131099933 */
	public static int m3_comp_button_large_outlined_outline_width= 0x7f07011e; /* 2131099934 */
	public static int m3_comp_button_large_trailing_space= 0x7f07011f; /* 2131099935 */
	public static int m3_comp_button_medium_icon_label_space= 0x7f070120; /* 2131099936 */
	public static int m3_comp_button_medium_icon_size= 0x7f070121; /* 2131099937 */
	public static int m3_comp_button_medium_leading_space= 0x7f070122; /* 2131099938 */
	public static int m3_comp_button_medium_outlined_outline_width= 0x7f070123; /* 2131099939 */
	public static int m3_comp_button_medium_trailing_space= 0x7f070124; /* 2131099940 */
	public static int m3_comp_button_outlined_focused_state_layer_opacity= 0x7f070125; /* 2131099941 */
	public static int m3_comp_button_outlined_hovered_state_layer_opacity= 0x7f070126; /* 2131099942 */
	public static int m3_comp_button_outlined_pressed_state_layer_opacity= 0x7f070127; /* 2131099943 */
	public static int m3_comp_button_small_icon_label_space= 0x7f070128; /* 2131099944 */
	public static int m3_comp_button_small_icon_size= 0x7f070129; /* 2131099945 */
	public static int m3_comp_button_small_leading_space= 0x7f07012a; /* 2131099946 */
	public static int m3_comp_button_small_outlined_outline_width= 0x7f07012b; /* 2131099947 */
	public static int m3_comp_button_small_trailing_space= 0x7f07012c; /* 2131099948 */
	public static int m3_comp_button_text_focused_state_layer_opacity= 0x7f07012d; /* 2131099949 */
	public static int m3_comp_button_text_hovered_state_layer_opacity= 0x7f07012e; /* 2131099950 */
	public static int m3_comp_button_text_pressed_state_layer_opacity= 0x7f07012f; /* 2131099951 */
	public static int m3_comp_button_tonal_container_elevation= 0x7f070130; /* 2131099952 */
	public static int m3_comp_button_xlarge_icon_label_space= 0x7f070131; /* 2131099953 */
	public static int m3_comp_button_xlarge_icon_size= 0x7f070132; /* 2131099954 */
	public static int m3_comp_button_xlarge_leading_space= 0x7f070133; /* 2131099955 */
	public static int m3_comp_button_xlarge_outlined_outline_width= 0x7f070134; /* 2131099956 */
	public static int m3_comp_button_xlarge_trailing_space= 0x7f070135; /* 2131099957 */
	public static int m3_comp_button_xsmall_icon_label_space= 0x7f070136; /* 2131099958 */
	public static int m3_comp_button_xsmall_icon_size= 0x7f070137; /* 2131099959 */
	public static int m3_comp_button_xsmall_leading_space= 0x7f070138; /* 2131099960 */
	public static int m3_comp_button_xsmall_outlined_outline_width= 0x7f070139; /* 2131099961 */
	public static int m3_comp_button_xsmall_trailing_space= 0x7f07013a; /* 2131099962 */
	public static int m3_comp_checkbox_selected_disabled_container_opacity= 0x7f07013b; /* 2131099963 */
	public static int m3_comp_date_picker_modal_date_today_container_outline_width= 0x7f07013c; /* 2131099964 */
	public static int m3_comp_date_picker_modal_header_container_height= 0x7f07013d; /* 2131099965 */
	public static int m3_comp_date_picker_modal_range_selection_header_container_height= 0x7f07013e; /* 2131099966 */
	public static int m3_comp_divider_thickness= 0x7f07013f; /* 2131099967 */
	public static int m3_comp_elevated_card_container_elevation= 0x7f070140; /* 2131099968 */
	public static int m3_comp_elevated_card_icon_size= 0x7f070141; /* 2131099969 */
	public static int m3_comp_extended_fab_large_container_height= 0x7f070142; /* 2131099970 */
	public static int m3_comp_extended_fab_large_icon_label_space= 0x7f070143; /* 2131099971 */
	public static int m3_comp_extended_fab_large_icon_size= 0x7f070144; /* 2131099972 */
	public static int m3_comp_extended_fab_large_leading_space= 0x7f070145; /* 2131099973 */
	public static int m3_comp_extended_fab_large_trailing_space= 0x7f070146; /* 2131099974 */
	public static int m3_comp_extended_fab_medium_container_height= 0x7f070147; /* 2131099975 */
	public static int m3_comp_extended_fab_medium_icon_label_space= 0x7f070148; /* 2131099976 */
	public static int m3_comp_extended_fab_medium_icon_size= 0x7f070149; /* 2131099977 */
	public static int m3_comp_extended_fab_medium_leading_space= 0x7f07014a; /* 2131099978 */
	public static int m3_comp_extended_fab_medium_trailing_space= 0x7f07014b; /* 2131099979 */
	public static int m3_comp_extended_fab_primary_container_container_elevation= 0x7f07014c; /* 2131099980 */
	public static int m3_comp_extended_fab_primary_container_focused_container_elevation= 0x7f07014d; /* 2131099981 */
	public static int m3_comp_extended_fab_primary_container_focused_state_layer_opacity= 0x7f07014e; /* 2131099982 */
	public static int m3_comp_extended_fab_primary_container_hovered_container_elevation= 0x7f07014f; /* 2131099983 */
	public static int m3_comp_extended_fab_primary_container_hovered_state_layer_opacity= 0x7f070150; /* 2131099984 */
	public static int m3_comp_extended_fab_primary_container_pressed_container_elevation= 0x7f070151; /* 2131099985 */
	public static int m3_comp_extended_fab_primary_container_pressed_state_layer_opacity= 0x7f070152; /* 2131099986 */
	public static int m3_comp_extended_fab_small_container_height= 0x7f070153; /* 2131099987 */
	public static int m3_comp_extended_fab_small_icon_label_space= 0x7f070154; /* 2131099988 */
	public static int m3_comp_extended_fab_small_icon_size= 0x7f070155; /* 2131099989 */
	public static int m3_comp_extended_fab_small_leading_space= 0x7f070156; /* 2131099990 */
	public static int m3_comp_extended_fab_small_trailing_space= 0x7f070157; /* 2131099991 */
	public static int m3_comp_fab_container_height= 0x7f070158; /* 2131099992 */
	public static int m3_comp_fab_icon_size= 0x7f070159; /* 2131099993 */
	public static int m3_comp_fab_large_container_height= 0x7f07015a; /* 2131099994 */
	public static int m3_comp_fab_large_icon_size= 0x7f07015b; /* 2131099995 */
	public static int m3_comp_fab_medium_container_height= 0x7f07015c; /* 2131099996 */
	public static int m3_comp_fab_medium_icon_size= 0x7f07015d; /* 2131099997 */
	public static int m3_comp_fab_primary_container_container_elevation= 0x7f07015e; /* 2131099998 */
	public static int m3_comp_fab_primary_container_focused_container_elevation= 0x7f07015f; /* 2131099999 */
	public static int m3_comp_fab_primary_container_focused_state_layer_opacity= 0x7f070160; /* 2131100000 */
	public static int m3_comp_fab_primary_container_hovered_container_elevation= 0x7f070161; /* 2131100001 */
	public static int m3_comp_fab_primary_container_hovered_state_layer_opacity= 0x7f070162; /* 2131100002 */
	public static int m3_comp_fab_primary_container_pressed_container_elevation= 0x7f070163; /* 2131100003 */
	public static int m3_comp_fab_primary_container_pressed_state_layer_opacity= 0x7f070164; /* 2131100004 */
	public static int m3_comp_fab_small_container_height= 0x7f070165; /* 2131100005 */
	public static int m3_comp_fab_small_icon_size= 0x7f070166; /* 2131100006 */
	public static int m3_comp_filled_autocomplete_menu_container_elevation= 0x7f070167; /* 2131100007 */
	public static int m3_comp_filled_card_container_elevation= 0x7f070168; /* 2131100008 */
	public static int m3_comp_filled_card_dragged_state_layer_opacity= 0x7f070169; /* 2131100009 */
	public static int m3_comp_filled_card_focus_state_layer_opacity= 0x7f07016a; /* 2131100010 */
	public static int m3_comp_filled_card_hover_state_layer_opacity= 0x7f07016b; /* 2131100011 */
	public static int m3_comp_filled_card_icon_size= 0x7f07016c; /* 2131100012 */
	public static int m3_comp_filled_card_pressed_state_layer_opacity= 0x7f07016d; /* 2131100013 */
	public static int m3_comp_filled_text_field_disabled_active_indicator_opacity= 0x7f07016e; /* 2131100014 */
	public static int m3_comp_filter_chip_container_height= 0x7f07016f; /* 2131100015 */
	public static int m3_comp_filter_chip_elevated_container_elevation= 0x7f070170; /* 2131100016 */
	public static int m3_comp_filter_chip_flat_container_elevation= 0x7f070171; /* 2131100017 */
	public static int m3_comp_filter_chip_flat_unselected_outline_width= 0x7f070172; /* 2131100018 */
	public static int m3_comp_filter_chip_with_icon_icon_size= 0x7f070173; /* 2131100019 */
	public static int m3_comp_icon_button_large_default_leading_space= 0x7f070174; /* 2131100020 */
	public static int m3_comp_icon_button_large_default_trailing_space= 0x7f070175; /* 2131100021 */
	public static int m3_comp_icon_button_large_icon_size= 0x7f070176; /* 2131100022 */
	public static int m3_comp_icon_button_large_narrow_leading_space= 0x7f070177; /* 2131100023 */
	public static int m3_comp_icon_button_large_narrow_trailing_space= 0x7f070178; /* 2131100024 */
	public static int m3_comp_icon_button_large_outlined_outline_width= 0x7f070179; /* 2131100025 */
	public static int m3_comp_icon_button_large_wide_leading_space= 0x7f07017a; /* 2131100026 */
	public static int m3_comp_icon_button_large_wide_trailing_space= 0x7f07017b; /* 2131100027 */
	public static int m3_comp_icon_button_medium_default_leading_space= 0x7f07017c; /* 2131100028 */
	public static int m3_comp_icon_button_medium_default_trailing_space= 0x7f07017d; /* 2131100029 */
	public static int m3_comp_icon_button_medium_icon_size= 0x7f07017e; /* 2131100030 */
	public static int m3_comp_icon_button_medium_narrow_leading_space= 0x7f07017f; /* 2131100031 */
	public static int m3_comp_icon_button_medium_narrow_trailing_space= 0x7f070180; /* 2131100032 */
	public static int m3_comp_icon_button_medium_outlined_outline_width= 0x7f070181; /* 2131100033 */
	public static int m3_comp_icon_button_medium_wide_leading_space= 0x7f070182; /* 2131100034 */
	public static int m3_comp_icon_button_medium_wide_trailing_space= 0x7f070183; /* 2131100035 */
	public static int m3_comp_icon_button_small_default_leading_space= 0x7f070184; /* 2131100036 */
	public static int m3_comp_icon_button_small_default_trailing_space= 0x7f070185; /* 2131100037 */
	public static int m3_comp_icon_button_small_icon_size= 0x7f070186; /* 2131100038 */
	public static int m3_comp_icon_button_small_narrow_leading_space= 0x7f070187; /* 2131100039 */
	public static int m3_comp_icon_button_small_narrow_trailing_space= 0x7f070188; /* 2131100040 */
	public static int m3_comp_icon_button_small_outlined_outline_width= 0x7f070189; /* 2131100041 */
	public static int m3_comp_icon_button_small_wide_leading_space= 0x7f07018a; /* 2131100042 */
	public static int m3_comp_icon_button_small_wide_trailing_space= 0x7f07018b; /* 2131100043 */
	public static int m3_comp_icon_button_xlarge_default_leading_space= 0x7f07018c; /* 2131100044 */
	public static int m3_comp_icon_button_xlarge_default_trailing_space= 0x7f07018d; /* 2131100045 */
	public static int m3_comp_icon_button_xlarge_icon_size= 0x7f07018e; /* 2131100046 */
	public static int m3_comp_icon_button_xlarge_narrow_leading_space= 0x7f07018f; /* 2131100047 */
	public static int m3_comp_icon_button_xlarge_narrow_trailing_space= 0x7f070190; /* 2131100048 */
	public static int m3_comp_icon_button_xlarge_outlined_outline_width= 0x7f070191; /* 2131100049 */
	public static int m3_comp_icon_button_xlarge_wide_leading_space= 0x7f070192; /* 2131100050 */
	public static int m3_comp_icon_button_xlarge_wide_trailing_space= 0x7f070193; /* 2131100051 */
	public static int m3_comp_icon_button_xsmall_default_leading_space= 0x7f070194; /* 2131100052 */
	public static int m3_comp_icon_button_xsmall_default_trailing_space= 0x7f070195; /* 2131100053 */
	public static int m3_comp_icon_button_xsmall_icon_size= 0x7f070196; /* 2131100054 */
	public static int m3_comp_icon_button_xsmall_narrow_leading_space= 0x7f070197; /* 2131100055 */
	public static int m3_comp_icon_button_xsmall_narrow_trailing_space= 0x7f070198; /* 2131100056 */
	public static int m3_comp_icon_button_xsmall_outlined_outline_width= 0x7f070199; /* 2131100057 */
	public static int m3_comp_icon_button_xsmall_wide_leading_space= 0x7f07019a; /* 2131100058 */
	public static int m3_comp_icon_button_xsmall_wide_trailing_space= 0x7f07019b; /* 2131100059 */
	public static int m3_comp_input_chip_container_elevation= 0x7f07019c; /* 2131100060 */
	public static int m3_comp_input_chip_container_height= 0x7f07019d; /* 2131100061 */
	public static int m3_comp_input_chip_unselected_outline_width= 0x7f07019e; /* 2131100062 */
	public static int m3_comp_input_chip_with_avatar_avatar_size= 0x7f07019f; /* 2131100063 */
	public static int m3_comp_input_chip_with_leading_icon_leading_icon_size= 0x7f0701a0; /* 2131100064 */
	public static int m3_comp_list_list_item_bottom_space= 0x7f0701a1; /* 2131100065 */
	public static int m3_comp_list_list_item_container_elevation= 0x7f0701a2; /* 2131100066 */
	public static int m3_comp_list_list_item_disabled_label_text_opacity= 0x7f0701a3; /* 2131100067 */
	public static int m3_comp_list_list_item_disabled_leading_icon_opacity= 0x7f0701a4; /* 2131100068 */
	public static int m3_comp_list_list_item_disabled_overline_opacity= 0x7f0701a5; /* 2131100069 */
	public static int m3_comp_list_list_item_disabled_state_layer_opacity= 0x7f0701a6; /* 2131100070 */
	public static int m3_comp_list_list_item_disabled_supporting_text_opacity= 0x7f0701a7; /* 2131100071 */
	public static int m3_comp_list_list_item_disabled_trailing_icon_opacity= 0x7f0701a8; /* 2131100072 */
	public static int m3_comp_list_list_item_focus_state_layer_opacity= 0x7f0701a9; /* 2131100073 */
	public static int m3_comp_list_list_item_hover_state_layer_opacity= 0x7f0701aa; /* 2131100074 */
	public static int m3_comp_list_list_item_leading_space= 0x7f0701ab; /* 2131100075 */
	public static int m3_comp_list_list_item_pressed_state_layer_opacity= 0x7f0701ac; /* 2131100076 */
	public static int m3_comp_list_list_item_selected_disabled_container_opacity= 0x7f0701ad; /* 2131100077 */
	public static int m3_comp_list_list_item_selected_disabled_label_text_opacity= 0x7f0701ae; /* 2131100078 */
	public static int m3_comp_list_list_item_selected_disabled_leading_icon_opacity= 0x7f0701af; /* 2131100079 */
	public static int m3_comp_list_list_item_selected_disabled_overline_opacity= 0x7f0701b0; /* 2131100080 */
	public static int m3_comp_list_list_item_selected_disabled_state_layer_opacity= 0x7f0701b1; /* 2131100081 */
	public static int m3_comp_list_list_item_selected_disabled_supporting_text_opacity= 0x7f0701b2; /* 2131100082 */
	public static int m3_comp_list_list_item_selected_disabled_trailing_icon_opacity= 0x7f0701b3; /* 2131100083 */
	public static int m3_comp_list_list_item_selected_disabled_trailing_supporting_text_opacity= 0x7f0701b4; /* 2131100084 */
	public static int m3_comp_list_list_item_selected_focus_state_layer_opacity= 0x7f0701b5; /* 2131100085 */
	public static int m3_comp_list_list_item_selected_hover_state_layer_opacity= 0x7f0701b6; /* 2131100086 */
	public static int m3_comp_list_list_item_selected_pressed_state_layer_opacity= 0x7f0701b7; /* 2131100087 */
	public static int m3_comp_list_list_item_top_space= 0x7f0701b8; /* 2131100088 */
	public static int m3_comp_list_list_item_trailing_space= 0x7f0701b9; /* 2131100089 */
	public static int m3_comp_loading_indicator_container_height= 0x7f0701ba; /* 2131100090 */
	public static int m3_comp_loading_indicator_container_width= 0x7f0701bb; /* 2131100091 */
	public static int m3_comp_menu_container_elevation= 0x7f0701bc; /* 2131100092 */
	public static int m3_comp_nav_bar_container_elevation= 0x7f0701bd; /* 2131100093 */
	public static int m3_comp_nav_bar_container_height= 0x7f0701be; /* 2131100094 */
	public static int m3_comp_nav_bar_item_active_indicator_icon_label_space= 0x7f0701bf; /* 2131100095 */
	public static int m3_comp_nav_bar_item_horizontal_active_indicator_height= 0x7f0701c0; /* 2131100096 */
	public static int m3_comp_nav_bar_item_icon_size= 0x7f0701c1; /* 2131100097 */
	public static int m3_comp_nav_bar_item_vertical_active_indicator_height= 0x7f0701c2; /* 2131100098 */
	public static int m3_comp_nav_bar_item_vertical_active_indicator_width= 0x7f0701c3; /* 2131100099 */
	public static int m3_comp_nav_bar_item_vertical_container_between_space= 0x7f0701c4; /* 2131100100 */
	public static int m3_comp_nav_rail_collapsed_container_elevation= 0x7f0701c5; /* 2131100101 */
	public static int m3_comp_nav_rail_collapsed_container_width= 0x7f0701c6; /* 2131100102 */
	public static int m3_comp_nav_rail_collapsed_item_vertical_space= 0x7f0701c7; /* 2131100103 */
	public static int m3_comp_nav_rail_collapsed_narrow_container_width= 0x7f0701c8; /* 2131100104 */
	public static int m3_comp_nav_rail_collapsed_top_space= 0x7f0701c9; /* 2131100105 */
	public static int m3_comp_nav_rail_expanded_container_width_maximum= 0x7f0701ca; /* 2131100106 */
	public static int m3_comp_nav_rail_expanded_container_width_minimum= 0x7f0701cb; /* 2131100107 */
	public static int m3_comp_nav_rail_item_active_focused_state_layer_opacity= 0x7f0701cc; /* 2131100108 */
	public static int m3_comp_nav_rail_item_active_hovered_state_layer_opacity= 0x7f0701cd; /* 2131100109 */
	public static int m3_comp_nav_rail_item_active_pressed_state_layer_opacity= 0x7f0701ce; /* 2131100110 */
	public static int m3_comp_nav_rail_item_container_height= 0x7f0701cf; /* 2131100111 */
	public static int m3_comp_nav_rail_item_container_vertical_space= 0x7f0701d0; /* 2131100112 */
	public static int m3_comp_nav_rail_item_header_space_minimum= 0x7f0701d1; /* 2131100113 */
	public static int m3_comp_nav_rail_item_horizontal_active_indicator_height= 0x7f0701d2; /* 2131100114 */
	public static int m3_comp_nav_rail_item_horizontal_full_width_leading_space= 0x7f0701d3; /* 2131100115 */
	public static int m3_comp_nav_rail_item_horizontal_full_width_trailing_space= 0x7f0701d4; /* 2131100116 */
	public static int m3_comp_nav_rail_item_horizontal_icon_label_space= 0x7f0701d5; /* 2131100117 */
	public static int m3_comp_nav_rail_item_icon_size= 0x7f0701d6; /* 2131100118 */
	public static int m3_comp_nav_rail_item_short_container_height= 0x7f0701d7; /* 2131100119 */
	public static int m3_comp_nav_rail_item_vertical_active_indicator_height= 0x7f0701d8; /* 2131100120 */
	public static int m3_comp_nav_rail_item_vertical_active_indicator_width= 0x7f0701d9; /* 2131100121 */
	public static int m3_comp_nav_rail_item_vertical_icon_label_space= 0x7f0701da; /* 2131100122 */
	public static int m3_comp_nav_rail_item_vertical_leading_space= 0x7f0701db; /* 2131100123 */
	public static int m3_comp_nav_rail_item_vertical_trailing_space= 0x7f0701dc; /* 2131100124 */
	public static int m3_comp_navigation_drawer_container_width= 0x7f0701dd; /* 2131100125 */
	public static int m3_comp_navigation_drawer_focus_state_layer_opacity= 0x7f0701de; /* 2131100126 */
	public static int m3_comp_navigation_drawer_hover_state_layer_opacity= 0x7f0701df; /* 2131100127 */
	public static int m3_comp_navigation_drawer_icon_size= 0x7f0701e0; /* 2131100128 */
	public static int m3_comp_navigation_drawer_modal_container_elevation= 0x7f0701e1; /* 2131100129 */
	public static int m3_comp_navigation_drawer_pressed_state_layer_opacity= 0x7f0701e2; /* 2131100130 */
	public static int m3_comp_navigation_drawer_standard_container_elevation= 0x7f0701e3; /* 2131100131 */
	public static int m3_comp_outlined_autocomplete_menu_container_elevation= 0x7f0701e4; /* 2131100132 */
	public static int m3_comp_outlined_card_container_elevation= 0x7f0701e5; /* 2131100133 */
	public static int m3_comp_outlined_card_disabled_outline_opacity= 0x7f0701e6; /* 2131100134 */
	public static int m3_comp_outlined_card_icon_size= 0x7f0701e7; /* 2131100135 */
	public static int m3_comp_outlined_card_outline_width= 0x7f0701e8; /* 2131100136 */
	public static int m3_comp_outlined_text_field_disabled_input_text_opacity= 0x7f0701e9; /* 2131100137 */
	public static int m3_comp_outlined_text_field_disabled_label_text_opacity= 0x7f0701ea; /* 2131100138 */
	public static int m3_comp_outlined_text_field_disabled_supporting_text_opacity= 0x7f0701eb; /* 2131100139 */
	public static int m3_comp_outlined_text_field_focus_outline_width= 0x7f0701ec; /* 2131100140 */
	public static int m3_comp_outlined_text_field_outline_width= 0x7f0701ed; /* 2131100141 */
	public static int m3_comp_primary_navigation_tab_active_focus_state_layer_opacity= 0x7f0701ee; /* 2131100142 */
	public static int m3_comp_primary_navigation_tab_active_hover_state_layer_opacity= 0x7f0701ef; /* 2131100143 */
	public static int m3_comp_primary_navigation_tab_active_indicator_height= 0x7f0701f0; /* 2131100144 */
	public static int m3_comp_primary_navigation_tab_active_pressed_state_layer_opacity= 0x7f0701f1; /* 2131100145 */
	public static int m3_comp_primary_navigation_tab_inactive_focus_state_layer_opacity= 0x7f0701f2; /* 2131100146 */
	public static int m3_comp_primary_navigation_tab_inactive_hover_state_layer_opacity= 0x7f0701f3; /* 2131100147 */
	public static int m3_comp_primary_navigation_tab_inactive_pressed_state_layer_opacity= 0x7f0701f4; /* 2131100148 */
	public static int m3_comp_primary_navigation_tab_with_icon_icon_size= 0x7f0701f5; /* 2131100149 */
	/**
	 * The position of a field within the one-step run gives its value. This field is 341 fields
	 * after m3_alert_dialog_action_bottom_padding, and 0x7f0700a1 plus 341 (0x155) is 0x7f0701f6,
	 * the literal assigned here.
	 */
	public static int m3_comp_progress_indicator_circular_active_indicator_wave_amplitude= 0x7f0701f6; /* 2131100150 */
	public static int m3_comp_progress_indicator_circular_active_indicator_wave_wavelength= 0x7f0701f7; /* 2131100151 */
	public static int m3_comp_progress_indicator_circular_size= 0x7f0701f8; /* 2131100152 */
	public static int m3_comp_progress_indicator_circular_track_active_indicator_space= 0x7f0701f9; /* 2131100153 */
	public static int m3_comp_progress_indicator_circular_track_thickness= 0x7f0701fa; /* 2131100154 */
	public static int m3_comp_progress_indicator_circular_with_wave_size= 0x7f0701fb; /* 2131100155 */
	public static int m3_comp_progress_indicator_linear_active_indicator_wave_amplitude= 0x7f0701fc; /* 2131100156 */
	public static int m3_comp_progress_indicator_linear_active_indicator_wave_wavelength= 0x7f0701fd; /* 2131100157 */
	public static int m3_comp_progress_indicator_linear_indeterminate_active_indicator_wave_wavelength= 0x7f0701fe; /* 2131100158 */
	public static int m3_comp_progress_indicator_linear_stop_indicator_size= 0x7f0701ff; /* 2131100159 */
	public static int m3_comp_progress_indicator_linear_track_active_indicator_space= 0x7f070200; /* 2131100160 */
	public static int m3_comp_progress_indicator_linear_track_thickness= 0x7f070201; /* 2131100161 */
	public static int m3_comp_radio_button_disabled_selected_icon_opacity= 0x7f070202; /* 2131100162 */
	public static int m3_comp_radio_button_disabled_unselected_icon_opacity= 0x7f070203; /* 2131100163 */
	public static int m3_comp_radio_button_selected_focus_state_layer_opacity= 0x7f070204; /* 2131100164 */
	public static int m3_comp_radio_button_selected_hover_state_layer_opacity= 0x7f070205; /* 2131100165 */
	public static int m3_comp_radio_button_selected_pressed_state_layer_opacity= 0x7f070206; /* 2131100166 */
	public static int m3_comp_radio_button_unselected_focus_state_layer_opacity= 0x7f070207; /* 2131100167 */
	public static int m3_comp_radio_button_unselected_hover_state_layer_opacity= 0x7f070208; /* 2131100168 */
	public static int m3_comp_radio_button_unselected_pressed_state_layer_opacity= 0x7f070209; /* 2131100169 */
	public static int m3_comp_scrim_container_opacity= 0x7f07020a; /* 2131100170 */
	public static int m3_comp_search_bar_avatar_size= 0x7f07020b; /* 2131100171 */
	public static int m3_comp_search_bar_contained_avatar_target_size= 0x7f07020c; /* 2131100172 */
	public static int m3_comp_search_bar_contained_icon_label_gap= 0x7f07020d; /* 2131100173 */
	public static int m3_comp_search_bar_contained_leading_margin= 0x7f07020e; /* 2131100174 */
	public static int m3_comp_search_bar_contained_leading_space= 0x7f07020f; /* 2131100175 */
	public static int m3_comp_search_bar_contained_no_actions_leading_space= 0x7f070210; /* 2131100176 */
	public static int m3_comp_search_bar_contained_no_actions_trailing_space= 0x7f070211; /* 2131100177 */
	public static int m3_comp_search_bar_contained_trailing_actions_gap= 0x7f070212; /* 2131100178 */
	public static int m3_comp_search_bar_contained_trailing_actions_leading_space= 0x7f070213; /* 2131100179 */
	public static int m3_comp_search_bar_contained_trailing_actions_trailing_space= 0x7f070214; /* 2131100180 */
	public static int m3_comp_search_bar_contained_trailing_margin= 0x7f070215; /* 2131100181 */
	public static int m3_comp_search_bar_contained_trailing_space= 0x7f070216; /* 2131100182 */
	public static int m3_comp_search_bar_container_elevation= 0x7f070217; /* 2131100183 */
	public static int m3_comp_search_bar_container_height= 0x7f070218; /* 2131100184 */
	public static int m3_comp_search_bar_hover_state_layer_opacity= 0x7f070219; /* 2131100185 */
	public static int m3_comp_search_bar_icon_size= 0x7f07021a; /* 2131100186 */
	public static int m3_comp_search_bar_leading_icon_leading_icon_label_space= 0x7f07021b; /* 2131100187 */
	public static int m3_comp_search_bar_leading_space= 0x7f07021c; /* 2131100188 */
	public static int m3_comp_search_bar_pressed_state_layer_opacity= 0x7f07021d; /* 2131100189 */
	public static int m3_comp_search_bar_trailing_icon_label_trailing_icon_space= 0x7f07021e; /* 2131100190 */
	public static int m3_comp_search_bar_trailing_space= 0x7f07021f; /* 2131100191 */
	public static int m3_comp_search_view_contained_docked_bar_results_gap= 0x7f070220; /* 2131100192 */
	public static int m3_comp_search_view_contained_full_screen_bar_container_height= 0x7f070221; /* 2131100193 */
	public static int m3_comp_search_view_contained_icon_label_gap= 0x7f070222; /* 2131100194 */
	public static int m3_comp_search_view_contained_leading_margin= 0x7f070223; /* 2131100195 */
	public static int m3_comp_search_view_contained_trailing_margin= 0x7f070224; /* 2131100196 */
	public static int m3_comp_search_view_container_elevation= 0x7f070225; /* 2131100197 */
	public static int m3_comp_search_view_docked_header_container_height= 0x7f070226; /* 2131100198 */
	public static int m3_comp_search_view_full_screen_header_container_height= 0x7f070227; /* 2131100199 */
	public static int m3_comp_search_view_leading_icon_leading_icon_label_space= 0x7f070228; /* 2131100200 */
	public static int m3_comp_search_view_leading_space= 0x7f070229; /* 2131100201 */
	public static int m3_comp_search_view_trailing_icon_label_trailing_icon_space= 0x7f07022a; /* 2131100202 */
	public static int m3_comp_search_view_trailing_space= 0x7f07022b; /* 2131100203 */
	public static int m3_comp_secondary_navigation_tab_active_indicator_height= 0x7f07022c; /* 2131100204 */
	public static int m3_comp_secondary_navigation_tab_focus_state_layer_opacity= 0x7f07022d; /* 2131100205 */
	public static int m3_comp_secondary_navigation_tab_hover_state_layer_opacity= 0x7f07022e; /* 2131100206 */
	public static int m3_comp_secondary_navigation_tab_pressed_state_layer_opacity= 0x7f07022f; /* 2131100207 */
	public static int m3_comp_sheet_bottom_docked_drag_handle_height= 0x7f070230; /* 2131100208 */
	public static int m3_comp_sheet_bottom_docked_drag_handle_width= 0x7f070231; /* 2131100209 */
	public static int m3_comp_sheet_bottom_docked_modal_container_elevation= 0x7f070232; /* 2131100210 */
	public static int m3_comp_sheet_bottom_docked_standard_container_elevation= 0x7f070233; /* 2131100211 */
	public static int m3_comp_sheet_side_docked_container_width= 0x7f070234; /* 2131100212 */
	public static int m3_comp_sheet_side_docked_modal_container_elevation= 0x7f070235; /* 2131100213 */
	public static int m3_comp_sheet_side_docked_standard_container_elevation= 0x7f070236; /* 2131100214 */
	public static int m3_comp_slider_active_handle_height= 0x7f070237; /* 2131100215 */
	public static int m3_comp_slider_active_handle_leading_space= 0x7f070238; /* 2131100216 */
	public static int m3_comp_slider_active_handle_width= 0x7f070239; /* 2131100217 */
	public static int m3_comp_slider_active_stop_indicator_container_opacity= 0x7f07023a; /* 2131100218 */
	public static int m3_comp_slider_disabled_active_track_opacity= 0x7f07023b; /* 2131100219 */
	public static int m3_comp_slider_disabled_handle_opacity= 0x7f07023c; /* 2131100220 */
	public static int m3_comp_slider_disabled_inactive_track_opacity= 0x7f07023d; /* 2131100221 */
	public static int m3_comp_slider_inactive_stop_indicator_container_opacity= 0x7f07023e; /* 2131100222 */
	public static int m3_comp_slider_inactive_track_height= 0x7f07023f; /* 2131100223 */
	public static int m3_comp_slider_large_active_handle_height= 0x7f070240; /* 2131100224 */
	public static int m3_comp_slider_large_active_track_height= 0x7f070241; /* 2131100225 */
	public static int m3_comp_slider_large_active_track_shape_leading= 0x7f070242; /* 2131100226 */
	public static int m3_comp_slider_large_icon_size= 0x7f070243; /* 2131100227 */
	public static int m3_comp_slider_medium_active_handle_height= 0x7f070244; /* 2131100228 */
	public static int m3_comp_slider_medium_active_track_height= 0x7f070245; /* 2131100229 */
	public static int m3_comp_slider_medium_active_track_shape_leading= 0x7f070246; /* 2131100230 */
	public static int m3_comp_slider_medium_icon_size= 0x7f070247; /* 2131100231 */
	public static int m3_comp_slider_small_active_handle_height= 0x7f070248; /* 2131100232 */
	public static int m3_comp_slider_small_active_track_height= 0x7f070249; /* 2131100233 */
	public static int m3_comp_slider_small_active_track_shape_leading= 0x7f07024a; /* 2131100234 */
	public static int m3_comp_slider_stop_indicator_size= 0x7f07024b; /* 2131100235 */
	public static int m3_comp_slider_value_indicator_active_bottom_space= 0x7f07024c; /* 2131100236 */
	public static int m3_comp_slider_xlarge_active_handle_height= 0x7f07024d; /* 2131100237 */
	public static int m3_comp_slider_xlarge_active_track_height= 0x7f07024e; /* 2131100238 */
	public static int m3_comp_slider_xlarge_active_track_shape_leading= 0x7f07024f; /* 2131100239 */
	public static int m3_comp_slider_xlarge_icon_size= 0x7f070250; /* 2131100240 */
	public static int m3_comp_slider_xsmall_active_handle_height= 0x7f070251; /* 2131100241 */
	public static int m3_comp_slider_xsmall_active_track_height= 0x7f070252; /* 2131100242 */
	public static int m3_comp_slider_xsmall_active_track_shape_leading= 0x7f070253; /* 2131100243 */
	public static int m3_comp_snackbar_container_elevation= 0x7f070254; /* 2131100244 */
	public static int m3_comp_split_button_large_leading_button_leading_space= 0x7f070255; /* 2131100245 */
	public static int m3_comp_split_button_large_leading_button_trailing_space= 0x7f070256; /* 2131100246 */
	public static int m3_comp_split_button_large_trailing_button_icon_size= 0x7f070257; /* 2131100247 */
	public static int m3_comp_split_button_large_trailing_button_leading_space= 0x7f070258; /* 2131100248 */
	public static int m3_comp_split_button_large_trailing_button_trailing_space= 0x7f070259; /* 2131100249 */
	public static int m3_comp_split_button_medium_leading_button_leading_space= 0x7f07025a; /* 2131100250 */
	public static int m3_comp_split_button_medium_leading_button_trailing_space= 0x7f07025b; /* 2131100251 */
	public static int m3_comp_split_button_medium_trailing_button_icon_size= 0x7f07025c; /* 2131100252 */
	public static int m3_comp_split_button_medium_trailing_button_leading_space= 0x7f07025d; /* 2131100253 */
	public static int m3_comp_split_button_medium_trailing_button_trailing_space= 0x7f07025e; /* 2131100254 */
	public static int m3_comp_split_button_small_leading_button_leading_space= 0x7f07025f; /* 2131100255 */
	public static int m3_comp_split_button_small_leading_button_trailing_space= 0x7f070260; /* 2131100256 */
	public static int m3_comp_split_button_small_trailing_button_icon_size= 0x7f070261; /* 2131100257 */
	public static int m3_comp_split_button_small_trailing_button_leading_space= 0x7f070262; /* 2131100258 */
	public static int m3_comp_split_button_small_trailing_button_trailing_space= 0x7f070263; /* 2131100259 */
	public static int m3_comp_split_button_xlarge_leading_button_leading_space= 0x7f070264; /* 2131100260 */
	public static int m3_comp_split_button_xlarge_leading_button_trailing_space= 0x7f070265; /* 2131100261 */
	public static int m3_comp_split_button_xlarge_trailing_button_icon_size= 0x7f070266; /* 2131100262 */
	public static int m3_comp_split_button_xlarge_trailing_button_leading_space= 0x7f070267; /* 2131100263 */
	public static int m3_comp_split_button_xlarge_trailing_button_trailing_space= 0x7f070268; /* 2131100264 */
	public static int m3_comp_split_button_xsmall_leading_button_leading_space= 0x7f070269; /* 2131100265 */
	public static int m3_comp_split_button_xsmall_leading_button_trailing_space= 0x7f07026a; /* 2131100266 */
	public static int m3_comp_split_button_xsmall_trailing_button_icon_size= 0x7f07026b; /* 2131100267 */
	public static int m3_comp_split_button_xsmall_trailing_button_leading_space= 0x7f07026c; /* 2131100268 */
	public static int m3_comp_split_button_xsmall_trailing_button_trailing_space= 0x7f07026d; /* 2131100269 */
	public static int m3_comp_suggestion_chip_container_height= 0x7f07026e; /* 2131100270 */
	public static int m3_comp_suggestion_chip_elevated_container_elevation= 0x7f07026f; /* 2131100271 */
	public static int m3_comp_suggestion_chip_flat_container_elevation= 0x7f070270; /* 2131100272 */
	public static int m3_comp_suggestion_chip_flat_outline_width= 0x7f070271; /* 2131100273 */
	public static int m3_comp_suggestion_chip_with_leading_icon_leading_icon_size= 0x7f070272; /* 2131100274 */
	public static int m3_comp_switch_disabled_selected_handle_opacity= 0x7f070273; /* 2131100275 */
	public static int m3_comp_switch_disabled_selected_icon_opacity= 0x7f070274; /* 2131100276 */
	public static int m3_comp_switch_disabled_track_opacity= 0x7f070275; /* 2131100277 */
	public static int m3_comp_switch_disabled_unselected_handle_opacity= 0x7f070276; /* 2131100278 */
	public static int m3_comp_switch_disabled_unselected_icon_opacity= 0x7f070277; /* 2131100279 */
	public static int m3_comp_switch_selected_focus_state_layer_opacity= 0x7f070278; /* 2131100280 */
	public static int m3_comp_switch_selected_hover_state_layer_opacity= 0x7f070279; /* 2131100281 */
	public static int m3_comp_switch_selected_pressed_state_layer_opacity= 0x7f07027a; /* 2131100282 */
	public static int m3_comp_switch_track_height= 0x7f07027b; /* 2131100283 */
	public static int m3_comp_switch_track_width= 0x7f07027c; /* 2131100284 */
	public static int m3_comp_switch_unselected_focus_state_layer_opacity= 0x7f07027d; /* 2131100285 */
	public static int m3_comp_switch_unselected_hover_state_layer_opacity= 0x7f07027e; /* 2131100286 */
	public static int m3_comp_switch_unselected_pressed_state_layer_opacity= 0x7f07027f; /* 2131100287 */
	public static int m3_comp_time_input_time_input_field_focus_outline_width= 0x7f070280; /* 2131100288 */
	public static int m3_comp_time_picker_container_elevation= 0x7f070281; /* 2131100289 */
	public static int m3_comp_time_picker_period_selector_focus_state_layer_opacity= 0x7f070282; /* 2131100290 */
	public static int m3_comp_time_picker_period_selector_hover_state_layer_opacity= 0x7f070283; /* 2131100291 */
	public static int m3_comp_time_picker_period_selector_outline_width= 0x7f070284; /* 2131100292 */
	public static int m3_comp_time_picker_period_selector_pressed_state_layer_opacity= 0x7f070285; /* 2131100293 */
	public static int m3_comp_time_picker_time_selector_focus_state_layer_opacity= 0x7f070286; /* 2131100294 */
	public static int m3_comp_time_picker_time_selector_hover_state_layer_opacity= 0x7f070287; /* 2131100295 */
	public static int m3_comp_time_picker_time_selector_pressed_state_layer_opacity= 0x7f070288; /* 2131100296 */
	public static int m3_comp_toolbar_docked_container_height= 0x7f070289; /* 2131100297 */
	public static int m3_comp_toolbar_docked_container_leading_space= 0x7f07028a; /* 2131100298 */
	public static int m3_comp_toolbar_docked_container_trailing_space= 0x7f07028b; /* 2131100299 */
	public static int m3_comp_toolbar_floating_container_elevation= 0x7f07028c; /* 2131100300 */
	public static int m3_comp_toolbar_floating_container_leading_space= 0x7f07028d; /* 2131100301 */
	public static int m3_comp_toolbar_floating_container_trailing_space= 0x7f07028e; /* 2131100302 */
	public static int m3_comp_toolbar_floating_horizontal_container_height= 0x7f07028f; /* 2131100303 */
	public static int m3_comp_toolbar_floating_vertical_container_width= 0x7f070290; /* 2131100304 */
	public static int m3_comp_toolbar_standard_disabled_icon_opacity= 0x7f070291; /* 2131100305 */
	public static int m3_comp_toolbar_standard_disabled_label_text_opacity= 0x7f070292; /* 2131100306 */
	public static int m3_comp_toolbar_vibrant_disabled_icon_opacity= 0x7f070293; /* 2131100307 */
	public static int m3_comp_toolbar_vibrant_disabled_label_text_opacity= 0x7f070294; /* 2131100308 */
	/**
	 * Four-name families with the endings default, focused, hovered and pressed appear here, under
	 * m3_ripple_ and under mtrl_high_ripple_ and mtrl_low_ripple_. In every case they sort in that
	 * alphabetical order, and each member is its own variable with its own value.
	 */
	public static int m3_control_ripple_color_selector_default_alpha= 0x7f070295; /* 2131100309 */
	public static int m3_control_ripple_color_selector_focused_alpha= 0x7f070296; /* 2131100310 */
	public static int m3_control_ripple_color_selector_hovered_alpha= 0x7f070297; /* 2131100311 */
	public static int m3_control_ripple_color_selector_pressed_alpha= 0x7f070298; /* 2131100312 */
	public static int m3_datepicker_elevation= 0x7f070299; /* 2131100313 */
	public static int m3_divider_heavy_thickness= 0x7f07029a; /* 2131100314 */
	public static int m3_extended_fab_bottom_padding= 0x7f07029b; /* 2131100315 */
	public static int m3_extended_fab_disabled_elevation= 0x7f07029c; /* 2131100316 */
	public static int m3_extended_fab_disabled_translation_z= 0x7f07029d; /* 2131100317 */
	public static int m3_extended_fab_end_padding= 0x7f07029e; /* 2131100318 */
	public static int m3_extended_fab_icon_padding= 0x7f07029f; /* 2131100319 */
	public static int m3_extended_fab_min_height= 0x7f0702a0; /* 2131100320 */
	public static int m3_extended_fab_start_padding= 0x7f0702a1; /* 2131100321 */
	public static int m3_extended_fab_top_padding= 0x7f0702a2; /* 2131100322 */
	public static int m3_extended_fab_translation_z_base= 0x7f0702a3; /* 2131100323 */
	public static int m3_extended_fab_translation_z_focused= 0x7f0702a4; /* 2131100324 */
	public static int m3_extended_fab_translation_z_hovered= 0x7f0702a5; /* 2131100325 */
	public static int m3_extended_fab_translation_z_pressed= 0x7f0702a6; /* 2131100326 */
	public static int m3_fab_border_width= 0x7f0702a7; /* 2131100327 */
	public static int m3_fab_corner_size= 0x7f0702a8; /* 2131100328 */
	public static int m3_fab_disabled_elevation= 0x7f0702a9; /* 2131100329 */
	public static int m3_fab_disabled_translation_z= 0x7f0702aa; /* 2131100330 */
	public static int m3_fab_translation_z_base= 0x7f0702ab; /* 2131100331 */
	public static int m3_fab_translation_z_focused= 0x7f0702ac; /* 2131100332 */
	public static int m3_fab_translation_z_hovered= 0x7f0702ad; /* 2131100333 */
	public static int m3_fab_translation_z_pressed= 0x7f0702ae; /* 2131100334 */
	public static int m3_floatingtoolbar_min_height= 0x7f0702af; /* 2131100335 */
	public static int m3_floatingtoolbar_min_width= 0x7f0702b0; /* 2131100336 */
	public static int m3_large_fab_max_image_size= 0x7f0702b1; /* 2131100337 */
	public static int m3_large_fab_size= 0x7f0702b2; /* 2131100338 */
	public static int m3_large_text_vertical_offset_adjustment= 0x7f0702b3; /* 2131100339 */
	public static int m3_list_max_swipe_overshoot= 0x7f0702b4; /* 2131100340 */
	public static int m3_list_reveal_min_child_width= 0x7f0702b5; /* 2131100341 */
	public static int m3_loading_indicator_container_size= 0x7f0702b6; /* 2131100342 */
	public static int m3_loading_indicator_shape_size= 0x7f0702b7; /* 2131100343 */
	public static int m3_menu_elevation= 0x7f0702b8; /* 2131100344 */
	public static int m3_multiline_hint_filled_text_extra_space= 0x7f0702b9; /* 2131100345 */
	public static int m3_nav_badge_with_text_vertical_offset= 0x7f0702ba; /* 2131100346 */
	public static int m3_navigation_content_horizontal_margin= 0x7f0702bb; /* 2131100347 */
	public static int m3_navigation_divider_bottom_margin= 0x7f0702bc; /* 2131100348 */
	public static int m3_navigation_divider_top_margin= 0x7f0702bd; /* 2131100349 */
	public static int m3_navigation_drawer_layout_corner_size= 0x7f0702be; /* 2131100350 */
	public static int m3_navigation_item_active_indicator_label_padding= 0x7f0702bf; /* 2131100351 */
	public static int m3_navigation_item_expanded_active_indicator_height_default= 0x7f0702c0; /* 2131100352 */
	public static int m3_navigation_item_horizontal_padding= 0x7f0702c1; /* 2131100353 */
	public static int m3_navigation_item_icon_padding= 0x7f0702c2; /* 2131100354 */
	public static int m3_navigation_item_leading_trailing_space= 0x7f0702c3; /* 2131100355 */
	public static int m3_navigation_item_shape_inset_bottom= 0x7f0702c4; /* 2131100356 */
	public static int m3_navigation_item_shape_inset_end= 0x7f0702c5; /* 2131100357 */
	public static int m3_navigation_item_shape_inset_start= 0x7f0702c6; /* 2131100358 */
	public static int m3_navigation_item_shape_inset_top= 0x7f0702c7; /* 2131100359 */
	public static int m3_navigation_item_vertical_padding= 0x7f0702c8; /* 2131100360 */
	public static int m3_navigation_menu_divider_horizontal_padding= 0x7f0702c9; /* 2131100361 */
	public static int m3_navigation_menu_headline_horizontal_padding= 0x7f0702ca; /* 2131100362 */
	/**
	 * The same tail under a different prefix is still a separate field. This one holds 0x7f0702cb,
	 * while mtrl_navigation_rail_default_width holds 0x7f070410.
	 */
	public static int m3_navigation_rail_default_width= 0x7f0702cb; /* 2131100363 */
	public static int m3_navigation_rail_elevation= 0x7f0702cc; /* 2131100364 */
	public static int m3_navigation_rail_expanded_active_indicator_height= 0x7f0702cd; /* 2131100365 */
	public static int m3_navigation_rail_expanded_item_spacing= 0x7f0702ce; /* 2131100366 */
	public static int m3_navigation_rail_expanded_leading_trailing_space= 0x7f0702cf; /* 2131100367 */
	public static int m3_navigation_rail_icon_label_horizontal_padding= 0x7f0702d0; /* 2131100368 */
	public static int m3_navigation_rail_icon_label_padding= 0x7f0702d1; /* 2131100369 */
	public static int m3_navigation_rail_icon_size= 0x7f0702d2; /* 2131100370 */
	public static int m3_navigation_rail_item_active_indicator_height= 0x7f0702d3; /* 2131100371 */
	public static int m3_navigation_rail_item_active_indicator_margin_horizontal= 0x7f0702d4; /* 2131100372 */
	public static int m3_navigation_rail_item_active_indicator_width= 0x7f0702d5; /* 2131100373 */
	public static int m3_navigation_rail_item_min_height= 0x7f0702d6; /* 2131100374 */
	public static int m3_navigation_rail_item_padding_bottom= 0x7f0702d7; /* 2131100375 */
	public static int m3_navigation_rail_item_padding_bottom_with_large_font= 0x7f0702d8; /* 2131100376 */
	public static int m3_navigation_rail_item_padding_top= 0x7f0702d9; /* 2131100377 */
	public static int m3_navigation_rail_item_padding_top_with_large_font= 0x7f0702da; /* 2131100378 */
	public static int m3_navigation_rail_label_padding_horizontal= 0x7f0702db; /* 2131100379 */
	public static int m3_navigation_rail_max_expanded_width= 0x7f0702dc; /* 2131100380 */
	public static int m3_navigation_rail_min_expanded_width= 0x7f0702dd; /* 2131100381 */
	public static int m3_navigation_subheader_horizontal_padding= 0x7f0702de; /* 2131100382 */
	public static int m3_navigation_subheader_top_margin= 0x7f0702df; /* 2131100383 */
	public static int m3_navigation_subheader_vertical_padding= 0x7f0702e0; /* 2131100384 */
	public static int m3_overflow_item_icon_horizontal_padding= 0x7f0702e1; /* 2131100385 */
	public static int m3_ripple_default_alpha= 0x7f0702e2; /* 2131100386 */
	public static int m3_ripple_focused_alpha= 0x7f0702e3; /* 2131100387 */
	public static int m3_ripple_hovered_alpha= 0x7f0702e4; /* 2131100388 */
	public static int m3_ripple_pressed_alpha= 0x7f0702e5; /* 2131100389 */
	public static int m3_ripple_selectable_pressed_alpha= 0x7f0702e6; /* 2131100390 */
	public static int m3_searchbar_elevation= 0x7f0702e7; /* 2131100391 */
	public static int m3_searchbar_height= 0x7f0702e8; /* 2131100392 */
	public static int m3_searchbar_margin_horizontal= 0x7f0702e9; /* 2131100393 */
	public static int m3_searchbar_margin_vertical= 0x7f0702ea; /* 2131100394 */
	public static int m3_searchbar_outlined_stroke_width= 0x7f0702eb; /* 2131100395 */
	public static int m3_searchbar_padding_start= 0x7f0702ec; /* 2131100396 */
	public static int m3_searchbar_parent_width_breakpoint= 0x7f0702ed; /* 2131100397 */
	public static int m3_searchbar_text_margin_start_no_navigation_icon= 0x7f0702ee; /* 2131100398 */
	public static int m3_searchbar_text_size= 0x7f0702ef; /* 2131100399 */
	public static int m3_searchview_divider_size= 0x7f0702f0; /* 2131100400 */
	public static int m3_searchview_elevation= 0x7f0702f1; /* 2131100401 */
	public static int m3_searchview_height= 0x7f0702f2; /* 2131100402 */
	public static int m3_side_sheet_margin_detached= 0x7f0702f3; /* 2131100403 */
	public static int m3_side_sheet_modal_elevation= 0x7f0702f4; /* 2131100404 */
	public static int m3_side_sheet_standard_elevation= 0x7f0702f5; /* 2131100405 */
	public static int m3_side_sheet_width= 0x7f0702f6; /* 2131100406 */
	public static int m3_simple_item_color_hovered_alpha= 0x7f0702f7; /* 2131100407 */
	public static int m3_simple_item_color_selected_alpha= 0x7f0702f8; /* 2131100408 */
	public static int m3_slider_focus_ring_padding= 0x7f0702f9; /* 2131100409 */
	public static int m3_slider_focus_ring_thumb_height_decrease= 0x7f0702fa; /* 2131100410 */
	public static int m3_slider_thumb_elevation= 0x7f0702fb; /* 2131100411 */
	public static int m3_slider_track_icon_padding= 0x7f0702fc; /* 2131100412 */
	public static int m3_small_fab_max_image_size= 0x7f0702fd; /* 2131100413 */
	public static int m3_small_fab_size= 0x7f0702fe; /* 2131100414 */
	public static int m3_snackbar_action_text_color_alpha= 0x7f0702ff; /* 2131100415 */
	public static int m3_snackbar_margin= 0x7f070300; /* 2131100416 */
	/**
	 * The 80 fields starting with m3_sys_ begin here at 0x7f070301 and end at 0x7f070350 with
	 * m3_sys_state_pressed_state_layer_opacity.
	 */
	public static int m3_sys_elevation_level0= 0x7f070301; /* 2131100417 */
	public static int m3_sys_elevation_level1= 0x7f070302; /* 2131100418 */
	public static int m3_sys_elevation_level2= 0x7f070303; /* 2131100419 */
	public static int m3_sys_elevation_level3= 0x7f070304; /* 2131100420 */
	public static int m3_sys_elevation_level4= 0x7f070305; /* 2131100421 */
	public static int m3_sys_elevation_level5= 0x7f070306; /* 2131100422 */
	/**
	 * These names come in groups of four that differ only in the final suffix x1, x2, y1 and y2.
	 * There are nine such groups, thirty-six fields, occupying 0x7f070307 through 0x7f07032a in
	 * suffix order within each group.
	 */
	public static int m3_sys_motion_easing_emphasized_accelerate_control_x1= 0x7f070307; /* 2131100423 */
	public static int m3_sys_motion_easing_emphasized_accelerate_control_x2= 0x7f070308; /* 2131100424 */
	public static int m3_sys_motion_easing_emphasized_accelerate_control_y1= 0x7f070309; /* 2131100425 */
	public static int m3_sys_motion_easing_emphasized_accelerate_control_y2= 0x7f07030a; /* 2131100426 */
	public static int m3_sys_motion_easing_emphasized_decelerate_control_x1= 0x7f07030b; /* 2131100427 */
	public static int m3_sys_motion_easing_emphasized_decelerate_control_x2= 0x7f07030c; /* 2131100428 */
	public static int m3_sys_motion_easing_emphasized_decelerate_control_y1= 0x7f07030d; /* 2131100429 */
	public static int m3_sys_motion_easing_emphasized_decelerate_control_y2= 0x7f07030e; /* 2131100430 */
	public static int m3_sys_motion_easing_legacy_accelerate_control_x1= 0x7f07030f; /* 2131100431 */
	public static int m3_sys_motion_easing_legacy_accelerate_control_x2= 0x7f070310; /* 2131100432 */
	public static int m3_sys_motion_easing_legacy_accelerate_control_y1= 0x7f070311; /* 2131100433 */
	public static int m3_sys_motion_easing_legacy_accelerate_control_y2= 0x7f070312; /* 2131100434 */
	public static int m3_sys_motion_easing_legacy_control_x1= 0x7f070313; /* 2131100435 */
	public static int m3_sys_motion_easing_legacy_control_x2= 0x7f070314; /* 2131100436 */
	public static int m3_sys_motion_easing_legacy_control_y1= 0x7f070315; /* 2131100437 */
	public static int m3_sys_motion_easing_legacy_control_y2= 0x7f070316; /* 2131100438 */
	public static int m3_sys_motion_easing_legacy_decelerate_control_x1= 0x7f070317; /* 2131100439 */
	public static int m3_sys_motion_easing_legacy_decelerate_control_x2= 0x7f070318; /* 2131100440 */
	public static int m3_sys_motion_easing_legacy_decelerate_control_y1= 0x7f070319; /* 2131100441 */
	public static int m3_sys_motion_easing_legacy_decelerate_control_y2= 0x7f07031a; /* 2131100442 */
	public static int m3_sys_motion_easing_linear_control_x1= 0x7f07031b; /* 2131100443 */
	public static int m3_sys_motion_easing_linear_control_x2= 0x7f07031c; /* 2131100444 */
	public static int m3_sys_motion_easing_linear_control_y1= 0x7f07031d; /* 2131100445 */
	public static int m3_sys_motion_easing_linear_control_y2= 0x7f07031e; /* 2131100446 */
	public static int m3_sys_motion_easing_standard_accelerate_control_x1= 0x7f07031f; /* 2131100447 */
	public static int m3_sys_motion_easing_standard_accelerate_control_x2= 0x7f070320; /* 2131100448 */
	public static int m3_sys_motion_easing_standard_accelerate_control_y1= 0x7f070321; /* 2131100449 */
	public static int m3_sys_motion_easing_standard_accelerate_control_y2= 0x7f070322; /* 2131100450 */
	public static int m3_sys_motion_easing_standard_control_x1= 0x7f070323; /* 2131100451 */
	public static int m3_sys_motion_easing_standard_control_x2= 0x7f070324; /* 2131100452 */
	public static int m3_sys_motion_easing_standard_control_y1= 0x7f070325; /* 2131100453 */
	public static int m3_sys_motion_easing_standard_control_y2= 0x7f070326; /* 2131100454 */
	public static int m3_sys_motion_easing_standard_decelerate_control_x1= 0x7f070327; /* 2131100455 */
	public static int m3_sys_motion_easing_standard_decelerate_control_x2= 0x7f070328; /* 2131100456 */
	public static int m3_sys_motion_easing_standard_decelerate_control_y1= 0x7f070329; /* 2131100457 */
	public static int m3_sys_motion_easing_standard_decelerate_control_y2= 0x7f07032a; /* 2131100458 */
	/**
	 * These twenty-four names combine two leading words (expressive, standard), three speeds
	 * (default, fast, slow), two kinds (effects, spatial) and two endings (damping, stiffness).
	 * Sorting interleaves them as the spelling dictates, so each group of four keeps damping
	 * before stiffness.
	 */
	public static int m3_sys_motion_expressive_spring_default_effects_damping= 0x7f07032b; /* 2131100459 */
	public static int m3_sys_motion_expressive_spring_default_effects_stiffness= 0x7f07032c; /* 2131100460 */
	public static int m3_sys_motion_expressive_spring_default_spatial_damping= 0x7f07032d; /* 2131100461 */
	public static int m3_sys_motion_expressive_spring_default_spatial_stiffness= 0x7f07032e; /* 2131100462 */
	public static int m3_sys_motion_expressive_spring_fast_effects_damping= 0x7f07032f; /* 2131100463 */
	public static int m3_sys_motion_expressive_spring_fast_effects_stiffness= 0x7f070330; /* 2131100464 */
	public static int m3_sys_motion_expressive_spring_fast_spatial_damping= 0x7f070331; /* 2131100465 */
	public static int m3_sys_motion_expressive_spring_fast_spatial_stiffness= 0x7f070332; /* 2131100466 */
	public static int m3_sys_motion_expressive_spring_slow_effects_damping= 0x7f070333; /* 2131100467 */
	public static int m3_sys_motion_expressive_spring_slow_effects_stiffness= 0x7f070334; /* 2131100468 */
	public static int m3_sys_motion_expressive_spring_slow_spatial_damping= 0x7f070335; /* 2131100469 */
	public static int m3_sys_motion_expressive_spring_slow_spatial_stiffness= 0x7f070336; /* 2131100470 */
	public static int m3_sys_motion_standard_spring_default_effects_damping= 0x7f070337; /* 2131100471 */
	public static int m3_sys_motion_standard_spring_default_effects_stiffness= 0x7f070338; /* 2131100472 */
	public static int m3_sys_motion_standard_spring_default_spatial_damping= 0x7f070339; /* 2131100473 */
	public static int m3_sys_motion_standard_spring_default_spatial_stiffness= 0x7f07033a; /* 2131100474 */
	public static int m3_sys_motion_standard_spring_fast_effects_damping= 0x7f07033b; /* 2131100475 */
	public static int m3_sys_motion_standard_spring_fast_effects_stiffness= 0x7f07033c; /* 2131100476 */
	public static int m3_sys_motion_standard_spring_fast_spatial_damping= 0x7f07033d; /* 2131100477 */
	public static int m3_sys_motion_standard_spring_fast_spatial_stiffness= 0x7f07033e; /* 2131100478 */
	public static int m3_sys_motion_standard_spring_slow_effects_damping= 0x7f07033f; /* 2131100479 */
	public static int m3_sys_motion_standard_spring_slow_effects_stiffness= 0x7f070340; /* 2131100480 */
	public static int m3_sys_motion_standard_spring_slow_spatial_damping= 0x7f070341; /* 2131100481 */
	public static int m3_sys_motion_standard_spring_slow_spatial_stiffness= 0x7f070342; /* 2131100482 */
	/**
	 * Ordering follows spelling, not any magnitude the names suggest. For example,
	 * extra_extra_large sorts before extra_large because e precedes l, and none comes after
	 * medium.
	 */
	public static int m3_sys_shape_corner_value_extra_extra_large= 0x7f070343; /* 2131100483 */
	public static int m3_sys_shape_corner_value_extra_large= 0x7f070344; /* 2131100484 */
	public static int m3_sys_shape_corner_value_extra_large_increased= 0x7f070345; /* 2131100485 */
	public static int m3_sys_shape_corner_value_extra_small= 0x7f070346; /* 2131100486 */
	public static int m3_sys_shape_corner_value_large= 0x7f070347; /* 2131100487 */
	public static int m3_sys_shape_corner_value_large_increased= 0x7f070348; /* 2131100488 */
	public static int m3_sys_shape_corner_value_medium= 0x7f070349; /* 2131100489 */
	public static int m3_sys_shape_corner_value_none= 0x7f07034a; /* 2131100490 */
	public static int m3_sys_shape_corner_value_small= 0x7f07034b; /* 2131100491 */
	public static int m3_sys_state_disabled_state_layer_opacity= 0x7f07034c; /* 2131100492 */
	public static int m3_sys_state_dragged_state_layer_opacity= 0x7f07034d; /* 2131100493 */
	public static int m3_sys_state_focus_state_layer_opacity= 0x7f07034e; /* 2131100494 */
	public static int m3_sys_state_hover_state_layer_opacity= 0x7f07034f; /* 2131100495 */
	public static int m3_sys_state_pressed_state_layer_opacity= 0x7f070350; /* 2131100496 */
	public static int m3_timepicker_display_stroke_width= 0x7f070351; /* 2131100497 */
	public static int m3_timepicker_window_elevation= 0x7f070352; /* 2131100498 */
	public static int m3_toolbar_button_circle_size= 0x7f070353; /* 2131100499 */
	/**
	 * Last of the 692 fields whose names start with m3_, which occupy 0x7f0700a1 through this
	 * field's 0x7f070354 without a gap.
	 */
	public static int m3_toolbar_text_size_title= 0x7f070354; /* 2131100500 */
	/**
	 * m3e_ sorts after every m3_ name because e follows the underscore in character order. It
	 * sorts before m3expressive_ because the underscore precedes x. This single field holds
	 * 0x7f070355.
	 */
	public static int m3e_searchview_appbarwithsearch_toolbar_height= 0x7f070355; /* 2131100501 */
	/**
	 * The eleven m3expressive_ fields take 0x7f070356 through 0x7f070362 minus two, that is up to
	 * 0x7f070360, one per field in order.
	 */
	public static int m3expressive_alert_dialog_bottom_padding= 0x7f070356; /* 2131100502 */
	public static int m3expressive_alert_dialog_top_padding= 0x7f070357; /* 2131100503 */
	public static int m3expressive_btn_min_height= 0x7f070358; /* 2131100504 */
	public static int m3expressive_btn_min_width= 0x7f070359; /* 2131100505 */
	public static int m3expressive_nav_rail_content_margin_top= 0x7f07035a; /* 2131100506 */
	public static int m3expressive_nav_rail_header_items_margin= 0x7f07035b; /* 2131100507 */
	public static int m3expressive_nav_rail_item_leading_trailing_padding= 0x7f07035c; /* 2131100508 */
	public static int m3expressive_nav_rail_item_min_height= 0x7f07035d; /* 2131100509 */
	public static int m3expressive_nav_rail_item_spacing= 0x7f07035e; /* 2131100510 */
	public static int m3expressive_nav_rail_item_vertical_padding= 0x7f07035f; /* 2131100511 */
	public static int m3expressive_nav_rail_min_width= 0x7f070360; /* 2131100512 */
	/**
	 * Names starting with material_ begin here at 0x7f070361. Every m3 name sorts before them
	 * because the digit 3 has a lower character code than the letter a. The 38 material_ fields
	 * end at 0x7f070386.
	 */
	public static int material_bottom_sheet_max_width= 0x7f070361; /* 2131100513 */
	public static int material_clock_display_height= 0x7f070362; /* 2131100514 */
	public static int material_clock_display_padding= 0x7f070363; /* 2131100515 */
	public static int material_clock_display_width= 0x7f070364; /* 2131100516 */
	public static int material_clock_face_margin_bottom= 0x7f070365; /* 2131100517 */
	public static int material_clock_face_margin_top= 0x7f070366; /* 2131100518 */
	public static int material_clock_hand_center_dot_radius= 0x7f070367; /* 2131100519 */
	public static int material_clock_hand_padding= 0x7f070368; /* 2131100520 */
	public static int material_clock_hand_stroke_width= 0x7f070369; /* 2131100521 */
	public static int material_clock_number_text_size= 0x7f07036a; /* 2131100522 */
	public static int material_clock_period_toggle_height= 0x7f07036b; /* 2131100523 */
	public static int material_clock_period_toggle_horizontal_gap= 0x7f07036c; /* 2131100524 */
	public static int material_clock_period_toggle_vertical_gap= 0x7f07036d; /* 2131100525 */
	public static int material_clock_period_toggle_width= 0x7f07036e; /* 2131100526 */
	public static int material_clock_size= 0x7f07036f; /* 2131100527 */
	public static int material_cursor_inset= 0x7f070370; /* 2131100528 */
	public static int material_cursor_width= 0x7f070371; /* 2131100529 */
	public static int material_divider_thickness= 0x7f070372; /* 2131100530 */
	public static int material_emphasis_disabled= 0x7f070373; /* 2131100531 */
	public static int material_emphasis_disabled_background= 0x7f070374; /* 2131100532 */
	public static int material_emphasis_high_type= 0x7f070375; /* 2131100533 */
	public static int material_emphasis_medium= 0x7f070376; /* 2131100534 */
	/**
	 * Digit groups such as 1_3 and 2_0 are ordinary identifier characters here and sort by
	 * character code, so the 1_3 entries precede the 2_0 entries. Both sort after
	 * material_emphasis_ names and before material_font_ names.
	 */
	public static int material_filled_edittext_font_1_3_padding_bottom= 0x7f070377; /* 2131100535 */
	public static int material_filled_edittext_font_1_3_padding_top= 0x7f070378; /* 2131100536 */
	public static int material_filled_edittext_font_2_0_padding_bottom= 0x7f070379; /* 2131100537 */
	public static int material_filled_edittext_font_2_0_padding_top= 0x7f07037a; /* 2131100538 */
	public static int material_font_1_3_box_collapsed_padding_top= 0x7f07037b; /* 2131100539 */
	public static int material_font_2_0_box_collapsed_padding_top= 0x7f07037c; /* 2131100540 */
	public static int material_helper_text_default_padding_top= 0x7f07037d; /* 2131100541 */
	public static int material_helper_text_font_1_3_padding_horizontal= 0x7f07037e; /* 2131100542 */
	public static int material_helper_text_font_1_3_padding_top= 0x7f07037f; /* 2131100543 */
	public static int material_input_text_to_prefix_suffix_padding= 0x7f070380; /* 2131100544 */
	public static int material_textinput_default_width= 0x7f070381; /* 2131100545 */
	public static int material_textinput_max_width= 0x7f070382; /* 2131100546 */
	public static int material_textinput_min_width= 0x7f070383; /* 2131100547 */
	public static int material_textinput_min_width_with_label= 0x7f070384; /* 2131100548 */
	public static int material_time_picker_minimum_screen_height= 0x7f070385; /* 2131100549 */
	public static int material_time_picker_minimum_screen_width= 0x7f070386; /* 2131100550 */
	/**
	 * Names starting with mtrl_ make up the last 200 fields, 0x7f070387 through 0x7f07044e. They
	 * follow every material_ name because t comes after a.
	 */
	public static int mtrl_alert_dialog_background_inset_bottom= 0x7f070387; /* 2131100551 */
	public static int mtrl_alert_dialog_background_inset_end= 0x7f070388; /* 2131100552 */
	public static int mtrl_alert_dialog_background_inset_start= 0x7f070389; /* 2131100553 */
	public static int mtrl_alert_dialog_background_inset_top= 0x7f07038a; /* 2131100554 */
	public static int mtrl_alert_dialog_picker_background_inset= 0x7f07038b; /* 2131100555 */
	public static int mtrl_badge_horizontal_edge_offset= 0x7f07038c; /* 2131100556 */
	public static int mtrl_badge_long_text_horizontal_padding= 0x7f07038d; /* 2131100557 */
	public static int mtrl_badge_size= 0x7f07038e; /* 2131100558 */
	public static int mtrl_badge_text_horizontal_edge_offset= 0x7f07038f; /* 2131100559 */
	public static int mtrl_badge_text_size= 0x7f070390; /* 2131100560 */
	public static int mtrl_badge_toolbar_action_menu_item_horizontal_offset= 0x7f070391; /* 2131100561 */
	public static int mtrl_badge_toolbar_action_menu_item_vertical_offset= 0x7f070392; /* 2131100562 */
	public static int mtrl_badge_with_text_size= 0x7f070393; /* 2131100563 */
	/**
	 * Uppercase letters have lower character codes than the underscore, so fabOffsetEndMode sits
	 * ahead of fab_bottom_margin. A case-folded order would place it differently and break the
	 * rule that values rise with the names.
	 */
	public static int mtrl_bottomappbar_fabOffsetEndMode= 0x7f070394; /* 2131100564 */
	public static int mtrl_bottomappbar_fab_bottom_margin= 0x7f070395; /* 2131100565 */
	public static int mtrl_bottomappbar_fab_cradle_margin= 0x7f070396; /* 2131100566 */
	public static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius= 0x7f070397; /* 2131100567 */
	public static int mtrl_bottomappbar_fab_cradle_vertical_offset= 0x7f070398; /* 2131100568 */
	public static int mtrl_bottomappbar_height= 0x7f070399; /* 2131100569 */
	public static int mtrl_btn_corner_radius= 0x7f07039a; /* 2131100570 */
	public static int mtrl_btn_dialog_btn_min_width= 0x7f07039b; /* 2131100571 */
	public static int mtrl_btn_disabled_elevation= 0x7f07039c; /* 2131100572 */
	public static int mtrl_btn_disabled_z= 0x7f07039d; /* 2131100573 */
	public static int mtrl_btn_elevation= 0x7f07039e; /* 2131100574 */
	public static int mtrl_btn_focused_z= 0x7f07039f; /* 2131100575 */
	public static int mtrl_btn_hovered_z= 0x7f0703a0; /* 2131100576 */
	public static int mtrl_btn_icon_btn_padding_left= 0x7f0703a1; /* 2131100577 */
	public static int mtrl_btn_icon_padding= 0x7f0703a2; /* 2131100578 */
	public static int mtrl_btn_inset= 0x7f0703a3; /* 2131100579 */
	public static int mtrl_btn_letter_spacing= 0x7f0703a4; /* 2131100580 */
	public static int mtrl_btn_max_width= 0x7f0703a5; /* 2131100581 */
	public static int mtrl_btn_padding_bottom= 0x7f0703a6; /* 2131100582 */
	public static int mtrl_btn_padding_left= 0x7f0703a7; /* 2131100583 */
	public static int mtrl_btn_padding_right= 0x7f0703a8; /* 2131100584 */
	public static int mtrl_btn_padding_top= 0x7f0703a9; /* 2131100585 */
	public static int mtrl_btn_pressed_z= 0x7f0703aa; /* 2131100586 */
	public static int mtrl_btn_snackbar_margin_horizontal= 0x7f0703ab; /* 2131100587 */
	public static int mtrl_btn_stroke_size= 0x7f0703ac; /* 2131100588 */
	public static int mtrl_btn_text_btn_icon_padding= 0x7f0703ad; /* 2131100589 */
	public static int mtrl_btn_text_btn_padding_left= 0x7f0703ae; /* 2131100590 */
	public static int mtrl_btn_text_btn_padding_right= 0x7f0703af; /* 2131100591 */
	public static int mtrl_btn_text_size= 0x7f0703b0; /* 2131100592 */
	public static int mtrl_btn_z= 0x7f0703b1; /* 2131100593 */
	public static int mtrl_calendar_action_confirm_button_min_width= 0x7f0703b2; /* 2131100594 */
	public static int mtrl_calendar_action_height= 0x7f0703b3; /* 2131100595 */
	public static int mtrl_calendar_action_padding= 0x7f0703b4; /* 2131100596 */
	public static int mtrl_calendar_bottom_padding= 0x7f0703b5; /* 2131100597 */
	public static int mtrl_calendar_content_padding= 0x7f0703b6; /* 2131100598 */
	public static int mtrl_calendar_day_corner= 0x7f0703b7; /* 2131100599 */
	public static int mtrl_calendar_day_height= 0x7f0703b8; /* 2131100600 */
	public static int mtrl_calendar_day_horizontal_padding= 0x7f0703b9; /* 2131100601 */
	public static int mtrl_calendar_day_today_stroke= 0x7f0703ba; /* 2131100602 */
	public static int mtrl_calendar_day_vertical_padding= 0x7f0703bb; /* 2131100603 */
	public static int mtrl_calendar_day_width= 0x7f0703bc; /* 2131100604 */
	public static int mtrl_calendar_days_of_week_height= 0x7f0703bd; /* 2131100605 */
	public static int mtrl_calendar_dialog_background_inset= 0x7f0703be; /* 2131100606 */
	public static int mtrl_calendar_header_content_padding= 0x7f0703bf; /* 2131100607 */
	public static int mtrl_calendar_header_content_padding_fullscreen= 0x7f0703c0; /* 2131100608 */
	public static int mtrl_calendar_header_divider_thickness= 0x7f0703c1; /* 2131100609 */
	public static int mtrl_calendar_header_height= 0x7f0703c2; /* 2131100610 */
	public static int mtrl_calendar_header_height_fullscreen= 0x7f0703c3; /* 2131100611 */
	public static int mtrl_calendar_header_selection_line_height= 0x7f0703c4; /* 2131100612 */
	public static int mtrl_calendar_header_text_padding= 0x7f0703c5; /* 2131100613 */
	public static int mtrl_calendar_header_toggle_margin_bottom= 0x7f0703c6; /* 2131100614 */
	public static int mtrl_calendar_header_toggle_margin_top= 0x7f0703c7; /* 2131100615 */
	public static int mtrl_calendar_landscape_header_width= 0x7f0703c8; /* 2131100616 */
	public static int mtrl_calendar_maximum_default_fullscreen_minor_axis= 0x7f0703c9; /* 2131100617 */
	public static int mtrl_calendar_month_horizontal_padding= 0x7f0703ca; /* 2131100618 */
	public static int mtrl_calendar_month_vertical_padding= 0x7f0703cb; /* 2131100619 */
	public static int mtrl_calendar_navigation_bottom_padding= 0x7f0703cc; /* 2131100620 */
	public static int mtrl_calendar_navigation_height= 0x7f0703cd; /* 2131100621 */
	public static int mtrl_calendar_navigation_top_padding= 0x7f0703ce; /* 2131100622 */
	public static int mtrl_calendar_selection_baseline_to_top_fullscreen= 0x7f0703cf; /* 2131100623 */
	public static int mtrl_calendar_selection_text_baseline_to_bottom= 0x7f0703d0; /* 2131100624 */
	public static int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen= 0x7f0703d1; /* 2131100625 */
	public static int mtrl_calendar_selection_text_baseline_to_top= 0x7f0703d2; /* 2131100626 */
	public static int mtrl_calendar_text_input_padding_top= 0x7f0703d3; /* 2131100627 */
	public static int mtrl_calendar_title_baseline_to_top= 0x7f0703d4; /* 2131100628 */
	public static int mtrl_calendar_title_baseline_to_top_fullscreen= 0x7f0703d5; /* 2131100629 */
	public static int mtrl_calendar_year_corner= 0x7f0703d6; /* 2131100630 */
	public static int mtrl_calendar_year_height= 0x7f0703d7; /* 2131100631 */
	public static int mtrl_calendar_year_horizontal_padding= 0x7f0703d8; /* 2131100632 */
	public static int mtrl_calendar_year_vertical_padding= 0x7f0703d9; /* 2131100633 */
	public static int mtrl_calendar_year_width= 0x7f0703da; /* 2131100634 */
	public static int mtrl_card_checked_icon_margin= 0x7f0703db; /* 2131100635 */
	public static int mtrl_card_checked_icon_size= 0x7f0703dc; /* 2131100636 */
	public static int mtrl_card_corner_radius= 0x7f0703dd; /* 2131100637 */
	public static int mtrl_card_dragged_z= 0x7f0703de; /* 2131100638 */
	public static int mtrl_card_elevation= 0x7f0703df; /* 2131100639 */
	public static int mtrl_card_spacing= 0x7f0703e0; /* 2131100640 */
	public static int mtrl_chip_pressed_translation_z= 0x7f0703e1; /* 2131100641 */
	public static int mtrl_chip_text_size= 0x7f0703e2; /* 2131100642 */
	public static int mtrl_exposed_dropdown_menu_popup_elevation= 0x7f0703e3; /* 2131100643 */
	public static int mtrl_exposed_dropdown_menu_popup_vertical_offset= 0x7f0703e4; /* 2131100644 */
	public static int mtrl_exposed_dropdown_menu_popup_vertical_padding= 0x7f0703e5; /* 2131100645 */
	public static int mtrl_extended_fab_bottom_padding= 0x7f0703e6; /* 2131100646 */
	public static int mtrl_extended_fab_disabled_elevation= 0x7f0703e7; /* 2131100647 */
	public static int mtrl_extended_fab_disabled_translation_z= 0x7f0703e8; /* 2131100648 */
	public static int mtrl_extended_fab_elevation= 0x7f0703e9; /* 2131100649 */
	public static int mtrl_extended_fab_end_padding= 0x7f0703ea; /* 2131100650 */
	public static int mtrl_extended_fab_end_padding_icon= 0x7f0703eb; /* 2131100651 */
	public static int mtrl_extended_fab_icon_size= 0x7f0703ec; /* 2131100652 */
	public static int mtrl_extended_fab_icon_text_spacing= 0x7f0703ed; /* 2131100653 */
	public static int mtrl_extended_fab_min_height= 0x7f0703ee; /* 2131100654 */
	public static int mtrl_extended_fab_min_width= 0x7f0703ef; /* 2131100655 */
	public static int mtrl_extended_fab_start_padding= 0x7f0703f0; /* 2131100656 */
	public static int mtrl_extended_fab_start_padding_icon= 0x7f0703f1; /* 2131100657 */
	public static int mtrl_extended_fab_top_padding= 0x7f0703f2; /* 2131100658 */
	public static int mtrl_extended_fab_translation_z_base= 0x7f0703f3; /* 2131100659 */
	public static int mtrl_extended_fab_translation_z_hovered_focused= 0x7f0703f4; /* 2131100660 */
	public static int mtrl_extended_fab_translation_z_pressed= 0x7f0703f5; /* 2131100661 */
	public static int mtrl_fab_elevation= 0x7f0703f6; /* 2131100662 */
	public static int mtrl_fab_min_touch_target= 0x7f0703f7; /* 2131100663 */
	public static int mtrl_fab_translation_z_hovered_focused= 0x7f0703f8; /* 2131100664 */
	public static int mtrl_fab_translation_z_pressed= 0x7f0703f9; /* 2131100665 */
	public static int mtrl_focus_ring_inner_stroke_inset= 0x7f0703fa; /* 2131100666 */
	public static int mtrl_focus_ring_inner_stroke_width= 0x7f0703fb; /* 2131100667 */
	public static int mtrl_focus_ring_outer_stroke_width= 0x7f0703fc; /* 2131100668 */
	/**
	 * The high and low families each hold four fields in the same suffix order. "high" sorts
	 * before "low", so all four high values (0x7f0703fd through 0x7f070400) are below all four low
	 * values.
	 */
	public static int mtrl_high_ripple_default_alpha= 0x7f0703fd; /* 2131100669 */
	public static int mtrl_high_ripple_focused_alpha= 0x7f0703fe; /* 2131100670 */
	public static int mtrl_high_ripple_hovered_alpha= 0x7f0703ff; /* 2131100671 */
	public static int mtrl_high_ripple_pressed_alpha= 0x7f070400; /* 2131100672 */
	public static int mtrl_low_ripple_default_alpha= 0x7f070401; /* 2131100673 */
	public static int mtrl_low_ripple_focused_alpha= 0x7f070402; /* 2131100674 */
	public static int mtrl_low_ripple_hovered_alpha= 0x7f070403; /* 2131100675 */
	public static int mtrl_low_ripple_pressed_alpha= 0x7f070404; /* 2131100676 */
	public static int mtrl_min_touch_target_size= 0x7f070405; /* 2131100677 */
	public static int mtrl_navigation_bar_item_default_icon_size= 0x7f070406; /* 2131100678 */
	public static int mtrl_navigation_bar_item_default_margin= 0x7f070407; /* 2131100679 */
	public static int mtrl_navigation_elevation= 0x7f070408; /* 2131100680 */
	public static int mtrl_navigation_item_horizontal_padding= 0x7f070409; /* 2131100681 */
	public static int mtrl_navigation_item_icon_padding= 0x7f07040a; /* 2131100682 */
	public static int mtrl_navigation_item_icon_size= 0x7f07040b; /* 2131100683 */
	public static int mtrl_navigation_item_shape_horizontal_margin= 0x7f07040c; /* 2131100684 */
	public static int mtrl_navigation_item_shape_vertical_margin= 0x7f07040d; /* 2131100685 */
	public static int mtrl_navigation_rail_active_text_size= 0x7f07040e; /* 2131100686 */
	public static int mtrl_navigation_rail_compact_width= 0x7f07040f; /* 2131100687 */
	public static int mtrl_navigation_rail_default_width= 0x7f070410; /* 2131100688 */
	public static int mtrl_navigation_rail_elevation= 0x7f070411; /* 2131100689 */
	public static int mtrl_navigation_rail_icon_margin= 0x7f070412; /* 2131100690 */
	public static int mtrl_navigation_rail_icon_size= 0x7f070413; /* 2131100691 */
	public static int mtrl_navigation_rail_margin= 0x7f070414; /* 2131100692 */
	public static int mtrl_navigation_rail_text_bottom_margin= 0x7f070415; /* 2131100693 */
	public static int mtrl_navigation_rail_text_size= 0x7f070416; /* 2131100694 */
	public static int mtrl_progress_circular_inset= 0x7f070417; /* 2131100695 */
	public static int mtrl_progress_circular_inset_extra_small= 0x7f070418; /* 2131100696 */
	public static int mtrl_progress_circular_inset_medium= 0x7f070419; /* 2131100697 */
	public static int mtrl_progress_circular_inset_small= 0x7f07041a; /* 2131100698 */
	public static int mtrl_progress_circular_radius= 0x7f07041b; /* 2131100699 */
	public static int mtrl_progress_circular_size= 0x7f07041c; /* 2131100700 */
	public static int mtrl_progress_circular_size_extra_small= 0x7f07041d; /* 2131100701 */
	public static int mtrl_progress_circular_size_medium= 0x7f07041e; /* 2131100702 */
	public static int mtrl_progress_circular_size_small= 0x7f07041f; /* 2131100703 */
	public static int mtrl_progress_circular_track_thickness_extra_small= 0x7f070420; /* 2131100704 */
	public static int mtrl_progress_circular_track_thickness_medium= 0x7f070421; /* 2131100705 */
	public static int mtrl_progress_circular_track_thickness_small= 0x7f070422; /* 2131100706 */
	public static int mtrl_progress_indicator_full_rounded_corner_radius= 0x7f070423; /* 2131100707 */
	public static int mtrl_progress_track_thickness= 0x7f070424; /* 2131100708 */
	public static int mtrl_shape_corner_size_large_component= 0x7f070425; /* 2131100709 */
	public static int mtrl_shape_corner_size_medium_component= 0x7f070426; /* 2131100710 */
	public static int mtrl_shape_corner_size_small_component= 0x7f070427; /* 2131100711 */
	public static int mtrl_slider_halo_radius= 0x7f070428; /* 2131100712 */
	public static int mtrl_slider_label_padding= 0x7f070429; /* 2131100713 */
	public static int mtrl_slider_label_radius= 0x7f07042a; /* 2131100714 */
	public static int mtrl_slider_label_square_side= 0x7f07042b; /* 2131100715 */
	public static int mtrl_slider_thumb_elevation= 0x7f07042c; /* 2131100716 */
	public static int mtrl_slider_thumb_radius= 0x7f07042d; /* 2131100717 */
	public static int mtrl_slider_tick_min_spacing= 0x7f07042e; /* 2131100718 */
	public static int mtrl_slider_tick_radius= 0x7f07042f; /* 2131100719 */
	public static int mtrl_slider_track_height= 0x7f070430; /* 2131100720 */
	public static int mtrl_slider_track_side_padding= 0x7f070431; /* 2131100721 */
	public static int mtrl_slider_widget_height= 0x7f070432; /* 2131100722 */
	public static int mtrl_snackbar_action_text_color_alpha= 0x7f070433; /* 2131100723 */
	public static int mtrl_snackbar_background_corner_radius= 0x7f070434; /* 2131100724 */
	public static int mtrl_snackbar_background_overlay_color_alpha= 0x7f070435; /* 2131100725 */
	public static int mtrl_snackbar_margin= 0x7f070436; /* 2131100726 */
	public static int mtrl_snackbar_message_margin_horizontal= 0x7f070437; /* 2131100727 */
	public static int mtrl_snackbar_padding_horizontal= 0x7f070438; /* 2131100728 */
	public static int mtrl_switch_text_padding= 0x7f070439; /* 2131100729 */
	public static int mtrl_switch_thumb_elevation= 0x7f07043a; /* 2131100730 */
	public static int mtrl_switch_thumb_icon_size= 0x7f07043b; /* 2131100731 */
	public static int mtrl_switch_thumb_size= 0x7f07043c; /* 2131100732 */
	public static int mtrl_switch_track_height= 0x7f07043d; /* 2131100733 */
	public static int mtrl_switch_track_width= 0x7f07043e; /* 2131100734 */
	public static int mtrl_textinput_box_corner_radius_medium= 0x7f07043f; /* 2131100735 */
	public static int mtrl_textinput_box_corner_radius_small= 0x7f070440; /* 2131100736 */
	public static int mtrl_textinput_box_label_cutout_padding= 0x7f070441; /* 2131100737 */
	public static int mtrl_textinput_box_stroke_width_default= 0x7f070442; /* 2131100738 */
	public static int mtrl_textinput_box_stroke_width_focused= 0x7f070443; /* 2131100739 */
	public static int mtrl_textinput_counter_margin_start= 0x7f070444; /* 2131100740 */
	public static int mtrl_textinput_end_icon_margin_start= 0x7f070445; /* 2131100741 */
	public static int mtrl_textinput_outline_box_expanded_padding= 0x7f070446; /* 2131100742 */
	public static int mtrl_textinput_start_icon_margin_end= 0x7f070447; /* 2131100743 */
	public static int mtrl_toolbar_default_height= 0x7f070448; /* 2131100744 */
	/**
	 * Mixed-case name parts again follow character-code order: arrowSize, cornerSize, minHeight,
	 * minWidth, padding. minHeight precedes minWidth because H has a lower code than W.
	 */
	public static int mtrl_tooltip_arrowSize= 0x7f070449; /* 2131100745 */
	public static int mtrl_tooltip_cornerSize= 0x7f07044a; /* 2131100746 */
	public static int mtrl_tooltip_minHeight= 0x7f07044b; /* 2131100747 */
	public static int mtrl_tooltip_minWidth= 0x7f07044c; /* 2131100748 */
	public static int mtrl_tooltip_padding= 0x7f07044d; /* 2131100749 */
	/**
	 * Last field and highest value, 0x7f07044e. A field appended in the same pattern would take
	 * 0x7f07044f, but nothing in the class assigns or checks such values, so the pattern holds
	 * only as long as edits keep it.
	 */
	public static int mtrl_transition_shared_axis_slide_distance= 0x7f07044e; /* 2131100750 */

}
