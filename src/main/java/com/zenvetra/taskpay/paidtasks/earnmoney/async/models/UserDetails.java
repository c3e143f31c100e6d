/*
 * Holds a user's account data as Gson fills it from the login and profile answers, and as
 * SharePrefs stores it in JSON under "UserDetails". Every field is a string, the points included,
 * e.g. "50".
 */
package com.zenvetra.taskpay.paidtasks.earnmoney.async.models;

public class UserDetails {

    private String userId;
    private String firstName;
    private String lastName;
    private String emailId;
    private String profileImage;
    private String earningPoint;
    private String withdrawPoint;

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getEarningPoint() {
        return earningPoint;
    }

    public String getWithdrawPoint() {
        return withdrawPoint;
    }
}
