/*
 * Drives one-to-one chat with a single user: it holds that user's OPEConversation, listens to four
 * global message observables and passes the messages that involve this user to ChatView. It sends
 * text and image messages, uploading images first, and records the match state in DbDao. It also
 * runs block, unblock, private-album share and unshare, and profile-privacy requests behind one
 * shared progress dialog. start() must be paired with stop(), which unregisters the presenter,
 * closes the dialog and cancels pending Calls. Menu entries, photo strips and profile beans are
 * built from the conversation's MSUser.
 */
package com.norrovel.dating.messages.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.ResultBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.constant.im.UserType;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.IMConversationDeleteEvent;
import com.norrovel.dating.lib.event.LetMeetRemoveEvent;
import com.norrovel.dating.lib.event.RefuseApproveEvent;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.report.ReportUtil;
import com.norrovel.dating.lib.service.UpdateNoticeJobIntentService;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.FieldTypeUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.messages.bean.ChatUserProfileBean;
import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.bean.db.MSUser;
import com.norrovel.dating.messages.bean.http.ImageBean;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.http.HttpApiClient;
import com.norrovel.dating.messages.message.conversation.ConversationFactory;
import com.norrovel.dating.messages.message.msg.UIMessage;
import com.norrovel.dating.messages.message.operate.OPEConversation;
import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.norrovel.dating.messages.message.type.MSMessageType;
import com.norrovel.dating.messages.observable.AckMessageObservable;
import com.norrovel.dating.messages.observable.HistoryMessageObservable;
import com.norrovel.dating.messages.observable.MessageObservable;
import com.norrovel.dating.messages.observable.UnReadMessageObservable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements java.util.Observer, so the singleton observables call update() on this presenter.
 * Every UI effect goes through the ChatView held in view.
 */
public class ChatPresenter implements Observer {

    private static final String TAG = ChatPresenter.class.getSimpleName();
    /**
     * Shared DAO for local reads and writes of messages, match records and user profiles. The
     * image-upload success path creates its own instance instead.
     */
    private DbDao dbDao = new DbDao();

    private ChatView view;
    /**
     * Passed to ConversationFactory both in the constructor and in RefreshUser, so a refreshed
     * conversation is built with the same flag.
     */
    private boolean isSave = false;

    private OPEConversation conversation;
    private String mUserId;

    private CustomProgressDialog loadingDialog;
    /**
     * Kept so destroyCallBack can cancel them. Each field holds only the latest request of its
     * kind, so a second blockUser call replaces callBlock and only that newer call is cancelled.
     */
    Call callBlock, callUnBlock, callShare, callUnShare, callUnHideProfile;

    public ChatPresenter(ChatView view, String userId, boolean isSave) {
        this.view = view;
        this.mUserId = userId;
        this.isSave = isSave;
        // The conversation exists from construction on, which is why isAuthenticated and the other
        // getters can call it without a null check.
        conversation = ConversationFactory.getOPEUser(userId, true, isSave);
    }

    public void RefreshUser() {
        // Reassigns the field with whatever the factory returns for the same user id and flags.
        // Callers that already hold a result of getConversation keep their own reference.
        conversation = ConversationFactory.getOPEUser(mUserId, true, isSave);
    }

    public boolean isAuthenticated() {
        return conversation.isAuthenticated();
    }

