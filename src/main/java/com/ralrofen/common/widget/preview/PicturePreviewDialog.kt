/*
 * Everything is wired in onCreate: a ViewPager2 with one ImageView page per picture URL, a 1-based
 * page counter, and like, comment, close and more buttons that dismiss the dialog or call the
 * constructor's callbacks. The like button changes entity.liked and its own state before calling
 * like, so the icon changes without waiting on that callback. The more menu depends on whether the
 * entity's userId equals the signed-in user's id.
 */
package com.ralrofen.common.widget.preview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.PreviewTimeLineBlogEntity
import com.ralrofen.common.dialog.MoreDialog
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.visible

/**
 * Full-screen pager over the pictures of a moment or blog, opened at position. Like toggles the
 * like state; More offers delete on the user's own post, report and block on others'.
 */
open class PicturePreviewDialog(
    context: Context,
    lifecycleOwner: LifecycleOwner?,
    private val entity: PreviewTimeLineBlogEntity,
    private val position: Int,
    private val goReport: () -> Unit,
    private val delete: () -> Unit,
    private val like: () -> Unit,
    private val goDetail: () -> Unit,
    private val goBlock: () -> Unit,
    private val showComment: Boolean = true,
) : Dialog(context, R.style.PicturePreviewDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_picture_preview)
        // Stretches the window to the full screen, whatever size the dialog style would give it.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val urls = entity.blogMomentsPictureUrls
        val tvIndex = findViewById<TextView>(R.id.tvIndex)
        val ivLike = findViewById<ImageView>(R.id.ivLike)
        findViewById<ViewPager2>(R.id.vpPicture).apply {
            // Pages are plain ImageViews built in code and sized to fill the pager; the URL list
            // is read once, when the dialog is created.
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = urls.size
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    ImageView(parent.context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                    }) {}

                // Loads with no rounding and no centre crop, so the whole picture fits inside the
                // page.
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    (holder.itemView as ImageView).load(urls[position], roundingRadius = 0, centerCrop = false)
                }
            }
            // Registered before the jump below, so that jump can update the counter; the counter
            // is 1-based, so page index 2 of 5 shows 3/5.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    tvIndex.text = "${position + 1}/${urls.size}"
                }
            })
            // Jumps to the opening picture without a scroll animation.
            setCurrentItem(position, false)
        }
        // Only liked == 1 counts as liked.
        ivLike.isSelected = entity.liked == 1
        ivLike.click {
            // Toggles 1 to 0; 0, or any other value, becomes 1.
            entity.liked = if (entity.liked == 1) 0 else 1
            ivLike.isSelected = entity.liked == 1
            like()
        }
        findViewById<ImageView>(R.id.ivComment).apply {
            visible(showComment)
            click {
                // The preview closes before the detail callback runs.
                dismiss()
                goDetail()
            }
        }
        findViewById<ImageView>(R.id.ivClose).click { dismiss() }
        findViewById<ImageView>(R.id.ivMore).click {
            val builder = MoreDialog.Builder(context)
            // Own posts get only delete; other members' posts get report and block, and each item
            // closes the preview before running its callback.
            if (entity.userId == UserManager.instance.getUser()?.getUserId()) {
                builder.addDeleteItem { dismiss(); delete() }
            } else {
                builder.addReportItem { dismiss(); goReport() }.addBlockItem { dismiss(); goBlock() }
            }
            builder.cancelButton().build().show()
        }
    }
}
