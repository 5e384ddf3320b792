/*
 * Builds a context whose resources use a given language code, for screens that must show text in a
 * chosen language. As side effects, wrap also sets the default Locale and default LocaleList, so
 * formatting done with default locales follows the same language.
 */
package com.obbenix.stream;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.LocaleList;
import android.util.Log;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {
    private static final String TAG = "StreamChat_Plugin";

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    @SuppressWarnings("deprecation")
    public static ContextWrapper wrap(Context context, String languageCode) {
        Log.d(TAG, "\ud83d\udd04 Wrapping context with language: " + languageCode);

        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);

        Configuration configuration = new Configuration(context.getResources().getConfiguration());

        Log.d(TAG, "\ud83d\udd24 Using API 24+ localization approach");
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        // createConfigurationContext returns a new context carrying these locales, and wrapping it
        // gives callers a ContextWrapper.
        context = context.createConfigurationContext(configuration);

        return new LocaleContextWrapper(context);
    }
}
