/*
 * Maps a task center entry's numeric id to its button text and visibility, to the analytics event
 * sent when it is shown or clicked, and to the screen or action started when it is tapped. The
 * same ids run through all three switches, so a new task needs a case in each; an id without a
 * case is left unchanged, reports nothing, or does nothing. Static state links the pieces:
 * handleTaskClick sets pendingShareReward and stores the last share time that
 * removeCoolingShareTask reads, and the push dialog stays in a static field until
 * dismissPushDialog clears it. The remaining helpers test a shop flag and post device details.
 */
package com.cyralin.eastfirst.business.taskcenter.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.gog.toutiao.R;

import com.cyralin.common.utils.NotificationUtil;
import com.cyralin.common.utils.cache.SharedPrefs;
import com.cyralin.common.utils.convert.TimeUtil;
import com.cyralin.eastfirst.config.ApiConfig;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.business.eastlive.view.widge.PushPromptDialog;
import com.cyralin.eastfirst.business.subscribe.view.activity.SubScribtMenuActivity;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;
import com.cyralin.eastfirst.common.share.TaskShareHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.HttpPoster;
import com.cyralin.eastfirst.common.view.activity.InputInviteFriendCodeActivity;
import com.cyralin.eastfirst.common.view.activity.IntegralActivity;
import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.cyralin.eastfirst.common.view.activity.OfflineFeedbackActivity;
import com.cyralin.eastfirst.common.view.activity.WakableTuerActivity;
import com.cyralin.eastfirst.common.view.activity.WakeUpFriendActivity;
import com.cyralin.eastfirst.common.view.widget.dialog.TaskCenterPushDialog;
import com.cyralin.eastfirst.utils.PageRouter;
import com.cyralin.eastfirst.utils.AppUtil;
import com.cyralin.eastfirst.utils.DeviceInfoUtil;
import com.cyralin.eastfirst.utils.ShareUtil;
import com.cyralin.eastfirst.utils.UrlUtil;
import com.cyralin.eastfirst.utils.statistics.EventReporter;
import com.cyralin.eastfirst.utils.statistics.TaskActionTracker;
import com.cyralin.eastfirst.utils.thirdplatfom.login.QQLoginActivity;
import com.cyralin.eastfirst.utils.thirdplatfom.login.WeChatInstallChecker;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskCenterActions {
    /**
     * Built lazily on the first id-34 tap while notifications are on, then reused; it holds the
     * context it was built with until dismissPushDialog clears it.
     */
    private static TaskCenterPushDialog pushDialog;

    /**
     * 设置按钮文案、是否显示按钮
     */
    public static void applyButtonState(TaskCenterRevisionBean.DataBean dataBean) {
        // Writes into the bean in place; an id with no case keeps whatever label and visibility it
        // already had.
        switch (dataBean.getId()) {
            case 29://晒收入
                dataBean.setBtnDsc("晒收入");
                dataBean.setBtnShow(true);
                break;
            // These ids, like 26 and 37 to 39 below, hide the button and set no label.
            case 28:
            case 35:
                dataBean.setBtnShow(false);
                break;
            case 31:
            case 32://分享
                dataBean.setBtnDsc("去分享");
                dataBean.setBtnShow(true);
                break;
            case 25://邀请好友提交邀请码
                dataBean.setBtnDsc("去输入");
                dataBean.setBtnShow(true);
                break;
            case 23:
                dataBean.setBtnDsc("去绑定");
                dataBean.setBtnShow(true);
                break;
            case 22:
                dataBean.setBtnDsc("去绑定");
                dataBean.setBtnShow(true);
                break;
            case 24://邀请好友
                dataBean.setBtnDsc("去收徒");
                dataBean.setBtnShow(true);
                break;
            case 27:
                dataBean.setBtnDsc("去收徒");
                dataBean.setBtnShow(true);
                break;
            case 30://唤醒好友
                dataBean.setBtnDsc("去唤醒");
                dataBean.setBtnShow(true);
                break;
            case 33://去阅读
                dataBean.setBtnDsc("去阅读");
                dataBean.setBtnShow(true);
                break;
            case 34://推送
                // The label depends on the device: below KitKat, or with the app's notifications
                // off, it asks the user to turn them on; otherwise it offers an example.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//显示去开启
                    dataBean.setBtnDsc("去开启");
                } else if (!NotificationUtil.isNotificationEnabled(AppUtil.getContext())) {//未开启，显示去开启
                    dataBean.setBtnDsc("去开启");
                } else {
                    dataBean.setBtnDsc("查看示例");
                }
                dataBean.setBtnShow(true);
                break;
            case 21://参与答题
                dataBean.setBtnDsc("立即答题");
                dataBean.setBtnShow(true);
                break;
            case 36://发表评论
                dataBean.setBtnDsc("去评论");
                dataBean.setBtnShow(true);
                break;
            case 26:
                dataBean.setBtnShow(false);
                break;
            case 37:
            case 38:
            case 39:
                dataBean.setBtnShow(false);
                break;
            case 43:
                dataBean.setBtnDsc("去唤醒");
                dataBean.setBtnShow(true);
                break;
            case 44:
                dataBean.setBtnDsc("查看详情");
                dataBean.setBtnShow(true);
                break;
            case 40://参与问卷调查
                dataBean.setBtnDsc("参与问卷");
                dataBean.setBtnShow(true);
                break;
            case 41://订阅
                dataBean.setBtnDsc("去订阅");
                dataBean.setBtnShow(true);
                break;
            case 42://问题反馈
                dataBean.setBtnDsc("去反馈");
                dataBean.setBtnShow(true);
                break;
        }
    }

    /**
     * Set to true when the id-31 share starts; nothing in this class resets it.
     */
    public static boolean pendingShareReward = false;//标识已选择去分享

    public static void reportTaskExpose(TaskCenterRevisionBean.DataBean dataBean, Context context) {
        String eventCode = "";
        // Each listed id maps to one event code, which is reported once after the switch.
        switch (dataBean.getId()) {
            case 21:
                eventCode = "482";
                break;
            case 22:
                eventCode = "478";
                break;
            case 23:
                eventCode = "480";
                break;
            case 24:
                eventCode = "470";
                break;
            case 25:
                eventCode = "463";
                break;
            case 29:
                eventCode = "405";
                break;
            case 30:
                eventCode = "429";
                break;
            case 31:
                eventCode = "472";
                break;
            case 32:
                eventCode = "474";
                break;
            case 33:
                eventCode = "459";
                break;
            case 34:
                // Id 34 reports directly here and leaves eventCode empty, so the check after the
                // switch does not report it a second time.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    EventReporter.onEvent("329", null);
                } else if (!NotificationUtil.isNotificationEnabled(context.getApplicationContext())) {
                    EventReporter.onEvent("329", null);
                } else {
                    EventReporter.onEvent("412", null);
                }
                break;
            case 36:
                eventCode = "461";
                break;
            case 40:
                eventCode = "439";
                break;
            case 41:
                eventCode = "431";
                break;
            case 42:
                eventCode = "414";
                break;
            case 43:
                eventCode = "476";
                break;
            case 44:
                eventCode = "467";
                break;
        }

        // Ids with no case, such as 26 to 28, 35 and 37 to 39, send no exposure event.
        if (!TextUtils.isEmpty(eventCode)) {
            EventReporter.onEvent(eventCode, null);
        }
    }

    public static void reportTaskClick(TaskCenterRevisionBean.DataBean dataBean) {
        String eventCode = "";
        String eventExtra = null;
        // Unlike reportTaskExpose, every id from 21 to 44 has a click event here.
        switch (dataBean.getId()) {
            case 21://参与答题
                // Ids 21, 24, 31, 32 and 36 also store a true flag under their own preference key
                // before the event is sent.
                SharedPrefs.putBoolean(AppUtil.getContext(), "new_answer_key", true);
                eventCode = "481";
                break;
            case 22:
                eventCode = "477";
                break;
            case 23:
                eventCode = "479";
                break;
            case 24://邀请好友
                SharedPrefs.putBoolean(AppUtil.getContext(), "new_shou_tu_key", true);
                eventCode = "469";
                break;
            case 25://邀请好友提交邀请码
                eventCode = "462";
                break;
            case 26:
                eventCode = "423";
                break;
            case 27:
                eventCode = "419";
                break;
            case 28:
                eventCode = "420";
                break;
            case 29://晒收入
                eventCode = "363";
                break;
            case 30://唤醒好友
                eventCode = "338";
                break;
            case 31://分享
                SharedPrefs.putBoolean(AppUtil.getContext(), "new_share_friends_key", true);
                eventCode = "471";
                break;
            case 32://分享
                SharedPrefs.putBoolean(AppUtil.getContext(), "new_share_wechat_key", true);
                eventCode = "473";
                break;
            case 33://去阅读
                eventCode = "458";
                break;
            case 34://推送
                eventCode = "418";
                break;
            case 35:
                eventCode = "436";
                break;
            case 36://发表评论
                SharedPrefs.putBoolean(AppUtil.getContext(), "new_quality_key", true);
                eventCode = "460";
                break;
            case 37:
                eventCode = "435";
                break;
            case 38:
                eventCode = "427";
                break;
            case 39:
                eventCode = "428";
                break;
            case 40://参与调查
                eventCode = "438";
                break;
            case 41://订阅
                eventCode = "425";
                break;
            case 42://问题反馈
                eventCode = "422";
                break;
            case 43:
                eventCode = "475";
                break;
            case 44:
                eventCode = "466";
                // Only id 44 sends an extra value, the task's name; every other event goes out
                // with null.
                eventExtra = dataBean.getName();
                break;
        }
        if (!TextUtils.isEmpty(eventCode)) {
            EventReporter.onEvent(eventCode, eventExtra);
        }
    }

    /**
     * Several cases cast context to Activity, so callers must pass an Activity for those ids or a
     * ClassCastException follows. One Intent is shared by the cases that call setClass; ids 40 and
     * 43 build their own.
     */
    public static void handleTaskClick(TaskCenterRevisionBean.DataBean dataBean, Context context) {
        TaskShareHelper shareHelper = new TaskShareHelper(context);
        TaskActionTracker actionTracker = TaskActionTracker.getInstance();

        Intent intent = new Intent();
        // The request codes used below, 34, 32, 33 and 2001, let the calling activity tell the
        // results apart in onActivityResult.
        switch (dataBean.getId()) {
            case 21://参与答题
                intent.setClass(context, IntegralActivity.class);
                String answerUrl = dataBean.getInfo_url();
                // A shop entry passes the raw URL as "rurl" with the task-center source; any other
                // passes the URL after UrlUtil.buildUrl as "url". Id 44 below does the same but
                // starts the screen without a request code.
                if (TaskCenterActions.isShopUrl(dataBean.getIs_shop())) {
                    intent.putExtra("rurl", answerUrl);
                    intent.putExtra("source", IntegralActivity.SOURCE_TASK_CENTER);
                } else {
                    answerUrl = UrlUtil.buildUrl(answerUrl, context);
                    intent.putExtra("url", answerUrl);
                }
                ((Activity) context).startActivityForResult(intent, 34);
                break;
            case 22:
                shareHelper.startBind(1, "", "");
                break;
            case 23:
                shareHelper.startBind(4, "", "");
                break;
            case 24://邀请好友
                intent.setClass(context, InviteFriendActivity.class);
                context.startActivity(intent);
                break;
            case 25://邀请好友提交邀请码
                intent.setClass(context, InputInviteFriendCodeActivity.class);
                intent.putExtra("not_from_mine", true);
                intent.putExtra("from", "6");
                intent.putExtra("sender_money", "");
                intent.putExtra("geter_money", "");
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 27://去收徒
                EventReporter.onEvent("82", null);

                TaskNavigator.getInstance().open(context);
                break;
            case 29://晒收入
                PageRouter.getInstance().showIncome(context, "");
                break;
            case 30://唤醒好友
                intent.setClass(context, WakeUpFriendActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 31://微信好友分享
                // The share type is recorded before the install check, so it changes even when the
                // share does not start.
                ShareUtil.setShareType(context, "3");
                if (WeChatInstallChecker.getInstance(context).isInstalled()) {
                    ShareUtil.share((Activity) context, "3");
                    // Together with the stored time, this feeds removeCoolingShareTask, which
                    // hides id 31 until its cooldown has passed.
                    pendingShareReward = true;//表示选择了去分享
                    SharedPrefs.putLong(AppUtil.getContext(), "last_share_time", System.currentTimeMillis());
                } else {
                    AppUtil.showToast(context.getResources().getString(R.string.no_install_weixin));
                }
                break;
            case 32://QQ好友分享
                ShareUtil.setShareType(context, "4");
                Tencent tencent = QQLoginActivity.getTencent(context);
                if (WeChatInstallChecker.getInstance(context).isInstalled()) {
                    // Device details are posted before the share starts; sign-on sharing is used
                    // when the installed client supports it, web sharing otherwise.
                    reportUserInfo();
                    if (tencent.isSupportSSOLogin((Activity) context)) {
                        ShareUtil.shareWithSso((Activity) context);
                    } else {
                        ShareUtil.shareWithWeb((Activity) context);
                    }
                } else {
                    AppUtil.showToast(context.getResources().getString(R.string.no_install_weixin));
                }
                break;
            case 33://去阅读
                // Ids 33 and 36 do the same: set the clicked flag and notify action 167, starting
                // no screen here.
                TaskActionTracker.isTaskClicked = true;//标记点击去阅读
                actionTracker.notifyAction(167);
                break;
            case 34://推送
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//显示去开启
                    PushPromptDialog.showPrompt(context, context.getResources().getString(R.string.push_prompt_not_notify_permession));
                } else if (!NotificationUtil.isNotificationEnabled(context.getApplicationContext())) {//显示去开启
                    // Opens this app's system details page, where notifications can be switched
                    // on; the result returns with request code 32.
                    Uri packageURI = Uri.parse("package:" + context.getPackageName());
                    Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    ((Activity) context).startActivityForResult(settingsIntent, 32);
                } else {
                    // Built once and reused; a tap while it is showing does nothing.
                    if (pushDialog == null) {
                        pushDialog = new TaskCenterPushDialog.TaskCenterPushBuilder(context).create();
                    }
                    if (!pushDialog.isShowing()) {
                        pushDialog.show();
                    }
                }
                break;
            case 36://去评论
                TaskActionTracker.isTaskClicked = true;//标记点击去评论
                actionTracker.notifyAction(167);
                break;
            case 40://去问卷
                intent = new Intent(context, IntegralActivity.class);
                intent.putExtra("rurl", "http://" + UrlConfig.QUESTIONNAIRE_PREFIX + dataBean.getWjid() + ".html");
                intent.putExtra("source", IntegralActivity.SOURCE_TASK_CENTER);
                ((Activity) context).startActivityForResult(intent, 33);
                break;
            case 41: //订阅
                // Here "from" is the int 12, whereas id 25 passes "from" as the string "6".
                intent.putExtra("from", 12);
                intent.setClass(context, SubScribtMenuActivity.class);
                ((Activity) context).startActivityForResult(intent, 2001);
                break;
            case 42: //问题反馈
                intent.setClass(context, OfflineFeedbackActivity.class);
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 43: //唤醒弹窗
                Intent wakableIntent = new Intent(context, WakableTuerActivity.class);
                context.startActivity(wakableIntent);
                break;
            case 44:
                intent.setClass(context, IntegralActivity.class);

                String url = dataBean.getInfo_url();
                if (TaskCenterActions.isShopUrl(dataBean.getIs_shop())) {
                    intent.putExtra("rurl", url);
                    intent.putExtra("source", IntegralActivity.SOURCE_TASK_CENTER);
                } else {
                    url = UrlUtil.buildUrl(url, context);
                    intent.putExtra("url", url);
                }

                context.startActivity(intent);
                break;
        }
    }

    /**
     * Nulling the field drops the held context, and the next id-34 tap builds a fresh dialog for
     * the current screen.
     */
    public static void dismissPushDialog() {
        if (pushDialog != null && pushDialog.isShowing()) {
            pushDialog.dismiss();
        }
        pushDialog = null;
    }


    public static boolean isShopUrl(String is_shop) {
        // Null, empty or "0" means not a shop URL; "1" or any other text counts as one.
        return !TextUtils.isEmpty(is_shop) && !is_shop.equals("0");
    }

    public static void removeCoolingShareTask(List<TaskCenterRevisionBean.DataBean> dataList) {
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                TaskCenterRevisionBean.DataBean dataBean = dataList.get(i);
                // Only the first id-31 entry is checked; the break after removing ends the loop,
                // so at most one entry goes and the shifted indices never matter.
                if (dataBean != null && dataBean.getId() == 31) {
                    long last_share_time = SharedPrefs.getLong(AppUtil.getContext(), "last_share_time", 0L);//毫秒
                    // The entry's time field is in minutes; "30" gives 1,800,000 ms, so a share
                    // made ten minutes ago still hides the entry.
                    long share_time = TimeUtil.toLong(dataBean.getTime()) * 60L * 1000L;//分钟转毫秒
                    if (System.currentTimeMillis() < (last_share_time + share_time)) {//分享冷却时间内，不显示分享入口任务
                        dataList.remove(i);
                        break;
                    }
                }
            }
        }
    }

    public static void reportUserInfo() {
        Map<String, String> map = new HashMap<>();
        String version = DeviceInfoUtil.getVersion();
        String imei = DeviceInfoUtil.getImei();
        String oem = DeviceInfoUtil.getOem();
        String qudao = DeviceInfoUtil.getQid();
        String plantform = DeviceInfoUtil.getPlatform();
        String machine = DeviceInfoUtil.getMachine();
        // accid stays "0" for a user who is not logged in.
        String accid = "0";
        boolean hasLogin = DeviceInfoUtil.isLogin();
        if (hasLogin) {
            accid = DeviceInfoUtil.getAccid();
        }

        map.put("accid", accid);
        map.put("imei", imei);
        map.put("oem", oem);
        map.put("qid", qudao);
        map.put("version", version);
        map.put("machine", machine);
        map.put("plantform", plantform);

        // All seven values go out as one post to the user-info report endpoint; no result is read
        // here.
        HttpPoster.post(ApiConfig.USER_INFO_REPORT_URL, map);
    }

}
