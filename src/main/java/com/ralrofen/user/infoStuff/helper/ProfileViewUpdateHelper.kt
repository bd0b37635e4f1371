/*
 * Refreshes profile field views after edits by mapping each field type key to a view id and
 * writing the matching display text into that view. Callers register DownArrowItem views with
 * addView and may set a tag callback, then pass (type, value, TypeEntityList) triples to
 * updateView. The music, personality and hobby hint ids go to the callback with their raw value
 * instead of being set as text. Any other type is looked up among the registered views, and types
 * with no mapping or no registered view are skipped.
 */
package com.ralrofen.user.infoStuff.helper

import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.common.widget.DownArrowItem
import com.ralrofen.user.R

/**
 * 单独更新UI
 */
class ProfileViewUpdateHelper {
    /**
     * Only views passed to addView are searched, and they are matched by their view id, so a view
     * that is never added is never updated.
     */
    private val views: MutableList<DownArrowItem> = mutableListOf()

    /**
     * key = Type, value = id
     */
    private val viewRefMap = hashMapOf<String, Int>()


    init {
        // The map is filled during construction, so lookups work as soon as the helper exists.
        initData()
    }

    private fun initData() {
        viewRefMap["user[marital]"] = R.id.ep_relationship
        viewRefMap["user[favoriteMusic]"] = R.id.tvMusicHint
        viewRefMap["user[personality]"] = R.id.tvPersonalityHint
        viewRefMap["user[hobby]"] = R.id.tvHobbiesHint
        viewRefMap["user[height]"] = R.id.epHeight
        viewRefMap["user[body]"] = R.id.epBodyType
        viewRefMap["user[eyes]"] = R.id.epEyeColor
        viewRefMap["user[hair]"] = R.id.epHairColor
        viewRefMap["user[sign]"] = R.id.epSign
        viewRefMap["user[education]"] = R.id.epEducation
        viewRefMap["user[ethnicity]"] = R.id.epEthnicity
        viewRefMap["user[language]"] = R.id.epLanguages
        viewRefMap["user[politicalBelief]"] = R.id.epPoliticalBeliefs
        viewRefMap["user[religion]"] = R.id.epReligion
        viewRefMap["user[occupation]"] = R.id.epOccupation
        viewRefMap["user[smoke]"] = R.id.epSmoking
        viewRefMap["user[drink]"] = R.id.epDrinking
        viewRefMap["user[haveChildren]"] = R.id.epHaveChildren
        viewRefMap["user[wantChildren]"] = R.id.epWantChildren
        viewRefMap["user[pet]"] = R.id.epHavePets
        viewRefMap["user[disability]"] = R.id.epLivingWith
        viewRefMap["user[positiveSince]"] = R.id.epPositiveSince
        viewRefMap["user[income]"] = R.id.epAnnualIncome
        viewRefMap["user[netWorth]"] = R.id.epNetWorth
    }

    /**
     * 回调里面分别处理三个tag view
     */
    private var tagViewCallback: ((Int, Int) -> Unit)? = null
    /**
     * Receives the tag view id and the raw int value, and the callback must handle each of the
     * three tag views itself; when no callback is set, tag entries are dropped without any update.
     */
    fun setTagViewCallback(callback: (Int, Int) -> Unit) {
        this.tagViewCallback = callback
    }

    /**
     * 把控件添加进list
     */
    fun addView(downArrowItem: DownArrowItem) {
        views.add(downArrowItem)
    }

    /**
     * 重新设置UI，需要传入type`value`TypeEntityList
     * @param list type `value` TypeEntityList
     */
    fun updateView(list: List<Triple<String, Int, TypeEntityList>>) {
        // Entries are handled in list order, and each one is checked against the tag views before
        // any DownArrowItem lookup.
        list.forEach {
            //先判断是否tagView
            isTagViewAndFind(it.first).let { id ->
                if (id != -1) {
                    tagViewCallback?.invoke(id, it.second)
                    // Acts like continue, so a tag entry never reaches the text-setting path
                    // below.
                    return@forEach
                }
            }

            findItemView(it.first)?.let { item ->
                val str: String = if (it.first != "user[language]" && it.first != "user[disability]") {
                    // Most types show the single label for the value, while language and
                    // disability may hold several values at once.
                    it.third.getValueByKey(it.second)
                } else {
                    // joinToString uses ", " by default, so two matched labels A and B are shown
                    // as "A, B".
                    it.third.getValueListByKey(it.second).joinToString()
                }
                item.setArrowTitle(str)
            }
        }
    }

    /**
     * 不是tag view时return -1，否则return view id
     */
    private fun isTagViewAndFind(type: String): Int {
        // A type missing from the map gives null, which matches none of the three ids and so
        // returns -1.
        viewRefMap[type].run {
            when (this) {
                R.id.tvMusicHint, R.id.tvPersonalityHint, R.id.tvHobbiesHint -> return this
                else -> return -1
            }
        }
    }

    /**
     * 通过type查看控件
     */
    private fun findItemView(type: String): DownArrowItem? {
        (viewRefMap[type] ?: return null).run {
            // Returns the first registered view whose id equals the mapped id.
            views.find { it.id == this }?.run {
                return this
            }
        }
        return null
    }

}
