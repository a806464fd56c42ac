/*
 * Gives the app one abstract base over the platform CountDownTimer; subclasses supply onTick and
 * onFinish.
 */
package com.cyralin.eastfirst.utils;

import android.os.CountDownTimer;

/**
 * The app's count-down timer.
 */
public abstract class CountDownHelper extends CountDownTimer {

    public CountDownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
