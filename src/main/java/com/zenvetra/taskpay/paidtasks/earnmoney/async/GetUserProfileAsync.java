/*
 * Posts the stored user id to the profile path as soon as it is constructed. On success it
 * replaces the stored user details and passes the whole model to MainActivity.meFragment.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney.async;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvetra.taskpay.paidtasks.earnmoney.activity.MainActivity;
import com.zenvetra.taskpay.paidtasks.earnmoney.async.models.UserProfileModel;
import com.zenvetra.taskpay.paidtasks.earnmoney.utils.SharePrefs;

/** Fetches the logged-in user's profile and hands it to the activity's MeFragment. */
public class GetUserProfileAsync {

    public GetUserProfileAsync(Activity activity) {
        JsonObject body = new JsonObject();
        // Needs a logged-in user, because with no stored details getUserDetails gives null and
        // this line throws; the activity must also be a MainActivity, for the cast in the
        // callback.
        body.addProperty("userId", SharePrefs.getInstance().getUserDetails().getUserId());
        ApiClient.call(activity, "profile", body, response -> {
            if (response == null) {
                return; // the stored details stay
            }
            UserProfileModel profileModel = new Gson().fromJson(response, UserProfileModel.class);
            SharePrefs.getInstance().setUserDetails(profileModel.getUserDetails());
            ((MainActivity) activity).meFragment.setData(profileModel);
        });
    }
}
