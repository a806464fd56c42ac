/*
 * Tells whether the WECHAT_PACKAGE app is installed by asking the package manager for its package
 * info.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cyralin.eastfirst.utils.ShareUtil;

public class WeChatInstallChecker {
    private final Context context;

    private WeChatInstallChecker(Context context) {
        // Keeps the application context, so a checker never holds on to the Activity that created
        // it.
        this.context = context.getApplicationContext();
    }

    public static WeChatInstallChecker getInstance(Context context) {
        return new WeChatInstallChecker(context);
    }

    public boolean isInstalled() {
        try {
            context.getPackageManager().getPackageInfo(ShareUtil.WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
