/*
 * Stores itself in a static field as early as possible and clears Glide's memory cache under
 * memory pressure in the main process. It also keeps a token-invalid flag for other code and can
 * finish every tracked activity. Like BaseActivity, it resets resources to the default
 * configuration when font scale is not 1.0.
 */
package com.ralrofen.libs

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.bumptech.glide.Glide
import com.ralrofen.libs.utils.AppUtil
import kotlin.system.exitProcess

open class BaseApplication : Application() {

    companion object {
        lateinit var gContext: BaseApplication

    }


    private var showTokenInvalid = false

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Set here rather than in onCreate so the static instance exists from the first
        // application callback.
        gContext = this
        AppUtil.syncIsDebug(base)

    }


    override fun onLowMemory() {
        super.onLowMemory()
        if (AppUtil.isMainProcess()) {
            Glide.get(this).clearMemory()
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only the UI-hidden trim level clears the cache; other levels leave it untouched.
        if (AppUtil.isMainProcess() && level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory()
        }
    }

    fun getShowTokenInvalid(): Boolean {
        return showTokenInvalid
    }

    fun setShowTokenInvalid(showTokenInvalid: Boolean) {
        this.showTokenInvalid = showTokenInvalid
    }

    /**
     * Finishes every tracked activity not already finishing; passing true then ends the process
     * with status 0.
     */
    fun appExist(isSystemExit: Boolean = false) {
        ActivityStackManager.getInstance().clearTask()
        if (isSystemExit) {
            exitProcess(0)
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1.0f) //non-default font size
            resources // `getResources()` is needed here

        super.onConfigurationChanged(newConfig)
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        if (resources.configuration.fontScale != 1.0f) //non-default font size
            resources.updateConfiguration(Configuration().apply {
                setToDefaults()
            }, resources.displayMetrics)
        return resources
    }
}
