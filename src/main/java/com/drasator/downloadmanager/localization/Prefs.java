/*
 * Static helpers that read and write booleans, ints, strings and Gson-serialized objects in one
 * private SharedPreferences file named by PREF. Each setter commits synchronously, and each reader
 * returns the caller's default, or null for objects, when the key is absent.
 */
package com.drasator.downloadmanager.localization;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class Prefs {
    public static final String PREF = "prefs_media_downloader";

    /**
     * Key names for values kept in the PREF file.
     */
    public interface SETTINGS {
        String PREF_LANGUAGE_POSTION = "PREF_LANGUAGE_POSTION";
    }


    /**
     * For boolean values.
     */
    public static boolean getBooleanPref(Context context, String key,
                                         boolean def) {
        // Of all the readers, only this one checks for a null context, and it then returns false
        // rather than def.
        if (context == null)
            return false;

        SharedPreferences settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return settings.getBoolean(key, def);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit() writes to disk on the calling thread before returning; its success flag is
        // dropped.
        editor.commit();
    }

    /**
     * For integer values.
     */
    public static int getIntegerPref(Context context, String key, int def) {
        SharedPreferences settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return settings.getInt(key, def);
    }

    public static void setIntegerPref(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * For string values.
     */
    public static String getStringPref(Context context, String key, String def) {
        SharedPreferences settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return settings.getString(key, def);
    }

    public static void setStringPref(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * For saving templates
     */
    public static void storeTemplates(Context context, Object obj,
                                      String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = preferences.edit();

        Gson gson = new Gson();
        // A serialization failure is only printed, so nothing is stored and the caller gets no
        // sign of it.
        try {
            String json = gson.toJson(obj);
            mEditor.putString(key, json);
            mEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For loading templates
     */
    public static <T> Object loadFavorites(Context context, String key,
                                           Class<T> type) {
        // The result is declared as Object, so callers must cast it to T. Both a missing key and
        // JSON that fails to parse give null.
        SharedPreferences preferences = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        if (preferences.contains(key)) {

            String jsonString = preferences.getString(key, null);
            Gson gson = new Gson();
            try {
                return gson.fromJson(jsonString, type);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else return null;
    }
}
