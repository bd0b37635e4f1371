/*
 * Base adapter for a profile list whose items are section key strings. `getItemType` turns each
 * key into a view-type int and folds the eight text-like sections onto the about-me type, so one
 * provider draws them. Setting `userEntity` calls `initAdapterData`, a hook that subclasses
 * override to build the item list.
 */
package com.ralrofen.profile.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.ralrofen.common.data.entity.UserEntity

open class UserProfileBaseAdapter : BaseProviderMultiAdapter<Any>() {

    companion object {
        const val TYPE_UN_KNOW = "0"
        const val TYPE_TOP_SPACE = "1"
        const val TYPE_IDENTITY = "2"
        const val TYPE_STATE = "3"
        const val TYPE_BASIC_INFO = "4"
        const val TYPE_MOMENTS_BLOGS = "5"
        const val TYPE_USER_HOBBIES_INFO = "6"
        const val TYPE_ABOUT_ME = "7"
        const val TYPE_ABOUT_MATCH = "8"
        const val TYPE_FIRST_DATE = "9"
        const val TYPE_USER_PREFERENCES_INFO = "10"
        const val TYPE_FUN_QUESTIONS = "11"
        const val TYPE_INS_PHOTOS = "12"
        const val TYPE_VIDEOS = "13"
        const val TYPE_POST_COMMENT = "14"
        const val TYPE_SHARE_PRIVATE_ALBUM = "15"
        const val TYPE_EXPERIENCE_CONDITION = "16"
        const val TYPE_MY_PERSONALITY = "17"
        const val TYPE_MY_FAVORITE_MUSIC = "18"
        const val TYPE_BUSINESS_STORY = "19"
        const val TYPE_BODY_SHAPE_STORY = "20" //体纹故事

    }

    /**
     * The setter stores the value before calling the hook, so the override reads the new user.
     * Assigning the same value again still rebuilds.
     */
    var userEntity: UserEntity? = null
        set(value) {
            field = value
            initAdapterData()
        }
    open fun initAdapterData() {
    }

    /**
     * This is never null. While `userEntity` is unset, each read returns a new blank `UserEntity`.
     */
    val user
        get() = userEntity ?: UserEntity()

    /**
     * Non-string items map to 0. A string key that is not numeric makes `toInt` throw
     * `NumberFormatException`.
     */
    override fun getItemType(data: List<Any>, position: Int): Int {
        val item = data[position]
        if (item is String) {
            // all text-like sections share the about-me provider
            return when (item) {
                // All eight keys map to 7, so adding a section to the about-me provider needs both
                // an entry here and a branch in its `convert`.
                TYPE_EXPERIENCE_CONDITION,
                TYPE_USER_HOBBIES_INFO,
                TYPE_ABOUT_ME,
                TYPE_ABOUT_MATCH,
                TYPE_MY_PERSONALITY,
                TYPE_MY_FAVORITE_MUSIC,
                TYPE_BUSINESS_STORY,
                TYPE_FIRST_DATE,
                -> TYPE_ABOUT_ME.toInt()
                else -> item.toInt()
            }
        }
        return TYPE_UN_KNOW.toInt()

    }

}
