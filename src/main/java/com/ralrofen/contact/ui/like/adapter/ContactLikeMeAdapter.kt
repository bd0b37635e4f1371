/*
 * Binds one row in a list of users who liked the current user, as the item provider for view type
 * 1 in a multi-type adapter from the BaseRecyclerViewAdapterHelper library. convert reads the
 * signed-in user's gold and coin flags. It then picks a full or a masked layout for the profile.
 * Last, it sets the online dot and the icon row from the visibility that the chosen branch left
 * behind. The two lambdas passed in are called with the bound item when its like or message button
 * is tapped, and subclasses can override noGoldHideInfo to show every profile in full.
 */
package com.ralrofen.contact.ui.like.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.contact.R
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.getMultiData
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.UserHelper
import com.ralrofen.common.util.userNeedShowVerifyIncomeIcon
import com.ralrofen.libs.extend.booleanResFromApp
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible

import java.util.Locale

open class ContactLikeMeAdapter(
    val likeUser: (ListUserEntity) -> Unit,
    val toChat: (ListUserEntity) -> Unit,
    override val itemViewType: Int = 1,
    override val layoutId: Int = R.layout.item_contacts_likes_me
) : BaseItemProvider<ListUserEntity>() {

    override fun convert(helper: BaseViewHolder, item: ListUserEntity) {
        val space = context.dimen(R.dimen.contact_list_item_space)
        // Header rows are subtracted so the first data item gets index 0. For example, with one
        // header, adapter position 1 maps to 0. A missing adapter counts as zero headers.
        val positionInData = helper.absoluteAdapterPosition - (getAdapter()?.headerLayoutCount ?: 0)
        // Only the first item gets top padding, so the list opens with one gap and later rows are
        // separated by the bottom gap alone.
        if (positionInData == 0) {
            helper.itemView.setPadding(0, space, 0, space)
        } else {
            helper.itemView.setPadding(0, 0, 0, space)
        }
        val tvUserName = helper.getView<TextView>(R.id.tv_user_name)
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        val maskOne = helper.getView<View>(R.id.mask_one)
        val maskTwo = helper.getView<View>(R.id.mask_two)
        val tvRegion = helper.getView<TextView>(R.id.tv_region)
        val tvStd = helper.getView<TextView>(R.id.tv_std)
        val ibMessage = helper.getView<ImageButton>(R.id.ib_message)
        val ibLike = helper.getView<ImageButton>(R.id.ib_like)
        val ivPhotoVerify = helper.getView<ImageView>(R.id.iv_photo_verify)
        val tagPremium = helper.getView<TextView>(R.id.tag_premium)
        val tvNewTip = helper.getView<TextView>(R.id.tv_new_tip)
        val ivMatch = helper.getView<ImageView>(R.id.iv_match)
        val vOnline = helper.getView<View>(R.id.vOnline)
        val tvIncomeVerify = helper.getView<TextView>(R.id.tv_income_verify)
        val iconLyt = helper.getView<View>(R.id.icon_lyt)
        val constraint = helper.getView<ConstraintLayout>(R.id.constraint)
        val ivLock = helper.getView<ImageView>(R.id.ivLock)
        val photoLayout = helper.getView<LinearLayout>(R.id.tv_photo_lyt)
        val tvPhotoNum = helper.getView<TextView>(R.id.tv_photo_num)

        // Profiles that are hidden, or that blocked the current user, load the default avatar in
        // place of their own picture.
        val blocked = item.isHideProfile() || item.isBlockedMe()
        val isVip = UserManager.getInstance().user?.isGold ?: false
        val isForward = UserManager.getInstance().user?.isCanUseCoins() ?: false
        // Blur the avatar for non-gold users unless coins were spent on this profile
        val hideInfo = !isVip && noGoldHideInfo() && (!isForward || item.usedCoin == 0)
        tvNewTip.visible(item.isNew())
        // With no signed-in user, no image is requested for the avatar.
        if (UserManager.getInstance().user != null) {
            ivAvatar.load(
                imageUrl = if (blocked) {
                    com.ralrofen.common.R.drawable.default_avatar
                } else {
                    item.avatar
                },
                option = "option_corner", needBlur = hideInfo,
                roundingRadius = 4.dp2Px(helper.itemView.context),
                cropInfoEntity = item.cropInfo
            )
        }

        // Full layout: it shows the name and region and hides the masks and the lock. A user who
        // blocked me loses both buttons. A hidden profile keeps messaging, and its like button
        // becomes invisible, so it keeps its layout space.
        fun dealWithNotBlocked() {
            tvUserName.visible()
            maskOne.gone()
            maskTwo.gone()
            ibLike.visible()
            ibMessage.visible()
            tvRegion.visible()
            ivLock.gone()
            tvStd.gone()
            if (item.isBlockedMe()) {
                tvUserName.text = item.username
                tvRegion.text = string(com.ralrofen.common.R.string.hidden_profile)
                ivPhotoVerify.gone()
                ivMatch.gone()
                tagPremium.gone()
                tvIncomeVerify.gone()
                ibLike.gone()
                ibMessage.gone()
                photoLayout.gone()
            } else if (item.isHideProfile()) {
                tvUserName.text = item.username
                tvRegion.text = string(com.ralrofen.common.R.string.hidden_profile)
                ivPhotoVerify.gone()
                ivMatch.gone()
                tagPremium.gone()
                tvIncomeVerify.gone()
                ibLike.invisible()
                ibMessage.visible()
                photoLayout.gone()
            } else {
                ivPhotoVerify.visible(item.isVerified)
                // The match icon needs likes in both directions and a match that has not expired.
                ivMatch.visible(item.liked == 1 && item.likedMe == 1 && !item.matchedExpired())
                tagPremium.visible(item.isGold)
                tvIncomeVerify.visible(userNeedShowVerifyIncomeIcon(item.incomeVerified(), item.gender))
                tvUserName.text = item.username.uppercase(Locale.ROOT)
                tvRegion.text = UserHelper.getAddress2Age2Gender(item.location.toDotAddress(), item.age, item.gender)
                // tvStd is filled only when the app flag is on; otherwise it stays gone from the
                // call above.
                if (booleanResFromApp(com.ralrofen.common.R.bool.need_living_with)) {
                    val disabilities = item.disability
                    val strings = TypeConfig.getInstance().typeDisabilityAbbr.getValueListByKey(disabilities)
                    var s = strings.getMultiData()
                    tvStd.text = s
                    tvStd.visible(s.isNotEmpty())
                }
                // photoLayout is shown only for a positive count, though the count text is set
                // even when it is zero.
                photoLayout.visible(item.photoCnt > 0)
                tvPhotoNum.text = "${item.photoCnt}"
            }
        }

        // Masked layout: it clears the name text and shows both masks. Both buttons become
        // invisible, and invisible views take no taps. The verify, premium and income icons still
        // show unless the profile is hidden.
        fun dealWithBlocked() {
            tvUserName.text = null
            tvUserName.invisible()
            maskOne.visible()
            ivMatch.gone()
            tvRegion.gone()
            tvStd.gone()
            ibLike.invisible()
            ibMessage.invisible()
            maskTwo.visible()
            if (item.isHideProfile()) {
                tagPremium.gone()
                ivPhotoVerify.gone()
                tvIncomeVerify.gone()
            } else {
                ivPhotoVerify.visible(item.isVerified)
                tagPremium.visible(item.isGold)
                tvIncomeVerify.visible(userNeedShowVerifyIncomeIcon(item.incomeVerified(), item.gender))
            }
            photoLayout.visible(item.photoCnt > 0)
            tvPhotoNum.text = "${item.photoCnt}"
        }

        // visible() runs first so that a dot hidden by an earlier binding of this recycled view
        // comes back. It then uses one drawable for online and another for recently online, and is
        // hidden otherwise.
        fun dealOnline() {
            vOnline.visible()
            if (item.isOnline()) {
                vOnline.background = context.drawable(com.ralrofen.common.R.drawable.shape_online)
            } else if (item.isOnLineRecently()) {
                vOnline.background = context.drawable(com.ralrofen.common.R.drawable.shape_online_recent)
            } else {
                vOnline.gone()
            }
        }

        // Gold users, or any subclass returning false from noGoldHideInfo, get the full layout.
        // Other users who can spend coins see the full layout only when usedCoin is 1; otherwise
        // they get the masked layout with the lock. Users who cannot spend coins get the masked
        // layout without the lock.
        if (isVip || !noGoldHideInfo()) {
            dealWithNotBlocked()
        } else {
            if (isForward) {
                if (item.usedCoin == 1) {
                    dealWithNotBlocked()
                } else {
                    dealWithBlocked()
                    ivLock.visible()
                }
            } else {
                dealWithBlocked()
                ivLock.gone()
            }
        }
        // The online dot uses the same gate, except that non-gold users without coins still see it
        // on masked rows.
        if (item.isHideProfile() || item.isBlockedMe()){
            vOnline.gone()
        }else {
            if (isVip || !noGoldHideInfo()) {
                dealOnline()
            } else {
                if (isForward) {
                    if (item.usedCoin == 1) {
                        dealOnline()
                    } else {
                        vOnline.gone()
                    }
                } else {
                    dealOnline()
                }
            }
        }
        // The icon container is hidden only when neither photo-verify nor premium is visible; the
        // income tag is not checked.
        if (ivPhotoVerify.visibility != View.VISIBLE && tagPremium.visibility != View.VISIBLE) {
            iconLyt.gone()
        } else {
            iconLyt.visible()
        }
        // The listeners are set again on each bind, so they use the current item and not the one
        // this recycled view held before.
        ibLike.click {
            likeUser(item)
        }
        ibMessage.click {
            toChat(item)
        }

    }

    /**
     * Returning false makes convert treat every viewer like a gold user: no blur, full rows, and
     * the online dot shown whenever the profile isn't hidden or blocked.
     */
    open fun noGoldHideInfo() = true
}
