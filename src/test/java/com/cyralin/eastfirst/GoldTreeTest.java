/*
 * Checks the gold-tree entry of TaskCenterActivity under Robolectric. Each test seeds the store
 * through AppData.load from a lenient JSON fragment and builds the activity. It then advances the
 * main looper's simulated clock and inspects views, the latest dialog, started intents, alarms,
 * saved preferences and notifications. The fragments vary whether the tree is open, who is signed
 * in, the seconds left until the coins ripen, and whether a delayed pop is allowed.
 */
package com.cyralin.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import cn.gog.toutiao.R;

import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.taskcenter.reward.GoldTreeController;
import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.business.taskcenter.view.widget.goldtree.GoldTreeDialog;
import com.cyralin.eastfirst.common.domain.model.GoldCoinsAlarmModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class GoldTreeTest {
    /**
     * Opens the tree with a 5400-second interval (1.5 hours) and a share bonus of 8; tests append
     * more keys after a comma.
     */
    private static final String OPEN_TREE = "bonus_tree: {is_open: true, once_time: '5400', share_bonus: '8'}";
    /**
     * The label the time view shows in place of a countdown once the coins are ripe.
     */
    private static final String RIPE = "金币成熟";
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /**
     * Wraps the fragment in braces to make one JSON object, and returns the controller so tests
     * can drive later lifecycle steps.
     */
    private ActivityController<TaskCenterActivity> launch(String json) throws Exception {
        AppData.load(app, "{" + json + "}");
        return Robolectric.buildActivity(TaskCenterActivity.class).setup();
    }

    /**
     * Advances simulated time and runs the tasks due by then; idle(0) runs only the tasks already
     * due.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String timeText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_show_time)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Null when the latest dialog is another kind of dialog or has been dismissed.
     */
    private static GoldTreeDialog shownTreeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof GoldTreeDialog && dialog.isShowing() ? (GoldTreeDialog) dialog : null;
    }

    /**
     * The next alarm is an RTC_WAKEUP one, remainSeconds after a moment between before and now.
     */
    private long assertAlarmIn(long before, long remainSeconds) {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Subtracting the delay gives the moment the alarm was set. With remainSeconds 600, the
        // check passes for a trigger 600000 ms after a moment between before and now.
        long at = alarm.getTriggerAtMs() - remainSeconds * 1000;
        assertTrue(before <= at && at <= System.currentTimeMillis());
        return alarm.getTriggerAtMs();
    }

    @Test
    public void openTreeShowsEntryAndTakesItsInterval() throws Exception {
        Activity activity = launch(OPEN_TREE).get();
        assertEquals(View.VISIBLE, visibility(activity, R.id.image_show_tree));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_tree_click));
        // not logged in: no time text
        assertEquals(View.GONE, visibility(activity, R.id.tv_show_time));
        assertEquals(5400, GoldTreeController.onceTime);
        // onceHours is the interval in whole hours: 5400 / 3600 truncates to 1.
        assertEquals(1, GoldTreeController.onceHours);
        assertEquals("8", GoldTreeController.shareBonus);
    }

    @Test
    public void closedOrMissingTreeHidesEntry() throws Exception {
        // A tree with is_open false and an empty fragment, which has no bonus_tree at all, must
        // both hide the three views; json labels which case failed.
        for (String json : new String[]{"bonus_tree: {is_open: false, once_time: '5400'}", ""}) {
            Activity activity = launch(json).get();
            for (int id : new int[]{R.id.image_show_tree, R.id.tv_show_time, R.id.ll_tree_click}) {
                assertEquals(json, View.GONE, visibility(activity, id));
            }
        }
    }

    @Test
    public void badOnceTimeRestoresFourHourDefaults() throws Exception {
        launch(OPEN_TREE);
        // A non-numeric once_time must give back the 14400-second, 4-hour defaults.
        launch("bonus_tree: {is_open: true, once_time: 'abc', share_bonus: '9'}");
        assertEquals(4 * 60 * 60, GoldTreeController.onceTime);
        assertEquals(4, GoldTreeController.onceHours);
    }

    @Test
    public void loggedOutClickOpensLoginAndLoginResultReloadsTree() throws Exception {
        Activity activity = launch(OPEN_TREE).get();
        activity.findViewById(R.id.ll_tree_click).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        // The login screen is started for a result with request code 2 and a right-to-left slide.
        assertEquals(2, started.requestCode);
        assertEquals(R.anim.slide_in_right, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_left, shadow.getPendingTransitionExitAnimationResourceId());

        // Writing an accid to the login preferences before delivering RESULT_OK gives the reload a
        // signed-in user, so the time text appears.
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("accid", "1001").commit();
        shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, visibility(activity, R.id.tv_show_time));
    }

    @Test
    public void loggedInClickReportsAndShowsDialog() throws Exception {
        // Signed in, with the coins 600 s from ripe, a click logs event 378 with no extra and
        // opens the tree dialog.
        Activity activity = launch(OPEN_TREE + ", accid: '1001', remainSeconds: 600").get();
        activity.findViewById(R.id.ll_tree_click).performClick();
        assertTrue(AppData.events().contains("378"));
        assertTrue(shownTreeDialog() != null);
    }

    @Test
    public void countdownTicksDownToRipe() throws Exception {
        AppData.load(app, "{" + OPEN_TREE + ", accid: '1001', remainSeconds: 90}");
        Activity activity = Robolectric.buildActivity(TaskCenterActivity.class).create().start().resume().get();
        idle(0);
        // 90 s shows as 00:01:30. One tick later it shows 00:01:29, 88 more seconds leave
        // 00:00:01, and the last second replaces the text with the ripe label.
        assertEquals("00:01:30", timeText(activity));
        idle(1);
        assertEquals("00:01:29", timeText(activity));
        idle(88);
        assertEquals("00:00:01", timeText(activity));
        idle(1);
        assertEquals(RIPE, timeText(activity));
    }

    @Test
    public void ripeCoinsShowLabelAtOnce() throws Exception {
        // With 0 seconds left, the ripe label is there right after setup, before any idling.
        assertEquals(RIPE, timeText(launch(OPEN_TREE + ", accid: '1001', remainSeconds: 0").get()));
    }

    @Test
    public void delayedPopNeedsPermissionAndRipeCoins() throws Exception {
        launch(OPEN_TREE + ", accid: '1001', remainSeconds: 0, coins_config_pop: false");
        // Ripe coins alone open no dialog while coins_config_pop is false.
        idle(1);
        assertNull(shownTreeDialog());

        launch(OPEN_TREE + ", accid: '1001', remainSeconds: 0, coins_config_pop: true");
        // With the pop allowed, the dialog is not there at once but appears within one second, so
        // it is posted with a delay.
        assertNull(shownTreeDialog());
        idle(1);
        assertTrue(shownTreeDialog() != null);
    }

    @Test
    public void delayedPopRefreshesOpenDialog() throws Exception {
        ActivityController<TaskCenterActivity> controller = launch(OPEN_TREE + ", accid: '1001', remainSeconds: 600");
        controller.get().findViewById(R.id.ll_tree_click).performClick();
        GoldTreeDialog dialog = shownTreeDialog();
        // 600 s from ripe, the collect button starts disabled.
        assertFalse(dialog.findViewById(R.id.btn_tree_collect).isEnabled());

        // After the coins are made ripe and the activity is paused and resumed, the open dialog's
        // collect button turns enabled within a second, though coins_config_pop was never set.
        GoldTreeController.remainSeconds = 0;
        controller.pause().resume();
        idle(1);
        assertTrue(dialog.findViewById(R.id.btn_tree_collect).isEnabled());
    }

    @Test
    public void collectRestartsIntervalCountdownAndAlarm() throws Exception {
        Activity activity = launch(OPEN_TREE + ", accid: '1001', remainSeconds: 0, coins_config_pop: true").get();
        idle(1);
        GoldTreeDialog dialog = shownTreeDialog();
        TextView state = dialog.findViewById(R.id.tv_tree_state);
        assertEquals("金币成熟了，可领取5金币", state.getText().toString());

        long before = System.currentTimeMillis();
        // Collecting restarts the cycle at the full interval. It sets a wake-up alarm 5400 s
        // ahead, puts remainSeconds back to 5400, shows the growing text with the 1-hour
        // onceHours, and disables the button.
        dialog.findViewById(R.id.btn_tree_collect).performClick();
        assertAlarmIn(before, 5400);
        assertEquals(5400, GoldTreeController.remainSeconds);
        assertEquals("金币还在生长，每1小时成熟一次", state.getText().toString());
        assertFalse(dialog.findViewById(R.id.btn_tree_collect).isEnabled());
        // 5400 s is 1 h 30 min, so the first tick shows 01:30:00; the pattern allows up to ten
        // seconds less.
        idle(0);
        // a fresh 5400 s countdown
        assertTrue(timeText(activity).matches("01:(30:00|29:5\\d)"));
    }

    @Test
    public void destroyDismissesDialogAndStopsCountdown() throws Exception {
        ActivityController<TaskCenterActivity> controller = launch(OPEN_TREE + ", accid: '1001', remainSeconds: 600");
        controller.get().findViewById(R.id.ll_tree_click).performClick();
        // Destroying the activity must dismiss the dialog and cancel the countdown: the text read
        // after destroy is unchanged five simulated seconds later.
        controller.pause().stop().destroy();
        assertNull(shownTreeDialog());
        String shown = timeText(controller.get());
        idle(5);
        assertEquals(shown, timeText(controller.get()));
    }

    @Test
    public void alarmIsSetAboveFiveMinutesAndCancelledAtOrBelow() throws Exception {
        ActivityController<TaskCenterActivity> controller = launch(OPEN_TREE + ", accid: '1001', remainSeconds: 600");
        long before = System.currentTimeMillis();
        idle(1);
        // 600 s is above the five-minute threshold, so an alarm is set 600 s ahead.
        long expected = assertAlarmIn(before, 600);
        // The alarm is also saved as Base64 text of a serialized GoldCoinsAlarmModel holding its
        // trigger time and the accid; DEFAULT decoding also reads unwrapped Base64.
        String saved = app.getSharedPreferences("coins_config", Context.MODE_PRIVATE).getString("coins_config_values", null);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT)))) {
            GoldCoinsAlarmModel model = (GoldCoinsAlarmModel) in.readObject();
            assertEquals(expected, model.alarmTime);
            assertEquals("1001", model.accid);
        }

        // Adding a next-day alarm makes two, so the check below shows that dropping to 300 s
        // cancels both.
        GoldTreeController.scheduleNextDayAlarm(app, 1);
        assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());
        // 300 s is at or below the threshold, so the check on resume leaves no alarm scheduled.
        GoldTreeController.remainSeconds = 300;
        controller.pause().resume();
        idle(1);
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void nextDayAlarmRingsTomorrowAt0803() {
        // Whatever the current time, the alarm falls on the next calendar day at 08:03:00.
        // Comparing DAY_OF_YEAR still holds across a year end, because both values wrap to 1.
        GoldTreeController.scheduleNextDayAlarm(app, 1);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), alarm.get(Calendar.DAY_OF_YEAR));
        assertEquals(8, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(3, alarm.get(Calendar.MINUTE));
        assertEquals(0, alarm.get(Calendar.SECOND));
    }

    @Test
    public void ringingAlarmPostsRipeNotification() throws Exception {
        launch(OPEN_TREE + ", accid: '1001', remainSeconds: 600");
        idle(1);
        // Fires the alarm's PendingIntent by hand, and idle(0) then delivers it. The first posted
        // notification must carry the ripe text.
        shadowOf(alarmManager).peekNextScheduledAlarm().operation.send();
        idle(0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("金币成熟了，快去领取吧", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
