/*
 * Serializable data for the master row of the invite page: four string fields with getters and no
 * setters, filled by deserialization.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * The user's master; master_accid "0" means there is none.
 */
public class MasterInfo implements Serializable {
    private String master_accid;
    private String master_headpic;
    private String master_nickname;
    private String master_ytdbnous;

    public String getMaster_accid() {
        return master_accid;
    }

    public String getMaster_headpic() {
        return master_headpic;
    }

    public String getMaster_nickname() {
        return master_nickname;
    }

    public String getMaster_ytdbnous() {
        return master_ytdbnous;
    }
}
