/*
 * Shows one row of a multi-type profile list for eight text-like sections, which the adapter
 * routes here under the about-me view type. `convert` reads the section key from the item and
 * calls one fill method. Each fill method sets the label and switches the holder to either the
 * expandable text block (`showContentView`) or the tag flow (`showFlowView`). It then fills that
 * view from the adapter's `user` and collapses the row to zero height when there is nothing to
 * show. Every path sets the height explicitly, so a recycled holder never keeps a zero height from
 * an earlier empty section.
 */
package com.ralrofen.profile.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.StringUtils
import com.ralrofen.common.widget.ExpandableTextView
import com.ralrofen.common.widget.FlowLayout
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.replaceBlankLeaveOne
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.profile.R

class UserProfileAboutMeProvider : BaseItemProvider<Any>() {
    /**
     * Matches the int that `UserProfileBaseAdapter.getItemType` returns for every grouped section
     * ("7" becomes 7), so this single provider draws all of them.
     */
    override val itemViewType = UserProfileBaseAdapter.TYPE_ABOUT_ME.toInt()
    /**
     * Read once on first access and then kept for the provider's lifetime. It is used only to
     * compare user ids in `initFirstIdea`, where a null value never matches.
     */
    private val self by lazy { UserManager.instance.user }
    override val layoutId = R.layout.item_profile_about_me
    /**
     * `item` is the section key string placed in the adapter's data. An item that matches no
     * branch leaves the views as they were last bound.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        // This cast holds only while the provider is registered with a `UserProfileBaseAdapter`;
        // any other adapter makes it throw `ClassCastException`.
        val adapter = getAdapter() as UserProfileBaseAdapter
        val user = adapter.user
        val tvLabel = helper.getView<TextView>(R.id.tv_label_about_me)
        val tvContent = helper.getView<ExpandableTextView>(R.id.tv_content_about_me)


        // Compares the `Any` item with the `String` constants by equality, so only string keys can
        // match.
        when (item) {
            UserProfileBaseAdapter.TYPE_ABOUT_ME -> {
                initAboutMe(user, tvContent, tvLabel, helper)
            }
            UserProfileBaseAdapter.TYPE_USER_HOBBIES_INFO -> {
                initUserHobbies(user, tvContent, tvLabel, helper)
            }
            UserProfileBaseAdapter.TYPE_EXPERIENCE_CONDITION -> {
                initExperienceCondition(user, tvContent, tvLabel, helper)
            }
            UserProfileBaseAdapter.TYPE_ABOUT_MATCH -> {
                initAboutMatch(user, tvContent, tvLabel, helper)
            }
            UserProfileBaseAdapter.TYPE_FIRST_DATE -> {
                initFirstIdea(user, tvContent, tvLabel, helper)
            }
            UserProfileBaseAdapter.TYPE_MY_PERSONALITY -> {
                initMyPersonality(user, tvContent, tvLabel, helper)
            }
            UserProfileBaseAdapter.TYPE_MY_FAVORITE_MUSIC -> {
                initMyFavoriteMusic(user, tvContent, tvLabel, helper)
            }

            UserProfileBaseAdapter.TYPE_BUSINESS_STORY -> {
                initBusinessStory(user, tvContent, tvLabel, helper)
            }
        }
    }


    private fun initBusinessStory(
        user: UserEntity,
        tvContent: ExpandableTextView,
        tvLabel: TextView,
        helper: BaseViewHolder
    ) {
        // The business story, personality and music labels are uppercased; about me, hobbies,
        // match and first date keep the resource case.
        val label = string(com.ralrofen.common.R.string.edit_profile_business_story).uppercase()
        tvLabel.text = label
        // The toggle must run before the early branches so the flow views from a previous bind of
        // this holder are hidden.
        showContentView(helper)
        // The emptiness check below runs on the normalised text, not on the raw content.
        val text = user.businessStory.content.replaceBlankLeaveOne("\n")
        if (text.isNotEmpty()) {
            helper.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            tvContent.setOriginalText(text)
        } else {
            //不显示
            helper.itemView.layoutParams.height = 0
        }
    }

    private fun initMyPersonality(
        user: UserEntity,
        tvContent: ExpandableTextView,
        tvLabel: TextView,
        helper: BaseViewHolder
    ) {
        val label = string(com.ralrofen.common.R.string.label_my_personality).uppercase()
        tvLabel.text = label
        showFlowView(helper)
        val view = helper.getView<FlowLayout>(R.id.flLayout)
        initFlowLayout(view, TypeConfig.instance.typePersonalityShort, user.personality, helper)
    }

    /**
     * This is the mirror of `showContentView`. Every fill method calls one of the two, so the
     * visibility of both view groups is reset on each bind.
     */
    private fun showFlowView(helper: BaseViewHolder) {
        helper.getView<View>(R.id.flLayout).visible()
        helper.getView<View>(R.id.bottomLineTwo).visible()
        helper.getView<View>(R.id.tv_content_about_me).gone()
        helper.getView<View>(R.id.bottomLineOne).gone()
    }

