/*
 * Builds the pieces of an evaluation request. The HTTP configs name the endpoint path, and
 * createPbClient turns a config into a protobuf client using the streaming status adapter.
 * createIseBase and createIstBase build the identity header from the token manager's init config.
 * buildIseRequest then serializes each audio frame into a ByteString, adding that header and the
 * evaluation parameters only to the first frame. The object keeps no state between calls, and
 * every base it builds gets a fresh request id.
 */
package com.iflytek.edu.ai.audio.dictate.presenter

import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateBaseBean
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateBean
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateRespBean
import com.iflytek.edu.ai.audio.evaluate.presenter.EvaluateResultStatusTask
import com.iflytek.edu.ai.audio.evaluate.presenter.IseStreamingStatusAdapter
import com.iflytek.edu.ai.audio.synthesis.bean.EDUAISynthesisBean
import com.iflytek.edu.ai.audio.synthesis.bean.EDUAISynthesisConfig
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAIAppUtil
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.network.EDUAIHttpFactory
import com.iflytek.edu.ai.network.bean.EDUAIHttpChannel
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig
import com.iflytek.edu.ai.network.channel.IEDUAIHttpPb

import edu_ai_api_ise.EduAiApiIse

import edu_ai_api_ist.EduAiApiIst

import java.nio.ByteBuffer
import java.util.UUID

import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 *  @Description: 评测数据构建者
 */
internal object EvaluateRequestBuilder {

    /**
     * 构建pbClient
     */
    fun createPbClient(httpConfig: EDUAIHttpConfig): IEDUAIHttpPb {
        // The adapter passed here is used by the returned client; the config is logged as JSON for
        // debugging.
        val pbClient = EDUAIHttpFactory.createPbClient(httpConfig, IseStreamingStatusAdapter())
        EDUAILogcat.d("EDUAIEvaluateManager", "start:config:${EDUAIGsonUtils.toJson(httpConfig)}")
        return pbClient
    }

    /**
     * 准备请求配置
     */
    fun createIseConfig(): EDUAIHttpConfig {
        // Only the path is set here, unlike the dialogue config, which also sets the channel to
        // WEBSOCKET.
        return EDUAIHttpConfig().also {
            it.path = "/ws/v2/ise"
        }
    }

    /**
     * 准备请求配置
     */
    fun createDialogueConfig(): EDUAIHttpConfig {
        return EDUAIHttpConfig().also {
            it.path = "/ai-thor-dispatcher/api/v1/workflow/dialogue"
            it.channel = EDUAIHttpChannel.WEBSOCKET
        }
    }

    /**
     * 构建请求基础参数
     */
    fun createIseBase(evaluateBean: EDUAIEvaluateBaseBean): EduAiApiIse.Base? {
        // Yields null when the token manager has no init config, so callers must handle a null
        // base before sending.
        return EDUAITokenManager.getInitConfig()?.let {
            EduAiApiIse.Base.newBuilder().apply {
                setAppId(it.appId)
                setUid(it.userId)
                setDeviceId(it.devId)
                // A blank bean version, meaning empty or whitespace only, falls back to the
                // installed app's version name.
                setVersion(
                    if (evaluateBean.version.isBlank()) EDUAIAppUtil.getCurrentAppVersionName(
                        EDUAITokenManager.getContext()
                    ) else evaluateBean.version
                )
                setDf(it.distributionChannel)
                // The request id is a random UUID with its hyphens stripped, so it is 32 hex
                // characters and new on every call.
                setRequestId(UUID.randomUUID().toString().replace("-", ""))
                setAccessToken(it.accessToken)
                // The bean's extra map is merged into the ext field of the header.
                putAllExt(evaluateBean.extra)
            }.build().also { base ->
                EDUAILogcat.d("EDUAIEvaluateManager", "createBase base:${EDUAIGsonUtils.toJson(base)}")
            }
        }
    }

