package app.core.common.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class LocaleUtils {

    /**
     * Whether the app's current configuration language is English.
     */
    public static boolean isEnglish(Context context) {
        Locale locale;
        // From API 24 the configuration holds a locale list whose first entry is the primary
        // language; older releases keep a single field.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale != null && "en".equals(locale.getLanguage());
    }
}