    private fun showContentView(helper: BaseViewHolder) {
        helper.getView<View>(R.id.flLayout).gone()
        helper.getView<View>(R.id.bottomLineTwo).gone()
        helper.getView<View>(R.id.tv_content_about_me).visible()
        helper.getView<View>(R.id.bottomLineOne).visible()
    }

    private fun initMyFavoriteMusic(
        user: UserEntity,
        tvContent: ExpandableTextView,
        tvLabel: TextView,
        helper: BaseViewHolder
    ) {
        val label = string(com.ralrofen.common.R.string.label_my_favorite_music).uppercase()
        tvLabel.text = label
        showFlowView(helper)
        val view = helper.getView<FlowLayout>(R.id.flLayout)
        initFlowLayout(view, TypeConfig.instance.typeMusicShort, user.favoriteMusic, helper)
    }

    /**
     * `removeAllViews` comes first because the holder is reused and old tags would otherwise stay.
     * One tag view is inflated per value that `getValueListByKey(selectKey)` returns, and the row
     * collapses when that list is empty.
     */
    private fun initFlowLayout(
        flow: FlowLayout,
        type: TypeEntityList,
        selectKey: Int,
        helper: BaseViewHolder
    ) {
        flow.removeAllViews()
        val hobbies = type.getValueListByKey(selectKey)
        for (item in hobbies) {
            val optionView = UIHelper.inflate(context, com.ralrofen.common.R.layout.item_proile_bottom_type_tag)
            optionView.findViewById<TextView>(com.ralrofen.common.R.id.tvOption).text = item
            flow.addView(optionView, null)
        }
        // The height follows the value list, not the key. For example, a non-zero key that yields
        // no values still hides the row.
        if (hobbies.isNotEmpty()) {
            helper.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            helper.itemView.layoutParams.height = 0
        }
    }

    /**
     * Follows the same pattern as `initAboutMe`, with the content coming from
     * `learnedFromExperience`.
     */
    private fun initExperienceCondition(
        user: UserEntity,
        tvContent: ExpandableTextView,
        tvLabel: TextView,
        helper: BaseViewHolder
    ) {
        val label = string(com.ralrofen.common.R.string.my_experience_condition).uppercase()
        tvLabel.text = label
        val text = user.learnedFromExperience.replaceBlankLeaveOne("\n")
        showContentView(helper)
        if (text.isNotEmpty()) {
            helper.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            tvContent.setOriginalText(text)
        } else {
            //不显示
            helper.itemView.layoutParams.height = 0
        }

    }


    private fun initUserHobbies(
        user: UserEntity,
        tvContent: ExpandableTextView,
        tvLabel: TextView,
        helper: BaseViewHolder
    ) {
        // Unlike personality and music, this label is not uppercased.
        tvLabel.text = string(com.ralrofen.common.R.string.my_hobbies_and_interests)
        showFlowView(helper)
        val view = helper.getView<FlowLayout>(R.id.flLayout)
        initFlowLayout(view, TypeConfig.instance.typeInterestShort, user.hobby, helper)
    }

    private fun initAboutMe(
        user: UserEntity,
        tvContent: ExpandableTextView,
        tvLabel: TextView,
        helper: BaseViewHolder
    ) {
        tvLabel.text = string(com.ralrofen.common.R.string.label_about_me)
        val text = user.about.replaceBlankLeaveOne("\n")
        showContentView(helper)
        if (text.isNotEmpty()) {
            helper.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            tvContent.setOriginalText(text)
        } else {
            //不显示
            helper.itemView.layoutParams.height = 0
        }
    }

