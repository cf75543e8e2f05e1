package com.alvonex.cs.CallManager.util;

import java.util.Locale;

/**
 * Language checks for call manager lists that have no Context at hand. They read the default
 * locale, which the app sets to its chosen language when it applies it (general.LangUtils).
 */
public class LangUtil {

    /** True when the default locale's language is Chinese (zh, any region). */
    public static boolean isChinese() {
        return Locale.getDefault().getLanguage().equals("zh");
    }
}
