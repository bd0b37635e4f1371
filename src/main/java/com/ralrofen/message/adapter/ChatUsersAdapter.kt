/*
 * Binds each row of the chat user list from a ChatUsersListEntity. convert first normalises the
 * message type and falls back to the unknown type when parsing fails or the bolt flag is off. It
 * then sets the row background, status badges, time, last-message preview, reaction icon,
 * username, avatar, match heart and unread badge. The preview is chosen in stages: the raw text,
 * then a per-type summary, then a match-expired notice that overrides both. That notice also sets
 * a flag that later decides the username colour and the match heart. isSender picks the
 * sender-dependent wording by comparing ids with the logged-in user.
 */
package com.ralrofen.message.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R as CommonR
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.PhotoCropHelper
import com.ralrofen.common.util.StringUtils
import com.ralrofen.common.util.userNeedShowVerifyIncomeIcon
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.booleanResFromApp
import com.ralrofen.libs.extend.booleanResFromView
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.R
import com.ralrofen.message.entity.ChatUsersListEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * DESC : 聊天用户列表的Adapter
 */
class ChatUsersAdapter(layoutResId: Int, private val requireActivity: FragmentActivity) :
    BaseQuickAdapter<ChatUsersListEntity, BaseViewHolder>(layoutResId) {


    /**
     * A bolt message with need_message_bolt off is bound as an unsupported message.
     */
    override fun convert(holder: BaseViewHolder, item: ChatUsersListEntity) {
        // 校验消息类型是否支持
        val messageType = try {
            // messageType is a String, so an empty or non-numeric value makes toInt throw, and the
            // catch below maps it to the unknown type.
            val mtie = MessageTypeIdEnum.fromInt(item.messageType.toInt())
            // 如果消息类型为爆灯
            if (mtie == MessageTypeIdEnum.MESSAGE_TYPE_BOLT) {
                // 如果没有开启爆灯权限，按不支持的消息类型显示。
                if (booleanResFromApp(CommonR.bool.need_message_bolt)) mtie.value else MessageTypeIdEnum.MESSAGE_TYPE_UN_KNOW.value
            } else mtie.value

        } catch (e: Exception) {
            MessageTypeIdEnum.MESSAGE_TYPE_UN_KNOW.value
        }

        val clRoot = holder.getView<ConstraintLayout>(R.id.clRoot)
        // A positive topTime marks a pinned conversation and gets the pinned background. Both
        // branches assign a background, so recycled rows never keep a stale one.
        if (item.topTime > 0L) clRoot.background = context.drawable(R.drawable.item_pin_top_background_light)
        else clRoot.background = context.drawable(R.drawable.item_background_light)
        // 底部分割线
        holder.getView<View>(R.id.conversationDivider).visible(!item.needHideDivider)
        /** support类型用户，不显示状态相关类型 */
        // 在线状态
        holder.getView<View>(R.id.ivOnline).apply {
            // Because status == 1 is also required on its own, the dot shows only for active users
            // who are online or were online recently, and only if they are not support, hidden,
            // blocking me or staff.
            visible(
                ((item.status == 1 && item.isOnline()) || item.isOnLineRecently()) // 在线或者近期上线
                        && !item.isSupport() // 非support用户
                        && !item.isHideProfile() // 非hide用户
                        && !item.isBlockedMe()  // 非blockme用户
                        && item.isStaff != 1 // 非staff
                        && item.status == 1
            )
            // If the user is neither online nor recently online, the background is left unchanged;
            // the dot is hidden in that case anyway.
            when {
                item.isOnline() -> background = context.drawable(CommonR.drawable.shape_online)
                item.isOnLineRecently() -> background = context.drawable(CommonR.drawable.shape_online_recent)
            }
        }
        // 高级用户标识
        holder.getView<View>(R.id.tag_premium).visible(
            item.status == 1 &&
                    item.isGold &&
                    !item.isSupport() &&
                    !item.isHideProfile() &&
                    !item.isBlockedMe() &&
                    item.isStaff != 1
        )
        // 认证
        holder.getView<ImageView>(R.id.ivVerifyPhoto).visible(
            item.status == 1 &&
                    item.isVerified &&
                    !item.isSupport() &&
                    !item.isHideProfile() &&
                    !item.isBlockedMe() &&
                    item.isStaff != 1
        )

        // Income verification depends on userNeedShowVerifyIncomeIcon, which is given both the
        // income flag and the gender, plus the same active, non-hidden, non-staff, non-support
        // gates as the other badges.
        holder.getView<ImageView>(R.id.ivVerifyIncome).visible(
            !item.isBlockedMe() &&
                    !item.isHideProfile() &&
                    userNeedShowVerifyIncomeIcon(item.incomeVerified(), item.gender) &&
                    item.status == 1 &&
                    item.isStaff != 1 &&
                    !item.isSupport()
        )
        //时间
        holder.getView<TextView>(R.id.tvTime).apply {
            if (0L != item.lastMessageCreated) {
                // lastMessageCreated is in seconds and is scaled to milliseconds; for example, 60
                // becomes 60000.
                text = (DateUtils.getConversationTime(item.lastMessageCreated * 1000))
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        val tvLastMessage = holder.getView<TextView>(R.id.tvLastMessage)
        // Set only by the match-expiry branch below; the username colour and the match heart read
        // it later.
        var matchedExpired = false
        //最后一条消息
        var lastMessage = item.lastMessage
        // An empty messageType skips all substitution, so the raw lastMessage is shown.
        if (item.messageType.isNotEmpty()) {
            // Incoming unread messages are masked with a generic new-message label while
            // sentMessageToUserStatus is 0. Support conversations and my own last message are
            // excluded.
            if (item.sentMessageToUserStatus == 0 && item.newMessageCnt > 0 && !isSender(item.lastMessageSenderId) && !item.isSupport())
                lastMessage = string(R.string.label_chat_new_message)
            else {
                // This matches the normalised type, so a bolt with the flag off falls into the
                // unsupported branch. Types not listed here, along with WINK and MATCH, keep the
                // raw lastMessage.
                when (messageType) {
                    MessageTypeIdEnum.MESSAGE_TYPE_RE_CALL.value -> {
                        if (isSender(item.lastMessageSenderId)) lastMessage = string(R.string.sender_recall)
                        else lastMessage = String.format(string(R.string.receiver_recall), item.username)
                    }
                    MessageTypeIdEnum.IMAGE.value -> lastMessage = string(R.string.summary_image)
                    MessageTypeIdEnum.TEXT.value -> lastMessage = item.lastMessage
                    MessageTypeIdEnum.WINK.value -> {}
                    MessageTypeIdEnum.MESSAGE_TYPE_VOICE_CALL.value -> lastMessage = string(R.string.voice_call)
                    MessageTypeIdEnum.MESSAGE_TYPE_TRTC.value -> lastMessage = string(CommonR.string.video_call)
                    MessageTypeIdEnum.MATCH.value -> {}
                    MessageTypeIdEnum.ACCEPT_PRIVATE_ALBUM_REQUEST.value -> {
                        if (isSender(item.lastMessageSenderId)) lastMessage =
                            string(R.string.access_you_private_photo, item.username)
                        else lastMessage = string(R.string.user_share_private, item.username)
                    }
                    MessageTypeIdEnum.PRIVATE_ALBUM_REQUEST.value -> {
                        if (isSender(item.lastMessageSenderId))
                            lastMessage = string(R.string.label_chat_sent_request_private_photo, item.username)
                        else lastMessage = String.format(
                            string(R.string.label_chat_receive_request_private_photo),
                            StringUtils.deleteSugar(item.username)
                        )
                    }
                    MessageTypeIdEnum.MESSAGE_TYPE_BOLT.value -> {
                        if (isSender(item.lastMessageSenderId))
                            lastMessage = string(R.string.you_sent_a_photo)
                        else lastMessage = string(R.string.sent_you_a_photo)
                    }
                    MessageTypeIdEnum.MESSAGE_TYPE_STICKER_ICON.value,
                    MessageTypeIdEnum.MESSAGE_TYPE_STICKER_ANIM.value -> lastMessage = "[Sticker]"
                    MessageTypeIdEnum.MESSAGE_TYPE_UN_KNOW.value -> lastMessage = "[Unsupported Messages]"
                }
            }
        }
        // This overrides any preview chosen above when the match has expired, the chat is not a
        // real chat, and an expiry time exists. The time is in seconds, so it is scaled by 1000
        // like tvTime.
        if (item.matchedExpired() && item.realChat != 1 && item.matchedExpiredTime > 0) {
            lastMessage = String.format(string(R.string.match_expired_time), DateUtils.getConversationTime(item.matchedExpiredTime * 1000))

            tvLastMessage.setTextColor(context.color(CommonR.color.text_sub_theme))
            matchedExpired = true
        } else {
            tvLastMessage.setTextColor(context.color(CommonR.color.text_theme))
        }

        //reaction
        val llreaction = holder.getView<LinearLayout>(R.id.llReactionTitle)
        // Only reaction codes above 1 show the reaction row; getReactionDrawable returns an icon
        // only for codes 2 to 4 and null for any other.
        if (item.reactionType > 1) {
            llreaction.visible(true)
            holder.setImageDrawable(R.id.imgLastReaction, getReactionDrawable(item.reactionType.toString()))

        } else {
            llreaction.visible(false)
        }

        holder.getView<TextView>(R.id.tvLastMessage).apply {
            visible(item.blockedMe != 1)
            // Runs of two or more whitespace characters become one space before blank lines are
            // stripped; for example, "hi\n\n  there" becomes "hi there". The result then passes
            // through StringUtils.replaceSugarEmail.
            text = StringUtils.replaceSugarEmail(
                lastMessage
                    .replace("\\s{2,}".toRegex(), " ") // 连续空白合并为一个空格
                    .replace("(?m)^\\s*$(\\n|\\r\\n)".toRegex(), "") // 去除空白行
            )
        }

        //呢称
        holder.getView<TextView>(R.id.tvUsername).apply {
            // Grey text marks a name the user cannot act on normally: the match expired, the user
            // blocked me, the profile is hidden, or the status is not 1.
            if (matchedExpired || item.blockedMe == 1 || item.isHideProfile() || item.status != 1)
                setTextColor(color(CommonR.color.text_sub_theme))
            else setTextColor(color(CommonR.color.text_theme))
            // The username_need_cap boolean resource decides whether names are shown in upper
            // case.
            text = if (booleanResFromView(CommonR.bool.username_need_cap)) {
                item.username.uppercase()
            } else {
                item.username
            }
        }
        val avatar: ImageView = holder.getView(R.id.sdvAvatar)

        // The real avatar is used only for visible, non-blocking, active users, while support
        // accounts always show theirs. Any other row gets a null URL before cropping.
        val avatarUrl: String? =
            if ((!item.isHideProfile() && item.blockedMe != 1 &&
                        item.status == 1) || item.isSupport()
            ) {
                item.avatar
            } else null
        if (matchedExpired) {
            // PhotoCropHelper applies cropInfo and passes the result to Glide. RGB_565 decoding
            // uses 2 bytes per pixel instead of 4, and CircleCrop makes the avatar round, with the
            // hidden-profile icon as both placeholder and error image.
            PhotoCropHelper(avatar.context, avatarUrl, item.cropInfo).crop {
                Glide.with(avatar)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(CommonR.drawable.icon_hiden_userprofile)
                    .error(CommonR.drawable.icon_hiden_userprofile)
                    .load(it)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(avatar)
            }
        } else PhotoCropHelper(avatar.context, avatarUrl , item.cropInfo).crop {
            Glide.with(avatar)
                .asBitmap()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(CommonR.drawable.icon_hiden_userprofile)
                .error(CommonR.drawable.icon_hiden_userprofile)
                .load(it)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(avatar)
        }

        //匹配心心
        holder.getView<ImageView>(R.id.ivMatch).apply {
            // The heart needs a mutual like, the user not blocking me, and an unexpired match.
            visible(item.liked == 1 && item.likedMe == 1 && item.blockedMe != 1 && !matchedExpired)
        }

        //tag
        holder.getView<TextView>(R.id.tagClientAdvisor).apply {
            // The client advisor tag is always hidden here.
            visible(false)
        }

        //小红点
        holder.getView<TextView>(R.id.tvUnreadMessage).apply {
            // The count text is set even when the badge is hidden for a zero count.
            visible(item.newMessageCnt > 0)
            text = item.newMessageCnt.toString()
        }
    }

    /**
     * Returns false when no user is logged in, so every message then gets the receiver-side
     * wording.
     */
    private fun isSender(lastMessageSenderId: String): Boolean {
        UserManager.getInstance().getUser()?.let {
            return it.userId == lastMessageSenderId
        } ?: run {
            return false
        }
    }

    /**
     * Reaction codes arrive as strings; codes 2, 3 and 4 map to love, kiss and nice icons, and any
     * other code returns null.
     */
    private fun getReactionDrawable(reactionType: String):Drawable? {
        return when (reactionType) {
            "2" -> BaseApplication.gContext.drawable(CommonR.drawable.emoji_love_3)
            "3" -> BaseApplication.gContext.drawable(CommonR.drawable.emoji_kiss_3)
            "4" -> BaseApplication.gContext.drawable(CommonR.drawable.emoji_nice_3)
            else -> null
        }
    }

}
