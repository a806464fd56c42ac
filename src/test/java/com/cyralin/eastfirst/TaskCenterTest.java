/*
 * Robolectric tests for TaskCenterActivity. Each test hands a task list to AppData.load, then
 * builds and sets up the activity. It clicks row buttons and checks the labels, started intents,
 * toasts, dialogs, preference flags and event codes that AppData.events returns. The Application,
 * the shadow package manager and the notification flag are shared within a test, so installs and
 * toggles made early in a test still apply to later launches. Rows from allTasks hold ids 21 to 44
 * in order, so a row index is always the id minus 21.
 */
package com.cyralin.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gog.toutiao.R;

import com.cyralin.common.utils.cache.SharedPrefs;
import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.config.ApiConfig;
import com.cyralin.eastfirst.utils.statistics.TaskActionTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.UserInfoBackend;

/**
 * The Robolectric runner supplies shadows for the Android framework, so activity lifecycles,
 * package lookups and dialogs run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {
    /**
     * Every id of the task center, with its label ("" when the button is hidden), exposure code
     * and click code ("" for none).
     */
    private static final String[][] TASKS = {
            {"21", "立即答题", "482", "481"}, {"22", "去绑定", "478", "477"}, {"23", "去绑定", "480", "479"},
            {"24", "去收徒", "470", "469"}, {"25", "去输入", "463", "462"}, {"26", "", "", "423"},
            {"27", "去收徒", "", "419"}, {"28", "", "", "420"}, {"29", "晒收入", "405", "363"},
            {"30", "去唤醒", "429", "338"}, {"31", "去分享", "472", "471"}, {"32", "去分享", "474", "473"},
            {"33", "去阅读", "459", "458"}, {"34", "去开启", "329", "418"}, {"35", "", "", "436"},
            {"36", "去评论", "461", "460"}, {"37", "", "", "435"}, {"38", "", "", "427"}, {"39", "", "", "428"},
            {"40", "参与问卷", "439", "438"}, {"41", "去订阅", "431", "425"}, {"42", "去反馈", "414", "422"},
            {"43", "去唤醒", "476", "475"}, {"44", "查看详情", "467", "466 任务44"}};
    /**
     * Launches, preference reads and the notification shadow all use this instance, so state set
     * through it is what the activity sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The data must be loaded before buildActivity, because setup() runs create, start and resume,
     * and the task list is built from that data.
     */
    private ActivityController<TaskCenterActivity> launch(String tasks) throws Exception {
        AppData.load(app, "{task_center: {data: [" + tasks + "]}}");
        return Robolectric.buildActivity(TaskCenterActivity.class).setup();
    }

    private static String allTasks() {
        List<String> tasks = new ArrayList<>();
        for (String[] task : TASKS) {
            tasks.add(String.format("{id: %s, name: '任务%<s', info_url: 'http://news/%<s', is_shop: '%s', wjid: 'w9', time: '30'}",
                    task[0], task[0].equals("44") ? "1" : "0"));
        }
        return String.join(",", tasks);
    }

    /**
     * Takes the row-th child of the task list, so it relies on rows appearing in data order. A row
     * past the child count gives a null child and throws.
     */
    private static TextView button(Activity activity, int row) {
        return ((ViewGroup) activity.findViewById(R.id.ll_task_list)).getChildAt(row).findViewById(R.id.btn_task);
    }

    /**
     * A hidden button reads as "", which matches the empty labels in TASKS.
     */
    private static String label(Activity activity, int row) {
        TextView button = button(activity, row);
        return button.getVisibility() == View.VISIBLE ? button.getText().toString() : "";
    }

    /**
     * Clicks the task of that id (a row of allTasks()) and returns what it started.
     */
    private static IntentForResult click(Activity activity, int id) {
        // For example, id 34 maps to row 13, which holds only for the allTasks list. The result is
        // null when the click started nothing, as the share test expects.
        button(activity, id - 21).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Registers the package with the shadow package manager so that getPackageInfo lookups for
     * that name succeed for the rest of the test.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private void notificationsEnabled(boolean enabled) {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(enabled);
    }

    @Test
    public void everyTaskGetsItsLabelAndExposureEvent() throws Exception {
        // Notifications are turned off first because the label of id 34 depends on them: off gives
        // "去开启" and on gives "查看示例".
        notificationsEnabled(false);
        Activity activity = launch(allTasks()).get();
        List<String> exposed = new ArrayList<>();
        for (int row = 0; row < TASKS.length; row++) {
            assertEquals(TASKS[row][0], TASKS[row][1], label(activity, row));
            if (!TASKS[row][2].isEmpty()) {
                exposed.add(TASKS[row][2]);
            }
        }
        // The comparison is between ordered lists, so exposure codes must be reported in row order
        // and only for rows that have one.
        assertEquals(exposed, AppData.events());

        notificationsEnabled(true);
        // A relaunch with only id 34 and notifications on must report 412 last, not 329.
        activity = launch("{id: 34}").get();
        assertEquals("查看示例", label(activity, 0));
        exposed = AppData.events();
        assertEquals("412", exposed.get(exposed.size() - 1));
    }

    @Test
    public void clicksReportTheirCodeAndStoreTheirFlags() throws Exception {
        Activity activity = launch(allTasks()).get();
        for (String[] task : TASKS) {
            click(activity, Integer.parseInt(task[0]));
            // Uses contains because a click may report other codes as well, such as 82 for id 25.
            assertTrue(task[0], AppData.events().contains(task[3]));
        }
        // Once every task has been clicked, each of these flags must be true in the "shared_prefs"
        // file.
        for (String flag : new String[]{"new_answer_key", "new_shou_tu_key", "new_share_friends_key", "new_share_wechat_key", "new_quality_key"}) {
            assertTrue(flag, app.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE).getBoolean(flag, false));
        }
    }

    @Test
    public void clicksOpenTheirScreens() throws Exception {
        Activity activity = launch(allTasks()).get();
        // Pairs an id with the simple class name of the screen it opens. The check is by suffix,
        // so the package name is not fixed.
        String[][] opened = {{"22", "LoginActivity"}, {"23", "LoginActivity"}, {"24", "InviteFriendActivity"},
                {"25", "InputInviteFriendCodeActivity"}, {"27", "InviteFriendActivity"}, {"29", "IntegralActivity"},
                {"30", "WakeUpFriendActivity"}, {"42", "OfflineFeedbackActivity"}, {"43", "WakableTuerActivity"}};
        for (String[] screen : opened) {
            Intent intent = click(activity, Integer.parseInt(screen[0])).intent;
            assertTrue(screen[0], intent.getComponent().getClassName().endsWith("." + screen[1]));
        }
        // Clicking again starts a fresh intent. Only id 23 is checked for platform 4.
        assertEquals(4, click(activity, 23).intent.getIntExtra("platform", 0));
        Intent code = click(activity, 25).intent;
        assertTrue(code.getBooleanExtra("not_from_mine", false));
        assertEquals("6", code.getStringExtra("from"));
        assertEquals("", code.getStringExtra("geter_money"));
        assertTrue(AppData.events().contains("82"));

        // The answer task appends accid=0 and an imei parameter to the info_url of id 21.
        IntentForResult answer = click(activity, 21);
        assertEquals(34, answer.requestCode);
        assertTrue(answer.intent.getStringExtra("url").startsWith("http://news/21?accid=0&imei="));
        Intent shop = click(activity, 44).intent;
        assertEquals("http://news/44", shop.getStringExtra("rurl"));
        assertEquals("task_center", shop.getStringExtra("source"));
        IntentForResult questionnaire = click(activity, 40);
        assertEquals(33, questionnaire.requestCode);
        // The questionnaire URL is built from ApiConfig.HOST and the task's wjid "w9".
        assertEquals("http://" + ApiConfig.HOST + "/questionnaire/w9.html", questionnaire.intent.getStringExtra("rurl"));
        IntentForResult subscribe = click(activity, 41);
        assertEquals(2001, subscribe.requestCode);
        assertEquals(12, subscribe.intent.getIntExtra("from", 0));
    }

    @Test
    public void shareTasksNeedWeChat() throws Exception {
        Activity activity = launch(allTasks()).get();
        for (int id : new int[]{31, 32}) {
            // Without WeChat installed, neither share task starts anything, and each shows the
            // same toast.
            assertEquals(null, click(activity, id));
            assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        }
        install("com.tencent.mm");
        // With only WeChat installed, 31 targets WeChat and 32 falls back to a chooser. After QQ
        // is installed, 32 targets QQ.
        assertEquals("com.tencent.mm", click(activity, 31).intent.getPackage());
        assertEquals(Intent.ACTION_CHOOSER, click(activity, 32).intent.getAction());
        install("com.tencent.mobileqq");
        assertEquals("com.tencent.mobileqq", click(activity, 32).intent.getPackage());
    }

    @Test
    public void sharedTaskCoolsDownForItsTime() throws Exception {
        install("com.tencent.mm");
        ActivityController<TaskCenterActivity> controller = launch("{id: 31, time: '30'}, {id: 24}");
        button(controller.get(), 0).performClick();
        // Pausing and resuming lets the activity rebuild its list. The shared task 31 is gone,
        // leaving only 24.
        controller.pause().resume();
        ViewGroup list = controller.get().findViewById(R.id.ll_task_list);
        assertEquals(1, list.getChildCount());
        assertEquals("去收徒", label(controller.get(), 0));

        // Sets the last share 31 × 60 × 1000 = 1,860,000 ms in the past. That is past the 30 set
        // in time when it is read as minutes, so a relaunch shows both rows again.
        SharedPrefs.putLong(app, "last_share_time", System.currentTimeMillis() - 31 * 60 * 1000);
        assertEquals(2, ((ViewGroup) launch("{id: 31, time: '30'}, {id: 24}").get().findViewById(R.id.ll_task_list)).getChildCount());
    }

    @Test
    public void readAndCommentTasksHandBackToTheNewsList() throws Exception {
        // Each id gets a fresh activity because the click finishes the one it came from.
        for (int id : new int[]{33, 36}) {
            Activity activity = launch(allTasks()).get();
            click(activity, id);
            assertTrue(TaskActionTracker.isTaskClicked);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void pushTaskOpensSettingsUntilNotificationsAreOn() throws Exception {
        notificationsEnabled(false);
        ActivityController<TaskCenterActivity> controller = launch(allTasks());
        Activity activity = controller.get();
        // The push task asks for request code 32 and opens the app's own details settings.
        IntentForResult settings = click(activity, 34);
        assertEquals(32, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:cn.gog.toutiao", settings.intent.getDataString());

        notificationsEnabled(true);
        // Feeding the result back makes the activity re-check notifications, which are now on, so
        // the label changes.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals("查看示例", label(activity, 34 - 21));
        click(activity, 34);
        click(activity, 34);
        // Two clicks must show only one dialog, not a second copy.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tearing down the activity must dismiss the dialog it showed.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void userInfoReportReachesTheBackend() throws Exception {
        // Listens on the port taken from USER_INFO_REPORT_URL, so the report sent by the app
        // reaches this server.
        UserInfoBackend backend = new UserInfoBackend(URI.create(ApiConfig.USER_INFO_REPORT_URL).getPort());
        try {
            install("com.tencent.mm");
            click(launch(allTasks()).get(), 32);
            // Waits up to 10 seconds. On timeout post is null, and the next line fails.
            Map<String, String> post = backend.received.poll(10, TimeUnit.SECONDS);
            assertEquals("/user/info/report", post.get("path"));
            assertEquals("0", post.get("accid"));
            assertEquals(Build.MODEL, post.get("machine"));
            assertEquals(Build.MANUFACTURER, post.get("oem"));
            assertEquals("Android", post.get("plantform"));
            assertEquals("official", post.get("qid"));
            assertEquals("1.0", post.get("version"));
            assertEquals("", post.get("imei"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            backend.stop();
        }
    }
}
