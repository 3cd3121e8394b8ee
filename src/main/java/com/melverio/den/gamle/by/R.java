package com.melverio.den.gamle.by;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class array {
        public static final int download_strings=0x7f080000;
    }
    public static final class attr {
        public static final int activeColor=0x7f010003;
        public static final int activeType=0x7f010009;
        public static final int centered=0x7f010006;
        public static final int clipPadding=0x7f01000b;
        public static final int customTypeface=0x7f010014;
        public static final int fadeOut=0x7f010007;
        public static final int footerColor=0x7f010012;
        public static final int footerLineHeight=0x7f010011;
        public static final int footerTriangleHeight=0x7f010013;
        public static final int inactiveColor=0x7f010004;
        public static final int inactiveType=0x7f010008;
        public static final int orig_heigh=0x7f010002;
        public static final int orig_width=0x7f010001;
        public static final int radius=0x7f010005;
        public static final int selectedBold=0x7f01000d;
        public static final int selectedColor=0x7f01000c;
        public static final int selectedSize=0x7f01000e;
        public static final int sidebuffer=0x7f010000;
        public static final int textColor=0x7f01000f;
        public static final int textSize=0x7f010010;
        public static final int titlePadding=0x7f01000a;
    }
    public static final class color {
        public static final int text_color=0x7f050000;
        public static final int text_white=0x7f050001;
    }
    public static final class dimen {
        public static final int route_list_margin=0x7f060000;
        public static final int title_font_size=0x7f060001;
    }
    public static final class drawable {
        public static final int arrow1=0x7f020000;
        public static final int arrow2=0x7f020001;
        public static final int arrow3=0x7f020002;
        public static final int arrow4=0x7f020003;
        public static final int arrow_up=0x7f020004;
        public static final int bg=0x7f020005;
        public static final int bg_blank=0x7f020006;
        public static final int bg_button=0x7f020007;
        public static final int bg_buttons=0x7f020008;
        public static final int bg_main=0x7f020009;
        public static final int bg_route_item=0x7f02000a;
        public static final int bg_shadow=0x7f02000b;
        public static final int bg_spliter=0x7f02000c;
        public static final int btn_back=0x7f02000d;
        public static final int btn_language_dk=0x7f02000e;
        public static final int btn_language_en=0x7f02000f;
        public static final int btn_nav=0x7f020010;
        public static final int btn_temp=0x7f020011;
        public static final int button1=0x7f020012;
        public static final int button2=0x7f020013;
        public static final int button3=0x7f020014;
        public static final int button4=0x7f020015;
        public static final int button_back=0x7f020016;
        public static final int button_back_pressed=0x7f020017;
        public static final int button_nav=0x7f020018;
        public static final int button_nav_pressed=0x7f020019;
        public static final int button_start=0x7f02001a;
        public static final int button_start_small=0x7f02001b;
        public static final int button_white=0x7f02001c;
        public static final int clear_quiz2=0x7f02001d;
        public static final int clear_route2=0x7f02001e;
        public static final int dl_black=0x7f02001f;
        public static final int dl_black2=0x7f020020;
        public static final int dl_blue=0x7f020021;
        public static final int download_agadient=0x7f020022;
        public static final int download_all=0x7f020023;
        public static final int download_arrow=0x7f020024;
        public static final int download_arrow2=0x7f020025;
        public static final int download_eng=0x7f020026;
        public static final int download_update=0x7f020027;
        public static final int gallery_overlay=0x7f020028;
        public static final int gallery_tutorial=0x7f020029;
        public static final int gallery_tutorial2=0x7f02002a;
        public static final int go_wifi=0x7f02002b;
        public static final int ic_launcher=0x7f02002c;
        public static final int item_blue=0x7f02002d;
        public static final int item_dash=0x7f02002e;
        public static final int item_list_bg=0x7f02002f;
        public static final int item_list_bg2=0x7f020030;
        public static final int item_orange=0x7f020031;
        public static final int item_purple=0x7f020032;
        public static final int item_solid=0x7f020033;
        public static final int language_dk=0x7f020034;
        public static final int language_en=0x7f020035;
        public static final int list_divisor=0x7f020036;
        public static final int list_divisor2=0x7f020037;
        public static final int logo=0x7f020038;
        public static final int logo_small=0x7f020039;
        public static final int main_bg=0x7f02003a;
        public static final int main_bg_bottom=0x7f02003b;
        public static final int map_bg=0x7f02003c;
        public static final int map_blue=0x7f02003d;
        public static final int map_description_background=0x7f02003e;
        public static final int map_object=0x7f02003f;
        public static final int map_orange=0x7f020040;
        public static final int map_popup_arrow=0x7f020041;
        public static final int map_purple=0x7f020042;
        public static final int menu_bg_single=0x7f020043;
        public static final int menu_bottom=0x7f020044;
        public static final int menu_bottom2=0x7f020045;
        public static final int menu_midle=0x7f020046;
        public static final int menu_midle2=0x7f020047;
        public static final int menu_route=0x7f020048;
        public static final int menu_single=0x7f020049;
        public static final int menu_single2=0x7f02004a;
        public static final int menu_top=0x7f02004b;
        public static final int menu_top2=0x7f02004c;
        public static final int menuplace=0x7f02004d;
        public static final int menuplace_dk=0x7f02004e;
        public static final int nav_icon_back=0x7f02004f;
        public static final int nav_icon_home=0x7f020050;
        public static final int nav_icon_settnigs=0x7f020051;
        public static final int overlay_dash=0x7f020052;
        public static final int overlay_solid=0x7f020053;
        public static final int pin=0x7f020054;
        public static final int pin_big=0x7f020055;
        public static final int pin_blue_active=0x7f020056;
        public static final int pin_blue_dashed_active=0x7f020057;
        public static final int pin_blue_dashed_border=0x7f020058;
        public static final int pin_blue_solid_boder=0x7f020059;
        public static final int pin_blue_square=0x7f02005a;
        public static final int pin_blue_square_active=0x7f02005b;
        public static final int pin_dashed=0x7f02005c;
        public static final int pin_eat=0x7f02005d;
        public static final int pin_eat_active=0x7f02005e;
        public static final int pin_hear=0x7f02005f;
        public static final int pin_heart_starter=0x7f020060;
        public static final int pin_info=0x7f020061;
        public static final int pin_info_active=0x7f020062;
        public static final int pin_location=0x7f020063;
        public static final int pin_my_location=0x7f020064;
        public static final int pin_orange=0x7f020065;
        public static final int pin_orange_active=0x7f020066;
        public static final int pin_picnic=0x7f020067;
        public static final int pin_picnic_active=0x7f020068;
        public static final int pin_play=0x7f020069;
        public static final int pin_play_active=0x7f02006a;
        public static final int pin_purple=0x7f02006b;
        public static final int pin_purple_active=0x7f02006c;
        public static final int pin_toilet=0x7f02006d;
        public static final int pin_toilet_active=0x7f02006e;
        public static final int pin_wifi=0x7f02006f;
        public static final int pin_wifi_active=0x7f020070;
        public static final int poi_button=0x7f020071;
        public static final int point_blue=0x7f020072;
        public static final int point_orange=0x7f020073;
        public static final int point_purple=0x7f020074;
        public static final int quiz_answer=0x7f020075;
        public static final int quiz_bottom=0x7f020076;
        public static final int quiz_empty=0x7f020077;
        public static final int quiz_false=0x7f020078;
        public static final int quiz_l0=0x7f020079;
        public static final int quiz_l1=0x7f02007a;
        public static final int quiz_l10=0x7f02007b;
        public static final int quiz_l2=0x7f02007c;
        public static final int quiz_l3=0x7f02007d;
        public static final int quiz_l4=0x7f02007e;
        public static final int quiz_l5=0x7f02007f;
        public static final int quiz_l6=0x7f020080;
        public static final int quiz_l7=0x7f020081;
        public static final int quiz_l8=0x7f020082;
        public static final int quiz_l9=0x7f020083;
        public static final int quiz_middle=0x7f020084;
        public static final int quiz_top=0x7f020085;
        public static final int quiz_true=0x7f020086;
        public static final int rotate_for_map=0x7f020087;
        public static final int rotate_for_map_white=0x7f020088;
        public static final int route_bg=0x7f020089;
        public static final int route_bg_bottom=0x7f02008a;
        public static final int sc_1=0x7f02008b;
        public static final int sc_2=0x7f02008c;
        public static final int sc_3=0x7f02008d;
        public static final int sc_4=0x7f02008e;
        public static final int sc_5=0x7f02008f;
        public static final int sc_bg=0x7f020090;
        public static final int sc_finger=0x7f020091;
        public static final int search_more=0x7f020092;
        public static final int semi_black=0x7f020093;
        public static final int semi_black_bg=0x7f020094;
        public static final int semi_black_round=0x7f020095;
        public static final int skip_update=0x7f020096;
        public static final int start_logo_shadow=0x7f020097;
        public static final int start_update=0x7f020098;
        public static final int temp=0x7f020099;
        public static final int top_shadow=0x7f02009a;
        public static final int topbar=0x7f02009b;
        public static final int topshadow=0x7f02009c;
        public static final int zoom_icon=0x7f02009d;
    }
    public static final class id {
        public static final int btn_about=0x7f04002e;
        public static final int btn_about_dgb=0x7f04002b;
        public static final int btn_back=0x7f040019;
        public static final int btn_basic=0x7f040030;
        public static final int btn_dk=0x7f040010;
        public static final int btn_download_all=0x7f040058;
        public static final int btn_download_base_route=0x7f040062;
        public static final int btn_english=0x7f040013;
        public static final int btn_exhibition=0x7f04002c;
        public static final int btn_home=0x7f04001a;
        public static final int btn_logo=0x7f040025;
        public static final int btn_more=0x7f040063;
        public static final int btn_partical=0x7f04002d;
        public static final int btn_routes=0x7f040031;
        public static final int btn_settings=0x7f04002f;
        public static final int btn_skip=0x7f040064;
        public static final int btn_start=0x7f04003f;
        public static final int btn_start_without_wifi=0x7f04002a;
        public static final int button_1=0x7f040042;
        public static final int button_2=0x7f040043;
        public static final int button_3=0x7f040044;
        public static final int button_dansk=0x7f04005e;
        public static final int button_english=0x7f04005f;
        public static final int button_reset_quiz=0x7f040061;
        public static final int button_reset_route=0x7f040060;
        public static final int click_layout=0x7f04003b;
        public static final int fill=0x7f040001;
        public static final int imageView1=0x7f040002;
        public static final int imageView2=0x7f040017;
        public static final int imageView3=0x7f040036;
        public static final int image_level=0x7f040047;
        public static final int img_search=0x7f04001f;
        public static final int img_shadow=0x7f040014;
        public static final int layout_answer=0x7f040045;
        public static final int layout_bottom=0x7f040009;
        public static final int layout_gallery=0x7f04001c;
        public static final int layout_main=0x7f040005;
        public static final int layout_menu=0x7f040022;
        public static final int layout_period=0x7f04005b;
        public static final int layout_photo=0x7f04003a;
        public static final int layout_start=0x7f04005a;
        public static final int layout_viewer=0x7f04003d;
        public static final int listView1=0x7f04003c;
        public static final int menu_button=0x7f04000c;
        public static final int menu_text=0x7f04000a;
        public static final int nowifi=0x7f040029;
        public static final int progressBar1=0x7f040003;
        public static final int progress_dl=0x7f040026;
        public static final int root=0x7f04003e;
        public static final int rootLayout=0x7f040035;
        public static final int route_1=0x7f04004b;
        public static final int route_10=0x7f040054;
        public static final int route_11=0x7f040055;
        public static final int route_12=0x7f040056;
        public static final int route_2=0x7f04004c;
        public static final int route_3=0x7f04004d;
        public static final int route_4=0x7f04004e;
        public static final int route_5=0x7f04004f;
        public static final int route_6=0x7f040050;
        public static final int route_7=0x7f040051;
        public static final int route_8=0x7f040052;
        public static final int route_9=0x7f040053;
        public static final int scroll=0x7f04001b;
        public static final int scrollView1=0x7f040040;
        public static final int stroke=0x7f040000;
        public static final int tap_for_galley_overlay=0x7f040037;
        public static final int textView1=0x7f04000d;
        public static final int textView11=0x7f040033;
        public static final int textView12=0x7f040034;
        public static final int textView2=0x7f040023;
        public static final int textView3=0x7f040027;
        public static final int textView5=0x7f040018;
        public static final int top=0x7f040039;
        public static final int touchview=0x7f040059;
        public static final int tutorial=0x7f040032;
        public static final int txt_1=0x7f04000e;
        public static final int txt_2=0x7f04000f;
        public static final int txt_3=0x7f040011;
        public static final int txt_4=0x7f040012;
        public static final int txt_5=0x7f040015;
        public static final int txt_6=0x7f040016;
        public static final int txt_answer_description=0x7f040046;
        public static final int txt_content=0x7f04005d;
        public static final int txt_descr=0x7f040007;
        public static final int txt_headline=0x7f04005c;
        public static final int txt_menuname=0x7f040004;
        public static final int txt_number=0x7f040006;
        public static final int txt_percent=0x7f040028;
        public static final int txt_press_for_gallery=0x7f040038;
        public static final int txt_size=0x7f040041;
        public static final int txt_step1=0x7f040048;
        public static final int txt_step2=0x7f040049;
        public static final int txt_step3=0x7f04004a;
        public static final int txt_text=0x7f04000b;
        public static final int txt_time=0x7f040020;
        public static final int txt_title=0x7f040008;
        public static final int txt_welcome=0x7f040024;
        public static final int view_download_all=0x7f040057;
        public static final int viewflow=0x7f04001d;
        public static final int viewflowindic=0x7f04001e;
        public static final int webView1=0x7f040021;
        public static final int zoomIn=0x7f040065;
        public static final int zoomOut=0x7f040066;
    }
    public static final class layout {
        public static final int activity_splash=0x7f030000;
        public static final int item_menu=0x7f030001;
        public static final int item_poi=0x7f030002;
        public static final int item_poi_photo=0x7f030003;
        public static final int item_route=0x7f030004;
        public static final int layout_choose_language=0x7f030005;
        public static final int layout_content_details=0x7f030006;
        public static final int layout_downloader=0x7f030007;
        public static final int layout_gallery=0x7f030008;
        public static final int layout_main=0x7f030009;
        public static final int layout_map=0x7f03000a;
        public static final int layout_poi_details=0x7f03000b;
        public static final int layout_poi_list=0x7f03000c;
        public static final int layout_poi_map_popup=0x7f03000d;
        public static final int layout_poi_start=0x7f03000e;
        public static final int layout_quiz_details=0x7f03000f;
        public static final int layout_route_list=0x7f030010;
        public static final int layout_scratch=0x7f030011;
        public static final int layout_setting=0x7f030012;
        public static final int layout_test=0x7f030013;
        public static final int layout_updater=0x7f030014;
    }
    public static final class menu {
        public static final int menu_map=0x7f0a0000;
    }
    public static final class string {
        public static final int About_DGB=0x7f070017;
        public static final int About_the_app=0x7f070016;
        public static final int Ask_questions=0x7f070022;
        public static final int Borgmester_headline1=0x7f070039;
        public static final int Borgmester_headline2=0x7f07003a;
        public static final int Borgmester_text=0x7f07003b;
        public static final int Cancel=0x7f070002;
        public static final int Cannot_download_right_now=0x7f07000c;
        public static final int ChangeLanguageText=0x7f070005;
        public static final int Choose_language=0x7f07002a;
        public static final int Do_you_want_to_download=0x7f070029;
        public static final int Download_without_wifi=0x7f070007;
        public static final int Downloading=0x7f07002b;
        public static final int Engelsk_version=0x7f070006;
        public static final int Error_downloading_data=0x7f070008;
        public static final int Error_downloading_files=0x7f070009;
        public static final int Exhibitions=0x7f070027;
        public static final int GotoWifi=0x7f070010;
        public static final int Goto_wifi=0x7f07000a;
        public static final int How_far_you_ve_come=0x7f07002f;
        public static final int Login=0x7f07000f;
        public static final int Look_at_the_posters=0x7f07001e;
        public static final int Look_into_the_yard=0x7f07000d;
        public static final int Look_up_at_the_facades=0x7f07000e;
        public static final int Mayor=0x7f070032;
        public static final int Natmand_headline1=0x7f070033;
        public static final int Natmand_headline2=0x7f070034;
        public static final int Natmand_text=0x7f070035;
        public static final int New_routes_will_be_added=0x7f070015;
        public static final int Night_man=0x7f070030;
        public static final int Open_doors=0x7f070024;
        public static final int Periode=0x7f07003e;
        public static final int Practical=0x7f070018;
        public static final int Remove_all_downloaded_routes=0x7f070011;
        public static final int Remove_routes=0x7f070013;
        public static final int ResetQuizGuide=0x7f07003d;
        public static final int Reset_quiz=0x7f070014;
        public static final int Reset_quiz_answers_in_the_Top_10_route=0x7f070012;
        public static final int Rotate_for_fullscreen=0x7f070019;
        public static final int Rotate_for_map=0x7f07001a;
        public static final int Routes=0x7f07001c;
        public static final int Scratch_period_content1=0x7f070046;
        public static final int Scratch_period_content2=0x7f070047;
        public static final int Scratch_period_content3=0x7f070048;
        public static final int Scratch_period_content4=0x7f070049;
        public static final int Scratch_period_content5=0x7f07004a;
        public static final int Scratch_period_headline1=0x7f070041;
        public static final int Scratch_period_headline2=0x7f070042;
        public static final int Scratch_period_headline3=0x7f070043;
        public static final int Scratch_period_headline4=0x7f070044;
        public static final int Scratch_period_headline5=0x7f070045;
        public static final int Scratch_the_layers_for=0x7f07003f;
        public static final int Select_a_route_and_explore=0x7f07001d;
        public static final int Settings=0x7f07000b;
        public static final int Share_on_facebook=0x7f07003c;
        public static final int Shoemaker=0x7f070031;
        public static final int Skip=0x7f070021;
        public static final int Skomager_headline1=0x7f070036;
        public static final int Skomager_headline2=0x7f070037;
        public static final int Skomager_text=0x7f070038;
        public static final int Start=0x7f070023;
        public static final int Tap_for_gallery=0x7f070026;
        public static final int The_answer_is_right=0x7f07002d;
        public static final int The_answer_is_wrong=0x7f07002e;
        public static final int Timeline=0x7f07002c;
        public static final int Unleash_your_curiosity=0x7f070020;
        public static final int Wellcome=0x7f070028;
        public static final int You_can_always_rotate_the_device=0x7f07001b;
        public static final int app_name=0x7f070000;
        public static final int every_period=0x7f070040;
        public static final int hello_world=0x7f070001;
        public static final int latest_updates=0x7f07001f;
        public static final int read_more=0x7f07004b;
        public static final int sample_number=0x7f070004;
        public static final int sample_text=0x7f070003;
        public static final int to_The_Old_Town=0x7f070025;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
    }
    public static final class styleable {
        /** Attributes that can be used with a CircleFlowIndicator.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CircleFlowIndicator_activeColor com.melverio.den.gamle.by:activeColor}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleFlowIndicator_activeType com.melverio.den.gamle.by:activeType}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleFlowIndicator_centered com.melverio.den.gamle.by:centered}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleFlowIndicator_fadeOut com.melverio.den.gamle.by:fadeOut}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleFlowIndicator_inactiveColor com.melverio.den.gamle.by:inactiveColor}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleFlowIndicator_inactiveType com.melverio.den.gamle.by:inactiveType}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleFlowIndicator_radius com.melverio.den.gamle.by:radius}</code></td><td></td></tr>
           </table>
           @see #CircleFlowIndicator_activeColor
           @see #CircleFlowIndicator_activeType
           @see #CircleFlowIndicator_centered
           @see #CircleFlowIndicator_fadeOut
           @see #CircleFlowIndicator_inactiveColor
           @see #CircleFlowIndicator_inactiveType
           @see #CircleFlowIndicator_radius
         */
        public static final int[] CircleFlowIndicator = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009
        };
        public static final int CircleFlowIndicator_activeColor = 0;
        public static final int CircleFlowIndicator_activeType = 6;
        public static final int CircleFlowIndicator_centered = 3;
        public static final int CircleFlowIndicator_fadeOut = 4;
        public static final int CircleFlowIndicator_inactiveColor = 1;
        public static final int CircleFlowIndicator_inactiveType = 5;
        public static final int CircleFlowIndicator_radius = 2;
        /** Attributes that can be used with a FixImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #FixImageView_orig_heigh com.melverio.den.gamle.by:orig_heigh}</code></td><td></td></tr>
           <tr><td><code>{@link #FixImageView_orig_width com.melverio.den.gamle.by:orig_width}</code></td><td></td></tr>
           </table>
           @see #FixImageView_orig_heigh
           @see #FixImageView_orig_width
         */
        public static final int[] FixImageView = {
            0x7f010001, 0x7f010002
        };
        public static final int FixImageView_orig_heigh = 1;
        public static final int FixImageView_orig_width = 0;
        /** Attributes that can be used with a TitleFlowIndicator.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #TitleFlowIndicator_clipPadding com.melverio.den.gamle.by:clipPadding}</code></td><td></td></tr>
           <tr><td><code>{@link #TitleFlowIndicator_customTypeface com.melverio.den.gamle.by:customTypeface}</code></td><td></td></tr>
           <tr><td><code>{@link #TitleFlowIndicator_footerColor com.melverio.den.gamle.by:footerColor}</code></td><td></td></tr>
           <tr><td><code>{@link #TitleFlowIndicator_footerLineHeight com.melverio.den.gamle.by:footerLineHeight}</code></td><td></td></tr>
           <tr><td><code>{@link #TitleFlowIndicator_footerTriangleHeight com.melverio.den.gamle.by:footerTriangleHeight}</code></td><td></td></tr>
           <tr><td><code>{@link #TitleFlowIndicator_selectedBold com.melverio.den.gamle.by:selectedBold}</code></td><td></td></tr>
           <tr><td><code>{@link #TitleFlowIndicator_selectedColor com.melverio.den.gamle.by:selectedColor}</code></td><td></td></tr>
           <tr><td><code>{@link #TitleFlowIndicator_selectedSize com.melverio.den.gamle.by:selectedSize}</code></td><td></td></tr>
           <tr><td><code>{@link #TitleFlowIndicator_textColor com.melverio.den.gamle.by:textColor}</code></td><td></td></tr>
           <tr><td><code>{@link #TitleFlowIndicator_textSize com.melverio.den.gamle.by:textSize}</code></td><td></td></tr>
           <tr><td><code>{@link #TitleFlowIndicator_titlePadding com.melverio.den.gamle.by:titlePadding}</code></td><td></td></tr>
           </table>
           @see #TitleFlowIndicator_clipPadding
           @see #TitleFlowIndicator_customTypeface
           @see #TitleFlowIndicator_footerColor
           @see #TitleFlowIndicator_footerLineHeight
           @see #TitleFlowIndicator_footerTriangleHeight
           @see #TitleFlowIndicator_selectedBold
           @see #TitleFlowIndicator_selectedColor
           @see #TitleFlowIndicator_selectedSize
           @see #TitleFlowIndicator_textColor
           @see #TitleFlowIndicator_textSize
           @see #TitleFlowIndicator_titlePadding
         */
        public static final int[] TitleFlowIndicator = {
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014
        };
        public static final int TitleFlowIndicator_clipPadding = 1;
        public static final int TitleFlowIndicator_customTypeface = 10;
        public static final int TitleFlowIndicator_footerColor = 8;
        public static final int TitleFlowIndicator_footerLineHeight = 7;
        public static final int TitleFlowIndicator_footerTriangleHeight = 9;
        public static final int TitleFlowIndicator_selectedBold = 3;
        public static final int TitleFlowIndicator_selectedColor = 2;
        public static final int TitleFlowIndicator_selectedSize = 4;
        public static final int TitleFlowIndicator_textColor = 5;
        public static final int TitleFlowIndicator_textSize = 6;
        public static final int TitleFlowIndicator_titlePadding = 0;
        /** Attributes that can be used with a ViewFlow.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ViewFlow_sidebuffer com.melverio.den.gamle.by:sidebuffer}</code></td><td></td></tr>
           </table>
           @see #ViewFlow_sidebuffer
         */
        public static final int[] ViewFlow = {
            0x7f010000
        };
        public static final int ViewFlow_sidebuffer = 0;
    }
}
