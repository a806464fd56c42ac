package com.cyralin.eastfirst;

/**
 * App-wide display settings.
 */
public class GlobalConfig {
    public static boolean isNightMode = false;
}
