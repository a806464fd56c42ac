/*
 * Shows a list whose adapter is filled from storage by loadFriends, which subclasses override to
 * change the source; the activity also serves as the adapter's action listener. Urge and wake-up
 * actions open the SMS app addressed to the friend's mobile with a fixed text. The rule action
 * opens the contribution rule page in IntegralActivity.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import cn.gog.toutiao.R;

import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.common.domain.model.InviteFriendsInfo;
import com.cyralin.eastfirst.common.presentation.adapter.InviteFriendsAdapter;
import com.cyralin.eastfirst.config.ApiConfig;
import com.cyralin.eastfirst.utils.StorageUtils;
import com.cyralin.eastfirst.utils.UrlUtil;

/**
 * The invited friends: bonuses, master and friends from the stored "invite_friends" entry.
 */
public class InviteFriendActivity extends Activity implements InviteFriendsAdapter.InviteActionListener {
    /**
     * Protected, so subclasses can fill it in their own loadFriends.
     */
    protected InviteFriendsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setDivider(null);
        adapter = new InviteFriendsAdapter(this, this);
        listView.setAdapter(adapter);
        setContentView(listView);
        // loadFriends runs after the adapter is attached, and one notifyDataSetChanged follows it,
        // so an override need not notify.
        loadFriends();
        adapter.notifyDataSetChanged();
    }

    protected void loadFriends() {
        InviteFriendsInfo info = (InviteFriendsInfo) StorageUtils.readObject(this, "invite_friends");
        // Nothing is set when the entry is missing.
        if (info != null) {
            adapter.setTodayBonus(info.getToday_bonus());
            adapter.setYesterdayBonus(info.getYesterday_bonus());
            adapter.setTotalBonus(info.getTotal_bonus());
            adapter.setInviteCount(info.getInvite_count());
            adapter.setMasterInfo(info.getMaster());
            // false selects the normal mode; WakeUpFriendActivity passes true.
            adapter.setFriends(info.getFriends(), false);
        }
    }

    @Override
    public void onUrgeFriend(FriendsBottomInfo friend) {
        sendSms(friend, R.string.sms_urge_friend);
    }

    @Override
    public void onWakeUpFriend(FriendsBottomInfo friend) {
        sendSms(friend, R.string.sms_wake_up_friend);
    }

    private void sendSms(FriendsBottomInfo friend, int textId) {
        // The smsto URI addresses the friend's mobile and sms_body pre-fills the text; the user
        // still sends the message.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + friend.getMobile()));
        intent.putExtra("sms_body", getString(textId));
        startActivity(intent);
    }

    @Override
    public void onRuleClick() {
        Intent intent = new Intent(this, IntegralActivity.class);
        intent.putExtra("url", UrlUtil.buildUrl(ApiConfig.CONTRIBUTION_RULE_URL, this));
        startActivity(intent);
    }
}
