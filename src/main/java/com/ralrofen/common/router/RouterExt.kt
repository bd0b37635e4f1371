/*
 * Wraps ARouter navigation in one-call helpers. Each go builds a Postcard for a path, runs the
 * caller's param block on it through the with infix, and navigates with a callback that forwards
 * only arrival. The screen helpers below pick a route and fill in extras from app state, such as
 * the signed-in user, app status and payment plan, then hand off to go.
 */
package com.ralrofen.common.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.data.entity.ProfileVideoEntity
import com.ralrofen.common.dialog.GuideMobileDialog
import com.ralrofen.common.manager.AppStatusManager
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.ActivityStackManager
import com.ralrofen.libs.extend.Otherwise
import com.ralrofen.libs.extend.WithData
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.json.JsonUtil

//// <editor-fold defaultstate="collapsed" desc="go">
fun go(
    path: String,
    context: Context? = null,
    onArrival: () -> Unit = {},
    param: (Postcard.() -> Unit)? = {}
) = ARouter.getInstance().build(path).with { param?.invoke(this) }.navigation(
    context,
    object : NavigationCallback {
        // Found, lost and interrupt events are ignored and only arrival reaches the caller. The
        // whole call yields an empty string when navigation returns null.
        override fun onFound(postcard: Postcard?) {
        }

        override fun onLost(postcard: Postcard?) {
        }

        override fun onArrival(postcard: Postcard?) {
            onArrival()
        }

        override fun onInterrupt(postcard: Postcard?) {
        }
    }
) ?: ""

/**
 * Works like go above, but launches for a result with requestCode on the given Activity and has no
 * empty-string fallback.
 */
fun go(
    path: String,
    context: Activity? = null,
    requestCode: Int,
    onArrival: () -> Unit = {},
    param: (Postcard.() -> Unit)? = {}
) = ARouter.getInstance().build(path).with { param?.invoke(this) }.navigation(
    context,
    requestCode,
    object : NavigationCallback {
        override fun onFound(postcard: Postcard?) {
        }

        override fun onLost(postcard: Postcard?) {
        }

        override fun onArrival(postcard: Postcard?) {
            onArrival()
        }

        override fun onInterrupt(postcard: Postcard?) {
        }
    }
)
// </editor-fold>

//// <editor-fold defaultstate="collapsed" desc="postcard">
infix fun Postcard.with(func: Postcard.() -> Unit) = this.apply(func)
// </editor-fold>

////从fragment跳转页面并接收返回结果
fun fragmentNavigation(fragment: Fragment, postcard: Postcard, requestCode: Int) {
    // Resolves the path to its destination class and extras, which the Intent below reads.
    LogisticsCenter.completion(postcard)
    val intent = Intent(fragment.activity, postcard.destination)
    intent.putExtras(postcard.extras)
    // Starting from the fragment sends the result to the fragment's onActivityResult rather than
    // to the host activity's.
    fragment.startActivityForResult(intent, requestCode)
}

////<editor-fold desc="个人页">
fun goProfile(
    listUserEntity: ListUserEntity? = null,
    userId: String? = null,
    index: Int = -1,
    onArrival: () -> Unit = {},
    pageFrom: String,
    jumpToPrivate: Boolean? = null
) {
    // The entity's id takes precedence over userId when both are given.
    val profileUserId = listUserEntity?.userId ?: userId
    // Viewing your own profile opens the edit page instead and returns early, without onArrival or
    // any of the extras below.
    if (profileUserId != null && profileUserId == UserManager.getInstance().user?.userId) {
        //自己的个人页
        go("/user/editProfile") {
            withBoolean("key_tab_edit", false)
        }
        return
    }

    go("/profile/userProfile", onArrival = onArrival) {
        listUserEntity?.also { withString("profile_list_user_entity", JsonUtil.toJson(it)) }
        userId?.also { withString("profile_user_id", it) }
        // -1 means no list position, so the index extra is added only for other values.
        if (index != -1) {
            WithData(withInt("profile_in_list_index", index))
        } else {
            Otherwise
        }

        withString("Page_from", pageFrom)
        jumpToPrivate?.also {
            withBoolean("jumpToPrivate", it)
        }
    }
}
////</editor-fold>

