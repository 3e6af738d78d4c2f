/*
 * Turns a multi-turn spoken dialog request bean into protobuf messages and turns protobuf results
 * back into app beans, keeping no state of its own. buildBase reads the global token config into a
 * Base header, which the caller passes to buildRequestPayload. buildRequestPayload combines that
 * header with the bean's input, output, prompt, GPT, history and ext settings, plus optional audio
 * bytes, and serializes the result. createHttpConfig and createPbClient set up the protobuf client
 * for the dialog endpoint. That client's adapter reads status and end-of-response fields from each
 * reply. createAudioRecorder, createStatusResponse and convertIatData build the recorder,
 * error/status results and recognition data from the same beans.
 */
package com.iflytek.edu.ai.llm.multispoken.presenter

import com.iflytek.ai.audio.EDUAIAudioRecorder
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.token.EDUAIGlobalConfig
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAIAppUtil
import com.iflytek.edu.ai.llm.multispoken.bean.request.EDUAIMultiSpokenDialogRequestBean
import com.iflytek.edu.ai.llm.multispoken.bean.response.EDUAIMultiSpokenDialogRespBean
import com.iflytek.edu.ai.llm.multispoken.bean.response.EDUAlMultiSpokenCW
import com.iflytek.edu.ai.llm.multispoken.bean.response.EDUAlMultiSpokenIatData
import com.iflytek.edu.ai.llm.multispoken.bean.response.EDUAlMultiSpokenWS
import com.iflytek.edu.ai.network.EDUAIHttpFactory
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.bean.EDUAITempProtobufRspBean
import com.iflytek.edu.ai.network.callback.IEDUAIProtobufAdapter
import com.iflytek.edu.ai.network.channel.IEDUAIHttpPb

import edu_ai_api_multi_spoken.EduAiApiMultiSpoken

import java.nio.ByteBuffer
import java.util.UUID

import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * 功能描述 ：多轮对话请求构建和响应处理
 **/
object MultiSpokenDialogPresenter {

    /**
     * 构建Base对象
     */
    fun buildBase(evaluateBean: EDUAIMultiSpokenDialogRequestBean): EduAiApiMultiSpoken.Base? {
        // With no init config there is nothing to authenticate with, so the method returns null
        // and builds no Base.
        val config: EDUAIGlobalConfig =
            EDUAITokenManager.getInitConfig() ?: return null
        // Each call makes a new request id: a random UUID with its hyphens removed, so 36
        // characters become 32 hex digits. The bean's extra map is copied into the Base ext
        // entries.
        val base = EduAiApiMultiSpoken.Base
            .newBuilder()
            .setAppId(config.appId)
            .setUid(config.userId)
            .setDeviceId(config.devId)
            .setVersion(EDUAIAppUtil.getCurrentAppVersionName(EDUAITokenManager.getContext()))
            .setDf(config.distributionChannel)
            .setRequestId(UUID.randomUUID().toString().replace("-", ""))
            .setAccessToken(config.accessToken)
            .putAllExt(evaluateBean.extra)
            .build()
        // The log line lists the identifying fields and the request id but leaves out the access
        // token.
        EDUAILogcat.d(
            "EDUAIMultiSpokenPresenter",
            "appId:${base.appId},userId:${base.uid},devId:${base.deviceId},version:${base.version},df:${base.df},requestId:${base.requestId}"
        )
        return base
    }

    /**
     * 创建HTTP配置
     */
    fun createHttpConfig(): EDUAIHttpConfig {
        // Only the path is set, so every other field keeps the EDUAIHttpConfig default.
        return EDUAIHttpConfig().apply {
            path = "/ws/v2/multi_gpt_spoken_dialog"
        }
    }

    /**
     * 创建Protobuf客户端
     */
    fun createPbClient(httpConfig: EDUAIHttpConfig): IEDUAIHttpPb {
        val client = EDUAIHttpFactory.createPbClient(httpConfig,
            object : IEDUAIProtobufAdapter {
                // Every raw frame is parsed as a MultiSpokenDialogResponse, so a frame that is not
                // one makes parseFrom throw out of this adapter. Only the status fields are copied
                // here; the response's desc becomes msg.
                override fun convertStatus(txt: com.google.protobuf.ByteString): EDUAITempProtobufRspBean {
                    val pbData =
                        EduAiApiMultiSpoken.MultiSpokenDialogResponse.parseFrom(txt.toByteArray())
                    val dataBean = EDUAITempProtobufRspBean()
                    dataBean.code = pbData.code
                    dataBean.msg = pbData.desc
                    dataBean.traceId = pbData.traceId
                    // The end flag sits inside the data message, and copying it to responseFinish
                    // lets the client tell the last frame of a reply from the earlier ones.
                    dataBean.responseFinish = pbData.data.endFlag
                    return dataBean
                }
            })
        EDUAILogcat.d("EDUAIMultiSpokenPresenter", "start:config:${httpConfig}")
        return client
    }

