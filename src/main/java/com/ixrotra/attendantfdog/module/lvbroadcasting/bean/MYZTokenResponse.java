/*
 * Extends MBaseResponse with three strings: an access token and a cookie key and value. The fields
 * use capitalised names while the accessors use camel case, so a parser that maps by field name
 * would expect keys named AccessToken, CookieKey and CookieValue.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MYZTokenResponse extends MBaseResponse {

    private String AccessToken;
    private String CookieKey;
    private String CookieValue;

    public String getAccessToken() {
        return AccessToken;
    }

    /**
     * Assigns without "this." because the parameter name differs from the field only in case.
     */
    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public String getCookieKey() {
        return CookieKey;
    }

    public void setCookieKey(String cookieKey) {
        CookieKey = cookieKey;
    }

    public String getCookieValue() {
        return CookieValue;
    }

    public void setCookieValue(String cookieValue) {
        CookieValue = cookieValue;
    }
}
