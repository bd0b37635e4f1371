/*
 * Schedules and cancels a periodic background job that runs NewUserWork. Every request is grouped
 * under one tag, so cancellation can find every request started here.
 */
package com.ralrofen.common.util

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.ralrofen.common.workmanager.NewUserWork
import java.util.concurrent.TimeUnit

class WorkManagerHelper {
    companion object {

        private const val TAG_NEW_USER="new_user"
        /**
         * Each call enqueues a new hourly request whose first run comes after about 10 seconds; it
         * runs only when the battery is not low, and no network is needed.
         */
        fun startNewUserOpenTips(context: Context) {

            WorkManager.getInstance(context).enqueue(
                PeriodicWorkRequestBuilder<NewUserWork>(1, TimeUnit.HOURS)
                    .addTag(TAG_NEW_USER)
                    .setConstraints(Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                        .setRequiresBatteryNotLow(true)
                        .build())
                    .setInitialDelay(10, TimeUnit.SECONDS)
                    .build()
            )
        }

        fun cancelNewUserWork(context: Context) {
            // get() blocks the calling thread until WorkManager answers the tag query;
            // cancellation then runs only when at least one request exists.
            val infos = WorkManager.getInstance(context).getWorkInfosByTag(TAG_NEW_USER).get()
            if (infos != null && infos.isNotEmpty()) {
                WorkManager.getInstance(context).cancelAllWorkByTag(TAG_NEW_USER)
            }
        }
    }
}
