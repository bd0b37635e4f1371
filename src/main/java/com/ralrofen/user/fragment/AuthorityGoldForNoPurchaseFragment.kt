/*
 * Shows the gold-tier privilege list in rvGold. The list is built from the paired title and
 * content array resources, with the same feature filters as the free-tier screen. initView sets
 * the heading, calls readList, and then builds the adapter on goldDataList. Because readList
 * replaces goldDataList with a new list, the adapter must be created after it; a later call would
 * leave the adapter on the old list.
 */
package com.ralrofen.user.fragment

import android.annotation.SuppressLint
import android.content.res.TypedArray
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.booleanResFromFragment
import com.ralrofen.libs.extend.string
import com.ralrofen.user.R
import com.ralrofen.user.adapter.AuthorityGoldAdapter
import com.ralrofen.user.model.AuthorityItemBean

class AuthorityGoldForNoPurchaseFragment : BaseFragment() {
    private val rvGold by bind<RecyclerView>(R.id.rv_gold)
    private val tvTitle by bind<TextView>(R.id.tv_title)
    private var goldDataList = mutableListOf<AuthorityItemBean>()
    override fun getLayoutResId() = R.layout.fragment_authority_gold_for_no_purchase

    override fun initView(root: View) {
        tvTitle.isAllCaps = true
        // A null user or a null isGold both count as not gold, so the members-only heading is
        // shown in those cases. Otherwise the title from the layout stays.
        if (UserManager.instance.user?.isGold != true) {
            tvTitle.setText(R.string.privileges_for_premium_members_only)
        }
        readList()
        rvGold.adapter = AuthorityGoldAdapter(R.layout.item_authority_gold_in_gold, goldDataList)
    }

    @SuppressLint("Recycle")
    private fun readList() {
        // A new list is assigned here rather than the old one being cleared. This works only
        // because the adapter is created after this call.
        goldDataList = mutableListOf()

        // 读取资源
        val array: TypedArray = resources.obtainTypedArray(R.array.authority_item_title)
        val array2: TypedArray = resources.obtainTypedArray(R.array.authority_item_content)
        val count = array.length()
        for (i in 0 until count) {
            // The title and its content are matched by the same index i, so both arrays must stay
            // aligned.
            val title = array.getString(i)
            // Certified-me is skipped for a female user when income verification is off. A missing
            // user counts as gender 0.
            if (string(R.string.authority_item_title_certified_me) == title && !booleanResFromFragment(
                    this,
                    com.ralrofen.common.R.bool.app_need_verify_income) && TypeConfig.instance.isFemale(UserManager.instance.user?.gender ?: 0)) {
                continue
            }
            // These checks drop the chat room, video, counsellor, living-with and cartoon entries
            // when their boolean resource is false.
            if (!booleanResFromFragment(this, com.ralrofen.common.R.bool.need_chat_room) && string(R.string.authority_item_title_chat_room) == title) {
                continue
            }
            if (!booleanResFromFragment(this, com.ralrofen.common.R.bool.need_video_chat) && string(R.string.authority_item_title_video) == title) {
                continue
            }
            if (string(R.string.authority_item_title_live_std_counsellor) == title && !booleanResFromFragment(
                    this,
                    com.ralrofen.common.R.bool.need_live_std_tag)) {
                continue
            }

            if (string(R.string.authority_item_title_filter_living_with) == title && !booleanResFromFragment(
                    this,
                    com.ralrofen.common.R.bool.need_living_with)) {
                continue
            }

            if (string(R.string.authority_item_title_cartoon) == title && !booleanResFromFragment(
                    this,
                    com.ralrofen.common.R.bool.has_cartoon_feature)) {
                continue
            }
            val authorityItemBean = AuthorityItemBean(title, array2.getString(i))
            // A null or empty title is left out of the list.
            if (!TextUtils.isEmpty(title)) {
                goldDataList.add(authorityItemBean)
            }
        }
        array.recycle()
        array2.recycle()
    }
}
