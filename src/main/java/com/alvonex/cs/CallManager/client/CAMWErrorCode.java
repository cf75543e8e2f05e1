/*
 * Maps numeric result codes from the gateway and from the app's own UI flows to named constants,
 * each carrying its number in value. Two static lookups run the other way: codeToString turns a
 * number into the constant's name, and maskCode passes a known number through unchanged while
 * folding any unknown one into Temporary_Failure's 1300. Both lookups are hand-written switches,
 * separate from the constant list, so a new constant is only recognised once each switch gets a
 * case for it.
 */
package com.alvonex.cs.CallManager.client;

/**
 * toString is not overridden, so codeToString hands callers the constant names verbatim, and
 * renaming a constant changes the text they receive.
 */
public enum CAMWErrorCode {
    /**
     * Zero is the success result, and both lookups map 0 back to this constant.
     */
    SUCCESS(0),
    //Define general error code
    Internal_Error(1001),
    Invalid_Operation(1002),
    Unauthorized_Operation(1003),
    Invalid_User(1004),
    MMP_authentication_error(1005),
    Input_Format_Error(1006),
    Invalid_input_xml_request(1007),
    Temporary_Failure(1300),
    Invalid_Input(1301),
    Server_Under_Maintenance(1400),
    Server_Connection_Error(1500),

    /**
     * Each value is unique across the enum, so any number maps back to at most one constant. This
     * block, 210 to 232, sits below the general 1001 range.
     */
    SMD_Package_Already_Subscribed(210),
    SMD_Package_Not_Exist(211),
    SMD_Mrt_Not_Exist(212),
    SMD_Package_Not_Subscribed(215),
    SMD_Subscription_Not_Allowed_Due_To_Service_Conflict(217),
    SMD_Subscription_Not_Allowed_For_Mvno_Wholesale(231),
    SMD_Line2_Number_Cannot_Subscribe_Vas(232),

    //Define Wisespot Error Code
    WiseSpot_Profile_Not_Found(171),
    WiseSpot_Invalid_SMS_Forward_To_Num(9001),
    WiseSpot_Invalid_SMS_Forward_To_Email(9002),
    WiseSpot_Invalid_Folder_Name(90001),
    WiseSPot_Invalid_Page_Num(90002),
    WiseSpot_Subscription_Profile_Deactivated(-9970),
    WiseSpot_SMS_Invalid_Content_Length(-9960),
    WiseSpot_SMS_Reference(-9980),
    WiseSpot_Invalid_Dest_Folder_Ref(-9990),
    WiseSpot_Cannot_Rename_System_Folder(90007),
    WiseSpot_Cannot_Delete_System_Folder(90008),
    WiseSpot_List_Is_Empty(5291),
    WiseSpot_Number_Already_Exist_In_List(5292),
    WiseSpot_List_Quota_Full(5294),
    WiseSpot_Cannot_Set_VIP_To_Blacklist(5299),
    No_Roaming_Service(5300),

    /**
     * The 6001 to 6008 block holds the codes the lookups label as UI control. They go through the
     * same two lookups as the other codes, so only their range sets them apart.
     */
    Press_Back_Button(6001),
    Async_Task_Cancel(6002),
    Load_Block_Stat_Image_Error(6003),
    Load_Black_List_Category_Error(6004),
    Black_List_Quota_Full(6005),
    White_List_Quota_Full(6006),
    Invalid_MRT(6007),
    Invalid_Alias(6008);

    /**
     * maskCode returns this field of the constant it picks, so for a recognised input the output
     * equals the input.
     */
    public final int value;

    private CAMWErrorCode(int value) {
        this.value = value;
    }

    /**
     * Returns the constant's name for a known code, e.g. 211 gives "SMD_Package_Not_Exist" and 0
     * gives "SUCCESS". An unknown code returns a fixed message string instead of throwing, so
     * callers must compare against that text to detect a miss.
     */
    public static String codeToString(int code){
        switch (code){
            //Define general error code
            case 1001:
                return Internal_Error.toString();
            case 1002:
                return Invalid_Operation.toString();
            case 1003:
                return Unauthorized_Operation.toString();
            case 1005:
                return MMP_authentication_error.toString();
            case 1006:
                return Input_Format_Error.toString();
            case 1007:
                return Invalid_input_xml_request.toString();
            case 1300:
                return Temporary_Failure.toString();
            case 1301:
                return Invalid_Input.toString();

            case 210:
                return SMD_Package_Already_Subscribed.toString();
            case 211:
                return SMD_Package_Not_Exist.toString();
            case 212:
                return SMD_Mrt_Not_Exist.toString();
            case 215:
                return SMD_Package_Not_Subscribed.toString();
            case 217:
                return SMD_Subscription_Not_Allowed_Due_To_Service_Conflict.toString();
            case 231:
                return SMD_Subscription_Not_Allowed_For_Mvno_Wholesale.toString();
            case 232:
                return SMD_Line2_Number_Cannot_Subscribe_Vas.toString();
            //Define Wisespot Error Code
            case 171:
                return WiseSpot_Profile_Not_Found.toString();
            case 9001:
                return WiseSpot_Invalid_SMS_Forward_To_Num.toString();
            case 9002:
                return WiseSpot_Invalid_SMS_Forward_To_Email.toString();
            case 90001:
                return WiseSpot_Invalid_Folder_Name.toString();
            case 90002:
                return WiseSPot_Invalid_Page_Num.toString();
            case -9970:
                return WiseSpot_Subscription_Profile_Deactivated.toString();
            case -9960:
                return WiseSpot_SMS_Invalid_Content_Length.toString();
            case -9980:
                return WiseSpot_SMS_Reference.toString();
            case -9990:
                return WiseSpot_Invalid_Dest_Folder_Ref.toString();
            case 90007:
                return WiseSpot_Cannot_Rename_System_Folder.toString();
            case 90008:
                 return WiseSpot_Cannot_Delete_System_Folder.toString();
            case 5291:
                 return WiseSpot_List_Is_Empty.toString();
            case 5292:
                 return WiseSpot_Number_Already_Exist_In_List.toString();
            case 5294:
                 return WiseSpot_List_Quota_Full.toString();
            case 5299:
                 return WiseSpot_Cannot_Set_VIP_To_Blacklist.toString();
            case 0:
                 return SUCCESS.toString();
            case 5300:
                 return No_Roaming_Service.toString();
            //UI Control
            case 6001:
                return Press_Back_Button.toString();
            case 6002:
                return Async_Task_Cancel.toString();
            case 6003:
                return Load_Block_Stat_Image_Error.toString();
            case 6004:
                return Load_Black_List_Category_Error.toString();
            case 6005:
                return Black_List_Quota_Full.toString();
            case 6006:
                return White_List_Quota_Full.toString();
            case 6007:
                return Invalid_MRT.toString();
            case 6008:
                return Invalid_Alias.toString();

            // Reached by 1004, 1400 and 1500, which have no case here, and by any number outside
            // the enum, such as 6009.
            default:
                return "Not_Found_ERROR_CODE in CAMWErrorCode Class!!";
        }
    }

