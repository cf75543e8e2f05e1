// Stand-in for the carrier's servers (test use only): what the home-screen widgets read. The 86
// Easy widgets' session check (action 4) and the 86 Easy profile, credit and unread count
// (voip.carrier.example/86easy/api/...), and the device widgets' figures (portalapi/device, which
// Actions.deviceWidget answers with these), all worked out from the session's account.
package stubserver;

import static stubserver.Json.obj;

import java.util.List;
import java.util.Map;

final class WidgetArea implements StubServer.Area {

    private static final Actions.Reply TIMEOUT = Actions.Reply.json(obj("STATUS", "TIMEOUT", "ERROR", "TIMEOUT"));

    private final Store store;

    WidgetArea(Store store) {
        this.store = store;
    }

    @Override
    public List<String> hosts() {
        return List.of("voip.carrier.example");
    }

    /** The account's 86 Easy plan: 300 minutes a month, a 60 minute top-up, 9 minutes used per unread call. */
    private static int basic(Store.Account acc) {
        return acc.chinaNumber == null ? 0 : 300;
    }

    private static int remaining(Store.Account acc) {
        return basic(acc) + 60 - 9 * acc.easy86Unread;
    }

    @Override
    public Actions.Reply mportal(String action, StubServer.Request r, Store.Account acc) {
        if (!action.equals("4")) { // Easy86Client.requestAction4: the session check; ERROR "" when live
            return null;
        }
        return acc == null ? TIMEOUT : Actions.Reply.json(obj("STATUS", "OK", "ERROR", ""));
    }

    @Override
    public Actions.Reply other(StubServer.Request r) {
        if (!r.host().equals("voip.carrier.example") || !r.path().startsWith("/86easy/api/")) {
            return null;
        }
        Store.Account acc = store.bySid(r.q().get("sid"));
        if (acc == null) {
            return Actions.Reply.json(obj("result", "TIMEOUT"));
        }
        boolean subscribed = acc.chinaNumber != null;
        switch (r.path().substring("/86easy/api/".length())) {
            case "profile": // the profile is there only for a number that subscribes to 86 Easy
                return Actions.Reply.json(obj("result", "SUCCESS", "cnNumber", acc.chinaNumber,
                        "data", obj("pnsProfile", subscribed ? obj("profile", obj("hkSubscribeId", "S" + acc.number,
                                "hkNumber", acc.number), "service", List.of(obj("cnNumber", acc.chinaNumber))) : obj())));
            case "accInfo":
                return Actions.Reply.json(obj("result", "SUCCESS", "selectedPlan", obj("entitlement", basic(acc)),
                        "topup", 60, "remaining", remaining(acc)));
            case "unreadCount":
                return Actions.Reply.json(obj("result", "SUCCESS", "data", obj("unreadCount", acc.easy86Unread)));
            case "messageBox": // the latest conversation: a friend's message, unread while the account has unread ones
                return Actions.Reply.json(obj("result", "SUCCESS", "data", obj("msgs", List.of(obj("receiver",
                        acc.chinaNumber, "last", obj("id", "1", "sender", "8613900000002", "receiver", acc.chinaNumber,
                                "sendDate", "202612150930", "read", acc.easy86Unread > 0 ? 0 : 1,
                                "message", "See you at seven", "sendStatus", "S", "requestId", "R1",
                                "messageType", "SMS"))))));
            default:
                return null;
        }
    }

    /**
     * portalapi/device: result.WidgetInfoDTO's entry for each widget asked for (Bill, Clubpoints, ...),
     * from the account's own bill, club points, coupons and usage that the other areas hold.
     */
    static Map<String, Object> deviceWidgets(Actions actions, Store.Account acc, String widgets) {
        Map<String, Object> info = obj();
        if (widgets.contains("Bill")) {
            BillArea.Bill bill = actions.area(BillArea.class).bill(acc);
            double amount = bill.outstandingCents / 100.0;
            String amountStr = String.format("%.2f", amount);
            info.put("BillDTO", obj("code", 0, "errMsg", "", "refreshTime", 900, "currOSBal", amount,
                    "currOSBalStr", amountStr, "totalOSBal", amount, "totalOSBalStr", amountStr,
                    "pymtDueDate", bill.issued.plusDays(27).toString(), "paymentMethod", "autopay"));
        }
        ContentArea content = actions.area(ContentArea.class);
        if (widgets.contains("Clubpoints")) {
            Integer points = content.clubPoints.get(acc.number);
            info.put("ClubPointDTO", points == null
                    ? obj("code", 1, "errMsg", "Not a club member", "refreshTime", 60, "clubpoint", "")
                    : obj("code", 0, "errMsg", "", "refreshTime", 60, "clubpoint", String.valueOf(points)));
        }
        if (widgets.contains("ChinaEasy")) {
            info.put("ChinaEasyDTO", obj("code", 0, "errMsg", "", "refreshTime", 60, "remainingCredit", remaining(acc),
                    "unreadTotal", acc.easy86Unread, "sentTotal", 0, "cnNumber", acc.chinaNumber));
        }
        if (widgets.contains("Coupon")) {
            int coupons = content.coupons.getOrDefault(acc.number, 0);
            Map<String, Object> counts = obj("totalNumber", coupons, "totalUsedNumber", 0,
                    "totalExpiredNumber", 0, "totalSoonExpiredNumber", 0);
            info.put("CouponDTO", obj("code", 0, "errMsg", "", "refreshTime", 60, "coupons", counts,
                    "reward", obj("totalCashAmount", 0), "eVoucher", counts));
        }
        if (widgets.contains("PcrfUsage")) {
            UsageArea.Line line = actions.area(UsageArea.class).lines(acc).get(0);
            long remaining = Math.max(0, line.quotaMb - line.usedMb);
            long remainingPer = line.quotaMb == 0 ? 0 : remaining * 100 / line.quotaMb;
            info.put("PcrfUsageDTO", obj("code", 0, "errMsg", "", "refreshTime", 60,
                    "qtaEntitled", UsageArea.size(line.quotaMb), "qtaRemainingPer", String.valueOf(remainingPer),
                    "qtaRemaining", UsageArea.size(remaining), "qtaConsumed", UsageArea.size(line.usedMb),
                    "qtaConsumedPer", String.valueOf(100 - remainingPer), "usageDisplayMethod", 1,
                    "dayLeft", java.time.LocalDate.now().lengthOfMonth() - java.time.LocalDate.now().getDayOfMonth(),
                    "checkIsGlobal", false));
        }
        if (widgets.contains("RoamingUsageForDevice")) {
            info.put("RoamingUsageForDeviceDTO", obj("code", 0, "errMsg", "", "refreshTime", 60, "hasAnyData", false,
                    "fup", false, "checkIsABCUser", false, "bonusPassAvailable", "N", "volumePassAvailable", "N",
                    "roamingPass", ""));
        }
        return info;
    }
}
