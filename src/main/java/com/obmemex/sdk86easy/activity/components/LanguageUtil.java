/*
 * Builds a Context whose resources use the locale picked by a language tag. Tags are lowercased
 * and looked up in a fixed table, in which English maps to Locale.ENGLISH and every Chinese tag,
 * including the simplified ones, maps to Traditional Chinese.
 */
package com.obmemex.sdk86easy.activity.components;

import android.content.Context;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageUtil {

    /**
     * Keys must be lowercase because lookups lowercase the tag first; the initial capacity of 2 is
     * only a starting size, and the map grows to hold all six entries.
     */
    private static Map<String, Locale> mSupportLanguage = new HashMap<String, Locale>(2) {
        {
            put("en", Locale.ENGLISH);
            put("zh-hant", Locale.TRADITIONAL_CHINESE);
            put("zh", Locale.TRADITIONAL_CHINESE);
            put("zh-tw", Locale.TRADITIONAL_CHINESE);
            put("zh-cn", Locale.TRADITIONAL_CHINESE);
            put("zh-hk", Locale.TRADITIONAL_CHINESE);
        }
    };

    public static Context attachBaseContext(Context context, String language) {
        return createConfigResources(context, language);
    }

    private static Context createConfigResources(Context context, String language) {
        Configuration configuration = context.getResources().getConfiguration();
        // For example, "ZH-CN" becomes "zh-cn" and selects TRADITIONAL_CHINESE. An unlisted tag
        // gives a null Locale from the map, and a null language throws a NullPointerException.
        configuration.setLocale(mSupportLanguage.get(language.toLowerCase()));
        return context.createConfigurationContext(configuration);
    }
}
