/*
 * Static helpers for the chat module: checks on message body strings, mapping a chat user to a
 * profile bean, parsing image sizes, copying images into app-private storage, and handling
 * incoming Smack XMPP messages. dealWithMsg reads the message's extensions and either marks a
 * stored message as retracted or builds a new MSMsg. It then works out the contact id against the
 * local user from App.getUser_2(), sets the status and publishes an OPEMessage to one of four
 * observables. For one-to-one messages it then calls requestUserInfo, which may fetch the other
 * user's details over REST and pass them to createNewMessageNotification to build a system
 * notification.
 */
package com.norrovel.dating.messages.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.message.UserInfoXMPPBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.constant.im.MsgType;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.FileUtil;
import com.norrovel.dating.lib.utils.NotifyUtil;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.bean.db.MSUser;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.extension.AppMessageInfoExtension;
import com.norrovel.dating.messages.extension.MessageIDExtension;
import com.norrovel.dating.messages.extension.MessageTypeExtension;
import com.norrovel.dating.messages.extension.ProfileIdExtension;
import com.norrovel.dating.messages.extension.ReceiverIDExtension;
import com.norrovel.dating.messages.extension.RetractExtension;
import com.norrovel.dating.messages.extension.SenderIDExtension;
import com.norrovel.dating.messages.extension.TimestampExtension;
import com.norrovel.dating.messages.manager.SendMessageManager;
import com.norrovel.dating.messages.message.msg.UIMessage;
import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.norrovel.dating.messages.message.type.MSMessageType;
import com.norrovel.dating.messages.observable.AckMessageObservable;
import com.norrovel.dating.messages.observable.ChatroomAckMessageObservable;
import com.norrovel.dating.messages.observable.ChatroomMessageObservable;
import com.norrovel.dating.messages.observable.MessageObservable;

import java.io.File;
import java.io.IOException;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;

import retrofit2.Call;

public class IMUtils {

    /**
     * 是否是以<img开头的图片消息
     */
    public static boolean isMessageImg(String content){
        // A null body is never an image message; an empty one fails the first length test below.
        if (content == null) {
            return false;
        }
        // The length > 3 test runs before substring(0, 4), so a short body such as "<a" returns
        // false instead of throwing; the match is case-sensitive, so "<IMG" is not an image.
        return content.length() > 0 && "<".equals(content.substring(0, 1)) && content.length() > 3 && "<img".equals(content.substring(0, 4));
    }

    /**
     * True for any non-empty body whose first character is '<', e.g. "<b>hi"; there is no
     * trimming, so " <b>hi" returns false.
     */
    public static boolean isMessageHtml(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        return content.length() > 0 && "<".equals(content.substring(0, 1));
    }

    /**
     * MSUser 转 UserProfileItemBean
     */
    public static UserProfileItemBean iMUserToUserProfileItemBean(MSUser imUserBean) {
        // A null argument throws NullPointerException at the first getter; the picture is attached
        // only when the user has a photo, otherwise the bean keeps its default picture.
        UserProfileItemBean userProfileItemBean = new UserProfileItemBean();
        userProfileItemBean.setUsername(imUserBean.getUsername());
        userProfileItemBean.setGender(imUserBean.getGender());
        PictureBean pictureBean = new PictureBean();
        if (imUserBean.getPhoto() != null) {
            pictureBean.setPicture(imUserBean.getPhoto());
            userProfileItemBean.setPicture(pictureBean);
        }
        userProfileItemBean.setAge(imUserBean.getAge());
        return userProfileItemBean;
    }

