/*
 * Maps each push type string to the name of the notification group it belongs to, using the group
 * names from PushConstants. One group can hold several types; for example, message, image, match
 * and live_support_message all fall under Messages.
 */
package com.ralrofen.common.notification

enum class PushEnum(val pushType: String, val groupName: String) {
    /**
     * Default alone has an empty group name rather than PushConstants.GROUP_DEFAULT, so it matches
     * no groupName in PushGroupEnum.
     */
    Default("default", ""),
    Message("message", PushConstants.GROUP_MESSAGES),
    Image("image", PushConstants.GROUP_MESSAGES),
    View("view", PushConstants.GROUP_CONNECTIONS),
    Wink("wink", PushConstants.GROUP_CONNECTIONS),
    Like("like", PushConstants.GROUP_CONNECTIONS),
    LikeTimeline("like_timeline", PushConstants.GROUP_ACTIVITIES),
    CommentTimeline("comment_timeline", PushConstants.GROUP_ACTIVITIES),
    ProfileComment("profile_comment", PushConstants.GROUP_ACTIVITIES),
    BlogComment("blog_comment", PushConstants.GROUP_ACTIVITIES),
    LikeBlog("like_blog", PushConstants.GROUP_ACTIVITIES),
    BlogCommentReply("blog_comment_reply", PushConstants.GROUP_ACTIVITIES),
    /**
     * The type string is just follow, without the blog_ prefix that the other Blog entries use.
     */
    BlogFollow("follow", PushConstants.GROUP_ACTIVITIES),
    Match("match", PushConstants.GROUP_MESSAGES),
    RequestPhoto("request_photo", PushConstants.GROUP_CONNECTIONS),
    AcceptPhoto("accept_photo", PushConstants.GROUP_CONNECTIONS),
    SharePhoto("share_photo", PushConstants.GROUP_CONNECTIONS),
    /**
     * Every subscription and promotion reminder from here through NewQualityBadge shares the
     * ProfileTips group.
     */
    GracePeriodBegins("grace_period_begins", PushConstants.GROUP_PROFILE_TIPS),
    OnHoldBegins("on_hold_begins", PushConstants.GROUP_PROFILE_TIPS),
    ExpiringDate("expiring_date", PushConstants.GROUP_PROFILE_TIPS),
    AlreadyExpiredFirst("already_expired_first", PushConstants.GROUP_PROFILE_TIPS),
    AlreadyExpiredSecond("already_expired_second", PushConstants.GROUP_PROFILE_TIPS),
    TurnedOffAutoRenewalFirst("turned_off_auto_renewal_first", PushConstants.GROUP_PROFILE_TIPS),
    TurnedOffAutoRenewalSecond("turned_off_auto_renewal_second", PushConstants.GROUP_PROFILE_TIPS),
    WeeklyProfileInsights("weekly_profile_insights", PushConstants.GROUP_PROFILE_TIPS),
    DiscountOffPromotionFirst("discount_off_promotion_first", PushConstants.GROUP_PROFILE_TIPS),
    DiscountOffPromotionSecond("discount_off_promotion_second", PushConstants.GROUP_PROFILE_TIPS),
    CallBackMessages("call_back_messages", PushConstants.GROUP_PROFILE_TIPS),
    ProfileTips("profile_tips", PushConstants.GROUP_PROFILE_TIPS),
    GuideForNeverPremium("guide_for_never_premium", PushConstants.GROUP_PROFILE_TIPS),
    NewQualityBadge("new_quality_badge", PushConstants.GROUP_PROFILE_TIPS),
    UserSurvey("user_survey", PushConstants.GROUP_SURVEY),
    /**
     * UserNoRegister is the only type in NewUserTips, just as UserSurvey is the only one in
     * Survey.
     */
    UserNoRegister("user_no_register", PushConstants.GROUP_NEW_USER_TIPS),
    LiveSupportMessage("live_support_message", PushConstants.GROUP_MESSAGES)
}
