package com.alvonex.cs.CallManager.client;

import com.alvonex.cs.CallManager.client.simple.BlockedCallEntry;
import com.alvonex.cs.CallManager.client.simple.CARequest;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.CFB;
import com.alvonex.cs.CallManager.client.simple.CFNA;
import com.alvonex.cs.CallManager.client.simple.CFNR;
import com.alvonex.cs.CallManager.client.simple.CFU;
import com.alvonex.cs.CallManager.client.simple.Category;
import com.alvonex.cs.CallManager.client.simple.Contact;
import com.alvonex.cs.CallManager.client.simple.GetCallFilteringProfileResponse;
import com.alvonex.cs.CallManager.client.simple.GetCallSmsForwardStatusResponse;
import com.alvonex.cs.CallManager.client.simple.MultiSIM;
import com.alvonex.cs.CallManager.client.simple.SMSForwarding;
import com.alvonex.cs.CallManager.client.simple.SMSStorage;
import com.alvonex.cs.CallManager.util.DateUtil;

import general.PrintLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Client of the call manager (CAMW) servlet, shared by all call manager screens as a process-wide
 * instance made by setInstance and dropped by clearInstance at login and logout.
 *
 * Each request method builds a CARequest whose action is the method's name, posts it through
 * WebClient and returns the CAResponse. The methods block, so they are called from background
 * tasks, and they never return null: when the server cannot be reached, answers with a non-2xx
 * status or sends XML that cannot be read, the result is a CAResponse whose code is
 * Server_Connection_Error.
 *
 * The client also keeps what the screens last loaded (call filtering profile, black and white
 * lists, categories, forwarding and SMS settings) so that one screen can pass it to the next.
 * The screens write these copies themselves; only the multi-SIM state is taken straight from
 * forward status replies.
 */
public class CAMWClient {

    /** The four kinds of call forwarding, sent as the forwardType of a request. */
    public enum ForwardType {
        CFU,
        CFB,
        CFNA,
        CFNR
    }

    private static CAMWClient instance;

    private final String callManagerDomain;
    private final String appVersion;
    private final int brand;
    private final String sid;
    private final String mrt;
    private final WebClient webClient;

    private GetCallFilteringProfileResponse cfsProfile = new GetCallFilteringProfileResponse();
    private List<Contact> cfsBlackList = new ArrayList<Contact>();
    private List<Contact> cfsWhiteList = new ArrayList<Contact>();
    private List<BlockedCallEntry> cfsBlockedList = new ArrayList<BlockedCallEntry>();
    private List<Category> blacklistCategory = new ArrayList<Category>();

    private CFU cfu = new CFU();
    private CFB cfb = new CFB();
    private CFNA cfna = new CFNA();
    private CFNR cfnr = new CFNR();
    private SMSForwarding smsForwarding = new SMSForwarding();
    private SMSStorage smsStorage = new SMSStorage();
    private MultiSIM multiSIM;

    private CAMWClient(String callManagerDomain, String appVersion, int brand, String sid, String mrt) {
        this.callManagerDomain = callManagerDomain;
        this.appVersion = appVersion;
        this.brand = brand;
        this.sid = sid;
        this.mrt = mrt;
        this.webClient = new WebClient();
    }

    /** The shared client, or null before setInstance and after clearInstance. */
    public static CAMWClient getInstance() {
        return instance;
    }

    /**
     * Replaces the shared client with a new one for this servlet URL, app version, brand id, sid
     * and login number, and returns it. The new client starts with empty cached state.
     */
    public static CAMWClient setInstance(String callManagerDomain, String appVersion, int brand, String sid, String mrt) {
        instance = new CAMWClient(callManagerDomain, appVersion, brand, sid, mrt);
        return instance;
    }

    /** Drops the shared client, so the next call manager screen makes one for the current login. */
    public static void clearInstance() {
        instance = null;
    }

