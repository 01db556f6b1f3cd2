/*
 * Holds one weather item as mutable fields with setters and getters. getViewType always returns
 * WEATHER. Two int temperatures sit alongside strings for city, date, weather text, icon, tips and
 * suggest, all stored exactly as given.
 */
package com.ixrotra.attendantfdog.module.recommand.bean;

public class MWeatherModel extends BRecommendData {
    private String city;
    private String date;
    /**
     * These are two separate ints that each read 0 until set; nothing here checks that tempLow is
     * at most tempHigh.
     */
    private int tempLow;
    private int tempHigh;
    /**
     * Here this is plain text, while MRecommandModel's weather field holds this whole object.
     */
    private String weather;
    private String weatherIcon;
    private String tips; //建议

    @Override
    public int getViewType() {
        return WEATHER;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTempLow(int tempLow) {
        this.tempLow = tempLow;
    }

    public void setTempHigh(int tempHigh) {
        this.tempHigh = tempHigh;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * This is declared among the setters, but it is an ordinary field that starts null, and it is
     * separate from tips.
     */
    private String suggest; //狗狗提示

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getCity() {
        return city;
    }

    public String getDate() {
        return date;
    }

    public int getTempLow() {
        return tempLow;
    }

    public int getTempHigh() {
        return tempHigh;
    }

    public String getWeather() {
        return weather;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public String getTips() {
        return tips;
    }

    public String getSuggest() {
        return suggest;
    }
}
