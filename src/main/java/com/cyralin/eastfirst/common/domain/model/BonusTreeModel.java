package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * The gold tree config the backend sends, stored as "bonus_tree".
 */
public class BonusTreeModel implements Serializable {
    private boolean is_open;
    /**
     * Seconds between two rewards.
     */
    private String once_time;
    private String share_bonus;

    public boolean isIs_open() {
        return is_open;
    }

    public String getOnce_time() {
        return once_time;
    }

    public String getShare_bonus() {
        return share_bonus;
    }
}
