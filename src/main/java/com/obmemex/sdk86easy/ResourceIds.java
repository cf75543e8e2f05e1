package com.obmemex.sdk86easy;

/**
 * The SDK's resource ids under the name its screens use (ResourceIds.id.x, ResourceIds.layout.x,
 * ...); each constant is the generated R's value for the same resource.
 */
public final class ResourceIds {

    public static final class array {
        public static final int E119 = R.array.E119;
        public static final int E504 = R.array.E504;
        public static final int E999 = R.array.E999;
    }

    public static final class drawable {
        public static final int asset1 = R.drawable.asset1;
        public static final int bg_calllog_segment_left_check = R.drawable.bg_calllog_segment_left_check;
        public static final int bg_calllog_segment_left_uncheck = R.drawable.bg_calllog_segment_left_uncheck;
        public static final int bg_calllog_segment_right_check = R.drawable.bg_calllog_segment_right_check;
        public static final int bg_calllog_segment_right_uncheck = R.drawable.bg_calllog_segment_right_uncheck;
        public static final int copy_csl = R.drawable.copy_csl;
        public static final int icon_back_csl = R.drawable.icon_back_csl;
        public static final int icon_call_csl = R.drawable.icon_call_csl;
        public static final int icon_contact = R.drawable.icon_contact;
        public static final int icon_edit = R.drawable.icon_edit;
        public static final int icon_home_csl = R.drawable.icon_home_csl;
        public static final int icon_incall = R.drawable.icon_incall;
        public static final int icon_misscall = R.drawable.icon_misscall;
        public static final int icon_outcall = R.drawable.icon_outcall;
        public static final int icon_recents = R.drawable.icon_recents;
        public static final int icon_search = R.drawable.icon_search;
        public static final int icon_setting_2 = R.drawable.icon_setting_2;
        public static final int key0 = R.drawable.key0;
        public static final int key1 = R.drawable.key1;
        public static final int key2 = R.drawable.key2;
        public static final int key3 = R.drawable.key3;
        public static final int key4 = R.drawable.key4;
        public static final int key5 = R.drawable.key5;
        public static final int key6 = R.drawable.key6;
        public static final int key7 = R.drawable.key7;
        public static final int key8 = R.drawable.key8;
        public static final int key9 = R.drawable.key9;
        public static final int key_hash = R.drawable.key_hash;
        public static final int keypad_back = R.drawable.keypad_back;
        public static final int mobile_csl = R.drawable.mobile_csl;
        public static final int noti_icon_csl = R.drawable.noti_icon_csl;
        public static final int remaining_alert_csl = R.drawable.remaining_alert_csl;
        public static final int remaining_csl = R.drawable.remaining_csl;
    }

