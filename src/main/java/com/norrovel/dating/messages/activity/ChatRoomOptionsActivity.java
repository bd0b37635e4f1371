/*
 * Screen that lists the chat room's visible members and lets the user switch their own status
 * between online and hidden. onCreate registers for bus events and onDestroy unregisters them.
 * initView wires the presenter and the adapter over mList, restores the saved status from ACache
 * and starts a pull-to-refresh, whose onRefresh asks the presenter for members. Results arrive
 * through onLineUsers or onLineUsersFailure. Presence events pass mList to the presenter, which
 * edits it in place before processUserStatusComplete redraws. Choosing hidden is limited to golden
 * users; everyone else is sent to the upgrade page.
 */
package com.norrovel.dating.messages.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.am.utility.cache.ACache;
import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.event.IMChatroomUserPresenceEvent;
import com.norrovel.dating.lib.event.NetworkChangeEvent;
import com.norrovel.dating.lib.mustache.listener.OnMustacheDataPickedListener;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.DateUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.view.RecyclerViewVerticalDivider;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.BeautyTextView;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.adapter.MembersAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindLayoutById(layoutId = "activity_chatroom_setting")
public class ChatRoomOptionsActivity extends ToolbarActivity implements XRecyclerView
        .LoadingListener, ChatRoomOptionView {

    private UserProfileItemBean mData;
    /**
     * Shared manager whose on/offline option set backs both the status label and the picker
     * dialog; its "1" entry means online and "2" means hidden.
     */
    private MustacheManager mMustacheManager = MustacheManager.getInstance();

    @BindViewById
    private ProgressCombineView mProgressCombineView;

    @BindViewById
    private XRecyclerView lvMembers;
    @BindViewById
    private BeautyTextView tvMyStatus;

    private MembersAdapter mAdapter;

    /**
     * Shared with the adapter and handed to the presenter for in-place edits, so it is only
     * cleared and refilled, never reassigned.
     */
    private List<UserProfileItemBean> mList = new ArrayList<>();

    private ChatRoomOptionPresenter chatRoomOptionPresenter;
    /**
     * Per-user cache key holding "true" when the user chose hidden and "false" when they chose
     * online.
     */
    private String offline_status=App.getUser_2().getUsr_id()+"_chatroom_offline";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe methods below receive network and presence events; it
        // is undone in onDestroy.
        EventUtils.registerEventBus(this);
    }

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_chatroom_settings_title);
    }

    @Override
    protected void initUI() {
        initView();
    }

    private void initView() {
        // Must be created before initStatus runs, because setOnline and setOffline call the
        // presenter and the adapter.
        chatRoomOptionPresenter = new ChatRoomOptionPresenter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvMembers.setLayoutManager(layoutManager);
        lvMembers.addItemDecoration(new RecyclerViewVerticalDivider(2));
        lvMembers.setLoadingListener(this);
        // 设置adapter
        mAdapter = new MembersAdapter(this, mList);
        mAdapter.setClickHeadAvatarListener(new MembersAdapter.OnClickHeadAvatarListener() {
            @Override
            public void clickHeadAvatarListener(UserProfileItemBean targetBean) {
                // Tapping your own avatar opens your profile page; tapping anyone else opens a
                // chat with them, passing "ChatRoom_Options" along.
                if (targetBean.getUsr_id().equals(getUser_2().getUsr_id())){
                    openPage("MeProfileActivity");
                }else {
                    IntentUtils.toChat(mContext,targetBean.getUsr_id(),"ChatRoom_Options");
                }
            }
        });
        lvMembers.setAdapter(mAdapter);
        initStatus();
        // Starting the refresh triggers onRefresh and the first member load; loading more is then
        // switched off, so onLoadMore stays unused.
        lvMembers.refresh();
        lvMembers.setLoadingMoreEnabled(false);
    }

    private void initStatus() {
        // Only the exact string "true" restores the hidden state; a missing or any other value
        // falls back to online.
        if ("true".equals(ACache.get(App.getInstance()).getAsString(offline_status))){
            setOffline();
        }else{
            setOnline();
        }
    }

    /**
     * Besides updating the label and the adapter's own-status flag, this also broadcasts
     * "invisible" to the room through the presenter.
     */
    private void setOffline(){
        mMustacheManager.getOnOffline().selected = "2";
        // The label uses only the text before the first '_' of option "2", whereas setOnline shows
        // option "1" unchanged.
        tvMyStatus.showContent(mMustacheManager.getOnOffline().getData("2").split("_")[0], false);
        mAdapter.setMeOnline(false);
        chatRoomOptionPresenter.sendInvisible();
        mAdapter.notifyDataSetChanged();
    }

    private void setOnline(){
        mMustacheManager.getOnOffline().selected = "1";
        tvMyStatus.showContent(mMustacheManager.getOnOffline().getData("1"), false);
        mAdapter.setMeOnline(true);
        chatRoomOptionPresenter.sendOnline();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a member entry for the current user from the account bean, using the first profile
     * picture as the icon when one exists. Age is computed from the stored year, month and day
     * strings, and Integer.parseInt throws NumberFormatException if any of them is not numeric.
     */
    private UserProfileItemBean getMyProfileItemBean(UserBean userBean) {
        UserProfileItemBean beanMe = new UserProfileItemBean();
        beanMe.setUsr_id(userBean.getUsr_id());
        beanMe.setUsername(userBean.getUsername());

        if (userBean.getComplete_profile_info().getPictures() != null && userBean
                .getComplete_profile_info().getPictures().size() > 0) {
            beanMe.setIcon(userBean.getComplete_profile_info().getPictures().get(0).getIcon());
        }
        beanMe.setAge("" + DateUtils.getAge(Integer.parseInt
                        (userBean.getAge_year()),
                Integer.parseInt(userBean.getAge_month()),
                Integer.parseInt(userBean.getAge_day())));
        beanMe.setCity(userBean.getCity_name());
        beanMe.setState(userBean.getState_name());
        beanMe.setCountry(userBean.getCountry_name());
        beanMe.setGender(userBean.getGender());

        return beanMe;
    }

    /**
     * Shows the loading state first; the presenter replaces it through onLineUsers or
     * onLineUsersFailure.
     */
    private void getUsersProfile() {
        mProgressCombineView.showLoading();
        chatRoomOptionPresenter.getOnlineUsers();
    }

    @Override
    @OnClickEvent(ids = {"tvMyStatus"})
    public void onClick(View v) {
        if (v.getId() == R.id.tvMyStatus) {
            // Opening a dialog fragment on a finishing activity can fail, so the tap is ignored
            // then.
            if (this.isFinishing()) {
                return;
            }
            mMustacheManager.getOnOffline().showDataPickDialog(getSupportFragmentManager
                    (), R.string
                    .label_my_status, false, new OnMustacheDataPickedListener() {
                @Override
                public void onMustacheDataPicked(Set<Map.Entry<String, String>> names,
                                                 String selectedName, String selectedId, int
                                                         position) {
                    // The new choice is saved to the cache before it is applied, so initStatus
                    // restores it on the next visit.
                    if (selectedName.equals("1")){
                        ACache.get(App.getInstance()).put(offline_status, "false");
                        setOnline();
                    }else if (selectedName.equals("2")){
                        // Non-golden users are redirected before anything is saved or sent, so
                        // their status stays unchanged.
                        if (!getUser_2().isGolden()){
                            IntentUtils.goToUpgrade(mActivity, "Chatroom_Hidden");
                            return;
                        }
                        ACache.get(App.getInstance()).put(offline_status, "true");
                        setOffline();
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void back() {

                }
            });
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        getUsersProfile();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtils.unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetState(NetworkChangeEvent event) {
        if (!event.networkAvailable) {
            if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                ToastUtils.textToastOnce(com.norrovel.dating.lib.R.string.network_offline);
            } else {
                ToastUtils.textToastOnce(R.string.network_offline_msg);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatroomUserPresence(IMChatroomUserPresenceEvent event) {
        // mList itself is passed so the presenter can edit the list the adapter displays.
        chatRoomOptionPresenter.processUsersOnlineStatus(mList, event);
    }

    @Override
    public void processUserStatusComplete() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLineUsers(List<UserProfileItemBean> userList) {
        mProgressCombineView.showContent();
        lvMembers.refreshComplete();
        // Pull-to-refresh is turned off after the first result; later changes arrive only through
        // presence events.
        lvMembers.setPullRefreshEnabled(false);
        // Refilled in place because the adapter holds this same list object.
        mList.clear();
        mList.addAll(userList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLineUsersFailure() {
        // The error view's retry button repeats the full member load.
        mProgressCombineView.showNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUsersProfile();
            }
        });
        lvMembers.refreshComplete();
        lvMembers.setPullRefreshEnabled(false);
    }
}
