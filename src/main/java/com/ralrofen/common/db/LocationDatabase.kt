/*
 * Holds one Room database per process. It is built on first access from the application context,
 * seeded from the bundled asset when no local file exists, and hands out its DAO.
 */
package com.ralrofen.common.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ralrofen.libs.BaseApplication

/** The countries and states shipped with the app (assets/location.db), read through [LocationDao]. */
@Database(entities = [DbCountryEntity::class, DbStateEntity::class], version = 1, exportSchema = false)
abstract class LocationDatabase : RoomDatabase() {

    abstract fun locationDao(): LocationDao

    companion object {
        /**
         * by lazy is synchronized by default, so concurrent first callers share one build.
         */
        val instance: LocationDatabase by lazy {
            Room.databaseBuilder(BaseApplication.gContext, LocationDatabase::class.java, "location.db")
                .createFromAsset("location.db")
                .build()
        }

        /**
         * Renamed on the JVM because the instance property's getter already takes the name
         * getInstance.
         */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }
}
