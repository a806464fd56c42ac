package com.cyralin.eastfirst.common.view.activity;

import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.utils.StorageUtils;

import java.util.List;

/**
 * The invite friends screen in wake-up mode, listing the stored "wake_up_friends".
 */
public class WakeUpFriendActivity extends InviteFriendActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void loadFriends() {
        adapter.setFriends((List<FriendsBottomInfo>) StorageUtils.readObject(this, "wake_up_friends"), true);
    }
}
