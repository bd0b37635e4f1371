/*
 * Gives every registration step fragment one shared RegisterParamViewModel, scoped to the hosting
 * activity, so values written by one step are visible to the other steps.
 */
package com.ralrofen.sign.fragment

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.ralrofen.libs.BaseFragment
import com.ralrofen.sign.viewmodel.RegisterParamViewModel

abstract class BaseRegisterFragment : BaseFragment() {

    /**
     * This is set in onAttach, and because it is lateinit, reading it earlier throws.
     */
    protected lateinit var registerParamViewMode: RegisterParamViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerParamViewMode = ViewModelProvider(
            requireActivity(),
            ViewModelProvider.NewInstanceFactory()
        ).get(RegisterParamViewModel::class.java)
    }

}
