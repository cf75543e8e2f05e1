// Stand-in for the carrier's servers (test use only): the content pages' calls: what's new, service
// introduction and info & support items, VAS and contract renewal tabs, eSIM eligibility, club
// points, coupons and the rewards wallet token, WhatsApp sticker packs (zips built here), web files and the
// pages the items link to.
package stubserver;

import static stubserver.Json.obj;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class ContentArea implements StubServer.Area {

    private static final Map<Store, ContentArea> BY_STORE = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Actions.Reply TIMEOUT = Actions.Reply.json(obj("STATUS", "TIMEOUT"));

    /** A news card, an intro/support item, a VAS tab or a sticker pack: id, English and Chinese name, link. */
    public record Entry(String id, String nameE, String nameC, String link) {
    }

    private final Store store;
    /** What's new (action 210). */
    public final List<Entry> news = Collections.synchronizedList(new ArrayList<>());
    /** Service introduction (298) and info & support (297) items; link of "in app" ones. */
    public final List<Entry> intro = Collections.synchronizedList(new ArrayList<>());
    public final List<Entry> support = Collections.synchronizedList(new ArrayList<>());
    public final Set<String> inApp = Collections.synchronizedSet(new HashSet<>());
    /** VAS and contract renewal tabs (188); the ids of those that need a login. */
    public final List<Entry> vasTabs = Collections.synchronizedList(new ArrayList<>());
    /** Numbers whose SIM can take an eSIM. */
    public final Set<String> esimEligible = Collections.synchronizedSet(new HashSet<>());
    /** Numbers on a U Plan (action 24). */
    public final Set<String> uPlan = Collections.synchronizedSet(new HashSet<>());
    /** Club points and member id by number. */
    public final Map<String, Integer> clubPoints = Collections.synchronizedMap(new HashMap<>());
    /** Coupons in the rewards wallet by number. */
    public final Map<String, Integer> coupons = Collections.synchronizedMap(new HashMap<>());
    /** Sticker packs (295): id, names, and the stickers in each pack's zip. */
    public final List<Entry> stickerPacks = Collections.synchronizedList(new ArrayList<>());
    /** Files the web pages download, by path on downloads.example. */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<>());

    ContentArea(Store store) {
        this.store = store;
        news.add(new Entry("N1", "5G plans now cover the whole city", "5G 計劃覆蓋全城",
                "https://portal.example/cs/news/N1.html"));
        news.add(new Entry("N2", "Double data on weekends", "周末數據加倍", "https://portal.example/cs/news/N2.html"));
        intro.add(new Entry("tips1", "Call filtering", "來電過濾", "https://portal.example/cs/service/callfiltering.html"));
        intro.add(new Entry("tips2", "Data roaming", "數據漫遊", "https://www.carrier.example/roaming"));
        inApp.add("tips1");
        support.add(new Entry("sup1", "Frequently asked questions", "常見問題", "https://portal.example/cs/support/faq.html"));
        support.add(new Entry("sup2", "Network coverage", "網絡覆蓋", "https://www.carrier.example/coverage"));
        inApp.add("sup1");
        vasTabs.add(new Entry("1", "Value-added services", "增值服務", "https://portal.example/cs/vas/services.html?brand=csl"));
        vasTabs.add(new Entry("2", "Contract renewal", "續約", "https://portal.example/cs/vas/renewal.html?brand=csl&sid="));
        esimEligible.add(Store.TEST_NUMBER);
        clubPoints.put(Store.TEST_NUMBER, 1280);
        coupons.put(Store.TEST_NUMBER, 3);
        uPlan.add(Store.TEST_NUMBER);
        stickerPacks.add(new Entry("101", "Happy cats", "開心貓", "https://stickers.example/packs/101.zip"));
        files.put("/files/tariff.pdf", "%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        files.put("/files/chime.mp3", new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0});
        BY_STORE.put(store, this);
    }

    /** The content of the server that holds this store (a test's StubServer.store()). */
    public static ContentArea of(Store store) {
        return BY_STORE.get(store);
    }

    @Override
    public List<String> hosts() {
        return List.of("service.carrier.example", "stickers.example", "service.example", "downloads.example",
                "api.service.example"); // the in-app layer page's Ruby token (1100)
    }

    @Override
    public Actions.Reply mportal(String action, StubServer.Request r, Store.Account acc) {
        Map<String, String> q = r.q();
        boolean chinese = "chi".equals(q.get("lang")) || "sch".equals(q.get("lang"));
        boolean expired = acc == null && !q.getOrDefault("sid", "").isEmpty();
        switch (action) {
            case "210": { // getWhatsNewContent(WithSid): NEWS.ITEM[]
                if (expired) {
                    return TIMEOUT;
                }
                List<Object> items = new ArrayList<>();
                for (Entry e : copy(news)) {
                    String title = chinese ? e.nameC() : e.nameE();
                    items.add(obj("ID", e.id(), "TITLE", title, "CONTENT", title, "HTMLCODE", "&lt;b&gt;" + title + "&lt;/b&gt;",
                            "THUMBNAIL", "https://portal.example/cs/news/" + e.id() + ".png", "URL", e.link(),
                            "DATETIME", "2026-12-01 10:00", "MASS", "Y", "CORPORATE", q.getOrDefault("type", "")));
                }
                return Actions.Reply.json(obj("STATUS", "OK", "NEWS", items.isEmpty() ? null : obj("ITEM", items)));
            }
            case "297": // InfoAndSupportActivity: intro_support.item[]
            case "298": // ServiceIntroduction: service_intro.item[]
                if (expired) {
                    return TIMEOUT;
                }
                List<Object> items = new ArrayList<>();
                for (Entry e : copy(action.equals("297") ? support : intro)) {
                    items.add(obj("id", e.id(), "name", chinese ? e.nameC() : e.nameE(), "link", e.link(),
                            "inapp", inApp.contains(e.id()) ? "yes" : "no"));
                }
                return Actions.Reply.json(obj(action.equals("297") ? "intro_support" : "service_intro", obj("item", items)));
            case "188": { // vasAndContractRenewal: MOBILE_VAS_PAGE.TAB[]
                List<Object> tabs = new ArrayList<>();
                for (Entry e : copy(vasTabs)) {
                    tabs.add(obj("NAME", chinese ? e.nameC() : e.nameE(), "URL", e.link(), "ORDER", Integer.parseInt(e.id()),
                            "NEEDLOGIN", e.link().contains("sid=") ? "yes" : "no"));
                }
                return Actions.Reply.json(obj("STATUS", "OK", "MOBILE_VAS_PAGE", obj("TAB", tabs)));
            }
            case "21": { // getClubPoint: code, clubpoint, memberId
                if (acc == null) {
                    return TIMEOUT;
                }
                Integer points = clubPoints.get(acc.number);
                return Actions.Reply.json(points == null ? obj("code", 1, "description", "Not a club member")
                        : obj("code", 0, "clubpoint", String.valueOf(points), "memberId", "CM" + acc.number, "description", ""));
            }
            case "1100": // getJWTForRubyEcom: JWT holds {"TOKEN":...} as a string
                if (acc == null) {
                    return TIMEOUT;
                }
                return Actions.Reply.json(obj("STATUS", "OK", "JWT", Json.write(obj("TOKEN", token(acc)))));
            case "24": // getUPlanData: UPLAN "Y" for a U Plan member
                if (acc == null) {
                    return TIMEOUT;
                }
                return Actions.Reply.json(obj("STATUS", "OK", "UPLAN", uPlan.contains(acc.number) ? "Y" : "N"));
            case "295": { // getWhatsappStickerList: wss{itemCount, itemList[]}
                if (expired) {
                    return TIMEOUT;
                }
                List<Object> list = new ArrayList<>();
                for (Entry e : copy(stickerPacks)) {
                    list.add(obj("stickerPackID", e.id(), "stickerPackNameE", e.nameE(), "stickerPackNameC", e.nameC(),
                            "stickerPackDownloadLink", e.link()));
                }
                return Actions.Reply.json(obj("STATUS", "OK", "wss", obj("itemCount", list.size(), "itemList", list)));
            }
            default:
                return null;
        }
    }

    @Override
    public Actions.Reply other(StubServer.Request r) {
        if (r.path().equals("/cs/csportal") && "INBOX".equals(r.q().get("action"))) {
            return inbox(r.q());
        }
        if (r.host().equals("service.carrier.example") && r.path().equals("/api/esim/eligibility")) {
            Store.Account acc = store.bySid(r.q().get("sid"));
            if (acc == null) {
                return new Actions.Reply(401, "application/json", Json.write(obj("STATUS", "TIMEOUT")), null);
            }
            return Actions.Reply.json(obj("STATUS", "OK", "eligible", String.valueOf(esimEligible.contains(acc.number))));
        }
        if (r.host().equals("stickers.example") && r.path().startsWith("/packs/") && r.path().endsWith(".zip")) {
            String id = r.path().substring("/packs/".length(), r.path().length() - ".zip".length());
            for (Entry e : copy(stickerPacks)) {
                if (e.id().equals(id)) {
                    return Actions.Reply.binary("application/zip", stickerZip(e));
                }
            }
            return null;
        }
        if (r.host().equals("downloads.example") && r.path().endsWith(".jpg")) {
            return wallpaper(r.path());
        }
        if (r.host().equals("portal.example") || r.host().equals("service.example") && r.path().equals("/nss/callfilter")) {
            return page(r);
        }
        byte[] file = r.host().equals("downloads.example") ? files.get(r.path()) : null;
        return file == null ? null : Actions.Reply.attachment(r.path().endsWith(".pdf") ? "application/pdf" : "audio/mpeg",
                r.path().substring(r.path().lastIndexOf('/') + 1), file);
    }

    /** The inbox page (Web_Browser Action INBOX): the account's messages, unread ones as links that mark them read. */
    private Actions.Reply inbox(Map<String, String> q) {
        Store.Account acc = store.bySid(q.get("sid"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Inbox</title></head><body>");
        if (acc == null) {
            html.append("<p id=\"login\">Log in to see your messages.</p>");
        } else {
            store.markRead(acc, q.getOrDefault("read", ""));
            html.append("<p id=\"unread\">").append(store.unreadInbox(acc)).append(" unread</p><ul>");
            for (Store.Message m : store.inbox(acc)) {
                html.append("<li>").append(m.read ? m.title : "<a href=\"/cs/csportal?action=INBOX&amp;sid=" + q.get("sid")
                        + "&amp;read=" + m.id + "\"><b>" + m.title + "</b></a>").append("</li>");
            }
            html.append("</ul>");
        }
        return new Actions.Reply(200, "text/html; charset=utf-8", html.append("</body></html>").toString(), null);
    }

    /**
     * The page an item above links to (a news card, an intro or support item, a VAS tab), or the call
     * filter product page (service.example/nss/callfilter): a plain page with the item's name and, with
     * a session, the account's number (and for call filtering whether it subscribes); else null.
     */
    private Actions.Reply page(StubServer.Request r) {
        boolean chinese = "chi".equals(r.q().get("lang")) || "zh".equals(r.q().get("lang"));
        Store.Account acc = store.bySid(r.q().get("sid"));
        String title = null;
        String text = "";
        if (r.host().equals("service.example")) {
            title = chinese ? "來電過濾" : "Call Filtering";
            text = acc == null ? "" : acc.services.contains("10") ? " (subscribed)" : " (not subscribed)";
        }
        for (List<Entry> list : List.of(news, intro, support, vasTabs)) {
            for (Entry e : copy(list)) {
                if (e.link().replaceFirst("\\?.*", "").equals("https://" + r.host() + r.path())) {
                    title = chinese ? e.nameC() : e.nameE();
                }
            }
        }
        if (title == null) {
            return null;
        }
        return new Actions.Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1><p id=\"user\">"
                + (acc == null ? "Guest" : acc.number + text) + "</p></body></html>", null);
    }

    /**
     * The pack's zip: contents.json and, in the pack identifier's folder, a PNG tray icon and three
     * WebP stickers (512x512 placeholders of one colour each, stubserver/stickers on the class path).
     */
    static byte[] stickerZip(Entry pack) {
        List<Object> stickers = new ArrayList<>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 1; i <= 3; i++) {
                stickers.add(obj("image_file", i + ".webp", "emojis", List.of("\uD83D\uDE00")));
                zip.putNextEntry(new ZipEntry(pack.id() + "/" + i + ".webp"));
                try (InputStream webp = ContentArea.class.getResourceAsStream("stickers/" + i + ".webp")) {
                    webp.transferTo(zip);
                }
            }
            zip.putNextEntry(new ZipEntry(pack.id() + "/tray.png"));
            zip.write(png(96, 0xFFFF8800));
            zip.putNextEntry(new ZipEntry("contents.json"));
            zip.write(Json.write(obj("android_play_store_link", "", "ios_app_store_link", "", "sticker_packs", List.of(obj(
                    "identifier", pack.id(), "name", pack.nameE(), "publisher", "Carrier", "tray_image_file", "tray.png",
                    "publisher_email", "", "publisher_website", "", "privacy_policy_website", "", "license_agreement_website", "",
                    "image_data_version", "1", "avoid_cache", false, "animated_sticker_pack", false, "stickers", stickers))))
                    .getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static byte[] png(int size, int argb) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int y = size / 4; y < size * 3 / 4; y++) {
            for (int x = size / 4; x < size * 3 / 4; x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The wallpaper that the portal's setupWallpaper names: a 60x100 JPEG, blue above and white below. */
    private static Actions.Reply wallpaper(String path) {
        if (!path.equals("/files/wallpaper.jpg")) {
            return null;
        }
        BufferedImage image = new BufferedImage(60, 100, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 60; x++) {
                image.setRGB(x, y, y < 50 ? 0x2050C0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Actions.Reply.attachment("image/jpeg", "wallpaper.jpg", out.toByteArray());
    }

    /** An unsigned JWT naming the account and the time it was issued. */
    private static String token(Store.Account acc) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(Json.write(obj("sub", acc.number, "iat", System.currentTimeMillis() / 1000))
                .getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private static <T> List<T> copy(List<T> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }
}
