/*
 * Wraps one ExoPlayer behind IMediaPlayer. setUri and setUriList build media sources through
 * MediaSourceManager, choosing encrypted or cached-network sources by a flag. They store each
 * item's URL and that flag as JSON in its mediaId, which currentPlayUrl, isEncrypt and clearCache
 * read back. Player events reach MediaImplListener, which passes them on to the PlayerListener set
 * kept here. That set lives on this object, so it outlasts the player swap done by
 * setEnableDecoderFallback.
 */
package com.renvatec.sdk.nb_tools.media.core

import android.content.Context
import android.net.Uri
import android.view.SurfaceView
import android.view.TextureView
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.extractor.DefaultExtractorsFactory
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * IMediaPlayer backed by an ExoPlayer. player, context and listeners are lateinit and assigned
 * in the init block.
 */
@OptIn(UnstableApi::class)
class MediaImpl(context: Context) : IMediaPlayer {

  companion object {
    private const val PLAY_URL = "play_url"
    private const val IS_ENCRYPTED = "is_encrypted"
  }

  private lateinit var player: ExoPlayer

  private lateinit var context: Context

  internal lateinit var listeners: CopyOnWriteArraySet<PlayerListener>

  /**
   * Built on the first buildPlayer call and shared by every later player. The delegate is set
   * here, before the init block runs, since Kotlin runs initializers in source order; an init
   * block placed above this line would fail inside buildPlayer.
   */
  private val extractorsFactory: DefaultExtractorsFactory by lazy(MediaImplExtractorsFactory())

  init {
    this.context = context
    listeners = CopyOnWriteArraySet()
    player = buildPlayer(false)
    initListener()
  }

  @OptIn(UnstableApi::class)
  override fun setUri(
    bookId: String,
    uri: Uri,
    isEncrypt: Boolean
  ) {
    // setMediaSource replaces whatever was loaded and prepare starts loading; playback begins only
    // once play is called or playWhenReady is true. The encrypted branch does not go through the
    // shared cache.
    val mediaItem = MediaItem.Builder()
      .setUri(uri)
      .setMediaId(getMediaId(uri.toString(), isEncrypt))
      .build()
    if (isEncrypt) {
      val mediaSourceFactory = MediaSourceManager.getEncryptDataSource(context, bookId)
      player.setMediaSource(mediaSourceFactory.createMediaSource(mediaItem))
    } else {
      val playFactory = MediaSourceManager.getCacheDataSourceFactory(context)
      player.setMediaSource(playFactory.createMediaSource(mediaItem))
    }
    player.prepare()
  }

  override fun setUriList(
    bookId: String,
    uris: Array<Uri>,
    isEncrypted: Boolean
  ) {
    // An empty array throws NoSuchElementException from first(). For URIs a, b, c, a replaces the
    // playlist and b, c are appended in order, giving indices 0, 1, 2.
    val mediaItem = MediaItem.Builder()
      .setUri(uris.first())
      .setMediaId(getMediaId(uris.first().toString(), isEncrypted))
      .build()
    if (isEncrypted) {
      val dataSourceFactory = MediaSourceManager.getEncryptDataSource(context, bookId)
      player.setMediaSource(dataSourceFactory.createMediaSource(mediaItem))
    } else {
      val playFactory = MediaSourceManager.getCacheDataSourceFactory(context)
      player.setMediaSource(playFactory.createMediaSource(mediaItem))
    }
    // Later items are built with the same kind of factory as the first item.
    if (uris.size > 1) {
      for (index in 1..uris.lastIndex) {
        val itemMedia = MediaItem.Builder()
          .setUri(uris[index])
          .setMediaId(getMediaId(uris[index].toString(), isEncrypted))
          .build()
        val itemSource = if (isEncrypted) {
          MediaSourceManager.getEncryptDataSource(context, bookId).createMediaSource(itemMedia)
        } else {
          MediaSourceManager.getCacheDataSourceFactory(context).createMediaSource(itemMedia)
        }
        player.addMediaSource(itemSource)
      }
    }
    player.prepare()
  }


  override fun prepare() {
    player.prepare()
  }

  override fun play() {
    player.play()
  }

  override fun pause() {
    player.pause()
  }

  override fun stop() {
    player.stop()
  }

  override fun clearCache(url: String) {
    // A blank url falls back to the current item's URL; if both are blank nothing happens. The URL
    // serves as the cache key, matching the default key CacheDataSource uses for a request that
    // has none. Removal runs on IO and may finish after this returns.
    val realUrl = url.ifBlank { currentPlayUrl ?: "" }
    if(realUrl.isNotBlank()){
      GlobalScope.launch(Dispatchers.IO){
        MediaSourceManager.simpleCache.removeResource(realUrl)
      }
    }
  }

