/*
 * Holds a user's search criteria and turns them into a map of request parameters. getMap first
 * builds one entry per criterion: the sort value under "order", and each filter field under a
 * "find[...]" key. It then runs three filters in order. The first drops zero numbers and empty or
 * "0" strings. The second keeps the country, state and city IDs only when the location type is
 * REGION. The third keeps the coordinates and distance only when the location type is
 * CURRENT_LOCATION. isEmpty reuses getMap, so it follows the same rules.
 */
package com.ralrofen.common.data.entity

import com.ralrofen.common.data.BrowseLocationType
import com.ralrofen.common.data.SearchFilterManager
import java.io.Serializable

data class FilterEntity(
	var gender: Int = 0,
	var seeking: Int = 0,
	var minAge: Int = 0,
	var maxAge: Int = 0,
	var longitude: Double = 0.0,
	var latitude: Double = 0.0,
	var distance: Int = 0,
	var countryId: String = "",
	var stateId: String = "",
	var cityId: String = "",
	var country: String = "",
	var state: String = "",
	var city: String = "",
	var photo: Int = 0,
	var marital: Int = 0,
	var relation: Int = 0,
	var ethnicity: Int = 0,
	var smoke: Int = 0,
	var drink: Int = 0,
	var children: Int = 0,
	var minHeight: Int = 0,
	var maxHeight: Int = 0,
	var verified: Int = 0,
	var income: Int = 0,
	var religion: Int = 0,
	var currentLocationStr: String = "",
	var locationType: BrowseLocationType = BrowseLocationType.ANYWHERE,
	var livingWith: Int = 0,
	var filterSortEntity: FilterSortTypeEntity? = null
) : Serializable {

	companion object {

		/**
		 * Fixed stream version for Java serialization; changing it breaks deserializing previously
		 * stored instances.
		 */
		private const val serialVersionUID = 1003468030927589577L

		const val DEFAULT_ORDER = "activity"
	}

	private fun <K, V> MutableMap<K, V>.deleteInvalidValue(): MutableMap<K, V> {
		with(this.iterator()) {
			while (hasNext()) {
				next().value.let {
					when (it) {
						is Int -> if (it == 0) remove()
						is Float -> if (it == 0f) remove()
						is String -> if (it.isEmpty()) remove()
						is MutableMap<*, *> -> if (it.deleteInvalidValue().isEmpty()) remove()
					}
				}
			}
		}
		return this
	}

	fun getMap(): MutableMap<String, Any> {

		// A null filterSortEntity falls back to the manager's normal sort entity, so an "order"
		// entry is always built before filtering.
		val order = filterSortEntity?.value
			?: SearchFilterManager.instance.normalSortEntity.value

		return mutableMapOf<String, Any>(
			"order" to (order as Any),
			"find[gender]" to (gender as Any),
			"find[seeking]" to (seeking as Any),
			"find[minAge]" to (minAge as Any),
			"find[maxAge]" to (maxAge as Any),
			"find[longitude]" to (longitude as Any),
			"find[latitude]" to (latitude as Any),
			"find[distance]" to (distance as Any),
			"find[country]" to (countryId as Any),
			"find[state]" to (stateId as Any),
			"find[city]" to (cityId as Any),
			"find[photo]" to (photo as Any),
			"find[marital]" to (marital as Any),
			"find[relation]" to (relation as Any),
			"find[ethnicity]" to (ethnicity as Any),
			"find[smoke]" to (smoke as Any),
			"find[drink]" to (drink as Any),
			"find[children]" to (children as Any),
			"find[minHeight]" to (minHeight as Any),
			"find[maxHeight]" to (maxHeight as Any),
			"find[verified]" to (verified as Any),
			"find[income]" to (income as Any),
			"find[religion]" to (religion as Any),
			"find[disability]" to (livingWith as Any)
		)
			// Drop zero numbers and empty or "0" strings
			.filterNot {
				// Doubles count too, so a latitude or longitude of exactly 0.0 is dropped even
				// when locationType is CURRENT_LOCATION.
				when (val value = it.value) {
					is Int -> value == 0
					is Float -> value == 0f
					is String -> value.isEmpty() || value == "0"
					is Double -> value == 0.0
					else -> false
				}
			}
			//Nearby, Country, State, City not exist at same time
			.filterNot {
				// For example, with ANYWHERE a set countryId is still removed here; only REGION
				// passes region IDs through.
				if (locationType != BrowseLocationType.REGION)
					it.key == "find[country]" || it.key == "find[state]" || it.key == "find[city]"
				else
					false
			}
			.filterNot {
				// With CURRENT_LOCATION, coordinates and distance survive only if the earlier zero
				// filter kept them.
				if (locationType != BrowseLocationType.CURRENT_LOCATION)
					it.key == "find[longitude]" || it.key == "find[latitude]" || it.key == "find[distance]"
				else
					false
			}
			.toMutableMap()
	}

	/**
	 * "order" stays unless its value is empty or "0", so a non-empty sort value makes this false
	 * even with every criterion at its default.
	 */
	fun isEmpty() = getMap().isEmpty()
}
