package com.alvonex.cs.CallManager.client;

/**
 * Language of texts the call manager server returns (category names, statistics). The constant
 * names are the app language codes, so screens get one with Language.valueOf(getAppLanguage()).
 */
public enum Language {
    en,
    zh,
    zh_CN
}
