/*
 * Shows an income or net worth single-select list whose higher options need gold membership. Each
 * tap passes through isInterrupt, which can open the upgrade screen instead, and accepted keys go
 * to nextPage. No blank row is added and the subtitle stays hidden.
 */
package com.ralrofen.user.infoStuff.fragment

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.data.config.TypeEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.R
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.gone
import com.ralrofen.user.infoStuff.adapter.StuffSelectedAdapter
import com.ralrofen.user.infoStuff.callback.StuffItemClickCallback
import android.widget.TextView

class SelectedIncomeFragment : BaseStuffFragment() {
    companion object {
        /**
         * Only the type is stored, so isMultiplePage falls back to false and getSupportBlank falls
         * back to true.
         */
        fun newInstance(type: String): SelectedIncomeFragment {
            return SelectedIncomeFragment().apply {
                arguments = bundleOf(STUFF_TYPE to type)
            }
        }
    }

    private val rvData: RecyclerView by bind(R.id.rv_list)
    private val subTitle: TextView by bind(R.id.sub_title)
    private var linearLayoutManager: LinearLayoutManager? = null

    override fun getLayoutResId(): Int = R.layout.dialog_stuff_select

    override fun initView(root: View) {
        val type = getStuffType()
        val data = getTypeData()
        val defaultId = getDefaultSelectId()
        val listData: MutableList<TypeEntity> = data.data.toMutableList()

        subTitle.gone()

        linearLayoutManager = LinearLayoutManager(context)
        rvData.layoutManager = linearLayoutManager
        // Passes false for every flag instead of using the getters, so this list is single-select
        // with no blank handling.
        val adapter = StuffSelectedAdapter(defaultId, false, false, false)
        adapter.setList(listData)
        adapter.setStuffItemCallback(object : StuffItemClickCallback {
            override fun resultKey(key: Int) {
                nextPage(getStuffType(), key)
            }

            override fun isInterrupt(key: Int): Boolean {
                // Returns true after launching the upgrade flow for a gated key and false
                // otherwise. For example, a non-gold user picking income key 2 or net worth key 1
                // is sent to upgrade, while income key 1 or net worth key 0 passes. Gold users and
                // other types are never interrupted.
                var interrupt = true
                val user = UserManager.getInstance().getUser()!!
                // Higher income / net worth values are only selectable for gold members
                when {
                    type == "user[income]" && !user.isGold && key > 1 -> {
                        goUpgrade(openFrom = "Edit_Profile_Income")
                    }
                    type == "user[netWorth]" && !user.isGold && key > 0 -> {
                        goUpgrade(openFrom = "Edit_Profile_Net_Worth")
                    }
                    else -> {
                        interrupt = false
                    }
                }
                return interrupt
            }
        })
        adapter.setDismissCallback {
            dismissDialog()
        }
        rvData.adapter = adapter
        // Scrolls the first row matching the default key into view, then returns from initView.
        if (defaultId != 0) {
            listData.forEachIndexed { index, typeEntity ->
                if (typeEntity.key == defaultId) {
                    linearLayoutManager?.scrollToPosition(index)
                    return
                }
            }
        }
    }

}
