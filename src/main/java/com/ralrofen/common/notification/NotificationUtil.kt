/*
 * Turns push payloads, given as string maps, into Android system notifications, and cancels or
 * inspects the notifications already shown. Each show method reads type, title, message and a JSON
 * "extra" field. It maps the type to a PushEnum and its PushGroupEnum, drops the push if the
 * user's setting for that group is off, registers a channel named after the push type, and builds
 * a notification whose tap opens a routed Activity carrying the whole payload. Posting can wait
 * for an avatar bitmap from Glide, so it may happen later in a callback. The Mason methods post a
 * group summary first and share the seen-ID set through getNewNId.
 */
package com.ralrofen.common.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.JsonSyntaxException
import com.ralrofen.common.R
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.glideTransform.BlurTransformation
import com.ralrofen.libs.utils.AppUtil
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.Serializable
import java.util.HashMap
import java.util.HashSet

object NotificationUtil {

    /**
     * Notification IDs that getNewNId has seen among active notifications. Entries are only ever
     * added and never removed, so an ID stays here after its notification is dismissed, for the
     * life of the process.
     */
    private val exitNIdSet = HashSet<Int>()

    /**
     * 獲取當前未使用的最小NotificationID
     */
    private fun getNewNId(): Int {
        // Merges the IDs of this app's currently posted notifications into the shared set, then
        // scans upward from 0 for the first value not in it. Example: active IDs 0, 1 and 3 give
        // 2. The returned ID is not added to the set here; it only joins once it shows up as
        // active on a later call.
        val activeNotifications = (BaseApplication.gContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications
        activeNotifications.forEach {
            exitNIdSet.add(it.id)
        }
        var count = 0
        while (exitNIdSet.contains(count)) {
            count++
        }
        return count
    }

    /**
     * Cancels by ID each active notification whose package name matches this app's, group
     * summaries included.
     */
    fun cancelAllNotification() {
        val notificationManager = BaseApplication.gContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val activeNotifications = notificationManager.activeNotifications
        activeNotifications.forEach {
            if (it.packageName == AppUtil.getPackageName()) {
                notificationManager.cancel(it.id)
            }
        }
    }

    /**
     * Matches on the group key. For Messages pushes the Mason show methods replace the group key
     * with the sender's userId, so passing "Messages" does not match those.
     */
    fun cancelGroupNotification(groupName: String) {
        val notificationManager = BaseApplication.gContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val activeNotifications = notificationManager.activeNotifications
        activeNotifications.forEach {
            val notification = it.notification
            if (notification.group == groupName) {
                notificationManager.cancel(it.id)
            }
        }
    }

    /**
     * Returns true as soon as any active notification carries this group key. The Mason methods
     * use it to decide whether a summary must be posted first. A null groupName matches active
     * notifications that have no group.
     */
    internal fun showedThisGroup(groupName: String?): Boolean {
        val activeNotifications = (BaseApplication.gContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications
        activeNotifications.forEach {
            if (it.notification.group == groupName) {
                return true
            }
        }
        return false
    }

    /**
     * From Android O on, a notification needs a channel, so one is registered whose ID and visible
     * name are both the push type, at high importance. Registering an ID that already exists
     * reuses that channel rather than adding a second one. Below O nothing happens.
     */
    private fun createNotificationChannel(channelId: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = BaseApplication.gContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Gates a push on the user's per-category settings: Messages, Connections and Activities show
     * only when the matching config field equals 1. If getNotificationConfig returns null, those
     * three groups are suppressed. Every other group passes.
     */
    private fun isCanShowNotification(groupEnum: PushGroupEnum): Boolean {
        return when (groupEnum) {
            PushGroupEnum.Messages -> {
                // The fully qualified name is needed because the Android NotificationManager is
                // imported under the same simple name.
                com.ralrofen.common.manager.NotificationManager.getNotificationConfig()?.message == 1
            }

            PushGroupEnum.Connections -> {
                com.ralrofen.common.manager.NotificationManager.getNotificationConfig()?.connection == 1
            }

            PushGroupEnum.Activities -> {
                com.ralrofen.common.manager.NotificationManager.getNotificationConfig()?.activity == 1
            }

            else -> {
                true
            }
        }
    }

    /**
     * @param checkLogin 是否檢查登陸狀態
     */
    fun showMasonOfflineNotification(data: HashMap<String, String>, checkLogin: Boolean = true) {
        if (data.isEmpty()) {
            return
        }
        // Shows the push only while the app is in the background. It returns early when the app is
        // in the foreground, and also when checkLogin is true and no user is logged in.
        if (AppUtil.isAppOnForeground() || (checkLogin && !UserManager.getInstance().isLogin())) {
            return
        }
        // "type" is the only required key; title and message may be null.
        val type = data["type"] ?: return
        val title = data["title"]
        val message = data["message"]
        var extra: HashMap<String, Any>?
        try {
            // A malformed "extra" string is logged and treated as absent. Only JsonSyntaxException
            // is caught, so any other exception from JsonUtil still propagates.
            @Suppress("UNCHECKED_CAST")
            extra = JsonUtil.fromJson(data["extra"], HashMap::class.java) as HashMap<String, Any>?
        } catch (e: JsonSyntaxException) {
            extra = null
            Flog.e(e.toString())
        }

        // An unknown type falls back to PushEnum.Default. The group is then found by matching
        // group names and falls back to PushGroupEnum.Default, which isCanShowNotification lets
        // through.
        val pushEnum = PushEnum.values().find {
            it.pushType == type
        } ?: PushEnum.Default
        val groupEnum = PushGroupEnum.values().find {
            it.groupName == pushEnum.groupName
        } ?: PushGroupEnum.Default
        if (!isCanShowNotification(groupEnum)) return
        createNotificationChannel(pushEnum.pushType)
        // message分組特化处理
        val userId = extra?.let { it["userId"].toString() }
        // Messages pushes are grouped per sender. With a non-empty userId, the group key becomes
        // the userId and the summary ID becomes its numeric value. Example: userId "1024" gives
        // groupId 1024 and group "1024"; userId "u7" gives groupId 0 and group "u7". Other groups
        // keep the enum's ID and name.
        var groupId = groupEnum.groupId
        var groupName: String? = groupEnum.groupName
        if (!userId.isNullOrEmpty() && groupEnum.groupName == "Messages") {
            groupId = if (TextUtils.isDigitsOnly(userId)) {
                userId.toInt()
            }else{
                0
            }
            groupName = userId
        }
        // The ID is taken before any image loading, so it is fixed even if posting waits for
        // Glide.
        val notificationID = getNewNId()
        // ARouter is initialised before the route lookup. LogisticsCenter.completion then fills
        // postcard.destination, the Activity class the Intent targets.
        ARouter.init(BaseApplication.gContext)
        // With login checking on, a tap opens the main tab route; with it off, the tap goes
        // through the splash route.
        val postcard = if (checkLogin) {
            ARouter.getInstance().build("/main/mainTab")
        } else {
            ARouter.getInstance().build("/sign/splash")
        }
        LogisticsCenter.completion(postcard)

        val context = BaseApplication.gContext
        // The whole payload map, not only extra, travels to the Activity as a Serializable under
        // "extra". HashMap implements Serializable, so the cast holds.
        val intent = Intent(context, postcard.destination).putExtras(Bundle().apply {
            putSerializable("extra", data as Serializable)
        })
        // addNextIntentWithParentStack also places the destination's declared parent Activities on
        // the back stack beneath it. The PendingIntent uses request code 0 and is immutable.
        val pendingIntent = TaskStackBuilder.create(context).run {
            addNextIntentWithParentStack(intent)
            getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }

        // The channel ID given here is the push type, which matches the channel registered above.
        val builder = NotificationCompat.Builder(context, pushEnum.pushType)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setSmallIcon(R.drawable.icon_push)
            .setContentText(StringUtils.deleteSugar(message))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setStyle(NotificationCompat.BigTextStyle().bigText(StringUtils.deleteSugar(message)))
            .setAutoCancel(true)
            .setGroup(groupName)
            .setContentIntent(pendingIntent)
        // The title is set only when it is non-empty; otherwise the notification has no title.
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(StringUtils.deleteSugar(title))
        }

        // When no avatar URL is given, the notification is posted right away without a large icon.
        val avatarUrl = extra?.get("avatarUrl") as String?
        val commonAction = {
            val notificationManager = NotificationManagerCompat.from(context)
            if (!showedThisGroup(groupName)) {
                // 該分組尚無通知時，先以分組ID發送摘要
                notificationManager.notify(groupId, builder.setGroupSummary(true).build())
                // The builder is shared, so the summary flag must be cleared after the summary is
                // built. Otherwise the individual notification would also be marked as a group
                // summary. The summary posts under groupId and the item under notificationID.
                builder.setGroupSummary(false)
            }
            notificationManager.notify(notificationID, builder.build())
        }
        if (TextUtils.isEmpty(avatarUrl)) {
            commonAction.invoke()
        } else {
            val userInfo = UserManager.getInstance().getUser()
            // Gold users, and any push type other than Like or View, get the avatar sharp and
            // circle-cropped. A non-gold user receiving a Like or View push gets it blurred
            // (radius 28, sampling 5) before cropping. A null user counts as non-gold.
            if (userInfo?.isGold == true || (type != PushEnum.Like.pushType && type != PushEnum.View.pushType)) {
                Glide.with(context).asBitmap().let {
                    val requestOptions = RequestOptions.bitmapTransform(CircleCrop())
                    it.apply(requestOptions).load(avatarUrl).into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            builder.setLargeIcon(resource)
                            commonAction.invoke()
                        }

                        // A failed load still posts, just without a large icon, so the
                        // notification reaches the tray whether or not the image arrives.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            commonAction.invoke()
                        }

                        // The target keeps no reference to the bitmap after handing it to the
                        // builder, so there is nothing to release.
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
                }
            } else {
                Glide.with(context).asBitmap().let {
                    val transformation = MultiTransformation(BlurTransformation(radius = 28, sampling = 5), CircleCrop())
                    val requestOptions = RequestOptions.bitmapTransform(transformation)
                    it.apply(requestOptions).load(avatarUrl).into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            builder.setLargeIcon(resource)
                            commonAction.invoke()
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            commonAction.invoke()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
                }
            }
        }
    }

