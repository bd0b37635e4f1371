/*
 * Turns incoming Firebase push messages into status-bar notifications along one of two paths. A
 * message whose data has a non-empty jump_page value and that also carries a notification payload
 * is built from the payload's title, body and channel, with its image first loaded as a bitmap
 * when a URL is given, and it opens the Main page with the jump target in a bundle. Every other
 * message has its data map converted to JSON. It then passes filters on message text, app
 * background state, current screen and type code. After those filters it is either handed to
 * NotifyUtil, dropped, or answered with a RestClient.login restart call.
 */
package com.norrovel.dating.lib.google.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.NotifyUtil;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.logger.Logger;

import java.util.Random;

import org.json.JSONObject;

/**
 * Supports two kinds of push:
 *
 * Pushes with a jump page use the notification payload to render the notification + data(extra data)
 *
 * Other pushes use "NotifyUtil" to handle data(extra data)
 */

public class FCMFirebaseMessagingService extends FirebaseMessagingService {

    private static final String NOTICE_TYPE_MESSAGE = "1";//私信消息 1
    private static final String NOTICE_TYPE_GRANTS_REQUESTS_PRIVATE_ALBUM = "6";//同意隐私相册消息 6
    private static final String NOTICE_TYPE_MATCH = "7";//匹配消息 7
    private static final String NOTICE_TYPE_VERIFY = "12";//验证提醒 12
    private static final String NOTICE_TYPE_GIFT = "13";//礼物 13
    private static final String NOTICE_TYPE_LIKE_ME = "14";//喜欢我的人 14
    private static final String NOTICE_TYPE_INTERESTED_IN_YOU = "3";//收藏我人 3 (My Fave)

    private static final String NOTICE_TYPE_COMMENTS_REPLAY = "18";//Blog回复/Blog评论
    private static final String NOTICE_TYPE_COMMENTS_REPLAY_MY = "19";//我的Blog评论
    private static final String NOTICE_TYPE_UNHIDE_PROFILE = "20";//被解除隐藏
    private static final String NOTICE_TYPE_CHATUSER_ONLINE = "16";//我在线
    private static final String NOTICE_TYPE_FRIDAY = "21";//Friday[推送消息]
    private static final String NOTICE_TYPE_NEW_VISTER = "22";//Someone viewed your profile!
    private static final String NOTICE_TYPE_MOMENTS = "23";//Moments
    private static final String NOTICE_TYPE_RE_APPROVED_FOR_SCAMMER_LOG_IN_AGAIN = "24";//Scammer 推送类型

    private static final String NOTICE_TYPE_SOMEONE_REQUESTS_PRIVATE_ALBUM = "5";//有人向我申请隐私相册
    private static final String NOTICE_TYPE_BLOG_FOLLOWING = "17";//留言的消息

    /**
     * Compared by name in generateNotification's type filter, as are the two half-price codes; the
     * other codes there are written as string literals, so changing a constant above this one does
     * not change that filter.
     */
    private static final String NOTICE_TYPE_BOOST = "43";//后台Boost推送

    private static final String NOTICE_TYPE_PAYMENT_GRACE_PERIOD = "27";//支付宽限期
    private static final String NOTICE_TYPE_PAYMENT_HOLD_ON = "28";//暂停订阅
    private static final String NOTICE_TYPE_SOMEONE_VISIT_YOU = "29";//有人到访了我
    private static final String NOTICE_TYPE_SOMEONE_WINK_YOU= "30";//有人Wink到我
    private static final String NOTICE_TYPE_SOMEONE_SHARE_PRIVATE_PHOTO= "31";//有人共享了隐私图片了
    private static final String NOTICE_TYPE_NEW_BLOG_COMMENT = "32";//有人评论了你的公开blog
    private static final String NOTICE_TYPE_NEW_BLOG_LIKE= "33";//有人赞了你的公开Blog
    private static final String NOTICE_TYPE_NEW_BLOG_REPLY= "34";//有人回复了你的公开Blog
    private static final String NOTICE_TYPE_HALF_PRICE_ACTIVITY = "42";//半价活动 42
    private static final String NOTICE_TYPE_HALF_PRICE_ACTIVITY_AGAIN = "45";    //半价活动

    /**
     * Passed to Logger as its format string, so the %s is filled by the second argument of each
     * Logger.d call.
     */
    private static final String TAG = "FirebaseMessagingService %s";

