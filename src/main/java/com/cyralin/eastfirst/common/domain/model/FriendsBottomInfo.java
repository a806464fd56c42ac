package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * One invited friend. local_item_type is the list row type the adapter gives it.
 */
public class FriendsBottomInfo implements Serializable {
    private int local_item_type;
    /**
     * "0" not logged in yet, "1" logged in, before the first contribution; others contribute.
     */
    private String apprentice_type;
    private String imageurl;
    private String nick;
    private String mobile;
    private String bonus;

    public int getLocal_item_type() {
        return local_item_type;
    }

    public void setLocal_item_type(int local_item_type) {
        this.local_item_type = local_item_type;
    }

    public String getApprentice_type() {
        return apprentice_type;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getNick() {
        return nick;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBonus() {
        return bonus;
    }
}
