/*
 * Stand-in for androidx.preference's PreferenceManager (not served by a registry here): hands on
 * to the platform's android.preference.PreferenceManager, so both share one file.
 */
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceManager {

    private PreferenceManager() {
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }
}
