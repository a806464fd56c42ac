package com.cyralin.eastfirst.utils.thirdplatfom.login;

import android.content.Context;

import cn.gog.toutiao.R;

import com.tencent.tauth.Tencent;

/**
 * QQ sign-in is a sign-in service and is not part of this code; what is here hands out the QQ SDK
 * entry that sharing uses.
 */
public class QQLoginActivity {

    public static Tencent getTencent(Context context) {
        return Tencent.createInstance(context.getString(R.string.qq_app_id), context);
    }
}
