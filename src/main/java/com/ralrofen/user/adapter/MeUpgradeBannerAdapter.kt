/*
 * Supplies the views for an upgrade banner carousel and picks one of four layouts for each item
 * from its type field. getItemViewType maps the banner position back to a list entry, and
 * onCreateHolder inflates the matching holder. Only the generic holder is filled in onBindView.
 * The like, visitor and payment holders fill themselves once when they are created, from badge
 * counts or from payment plan data. The like, visitor and generic holders whiten their text when
 * the current user's isLgbtMonth is true, and they pass taps on clContent to contentClick.
 */
package com.ralrofen.user.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.ralrofen.user.R
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.common.util.DateUtils
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.numThousandthDivision
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.user.model.MeUpgradeBannerBean
import com.youth.banner.adapter.BannerAdapter

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

class MeUpgradeBannerAdapter(private val context: Context, private val list: MutableList<MeUpgradeBannerBean>, val contentClick: () -> Unit, private val lifecycleOwner: LifecycleOwner): BannerAdapter<MeUpgradeBannerBean, RecyclerView.ViewHolder>(list) {

    /**
     * Type codes are read from MeUpgradeBannerBean.type. Any value other than 1, 2 or 4, including
     * 3, gets the generic layout.
     */
    companion object{
        const val BANNER_TYPE_LIKE = 1
        const val BANNER_TYPE_VISITOR = 2
        const val BANNER_TYPE_NORMAL = 3
        const val BANNER_TYPE_PAYMENT_ACTIVITY = 4
    }

