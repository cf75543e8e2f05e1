// Stand-in for the carrier's servers (test use only): the "86 Easy" China-number service. Action
// 400 (the service status of the logged-in account) and the SDK's API server (user info with the
// SIP account, credit checks before and during calls, the IP location check), its session
// validation server and its push registration server (Broadsoft XSI). Every account of the store with a China number has the
// voice plan and a SIP account with some credit; each charged minute of a call takes one unit off.
package stubserver;

import static stubserver.Json.obj;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class Easy86Area implements StubServer.Area {

    /** The SDK's API server (its BuildConfig.API_SERVER_URL) and push server (getPushEndPoint). */
    static final String API_HOST = "voip.carrier-one.example";
    static final String XSP_HOST = "xsp.example";
    /** The SDK's validation server (API/ValidationRequest). */
    static final String VALIDATION_HOST = "validation.example";
    static final String SIP_DOMAIN = "sip.example";

    /** One account's 86 Easy plan: its China number, SIP account, credit and push tokens. */
    public static final class Plan {
        public final String number;
        public final String chinaNumber;
        public volatile boolean voicePlan = true;
        public volatile double credit = 30;
        /** A suspended SIP account gets no user info. */
        public volatile boolean suspended;
        public volatile String sipPassword;
        final String bwPassword;
        public final List<String> pushTokens = new java.util.concurrent.CopyOnWriteArrayList<>();

        Plan(String number, String chinaNumber) {
            this.number = number;
            this.chinaNumber = chinaNumber;
            this.sipPassword = "sip-" + Integer.toHexString(chinaNumber.hashCode());
            this.bwPassword = "bw-" + Integer.toHexString(number.hashCode());
        }
    }

    /** The country the IP location check finds the device in ("CN" when it is in mainland China). */
    public volatile String deviceCountry = "HK";

    private static final Map<Store, Easy86Area> BY_STORE = Collections.synchronizedMap(new WeakHashMap<>());

    private final Store store;
    private final Map<String, Plan> plans = new ConcurrentHashMap<>();

    Easy86Area(Store store) {
        this.store = store;
        BY_STORE.put(store, this);
    }

    /** The area serving a started server's store (tests set an account's plan up through it). */
    public static Easy86Area of(Store store) {
        return BY_STORE.get(store);
    }

    /** The plan of an account with a China number, or null. */
    public Plan plan(String number) {
        Store.Account acc = store.account(number);
        if (acc == null || acc.chinaNumber == null || acc.chinaNumber.isEmpty()) {
            return null;
        }
        return plans.computeIfAbsent(number, n -> new Plan(n, acc.chinaNumber));
    }

    /** The plan of the store's account whose China number (with or without its 86) or SIP user this is; or null. */
    private Plan byChinaNumber(String id) {
        String bare = id == null ? "" : id.replaceFirst("^86", "");
        for (Store.Account acc : store.accounts()) {
            if (acc.chinaNumber != null && !bare.isEmpty() && acc.chinaNumber.replaceFirst("^86", "").equals(bare)) {
                return plan(acc.number);
            }
        }
        return null;
    }

    @Override
    public List<String> hosts() {
        return List.of(API_HOST, XSP_HOST, VALIDATION_HOST);
    }

    @Override
    public Actions.Reply mportal(String action, StubServer.Request r, Store.Account acc) {
        if (!action.equals("400")) {
            return null;
        }
        if (acc == null) {
            return Actions.Reply.json(obj("STATUS", "TIMEOUT"));
        }
        // LL{subscribed, chinaNumber, isVoicePlan, unreadCount}; no STATUS key, or the app never reads LL
        Plan p = plan(acc.number);
        return Actions.Reply.json(obj("LL", obj("subscribed", p == null ? "N" : "Y",
                "chinaNumber", p == null ? "" : p.chinaNumber, "isVoicePlan", p != null && p.voicePlan ? "YES" : "NO",
                "unreadCount", acc.easy86Unread)));
    }

    @Override
    public Actions.Reply other(StubServer.Request r) {
        if (r.host().equals(XSP_HOST)) {
            return pushRegistration(r);
        }
        String validate = "/cs/llv2/api/validate/";
        if (r.host().equals(VALIDATION_HOST) && r.path().startsWith(validate)) {
            // ValidationRequest: header token = the session of the number in the path; else 401
            Store.Account acc = store.bySid(r.headers().getFirst("token"));
            if (acc == null || !acc.number.equals(r.path().substring(validate.length()))) {
                return new Actions.Reply(401, "application/json", "", null);
            }
            return Actions.Reply.json(obj("code", "0", "result", "SUCCESS", "description", "Success",
                    "data", obj("channel", String.valueOf(r.headers().getFirst("channel"))), "errorCode", ""));
        }
        if (!r.host().equals(API_HOST)) {
            return null;
        }
        Map<String, String> q = r.q();
        switch (r.path()) {
            case "/86easy/userInfo": { // UserInfoRequest: userId = the China number
                Plan p = byChinaNumber(q.get("userId"));
                if (p == null || !p.voicePlan || p.suspended) {
                    return Actions.Reply.json(obj("code", "104", "description", "No 86 Easy voice plan for this number"));
                }
                return Actions.Reply.json(obj("code", "0", "description", "Success", "userName", p.chinaNumber,
                        "sipPassword", p.sipPassword, "sipDomain", SIP_DOMAIN, "sipAuthenUser", p.chinaNumber,
                        "bwPassword", p.bwPassword, "sbcIP", StubServer.IP, "sbcPort", "5060",
                        "lianlianSbcIP", StubServer.IP, "lianlianSbcPort", "5060", "tunnelIP1", StubServer.IP,
                        "tunnelPort1", "443", "tunnelIP2", StubServer.IP, "tunnelPort2", "443",
                        "voipPushTokenDomain", XSP_HOST, "voipPushTokenPort", "443",
                        "creditDuration", "60", "creditStartupDuration", "10", "migration", false));
            }
            case "/86easy/checkCredit": { // CheckUserCreditRequest: a charge unit is taken off the credit
                Store.Account acc = store.account(q.getOrDefault("hkNumber", ""));
                Plan p = acc == null ? null : plan(acc.number);
                if (p == null || !p.voicePlan) {
                    return Actions.Reply.json(obj("code", "104", "description", "No 86 Easy voice plan for this number"));
                }
                synchronized (p) {
                    p.credit = Math.max(0, p.credit - Double.parseDouble(q.getOrDefault("chargeUnit", "0")));
                    return Actions.Reply.json(obj("code", "0", "description", "Success",
                            "allow", p.credit > 0 ? "Y" : "N", "credit", p.credit));
                }
            }
            case "/86easy/checkIp": // CheckIpRequest: where the device is
                return Actions.Reply.json(obj("code", "0", "description", "Success", "ip", StubServer.IP,
                        "countryCode", deviceCountry, "countryName", deviceCountry.equals("CN") ? "China" : "Hong Kong"));
            default:
                return null;
        }
    }

    /**
     * XSI push registration (body holds the device token) and the decline of a pushed call
     * (DELETE .../calls/<callId>), both with Basic user@sip.example:bwPassword.
     */
    private Actions.Reply pushRegistration(StubServer.Request r) {
        String path = r.path();
        String prefix = "/com.broadsoft.xsi-actions/v2.0/user/";
        boolean decline = r.method().equals("DELETE") && path.contains("/calls/");
        if (!path.startsWith(prefix) || !decline && !path.endsWith("/profile/pushnotificationregistrations/new")) {
            return null;
        }
        String user = path.substring(prefix.length(), path.indexOf('@'));
        Plan p = byChinaNumber(user);
        String auth = String.valueOf(r.headers().getFirst("Authorization"));
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (user + "@" + SIP_DOMAIN + ":" + (p == null ? "" : p.bwPassword)).getBytes(StandardCharsets.UTF_8));
        if (p == null || !auth.equals(expected)) {
            return new Actions.Reply(401, "text/plain", "Unauthorized", null);
        }
        if (decline) {
            return new Actions.Reply(200, "application/xml", "", null);
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<token>(.*?)</token>").matcher(r.body());
        if (m.find() && !p.pushTokens.contains(m.group(1))) {
            p.pushTokens.add(m.group(1));
        }
        return new Actions.Reply(201, "application/xml", "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"
                + "<PushNotificationRegistration xmlns=\"http://schema.broadsoft.com/xsi\"/>", null);
    }
}
