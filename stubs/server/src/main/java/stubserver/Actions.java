// Stand-in for the carrier's servers (test use only): the answers to the calls the app makes at
// start, on its home page, at login and at logout, worked out from the Store on each request.
package stubserver;

import static stubserver.Json.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Actions {

    /**
     * A reply: HTTP status, content type, body, a Location for redirects (else null), bytes for a
     * binary body, and the file name a download is saved under (Content-Disposition, else null).
     */
    record Reply(int status, String type, String body, String location, byte[] bytes, String fileName) {
        Reply(int status, String type, String body, String location) {
            this(status, type, body, location, null);
        }

        Reply(int status, String type, String body, String location, byte[] bytes) {
            this(status, type, body, location, bytes, null);
        }

        static Reply attachment(String type, String fileName, byte[] bytes) {
            return new Reply(200, type, "", null, bytes, fileName);
        }

        static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8", Json.write(value), null);
        }

        static Reply binary(String type, byte[] bytes) {
            return new Reply(200, type, "", null, bytes);
        }
    }

    private static final Reply TIMEOUT = Reply.json(obj("STATUS", "TIMEOUT"));

    private final Store store;
    /** Builds below this number get UPDATE.STATUS "YES" from action -10. */
    volatile int minimumBuild;

    private final List<StubServer.Area> areas;

    Actions(Store store, List<StubServer.Area> areas) {
        this.store = store;
        this.areas = areas;
    }

    <T extends StubServer.Area> T area(Class<T> type) {
        return areas.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /** A request that is no mportal, device-widget or home-page call: the first area that serves it. */
    Reply other(StubServer.Request r) {
        for (StubServer.Area area : areas) {
            Reply reply = area.other(r);
            if (reply != null) {
                return reply;
            }
        }
        if (r.path().equals("/cs/csportal") || r.path().equals("/cs/cas/csportal")) {
            return csportal(r.q());
        }
        return new Reply(404, "text/plain", "not served by the stand-in: " + r.host() + r.path(), null);
    }

    /** The portal's page for an in-app browser Action (csportal?action=&lang=&brand=&sid=). */
    private Reply csportal(Map<String, String> q) {
        Store.Account acc = store.bySid(q.get("sid"));
        String action = q.getOrDefault("action", "");
        return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + esc(action) + "</title></head><body><h1 id=\"action\">" + esc(action) + "</h1><p id=\"user\">"
                + (acc == null ? "Guest" : esc(acc.number)) + "</p></body></html>", null);
    }

    /** cs/cas/mportal_android.jsp (and cs/mportal_android.jsp): one answer per action. */
    Reply mportal(StubServer.Request r) {
        Map<String, String> q = r.q();
        String action = q.getOrDefault("action", "");
        boolean chinese = "chi".equals(q.get("lang")) || "sch".equals(q.get("lang"));
        Store.Account acc = store.bySid(q.get("sid"));
        switch (action) {
            case "31": { // GeneralActivity.getTrustedDomainList: TRUSTED_DOMAIN.DOMAIN[].NAME
                List<Object> domains = new ArrayList<>();
                for (String host : StubServer.allHosts()) {
                    domains.add(obj("NAME", host));
                }
                return Reply.json(obj("TRUSTED_DOMAIN", obj("DOMAIN", domains)));
            }
            case "-10": { // forceUpdateChecking / Login.requestVersionCheck: UPDATE{STATUS,MESSAGE,URL}
                int build = parse(q.getOrDefault("version", q.get("ver")));
                boolean old = build < minimumBuild;
                return Reply.json(obj("UPDATE", obj("STATUS", old ? "YES" : "NO",
                        "MESSAGE", old ? "Please update to the latest version." : "",
                        "URL", "https://play.google.com/store/apps/details?id=com.alvonex.cs")));
            }
            case "5": { // push token upload (isallow=allow) or removal (isallow=block); reply not read
                String token = q.get("devicetoken");
                if (token == null || token.isEmpty()) {
                    return Reply.json(obj("RESULT", "FAIL"));
                }
                store.setPushToken(token, !"block".equals(q.get("isallow")), acc);
                return Reply.json(obj("RESULT", "SUCCESS"));
            }
            case "299": { // data_request_getServiceUrl: service_intro.item{id,name,link,inapp}
                if (!"callfiltering".equals(q.get("code"))) {
                    return Reply.json(obj("service_intro", obj()));
                }
                return Reply.json(obj("service_intro", obj("item", obj("id", "callfiltering",
                        "name", chinese ? "來電過濾" : "Call Filtering",
                        "link", "https://portal.example/cs/service/callfiltering.html?lang=" + q.get("lang"),
                        "inapp", "Y"))));
            }
            case "11": // checkServiceStatusAPI: subscribed yes/no
                if (acc == null) {
                    return TIMEOUT;
                }
                String id = q.getOrDefault("serviceid", "");
                return Reply.json(obj("serviceid", id, "subscribed", acc.services.contains(id) ? "yes" : "no"));
            case "9": // refreshProfile (GetHttpsForRefreshProfileAsyncTask): FEATURE.IDList
                return acc == null ? TIMEOUT : Reply.json(obj("FEATURE", feature(acc, "Platform")));
            case "19": // getProfileNickNameData: PROFILE{STATUS,ALIAS,PIC}
                return acc == null ? TIMEOUT
                        : Reply.json(obj("PROFILE", obj("STATUS", "SUCCESS", "ALIAS", acc.nickname, "PIC", null)));
            case "8080": // getSlideMenuData: MENU.ITEM[]
                return Reply.json(obj("MENU", obj("ITEM", menu(acc))));
            case "401": // ServiceApiClient.getInboxUnreadCount: total
                return acc == null ? TIMEOUT : Reply.json(obj("total", store.unreadInbox(acc)));
            case "1010": { // optLogin: OTP_LOGIN + FEATURE
                Store.Account who = store.check(q.getOrDefault("mrt", ""), q.getOrDefault("pw", ""));
                return Reply.json(who == null
                        ? obj("STATUS", "OK", "OTP_LOGIN", failed())
                        : obj("STATUS", "OK", "OTP_LOGIN", login(who, who.otpRequired ? null : store.openSession(who)),
                              "FEATURE", feature(who, "Platform")));
            }
            case "0": { // loginByPassOTP (mrt, pw) or ssoLoggedIn (sessionid): LOGIN + FEATURE
                String sid = q.get("sessionid");
                Store.Account who = sid != null ? store.bySid(sid)
                        : store.check(q.getOrDefault("mrt", ""), q.getOrDefault("pw", ""));
                if (who == null && sid != null) { // ssoLoggedIn with an expired session
                    return TIMEOUT;
                }
                if (who == null) {
                    return Reply.json(obj("STATUS", "OK", "ERROR", "", "LOGIN", failed()));
                }
                return Reply.json(obj("STATUS", "OK", "ERROR", "",
                        "LOGIN", login(who, sid != null ? sid : store.openSession(who)),
                        "FEATURE", feature(who, "PLATFORM")));
            }
            case "1": // dataRequest_logout: the session ends; the app reads nothing back
                return Reply.json(obj("LOGOUT", store.closeSession(q.get("sid")) ? "SUCCESS" : "NO_SESSION"));
            default:
                for (StubServer.Area area : areas) {
                    Reply reply = area.mportal(action, r, acc);
                    if (reply != null) {
                        return reply;
                    }
                }
                return new Reply(400, "application/json; charset=utf-8",
                        Json.write(obj("ERROR", "action not served: " + action)), null);
        }
    }

    /** portalapi/device (DeviceWidgetApi): result.WidgetInfoDTO with the widgets asked for. */
    Reply deviceWidget(Map<String, String> q) {
        Store.Account acc = store.bySid(q.get("sid"));
        Map<String, Object> info = acc == null ? obj() : WidgetArea.deviceWidgets(this, acc, q.getOrDefault("widgets", ""));
        return Reply.json(obj("code", acc == null ? 1 : 0, "description", acc == null ? "TIMEOUT" : "SUCCESS",
                "msisdn", acc == null ? "" : acc.number, "isGuest", acc == null,
                "result", obj("WidgetInfoDTO", info)));
    }

    /**
     * The 5G home page the main WebView loads (/5gr/ or /5g/ with loginToken=sid): greets the
     * account and lists its inbox; "read?id=" marks a message read and goes back to the page.
     */
    Reply portalPage(String base, String rest, Map<String, String> q) {
        String sid = q.getOrDefault("loginToken", "");
        Store.Account acc = store.bySid(sid);
        if (rest.equals("read")) {
            if (acc != null) {
                store.markRead(acc, q.getOrDefault("id", ""));
            }
            return new Reply(302, "text/plain", "", base + "?loginToken=" + sid);
        }
        if (!rest.isEmpty()) {
            return new Reply(404, "text/plain", "not found", null);
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>5G portal</title></head><body>");
        if (acc == null) {
            html.append("<h1>Welcome</h1><p id=\"guest\">Log in to see your account.</p>");
        } else {
            html.append("<h1>Hello, ").append(esc(acc.nickname)).append("</h1><p id=\"unread\">")
                    .append(store.unreadInbox(acc)).append(" unread</p><ul>");
            for (Store.Message m : store.inbox(acc)) {
                html.append("<li>").append(m.read ? esc(m.title) : "<a href=\"" + base + "read?loginToken=" + sid
                        + "&amp;id=" + m.id + "\"><b>" + esc(m.title) + "</b></a>").append("</li>");
            }
            html.append("</ul>");
        }
        return new Reply(200, "text/html; charset=utf-8", html.append("</body></html>").toString(), null);
    }

    static Map<String, Object> login(Store.Account acc, String sid) {
        return obj("CODE", 0, "STATUS", "Y", "SESSION_ID", sid, "CLIENT_ACCESS_TOKEN", sid == null ? null : "cat-" + sid,
                "PREPAID", "N");
    }

    private static Map<String, Object> failed() {
        return obj("CODE", 1, "STATUS", "The mobile number or password is incorrect.");
    }

    /** FEATURE as the login replies carry it (action 1010 spells Platform, action 0 PLATFORM). */
    static Map<String, Object> feature(Store.Account acc, String platformKey) {
        return obj("IDList", acc.features, "is5G", true, platformKey, "Postpaid", "ACCOUNT_TYPE", "Consumer",
                "PrimaryFlag", acc.primaryFlag, "VBPFlag", "N", "AnnualPlan", "N", "ServiceFlag", acc.serviceFlag,
                "ACCOUNT_NO", acc.accountNo, "CUSTOMER_NAME", acc.nickname, "MassCorp", "N", "PREPAID_FLAG", "N");
    }

    /** The other pages of the side menu: section, NativePage name (as DynamicLinkHandler routes it), names, login needed. */
    private static final String[][] PAGES = {
        {"3", "BILLSUMMARY", "Bill summary", "賬單摘要", "Y"}, {"3", "MYESIM", "My eSIM", "我的eSIM", "N"},
        {"3", "MYWALLET", "My wallet", "我的錢包", "Y"}, {"3", "86EASY", "86 Easy", "86 Easy", "Y"},
        {"3", "CALLFILTERING", "Call filtering", "來電過濾", "Y"}, {"3", "CALLFORWARDING", "Call forwarding", "來電轉駁", "Y"},
        {"3", "CALLERID", "Caller ID", "來電顯示", "N"}, {"3", "STANDALONE", "Standalone device", "獨立裝置", "N"},
        {"4", "KINGKINGROAMING", "KingKing roaming", "KingKing漫遊", "N"},
        {"4", "TRAVELINSURANCE", "Travel insurance", "旅遊保險", "N"},
        {"4", "DININGRIVILEGES", "Dining privileges", "餐飲優惠", "N"},
        {"4", "DRIVINGSUPPORT", "Driving support", "駕駛支援", "N"}, {"4", "GLOFPRIVILEGES", "Golf privileges", "高爾夫球優惠", "N"},
        {"4", "OTHERPRIVILEGES", "Other privileges", "其他優惠", "N"}, {"4", "GIFTCARD", "Gift cards", "禮品卡", "N"},
        {"4", "HANDSETCARE", "Handset care", "手機保養", "N"}, {"4", "WORKSHOP", "Workshops", "工作坊", "N"},
        {"4", "WTSAPPSTICKER", "WhatsApp stickers", "WhatsApp貼圖", "N"}, {"4", "1010CHANNEL", "Handset tutorials", "手機教學", "N"},
        {"5", "INFOSUPPORT", "Info & support", "資訊及支援", "N"},
        {"5", "NETWORKFEEDBACK", "Network feedback", "網絡意見", "Y"},
        {"5", "PRIVACY", "Privacy statement", "私隱聲明", "N"}, {"5", "TNC", "Terms and conditions", "條款及細則", "N"}};

    /** The side menu: five sections; the inbox entry shows the unread count when logged in. */
    private List<Object> menu(Store.Account acc) {
        String inbox = acc == null ? "Inbox" : "Inbox (" + store.unreadInbox(acc) + ")";
        String inboxC = acc == null ? "收件箱" : "收件箱 (" + store.unreadInbox(acc) + ")";
        List<Object> menu = new ArrayList<>(List.of(
                item(1, 1, 1, "Usage", "用量", "USAGE", "Y", "usage_btn_clicked"),
                item(2, 1, 2, inbox, inboxC, "INBOX", "Y", "inbox_btn_clicked"),
                item(3, 2, 1, "Settings", "設定", "SETTING", "N", "settings_btn_clicked"),
                item(4, 2, 2, "Contact us", "聯絡我們", "CONTACTUS", "N", "contact_us_btn_clicked"),
                item(5, 1, 3, "Roaming", "漫遊", "ROAMINGSERVICE", "N", "roaming_btn_clicked")));
        for (int i = 0; i < PAGES.length; i++) {
            String[] p = PAGES[i];
            menu.add(item(6 + i, Integer.parseInt(p[0]), 4 + i, p[2], p[3], p[1], p[4], p[1].toLowerCase() + "_btn_clicked"));
        }
        return menu;
    }

    private Map<String, Object> item(int id, int gid, int order, String nameE, String nameC, String page,
                                     String requireLogin, String gaTag) {
        return obj("ID", id, "GID", gid, "TYPE", "CHILD", "DISPLAY_ORDER", order, "NAME_E", nameE, "NAME_C", nameC,
                "ICON_LINK", page, "ACTION_NAME", "NativePage", "ACTION_VALUE_E", page, "ACTION_VALUE_C", page,
                "REQUIRE_LOGIN", requireLogin, "CLICKABLE", store.unclickableMenuPages.contains(page) ? "N" : "Y",
                "GA_TAG", gaTag);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
