package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Payload of getCallForwardProfile and getSMSForwardProfile: the four call forwarding settings,
 * SMS forwarding and storage, and the multi-SIM service. Each part is null when the server
 * leaves it out.
 */
@Root(name = "getCallSmsForwardStatusResponse", strict = false)
public class GetCallSmsForwardStatusResponse {

    @Element(name = "CFU", required = false)
    private CFU cfu;

    @Element(name = "CFB", required = false)
    private CFB cfb;

    @Element(name = "CFNA", required = false)
    private CFNA cfna;

    @Element(name = "CFNR", required = false)
    private CFNR cfnr;

    @Element(name = "SMSForwarding", required = false)
    private SMSForwarding smsForwarding;

    @Element(name = "SMSStorage", required = false)
    private SMSStorage smsStorage;

    @Element(name = "multiSIM", required = false)
    private MultiSIM multiSIM;

    public CFU getCFU() {
        return cfu;
    }

    public CFB getCFB() {
        return cfb;
    }

    public CFNA getCFNA() {
        return cfna;
    }

    public CFNR getCFNR() {
        return cfnr;
    }

    public SMSForwarding getSMSForwarding() {
        return smsForwarding;
    }

    public SMSStorage getSMSStorage() {
        return smsStorage;
    }

    public MultiSIM getMultiSIM() {
        return multiSIM;
    }
}
