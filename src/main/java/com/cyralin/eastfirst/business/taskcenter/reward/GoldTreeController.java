/*
 * Shows a countdown tree widget on an activity and the reward dialog behind it, and schedules
 * wake-up alarms for when the reward matures. loadTreeConfig must run first: it reads the stored
 * tree config, sets up the views and click handler, and assigns loginHelper, which showPopDelayed
 * reads. The static remainSeconds drives the rest: startCountDown turns it into a one-second text
 * countdown, rescheduleAlarm turns it into an alarm, and the dialog callback resets it to a full
 * interval. release stops the timer and dialog and clears context, so delayed work and the
 * callback then do nothing.
 */
package com.cyralin.eastfirst.business.taskcenter.reward;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gog.toutiao.R;

import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.taskcenter.view.widget.goldtree.GoldTreeDialog;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.BonusTreeModel;
import com.cyralin.eastfirst.common.domain.model.GoldCoinsAlarmModel;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.receiver.GoldCoinsTreeReceiver;
import com.cyralin.eastfirst.utils.CountDownHelper;
import com.cyralin.eastfirst.utils.StorageUtils;
import com.cyralin.eastfirst.utils.statistics.EventReporter;

import java.util.Calendar;
import java.util.Date;

public class GoldTreeController {


    /**
     * Seconds until the reward matures, shared by every instance; -1 means no value, and then
     * startCountDown does nothing and rescheduleAlarm cancels both alarms.
     */
    public static long remainSeconds = -1;

    /**
     * Wall-clock end of the running countdown, set as now plus remainSeconds in milliseconds when
     * a timer starts; reset to -1 when the reward is ready.
     */
    public static long endTimeMillis = -1;
    public static boolean isCoinsPopupShown = false;
    public static long onceTime = 4 * 60 * 60;//领取奖励间隔时间
    public static long onceHours = 4;//领取奖励间隔时间
    public static String shareBonus = "5";
    public static String defaultBonus = "5";

    private ImageView treeImage;
    private TextView timeText;
    private LinearLayout treeClickArea;
    private boolean canShowPop = true;

    private Context context;
    private Dialog popDialog;

    private LoginHelper loginHelper;
    private boolean isTreeOpen = false;
    private BonusTreeModel treeModel;
    private TitleBar titleBar;
    private TreeCountDown treeCountDown;
    private GoldTreeDialog bonusDialog;

    public GoldTreeController(Context context, TitleBar titleBar) {
        this.context = context;
        this.titleBar = titleBar;

        this.treeImage = ((Activity) context).findViewById(R.id.image_show_tree);
        this.timeText = ((Activity) context).findViewById(R.id.tv_show_time);
        this.treeClickArea = ((Activity) context).findViewById(R.id.ll_tree_click);
    }

    public boolean isTreeOpen() {
        return isTreeOpen;
    }


    /**
     * 加载金币树配置信息
     */
    public void loadTreeConfig() {
        //读取金币树配置
        treeModel = (BonusTreeModel) StorageUtils.readObject(context, "bonus_tree");//获取金币树配置
        // A missing config or one switched off hides all three views and leaves the click area
        // without a listener.
        if (treeModel == null || !treeModel.isIs_open()) {
            treeImage.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            treeClickArea.setVisibility(View.GONE);
            isTreeOpen = false;

        } else {
            //显示摇钱树
            try {
                // once_time is read as seconds; "5400" gives onceHours 1, because the division
                // truncates.
                onceTime = Long.parseLong(treeModel.getOnce_time());
                shareBonus = treeModel.getShare_bonus();
                onceHours = onceTime / 3600;//领取奖励间隔时间
            } catch (Exception e) {
                onceTime = 4 * 60 * 60L;//领取奖励间隔时间
                onceHours = 4L;//领取奖励间隔时间
            }
            treeImage.setVisibility(View.VISIBLE);
            treeClickArea.setVisibility(View.VISIBLE);

            // The time text starts hidden and is only revealed below for a logged-in user.
            timeText.setVisibility(View.GONE);
            treeClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // loginHelper is read when the click happens, by which time the assignment
                    // after this if/else has run.
                    if (loginHelper.isLogin()) {
                        EventReporter.onEvent("378", null);
                        showTreeDialog();
                    } else {
                        ((Activity) context).startActivityForResult(new Intent(context, LoginActivity.class), 2);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            });
            isTreeOpen = true;

        }
        loginHelper = LoginHelper.getInstance(context.getApplicationContext());
        if (loginHelper.isLogin()) {
            showTimeText();
        }
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // Returns without a timer when the tree is off or the remaining time is unknown; the text
        // is left as it was.
        if (treeModel == null || !treeModel.isIs_open() || remainSeconds == -1) {
            return;
        }
        showTimeText();

