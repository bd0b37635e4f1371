package com.ralrofen.sign.activity

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.router.CompSign
import com.ralrofen.sign.design.RegisterDesignViewModel
import com.ralrofen.sign.design.RegisterFourFragment
import com.ralrofen.sign.design.RegisterNextEvent
import com.ralrofen.sign.design.RegisterOneFragment
import com.ralrofen.sign.design.RegisterThreeFragment
import com.ralrofen.sign.fragment.RegisterBirthdayFragment
import org.greenrobot.eventbus.Subscribe

/**
 * The design register flow: gender and match (One), birthday (Two), username, email and password
 * (Three), profile texts (Four). Its steps fill RegisterDesignViewModel's map, which is sent on
 * through RegisterActivity's sign-up and result handling.
 */
@Route(path = CompSign.RegisterDesign.PATH)
class RegisterDesignActivity : RegisterActivity() {

    private val designModel: RegisterDesignViewModel by ViewModelLazy(
        RegisterDesignViewModel::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this)
    )

    override val steps: List<Fragment> by lazy {
        listOf(
            RegisterOneFragment(),
            RegisterBirthdayFragment(),
            RegisterThreeFragment(intent.getStringExtra("email")),
            RegisterFourFragment()
        )
    }

    @Subscribe
    fun onNext(event: RegisterNextEvent) = next()

    override fun register() {
        registerParamModel.signUpParamsMap.putAll(designModel.signUpParamsMap)
        super.register()
    }
}