    public static final class id {
        public static final int appLogo = R.id.appLogo;
        public static final int appTitle = R.id.appTitle;
        public static final int backSpaceBtn = R.id.backSpaceBtn;
        public static final int callBtn = R.id.callBtn;
        public static final int callLogItemLayout = R.id.callLogItemLayout;
        public static final int callNumber = R.id.callNumber;
        public static final int callSegment = R.id.callSegment;
        public static final int call_log_background = R.id.call_log_background;
        public static final int calllog_recyclerview = R.id.calllog_recyclerview;
        public static final int clipboardFirstSelection = R.id.clipboardFirstSelection;
        public static final int clipboardSecondSelection = R.id.clipboardSecondSelection;
        public static final int contactBtn = R.id.contactBtn;
        public static final int contactBtn_callLog = R.id.contactBtn_callLog;
        public static final int contactPhone_layout = R.id.contactPhone_layout;
        public static final int contact_all = R.id.contact_all;
        public static final int contact_item_text = R.id.contact_item_text;
        public static final int contact_item_text2 = R.id.contact_item_text2;
        public static final int contact_permission_backBtn = R.id.contact_permission_backBtn;
        public static final int contact_permission_body = R.id.contact_permission_body;
        public static final int contact_permission_head = R.id.contact_permission_head;
        public static final int contact_permission_settingBtn = R.id.contact_permission_settingBtn;
        public static final int contact_recyclerview = R.id.contact_recyclerview;
        public static final int contact_searchview = R.id.contact_searchview;
        public static final int contact_subitem_call_img = R.id.contact_subitem_call_img;
        public static final int dateText = R.id.dateText;
        public static final int dialpad = R.id.dialpad;
        public static final int dialpad_backBtn_group = R.id.dialpad_backBtn_group;
        public static final int dialpad_back_btn = R.id.dialpad_back_btn;
        public static final int dialpad_button_group = R.id.dialpad_button_group;
        public static final int dialpad_callBtn_group = R.id.dialpad_callBtn_group;
        public static final int duration = R.id.duration;
        public static final int editBtn = R.id.editBtn;
        public static final int editCallLog_cancel = R.id.editCallLog_cancel;
        public static final int editCallLog_delete = R.id.editCallLog_delete;
        public static final int endCallBtn = R.id.endCallBtn;
        public static final int endText = R.id.endText;
        public static final int fragmentDisplay = R.id.fragmentDisplay;
        public static final int iv_copy = R.id.iv_copy;
        public static final int iv_phone_num = R.id.iv_phone_num;
        public static final int iv_remaining = R.id.iv_remaining;
        public static final int keypadGV = R.id.keypadGV;
        public static final int ll_bg = R.id.ll_bg;
        public static final int ll_phone_num = R.id.ll_phone_num;
        public static final int ll_remaining = R.id.ll_remaining;
        public static final int makeCallBtn = R.id.makeCallBtn;
        public static final int navBackBtn = R.id.navBackBtn;
        public static final int navBar = R.id.navBar;
        public static final int navOptionBtn = R.id.navOptionBtn;
        public static final int numberOrNameText = R.id.numberOrNameText;
        public static final int numberRegionText = R.id.numberRegionText;
        public static final int rb_all = R.id.rb_all;
        public static final int rb_miss = R.id.rb_miss;
        public static final int recentBtn = R.id.recentBtn;
        public static final int rg_segment = R.id.rg_segment;
        public static final int search_go_btn = R.id.search_go_btn;
        public static final int search_mag_icon = R.id.search_mag_icon;
        public static final int selectImage = R.id.selectImage;
        public static final int settingBtn = R.id.settingBtn;
        public static final int settingBtn_dialPad = R.id.settingBtn_dialPad;
        public static final int side_bar = R.id.side_bar;
        public static final int smsSegment = R.id.smsSegment;
        public static final int tv_remaining = R.id.tv_remaining;
        public static final int tv_remaining_tips = R.id.tv_remaining_tips;
        public static final int typeImg = R.id.typeImg;
        public static final int userPhoneNum = R.id.userPhoneNum;
        public static final int userPhoneNum2 = R.id.userPhoneNum2;
        public static final int userPhoneNumGroup2 = R.id.userPhoneNumGroup2;
    }

    public static final class layout {
        public static final int activity_fragment_holder = R.layout.activity_fragment_holder;
        public static final int alertdialog_activity = R.layout.alertdialog_activity;
        public static final int clipboard_selection_alertdialog = R.layout.clipboard_selection_alertdialog;
        public static final int contact_list_item = R.layout.contact_list_item;
        public static final int fragment_calllog = R.layout.fragment_calllog;
        public static final int fragment_contact_list = R.layout.fragment_contact_list;
        public static final int fragment_contact_permission = R.layout.fragment_contact_permission;
        public static final int fragment_dial_pad = R.layout.fragment_dial_pad;
        public static final int item_calllogitem = R.layout.item_calllogitem;
    }

    public static final class raw {
        public static final int oldphone_mono = R.raw.oldphone_mono;
        public static final int ringback = R.raw.ringback;
        public static final int toy_mono = R.raw.toy_mono;
    }

    public static final class string {
        public static final int China = R.string.China;
        public static final int E0 = R.string.E0;
        public static final int E501 = R.string.E501;
        public static final int E502 = R.string.E502;
        public static final int E503 = R.string.E503;
        public static final int E505 = R.string.E505;
        public static final int E506 = R.string.E506;
        public static final int E552 = R.string.E552;
        public static final int E553 = R.string.E553;
        public static final int E554 = R.string.E554;
        public static final int E555 = R.string.E555;
        public static final int E556 = R.string.E556;
        public static final int E998 = R.string.E998;
        public static final int EUnknown = R.string.EUnknown;
        public static final int NotSupportHKNum = R.string.NotSupportHKNum;
        public static final int Ok = R.string.Ok;
        public static final int copyToClicpBoard = R.string.copyToClicpBoard;
        public static final int search = R.string.search;
        public static final int service_content = R.string.service_content;
        public static final int service_title = R.string.service_title;
    }
}
