package general.html5gpage;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Sends the app's messages to the web pages and keeps the state of the 5G home page.
 * <p>
 * Every message is one JSON object with an "action"; a reply to a page request also carries the
 * request's "actionId" and a "code" ("0" done, "1" failed, "2" no permission). Replies go out at
 * once through the page's Web5gJS. Login, open-URL and caller ID widget messages are meant for the
 * home page, which may not be showing yet: they are held (the latest of each kind) until
 * executeAllInjectJson or executeAllInjectJsonLoginFirst sends them, or clean5GHtmlInjectData
 * drops them.
 */
public class Html5GManager {

    /** actionId of the page request a later reply (scanner, download, contact...) answers. */
    public static String html5GActionID = "";
    /** A page request put off until a permission is granted, sent again afterwards. */
    public static String pendingJsonAction = "";
    /** The page the home web view last reported loading. */
    public static String webviewUrl = "";
    /** Whether the home web view shows the 5G home page (home.html). */
    public static boolean is5GHome = true;
    /** Whether the home page must be loaded again when the main screen resumes. */
    public static boolean reload5GHtml = false;
    /** Whether the main screen was reached from the menu's home entry. */
    public static boolean back5GHomeFromMenu = false;

    private static final String ACTION_LOGIN = "login";
    private static final LinkedHashMap<String, String> pendingInjects = new LinkedHashMap<>();

    // ---- Held messages for the home page ----

    /**
     * Holds the login state for the home page: the session id ("" as guest, "logout" after
     * logging out) and the user type.
     */
    public static void injectLoginJson(String sid, String userType) {
        hold(ACTION_LOGIN, message(ACTION_LOGIN).put("sid", sid).put("userType", userType));
    }

    /** Holds a page (a file such as "home.html" or a full link) for the home page to open. */
    public static void injectOpenNewURLJson(String url) {
        hold("openNewURL", message("openNewURL").put("url", url));
    }

    /** Holds a request for the home page to add a caller ID widget in the given slot. */
    public static void injectAddCallerIDWidget(int slot) {
        hold("addCallerIDWidget", message("addCallerIDWidget").put("slot", slot));
    }

    /** Drops every held message. */
    public static void clean5GHtmlInjectData() {
        synchronized (pendingInjects) {
            pendingInjects.clear();
        }
    }

    /** Sends the held messages in the order they were held, then forgets them. */
    public static void executeAllInjectJson(Web5gJS web5gJS, WebView webView) {
        List<String> messages;
        synchronized (pendingInjects) {
            messages = new ArrayList<>(pendingInjects.values());
            pendingInjects.clear();
        }
        for (String json : messages) {
            send(web5gJS, webView, json);
        }
    }

    /**
     * Sends the held login message first, so the page is logged in before it opens a page, then
     * the others in the order they were held, then forgets them.
     */
    public static void executeAllInjectJsonLoginFirst(Web5gJS web5gJS, WebView webView) {
        List<String> messages = new ArrayList<>();
        synchronized (pendingInjects) {
            String login = pendingInjects.remove(ACTION_LOGIN);
            if (login != null) {
                messages.add(login);
            }
            messages.addAll(pendingInjects.values());
            pendingInjects.clear();
        }
        for (String json : messages) {
            send(web5gJS, webView, json);
        }
    }

    // ---- Messages sent at once ----

    /** Tells the page its session has expired. */
    public static void injectExpiredTokenJson(Web5gJS web5gJS, WebView webView) {
        send(web5gJS, webView, message("expiredToken"));
    }

    /** Tells the page whether there are unread messages ("Y" or "N"). */
    public static void injectUpdateWebJson(Web5gJS web5gJS, WebView webView, String unreadStatus) {
        send(web5gJS, webView, message("updateWeb").put("unread_status", unreadStatus));
    }

    /**
     * Sends the saved unread counts (inbox, 86easy, latestUpdateTime; an empty object when none
     * are saved). type is 0 when the counts changed, 1 when the page asked for them.
     */
    public static void injectUnreadCountUpdateJson(Web5gJS web5gJS, WebView webView, int type) {
        if (web5gJS == null || webView == null) {
            return;
        }
        String saved = webView.getContext().getSharedPreferences("webviewSaveLocalStorageData", Context.MODE_PRIVATE)
                .getString("UnreadCount", "");
        JSONObject data;
        try {
            data = saved.isEmpty() ? new JSONObject() : new JSONObject(saved);
        } catch (JSONException e) {
            data = new JSONObject();
        }
        send(web5gJS, webView, message("updateInboxUnreadCount").put("type", type).put("data", data));
    }

    public static void injectGetNetworkInfoJson(Web5gJS web5gJS, WebView webView, String code, String actionId,
                                                String isWifi, String isRoaming) {
        send(web5gJS, webView, reply("getNetworkInfo", code, actionId,
                data().put("isWifi", isWifi).put("isRoaming", isRoaming)));
    }

    public static void injectGetAppInfoJson(Web5gJS web5gJS, WebView webView, String code, String actionId,
                                            String version, String buildNumber, String env, String lang) {
        send(web5gJS, webView, reply("getAppInfo", code, actionId,
                data().put("version", version).put("buildNumber", buildNumber).put("env", env).put("lang", lang)));
    }

