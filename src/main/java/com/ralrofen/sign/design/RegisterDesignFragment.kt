package com.ralrofen.sign.design

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.ralrofen.libs.BaseFragment

abstract class RegisterDesignFragment : BaseFragment() {

    /**
     * Shared by every design step through the host activity; null until onAttach.
     */
    protected var registerParamViewMode: RegisterDesignViewModel? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerParamViewMode = ViewModelProvider(
            requireActivity(),
            ViewModelProvider.NewInstanceFactory()
        ).get(RegisterDesignViewModel::class.java)
    }
}
