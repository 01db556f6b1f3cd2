package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.common.data.AbstractDataProvider;

/**
 * A recommended product (home page row, view type 4).
 */
public class MGoods extends AbstractDataProvider.Data {

    private long id;
    private String title;
    private String abstr;
    private String pic;
    private String price;
    private String typeDesc;
    private String shoppingUrl;

    public String getTitle() {
        return title;
    }

    public String getAbstr() {
        return abstr;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getShoppingUrl() {
        return shoppingUrl;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getSwipeReactionType() {
        return 0;
    }

    @Override
    public String getText() {
        return title;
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
        return 4;
    }
}
