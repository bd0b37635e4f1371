package com.norrovel.dating.lib.google.fcm;

/**
 * Fcm message constant
 */
public class FCMMessageConstant {

    /**
     * Same key as the "type" field in the push data.
     */
    public static final String MESSAGE_TYPE="type";
    /**
     * These int codes mirror the string type codes read from push data, for example "14" and 14
     * for like me.
     */
    public static final int MESSAGE_TYPE_WINK=1;//wink message
    public static final int MESSAGE_TYPE_MESSAGE=2;//messaging message
    public static final int MESSAGE_TYPE_FAVORITE=3;//my fav message
    public static final int MESSAGE_TYPE_PRIVACY_REQUEST=5;//request privacy album
    public static final int MESSAGE_TYPE_PRIVACY_APPROVED=6;//approved privacy album
    public static final int MESSAGE_TYPE_LETSMEET=7;//LetsMeet message
    public static final int MESSAGE_TYPE_VERIFY=12;//verified message
    public static final int MESSAGE_TYPE_GIFT=13;//gift message
    public static final int MESSAGE_TYPE_LIKE_ME=14;//like me message
    public static final int MESSAGE_TYPE_CHATUSER_ONLINE=16;//MESSAGE_TYPE_CHATUSER_ONLINE
    public static final int MESSAGE_TYPE_FOLLOWING_BLOG=17;//微分享
    public static final int MESSAGE_TYPE_COMMENTS_REPLAY=18;//评论与回复--别人评论了我的评论
    public static final int MESSAGE_TYPE_COMMENTS_REPLAY_MY=19;//别人回复这个评论
    public static final int MESSAGE_TYPE_UNHIDE_PROFILE=20;//取消隐藏
    public static final int MESSAGE_TYPE_VISITOR=22;//Someone viewed your profile!
    public static final int NOTICE_TYPE_MOMENTS=23;//Moments
    public static final int MESSAGE_TYPE_RE_APPROVED_FOR_SCAMMER_LOG_IN_AGAIN=24;
    public static final int MESSAGE_TYPE_BOOST=43;//BOOST

    public static final int MESSAGE_TYPE_PAYMENT_GRACE_PERIOD=27;//支付宽限期
    public static final int MESSAGE_TYPE_PAYMENT_HOLD_ON=28;//暂停订阅
    public static final int MESSAGE_TYPE_SOMEONE_VISIT_YOU=29;//有人到访了我
    public static final int MESSAGE_TYPE_SOMEONE_WINK_YOU=30;//有人Wink到我
    public static final int MESSAGE_TYPE_SOMEONE_SHARE_PRIVATE_PHOTO=31;//有人共享了隐私图片了
    public static final int MESSAGE_TYPE_NEW_BLOG_COMMENT=32;//新增blog公开微文评论
    public static final int MESSAGE_TYPE_NEW_BLOG_LIKE=33;//blog新的赞
    public static final int MESSAGE_TYPE_NEW_BLOG_REPLY=34;//blog新的回复

    /**
     * Used both as the bundle type and as the fixed notification id for jump-page pushes. It lies
     * far above the push codes, so the two never collide.
     */
    public static final int MESSAGE_TYPE_FIREBASE_AD=100000;//Firebase广告推送
    public static final int MESSAGE_TYPE_HALF_PRICE_ACTIVITY=42;//半价活动
    public static final int MESSAGE_TYPE_HALF_PRICE_ACTIVITY_AGAIN=45;//半价活动

    public static final int MESSAGE_TYPE_null=-1;
    /**
     * Same key names as the push data fields read when building notifications.
     */
    public static final String MATCH_ID="match_id";
    public static final String MESSAGE_USER_NAME="message_user_name";
    public static final String MESSAGE_USER_ID="sender";
    public static final String BUNDLE_EXTRA="bundle_extra";
}
