/*
 * Collects synthesized audio chunks for one output file and finishes it, converting formats when
 * needed. Callers add chunks to audioQueue and call dealAudio, which hands one chunk at a time to
 * DealAudioTask on a single-thread executor, guarded by the dealing flag; once inputFinished is
 * set and the queue is drained, it reports the file as done or starts a conversion. A null
 * audioPath signals that setup or conversion failed, with the reason in errorMsg.
 */
package com.iflytek.edu.ai.audio.synthesis.utils

import com.iflytek.ai.audio.format.EDUAIAudioMp3
import com.iflytek.edu.ai.base.log.EDUAILogcat

import java.io.FileOutputStream
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class SynthesisAudioManager(){
    var audioPath: String? = null
    var audioCallback: SynthesisAudioCallback? = null
    var errorMsg: String? = null
    var outputStream: FileOutputStream? = null
    val audioQueue: ConcurrentLinkedQueue<ByteArray> = ConcurrentLinkedQueue()
    var dealing: AtomicBoolean = AtomicBoolean(false)
    var inputFinished: AtomicBoolean = AtomicBoolean(false)
    var fromType: String = ""
    var toType: String = ""

    var sampleRate: Int = 16000
    fun dealAudio(){
        // With no usable path, failure is reported only after input has finished; earlier calls
        // return without touching the queue.
        if(audioPath == null){
            //如果终止就提前回调
            if(inputFinished.get()){
                audioCallback?.let { callback ->
                    callback.synthesisAudioDealFail(errorMsg)
                } ?: run {
                    EDUAILogcat.e("EDUAISynthesisAudioManager", "mAudioCallback is null, cannot call synthesisAudioDealFail")
                }
            }
            return
        }
        if(dealing.get()){
            return
        }
        if(audioQueue.isEmpty() && inputFinished.get()){
            val fromType = fromType
            val toType = toType
            val sampleRate = sampleRate
            EDUAILogcat.d("EDUAISynthesisAudioManager", "dealAudio from:$fromType$toType")
            // Matching types need no conversion, so the written file is the result.
            if(fromType == toType){
                EDUAILogcat.d("EDUAISynthesisAudioManager", "dealAudio from:$fromType$toType synthesisAudioDealSuccess")
                audioCallback?.synthesisAudioDealSuccess(audioPath)
                return
            }
           if(AudioFormatConverter.registerConverter(fromType, toType, sampleRate)){
               if(fromType == "pcm" && toType == ""){
                   val pcm2Mp3Callback = Pcm2Mp3Callback(this)
                   audioPath?.let {
                       EDUAILogcat.d("EDUAISynthesisAudioManager", "pcm2Mp3Callback start audioPath:$it")
                       EDUAIAudioMp3.getInstance().pcm2Mp3(it,
                           sampleRate,16,44100,32,2,pcm2Mp3Callback)
                   }
               }else {
                  // Setting audioPath to null here sends no callback; the failure is reported on
                  // the next dealAudio call.
                  audioPath = null
                  errorMsg = "trans Audio fail from:$fromType$toType"
               }
            }else{
               audioPath = null
               errorMsg = "EDUAIAudioUtils registerAudioFormatConverter onFail from:$fromType$toType"
            }
            return
        }
        if(audioQueue.isEmpty()){
            return
        }
        dealing.set(true)
        // poll can still return null if another thread emptied the queue after the isEmpty check,
        // so dealing is reset to let later calls proceed.
        val byteArray = audioQueue.poll()
        byteArray?.let {
            executor.execute(DealAudioTask(this,byteArray))
        }?:run{
            dealing.set(false)
        }
    }

    val executor = Executors.newSingleThreadExecutor()
}
