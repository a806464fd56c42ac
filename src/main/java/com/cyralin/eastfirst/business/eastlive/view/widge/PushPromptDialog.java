/*
 * Builds and shows a platform alert with the given message; the null listener means tapping OK
 * only dismisses it.
 */
package com.cyralin.eastfirst.business.eastlive.view.widge;

import android.app.AlertDialog;
import android.content.Context;

import cn.gog.toutiao.R;

/**
 * A message with an OK button.
 */
public class PushPromptDialog {

    public static void showPrompt(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
