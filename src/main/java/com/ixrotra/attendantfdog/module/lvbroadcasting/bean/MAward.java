package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

/**
 * A gift that can be given during a live: its picture and animation (resource names), description
 * and price in coins.
 */
public class MAward {

    private String id;
    private String imageName;
    private String gifName;
    private String description;
    private int price;

    public String getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public String getGifName() {
        return gifName;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }
}