    public void refreshChat() {
        // 获取用户最新的消息
        if (conversation.isAuthenticated()) {
            // When the conversation is not authenticated, nothing is requested and no observer
            // fires.
            conversation.getChat();
        }
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * java.util.Observable.addObserver skips an observer that is already registered, so calling
     * start twice does not double the callbacks.
     */
    public void start() {
        MessageObservable.getInstance().addObserver(this);
        UnReadMessageObservable.getInstance().addObserver(this);
        HistoryMessageObservable.getInstance().addObserver(this);
        AckMessageObservable.getInstance().addObserver(this);
    }

    /**
     * Until this runs, the singleton observables keep a reference to this presenter and, through
     * it, to the view. It also closes the dialog and cancels every stored request.
     */
    public void stop() {
        MessageObservable.getInstance().deleteObserver(this);
        UnReadMessageObservable.getInstance().deleteObserver(this);
        HistoryMessageObservable.getInstance().deleteObserver(this);
        AckMessageObservable.getInstance().deleteObserver(this);
        destroyCustomProgress();
        destroyCallBack();
    }

    public OPEConversation getConversation() {
        return conversation;
    }

    /**
     * Has three outcomes. A message that cannot be sent is marked SendFail and published. A
     * non-golden user who cannot reply gets the payment screen. Otherwise the message is published
     * as Sending and then sent. Images are uploaded first, and the message is sent only once the
     * upload succeeds.
     */
    public void sendMessage(final OPEMessage message) {
        // 发过的消息状态提示，失败也要提示
        if ((App.getUser_2() == null) || (MSMessageType.IMAGE.value().equalsIgnoreCase(message.getType())
                && TextUtils.isEmpty(message.getMsg().getUrl()))) {

            // Publishing the failed message lets the chat list show it with its failed state, even
            // though no request is made.
            message.getMsg().setStatus(MSMessageStatus.SendFail.value());

            MessageObservable.getInstance().onNewMessage(message);
            return;
        }
        // can_reply must equal exactly 1. The message is neither published nor changed in status
        // here, so it does not show up in the chat.
        if (!App.getUser_2().isGolden() && getConversation().getUser().can_reply != 1) {
            view.showPayment();
            return;
        }

        message.getMsg().setStatus(MSMessageStatus.Sending.value());
        // This goes out before any network work, so the bubble appears right away in the Sending
        // state.
        MessageObservable.getInstance().onNewMessage(message);

        if (MSMessageType.IMAGE.value().equalsIgnoreCase(message.getType())) {
            // Drops the first seven characters of the stored local URL and decodes the rest as a
            // file path into a bitmap for upload.
            HttpApiClient.uploadImage(BitmapFactory.decodeFile(message.getMsg().getUrl().substring(7))).enqueue(new CustomCallBack<ImageBean>() {
                        @Override
                        public void onSuccess(Call<ImageBean> call, ImageBean object) {
                            // The uploaded picture URL plus the "?w=720" suffix becomes both the
                            // url and the body of the message, replacing the local path.
                            // Dimensions and lifetime are copied from the server response.
                            message.getMsg().setUrl(object.getPicture() + "?w=720");
                            message.getMsg().setIx(object.getIx());
                            message.getMsg().setIy(object.getIy());
                            message.getMsg().setLifeTime(object.getLifetime());
                            message.getMsg().setBody(object.getPicture() + "?w=720");

                            // Writes the rewritten image fields to the local store before the
                            // message is sent, so the stored copy points at the uploaded picture.
                            DbDao dbDao = new DbDao();
                            dbDao.updateSendMsgImage(message.getMsg());

                            conversation.sendMessage(message);
                            view.onSendMessageSuccess(message);
                        }

                        @Override
                        public void onError(BaseBean bean) {
                            // The status change reaches the UI only when onFinish republishes the
                            // message.
                            message.getMsg().setStatus(MSMessageStatus.SendFail.value());
                        }

                        @Override
                        public void onFailure(Call<ImageBean> call, Throwable t) {
                            super.onFailure(call, t);
                            message.getMsg().setStatus(MSMessageStatus.SendFail.value());
                        }

                        @Override
                        public void onFinish(Call<ImageBean> call) {
                            super.onFinish(call);
                            // Publishing here lets observers see the status left by onSuccess,
                            // onError or onFailure.
                            MessageObservable.getInstance().onNewMessage(message);
                        }
                    });
        } else {
            // Text messages skip the upload. The message is handed to the conversation first, and
            // the view and the observers are told afterwards.
            conversation.sendMessage(message);
            view.onSendMessageSuccess(message);
            MessageObservable.getInstance().onNewMessage(message);
        }
    }

    public void saveDraft(OPEMessage message) {
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MessageObservable || o instanceof UnReadMessageObservable || o instanceof AckMessageObservable) {
            if (arg instanceof OPEMessage) {
                OPEMessage message = (OPEMessage) arg;
                //当前对话框用户发来的消息
                if (mUserId.equals(message.getMsg().getSenderId()) || mUserId.equals(message.getMsg().getReceiverId())) {
                    view.showMessage(message);
                    // Any message type other than MATCH_SUCCESS clears the user's match record.
                    // Only a chat whose content is still the match notice keeps it.
                    if (message.getMsg() != null && !message.getMsg().getType().equals(MSMessageType.MATCH_SUCCESS.value())) {
                        dbDao.deleteMatchUser(mUserId);
                    }
                } else {
                    view.showMessage(null);
                }
            } else {
                view.showMessage(null);
            }
        } else if (o instanceof HistoryMessageObservable) {
            if (arg instanceof ArrayList) {
                List list = (ArrayList) arg;
                // Only the first element decides whether the batch belongs to this user. It is
                // assumed to be a UIMessage.
                if (CollectionUtils.isNotEmpty(list) && list.get(0) != null &&
                        (mUserId.equals(((UIMessage) list.get(0)).getMessage().getMsg().getSenderId()) ||
                        mUserId.equals(((UIMessage) list.get(0)).getMessage().getMsg().getReceiverId()))) {
                    // On first load the batch itself is ignored. The whole history is re-read from
                    // the database, so the view starts from the stored messages.
                    if (((UIMessage) list.get(0)).isFirstLoad()) {
                        List<MSMsg> imMsg = dbDao.getIMMsgByUser(mUserId);
                        // An empty history is reported as showHistoryMessage(null), and the
                        // match-state handling below is skipped.
                        if (imMsg == null || imMsg.isEmpty()) {
                            view.showHistoryMessage(null);
                            return;
                        }

                        // Runs before initMessage, so the match record fits the loaded history
                        // before the view is built.
                        dealWithMatchMsg(imMsg);

                        view.initMessage(imMsg);
                    } else {
                        // Later pages are passed to the view as received, without touching the
                        // database.
                        view.showHistoryMessage(list);
                    }
                    return;
                }
            }
            // Reached for a non-list argument, an empty list, a null first element or a batch for
            // another user.
            view.showHistoryMessage(null);
        }
    }