  override fun mute() {
    player.volume = 0.0f
  }

  /**
   * mediaId 记录播放地址和是否加密，供 currentPlayUrl 与 isEncrypt 读取
   */
  private fun getMediaId(url: String, isEncrypted: Boolean) =
    JSONObject().put(PLAY_URL, url).put(IS_ENCRYPTED, isEncrypted).toString()

  /**
   * For URL a.mp3 with encryption on, the stored id is {"play_url":"a.mp3","is_encrypted":true}.
   * Returns null when there is no current item or its mediaId is not JSON, as for items given to
   * setMediaItem; currentPlayUrl is then null and isEncrypt false.
   */
  private fun currentMediaId(): JSONObject? =
    player.currentMediaItem?.mediaId?.let { runCatching { JSONObject(it) }.getOrNull() }

  /**
   * This source factory serves only setMediaItem; setUri and setUriList hand the player ready-made
   * sources from MediaSourceManager, which use their own extractors.
   */
  private fun buildPlayer(decoderFallback: Boolean): ExoPlayer =
    ExoPlayer.Builder(context, DefaultRenderersFactory(context).setEnableDecoderFallback(decoderFallback))
      .setMediaSourceFactory(DefaultMediaSourceFactory(context, extractorsFactory))
      .build()

  private fun initListener() {
    player.addListener(MediaImplListener(this))
  }

  override fun addListener(listener: PlayerListener) {
    listeners.add(listener)
  }

  /**
   * Goes to the current ExoPlayer, so these listeners stay on the old player after
   * setEnableDecoderFallback and must be added again.
   */
  override fun addListener(listener: Player.Listener) {
    player.addListener(listener)
  }

  override fun setMediaItem(mediaItem: MediaItem) {
    player.setMediaItem(mediaItem)
  }

  override fun clearVideoSurfaceView(surfaceView: SurfaceView) {
    player.clearVideoSurfaceView(surfaceView)
  }

  override fun clearVideoTextureView(textureView: TextureView) {
    player.clearVideoTextureView(textureView)
  }

  override val audioSessionId: Int
    get() = player.audioSessionId

  override val bufferedPosition: Long
    get() = player.bufferedPosition

  override val currentPlayUrl: String?
    get() = currentMediaId()?.optString(PLAY_URL)

  override val currentPosition: Long
    get() = player.currentPosition

  override val duration: Long
    get() = player.duration

  override var playWhenReady: Boolean
    get() = player.playWhenReady
    set(value) {
      player.playWhenReady = value
    }

  override var playbackSpeed: Float
    get() = player.playbackParameters.speed
    set(speed) {
      player.setPlaybackSpeed(speed)
    }

  override val playbackState: Int
    get() = player.playbackState

  override val playerListeners: CopyOnWriteArraySet<PlayerListener>
    get() = listeners

  override var repeatMode: Int
    get() = player.repeatMode
    set(value) {
      player.repeatMode = value
    }

  override val videoSize: VideoSize
    get() = player.videoSize

  override var volume: Float
    get() = player.volume
    set(volume) {
      player.volume = volume
    }

  override fun handlePlayPauseButtonAction() {
    // Unlike playOrPause, this also prepares an idle player or seeks an ended one back to the
    // start before playing.
    Util.handlePlayPauseButtonAction(player)
  }

  override val isEncrypt: Boolean
    get() = currentMediaId()?.optBoolean(IS_ENCRYPTED) ?: false

  override val isLoading: Boolean
    get() = player.isLoading

  override val isPlaying: Boolean
    get() = player.isPlaying

  override fun playOrPause() {
    // Toggles on isPlaying: while buffering with playWhenReady true, isPlaying is false, so this
    // calls play instead of pausing.
    if (player.isPlaying) player.pause() else player.play()
  }

  override fun release() {
    // Cleared first so no PlayerListener hears callbacks raised during shutdown.
    listeners.clear()
    player.release()
  }

  override fun removeListener(listener: PlayerListener) {
    listeners.remove(listener)
  }

  override fun seekTo(positionMs: Long) {
    player.seekTo(positionMs)
  }

  /**
   * 解码器只能在构建时设置，这里用开启备用解码器的播放器替换当前播放器
   */
  override fun setEnableDecoderFallback() {
    // The new player starts with no media and default volume, speed and repeat mode, so a source
    // must be set again; PlayerListener entries carry over in listeners.
    player.release()
    player = buildPlayer(true)
    initListener()
  }

  override fun setVideoSurfaceView(surfaceView: SurfaceView) {
    player.setVideoSurfaceView(surfaceView)
  }

  override fun setVideoTextureView(textureView: TextureView) {
    player.setVideoTextureView(textureView)
  }

  override fun shouldShowPlayButton(): Boolean {
    return Util.shouldShowPlayButton(player)
  }
}
