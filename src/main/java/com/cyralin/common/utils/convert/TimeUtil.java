package com.cyralin.common.utils.convert;

public class TimeUtil {

    /**
     * 0 when the text is not a whole number.
     */
    public static long toLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
