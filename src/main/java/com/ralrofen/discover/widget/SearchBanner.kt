package com.ralrofen.discover.widget

import android.content.Context
import android.util.AttributeSet
import com.youth.banner.Banner

/** The rotating upgrade banner of the Browse list: drawable ids as pages. */
class SearchBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Banner<Int, SearchBannerAdapter>(context, attrs, defStyleAttr)
