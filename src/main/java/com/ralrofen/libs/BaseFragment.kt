/*
 * Provides a base fragment that inflates its layout once and keeps that root view when the view is
 * recreated. Subclasses receive the root through initView. It also holds a loading dialog that an
 * RxJava transformer shows on subscribe and dismisses when the stream ends. A lazily built toolbar
 * is torn down with the view, and a single permission-result listener receives results until the
 * view is destroyed.
 */
package com.ralrofen.libs

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.ralrofen.libs.dialog.LoadingDialog
import com.ralrofen.libs.permission.PermissionFactor
import com.ralrofen.libs.toolbar.ToolbarView
import com.ralrofen.libs.utils.Flog
import io.reactivex.FlowableTransformer

abstract class BaseFragment : Fragment() {

    protected var mRoot: View? = null
    private var requestPermissionListener: PermissionFactor.RequestPermissionListener? = null
    private var loadingDialog: LoadingDialog? = null
    private var toolbarView: ToolbarView? = null
    open val inPutLayout: View?
        get()  = null

    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun initView(root: View)


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context)
        }
        Flog.d(logTag, "onAttach==" + this.javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Flog.d(logTag, "onCreateView==" + this.javaClass.name)

        // Because mRoot is never cleared in onDestroyView, a fragment returning from the back
        // stack gets the same view with its old state, and the layout is inflated only once per
        // instance.
        if (mRoot == null) {
            mRoot = inflater.inflate(getLayoutResId(), container, false)
        } else {
            // Reuse the cached root view after detaching it from its previous parent
            val parent = mRoot!!.parent
            // A view may have only one parent, so the framework would throw if it added a root
            // that is still attached to its old container.
            if (parent is ViewGroup) {
                parent.removeView(mRoot)
            }
        }
        return mRoot!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the cached root, which is the view onCreateView returned, so subclasses set up
        // their views only after inflation.
        initView(mRoot!!)

        Flog.d(logTag, "onViewCreated==" + this.javaClass.name)

    }

    fun <T : View> findViewById(@IdRes id: Int): T {
        mRoot!!.findViewById<View>(id).let {
            return it as T
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestPermissionListener != null) {
            requestPermissionListener!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and passing null stops
     * forwarding.
     */
    fun addRequestPermissionListener(listener: PermissionFactor.RequestPermissionListener?) {
        this.requestPermissionListener = listener
    }

    override fun onDestroyView() {
        // The toolbar is removed and dropped so that the next getToolbar call builds a fresh one
        // for the reused root.
        toolbarView?.let {
            if (it.parent is ViewGroup) {
                (it.parent as ViewGroup).removeView(it)
            }
            toolbarView = null
        }


        requestPermissionListener = null
        Flog.d(logTag, "onDestroyView==" + this.javaClass.name)
        super.onDestroyView()
    }

    val loading: LoadingDialog
        get() {
            // The dialog is normally created in onAttach. This lazy path calls requireContext,
            // which throws if the fragment is not attached.
            if (loadingDialog == null) {
                loadingDialog = requireContext().let {
                    LoadingDialog(it)
                }
            }

            return loadingDialog!!
        }

    open fun <T> withLoading(): FlowableTransformer<T, T> {
        // doFinally runs after completion, error or cancellation, so the dialog is dismissed
        // however the stream ends.
        return FlowableTransformer { upstream ->
            upstream.doOnSubscribe { showLoading() }
                    .doFinally {
                        dismissLoading()
                    }
        }
    }

    open fun showLoading(): Unit = loading.show()
    open fun dismissLoading(): Unit = loading.dismiss()

    fun getToolbar(): ToolbarView {
        // The toolbar attaches to whatever mRoot holds at that moment, so call this after
        // onCreateView.
        if (toolbarView == null) {
            toolbarView = ToolbarView(requireActivity())
            toolbarView?.attachToolbar(mRoot)
        }
        return toolbarView!!
    }



    override fun onDestroy() {
        super.onDestroy()
        Flog.d(logTag, "onDestroy==" + this.javaClass.name)
    }

    override fun onResume() {
        super.onResume()
        Flog.d(logTag, "onResume==" + this.javaClass.name)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1.0f) {
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    companion object {
        const val logTag = "App Fragment LifeCycle"
    }
}
