/*
 * Base for the app's activities, fixing one onCreate order for subclasses. That order is
 * initBeforeSetContent, registration with ActivityStackManager, optional inflation of
 * getLayoutId's layout, then initView. It lazily creates a loading dialog and a toolbar, tracks
 * resume state and forwards permission results to a single listener. onDestroy undoes the
 * registrations. Resources are reset to the default configuration whenever font scale differs from
 * 1.0.
 */
package com.ralrofen.libs

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.ralrofen.libs.dialog.LoadingDialog
import com.ralrofen.libs.extend.fixInputMethodManagerLeak
import com.ralrofen.libs.permission.PermissionFactor
import com.ralrofen.libs.toolbar.ToolbarView
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.UIHelper
import io.reactivex.FlowableTransformer

abstract class BaseActivity : AppCompatActivity() {

    private var rootView: View? = null

    private var isResume = false

    private var requestPermissionListener: PermissionFactor.RequestPermissionListener? = null

    private var loadingDialog: LoadingDialog? = null

    private var toolbarView: ToolbarView? = null

    /**
     * Creates the dialog on first use and reuses that one instance for every show and dismiss.
     */
    private fun getLoadingDialog(): LoadingDialog? {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        return loadingDialog
    }

    /**
     * Created on first access and attached to rootView, which stays null when getLayoutId returned
     * 0 or less.
     */
    val toolbar: ToolbarView
        get() {
            if (toolbarView == null) {
                toolbarView = ToolbarView(this)
                toolbarView!!.attachToolbar(rootView)
            }
            return toolbarView!!
        }

    open fun initBeforeSetContent() {}

    override fun onCreate(saveInstanceState: Bundle?) {
        // Runs before super.onCreate and before inflation, so subclasses can read intent extras
        // into fields first.
        initBeforeSetContent()
        super.onCreate(saveInstanceState)

        ActivityStackManager.getInstance().addActivity(this)

        val layoutId = getLayoutId()
        // An id of 0 or below means no content is set here, as in FbLoginActivity.
        if (layoutId > 0) {
            rootView = UIHelper.inflate(this, layoutId)
            setContentView(rootView)
        }
        initView()
        Flog.i("lifeCycle Activity", "onCreate==${javaClass.name}")
    }

    private fun getApp(): BaseApplication {
        // Falls back to the static instance when the application object is not a BaseApplication.
        return if (application is BaseApplication) (application as BaseApplication) else BaseApplication.gContext
    }


    fun registerEventBus() {
        EventBusHelper.register(this)
    }


    abstract fun getLayoutId(): Int

    abstract fun initView()


    override fun onResume() {
        super.onResume()
        // isVisible reports this flag, which is true only between onResume and onPause.
        isResume = true
        Flog.i("lifeCycle Activity", "onResume==${javaClass.name}")
    }


    override fun onPause() {
        super.onPause()
        isResume = false
        Flog.i("lifeCycle Activity", "onPause==${javaClass.name}")
    }


    override fun onDestroy() {
        Flog.i("lifeCycle Activity", "onDestroy==${javaClass.name}")
        // Detaches the toolbar from its parent and drops the reference before the activity goes
        // away.
        toolbarView?.let {
            if (it.parent is ViewGroup) {
                (it.parent as ViewGroup).removeView(it)
            }
            toolbarView = null
        }
        fixInputMethodManagerLeak(applicationContext)
        // Removing it here stops getActiveActivity and clearTask from returning or finishing a
        // destroyed activity.
        ActivityStackManager.getInstance().removeActivity(this)
        EventBusHelper.unregister(this)
        super.onDestroy()
    }


    fun isVisible(): Boolean {
        return isResume
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only one listener is held; a later addRequestPermissionListener call replaces the
        // earlier one.
        if (null != requestPermissionListener) {
            requestPermissionListener?.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }
    }

    fun addRequestPermissionListener(listener: PermissionFactor.RequestPermissionListener?) {
        this.requestPermissionListener = listener
    }


    /**
     * Shows the dialog when the flow is subscribed and dismisses it when upstream completes or
     * errors.
     */
    open fun <T> withLoading(): FlowableTransformer<T, T> {
        return FlowableTransformer { upstream ->
            upstream.doOnSubscribe {
                showLoading()
            }.doOnTerminate {
                dismissLoading()
            }
        }
    }

    open fun showLoading() {
        getLoadingDialog()?.show()
    }


    open fun dismissLoading() {
        getLoadingDialog()?.dismiss()
    }


    open fun getRootView(): View? {
        // Child 0 of the content frame is the view passed to setContentView.
        var contentView = findViewById(android.R.id.content) as ViewGroup
        return contentView.getChildAt(0)
    }


    open fun getBottomNavigation(): View? {
        return null

    }

    var dismissKeyBord: DismissKeyBord? = null

    interface DismissKeyBord {
        fun dispatchTouchEventToFragment(ev: MotionEvent)
    }

    /**
     * Only one holder is kept; registering again replaces the previous one.
     */
    fun registerDismissKeyBord(keyBordMiss: DismissKeyBord) {
        this.dismissKeyBord = keyBordMiss
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1.0f) //non-default font size
            resources // `getResources()` is needed here

        super.onConfigurationChanged(newConfig)
    }

    /**
     * setToDefaults puts fontScale back to 1.0, so with a system scale of 1.3 the returned
     * resources size text as at 1.0.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (resources.configuration.fontScale != 1.0f) //non-default font size
            resources.updateConfiguration(Configuration().apply {
                setToDefaults()
            }, resources.displayMetrics)
        return resources
    }

}