    /**
     * @param checkLogin 是否檢查登陸狀態
     */
    fun showMasonNotification(data: HashMap<String, String>, checkLogin: Boolean = true) {
        // This follows the same flow as showMasonOfflineNotification, except that it also posts
        // while the app is in the foreground and has no empty-map check. An empty map still yields
        // nothing because "type" is then missing.
        if (checkLogin && !UserManager.getInstance().isLogin()) {
            return
        }
        val type = data["type"] ?: return
        val title = data["title"]
        val message = data["message"]
        var extra: HashMap<String, Any>?
        try {
            @Suppress("UNCHECKED_CAST")
            extra = JsonUtil.fromJson(data["extra"], HashMap::class.java) as HashMap<String, Any>?
        } catch (e: JsonSyntaxException) {
            extra = null
            Flog.e(e.toString())
        }
        val pushEnum = PushEnum.values().find {
            it.pushType == type
        } ?: PushEnum.Default
        val groupEnum = PushGroupEnum.values().find {
            it.groupName == pushEnum.groupName
        } ?: PushGroupEnum.Default
        if (!isCanShowNotification(groupEnum)) return

        createNotificationChannel(pushEnum.pushType)
        // message分組特化处理
        val userId = extra?.let { it["userId"].toString() }
        var groupId = groupEnum.groupId
        var groupName: String? = groupEnum.groupName
        if (!userId.isNullOrEmpty() && groupEnum.groupName == "Messages") {
            groupId = if (TextUtils.isDigitsOnly(userId)) {
                userId.toInt()
            }else{
                0
            }
            groupName = userId
        }
        val notificationID = getNewNId()
        ARouter.init(BaseApplication.gContext)
        val postcard = if (checkLogin) {
            ARouter.getInstance().build("/main/mainTab")
        } else {
            ARouter.getInstance().build("/sign/splash")
        }
        LogisticsCenter.completion(postcard)

        val context = BaseApplication.gContext
        val intent = Intent(context, postcard.destination).putExtras(Bundle().apply {
            putSerializable("extra", data as Serializable)
        })
        val pendingIntent = TaskStackBuilder.create(context).run {
            addNextIntentWithParentStack(intent)
            getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }

        val builder = NotificationCompat.Builder(context, pushEnum.pushType)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setSmallIcon(R.drawable.icon_push)
            .setContentText(StringUtils.deleteSugar(message))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setStyle(NotificationCompat.BigTextStyle().bigText(StringUtils.deleteSugar(message)))
            .setAutoCancel(true)
            .setGroup(groupName)
            .setContentIntent(pendingIntent)
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(StringUtils.deleteSugar(title))
        }