        // Zero means the reward is ready, so no timer is started.
        if (remainSeconds == 0) {
            endTimeMillis = -1;
            timeText.setText("金币成熟");
        } else {
            //避免重复倒计时
            if (treeCountDown == null) {
                // For remainSeconds 3600 the timer runs 3,600,000 ms and ticks every 1000 ms; a
                // running timer is left alone, so callers must cancelCountDown first to restart
                // it.
                endTimeMillis = remainSeconds * 1000 + System.currentTimeMillis();
                treeCountDown = new TreeCountDown(
                        remainSeconds * 1000,
                        1000,
                        timeText
                );
                treeCountDown.start();
            }

        }
    }

    /**
     * Needs loadTreeConfig to have run, since loginHelper is only assigned there.
     */
    public void showPopDelayed(Handler handler) {
        if (loginHelper.isLogin() && isTreeOpen()) {
            startCountDown();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // release may run during the one-second delay and clear context, so the
                    // delayed work stops here.
                    if (context == null) {
                        return;
                    }
                    // Re-arms or cancels the alarm from the current remainSeconds, then reads the
                    // stored popup permission flag.
                    rescheduleAlarm(context);
                    canShowPop = StorageUtils.getBoolean(context, "coins_config", "coins_config_pop");

                    // The dialog opens by itself only when the stored flag allows it and the
                    // reward is ready; otherwise an already open dialog is just refreshed.
                    if (canShowPop && remainSeconds == 0 && (popDialog == null || !popDialog.isShowing())) {
                        showTreeDialog();
                    } else {
                        if (bonusDialog != null && bonusDialog.isShowing()) {
                            bonusDialog.refreshState();
                        }
                    }
                }
            }, 1000);
        }
    }

    /**
     * 停止倒计时
     */
    public void cancelCountDown() {
        if (treeCountDown != null) {
            treeCountDown.cancel();
            treeCountDown = null;
        }
    }

    /**
     * Activity退出时的清理工作
     */
    public void release() {
        // The timer is cancelled and the dialog dismissed first; clearing context last makes the
        // pending popup runnable and treeCallback skip their work.
        cancelCountDown();
        dismissTreeDialog();
        if (bonusDialog != null) {
            bonusDialog.release();
        }
        bonusDialog = null;
        context = null;
    }


    /**
     * 显示倒计时时间
     */
    public void showTimeText() {
        timeText.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the remaining time into the label as two-digit hours, minutes and seconds, and the
     * matured text when the countdown finishes.
     */
    private class TreeCountDown extends CountDownHelper {

        private TextView timeLabel;

        public TreeCountDown(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            timeLabel = textView;
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Hours are taken modulo one day; 14,465,000 ms gives 4 h, 1 min, 5 s, shown as
            // "04:01:05".
            long hours = millisUntilFinished % (24 * 60 * 60 * 1000) / (1000 * 60 * 60);
            long mins = (millisUntilFinished % (60 * 60 * 1000)) / (1000 * 60);
            long secs = millisUntilFinished % (60 * 1000) / 1000;

            StringBuilder timeBuilder = new StringBuilder();
            timeBuilder.append(padTime(hours))
                    .append(":")
                    .append(padTime(mins))
                    .append(":")
                    .append(padTime(secs));

            timeLabel.setText(timeBuilder.toString());

        }

        public String padTime(long time) {
            // Pads single digits only: 7 becomes "07", 12 stays "12".
            return time > 9 ? String.valueOf(time) : "0" + time;
        }

        @Override
        public void onFinish() {
            timeLabel.setText("金币成熟");
        }


    }

    public void showTreeDialog() {
        // The dialog is built once and reused; the callback is reattached on every call, and a
        // dialog already on screen is refreshed instead of shown again.
        if (bonusDialog == null) {
            bonusDialog = new GoldTreeDialog.Builder(context)
                    .create();
        }
        bonusDialog.setTreeCallback(treeCallback);
        if (!bonusDialog.isShowing()) {
            bonusDialog.show();
        } else {
            bonusDialog.refreshState();
        }

    }

    public void dismissTreeDialog() {
        if (bonusDialog != null && bonusDialog.isShowing()) {
            bonusDialog.dismiss();
        }
    }


    /**
     * 设置闹钟关心金币
     */
    public static void setCoinsAlarm(Context context, GoldCoinsAlarmModel alarmModel) {
        // Clears any earlier request-code-60 alarm before arming a new one at the model's
        // alarmTime.
        cancelAlarm(context, 60);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarmModel.alarmTime);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, GoldCoinsTreeReceiver.class);
        alarmIntent.setAction("coins");
        // Request code 60 and action "coins" identify this alarm, so cancelAlarm(context, 60) can
        // build a matching intent to remove it.
        PendingIntent pi = PendingIntent.getBroadcast(context, 60, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // From KitKat on the alarm may fire within a 500 ms window after the target time; older
        // versions use a plain set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setWindow(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), 500, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
        }
        // The model, including its accid, is stored after the alarm is armed.
        StorageUtils.saveObject(context, "coins_config", "coins_config_values", alarmModel);
    }

    /**
     * 设置下一天闹钟
     */

    public static void scheduleNextDayAlarm(Context context, int next_day) {
        // Uses request code 50, kept apart from the maturity alarm on code 60.
        cancelAlarm(context, 50);

        Date alarmTime = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(alarmTime);
        // Moves next_day days ahead, then fixes the time at 08:03:00.000 local time; next_day 1
        // gives tomorrow at that time whatever the current hour.
        c.add(Calendar.DATE, next_day);
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 3);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, GoldCoinsTreeReceiver.class);
        alarmIntent.setAction("coins");
        PendingIntent pi = PendingIntent.getBroadcast(context, 50, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setWindow(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), 500, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
        }
    }


    /**
     * 计算闹钟时间
     */
    public static void rescheduleAlarm(Context context) {
        // Only more than five minutes left arms an alarm: with 600 seconds left it fires 600,000
        // ms from now. 300 seconds or less, or no value, cancels both the code-50 and code-60
        // alarms.
        if (remainSeconds != -1 && remainSeconds > 300) {
            GoldCoinsAlarmModel alarmModel = new GoldCoinsAlarmModel();
            alarmModel.alarmTime = System.currentTimeMillis() + remainSeconds * 1000;
            alarmModel.accid = LoginHelper.getInstance(context)
                    .getAccid();
            setCoinsAlarm(context, alarmModel);
        } else {
            cancelAlarm(context, 50);
            cancelAlarm(context, 60);
        }
    }

    /**
     * 关闭闹钟
     */
    public static void cancelAlarm(Context context, int type) {
        // The intent must match the one used when arming, with the same receiver, action and
        // request code, for AlarmManager to find and cancel it.
        Intent alarmIntent = new Intent(context, GoldCoinsTreeReceiver.class);
        alarmIntent.setAction("coins");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(PendingIntent.getBroadcast(context, type, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT));
    }


    public interface TreeCallback {
        void onAction();
    }

    /**
     * Handed to the dialog on each showTreeDialog; once release has cleared context it does
     * nothing.
     */
    private TreeCallback treeCallback = new TreeCallback() {
        @Override
        public void onAction() {
            if (context != null) {
                // Restarts a full interval. The cancel is needed because startCountDown skips
                // while a treeCountDown exists. The alarm then follows the new remainSeconds.
                remainSeconds = onceTime;
                cancelCountDown();
                startCountDown();
                rescheduleAlarm(context);
            }
        }
    };

}
