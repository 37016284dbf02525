/*
 * Process-wide holder of one private SharedPreferences file. init creates it and getInstance
 * returns it. Strings are read with a caller-given default and written with apply.
 */
package com.briritix.com.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPrefsHelper {
    public static final String Payload = "payload";
    public static final String Board_id = "board_id";
    public static final String Board_Name = "board_name";
    public static final String Class_id = "class_id";

    private static MySharedPrefsHelper instance;
    private final SharedPreferences sharedPreferences;

    private MySharedPrefsHelper(Context context) {
        sharedPreferences = context.getSharedPreferences("briritix_prefs", Context.MODE_PRIVATE);
    }

    // called once by the Application when the app starts
    public static void init(Context context) {
        instance = new MySharedPrefsHelper(context);
    }

    /**
     * Returns null until init has run; Application.onCreate is where that happens.
     */
    public static MySharedPrefsHelper getInstance() {
        return instance;
    }

    public String get(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void save(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after save sees the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }
}
