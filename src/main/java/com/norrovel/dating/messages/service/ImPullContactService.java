/*
 * Pages through the contact list from the IM server and stores each contact's last message
 * locally. requestWork sends a ContactIQ with the current cursor and a page size of 20, then waits
 * for the matching ContactResultIQ. doWork saves each contact's last message through DbDao and
 * advances the cursor to the last message id seen. It then notifies ContactObservable and posts
 * the new unread total. The cursor and isInitData are static, so they outlive each intent and
 * service instance within the process, and a true RELOAD extra clears the cursor.
 */
package com.norrovel.dating.messages.service;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.norrovel.dating.lib.event.MessageAllUnReadCountEvent;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.bean.db.MSUser;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.event.PullContactErrorEvent;
import com.norrovel.dating.messages.iq.contanct.ContactIQ;
import com.norrovel.dating.messages.iq.contanct.ContactResultIQ;
import com.norrovel.dating.messages.manager.IMConnection;
import com.norrovel.dating.messages.observable.ContactObservable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;

/**
 * @Description: 联系人列表拉取服务
 */
public class ImPullContactService extends IMBaseService<MSUser> {

    private static final String TAG = "ImPullContactService";
    public static final int mSize = 20;
    public static final String RELOAD = "RELOAD";
    /**
     * Paging cursor holding the message id of the last contact message saved by doWork; doWork
     * treats an empty value as the first page.
     */
    private static String mMessageId = "";

    /**
     * Set after the first wait for a reply, even one that timed out, and nothing here resets it.
     * Until it is set, an empty result in doWork posts PullContactErrorEvent instead of notifying
     * listeners.
     */
    public static boolean isInitData = false;

    public ImPullContactService(String name) {
        super(name);
    }

    public ImPullContactService() {
        super(ImPullContactService.class.getName());
    }

    @Override
    public String getServiceTitle() {
        return getResources().getString(R.string.lable_get_contact);
    }

    @Override
    public List<MSUser> requestWork(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // RELOAD defaults to false and only true clears the cursor; an intent without extras
            // leaves the cursor as it is.
            boolean reload = intent.getExtras().getBoolean(RELOAD, false);
            if (reload) {
                mMessageId = "";
            }
        }
        AbstractXMPPConnection user_connect = IMConnection.getInstance().getConnection();
        if (user_connect != null && user_connect.isConnected() && user_connect.isAuthenticated()) {
            ContactIQ ContactIQ = new ContactIQ(mMessageId, mSize);
            StanzaFilter filter1 = new StanzaIdFilter(ContactIQ.getStanzaId());
            StanzaFilter filter2 = new StanzaTypeFilter(IQ.class);
            // Kept in the shared field; it is cancelled here after the wait and again in
            // onHandleIntent.
            stanzaCollector = user_connect.createStanzaCollector(new AndFilter(filter1, filter2));
            try {
                user_connect.sendStanza(ContactIQ);
                // Waits up to Smack's default reply timeout; null means no reply arrived in time.
                ContactResultIQ ContactResultIQ = (ContactResultIQ) stanzaCollector.nextResult(SmackConfiguration.getDefaultReplyTimeout());
                stanzaCollector.cancel();
                isInitData = true;
                if (ContactResultIQ == null) {
                    return null;
                } else {
                    return ContactResultIQ.getList();
                }
            } catch (Exception e) {
                // A failed send or an unexpected IQ class ends up here; both happen before
                // isInitData is set, and the method then returns null.
                Log.e(TAG, "pull contact request failed", e);
            }
        }
        return null;
    }


    @Override
    public void doWork(List<MSUser> list) {
        if (list != null && list.size() > 0) {
            DbDao dbEventAdapter = new DbDao();
            // Example: with an empty cursor and three contacts whose messages have ids a, b and c,
            // all three are flagged and the cursor ends at c.
            boolean firstPage = TextUtils.isEmpty(mMessageId);
            for (MSUser MSUser : list) {
                // Contacts without a user id are neither saved nor used for the cursor, but they
                // stay in the list passed to ContactObservable.
                if(TextUtils.isEmpty(MSUser.getUserid())){
                    continue;
                }
                // Checked against the cursor as it was before this page. On a first page every
                // saved entry gets the first-load flag.
                if(firstPage){
                    MSUser.setFirstLoad(true);
                }else{
                    MSUser.setFirstLoad(false);
                }
                // A contact with no last message, or with an empty message id, leaves the cursor
                // at its previous value.
                if(MSUser.getLastServiceMsg() != null && !TextUtils.isEmpty(MSUser.getLastServiceMsg().getMessageId())){
                    mMessageId = MSUser.getLastServiceMsg().getMessageId();
                }
                dbEventAdapter.saveOrUpdateUserAndMsg(MSUser.getLastServiceMsg(),false,true);
            }
            ContactObservable.getInstance().onNewContact(list);
            // The unread total is read after every row of this page is saved, so it includes them.
            EventBus.getDefault().post(new MessageAllUnReadCountEvent(dbEventAdapter.getReadNum()));
        } else {
            // An empty or null page is reported as an error before any reply has been read, and as
            // null to listeners afterwards; this includes the null doWork gets when the user id
            // did not match.
            if (!isInitData) {
                EventBus.getDefault().post(new PullContactErrorEvent());
            } else {
                ContactObservable.getInstance().onNewContact(null);
            }
        }

    }
}