    /**
     * Loads the stored history straight into the view. Unlike the first-load path in update, it
     * does not touch the match record and does nothing when the history is empty.
     */
    public void getMessage() {
        List<MSMsg> imMsg = dbDao.getIMMsgByUser(mUserId);
        if (imMsg == null || imMsg.isEmpty()) {
            return;
        }

        view.initMessage(imMsg);
    }

    /**
     * Works from the message count. A single MATCH_SUCCESS message saves the match record, while a
     * single message of another type changes nothing. Two or more messages delete the record, and
     * a null or empty list does nothing. For example, [MATCH_SUCCESS] saves it, and
     * [MATCH_SUCCESS, TEXT] deletes it.
     */
    public void dealWithMatchMsg(List<MSMsg> imMsg) {
        if (imMsg != null && imMsg.size() == 1) {
            if (imMsg.get(0).getType().equals(MSMessageType.MATCH_SUCCESS.value())) {
                dbDao.saveMatchUser(mUserId);
            }
        } else if (imMsg != null && imMsg.size() > 1) {
            dbDao.deleteMatchUser(mUserId);
        }
    }

    public void removeMsg(String msgId) {
        // Removes the message from the local database only. The view and the server are not told.
        dbDao.deleteMsg(msgId);
    }

    /**
     * 标记聊天记录为已读
     */
    public void readMessages() {
        conversation.setReadMessage();
    }

    /**
     * Maps a user name to its IM user type.
     */
    public UserType getImUserType(String userName, boolean isShowMMCounselor) {
        if ("support".equalsIgnoreCase(userName)) {
            return UserType.SUPPORT;
        } else if ("LiveSupport".equalsIgnoreCase(userName)) {
            return UserType.LIVESUPPORT;
        } else if (isShowMMCounselor && "MMCounselor".equalsIgnoreCase(userName)) {
            return UserType.MMCOUNSELOR;
        } else if ("datingadvisor".equalsIgnoreCase(userName)) {
            return UserType.DATINGADVISOR;
        } else if ("stdcounselor".equalsIgnoreCase(userName)) {
            return UserType.STDCOUNSELOR;
        }
        return UserType.USER;
    }

    /**
     * Checks the same five names as getImUserType, with the MMCounselor flag read from a boolean
     * resource. It returns true exactly when getImUserType would return something other than USER
     * for this name and flag.
     */
    public boolean isSystemUser() {
        String userName = getConversation().getUserName();
        boolean isShowMMCounselor = ViewUtils.getBoolean(R.bool.is_show_MMCounselor);
        if ("support".equalsIgnoreCase(userName)) {
            return true;
        } else if ("LiveSupport".equalsIgnoreCase(userName)) {
            return true;
        } else if (isShowMMCounselor && "MMCounselor".equalsIgnoreCase(userName)) {
            return true;
        } else if ("datingadvisor".equalsIgnoreCase(userName)) {
            return true;
        } else if ("stdcounselor".equalsIgnoreCase(userName)) {
            return true;
        }
        return false;
    }