////<editor-fold desc="经典会员">
fun goUpgrade(
    bannerType: String? = null,
    userGender: Int = -1,
    userAvatar: String = "",
    openFrom: String = "User_Profile_Page_View",
    onArrival: () -> Unit = {}
) {
    // If either status flag is 1, only a GuideMobileDialog is shown on the current activity, if
    // there is one, and no payment page opens.
    if (AppStatusManager.getInstance().appStatusLiveData.value?.disableStatus == 1 || AppStatusManager.getInstance().appStatusLiveData.value?.downStatus == 1
    ) {
        ActivityStackManager.getInstance().currentActivity()?.let {
            GuideMobileDialog(it).show()
        }
        return
    }
    val currPlan = PaymentPlanManager.getInstance().paymentPlanLiveData.value
    // Branches are checked in order. A plan whose promo id matches the resource value opens the
    // bisexual-day page even if its promo type is also 2. Type 2 opens the big-save page, and
    // anything else, including no plan, falls through to the default page.
    if (currPlan?.promo?.promoId == int(R.integer.bisexual_day_promo_id)) {
        go("/payment/BisexualDayActivity", onArrival = onArrival) {
            withString(
                "PAYMENT_OPEN_FROM", openFrom
            )
        }
    } else if (currPlan?.promo?.type == 2) {
        go("/payment/BigSavePaymentActivity", onArrival = onArrival) {
            withString(
                "PAYMENT_OPEN_FROM", openFrom
            )
        }
    } else {
        // The resource flag picks between the two default payment pages. Only this branch passes
        // the banner, gender, avatar and half-price extras.
        go(
            if (boolean(R.bool.payment_have_year_item)) "/payment/mmPaymentActivity" else "/payment/paymentActivity",
            onArrival = onArrival
        ) {
            bannerType?.apply {
                withString("PAYMENT_BANNER_TYPE", this)
            }
            withInt("PAYMENT_BANNER_USER_GENDER", userGender)
            withString("PAYMENT_BANNER_USER_AVATAR", userAvatar)
            withString("PAYMENT_OPEN_FROM", openFrom)
            if (PaymentPlanManager.getInstance().isHalfPricePromoing()) {
                withString(
                    "PAYMENT_ACTIVITY",
                    "PAYMENT_ACTIVITY_HAS_HALF_PRICE"
                )
            } else {
                withString(
                    "PAYMENT_ACTIVITY",
                    "PAYMENT_ACTIVITY_NORMAL"
                )
            }
        }
    }

}
////</editor-fold>

fun jumpPhoneBrowser(context: Context, url: String) {
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    // The URL is parsed as given, so the system chooses whichever app handles its scheme.
    intent.data = Uri.parse(url)
    context.startActivity(intent)
}


fun goPlayVideo(
    videoEntity: ProfileVideoEntity? = null,
    userId: String? = null,
    videoUri: String? = null,  //可点击的外部播放的视频地址
    coverUri: String? = null  //videoUri有值的时候，对应的播放视频的封面
) {
    //支持传实体类，也支持传videoUri
    if (videoEntity == null && videoUri == null) {
        // Logs an error and returns without navigating when neither source is given.
        Flog.e("videoEntity和videoUri至少传一个")
        return
    }
    go("/common/playVideo") {
        // A given entity is sent as is, and videoUri and coverUri are then ignored. Otherwise a
        // new entity is built from them, and a missing cover becomes an empty string.
        withString(
            "PARAM_VIDEO_ENTITY", JsonUtil.toJson(
                videoEntity ?: ProfileVideoEntity(
                    coverUrl = coverUri ?: "",
                    url = videoUri ?: ""
                )
            )
        )
        userId?.apply {
            withString("PARAM_USER_ID", this)
        }
    }
}