    public static void injectGetDeviceInfoJson(Web5gJS web5gJS, WebView webView, String code, String actionId,
                                               String model, String manufacturer, String osVersion) {
        send(web5gJS, webView, reply("getDeviceInfo", code, actionId,
                data().put("model", model).put("manufacturer", manufacturer).put("osVersion", osVersion)));
    }

    /**
     * Answers a 5gAppStorage request of the given type (set, get, remove, clear) with the value
     * read, or with the error message when it failed.
     */
    public static void injectLocalStorageDataJson(Web5gJS web5gJS, WebView webView, String code, String actionId,
                                                  String type, String value, String errorMessage) {
        send(web5gJS, webView, reply("5gAppStorage", code, actionId,
                data().put("type", type).put("value", value).put("message", errorMessage)));
    }

    /** Answers openCallHistory with the chosen name and number, or the call log list. */
    public static void injectCallLogInfoJson(Web5gJS web5gJS, WebView webView, String code, String actionId,
                                             String name, String number) {
        send(web5gJS, webView, reply("openCallHistory", code, actionId,
                data().put("name", name).put("number", number)));
    }

    /** Answers a contact list request with the chosen contact's name and number. */
    public static void injectUserContactInfoJson(Web5gJS web5gJS, WebView webView, String code, String actionId,
                                                 String name, String number) {
        send(web5gJS, webView, reply("openContactList", code, actionId,
                data().put("name", name).put("number", number)));
    }

    public static void injectScannerResultJson(Web5gJS web5gJS, WebView webView, String code, String result) {
        send(web5gJS, webView, reply("scannerQRCode", code, html5GActionID, data().put("result", result)));
    }

    /** Answers downloadFile with the saved file or the error message. */
    public static void injectDownloadFileResultJson(Web5gJS web5gJS, WebView webView, String code, String message) {
        send(web5gJS, webView, reply("downloadFile", code, html5GActionID, data().put("message", message)));
    }

    public static void injectSetupRingToneResultJson(Web5gJS web5gJS, WebView webView, String code, String message) {
        send(web5gJS, webView, reply("setupRingTone", code, html5GActionID, data().put("message", message)));
    }

    public static void injectSetupWallPaperResultJson(Web5gJS web5gJS, WebView webView, String code, String message) {
        send(web5gJS, webView, reply("setupWallpaper", code, html5GActionID, data().put("message", message)));
    }

    /** Sends a captured picture or video (fileType idCardFrontView, idCardBackView or faceVideo) as Base64. */
    public static void injectUploadFileJson(Web5gJS web5gJS, WebView webView, String code, String fileType,
                                            String base64Data) {
        send(web5gJS, webView, reply("uploadFile", code, html5GActionID,
                data().put("fileType", fileType).put("file", base64Data)));
    }

    /** Returns the Tap & Go result of a bill payment to the page request that started it. */
    public static void injectTapNGoBillingPageResultJson(Web5gJS web5gJS, WebView webView, String result,
                                                         String actionId) {
        send(web5gJS, webView, message("tapNGoBillingPage").put("actionId", actionId).put("result", result));
    }

    /** Returns the Tap & Go result of a student plan payment to the page request that started it. */
    public static void injectTapNGoStudentPlanResultJson(Web5gJS web5gJS, WebView webView, String result,
                                                         String actionId) {
        send(web5gJS, webView, message("tapNGoStudentPlan").put("actionId", actionId).put("result", result));
    }

    /** Returns the Tap & Go result of a prepaid payment, with the payment's own result. */
    public static void injectTapNGoPaymentResultJson(Web5gJS web5gJS, WebView webView, String result,
                                                     String payResult) {
        send(web5gJS, webView, message("tapNGoPayment").put("result", result).put("payResult", payResult));
    }

    // ---- Building and sending ----

    private static Json message(String action) {
        return new Json().put("action", action);
    }

    private static Json data() {
        return new Json();
    }

    private static Json reply(String action, String code, String actionId, Json data) {
        return message(action).put("actionId", actionId).put("code", code).put("data", data.object);
    }

    private static void hold(String action, Json json) {
        synchronized (pendingInjects) {
            pendingInjects.remove(action);
            pendingInjects.put(action, json.toString());
        }
    }

    /** Sends nothing when the page has no bridge or web view yet. */
    private static void send(Web5gJS web5gJS, WebView webView, Json json) {
        send(web5gJS, webView, json.toString());
    }

    private static void send(Web5gJS web5gJS, WebView webView, String json) {
        if (web5gJS == null || webView == null) {
            return;
        }
        web5gJS.customAppToWebDataWithJson(webView, json);
    }

    /** A JSONObject whose put never throws; a null value is written as JSON null. */
    private static class Json {

        final JSONObject object = new JSONObject();

        Json put(String key, Object value) {
            try {
                object.put(key, value == null ? JSONObject.NULL : value);
            } catch (JSONException ignored) {
                // only thrown for a null key or a non-finite number, neither of which is passed
            }
            return this;
        }

        @Override
        public String toString() {
            return object.toString();
        }
    }
}