    private fun initAboutMatch(
        user: UserEntity,
        tvContent: ExpandableTextView,
        tvLabel: TextView,
        helper: BaseViewHolder
    ) {
        tvLabel.text = string(com.ralrofen.common.R.string.About_my_match)
        val text = user.matchAbout.replaceBlankLeaveOne("\n")
        showContentView(helper)
        if (text.isNotEmpty()) {
            helper.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            tvContent.setOriginalText(text)
        } else {
            //不显示
            helper.itemView.layoutParams.height = 0
        }
    }

    /**
     * Builds up to three lines from the first `perfectDate` entry only: category, location, then
     * content. `show` records whether any line was added. When `perfectDate` is empty, `show`
     * stays false and the row collapses without `tvContent` being given new text.
     */
    private fun initFirstIdea(
        user: UserEntity, tvContent: ExpandableTextView, tvLabel: TextView, helper: BaseViewHolder
    ) {
        tvLabel.text = string(com.ralrofen.common.R.string.my_first_date_idea)
        var show = false
        val content = StringBuilder()
        showContentView(helper)
        if (user.perfectDate.isNotEmpty()) {
            val date = user.perfectDate.first()
            if (date.category.isNotEmpty()) {
                show = true
                content.append(string(com.ralrofen.common.R.string.category_start) + " " + date.category)
            }

            // the viewer's own profile falls back to the pending place while it is under review
            var place = if (user.userId == self?.userId) {
                date.placePending.ifBlank {
                    date.place
                }
            } else {
                date.place
            }
            // Normalised after the pending/approved choice, so both sources get the same
            // treatment.
            place = place.replaceBlankLeaveOne("\n")
            val cityName = date.cityName
            // An abbreviation wins unless it is blank. For example, with `stateAbbr` "" and
            // `stateName` "Ohio", the state is "Ohio"; the country works the same way.
            val stateName = date.stateAbbr.ifBlank { date.stateName }
            val countryName = date.countryAbbr.ifBlank { date.countryName }
            // Only non-empty parts are joined. For example, place "Park", city "", state "CA" and
            // country "US" give "Park, CA, US".
            val location = getLocationStr(place, cityName, stateName, countryName)
            if (location.isNotEmpty()) {
                show = true
                // A newline is added only when an earlier line exists and does not already end in
                // one, so the lines never double up.
                if (content.isNotEmpty() && !content.endsWith("\n")) {
                    content.append("\n")
                }
                content.append(
                    StringUtils.deleteSugar(string(com.ralrofen.common.R.string.location_start) + " " + location)
                )
            }

            // Approved content is preferred over pending content for every viewer. This differs
            // from `place`, where the pending value is used only on the viewer's own profile.
            if (date.content.isNotEmpty() || date.contentPending.isNotEmpty()) {
                show = true
                if (content.isNotEmpty() && !content.endsWith("\n")) {
                    content.append("\n")
                }
                //内容特殊处理
                content.append(
                    if (date.content.isNotEmpty()) {
                        StringUtils.deleteSugar(date.content).replaceBlankLeaveOne("\n")
                    } else {
                        StringUtils.deleteSugar(date.contentPending).replaceBlankLeaveOne("\n")
                    }
                )
            }
            if (content.isEmpty()) {
                show = false
            }
            // The text is set here even when `show` ends up false; the row is then hidden by its
            // height.
            tvContent.setOriginalText(content.toString())
        }

        if (show) {
            helper.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            //不显示
            helper.itemView.layoutParams.height = 0

        }

    }

    /**
     * `place` is dropped when it is blank, but the other parts are dropped only when they are
     * empty, so whitespace-only city, state or country values are kept. If all four parts are
     * dropped, the result is "".
     */
    private fun getLocationStr(
        place: String,
        city: String = "",
        state: String,
        country: String
    ): String {
        val list = arrayListOf<String>()
        if (place.isNotBlank())
            list.add(place)
        if (!TextUtils.isEmpty(city)) {
            list.add(city)
        }
        if (!TextUtils.isEmpty(state)) {
            list.add(state)
        }
        if (!TextUtils.isEmpty(country)) {
            list.add(country)
        }
        return list.joinToString(", ")
    }

}
