/*
 * Holds int constants for strings, all sharing the high bits 0x7f0e. Values rise with the names'
 * character order; for example, abc_toolbar_collapse_description is 0x7f0e0026 and app_name is
 * 0x7f0e0027. title_albums is the only blank final; the static initializer assigns it.
 */
package res;

/**
 * String resource ids.
 */
public final class Strings {
    public static final int abc_action_bar_home_description = 0x7f0e0000;
    public static final int abc_action_bar_up_description = 0x7f0e0001;
    public static final int abc_action_menu_overflow_description = 0x7f0e0002;
    public static final int abc_action_mode_done = 0x7f0e0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0e0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0e0005;
    public static final int abc_capital_off = 0x7f0e0006;
    public static final int abc_capital_on = 0x7f0e0007;
    public static final int abc_font_family_body_1_material = 0x7f0e0008;
    public static final int abc_font_family_body_2_material = 0x7f0e0009;
    public static final int abc_font_family_button_material = 0x7f0e000a;
    public static final int abc_font_family_caption_material = 0x7f0e000b;
    public static final int abc_font_family_display_1_material = 0x7f0e000c;
    public static final int abc_font_family_display_2_material = 0x7f0e000d;
    public static final int abc_font_family_display_3_material = 0x7f0e000e;
    public static final int abc_font_family_display_4_material = 0x7f0e000f;
    public static final int abc_font_family_headline_material = 0x7f0e0010;
    public static final int abc_font_family_menu_material = 0x7f0e0011;
    public static final int abc_font_family_subhead_material = 0x7f0e0012;
    public static final int abc_font_family_title_material = 0x7f0e0013;
    /**
     * The values jump here from 0x7f0e0013 to 0x7f0e001e, so the ids are ordered but not
     * consecutive.
     */
    public static final int abc_search_hint = 0x7f0e001e;
    public static final int abc_searchview_description_clear = 0x7f0e001f;
    public static final int abc_searchview_description_query = 0x7f0e0020;
    public static final int abc_searchview_description_search = 0x7f0e0021;
    public static final int abc_searchview_description_submit = 0x7f0e0022;
    public static final int abc_searchview_description_voice = 0x7f0e0023;
    public static final int abc_shareactionprovider_share_with = 0x7f0e0024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0e0025;
    public static final int abc_toolbar_collapse_description = 0x7f0e0026;

    public static final int app_name = 0x7f0e0027;

    /**
     * The crop_image_menu_ names repeat those in Ids, but the values differ. For example,
     * crop_image_menu_crop is 0x7f0e0048 here and 0x7f080086 in Ids, so the two sets are not
     * interchangeable.
     */
    public static final int crop_image_activity_no_permissions = 0x7f0e0046;
    public static final int crop_image_activity_title = 0x7f0e0047;
    public static final int crop_image_menu_crop = 0x7f0e0048;
    public static final int crop_image_menu_flip = 0x7f0e0049;
    public static final int crop_image_menu_flip_horizontally = 0x7f0e004a;
    public static final int crop_image_menu_flip_vertically = 0x7f0e004b;
    public static final int crop_image_menu_rotate_left = 0x7f0e004c;
    public static final int crop_image_menu_rotate_right = 0x7f0e004d;

    public static final int menu_done = 0x7f0e005a;

    public static final int pick_image_intent_chooser_title = 0x7f0e0062;

    public static final int search_menu_title = 0x7f0e0064;
    public static final int status_bar_notification_info_overflow = 0x7f0e0065;
    /**
     * A blank final and not a constant expression, so other classes read it at run time and cannot
     * use it as a switch case label.
     */
    public static final int title_albums;

    static {
        // 0x7f0e0066 follows status_bar_notification_info_overflow (0x7f0e0065) and keeps the
        // ascending order.
        title_albums = 0x7f0e0066;
    }
}
