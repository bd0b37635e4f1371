/*
 * Fields for a first-date entry under firstDate[...], where location is sent as country, state and
 * city IDs alongside place.
 */
package com.ralrofen.common.net

object FirstDateIdeaKeys {
    const val ID = "firstDate[id]"
    const val CATEGORY_ID = "firstDate[categoryId]"
    const val COUNTRY_ID = "firstDate[countryId]"
    const val STATE_ID = "firstDate[stateId]"
    const val CITY_ID = "firstDate[cityId]"
    const val PLACE = "firstDate[place]"
    const val CONTENT = "firstDate[content]"
}
