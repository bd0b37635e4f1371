package com.ralrofen.user.fragment.editor

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.user.service.UploadUserInfoService

/**
 * Editor tied to a fragment. The view and lifecycle helpers work only while the fragment's view
 * exists.
 */
abstract class BaseEditor(val root: Fragment) {

    protected lateinit var userInfo: UserEntity

    /**
     * If no user is logged in, userInfo stays uninitialized, and reading it throws until update()
     * finds a user.
     */
    init {
        initEditorUser()
    }

    abstract fun attach()

    open fun update() {
        initEditorUser()
    }

    private fun initEditorUser() {
        if (UserManager.getInstance().user == null) {
            return
        }
        userInfo = UserManager.getInstance().user!!
    }

    protected fun requireContext(): Context = root.requireContext()

    protected fun requireActivity(): FragmentActivity = root.requireActivity()

    protected fun requireRootView(): View = root.requireView()

    protected fun requireOwner(): LifecycleOwner = root.viewLifecycleOwner

    protected fun updateProfile(
        paramsName: String,
        paramsInfo: String,
        updateBasic: Boolean = false,
    ) {
        // The upload runs through the service's work queue, not on the caller's thread.
        val intent = Intent(requireContext(), UploadUserInfoService::class.java)
        intent.putExtra("updateName", paramsName)
        intent.putExtra("updateInfo", paramsInfo)
        intent.putExtra("needUpdate", updateBasic)
        UploadUserInfoService.enqueueWork(requireContext(), intent)
    }

    /**
     * On success, the server's user replaces the cached user and params is cleared for reuse. On
     * failure, params is kept and the error is shown as a toast.
     */
    protected fun updateProfile(params: MutableMap<String, String>, successCallback: (() -> Unit)? = null) {
        ApiService.api.updateProfile(params).compose(RxUtil.ioMain())
            .subscribe(
                HttpResultSubscriber(requireOwner(), {
                    UserManager.getInstance().user = it
                    userInfo = it
                    params.clear()
                    successCallback?.invoke()
                }, {
                    ToastUtils.textToast(it.message)
                })
            )
    }
}
