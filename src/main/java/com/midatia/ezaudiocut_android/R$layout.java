package com.midatia.ezaudiocut_android;

/**
 * Maps each layout resource name to the integer ID that inflation calls take, one public static
 * int per layout, rising from 2131427356 to 2131427550. Names that share a stem are still
 * different layouts: activity_audio_import and activity_audio_imported, fragment_audiolist and
 * fragment_audiolist_item, or view_mini_player and view_minplayer each have their own number, so a
 * wrong pick inflates the wrong view tree with no error at compile time.
 */
public final class R$layout {
    /**
     * acticity_recycle_main keeps this spelling and must be referenced exactly as declared.
     */
    public static int acticity_recycle_main = 2131427356;
    public static int actionbar_buy_vip = 2131427357;
    public static int activity_audio_import = 2131427358;
    public static int activity_audio_imported = 2131427359;
    public static int activity_audio_share_provider = 2131427360;
    /**
     * activity_buy_vip (2131427361) and activity_buy_vip_list (2131427362) are two layouts, not
     * one layout with a list variant.
     */
    public static int activity_buy_vip = 2131427361;
    public static int activity_buy_vip_list = 2131427362;
    public static int activity_clip_edit = 2131427363;
    public static int activity_contact_info = 2131427364;
    public static int activity_delete_user = 2131427365;
    public static int activity_filter = 2131427367;
    public static int activity_filter_actionbar = 2131427368;
    public static int activity_launch_screen = 2131427369;
    public static int activity_local_audio_picker = 2131427370;
    public static int activity_local_audio_picker_item = 2131427371;
    public static int activity_login = 2131427372;
    public static int activity_main = 2131427373;
    public static int activity_modify_user_info = 2131427375;
    public static int activity_modify_user_name = 2131427376;
    public static int activity_public_web_view = 2131427377;
    public static int activity_recorder = 2131427378;
    public static int activity_recycle_action_bar = 2131427379;
    public static int activity_reset_password = 2131427380;
    public static int activity_setting = 2131427381;
    public static int activity_user_agreement = 2131427382;
    public static int activity_user_info = 2131427383;
    public static int activity_wx_pay = 2131427384;
    public static int audio_multi_select_actionbar = 2131427385;
    public static int audiolist_selected_tool = 2131427386;
    public static int btn_title_image = 2131427392;
    public static int cell_switch_title = 2131427393;
    public static int default_actionbar = 2131427395;
    /**
     * dialog_audio_preview and dialog_audio_preview_port are separate layouts with IDs 2131427411
     * and 2131427412; choosing between them is left to the caller, since nothing here picks one by
     * orientation.
     */
    public static int dialog_audio_preview = 2131427411;
    public static int dialog_audio_preview_port = 2131427412;
    public static int dialog_clip_rename = 2131427413;
    public static int dialog_download_setting = 2131427414;
    public static int dialog_export_setting = 2131427415;
    /**
     * The dialog entries run 2131427411 to 2131427421 with no gaps, but code should still name
     * each field rather than offset from another.
     */
    public static int dialog_filter_gain = 2131427416;
    public static int dialog_filter_pitch = 2131427417;
    public static int dialog_iap = 2131427418;
    public static int dialog_insert_mute_len = 2131427419;
    public static int dialog_progress_rm = 2131427420;
    public static int dialog_requst_permission = 2131427421;
    /**
     * Each list layout sits beside a row layout, for example fragment_clip_list 2131427426 and
     * fragment_clip_list_item 2131427427; the list and its rows must be inflated with their own
     * IDs.
     */
    public static int fragment_audiolist = 2131427424;
    public static int fragment_audiolist_item = 2131427425;
    public static int fragment_clip_list = 2131427426;
    public static int fragment_clip_list_item = 2131427427;
    public static int fragment_dashboard = 2131427428;
    public static int fragment_filter_chorus = 2131427430;
    public static int fragment_filter_reverb = 2131427431;
    public static int fragment_recycle_audio = 2131427435;
    public static int fragment_recycle_clip = 2131427436;
    /**
     * The item_setting layouts (check, detail, footer, indicatior, sepline, switch) run 2131427446
     * to 2131427451; item_imported_audio at 2131427444 is not part of that run.
     */
    public static int item_imported_audio = 2131427444;
    public static int item_setting_check = 2131427446;
    public static int item_setting_detail = 2131427447;
    public static int item_setting_footer = 2131427448;
    public static int item_setting_indicatior = 2131427449;
    public static int item_setting_sepline = 2131427450;
    public static int item_setting_switch = 2131427451;
    public static int ok_actionbar = 2131427524;
    public static int recycle_audio_list_item = 2131427525;
    public static int rm_tool_item = 2131427526;
    public static int view_ad_banner = 2131427531;
    public static int view_alert_sheet = 2131427532;
    public static int view_arcdetail_seekbar = 2131427533;
    public static int view_clip_edit_tool = 2131427534;
    public static int view_clip_edit_track = 2131427535;
    public static int view_clip_edit_transport = 2131427536;
    public static int view_detail_seekbar = 2131427537;
    public static int view_filter_preset = 2131427538;
    public static int view_item_filterpreset = 2131427539;
    public static int view_mic_setting = 2131427540;
    public static int view_mic_similator = 2131427541;
    /**
     * view_mini_player (2131427542) and view_minplayer (2131427543) are distinct layouts.
     */
    public static int view_mini_player = 2131427542;
    public static int view_minplayer = 2131427543;
    public static int view_new_password = 2131427544;
    public static int view_rmtransport = 2131427545;
    public static int view_send_mmscode = 2131427546;
    public static int view_user_agreement = 2131427547;
    public static int view_user_info_header = 2131427548;
    public static int view_vip_info_cell = 2131427549;
    public static int view_vol_gain_title_slider = 2131427550;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private R$layout() {
    }
}
