/*
 * Runs a step-by-step profile questionnaire in a non-swipeable ViewPager2. It shows either every
 * type from StuffDataHelper's ordered list or a single already-filled type for editing.
 * onCreateDialog picks the mode before onViewCreated binds views, fills the parallel title and
 * type lists and wires the pager and buttons. The PagerControllerCallback overrides record answers
 * in profileInfoMap, enable the Next button and move the pager on. updateProfile hands the map to
 * TypeDataProduction, refreshes the profile views through uiHelper and enqueues an upload to
 * UploadUserInfoService.
 */
package com.ralrofen.user.infoStuff

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.user.R
import com.ralrofen.user.infoStuff.adapter.InfoPagerAdapter
import com.ralrofen.user.infoStuff.callback.PagerControllerCallback
import com.ralrofen.user.infoStuff.data.FragmentGenInstance
import com.ralrofen.user.infoStuff.data.TypeDataProduction
import com.ralrofen.user.infoStuff.helper.ProfileViewUpdateHelper
import com.ralrofen.user.infoStuff.helper.StuffDataHelper
import com.ralrofen.user.service.UploadUserInfoService

/**
 * When interruptUpdate is set, it can veto a value passed to pageNextByData: returning false drops
 * the value without storing it or moving the page.
 */
class StuffInfoDialog(
    val type: String,
    private val uiHelper: ProfileViewUpdateHelper,
    private val interruptUpdate: ((Int) -> Boolean)? = null
) : DialogFragment(),
    PagerControllerCallback {
    private lateinit var rootView: View
    /**
     * titleList and typeList are filled in step, so index i of each belongs to pager page i;
     * onPageSelected reads titleList by position.
     */
    private val titleList = arrayListOf<String>()
    private val typeList = arrayListOf<String>()
    /**
     * Set in onCreateDialog. When true, one already-filled type is edited on its own and the
     * bottom bar is hidden.
     */
    private var isFilledOut = false
    private var csBottomBar: ConstraintLayout? = null
    private var vpInfo: ViewPager2? = null
    private var tvTitle: TextView? = null
    private var tvPrevious: TextView? = null
    private var tvSkip: TextView? = null
    private var tvIndex: TextView? = null
    private var tvBack: TextView? = null
    private var tvNext: TextView? = null
    private var pagerAdapter: InfoPagerAdapter? = null
    /**
     * Collected answers keyed by type; a later answer for the same type replaces the earlier one.
     */
    private val profileInfoMap = hashMapOf<String, Int>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.dialog_stuff_info, container)
        rootView = view
        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(
            view,
            savedInstanceState,
        )
        // Order matters: initView dereferences the bound views with !! and reads titleList[0], so
        // both earlier steps must run first.
        initViewBind()
        initData()
        initView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // DialogFragment calls onCreateDialog before onCreateView, so the mode is known by the
        // time initData runs.
        isFilledOut = StuffDataHelper.isFilledOutType(type)
        return DelegationDismissDialog(
            requireContext(),
            type,
            isFilledOut,
        ) { updateProfile() }
    }

    private fun <T : View> findViewById(id: Int) = rootView.findViewById<T>(id)

    private fun initData() {
        if (isFilledOut) {
            // In filled-out mode a single pair is added, so the pager holds one page; first is the
            // type key and second is the title.
            StuffDataHelper.getFilledOutTypeInfo(type).let {
                titleList.add(it.second)
                typeList.add(it.first)
            }
        } else {
            StuffDataHelper.getOderTypeData(type).forEach {
                titleList.add(it.second)
                typeList.add(it.first)
            }
        }
    }

    private fun initViewBind() {
        csBottomBar = findViewById(R.id.cs_bottom_bar)
        vpInfo = findViewById(R.id.vp_info)
        tvTitle = findViewById(R.id.tvTitle)
        tvPrevious = findViewById(R.id.tv_previous)
        // tvSkip is the tv_next view, while tvNext is the common tvDone view.
        tvSkip = findViewById(R.id.tv_next)
        tvIndex = findViewById(R.id.tv_info_index)
        tvBack = findViewById(com.ralrofen.common.R.id.tvBack)
        tvNext = findViewById(com.ralrofen.common.R.id.tvDone)
    }

    private fun initView() {
        pagerAdapter =
            InfoPagerAdapter(this) {
                // Fragments are generated from typeList, so page order matches titleList.
                addAll(FragmentGenInstance(typeList).genFragments())
            }

        csBottomBar!!.visible((!isFilledOut))
        tvBack!!.gone()
        tvPrevious!!.gone()
        tvNext?.let {
            it.text = string(com.ralrofen.common.R.string.label_next)
            // Next starts disabled and only multipleSelected enables it, once a positive selection
            // is reported.
            it.isEnabled = false
            it.setTextColor(Color.GRAY)
            it.visible(!isFilledOut)
        }
        // Needs at least one title, otherwise this index throws.
        tvTitle!!.text = titleList[0]

        val currentItem = vpInfo!!.currentItem
        // Written before the adapter is attached; onPageSelected later overwrites it with the
        // one-based index.
        tvIndex!!.text = "$currentItem/${pagerAdapter!!.itemCount}"
        vpInfo?.let {
            it.adapter = pagerAdapter
            // Swiping is off, so the page changes only through the buttons and pageNextByData.
            it.isUserInputEnabled = false
            it.offscreenPageLimit = 1
            it.registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // Shown one-based: position 2 of 5 gives "3/5". At index 5 of 5 the skip
                        // button reads Done instead of Skip.
                        val index = position + 1
                        tvIndex!!.text = "$index/${pagerAdapter!!.itemCount}"
                        tvTitle!!.text = titleList[position]
                        tvPrevious!!.visible(position != 0)
                        if (index == pagerAdapter!!.itemCount) {
                            tvSkip!!.text = string(com.ralrofen.common.R.string.label_done)
                        } else {
                            tvSkip!!.text = string(com.ralrofen.libs.R.string.label_skip)
                        }
                    }
                },
            )
        }

        tvBack?.click {
            dismissDialog()
        }

        tvNext?.click {
            if (vpInfo!!.currentItem < pagerAdapter!!.itemCount) {
                vpInfo?.let { it.currentItem += 1 }
            }
            // In filled-out mode the same click also saves and closes the dialog.
            if (isFilledOut) {
                updateProfile()
                dismissDialog()
            }
        }

        tvPrevious?.click {
            if (vpInfo!!.currentItem > 0) {
                vpInfo?.let { it.currentItem -= 1 }
            }
        }

        tvSkip?.click {
            // On the last page (currentItem 4 of 5) skip acts as Done, saving and dismissing, and
            // the increment below still runs.
            if (vpInfo!!.currentItem == pagerAdapter!!.itemCount - 1) {
                updateProfile()
                dismissDialog()
            }
            if (vpInfo!!.currentItem < pagerAdapter!!.itemCount) {
                vpInfo?.let { it.currentItem += 1 }
            }
        }
    }

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, "StuffInfoDialog")
    }

    private fun updateProfile() {
        TypeDataProduction.getInstance().updateTypeState(profileInfoMap,{
            uiHelper.updateView((genUpdateViewData()))
        })
        // The Int values are turned into strings for the intent extra, so {"a" to 3} becomes {"a"
        // to "3"}.
        val profileInfoStringMap = hashMapOf<String, String>()
        profileInfoMap.forEach { entry ->
            profileInfoStringMap[entry.key] = entry.value.toString()
        }
        val intent = Intent(requireContext(), UploadUserInfoService::class.java)
        intent.putExtra("updateInfoMap", profileInfoStringMap)
        UploadUserInfoService.enqueueWork(requireContext(),intent)
    }

    /**
     * Builds one triple per recorded answer: the type key, its value and StuffDataHelper's
     * filled-out data for that type.
     */
    private fun genUpdateViewData(): List<Triple<String,Int,TypeEntityList>>{
        val dataList = arrayListOf<Triple<String,Int,TypeEntityList>>()
        profileInfoMap.forEach { entry ->
            StuffDataHelper.getFilledOutTypeData(entry.key).let {
                val data = Triple(entry.key,entry.value,it)
                dataList.add(data)
            }
        }
        return dataList

    }

    override fun pageNextByData(type: String, value: Int) {
        if(interruptUpdate!=null&& !interruptUpdate.invoke(value)) return
        profileInfoMap[type] = value
        // Filled-out mode saves every accepted answer at once; ordered mode only moves to the next
        // page.
        if (isFilledOut) {
            updateProfile()
        } else if (vpInfo!!.currentItem < pagerAdapter!!.itemCount) {
            vpInfo?.let { it.currentItem += 1 }
        }
    }

    override fun isMultiplePage(isMultiple: Boolean) {
        tvNext?.visible(isMultiple)
        // The done label and back button appear only when a single filled-out type uses multiple
        // selection.
        if (isFilledOut && isMultiple) {
            tvNext!!.text = string(com.ralrofen.common.R.string.label_done)
            tvBack!!.visible()
        } else {
            tvNext!!.text = string(com.ralrofen.common.R.string.label_next)
            tvBack!!.gone()
        }
    }

    override fun multipleSelected(type: String, ids: Int) {
        // A positive value counts as a selection and is stored. Zero or below only disables Next
        // and leaves any earlier stored value in the map.
        if (ids > 0) {
            tvNext!!.isEnabled = true
            tvNext!!.setTextColor(Color.BLACK)
            profileInfoMap[type] = ids
        } else {
            tvNext!!.isEnabled = false
            tvNext!!.setTextColor(Color.GRAY)
        }
    }

    override fun dismissDialog() {
        (this.requireDialog() as DelegationDismissDialog).setForceClose(true)
        dismiss()
    }
}
