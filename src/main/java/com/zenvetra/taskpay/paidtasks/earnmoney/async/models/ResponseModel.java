/*
 * Holds the home settings as strings, just as the JSON gives them; the tests treat "1" as on and
 * "0" or an empty string as off for both show flags.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney.async.models;

/** The home settings the server gives, stored as "HomeData". */
public class ResponseModel {

    private String pointValue;
    private String isShowTaskIconInProfile;
    private String isShowAccountDeleteOption;

    public String getPointValue() {
        return pointValue;
    }

    public String getIsShowTaskIconInProfile() {
        return isShowTaskIconInProfile;
    }

    public String getIsShowAccountDeleteOption() {
        return isShowAccountDeleteOption;
    }
}
