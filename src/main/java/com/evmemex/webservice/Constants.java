/*
 * Holds one text message for guest users and the integer request codes that callers pass to
 * RestClient. A code goes out with a request and comes back unchanged in
 * ResponseListener.onResponseReceived, so the listener can tell which call answered. RestClient
 * also picks behaviour from a few codes: which ones show a progress spinner, which ones skip
 * creating the request queue, and which replies reach no listener.
 */
package com.evmemex.webservice;

public class Constants  {

    /**
     * Text prompting guests to sign up; it is the only member that is not a request code.
     */
    public static final String alertguest = "Sign Up for free EVMEMEX account to create permanent MAP ID's and Group Maps.";
    /**
     * RestClient and listeners match codes with ==, so two names given the same value cannot be
     * told apart once a reply arrives.
     */
    public static final int GetRandomno = 111;
    public static final int Createmap = 112;
    public static final int Saveselected = 110;
    /**
     * In RestClient this code does not create the request queue, and its failures show no alert.
     */
    public static final int USerPosition = 113;
    public static final int JoinMap = 114;
    public static final int CheckMap = 115;
    public static final int CreateShare = 116;
    public static final int Gcmupdate = 117;
    public static final int closeandleave = 118;
    /**
     * One of five codes, with Deeltegroupmem, create_user_static_map, approve_allow_denyreq and
     * Send_Message, for which RestClient shows a modal Loading spinner.
     */
    public static final int Searchmap = 119;
    public static final int Currentmap = 120;
    public static final int GuestUpdate = 121;
    public static final int MyMap = 122;
    /**
     * RestClient passes Favorite replies straight to the listener, and invokeParser shows an Added
     * to Favorite dialog for them.
     */
    public static final int Favorite = 123;
    public static final int Delete = 124;
    /**
     * This code does not create the queue in RestClient, but its failures still raise an alert.
     */
    public static final int Trackerstatus = 125;
    /**
     * For this code, the reply's view field is stored in AssignValues.is_view and a location
     * update runs before the listener is called.
     */
    public static final int viewstatus = 126;
    public static final int clearparticipants = 127;
    public static final int staticmap = 128;
    public static final int editmaap = 129;
    public static final int Getgroupmem = 130;
    public static final int Deeltegroupmem = 131;
    public static final int Usergroupdetails = 132;
    public static final int Updategroupmem = 133;
    public static final int Username_recovery = 134;
    public static final int Send_Notification = 135;
    public static final int Send_ForceNotification = 136;
    public static final int Logout = 137;
    public static final int user_notifications = 138;
    public static final int update_notification_view = 139;
    public static final int update_block_status = 140;
    /**
     * Replies to this code are only printed by RestClient and never reach a listener.
     */
    public static final int update_trigger = 141;
    public static final int get_trigger = 142;
    public static final int delete_user_static_map = 143;
    public static final int create_user_static_map = 144;
    public static final int edit_saved_map = 145;
    public static final int get_plans = 146;
    public static final int get_channels = 147;
    public static final int update_flag = 148;
    public static final int update_fav_status = 149;
    public static final int get_flagmsg = 150;
    public static final int search_alert = 151;
    public static final int delete_flagmsg = 152;
    public static final int get_own_channel = 153;
    public static final int update_stationid = 154;
    public static final int is_overwrite = 155;
    public static final int get_stationid = 156;
    public static final int update_displayanme = 157;
    public static final int plan_desc = 158;
    public static final int activate_plan = 159;
    public static final int block_user = 160;
    public static final int current_plan = 161;
    public static final int is_show_profile = 162;
    public static final int is_show_contactcard = 163;
    public static final int is_show_location = 164;
    public static final int clear_all_clues = 165;
    public static final int clear_all_members = 166;
    public static final int remove_from_all_groups = 167;
    public static final int remove_from_this_groups = 168;
    public static final int send_allow_denyreq = 169;
    public static final int approve_allow_denyreq = 170;
    public static final int check_password = 171;
    public static final int Get_Currentmap = 172;
    public static final int clear_all_members_clues = 173;
    public static final int update_guest_dis = 174;
    public static final int GetRandomnopub = 175;
    public static final int GetRandomnomap = 175;
    public static final int TriggerPos = 176;
    public static final int Update_FCM = 177;
    public static final int Update_GuestPhone= 178;
    public static final int Update_Guestchannel= 179;
    public static final int Send_Message= 180;
    /**
     * These login, account and sharing codes run from 101 to 109, below the 110 block, although
     * they are declared last.
     */
    public static final int guest_login = 103;
    public static final int evmemex_logiin = 104;
    public static final int social_login = 105;
    public static final int sharemap = 106;
    public static final int emailverification = 107;
    public static final int chnagepass = 108;
    public static final int ProfileUpdate = 109;
    public static final int createacc = 102;
    public static final int appreg = 101;



}
