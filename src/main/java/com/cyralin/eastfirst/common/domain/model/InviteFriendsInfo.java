/*
 * Serializable data read back from storage; InviteFriendActivity copies each field into its
 * adapter, and the bonuses and the count stay strings as sent.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;
import java.util.List;

/**
 * The invite friends page the backend sends, stored as "invite_friends".
 */
public class InviteFriendsInfo implements Serializable {
    private String today_bonus;
    private String yesterday_bonus;
    private String total_bonus;
    private String invite_count;
    private MasterInfo master;
    /**
     * Null when absent; passed to the adapter unchanged, so the adapter decides how an empty or
     * missing list shows.
     */
    private List<FriendsBottomInfo> friends;

    public String getToday_bonus() {
        return today_bonus;
    }

    public String getYesterday_bonus() {
        return yesterday_bonus;
    }

    public String getTotal_bonus() {
        return total_bonus;
    }

    public String getInvite_count() {
        return invite_count;
    }

    public MasterInfo getMaster() {
        return master;
    }

    public List<FriendsBottomInfo> getFriends() {
        return friends;
    }
}
