package com.alvonex.cs.CallManager.help;

import android.content.Context;

import general.Utils;

/**
 * Builds the address of a call manager help page for HelpWebViewActivity: the page's link (given
 * as text or as a string resource) with the app language added as lang=chi or lang=eng, the
 * values the carrier's pages take.
 */
public class HelpPageUtil {

    public static String getLink(int linkResId, Context context) {
        return getLink(context.getString(linkResId), context);
    }

    /** Example: "https://host/help/page" in Chinese becomes "https://host/help/page?lang=chi". */
    public static String getLink(String link, Context context) {
        String lang = Utils.getAppLanguage(context).equalsIgnoreCase("zh") ? "chi" : "eng";
        return link + (link.contains("?") ? "&" : "?") + "lang=" + lang;
    }
}
