// Stand-in for the carrier's servers (test use only): the contact-us calls. Shops (action 190),
// handset suppliers (195), the live chat FAQ (601), live chat attachments (messaging.example) and the
// network feedback reports (800), which it keeps per account number so that a test can read what the app sent,
// and the slide menu's travel insurance page.
package stubserver;

import static stubserver.Json.obj;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ContactUsArea implements StubServer.Area {

    /** The fields action 800 must carry; a report without one of them is refused. */
    private static final List<String> REPORT_FIELDS = List.of("incident_time", "usermobile", "location",
            "environment", "coverage", "issue_cat", "battery", "signal");

    /** Shops: DISTRICT, NAME_E, NAME_C, ADDRESS_E, ADDRESS_C, LATITUDE, LONGITUDE, TELEPHONE, FAX, OPENING, HOLIDAY. */
    public final List<Map<String, Object>> shops = new ArrayList<>();
    /** Handset suppliers: NAME_E, NAME_C, ADDRESS_E, ADDRESS_C, LATITUDE, LONGITUDE, OPENING, TELEPHONE. */
    public final List<Map<String, Object>> suppliers = new ArrayList<>();
    /** FAQ entries: TITLE_E, TITLE_C, CONTENT_E, CONTENT_C. */
    public final List<Map<String, Object>> faq = new ArrayList<>();
    /** Network feedback reports received, by account number, each with every query field sent. */
    private final Map<String, List<Map<String, String>>> reports = new LinkedHashMap<>();

    ContactUsArea(Store store) {
        shop("HK", "Central Shop", "中環店", "1 Queen's Road Central", "中環皇后大道中1號", "22.2819", "114.1582",
                "21000001", "21000011");
        shop("KLN", "Mong Kok Shop", "旺角店", "2 Nathan Road, Mong Kok", "旺角彌敦道2號", "22.3193", "114.1694",
                "21000002", "21000012");
        shop("NT", "Sha Tin Shop", "沙田店", "3 Sha Tin Centre Street", "沙田正街3號", "22.3817", "114.1880",
                "21000003", "21000013");
        suppliers.add(obj("NAME_E", "Handset Care Centre", "NAME_C", "手機維修中心",
                "ADDRESS_E", "10 Hennessy Road, Wan Chai", "ADDRESS_C", "灣仔軒尼詩道10號",
                "LATITUDE", "22.2776", "LONGITUDE", "114.1730", "OPENING", "Mon-Sat 10:00-19:00", "TELEPHONE", "21000021"));
        suppliers.add(obj("NAME_E", "Phone Repair Kowloon", "NAME_C", "九龍手機維修",
                "ADDRESS_E", "20 Argyle Street, Mong Kok", "ADDRESS_C", "旺角亞皆老街20號",
                "LATITUDE", "22.3190", "LONGITUDE", "114.1700", "OPENING", "Daily 11:00-20:00", "TELEPHONE", "21000022"));
        faq.add(obj("TITLE_E", "How do I check my usage?", "TITLE_C", "如何查閱用量？",
                "CONTENT_E", "Open Usage from the menu.", "CONTENT_C", "在選單中打開用量。"));
        faq.add(obj("TITLE_E", "How do I pay my bill?", "TITLE_C", "如何繳付賬單？",
                "CONTENT_E", "Pay by autopay or at a shop.", "CONTENT_C", "可用自動轉賬或到門市繳付。"));
    }

    private void shop(String district, String nameE, String nameC, String addressE, String addressC, String lat,
                      String lng, String tel, String fax) {
        shops.add(obj("DISTRICT", district, "NAME_E", nameE, "NAME_C", nameC, "ADDRESS_E", addressE,
                "ADDRESS_C", addressC, "LATITUDE", lat, "LONGITUDE", lng, "TELEPHONE", tel, "FAX", fax,
                "OPENING", "Mon-Sun 10:00-21:00", "HOLIDAY", "Open on public holidays"));
    }

    /** The reports received for an account number, oldest first. */
    public synchronized List<Map<String, String>> reports(String number) {
        return new ArrayList<>(reports.getOrDefault(number, List.of()));
    }

    @Override
    public List<String> hosts() {
        return List.of("portal.carrier.example", "brand-one.example", "www.brand-two.example", "messaging.example");
    }

    @Override
    public Actions.Reply mportal(String action, StubServer.Request r, Store.Account acc) {
        Map<String, String> q = r.q();
        // a session id that no longer names a session: the answer the pages check for
        boolean expired = q.containsKey("sid") && !q.get("sid").isEmpty() && acc == null;
        switch (action) {
            case "190": // ShopList, ContactUsGeneralFragment: SHOP_INFO.SHOP[]
                return expired ? timeout() : Actions.Reply.json(obj("SHOP_INFO", obj("SHOP", new ArrayList<>(shops))));
            case "195": // HandsetSuppliers: HANDSET_SUPPLIER_INFO.HANDSET_SUPPLIER[]
                return expired ? timeout() : Actions.Reply.json(obj("HANDSET_SUPPLIER_INFO",
                        obj("HANDSET_SUPPLIER", new ArrayList<>(suppliers))));
            case "601": // ContactUsFAQLiveChatActivity (getLiveChatFAQList): STATUS, FAQ.QA[]
                return Actions.Reply.json(obj("STATUS", "OK", "FAQ", obj("QA", new ArrayList<>(faq))));
            case "800": // NetworkReportService: NETWORK_FEEDBACK{STATUS,MESSAGE}
                return report(q, acc);
            default:
                return null;
        }
    }

    private synchronized Actions.Reply report(Map<String, String> q, Store.Account acc) {
        if (acc == null) {
            return feedback("TIMEOUT", "Your session has ended. Please log in again.");
        }
        for (String field : REPORT_FIELDS) {
            if (q.getOrDefault(field, "").isEmpty()) {
                return feedback("ERROR", "The report has no " + field + ".");
            }
        }
        List<Map<String, String>> list = reports.computeIfAbsent(acc.number, k -> new ArrayList<>());
        list.add(new LinkedHashMap<>(q));
        return feedback("OK", "Thank you. Your report no. NF" + acc.number + "-" + list.size() + " has been received.");
    }

    /** A live chat attachment of the chat that the posted form's chatId names (from the chat page's state cookie). */
    private static Actions.Reply chatDownload(String form) {
        int part = form.indexOf("name=\"chatId\"");
        int start = part < 0 ? -1 : form.indexOf("\r\n\r\n", part) + 4;
        int end = start < 4 ? -1 : form.indexOf("\r\n", start);
        if (end <= start) {
            return new Actions.Reply(404, "text/plain", "No such chat.", null);
        }
        String chat = form.substring(start, end);
        return Actions.Reply.attachment("text/plain", "chat-" + chat + ".txt",
                ("Transcript of chat " + chat).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static Actions.Reply feedback(String status, String message) {
        return Actions.Reply.json(obj("NETWORK_FEEDBACK", obj("STATUS", status, "MESSAGE", message)));
    }

    private static Actions.Reply timeout() {
        return Actions.Reply.json(obj("ERROR", "TIMEOUT"));
    }

    /**
     * The form-engine enquiry pages (SelectionPage 6015), the toll-free hotline page, the travel insurance
     * page and live chat downloads.
     */
    @Override
    public Actions.Reply other(StubServer.Request r) {
        if (r.host().equals("messaging.example") && r.path().endsWith("/download")) {
            return chatDownload(r.body());
        }
        boolean chinese = "tch".equals(r.q().get("language")) || "c".equals(r.q().get("lang"));
        String body;
        if (r.path().startsWith("/jsp/form_engine/")) {
            body = "<h1>" + (chinese ? "一般查詢" : "General enquiry") + "</h1><form method=\"post\">"
                    + "<textarea name=\"enquiry\"></textarea><button>" + (chinese ? "提交" : "Submit") + "</button></form>";
        } else if (r.path().equals("/abc_cms/toll-free-hotline/")) {
            body = "<h1>" + (chinese ? "免費熱線" : "Toll-free hotline") + "</h1><p><a href=\"tel:+85280000001\">800 000 001</a></p>";
        } else if (r.path().endsWith("/care_travel_insurance")) { // the slide menu's travel insurance (en / tc)
            body = r.path().startsWith("/tc/") ? "<h1>旅遊保險</h1><p>出發前為旅程投保。</p>"
                    : "<h1>Travel insurance</h1><p>Cover your trip before you leave.</p>";
        } else {
            return null;
        }
        return new Actions.Reply(200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>", null);
    }
}