    /**
     * Both a non-empty jump_page value and a notification payload are needed for the jump-page
     * path. A message that has jump_page but no notification payload falls through to
     * generateNotification with its whole data map.
     */
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        Logger.d(TAG, "Received the offline message");
        if (remoteMessage != null) {
            if (!TextUtils.isEmpty(remoteMessage.getData().get(FCMPageConstant.JUMP_PAGE))&& remoteMessage.getNotification()!=null) {
                //渲染image-->bitmap
                final Uri imageUrl = remoteMessage.getNotification().getImageUrl();
                if (imageUrl!=null){
                    // The Glide load is started through App's shared handler. Both the ready and
                    // the failed callback build the notification, so a broken image still yields a
                    // notification, just without the loaded bitmap.
                    App.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(App.getInstance()).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    createJumpPageNotification(remoteMessage,bitmap);
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    createJumpPageNotification(remoteMessage,null);
                                }
                            });
                        }
                    });
                }else {
                    createJumpPageNotification(remoteMessage,null);
                }
            }else {
                // Each data key that generateNotification reads with getString must be present; a
                // missing key throws, and the catch block there drops the message.
                JSONObject object=new JSONObject(remoteMessage.getData());
                generateNotification(object);
            }
        }
    }

    /**
     * 服务器渲染以及跳转页面的push
     * Push with server rendering and jump to page
     *
     * @param remoteMessage
     */
    private void createJumpPageNotification(RemoteMessage remoteMessage,Bitmap imageBitmap) {
        // The payload is read again here because this method is also reached from the Glide
        // callbacks.
        RemoteMessage.Notification notification=remoteMessage.getNotification();
        if (notification==null){
            return;
        }
        String jumpPage= remoteMessage.getData().get(FCMPageConstant.JUMP_PAGE);
        NotificationCompat.Builder builder;
        String idChannel;
        NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(
                Context.NOTIFICATION_SERVICE);
        // The payload's channel id is used when present; otherwise NotifyUtil creates a channel
        // named by the marketing_content string resource and returns the id to use.
        idChannel = notification.getChannelId();
        if (TextUtils.isEmpty(idChannel)) {
            idChannel = NotifyUtil.createNotificationChannel(ViewUtils.getString(R.string.marketing_content));
        }
        builder = new NotificationCompat.Builder(App.getInstance(), idChannel);
        builder.setColor(Color.TRANSPARENT);
        // This icon resource is the default large icon; it is replaced below only when a bitmap
        // was loaded.
        builder.setLargeIcon(BitmapFactory.decodeResource(App.getInstance().getResources(), R.mipmap.icon_push));
        builder.setSmallIcon(R.mipmap.icon_push);
        builder.setContentText(notification.getBody());
        builder.setContentTitle(notification.getTitle());
        if (imageBitmap != null) {
            builder.setLargeIcon(imageBitmap);
        }
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        // The action passed to the constructor is replaced here, so the intent carries
        // ACTION_VIEW.
        mainIntent.setAction(Intent.ACTION_VIEW);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // The target activity class is looked up by the page name "Main" through CorePageManager.
        mainIntent.setClass(App.getInstance(), CorePageManager.getInstance().getPageByName("Main"));
        Bundle bundle = new Bundle();
        // The jump target travels in a nested bundle under BUNDLE_EXTRA, tagged with the Firebase
        // ad message type (100000), so the receiving page can tell this launch apart from other
        // notification launches.
        bundle.putInt(FCMMessageConstant.MESSAGE_TYPE,FCMMessageConstant.MESSAGE_TYPE_FIREBASE_AD);
        bundle.putString(FCMPageConstant.JUMP_PAGE,jumpPage);
        mainIntent.putExtra(FCMMessageConstant.BUNDLE_EXTRA,bundle);
        // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
        // overwrite the extras of an earlier notification's intent.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(App.getInstance(), new Random().nextInt(),
                mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        final Notification noti=builder.build();
        // The displayed time is the server send time in milliseconds since the epoch, not the
        // moment of arrival.
        noti.when=remoteMessage.getSentTime();//发送时间
        noti.contentIntent=mainPendingIntent;//跳转MainActivity
        // Plain assignment replaces any flags the builder set, leaving only auto-cancel, so a tap
        // removes the notification.
        noti.flags = Notification.FLAG_AUTO_CANCEL;
        // The notification id is the fixed value 100000, so each new jump-page notification
        // replaces the previous one instead of stacking.
        notificationManager.notify(FCMMessageConstant.MESSAGE_TYPE_FIREBASE_AD,noti);
    }

    /**
     * 智能渲染状态栏的push
     * Smart Render Status Bar Push
     *
     * @param data
     */
    private void generateNotification(JSONObject data) {
        Logger.d(TAG, data.toString());
        try {
            // An empty message ends processing here without any login call.
            String message = data.getString("message");//消息
            if (StringUtils.isEmpty(message)){
                return;
            }

            //没有应用退到后台返回
            if (!App.isApplicationBroughtToBackground()) {
                return;
            }

            // All four keys are required: a missing one throws before any later check runs, and
            // nothing is shown.
            String msgSenderId = data.getString("sender");//消息user_id
            String msgMatchId = data.getString("match_id");//匹配消息
            String senderName = data.getString("body");//消息user_name
            String iconUrl = data.getString("icon");//图标url


            //正在初始化资料页时不弹通知
            if (App.getInstance() != null && App.getInstance().currentActivity() != null) {
                if (App.getInstance().currentActivity().getComponentName().getClassName().contains("InitUserProfileActivity")) {
                    return;
                }
            }

            String type = data.getString("type");//通知类型

            // A boolean resource switches notifications for comment codes 18 and 19 on or off.
            boolean isOpenCommentNotification = ViewUtils.getBoolean(R.bool.profile_comment);//是否开启评论与回复的通知

            // With the switch off, codes 18 and 19 get the same login restart as unlisted codes
            // instead of a notification.
            if (("18".equals(type)||"19".equals(type))&& !isOpenCommentNotification) {//18评论 19别人回复这个评论 通知开关
                RestClient.login(StartServiceType.TYPE.RESTART.toString());
                return;
            }

            // Only the listed codes produce a notification. For example, code "1" is not in the
            // list, so it takes the else branch and triggers a login restart.
            if (("14".equals(type) ||//喜欢我 14
                    "12".equals(type) ||//验证 12
                    "3".equals(type) ||//感兴趣(收藏我) 3
                    "5".equals(type) ||//请求私照 5
                    "18".equals(type) ||//别人评论了我的评论 18
                    "19".equals(type) ||//别人回复这个评论 19
                    "20".equals(type) ||//取消隐藏我的资料 20
                    "16".equals(type) ||//在线
                    "17".equals(type) ||//关注新的微分享消息 | 别人评论我的微文
                    "21".equals(type) ||//Friday推送消息
                    "22".equals(type) ||//Someone visit
                    "13".equals(type) ||//有人送我礼物 13
                    "24".equals(type) ||//Scammer
                    "23".equals(type) ||//Moments
                    "27".equals(type) ||//支付保留天数
                    "28".equals(type) ||//暂停订阅
                    "29".equals(type) ||//有人到访了我
                    "30".equals(type) ||//有人Wink到我
                    "31".equals(type) ||//有人共享了隐私图片了
                    "32".equals(type) ||//新增blog公开微文评论
                    "33".equals(type) ||//blog新的赞
                    "34".equals(type) ||//blog新的回复
                    "6".equals(type) ||//授权 6
                    "7".equals(type) ||//匹配 7
                    NOTICE_TYPE_BOOST.equals(type) || //Boost
                    NOTICE_TYPE_HALF_PRICE_ACTIVITY.equals(type) || //半价活动
                    NOTICE_TYPE_HALF_PRICE_ACTIVITY_AGAIN.equals(type))) {//半价活动

                // Half-price codes 42 and 45 are shown only when the cached half-price flag is
                // true; otherwise the message is dropped without a login call.
                if ((NOTICE_TYPE_HALF_PRICE_ACTIVITY.equals(type)|| NOTICE_TYPE_HALF_PRICE_ACTIVITY_AGAIN.equals(type)) && !CacheUtils.getInstance().getPayHalfPriceCache()) {
                    return;
                }

                // Every listed code is numeric, so parseInt succeeds; for example, "43" becomes
                // 43, the same value as FCMMessageConstant.MESSAGE_TYPE_BOOST.
                NotifyUtil.showNotification(msgMatchId, msgSenderId, null, null, senderName, message, Integer.parseInt(type), iconUrl);

            } else {
                // Any unlisted type, including an unknown future code, ends in this restart login
                // instead of a notification.
                RestClient.login(StartServiceType.TYPE.RESTART.toString());
            }

        } catch (Exception e) {
            // Every failure, such as a missing key or a parse error, ends here. The message is
            // dropped with only a printed stack trace.
            e.printStackTrace();
        }
    }

}
