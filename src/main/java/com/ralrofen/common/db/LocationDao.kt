/*
 * Declares read-only lookups on the country and state tables as suspend functions, so callers
 * await them from coroutines. List queries return rows in a fixed order. Single-row lookups return
 * null when no row matches.
 */
package com.ralrofen.common.db

import androidx.room.Dao
import androidx.room.Query

/** Countries and states of the bundled location database (LocationDao_Impl runs these queries). */
@Dao
interface LocationDao {

    /**
     * Higher weight comes first, and equal weights fall back to alphabetical name.
     */
    @Query("SELECT * FROM country ORDER BY weight DESC, name")
    suspend fun getCountryList(): List<DbCountryEntity>

    /**
     * Row order is SQLite's, not the order of ids; ids with no row are simply absent.
     */
    @Query("SELECT * FROM country WHERE id IN (:ids)")
    suspend fun getCountryLimitList(ids: List<String>): List<DbCountryEntity>

    @Query("SELECT * FROM country WHERE id = :id")
    suspend fun getCountryById(id: String): DbCountryEntity?

    @Query("SELECT * FROM country WHERE name = :name")
    suspend fun getCountryByName(name: String): DbCountryEntity?

    @Query("SELECT * FROM state WHERE id = :id")
    suspend fun getStateById(id: String): DbStateEntity?

    @Query("SELECT * FROM state WHERE countryId = :countryId ORDER BY name")
    suspend fun getStateListByCountryId(countryId: String): List<DbStateEntity>
}
