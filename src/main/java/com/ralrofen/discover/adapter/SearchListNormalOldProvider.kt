/*
 * Binds one user row in a search or certified list: the avatar, the uppercased name, a
 * location/age/gender line, the photo count, the online dot, the badge icons and an optional
 * disability text. The isCertifiedPage flag picks the layout once, at construction. In the default
 * layout, each badge icon is shown on its own. In the certified layout, showTags decides between
 * single icons and text tags. Every branch sets visibility both ways, so a recycled row keeps
 * nothing from the user it showed before.
 */
package com.ralrofen.discover.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R as CommonR
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.getMultiData
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.util.UserHelper
import com.ralrofen.common.util.userNeedShowVerifyIncomeIcon
import com.ralrofen.discover.R
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible

/**
 * Row provider of view type 1, whose layout is fixed for the life of the instance.
 */
class SearchListNormalOldProvider(
    val isCertifiedPage: Boolean = false
) : BaseItemProvider<ListUserEntity>() {
    override val itemViewType: Int = 1
    override val layoutId: Int =
        if (!isCertifiedPage) R.layout.item_search_list_old else R.layout.item_certified_list

    override fun convert(helper: BaseViewHolder, item: ListUserEntity) {
        helper.getView<ImageView>(R.id.ivHeader).apply {
            load(item.avatar, roundingRadius = dimen(R.dimen.fillet_radius_browse), cropInfoEntity = item.cropInfo)
        }
        helper.setText(R.id.tvUserName, item.username.uppercase())

        val address = UserHelper.getExtendLocation(item)
        helper.getView<TextView>(R.id.tvAge).text =
            UserHelper.getAddress2Age2Gender(address, item.age, item.gender)

        val photoCnt = item.photoCnt
        helper.setText(R.id.tvPhoto, photoCnt.toString())
        // hidden but still taking space when there are no photos
        helper.getView<Group>(R.id.gpPhoto).visibility = if (photoCnt > 0) View.VISIBLE else View.INVISIBLE
        helper.getView<View>(R.id.vOnline).apply {
            // The background changes only in the two online states; in any other state the next
            // line hides the view, so an old background never shows.
            if (item.isOnline()) background = context.drawable(CommonR.drawable.shape_online)
            else if (item.isOnLineRecently()) background = context.drawable(CommonR.drawable.shape_online_recent)
            // The dot is shown only for an online or recently online user whose profile, block
            // status and online setting all allow it.
            visible((item.isOnline() || item.isOnLineRecently()) && !item.isHideProfile() && !item.isBlockedMe() && !item.hideOnline())
        }

        // ivVerify, ivGold and ivVerifyIncome must exist in both layouts, because the
        // non-certified branch and showTags both touch them.
        if (!isCertifiedPage) {
            helper.setGone(R.id.ivVerify, !item.isVerified)
            helper.setGone(R.id.ivGold, !item.isGold)
            helper.getView<View>(R.id.ivVerifyIncome)
                .run { if (isCertifiedPage) visible() else visible(item.incomeVerified().userNeedShowVerifyIncomeIcon(item.gender)) }
        }else{
            showTags(helper,item)
        }

        (helper.getView<View>(R.id.ivCertified)).gone()
        helper.getView<View>(R.id.tvLivingWith).apply {
            // A bool resource gates the disability text, and the text view is hidden when the
            // mapped text is empty.
            if(boolean(CommonR.bool.need_living_with)) {
                val disability = TypeConfig.getInstance().typeDisabilityAbbr
                    .getValueListByKey(item.disability).getMultiData()
                (this as TextView).text = disability
                visible(disability.isNotEmpty())
            }
            else gone()
        }
    }

    /**
     * Counts how many of the three badges (verified, gold, income) apply. For two or more, it
     * hides the icons and shows one text tag per badge, so verified plus gold gives count 2 and
     * shows verifyTag and goldTAg. For zero or one, it shows the matching icon and hides all tags,
     * so verified alone gives count 1 and shows only ivVerify.
     */
    private fun showTags(helper: BaseViewHolder, item: ListUserEntity) {
        val gold = if (item.isGold) 1 else 0
        val incomeIcon = if (item.incomeVerified().userNeedShowVerifyIncomeIcon(item.gender)) 1 else 0
        val verified = if (item.isVerified) 1 else 0
        val commonNumber = verified + gold + incomeIcon
        if (commonNumber > 1) {
            helper.setGone(R.id.ivVerify, true)
            helper.setGone(R.id.ivGold, true)
            helper.getView<View>(R.id.ivVerifyIncome).visible(false)

            helper.getView<View>(R.id.verifyTag).visible(verified == 1)
            helper.getView<View>(R.id.incomeTag)
                .visible(incomeIcon == 1)
            helper.getView<View>(R.id.goldTAg).visible(gold == 1)
        } else {
            helper.setGone(R.id.ivVerify, !item.isVerified)
            helper.setGone(R.id.ivGold, !item.isGold)
            helper.getView<View>(R.id.ivVerifyIncome)
                .visible(incomeIcon == 1)

            helper.getView<View>(R.id.verifyTag).visible(false)
            helper.getView<View>(R.id.incomeTag).visible(false)
            helper.getView<View>(R.id.goldTAg).visible(false)
        }
    }
}
