/*
 * Shows two privilege lists read from array resources: plain strings for the free tier in rvFree,
 * and title/content pairs for the gold tier in rvGold. initView fills both lists through readList
 * and then gives those same list objects to the adapters, so readList has to run first. A gold
 * entry is dropped when a boolean resource turns its feature off. Tapping any gold entry opens the
 * upgrade screen.
 */
package com.ralrofen.user.fragment

import android.annotation.SuppressLint
import android.content.res.TypedArray
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.addLinearItemDecoration
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.booleanResFromFragment
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.user.R
import com.ralrofen.user.adapter.AuthorityFreeAdapter
import com.ralrofen.user.adapter.AuthorityGoldAdapter
import com.ralrofen.user.model.AuthorityItemBean

class AuthorityFreeFragment : BaseFragment() {
    private val rvFree by bind<RecyclerView>(R.id.rv_free)
    private val rvGold by bind<RecyclerView>(R.id.rv_gold)
    /**
     * readList fills this list in place (clear, then add), so the adapter built in initView keeps
     * pointing at the current contents.
     */
    private var goldDataList = mutableListOf<AuthorityItemBean>()
    private var freeDataList = mutableListOf<String>()
    override fun getLayoutResId() = R.layout.fragment_authority_free_fragment

    override fun initView(root: View) {
        // This must run before the adapters are created, because the adapters take these lists as
        // their data.
        readList()
        rvFree.addLinearItemDecoration(false, 16.dp2Px(), true, true)
        rvFree.adapter = AuthorityFreeAdapter(R.layout.item_authority_free_in_free, freeDataList)
        rvGold.adapter = AuthorityGoldAdapter(R.layout.item_authority_gold_in_free, goldDataList).apply {
            setOnItemClickListener { _, _, _ ->
                goUpgrade(openFrom = "MY_Privilege_Upgrade_Now")
            }
        }
    }

    @SuppressLint("Recycle")
    private fun readList() {
        freeDataList.clear()
        goldDataList.clear()
        val array = resources.obtainTypedArray(R.array.authority_item_free_title)
        var count = array.length()
        for (i in 0 until count) {
            // Null entries in the free-title array are skipped, so freeDataList can be shorter
            // than the array.
            array.getString(i)?.let { freeDataList.add(it) }
        }
        // 读取资源
        val titleArray: TypedArray = resources.obtainTypedArray(R.array.authority_item_title)
        // This array is read in step with titleArray: index i in both gives one item, so the two
        // arrays must keep the same length and order.
        val array2: TypedArray = resources.obtainTypedArray(R.array.authority_item_content)
        count = titleArray.length()
        for (i in 0 until count) {
            val title: String? = titleArray.getString(i)
            // The certified-me entry is hidden only when income verification is off and the user
            // is female. A missing user or gender becomes 0 before the isFemale check.
            if (string(R.string.authority_item_title_certified_me) == title && !booleanResFromFragment(
                    this,
                    com.ralrofen.common.R.bool.app_need_verify_income) && TypeConfig.instance.isFemale(UserManager.instance.user?.gender ?: 0)) {
                continue
            }

            // Each of the following checks hides one feature's entry when its boolean resource is
            // false. It finds the entry by comparing the title with that feature's string.
            if (!booleanResFromFragment(this, com.ralrofen.common.R.bool.need_video_chat) && title == string(R.string.authority_item_title_video)) {
                continue
            }

            if (!booleanResFromFragment(this, com.ralrofen.common.R.bool.need_chat_room) && string(R.string.authority_item_title_chat_room) == title) {
                continue
            }

            if (string(R.string.authority_item_title_live_std_counsellor) == title && !booleanResFromFragment(this, com.ralrofen.common.R.bool.need_live_std_tag)) {
                continue
            }

            if (string(R.string.authority_item_title_filter_living_with) == title && !booleanResFromFragment(this, com.ralrofen.common.R.bool.need_living_with)) {
                continue
            }

            if (string(R.string.authority_item_title_cartoon) == title && !booleanResFromFragment(
                    this,
                    com.ralrofen.common.R.bool.has_cartoon_feature)) {
                continue
            }

            val authorityItemBean = AuthorityItemBean(title, array2.getString(i))
            // A null or empty title is not added, even though its content at the same index was
            // already read.
            if (!TextUtils.isEmpty(title)) {
                goldDataList.add(authorityItemBean)
            }
        }
        array.recycle()
        titleArray.recycle()
        array2.recycle()
    }
}
