/*
 * Wraps the system AudioManager to request and release audio focus for one player. The constructor
 * builds a DefaultAudioFocusChangeListener around that player, along with media usage attributes.
 * requestAudioFocus registers the listener and reports grant or failure to a callback; on API 26+
 * it does this through an AudioFocusRequest kept in a field. abandonAudioFocus releases focus
 * through that same request or listener, so it takes effect after a request.
 */
package com.renvatec.sdk.nb_tools.media.audio

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer

import java.lang.ref.WeakReference

/**
 * Description：音频事件管理器
 *              实现了音频焦点的请求和放弃操作，以及与 MediaPlayer 的集成
 */
@SuppressLint("UnsafeOptInUsageError")
class DefaultAudioManager(
    context: Context,
    mediaPlayer: IMediaPlayer,
) : IAudioManager {

    private lateinit var audioManager: AudioManager
    private lateinit var listener: AudioManager.OnAudioFocusChangeListener

    private var audioFocusRequest: AudioFocusRequest? = null
    private lateinit var audioAttributes: AudioAttributes

    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Stored in listener, which backs onAudioFocusChangeListener. The focus listener holds the
        // context only weakly and drives the same player passed in here.
        listener = DefaultAudioFocusChangeListener(WeakReference(context), this, mediaPlayer)
        audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .build()
    }

    /**
     * A replacement listener is used only by later requests and releases; an AudioFocusRequest
     * already built keeps the listener it was built with.
     */
    override var onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener
        get() = listener
        set(value) {
            listener = value
        }

    override var ignoreFocusLoss: Boolean = false

    override var audioFocusGain: Int = AudioManager.AUDIOFOCUS_GAIN

    /**
     * 请求音频焦点
     */
    @Suppress("DEPRECATION")
    override fun requestAudioFocus(block: (Boolean) -> Unit) {
        val request = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ a new request is built on every call from audioFocusGain, and focus
            // callbacks arrive on the main thread. The stored request is what abandonAudioFocus
            // later releases.
            audioFocusRequest = AudioFocusRequest.Builder(audioFocusGain)
                .setAudioAttributes(audioAttributes)
                .setWillPauseWhenDucked(false)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(onAudioFocusChangeListener, Handler(Looper.getMainLooper()))
                .build()
            audioManager.requestAudioFocus(audioFocusRequest!!)
        } else {
            // Below API 26 the listener is registered directly against the music stream.
            audioManager.requestAudioFocus(
                onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
            )
        }

        when (request) {
            // A granted request calls block with true.
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                block(true) // 应跟进音频焦点
            }

            // A failed request calls block with false.
            AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                block(false) // 不应跟进音频焦点
            }
        }
    }

    /**
     * 放弃音频焦点
     */
    @Suppress("DEPRECATION")
    override fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If requestAudioFocus has never run on API 26+, there is no stored request and
            // nothing is released.
            audioFocusRequest?.let(audioManager::abandonAudioFocusRequest)
        } else {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener)
        }
    }
}