    public void deleteConversion() {
        // The local clean-up runs only inside onResponse. Retrofit calls onResponse for any HTTP
        // reply, error codes included, while a network failure leaves the conversation and other
        // screens unchanged.
        HttpApiClient.reminderOfDeleteWink("" + mUserId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                IMConversationDeleteEvent deleteEvent  = new IMConversationDeleteEvent("" + mUserId);
                EventBus.getDefault().post(deleteEvent);

                conversation.removeUser();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Each entry of the option array that contains an underscore keeps only the part after its
     * first underscore and before any second one. For example, "a_b_c" becomes "b", and entries
     * without an underscore are kept whole.
     */
    public List<String> getMoreMenuList() {

        String[] menuArray = ViewUtils.getStringArray(com.norrovel.dating.messages.R.array.messageTypeOption);

        List<String> menuList = new ArrayList<>();
        for (int i = 0; i < menuArray.length; i++) {
            if(menuArray[i].contains("_")){
                menuList.add(menuArray[i].split("_")[1]);
            }else {
                menuList.add(menuArray[i]);
            }
        }

        if (isBlockByMe()) {
            // Inserting at size() - 1 keeps the array's final entry last. For example, [A, B, C]
            // becomes [A, B, Block, C].
            menuList.add(menuList.size() - 1, ViewUtils.getString(com.norrovel.dating.messages.R.string.label_unblock));
        } else {
            menuList.add(menuList.size() - 1, ViewUtils.getString(com.norrovel.dating.messages.R.string.label_block));
        }

        // Also inserted before the last entry, so it lands after the block label: [A, B, Block,
        // Delete, C]. It appears only when getChild(dbDao) returns something non-null.
        if (conversation.getUser().getChild(dbDao) != null) {
            menuList.add(menuList.size() - 1, ViewUtils.getString(com.norrovel.dating.messages.R.string.lable_deletemessages));
        }

        return menuList;
    }

    /**
     * Blocked means block_by_me is exactly the string "1". A missing conversation or user counts
     * as not blocked.
     */
    public boolean isBlockByMe() {
        if(getConversation() != null && getConversation().getUser() != null) {
            return "1".equals(getConversation().getUser().getBlock_by_me());
        }else {
            return false;
        }

    }
    /**
     * Returns at most five photo items followed by one header item. Each photo is inserted at
     * index 0, so the order is reversed: pictures p0 to p4 give [p4, p3, p2, p1, p0, header]. With
     * no picture list, only the header is returned.
     */
    public List<ChatUserProfileBean> loadUserProfilePhotos(){
        List<ChatUserProfileBean> listImage = new ArrayList<>();

        if(getConversation() != null && getConversation().getUser() != null && getConversation().getUser().getPictures() != null){
            ChatUserProfileBean chatUserProfileBean;

            // Caps the count. Eight pictures give 5, and three pictures give 3.
            int showSize = 5;
            if (getConversation().getUser().getPictures() != null
                && getConversation().getUser().getPictures().size() <= showSize) {
                showSize = getConversation().getUser().getPictures().size();
            }
            for (int i = 0; i < showSize; i++) {
                chatUserProfileBean = new ChatUserProfileBean();
                chatUserProfileBean.setUrl(getConversation().getUser().getPictures().get(i).getPicture());
                chatUserProfileBean.setIconurl(getConversation().getUser().getPictures().get(i).getIcon());
                chatUserProfileBean.setUserid(getUserId());
                chatUserProfileBean.setPhotoCount(getConversation().getUser().getPhotosumcount()+"");
                listImage.add(0, chatUserProfileBean);
            }

        }

        // Adding at listImage.size() appends, so the header from getUserProfileInfo is always the
        // last item.
        listImage.add(listImage.size(), getUserProfileInfo());
        return listImage;

    }

    /**
     * Unlike loadUserProfilePhotos, this keeps every picture in its original order and adds no
     * header. add(i, ...) here is the same as appending.
     */
    public List<ChatUserProfileBean> loadUserProfileAllPhotos() {
        List<ChatUserProfileBean> listImage = new ArrayList<>();

        if(getConversation() != null && getConversation().getUser() != null && getConversation().getUser().getPictures() != null){
            ChatUserProfileBean chatUserProfileBean;

            for (int i = 0; i <getConversation().getUser().getPictures().size() ; i++){
                chatUserProfileBean = new ChatUserProfileBean();
                chatUserProfileBean.setUrl(getConversation().getUser().getPictures().get(i).getPicture());
                chatUserProfileBean.setIconurl(getConversation().getUser().getPictures().get(i).getIcon());
                chatUserProfileBean.setUserid(getUserId());
                chatUserProfileBean.setPhotoCount(getConversation().getUser().getPhotosumcount()+"");
                listImage.add(i, chatUserProfileBean);
            }

        }

        return listImage;
    }

    /**
     * Builds the header item. It carries the name, an address made by StringUtils from country,
     * state and city, the head flag, and the total photo count as a string rather than the number
     * of pictures shown.
     */
    private ChatUserProfileBean getUserProfileInfo(){

        ChatUserProfileBean chatUserProfileBean =  new ChatUserProfileBean();
        chatUserProfileBean.setUserName(getConversation().getUser().getUsername());
        chatUserProfileBean.setAddress(StringUtils.getAddressString(getConversation().getUser().getCountry(),getConversation().getUser().getState(),
            getConversation().getUser().getCity()));
        chatUserProfileBean.setHead(true);
        chatUserProfileBean.setUserid(getUserId());
        chatUserProfileBean.setPhotoCount(getConversation().getUser().getPhotosumcount()+"");
        return chatUserProfileBean;

    }

    /**
     * usr_id is always set. Every other field is filled only when the conversation has a user;
     * otherwise the bean keeps its defaults.
     */
    public UserProfileItemBean getUserProfileItemBean(){

        UserProfileItemBean bean = new UserProfileItemBean();
        bean.setUsr_id(""+mUserId);

        if(getConversation() != null && getConversation().getUser() != null) {
            MSUser user = getConversation().getUser();
            bean.setUsername(user.getUsername());
            bean.setGender(user.getGender());
            bean.setCity(user.getCity());
            bean.setOnline(user.getOnline());
            bean.setState(user.getState());
            bean.setCountry(user.getCountry());
            bean.setIs_chatted(user.getIs_chatted());
            bean.setBlocked("1".equals(user.getBlock_by_me()));
            // isProfileHidden is the inverse of isOpenProfile: "0" for an open profile and "1" for
            // a closed one.
            bean.setIsProfileHidden(user.isOpenProfile()? "0":"1");
            bean.setAge(user.getAge());

            PictureBean pictureBean = new PictureBean();
            pictureBean.setPicture(user.getPhoto());
            bean.setPicture(pictureBean);

            if(user.getIsFaved()==1){
                bean.setIsFavorited();
            }else {
                bean.setIsUnFavorited();
            }
            // The private-album flag is written only when three things hold: the logged-in user
            // has at least one active private picture, this user's profile is open, and this user
            // is not blocked by me. In every other case the field keeps the default of
            // UserProfileItemBean.
            if(isHasActivePrivatePhoto(App.getUser_2().getComplete_profile_info().getPrivate_pictures())
                    && user.isOpenProfile() && !"1".equals(user.getBlock_by_me())){
                if(user.getIsSharePrivatePhotos()==1){
                    bean.setUser_can_access_my_private_ablum(1);
                }else {
                    bean.setUser_can_access_my_private_ablum(0);
                }
            }
        }
        

        return bean;
    }

    /**
     * Scans in list order and stops at the first picture whose active value is 1. An empty list
     * gives false.
     */
    private boolean isHasActivePrivatePhoto(final LinkedList<PictureBean> private_pictures) {
        boolean isHasActive = false;
        for(int i=0; i<private_pictures.size(); i++){
            if(private_pictures.get(i).getActive() == 1){
                isHasActive = true;
                break;
            }
        }
        return isHasActive;
    }

    public void openReport(Context context) {
        // Passes the current block state, the user id and the conversation's gender to ReportUtil.
        // The callback opens an alert titled with the reported text, with one OK button, and
        // touching outside the alert cancels it.
        ReportUtil.openReport("message", "1".equals(getConversation().getUser().getBlock_by_me()),
                context, mUserId,getConversation().getGender(),
                () -> {
                    new CustomAlertDialog(context)
                            .builder()
                            .setCanceledOnTouchOutside(true)
                            .setTitle(ViewUtils.getString(R.string.Reported_common_words))
                            .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            })
                            .show();
                });
    }

