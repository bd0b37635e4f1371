/*
 * Tracks live activities in creation order, so the newest is last. BaseActivity adds itself in
 * onCreate and removes itself in onDestroy. Lookups and bulk finishing scan from the end
 * backwards, which also lets removeAt run inside the loop without shifting entries not yet
 * visited.
 */
package com.ralrofen.libs

class ActivityStackManager {

    companion object {
        /**
         * Renames the generated getter so it does not clash with getInstance() on the JVM.
         */
        @get:JvmName("instanceOf")
        private val instance: ActivityStackManager by lazy { ActivityStackManager() }


        fun getInstance(): ActivityStackManager {
            return instance
        }
    }

    val sActivities = ArrayList<BaseActivity>()

    fun addActivity(activity: BaseActivity) {
        sActivities.add(activity)
    }


    fun removeActivity(activity: BaseActivity) {
        sActivities.remove(activity)
    }


    fun getActiveActivity(): BaseActivity? {

        for (index in sActivities.size - 1 downTo 0) {
            val activity = sActivities[index]

            if (!activity.isFinishing && !activity.isDestroyed) {
                return activity
            }
        }

        return null
    }


    /**
     * Returns the live list itself, so callers see later additions and removals.
     */
    fun getActivityStack(): List<BaseActivity> {
        return sActivities
    }


    fun clearTask() {

        for (index in sActivities.size - 1 downTo 0) {
            val activity = sActivities[index]

            // Entries that are already finishing stay in the list until their onDestroy removes
            // them.
            if (!activity.isFinishing) {
                sActivities.removeAt(index)
                activity.finish()
            }
        }
    }

    fun currentActivity(): BaseActivity? {
        return sActivities.lastOrNull()
    }


    fun clearTask(activity: BaseActivity) {

        for (index in sActivities.size - 1 downTo 0) {
            val atv = sActivities[index]

            // Matches by simple name, so every instance of the given activity's class is kept.
            if (atv.javaClass.simpleName != activity.javaClass.simpleName
                && !atv.isFinishing
            ) {
                sActivities.removeAt(index)
                atv.finish()
            }
        }
    }


    fun containActivity(activityName: String): Boolean {

        for (index in sActivities.size - 1 downTo 0) {
            val activity = sActivities[index]

            // Compares the fully qualified class name, unlike clearTask(activity), which compares
            // simple names.
            if (activity.javaClass.name == activityName) {
                return true
            }
        }

        return false
    }


    fun getActivitySize(): Int {
        return sActivities.size
    }
}
