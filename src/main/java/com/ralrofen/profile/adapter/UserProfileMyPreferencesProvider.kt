/*
 * Builds the preferences line from the adapter's user: the matchGender keys looked up in
 * TypeConfig and joined with commas, plus the age range when one is set.
 */
package com.ralrofen.profile.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.libs.extend.string
import com.ralrofen.profile.R

/** Whom the member looks for: the genders and the age range; no row when neither is set. */
class UserProfileMyPreferencesProvider : BaseItemProvider<Any>() {

    override val itemViewType: Int = UserProfileBaseAdapter.TYPE_USER_PREFERENCES_INFO.toInt()

    override val layoutId: Int = R.layout.item_profile_my_preferences

    override fun convert(helper: BaseViewHolder, item: Any) {
        val user = (getAdapter() as UserProfileBaseAdapter).user
        val genders = TypeConfig.instance.typeGender.getValueListByKey(user.matchGender).joinToString(", ")
        val age = user.matchAge
        val text = when {
            // A range counts only when max is above 0; min 25 and max 35 are both formatted in,
            // while max 0 leaves just the genders.
            age.max > 0 -> string(R.string.profile_looking_for_ages, genders, age.min, age.max)
            else -> genders
        }
        helper.getView<TextView>(R.id.tv_my_preferences).text = text
        // A blank text collapses the row to height 0 instead of hiding the view.
        helper.itemView.layoutParams.height = if (text.isBlank()) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
