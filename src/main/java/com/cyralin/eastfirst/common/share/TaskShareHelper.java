package com.cyralin.eastfirst.common.share;

import android.content.Context;
import android.content.Intent;

import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;

/**
 * Binding an account of another platform is a sign-in service: it opens the sign-in screen with
 * the platform type.
 */
public class TaskShareHelper {
    private final Context context;

    public TaskShareHelper(Context context) {
        this.context = context;
    }

    public void startBind(int type, String a, String b) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("platform", type);
        context.startActivity(intent);
    }
}
