/*
 * Shows a bottom-anchored list of icebreaker entries taken from IcebreakerDataManager. Tapping an
 * entry passes its key and value to chooseIceContentClick and closes the dialog. The layout,
 * window and adapter are all set up in init, so the list is filled once, when the dialog is
 * constructed.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.IcebreakerEntity
import com.ralrofen.common.manager.IcebreakerDataManager
import com.ralrofen.libs.extend.bind

class IceBrokenChooseContentDialog(context: Context, val chooseIceContentClick: (val1: String, val2: String) -> Unit) : Dialog(context, R.style.MoreDialog) {

    private val rvIceBreak by bind<RecyclerView>(R.id.rvIceBreak)

    init {
        setContentView(R.layout.ice_broken_choose_content)

        window?.run {
            // The window spans the full width, its height follows the list, and it is pinned to
            // the bottom edge.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            setGravity(Gravity.BOTTOM)
        }


        IceBrokenAdapter(R.layout.item_ice_break).run {
            setList(IcebreakerDataManager.instance.getRandomIcebreakerContents(true))
            setOnItemClickListener { adapter, _, position ->
                chooseIceContentClick((adapter.data[position] as IcebreakerEntity).key, (adapter.data[position] as IcebreakerEntity).value)
                dismiss()
            }
            rvIceBreak.adapter = this
        }
    }

    inner class IceBrokenAdapter(layoutResId: Int) : BaseQuickAdapter<IcebreakerEntity, BaseViewHolder>(layoutResId) {
        /**
         * Each row shows an entry's key next to its value.
         */
        override fun convert(holder: BaseViewHolder, item: IcebreakerEntity) {
            holder.getView<TextView>(R.id.tvIceID).text = item.key
            holder.getView<TextView>(R.id.tvIceBeakContent).text = item.value
        }
    }
}
