/*
 * Keeps one process-wide Room database in the file message.db and hands out its two DAOs;
 * getInstance builds it on the first call.
 */
package com.ralrofen.message.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The chat tables: conversation users (user_tab) and their messages (conversation_tab).
 */
abstract class MessageDatabase : RoomDatabase() {
    abstract fun messageUsersDao(): MessageUsersDao

    abstract fun conversationDao(): ConversationDao

    companion object {
        @Volatile
        private var instance: MessageDatabase? = null

        /**
         * The volatile read skips the lock once the database is built, and the second check inside
         * the lock stops two racing threads from each building one.
         */
        fun getInstance(context: Context): MessageDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, MessageDatabase::class.java, "message.db")
                .build().also { instance = it }
        }
    }
}
