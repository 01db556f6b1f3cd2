/*
 * List item for AbstractDataProvider-based lists. It carries a notice name, a numeric id, and
 * recommendation text and picture fields. Apart from the id, every provider method returns a fixed
 * value.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.common.data.AbstractDataProvider;

public class MColumn extends AbstractDataProvider.Data{

    private String noticeName;
    private int id;
    private String recommandDesc;
    private String recommandPic;

    /**
     * A separate string from recommandDesc and recommandPic, each with its own getter and setter.
     */
    private String recommandAndPic;

    @Override
    public long getId() {
        // The int id is widened to long. It stays 0 until setId is called.
        return id;
    }

    @Override
    public int getSwipeReactionType() {
        return 0;
    }

    @Override
    public String getText() {
        // Returns null rather than noticeName, so any code that draws rows from getText gets no
        // text for this item.
        return null;
    }

    @Override
    public void setPinnedToSwipeLeft(boolean pinnedToSwipeLeft) {

    }

    @Override
    public boolean isPinnedToSwipeLeft() {
        return false;
    }

    @Override
    public boolean isSectionHeader() {
        return false;
    }

    @Override
    public int getViewType() {
        // Fixed view type 2 for every column item. It never changes with the data held.
        return 2;
    }

    public String getRecommandAndPic() {
        return recommandAndPic;
    }

    public void setRecommandAndPic(String recommandAndPic) {
        this.recommandAndPic = recommandAndPic;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecommandDesc() {
        return recommandDesc;
    }

    public void setRecommandDesc(String recommandDesc) {
        this.recommandDesc = recommandDesc;
    }

    public String getRecommandPic() {
        return recommandPic;
    }

    public void setRecommandPic(String recommandPic) {
        this.recommandPic = recommandPic;
    }

}