    /**
     * 构建请求载荷
     */
    fun buildRequestPayload(
        dialogId: String,
        base: EduAiApiMultiSpoken.Base?,
        dialogLast: Boolean,
        audioContent: ByteArray?,
        bean: EDUAIMultiSpokenDialogRequestBean
    ): ByteString {
        // 构建DialogRequest
        val requestBuilder = EduAiApiMultiSpoken.MultiSpokenDialogRequest.newBuilder()
            .setBase(base)
            .setType(bean.type)
            .setDialogId(dialogId)
            .setDialogLast(dialogLast)
            .setEndFlag(bean.endFlag)
            .setChatId(bean.chatId)

        //input参数
        val inputConfig = bean.inputConfig
        val inputBuilder = EduAiApiMultiSpoken.InputParam.newBuilder()
            .setContentType(inputConfig.contentType)
            .setContent(inputConfig.content)
            .setModel(inputConfig.model)
            .setLanguage(inputConfig.language)
        // For audio input, any text content is dropped. The builder's content, set just above, is
        // overwritten, and the bean's own content is cleared, so later payloads built from the
        // same bean also send empty content.
        if ("audio" == inputConfig.contentType) {
            inputConfig.content = ""
            inputBuilder.setContent("")
        }
        // A null audioContent leaves the audio field unset. Otherwise the bytes are copied before
        // being wrapped, so later changes to the caller's array do not reach the message.
        audioContent?.let {
            inputBuilder.setAudioContent(com.google.protobuf.ByteString.copyFrom(it.copyOf()))
        }

        // The audio params come from the same audioAbilityConfig that createAudioRecorder uses, so
        // the declared sample rate matches the one the recorder is set to.
        val pbAudioParamSetting = inputConfig.audioAbilityConfig
        val audioParamBuilder = EduAiApiMultiSpoken.AudioParam.newBuilder()
            .setFormat(pbAudioParamSetting.format)
            .setSampleRate(pbAudioParamSetting.sampleRate)
            .setIsDwa(pbAudioParamSetting.isDwa)
            .setIsStream(pbAudioParamSetting.isStream)
            .setHotWordId(pbAudioParamSetting.hotWordId)
            .setHotWords(pbAudioParamSetting.hotWords)
            .setVadEnable(pbAudioParamSetting.vadEnable)
            .setVadSpeechTail(pbAudioParamSetting.vadSpeechTail)
            .setVadTimeout(pbAudioParamSetting.vadTimeout)
            .setWvadParamNFrameGap(pbAudioParamSetting.wvadParamNFrameGap)
            .setPuncproc(pbAudioParamSetting.puncproc)
        inputBuilder.setAudioParam(audioParamBuilder.build())

        val pbInput = inputBuilder
            .build()
        requestBuilder.setInput(pbInput)

        //output参数
        val outputConfig = bean.outputConfig
        // Each output block (ISE, TTS, itrans, VMR, lips) is always built and attached, and only
        // its enable flag decides whether it takes effect.
        val outputBuilder = EduAiApiMultiSpoken.OutputParam.newBuilder()
        val iseConfig = outputConfig.iseConfig
        val iseParamBuilder = EduAiApiMultiSpoken.IseParam.newBuilder()
            .setEnable(iseConfig.enable)
            .setGroup(iseConfig.group)
            .setGrade(iseConfig.grade)

        outputBuilder.setIseParam(iseParamBuilder.build())
        val ttsConfig = outputConfig.ttsConfig
        val ttsParamBuilder = EduAiApiMultiSpoken.TtsParam.newBuilder()
            .setEnable(ttsConfig.enable)
            .setVoiceName(ttsConfig.voiceName)
            .setSpeed(ttsConfig.speed)
            .setVolume(ttsConfig.volume)
            .setPitch(ttsConfig.pitch)
            .setSampleRate(ttsConfig.sampleRate)
        outputBuilder.setTtsParam(ttsParamBuilder.build())
        val itransConfig = outputConfig.itransConfig
        val itransParamBuilder = EduAiApiMultiSpoken.ItransParam.newBuilder()
            .setEnable(itransConfig.enable)
        outputBuilder.setItransParam(itransParamBuilder.build())

        val vmrBean = outputConfig.vmrConfig
        val vmrParamBuider = EduAiApiMultiSpoken.VmrParam.newBuilder()
            .setEnable(vmrBean.enable)
            .setVmrType(vmrBean.vmrType)
            .setProtocol(vmrBean.protocol)
            .setFps(vmrBean.fps)
            .setAvatarId(vmrBean.avatarId)
            .setWidth(vmrBean.width)
            .setHeight(vmrBean.height)
            .setControlCommand(vmrBean.controlCommand)
            .setIndividuationResourceId(vmrBean.individuationResourceId)
            .setVoiceName(vmrBean.voiceName)
            .setSpeed(vmrBean.speed) // speed 取配置的 speed 值
            .setVolume(vmrBean.volume)
            .setPitch(vmrBean.pitch)
        outputBuilder.setVmrParam(vmrParamBuider.build())

        val lipBean = outputConfig.lipsConfig
        val lipsParamBuilder = EduAiApiMultiSpoken.LipsParam.newBuilder()
            .setEnable(lipBean.enable)
            .setAnchorId(lipBean.anchorId)
        outputBuilder.setLipsParam(lipsParamBuilder.build())

        requestBuilder.setOutput(outputBuilder.build())

        //prompt
        val promptConfig = bean.promptConfig
        // Every template parameter in the prompt config is copied into the prompt data, together
        // with its template type code.
        val promptBuilder = EduAiApiMultiSpoken.PromptData.newBuilder()
            .putAllTemplateParam(promptConfig.templateParam)
            .setTemplateTypeCode(promptConfig.templateTypeCode)
        requestBuilder.setPrompt(promptBuilder.build())

        //dialog_his & gpt_param
        val gptConfig = bean.gptConfig
        val gptParamBuilder = EduAiApiMultiSpoken.GptParam.newBuilder()
            .setMaxTokens(gptConfig.maxTokens)
            .setTemperature(gptConfig.temperature)
            .setTopK(gptConfig.topK)
        requestBuilder.setGptParam(gptParamBuilder.build())

        val dialogHis = bean.dialogHis
        // History is only added when present. Each entry keeps its content and category, and the
        // entries stay in the same order as in the bean.
        if (dialogHis.isNotEmpty()) {
            val dialogHisList = mutableListOf<EduAiApiMultiSpoken.SettingData>()
            dialogHis.forEach {
                val builder = EduAiApiMultiSpoken.SettingData.newBuilder()
                builder.setContent(it.content)
                builder.setCategory(it.category)
                val settingData = builder.build()
                dialogHisList.add(settingData)
            }
            requestBuilder.addAllDialogHis(dialogHisList)
        }

        // Ext entries are added only when the map has any, so an empty map leaves the field
        // untouched.
        if (bean.ext.isNotEmpty()) {
            requestBuilder.putAllExt(bean.ext)
        }

        val request = requestBuilder.build()
        // The message is serialized to bytes and copied into an okio ByteString, the type the
        // socket layer sends.
        val byteBuffer = ByteBuffer.wrap(request.toByteArray())
        return byteBuffer.toByteString()
    }

