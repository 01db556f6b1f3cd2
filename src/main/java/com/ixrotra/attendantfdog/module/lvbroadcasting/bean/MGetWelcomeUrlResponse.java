/*
 * Holds a picture string and a URL string with plain accessors. Unlike the response classes beside
 * it, it does not extend MBaseResponse.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

public class MGetWelcomeUrlResponse {

    private String welcomePic;
    private String welcomeUrl;

    public String getWelcomePic() {
        return welcomePic;
    }

    public void setWelcomePic(String welcomePic) {
        this.welcomePic = welcomePic;
    }

    public String getWelcomeUrl() {
        return welcomeUrl;
    }

    public void setWelcomeUrl(String welcomeUrl) {
        this.welcomeUrl = welcomeUrl;
    }
}