    /**
     * One span is shared by every generic holder whose content is the "more" label, and tapping it
     * opens the route.
     */
    private var moreClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            go("/user/AuthorityForNotGold")
        }

        // The span checks isLgbtMonth each time it is drawn, so the underlined link is white in
        // that state and grey otherwise, whatever it was at creation.
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            if(UserManager.getInstance().user?.isLgbtMonth() == true){
                ds.color = context.color(com.ralrofen.common.R.color.white)
            }else{
                ds.color = context.color(com.ralrofen.common.R.color.color_555555)
            }
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            BANNER_TYPE_LIKE-> {
                val view = UIHelper.inflate(context, R.layout.item_me_upgrade_like_me_banner, parent, false)
                LikeMeBannerViewHolder(view)
            }
            BANNER_TYPE_VISITOR-> {
                val view = UIHelper.inflate(context, R.layout.item_me_upgrade_visitor_me_banner, parent, false)
                VisitMeBannerViewHolder(view)
            }
            BANNER_TYPE_PAYMENT_ACTIVITY -> {
                val view = UIHelper.inflate(context, R.layout.item_me_upgrade_payment_activity_banner, parent, false)
                PaymentActivityBannerViewHolder(view)
            }
            else -> {
                val view = UIHelper.inflate(context, R.layout.item_me_upgrade_banner, parent, false)
                BannerViewHolder(view)
            }
        }
    }

    override fun onBindView(holder: RecyclerView.ViewHolder, data: MeUpgradeBannerBean?, position: Int, size: Int) {
        // The like, visitor and payment holders are skipped because their text was set in their
        // init blocks. A null item leaves the recycled view showing its earlier text.
        if (holder !is BannerViewHolder || data == null) return
        holder.tvTitle.text = data.title?.uppercase(Locale.ROOT)
        holder.tvContent.text = data.content
        // The text becomes a link only when the content exactly equals the localized "more" label.
        // The span covers characters 0 to 10, so that label must be at least 10 characters long or
        // setSpan throws.
        if(context.getString(com.ralrofen.common.R.string.label_banner_content_more) == data.content){
            val ssb = SpannableString(data.content)
            ssb.setSpan(moreClickableSpan, 0, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // The ClickableSpan gets taps only through LinkMovementMethod. A transparent highlight
            // hides the coloured block that is otherwise drawn while the link is pressed.
            holder.tvContent.movementMethod = LinkMovementMethod.getInstance()
            holder.tvContent.text = ssb
            holder.tvContent.highlightColor = Color.TRANSPARENT
        }
    }

    override fun getItemViewType(position: Int): Int {
        // getRealPosition turns the banner's adapter position into an index into list before the
        // type is read.
        return list[getRealPosition(position)].type
    }

    /**
     * The white text colour is applied only once, at creation, so a recycled holder keeps the
     * colour it was created with.
     */
    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val tvContent: TextView = view.findViewById(R.id.tvContent)
        val clContent: View = view.findViewById(R.id.clContent)

        init {
            if(UserManager.getInstance().user?.isLgbtMonth() == true){
                tvTitle.setTextColor(context.color(com.ralrofen.common.R.color.white))
                tvContent.setTextColor(context.color(com.ralrofen.common.R.color.white))
            }
            clContent.click {
                contentClick()
            }
        }
    }

    inner class VisitMeBannerViewHolder(view: View): RecyclerView.ViewHolder(view){
        private val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        private val clContent: View = view.findViewById(R.id.clContent)
        val tvContent: TextView = view.findViewById(R.id.tvContent)

        init {
            // The badge LiveData is read once, with 0 when it has no value, so the title does not
            // follow later count changes. A count above 1 uses the plural title with thousand
            // separators. A count of 0 or 1 uses the singular title with the plain number, for
            // example "0".
            val vistedMe = BadgeManager.getInstance().badgeLiveData.value?.visitedMe?:0
            if(vistedMe > 1){
                tvTitle.text =  String.format(string(com.ralrofen.common.R.string.label_upgrade_banner_visitor_title),vistedMe.numThousandthDivision()).uppercase(
                    Locale.ROOT)
            }else{
                tvTitle.text = String.format(string(com.ralrofen.common.R.string.label_upgrade_banner_one_visitor_title),vistedMe.toString()).uppercase(
                    Locale.ROOT)
            }
            if(UserManager.getInstance().user?.isLgbtMonth() == true){
                tvTitle.setTextColor(context.color(com.ralrofen.common.R.color.white))
                tvContent.setTextColor(context.color(com.ralrofen.common.R.color.white))
            }
            clContent.click { contentClick()}
        }
    }

    inner class LikeMeBannerViewHolder(view: View): RecyclerView.ViewHolder(view){
        private val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        private val clContent: View = view.findViewById(R.id.clContent)
        val tvContent: TextView = view.findViewById(R.id.tvContent)

        init {
            // Same rule as the visitor title: above 1 gives the plural title with separators, and
            // 0 or 1 gives the singular title with the raw number.
            val likedMe = BadgeManager.getInstance().badgeLiveData.value?.likedMe?:0
            if(likedMe > 1){
                tvTitle.text =  String.format(string(com.ralrofen.common.R.string.label_upgrade_banner_like_title),likedMe.numThousandthDivision()).uppercase(
                    Locale.ROOT)
            }else{
                tvTitle.text = String.format(string(com.ralrofen.common.R.string.label_upgrade_banner_one_like_title),likedMe.toString()).uppercase(
                    Locale.ROOT)
            }
            if(UserManager.getInstance().user?.isLgbtMonth() == true){
                tvTitle.setTextColor(context.color(com.ralrofen.common.R.color.white))
                tvContent.setTextColor(context.color(com.ralrofen.common.R.color.white))
            }
            clContent.click { contentClick()}
        }
    }

    /**
     * This holder sets no click handler and no colour change.
     */
    inner class PaymentActivityBannerViewHolder(view: View): RecyclerView.ViewHolder(view){
        private val tvOffer: TextView = view.findViewById(R.id.tvOffer)
        private val tvDayPrice: TextView = view.findViewById(R.id.tvDayPrice)
        init {
            // Each holder adds its own observer, tied to lifecycleOwner, so its text updates on
            // every plan change. When the promo is not running or no time remains, both texts keep
            // their previous values.
            PaymentPlanManager.getInstance().paymentPlanLiveData.observe(lifecycleOwner){entity->
                if(PaymentPlanManager.getInstance().isHalfPricePromoing() && entity.promo.remainingTime > 0){
                    tvOffer.text = String.format(string(R.string.label_offer_ends_in), DateUtils.secToTime(entity.promo.remainingTime))
                    // The monthly price is divided by 30 and floored to at most two decimals. For
                    // example, 29.99 / 30 ≈ 0.9997 gives "$0.99", and 30 / 30 gives "$1".
                    val dayPrice = entity.promoPlan.android.p1mPrice/(30f)
                    tvDayPrice.text = DecimalFormat("$0.##").apply { roundingMode = RoundingMode.FLOOR }.format(dayPrice)
                }
            }
        }

    }

}
