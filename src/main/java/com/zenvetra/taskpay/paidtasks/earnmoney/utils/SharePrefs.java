/*
 * Wraps one private SharedPreferences file as a process-wide singleton that MainApplication
 * creates with init; getInstance is null before that. It keeps the login flag, the user details as
 * JSON, the points balance under its own key, and HomeData. apply writes to disk later, but the
 * in-memory values change at once, so a read right after a put sees the new value.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenvetra.taskpay.paidtasks.earnmoney.async.models.UserDetails;

public class SharePrefs {

    private static SharePrefs instance;
    private final SharedPreferences preferences;

    private SharePrefs(Context context) {
        preferences = context.getSharedPreferences("SharePrefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SharePrefs(context);
    }

    public static SharePrefs getInstance() {
        return instance;
    }

    public String getString(String key) {
        // Null marks an absent key, which callers such as openMeTab test for.
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** The user's points balance, as the server last gave it. */
    public String getEarningPointString() {
        return preferences.getString("EarningPoint", "0");
    }

    public UserDetails getUserDetails() {
        // Gson gives null for a null string, so this is null when nobody is logged in.
        return new Gson().fromJson(getString("UserDetails"), UserDetails.class);
    }

    /** Stores a signed-in user's details and points balance. */
    public void setUserDetails(UserDetails userDetails) {
        putString("UserDetails", new Gson().toJson(userDetails));
        // userDetails must not be null, as its points are read here.
        putString("EarningPoint", userDetails.getEarningPoint());
    }

    /** Forgets the login: isLogin, UserDetails and the points balance. */
    public void clearLogin() {
        preferences.edit().remove("isLogin").remove("UserDetails").remove("EarningPoint").apply();
    }
}
