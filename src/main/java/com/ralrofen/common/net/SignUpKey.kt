/*
 * Field names sent for account creation, all under user[...], where several values equal
 * UpdateProfileParamsKey ones, such as user[email] and user[matchAgeMin].
 */
package com.ralrofen.common.net

object SignUpKey {
    const val EMAIL = "user[email]"
    const val PASSWORD = "user[password]"
    const val GENDER = "user[gender]"
    const val MATCH_GENDER = "user[matchGender]"
    const val MATCH_AGE_MIN = "user[matchAgeMin]"
    const val MATCH_AGE_MAX = "user[matchAgeMax]"
    const val LivingWith = "user[disability]"
    /**
     * These three have no Id suffix, so user[country] differs from the update key user[countryId].
     */
    const val COUNTRY = "user[country]"
    const val STATE = "user[state]"
    const val CITY = "user[city]"
    const val BIRTHDAY = "user[birthday]"
    const val HEADLINE = "user[headline]"
    const val AVATAR = "user[avatar]"
    const val INCOME = "user[income]"
    const val USERNAME = "user[username]"
    const val FACEBOOK = "user[facebook]"
    const val GOOGLE = "user[googleUid]"
    const val userTid = "user[tid]"
    const val userAfJson = "user[afJson]"
}
