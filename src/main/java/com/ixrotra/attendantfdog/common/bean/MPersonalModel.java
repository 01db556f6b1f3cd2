/*
 * Wraps one MMemberModel as user. It stays null until setUser is called.
 */
package com.ixrotra.attendantfdog.common.bean;

import com.ixrotra.attendantfdog.ui.bean.MMemberModel;

public class MPersonalModel {
    private MMemberModel user;

    public MMemberModel getUser() {
        return user;
    }

    public void setUser(MMemberModel user) {
        this.user = user;
    }
}
