// Stand-in for the carrier's servers (test use only): the roaming calls. The day-pass coverage pages
// (cs/DRDP), the country list (action 156) and each country's tariff (the list's xmlpath), all built
// from the table of countries and operators below on each request.
package stubserver;

import static stubserver.Json.obj;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoamingArea implements StubServer.Area {

    /** An operator and its charges (HK$ per minute, per SMS and per MB). */
    record Operator(String engName, String chiName, String network, double callHome, double callLocal,
                    double receive, double sms, double dataPerMb, boolean fourG, String hotline) {
    }

    /** A country: its region, facts and operators; tariff false where none is published yet. */
    record Country(String code, String engName, String chiName, String engRegion, String chiRegion,
                   String voltage, String timeDiff, String accessCode, boolean tariff, List<Operator> operators) {
    }

    /** Countries by code, in the order the list gives them. */
    final Map<String, Country> countries = new LinkedHashMap<>();
    private final Store store;

    RoamingArea(Store store) {
        this.store = store;
        add(new Country("JPN", "Japan", "日本", "Asia", "亞洲", "100", "+1", "010", true, List.of(
                new Operator("NTT Docomo", "NTT Docomo", "DOCOMO", 11.99, 2.99, 3.99, 2.5, 0.1, true, "0034-800-852-4"),
                new Operator("SoftBank", "軟銀", "SoftBank", 12.99, 3.49, 4.49, 2.5, 0.12, true, "0034-800-852-5"))));
        add(new Country("GBR", "United Kingdom", "英國", "Europe", "歐洲", "230", "-8", "00", true, List.of(
                new Operator("Vodafone UK", "沃達豐英國", "voda UK", 15.99, 5.99, 6.99, 3.0, 0.2, true, "0800-890-852"))));
        add(new Country("ATA", "Antarctica", "南極洲", "Others", "其他", "-", "0", "00", true, List.of()));
        add(new Country("VAT", "Vatican City", "梵蒂岡", "Europe", "歐洲", "230", "-7", "00", false, List.of()));
        // the tariff page's popular destinations, by the names their labels lead to
        add(new Country("CHN-GD", "China - Guangdong Province", "中國 - 廣東省", "Mainland China", "中國內地", "220", "0", "00", true, List.of(
                new Operator("China Mobile", "中國移動", "CMCC", 1.99, 0.99, 1.49, 1.0, 0.05, true, "4001-200-852"),
                new Operator("China Unicom", "中國聯通", "CU", 2.49, 1.29, 1.79, 1.0, 0.06, true, "4001-200-853"))));
        add(new Country("CHN-SZ", "China - Shenzhen & Shekou", "中國 - 深圳及蛇口", "Mainland China", "中國內地", "220", "0", "00", true, List.of(
                new Operator("China Mobile Shenzhen", "中國移動深圳", "CMCC SZ", 0.99, 0.49, 0.99, 0.8, 0.04, true, "4001-200-854"))));
        add(new Country("CHN-OT", "China - Other Province", "中國-內地其他省份", "Mainland China", "中國內地", "220", "0", "00", true, List.of(
                new Operator("China Telecom", "中國電信", "CT", 2.99, 1.49, 1.99, 1.2, 0.07, true, "4001-200-855"))));
        add(new Country("MAC", "Macau", "澳門", "Asia", "亞洲", "220", "0", "00", true, List.of(
                new Operator("CTM", "澳門電訊", "CTM", 2.49, 0.99, 1.49, 1.0, 0.05, true, "0800-852"))));
        add(new Country("TWN", "Taiwan", "台灣", "Asia", "亞洲", "110", "0", "002", true, List.of(
                new Operator("Chunghwa Telecom", "中華電信", "Chunghwa", 6.99, 2.49, 3.49, 2.0, 0.08, true, "00801-852-001"))));
        add(new Country("KOR", "South Korea", "南韓", "Asia", "亞洲", "220", "+1", "001", true, List.of(
                new Operator("SK Telecom", "SK電訊", "SKT", 9.99, 2.99, 3.99, 2.5, 0.1, true, "00798-852-01"),
                new Operator("KT", "KT", "KT", 10.99, 3.49, 4.49, 2.5, 0.12, true, "00798-852-02"))));
        add(new Country("SGP", "Singapore", "新加坡", "Asia", "亞洲", "230", "0", "001", true, List.of(
                new Operator("Singtel", "新加坡電信", "SingTel", 8.99, 2.49, 3.49, 2.0, 0.09, true, "800-852-0101"))));
        add(new Country("THA", "Thailand", "泰國", "Asia", "亞洲", "220", "-1", "001", true, List.of(
                new Operator("AIS", "AIS", "AIS", 8.49, 2.99, 3.49, 2.0, 0.09, true, "1800-852-001"))));
        add(new Country("MYS", "Malaysia", "馬來西亞", "Asia", "亞洲", "240", "0", "00", true, List.of(
                new Operator("Maxis", "Maxis", "MY MAXIS", 8.99, 2.99, 3.99, 2.0, 0.1, false, "1800-80-852"))));
        add(new Country("USA", "United States", "美國", "Americas", "美洲", "120", "-13", "011", true, List.of(
                new Operator("T-Mobile US", "T-Mobile美國", "T-Mobile", 14.99, 4.99, 5.99, 3.0, 0.15, true, "1-800-852-0101"),
                new Operator("AT&T", "AT&T", "AT&T", 15.49, 5.49, 6.49, 3.0, 0.18, true, "1-800-852-0102"))));
        add(new Country("AUS", "Australia", "澳洲", "Oceania", "大洋洲", "230", "+2", "0011", true, List.of(
                new Operator("Telstra", "Telstra", "Telstra", 13.99, 4.49, 5.49, 3.0, 0.15, true, "1800-852-010"))));
        add(new Country("CAN", "Canada", "加拿大", "Americas", "美洲", "120", "-13", "011", true, List.of(
                new Operator("Rogers", "Rogers", "Rogers", 14.49, 4.99, 5.99, 3.0, 0.16, true, "1-800-852-0103"))));
        add(new Country("FRA", "France", "法國", "Europe", "歐洲", "230", "-7", "00", true, List.of(
                new Operator("Orange France", "Orange法國", "Orange F", 13.49, 4.49, 5.49, 3.0, 0.14, true, "0800-90-852"))));
    }

    void add(Country c) {
        countries.put(c.code(), c);
    }

    @Override
    public Actions.Reply mportal(String action, StubServer.Request r, Store.Account acc) {
        if (!action.equals("156")) {
            return null;
        }
        if (acc == null) {
            return Actions.Reply.json(obj("ERROR", "TIMEOUT"));
        }
        List<Object> items = new ArrayList<>();
        for (Country c : countries.values()) {
            items.add(obj("region_eng", c.engRegion(), "region_chi", c.chiRegion(), "country_eng", c.engName(),
                    "country_chi", c.chiName(), "xmlpath", "https://portal.example/cs/DRDP/tariff.jsp?country="
                            + c.code() + "&link=" + r.q().getOrDefault("lang", "eng")));
        }
        return Actions.Reply.json(obj("data", obj("item", items)));
    }

    @Override
    public Actions.Reply other(StubServer.Request r) {
        if (!r.host().equals("portal.example")) {
            return null;
        }
        switch (r.path()) {
            case "/cs/DRDP/1c1d.jsp":
            case "/cs/DRDP/dp198.jsp":
                return new Actions.Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head>"
                        + "<meta charset=\"utf-8\"><title>Day pass</title></head><body><h1>Day pass coverage</h1>"
                        + "<p>" + countries.size() + " destinations</p><a href=\"roamingtariff://country\">"
                        + ("chi".equals(r.q().get("lang")) ? "各地收費" : "Tariff by country") + "</a></body></html>", null);
            case "/cs/DRDP/tariff.jsp":
                if (store.bySid(r.q().get("sid")) == null) {
                    return Actions.Reply.json(obj("ERROR", "TIMEOUT"));
                }
                Country c = countries.get(r.q().getOrDefault("country", ""));
                return c == null ? new Actions.Reply(404, "text/plain", "ERROR no such country", null)
                        : Actions.Reply.json(obj("FromRoaming", c.tariff() ? tariff(c) : obj()));
            default:
                return null;
        }
    }

    /** FromRoaming as the tariff view reads it: the country's facts and one entry per operator. */
    private static Map<String, Object> tariff(Country c) {
        List<Object> operators = new ArrayList<>();
        int seq = 1;
        for (Operator o : c.operators()) {
            String remark = "Charges for " + o.engName();
            operators.add(obj("SEQ", String.valueOf(seq++), "OperatorEngName", o.engName(),
                    "OperatorChiName", o.chiName(), "OperatorDisplayName", o.network(),
                    "OperatorCallCharge", obj("ReceivingCall", money(o.receive()), "LocalCall", money(o.callLocal()),
                            "CallingHKStandard", money(o.callHome()), "CallingHKHomeCall", money(o.callHome() - 1),
                            "ChiRemark", "", "EngRemark", remark),
                    "OperatorDataRoamingCharge", obj("SupportGPRS", "1", "SupportDayPass", "1",
                            "Support3G", "1", "Support4G", o.fourG() ? "1" : "2", "SupportHSDPA", "1",
                            "Charges", money(o.dataPerMb()) + "/MB", "MinChargeUnit", "1KB",
                            "ThereafterChargeUnit", "1KB", "ChiRemark", "", "EngRemark", ""),
                    "OperatorVideoCallCharge", obj("ReceivingCall", money(o.receive() * 2),
                            "LocalCall", money(o.callLocal() * 2), "CallingHK", money(o.callHome() * 2),
                            "ChiRemark", "", "EngRemark", ""),
                    // service codes: 1 yes, 2 no
                    "OperatorServicesProvided", obj("RoamingSMS", "1", "InternationalSMS", "1",
                            "InternationalMMS", o.fourG() ? "1" : "2", "CallerNumberDispay", "1"),
                    "OperatorOne2FreeHotLine", obj("TollFreeAccessNumber", o.hotline(),
                            "StandardHotlineNumber", "+852 2888 1010"),
                    "OperatorGeneralOptionInfo", obj("System", o.fourG() ? "4G/3G" : "3G",
                            "InternationalAccessCode", c.accessCode())));
        }
        return obj("EngRoamingCountry", c.engName(), "ChiRoamingCountry", c.chiName(),
                "EngRoamingRegion", c.engRegion(), "ChiRoamingRegion", c.chiRegion(),
                "ElectricVoltage", c.voltage(), "TimeDiffWithHK", c.timeDiff(), "CallZone", "", "DataZone", "",
                "InternationalAccessCode", c.accessCode(),
                "One2FreeLandline", obj("StandardHotlineNumber", "+852 2888 1010", "TollFreeAccessNumber", "800-90-1010"),
                "Operator", operators, "EngLastUpdateDate", "2026-12-01", "ChiLastUpdateDate", "2026年12月1日",
                "EngRemark", List.of(obj("SEQ", "1", "content", "SMS from " + c.engName() + " costs HK$"
                        + (c.operators().isEmpty() ? "-" : money(c.operators().get(0).sms())) + ".")),
                "ChiRemark", List.of(obj("SEQ", "1", "content", "收費以港幣計算。")));
    }

    private static String money(double v) {
        return String.format("$%.2f", v);
    }
}