    /**
     * 构建请求基础参数
     */
    fun createIstBase(): EduAiApiIst.Base? {
        return EDUAITokenManager.getInitConfig()?.let {
            EduAiApiIst.Base.newBuilder().apply {
                setAppId(it.appId)
                setUid(it.userId)
                setDeviceId(it.devId)
                setDf(it.distributionChannel)
                // Unlike the evaluation base, this header always uses the app's version name and
                // carries no extra map.
                setVersion(EDUAIAppUtil.getCurrentAppVersionName(
                    EDUAITokenManager.getContext()
                ))
                setRequestId(UUID.randomUUID().toString().replace("-", ""))
                setAccessToken(it.accessToken)
            }.build().also { base ->
                EDUAILogcat.d("EDUAITransferManager", "createBase base:${EDUAIGsonUtils.toJson(base)}")
            }
        }
    }

    /**
     * 构建请求内容 using streaming
     */
    fun buildIseRequest(isFirstFrame:Boolean,base:EduAiApiIse.Base?,endFlag:Boolean,audioData: ByteArray?,evaluateBean: EDUAIEvaluateBaseBean): ByteString? {
        // A null audioData returns null and builds no frame.
        return audioData?.let {
            val request = EduAiApiIse.IseRequestStreaming.newBuilder().apply {
                //首帧需要带请求参数
                if (isFirstFrame){
                    setBase(base)
                    setLanguage(evaluateBean.language)
                    // A non-blank paper is sent twice, as UTF-8 bytes in paper and as text in
                    // content.
                    if (evaluateBean.paper.isNotBlank()) {
                        setPaper(com.google.protobuf.ByteString.copyFromUtf8(evaluateBean.paper))
                        setContent(evaluateBean.paper)
                    }
                    setEncrypt(evaluateBean.isEncrypt)
                    // The sample rate is only set when the bean is the EDUAIEvaluateBean subtype.
                    if (evaluateBean is EDUAIEvaluateBean){
                        setSampleRate(evaluateBean.audioAbilityConfig.audioSampleRate)
                    }
                    setIsPsc(evaluateBean.isPsc)

                    // The bean stores the topic type as an int. The number of READ_CHAPTER or
                    // READ_WORD maps to that enum, and any other number maps to READ_SYLLABLE,
                    // including unknown values.
                    setTopicType(
                        when(evaluateBean.topicType){
                            EduAiApiIse.TopicType.READ_CHAPTER.number->{
                                EduAiApiIse.TopicType.READ_CHAPTER
                            }
                            EduAiApiIse.TopicType.READ_WORD.number->{
                                EduAiApiIse.TopicType.READ_WORD
                            }else -> {
                                EduAiApiIse.TopicType.READ_SYLLABLE
                            }
                        }
                    )
                    putAllEngineParam(evaluateBean.engineParam)
                    setAioeFlag(evaluateBean.aioeFlag)
                }

                // The audio bytes are copied into the protobuf.
                setAudioData(com.google.protobuf.ByteString.copyFrom(it))
                setFormat(evaluateBean.transFormat)
                setEndFlag(endFlag)
            }.build()
            // The serialized request is wrapped and turned into an okio ByteString for the client.
            ByteBuffer.wrap(request.toByteArray()).toByteString()
        }
    }

    /**
     * 构建评测回调
     */
    fun buildEvaluateResponse(
        code: String,
        message: String,
        traceId: String,
        requestId: String
    ): EDUAIEvaluateRespBean {
        // A new response bean is filled by EvaluateResultStatusTask from the code, message, trace
        // id and request id, run through tryMethod.
        return EDUAIEvaluateRespBean().also {
            EDUAIBaseUtils.tryMethod(
                EvaluateResultStatusTask(it, code, message, traceId, requestId)
            )
        }
    }

    /**
     * 合成参数判断
     */
    fun isSynthesisInvalid(
        config: EDUAISynthesisConfig?,
        bean: EDUAISynthesisBean
    ): Boolean {
        // The request counts as invalid when there is no config or the content has no characters;
        // either case logs an error and returns true.
        return if (config == null || bean.content.isEmpty()) {
            EDUAILogcat.e(
                "EDUAISynthesisManager",
                "start:config or dictateBean is null"
            )
            true
        } else {
            false
        }
    }
}