    /**
     * parse iX && iY to int
     */
    public static int getImageXY(String num) {
        // Null or empty input gives 0.
        if (TextUtils.isEmpty(num)) {
            return 0;
        }
        // Any fraction is cut off rather than rounded: "120.75" splits to "120" and gives 120.
        // Input that does not parse, such as "abc" or ".5" (whose first part is ""), is caught and
        // gives 0.
        try {
            return Integer.parseInt(num.contains(".") ? num.split("\\.")[0] : num);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * 把图片文件复制到应用私有目录 MessageImg 下
     *
     * @param imgpath 路径带文件名
     * @param name    目标文件名（不含扩展名）
     * @return 复制后的文件路径
     */
    public static String copyImageFileToPri(Context ctx, String imgpath, String name) {

        // The folder sits under the app's internal files directory; mkdir creates only this last
        // level, and its result is not checked.
        String destImgPath = ctx.getFilesDir().getPath() + "/MessageImg/";
        File file = new File(destImgPath);
        if (!file.exists()) {
            file.mkdir();
        }

        // The extension is always .png whatever the source format, so the same name always maps to
        // the same destination path.
        String destImgFile = destImgPath + name + ".png";

        // If creating the empty file fails, the stack trace is printed and the copy is still
        // attempted.
        File filePN = new File(destImgFile);
        if (!filePN.exists()) {
            try {
                filePN.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The returned value is the destination path, not the source; reassigning imgpath only
        // serves as the return value.
        FileUtil.copyFile(imgpath, destImgFile);
        imgpath = destImgFile;

        return imgpath;
    }

    /**
     * False while the stored status is Sending or Recalling, so messages still in flight or being
     * recalled are left alone; the getMessage().getMsg() chain must not be null.
     */
    public static boolean isNeedUpdateState(UIMessage message) {
        return MSMessageStatus.Sending.value() != message.getMessage().getMsg().getStatus()
                && MSMessageStatus.Recalling.value() != message.getMessage().getMsg().getStatus();
    }

    /**
     * isMyMessage selects the acknowledgement path (our own echoed message) over the new-message
     * path, and isChatroom selects the chatroom observables.
     */
    public static void dealWithMsg(Message mMSMsg, boolean isMyMessage, boolean isChatroom) {
        // A retraction is handled on its own and returns early; the stored message is found by the
        // extension's app message id, or by its element id when that is empty.
        RetractExtension retractExtension = (RetractExtension) mMSMsg.getExtension(RetractExtension.NameSpace);
        if (retractExtension != null) {
            String appmessageId = retractExtension.getAppmessageId();
            if (TextUtils.isEmpty(appmessageId)) {
                appmessageId = retractExtension.getId();
            }
            DbDao mDbDao = new DbDao();
            MSMsg msg = mDbDao.getIMMsgById(appmessageId);
            // If no stored message matches, the retraction is dropped without any notice.
            if (msg != null) {
                msg.setType(MSMessageType.RETRACTED.value());
                msg.setStatus(MSMessageStatus.SendSucc.value());
                // The contact is the other party: with sender "42" equal to the local id "42" and
                // receiver "77", the contact becomes "77". App.getUser_2() is not null-checked on
                // this path.
                String contactId = msg.getSenderId();
                if (App.getUser_2().getUsr_id().equals(contactId)) {
                    contactId = msg.getReceiverId();
                }
                OPEMessage opMsg = new OPEMessage(contactId, msg, isChatroom);
                AckMessageObservable.getInstance().onUpdateMessage(opMsg);
            }
            return;
        }
        // contactId stays empty unless an extension names a party other than the local user; that
        // emptiness decides below whether the message is dropped.
        String contactId = "";
        MSMsg dbMSMsg = new MSMsg();
        // &amp; is decoded last so a body holding "&amp;quot;" becomes the literal "&quot;" rather
        // than a double quote; decoding it first would unescape twice.
        dbMSMsg.setBody(TextUtils.isEmpty(mMSMsg.getBody()) ? mMSMsg.getBody() :
                mMSMsg.getBody().replaceAll("&apos;", "'").replaceAll("&quot;", "\"").replaceAll("&amp;", "&"));

        // The type from this extension can be overridden by a non-empty subtype, which counts only
        // when it is not the literal text "null".
        MessageTypeExtension messageTypeExtension = (MessageTypeExtension) mMSMsg.getExtension(MessageTypeExtension.NameSpace);
        if (messageTypeExtension != null) {
            dbMSMsg.setType(messageTypeExtension.getType());
        }

        AppMessageInfoExtension messageExtension = (AppMessageInfoExtension) mMSMsg.getExtension(AppMessageInfoExtension.NameSpace);
        if (messageExtension != null) {
            dbMSMsg.setAppmessageId(messageExtension.getAppMessageId());
            dbMSMsg.setIx(messageExtension.getWidth());
            dbMSMsg.setIy(messageExtension.getHigh());
            dbMSMsg.setUrl(messageExtension.getLink());
            if (!TextUtils.isEmpty(messageExtension.getSubtype())
                    && !"null".equals(messageExtension.getSubtype())) {
                dbMSMsg.setType(messageExtension.getSubtype());
            }
        }

        // Without a timestamp extension, the time falls back to
        // DateFormatUtils.getMessageSendDate().
        TimestampExtension timeExtension = (TimestampExtension) mMSMsg.getExtension(TimestampExtension.NameSpace);
        if (timeExtension != null) {
            dbMSMsg.setTime(DateFormatUtils.stringToDateLocal(
                    timeExtension
                            .getValue()));
        } else {
            dbMSMsg.setTime(DateFormatUtils.getMessageSendDate());
        }

        SenderIDExtension senderIDExtension = (SenderIDExtension) mMSMsg.getExtension(SenderIDExtension.ElementName,
                SenderIDExtension.NameSpace);

        // The receiver check runs after this one, so when both ids differ from the local user the
        // receiver wins: sender "5", receiver "9", local "1" gives contact "9".
        if (senderIDExtension != null) {
            dbMSMsg.setSenderId(senderIDExtension.getValue());
            if (App.getUser_2() != null && !TextUtils.isEmpty(dbMSMsg.getSenderId()) && !dbMSMsg.getSenderId().equals(App.getUser_2().getUsr_id())) {
                contactId = dbMSMsg.getSenderId();
            }
        }
        ReceiverIDExtension receiverIDExtension = (ReceiverIDExtension) mMSMsg.getExtension(ReceiverIDExtension.ElementName,
                ReceiverIDExtension.NameSpace);
        if (receiverIDExtension != null) {
            dbMSMsg.setReceiverId(receiverIDExtension.getValue());
            if (App.getUser_2() != null && !TextUtils.isEmpty(dbMSMsg.getReceiverId()) && !dbMSMsg.getReceiverId().equals(App.getUser_2().getUsr_id())) {
                contactId = dbMSMsg.getReceiverId();
            }
        }

        // In a chatroom the profile id replaces the sender only when no contact has been found
        // yet, and it becomes the contact only when it is not the local user.
        if (isChatroom) {
            ProfileIdExtension profileIdExtension = (ProfileIdExtension) mMSMsg.getExtension(ProfileIdExtension.ElementName,
                    ProfileIdExtension.NameSpace);
            if (profileIdExtension != null && TextUtils.isEmpty(contactId)) {
                dbMSMsg.setSenderId(profileIdExtension.getValue());
                if (!App.getUser_2().getUsr_id().equals(dbMSMsg.getSenderId())) {
                    contactId = dbMSMsg.getSenderId();
                }
            }
        }

        // A chatroom message without a contact is filed under "conference."; a one-to-one message
        // without one, for example with sender and receiver both equal to the local id, is
        // discarded before anything is published.
        if (TextUtils.isEmpty(contactId) && isChatroom) {
            contactId = "conference.";
        } else if (TextUtils.isEmpty(contactId) && !isChatroom) {
            return;
        }

        MessageIDExtension messageIDExtension = (MessageIDExtension) mMSMsg.getExtension(MessageIDExtension.NameSpace);
        if (messageIDExtension != null) {
            dbMSMsg.setMessageId(messageIDExtension.getValue());
        }

        // The type is inferred only when no extension supplied one: a url means IMAGE, then an
        // email title means EMAIL, else CHAT.
        if (TextUtils.isEmpty(dbMSMsg.getType())) {
            if (!TextUtils.isEmpty(dbMSMsg.getUrl())) {
                dbMSMsg.setType(MSMessageType.IMAGE.value());
            } else if (!TextUtils.isEmpty(dbMSMsg.getEmailTitle())) {
                dbMSMsg.setType(MSMessageType.EMAIL.value());
            } else {
                dbMSMsg.setType(MSMessageType.CHAT.value());
            }
        }

        OPEMessage oPEMessage = new OPEMessage(contactId, dbMSMsg, isChatroom);
        if (isChatroom) {
            // For error stanzas the status is parsed from the error generator text; a non-integer
            // such as "abc", or a missing error, raises an exception and the status falls back to
            // SendFail.
            if (Message.Type.error.toString().equals(mMSMsg.getType().toString())) {
                try {
                    oPEMessage.getMsg().setStatus(Integer.parseInt(mMSMsg.getError().getErrorGenerator()));
                } catch (Exception ex) {
                    oPEMessage.getMsg().setStatus(MSMessageStatus.SendFail.value());
                }
            } else {
                // Chatroom messages that are not errors are forced to CHAT and SendSucc, whatever
                // type the extensions gave.
                oPEMessage.getMsg().setType(MSMessageType.CHAT.value());
                oPEMessage.getMsg().setStatus(MSMessageStatus.SendSucc.value());
            }

            // Our own chatroom messages go to the ack observable; other members' messages are
            // published only when the body is non-empty.
            if (isMyMessage) {
                ChatroomAckMessageObservable.getInstance().onUpdateMessage(oPEMessage);
            } else if (!TextUtils.isEmpty(oPEMessage.getMsg().getBody())) {
                ChatroomMessageObservable.getInstance().onNewMessage(oPEMessage);
            }
        } else {
            if (Message.Type.error.toString().equals(mMSMsg.getType().toString())) {
                try {
                    oPEMessage.getMsg().setStatus(Integer.parseInt(mMSMsg.getError().getErrorGenerator()));
                } catch (Exception ex) {
                    oPEMessage.getMsg().setStatus(MSMessageStatus.SendFail.value());
                }
                // For a one-to-one error the local user is made the sender: sender "77" with local
                // "42" becomes sender "42" and receiver "77".
                if (oPEMessage.getMsg().getSenderId() != null
                        && !oPEMessage.getMsg().getSenderId().equals(App.getUser_2().getUsr_id())) {
                    oPEMessage.getMsg().setReceiverId(oPEMessage.getMsg().getSenderId());
                    oPEMessage.getMsg().setSenderId(App.getUser_2().getUsr_id());
                }
            } else {
                oPEMessage.getMsg().setStatus(MSMessageStatus.SendSucc.value());
            }

            if (isMyMessage) {
                // The pending send entry is removed by app message id before the acknowledgement
                // is published.
                SendMessageManager.getInstance().removeSendMessage(oPEMessage.getAppmessageid());
                AckMessageObservable.getInstance().onUpdateMessage(oPEMessage);
            } else {
                MessageObservable.getInstance().onNewMessage(oPEMessage);
            }
        }
        // User info and notifications are handled only for one-to-one messages, both incoming and
        // our own.
        if (!isChatroom) {
            requestUserInfo(oPEMessage);
        }
    }


    public static void requestUserInfo(final OPEMessage messageBean) {
        // Notification is suppressed when the user turned off the matching notice setting
        boolean showNotice = true;
        // When the general message setting is "0", only match-success (compared
        // case-insensitively) and album request or accept messages keep their notice; those types
        // are then governed by their own switches below.
        if ("0".equals(App.getUser_2().getMessage_notice_on())
                && !MSMessageType.MATCH_SUCCESS.value().equalsIgnoreCase(messageBean.getType())
                && !MSMessageType.ALBUM_REQUEST.value().equals(messageBean.getType())
                && !MSMessageType.ALBUM_ACCEPT.value().equals(messageBean.getType())) {
            showNotice = false;
        }
        // Example: message notice "1", connection notice "0", type MATCH_SUCCESS gives no
        // notification, while type CHAT still shows one.
        if ("0".equals(App.getUser_2().getConnection_notice_on())
                && MsgType.TYPE.MATCH_SUCCESS.toString().equals(messageBean.getType())) {
            showNotice = false;
        }
        if ("0".equals(App.getUser_2().getPrivate_album_req_notice_on())
                && (MsgType.TYPE.ALBUM_REQUEST.toString().equals(messageBean.getType()) ||
                MsgType.TYPE.ALBUM_ACCEPT.toString().equals(messageBean.getType()))) {
            showNotice = false;
        }
        // The lookup and notification happen only while the app is in the background, keyed by the
        // conversation user's id.
        if (App.getUser_2() != null && showNotice && App.isApplicationBroughtToBackground()) {
            Call<UserInfoXMPPBean> call = RestClient.getIMUserInfo(messageBean.getConversation().getUser().getUserid());
            call.enqueue(new CustomCallBack<UserInfoXMPPBean>() {
                             @Override
                             public void onSuccess(Call<UserInfoXMPPBean> call, UserInfoXMPPBean userInfoXMPPBean) {
                                 if (userInfoXMPPBean != null) {
                                     // Name, gender and real name are copied onto the conversation
                                     // user only when the response carries a username.
                                     if (!TextUtils.isEmpty(userInfoXMPPBean.getUsername())) {
                                         messageBean.getConversation().getUser().setUsername(userInfoXMPPBean.getUsername());
                                         messageBean.getConversation().getUser().setGender(userInfoXMPPBean.getGender());
                                         messageBean.getConversation().getUser().setRealusername(userInfoXMPPBean.getReal_username());
                                     }
                                     // With a picture, isOpenProfile is passed as null, so the
                                     // image is always kept; without one, isOpenProfile is passed
                                     // on and can hide the gender.
                                     if (userInfoXMPPBean.getPicture() != null && !TextUtils.isEmpty(userInfoXMPPBean.getPicture().getPicture())) {
                                         String picture = userInfoXMPPBean.getPicture().getPicture();
                                         createNewMessageNotification(messageBean, picture, null, null);
                                     } else {
                                         createNewMessageNotification(messageBean, null, null, userInfoXMPPBean.getIsOpenProfile());
                                     }
                                 } else {
                                     createNewMessageNotification(messageBean, null, null, null);
                                 }
                             }

                             // Errors and failures do nothing, so no notification appears when the
                             // lookup fails.
                             @Override
                             public void onError(BaseBean error) {

                             }

                             @Override
                             public void onFailure(Call<UserInfoXMPPBean> call, Throwable t) {

                             }
                         }
            );
        }
    }

    private static void createNewMessageNotification(OPEMessage messageBean, String imageUrl,
                                                     String title, String isOpenProfile) {
        // No notification is built while the current activity's class name contains
        // "InitUserProfileActivity".
        if (App.getInstance() != null && App.getInstance()
                .currentActivity() != null && App.getInstance()
                .currentActivity().getComponentName().getClassName().contains("InitUserProfileActivity")) {
            return;
        }
        // The string concatenation turns the id into a String, giving "null" if the id is null.
        String userid = "" + messageBean.getConversation().getUser().getUserid();

        String name = messageBean.getConversation().getUser().getUsername();
        String pushType = messageBean.getType();
        String gender = messageBean.getConversation().getUser().getGender();

        String requestImgUrl;
        // With isOpenProfile "0" and a known gender, the gender is cleared and no image is
        // requested: gender "1" with "0" gives gender "" and a null image url.
        if (!TextUtils.isEmpty(gender) && "0".equals(isOpenProfile)) {
            gender = "";
            requestImgUrl = null;
        } else {
            requestImgUrl = imageUrl;
        }
        String lastMsg = "";
        Log.i("Notify Test", "===============pushType: " + pushType);
        // Each known type replaces the title and body with its own strings; any other type keeps
        // the user's name as the title and uses the generic new-message text.
        if (MsgType.TYPE.MATCH_SUCCESS.toString().equals(pushType)) {
            name = ViewUtils.getString(R.string.notice_match_title);
            lastMsg = ViewUtils.getString(R.string.notice_match_content);
        } else if (MsgType.TYPE.ALBUM_REQUEST.toString().equals(pushType)) {
            name = ViewUtils.getString(R.string.notice_private_photo_request_title, name);
            lastMsg = ViewUtils.getString(R.string.notice_private_photo_request_content);
        } else if (MsgType.TYPE.ALBUM_ACCEPT.toString().equals(pushType)) {
            name = ViewUtils.getString(R.string.notice_private_photo_request_title, name);
            lastMsg = ViewUtils.getString(R.string.notice_private_photo_access_content);
        } else if (MsgType.TYPE.CHAT.toString().equals(pushType)
                || MsgType.TYPE.IMAGE.toString().equals(pushType)) {
            // A count of 0 or 1 uses the generic text; a count of 3 formats message_send_form with
            // 3.
            int count = messageBean.getConversation().getUser().getNewMsgCount();
            if (count <= 1) {
                lastMsg = ViewUtils.getString(R.string.notice_new_message_content);
            } else {
                lastMsg = String.format(ViewUtils.getString(R.string.message_send_form), count);
            }
        } else if (MsgType.TYPE.WINK.toString().equals(pushType)) {
            name = ViewUtils.getString(R.string.notice_wink_title, name);
            lastMsg = ViewUtils.getString(R.string.notice_wink_content);
        } else {
            lastMsg = ViewUtils.getString(R.string.notice_new_message_content);
        }
        // The conversation user name and the title computed above are passed as separate
        // arguments, together with the body text and the image url chosen above.
        NotifyUtil.showNotification(userid, messageBean.getConversation().getUserName(),
                null, gender, lastMsg, name, 2, requestImgUrl);
    }
}
