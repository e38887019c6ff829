package com.ixdetro.umeng.feedback;

public final class R {
    public static final class anim {
        public static final int umeng_fb_audio_play_anim = 0x7f05000a;
        public static final int umeng_fb_dialog_enter_anim = 0x7f05000b;
        public static final int umeng_fb_dialog_exit_anim = 0x7f05000c;
    }
    public static final class array {
        /** 联系方式
         */
        public static final int umeng_fb_contact_key_array = 0x7f0b0000;
        /** 联系方式
         */
        public static final int umeng_fb_contact_type_array = 0x7f0b0001;
        /** 
     Tab标题
         */
        public static final int umeng_fb_tabs_title = 0x7f0b0002;
    }
    public static final class color {
        /** 语音浮层
         */
        public static final int umeng_fb_audo_dialog_bg = 0x7f0c0056;
        public static final int umeng_fb_background = 0x7f0c0057;
        public static final int umeng_fb_gray = 0x7f0c0058;
        public static final int umeng_fb_lightblue = 0x7f0c0059;
        public static final int umeng_fb_line = 0x7f0c005a;
        public static final int umeng_fb_secondary_text_light = 0x7f0c005b;
        public static final int umeng_fb_tab_bg_pressed = 0x7f0c005c;
        public static final int umeng_fb_white = 0x7f0c005d;
    }
    public static final class drawable {
        public static final int umeng_fb_action_replay = 0x7f0200d8;
        public static final int umeng_fb_arrow_right = 0x7f0200d9;
        public static final int umeng_fb_audio_dialog_cancel = 0x7f0200da;
        public static final int umeng_fb_audio_dialog_content = 0x7f0200db;
        public static final int umeng_fb_audio_play_01 = 0x7f0200dc;
        public static final int umeng_fb_audio_play_02 = 0x7f0200dd;
        public static final int umeng_fb_audio_play_03 = 0x7f0200de;
        public static final int umeng_fb_audio_play_bg = 0x7f0200df;
        public static final int umeng_fb_help_tab_bg = 0x7f0200e0;
        public static final int umeng_fb_keyboard = 0x7f0200e1;
        public static final int umeng_fb_plus = 0x7f0200e2;
        public static final int umeng_fb_record = 0x7f0200e3;
        public static final int umeng_fb_round_white_bg = 0x7f0200e4;
    }
    public static final class dimen {
        public static final int umeng_fb_item_content_size = 0x7f080055;
        public static final int umeng_fb_item_height = 0x7f080056;
        /** 尺寸
         */
        public static final int umeng_fb_item_line_height = 0x7f080057;
        public static final int umeng_fb_item_time_size = 0x7f080058;
        public static final int umeng_fb_normal_size = 0x7f080059;
        /** 语音按钮
         */
        public static final int umeng_fb_record_btn_text_size = 0x7f08005a;
        public static final int umeng_fb_spinner_padding_left = 0x7f08005b;
    }
    public static final class id {
        public static final int fb_reply_item_view_line = 0x7f0d015b;
        public static final int fb_reply_item_view_tag = 0x7f0d015a;
        public static final int umeng_fb_action_collapse = 0x7f0d014b;
        public static final int umeng_fb_audio_dialog_count_down_tag_tv = 0x7f0d0149;
        public static final int umeng_fb_audio_dialog_count_down_tv = 0x7f0d0147;
        public static final int umeng_fb_audio_dialog_count_tv = 0x7f0d0148;
        public static final int umeng_fb_audio_dialog_layout = 0x7f0d0146;
        /** Contact
         */
        public static final int umeng_fb_contact_spinner = 0x7f0d0155;
        public static final int umeng_fb_contact_title = 0x7f0d014a;
        /** FragmentHelp
         */
        public static final int umeng_fb_container = 0x7f0d0143;
        public static final int umeng_fb_help_pager = 0x7f0d0145;
        public static final int umeng_fb_help_tabs = 0x7f0d0144;
        public static final int umeng_fb_image_detail_imageview = 0x7f0d0151;
        public static final int umeng_fb_input_layout = 0x7f0d0152;
        public static final int umeng_fb_keyboard_tag_btn = 0x7f0d015c;
        /** Conversation
         */
        public static final int umeng_fb_plus_btn = 0x7f0d0159;
        public static final int umeng_fb_question = 0x7f0d0150;
        public static final int umeng_fb_record_btn = 0x7f0d015d;
        public static final int umeng_fb_record_tag_btn = 0x7f0d0158;
        public static final int umeng_fb_reply_audio_duration = 0x7f0d0161;
        public static final int umeng_fb_reply_audio_layout = 0x7f0d015f;
        public static final int umeng_fb_reply_audio_play_anim = 0x7f0d0160;
        public static final int umeng_fb_reply_content = 0x7f0d0164;
        /** ReplyListItem
         */
        public static final int umeng_fb_reply_content_layout = 0x7f0d015e;
        public static final int umeng_fb_reply_date = 0x7f0d0162;
        public static final int umeng_fb_reply_image = 0x7f0d0165;
        public static final int umeng_fb_reply_item_view_line = 0x7f0d0154;
        public static final int umeng_fb_reply_item_view_tag = 0x7f0d0153;
        public static final int umeng_fb_reply_list = 0x7f0d014f;
        public static final int umeng_fb_resend = 0x7f0d0163;
        public static final int umeng_fb_send_btn = 0x7f0d0156;
        public static final int umeng_fb_send_content = 0x7f0d0157;
        public static final int umeng_fb_send_layout = 0x7f0d014d;
        /** ActionBar
         */
        public static final int umeng_fb_spinnerTarget = 0x7f0d014c;
        /** ConversationFragment
         */
        public static final int umeng_fb_swipe_container = 0x7f0d014e;
        public static final int umeng_fb_welcome_info = 0x7f0d0166;
    }
    public static final class layout {
        public static final int umeng_fb_activity_conversation = 0x7f04007d;
        public static final int umeng_fb_activity_help = 0x7f04007e;
        public static final int umeng_fb_audio_dialog = 0x7f04007f;
        public static final int umeng_fb_contact = 0x7f040080;
        public static final int umeng_fb_contact_spinner = 0x7f040081;
        public static final int umeng_fb_fragment = 0x7f040082;
        public static final int umeng_fb_fragment_question = 0x7f040083;
        public static final int umeng_fb_image_dialog = 0x7f040084;
        public static final int umeng_fb_input_contact = 0x7f040085;
        public static final int umeng_fb_input_conversation = 0x7f040086;
        public static final int umeng_fb_input_conversation_audio = 0x7f040087;
        public static final int umeng_fb_reply_item_audio = 0x7f040088;
        public static final int umeng_fb_reply_item_image = 0x7f040089;
        public static final int umeng_fb_reply_item_text = 0x7f04008a;
        public static final int umeng_fb_welcome_item = 0x7f04008b;
    }
    public static final class string {
        public static final int app_name = 0x7f06005f;
        public static final int umeng_fb_back = 0x7f060038;
        public static final int umeng_fb_change_contact_title = 0x7f060039;
        public static final int umeng_fb_contact_email = 0x7f06003a;
        public static final int umeng_fb_contact_info = 0x7f06003b;
        public static final int umeng_fb_contact_info_hint = 0x7f06003c;
        public static final int umeng_fb_contact_key_email = 0x7f06003d;
        public static final int umeng_fb_contact_key_other = 0x7f06003e;
        public static final int umeng_fb_contact_key_phone = 0x7f06003f;
        public static final int umeng_fb_contact_key_qq = 0x7f060040;
        public static final int umeng_fb_contact_other = 0x7f060041;
        public static final int umeng_fb_contact_phone = 0x7f060042;
        public static final int umeng_fb_contact_qq = 0x7f060043;
        public static final int umeng_fb_contact_save = 0x7f060044;
        public static final int umeng_fb_count_down = 0x7f060045;
        public static final int umeng_fb_feedback = 0x7f060046;
        public static final int umeng_fb_no_record_permission = 0x7f060047;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f060048;
        public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f060049;
        public static final int umeng_fb_notification_ticker_text = 0x7f06004a;
        public static final int umeng_fb_please_select_picture = 0x7f06004b;
        public static final int umeng_fb_press_speech = 0x7f06004c;
        public static final int umeng_fb_questions_anwser = 0x7f0600f9;
        public static final int umeng_fb_questions_question = 0x7f0600fa;
        public static final int umeng_fb_record_fail = 0x7f06004d;
        public static final int umeng_fb_record_time_short = 0x7f06004e;
        public static final int umeng_fb_release_cancel = 0x7f06004f;
        public static final int umeng_fb_release_send = 0x7f060050;
        public static final int umeng_fb_reply_content_default = 0x7f060051;
        public static final int umeng_fb_send = 0x7f060052;
        public static final int umeng_fb_send_fail = 0x7f060053;
        public static final int umeng_fb_sending = 0x7f060054;
        public static final int umeng_fb_slide_up_cancel = 0x7f060055;
        public static final int umeng_fb_time_minutes_ago = 0x7f060056;
        public static final int umeng_fb_time_pre_year_format = 0x7f060057;
        public static final int umeng_fb_time_right_now = 0x7f060058;
        public static final int umeng_fb_time_this_year_format = 0x7f060059;
        public static final int umeng_fb_title = 0x7f06005a;
        public static final int umeng_fb_write_contact_title = 0x7f06005b;
    }
    public static final class style {
        public static final int umeng_fb_image_dialog_anim = 0x7f090151;
        /** 语音浮层
         */
        public static final int umeng_fb_speech_dialog_style = 0x7f090152;
    }
}
