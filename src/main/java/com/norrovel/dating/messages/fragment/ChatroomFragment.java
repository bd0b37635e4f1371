package com.norrovel.dating.messages.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.ToolBarTab;
import com.norrovel.dating.lib.bean.profile.UserProfileStatusBean;
import com.norrovel.dating.lib.constant.im.IMType;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.MessageManager;
import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.activity.ChatRoomOptionsActivity;
import com.norrovel.dating.messages.adapter.MessageAdapter;
import com.norrovel.dating.messages.event.ChatroomInitEvent;
import com.norrovel.dating.messages.manager.IMConnection;
import com.norrovel.dating.messages.message.msg.TextMessage;
import com.norrovel.dating.messages.message.msg.UIMessage;
import com.norrovel.dating.messages.message.msg.UIMessageFactory;
import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.task.ServiceManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatroomFragment extends BaseFragment implements ChatroomView, ToolbarActivity.KeyBoardListener {
    @BindViewById
    public TextView btnSend;
    @BindViewById
    public TextView tvUnreadMessage;
    @BindViewById
    ProgressCombineView mProgressCombineView;
    @BindViewById
    public EditText etChatroomInpute;
    @BindViewById
    public XRecyclerView mChatList;
    /**
     * List owned by the adapter. It is only changed on the UI thread.
     */
    private List<UIMessage> messageList = new ArrayList<>();
    /**
     * Working list guarded by its own monitor. Its contents are copied into messageList for
     * display.
     */
    private List<UIMessage> messageListTemp = new ArrayList<>();
    private MessageAdapter messageAdapter;
    private ChatroomPresenter presenter;
    /**
     * Unread count for the message tab, taken from MessageManager. It keeps its previous value
     * when no manager is available.
     */
    private int unReadNumber = 0;
    /**
     * Number of chatroom messages that arrived while the list was not at the bottom. It is shown
     * in tvUnreadMessage.
     */
    private int unChatroomReadNumber = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chatroom, container, false);
    }

    @Override
    protected void viewCreated(View rootView, Bundle savedInstanceState) {
        initUI();
        setToolBar();
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        // While this fragment is shown, the window resizes for the keyboard so the input stays
        // visible. When it is hidden, pan mode is restored and any open keyboard is closed.
        if (isVisible) {
            setToolBar();
            setMenuVisibility(true);
            setInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            setMenuVisibility(false);
            setInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            ScreenUtils.hideSoftKeyboardIfShow(mActivity);
        }
    }

    public void setToolBar() {
        ToolbarActivity mActivity = (ToolbarActivity) this.mActivity;
        if (mActivity == null) {
            return;
        }

        // Replaces the host toolbar tabs with the message and chatroom tabs. The message tab shows
        // the pending unread count, and the chatroom badge is cleared.
        mActivity.removeTab();
        mActivity.setCenterTitle("");
        List<ToolBarTab> tabList = new ArrayList<ToolBarTab>(2);
        ToolBarTab tab = new ToolBarTab(R.string.label_message_tab, MainMenuItemEnum.MESSAGE);
        ToolBarTab tab2 = new ToolBarTab(R.string.llabel_chatroom_tab, MainMenuItemEnum.CHAT_ROOM);
        tabList.add(tab);
        tabList.add(tab2);
        mActivity.addToolBarTab(tabList, 2);
        MessageManager messageManager = Utils.getMessageManager();
        if (messageManager != null) {
            unReadNumber = messageManager.getUnreadNumer();
        }
        showRedPoint(mActivity.getTab(0), unReadNumber);
        showRedPoint(mActivity.getTab(2), 0);
    }

    protected void initUI() {
        ((ToolbarActivity) getActivity()).mKeyBoardListener = this;
        mProgressCombineView.showLoading();
        presenter = new ChatroomPresenter(this);
        etChatroomInpute.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sending is disabled while the input is empty.
                if (TextUtils.isEmpty(s)) {
                    btnSend.setTextColor(ViewUtils.getColor(R.color.text_hint));
                    btnSend.setEnabled(false);
                } else {
                    btnSend.setTextColor(ViewUtils.getColor(R.color.text_theme));
                    btnSend.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        messageAdapter = new MessageAdapter(mContext, messageList, true);
        tvUnreadMessage.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mChatList.setLayoutManager(manager);
        mChatList.setLoadingMoreEnabled(false);
        mChatList.setPullRefreshEnabled(false);
        mChatList.setAdapter(messageAdapter);
        // Observers are registered here, so presenter results only reach this fragment after this
        // call.
        presenter.start();
        mChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The last laid-out child is the bottom-most visible row. Once it is the final
                // adapter item, the user has seen everything and the badge is cleared.
                View lastChildView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                if (lastChildView == null) {
                    return;
                }
                int lastChildBottom = lastChildView.getBottom();
                int recyclerBottom = recyclerView.getBottom();
                int lastPosition = recyclerView.getLayoutManager().getPosition(lastChildView);
                // the last item is shown: the unread counter is cleared
                if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    unChatroomReadNumber = 0;
                    tvUnreadMessage.setText("");
                    tvUnreadMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }
    public boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = 0;
        //当前屏幕所看到的子项个数
        int visibleItemCount = 0;
        //当前RecyclerView的所有子项个数
        int totalItemCount = 0;
        //RecyclerView 滑动的状态
        int state = 0;
        if (layoutManager != null) {
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            visibleItemCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            state = recyclerView.getScrollState();
        }
        // Reports false while the list is scrolling or has no visible children. Messages arriving
        // during a fling therefore count as unread.
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Runs on the caller's thread and hops to the UI thread. The adapter keeps a reference to
     * messageList, so it is refilled in place from messageListTemp instead of being replaced.
     */
    private synchronized void changeData(boolean isUpdate) {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isDestroyed()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageList.clear();
                messageList.addAll(messageListTemp);
                messageAdapter.notifyDataSetChanged();
                if (mProgressCombineView.isLoading()) {
                    mProgressCombineView.showContent();
                }
                // Only a new message that arrives while the user is away from the bottom raises
                // the badge. Status updates and history loads always clear it and jump to the end.
                if (!isUpdate && !isVisBottom(mChatList)) {
                    unChatroomReadNumber++;
                    tvUnreadMessage.setText(unChatroomReadNumber + "");
                    tvUnreadMessage.setVisibility(View.VISIBLE);
                } else {
                    unChatroomReadNumber = 0;
                    tvUnreadMessage.setText("");
                    tvUnreadMessage.setVisibility(View.GONE);
                    mChatList.scrollToPosition(messageAdapter.getItemCount());
                }
            }
        });
    }

    @Override
    public void showMessage(OPEMessage msg) {
        if (mContext == null) {
            return;
        }
        if (msg != null) {
            // Locked because observers can deliver messages from other threads while history
            // replaces the list.
            synchronized (messageListTemp) {
                UIMessage tm = UIMessageFactory.getMessage(msg);
                boolean isUpdate = false;
                if (messageListTemp != null && messageListTemp.size() > 0) {
                    for (UIMessage msgs : messageListTemp) {
                        // An equal message already in the list is treated as the same message.
                        // Only its status is copied over, for example an ack changing a sending
                        // message, and no new row is added.
                        if (tm.equals(msgs)) {
                            msgs.getMessage().getMsg().setStatus(tm.getMessage().getMsg().getStatus());
                            isUpdate = true;
                            break;
                        }
                    }
                }
                if (!isUpdate) {
                    if (messageListTemp.size() == 0) {
                        tm.setHasTime(null);
                    } else {
                        // The time header is decided against the current last message before the
                        // new one is added and sorted. An empty list passes null.
                        tm.setHasTime(messageListTemp.get(messageListTemp.size() - 1).getMessage());
                    }
                    messageListTemp.add(tm);
                    this.orderBy();
                }
                this.changeData(isUpdate);
            }
        }
    }

    private void orderBy() {
        if (messageListTemp != null && messageListTemp.size() > 0) {
            Collections.sort(messageListTemp);
        }
    }

    @Override
    public void showHistoryMessage(List<UIMessage> msgList) {
        // Null or empty history shows a network error. Its retry asks the service for the history
        // again, and the answer comes back through this method.
        if (msgList == null || msgList.size() == 0) {
            if (mActivity == null || mActivity.isDestroyed() || mActivity.isDestroyed()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressCombineView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProgressCombineView.showLoading();
                            ServiceManager.PullChatroomHistoryMsgService("");
                        }
                    });
                }
            });
            return;
        }
        // Successful history replaces the whole list, then it is sorted and shown scrolled to the
        // bottom.
        synchronized (messageListTemp) {
            messageListTemp.clear();
            messageListTemp.addAll(msgList);
            this.orderBy();
            this.changeData(true);
        }

    }

    @Override
    public void onSendMessageSuccess(OPEMessage msg) {
        etChatroomInpute.setText("");
    }

    @Override
    public void sendText() {
        // Nothing is sent without network and an authenticated IM session.
        if (!checkIMConnection(mContext)) {
            return;
        }
        UIMessage message = new TextMessage(etChatroomInpute.getText().toString());
        presenter.sendChatroomMessage(message.getMessage());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and detaches the presenter from the observable singletons,
        // which would otherwise keep a reference to this fragment.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatroomInitEvent(ChatroomInitEvent event) {
        // Re-initialises the chatroom. History is fetched again only if nothing has been loaded
        // yet.
        presenter.initChatroom();
        if (messageListTemp == null || messageListTemp.size() == 0) {
            mProgressCombineView.showLoading();
            ServiceManager.PullChatroomHistoryMsgService("");
        }
    }

    @OnClickEvent(ids = {"btnSend", "tvUnreadMessage"})
    public void onClickEvent(View v) {
        // Rapid repeated taps are ignored.
        if (ViewUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btnSend) {
            // Only golden users can send. Others are sent to a payment page, the half-price one
            // only when a discount is allowed, its countdown is still running and the build
            // enables the activity.
            if (App.getUser_2().isGolden()){
                sendText();
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("masonPayItFrom","Chatroom_Send");
                UserProfileStatusBean statusBean = App.getUser_2().getComplete_profile_info().getStatus();
                if (statusBean.getCan_discount() == 1 && statusBean.getDiscount_countdown() > 0 &&
                        ViewUtils.getBoolean(R.bool.has_half_price_activity)){
                    ActivityUtils.getInstance().openPage(getContext(), "HalfPricePayment", bundle);
                }else{
                    ActivityUtils.getInstance().openPage(getContext(), "Upgrade", bundle);
                }
            }
        } else if (id == R.id.tvUnreadMessage) {
            unChatroomReadNumber = 0;
            tvUnreadMessage.setVisibility(View.GONE);
            tvUnreadMessage.setText("");
            mChatList.scrollToPosition(messageAdapter.getItemCount());
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chatroom, menu);
        changeMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    protected void changeMenu(Menu menu) {
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_chatroom_setting);
            if (item != null) {
                item.setActionView(R.layout.menu_chatroom_setting_layout);
                ViewGroup clickView = (ViewGroup) MenuItemCompat.getActionView(item);
                clickView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Options open only after the multi-user chat has been joined. Before
                        // that, a loading toast is shown.
                        if (presenter.getConversation().getMultiUserChat() != null && presenter.getConversation().getMultiUserChat().isJoined()) {
                            ActivityUtils.getInstance().switchActivity(mContext, ChatRoomOptionsActivity.class);
                        } else {
                            Toast.makeText(getContext(), R.string.loading, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onPause() {
        super.onPause();
        setInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public boolean checkIMConnection(Context context) {
        // Returns false when there is no network; that helper also leads to the settings page.
        // When IM is not authenticated, a new login starts unless the cached state already says a
        // connection is in progress.
        if (Utils.isConnectAndJumpToSetting(context)) {
            return false;
        }
        if (!IMConnection.getInstance().isAuthenticated()) {
            ToastUtils.textToast(R.string.im_send_message_state_error_tip);
            String state = CacheUtils.getInstance().isIMLoginState();
            if (!IMType.IMLOGINTYPE.CONNECTION.toString().equals(state)) {
                RestClient.login(StartServiceType.TYPE.RESTART.toString());
            }
            return false;
        }
        return true;
    }

    private void setInputMode(int inputMode) {
        if (mActivity != null) {
            mActivity.getWindow().setSoftInputMode(inputMode);
        }
    }

    @Override
    public void onHideKeyboard() {
        ToolbarActivity tab = (ToolbarActivity) getActivity();
        if (tab != null) {
            tab.getLeftMenu().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShowKeyboard(int keyboardHeight) {
        ToolbarActivity tab = (ToolbarActivity) getActivity();
        if (tab != null){
            tab.getLeftMenu().setVisibility(View.GONE);
        }
    }
}
