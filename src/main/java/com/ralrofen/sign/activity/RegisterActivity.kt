/*
 * Runs sign-up as a sequence of fragments shown one at a time in a single container. Steps
 * contribute values to the shared sign-up map, either through the ViewModel or by posting
 * TempParamEvent over EventBus. Every registerNext emission advances the step index. Moving past
 * the last step sends the map, with the stored Firebase token, to the register API, whose outcome
 * goes to the success and error handlers. Subclasses can replace the step list and add values
 * before sending.
 */
package com.ralrofen.sign.activity

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.KEY_FIRE_BASE_TOKEN
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.SignUpKey
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompSign
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.BaseActivity
import com.ralrofen.sign.R
import com.ralrofen.sign.dialog.CountryLimitTipDialog
import com.ralrofen.sign.fragment.RegisterBirthdayFragment
import com.ralrofen.sign.fragment.RegisterEmailFragment
import com.ralrofen.sign.fragment.RegisterLookForFragment
import com.ralrofen.sign.fragment.RegisterPasswordFragment
import com.ralrofen.sign.viewmodel.RegisterParamViewModel
import org.greenrobot.eventbus.Subscribe

/**
 * Hosts the register steps one after another; each finished step (registerNext) shows the next,
 * and the last one sends the collected sign-up map to v1/signup.
 */
@Route(path = CompSign.Register.PATH)
open class RegisterActivity : BaseActivity() {

    /**
     * Scoped to this activity, so every step fragment that asks the activity for it gets the same
     * map.
     */
    val registerParamModel: RegisterParamViewModel by ViewModelLazy(
        RegisterParamViewModel::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this)
    )

    /**
     * Index into steps of the fragment being shown; it starts at the first step.
     */
    private var step = 0

    /**
     * Open and lazy so a subclass can supply its own list; the first step gets any email passed in
     * the intent.
     */
    protected open val steps: List<Fragment> by lazy {
        listOf(
            RegisterEmailFragment(intent.getStringExtra("email")),
            RegisterPasswordFragment(),
            RegisterBirthdayFragment(),
            RegisterLookForFragment()
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_register

    override fun initView() {
        // Needed before any step posts a TempParamEvent, or onTempParam would never receive it.
        registerEventBus()
        // A Google login passes its uid with the email, a Facebook login its uid alone.
        intent.getStringExtra("uid")?.let {
            // Extras with "uid" and "email" store the uid under the GOOGLE key; "uid" alone stores
            // it under the FACEBOOK key; no uid stores nothing.
            registerParamModel.signUpParamsMap[if (intent.hasExtra("email")) SignUpKey.GOOGLE else SignUpKey.FACEBOOK] = it
        }
        registerParamModel.registerNext.observe(this) { next() }
        showStep()
    }

    protected fun next() {
        // Pre-increment: with four steps, a next while on index 3 makes step 4, which is not below
        // 4, so register() runs instead of showing another fragment.
        if (++step < steps.size) showStep() else register()
    }

    private fun showStep() {
        // Replacing leaves only the current step in the container.
        supportFragmentManager.beginTransaction().replace(R.id.container, steps[step]).commit()
    }

    protected open fun register() {
        showLoading()
        // Success and failure are handed to the handler classes together with this activity.
        ApiService.api.register(registerParamModel.signUpParamsMap, SharedPreferenceUtil.get(KEY_FIRE_BASE_TOKEN, ""))
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, RegisterSuccessHandler(this), RegisterErrorHandler(this)))
    }

    fun showCountryLimitTip() = CountryLimitTipDialog(this).show()

    @Subscribe
    fun onTempParam(event: TempParamEvent) {
        // A later event with the same key overwrites the earlier value.
        registerParamModel.signUpParamsMap[event.key] = event.value
    }
}
