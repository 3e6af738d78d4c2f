/*
 * Describes one video placed on a book page: its id, file name, percentage edges, pixel geometry,
 * duration and the tracks it triggers, with the id and four edges passed to BaseElementInfo. Moshi
 * builds it through a generated adapter, and constructor defaults fill absent keys. parse() must
 * run before the local position fields are read.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoInfo(

  /**视频编号*/
  val video_id: Int = 0,
  /**视频名称*/
  val video_name: String? = null,
  /**视频文件名*/
  val video_url: String? = null,
  /**视频右侧相对坐标(百分比 0 ~ 100)*/
  val video_right: Float = 0f,
  /**视频底部相对坐标(百分比 0 ~ 100)*/
  val video_bottom: Float = 0f,
  /**视频顶部相对坐标(百分比 0 ~ 100)*/
  val video_top: Float = 0f,
  /**视频左侧相对坐标(百分比 0 ~ 100)*/
  val video_left: Float = 0f,
  /**视频像素单位--左侧绝对坐标*/
  val video_left_px: Int = 0,
  /**视频像素单位--顶部绝对坐标*/
  val video_top_px: Int = 0,
  /**视频像素单位--视图高度*/
  val video_height_px: Int = 0,
  /**视频像素单位--视图宽度*/
  val video_width_px: Int = 0,
  /**视频时长*/
  val video_duration: Double = 0.00,
  /**在本视频触发播放的音频（可以多个）*/
  val relatedTracks: MutableList<TrackInfo> = mutableListOf()
) : BaseElementInfo(
    video_id, video_left, video_top, video_right, video_bottom
) {

  /**返回 在本视频触发播放的音频 第一个，若没有则返回null*/
  val relatedFirstTrack: TrackInfo?
    get() {
      // Returns null for an empty list rather than letting first() throw NoSuchElementException.
      return if (relatedTracks.isNotEmpty()) {
        relatedTracks.first()
      } else null
    }

  /**返回 在本视频触发播放的音频 最后一个，若没有则返回null*/
  val relatedLastTrack: TrackInfo?
    get() {
      // Same null-on-empty rule; with a single track this and relatedFirstTrack return the same
      // object.
      return if (relatedTracks.isNotEmpty()) {
        relatedTracks.last()
      } else null
    }

  /**视频文件地址*/
  val fileUri: String? get() = video_url

  /**视频在书页上的显示位置（像素），由 parse() 按 getShowRect() 算出*/
  var localLeft: Float = 0f
  var localTop: Float = 0f
  var localWidth: Float = 0f
  var localHeight: Float = 0f

  /**
   * Copies the rectangle from getShowRect() into the local fields, which stay 0f until this runs.
   */
  fun parse() {
    val rect = getShowRect()
    localLeft = rect.left
    localTop = rect.top
    localWidth = rect.width()
    localHeight = rect.height()
  }

  /**是否包含TrackInfo*/
  fun containsTrackInfo(trackInfo: TrackInfo): Boolean {
    // Matches by TrackInfo equality, not identity.
    return relatedTracks.contains(trackInfo)
  }

  /**
   * An empty argument is ignored and keeps the current tracks. Otherwise the existing list object
   * is refilled in place, so any reference to relatedTracks sees the new contents.
   */
  fun setRelatedTracks(tracks: MutableList<TrackInfo>) {
    if (tracks.isEmpty()) return
    if (relatedTracks.isNotEmpty()) {
      relatedTracks.clear()
      relatedTracks.addAll(tracks)
    } else {
      relatedTracks.addAll(tracks)
    }
  }

  /**
   * relatedTracks and the local position fields are left out, so videos with the same metadata but
   * different tracks or layout compare equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as VideoInfo

    if (video_id != other.video_id) return false
    if (video_name != other.video_name) return false
    if (video_url != other.video_url) return false
    if (video_right != other.video_right) return false
    if (video_bottom != other.video_bottom) return false
    if (video_top != other.video_top) return false
    if (video_left != other.video_left) return false
    if (video_left_px != other.video_left_px) return false
    if (video_top_px != other.video_top_px) return false
    if (video_height_px != other.video_height_px) return false
    if (video_width_px != other.video_width_px) return false
    if (video_duration != other.video_duration) return false

    return true
  }

  /**
   * Mixes exactly the fields that equals compares, so equal videos hash alike and changing
   * relatedTracks leaves the hash unchanged.
   */
  override fun hashCode(): Int {
    var result = video_id
    result = 31 * result + (video_name?.hashCode() ?: 0)
    result = 31 * result + (video_url?.hashCode() ?: 0)
    result = 31 * result + video_right.hashCode()
    result = 31 * result + video_bottom.hashCode()
    result = 31 * result + video_top.hashCode()
    result = 31 * result + video_left.hashCode()
    result = 31 * result + video_left_px
    result = 31 * result + video_top_px
    result = 31 * result + video_height_px
    result = 31 * result + video_width_px
    result = 31 * result + video_duration.hashCode()
    return result
  }
}
