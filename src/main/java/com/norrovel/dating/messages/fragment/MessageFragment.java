package com.norrovel.dating.messages.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.FilterBean;
import com.norrovel.dating.lib.bean.ToolBarTab;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.event.IMConversationDeleteEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.adapter.ConversationAdapter;
import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.bean.db.MSUser;
import com.norrovel.dating.messages.bean.http.BoostBean;
import com.norrovel.dating.messages.event.AllBoostRefreshEvent;
import com.norrovel.dating.messages.event.PullContactErrorEvent;
import com.norrovel.dating.messages.event.RefreshUIEvent;
import com.norrovel.dating.messages.http.HttpApiClient;
import com.norrovel.dating.messages.message.conversation.AbstractUiConversation;
import com.norrovel.dating.messages.message.conversation.ConversationFactory;
import com.norrovel.dating.messages.message.conversation.NormalUiConversation;
import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.observable.AckMessageObservable;
import com.norrovel.dating.messages.observable.ContactObservable;
import com.norrovel.dating.messages.observable.MessageObservable;
import com.norrovel.dating.messages.observable.UnReadMessageObservable;
import com.norrovel.dating.messages.task.ServiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * The "Message" tab: my conversations, newest first, paged in from the chat server's contact list
 * and kept current by the messages that come and go; who is boosting now on top.
 */
public class MessageFragment extends BaseFragment implements Observer, XRecyclerView.LoadingListener {
    @BindViewById
    private ProgressCombineView mProgressCombineView;
    @BindViewById
    private XRecyclerView rvConversation;

    private final List<AbstractUiConversation> conversations = new ArrayList<>();
    private final List<UserProfileItemBean> boosts = new ArrayList<>();
    private ConversationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    protected void viewCreated(View rootView, Bundle savedInstanceState) {
        adapter = new ConversationAdapter(mContext, conversations, boosts);
        rvConversation.setLayoutManager(new LinearLayoutManager(mContext));
        rvConversation.setLoadingListener(this);
        rvConversation.setAdapter(adapter);
        ContactObservable.getInstance().addObserver(this);
        MessageObservable.getInstance().addObserver(this);
        AckMessageObservable.getInstance().addObserver(this);
        UnReadMessageObservable.getInstance().addObserver(this);
        mProgressCombineView.showLoading();
        onRefresh();
        setToolBar();
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        if (isVisible) {
            setToolBar();
        }
    }

    /** The message and chat room tabs, with my unread count on the first. */
    private void setToolBar() {
        ToolbarActivity activity = (ToolbarActivity) mActivity;
        activity.removeTab();
        activity.setCenterTitle("");
        List<ToolBarTab> tabs = new ArrayList<>(2);
        tabs.add(new ToolBarTab(R.string.label_message_tab, MainMenuItemEnum.MESSAGE));
        tabs.add(new ToolBarTab(R.string.llabel_chatroom_tab, MainMenuItemEnum.CHAT_ROOM));
        activity.addToolBarTab(tabs, 0);
        showRedPoint(activity.getTab(0), Utils.getMessageManager().getUnreadNumer());
    }

    @Override
    public void onRefresh() {
        ServiceManager.PullContactService(true);
        FilterBean filter = new FilterBean();
        try {
            Utils.copyPropertysWithoutNull(filter, CacheUtils.getInstance().getFilterBean());
        } catch (Exception ignored) {
        }
        HttpApiClient.getBoostList(filter).enqueue(new CustomCallBack<BoostBean>() {
            @Override
            public void onSuccess(Call<BoostBean> call, BoostBean data) {
                showBoosts(data);
            }
        });
    }

    @Override
    public void onLoadMore() {
        ServiceManager.PullContactService(false);
    }

    /** Contact pages and messages arrive from the chat connection's threads. */
    @Override
    public void update(Observable observable, final Object arg) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (arg instanceof OPEMessage) {
                    MSMsg msg = ((OPEMessage) arg).getMsg();
                    showConversation(App.getUser_2().getUsr_id().equals(msg.getSenderId()) ? msg.getReceiverId() : msg.getSenderId());
                } else if (arg instanceof List || arg == null) {
                    List<MSUser> page = (List<MSUser>) arg;
                    if (page != null && !page.isEmpty() && page.get(0).isFirstLoad()) {
                        conversations.clear();
                    }
                    for (int i = 0; page != null && i < page.size(); i++) {
                        showConversation(page.get(i).getUserid());
                    }
                    rvConversation.refreshComplete();
                    rvConversation.setLoadingMoreEnabled(page != null && !page.isEmpty());
                    if (conversations.isEmpty()) {
                        mProgressCombineView.showCustom();
                    } else {
                        mProgressCombineView.showContent();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** The conversation's row as the database has it now, in its place by time. */
    private void showConversation(String userId) {
        AbstractUiConversation row = new NormalUiConversation(ConversationFactory.getOPEUser(userId));
        conversations.remove(row);
        conversations.add(row);
        Collections.sort(conversations);
    }

    private void showBoosts(BoostBean data) {
        boosts.clear();
        if (data.getRes() != null) {
            boosts.addAll(data.getRes());
        }
        adapter.mHstId = data.getHst_id();
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUIEvent(RefreshUIEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationDeleted(IMConversationDeleteEvent event) {
        for (AbstractUiConversation row : new ArrayList<>(conversations)) {
            if (event.userId.equals(row.getUserId())) {
                conversations.remove(row);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPullContactError(PullContactErrorEvent event) {
        rvConversation.refreshComplete();
        mProgressCombineView.showNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressCombineView.showLoading();
                onRefresh();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllBoostRefresh(AllBoostRefreshEvent event) {
        showBoosts(event.getBoostBean());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ContactObservable.getInstance().deleteObserver(this);
        MessageObservable.getInstance().deleteObserver(this);
        AckMessageObservable.getInstance().deleteObserver(this);
        UnReadMessageObservable.getInstance().deleteObserver(this);
    }
}
