/*
 * Holds one parsed call manager reply: Simple XML fills each field from the element of the same
 * name, and callers check the status fields before reading the single payload getter that matches
 * the action. Every element is optional, so an absent one leaves its field at the Java default:
 * null for strings and payloads, 0 for the code. setCode is the only mutator, letting a caller
 * replace the server's code after parsing.
 */
package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of the call manager servlet: {@code <CAResponse>} with the action it answers, a result
 * code (a CAMWErrorCode value, 0 = success), a description, a session status ("TIMEOUT" when the
 * sid has expired) and at most one payload element, named after the action ("getBlackList" →
 * getBlackListResponse). Unknown elements are ignored.
 */
@Root(name = "CAResponse", strict = false)
public class CAResponse {

    /**
     * Tells a caller which payload getter to read; for example, action "getBlackList" means only
     * getGetBlackListResponse can be non-null.
     */
    @Element(name = "action", required = false)
    private String action;

    /**
     * Kept as an int, so a reply with no code element reads as 0, the same value as success.
     */
    @Element(name = "code", required = false)
    private int code;

    @Element(name = "desc", required = false)
    private String desc;

    /**
     * Null when the element is absent, so a check written as "TIMEOUT".equals(getMStatus()) cannot
     * throw.
     */
    @Element(name = "mStatus", required = false)
    private String mStatus;

    /**
     * Each payload field stays null unless the reply carries the matching element.
     */
    @Element(name = "getCallFilteringProfileResponse", required = false)
    private GetCallFilteringProfileResponse getCallFilteringProfileResponse;

    @Element(name = "getBlackListResponse", required = false)
    private GetBlackListResponse getBlackListResponse;

    @Element(name = "getWhiteListResponse", required = false)
    private GetWhiteListResponse getWhiteListResponse;

    @Element(name = "getBlackListCategoryResponse", required = false)
    private GetBlackListCategoryResponse getBlackListCategoryResponse;

    @Element(name = "getBlockedCallLogsResponse", required = false)
    private GetBlockedCallLogsResponse getBlockedCallLogsResponse;

    @Element(name = "getBlockedCallStatisticResponse", required = false)
    private GetBlockedCallStatisticResponse getBlockedCallStatisticResponse;

    @Element(name = "getLastCalledNumberResponse", required = false)
    private GetLastCalledNumberResponse getLastCalledNumberResponse;

    /**
     * This one payload type answers both getCallForwardProfile and getSMSForwardProfile.
     */
    @Element(name = "getCallSmsForwardStatusResponse", required = false)
    private GetCallSmsForwardStatusResponse getCallSmsForwardStatusResponse;

    @Element(name = "enableCallForwardResponse", required = false)
    private EnableCallForwardResponse enableCallForwardResponse;

    @Element(name = "enableSMSForwardResponse", required = false)
    private EnableSMSForwardResponse enableSMSForwardResponse;

    public String getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }

    /** Callers overwrite the code to pick a more specific error message. */
    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public String getMStatus() {
        return mStatus;
    }

    public GetCallFilteringProfileResponse getGetCallFilteringProfileResponse() {
        return getCallFilteringProfileResponse;
    }

    public GetBlackListResponse getGetBlackListResponse() {
        return getBlackListResponse;
    }

    public GetWhiteListResponse getGetWhiteListResponse() {
        return getWhiteListResponse;
    }

    public GetBlackListCategoryResponse getGetBlackListCategoryResponse() {
        return getBlackListCategoryResponse;
    }

    public GetBlockedCallLogsResponse getGetBlockedCallLogsResponse() {
        return getBlockedCallLogsResponse;
    }

    public GetBlockedCallStatisticResponse getGetBlockedCallStatisticResponse() {
        return getBlockedCallStatisticResponse;
    }

    public GetLastCalledNumberResponse getGetLastCalledNumberResponse() {
        return getLastCalledNumberResponse;
    }

    public GetCallSmsForwardStatusResponse getGetCallSmsForwardStatusResponse() {
        return getCallSmsForwardStatusResponse;
    }

    public EnableCallForwardResponse getEnableCallForwardResponse() {
        return enableCallForwardResponse;
    }

    /**
     * Null on replies to any action other than enableSMSForward.
     */
    public EnableSMSForwardResponse getEnableSMSForwardResponse() {
        return enableSMSForwardResponse;
    }
}
