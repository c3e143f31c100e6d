/*
 * Gathers helpers shared by screens: a blank-text check, status bar coloring, the banner ad, and
 * the logout and account-delete flows. Logout and delete end the same way, clearing the stored
 * login through SharePrefs and restarting MainActivity in a new task. Delete reaches that point
 * only after the user confirms and the server answers.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.zenvetra.taskpay.paidtasks.earnmoney.R;
import com.zenvetra.taskpay.paidtasks.earnmoney.activity.MainActivity;
import com.zenvetra.taskpay.paidtasks.earnmoney.async.ApiClient;
import com.zenvetra.taskpay.paidtasks.earnmoney.async.models.TopAds;

public class CommonUtils {

    public static boolean isStringNullOrEmpty(String text) {
        // Whitespace-only text counts as empty: "  " gives true, while " a " gives false.
        return text == null || text.trim().isEmpty();
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // A translucent status bar ignores the set color, and the window must draw system bar
        // backgrounds for setStatusBarColor to take effect.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /** Shows the ad's image in layout; a tap opens the ad's link. */
    public static void showTopAds(Activity activity, LinearLayout layout, TopAds topAds) {
        // layout must contain imgTopBanner; it becomes visible only here, once the image load is
        // started.
        Glide.with(activity).load(topAds.getImage()).into((ImageView) layout.findViewById(R.id.imgTopBanner));
        layout.setVisibility(View.VISIBLE);
        layout.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(topAds.getUrl()))));
    }

    /** Forgets the login and opens MainActivity anew, logged out; message, when not null, is shown. */
    public static void logout(Activity activity, String message) {
        // HomeData survives clearLogin, so the restarted MainActivity can still open the Me tab,
        // now showing the login panel.
        SharePrefs.getInstance().clearLogin();
        if (message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
        activity.startActivity(new Intent(activity, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    /** Asks to confirm, then has the server delete the user and logs out. */
    public static void deleteAccount(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Delete your account and all its points?")
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    JsonObject body = new JsonObject();
                    body.addProperty("userId", SharePrefs.getInstance().getUserDetails().getUserId());
                    ApiClient.call(activity, "delete", body, response -> {
                        // A failed call leaves the login stored and the activity open, so the user
                        // can try again.
                        if (response == null) {
                            Toast.makeText(activity, "Could not delete the account, please try again", Toast.LENGTH_LONG).show();
                        } else {
                            logout(activity, "Your account is deleted");
                        }
                    });
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
