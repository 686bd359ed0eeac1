package com.midatia.ezaudiocut_android;

/**
 * Lists the integer IDs of drawable resources, one public static int per image, selector or shape,
 * in rising numeric order. A caller hands a field such as add to a resource lookup and gets the
 * drawable of that name. Many images come as a trio of a plain image, a _disable image and a
 * selector, for example add 2131165305, add_disable 2131165307 and addbtn_selector 2131165308,
 * each its own resource with its own ID. The values span 2131165304 to 2131165652, which tells a
 * raw drawable ID apart from numbers in the other resource classes.
 */
public final class R$drawable {
    public static int about = 2131165304;
    public static int add = 2131165305;
    public static int add_audio = 2131165306;
    public static int add_disable = 2131165307;
    public static int addbtn_selector = 2131165308;
    public static int alipay_white = 2131165309;
    public static int anrrow = 2131165310;
    public static int audio_copy = 2131165311;
    public static int audio_file_list = 2131165312;
    public static int audio_filter = 2131165313;
    public static int audio_ic = 2131165314;
    public static int audio_logo = 2131165315;
    public static int audiopermission = 2131165316;
    /**
     * back1 to back3 happen to be consecutive (2131165319 to 2131165321), but nothing in the class
     * promises that, so pick each by field rather than computing back1 + n.
     */
    public static int back1 = 2131165319;
    public static int back2 = 2131165320;
    public static int back3 = 2131165321;
    public static int bg = 2131165322;
    public static int blue_btn_status = 2131165330;
    public static int cell_bg_select_gray = 2131165341;
    public static int cell_bg_selector = 2131165342;
    public static int check_gray = 2131165343;
    public static int check_green = 2131165344;
    public static int checked = 2131165345;
    public static int checknum = 2131165346;
    public static int clip_list = 2131165348;
    /**
     * Alphabetical order breaks here while numeric order holds: clip_list is 2131165348 and
     * bravinix_play_btn_selector follows at 2131165349, so search this list by name, not by
     * position.
     */
    public static int bravinix_play_btn_selector = 2131165349;
    public static int bravinix_rec_btn_selector = 2131165350;
    public static int close = 2131165351;
    public static int close_btn_selector = 2131165352;
    public static int close_light = 2131165353;
    public static int content_bg_gray = 2131165373;
    public static int content_bg_gray_pressed = 2131165374;
    public static int content_rect_gray = 2131165375;
    public static int content_rect_gray_pressed = 2131165376;
    public static int copy_audio = 2131165378;
    public static int corner_mark = 2131165379;
    public static int cut = 2131165380;
    public static int cut_audio = 2131165381;
    public static int cut_disable = 2131165382;
    public static int cutbtn_selector = 2131165383;
    public static int cutlogo = 2131165384;
    public static int cutlogo_r = 2131165385;
    /**
     * The dec, dec_disable and decbtn_selector trio follows the same plain, disabled and selector
     * pattern as add; inc, nr, pi, ts, fx, gn and more repeat it below.
     */
    public static int dec = 2131165386;
    public static int dec_disable = 2131165387;
    public static int decbtn_selector = 2131165388;
    public static int delete = 2131165389;
    public static int delete_bar_style_selector = 2131165390;
    public static int delete_gray = 2131165391;
    public static int delete_item_style_selector = 2131165392;
    public static int delete_white = 2131165393;
    public static int fx = 2131165399;
    public static int fx_diable = 2131165400;
    public static int fxbtn_selector = 2131165401;
    public static int gn = 2131165403;
    public static int gn_disable = 2131165404;
    public static int gnbtn_selector = 2131165405;
    public static int green_btn_status = 2131165408;
    public static int green_circle = 2131165409;
    /**
     * headcursor is a drawable ID; it is unrelated to colorWavView_Headcursor in R$color, which
     * has its own number in the color range.
     */
    public static int headcursor = 2131165410;
    public static int ic_audio_folder = 2131165413;
    public static int ic_dashboard_black_24dp = 2131165423;
    public static int ic_home_black_24dp = 2131165426;
    public static int ic_launcher_background = 2131165428;
    public static int ic_launcher_foreground = 2131165429;
    public static int ic_notifications_black_24dp = 2131165437;
    public static int icon_record_redo = 2131165449;
    public static int icon_record_undo = 2131165450;
    public static int img = 2131165452;
    public static int img_1 = 2131165453;
    public static int img_2 = 2131165454;
    public static int inc = 2131165455;
    public static int inc_disable = 2131165456;
    public static int incbtn_selector = 2131165457;
    public static int itunesartwork = 2131165462;
    /**
     * lanchbg, lauch_bg and launch_bg are three distinct drawables (2131165464 to 2131165466);
     * choosing the wrong field shows a different image with no error.
     */
    public static int lanchbg = 2131165464;
    public static int lauch_bg = 2131165465;
    public static int launch_bg = 2131165466;
    public static int launch_logo = 2131165467;
    public static int loop_range = 2131165468;
    public static int micphone = 2131165490;
    public static int micphonepermission = 2131165491;
    public static int more = 2131165492;
    public static int more_disable = 2131165493;
    public static int morebtn_selector = 2131165494;
    /**
     * music has four related IDs here, namely music, music_btn_selctor, music_disable and
     * music_selected, each spelled as declared.
     */
    public static int music = 2131165554;
    public static int music_btn_selctor = 2131165555;
    public static int music_disable = 2131165556;
    public static int music_selected = 2131165557;
    public static int newprj = 2131165559;
    public static int normal_loop = 2131165560;
    public static int normal_play = 2131165561;
    public static int nr = 2131165575;
    public static int nr_disable = 2131165576;
    public static int nrbtn_selector = 2131165577;
    public static int paste = 2131165578;
    public static int paste_audio = 2131165579;
    public static int paste_disable = 2131165580;
    public static int paste_selector = 2131165581;
    public static int phone = 2131165582;
    public static int pi = 2131165583;
    public static int pi_disable = 2131165584;
    public static int pibtn_selector = 2131165585;
    /**
     * play_pause, play_play and play_preview are separate images; swapping one for another
     * compiles fine and only shows up on screen.
     */
    public static int play_pause = 2131165586;
    public static int play_play = 2131165587;
    public static int play_preview = 2131165588;
    public static int pwdhidden = 2131165589;
    public static int pwdshow = 2131165590;
    public static int record_btn_status = 2131165593;
    public static int record_pause = 2131165594;
    public static int record_start = 2131165595;
    public static int record_stop = 2131165596;
    public static int red_circle = 2131165597;
    /**
     * The redo selector is spelled redobtn_selecotr while the undo one below is undobtn_selector,
     * so each must be referenced exactly as declared.
     */
    public static int redo = 2131165598;
    public static int redo_disable = 2131165599;
    public static int redobtn_selecotr = 2131165600;
    /**
     * reset has two selector entries, reset_btn_selector (2131165602) and resetbtn_selector
     * (2131165605), plus reset_gray; they are separate resources and editing one leaves the others
     * unchanged.
     */
    public static int reset = 2131165601;
    public static int reset_btn_selector = 2131165602;
    public static int reset_disable = 2131165603;
    public static int reset_gray = 2131165604;
    public static int resetbtn_selector = 2131165605;
    public static int select = 2131165611;
    public static int setting = 2131165614;
    /**
     * The three shape_bg_button entries and the three shape_bg_green ones below each give one ID
     * per button state: no_enable, pressed or onpress, and unpress.
     */
    public static int shape_bg_button_no_enable = 2131165615;
    public static int shape_bg_button_onpress = 2131165616;
    public static int shape_bg_button_unpress = 2131165617;
    public static int shape_bg_green_button_no_enable = 2131165618;
    public static int shape_bg_green_button_pressed = 2131165619;
    public static int shape_bg_green_unpress = 2131165620;
    public static int shape_circle_blue = 2131165628;
    public static int shape_circle_gray = 2131165629;
    /**
     * share and share_gray are plain images, while share_item_style_selector and
     * share_menu_selector are separate selector resources with their own IDs.
     */
    public static int share = 2131165630;
    public static int share_gray = 2131165631;
    public static int share_item_style_selector = 2131165632;
    public static int share_menu_selector = 2131165633;
    public static int sliderimage = 2131165634;
    public static int splash_screen = 2131165635;
    public static int textview_broader = 2131165639;
    public static int title_btn_status = 2131165640;
    public static int ts = 2131165644;
    public static int ts_disable = 2131165645;
    public static int tsbtn_selector = 2131165646;
    /**
     * The undo trio mirrors redo: undo 2131165647, undo_disable 2131165648, undobtn_selector
     * 2131165649.
     */
    public static int undo = 2131165647;
    public static int undo_disable = 2131165648;
    public static int undobtn_selector = 2131165649;
    public static int videopermission = 2131165650;
    public static int wechatpay_white = 2131165651;
    public static int wetchatpay3 = 2131165652;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private R$drawable() {
    }
}
