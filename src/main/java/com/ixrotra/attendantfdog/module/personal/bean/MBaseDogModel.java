/*
 * Holds one dog's profile as plain mutable fields with a getter and setter for each and no logic
 * or validation, so every value is whatever the last setter call stored. Several attributes come
 * as a raw value plus a text form (hairColor and hairColorDesc, birth and birthDesc, breedId and
 * breed), and nothing here keeps the two halves consistent. The sterilization flag can be reached
 * through two setter names and two getter names. MMemberInfo holds instances of this class in its
 * dog list.
 */
package com.ixrotra.attendantfdog.module.personal.bean;

import java.util.List;

public class MBaseDogModel {

    private String id;

    private String nickname;

    private String avatar;

    private String sex;

    private String hairColor;

    private String hairColorDesc;

    /**
     * birth is a long that defaults to 0 when never set; birthDesc is a separate string and is not
     * derived from it.
     */
    private long birth;

    private String birthDesc;

    /**
     * breedId defaults to 0 when unset, and breed holds its own text independently of it.
     */
    private int breedId;

    private String breed;

    /**
     * Read by both isSterialized() and isIsSterilized(), and written by both setSterialized and
     * setIsSterilized, so a change made through any one of these names is seen through all four.
     */
    private boolean isSterialized;
    private int rank;
    private String constellation;
    private String defaultAvatar;
    /**
     * Stored and returned by reference and without a copy; it is null until setTagList is called.
     */
    private List<MTagModel> tagList;

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getDefaultAvatar() {
        return defaultAvatar;
    }

    public void setDefaultAvatar(String defaultAvatar) {
        this.defaultAvatar = defaultAvatar;
    }

    public boolean isSterialized() {
        return isSterialized;
    }

    public void setSterialized(boolean sterialized) {
        isSterialized = sterialized;
    }

    public List<MTagModel> getTagList() {
        return tagList;
    }

    public void setTagList(List<MTagModel> tagList) {
        this.tagList = tagList;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setHairColor(String hairColor) {
        this.hairColor = hairColor;
    }

    public void setHairColorDesc(String hairColorDesc) {
        this.hairColorDesc = hairColorDesc;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public void setBirthDesc(String birthDesc) {
        this.birthDesc = birthDesc;
    }

    public void setBreedId(int breedId) {
        this.breedId = breedId;
    }

    public void setBreed(String breed) {
        this.breed = breed;
    }

    /**
     * Writes the same field as setSterialized, so the two setters can be used interchangeably.
     */
    public void setIsSterilized(boolean isSterialized) {
        this.isSterialized = isSterialized;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getHairColor() {
        return hairColor;
    }

    public String getHairColorDesc() {
        return hairColorDesc;
    }

    public long getBirth() {
        return birth;
    }

    public String getBirthDesc() {
        return birthDesc;
    }

    public int getBreedId() {
        return breedId;
    }

    public String getBreed() {
        return breed;
    }

    /**
     * Returns the same field as isSterialized().
     */
    public boolean isIsSterilized() {
        return isSterialized;
    }

    public int getRank() {
        return rank;
    }
}
