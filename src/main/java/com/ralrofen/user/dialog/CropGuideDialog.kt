/*
 * Shows a guide dialog that cannot be cancelled and pages through two cropping tips in a banner
 * with a circle indicator. It closes only through its close icon. onCreate inflates the layout and
 * gives the banner an adapter over the item list [0, 1]. onStart then sets the window height from
 * the screen height. Each list value is an index the adapter uses to pick the matching image,
 * title and subtitle from three parallel resource lists.
 */
package com.ralrofen.user.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.user.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.CircleIndicator

class CropGuideDialog(context: Context) : AlertDialog(context, com.ralrofen.common.R.style.MoreDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        View.inflate(context, R.layout.dialog_crop_guide, null).apply {
            val banner = findViewById<Banner<Int, CropBannerAdapter>>(R.id.banner)
            val ivClose = findViewById<ImageView>(R.id.iv_close)
            ivClose.click { dismiss() }
            // Each value indexes the adapter's three resource lists. An added entry needs a
            // matching resource in all three, or onBindView throws IndexOutOfBoundsException.
            val cropBannerItems = mutableListOf(0, 1)
            banner.setAdapter(CropBannerAdapter(cropBannerItems))
            banner.setIndicator(CircleIndicator(banner.context))
            setContentView(this)
        }
        // Back presses and outside taps are ignored, so the close icon is the only way out.
        setCancelable(false)
    }

    override fun onStart() {
        super.onStart()
        // The height is 70% of the screen, truncated by toInt; for example, a 2000 px screen gives
        // a 1400 px dialog.
        window?.attributes?.height = (ScreenUtil.screenHeight * 0.7).toInt()
    }

    inner class CropBannerAdapter(datas: MutableList<Int>) : BannerAdapter<Int, CropBannerAdapter.CropBannerAdapterHolder>(datas) {

        private val title = listOf(R.string.label_crop_guide0, R.string.label_crop_guide1)
        private val sub = listOf(R.string.label_crop_guide_sub0, R.string.label_crop_guide_sub1)
        private val image = listOf(R.drawable.image_crop_guide0, R.drawable.image_crop_guide1)

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): CropBannerAdapterHolder {
            val view = UIHelper.inflate(this@CropGuideDialog.context, R.layout.item_crop_guide_banner, parent, false)
            return CropBannerAdapterHolder(view)
        }

        override fun onBindView(holder: CropBannerAdapterHolder, data: Int, position: Int, size: Int) {
            holder.ivCropSimple.setImageResource(image[data])
            holder.tvCropTitle.text = string(title[data])
            holder.tvCropSub.text = string(sub[data])
        }

        inner class CropBannerAdapterHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            val ivCropSimple: ImageView = itemView.findViewById(R.id.iv_crop_simple)
            val tvCropTitle: TextView = itemView.findViewById(R.id.tv_crop_title)
            val tvCropSub: TextView = itemView.findViewById(R.id.tv_crop_sub)
        }
    }
}
