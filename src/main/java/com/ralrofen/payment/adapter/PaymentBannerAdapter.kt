/*
 * Shows a carousel of PaymentBannerBean items, choosing a layout and view holder per item from its
 * upgradeType. getItemViewType maps each carousel position to a bean, and onCreateHolder builds
 * the matching holder. The like-me and visitor summary holders fill themselves once, in init, from
 * BadgeManager counts and the current user's match gender; they draw random placeholder faces
 * through getRandomIndex from manIconList or womanIconList. The plain and per-person holders are
 * filled in onBindView from the bean. The plain banner can turn its content into a tappable link
 * through moreClickableSpan.
 */
package com.ralrofen.payment.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.ralrofen.common.R
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.numThousandthDivision
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.payment.modle.PaymentBannerBean
import com.youth.banner.adapter.BannerAdapter

/**
 * datas goes to the base BannerAdapter and is also read directly in getItemViewType, so both see
 * the same list.
 */
class PaymentBannerAdapter(
    private val context: Context,
    private val datas: List<PaymentBannerBean>,
) : BannerAdapter<PaymentBannerBean, RecyclerView.ViewHolder>(datas) {
    /**
     * These values are matched against PaymentBannerBean.upgradeType. BANNER_TYPE_NORMAL has no
     * branch of its own in onCreateHolder and takes the else branch, like any unlisted value.
     */
    companion object {
        const val BANNER_TYPE_LIKE = 1
        const val BANNER_TYPE_VISITOR = 2
        const val BANNER_TYPE_NORMAL = 3
        const val BANNER_TYPE_LIKE_ITEM = 4
        const val BANNER_TYPE_ITEM_VISITOR = 5
        const val BANNER_TYPE_NEW_MESSAGE = 6
        /**
         * Caps the avatar row in the visitor banner: 10 visits show 6 faces, while 4 visits show
         * 4.
         */
        private const val MAX_VISITOR_SHOW_COUNT = 6 // 最多显示6个访客头像
    }

    /**
     * Each branch inflates a different payment layout without attaching it to parent. The LIKE and
     * VISITOR holders finish all their binding inside their constructors, so creating them already
     * reads badge and user state.
     */
    override fun onCreateHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            BANNER_TYPE_LIKE -> {
                val itemView =
                    UIHelper.inflate(context, com.ralrofen.payment.R.layout.item_upgrade_like_me_banner, parent, false)
                LikeMeBannerViewHolder(itemView)
            }

            BANNER_TYPE_VISITOR -> {
                val itemView =
                    UIHelper.inflate(
                        context,
                        com.ralrofen.payment.R.layout.item_upgrade_visitor_me_banner,
                        parent,
                        false,
                    )
                VisitMeBannerViewHolder(itemView)
            }

            BANNER_TYPE_ITEM_VISITOR -> {
                val itemView =
                    UIHelper.inflate(
                        context,
                        com.ralrofen.payment.R.layout.layout_item_upgrade_detail_visitor,
                        parent,
                        false,
                    )
                VisitMeDetailBannerViewHolder(itemView)
            }

            BANNER_TYPE_LIKE_ITEM -> {
                val itemView =
                    UIHelper.inflate(
                        context,
                        com.ralrofen.payment.R.layout.layout_item_upgrade_detail_like,
                        parent,
                        false,
                    )
                LikeMeDetailBannerViewHolder(itemView)
            }

            BANNER_TYPE_NEW_MESSAGE -> {
                val itemView =
                    UIHelper.inflate(
                        context,
                        com.ralrofen.payment.R.layout.layout_item_upgrade_message,
                        parent,
                        false,
                    )
                NewMessageBannerViewHolder(itemView)
            }

            else -> {
                // Fallback for BANNER_TYPE_NORMAL and for any upgradeType not listed above.
                val itemView =
                    UIHelper.inflate(context, com.ralrofen.payment.R.layout.item_payment_banner, parent, false)
                BannerViewHolder(itemView)
            }
        }
    }

    /**
     * Dispatches on the holder's class rather than on viewType. LikeMeBannerViewHolder and
     * VisitMeBannerViewHolder have no branch, so their text stays as set at creation. A null data
     * leaves a recycled holder showing its previous content.
     */
    override fun onBindView(
        holder: RecyclerView.ViewHolder,
        data: PaymentBannerBean?,
        position: Int,
        size: Int,
    ) {
        when (holder) {
            is BannerViewHolder -> {
                data?.let {
                    holder.ivBannerIcon.setImageResource(data.icon)
                    holder.tvTitle.setText(data.title)
                    holder.tvContent.setText(data.content)
                    // Only content exactly equal to the localized "more" string becomes a link.
                    // The span covers characters 0 until 10, so that string must hold at least 10
                    // characters, since setSpan rejects an end past the text length.
                    if (context.getString(R.string.label_banner_content_more)
                        == data.content
                    ) {
                        val spaceString = SpannableString(data.content)
                        spaceString.setSpan(moreClickableSpan, 0, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        // A ClickableSpan receives taps only when the TextView uses
                        // LinkMovementMethod. The plain setText above is then overwritten by the
                        // spanned text.
                        holder.tvContent.movementMethod = LinkMovementMethod.getInstance()
                        holder.tvContent.text = spaceString
                        holder.tvContent.highlightColor = Color.TRANSPARENT // 点击时背景色
                    }
                }
            }
            is VisitMeDetailBannerViewHolder -> {
                data?.let {
                    holder.ivOtherPhoto.load(
                        data.userAvatar,
                        "option_circle",
                        true,
                    )
                    // Female is checked before male, and any other gender value falls through to
                    // "They". For example, a bean whose gender TypeConfig reports as male fills
                    // the format with "He".
                    when {
                        TypeConfig.getInstance().isFemale(data.userGender) -> {
                            holder.tvTitle.text =
                                String.format(
                                    string(R.string.label_banner_title_visitor_detail),
                                    "She",
                                )
                        }
                        TypeConfig.getInstance().isMale(data.userGender) -> {
                            holder.tvTitle.text =
                                String.format(
                                    string(R.string.label_banner_title_visitor_detail),
                                    "He",
                                )
                        }
                        else -> {
                            holder.tvTitle.text =
                                String.format(
                                    string(R.string.label_banner_title_visitor_detail),
                                    "They",
                                )
                        }
                    }
                }
            }
            is LikeMeDetailBannerViewHolder -> {
                data?.let {
                    holder.ivOtherPhoto.load(data.userAvatar, "option_circle", true)
                    // The same gender choice as the visitor detail, but with upper-case pronouns
                    // for the like title.
                    when {
                        TypeConfig.getInstance().isFemale(data.userGender) -> {
                            holder.tvTitle.text =
                                String.format(
                                    string(R.string.label_banner_title_like_detail),
                                    "SHE",
                                )
                        }
                        TypeConfig.getInstance().isMale(data.userGender) -> {
                            holder.tvTitle.text =
                                String.format(
                                    string(R.string.label_banner_title_like_detail),
                                    "HE",
                                )
                        }
                        else -> {
                            holder.tvTitle.text =
                                String.format(
                                    string(R.string.label_banner_title_like_detail),
                                    "THEY",
                                )
                        }
                    }
                }
            }
            is NewMessageBannerViewHolder -> {
                data?.let {
                    // The left photo is the signed-in user's avatar, read at bind time, and it can
                    // be null when no user is loaded. The right photo comes from the bean.
                    holder.ivSelfPhoto.load(UserManager.getInstance().user?.avatar, "option_circle")
                    holder.ivOtherPhoto.load(data.userAvatar, "option_circle")
                    // The pronoun is always "Them" here, whatever the bean's gender.
                    holder.tvTitle.text =
                        String.format(
                            string(R.string.label_banner_title_message_new),
                            "Them",
                        )
                }
            }
        }
    }

    /**
     * Nine drawables, matching the 0..8 range that getRandomIndex draws from. Used when the match
     * gender is not female.
     */
    var manIconList =
        intArrayOf(
            R.drawable.icon_banner_man_one,
            R.drawable.icon_banner_man_two,
            R.drawable.icon_banner_man_three,
            R.drawable.icon_banner_man_four,
            R.drawable.icon_banner_man_five,
            R.drawable.icon_banner_man_six,
            R.drawable.icon_banner_man_seven,
            R.drawable.icon_banner_man_eight,
            R.drawable.icon_banner_man_nine,
        )
    /**
     * Also nine entries, used when TypeConfig reports the user's match gender as female.
     */
    var womanIconList =
        intArrayOf(
            R.drawable.icon_woman_banner_one,
            R.drawable.icon_woman_banner_two,
            R.drawable.icon_woman_banner_three,
            R.drawable.icon_woman_banner_four,
            R.drawable.icon_woman_banner_five,
            R.drawable.icon_woman_banner_six,
            R.drawable.icon_woman_banner_seven,
            R.drawable.icon_woman_banner_eight,
            R.drawable.icon_woman_banner_nine,
        )

    /**
     * Nested rather than inner because it needs nothing from the adapter. Its fields are written
     * from onBindView.
     */
    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivBannerIcon: ImageView = itemView.findViewById(com.ralrofen.payment.R.id.ivBannerIcon)
        var tvTitle: TextView = itemView.findViewById(com.ralrofen.payment.R.id.tvTitle)
        var tvContent: TextView = itemView.findViewById(com.ralrofen.payment.R.id.tvContent)
    }

    /**
     * Inner so that it can reach context, the icon lists and getRandomIndex. All of its content is
     * decided once, when the holder is created.
     */
    inner class VisitMeBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rvVisitorList: RecyclerView = itemView.findViewById(com.ralrofen.payment.R.id.rvVisitorList)
        private val tvTitle: TextView = itemView.findViewById(com.ralrofen.payment.R.id.tvTitle)
        private val tvVisitorCount: TextView = itemView.findViewById(com.ralrofen.payment.R.id.tvVisitorCount)

        init {
            val iconList =
                when {
                    // Without a user, the gender falls back to 1; whether 1 counts as female is
                    // decided by TypeConfig.
                    TypeConfig.getInstance().isFemale(UserManager.getInstance().user?.matchGender ?: 1) -> womanIconList
                    else -> manIconList
                }
            // The count is capped before sampling. For example, 3 visits give 3 distinct indexes,
            // and 0 gives an empty list and an empty avatar row.
            val visitedMe = BadgeManager.getInstance().badgeLiveData.value?.visitedMe ?: 0
            val iconIndexes =
                getRandomIndex(
                    if (visitedMe > MAX_VISITOR_SHOW_COUNT) MAX_VISITOR_SHOW_COUNT else visitedMe,
                )

            // mapNotNull drops any index whose drawable resolves to null, so the row can hold
            // fewer faces than requested.
            val drawables =
                iconIndexes.mapNotNull { index ->
                    drawable(context, iconList[index])
                }

            rvVisitorList.apply {
                // The third argument reverses the layout, so the first face sits at the row's end
                // edge.
                layoutManager =
                    LinearLayoutManager(
                        context,
                        LinearLayoutManager.HORIZONTAL,
                        true,
                    )
                addItemDecoration(object : RecyclerView.ItemDecoration() {})
                adapter =
                    ViewMeBannerAdapter(
                        com.ralrofen.payment.R.layout.item_view_me_banner,
                        drawables.toMutableList(),
                    )
            }

            // Read again from the LiveData for the text. A count above 1 uses the plural format,
            // while 0 and 1 use the singular one.
            val visitedMeNow = BadgeManager.getInstance().badgeLiveData.value?.visitedMe ?: 0
            if (visitedMeNow > 1) {
                tvTitle.text =
                    String.format(
                        string(R.string.label_upgrade_banner_visitor_title),
                        visitedMeNow.toString(),
                    )
            } else {
                tvTitle.text =
                    String.format(
                        string(R.string.label_upgrade_banner_one_visitor_title),
                        visitedMeNow.toString(),
                    )
            }
            // Shows the full count, not the capped one: 10 visits display "10" next to 6 faces.
            tvVisitorCount.text = "${visitedMeNow}"
        }
    }

    // 获取随机索引
    fun getRandomIndex(size: Int): List<Int> {
        // Draws from 0..8 and discards repeats until size distinct values are collected, in random
        // order. For example, size 3 might give [7, 2, 5]. A size of 0 or less returns an empty
        // list. size must not exceed 9, because only nine distinct values exist.
        val randomIndexList = mutableListOf<Int>()
        while (randomIndexList.size < size) {
            val randomIndex = (0..8).random()
            if (!randomIndexList.contains(randomIndex)) {
                randomIndexList.add(randomIndex)
            }
        }
        return randomIndexList
    }

    /**
     * Fills itself in init: the user's circled avatar, five random faces and a title from the
     * likedMe badge count.
     */
    inner class LikeMeBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivPhoto: ImageView = itemView.findViewById(com.ralrofen.payment.R.id.ivPhoto)
        private val ivLikeOne: ImageView = itemView.findViewById(com.ralrofen.payment.R.id.ivLikeOne)
        private val ivLikeTwo: ImageView = itemView.findViewById(com.ralrofen.payment.R.id.ivLikeTwo)
        private val ivLikeThree: ImageView = itemView.findViewById(com.ralrofen.payment.R.id.ivLikeThree)
        private val ivLikeFour: ImageView = itemView.findViewById(com.ralrofen.payment.R.id.ivLikeFour)
        private val ivLikeFive: ImageView = itemView.findViewById(com.ralrofen.payment.R.id.ivLikeFive)
        private val tvTitle: TextView = itemView.findViewById(com.ralrofen.payment.R.id.tvTitle)

        init {
            // Uses the application context for the request. The same drawable serves as
            // placeholder and error image, so a missing avatar still shows a circle.
            Glide.with(BaseApplication.gContext)
                .load(UserManager.getInstance().user?.avatar)
                .transform(CircleCrop())
                .placeholder(R.drawable.svg_man_circle)
                .error(R.drawable.svg_man_circle)
                .into(ivPhoto)
            val imageViews =
                arrayListOf<ImageView>().apply {
                    add(ivLikeOne)
                    add(ivLikeTwo)
                    add(ivLikeThree)
                    add(ivLikeFour)
                    add(ivLikeFive)
                }
            val iconList =
                when {
                    TypeConfig.getInstance().isFemale(UserManager.getInstance().user?.matchGender ?: 1) -> womanIconList
                    else -> manIconList
                }
            // Always five distinct faces, one for each ImageView in order, whatever likedMe is.
            getRandomIndex(5).forEachIndexed { i, index ->
                imageViews[i].setImageDrawable(drawable(context, iconList[index]))
            }

            // A count above 1 goes through numThousandthDivision into the plural format. 0 and 1
            // use the singular format with a plain toString.
            val likedMe = BadgeManager.getInstance().badgeLiveData.value?.likedMe ?: 0
            if (likedMe > 1) {
                tvTitle.text =
                    String.format(
                        string(R.string.label_upgrade_banner_like_title),
                        likedMe.numThousandthDivision(),
                    )
            } else {
                tvTitle.text =
                    String.format(
                        string(R.string.label_upgrade_banner_one_like_title),
                        likedMe.toString(),
                    )
            }
        }
    }

    /**
     * Filled from the bean in onBindView; its fields are public for that reason.
     */
    inner class VisitMeDetailBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivOtherPhoto: ImageView = itemView.findViewById(com.ralrofen.payment.R.id.ivOtherPhoto)
        val tvTitle: TextView = itemView.findViewById(com.ralrofen.payment.R.id.tvTitle)
    }

    /**
     * Holds both avatars and the title that onBindView fills for new-message banners.
     */
    inner class NewMessageBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivOtherPhoto: ImageView = itemView.findViewById(com.ralrofen.payment.R.id.ivOtherPhoto)
        val ivSelfPhoto: ImageView = itemView.findViewById(com.ralrofen.payment.R.id.ivSelfPhoto)
        val tvTitle: TextView = itemView.findViewById(com.ralrofen.payment.R.id.tvTitle)
    }

    /**
     * Filled in onBindView with the bean's avatar and a gender-based pronoun.
     */
    inner class LikeMeDetailBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivOtherPhoto: ImageView = itemView.findViewById(com.ralrofen.payment.R.id.ivOtherPhoto)
        val tvTitle: TextView = itemView.findViewById(com.ralrofen.payment.R.id.tvTitle)
    }

    /**
     * getRealPosition turns the carousel position into an index into datas, and that item's
     * upgradeType selects the holder in onCreateHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return datas[getRealPosition(position)].upgradeType
    }

    /**
     * Shared by every plain banner whose content is the "more" string, and applied in onBindView.
     */
    private var moreClickableSpan = object : ClickableSpan() {
        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.isUnderlineText = true // 显示下划线
            // Keeps the link white instead of the TextView's default link color.
            textPaint.color = color(context, R.color.white)
        }

        override fun onClick(widget: View) {
            // A tap on the linked text routes to this path.
            go("/user/AuthorityForNotGold")
        }
    }
}
