package a5;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Locale helpers.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * The first locale of the list, or the default locale for an empty list.
     */
    public static Locale fromLocaleList(LocaleList locales) {
        // Only the first locale counts; any later locales in the list are ignored.
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }
}