    /**
     * 创建音频录制器
     */
    fun createAudioRecorder(bean: EDUAIMultiSpokenDialogRequestBean): EDUAIAudioRecorder {
        // File name, path, channel, sample rate and packet size are all taken from the input's
        // audio config.
        val recorder = EDUAIAudioRecorder()
        recorder.fileName = bean.inputConfig.audioAbilityConfig.fileName
        recorder.pathName = bean.inputConfig.audioAbilityConfig.filePath
        recorder.setChannel(bean.inputConfig.audioAbilityConfig.channel)
        recorder.setSampleRateInHz(bean.inputConfig.audioAbilityConfig.sampleRate)
        recorder.audioDataPacketSize = bean.inputConfig.audioAbilityConfig.audioDataPacketSize
        // A max record time of zero or less is skipped, so the recorder's own default limit
        // applies.
        if (bean.inputConfig.audioAbilityConfig.audioMaxRecordTime > 0) {
            recorder.setMaxRecordMillisecond(bean.inputConfig.audioAbilityConfig.audioMaxRecordTime)
        }
        return recorder
    }

    /**
     * 创建状态响应
     */
    fun createStatusResponse(code: String, message: String, traceId: String, requestId: String): EDUAIMultiSpokenDialogRespBean {
        // The result holds only a status bean carrying the given code, message, traceId and
        // requestId, with no dialog data.
        return EDUAIMultiSpokenDialogRespBean().apply {
            statusBean = EDUAIStatusBean().apply {
                this.code = code
                this.msg = message
                this.traceId = traceId
                this.requestId = requestId
            }
        }
    }

    /**
     * Copies a recognition result field by field into app beans. The nested ws and cw lists are
     * rebuilt in order, so two ws entries holding 3 and 1 cw entries become two EDUAlMultiSpokenWS
     * objects with cw lists of size 3 and 1.
     */
    fun convertIatData(iatData: EduAiApiMultiSpoken.IatData): EDUAlMultiSpokenIatData {
        val eduaiShIatDta = EDUAlMultiSpokenIatData()
        eduaiShIatDta.sn = iatData.sn
        eduaiShIatDta.bg = iatData.bg
        eduaiShIatDta.ed = iatData.ed
        eduaiShIatDta.pgs = iatData.pgs
        eduaiShIatDta.rg = iatData.rgList
        iatData.wsList.apply {
            val shWSData = mutableListOf<EDUAlMultiSpokenWS>()
            forEach {
                val ws = EDUAlMultiSpokenWS()
                ws.bg = it.bg
                ws.ed = it.ed
                val cwShData = mutableListOf<EDUAlMultiSpokenCW>()
                // Inside this loop, `it` refers to the cw element rather than the enclosing ws.
                it.cwList.forEach {
                    val cw = EDUAlMultiSpokenCW()
                    cw.sc = it.sc
                    cw.w = it.w
                    cwShData.add(cw)
                }
                ws.cw = cwShData
                shWSData.add(ws)
            }
            // ws is always assigned, so an empty source list gives an empty list rather than
            // leaving the field unset.
            eduaiShIatDta.ws = shWSData
        }
        return eduaiShIatDta
    }
}
