package com.belderix.ap25.openaui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** The language the user chose (kept in its own preferences file) and the one in use. */
public class LocaleUtils {

    public static final Locale LOCALE_ENGLISH = Locale.ENGLISH;
    public static final Locale LOCALE_CHINESE = Locale.SIMPLIFIED_CHINESE;

    private static final String SP_LOCALE = "sp_locale";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";

    /** The locale the user chose, or null if none was chosen. */
    public static Locale getUserLocale(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCALE, Context.MODE_PRIVATE);
        String language = sp.getString(KEY_LANGUAGE, null);
        return language == null ? null : new Locale(language, sp.getString(KEY_COUNTRY, ""));
    }

    public static Locale getCurrentLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    public static boolean needUpdateLocale(Context context, Locale locale) {
        return locale != null && !locale.getLanguage().equals(getCurrentLocale(context).getLanguage());
    }

    /** Stores the locale as the user's and applies it to the context and the application; null does nothing. */
    public static void updateLocale(Context context, Locale locale) {
        if (locale == null) {
            return;
        }
        context.getSharedPreferences(SP_LOCALE, Context.MODE_PRIVATE).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry()).apply();
        Locale.setDefault(locale);
        apply(context.getResources(), locale);
        apply(context.getApplicationContext().getResources(), locale);
    }

    private static void apply(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
