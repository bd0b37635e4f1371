/*
 * Field names for profile updates, all under the user[...] wrapper. Because they are const val,
 * Kotlin inlines them into callers at compile time, so a changed value only takes effect once
 * dependent code is recompiled.
 */
package com.ralrofen.common.net

object UpdateProfileParamsKey {

    const val GENDER = "user[gender]"
    const val BIRTHDAY = "user[birthday]"
    /**
     * Location fields end in Id here, unlike SignUpKey, whose user[country] differs from
     * user[countryId].
     */
    const val COUNTRY_ID = "user[countryId]"
    const val STATE_ID = "user[stateId]"
    const val CITY_ID = "user[cityId]"
    const val HEADLINE = "user[headline]"
    const val INCOME = "user[income]"
    const val USERNAME = "user[username]"
    /**
     * Match-prefixed keys pair with own-profile keys: HEIGHT is user[height], while its range uses
     * user[matchHeightMin] and user[matchHeightMax].
     */
    const val MATCH_DISTANCE = "user[matchDistance]"
    const val MATCH_GENDER = "user[matchGender]"
    const val MATCH_COUNTRY_ID = "user[matchCountryId]"
    const val MATCH_STATE_ID = "user[matchStateId]"
    const val MATCH_CITY_ID = "user[matchCityId]"
    const val MATCH_AGE_MIN = "user[matchAgeMin]"
    const val MATCH_AGE_MAX = "user[matchAgeMax]"
    const val MATCH_HEIGHT_MIN = "user[matchHeightMin]"
    const val MATCH_HEIGHT_MAX = "user[matchHeightMax]"
    const val ABOUT = "user[about]"

    const val BODY = "user[body]"
    const val SMOKE = "user[smoke]"
    const val DRINK = "user[drink]"
    const val PET = "user[pet]"
    const val PERSONALITY = "user[personality]"
    const val RELIGION = "user[religion]"
    const val POLITICAL_BELIEF = "user[politicalBelief]"
    const val OCCUPATION = "user[occupation]"
    const val OCCUPATION_DETAIL = "user[occupationDetail]"
    const val WEIGHT = "user[weight]"
    const val HEIGHT = "user[height]"
    const val EYES = "user[eyes]"
    const val HAIR = "user[hair]"
    const val ETHNICITY = "user[ethnicity]"
    const val SCHOOL = "user[school]"
    const val EDUCATION = "user[education]"
    const val MARITAL = "user[marital]"
    const val RELATION = "user[relation]"
    const val HAVE_CHILDREN = "user[haveChildren]"
    const val WANT_CHILDREN = "user[wantChildren]"
    const val MATCH_RELATIONSHIP = "user[matchRelationship]"
    /**
     * Constant names and values differ here and in LIVING_WITH, which maps to user[disability],
     * the same value as SignUpKey.LivingWith.
     */
    const val MATCH_LIVING_WITH = "user[matchDisability]"
    const val MATCH_ABOUT = "user[matchAbout]"
    const val LIVING_WITH = "user[disability]"
    /**
     * The value uses the plural agreeGuidelines.
     */
    const val AGREE_GUIDELINE = "user[agreeGuidelines]"
    const val EMAIL = "user[email]"
    const val PASSWORD = "user[password]"
    const val LANGUAGE = "user[language]"
    const val SIGN = "user[sign]"
    const val RELATIONSHIP_HISTORY = "user[relationshipHistory]"
    /**
     * The value is favoriteMusic, not music, so search by the value rather than the constant name.
     */
    const val MUSIC = "user[favoriteMusic]"
    const val HOBBY = "user[hobby]"
    /**
     * The value spells out learnedFromExperience.
     */
    const val LEARNED_EXPERIENCE = "user[learnedFromExperience]"
    const val NET_WORTH = "user[netWorth]"
    const val VIDEO_ID = "user[videoId]"
    const val GOT_PRIDE_BADGE = "user[gotPrideBadge]"
    const val LAST_PRIDE_BADGE_POPUP_TIME = "user[lastPrideBadgePopupTime]"
    const val POSITIVE_SINCE = "user[positiveSince]"

}
