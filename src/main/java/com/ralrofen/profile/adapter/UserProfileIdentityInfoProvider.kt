/*
 * Binds the identity header of a profile from the adapter's user: name, an age, gender and
 * location line, the quoted headline, badges and online status. Each badge has a top-row view and
 * a below-row view. bindTipShowView collects the pairs whose condition holds, hides one row and
 * returns the other, and convert makes the returned views visible. bindOnlineView shows the online
 * tag and text only when no hiding rule applies. isPreview lifts the hidden-profile and blocked-me
 * rules.
 */
package com.ralrofen.profile.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.util.StringUtils
import com.ralrofen.common.util.userNeedShowVerifyIncomeIcon
import com.ralrofen.common.widget.ExpandableTextView
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.replaceBlankLeaveOne
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R
import com.ralrofen.profile.dialog.UserVerifiedDialog
import java.util.ArrayList
import java.util.Locale

class UserProfileIdentityInfoProvider(
    var pageFrom: String? = null,
    var isPreview: Boolean = false
) : BaseItemProvider<Any>() {

    override val itemViewType: Int = "2".toInt()

    @LayoutRes
    override val layoutId: Int = R.layout.item_profile_identity_info

    override fun convert(helper: BaseViewHolder, item: Any) {
        val user = (getAdapter() as UserProfileBaseAdapter).user
        helper.getView<TextView>(R.id.user_name).text = user.username

        //Age Location
        val tvAgeLocation = helper.getView<TextView>(R.id.profile_age_location)
        val ageLocation = getLocationStr(user)
        tvAgeLocation.text = ageLocation
        tvAgeLocation.visible(tvAgeLocation.text.isNotEmpty())

        //sign
        val tvSign = helper.getView<ExpandableTextView>(R.id.profile_user_sign)
        // The headline passes through deleteSugar, then replaceBlankLeaveOne, then uppercase.
        // Locale.ROOT makes the uppercasing independent of the device language, so letters such as
        // "i" do not change under a Turkish locale.
        val headline =
            StringUtils.deleteSugar(user.headline).replaceBlankLeaveOne("\n").uppercase(Locale.ROOT)
        tvSign.setOriginalText("\"$headline\"")
        // Visibility follows the raw headline, not the processed text.
        tvSign.visible(user.headline.isNotEmpty())

        //verify
        helper.getView<ImageView>(R.id.profile_iv_photo_verify).click {
            if (boolean(com.ralrofen.common.R.bool.profile_show_verify_dialog)) {
                UserVerifiedDialog(
                    context, user
                ).show()
            }
        }

        // online status
        bindOnlineView(helper, user)

        // tag info
        val tipViews: List<View> = bindTipShowView(user, helper)
        // Only the returned views are made visible here. Pairs whose condition was false were
        // already hidden in bindViewVisible.
        for (view in tipViews) {
            view.visible()
        }
    }

    private fun bindTipShowView(
        user: UserEntity,
        helper: BaseViewHolder
    ): List<View> {
        val verifyViews = ArrayList<View>()
        val lightIconView = ArrayList<View>()
        //VIP
        val hiddenVip = user.isStaff == 1
        bindViewVisible(
            helper,
            user.isGold && !hiddenVip,
            R.id.user_tag,
            R.id.user_tag_below,
            verifyViews,
            lightIconView
        )
        bindViewVisible(
            helper,
            user.incomeVerified().userNeedShowVerifyIncomeIcon(user.gender),
            R.id.tv_income_verify,
            R.id.tv_income_verify_below,
            verifyViews,
            lightIconView
        )

        // 已认证
        bindViewVisible(
            helper,
            user.isVerified(),
            R.id.profile_iv_photo_verify,
            R.id.profile_iv_photo_verify_below,
            verifyViews,
            lightIconView
        )

        //Client Advisor Label
        bindViewVisible(
            helper,
            user.isStaff == 1,
            R.id.tagClientAdvisor,
            R.id.tagClientAdvisorBelow,
            verifyViews,
            lightIconView
        )

        //LGBT灯
        bindViewVisible(
            helper,
            user.lightLgbtLogo(),
            R.id.lgbtMonthLogo,
            R.id.lgbtMonthLogoBelow,
            verifyViews,
            lightIconView
        )
        // When more than one badge applies, the below-row views are returned for display;
        // otherwise the top-row views are. Views in the list that is not returned are hidden here.
        if (verifyViews.size > 1) verifyViews.forEach { it.gone() } else lightIconView.forEach { it.gone() }
        // Example: gold and verified both hold, so verifyViews has 2 entries, the top views are
        // hidden and the two below views are returned. With only verified, the below view is
        // hidden and the single top view is returned. With no badges, both lists are empty and
        // nothing is shown.
        return if (verifyViews.size > 1) lightIconView else verifyViews
    }

    /**
     * Each call adds either one view to both lists or none, so the two lists always have the same
     * size.
     */
    private fun bindViewVisible(
        helper: BaseViewHolder,
        judgingTag: Boolean,
        topViewId: Int,
        bottomViewId: Int,
        topTipList: MutableList<View>,
        bottomTipList: MutableList<View>
    ) {
        if (judgingTag) {
            topTipList.add(helper.getView(topViewId))
            bottomTipList.add(helper.getView(bottomViewId))
        } else {
            helper.getView<View>(topViewId).gone()
            helper.getView<View>(bottomViewId).gone()
        }
    }

    // online status
    private fun bindOnlineView(helper: BaseViewHolder, userEntity: UserEntity) {
        val tag = helper.getView<View>(R.id.tag_online)
        val tv = helper.getView<TextView>(R.id.tv_online)

        // Checks run in order, and each one hides both views and returns early.
        if (userEntity.isHideProfile() && !isPreview) {
            tv.gone()
            tag.gone()
            return
        }
        if (userEntity.isBlockedMe() && !isPreview) {
            tv.gone()
            tag.gone()
            return
        }

        // This rule applies in preview as well. A blocked user with an empty or "-1" id never
        // shows online status.
        if (userEntity.isBlocked && userInfoIsEmpty(userEntity)) {
            tv.gone()
            tag.gone()
            return
        }

        // This branch runs only when none of the checks above applied, and sets the final
        // visibility of tag and tv.
        if (userEntity.isOnline()) {
            tag.visible()
            tv.visible()
            // The background and text are set on every bind, so a reused holder does not keep the
            // previous user's status.
            tag.background = context.drawable(com.ralrofen.common.R.drawable.shape_online)
            tv.text = string(com.ralrofen.common.R.string.online_now)
        } else if (userEntity.isOnLineRecently()) {
            tag.visible()
            tv.visible()
            tag.background = context.drawable(com.ralrofen.common.R.drawable.shape_online_recent)
            tv.text = string(com.ralrofen.common.R.string.online_recently)
        } else {
            tag.gone()
            tv.gone()
            // Clearing the text leaves no stale status on a reused holder.
            tv.text = null
        }
    }

    private fun userInfoIsEmpty(userEntity: UserEntity): Boolean {
        // An id of "-1" is treated the same as an empty id.
        return (userEntity.userId.length == 0) || (userEntity.userId == "-1")
    }

    private fun getLocationStr(user: UserEntity): String {
        val age = user.age
        val stringBuilder = StringBuilder()
        // The separator is the dot resource string followed by a space.
        val filial = "${string(com.ralrofen.common.R.string.dot)} "
        // For age 28, gender "Female" and location "City", this gives "28" + dot + " Female" + dot
        // + " City". A separator is added only after earlier text.
        if (age > 0) {
            stringBuilder.append(age)
        }
        val gender =
            TypeConfig.getInstance().typeGender.getValueByKey(user.gender, true)
        if (gender.isNotEmpty()) {
            if (stringBuilder.isNotEmpty()) stringBuilder.append(filial)
            stringBuilder.append(gender)
        }
        val location = user.location.toDotAddress()
        if (location.isNotEmpty()) {
            if (stringBuilder.isNotEmpty()) stringBuilder.append(filial)
            stringBuilder.append(location)
        }
        return stringBuilder.toString()
    }
}
