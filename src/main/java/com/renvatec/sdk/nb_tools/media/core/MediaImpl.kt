package com.renvatec.sdk.nb_tools.media.core

import android.content.Context
import android.net.Uri
import android.view.SurfaceView
import android.view.TextureView
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.extractor.DefaultExtractorsFactory
import com.fort.andJni.JniLib1739339886
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * IMediaPlayer backed by an ExoPlayer. player, context and listeners are lateinit and never
 * assigned in Kotlin, so reaching them before the init block finishes throws
 * UninitializedPropertyAccessException.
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
   * Built on first access and at most once, because lazy is synchronized by default.
   */
  private val extractorsFactory: DefaultExtractorsFactory by lazy(MediaImplExtractorsFactory())

  // Fields are initialised by the native constructor.
  init {
    JniLib1739339886.cV(this, context, 3049)
  }

  @OptIn(UnstableApi::class)
  override fun setUri(
    bookId: String,
    uri: Uri,
    isEncrypt: Boolean
  ) {
    val mediaItem = MediaItem.Builder()
      .setUri(uri)
      .setMediaId(getMediaId(uri.toString(), isEncrypt))
      .build()
    // Encrypted media is read through EncryptDataSource for bookId and skips the disk cache. Plain
    // media goes through the shared SimpleCache.
    if (isEncrypt) {
      val mediaSourceFactory = MediaSourceManager.getEncryptDataSource(context, bookId)
      // setMediaSource replaces the whole current playlist.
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
    // An empty array throws NoSuchElementException here.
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
    // Only the first item uses the factory chosen above. Items added with addMediaItem are
    // resolved by the player's own media source factory.
    if (uris.size > 1) {
      for (index in 1..uris.lastIndex) {
        val itemMedia = MediaItem.Builder()
          .setUri(uris[index])
          .setMediaId(getMediaId(uris[index].toString(), isEncrypted))
          .build()
        player.addMediaItem(itemMedia)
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
    // A blank url falls back to the current item's url. If that is also null or blank, nothing is
    // removed.
    val realUrl = url.ifBlank { getCurrentPlayUrl() ?: "" }
    if(realUrl.isNotBlank()){
      // The removal runs on GlobalScope, so it outlives the caller and may finish after this
      // returns. SimpleCache works on disk, hence Dispatchers.IO.
      GlobalScope.launch(Dispatchers.IO){
        MediaSourceManager.simpleCache.removeResource(realUrl)
      }
    }
  }

  override fun mute() {
    // The previous volume is not kept, so restoring it needs setVolume.
    player.volume = 0.0f
  }

  /**
   * The cast throws if the native result is null.
   */
  private fun getMediaId(url: String, isEncrypted: Boolean) =
    JniLib1739339886.cL(this, url, isEncrypted, 3051) as String

  private fun initListener() {
    JniLib1739339886.cV(this, 3052)
  }

  override fun addListener(listener: PlayerListener) {
    JniLib1739339886.cV(this, listener, 3019)
  }

  override fun clearVideoSurfaceView(surfaceView: SurfaceView) {
    JniLib1739339886.cV(this, surfaceView, 3020)
  }

  override fun clearVideoTextureView(textureView: TextureView) {
    JniLib1739339886.cV(this, textureView, 3021)
  }

  override fun getAudioSessionId(): Int {
    return JniLib1739339886.cI(this, 3022)
  }

  override fun getBufferedPosition(): Long {
    return JniLib1739339886.cJ(this, 3023)
  }

  override fun getCurrentPlayUrl(): String? {
    return JniLib1739339886.cL(this, 3024) as String?
  }

  override fun getCurrentPosition(): Long {
    return JniLib1739339886.cJ(this, 3025)
  }

  override fun getDuration(): Long {
    return JniLib1739339886.cJ(this, 3026)
  }

  override fun getPlayWhenReady(): Boolean {
    return JniLib1739339886.cZ(this, 3027)
  }

  override fun getPlaybackSpeed(): Float {
    return JniLib1739339886.cF(this, 3028)
  }

  override fun getPlaybackState(): Int {
    return JniLib1739339886.cI(this, 3029)
  }

  /**
   * Returns the live set. Iterating a CopyOnWriteArraySet walks a snapshot, so a listener may
   * remove itself inside a callback.
   */
  override fun getPlayerListeners(): CopyOnWriteArraySet<PlayerListener> {
    return listeners
  }

  override fun getRepeatMode(): Int {
    return JniLib1739339886.cI(this, 3030)
  }

  /**
   * A null result throws on the cast.
   */
  override fun getVideoSize(): VideoSize {
    return JniLib1739339886.cL(this, 3031) as VideoSize
  }

  override fun getVolume(): Float {
    return JniLib1739339886.cF(this, 3032)
  }

  override fun handlePlayPauseButtonAction() {
    JniLib1739339886.cV(this, 3033)
  }

  override fun isEncrypt(): Boolean {
    return JniLib1739339886.cZ(this, 3034)
  }

  override fun isLoading(): Boolean {
    return JniLib1739339886.cZ(this, 3035)
  }

  override fun isPlaying(): Boolean {
    return JniLib1739339886.cZ(this, 3036)
  }

  override fun playOrPause() {
    JniLib1739339886.cV(this, 3037)
  }

  override fun release() {
    JniLib1739339886.cV(this, 3038)
  }

  override fun removeListener(listener: PlayerListener) {
    JniLib1739339886.cV(this, listener, 3039)
  }

  override fun seekTo(positionMs: Long) {
    JniLib1739339886.cV(this, positionMs, 3040)
  }

  override fun setEnableDecoderFallback() {
    JniLib1739339886.cV(this, 3041)
  }

  override fun setPlayWhenReady(value: Boolean) {
    JniLib1739339886.cV(this, value, 3042)
  }

  override fun setPlaybackSpeed(speed: Float) {
    JniLib1739339886.cV(this, speed, 3043)
  }

  override fun setRepeatMode(value: Int) {
    JniLib1739339886.cV(this, value, 3044)
  }

  override fun setVideoSurfaceView(surfaceView: SurfaceView) {
    JniLib1739339886.cV(this, surfaceView, 3045)
  }

  override fun setVideoTextureView(textureView: TextureView) {
    JniLib1739339886.cV(this, textureView, 3046)
  }

  override fun setVolume(volume: Float) {
    JniLib1739339886.cV(this, volume, 3047)
  }

  override fun shouldShowPlayButton(): Boolean {
    return JniLib1739339886.cZ(this, 3048)
  }
}
