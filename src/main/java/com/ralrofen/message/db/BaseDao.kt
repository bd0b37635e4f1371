/*
 * Suspend writes shared by the DAOs: both inserts replace a conflicting row, while delete and
 * update match rows by primary key, as Room does.
 */
package com.ralrofen.message.db

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * Writes every DAO of the message database shares.
 */
interface BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(obj: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertList(obj: List<T>)

    @Delete
    suspend fun delete(obj: T)

    @Update
    suspend fun update(obj: T)
}
