/*
 * A FrameLayout that hosts a video render view and a loading view for an IMediaPlayer. setPlayer
 * stores the player, creates the render view once inside the content frame, hands it to the
 * player, and registers a listener. That listener shows the loading view while buffering; once
 * ready, it hides it and recomputes the frame's aspect ratio from the player's video size. Reading
 * the player property before any setPlayer call creates a MediaImpl and passes it through
 * setPlayer, so both paths end in the same setup.
 */
package com.renvatec.sdk.nb_tools.media.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi
import androidx.core.view.isVisible
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import com.renvatec.sdk.nb_tools.databinding.PlayerViewBinding
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.MediaImpl
import com.renvatec.sdk.nb_tools.media.core.PlayerListener

/**
 * RenderView
 */
@SuppressLint("UnsafeOptInUsageError")
class NBPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToParent false; the init block adds the root itself, so this lazy
     * binding is first touched during construction.
     */
    private val binding by lazy {
        PlayerViewBinding.inflate(LayoutInflater.from(context), this, false)
    }

    /**
     * Null until setPlayer runs; the player getter relies on this to decide whether to create a
     * MediaImpl.
     */
    private var mediaPlayer: IMediaPlayer? = null

    /**
     * 视图的播放器：没有 setPlayer 时，第一次读取就建一个（MediaImpl）并交给 setPlayer
     */
    val player: IMediaPlayer
        get() = mediaPlayer ?: MediaImpl(context).also { setPlayer(it) }

    /**
     * Null until resizeMode is assigned. After that, updateAspectRatio reapplies the caller's
     * value instead of its fallback of 3 each time the player reaches the ready state.
     */
    private var callerResizeMode: Int? = null

    var resizeMode: Int
        get() = binding.tinyContentFrame.resizeMode
        set(value) {
            callerResizeMode = value
            binding.tinyContentFrame.resizeMode = value
        }

    /** 本视图没有控制条，只记下调用方的设置 */
    var useController: Boolean = false

    private var surfaceView: View? = null

    init {
        addView(binding.root)
    }

    private fun setSurface(surfaceType: Int) {
        // Only the first call creates a render view; later setPlayer calls keep it whatever
        // surfaceType they pass. Type 2 gives a TextureView, 0 gives no view, and any other value
        // gives a SurfaceView.
        if (surfaceView == null) {
            if (surfaceType != SURFACE_TYPE_NONE) {
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The API 34 surface-lifecycle call sits in the Api34 object so that method is
                // only referenced behind this SDK_INT check.
                surfaceView = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    when (surfaceType) {
                        SURFACE_TYPE_TEXTURE_VIEW -> TextureView(context)
                        else -> SurfaceView(context).apply {
                            Api34.setSurfaceLifecycleToFollowsAttachment(this)
                        }
                    }
                } else {
                    when (surfaceType) {
                        SURFACE_TYPE_TEXTURE_VIEW -> TextureView(context)
                        else -> SurfaceView(context)
                    }
                }
                surfaceView?.layoutParams = params
                surfaceView?.isClickable = false
                binding.tinyContentFrame.addView(surfaceView)
            }
        }
    }

    private fun updateAspectRatio() {
        val videoSize = player?.videoSize ?: VideoSize.UNKNOWN
        val width = videoSize.width
        val height = videoSize.height
        val par = videoSize.pixelWidthHeightRatio
        // Display aspect is width times pixel ratio over height: 1920x1080 with ratio 1.0 gives
        // about 1.78, and a zero width or height yields 0f.
        val aspectRatio = if (height == 0 || width == 0) 0f else width * par / height
        binding.tinyContentFrame.setAspectRatio(aspectRatio)
        binding.tinyContentFrame.resizeMode = callerResizeMode ?: 3
    }

    @RequiresApi(34)
    private object Api34 {
        @DoNotInline
        fun setSurfaceLifecycleToFollowsAttachment(surfaceView: SurfaceView) {
            surfaceView.setSurfaceLifecycle(SurfaceView.SURFACE_LIFECYCLE_FOLLOWS_ATTACHMENT)
        }
    }

    /**
     * Defaults to a SurfaceView. Every call adds one more listener to the player passed in.
     */
    fun setPlayer(mediaPlayer: IMediaPlayer, surfaceType: Int = SURFACE_TYPE_SURFACE_VIEW) {
        this.mediaPlayer = mediaPlayer
        setSurface(surfaceType)
        surfaceView?.let {
            // this.player now returns the player just stored, so the getter does not create a
            // MediaImpl here; with no render view this step is skipped.
            this.player?.initRenderView(it)
        }
        this.player?.addListener(object : PlayerListener {
            override fun onPlayerError(error: Exception) {
            }

            override fun onVolumeChanged(volume: Float) {
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
            }

            override fun onPlayerSpeedChanged(speed: Float) {
            }

            // Buffering shows the loading view; ready hides it and refreshes the aspect ratio from
            // the current video size. Other states leave the loading view as it is.
            override fun onPlayerStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_BUFFERING) {
                    binding.loadingView.isVisible = true
                } else if (playbackState == Player.STATE_READY) {
                    //隐藏loading
                    binding.loadingView.isVisible = false
                    updateAspectRatio()
                }
            }

            override fun onEvents(player: IMediaPlayer, events: Player.Events) {
            }
        })
    }

    /**
     * 把渲染视图交给播放器：SurfaceView 与 TextureView 分别设置
     */
    private fun IMediaPlayer.initRenderView(view: View) {
        // Views of any other type are not handed to the player.
        when (view) {
            is SurfaceView -> setVideoSurfaceView(view)
            is TextureView -> setVideoTextureView(view)
        }
    }

    companion object {

        /**
         * Private, so outside callers are offered only 1 and 2; setSurface reads 0 as no render
         * view.
         */
        private const val SURFACE_TYPE_NONE = 0

        /** Use {@link android.view.SurfaceView}. */
        const val SURFACE_TYPE_SURFACE_VIEW = 1

        /** Use {@link android.view.TextureView}. */
        const val SURFACE_TYPE_TEXTURE_VIEW = 2
    }

}
