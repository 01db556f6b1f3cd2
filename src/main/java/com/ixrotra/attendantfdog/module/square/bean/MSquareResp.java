/*
 * Response model with three lists on top of MBaseResponse: recommended entries, type strings and
 * menu items, each null until its setter runs.
 */
package com.ixrotra.attendantfdog.module.square.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

public class MSquareResp extends MBaseResponse {

    /**
     * The elements are typed as Object, so readers must check and cast each entry before using it.
     */
    private List<Object> recommandList;
    private List<String> typeList;
    private List<MSquareMenuItem> menuList;

    public List<Object> getRecommandList() {
        return recommandList;
    }

    public void setRecommandList(List<Object> recommandList) {
        this.recommandList = recommandList;
    }

    public List<String> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<String> typeList) {
        this.typeList = typeList;
    }

    public List<MSquareMenuItem> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<MSquareMenuItem> menuList) {
        this.menuList = menuList;
    }
}
