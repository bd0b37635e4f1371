/*
 * Plays a moment's first video attachment, with that attachment's cover as poster, and closes when
 * there is none.
 */
package com.ralrofen.moment.ui.detail

import cn.jzvd.Jzvd
import com.ralrofen.common.data.entity.TimeLineEntity
import com.ralrofen.common.router.CompMoment
import com.ralrofen.common.widget.jzvd.JZMediaExo
import com.ralrofen.common.widget.jzvd.MsJzvdStd
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.moment.R

/** A video moment's video on its own screen; the moment comes as JSON in key_moment_entity. */
class MomentVideoActivity : BaseActivity() {

    private val videoView by bind<MsJzvdStd>(R.id.videoView)

    override fun getLayoutId() = R.layout.activity_moment_video

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        val moment = JsonUtil.fromJson(intent.getStringExtra(CompMoment.MomentDetail.KEY_MOMENT_ENTITY), TimeLineEntity::class.java)
        val attachment = moment?.attachments?.firstOrNull()
        // Covers a null moment, no attachments, and a first attachment without video.
        if (attachment?.video == null) {
            finish()
            return
        }
        videoView.setUp(attachment.video!!.url, moment.timelineDes, Jzvd.SCREEN_NORMAL, JZMediaExo::class.java)
        attachment.cover?.let { com.bumptech.glide.Glide.with(this).load(it.url).into(videoView.posterImageView) }
        // Playback starts as soon as the screen opens.
        videoView.startVideo()
    }

    override fun onPause() {
        super.onPause()
        // Released on every pause, so leaving the screen stops playback.
        Jzvd.releaseAllVideos()
    }
}
