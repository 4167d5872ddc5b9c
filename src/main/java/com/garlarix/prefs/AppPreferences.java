package com.garlarix.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. One SharedPreferences file, reachable statically once getInstance or
 * init has run.
 */
public class AppPreferences {

    public static AppPreferences instance;
    public static SharedPreferences sharedPreferences;
    // the same object as sharedPreferences, under the name some screens use
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    public static void init(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(context.getPackageName() + "_prefs", Context.MODE_PRIVATE);
        preferences = sharedPreferences;
        editor = sharedPreferences.edit();
        instance = new AppPreferences();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }
}
