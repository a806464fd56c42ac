/*
 * One shared instance, created with the class, starts the invite friends screen. Pass an Activity
 * context, because the intent carries no new-task flag.
 */
package com.cyralin.eastfirst.business.taskcenter.reward;

import android.content.Context;
import android.content.Intent;

import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;

/**
 * Opens the apprentice-recruiting screen.
 */
public class TaskNavigator {
    private static final TaskNavigator INSTANCE = new TaskNavigator();

    public static TaskNavigator getInstance() {
        return INSTANCE;
    }

    public void open(Context context) {
        context.startActivity(new Intent(context, InviteFriendActivity.class));
    }
}
