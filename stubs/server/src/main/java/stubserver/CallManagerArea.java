// Stand-in for the carrier's call management servlet (test use only): POST application/xml
// <CARequest> to /cs/cas/CallManagementServlet?sid=&brand=&ver=&platform=android, answered with
// <CAResponse> from each account's call filter, forwarding and SMS settings kept here; the
// blocked-call charts as PNG images; action 185 (the session check of the call manager page) and
// action 650 (a spam report).
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class CallManagerArea implements StubServer.Area {

    static final String SERVLET = "/cs/cas/CallManagementServlet";

    /** Codes of CAMWErrorCode that the screens tell apart. */
    static final int SUCCESS = 0, INVALID_OPERATION = 1002, UNAUTHORIZED = 1003, INVALID_INPUT = 1301,
            LIST_EMPTY = 5291, ALREADY_IN_LIST = 5292, QUOTA_FULL = 5294,
            BAD_SMS_NUMBER = 9001, BAD_SMS_EMAIL = 9002;

    /** id, English and Chinese name of each black list category. */
    private static final String[][] CATEGORIES = {
            {"1", "Telemarketing", "推銷電話"}, {"2", "Fraud", "詐騙"}, {"3", "Nuisance", "滋擾"}, {"4", "Others", "其他"}};

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    /** A black or white list: its switch, daily period, quota and entries by number. */
    static final class Filter {
        boolean activated;
        boolean allDay = true;
        String startTime;
        String endTime;
        final int quota;
        final Map<String, Entry> entries = new LinkedHashMap<>();

        Filter(int quota) {
            this.quota = quota;
        }
    }

    record Entry(String alias, String categoryId, boolean vip) {
    }

    record Blocked(String number, int daysAgo, String categoryId) {
    }

    /** One account's settings. */
    static final class Line {
        boolean btb;
        boolean followSystem;
        final Filter black = new Filter(30);
        final Filter white = new Filter(30);
        final List<Blocked> blocked = new ArrayList<>();
        final Map<String, String> forwardTo = new HashMap<>();
        boolean smsForward;
        String smsDestNumber;
        String smsDestEmail;
        boolean smsStorage;
        final List<String[]> spamReports = new ArrayList<>();
        /** The numbers the line called, oldest first (the portal's call history): the store's for its account. */
        List<String> calls = List.of();
    }

    private final Store store;
    private final Map<String, Line> lines = new HashMap<>();

    CallManagerArea(Store store) {
        this.store = store;
    }

    @Override
    public List<String> hosts() {
        return List.of("cas.service.example", "sdeweb.telco.example");
    }

    /** The settings of an account's line, made on first use with one entry in each list and a few blocked calls. */
    synchronized Line line(Store.Account acc) {
        return lines.computeIfAbsent(acc.number, n -> {
            Line line = new Line();
            line.calls = acc.calls;
            line.black.entries.put("23456789", new Entry("Sales", "1", false));
            line.white.entries.put("98765432", new Entry("Home", null, true));
            line.blocked.add(new Blocked("23456789", 1, "1"));
            line.blocked.add(new Blocked("34567890", 3, "2"));
            line.blocked.add(new Blocked("23456789", 40, "1"));
            return line;
        });
    }

    /** Spam reports (action 650) each line has made: number and category id. */
    synchronized List<String[]> spamReports(Store.Account acc) {
        return line(acc).spamReports;
    }

    @Override
    public Actions.Reply mportal(String action, StubServer.Request r, Store.Account acc) {
        if (!action.equals("650")) { // (185, the call manager page's session check, is AccountsArea's)
            return null;
        }
        if (acc == null) {
            return Actions.Reply.json(Json.obj("STATUS", "ERROR", "ERROR", "TIMEOUT"));
        }
        // ReportSpamCallActivity: number and category -> SPAM{STATUS,MESSAGE}
        String number = r.q().getOrDefault("number", "");
        String category = r.q().getOrDefault("category", "");
        boolean ok = number.matches("\\d{8}") && !category(category)[0].isEmpty();
        if (ok) {
            spamReports(acc).add(new String[] {number, category});
        }
        return Actions.Reply.json(Json.obj("SPAM", Json.obj("STATUS", ok ? "OK" : "FAIL",
                "MESSAGE", ok ? "Thank you for your report." : "The number or category is not valid.")));
    }

    @Override
    public Actions.Reply other(StubServer.Request r) {
        if (!r.path().equals(SERVLET)) {
            return null;
        }
        Store.Account acc = store.bySid(r.q().get("sid"));
        if (r.q().containsKey("chart")) {
            return acc == null ? new Actions.Reply(403, "text/plain", "no session", null) : chart(line(acc), r.q().get("chart"));
        }
        Element req = parse(r.body());
        String action = text(req, "action");
        StringBuilder out = new StringBuilder();
        int code;
        if (acc == null) {
            code = UNAUTHORIZED;
        } else {
            synchronized (this) {
                code = answer(action, req, line(acc), r.q().get("sid"), out);
            }
        }
        String xml = "<CAResponse><action>" + esc(action) + "</action><code>" + code + "</code><desc>"
                + (code == SUCCESS ? "Success" : "Error " + code) + "</desc>"
                + "<mStatus>" + (acc == null ? "TIMEOUT" : "OK") + "</mStatus>" + (code == SUCCESS ? out : "") + "</CAResponse>";
        return new Actions.Reply(200, "application/xml; charset=utf-8", xml, null);
    }

    /** Carries out one operation on the line; writes its payload element into out and returns the code. */
    private int answer(String action, Element req, Line line, String sid, StringBuilder out) {
        String number = text(req, "phoneNumber");
        boolean toBlack = "true".equals(text(req, "blackList"));
        switch (action) {
            case "getCallFilteringProfile":
                out.append("<getCallFilteringProfileResponse><BTB><activated>").append(line.btb)
                        .append("</activated></BTB><systemBlackList><followed>").append(line.followSystem)
                        .append("</followed></systemBlackList>").append(list("blacklist", line.black))
                        .append(list("whitelist", line.white)).append("<blockedCall><totalInLast7Days>")
                        .append(count(line, 7)).append("</totalInLast7Days></blockedCall></getCallFilteringProfileResponse>");
                return SUCCESS;
            case "enableBTB":
            case "disableBTB":
                line.btb = action.startsWith("enable");
                return SUCCESS;
            case "followSystemBlackList":
            case "unfollowSystemBlackList":
                line.followSystem = action.startsWith("follow");
                return SUCCESS;
            case "enableBlackList":
            case "enableWhiteList":
                Filter on = action.contains("Black") ? line.black : line.white;
                on.activated = true;
                on.allDay = "true".equals(text(req, "allDay"));
                on.startTime = on.allDay ? null : text(req, "startTime");
                on.endTime = on.allDay ? null : text(req, "endTime");
                return SUCCESS;
            case "disableBlackList":
            case "disableWhiteList":
                (action.contains("Black") ? line.black : line.white).activated = false;
                return SUCCESS;
            case "getBlackList":
            case "getWhiteList":
                Filter f = action.contains("Black") ? line.black : line.white;
                if (f.entries.isEmpty()) {
                    return LIST_EMPTY;
                }
                out.append('<').append(action).append("Response>");
                f.entries.forEach((n, e) -> out.append(contact(n, e)));
                out.append("</").append(action).append("Response>");
                return SUCCESS;
            case "getBlackListCategory":
                int lang = "en".equals(text(req, "language")) ? 1 : 2;
                out.append("<getBlackListCategoryResponse>");
                for (String[] c : CATEGORIES) {
                    out.append("<category><id>").append(c[0]).append("</id><name>").append(esc(c[lang])).append("</name></category>");
                }
                out.append("</getBlackListCategoryResponse>");
                return SUCCESS;
            case "addCFSNumber":
            case "updateCFSNumber":
                return save(action.equals("updateCFSNumber") ? text(req, "oldPhoneNumber") : null, number,
                        toBlack ? line.black : line.white, req);
            case "deleteCFSNumber":
                return (toBlack ? line.black : line.white).entries.remove(number) == null ? INVALID_INPUT : SUCCESS;
            case "getBlockedCallLogs":
                out.append("<getBlockedCallLogsResponse>");
                for (Blocked b : line.blocked) {
                    String[] c = category(b.categoryId());
                    out.append("<blockedCallEntry><phoneNumber>").append(b.number()).append("</phoneNumber><blockTimestamp>")
                            .append(ZonedDateTime.now().minusDays(b.daysAgo()).format(STAMP))
                            .append("</blockTimestamp><categoryNameChi>").append(c[2]).append("</categoryNameChi><categoryNameEng>")
                            .append(c[1]).append("</categoryNameEng><fromGlobalList>").append(!line.black.entries.containsKey(b.number()))
                            .append("</fromGlobalList></blockedCallEntry>");
                }
                out.append("</getBlockedCallLogsResponse>");
                return SUCCESS;
            case "getBlockedCallStatistic":
                String chart = "?sid=" + sid + "&chart=";
                out.append("<getBlockedCallStatisticResponse>")
                        .append(statistic("sevenDaysStatistic", count(line, 7), chart + "7"))
                        .append(statistic("threeMonthsStatistic", count(line, 92), chart + "92"))
                        .append(statistic("topFiveCategoriesBlocked", count(line, 92), chart + "top5"))
                        .append("</getBlockedCallStatisticResponse>");
                return SUCCESS;
            case "getLastCalledNumber":
                out.append("<getLastCalledNumberResponse><phoneNumber>").append(line.calls.isEmpty() ? "" : line.calls.get(line.calls.size() - 1))
                        .append("</phoneNumber></getLastCalledNumberResponse>");
                return SUCCESS;
            case "getCallForwardProfile":
            case "getSMSForwardProfile":
                out.append("<getCallSmsForwardStatusResponse>");
                for (String type : List.of("CFU", "CFB", "CFNA", "CFNR")) {
                    String to = line.forwardTo.get(type);
                    out.append('<').append(type).append("><activated>").append(to != null).append("</activated><forwardTo>")
                            .append(to == null ? "" : to).append("</forwardTo></").append(type).append('>');
                }
                out.append("<SMSForwarding><subscribed>true</subscribed><activated>").append(line.smsForward)
                        .append("</activated>").append(opt("destNumber", line.smsDestNumber)).append(opt("destEmail", line.smsDestEmail))
                        .append("</SMSForwarding><SMSStorage><activated>").append(line.smsStorage)
                        .append("</activated></SMSStorage><multiSIM><subscribed>false</subscribed></multiSIM>")
                        .append("</getCallSmsForwardStatusResponse>");
                return SUCCESS;
            case "enableCallForward": {
                String dest = text(req, "destNumber");
                if (dest == null || !dest.matches("\\+?\\d{8,15}")) {
                    return INVALID_INPUT;
                }
                line.forwardTo.put(text(req, "forwardType"), dest);
                out.append("<enableCallForwardResponse><destNumber>").append(dest).append("</destNumber></enableCallForwardResponse>");
                return SUCCESS;
            }
            case "disableCallForward":
                line.forwardTo.remove(text(req, "forwardType"));
                return SUCCESS;
            case "enableSMSForward": {
                String email = text(req, "destEmail");
                String dest = text(req, "destNumber");
                if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return BAD_SMS_EMAIL;
                }
                if (email == null && (dest == null || !dest.matches("\\+?\\d{8,15}"))) {
                    return BAD_SMS_NUMBER;
                }
                line.smsForward = true;
                line.smsDestEmail = email;
                line.smsDestNumber = email == null ? dest : null;
                out.append("<enableSMSForwardResponse>").append(opt("destNumber", line.smsDestNumber))
                        .append(opt("destEmail", email)).append("</enableSMSForwardResponse>");
                return SUCCESS;
            }
            case "disableSMSForward":
                line.smsForward = false;
                line.smsDestNumber = null;
                line.smsDestEmail = null;
                return SUCCESS;
            case "enableSMSStorage":
            case "disableSMSStorage":
                line.smsStorage = action.startsWith("enable");
                return SUCCESS;
            default:
                return INVALID_OPERATION;
        }
    }

    /** Adds (old null) or replaces the entry for old with number's details, keeping the list's order. */
    private static int save(String old, String number, Filter list, Element req) {
        boolean vip = "true".equals(text(req, "vip"));
        if (number == null || !number.matches("\\d{8}")) {
            return INVALID_INPUT;
        }
        if (list.entries.containsKey(number) && !number.equals(old)) {
            return ALREADY_IN_LIST;
        }
        if (old == null && list.entries.size() >= list.quota) {
            return QUOTA_FULL;
        }
        if (old != null && !list.entries.containsKey(old)) {
            return INVALID_INPUT;
        }
        Map<String, Entry> copy = new LinkedHashMap<>(list.entries);
        list.entries.clear();
        Entry entry = new Entry(text(req, "alias"), text(req, "categoryId"), vip);
        copy.forEach((n, e) -> list.entries.put(n.equals(old) ? number : n, n.equals(old) ? entry : e));
        if (old == null) {
            list.entries.put(number, entry);
        }
        return SUCCESS;
    }

    private static String list(String tag, Filter f) {
        return "<" + tag + "><subscribed>true</subscribed><activated>" + f.activated + "</activated><allDay>" + f.allDay
                + "</allDay>" + opt("startTime", f.startTime) + opt("endTime", f.endTime) + "<quota>" + f.quota
                + "</quota><used>" + f.entries.size() + "</used></" + tag + ">";
    }

    private static String contact(String number, Entry e) {
        String[] c = category(e.categoryId());
        return "<contact><phoneNumber>" + number + "</phoneNumber>" + opt("alias", e.alias())
                + "<categoryNameChi>" + c[2] + "</categoryNameChi><categoryNameEng>" + c[1] + "</categoryNameEng><vip>"
                + e.vip() + "</vip></contact>";
    }

    private static String statistic(String tag, int total, String chart) {
        return "<" + tag + "><total>" + total + "</total><chart>" + esc(chart) + "</chart></" + tag + ">";
    }

    private static String[] category(String id) {
        for (String[] c : CATEGORIES) {
            if (c[0].equals(id)) {
                return c;
            }
        }
        return new String[] {"", "", ""};
    }

    private static int count(Line line, int days) {
        return (int) line.blocked.stream().filter(b -> b.daysAgo() < days).count();
    }

    /** A bar chart of the blocked calls: one bar per day (7), per month (92) or per category (top5). */
    private static Actions.Reply chart(Line line, String kind) {
        int bars = "7".equals(kind) ? 7 : "92".equals(kind) ? 3 : CATEGORIES.length;
        int[] values = new int[bars];
        for (Blocked b : line.blocked) {
            int slot = "7".equals(kind) ? b.daysAgo() : "92".equals(kind) ? b.daysAgo() / 31
                    : Integer.parseInt(category(b.categoryId())[0].isEmpty() ? "4" : b.categoryId()) - 1;
            if (slot < bars && ("top5".equals(kind) || b.daysAgo() < Integer.parseInt(kind))) {
                values[slot]++;
            }
        }
        BufferedImage image = new BufferedImage(20 * bars, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1565C0));
        for (int i = 0; i < bars; i++) {
            g.fillRect(i * 20 + 4, 60 - values[i] * 10, 12, values[i] * 10);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Actions.Reply.binary("image/png", png.toByteArray());
    }

    private static Element parse(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("not a CARequest: " + e.getMessage(), e);
        }
    }

    /** The text of the request's child element, or null when it is absent. */
    private static String text(Element req, String name) {
        for (Node n = req.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeName().equals(name)) {
                return n.getTextContent();
            }
        }
        return null;
    }

    private static String opt(String tag, String value) {
        return value == null ? "" : "<" + tag + ">" + esc(value) + "</" + tag + ">";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