    /**
     * Called after a send has gone through. It marks the user as chatted, clears the match record
     * and saves the profile with the more-info flag set to true.
     */
    public void sendSuccess() {
        conversation.getUser().setIs_chatted(1);
        dbDao.deleteMatchUser(mUserId);
        updateUser();
    }

    /**
     * Saves with isMoreInfo true. The block flows use the overload below so they can pass false.
     */
    private void updateUser() {
        dbDao.saveOrUpdateMSUserProfileInfo(conversation.getUser(), true);
    }

    private void updateUser(boolean isMoreInfo) {
        dbDao.saveOrUpdateMSUserProfileInfo(conversation.getUser(), isMoreInfo);
    }

    /**
     * Opens the progress dialog before the request. The request's onFinish closes it, whatever the
     * request's outcome.
     */
    public void blockUser(final Context context) {
        showCustomProgress(context);
        callBlock = RestClient.block("block", "" + mUserId);
        callBlock.enqueue(new CustomCallBack<BaseBean>() {

            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean object) {
                // Two events follow a successful block: a remove event through EventUtils and a
                // UserBlockEvent with "1" through EventBus.
                final LetMeetRemoveEvent letMeetRemoveEvent = new LetMeetRemoveEvent("" + mUserId);
                EventUtils.post(letMeetRemoveEvent);

                UserBlockEvent userBlockEvent = new UserBlockEvent(mUserId,"1");
                EventBus.getDefault().post(userBlockEvent);

                Intent intent = new Intent(context, UpdateNoticeJobIntentService.class);
                // Android 8.0 and later limit background services, so the intent goes through
                // JobIntentService there and through startService on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    UpdateNoticeJobIntentService.enqueueWork(context, intent);
                } else {
                    context.startService(intent);
                }

                // The local flag changes only after the server has agreed. The view then refreshes
                // from it, and the profile is saved with isMoreInfo false.
                conversation.getUser().setBlock_by_me("1");
                view.blockUser();
                updateUser(false);
            }

            @Override
            public void onError(BaseBean baseBean) {
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                closeCustomProgress();
            }
        });
    }

    /**
     * Mirrors blockUser, but sends only a UserBlockEvent with "0" and starts no notice service.
     * When isManagerOpen is true, the "ManageAccess" page opens after the unblock succeeds.
     */
    public void unBlockUser(final Context context, boolean isManagerOpen) {
        showCustomProgress(context);
        callUnBlock = RestClient.block("un_block", "" + mUserId);
        callUnBlock.enqueue(new CustomCallBack<BaseBean>() {

            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean object) {
                UserBlockEvent userBlockEvent = new UserBlockEvent(mUserId,"0");
                EventBus.getDefault().post(userBlockEvent);

                conversation.getUser().setBlock_by_me("0");
                view.blockUser();
                updateUser(false);
                if (isManagerOpen) {
                    ActivityUtils.getInstance().openPage(context, "ManageAccess");
                }

            }

            @Override
            public void onError(BaseBean baseBean) {
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                closeCustomProgress();
            }
        });
    }


    /**
     * After success it posts a RefuseApproveEvent with 1 marked as coming from the chat, shows a
     * success toast, and saves isSharePrivatePhotos as 1. getUserProfileItemBean later reads that
     * value for the album-access flag.
     */
    public void sharePrivatePhotos(final Context context){
        showCustomProgress(context);
       callShare = RestClient.openPrivateAlbumToUser(mUserId);
       callShare.enqueue(new CustomCallBack<BaseBean>() {

            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean object) {
                RefuseApproveEvent refuseApproveEvent = new RefuseApproveEvent(1);
                refuseApproveEvent.setFromUserChatActivity(true);
                EventUtils.post(refuseApproveEvent);
                ToastUtils.textToastOnce(com.norrovel.dating.messages.R.string.toast_shared_private_photos_successfully, ToastUtils.TOAST_LEVEL_SUCCESS);
                // 更新图标显示
                conversation.getUser().setIsSharePrivatePhotos(1);
                updateUser();
            }

            @Override
            public void onError(BaseBean baseBean) {
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                closeCustomProgress();
            }
        });
    }

    /**
     * Uses the approvePrivateAlbumRequest endpoint and reads a ResultBean. On success the
     * RefuseApproveEvent with 0 also carries the current block state, and isSharePrivatePhotos is
     * saved as 0.
     */
    public void unSharePrivatePhotos(final Context context){
        showCustomProgress(context);
        callUnShare = RestClient.approvePrivateAlbumRequest(""+mUserId);
        callUnShare.enqueue(new CustomCallBack<ResultBean>() {

            @Override
            public void onSuccess(Call<ResultBean> call, ResultBean object) {
                RefuseApproveEvent refuseApproveEvent = new RefuseApproveEvent(0);
                refuseApproveEvent.setBlock("1".equals(conversation.getUser().getBlock_by_me()));
                refuseApproveEvent.setFromUserChatActivity(true);
                EventUtils.post(refuseApproveEvent);
                ToastUtils.textToastOnce(com.norrovel.dating.messages.R.string.toast_stopped_sharing_private_photos,ToastUtils.TOAST_LEVEL_SUCCESS);
                // 更新图标显示
                conversation.getUser().setIsSharePrivatePhotos(0);
                updateUser();
            }

            @Override
            public void onError(BaseBean baseBean) {
            }

            @Override
            public void onFinish(Call<ResultBean> call) {
                closeCustomProgress();
            }
        });

    }

    /**
     * Nulling the dialog after closing it means the next showCustomProgress builds a new dialog
     * with the Context it is given.
     */
    private void destroyCustomProgress() {
        closeCustomProgress();
        loadingDialog = null;
    }

    /**
     * One dialog serves every request. The Context is used only when the field is null, so later
     * calls with another Context reuse the first dialog.
     */
    private void showCustomProgress(Context context) {
        if (loadingDialog == null) {
            loadingDialog = new CustomProgressDialog(context);
        }
        loadingDialog.show();
    }

    private void closeCustomProgress() {
        if (loadingDialog != null) {
            // cancel closes the dialog but keeps the instance, so it can be shown again.
            loadingDialog.cancel();
        }
    }

    /**
     * Each stored request is cancelled on its own null check. The fields are not cleared
     * afterwards.
     */
    private void destroyCallBack() {
        if (callBlock != null) {
            callBlock.cancel();
        }
        if (callUnBlock != null) {
            callUnBlock.cancel();
        }
        if (callShare != null) {
            callShare.cancel();
        }
        if (callUnShare != null) {
            callUnShare.cancel();
        }
        if (callUnHideProfile != null) {
            callUnHideProfile.cancel();
        }
    }

    /**
     * Sends OnlyFavoriteCanSee with "0" to the server. The local privacy settings are cleared only
     * after that succeeds: six lock preferences become false and gender privacy becomes 0. Then
     * the view refreshes its hidden-state display.
     */
    public void openMyProfile(final Context context) {
        showCustomProgress(context);
        callUnHideProfile = RestClient.changeProfilePrivacy(
                FieldTypeUtils.ProfilePrivacyType.OnlyFavoriteCanSee.toString(), "0");
        callUnHideProfile.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean object) {
                LockSharedpreferences.saveShowtofavoriteonly(context, false);
                LockSharedpreferences.saveHideToAll(context, false);

                LockSharedpreferences.saveMyStateOnly(context, false);
                LockSharedpreferences.savePremiumAndFavorites(context, false);
                LockSharedpreferences.saveHideMyCity(context, false);
                LockSharedpreferences.saveMyCountryOnly(context, false);

                LockSharedpreferences.saveGenderPrivacy(0);

                view.updateHideStatus();
            }

            @Override
            public void onError(BaseBean baseBean) {

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                closeCustomProgress();
            }
        });
    }

    /**
     * A null message, or no logged-in user, counts as sent by me. Otherwise the logged-in user's
     * id is compared with the message's sender id.
     */
    public boolean isSelf(MSMsg sendMessage) {
        if (sendMessage == null || App.getUser_2() == null)
            return true;
        return App.getUser_2().getUsr_id().equals(sendMessage.getSenderId());

    }
}
