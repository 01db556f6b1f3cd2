/*
 * Extends MBaseResponse with one list of MFriend entries, which stays null until setFriendsList is
 * called.
 */
package com.ixrotra.attendantfdog.entity;

import java.util.List;

public class MGetFriendsInfoResp extends MBaseResponse {
    private List<MFriend> friendsList;
    public List<MFriend> getFriendsList() {
        return friendsList;
    }

    public void setFriendsList(List<MFriend> friendsList) {
        this.friendsList = friendsList;
    }
}
