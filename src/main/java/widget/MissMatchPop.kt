/*
 * Builds a card popup that shows the avatar at the given URL in ivMissAvatar and closes when the
 * card is tapped. Its width is the screen width minus 32dp and its height wraps the content.
 * show() places it below the toolbar of a BaseActivity, shifted 16dp right, and dismisses it 3000
 * ms later. With any other Context, show() displays nothing.
 */
package widget

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.ralrofen.common.extend.load
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.utils.LifecycleHandler
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.spark.R

class MissMatchPop(private val mContext: Context, private val avatarUrl: String) : PopupWindow() {

    private var ivMissAvatar: ImageView
    private var clMissMatch: ConstraintLayout

    init {
        contentView = UIHelper.inflate(mContext,R.layout.card_pop_miss_match)
        ivMissAvatar = contentView.findViewById(R.id.ivMissAvatar)
        clMissMatch = contentView.findViewById(R.id.clMissMatch)
        clMissMatch.click(){
            dismiss()
        }
        ivMissAvatar.load(
            avatarUrl,
            "option_circle",
            true,
            com.ralrofen.common.R.drawable.default_avatar,
            com.ralrofen.common.R.drawable.default_avatar
        )
        animationStyle = R.style.CardLikePopStyle
        // On a 1080px screen at density 3 this is 1080 - 96 = 984px. With the 16dp offset in
        // show(), that leaves 16dp on each side when the toolbar starts at the screen's left edge.
        width = ScreenUtils.getScreenWidth() - 32.dp2Px()
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun show() {
        if (mContext is BaseActivity) {
            showAsDropDown(mContext.toolbar,16.dp2Px(),0)
            LifecycleHandler(mContext).postDelayed(Runnable { dismiss() }, 3000)
        }
    }
}
