/*
 * Defines the callbacks the dialog component reports through: render view, audio data, start and
 * interrupt results, state, events, errors, sound levels, debug info and speech milestones. It has
 * no default bodies, so every implementer must override all thirteen methods.
 */
package com.velriria.multimodal_dialog.data

import android.view.SurfaceView
import com.alibaba.ty.conv.ConvConstants
import com.alibaba.ty.conv.ConvEvent
import com.velriria.multimodal_dialog.Constant

/**
 * <p>对话组件事件的回调通知接口.
 *
 */
interface IDialogCallback{
    fun onGotRenderView(renderView: SurfaceView)
    fun onPlaybackAudioData(bytes: ByteArray)
    /**
     * errorInfo is nullable here, unlike in onErrorReceived, so handlers must cope with null.
     */
    fun onStartResult(isSuccess: Boolean, errorInfo: TYError?)
    fun onInterruptResult(isSuccess: Boolean, errorInfo: TYError?)
    fun onConvStateChangedCallback(state: ConvConstants.DialogState)
    fun onConvEventCallback(event: ConvEvent?)
    fun onErrorReceived(errorInfo: TYError)
    fun onConvSoundLevelCallback(audioLevel : Float, audioType: Constant.TYVolumeSourceType)
    fun onDebugInfoTrack(level: Int, type: Constant.TYDebugInfoType, debugInfo: String)
    fun onReadyToSpeech()
    fun onSynthesizedSpeech(bytes: ByteArray)
    fun onKeyWordSpotted(word: String, type: Constant.KeyWordsType)
    fun onSpeechTimeout(timeout: Long)
}
