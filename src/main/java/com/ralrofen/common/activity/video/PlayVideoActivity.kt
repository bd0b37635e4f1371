/*
 * Plays one profile video in a looping player and offers delete or report in the toolbar. The
 * video comes from a JSON-encoded entity passed in the intent. initBeforeSetContent parses the
 * extras into fields, and initView then reads them. If there is no video URL, initView returns
 * before the toolbar or player is set up. Deleting calls the API, drops the entry from the cached
 * user's video list, posts an update event and closes the screen. Playback is released on pause,
 * and back presses go to the player first.
 */
package com.ralrofen.common.activity.video

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.ProfileVideoEntity
import com.ralrofen.common.event.UpdateProfileVideoEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.widget.jzvd.JZMediaExo
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.json.JsonUtil

@Route(path = "/common/playVideo")
class PlayVideoActivity : BaseActivity() {
    private val videoView by bind<JzvdStd>(R.id.videoView)
    private var videoUri: String? = null
    private var coverUri: String? = null

    var videoEntity: ProfileVideoEntity? = null

    var userId: String? = null

    override fun getLayoutId(): Int = R.layout.activity_play_video

    override fun initBeforeSetContent() {
        // If the extra is missing, videoEntity stays null, and so do videoUri and coverUri.
        videoEntity = intent.getStringExtra("PARAM_VIDEO_ENTITY")?.let {
            JsonUtil.fromJson(it, ProfileVideoEntity::class.java)
        }
        userId = intent.getStringExtra("PARAM_USER_ID")
        videoUri = videoEntity?.url
        coverUri = videoEntity?.coverUrl
    }

    override fun initView() {
        // With no URL nothing is set up, not even the back button.
        videoUri ?: return
        initToolBar()
        videoView.apply {
            setUp(videoUri, "", Jzvd.SCREEN_NORMAL, JZMediaExo::class.java)
            Glide.with(videoView).load(coverUri).into(posterImageView)
            // Playback repeats and starts at once, with the cover shown as the poster.
            jzDataSource.looping = true
            startVideo()
        }

    }

    private fun initToolBar() {
        val toolbar = toolbar
        toolbar.left(R.drawable.icon_back).click {
            finish()
        }
        // Without a user id only the back button is shown.
        val userId = userId ?: return
        // Own video can be deleted, someone else's can be reported
        if (userId == UserManager.getInstance().user?.userId) {
            toolbar.right(R.drawable.ic_delete).click {
                deleteVideo()
            }
        } else {
            toolbar.right(R.drawable.ic_report).click {
                go("/setting/report_feedback") {
                    withString("user_id", this@PlayVideoActivity.userId)
                }
            }
        }
    }

    private fun deleteVideo() {
        // This is reachable only after initView found a URL, which needs a parsed videoEntity, so
        // the non-null assertion holds.
        ApiService.api.deleteProfileVideo(videoEntity!!.attachId)
                .compose(RxUtil.ioMain())
                .compose(withLoading())
                .subscribe(
                        HttpResultSubscriber(this, onSuccess = {
                            UserManager.getInstance().user?.profileVideo?.removeAll {
                                // Keeps the cached user's list in step with the server before the
                                // event tells listeners to refresh.
                                it.attachId == videoEntity?.attachId
                            }
                            EventBusHelper.post(UpdateProfileVideoEvent())
                            finish()
                        }, onError = {
                            ToastUtils.textToast(it.message)
                        })
                )
    }

    override fun onBackPressed() {
        // If the player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }
}
