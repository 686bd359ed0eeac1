package com.midatia.ezaudiocut_android;

/**
 * Maps each view, menu item and navigation destination ID to its integer value, one public static
 * int per name, in rising numeric order from 2131230724 to 2131231560. A value in that range found
 * in a log or debugger belongs to this class rather than to R$layout, whose values start at
 * 2131427356. Because the fields are not final, code comparing view IDs has to use if/else chains
 * rather than switch case labels. Names differing only in case or separator are separate fields
 * with separate values.
 */
public final class R$id {
    public static int ChorusID = 2131230724;
    public static int MMSCodeTitleID = 2131230727;
    public static int RMTransportViewID = 2131230729;
    public static int RMWavFormViewID = 2131230730;
    /**
     * TimeLineViewBottomID (2131230738) and TimeLineViewTopID (2131230739) are distinct, so each
     * timeline view is found only by its own field.
     */
    public static int TimeLineViewBottomID = 2131230738;
    public static int TimeLineViewTopID = 2131230739;
    /**
     * aac (2131230740) is a different ID from item_aac (2131231084); likewise mp3 with item_mp3
     * and wav with item_wav, while flac has no item_ counterpart in this class.
     */
    public static int aac = 2131230740;
    public static int action_slelect = 2131230798;
    public static int adBg = 2131230802;
    public static int addLogo = 2131230804;
    public static int adplaceHolder = 2131230807;
    public static int agreeID = 2131230808;
    public static int alipayGroupID = 2131230812;
    public static int arcSeekBar = 2131230827;
    public static int audio = 2131230830;
    public static int audioSrc = 2131230831;
    public static int audioType = 2131230832;
    public static int backBtnID = 2131230838;
    public static int backGroundBG = 2131230839;
    public static int backPlayID = 2131230840;
    public static int bannerBg = 2131230842;
    public static int bglayout = 2131230851;
    public static int blurImageView = 2131230853;
    public static int bottomView = 2131230856;
    public static int buyID = 2131230867;
    public static int cadviewID = 2131230869;
    /**
     * cancel and cancelBtn are two separate IDs, 2131230871 and 2131230872; a lookup with one will
     * not find a view tagged with the other.
     */
    public static int cancel = 2131230871;
    public static int cancelBtn = 2131230872;
    public static int centerID = 2131230878;
    public static int checkBoxID = 2131230885;
    public static int checkImageID = 2131230886;
    public static int clearID = 2131230893;
    public static int clip = 2131230895;
    public static int closeID = 2131230899;
    public static int completeBtnID = 2131230902;
    public static int container = 2131230906;
    public static int contentID = 2131230908;
    public static int contentTextID = 2131230910;
    public static int contentTextView = 2131230911;
    /**
     * copyBtn stands apart from the four copyMail, copyQQ, copyWeChat and copyWeb IDs that follow;
     * each is its own value, 2131230916 to 2131230920.
     */
    public static int copyBtn = 2131230916;
    public static int copyMail = 2131230917;
    public static int copyQQ = 2131230918;
    public static int copyWeChat = 2131230919;
    public static int copyWeb = 2131230920;
    public static int createDateID = 2131230924;
    public static int cutBtn = 2131230929;
    public static int cut_item = 2131230930;
    public static int decBtn = 2131230933;
    public static int deleteID = 2131230938;
    public static int deleteUserID = 2131230939;
    public static int depth = 2131230942;
    public static int detailID = 2131230948;
    public static int disagreeID = 2131230957;
    public static int drygain = 2131230970;
    public static int durationTextViewID = 2131230971;
    public static int editID = 2131230977;
    public static int editTextID = 2131230978;
    /**
     * exportAll, exportID, exportInfo and exportRange are four distinct IDs, 2131230993 to
     * 2131230996.
     */
    public static int exportAll = 2131230993;
    public static int exportID = 2131230994;
    public static int exportInfo = 2131230995;
    public static int exportRange = 2131230996;
    public static int feedback = 2131230998;
    public static int filterPresetView = 2131231014;
    public static int filter_item = 2131231015;
    public static int flac = 2131231022;
    public static int fmtSegmentedControl = 2131231025;
    public static int foregroundID = 2131231029;
    public static int fragmeLayout = 2131231031;
    public static int freetrailID = 2131231033;
    public static int fxBtnID = 2131231036;
    public static int fxTitle = 2131231037;
    public static int gainTitle = 2131231038;
    public static int gain_item = 2131231039;
    public static int hfDamping = 2131231050;
    public static int hiddenPWDImg = 2131231051;
    public static int iconImage = 2131231060;
    public static int idOK = 2131231063;
    public static int imageBtnID = 2131231068;
    public static int imageID = 2131231069;
    public static int insertBtn = 2131231076;
    public static int insert_item = 2131231077;
    public static int intervalID = 2131231078;
    /**
     * item_aac, item_mp3 and item_wav are 2131231084, 2131231085 and 2131231087; the gap at
     * 2131231086 means these values cannot be computed from one another.
     */
    public static int item_aac = 2131231084;
    public static int item_mp3 = 2131231085;
    public static int item_wav = 2131231087;
    public static int itemsContainer = 2131231088;
    public static int leftContentID = 2131231096;
    public static int leftVUID = 2131231098;
    public static int leftView = 2131231099;
    /**
     * listViewID (2131231107) and list_view (2131231109) are separate IDs, so the field must match
     * the one the view was tagged with.
     */
    public static int listViewID = 2131231107;
    public static int list_view = 2131231109;
    public static int lockBtnID = 2131231113;
    /**
     * lockPwd1 and lockPwd2 are consecutive here, as are password1, password2, passwordCheck1 and
     * passwordCheck2 below, but code should still name each field rather than add an offset.
     */
    public static int lockPwd1 = 2131231114;
    public static int lockPwd2 = 2131231115;
    public static int loginBtn = 2131231116;
    public static int loginPWDGroupID = 2131231117;
    public static int loginPage = 2131231118;
    public static int loginPwD = 2131231119;
    public static int loginTypeID = 2131231120;
    public static int loginUserGroup = 2131231121;
    public static int loginWithPWDID = 2131231122;
    public static int logoBaseID = 2131231123;
    public static int logoID = 2131231124;
    public static int logoutView = 2131231125;
    public static int loopModeID = 2131231126;
    public static int markGroupID = 2131231129;
    /**
     * The micSimulator entries (group, LL, RR, switch, plus micSimulaterID spelled with an e) each
     * carry their own value from 2131231158 to 2131231162.
     */
    public static int micSettingID = 2131231157;
    public static int micSimulaterID = 2131231158;
    public static int micSimulatorGroupID = 2131231159;
    public static int micSimulatorLLID = 2131231160;
    public static int micSimulatorRRID = 2131231161;
    public static int micSimulatorSwitch = 2131231162;
    public static int micTitleID = 2131231163;
    public static int minPlay = 2131231165;
    public static int miniPlayerID = 2131231167;
    /**
     * mobile_navigation here is 2131230168-range view ID 2131231168, unlike
     * R$navigation.mobile_navigation (2131689472); the field must come from the class matching the
     * lookup.
     */
    public static int mobile_navigation = 2131231168;
    public static int mode = 2131231169;
    public static int modifyInfoID = 2131231170;
    public static int monitorDetailID = 2131231171;
    public static int moreBtn = 2131231179;
    public static int mp3 = 2131231181;
    public static int mssCodeID = 2131231182;
    public static int nav_host_fragment = 2131231208;
    public static int nav_view = 2131231210;
    /**
     * navigation_audiolist, navigation_cliplist and navigation_dashboard are spread out
     * (2131231211, 2131231218, 2131231219), so they cannot be stepped through by adding one.
     */
    public static int navigation_audiolist = 2131231211;
    public static int navigation_cliplist = 2131231218;
    public static int navigation_dashboard = 2131231219;
    public static int newLogo = 2131231224;
    public static int new_clip_item = 2131231225;
    public static int nextBtn = 2131231226;
    public static int noticeDetailID = 2131231232;
    public static int nr_item = 2131231236;
    public static int okBtnID = 2131231239;
    public static int page1ID = 2131231263;
    public static int page2ID = 2131231264;
    public static int password1 = 2131231270;
    public static int password2 = 2131231271;
    public static int passwordCheck1 = 2131231272;
    public static int passwordCheck2 = 2131231273;
    public static int passwordID = 2131231274;
    public static int pasteBtn = 2131231276;
    public static int pasteID = 2131231277;
    public static int payDateID = 2131231280;
    public static int payGroupID = 2131231281;
    public static int payStatusID = 2131231282;
    public static int payTypeID = 2131231283;
    public static int payTypeImageID = 2131231284;
    public static int payUUIDID = 2131231285;
    public static int phase = 2131231288;
    public static int phoneNumID = 2131231289;
    public static int pitch_item = 2131231291;
    /**
     * playBtnID (2131231292) and playID (2131231293) are different views; the same holds for
     * playTimeID, playTimeTextViewID and timeTextViewID below.
     */
    public static int playBtnID = 2131231292;
    public static int playID = 2131231293;
    public static int playLeftTimeID = 2131231294;
    public static int playMarkID = 2131231295;
    public static int playTimeID = 2131231296;
    public static int playTimeTextViewID = 2131231297;
    public static int plusBtn = 2131231298;
    public static int preDealy = 2131231301;
    public static int priceID = 2131231303;
    public static int privacyID = 2131231304;
    public static int processBtn = 2131231305;
    public static int progresDetailTextViewID = 2131231306;
    public static int progresTextViewID = 2131231307;
    public static int progress_bar = 2131231308;
    /**
     * The three qulity entries and qulitySegmentedControl keep this spelling, so code must use it
     * as declared to reach them.
     */
    public static int qulityHigh = 2131231311;
    public static int qulityLow = 2131231312;
    public static int qulityMeduim = 2131231313;
    public static int qulitySegmentedControl = 2131231314;
    public static int rapidLogin = 2131231317;
    public static int rapidLoginGroupID = 2131231318;
    public static int rate = 2131231319;
    public static int recBtnID = 2131231321;
    public static int recoverIAPID = 2131231322;
    /**
     * recycle_view (2131231326) and recylerID (2131231328) are separate IDs.
     */
    public static int recycle_view = 2131231326;
    public static int recylerID = 2131231328;
    public static int redoBtnID = 2131231329;
    public static int redo_item = 2131231330;
    public static int resetBtn = 2131231332;
    public static int reverbID = 2131231333;
    public static int reverberrance = 2131231334;
    public static int rightVUID = 2131231338;
    public static int rightView = 2131231339;
    public static int roomSize = 2131231343;
    /**
     * seekBarID (2131231370) and seekbarID (2131231371) differ only in case; Java treats them as
     * two fields, and using the wrong one finds no view or the wrong one.
     */
    public static int seekBarID = 2131231370;
    public static int seekbarID = 2131231371;
    public static int segmentedControl = 2131231372;
    public static int select_item = 2131231374;
    public static int selected_conv_count = 2131231376;
    public static int sendMMSCodeID = 2131231378;
    public static int setPwdID = 2131231380;
    public static int setting_item = 2131231381;
    public static int shareID = 2131231382;
    public static int skuDetailInfoTextID = 2131231396;
    public static int skuEndDateID = 2131231397;
    public static int skuGroupID = 2131231398;
    /**
     * Values follow alphabetical order, not the number words: skuThree is 2131231401 and skuTwo
     * 2131231402, so sorting by value gives One, Three, Two.
     */
    public static int skuOne = 2131231399;
    public static int skuStartDateID = 2131231400;
    public static int skuThree = 2131231401;
    public static int skuTwo = 2131231402;
    public static int slider = 2131231404;
    public static int statusImageID = 2131231430;
    public static int statusTextID = 2131231431;
    public static int strereoWidth = 2131231434;
    public static int swipe_refreshID = 2131231439;
    /**
     * switch1, switchID and switchViewID are three distinct IDs, 2131231440 to 2131231442.
     */
    public static int switch1 = 2131231440;
    public static int switchID = 2131231441;
    public static int switchViewID = 2131231442;
    public static int termofuseID = 2131231458;
    public static int textFeildID = 2131231462;
    /**
     * textViewID, textView_Title and textView_detail are separate values, 2131231467 to
     * 2131231469, despite the shared prefix.
     */
    public static int textViewID = 2131231467;
    public static int textView_Title = 2131231468;
    public static int textView_detail = 2131231469;
    public static int textView_duration = 2131231470;
    public static int text_dashboard = 2131231471;
    public static int timeTextViewID = 2131231482;
    public static int timestrech_item = 2131231483;
    public static int title = 2131231484;
    public static int titleContent = 2131231485;
    public static int titleID = 2131231487;
    public static int titleviewID = 2131231490;
    public static int toneHigh = 2131231492;
    public static int toneLow = 2131231493;
    public static int toolGroupID = 2131231494;
    public static int toolbarID = 2131231496;
    public static int topView = 2131231499;
    public static int trackViewID = 2131231501;
    public static int trackViewScrollViewID = 2131231502;
    public static int transportID = 2131231514;
    /**
     * undoBtnID (2131231521) and undo_item (2131231522) are separate IDs, as are redoBtnID and
     * redo_item above, so a button and a menu entry of the same action need different fields.
     */
    public static int undoBtnID = 2131231521;
    public static int undo_item = 2131231522;
    public static int userDetailTextID = 2131231529;
    public static int userNameGroupID = 2131231530;
    public static int userNameID = 2131231531;
    public static int userNameTextID = 2131231532;
    public static int valueTextView = 2131231533;
    public static int vipInfoDetailID = 2131231547;
    public static int vipListID = 2131231548;
    public static int vipRenewID = 2131231549;
    public static int volSliderID = 2131231552;
    public static int volSliderTitleID = 2131231553;
    public static int watchADTrail = 2131231554;
    public static int wav = 2131231555;
    public static int webviewID = 2131231556;
    public static int wechatGroupID = 2131231557;
    /**
     * wetdry and wetgain are distinct from each other and from drygain (2131230970) above.
     */
    public static int wetdry = 2131231559;
    public static int wetgain = 2131231560;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private R$id() {
    }
}
