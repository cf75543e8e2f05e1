package general.html5gpage;

/**
 * A screen whose web page talks to the app through Web5gJS. The page sends one JSON object
 * holding an "action" (and usually an "actionId" to answer to); the screen acts on it and returns
 * a reply for the page, or an empty string or null when it has none. It is called on the web
 * view's JavaScript bridge thread, not the UI thread.
 */
public interface Web5gJSInterface {

    String customWebToAppDataWithJson(String data);
}
