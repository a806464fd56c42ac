/*
 * Builds a plain-text ACTION_SEND intent carrying the share_text string, then either limits it to
 * one app package or offers it through a chooser titled share_title. setShareType separately
 * records the channel in the "share_config" preferences.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.gog.toutiao.R;

/**
 * Shares the app's share text: to WeChat, to the QQ app, or through the system chooser.
 */
public class ShareUtil {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * Remembers the channel of the share being started.
     */
    public static void setShareType(Context context, String type) {
        // apply writes to disk in the background, but a read in the same process sees the new
        // value at once.
        context.getSharedPreferences("share_config", Context.MODE_PRIVATE).edit().putString("share_type", type).apply();
    }

    public static void share(Activity activity, String type) {
        // setPackage sends the intent only to that app; if it is not installed, startActivity
        // throws ActivityNotFoundException.
        activity.startActivity(shareIntent(activity).setPackage(WECHAT_PACKAGE));
    }

    public static void shareWithSso(Activity activity) {
        activity.startActivity(shareIntent(activity).setPackage(QQ_PACKAGE));
    }

    public static void shareWithWeb(Activity activity) {
        activity.startActivity(Intent.createChooser(shareIntent(activity), activity.getString(R.string.share_title)));
    }

    private static Intent shareIntent(Context context) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text));
    }
}
