package general.html5gpage;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import general.GeneralActivity;

/**
 * Handles the web page requests that every web screen answers the same way, before the screen
 * looks at its own actions:
 * <ul>
 * <li>"jumpTo" with "page": opens that app page (GeneralActivity.jumpTo);</li>
 * <li>"openExternalBrowser" with "url": opens the link in the phone's browser;</li>
 * <li>"openContactList": lets the user pick a contact; the screen sends the choice back with
 * Html5GManager.injectUserContactInfoJson, answering the request's actionId.</li>
 * </ul>
 */
public class WebJsonActionHelper {

    /**
     * Returns true when the request was one of the common actions and has been handled, false
     * when the screen must handle it (or it is not a JSON object).
     */
    public boolean commonJsonAction(String json, final GeneralActivity activity) {
        final JSONObject request;
        try {
            request = new JSONObject(json);
        } catch (JSONException e) {
            return false;
        }
        switch (request.optString("action")) {
            case "jumpTo": {
                final int page = request.optInt("page", -1);
                if (page < 0) {
                    return false;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.jumpTo(page, new Bundle());
                    }
                });
                return true;
            }
            case "openExternalBrowser": {
                final String url = request.optString("url");
                if (url.isEmpty()) {
                    return false;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.openExternalBrowser(url);
                    }
                });
                return true;
            }
            case "openContactList": {
                if (request.has("actionId")) {
                    Html5GManager.html5GActionID = request.optString("actionId");
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.jsOpenContactList(activity);
                    }
                });
                return true;
            }
            default:
                return false;
        }
    }
}