        val avatarUrl = extra?.get("avatarUrl") as String?
        val commonAction = {
            val notificationManager = NotificationManagerCompat.from(context)
            if (!showedThisGroup(groupName)) {
                // 該分組尚無通知時，先以分組ID發送摘要
                notificationManager.notify(groupId, builder.setGroupSummary(true).build())
                builder.setGroupSummary(false)
            }
            notificationManager.notify(notificationID, builder.build())
        }
        if (TextUtils.isEmpty(avatarUrl)) {
            commonAction.invoke()
        } else {
            val userInfo = UserManager.getInstance().getUser()
            if (userInfo?.isGold == true || (type != PushEnum.Like.pushType && type != PushEnum.View.pushType)) {
                Glide.with(context).asBitmap().let {
                    val requestOptions = RequestOptions.bitmapTransform(CircleCrop())
                    it.apply(requestOptions).load(avatarUrl).into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            builder.setLargeIcon(resource)
                            commonAction.invoke()
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            commonAction.invoke()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
                }
            } else {
                Glide.with(context).asBitmap().let {
                    val transformation = MultiTransformation(BlurTransformation(radius = 28, sampling = 5), CircleCrop())
                    val requestOptions = RequestOptions.bitmapTransform(transformation)
                    it.apply(requestOptions).load(avatarUrl).into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            builder.setLargeIcon(resource)
                            commonAction.invoke()
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            commonAction.invoke()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
                }
            }
        }
    }

    /**
     * Posts a chat notification per sender. The notification ID and the PendingIntent request code
     * are both groupId, so a newer message from the same sender replaces the earlier notification
     * instead of stacking. No login or foreground check gates the post.
     */
    fun showMessageOfflineNotification(data: HashMap<String, String>, checkLogin: Boolean = true) {
        if (data.isEmpty()) {
            return
        }

        val type = data["type"] ?: return
        val title = data["title"]
        val message = data["message"]
        var extra: HashMap<String, Any>?
        try {
            @Suppress("UNCHECKED_CAST")
            extra = JsonUtil.fromJson(data["extra"], HashMap::class.java) as HashMap<String, Any>?
        } catch (e: JsonSyntaxException) {
            extra = null
            Flog.e(e.toString())
        }

        val pushEnum = PushEnum.values().find {
            it.pushType == type
        } ?: PushEnum.Default
        val groupEnum = PushGroupEnum.values().find {
            it.groupName == pushEnum.groupName
        } ?: PushGroupEnum.Default
        if (!isCanShowNotification(groupEnum)) return
        createNotificationChannel(pushEnum.pushType)

        // message分組特化处理
        val userId = extra?.let { it["userId"].toString() }
        // When extra is absent, newMessageCnt defaults to "0", which adds no count to the title.
        val newMessageCnt = extra?.let { it["newMessageCnt"].toString() } ?: "0"
        var groupId = groupEnum.groupId
        var groupName: String? = groupEnum.groupName
        if (!userId.isNullOrEmpty() && groupEnum.groupName == "Messages") {
            groupId = if (TextUtils.isDigitsOnly(userId)) {
                userId.toInt()
            }else{
                0
            }
            groupName = userId
        }

        val context = BaseApplication.gContext
        // Both routes are resolved up front. Which one the Intent targets depends on whether the
        // app is in the foreground when the notification is built, not when it is tapped.
        val chatBubblePostcard = ARouter.getInstance().build("/message/messageChatBubble")
        LogisticsCenter.completion(chatBubblePostcard)
        val outAppPostcard = ARouter.getInstance().build("/message/messageOutApp")
        LogisticsCenter.completion(outAppPostcard)

        val cls = if (AppUtil.isAppOnForeground()) {
            chatBubblePostcard.destination
        } else {
            outAppPostcard.destination
        }
        val intent = Intent(context, cls).putExtras(Bundle().apply {
            putSerializable("extra", data as Serializable)
        })
        // Using groupId as the request code gives each numeric sender its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces its extras with this payload. Non-numeric senders all share
        // groupId 0.
        val pendingIntent = PendingIntent.getActivity(context, groupId, intent, flagUpdateCurrent(true))

        // Unlike the Mason methods, this builder sets no group, so no summary is posted.
        // VISIBILITY_PRIVATE hides the message text on a secure lock screen.
        val builder = NotificationCompat.Builder(context, pushEnum.pushType)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setSmallIcon(R.drawable.icon_push)
            .setContentText(StringUtils.deleteSugar(message))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            .setStyle(NotificationCompat.BigTextStyle().bigText(StringUtils.deleteSugar(message)))
            .setAutoCancel(true)
            .setShowWhen(true)
            .setContentIntent(pendingIntent)

        if (!TextUtils.isEmpty(title)) {
            var titleStr = ""
            // The count is appended only when it is all digits and greater than 1. Example: title
            // "Hi" with count "3" becomes "Hi (3 new messages)"; a count of "1" leaves just "Hi".
            if (TextUtils.isDigitsOnly(newMessageCnt) && newMessageCnt.toInt()>1){
                titleStr = " ($newMessageCnt new messages)"
            }
            builder.setContentTitle(StringUtils.deleteSugar(title)+titleStr)
        }
        val avatarUrl = extra?.get("avatarUrl") as String?
        val commonAction = {
            NotificationManagerCompat.from(context).notify(groupId, builder.build())
        }
        if (TextUtils.isEmpty(avatarUrl)) {
            // With no avatar URL, a default profile drawable is converted to a bitmap and used as
            // the large icon.
            builder.setLargeIcon(ConvertUtils.drawable2Bitmap(context.drawable(R.drawable.icon_hiden_userprofile)))
            commonAction.invoke()
        } else {
            Glide.with(context).asBitmap().let {
                val requestOptions = RequestOptions.bitmapTransform(CircleCrop())
                it.apply(requestOptions).load(avatarUrl).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        builder.setLargeIcon(resource)
                        commonAction.invoke()
                    }

                    // On load failure the notification still posts, but without a large icon; the
                    // default profile image is used only when no URL was given.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        commonAction.invoke()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
            }
        }
    }

    /**
     * Builds the PendingIntent flags. For messages on Android 12 and later it sets FLAG_MUTABLE,
     * because that version requires mutability to be stated explicitly. Earlier versions get
     * FLAG_UPDATE_CURRENT alone. A false argument yields immutable plus update-current.
     */
    private fun flagUpdateCurrent(isMessage: Boolean): Int {
        val message = PendingIntent.FLAG_UPDATE_CURRENT
        val base = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        return if (isMessage) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                message
            }
        } else {
            base
        }
    }
}