    /** The servlet URL requests are posted to; chart paths are relative to it. */
    public String getCallManagerDomain() {
        return callManagerDomain;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getBrand() {
        return brand;
    }

    public String getSid() {
        return sid;
    }

    /** The login number this client was made for. */
    public String getMrt() {
        return mrt;
    }

    public WebClient getWebClient() {
        return webClient;
    }

    // ---- cached state ----

    /** Never null: an empty profile until a screen stores a loaded one. */
    public GetCallFilteringProfileResponse getCfsProfile() {
        return cfsProfile;
    }

    public void setCfsProfile(GetCallFilteringProfileResponse cfsProfile) {
        this.cfsProfile = cfsProfile;
    }

    public List<Contact> getCfsBlackList() {
        return cfsBlackList;
    }

    public void setCfsBlackList(List<Contact> cfsBlackList) {
        this.cfsBlackList = cfsBlackList;
    }

    public List<Contact> getCfsWhiteList() {
        return cfsWhiteList;
    }

    public void setCfsWhiteList(List<Contact> cfsWhiteList) {
        this.cfsWhiteList = cfsWhiteList;
    }

    public void setCfsBlockedList(List<BlockedCallEntry> cfsBlockedList) {
        this.cfsBlockedList = cfsBlockedList;
    }

    /** The black list categories last loaded, in the language they were requested in. */
    public List<Category> getBlacklistCategory() {
        return blacklistCategory;
    }

    public void setBlacklistCategory(List<Category> blacklistCategory) {
        this.blacklistCategory = blacklistCategory;
    }

    public CFU getCfu() {
        return cfu;
    }

    public void setCfu(CFU cfu) {
        this.cfu = cfu;
    }

    public CFB getCfb() {
        return cfb;
    }

    public void setCfb(CFB cfb) {
        this.cfb = cfb;
    }

    public CFNA getCfna() {
        return cfna;
    }

    public void setCfna(CFNA cfna) {
        this.cfna = cfna;
    }

    public CFNR getCfnr() {
        return cfnr;
    }

    public void setCfnr(CFNR cfnr) {
        this.cfnr = cfnr;
    }

    public SMSForwarding getSmsForwarding() {
        return smsForwarding;
    }

    public void setSmsForwarding(SMSForwarding smsForwarding) {
        this.smsForwarding = smsForwarding;
    }

    public SMSStorage getSmsStorage() {
        return smsStorage;
    }

    public void setSmsStorage(SMSStorage smsStorage) {
        this.smsStorage = smsStorage;
    }

    /**
     * Where SMS forwarding sends messages: the email address when one is set, otherwise the
     * number, and "" when there is neither.
     */
    public String getSmsForwardedTo() {
        if (smsForwarding == null) {
            return "";
        }
        String email = smsForwarding.getDestEmail();
        if (email != null && !email.equals("")) {
            return email;
        }
        String number = smsForwarding.getDestNumber();
        return number != null ? number : "";
    }

    /** The multi-SIM service from the last forward status reply that had one, otherwise null. */
    public MultiSIM getMultiSIM() {
        return multiSIM;
    }

    // ---- call filtering ----

    public CAResponse getCallFilteringProfile() {
        return send(new CARequest("getCallFilteringProfile"));
    }

    public CAResponse enableBTB(String mrt) {
        return send(requestForMrt("enableBTB", mrt));
    }

    public CAResponse disableBTB(String mrt) {
        return send(requestForMrt("disableBTB", mrt));
    }

    public CAResponse followSystemBlackList() {
        return send(new CARequest("followSystemBlackList"));
    }

    public CAResponse unfollowSystemBlackList() {
        return send(new CARequest("unfollowSystemBlackList"));
    }

    /** Turns the black list on for the daily period from start to end (only the times count). */
    public CAResponse enableBlackList(Calendar start, Calendar end, boolean allDay) {
        return send(scheduleRequest("enableBlackList", start, end, allDay));
    }

    public CAResponse disableBlackList(String mrt) {
        return send(requestForMrt("disableBlackList", mrt));
    }

    /** Turns the white list on for the daily period from start to end (only the times count). */
    public CAResponse enableWhiteList(Calendar start, Calendar end, boolean allDay) {
        return send(scheduleRequest("enableWhiteList", start, end, allDay));
    }

    public CAResponse disableWhiteList(String mrt) {
        return send(requestForMrt("disableWhiteList", mrt));
    }

    /** Reply payload: getGetBlackListResponse(). An empty list comes back as WiseSpot_List_Is_Empty. */
    public CAResponse getBlackList(String mrt) {
        return send(requestForMrt("getBlackList", mrt));
    }

    /** Reply payload: getGetWhiteListResponse(). An empty list comes back as WiseSpot_List_Is_Empty. */
    public CAResponse getWhiteList(String mrt) {
        return send(requestForMrt("getWhiteList", mrt));
    }

    /** Reply payload: getGetBlackListCategoryResponse(), names in the given language. */
    public CAResponse getBlackListCategory(Language language) {
        CARequest request = new CARequest("getBlackListCategory");
        request.setLanguage(language.name());
        return send(request);
    }

    /** Reply payload: getGetBlockedCallLogsResponse(). */
    public CAResponse getBlockedCallLogs() {
        return send(new CARequest("getBlockedCallLogs"));
    }

    /** Reply payload: getGetBlockedCallStatisticResponse(), texts in the given language. */
    public CAResponse getBlockedCallStatistic(Language language) {
        CARequest request = new CARequest("getBlockedCallStatistic");
        request.setLanguage(language.name());
        return send(request);
    }

    /**
     * Adds a number to the black list (with a category id) or to the white list (with the VIP
     * flag), under the given alias.
     */
    public CAResponse addCFSNumber(String phoneNumber, boolean blackList, boolean whiteList, boolean vip,
                                   String categoryId, String alias) {
        CARequest request = new CARequest("addCFSNumber");
        fillEntry(request, phoneNumber, blackList, whiteList, vip, categoryId, alias);
        return send(request);
    }

    /** Replaces the entry for oldPhoneNumber with the given number and details. */
    public CAResponse updateCFSNumber(String oldPhoneNumber, String phoneNumber, boolean blackList, boolean whiteList,
                                      boolean vip, String categoryId, String alias) {
        CARequest request = new CARequest("updateCFSNumber");
        request.setOldPhoneNumber(oldPhoneNumber);
        fillEntry(request, phoneNumber, blackList, whiteList, vip, categoryId, alias);
        return send(request);
    }

    /** Removes a number from the black list (blackList true) or the white list (false). */
    public CAResponse deleteCFSNumber(String phoneNumber, boolean blackList) {
        CARequest request = new CARequest("deleteCFSNumber");
        request.setPhoneNumber(phoneNumber);
        request.setBlackList(blackList);
        request.setWhiteList(!blackList);
        return send(request);
    }

    /** Reply payload: getGetLastCalledNumberResponse(). */
    public CAResponse getLastCalledNumber() {
        return send(new CARequest("getLastCalledNumber"));
    }

    // ---- call and SMS forwarding ----

    /** Reply payload: getGetCallSmsForwardStatusResponse(). */
    public CAResponse getCallForwardProfile() {
        return keepMultiSIM(send(new CARequest("getCallForwardProfile")));
    }

    /** Reply payload: enableCallForwardResponse with the number now used. */
    public CAResponse enableCallForward(ForwardType type, String destNumber) {
        CARequest request = new CARequest("enableCallForward");
        request.setForwardType(type.name());
        request.setDestNumber(destNumber);
        return send(request);
    }

    public CAResponse disableCallForward(ForwardType type) {
        CARequest request = new CARequest("disableCallForward");
        request.setForwardType(type.name());
        return send(request);
    }

    /** Reply payload: getGetCallSmsForwardStatusResponse(). */
    public CAResponse getSMSForwardProfile(String mrt) {
        return keepMultiSIM(send(requestForMrt("getSMSForwardProfile", mrt)));
    }

    /** Forwards SMS to dest, which is an email address when isEmail is true, else a number. */
    public CAResponse enableSMSForward(String dest, boolean isEmail) {
        CARequest request = new CARequest("enableSMSForward");
        if (isEmail) {
            request.setDestEmail(dest);
        } else {
            request.setDestNumber(dest);
        }
        return send(request);
    }

    public CAResponse disableSMSForward() {
        return send(new CARequest("disableSMSForward"));
    }

    public CAResponse enableSMSStorage(String mrt) {
        return send(requestForMrt("enableSMSStorage", mrt));
    }

    public CAResponse disableSMSStorage(String mrt) {
        return send(requestForMrt("disableSMSStorage", mrt));
    }

    // ---- helpers ----

    private static CARequest requestForMrt(String action, String mrt) {
        CARequest request = new CARequest(action);
        request.setMrt(mrt);
        return request;
    }

    private static CARequest scheduleRequest(String action, Calendar start, Calendar end, boolean allDay) {
        CARequest request = new CARequest(action);
        request.setStartTime(DateUtil.calendarToTime(start));
        request.setEndTime(DateUtil.calendarToTime(end));
        request.setAllDay(allDay);
        return request;
    }

    private static void fillEntry(CARequest request, String phoneNumber, boolean blackList, boolean whiteList,
                                  boolean vip, String categoryId, String alias) {
        request.setPhoneNumber(phoneNumber);
        request.setBlackList(blackList);
        request.setWhiteList(whiteList);
        request.setVip(vip);
        request.setCategoryId(categoryId);
        request.setAlias(alias);
    }

    private CAResponse keepMultiSIM(CAResponse response) {
        GetCallSmsForwardStatusResponse status = response.getGetCallSmsForwardStatusResponse();
        if (response.getCode() == CAMWErrorCode.SUCCESS.value && status != null && status.getMultiSIM() != null) {
            multiSIM = status.getMultiSIM();
        }
        return response;
    }

    private CAResponse send(CARequest request) {
        try {
            CAResponse response = webClient.post(request);
            if (response != null) {
                return response;
            }
            PrintLog.e("CAMWClient", request.getAction() + ": no successful HTTP response");
        } catch (Exception e) {
            PrintLog.e("CAMWClient", request.getAction() + ": " + e);
        }
        CAResponse failed = new CAResponse();
        failed.setCode(CAMWErrorCode.Server_Connection_Error.value);
        return failed;
    }
}
