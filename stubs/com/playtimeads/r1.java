/*
 * Stand-in for a part of an ad SDK that no registry serves: only the two members MeFragment calls.
 * Both read the app's stored values, as SharePrefs holds them.
 */
package com.playtimeads;

import com.google.gson.Gson;
import com.zenvetra.taskpay.paidtasks.earnmoney.utils.SharePrefs;

import java.lang.reflect.Type;

public class r1 {

    /** The stored JSON under key, parsed as type (null when nothing is stored). */
    public static Object e(String key, Gson gson, Type type) {
        return gson.fromJson(SharePrefs.getInstance().getString(key), type);
    }

    /** The stored boolean under key. */
    public static boolean A(String key) {
        return SharePrefs.getInstance().getBoolean(key);
    }
}
