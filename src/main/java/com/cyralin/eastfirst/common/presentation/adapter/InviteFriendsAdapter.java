/*
 * Feeds a ListView with the invite-friends screen by turning a friend list into one flat list of
 * rows. buildItems tags every row with a local item type and adds extra rows around the real
 * friends: header, master, code and title. getItemViewType reads that tag, and getView inflates or
 * recycles the matching layout, then hands binding to one of five inner holder classes. The
 * holders read shared adapter state: bonus strings, masterInfo, inviteCount, pendingCount,
 * isWakeUpMode and the global night-mode flag. Row buttons and the rule link report back through
 * InviteActionListener, with the view tag carrying the friend; none of the setters triggers a
 * redraw.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gog.toutiao.R;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.utils.NotificationUtil;
import com.cyralin.eastfirst.GlobalConfig;
import com.cyralin.eastfirst.config.ApiConfig;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.common.domain.model.MasterInfo;
import com.cyralin.eastfirst.common.view.activity.IntegralActivity;
import com.cyralin.eastfirst.common.view.widget.CircularWithBoxImage;
import com.cyralin.eastfirst.utils.AppUtil;
import com.cyralin.eastfirst.utils.UrlUtil;
import com.cyralin.eastfirst.utils.statistics.EventReporter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InviteFriendsAdapter extends BaseAdapter {

    /**
     * Row kinds, stored on each item through setLocal_item_type and returned as the ListView view
     * type. They must stay in 0..viewTypeCount-1, because BaseAdapter requires getItemViewType to
     * return values below getViewTypeCount.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_CODE = 2;
    private static final int TYPE_MASTER = 3;
    private static final int TYPE_TITLE = 4;
    private static final int TYPE_PENDING_CONTENT = 5;
    /**
     * Flat row list the adapter draws: friend objects from the caller plus extra FriendsBottomInfo
     * rows made in buildItems. It is cleared and rebuilt on each setFriends call with a non-null
     * list.
     */
    List<FriendsBottomInfo> items = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    /**
     * Read by MasterViewHolder and by isMasterBound; null means no master row and no master
     * padding in the title rows.
     */
    private MasterInfo masterInfo;
    /**
     * Raw bonus strings shown in the header row; null shows "--", and a non-numeric value is shown
     * as is.
     */
    private String yesterdayBonus;
    private String totalBonus;
    private String todayBonus;
    private InviteActionListener listener;
    /**
     * Six, one per TYPE_ constant above; a new row type needs this raised too.
     */
    private int viewTypeCount = 6;
    /**
     * When non-empty, appended to the friends title through a format string; empty or null shows
     * the plain title.
     */
    private String inviteCount;
    /**
     * Number of friends whose apprentice type is "0" in the last normal-mode build. It also places
     * the title row and decides title padding. It stays zero after a wake-up-mode build.
     */
    private int pendingCount = 0;
    /**
     * Number of friends that are not pending in normal mode, or every friend in wake-up mode; a
     * title row is added only when this is above zero.
     */
    private int loggedInCount = 0;
    //当前界面是否处于唤醒徒儿模式上
    private boolean isWakeUpMode = false;

    /**
     * One listener instance is shared by all urge buttons; the row's friend travels in the button
     * tag, which InvitedFriendViewHolder sets next to installing this listener.
     */
    private View.OnClickListener urgeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The tag is the FriendsBottomInfo last bound to this recycled button, so the
                // callback gets the row currently on screen.
                FriendsBottomInfo friend = (FriendsBottomInfo) v.getTag();
                listener.onUrgeFriend(friend);
            }
        }
    };

    /**
     * Shared by the wake-up buttons of both invited and pending rows, reading the friend from the
     * button tag in the same way as the urge listener.
     */
    private View.OnClickListener wakeUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                FriendsBottomInfo friend = (FriendsBottomInfo) v.getTag();
                listener.onWakeUpFriend(friend);
            }
        }
    };

    /**
     * Without a listener, the urge, wake-up and rule clicks all do nothing, since each checks
     * listener for null first.
     */
    public InviteFriendsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public InviteFriendsAdapter(Context context, InviteActionListener listener) {
        this(context);
        this.listener = listener;
    }

    /**
     * Only stored; the master row and title padding pick it up the next time those rows bind.
     */
    public void setMasterInfo(MasterInfo masterInfo) {
        this.masterInfo = masterInfo;
    }

    /**
     * A null list is ignored completely, keeping the old rows and the old mode. An empty list
     * clears all rows, including header and master, so the list shows nothing.
     */
    public void setFriends(List<FriendsBottomInfo> friends, boolean isWakeUp) {
        if (friends != null) {
            isWakeUpMode = isWakeUp;
            buildItems(friends);
        }
    }

    public void setInviteCount(String inviteCount) {
        this.inviteCount = inviteCount;
    }

    /**
     * Rebuilds items from scratch. Wake-up mode gives [TITLE, friends...]. Normal mode gives
     * [HEADER, MASTER, CODE?, friends..., TITLE?] with the title inserted inside the friend block.
     * Every friend's local type is overwritten on the caller's own objects.
     */
    private void buildItems(List<FriendsBottomInfo> friends) {
        if (friends == null) {
            return;
        }
        // The counters are reset here because both holders and title padding read them later;
        // otherwise counts from earlier builds would add up.
        pendingCount = 0;
        loggedInCount = 0;
        items.clear();
        if (!friends.isEmpty()) {
            // A new list holding the same friend objects, so inserting the code and title rows
            // below leaves the caller's list untouched while the type changes still reach its
            // items.
            List<FriendsBottomInfo> sourceData = new ArrayList<>(friends);
            // Wake-up mode has a single title row first and every friend drawn by
            // PendingFriendViewHolder. Example: three friends give four rows and loggedInCount 3.
            if (isWakeUpMode) {
                FriendsBottomInfo title = new FriendsBottomInfo();
                title.setLocal_item_type(TYPE_TITLE);
                items.add(title);
                for (FriendsBottomInfo info : sourceData) {
                    info.setLocal_item_type(TYPE_PENDING_CONTENT);
                    loggedInCount++;
                }
            } else {
                // Header and master rows are always the first two rows in normal mode whenever the
                // friend list is non-empty, even if there is no master to show.
                FriendsBottomInfo header = new FriendsBottomInfo();
                header.setLocal_item_type(TYPE_HEADER);
                items.add(header);

                FriendsBottomInfo master = new FriendsBottomInfo();
                master.setLocal_item_type(TYPE_MASTER);
                items.add(master);

                for (FriendsBottomInfo info : sourceData) {
                    info.setLocal_item_type(TYPE_CONTENT);
                    // Apprentice type "0" marks a pending friend; any other value, including null,
                    // counts as logged in.
                    if ("0".equals(info.getApprentice_type())) {
                        pendingCount++;
                    } else {
                        loggedInCount++;
                    }
                }
                // The code row goes first in the friend block and is drawn by TitleViewHolder with
                // the wait-for-login title.
                if (pendingCount > 0) {
                    FriendsBottomInfo holder = new FriendsBottomInfo();
                    holder.setLocal_item_type(TYPE_CODE);
                    sourceData.add(0, holder);
                }
                if (loggedInCount > 0) {
                    FriendsBottomInfo title = new FriendsBottomInfo();
                    title.setLocal_item_type(TYPE_TITLE);
                    // The title sits after the code row and pendingCount entries. Example: friends
                    // [P, P, L] give pending 2, so [CODE, P, P, L] gets the title at index 3,
                    // making [CODE, P, P, TITLE, L]. This lands between the two groups only when
                    // the incoming list already has all "0" entries first.
                    int index = pendingCount > 0 ? pendingCount + 1 : 0;
                    sourceData.add(index, title);
                }
            }


            items.addAll(sourceData);
        }
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<FriendsBottomInfo> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions map one-to-one onto items; an index outside 0..getCount()-1 throws from
        // List.get.
        return getFriendAt(position);
    }

    public FriendsBottomInfo getFriendAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView sizes its recycle pools from this value, so it must cover every type set in
     * buildItems.
     */
    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row in items got its type in buildItems, so this returns one of the TYPE_
        // constants.
        return getFriendAt(position).getLocal_item_type();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each case either inflates a new row and builds its holder, which stores itself as the
        // view tag, or casts the tag of the recycled view. This is safe to cast because ListView
        // only passes a convertView of the same view type.
        int type = getItemViewType(position);
        View view = convertView;
        switch (type) {
            case TYPE_MASTER:
                MasterViewHolder masterViewHolder;
                if (convertView == null) {
                    view = inflater.inflate(R.layout.item_my_invite_friends_post, parent, false);
                    masterViewHolder = new MasterViewHolder(view);
                } else {
                    masterViewHolder = (MasterViewHolder) view.getTag();
                }
                masterViewHolder.bind();
                break;
            case TYPE_HEADER:
                BonusHeaderViewHolder holder;
                if (view == null) {
                    view = inflater.inflate(R.layout.item_my_invite_friends_first, parent, false);
                    holder = new BonusHeaderViewHolder(view);
                } else {
                    holder = (BonusHeaderViewHolder) view.getTag();
                }
                holder.bind();
                break;
            case TYPE_CONTENT:
                InvitedFriendViewHolder invitedFriendViewHolder;
                if (view == null) {
                    view = inflater.inflate(R.layout.item_my_invite_friends_detail, parent, false);
                    invitedFriendViewHolder = new InvitedFriendViewHolder(view);
                } else {
                    invitedFriendViewHolder = (InvitedFriendViewHolder) view.getTag();
                }
                invitedFriendViewHolder.bind(getFriendAt(position));
                break;
            case TYPE_PENDING_CONTENT:
                PendingFriendViewHolder pendingFriendViewHolder;
                if (view == null) {
                    view = inflater.inflate(R.layout.item_my_invite_friends_detail, parent, false);
                    pendingFriendViewHolder = new PendingFriendViewHolder(view);
                } else {
                    pendingFriendViewHolder = (PendingFriendViewHolder) view.getTag();
                }
                pendingFriendViewHolder.bind(getFriendAt(position));
                break;
            // Title and code rows share one layout and holder class but stay separate view types,
            // so each recycles only its own views; bind tells them apart by the item's type.
            case TYPE_TITLE:
            case TYPE_CODE:
                TitleViewHolder titleViewHolder;
                if (view == null) {
                    view = inflater.inflate(R.layout.item_my_invite_friends_title, parent, false);
                    titleViewHolder = new TitleViewHolder(view);
                } else {
                    titleViewHolder = (TitleViewHolder) view.getTag();
                }
                titleViewHolder.bind(getFriendAt(position));
                break;
        }
        // A type outside the cases returns convertView unchanged, which may be null.
        return view;
    }

    /**
     * These three setters only store the string; the header row reformats it on its next bind.
     */
    public void setYesterdayBonus(String yesterdayBonus) {
        this.yesterdayBonus = yesterdayBonus;
    }

    public void setTotalBonus(String totalBonus) {
        this.totalBonus = totalBonus;
    }

    public void setTodayBonus(String todayBonus) {
        this.todayBonus = todayBonus;
    }

    /**
     * Callbacks for row actions: urge and wake-up carry the friend from the button tag, and
     * onRuleClick comes from the rule link in the master row.
     */
    public interface InviteActionListener {
        void onUrgeFriend(FriendsBottomInfo friend);

        void onWakeUpFriend(FriendsBottomInfo friend);

        void onRuleClick();
    }

    /**
     * Binds the header row: today, yesterday and total bonus as rounded whole numbers, each shrunk
     * to a third of the screen width, plus day or night colours.
     */
    class BonusHeaderViewHolder {
        View rootLayout;
        TextView todayBonusText;
        TextView yesterdayBonusText;
        TextView totalBonusText;
        TextView todayBonusHint;
        TextView yesterdayBonusHint;
        TextView totalBonusHint;
        ImageView backgroundImage;

        public BonusHeaderViewHolder(View itemView) {
            this.rootLayout = itemView.findViewById(R.id.ll_root);
            this.todayBonusText = itemView.findViewById(R.id.today_bonus);
            this.todayBonusHint = itemView.findViewById(R.id.today_bonus_hint);
            this.totalBonusText = itemView.findViewById(R.id.total_bonus);
            this.totalBonusHint = itemView.findViewById(R.id.total_bonus_hint);
            this.yesterdayBonusText = itemView.findViewById(R.id.yesterday_bonus);
            this.yesterdayBonusHint = itemView.findViewById(R.id.yesterday_bonus_hint);
            this.backgroundImage = itemView.findViewById(R.id.my_invite_friends_bg);
            // getView later reads this tag to reuse the holder on recycled views.
            itemView.setTag(this);
        }

        public void bind() {
            if (todayBonus != null) {
                try {
                    // Rounds to a whole number with half-up: "12.5" becomes "13", "12.49" becomes
                    // "12".
                    BigDecimal bigDecimal = new BigDecimal(todayBonus).setScale(0, BigDecimal.ROUND_HALF_UP);
                    todayBonusText.setText(bigDecimal.toString());
                } catch (Exception e) {
                    todayBonusText.setText(todayBonus);
                    e.printStackTrace();
                }
            } else {
                // Null shows "--"; an empty string is not null, so it goes to the parse path,
                // fails and shows empty.
                todayBonusText.setText("--");
            }

            int screenWidth = NotificationUtil.getScreenWidth(AppUtil.getContext());
            // The width is split into three columns after two 5 dp gaps. For example, if dip2px(5)
            // returns 15, a 1080-pixel screen gives (1080 - 30) / 3 = 350. Each value's text is
            // then passed with this width to AppUtil.fitTextSize.
            int itemWidth = (screenWidth - AppUtil.dip2px(5) * 2) / 3;
            AppUtil.fitTextSize(todayBonusText, itemWidth, todayBonusText.getText().toString());
            if (yesterdayBonus != null) {
                try {
                    BigDecimal bigDecimal = new BigDecimal(yesterdayBonus).setScale(0, BigDecimal.ROUND_HALF_UP);
                    yesterdayBonusText.setText(bigDecimal.toString());
                } catch (Exception e) {
                    yesterdayBonusText.setText(yesterdayBonus);
                    e.printStackTrace();
                }
            } else {
                yesterdayBonusText.setText("--");
            }
            AppUtil.fitTextSize(yesterdayBonusText, itemWidth, yesterdayBonusText.getText().toString());
            if (totalBonus != null) {
                try {
                    BigDecimal bigDecimal = new BigDecimal(totalBonus).setScale(0, BigDecimal.ROUND_HALF_UP);
                    totalBonusText.setText(bigDecimal.toString());
                } catch (Exception e) {
                    totalBonusText.setText(totalBonus);
                    e.printStackTrace();
                }
            } else {
                totalBonusText.setText("--");
            }

            AppUtil.fitTextSize(totalBonusText, itemWidth, totalBonusText.getText().toString());

            // Both branches set every colour and the background image visibility, so a recycled
            // header drawn in the other mode is fully repainted.
            if (GlobalConfig.isNightMode) {
                rootLayout.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.bg_item_selector_night));
                backgroundImage.setVisibility(View.GONE);
                todayBonusText.setTextColor(Color.parseColor("#888888"));
                totalBonusText.setTextColor(Color.parseColor("#888888"));
                yesterdayBonusText.setTextColor(Color.parseColor("#888888"));
                todayBonusHint.setTextColor(Color.parseColor("#555555"));
                totalBonusHint.setTextColor(Color.parseColor("#555555"));
                yesterdayBonusHint.setTextColor(Color.parseColor("#555555"));
            } else {
                rootLayout.setBackgroundColor(AppUtil.getColor(R.color.main_red_day));
                backgroundImage.setVisibility(View.VISIBLE);
                todayBonusText.setTextColor(AppUtil.getColor(R.color.white));
                totalBonusText.setTextColor(AppUtil.getColor(R.color.white));
                yesterdayBonusText.setTextColor(AppUtil.getColor(R.color.white));
                todayBonusHint.setTextColor(Color.parseColor("#ddffffff"));
                totalBonusHint.setTextColor(Color.parseColor("#ddffffff"));
                yesterdayBonusHint.setTextColor(Color.parseColor("#ddffffff"));
            }
        }
    }

    /**
     * Binds three kinds of title row: the wake-up title, the code row (wait-for-login title) and
     * the normal friends title with its invite count and a link to another page.
     */
    class TitleViewHolder {
        RelativeLayout rootLayout;
        RelativeLayout titleHolder;
        TextView titleText;
        TextView elseStudentText;
        View bottomLine;

        public TitleViewHolder(View itemView) {
            this.titleHolder = itemView.findViewById(R.id.item_title_holder);
            this.rootLayout = itemView.findViewById(R.id.ll_root);
            this.titleText = itemView.findViewById(R.id.tv_item_name);
            this.elseStudentText = itemView.findViewById(R.id.tv_else_student);
            bottomLine = itemView.findViewById(R.id.line_setting_bottom);
            itemView.setTag(this);
        }

        /**
         * The branch order matters: wake-up mode is checked before the item type, so any title row
         * in that mode gets the wake-up text.
         */
        public void bind(FriendsBottomInfo item) {
            if (isWakeUpMode) {
                // After a wake-up build pendingCount is zero, so this top padding works out to
                // zero.
                titleHolder.setPadding(0, pendingCount > 0 ? AppUtil.dip2px(10) : 0, 0, 0);
                titleText.setText("待唤醒徒儿");
                elseStudentText.setVisibility(View.GONE);
            } else if (TYPE_CODE == item.getLocal_item_type()) {
                if (!isMasterBound()) {
                    titleHolder.setPadding(0, 0, 0, 0);
                }
                String appName = AppUtil.getString(R.string.app_name);
                // The format string takes the app name as its single argument.
                String title = String.format(AppUtil.getString(R.string.my_invite_friend_wait_for_login_title), appName);
                titleText.setText(title);
                elseStudentText.setVisibility(View.GONE);
            } else {
                // With a bound master the friends title always gets 10 dp of top space. Without
                // one, it gets 10 dp only when pending rows come before it.
                if (isMasterBound()) {
                    titleHolder.setPadding(0, AppUtil.dip2px(10), 0, 0);
                } else {
                    titleHolder.setPadding(0, pendingCount > 0 ? AppUtil.dip2px(10) : 0, 0, 0);
                }
                // The count suffix is greyed from the end of the first string to the end of the
                // text.
                if (!TextUtils.isEmpty(inviteCount)) {
                    String oneTitle = AppUtil.getString(R.string.my_invite_friend);
                    String twoTitle = String.format(AppUtil.getString(R.string.my_invite_friend_num), inviteCount);
                    // The grey span covers exactly twoTitle. For example, with oneTitle of length
                    // 4 and twoTitle of length 5, the span runs from 4 to 9 over a 9-character
                    // string.
                    SpannableString spannableString = new SpannableString(oneTitle + twoTitle);

                    if (GlobalConfig.isNightMode) {
                        spannableString.setSpan(new ForegroundColorSpan(AppUtil.getColor(R.color.ranks_top_button_text_unselected_night)),
                                oneTitle.length(), oneTitle.length() + twoTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                                oneTitle.length(), oneTitle.length() + twoTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    titleText.setText(spannableString);
                } else {
                    // Used when inviteCount is null or empty, so no count suffix is shown.
                    titleText.setText(R.string.my_invite_friend);
                }
                elseStudentText.setVisibility(View.VISIBLE);
                // A new listener is attached on every bind. It reports event "465" and opens
                // IntegralActivity with the "url" extra built from ApiConfig.ELSE_STUDENT_URL; it
                // does not go through InviteActionListener.
                elseStudentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.onEvent("465", null);
                        Intent intent = new Intent(context, IntegralActivity.class);
                        String url = UrlUtil.buildUrl(ApiConfig.ELSE_STUDENT_URL, context);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                });
            }
            // Colours are applied after the text in every branch, so all three title kinds share
            // the same day or night styling.
            if (GlobalConfig.isNightMode) {
                rootLayout.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.bg_item_selector_night));
                titleText.setTextColor(Color.parseColor("#888888"));
                bottomLine.setBackgroundColor(AppUtil.getColor(R.color.common_line_night));
                elseStudentText.setTextColor(AppUtil.getColor(R.color.main_blue_night));
                elseStudentText.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.bg_btn_my_invite_friend_operation_night));
            } else {
                rootLayout.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.listview_item_backgroud_day));
                titleText.setTextColor(Color.parseColor("#222222"));
                bottomLine.setBackgroundColor(AppUtil.getColor(R.color.common_line_day));
                elseStudentText.setTextColor(AppUtil.getColor(R.color.main_red_day));
                elseStudentText.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.bg_btn_my_invite_friend_operation));
            }
        }
    }

    /**
     * Binds a normal-mode friend row: avatar, one- or two-line name with a masked phone, and a
     * right-hand area that depends on the friend's apprentice type.
     */
    class InvitedFriendViewHolder {
        RelativeLayout rootLayout;
        CircularWithBoxImage headIcon;
        TextView nameText;
        View twoLineLayout;
        TextView singleLineName;
        TextView phoneText;
        TextView urgeFriendButton;
        TextView rightText;
        ImageView bonusIcon;
        TextView yesterdayHint;
        View divider;
        LinearLayout descLayout;

        /**
         * Keeps the last friend bound to this row.
         */
        FriendsBottomInfo item;

        public InvitedFriendViewHolder(View itemView) {
            this.rootLayout = itemView.findViewById(R.id.ll_root);
            this.nameText = itemView.findViewById(R.id.name);
            this.headIcon = itemView.findViewById(R.id.head_icon);
            this.rightText = itemView.findViewById(R.id.right_text);
            this.yesterdayHint = itemView.findViewById(R.id.tv_yesterday_hint);
            this.phoneText = itemView.findViewById(R.id.phone);
            this.divider = itemView.findViewById(R.id.line);
            this.twoLineLayout = itemView.findViewById(R.id.two_line_layout);
            this.singleLineName = itemView.findViewById(R.id.single_line_name);
            this.bonusIcon = itemView.findViewById(R.id.bonus_img);
            this.descLayout = itemView.findViewById(R.id.desc_layout);
            this.urgeFriendButton = itemView.findViewById(R.id.urge_friend);

            itemView.setTag(this);
        }

        public void bind(FriendsBottomInfo item) {
            if (item != null) {
                this.item = item;
                String imageUrl = item.getImageurl();
                // The default avatar drawable is passed as the placeholder used by ImageLoader.
                ImageLoader.loadImage(InviteFriendsAdapter.this.context, headIcon, imageUrl, R.drawable.image_usr_default);
                //昵称和手机号同时都有值的时候才显示两行,否则显示一行
                boolean isTwoLine = true;
                String nickname = item.getNick();
                String phone = item.getMobile();
                // Only an 11-character phone made entirely of digits matches the 11-digit pattern.
                // For example, "12345678901" becomes "123****8901", while any other length or a
                // string with non-digits is left as is.
                if (phone != null && phone.length() == 11) {
                    String partHidePhone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    // When the nickname is just the phone number, it is masked too, so the full
                    // number never shows through the name.
                    if (phone.equals(nickname)) {
                        nickname = partHidePhone;
                    }
                    phone = partHidePhone;
                }
                String name = "";
                // A pending friend always gets one line with the phone. Otherwise, nickname plus
                // phone gives two lines, only a nickname gives one line with the nickname, only a
                // phone gives one line with the phone, and neither gives an empty single line.
                if ("0".equals(item.getApprentice_type())) {
                    isTwoLine = false;
                    name = phone;
                } else {
                    if (nickname == null || nickname.equals("")) {
                        isTwoLine = false;
                    } else {
                        name = nickname;
                    }

                    if (phone == null || phone.equals("")) {
                        isTwoLine = false;
                    } else {
                        name = phone;
                    }
                }

                // Both layouts get their visibility set on every bind because the row may be
                // recycled from the other layout.
                if (isTwoLine) {
                    twoLineLayout.setVisibility(View.VISIBLE);
                    singleLineName.setVisibility(View.GONE);
                    phoneText.setVisibility(View.VISIBLE);
                    nameText.setText(nickname);
                    phoneText.setText(phone);
                } else {
                    singleLineName.setText(name);
                    twoLineLayout.setVisibility(View.GONE);
                    singleLineName.setVisibility(View.VISIBLE);
                }

                // Every branch sets the visibility of the button, description, bonus icon and
                // hint, so leftovers from a recycled row of another apprentice type do not remain.
                if ("1".equals(item.getApprentice_type())) {
                    urgeFriendButton.setVisibility(View.GONE);
                    descLayout.setVisibility(View.VISIBLE);
                    bonusIcon.setVisibility(View.GONE);
                    yesterdayHint.setVisibility(View.GONE);
                    rightText.setText(context.getString(R.string.my_invite_friend_right_text));
                } else if ("0".equals(item.getApprentice_type())) {
                    // The pending branch clears the right margin that the no-bonus branch below
                    // may have set on this same recycled button.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) urgeFriendButton.getLayoutParams();
                    params.rightMargin = AppUtil.dip2px(0);
                    urgeFriendButton.setLayoutParams(params);
                    descLayout.setVisibility(View.GONE);
                    urgeFriendButton.setVisibility(View.VISIBLE);
                    bonusIcon.setVisibility(View.GONE);
                    yesterdayHint.setVisibility(View.GONE);
                    rightText.setText(context.getString(R.string.my_invite_friend_wait_for_login));
                    // The listener and tag are both set here. A recycled button that carried the
                    // wake-up listener is switched back, and the tag points at this row's friend.
                    urgeFriendButton.setOnClickListener(urgeClickListener);
                    urgeFriendButton.setTag(item);
                    urgeFriendButton.setText(R.string.my_invite_friend_urge_friend);
                } else {
                    descLayout.setVisibility(View.VISIBLE);
                    bonusIcon.setVisibility(View.VISIBLE);
                    yesterdayHint.setVisibility(View.VISIBLE);

                    // Empty or null bonus counts as "0".
                    String bonus = item.getBonus();
                    if (TextUtils.isEmpty(bonus)) {
                        bonus = "0";
                    }
                    // hasBonus is decided on the raw string before rounding. "0.4" counts as a
                    // bonus, rounds to "0" and shows "+0" with the button hidden, while "0.0" is
                    // not equal to "0" and also hides the button.
                    boolean hasBonus = !"0".equals(bonus);
                    // A non-numeric bonus throws, is swallowed and is shown raw after the plus
                    // sign.
                    try {
                        BigDecimal decimal = new BigDecimal(bonus);
                        decimal = decimal.setScale(0, BigDecimal.ROUND_HALF_UP);
                        bonus = decimal.toString();
                    } catch (Exception e) {
                    }
                    rightText.setText("+" + bonus);
                    // Only friends with no bonus get the wake-up button, moved 10 dp from the
                    // right edge.
                    if (hasBonus) {
                        urgeFriendButton.setVisibility(View.GONE);
                    } else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) urgeFriendButton.getLayoutParams();
                        params.rightMargin = AppUtil.dip2px(10);
                        urgeFriendButton.setLayoutParams(params);
                        urgeFriendButton.setVisibility(View.VISIBLE);
                        urgeFriendButton.setText(R.string.my_invite_friend_wake_up_friend);
                        urgeFriendButton.setTag(item);
                        urgeFriendButton.setOnClickListener(wakeUpClickListener);
                    }
                }
                // All colours, the icon image, avatar alpha and border are reset in both modes so
                // a recycled row shows the current theme.
                if (GlobalConfig.isNightMode) {
                    rootLayout.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.bg_item_selector_night));
                    nameText.setTextColor(Color.parseColor("#888888"));
                    singleLineName.setTextColor(Color.parseColor("#888888"));
                    divider.setBackgroundColor(AppUtil.getColor(R.color.common_line_night));
                    bonusIcon.setImageResource(R.drawable.invite_friend_bonus_night);
                    yesterdayHint.setTextColor(Color.parseColor("#999999"));
                    this.urgeFriendButton.setTextColor(AppUtil.getColor(R.color.main_blue_night));
                    this.urgeFriendButton.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.bg_btn_my_invite_friend_operation_night));
                    headIcon.setAlpha(0.8f);
                    headIcon.setCircleBox(AppUtil.getColor(R.color.night_line));
                    phoneText.setTextColor(AppUtil.getColor(R.color.ranks_top_button_text_unselected_night));
                    // Types "1" and "0" show a short label at 11 sp; other types show the "+bonus"
                    // figure at 17 sp.
                    if ("1".equals(item.getApprentice_type())) {
                        rightText.setTextColor(AppUtil.getColor(R.color.main_blue_night));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
                    } else if ("0".equals(item.getApprentice_type())) {
                        rightText.setTextColor(AppUtil.getColor(R.color.main_blue_night));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
                    } else {
                        rightText.setTextColor(AppUtil.getColor(R.color.ranks_top_button_text_unselected_night));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    }
                } else {
                    rootLayout.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.listview_item_backgroud_day));
                    nameText.setTextColor(Color.parseColor("#222222"));
                    singleLineName.setTextColor(Color.parseColor("#222222"));
                    yesterdayHint.setTextColor(Color.parseColor("#999999"));
                    this.urgeFriendButton.setTextColor(AppUtil.getColor(R.color.main_red_day));
                    this.urgeFriendButton.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.bg_btn_my_invite_friend_operation));
                    divider.setBackgroundColor(AppUtil.getColor(R.color.common_line_day));
                    bonusIcon.setImageResource(R.drawable.invite_friend_bonus_day);
                    headIcon.setAlpha(1f);
                    headIcon.setCircleBox(AppUtil.getColor(R.color.color_20));
                    phoneText.setTextColor(Color.parseColor("#999999"));
                    if ("1".equals(item.getApprentice_type())) {
                        rightText.setTextColor(Color.parseColor("#999999"));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
                    } else if ("0".equals(item.getApprentice_type())) {
                        rightText.setTextColor(AppUtil.getColor(R.color.main_red_day));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
                    } else {
                        rightText.setTextColor(AppUtil.getColor(R.color.main_red_night));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    }
                }
            }

        }
    }

    /**
     * Binds a friend row in wake-up mode. It uses the same layout and name rules as
     * InvitedFriendViewHolder but always shows the wake-up button and hides the description area.
     */
    class PendingFriendViewHolder {
        RelativeLayout rootLayout;
        CircularWithBoxImage headIcon;
        TextView nameText;
        View twoLineLayout;
        TextView singleLineName;
        TextView phoneText;
        TextView urgeFriendButton;
        TextView rightText;
        ImageView bonusIcon;
        TextView yesterdayHint;
        View divider;
        LinearLayout descLayout;

        FriendsBottomInfo item;

        public PendingFriendViewHolder(View itemView) {
            this.rootLayout = itemView.findViewById(R.id.ll_root);
            this.nameText = itemView.findViewById(R.id.name);
            this.headIcon = itemView.findViewById(R.id.head_icon);
            this.rightText = itemView.findViewById(R.id.right_text);
            this.yesterdayHint = itemView.findViewById(R.id.tv_yesterday_hint);
            this.phoneText = itemView.findViewById(R.id.phone);
            this.divider = itemView.findViewById(R.id.line);
            this.twoLineLayout = itemView.findViewById(R.id.two_line_layout);
            this.singleLineName = itemView.findViewById(R.id.single_line_name);
            this.bonusIcon = itemView.findViewById(R.id.bonus_img);
            this.descLayout = itemView.findViewById(R.id.desc_layout);
            this.urgeFriendButton = itemView.findViewById(R.id.urge_friend);

            itemView.setTag(this);
        }

        /**
         * For the name, pending type "0" still forces a single line with the phone, the same as
         * for invited rows.
         */
        public void bind(FriendsBottomInfo item) {
            if (item != null) {
                this.item = item;
                String imageUrl = item.getImageurl();
                ImageLoader.loadImage(InviteFriendsAdapter.this.context, headIcon, imageUrl, R.drawable.image_usr_default);
                //昵称和手机号同时都有值的时候才显示两行,否则显示一行
                boolean isTwoLine = true;
                String nickname = item.getNick();
                String phone = item.getMobile();
                if (phone != null && phone.length() == 11) {
                    String partHidePhone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    if (phone.equals(nickname)) {
                        nickname = partHidePhone;
                    }
                    phone = partHidePhone;
                }
                String name = "";
                if ("0".equals(item.getApprentice_type())) {
                    isTwoLine = false;
                    name = phone;
                } else {
                    if (nickname == null || nickname.equals("")) {
                        isTwoLine = false;
                    } else {
                        name = nickname;
                    }

                    if (phone == null || phone.equals("")) {
                        isTwoLine = false;
                    } else {
                        name = phone;
                    }
                }

                if (isTwoLine) {
                    twoLineLayout.setVisibility(View.VISIBLE);
                    singleLineName.setVisibility(View.GONE);
                    phoneText.setVisibility(View.VISIBLE);
                    nameText.setText(nickname);
                    phoneText.setText(phone);
                } else {
                    singleLineName.setText(name);
                    twoLineLayout.setVisibility(View.GONE);
                    singleLineName.setVisibility(View.VISIBLE);
                }

                // Because this is its own view type, its recycled views only come from other
                // pending rows, so margin changes made by InvitedFriendViewHolder never reach this
                // button.
                descLayout.setVisibility(View.GONE);
                urgeFriendButton.setVisibility(View.VISIBLE);
                urgeFriendButton.setText(R.string.my_invite_friend_wake_up_friend);
                urgeFriendButton.setTag(item);
                // Tag and listener are set on every bind so the wake-up callback gets this row's
                // friend.
                urgeFriendButton.setOnClickListener(wakeUpClickListener);

                // The right text is styled at 17 sp in both modes, though this holder never sets
                // its content.
                if (GlobalConfig.isNightMode) {
                    rootLayout.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.bg_item_selector_night));
                    nameText.setTextColor(Color.parseColor("#888888"));
                    singleLineName.setTextColor(Color.parseColor("#888888"));
                    divider.setBackgroundColor(AppUtil.getColor(R.color.common_line_night));
                    bonusIcon.setImageResource(R.drawable.invite_friend_bonus_night);
                    yesterdayHint.setTextColor(Color.parseColor("#999999"));
                    this.urgeFriendButton.setTextColor(AppUtil.getColor(R.color.main_blue_night));
                    this.urgeFriendButton.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.bg_btn_my_invite_friend_operation_night));
                    headIcon.setAlpha(0.8f);
                    headIcon.setCircleBox(AppUtil.getColor(R.color.night_line));
                    phoneText.setTextColor(AppUtil.getColor(R.color.ranks_top_button_text_unselected_night));
                    rightText.setTextColor(AppUtil.getColor(R.color.ranks_top_button_text_unselected_night));
                    rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                } else {
                    rootLayout.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.listview_item_backgroud_day));
                    nameText.setTextColor(Color.parseColor("#222222"));
                    singleLineName.setTextColor(Color.parseColor("#222222"));
                    yesterdayHint.setTextColor(Color.parseColor("#999999"));
                    this.urgeFriendButton.setTextColor(AppUtil.getColor(R.color.main_red_day));
                    this.urgeFriendButton.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.bg_btn_my_invite_friend_operation));
                    divider.setBackgroundColor(AppUtil.getColor(R.color.common_line_day));
                    bonusIcon.setImageResource(R.drawable.invite_friend_bonus_day);
                    headIcon.setAlpha(1f);
                    headIcon.setCircleBox(AppUtil.getColor(R.color.color_20));
                    phoneText.setTextColor(Color.parseColor("#999999"));
                    rightText.setTextColor(AppUtil.getColor(R.color.main_red_night));
                    rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }
            }

        }
    }

    /**
     * Binds the master row: a notice with a clickable rule link, a "my master" title area and the
     * master's own entry, which is shown only when a master id is present.
     */
    class MasterViewHolder {
        CircularWithBoxImage headIcon;
        TextView nameText;
        TextView yesterdayHint;
        TextView rightText;
        TextView phoneText;
        View twoLineLayout;
        TextView singleLineName;
        ImageView bonusIcon;
        LinearLayout descLayout;
        TextView urgeFriendButton;
        View divider;
        RelativeLayout rootLayout;
        TextView masterTitleText;
        View masterTitleLine;
        ImageView crownIcon;
        ImageView speakerIcon;
        TextView postText;
        View postLine;
        View rootView;
        View masterTitleLayout;
        View masterLayout;

        /**
         * The first group of views belongs to the notice and title parts of this layout; the rest
         * match the ids used by the friend rows.
         */
        public MasterViewHolder(View itemView) {
            this.rootView = itemView;
            speakerIcon = itemView.findViewById(R.id.iv_speaker);
            postText = itemView.findViewById(R.id.tv_post);
            postLine = itemView.findViewById(R.id.post_line);
            masterLayout = itemView.findViewById(R.id.master_layout);
            crownIcon = itemView.findViewById(R.id.head_icon_crown);
            masterTitleLayout = itemView.findViewById(R.id.master_title_layout);
            masterTitleText = itemView.findViewById(R.id.tv_my_master_title);
            masterTitleLine = itemView.findViewById(R.id.master_title_line);

            this.rootLayout = itemView.findViewById(R.id.ll_root);
            this.nameText = itemView.findViewById(R.id.name);
            this.headIcon = itemView.findViewById(R.id.head_icon);
            this.rightText = itemView.findViewById(R.id.right_text);
            this.yesterdayHint = itemView.findViewById(R.id.tv_yesterday_hint);
            this.phoneText = itemView.findViewById(R.id.phone);
            this.divider = itemView.findViewById(R.id.line);
            this.twoLineLayout = itemView.findViewById(R.id.two_line_layout);
            this.singleLineName = itemView.findViewById(R.id.single_line_name);
            this.bonusIcon = itemView.findViewById(R.id.bonus_img);
            this.descLayout = itemView.findViewById(R.id.desc_layout);
            this.urgeFriendButton = itemView.findViewById(R.id.urge_friend);

            itemView.setTag(this);
        }

        /**
         * The whole notice text is rebuilt on every bind, so the span always matches the current
         * text and listener.
         */
        public void bind() {
            String postString = String.format("%s%s", "什么是进贡？根据徒儿日常行为获得的金币，你也可以获得额外的金币奖励。", "查看进贡规则>");
            SpannableString spannableString = new SpannableString(postString);
            // The span starts where the link phrase begins and runs to the end of the string. The
            // phrase is the second format argument, so indexOf finds it at the length of the first
            // argument.
            spannableString.setSpan(new ContributionRuleSpan(context), postString.indexOf("查看进贡规则>"), postString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            postText.setText(spannableString);
            // Without LinkMovementMethod, touches on the TextView would not reach
            // ContributionRuleSpan.onClick.
            postText.setMovementMethod(LinkMovementMethod.getInstance());

            if (GlobalConfig.isNightMode) {
                crownIcon.setImageResource(R.drawable.master_crown_night);
                speakerIcon.setImageResource(R.drawable.img_bonus_notice_night);
                rootView.setBackgroundColor(Color.parseColor("#191919"));
                postText.setTextColor(Color.parseColor("#888888"));
                postLine.setBackgroundColor(AppUtil.getColor(R.color.common_line_night));
            } else {
                crownIcon.setImageResource(R.drawable.master_crown);
                speakerIcon.setImageResource(R.drawable.img_bonus_notice);
                rootView.setBackgroundColor(Color.parseColor("#f8f8f8"));
                postText.setTextColor(Color.parseColor("#222222"));
                postLine.setBackgroundColor(AppUtil.getColor(R.color.common_line_day));
            }

            // Styles the master title area separately from the notice above; both follow the same
            // night-mode flag.
            if (GlobalConfig.isNightMode) {
                masterTitleLayout.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.bg_item_selector_night));
                masterTitleText.setTextColor(Color.parseColor("#888888"));
                masterTitleLine.setBackgroundColor(AppUtil.getColor(R.color.common_line_night));
            } else {
                masterTitleLayout.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.listview_item_backgroud_day));
                masterTitleText.setTextColor(Color.parseColor("#222222"));
                masterTitleLine.setBackgroundColor(AppUtil.getColor(R.color.common_line_day));
            }
            // Called last so the master entry is bound after the notice and title styling.
            bindMaster();

        }

        /**
         * Shows the master entry only when masterInfo is non-null and its id is not "0". An empty
         * or null id still shows the entry here, unlike isMasterBound, which treats those as
         * unbound.
         */
        private void bindMaster() {
            if (masterInfo != null) {
                if ("0".equals(masterInfo.getMaster_accid())) {
                    masterLayout.setVisibility(View.GONE);
                } else {
                    masterLayout.setVisibility(View.VISIBLE);
                    String imageUrl = masterInfo.getMaster_headpic();
                    ImageLoader.loadImage(InviteFriendsAdapter.this.context, headIcon, imageUrl, R.drawable.image_usr_default);
                    String nickName = masterInfo.getMaster_nickname();
                    // The master is always shown on a single line with the nickname; the phone
                    // line stays hidden.
                    singleLineName.setText(nickName);
                    twoLineLayout.setVisibility(View.GONE);
                    singleLineName.setVisibility(View.VISIBLE);

                    // All four views are made visible first and then hidden for a zero bonus, so a
                    // recycled row never keeps the hidden state from an earlier master.
                    descLayout.setVisibility(View.VISIBLE);
                    bonusIcon.setVisibility(View.VISIBLE);
                    yesterdayHint.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.VISIBLE);
                    //昨日进贡
                    String bonus = masterInfo.getMaster_ytdbnous();
                    if (TextUtils.isEmpty(bonus)) {
                        bonus = "0";
                    }

                    // Only the exact string "0" (or empty, turned into "0" above) hides the bonus
                    // area. "0.0" stays visible and shows "+0".
                    if ("0".equals(bonus)) {
                        descLayout.setVisibility(View.GONE);
                        bonusIcon.setVisibility(View.GONE);
                        yesterdayHint.setVisibility(View.GONE);
                        rightText.setVisibility(View.GONE);
                    }

                    // Rounds half-up to a whole number, for example "7.5" to "8"; an unparsable
                    // value prints a stack trace and is shown raw.
                    try {
                        BigDecimal decimal = new BigDecimal(bonus);
                        decimal = decimal.setScale(0, BigDecimal.ROUND_HALF_UP);
                        bonus = decimal.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rightText.setText("+" + bonus);
                    // The master row never has an action button.
                    this.urgeFriendButton.setVisibility(View.GONE);
                    if (GlobalConfig.isNightMode) {
                        rootLayout.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.bg_item_selector_night));
                        nameText.setTextColor(Color.parseColor("#888888"));
                        singleLineName.setTextColor(Color.parseColor("#888888"));
                        divider.setBackgroundColor(AppUtil.getColor(R.color.common_line_night));
                        bonusIcon.setImageResource(R.drawable.invite_friend_bonus_night);
                        yesterdayHint.setTextColor(Color.parseColor("#999999"));
                        this.urgeFriendButton.setTextColor(AppUtil.getColor(R.color.main_blue_night));
                        this.urgeFriendButton.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.bg_btn_my_invite_friend_operation_night));
                        headIcon.setAlpha(0.8f);
                        // The avatar border uses the same fixed colour in both modes, unlike
                        // friend rows, which switch border colour by theme.
                        headIcon.setCircleBox(Color.parseColor("#f9d010"));
                        phoneText.setTextColor(AppUtil.getColor(R.color.ranks_top_button_text_unselected_night));
                        rightText.setTextColor(AppUtil.getColor(R.color.ranks_top_button_text_unselected_night));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    } else {
                        rootLayout.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.listview_item_backgroud_day));
                        nameText.setTextColor(Color.parseColor("#222222"));
                        singleLineName.setTextColor(Color.parseColor("#222222"));
                        yesterdayHint.setTextColor(Color.parseColor("#999999"));
                        this.urgeFriendButton.setTextColor(AppUtil.getColor(R.color.main_red_day));
                        this.urgeFriendButton.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.bg_btn_my_invite_friend_operation));
                        divider.setBackgroundColor(AppUtil.getColor(R.color.common_line_day));
                        bonusIcon.setImageResource(R.drawable.invite_friend_bonus_day);
                        headIcon.setAlpha(1f);
                        headIcon.setCircleBox(Color.parseColor("#f9d010"));
                        phoneText.setTextColor(Color.parseColor("#999999"));
                        rightText.setTextColor(AppUtil.getColor(R.color.main_red_night));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    }
                }
            } else {
                // With no masterInfo the master entry is hidden, but the notice and title parts of
                // the row still show.
                masterLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when masterInfo exists and its id is neither empty nor "0". TitleViewHolder uses
     * it to choose title padding.
     */
    private boolean isMasterBound() {
        return masterInfo != null && !TextUtils.isEmpty(masterInfo.getMaster_accid())
                && !"0".equals(masterInfo.getMaster_accid());
    }

    /**
     * Clickable part of the master notice that forwards taps to InviteActionListener.onRuleClick.
     */
    public class ContributionRuleSpan extends ClickableSpan {

        /**
         * Stored from the constructor; onClick and updateDrawState do not read it.
         */
        private Context context;

        public ContributionRuleSpan(Context context) {
            this.context = context;
        }

        /**
         * Does nothing when the adapter was built without a listener.
         */
        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onRuleClick();
            }
        }

        /**
         * Keeps the default link drawing, then overrides the colour by theme and removes the
         * underline. It is called on each redraw, so a theme change shows once the text is drawn
         * again.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(AppUtil.getColor(GlobalConfig.isNightMode ? R.color.main_blue_night : R.color.main_red_day));
            ds.setUnderlineText(false);
        }
    }
}
