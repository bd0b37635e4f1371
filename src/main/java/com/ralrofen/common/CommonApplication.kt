/*
 * Starts the app. In the main process only, it sets up routing, remote config, permissions, an
 * RxJava error handler, a cached server config, Firebase Crashlytics, Flurry and AppsFlyer
 * attribution. In every process it registers one lifecycle callback and, when a boolean resource
 * allows, starts the Facebook SDK through a provider. The companion's static init sets the default
 * SmartRefreshLayout header and footer before any instance exists. The nested callback counts
 * activity transitions, posts ForegroundEvent(0) or ForegroundEvent(1) on the event bus, and after
 * a logged-in user leaves the app it shows the lock-pattern page on the next resume.
 */
package com.ralrofen.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.flurry.android.FlurryAgent
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hjq.permissions.XXPermissions
import com.ralrofen.common.event.ForegroundEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.provider.FbProvider
import com.ralrofen.common.util.AbTestUtil
import com.ralrofen.common.util.LockPatternUtils
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.ActivityStackManager
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.extend.boolean_
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.AppUtil
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.json.JsonUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.plugins.RxJavaPlugins
import unnamed.DebugInit

open class CommonApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()

        // Other processes of the same app skip the SDK and cache setup, but they still get the
        // lifecycle callback and the Facebook step below.
        if (AppUtil.isMainProcess()) {
            initConfig()
            initCacheManager()
        }
        // Kept in a lateinit property so other code can reach the same instance; reading it before
        // this line throws UninitializedPropertyAccessException.
        statisticActivityLifecycleCallback = StatisticActivityLifecycleCallback()
        registerActivityLifecycleCallbacks(statisticActivityLifecycleCallback)

        if (boolean_(R.bool.need_facebook_ad)) {
            // The safe call skips Facebook initialization when the provider exposes no service.
            FbProvider.getInstance().service?.facebookSdkInitialize(this)
        }
    }

    private fun initCacheManager() {
        CacheManager.getInstance().init(this)
    }

    private fun initConfig() {
        // Router logging and debug mode are switched on only in debug builds, and before
        // ARouter.init so they apply from the start.
        if (AppUtil.isDebug()) {
            ARouter.openLog()
            ARouter.openDebug()
        }

        DebugInit.appInit(this)
        // The router must be initialized before any route is built, including the lock page lookup
        // in onActivityResumed.
        ARouter.init(this)
        AbTestUtil.initFirebaseConfig()
        XXPermissions.setScopedStorage(true)
        // The empty handler swallows every RxJava error that has no subscriber to receive it, so
        // such errors never reach the default handler and are silently dropped.
        RxJavaPlugins.setErrorHandler {}

        initServiceConfig()

        FirebaseApp.initializeApp(this)
        // Crash reports are collected only in non-debug builds.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!AppUtil.isDebug())


        FlurryAgent.Builder()
            .withLogEnabled(AppUtil.isDebug())
            .build(this, string(R.string.flurry_key))
        FlurryAgent.setReportLocation(true)

        // appsFlyer
        val appsFlyer = AppsFlyerLib.getInstance()
        // The AppsFlyer key comes from a string resource. The listener only logs results or writes
        // them to shared preferences; no other state changes.
        appsFlyer.init(string(R.string.appsflyer_key), object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
                // With non-null data, each entry becomes a "key = value" line in map order. For
                // {media_source=organic, af_status=Organic} the text is "media_source =
                // organic\naf_status = Organic\n". Three values are then stored: the media_source
                // entry, the whole map as JSON, and the built text. Any exception while doing this
                // is swallowed, so a failed write leaves the earlier keys as they were.
                data?.let {
                    try {
                        val stringBuilder = StringBuilder()
                        for ((key, value) in data) {
                            stringBuilder.append(key).append(" = ").append(value).append("\n")
                            Flog.i("AppsFlyerLib", "conversion_attribute:  $key = $value")
                        }
                        Flog.i("AppsFlyerLib map", JsonUtil.toJson(data).toString())
                        SharedPreferenceUtil.put(
                            KEY_APPS_FLYER_MEDIA_SOURCE,
                            data["media_source"]
                        )
                        SharedPreferenceUtil.put(
                            KEY_APPS_FLYER_ALL_JSON,
                            JsonUtil.toJson(data).toString()
                        )
                        SharedPreferenceUtil.put(KEY_APPS_FLYER, stringBuilder)
                    } catch (e: Exception) {
                    }
                }
            }

            override fun onConversionDataFail(error: String?) {
                Flog.e("AppsFlyerLib", "error onAttributionFailure :  $error")
            }

            // App-open attribution is only logged; nothing is stored.
            override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
                data?.forEach {
                    val attrKey = it.key
                    val attrValue = it.value
                    Flog.d("AppsFlyerLib", "onAppOpen_attribute: $attrKey = $attrValue")
                }
            }

            override fun onAttributionFailure(error: String?) {
                Flog.e("AppsFlyerLib", "error onAttributionFailure :  $error")
            }
        }
            , this)
        // start runs after init so the conversion listener above is already attached.
        appsFlyer.start(this)
        appsFlyer.setCollectIMEI(false)
        appsFlyer.setCollectAndroidID(false)
        appsFlyer.setDebugLog(false)
    }

    private fun initServiceConfig() {
        // An empty stored value means no config was ever saved. Only then are profile options
        // requested: on the io thread, with the result delivered on main and stored as JSON. Once
        // a value is stored, this method never fetches again.
        val serverConfig = SharedPreferenceUtil.get(KEY_SERVER_CONFIG, "") as String

        if (serverConfig.isEmpty()) {
            ApiService.api.getProfileOption()
                .compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber(onSuccess = {
                    SharedPreferenceUtil.put(KEY_SERVER_CONFIG, JsonUtil.toJson(it))
                }))
        }
    }

    companion object {
        /**
         * Compared with the simple class name of the top activity to decide the lock page's
         * is_open_main extra.
         */
        const val SIMPLE_NAME_DISPATCHER_ACTIVITY: String = "DispatcherActivity"

        /**
         * Runs when the class is initialized, before onCreate, so every SmartRefreshLayout created
         * later uses these creators.
         */
        init {
            // Each call builds a new header. Before that it clears the shared static label texts
            // to "", so every header shows only the arrow and progress icons and no last-refresh
            // time.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, _: RefreshLayout ->

                ClassicsHeader.REFRESH_HEADER_PULLING = ""
                ClassicsHeader.REFRESH_HEADER_RELEASE = ""
                ClassicsHeader.REFRESH_HEADER_REFRESHING = ""
                ClassicsHeader.REFRESH_HEADER_LOADING = ""
                ClassicsHeader.REFRESH_HEADER_UPDATE = ""
                ClassicsHeader.REFRESH_HEADER_FINISH = ""
                ClassicsHeader.REFRESH_HEADER_FAILED = ""

                ClassicsHeader(context).apply {
                    setEnableLastTime(false)
                    setDrawableMarginRight(0f)
                    setArrowDrawable(drawable(R.drawable.icon_refresh_arrow))
                    setProgressDrawable(drawable(R.drawable.icon_refresh))
                }
            }

            // Same as the header: all shared footer labels become "" and only the icons are shown.
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, _: RefreshLayout ->

                ClassicsFooter.REFRESH_FOOTER_PULLING = ""
                ClassicsFooter.REFRESH_FOOTER_RELEASE = ""
                ClassicsFooter.REFRESH_FOOTER_LOADING = ""
                ClassicsFooter.REFRESH_FOOTER_FINISH = ""
                ClassicsFooter.REFRESH_FOOTER_FAILED = ""
                ClassicsFooter.REFRESH_FOOTER_NOTHING = ""
                ClassicsFooter.REFRESH_FOOTER_REFRESHING = ""

                ClassicsFooter(context).apply {
                    setDrawableMarginRight(0f)
                    setArrowDrawable(drawable(R.drawable.icon_refresh_arrow))
                    setProgressDrawable(drawable(R.drawable.icon_refresh))
                }
            }
        }
    }

    lateinit var statisticActivityLifecycleCallback: StatisticActivityLifecycleCallback

    class StatisticActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {
        private var stopped = 0
        private var started = 0
        private var resumed = 0
        private var paused = 0
        /**
         * Incremented on start and decremented on stop, so it counts activities currently started.
         * It reads 0 only when none is visible.
         */
        private var foregroundActivities = 0
        /**
         * Carries the configuration-change flag from the last stop to the next start.
         */
        private var isChangingConfiguration = false
        /**
         * Set by a stop that should lock the app and cleared by the next resume that is in
         * foreground. While set, that resume opens the lock page.
         */
        private var isBackground = false

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
            Flog.e(TAG, "start:" + activity.javaClass.simpleName)
            ++started
            ++foregroundActivities
            // Rotation trace: the old activity stops with isChangingConfigurations true, so the
            // count goes 1 to 0 with no background event and the flag becomes true. The new
            // activity starts, the count goes 0 to 1, the flag suppresses the foreground event,
            // and the flag is reset here.
            if (foregroundActivities == 1 && !isChangingConfiguration) {
                Flog.e(TAG, "application enter foreground")
                EventBusHelper.post(ForegroundEvent(0))
            }
            isChangingConfiguration = false
        }

        override fun onActivityResumed(activity: Activity) {
            Flog.e(TAG, "resume:" + activity.javaClass.simpleName)
            ++resumed

            // Runs only once per background period, because the flag is cleared before any of the
            // early returns below.
            if (isBackground && isApplicationInForeground()) {
                isBackground = false

                val postcard = ARouter.getInstance().build("/setting/lock_pattern")
                // completion resolves the route's destination class without navigating, so it can
                // be compared and used for an explicit Intent.
                LogisticsCenter.completion(postcard)
                val destination = postcard.destination
                // Resuming the lock page itself must not open another copy of it.
                if (destination?.name == activity.javaClass.name) {
                    return
                }

                // With no user, no saved pattern, or allowShowLockPage turned off, this resume
                // skips the lock, and isBackground stays cleared.
                if (UserManager.getInstance().user == null || !LockPatternUtils(activity.applicationContext).savedPatternExists() || !allowShowLockPage) {
                    return
                }
                // Tell the lock page whether the dispatcher is the only activity on the stack
                val currentActivity: Activity? =
                    ActivityStackManager.getInstance().currentActivity()
                currentActivity?.let { fromActivity ->
                    val rootStackIndex: Boolean =
                        ActivityStackManager.getInstance().getActivitySize() == 1
                    val simpleName: String = fromActivity.javaClass.simpleName
                    // is_open_main is true only when the stack holds exactly one activity and it
                    // is DispatcherActivity.
                    val isDispatcherRootActivity =
                        rootStackIndex && simpleName == SIMPLE_NAME_DISPATCHER_ACTIVITY
                    val intent = Intent(activity, destination)
                    intent.putExtra("is_open_main", isDispatcherRootActivity)
                    // Brings an existing lock page instance to the front instead of stacking a
                    // second one.
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    activity.startActivity(intent)
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
            ++paused
        }

        override fun onActivityStopped(activity: Activity) {
            Flog.e(TAG, "stop:" + activity.javaClass.simpleName)
            ++stopped
            --foregroundActivities
            // The background event fires only when the last started activity stops for a reason
            // other than a configuration change.
            if (foregroundActivities == 0 && !activity.isChangingConfigurations) {
                Flog.e(TAG, "application enter background")
                EventBusHelper.post(ForegroundEvent(1))
            }
            isChangingConfiguration = activity.isChangingConfigurations
            // Marks the app for locking only when the user is logged in, the stop is not a
            // configuration change, and either no started activity remains or the screen is not
            // interactive.
            if (isLogin() && !activity.isChangingConfigurations && (!isApplicationVisible() || isScreenOff())) {
                isBackground = true
            }
        }

        private fun isLogin(): Boolean {
            return UserManager.getInstance().isLogin()
        }

        private fun isApplicationVisible(): Boolean {
            // Both counters only grow, so their difference is the number of started activities not
            // yet stopped. For example, 5 started and 5 stopped gives false.
            return started > stopped
        }

        private fun isApplicationInForeground(): Boolean {
            // Same difference for resumed minus paused: true while some activity is resumed.
            return resumed > paused
        }

        private fun isScreenOff(): Boolean {
            val pm = BaseApplication.gContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            // isInteractive is false when the screen is off, so a stop caused by switching the
            // screen off also marks the app for locking.
            return !pm.isInteractive
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {}

        companion object {
            private const val TAG = "CommonApplication"
            /**
             * Global switch that other code can set to false to skip the lock page on later
             * resumes. The flag is not reset here.
             */
            var allowShowLockPage = true
        }
    }
}
