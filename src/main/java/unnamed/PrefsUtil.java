/*
 * Static wrappers over the default SharedPreferences, plus the JSON round trip for the saved-city
 * list. saveHistory and fromJsonHistory are the pair the activities use to store and restore
 * HistoryCity lists under one key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Reads and writes the app's default shared preferences. The saved cities are kept as JSON under
 * "history_data".
 */
public class PrefsUtil {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key) {
        // Returns the empty string for a missing key, and callers test it with isEmpty before
        // parsing.
        return prefs(context).getString(key, "");
    }

    public static String getStringOrDefault(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk in the background; reads see the new value in memory at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void saveHistory(Context context, ArrayList<HistoryCity> list) {
        saveString(context, "history_data", new Gson().toJson(list));
    }

    public static ArrayList<HistoryCity> fromJsonHistory(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<HistoryCity>>() {
        }.getType());
    }
}
