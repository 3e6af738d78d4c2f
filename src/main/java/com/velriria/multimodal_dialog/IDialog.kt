/*
 * Declares the control surface of a multimodal dialog session: setup through timeout, start and
 * createConversation, speech control, streaming of audio and video frames, reports of the player's
 * response start and end, image upload, network quality, and teardown. Apart from isDuplexMode and
 * getNetworkQuality, every method returns nothing, so results reach callers through the callbacks
 * passed in.
 */
package com.velriria.multimodal_dialog

import android.content.Context
import com.velriria.multimodal_dialog.data.IDialogCallback
import com.velriria.multimodal_dialog.data.request.MultiModalRequestParam
import com.velriria.multimodal_dialog.oss.OssParam
import com.velriria.multimodal_dialog.oss.OssUploadCallBack
import com.velriria.multimodal_dialog.video.IVideoChatPushFrameCallback
import com.velriria.multimodal_dialog.video.TYVideoFrame
import org.json.JSONObject

interface IDialog {
    fun setDialogTimeout(timeout: Long)

    fun start(apiKey: String, dialogId: String)

    fun createConversation(params: MultiModalRequestParam, chatCallback: IDialogCallback)

    fun startSpeech()

    fun stopSpeech()

    fun cancelSpeech()

    /**
     * The array parameter is nullable, so implementations must accept null audio data.
     */
    fun sendAudioData(audioData: ByteArray?)

    /**
     * 发送视频帧
     * @param videoFrame 视频帧数据
     */
    fun sendVideoFrame(videoFrame: TYVideoFrame, callback: IVideoChatPushFrameCallback)

    /**
     * 播放器音频缓冲区耗尽或回复结束时发送通知
     */
    fun sendResponseEnded()

    /**
     * 播放器音频缓冲区有可播放音频时发送通知
     */
    fun sendResponseStarted()

    fun stop()

    fun destroy()

    fun interrupt()

    fun isDuplexMode(): Boolean

    fun ossUploadImg(context: Context, ossParam: OssParam, callBack: OssUploadCallBack)

    /**
     * Returns an Int that can be compared with the Constant.NetworkQuality levels.
     */
    fun getNetworkQuality(): Int

    fun requestToRespond(type: String, text: String, params: JSONObject)
}
