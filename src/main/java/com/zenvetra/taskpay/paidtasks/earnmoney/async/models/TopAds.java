/*
 * Holds one banner: the image link shown by CommonUtils.showTopAds and the link opened on tap.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney.async.models;

public class TopAds {

    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
