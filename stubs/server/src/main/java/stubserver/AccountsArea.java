// Stand-in for the carrier's servers (test use only): the account calls beyond login and logout:
// number-only login (1005), the session check (185), the profile's nickname and picture (16, 17,
// 18, 22), the default pictures (160), and the home account's session (mobSess login and renew),
// worked out from the Store on each request.
package stubserver;

import static stubserver.Json.obj;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountsArea implements StubServer.Area {

    /** The session check's answer to a missing or expired sid; the app looks for ERROR and TIMEOUT. */
    static final Actions.Reply TIMEOUT = Actions.Reply.json(obj("ERROR", "TIMEOUT"));

    private final Store store;

    AccountsArea(Store store) {
        this.store = store;
    }

    @Override
    public List<String> hosts() {
        return List.of("sdeweb.telco.example", "service.example");
    }

    /**
     * myportal/api/mobSess/login and /renew (JSON body: apiTy, sysId, sysPwd, loginKey, sessKey).
     * reply RC_IV_MOB_LGK: login says the keys are good; renew says so and gives new ones.
     */
    @Override
    public Actions.Reply other(StubServer.Request r) {
        if (r.path().startsWith("/portrait/")) {
            return Actions.Reply.binary("image/png", portrait(r.path().hashCode()));
        }
        if (!r.path().startsWith("/myportal/api/mobSess/")) {
            return null;
        }
        Store.Account acc = store.byHomeLoginKey(field(r.body(), "loginKey"));
        if (r.path().endsWith("/login")) {
            boolean good = acc != null && field(r.body(), "sessKey").equals(acc.homeSessKey);
            return Actions.Reply.json(obj("reply", good ? "RC_IV_MOB_LGK" : "RC_SESS_EXPIRED"));
        }
        if (r.path().endsWith("/renew") && acc != null) {
            return Actions.Reply.json(obj("reply", "RC_IV_MOB_LGK", "loginKey", acc.homeLoginKey,
                    "sessKey", store.renewHomeSession(acc)));
        }
        return Actions.Reply.json(obj("reply", "RC_NO_LOGIN"));
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    @Override
    public Actions.Reply mportal(String action, StubServer.Request r, Store.Account acc) {
        switch (action) {
            case "1005": { // opt2NLogin: OTP_LOGIN + FEATURE for a number-only account
                Store.Account who = store.numberOnly(r.q().getOrDefault("mrt", ""));
                return Actions.Reply.json(who == null
                        ? obj("STATUS", "OK", "OTP_LOGIN", obj("CODE", 1,
                                "STATUS", "This number cannot log in without a password."))
                        : obj("STATUS", "OK", "OTP_LOGIN", Actions.login(who, store.openSession(who)),
                                "FEATURE", Actions.feature(who, "Platform")));
            }
            case "185": // request_sid_validation / AppSetting: the customer's settings
                return acc == null ? TIMEOUT : Actions.Reply.json(obj("ID", acc.number,
                        "AcceptPush", store.pushAllowed(acc) ? "Y" : "N", "CheckUpdate", "Y",
                        "LANGUAGE", r.q().getOrDefault("lang", "eng")));
            case "18": // updateProfileNickName: the alias is the account's nickname from now on
                if (acc == null) {
                    return Actions.Reply.json(obj("STATUS", "TIMEOUT"));
                }
                acc.nickname = r.q().getOrDefault("alias", "");
                return Actions.Reply.json(obj("PROFILE", obj("STATUS", "SUCCESS", "ALIAS", acc.nickname, "PIC", null)));
            case "16": // uploadProfileImage: the multipart's imageFile is the account's picture from now on
                if (acc == null) {
                    return Actions.Reply.json(obj("STATUS", "TIMEOUT"));
                }
                acc.picture = imageFile(r);
                return profile(acc.picture != null);
            case "17": // getProfilePic: the picture's bytes
                if (acc == null || acc.picture == null) {
                    return Actions.Reply.json(obj("STATUS", acc == null ? "TIMEOUT" : "NO_PICTURE"));
                }
                return Actions.Reply.binary("image/jpeg", acc.picture);
            case "22": // deleteProfilePic
                if (acc == null) {
                    return Actions.Reply.json(obj("STATUS", "TIMEOUT"));
                }
                acc.picture = null;
                return profile(true);
            case "160": // getDefaultPortrait: the default pictures the user may pick
                return Actions.Reply.json(acc == null ? obj("STATUS", "TIMEOUT")
                        : obj("STATUS", "OK", "PROFILE_DEFAULT_LIST", obj("ITEM", List.of(
                                obj("sequence", "2", "image", "https://service.example/portrait/2.png"),
                                obj("sequence", "1", "image", "https://service.example/portrait/1.png")))));
            default:
                return null;
        }
    }

    /** A default picture: one solid colour. */
    private static byte[] portrait(int colour) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 120 * 120; i++) {
            image.setRGB(i % 120, i / 120, colour & 0xFFFFFF);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static Actions.Reply profile(boolean success) {
        return Actions.Reply.json(obj("STATUS", "OK", "PROFILE", obj("STATUS", success ? "SUCCESS" : "FAIL")));
    }

    /** The bytes of the multipart body's imageFile part, or null when it has none. */
    private static byte[] imageFile(StubServer.Request r) {
        String type = String.valueOf(r.headers().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        String body = new String(r.bytes(), StandardCharsets.ISO_8859_1);
        int part = at < 0 ? -1 : body.indexOf("name=\"imageFile\"");
        if (part < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", part) + 4;
        int end = body.indexOf("\r\n--" + type.substring(at + 9), start);
        return start < 4 || end < 0 || end == start ? null : Arrays.copyOfRange(r.bytes(), start, end);
    }
}
