/*
 * Keeps the image filters offered to the user: one list pairs each filter class with its label,
 * and a second list holds the preview drawables in the same order. Both lists are filled once, in
 * the constructor of the lazily created shared instance. The previews come from the women's or
 * men's image set, chosen by the gender of the user loaded at that moment, so a later user change
 * does not change them.
 */
package com.ralrofen.user.imageFilter

import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.manager.UserManager
import com.ralrofen.user.R

import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter

class FilterManager {
    /**
     * Classes are stored, not instances, so callers create filters themselves; entry i matches
     * preview i in filterSimple.
     */
    private val filterList: MutableList<Pair<Class<*>, String>> = mutableListOf()
    private val filterSimple: MutableList<Int> = mutableListOf()

    init {
        initFilter()
        initFilterImage()
    }

    companion object {
        val instance by lazy { FilterManager() }
    }

    /**
     * Returns the live mutable list, so changes made by a caller are seen by every other user of
     * the shared instance.
     */
    fun getAllFilter() = filterList

    fun getFilterImage() = filterSimple

    private fun initFilter() {
        filterList.add(GPUImageFilter::class.java to "Original")
        filterList.add(KuwaharaFilter::class.java to "Style1")
        filterList.add(GPUImageCGAColorspaceFilter::class.java to "Style2")
        filterList.add(GPUImageSketchFilter::class.java to "Style3")
        filterList.add(CrosshatchFilter::class.java to "Style4")
        filterList.add(ContrastFilter::class.java to "Style5")
    }

    private fun initFilterImage() {
        // With no user loaded, gender falls back to 0 before it is checked.
        val gender = UserManager.instance.getUser()?.gender ?: 0
        val isFemale = TypeConfig.instance.isFemale(gender)
        if (isFemale) {
            filterSimple.add(R.drawable.image_original_women)
            filterSimple.add(R.drawable.image_filter1_women)
            filterSimple.add(R.drawable.image_filter2_women)
            filterSimple.add(R.drawable.image_filter3_women)
            filterSimple.add(R.drawable.image_filter4_women)
            filterSimple.add(R.drawable.image_filter5_women)
        } else {
            filterSimple.add(R.drawable.image_original_men)
            filterSimple.add(R.drawable.image_filter1_men)
            filterSimple.add(R.drawable.image_filter2_men)
            filterSimple.add(R.drawable.image_filter3_men)
            filterSimple.add(R.drawable.image_filter4_men)
            filterSimple.add(R.drawable.image_filter5_men)
        }
    }


}
