/*
 * Shows a type's options as a single- or multi-select RecyclerView list inside the stuff dialog.
 * initView builds the list from the cached type data and hands it to StuffSelectedAdapter with the
 * default id. In multiple mode each tapped key goes to setSelectedNum; otherwise nextPage moves
 * the pager on. The adapter's dismiss callback closes the dialog.
 */
package com.ralrofen.user.infoStuff.fragment

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.data.config.TypeEntity
import com.ralrofen.common.R
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.visible
import com.ralrofen.user.infoStuff.adapter.StuffSelectedAdapter
import com.ralrofen.user.infoStuff.callback.StuffItemClickCallback
import android.widget.TextView

class SelectedFragment : BaseStuffFragment() {
    companion object {
        /**
         * Packs the three flags into the arguments, which BaseStuffFragment reads back through its
         * getters.
         */
        fun newInstance(type: String, isMultiple: Boolean, supportBlank: Boolean): SelectedFragment {
            return SelectedFragment().apply {
                arguments = bundleOf(
                    STUFF_TYPE to type,
                    IS_MULTIPLE to isMultiple,
                    SUPPORT_BLANK to supportBlank
                )
            }
        }
    }

    private val rvData: RecyclerView by bind(R.id.rv_list)
    private val subTitle: TextView by bind(R.id.sub_title)
    private var linearLayoutManager: LinearLayoutManager? = null

    override fun getLayoutResId(): Int = R.layout.dialog_stuff_select

    override fun initView(root: View) {
        val isMultiple = isMultiplePage()
        val data = getTypeData()
        val defaultId = getDefaultSelectId()
        val listData: MutableList<TypeEntity> = data.data.toMutableList()

        subTitle.visible(isMultiple)
        // A blank row with key 0 is added only for single-select lists that allow blanks and have
        // no key 0 yet, so a list with keys 1 to 5 gains a sixth row with key 0.
        if (getSupportBlank() &&
            !listData.any { it.key == 0 } &&
            !isMultiple) {
            listData.add(TypeEntity(0, "Leave this blank"))
        }

        linearLayoutManager = LinearLayoutManager(context)
        rvData.layoutManager = linearLayoutManager
        val adapter = StuffSelectedAdapter(defaultId, isMultiple, false, getSupportBlank())
        adapter.setList(listData)
        adapter.setStuffItemCallback(object : StuffItemClickCallback {
            override fun resultKey(key: Int) {
                if (isMultiple) {
                    setSelectedNum(key)
                } else {
                    nextPage(getStuffType(), key)
                }
            }

            override fun isInterrupt(key: Int): Boolean {
                return false
            }
        })
        adapter.setDismissCallback {
            dismissDialog()
        }
        rvData.adapter = adapter
        // Scrolls to the row holding the default key. The return leaves initView at the first
        // match, and a default of 0 skips scrolling.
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
