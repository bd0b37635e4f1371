package widget

import android.content.Context
import android.view.ViewGroup
import android.widget.PopupWindow
import com.blankj.utilcode.util.ScreenUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.utils.LifecycleHandler
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.spark.R

/** The tip shown under the toolbar after the fifth like of the day; closes on a tap or after 3 s. */
class CardLikeTipPop(private val mContext: Context) : PopupWindow() {

    init {
        contentView = UIHelper.inflate(mContext, R.layout.card_pop_like_tip)
        contentView.click { dismiss() }
        animationStyle = R.style.CardLikePopStyle
        width = ScreenUtils.getScreenWidth() - 32.dp2Px()
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun show() {
        if (mContext is BaseActivity) {
            showAsDropDown(mContext.toolbar, 16.dp2Px(), 0)
            LifecycleHandler(mContext).postDelayed(Runnable { dismiss() }, 3000)
        }
    }
}
