/*
 * Checks the friends list that InviteFriendActivity and WakeUpFriendActivity show. Each test seeds
 * stored entries through AppData.load, builds the screen, takes the ListView that is its content
 * view, and reads texts, visibility, colours and spans of rows by position. The row indices in the
 * tests depend on the order and types in the FRIENDS data.
 */
package com.cyralin.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.gog.toutiao.R;

import com.google.gson.Gson;

import com.cyralin.eastfirst.common.domain.model.MasterInfo;
import com.cyralin.eastfirst.common.presentation.adapter.InviteFriendsAdapter;
import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.cyralin.eastfirst.common.view.activity.WakeUpFriendActivity;
import com.cyralin.eastfirst.config.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The 1600dp-tall screen lets every row be laid out at once, since a ListView only creates child
 * views for rows on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class InviteFriendsTest {
    /**
     * Five friends: two of type 0, then one of type 1, then two of type 2. On the invite screen,
     * rows 0 to 8 are the header, the master, a title and the two type 0 rows, then a title with
     * the count, the type 1 row and the two type 2 rows.
     */
    private static final String FRIENDS = "[{apprentice_type: '0', mobile: '13812345678'}, {apprentice_type: '0', mobile: '13800000000'},"
            + " {apprentice_type: '1', nick: 'A', mobile: '13900001111'}, {apprentice_type: '2', nick: 'B', bonus: '12.5'},"
            + " {apprentice_type: '2', nick: 'C', mobile: '', bonus: '0'}]";
    /**
     * The first %s is master_accid and the second the friends array. The 36-character total_bonus
     * checks that a long value fits its column.
     */
    private static final String INVITES = "invite_friends: {today_bonus: '3.5', total_bonus: 'abcdefghijklmnopqrstuvwxyz0123456789',"
            + " invite_count: '5', master: {master_accid: '%s', master_nickname: '师父', master_ytdbnous: '2.5'}, friends: %s}";

    private static ListView list(Class<? extends Activity> screen, String json) throws Exception {
        AppData.load(RuntimeEnvironment.getApplication(), "{" + json + "}");
        return findList(Robolectric.buildActivity(screen).setup().get());
    }

    private static ListView findList(Activity activity) {
        // The screen's content view is the list itself, so the first child of android.R.id.content
        // is the ListView.
        return (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static TextView text(ListView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    private static String string(ListView list, int row, int id) {
        return text(list, row, id).getText().toString();
    }

    @Test
    public void rowsComeInOrderAndShowTheirFriend() throws Exception {
        ListView list = list(InviteFriendActivity.class, String.format(INVITES, "9", FRIENDS));
        assertEquals(9, list.getChildCount());
        // Bonuses round half up: today's 3.5 shows 4, the master's 2.5 shows +3, and the friend's
        // 12.5 shows +13. A missing yesterday value shows --.
        assertEquals("4", string(list, 0, R.id.today_bonus));
        assertEquals("--", string(list, 0, R.id.yesterday_bonus));
        TextView total = text(list, 0, R.id.total_bonus);
        assertEquals("abcdefghijklmnopqrstuvwxyz0123456789", total.getText().toString());
        // The header splits the list width, less two 5dp gaps each rounded to pixels, into three
        // columns; the total's measured text must fit one of them.
        int third = (list.getWidth() - 2 * Math.round(5 * list.getResources().getDisplayMetrics().density)) / 3;
        assertTrue(total.getPaint().measureText(total.getText().toString()) <= third);

        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.master_layout).getVisibility());
        assertEquals("师父", string(list, 1, R.id.single_line_name));
        assertEquals("+3", string(list, 1, R.id.right_text));
        assertEquals("以下徒弟尚未登录金树阅读", string(list, 2, R.id.tv_item_name));
        // Phone numbers keep the first three and last four digits, with four asterisks between
        // them.
        assertEquals("138****5678", string(list, 3, R.id.single_line_name));
        assertEquals("提醒登录", string(list, 3, R.id.urge_friend));
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.desc_layout).getVisibility());

        Spanned title = (Spanned) text(list, 5, R.id.tv_item_name).getText();
        assertEquals("我的徒弟（共5人）", title.toString());
        ForegroundColorSpan grey = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        // The grey span starts at index 4, after the title's first four characters, so only the
        // count part is grey.
        assertEquals(4, title.getSpanStart(grey));
        assertEquals(Color.parseColor("#999999"), grey.getForegroundColor());

        // The type 1 row uses the two-line layout with the name and the masked phone, and it has
        // no urge button.
        assertEquals(View.VISIBLE, list.getChildAt(6).findViewById(R.id.two_line_layout).getVisibility());
        assertEquals("A", string(list, 6, R.id.name));
        assertEquals("139****1111", string(list, 6, R.id.phone));
        assertEquals("明日开始进贡", string(list, 6, R.id.right_text));
        assertEquals(View.GONE, list.getChildAt(6).findViewById(R.id.urge_friend).getVisibility());
        assertEquals("B", string(list, 7, R.id.single_line_name));
        assertEquals("+13", string(list, 7, R.id.right_text));
        assertEquals(View.GONE, list.getChildAt(7).findViewById(R.id.urge_friend).getVisibility());
        // C, of type 2 with a bonus of 0 and an empty mobile, shows +0 and the wake button, while
        // B, with 12.5, has no button.
        assertEquals("+0", string(list, 8, R.id.right_text));
        assertEquals("唤醒", string(list, 8, R.id.urge_friend));
    }

    @Test
    public void noFriendsNoRowsAndMasterZeroHidesMaster() throws Exception {
        // An empty friends array leaves the list with no rows at all, header included; a
        // master_accid of "0" hides the master layout.
        assertEquals(0, list(InviteFriendActivity.class, String.format(INVITES, "9", "[]")).getChildCount());
        ListView list = list(InviteFriendActivity.class, String.format(INVITES, "0", FRIENDS));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.master_layout).getVisibility());
    }

    @Test
    public void masterBonusShowsAgainWhenRebound() throws Exception {
        // A master bonus of 0 hides the bonus text. After setMasterInfo with 2.5 and
        // notifyDataSetChanged, idling lets the list re-bind row 1, so it shows +3 again.
        ListView list = list(InviteFriendActivity.class, String.format(INVITES, "9", FRIENDS).replace("'2.5'", "'0'"));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.right_text).getVisibility());
        InviteFriendsAdapter adapter = (InviteFriendsAdapter) list.getAdapter();
        adapter.setMasterInfo(new Gson().fromJson("{master_accid: '9', master_ytdbnous: '2.5'}", MasterInfo.class));
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.right_text).getVisibility());
        assertEquals("+3", string(list, 1, R.id.right_text));
    }

    @Test
    public void nightModeSwitchesColours() throws Exception {
        AppData.load(RuntimeEnvironment.getApplication(), "{" + String.format(INVITES, "9", FRIENDS) + "}");
        // Set after load, because load resets isNightMode to false.
        GlobalConfig.isNightMode = true;
        ListView list = findList(Robolectric.buildActivity(InviteFriendActivity.class).setup().get());
        int grey = Color.parseColor("#888888");
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.my_invite_friends_bg).getVisibility());
        assertEquals(grey, text(list, 0, R.id.today_bonus).getCurrentTextColor());
        assertEquals(Color.parseColor("#555555"), text(list, 0, R.id.today_bonus_hint).getCurrentTextColor());
        assertEquals(grey, text(list, 1, R.id.tv_post).getCurrentTextColor());
        assertEquals(grey, text(list, 2, R.id.tv_item_name).getCurrentTextColor());
        assertEquals(grey, text(list, 3, R.id.single_line_name).getCurrentTextColor());
        int blue = list.getResources().getColor(R.color.main_blue_night);
        assertEquals(blue, text(list, 3, R.id.urge_friend).getCurrentTextColor());
        assertEquals(blue, text(list, 5, R.id.tv_else_student).getCurrentTextColor());
        assertEquals(list.getResources().getColor(R.color.ranks_top_button_text_unselected_night), text(list, 7, R.id.right_text).getCurrentTextColor());
    }

    @Test
    public void wakeUpModeListsPendingRowsUnderOneTitle() throws Exception {
        ListView list = list(WakeUpFriendActivity.class, "wake_up_friends: " + FRIENDS);
        // The wake-up screen lists the same five friends under a single title: six rows, each
        // friend row with the wake button whatever its type.
        assertEquals(6, list.getChildCount());
        assertEquals("待唤醒徒儿", string(list, 0, R.id.tv_item_name));
        for (int row = 1; row < 6; row++) {
            assertEquals("唤醒", string(list, row, R.id.urge_friend));
        }
    }

    @Test
    public void buttonsReachTheScreen() throws Exception {
        ListView list = list(InviteFriendActivity.class, String.format(INVITES, "9", FRIENDS));
        Activity activity = (Activity) list.getContext();
        text(list, 3, R.id.urge_friend).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The reminder sends an SMS to the full, unmasked number, with a body that differs between
        // the type 0 row and the type 2 row.
        assertEquals("smsto:13812345678", sms.getDataString());
        assertEquals("我给你发了金币红包，登录就能领取，快来吧！", sms.getStringExtra("sms_body"));
        text(list, 8, R.id.urge_friend).performClick();
        assertEquals("好久不见，回来看看新闻领金币吧！", shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));

        TextView post = text(list, 1, R.id.tv_post);
        ((Spanned) post.getText()).getSpans(0, post.length(), ClickableSpan.class)[0].onClick(post);
        // The rule link in the master row opens a screen whose url has the form UrlUtil.buildUrl
        // gives, with accid as the first parameter after "?".
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").startsWith(ApiConfig.CONTRIBUTION_RULE_URL + "?accid="));
        text(list, 5, R.id.tv_else_student).performClick();
        // The other-students link logs event 465 with no extra before opening its page.
        assertTrue(AppData.events().contains("465"));
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").startsWith(ApiConfig.ELSE_STUDENT_URL + "?accid="));
    }
}
