/*
 * Base response that also carries a full city name as one string.
 */
package com.ixrotra.attendantfdog.entity;

public class MAddressResponse extends MBaseResponse {

    private String fullCityName;

    public String getFullCityName() {
        return fullCityName;
    }

    public void setFullCityName(String fullCityName) {
        this.fullCityName = fullCityName;
    }
}
