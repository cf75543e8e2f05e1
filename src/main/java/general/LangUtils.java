/*
 * Builds Contexts whose resources use a chosen language. onAttach reads the language saved under
 * LANGUAGE in preferences, falling back to the system or a given language, and passes it to
 * setLocale. On API 24 and later, setLocale returns a configuration context from updateResources;
 * below that, it returns a themed wrapper from createConfigResources. changeLang and wrap are
 * separate entry points. Several paths also change the JVM default locale or modify the
 * Configuration object obtained from the context's resources.
 */
package general;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.RequiresApi;
import androidx.appcompat.view.ContextThemeWrapper;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class LangUtils {
    /**
     * Only "zh", in any letter case, gives Chinese; every other value gives English. On API 24 and
     * later the target is placed first in the locale list; below that, the process default locale
     * also changes.
     */
    public static ContextWrapper changeLang(Context context, String lang) {
        PrintLog.e("LangUtils: changeLang: pass: ", lang);
        PrintLog.e("LangUtils: default: ", context.getResources().getConfiguration().locale.getLanguage());
        Locale locale;
        if(lang.equalsIgnoreCase("zh")) {
            locale = new Locale("zh");
        }else{
            locale = new Locale("en");
        }

        // This same Configuration object is modified by the branch below and then used to create
        // the new context.
        Configuration config = context.getResources().getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config = setLocaleForApi24(config, locale);
        } else {
            Locale.setDefault(locale);
            config.setLocale(locale);
        }

        context = context.createConfigurationContext(config);
        ContextWrapper contextWrapper = new ContextWrapper(context);
        return contextWrapper;
    }


    public static Context onAttach(Context context) {
        // When no LANGUAGE value has been saved, the system's current language is used.
        String lang = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).getString("LANGUAGE", Locale.getDefault().getLanguage());
        return setLocale(context, lang);
    }

    public static Context onAttach(Context context, String defaultLanguage) {
        String lang = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).getString("LANGUAGE", defaultLanguage);
        return setLocale(context, lang);
    }


    public static ContextThemeWrapper createConfigResources(Context context, String lang){
        Locale locale;
        if(lang.equalsIgnoreCase("zh")) {
            locale = new Locale("zh");
        }else{
            locale = new Locale("en");
        }
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        context.createConfigurationContext(configuration);
        final Configuration config = configuration;
        // Instead of a configuration context, this returns a BaseTheme wrapper. Its
        // applyOverrideConfiguration copies the captured configuration into any non-null override
        // it receives, so the locale takes effect only through that call.
        ContextThemeWrapper context3 = new ContextThemeWrapper(context, R.style.BaseTheme) {
            @Override
            public void applyOverrideConfiguration(Configuration jOverrideConfiguration) {
                if (jOverrideConfiguration != null) {
                    jOverrideConfiguration.setTo(config);
                }
                super.applyOverrideConfiguration(jOverrideConfiguration);
            }
        };
        return context3;
    }



    public static Context setLocale(Context context, String language) {
        // On API 24 and later the language string keeps its detail, so "zh_CN" gives zh-CN. Below
        // that, only "zh" versus anything else is distinguished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }

        return createConfigResources(context, language);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static Configuration setLocaleForApi24(Configuration config, Locale target) {
        // LinkedHashSet keeps insertion order and drops duplicates, so the target stays first and
        // appears once. For example, target en with defaults [zh, en] gives [en, zh].
        Set<Locale> set = new LinkedHashSet<>();
        // bring the target locale to the front of the list
        set.add(target);

        LocaleList all = LocaleList.getDefault();
        for (int i = 0; i < all.size(); i++) {
            // append other locales supported by the user
            set.add(all.get(i));
        }

        Locale[] locales = set.toArray(new Locale[0]);
        config.setLocale(locales[0]);
        config.setLocales(new LocaleList(locales));

        return config;
    }


    @TargetApi(Build.VERSION_CODES.N)
    public static Context updateResources(Context context, String language) {
        Locale locale;
        // Unlike changeLang, this comparison is case-sensitive. "ZH" falls through to the last
        // branch, and Locale lowercases it to zh.
        if(language.equals("zh")) {
            locale = new Locale("zh", "", "");
        }else if(language.equals("zh_CN")) {
            locale = new Locale("zh", "CN", "");
        }else {
            locale = new Locale(language);
        }
        // This changes the JVM-wide default locale, so date and number formatting elsewhere in the
        // process follows it.
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        // The layout direction follows the locale, so a right-to-left language mirrors the
        // layouts.
        configuration.setLayoutDirection(locale);

        return context.createConfigurationContext(configuration);
    }


    @TargetApi(Build.VERSION_CODES.N)
    public static ContextWrapper wrap(Context context, String languageCode) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = new Locale(languageCode);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return new ContextWrapper(context);
    }



}
