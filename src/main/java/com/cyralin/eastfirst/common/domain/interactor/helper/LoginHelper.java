package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;
import android.text.TextUtils;

/**
 * The signed-in account: its id is stored under "accid" in the preferences file "login".
 */
public class LoginHelper {
    private final Context context;

    private LoginHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LoginHelper getInstance(Context context) {
        return new LoginHelper(context);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getAccid());
    }

    public String getAccid() {
        return context.getSharedPreferences("login", Context.MODE_PRIVATE).getString("accid", "");
    }
}
