// Stand-in for the carrier's servers (test use only): the bill calls (action 46 bill summary, 47 the
// 7-Eleven barcode, 28 the FPS code) and the carrier-billing (DCB) eligibility check, answered from
// each account's bill kept here by number; the codes are PNG images drawn from the account and
// amount the app sends, and an account whose unpaid bill is above the credit limit may not charge
// purchases to its bill.
package stubserver;

import static stubserver.Json.obj;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class BillArea implements StubServer.Area {

    /** An account's latest bill: what is still to pay, in cents, and when it was issued. */
    static final class Bill {
        volatile long outstandingCents = 38800;
        volatile LocalDate issued = LocalDate.now().withDayOfMonth(1);
    }

    /** Industrial 2 of 5: the wide (1) and narrow (0) bars of each digit. */
    private static final String[] TWO_OF_FIVE = {"00110", "10001", "01001", "11000", "00101", "10100", "01100",
        "00011", "10010", "01010"};

    /** The most a bill may have unpaid for carrier billing, in cents. */
    static final long CREDIT_LIMIT_CENTS = 50000;

    private final Map<String, Bill> bills = new ConcurrentHashMap<>();
    private final Store store;

    BillArea(Store store) {
        this.store = store;
        bills.computeIfAbsent(Store.OVER_LIMIT, n -> new Bill()).outstandingCents = 125000;
    }

    Bill bill(Store.Account acc) {
        return bills.computeIfAbsent(acc.number, n -> new Bill());
    }

    @Override
    public List<String> hosts() {
        return List.of("mportal.example", "services.example");
    }

    /** services.example api/dcb/eligibility?channel=&sid=&msisdn=: status.code, bill.eligibility. */
    @Override
    public Actions.Reply other(StubServer.Request r) {
        if (!r.host().equals("services.example") || !r.path().equals("/api/dcb/eligibility")) {
            return null;
        }
        Store.Account acc = store.bySid(r.q().get("sid"));
        if (acc == null || !acc.number.equals(r.q().get("msisdn"))) {
            return Actions.Reply.json(obj("status", obj("code", 401, "message", "TIMEOUT")));
        }
        return Actions.Reply.json(obj("status", obj("code", 0),
                "bill", obj("eligibility", bill(acc).outstandingCents <= CREDIT_LIMIT_CENTS)));
    }

    @Override
    public Actions.Reply mportal(String action, StubServer.Request r, Store.Account acc) {
        if (!action.equals("46") && !action.equals("47") && !action.equals("28")) {
            return null;
        }
        if (acc == null) {
            return Actions.Reply.json(obj("ERROR", "TIMEOUT"));
        }
        Bill bill = bill(acc);
        String amount = String.format("%.2f", bill.outstandingCents / 100.0);
        if (action.equals("46")) { // BillSummary: returnDto, isHKT, acctSumDTO
            return Actions.Reply.json(obj("returnDto", obj("errCode", "000"), "isHKT", false,
                    "acctSumDTO", obj("acctNum", acc.accountNo, "acctNumStr", acc.accountNo, "billType", "84",
                            "receiptAccNum", "8" + digits(acc.accountNo), "lastBillDate", bill.issued + " 00:00:00",
                            "totalOSBal", bill.outstandingCents / 100.0, "totalOSBalStr", "$" + amount,
                            "currOSBal", bill.outstandingCents / 100.0, "outstandingPayment", "$" + amount)));
        }
        // Bill_711 (47) / Bill_FPS (28): simtype, billtype, acc, amt -> the code as a PNG
        if (!acc.accountNo.equals(r.q().get("acc"))) {
            return Actions.Reply.json(obj("ERROR", "ACCOUNT"));
        }
        long cents = Math.round(Double.parseDouble(r.q().getOrDefault("amt", "0")) * 100);
        return Actions.Reply.binary("image/png", barcode(digits(r.q().getOrDefault("billtype", ""))
                + digits(acc.accountNo) + String.format("%08d", cents)));
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    /** The digits as an Industrial 2 of 5 barcode (start, digits, stop), 2-pixel narrow bars. */
    static byte[] barcode(String digits) {
        StringBuilder bars = new StringBuilder("110");
        for (char c : digits.toCharArray()) {
            bars.append(TWO_OF_FIVE[c - '0']);
        }
        bars.append("101");
        int width = 20 + bars.chars().map(b -> b == '1' ? 8 : 4).sum();
        BufferedImage image = new BufferedImage(width, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, 80);
        g.setColor(Color.BLACK);
        int x = 10;
        for (char b : bars.toString().toCharArray()) {
            int w = b == '1' ? 6 : 2;
            g.fillRect(x, 10, w, 60);
            x += w + 2;
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
