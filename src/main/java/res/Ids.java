/*
 * Holds int constants for views, all sharing the high bits 0x7f08 and differing only in the low 16
 * bits. The fields are sorted by name in character order, and their values rise along that same
 * order, so each value sits between those of its neighbours. Most fields are compile-time
 * constants set where they are declared. Nineteen are blank finals that the static initializer at
 * the end assigns instead. They hold the same kind of value, but they are not constant
 * expressions, so the language treats them differently wherever they are read.
 */
package res;

/**
 * View resource ids.
 */
public final class Ids {
    /**
     * Uppercase letters sort before lowercase ones, which is why ALT through SYM take the lowest
     * values, 0x7f080000 to 0x7f080008, ahead of action0 at 0x7f080009.
     */
    public static final int ALT = 0x7f080000;
    public static final int CTRL = 0x7f080001;
    public static final int CropOverlayView = 0x7f080002;
    public static final int CropProgressBar = 0x7f080003;
    public static final int FUNCTION = 0x7f080004;
    public static final int ImageView_image = 0x7f080005;
    public static final int META = 0x7f080006;
    public static final int SHIFT = 0x7f080007;
    public static final int SYM = 0x7f080008;

    public static final int action0 = 0x7f080009;
    public static final int action_bar = 0x7f08000a;
    public static final int action_bar_activity_content = 0x7f08000b;
    public static final int action_bar_container = 0x7f08000c;
    public static final int action_bar_root = 0x7f08000d;
    public static final int action_bar_spinner = 0x7f08000e;
    public static final int action_bar_subtitle = 0x7f08000f;
    public static final int action_bar_title = 0x7f080010;
    public static final int action_container = 0x7f080011;
    public static final int action_context_bar = 0x7f080012;
    public static final int action_divider = 0x7f080013;
    public static final int action_image = 0x7f080014;
    public static final int action_menu_divider = 0x7f080015;
    public static final int action_menu_presenter = 0x7f080016;
    public static final int action_mode_bar = 0x7f080017;
    public static final int action_mode_bar_stub = 0x7f080018;
    public static final int action_mode_close_button = 0x7f080019;
    public static final int action_text = 0x7f08001a;
    public static final int actions = 0x7f08001b;
    public static final int activity_chooser_view_content = 0x7f08001c;
    public static final int add = 0x7f08001d;
    public static final int alertTitle = 0x7f08001e;
    public static final int all = 0x7f08001f;
    public static final int always = 0x7f080020;
    /**
     * The values rise with the names but not by one each time. For example, always is 0x7f080020
     * and async is 0x7f080022, so a gap between neighbours is expected, and no code here relies on
     * consecutive values.
     */
    public static final int async = 0x7f080022;
    public static final int beginning = 0x7f080026;
    public static final int blocking = 0x7f080027;
    public static final int bottom = 0x7f080028;
    public static final int buttonPanel = 0x7f08002f;
    public static final int cancel_action = 0x7f080037;
    public static final int center = 0x7f080040;
    public static final int centerCrop = 0x7f080041;
    public static final int centerInside = 0x7f080042;
    public static final int chains = 0x7f080045;
    public static final int checkbox = 0x7f080046;
    public static final int chronometer = 0x7f080047;
    public static final int collapseActionView = 0x7f08004b;
    public static final int contentPanel = 0x7f080081;
    public static final int cropImageView = 0x7f080084;
    /**
     * This blank static final gets 0x7f080085 in the static initializer, one above cropImageView
     * and one below crop_image_menu_crop, which keeps the ascending order. Because it is not a
     * constant expression, other classes read it at run time instead of inlining it, and it cannot
     * be used as a switch case label.
     */
    public static final int cropImageView_image;
    public static final int crop_image_menu_crop = 0x7f080086;
    public static final int crop_image_menu_flip = 0x7f080087;
    public static final int crop_image_menu_flip_horizontally = 0x7f080088;
    public static final int crop_image_menu_flip_vertically = 0x7f080089;
    public static final int crop_image_menu_rotate_left = 0x7f08008a;
    public static final int crop_image_menu_rotate_right = 0x7f08008b;
    public static final int custom = 0x7f08008c;
    public static final int customPanel = 0x7f08008d;
    public static final int decor_content_parent = 0x7f08008e;
    public static final int default_activity_button = 0x7f08008f;
    public static final int disableHome = 0x7f080097;
    public static final int edit_query = 0x7f0800a3;
    public static final int end = 0x7f0800a4;
    public static final int end_padder = 0x7f0800a5;
    public static final int expand_activities_button = 0x7f0800aa;
    public static final int expanded_menu = 0x7f0800ab;
    public static final int fitCenter = 0x7f0800b0;
    public static final int forever = 0x7f0800b4;
    /**
     * Like cropImageView_image, this field and the next are assigned later: 0x7f0800b6 and
     * 0x7f0800bc. Both sort after forever (0x7f0800b4) and before gone (0x7f0800c6).
     */
    public static final int frameLayout_container;
    public static final int frameLayout_galleryItemView;
    public static final int gone = 0x7f0800c6;
    public static final int home = 0x7f0800d5;
    public static final int homeAsUp = 0x7f0800d6;
    public static final int icon = 0x7f0800d8;
    public static final int icon_group = 0x7f0800d9;
    public static final int ifRoom = 0x7f0800da;
    public static final int image = 0x7f0800db;
    /**
     * The four imageView_ fields from here are blank finals set to 0x7f0800df, 0x7f0800e5,
     * 0x7f0800fb and 0x7f0800ff. imageView_menu, which follows them, is an ordinary constant at
     * 0x7f080109.
     */
    public static final int imageView_album;
    public static final int imageView_checkImage;
    public static final int imageView_home;
    /**
     * Java names are case-sensitive, so this field and ImageView_image near the top are separate
     * fields with different values: 0x7f0800ff here and 0x7f080005 there.
     */
    public static final int imageView_image;
    public static final int imageView_menu = 0x7f080109;
    public static final int info = 0x7f080129;
    public static final int invisible = 0x7f08012b;
    public static final int italic = 0x7f08012c;
    public static final int item_touch_helper_previous_elevation = 0x7f08012d;
    public static final int left = 0x7f08013b;
    public static final int line1 = 0x7f08013d;
    public static final int line3 = 0x7f08013e;
    public static final int listMode = 0x7f080146;
    public static final int list_item = 0x7f080147;
    public static final int media_actions = 0x7f080154;
    public static final int message = 0x7f080155;
    public static final int middle = 0x7f080157;
    public static final int multiply = 0x7f08015c;
    public static final int never = 0x7f080160;
    public static final int none = 0x7f080163;
    public static final int normal = 0x7f080164;
    public static final int notification_background = 0x7f080165;
    public static final int notification_main_column = 0x7f080166;
    public static final int notification_main_column_container = 0x7f080167;
    public static final int off = 0x7f08016b;
    public static final int on = 0x7f08016c;
    public static final int onTouch = 0x7f08016d;
    public static final int oval = 0x7f080170;
    public static final int packed = 0x7f080171;
    public static final int parent = 0x7f080174;
    public static final int parentPanel = 0x7f080175;
    public static final int percent = 0x7f080177;
    /**
     * Assigned 0x7f080178 in the static initializer, between percent (0x7f080177) and
     * progress_circular (0x7f08017f).
     */
    public static final int photoView_imageItem;
    public static final int progress_circular = 0x7f08017f;
    public static final int progress_horizontal = 0x7f080180;
    public static final int radio = 0x7f080183;
    public static final int rectangle = 0x7f080184;
    /**
     * This field and relativeLayout_album are both blank finals, given 0x7f080185 and 0x7f08018f.
     * They sit between rectangle (0x7f080184) and right (0x7f080193).
     */
    public static final int recyclerView;
    public static final int relativeLayout_album;
    public static final int right = 0x7f080193;
    public static final int right_icon = 0x7f080194;
    public static final int right_side = 0x7f080195;
    public static final int rootView = 0x7f080197;
    public static final int screen = 0x7f08019d;
    public static final int scrollIndicatorDown = 0x7f08019f;
    public static final int scrollIndicatorUp = 0x7f0801a0;
    public static final int scrollView = 0x7f0801a1;
    public static final int search_badge = 0x7f0801a6;
    public static final int search_bar = 0x7f0801a7;
    public static final int search_button = 0x7f0801a8;
    public static final int search_close_btn = 0x7f0801a9;
    public static final int search_edit_frame = 0x7f0801aa;
    public static final int search_go_btn = 0x7f0801ab;
    public static final int search_mag_icon = 0x7f0801ac;
    public static final int search_plate = 0x7f0801ad;
    public static final int search_src_text = 0x7f0801ae;
    public static final int search_voice_btn = 0x7f0801af;
    public static final int select_dialog_listview = 0x7f0801b1;
    public static final int shortcut = 0x7f0801b5;
    public static final int showCustom = 0x7f0801b6;
    public static final int showHome = 0x7f0801b7;
    public static final int showTitle = 0x7f0801b8;
    public static final int spacer = 0x7f0801bf;
    /**
     * Assigned 0x7f0801c0, which fills the single step between spacer (0x7f0801bf) and
     * split_action_bar (0x7f0801c1).
     */
    public static final int spinner;
    public static final int split_action_bar = 0x7f0801c1;
    public static final int spread = 0x7f0801c2;
    public static final int spread_inside = 0x7f0801c3;
    public static final int src_atop = 0x7f0801c4;
    public static final int src_in = 0x7f0801c5;
    public static final int src_over = 0x7f0801c6;
    public static final int start = 0x7f0801c8;
    public static final int status_bar_latest_event_content = 0x7f0801c9;
    public static final int submenuarrow = 0x7f0801cb;
    public static final int submit_area = 0x7f0801cc;
    public static final int tabMode = 0x7f0801d0;
    public static final int tag_transition_group = 0x7f0801d1;
    public static final int text = 0x7f0801d4;
    public static final int text2 = 0x7f0801d5;
    public static final int textSpacerNoButtons = 0x7f0801d6;
    public static final int textSpacerNoTitle = 0x7f0801d7;
    /**
     * In the textView_ group, only textView_crop and textView_wait are constant expressions; the
     * other eight get their values in the static initializer. That means only those two can appear
     * as switch case labels.
     */
    public static final int textView_album;
    public static final int textView_album_count;
    public static final int textView_camera;
    public static final int textView_crop = 0x7f0801f6;
    public static final int textView_delete;
    public static final int textView_menu;
    public static final int textView_title;
    public static final int textView_toolbarTitle;
    public static final int textView_wait = 0x7f080271;
    public static final int time = 0x7f080278;
    public static final int title = 0x7f080279;
    public static final int titleDividerNoCustom = 0x7f08027a;
    public static final int title_template = 0x7f08027c;
    public static final int top = 0x7f08027d;
    public static final int topPanel = 0x7f08027e;
    public static final int uniform = 0x7f080295;
    public static final int up = 0x7f080298;
    public static final int useLogo = 0x7f080299;
    /**
     * Assigned 0x7f0802a0, between useLogo (0x7f080299) and view_divider (0x7f0802b0).
     */
    public static final int viewPager_imageViewer;
    public static final int view_divider = 0x7f0802b0;
    public static final int withText = 0x7f0802d0;
    public static final int wrap = 0x7f0802d1;
    public static final int wrap_content = 0x7f0802d2;

    static {
        // Each blank final must be assigned exactly once, and only here. Java rejects the class if
        // one is left unassigned or assigned twice. These assignments run when the class is
        // initialized, before any other class can read the fields.
        cropImageView_image = 0x7f080085;
        frameLayout_container = 0x7f0800b6;
        frameLayout_galleryItemView = 0x7f0800bc;
        imageView_album = 0x7f0800df;
        imageView_checkImage = 0x7f0800e5;
        imageView_home = 0x7f0800fb;
        imageView_image = 0x7f0800ff;
        photoView_imageItem = 0x7f080178;
        recyclerView = 0x7f080185;
        relativeLayout_album = 0x7f08018f;
        spinner = 0x7f0801c0;
        textView_album = 0x7f0801df;
        textView_album_count = 0x7f0801e0;
        textView_camera = 0x7f0801eb;
        textView_delete = 0x7f0801f8;
        textView_menu = 0x7f08022b;
        textView_title = 0x7f080268;
        textView_toolbarTitle = 0x7f08026d;
        // The last assignment. The order of lines in this block has no effect, because no
        // assignment reads another field.
        viewPager_imageViewer = 0x7f0802a0;
    }
}
