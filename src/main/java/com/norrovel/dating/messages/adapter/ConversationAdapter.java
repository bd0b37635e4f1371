/*
 * Feeds the conversation list, optionally topped by one boost header row whose inner horizontal
 * RecyclerView shows the boost users. When the boost list is non-empty, position 0 is the header
 * and every later position maps to conversation index position - 1. getItemCount, getItemViewType
 * and onBindViewHolder all rely on this same offset. Each conversation row takes its badges,
 * avatar, summary, unread badge and click handlers from its AbstractUiConversation, and DbDao
 * decides whether an expired match blurs the avatar and sends taps to the profile. A long press
 * opens a confirmation that deletes the conversation locally, posts an event and notifies the
 * server.
 */
package com.norrovel.dating.messages.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.event.IMConversationDeleteEvent;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.TimeUtils;
import com.norrovel.dating.lib.widget.BadgeView;
import com.norrovel.dating.lib.widget.CustomTextView;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.holder.BoostHolder;
import com.norrovel.dating.messages.holder.ConversationHolder;
import com.norrovel.dating.messages.http.HttpApiClient;
import com.norrovel.dating.messages.message.conversation.AbstractUiConversation;
import com.norrovel.dating.messages.message.msg.MatchMessage;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.norrovel.dating.messages.util.IMUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConversationAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<AbstractUiConversation> abstractUiConversations;

    private List<UserProfileItemBean> boostList;

    /**
     * View type ids returned by getItemViewType and tested in onCreateViewHolder. Any type other
     * than CONVERSATIONTYPE inflates the boost header.
     */
    private int BOOSTTYPE = 1;
    private int CONVERSATIONTYPE = 2;

    /**
     * Queried on every bind and every tap to check whether a match-type conversation has expired.
     */
    private DbDao dbDao = new DbDao();

    /**
     * Copied into the BoostHolder each time the header is bound, so a changed value reaches the
     * header only on its next bind.
     */
    public int mHstId;

    public ConversationAdapter(Context context, List<AbstractUiConversation> abstractUiConversations, List<UserProfileItemBean> boostbeans) {
        this.mContext = context;
        this.abstractUiConversations = abstractUiConversations;
        this.boostList = boostbeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == CONVERSATIONTYPE) {
            // View.inflate with a null parent leaves the view without layout params, so
            // match-parent width and wrap-content height are set explicitly before the holder is
            // created.
            View view = View.inflate(mContext, R.layout.item_conversion, null);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new ConversationHolder(view);
        } else {
            View view = View.inflate(mContext, R.layout.include_boost_header, null);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new BoostHolder(view, mContext);
        }

    }

    /**
     * 获取图片圆角
     */
    public RoundingParams getRoundingParams(SimpleDraweeView sdv) {
        // Assumes the avatar hierarchy already carries rounding params; it switches that same
        // object to circle mode and returns it.
        RoundingParams roundingParams = sdv.getHierarchy().getRoundingParams();
        roundingParams.setRoundAsCircle(true);
        return roundingParams;
    }

    private void showMessageContent(AbstractUiConversation abstractUiConversation, CustomTextView view, long unReadNum) {
        // Summaries recognised as images are replaced by a bracketed label instead of the raw
        // text.
        if (IMUtils.isMessageImg(abstractUiConversation.getLastMessageSummary())) {
            view.setText("[ " + view.getContext().getString(R.string.label_from_website) + " ]");
        } else {
            view.setText(abstractUiConversation.getLastMessageSummary());
        }
        view.setTextColor(ContextCompat.getColor(mContext, R.color.message_address));
        // Bold text marks conversations that have any unread messages.
        view.getPaint().setFakeBoldText(unReadNum > 0);
        // Expired match conversations get the cancel colour; every other case uses the address
        // colour.
        if (abstractUiConversation.getLastMessage() != null && (abstractUiConversation.getLastMessage() instanceof MatchMessage)
                && dbDao.getMatchUserExpired(abstractUiConversation.getUserId())) {
            view.setTextColor(ContextCompat.getColor(mContext, R.color.button_cancel_color));
        } else {
            view.setTextColor(ContextCompat.getColor(mContext, R.color.message_address));
        }
    }

    private void adjustLayoutManager(RecyclerView rvBoost) {
        // More than five boost users gives a two-row horizontal grid (span count 2 in horizontal
        // orientation); five or fewer gives a single horizontal row. A new layout manager is
        // created on every header bind.
        if (boostList.size() > 5) {
            GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 2);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvBoost.setLayoutManager(linearLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvBoost.setLayoutManager(linearLayoutManager);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (getItemViewType(i) == BOOSTTYPE) {
            BoostHolder boostHolder = (BoostHolder) holder;
            boostHolder.rvBoost.setFocusable(false);
            boostHolder.rvBoost.setHasFixedSize(true);
            // A fresh BoostHeaderAdapter is built over the shared boost list on every header bind.
            BoostHeaderAdapter boostHeaderAdapter = new BoostHeaderAdapter(mContext, boostList);
            boostHolder.mHstId = mHstId;
            boostHolder.rvBoost.setAdapter(boostHeaderAdapter);
            adjustLayoutManager(boostHolder.rvBoost);
            return;
        }
        int cotent = i;
        // Steps past the header row: with 3 boost users and bind position 2, the conversation
        // index is 1.
        if (hasBoostData() && i > 0) {
            cotent = i - 1;
        }
        ConversationHolder holder1 = (ConversationHolder) holder;
        final AbstractUiConversation data = abstractUiConversations.get(cotent);
        //是否显示金标图标
        if (1 == data.getUser().getIsGold()
                && data.getUser().isOpenProfile()
                && !data.isSystemUser()) {
            holder1.ivGold.setVisibility(View.VISIBLE);
        } else {
            holder1.ivGold.setVisibility(View.GONE);
        }
        if (1 == data.getUser().getChatted_me_users_via_boosts()
                && !data.isSystemUser()) {
            holder1.ivBoost.setVisibility(View.VISIBLE);
        } else {
            holder1.ivBoost.setVisibility(View.GONE);
        }
        if (data.getUser().getMutually_like() == 1
                && !"1".equals(data.getUser().getBlock_by_me())) {
            holder1.ivMatch.setVisibility(View.VISIBLE);
        } else {
            holder1.ivMatch.setVisibility(View.GONE);
        }
        //显示名字
        if (data != null && !TextUtils.isEmpty(data.getUserName())) {
            holder1.tvUsername.setText(data.getUserName());
            //删除了用户名前缀"removed_"
            if (!TextUtils.isEmpty(data.getUserName())
                    && data.getUserName().contains("removed_")) {
                holder1.tvUsername.setText(data.getUserName().replace("removed_", ""));
            } else {
                if (data.getUser().isDeleted()
                        && TextUtils.isEmpty(data.getUser().getUsername())) {
                    holder1.tvUsername.setText(data.getUserName());
                } else {
                    holder1.tvUsername.setText(data.getUserName());
                }
            }
        }
        //显示头像以及性别
        String gender = "";
        // Gender is passed only for open profiles. A closed profile gets an empty gender, and the
        // last flag of the avatar call is set to true.
        if (data.isOpenProfile()) {
            gender = data.getGender();
        }
        // Expired matches show a blurred 200px avatar (blur 30) over a gender-based placeholder
        // instead of the tagged circular avatar.
        if (data.getLastMessage() != null && (data.getLastMessage() instanceof MatchMessage)
                && dbDao.getMatchUserExpired(data.getUserId())) {//match过期，头像模糊
            PhotoLoader.setOriginPictureWithBlur(holder1.sdvAvatar,
                    PhotoLoader.getUrl(data.getAvatar(), 200), PhotoLoader.getPlaceHolderAvatar(data.getGender(), 200), 30);
        } else {
            PhotoLoader.setUserAvatarWithTag(holder1.sdvAvatar, gender, data.getAvatar(),
                    200, getRoundingParams(holder1.sdvAvatar),
                    data.getUserName(), false, !data.isOpenProfile());
        }
        //消息内容显示
        showMessageContent(data, holder1.tvMessage, data.getUnreadNum());
        // The time text is still computed, but the view is hidden on every bind.
        holder1.tvTime.setText(TimeUtils.transformTimeOutSide(new Date(data.getLastMessageTime())));
        holder1.tvTime.setVisibility(View.GONE);
        //发送失败
        if (data.getLastMessage() != null && data.getLastMessage().getMessage().isSelf()) {
            if (data.getLastMessage().getMessage().status() == MSMessageStatus.SendFail.value()) {
                holder1.ivFailed.setVisibility(View.VISIBLE);
            } else {
                holder1.ivFailed.setVisibility(View.GONE);
            }
        } else {
            holder1.ivFailed.setVisibility(View.GONE);
        }
        //返回是否显示认证图标
        if (1 == data.getUser().getIsVerifyPhoto() && !data.isSystemUser()) {
            holder1.ivPhoto.setVisibility(View.VISIBLE);
        } else {
            holder1.ivPhoto.setVisibility(View.GONE);
        }
        //未读消息
        showRedPoint(holder1.tvUnreadMessage, data.getUnreadNum(), 2);
        // The "your move" label needs all of these: a partner other than the logged-in user, a
        // non-system conversation, a last message sent by the partner, zero unread messages, and a
        // user status other than "125".
        if (!data.getUser().getUserid().equals(App.getUser_2().getUsr_id())
                && !data.isSystemUser()
                && data.getLastMessage() != null
                && data.getUnreadNum() == 0
                && !data.getLastMessage().isSelf()
                && !data.isSystemUser()
                && !"125".equals(data.getUser().getUserstatus())
        ) {
            holder1.tvYourMove.setVisibility(View.VISIBLE);
        } else {
            holder1.tvYourMove.setVisibility(View.GONE);
        }
        //跳转至聊天界面或聊天对象主页
        holder1.clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expired matches open the partner's profile instead of the chat, and log no
                // analytics.
                if (data.getLastMessage() != null && (data.getLastMessage() instanceof MatchMessage)
                        && dbDao.getMatchUserExpired(data.getUserId())) {//match过期 跳转至信息页
                    data.navToUserProfile(mContext);
                } else {
                    data.navToDetail(mContext);
                    AnalyticsHelper.logEvent("Messages_List_Tpye");
                    Map<String, String> params = new HashMap<>();
                    params.put("From", "Message_List");
                    AnalyticsHelper.logEvent("Chat_Open", params);
                }
            }
        });
        //删除会话
        final int conversationPosition = cotent;
        holder1.clRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deleteConversion(conversationPosition, data);
                return true;
            }
        });
        if ("1".equals(data.getUser().getBlock_by_me())) {
            holder1.clRoot.setBackgroundResource(R.drawable.blocked_messages_list);
        } else {
            holder1.clRoot.setBackgroundResource(R.drawable.message_conversion_bg_selector);
        }
        // Rows that have no name yet show the loading layout and hide the content root until a
        // later bind supplies the name.
        if (data != null && !TextUtils.isEmpty(data.getUserName())) {
            holder1.llUsernameLoading.setVisibility(View.GONE);
            holder1.clRoot.setVisibility(View.VISIBLE);
        } else {
            holder1.llUsernameLoading.setVisibility(View.VISIBLE);
            holder1.clRoot.setVisibility(View.GONE);
        }
    }

    /**
     * 删除会话
     */
    public void deleteConversion(final int position, final AbstractUiConversation item) {
        final String userId = item.getUserId();
        final CustomAlertDialog confirmDialog = new CustomAlertDialog(mContext);
        confirmDialog.builder().setCanceledOnTouchOutside(true)
                .setMsg(R.string.tips_delete_conversion)
                .setPositiveButton(R.string.btn_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the messages read and removes the user before dropping the list
                        // entry. The removal is skipped if the index is now beyond the list size.
                        item.readAllMessage();
                        item.removeUser();
                        if (abstractUiConversations != null && abstractUiConversations.size() > position) {
                            abstractUiConversations.remove(position);
                        }
                        // A full refresh is used because the adapter position differs from the
                        // list index whenever the header row is present.
                        notifyDataSetChanged();
                        confirmDialog.dismiss();

                        //通知目标用户，对话被“删除”
                        IMConversationDeleteEvent imConversationDeleteEvent = new IMConversationDeleteEvent(userId + "");
                        // Posts the deleted user's id as a string event, then sends a reminder
                        // request whose response and failure are both ignored.
                        EventBus.getDefault().post(imConversationDeleteEvent);
                        Call<String> call = HttpApiClient.reminderOfDeleteWink(userId);
                        call.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {

                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {

                            }
                        });
                    }
                }).setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        }).show();
    }

    /**
     * 显示小红点
     */
    protected boolean showRedPoint(View View, long count, int iType) {
        // Returns false without touching anything when no target view is given.
        if (View == null) {
            return false;
        }
        boolean isShow = false;
        if (count > 0) {
            isShow = true;
        }
        // The badge is cached in the target view's tag; the first call creates it and stores it
        // there.
        BadgeView b = (BadgeView) View.getTag();
        if (b == null) {
            b = createBadgeView(mContext, View, iType);
        }
        int num = 0;
        if (isShow) {
            // num is the count the badge showed before this call. A text containing "+" counts as
            // 99; any other text is parsed as a number.
            if (!TextUtils.isEmpty(b.getText())) {
                if (b.getText().toString().contains("+")) {
                    num = 99;
                } else {
                    num = Integer.parseInt(b.getText().toString());
                }
            }
            // Single-digit counts get a fixed 16dp square badge.
            if (count < 10 && count > 0) {//调整显示大小
                int px = ScreenUtils.dip2px(mContext, 16);//控制小红点大小
                b.setWidth(px);
                b.setHeight(px);
            }

            // Going from a single-digit badge to a count of 10 or more (for example "7" to 12)
            // hides the old badge and builds a new one on the same target, replacing the tag. This
            // means the fixed 16dp size set for single digits is not carried over.
            if (num < 10 && count >= 10) {
                b.hide();
                b = createBadgeView(mContext, b.getTarget(), iType);
            }
            b.show();
        } else {
            b.hide();
        }
        // The text is set even when the badge is hidden: counts over 99 show the max-number
        // string, any other count shows as is, so 0 gives "0" on a hidden badge.
        if (count > 99) {
            b.setText(R.string.message_number_max);
        } else {
            b.setText("" + count);
        }
        return isShow;
    }

    private BadgeView createBadgeView(Context context, View View, int iType) {
        // Stores the badge as the view's tag so showRedPoint reuses it on later binds.
        BadgeView b = new BadgeView(context, View);
        View.setTag(b);
        b.setBadgePosition(iType);
        b.setHeight(ScreenUtils.dip2px(context, 13));
        // Type 16 gets a 20/0 margin. Types 2, 4 and 5 share the small, centred, circular style
        // with empty starting text, and the later margin call leaves them at 0/0.
        if (iType == 16) {
            b.setBadgeMargin(20, 0);
        } else if (iType == 2 || iType == 4) {
            b.setBadgeMargin(ScreenUtils.dip2px(context, 3),
                    ScreenUtils.dip2px(context, 3));
            b.setTextSize(8);
            b.setGravity(Gravity.CENTER);
            b.setText("");
            b.setBadgeMargin(0, 0);
            b.setHasCircle(true);
        } else if (iType == 5) {
            b.setBadgeMargin(ScreenUtils.dip2px(context, 3),
                    ScreenUtils.dip2px(context, 3));
            b.setTextSize(8);
            b.setGravity(Gravity.CENTER);
            b.setText("");
            b.setBadgeMargin(0, 0);
            b.setHasCircle(true);
        }
        return b;
    }

    @Override
    public int getItemCount() {
        // Conversations plus one header row when boost users exist; for example, 4 conversations
        // and 3 boost users give 5.
        return abstractUiConversations.size() + ((boostList != null && boostList.size() > 0) ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while the boost list is non-empty.
        if (position == 0 && hasBoostData()) {
            return BOOSTTYPE;
        } else {
            return CONVERSATIONTYPE;
        }
    }

    private boolean hasBoostData() {
        return (boostList != null && boostList.size() > 0);
    }
}
