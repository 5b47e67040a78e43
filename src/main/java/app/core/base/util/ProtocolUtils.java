package app.core.base.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class ProtocolUtils {

    /**
     * Whether the protocol text of the current language carries its own closing clause. Only
     * the Chinese text needs the clause appended after the two links, so this is true for every
     * language but Chinese.
     */
    public static boolean hasClauseText(Context context) {
        Locale locale;
        // API 24 replaced the single locale with a list, whose first entry is the preferred one.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        // Compares only the language, so zh-CN and zh-TW both count as Chinese.
        return locale == null || !"zh".equals(locale.getLanguage());
    }
}