    /**
     * Normalises a code to one this enum knows. A listed number comes back as itself through the
     * matching constant's value, e.g. 5292 returns 5292, and anything else becomes 1300,
     * Temporary_Failure. Every result is a case value that codeToString also handles, so passing
     * it on gives a constant name, never the not-found message.
     */
    public static int maskCode(int code){

        // Assigned on every path, the default included, so the dereference at the end always has a
        // constant to read.
        CAMWErrorCode error_code;
        switch (code){

            //Define general error code
            case 1001:
                error_code= Internal_Error;
                break;
            case 1002:
                error_code= Invalid_Operation;
                break;
            case 1003:
                error_code= Unauthorized_Operation;
                break;
            case 1005:
                error_code= MMP_authentication_error;
                break;
            case 1006:
                error_code= Input_Format_Error;
                break;
            case 1007:
                error_code= Invalid_input_xml_request;
                break;
            case 1300:
                error_code= Temporary_Failure;
                break;
            case 1301:
                error_code= Invalid_Input;
                break;

            case 210:
                error_code= SMD_Package_Already_Subscribed;
                break;
            case 211:
                error_code= SMD_Package_Not_Exist;
                break;
            case 212:
                error_code= SMD_Mrt_Not_Exist;
                break;
            case 215:
                error_code= SMD_Package_Not_Subscribed;
                break;
            case 217:
                error_code= SMD_Subscription_Not_Allowed_Due_To_Service_Conflict;
                break;
            case 231:
                error_code= SMD_Subscription_Not_Allowed_For_Mvno_Wholesale;
                break;
            case 232:
                error_code= SMD_Line2_Number_Cannot_Subscribe_Vas;
                break;
            //Define Wisespot Error Code
            case 171:
                error_code= WiseSpot_Profile_Not_Found;
                break;
            case 9001:
                error_code= WiseSpot_Invalid_SMS_Forward_To_Num;
                break;
            case 9002:
                error_code= WiseSpot_Invalid_SMS_Forward_To_Email;
                break;
            case 90001:
                error_code= WiseSpot_Invalid_Folder_Name;
                break;
            case 90002:
                error_code= WiseSPot_Invalid_Page_Num;
                break;
            case -9970:
                error_code= WiseSpot_Subscription_Profile_Deactivated;
                break;
            case -9960:
                error_code= WiseSpot_SMS_Invalid_Content_Length;
                break;
            case -9980:
                error_code= WiseSpot_SMS_Reference;
                break;
            case -9990:
                error_code= WiseSpot_Invalid_Dest_Folder_Ref;
                break;
            case 90007:
                error_code= WiseSpot_Cannot_Rename_System_Folder;
                break;
            case 90008:
                error_code= WiseSpot_Cannot_Delete_System_Folder;
                break;
            case 5291:
                error_code= WiseSpot_List_Is_Empty;
                break;
            case 5292:
                error_code= WiseSpot_Number_Already_Exist_In_List;
                break;
            case 5294:
                error_code= WiseSpot_List_Quota_Full;
                break;
            case 5299:
                error_code= WiseSpot_Cannot_Set_VIP_To_Blacklist;
                break;
            case 0:
                error_code= SUCCESS;
                break;
            case 5300:
                error_code= No_Roaming_Service;
                break;
            // UI Control
            case 6001:
                error_code=Press_Back_Button;
                break;
            case 6002:
                error_code=Async_Task_Cancel;
            break;
            case 6003:
                error_code=Load_Block_Stat_Image_Error;
                break;
            case 6004:
                error_code=Load_Black_List_Category_Error;
                break;
            case 6005:
                error_code=Black_List_Quota_Full;
                break;
            case 6006:
                error_code=White_List_Quota_Full;
                break;
            case 6007:
                error_code=Invalid_MRT;
                break;
            case 6008:
                error_code=Invalid_Alias;
                break;
            // Unknown codes fall back to Temporary_Failure, as do 1004, 1400 and 1500, which have
            // no case here. For example, maskCode(1500) returns 1300, so the original number is
            // lost.
            default:
                error_code= Temporary_Failure;
        }
        return error_code.value;
    }
}
