package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * The gold coins reminder: when it rings, and for which account.
 */
public class GoldCoinsAlarmModel implements Serializable {
    public long alarmTime;
    public String accid;
}
