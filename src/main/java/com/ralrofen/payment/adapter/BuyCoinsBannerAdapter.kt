/*
 * Feeds PaymentBannerBean items to a youth banner. onCreateHolder inflates item_buy_coins_banner
 * without attaching it to the parent, and onBindView copies the title and content into the
 * holder's two TextViews.
 */
package com.ralrofen.payment.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.payment.R
import com.ralrofen.payment.modle.PaymentBannerBean
import com.youth.banner.adapter.BannerAdapter

class BuyCoinsBannerAdapter(private val context: Context,datas:MutableList<PaymentBannerBean>):
BannerAdapter<PaymentBannerBean,BuyCoinsBannerAdapter.BannerViewHolder>(datas){
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        return  BannerViewHolder(UIHelper.inflate(context,R.layout.item_buy_coins_banner,parent,false))
    }

    override fun onBindView(holder: BannerViewHolder, data: PaymentBannerBean?, position: Int, size: Int) {
        // A null data item leaves the holder unchanged, so it keeps whatever text it last showed.
        data?.let {
            holder.run {
                this.tvTitle.text=it.title
                this.tvContent.text=it.content
            }
        }
    }

    /**
     * Looks up both views once per inflated item, so binding does not search the view tree again.
     */
    class BannerViewHolder(view: View):RecyclerView.ViewHolder(view) {
        var tvTitle:TextView=view.findViewById(R.id.tvTitle)
        var tvContent:TextView=view.findViewById(R.id.tvContent)
    }
}
