/*
 * Answers, as strings, the app version, device id, maker, model, publish channel and platform
 * name, and whether and as which accid the user is signed in. Each value is read again on every
 * call, through AppUtil's context or Build. UrlUtil.buildUrl turns most of them into query
 * parameters, so lookups the platform can refuse return an empty string instead of throwing.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.gog.toutiao.R;

import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;

/**
 * What the app tells the backend about the device and the account.
 */
public class DeviceInfoUtil {

    public static String getVersion() {
        Context context = AppUtil.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * What the platform gives, or "" where it refuses.
     */
    public static String getImei() {
        try {
            TelephonyManager manager = (TelephonyManager) AppUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws a SecurityException without the phone-state permission and may
            // return null; both cases end as an empty string.
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOem() {
        return Build.MANUFACTURER;
    }

    /**
     * The channel the app is published on.
     */
    public static String getQid() {
        return AppUtil.getString(R.string.channel_qid);
    }

    public static String getPlatform() {
        return "Android";
    }

    public static String getMachine() {
        return Build.MODEL;
    }

    public static boolean isLogin() {
        return LoginHelper.getInstance(AppUtil.getContext()).isLogin();
    }

    public static String getAccid() {
        return LoginHelper.getInstance(AppUtil.getContext()).getAccid();
    }
}
