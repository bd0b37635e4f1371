/*
 * Drives jzvd playback through one ExoPlayer. prepare builds the player for the current url and
 * looping flag, attaches the saved texture if there is one, and starts playing as soon as the
 * player is ready. The listener callbacks pass readiness, completion, buffered percentage, errors
 * and video size on to jzvd. The first texture that becomes available is kept in SAVED_SURFACE and
 * triggers prepare. release drops the player, so the player calls here do nothing until the next
 * prepare.
 */
package com.ralrofen.common.widget.jzvd

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.Surface
import cn.jzvd.JZMediaInterface
import cn.jzvd.Jzvd
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.video.VideoSize

/**
 * Jzvd's media engine on ExoPlayer: plays jzvd's current url on its texture and reports the player's
 * state back to jzvd.
 */
class JZMediaExo(jzvd: Jzvd) : JZMediaInterface(jzvd), Player.Listener {
    private var player: SimpleExoPlayer? = null
    /**
     * STATE_READY comes back after each rebuffer or seek, so this flag limits onPrepared to the
     * first one after each prepare.
     */
    private var prepared = false

    override fun prepare() {
        handler = Handler(Looper.getMainLooper())
        prepared = false
        player = SimpleExoPlayer.Builder(jzvd.context).build().also {
            it.addListener(this)
            it.setMediaItem(MediaItem.fromUri(jzvd.jzDataSource.currentUrl.toString()))
            it.repeatMode = if (jzvd.jzDataSource.looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
            SAVED_SURFACE?.let { texture -> it.setVideoSurface(Surface(texture)) }
            it.playWhenReady = true
            it.prepare()
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_READY -> if (!prepared) {
                prepared = true
                jzvd.onPrepared()
            }
            Player.STATE_ENDED -> jzvd.onCompletion()
        }
        // Buffer progress is reported only when the playback state changes, not continuously.
        player?.let { jzvd.setBufferProgress(it.bufferedPercentage) }
    }

    /**
     * Only ExoPlayer's error type reaches jzvd; the extra code is always 0.
     */
    override fun onPlayerError(error: ExoPlaybackException) = jzvd.onError(error.type, 0)

    override fun onVideoSizeChanged(videoSize: VideoSize) = jzvd.onVideoSizeChanged(videoSize.width, videoSize.height)

    override fun start() {
        player?.playWhenReady = true
    }

    override fun pause() {
        player?.playWhenReady = false
    }

    override fun isPlaying() = player?.isPlaying ?: false

    override fun seekTo(time: Long) {
        player?.seekTo(time)
        // Reported straight after the seek is requested, not when the player has reached the new
        // position.
        jzvd.onSeekComplete()
    }

    override fun release() {
        player?.release()
        player = null
    }

    override fun getCurrentPosition() = player?.currentPosition ?: 0L

    override fun getDuration() = player?.duration ?: 0L

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        // ExoPlayer has one volume, so the two channels are averaged: 1.0 and 0.0 give 0.5.
        player?.volume = (leftVolume + rightVolume) / 2
    }

    override fun setSpeed(speed: Float) {
        player?.setPlaybackParameters(PlaybackParameters(speed))
    }

    override fun setSurface(surface: Surface?) {
        player?.setVideoSurface(surface)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface
            prepare()
        } else {
            // A later texture view is given the saved texture, so the player keeps drawing into
            // the surface it already has.
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE!!)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    /**
     * Returning false tells TextureView not to release the texture, which keeps SAVED_SURFACE
     * usable for the next view.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = false

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
