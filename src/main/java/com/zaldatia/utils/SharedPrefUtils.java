/*
 * Records and reads two millisecond timestamps, for the last ad shown and the last app open, in a
 * private SharedPreferences file named after the package. Each setter stores
 * System.currentTimeMillis() and writes it with commit.
 */
package com.zaldatia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {

    public static void setLastAdShownTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putLong(Constants.SP_AD_TIME, System.currentTimeMillis());
        spEditor.commit();
    }

    public static long getLastAdShownTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Returns 0 if no ad time was ever stored, so the elapsed time since then looks very
        // large.
        return sp.getLong(Constants.SP_AD_TIME, 0);
    }

    public static void setLastAppOpenedTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putLong(Constants.SP_APP_TIME, System.currentTimeMillis());
        spEditor.commit();
    }

    public static long getLastAppOpenedTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to 0 in the same way before the first setLastAppOpenedTime call.
        return sp.getLong(Constants.SP_APP_TIME, 0);
    }
}
