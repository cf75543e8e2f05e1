// Stand-in for the carrier's servers (test use only): the my-account usage calls (action 36 usage,
// 37 usage of one member or of the whole plan, 15 the plan's member numbers, 57 the recharge
// history, 56 the top-up offers, 48 the eCare top-up page and its session), answered from each account's plan, the use of each of its lines
// and its recharges, kept here by number.
package stubserver;

import static stubserver.Json.obj;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class UsageArea implements StubServer.Area {

    /** A second line of the test account's multi-user plan. */
    static final String TEST_MEMBER = "51234568";

    /** One line of a plan: its quota and what it used this bill cycle. */
    static final class Line {
        final String number;
        volatile long quotaMb = 20480;
        volatile long usedMb;
        volatile long rolloverMb = 1024;
        volatile long roamQuotaMb = 1024, roamUsedMb = 256;
        volatile int callIntra = 120, callInter = 45, callIdd = 5, smsIntra = 12, smsInter = 3, smsOverseas = 1;

        Line(String number, long usedMb) {
            this.number = number;
            this.usedMb = usedMb;
        }
    }

    /** One recharge: when, and how much data (KB). */
    record Recharge(LocalDate date, long kb) {
    }

    /** Account number -> its recharges, oldest first. */
    private final Map<String, List<Recharge>> recharges = new ConcurrentHashMap<>();
    /** Account number -> its lines, the account's own first. */
    private final Map<String, List<Line>> plans = new ConcurrentHashMap<>();

    UsageArea() {
        plans.put(Store.TEST_NUMBER, List.of(new Line(Store.TEST_NUMBER, 5120), new Line(TEST_MEMBER, 2048)));
        plans.put(Store.NON_PRIMARY, List.of(new Line(Store.NON_PRIMARY, 5120)));
        for (String number : List.of(Store.TEST_NUMBER, Store.NON_PRIMARY)) {
            recharges.put(number, List.of(new Recharge(LocalDate.now().minusDays(20), 1048576),
                    new Recharge(LocalDate.now().minusDays(3), 512000)));
        }
    }

    /** The lines of an account's plan (a plan of its own line when none was set up). */
    List<Line> lines(Store.Account acc) {
        return plans.computeIfAbsent(acc.number, n -> List.of(new Line(n, 0)));
    }

    @Override
    public List<String> hosts() {
        return List.of("portal.carrier.example", "selfcare.example", "ecare.carrier.example");
    }

    @Override
    public Actions.Reply mportal(String action, StubServer.Request r, Store.Account acc) {
        if (!List.of("36", "37", "15", "57", "56", "48").contains(action)) {
            return null;
        }
        if (acc == null) {
            return Actions.Reply.json(obj("ERROR", "TIMEOUT"));
        }
        if (action.equals("48")) { // TopUpAddOnWebView: the eCare page and the session it opens with
            return Actions.Reply.json(obj("JSESSIONID", "E" + r.q().get("sid"),
                    "ECARE_LINK", "https://ecare.carrier.example/topup/appEntry?lang=" + r.q().get("lang")));
        }
        List<Line> lines = lines(acc);
        if (action.equals("15")) { // My_Multi_User_Usage: accounts[]{msisdn,primaryFlag,serviceFlag}
            List<Object> accounts = new ArrayList<>();
            for (Line l : lines) {
                accounts.add(obj("msisdn", l.number, "primaryFlag", l == lines.get(0) ? "P" : "S", "serviceFlag", "U",
                        "simType", "C"));
            }
            return Actions.Reply.json(obj("returnDto", obj("errCode", "000"), "accounts", accounts));
        }
        String type = r.q().getOrDefault("localRoamType", "Local");
        if (action.equals("57")) { // Topup_1: ecareRechargeHistDTOList[]{transactionDate(Time),rechargeValue}
            List<Object> history = new ArrayList<>();
            for (Recharge c : recharges.getOrDefault(acc.number, List.of())) {
                history.add(obj("transactionDate", c.date().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                        "transactionDateTime", "10:00", "rechargeValue", c.kb()));
            }
            return Actions.Reply.json(obj("returnDto", obj("errCode", "000"), "ecareRechargeHistDTOList", history,
                    "topup_offer_type", type));
        }
        if (action.equals("56")) { // Topup_2: topupOfferSmDTO{topupMessage, ecareBoostUpOfferDtoList[]}
            List<Object> offers = new ArrayList<>();
            if (type.equals("Local")) {
                offers.add(offer("L1G", "1GB Local Data", 38, 1048576, "M"));
                offers.add(offer("L5G", "5GB Local Data", 98, 5242880, "M"));
            } else if (type.equals("Roam")) {
                offers.add(offer("R1D", "1GB Roaming Day Pass", 48, 1048576, "D"));
            }
            return Actions.Reply.json(obj("returnDto", obj("errCode", "000"),
                    "topupOfferSmDTO", obj("topupMessage", "", "ecareBoostUpOfferDtoList", offers)));
        }
        String mups = action.equals("37") ? r.q().getOrDefault("mups", "") : acc.number;
        List<Line> shown = new ArrayList<>();
        for (Line l : lines) {
            if (mups.isEmpty() || l.number.equals(mups)) {
                shown.add(l);
            }
        }
        if (shown.isEmpty()) {
            return Actions.Reply.json(obj("returnDto", obj("errCode", "404", "errMsg", "No such number on the plan")));
        }
        return Actions.Reply.json(obj("returnDto", obj("errCode", "000"), "dataUsageSmDTO", usage(shown, acc.globalDataBar)));
    }

    /** dataUsageSmDTO for the given lines together: remaining = quota - used, per request; globalBar as Store.Account.globalDataBar. */
    private static Map<String, Object> usage(List<Line> lines, String globalBar) {
        long quota = 0, used = 0, rollover = 0, roamQuota = 0, roamUsed = 0;
        int callIntra = 0, callInter = 0, callIdd = 0, smsIntra = 0, smsInter = 0, smsOverseas = 0;
        for (Line l : lines) {
            quota += l.quotaMb;
            used += l.usedMb;
            rollover += l.rolloverMb;
            roamQuota += l.roamQuotaMb;
            roamUsed += l.roamUsedMb;
            callIntra += l.callIntra;
            callInter += l.callInter;
            callIdd += l.callIdd;
            smsIntra += l.smsIntra;
            smsInter += l.smsInter;
            smsOverseas += l.smsOverseas;
        }
        LocalDate today = LocalDate.now();
        LocalDate next = today.withDayOfMonth(15).isAfter(today) ? today.withDayOfMonth(15) : today.plusMonths(1).withDayOfMonth(15);
        String asOf = today + " 08:00:00";
        String asOfText = today.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " 08:00";
        Map<String, Object> roaming = new java.util.LinkedHashMap<>(item("N", "Y", "Roaming mobile data", "Day pass", roamQuota, roamUsed, asOfText));
        roaming.put("region", "ROAMING");
        List<Object> items = new ArrayList<>(List.of(
                item("Y", "Y", "Local data", "Mobile data", quota, used, asOfText),
                item("N", "Y", "Rollover data", "Carried from last month", rollover, 0, asOfText), roaming));
        if (globalBar != null) {
            Map<String, Object> global = new java.util.LinkedHashMap<>(item("Y", globalBar, "Global data", "Mobile data abroad", roamQuota, roamUsed, asOfText));
            global.put("region", "GLOBAL");
            items.add(global);
        }
        return obj("nextBillDateSmDTO", obj("nextBillDate", next + " 00:00:00", "startBillDate", next.minusMonths(1) + " 00:00:00"),
                "dataPackageSmDTO", obj("capacity", false, "piggyBank", false, "rollover", true, "speed", false, "studentPlan", false),
                "displayServiceItemSmDTOList", items,
                "otherUnbilledUsageSmDTO", obj("asOfDate", asOf,
                        "localVoiceIntraUsage", callIntra, "localVoiceInterUsage", callInter, "iddVoiceUsage", callIdd,
                        "localVoiceIntraEntitlement", "Unlimited", "localVoiceInterEntitlement", "3000", "iddVoiceEntitlement", "0",
                        "localVideoIntraUsage", 0, "localVideoInterUsage", 0, "iddVideoUsage", 0,
                        "localVideoIntraEntitlement", "Unlimited", "localVideoInterEntitlement", "0", "iddVideoEntitlement", "0",
                        "localSMSIntraUsage", smsIntra, "localSMSInterUsage", smsInter, "overseasSMSUsage", smsOverseas,
                        "localMMSIntraUsage", 0, "localMMSInterUsage", 0, "overseasMMSUsage", 0, "roamSMSUsage", 0,
                        "emailUsage", "0", "emailEntitlement", "", "emailUnit", "MB", "localBBUsage", "", "localBBUnit", "MB",
                        "roamBBUsage", 0, "roamBBUnit", "MB"));
    }

    private static Map<String, Object> offer(String id, String name, double price, long kb, String period) {
        return obj("boostUpOfferId", id, "quotaName", name, "engDescription", name + " $" + (int) price,
                "chiDescription", name + " $" + (int) price, "rechargeAmount", price, "rechargeValue", kb,
                "valPeriod", period);
    }

    /** One LOCAL data item; the main one shows on the page, the other as an extra row; bar is its showBar. */
    private static Map<String, Object> item(String main, String bar, String title, String subtitle, long quota, long used, String asOf) {
        long remaining = Math.max(0, quota - used);
        int percent = quota == 0 ? 0 : (int) (remaining * 100 / quota);
        return obj("displayOrder", "1", "region", "LOCAL", "showInMainPage", main, "show", "Y", "usageType", "QUOTA-BASED",
                "planType", "POSTPAID", "allowTopup", "Y", "topupMessage", "",
                "titleLevel1Eng", title, "titleLevel1Chi", title, "titleLevel2Eng", subtitle, "titleLevel2Chi", subtitle,
                "asOfDateEng", "As of " + asOf, "asOfDateChi", asOf,
                "usageDescriptionDTO", obj("showWarningIcon", percent < 10 ? "Y" : "N", "displayEntitlement", size(quota),
                        "textEng", "", "addOnEntitlement", "0MB", "selfQtaConsumed", size(used), "qtaConsumed", size(used),
                        "qtaRemaining", size(remaining), "basicEntitlement", size(quota),
                        "dataCarriedFwd", "0MB", "addOnMaxCarryFwd", "0MB", "maxCarryFwd", "0MB"),
                "usageBarDTO", obj("showBar", bar, "barPercent", percent, "barPercentStr", percent + "%",
                        "colorR", 0, "colorG", 150, "colorB", 220),
                "topupQuotaDTO", obj(), "rolloverVASDTO", obj("effEndDate", LocalDate.now().plusMonths(1) + " 00:00:00"));
    }

    /** 5120 -> "5GB", 1536 -> "1.5GB", 512 -> "512MB". */
    static String size(long mb) {
        if (mb < 1024) {
            return mb + "MB";
        }
        return mb % 1024 == 0 ? mb / 1024 + "GB" : String.format("%.1fGB", mb / 1024.0);
    }
}
