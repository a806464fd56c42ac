/*
 * Seeds test state. It resets the app's shared statics to their defaults, then parses a lenient
 * JSON object and writes each known key into preferences, GoldTreeController or private files: the
 * accid and coins_config_pop go to preferences, remainSeconds to the static, and four model
 * entries become serialized files. events reads back what EventReporter logged, through
 * Robolectric's ShadowLog.
 */
package com.cyralin.eastfirst;

import android.content.Context;

import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;
import com.cyralin.eastfirst.business.taskcenter.reward.GoldTreeController;
import com.cyralin.eastfirst.business.taskcenter.reward.TaskCenterActions;
import com.cyralin.eastfirst.common.domain.model.BonusTreeModel;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.common.domain.model.InviteFriendsInfo;
import com.cyralin.eastfirst.utils.statistics.EventReporter;
import com.cyralin.eastfirst.utils.statistics.TaskActionTracker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.robolectric.shadows.ShadowLog;

import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the backend's answers into the app's store, as the backend sync would: the signed-in
 * "accid", "remainSeconds", "coins_config_pop" and the stored entries, from one JSON object.
 */
public class AppData {
    /**
     * Maps each JSON key to the type Gson builds and to the private file name it is written under.
     * The TypeToken keeps the list's element type, which a plain class literal would lose.
     */
    private static final Map<String, Type> ENTRIES = new LinkedHashMap<>();

    static {
        ENTRIES.put("bonus_tree", BonusTreeModel.class);
        ENTRIES.put("task_center", TaskCenterRevisionBean.class);
        ENTRIES.put("invite_friends", InviteFriendsInfo.class);
        ENTRIES.put("wake_up_friends", new TypeToken<ArrayList<FriendsBottomInfo>>() { }.getType());
    }

    /**
     * Starts from a fresh app state (the statics a previous run left), then writes what the JSON
     * gives.
     */
    public static void load(Context context, String json) throws Exception {
        // Statics outlive a single test in the same JVM, so every load starts from these defaults:
        // no countdown (-1), a 14400-second (4-hour) interval, and a share bonus of "5".
        GoldTreeController.remainSeconds = -1;
        GoldTreeController.onceTime = 4 * 60 * 60;
        GoldTreeController.onceHours = 4;
        GoldTreeController.shareBonus = "5";
        TaskCenterActions.pendingShareReward = false;
        TaskActionTracker.isTaskClicked = false;
        GlobalConfig.isNightMode = false;

        // JsonParser parses leniently, which lets the tests write unquoted keys and single-quoted
        // strings.
        JsonObject data = JsonParser.parseString(json).getAsJsonObject();
        if (data.has("accid")) {
            // commit writes synchronously, so the value is stored before load returns and the
            // activity is built.
            context.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                    .putString("accid", data.get("accid").getAsString()).commit();
        }
        if (data.has("remainSeconds")) {
            GoldTreeController.remainSeconds = data.get("remainSeconds").getAsLong();
        }
        if (data.has("coins_config_pop")) {
            context.getSharedPreferences("coins_config", Context.MODE_PRIVATE).edit()
                    .putBoolean("coins_config_pop", data.get("coins_config_pop").getAsBoolean()).commit();
        }
        // Gson turns each entry that is present into its model, which is then written with Java
        // serialization. This is the form StorageUtils.readObject reads back under the same name.
        for (Map.Entry<String, Type> entry : ENTRIES.entrySet()) {
            if (data.has(entry.getKey())) {
                // The declared types must be Serializable for the write below.
                Serializable value = new Gson().fromJson(data.get(entry.getKey()), entry.getValue());
                try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(entry.getKey(), Context.MODE_PRIVATE))) {
                    out.writeObject(value);
                }
            }
        }
    }

    /**
     * The events EventReporter has written, each its code and extra.
     */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        // Each message is "code" or "code extra", so contains("378") matches only an event logged
        // without an extra.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventReporter.TAG)) {
            events.add(item.msg);
        }
        return events;
    }
}
