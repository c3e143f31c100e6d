/*
 * Shape of the profile answer: GetUserProfileAsync stores its userDetails and passes the whole
 * model, note and banner included, to MeFragment.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney.async.models;

public class UserProfileModel {

    private UserDetails userDetails;
    private String homeNote;
    private TopAds topAds;

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public String getHomeNote() {
        return homeNote;
    }

    public TopAds getTopAds() {
        return topAds;
    }
}
