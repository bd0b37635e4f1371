/*
 * Shows each Int of the list as an image resource on its own banner page.
 */
package com.ralrofen.discover.widget

import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/** One image page per drawable id. */
class SearchBannerAdapter(images: List<Int>) : BannerImageAdapter<Int>(images) {

    /**
     * data is a drawable resource id, set directly on the page's ImageView.
     */
    override fun onBindView(holder: BannerImageHolder, data: Int, position: Int, size: Int) {
        holder.imageView.setImageResource(data)
    }
}
