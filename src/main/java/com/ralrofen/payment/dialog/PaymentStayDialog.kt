/*
 * Shows a dialog listing success stories, with a continue button and a not-now link that each run
 * their callback and then close the dialog. The list starts from whatever the success-story
 * manager's live data holds when the dialog is created. Refresh spins the icon and requests new
 * stories. On success it refills the same list that was given to the adapter and then notifies the
 * adapter.
 */
package com.ralrofen.payment.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.data.entity.StoryEntity
import com.ralrofen.common.manager.SuccessStoryManager
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.payment.R
import com.ralrofen.payment.adapter.StoryItemAdapter

class PaymentStayDialog(
    context: Context,
    private val onContinueBtnClick: () -> Unit = {},
    private val onCancelBtnClick: () -> Unit = {},
) :
    Dialog(context, com.ralrofen.common.R.style.MoreDialog) {

    private val ivRefresh by bind<ImageView>(R.id.ivRefresh)
    private val rvList by bind<RecyclerView>(R.id.rvList)

    private lateinit var mAdapter: StoryItemAdapter
    // Backing list handed to StoryItemAdapter; refresh clears and refills this object in place
    // rather than assigning a new list, so the adapter sees the change after notifyDataSetChanged.
    private val storyList = mutableListOf<StoryEntity>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_payment_stay, null, false)
        setContentView(view)
        window?.apply {
            // Width is 90% of screen width, truncated to an int, so a 1080 px wide screen gives
            // 972 px.
            attributes.width = (ScreenUtil.getScreenWidth() * 0.9f).toInt()
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        view.findViewById<View>(R.id.btnContinue).click {
            onContinueBtnClick()
            dismiss()
        }

        view.findViewById<View>(R.id.tvNotNow).click {
            onCancelBtnClick()
            dismiss()
        }

        // The refresh text and the refresh icon both trigger the same refresh.
        view.findViewById<View>(R.id.tvRefresh).click {
            refreshClick()
        }
        ivRefresh.click {
            refreshClick()
        }

        initStoryList()
    }

    private fun initStoryList() {
        rvList.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // Reads the live data's current value once with no observer, so a null value leaves the
        // list empty until a refresh succeeds.
        SuccessStoryManager.getInstance().successStoryListLiveData.value?.let {
            storyList.addAll(it)
        }
        mAdapter = StoryItemAdapter(storyList)
        rvList.adapter = mAdapter
    }

    private fun refreshClick() {
        ivRefresh.startAnimation(getRotateAnimation())
        // Only a success callback is passed, so the spinning icon stops either on success or when
        // the dialog is dismissed.
        SuccessStoryManager.getInstance().requestSuccessStory(
            successUnit = {
                storyList.clear()
                storyList.addAll(it)
                mAdapter.notifyDataSetChanged()
                stopAnim()
            })
    }

    private fun stopAnim() {
        ivRefresh.clearAnimation()
    }

    private fun getRotateAnimation(): RotateAnimation {
        // Rotates a full turn about the view's own center, taking 1000 ms per turn and repeating
        // endlessly at constant speed.
        val rotateAnimation =
            RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.duration = 1000
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.repeatMode = Animation.RESTART
        rotateAnimation.interpolator = LinearInterpolator()
        return rotateAnimation
    }

    // Clears the refresh animation on every close path, including both buttons, before the dialog
    // goes away.
    override fun dismiss() {
        stopAnim()
        super.dismiss()
    }

}
