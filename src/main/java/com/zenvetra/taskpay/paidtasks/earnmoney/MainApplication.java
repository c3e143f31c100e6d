/*
 * Creates the app-wide SharePrefs store once, when the process starts, so every screen and
 * background callback can reach it.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney;

import android.app.Application;

import com.zenvetra.taskpay.paidtasks.earnmoney.utils.SharePrefs;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // SharePrefs.getInstance() takes no context: it is opened here, before the first screen.
        SharePrefs.init(this);
    }
}
