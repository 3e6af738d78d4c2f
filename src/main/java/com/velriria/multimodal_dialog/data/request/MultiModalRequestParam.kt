/*
 * Assembles the request payload for a multimodal dialog session from optional sections: text and
 * control inputs, upstream audio settings, downstream speech settings, dialog attributes, client
 * details, business data and images. Each section is set through the outer Builder or later
 * through the setters, and it stays null until then. A null section is left out of the output.
 * getInputs flattens the custom input into one map, and getParameters nests the other sections
 * into maps keyed by the companion constants. getParametersAsJson walks that map to build org.json
 * objects, using reflection for values it does not recognise, and clearParameters drops every
 * section.
 */
package com.velriria.multimodal_dialog.data.request

import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Modifier

/**
 * Holds seven nullable sections and checks none of them when they are set. Every output map is
 * rebuilt from these fields on each call, so a change made through a setter, or to a mutable
 * section object, shows up in the next getParameters call.
 */
class MultiModalRequestParam {
    companion object {
        // inputs 参数常量
        const val CONST_NAME_APP_ID: String = "app_id"
        const val CONST_NAME_DIRECTIVE: String = "directive"
        const val CONST_NAME_DIALOG_ID: String = "dialog_id"
        const val CONST_NAME_TYPE: String = "type"
        const val CONST_NAME_WORKSPACE_ID: String = "workspace_id"
        const val CONST_NAME_TEXT: String = "text"

        // parameters 参数常量
        const val CONST_NAME_CLIENT_INFO: String = "client_info"
        /**
         * Keys from here to the end of the group are used only inside nested maps that
         * getParameters builds under client_info, upstream, downstream or biz_params.
         */
        const val CONST_NAME_CLIENT_INFO_DEVICE: String = "device"
        const val CONST_NAME_CLIENT_INFO_NETWORK: String = "network"
        const val CONST_NAME_CLIENT_INFO_LOCATION: String = "location"
        const val CONST_NAME_CLIENT_INFO_STATUS: String = "status"
        /**
         * Top-level key for the images list, which getParameters stores exactly as it was given.
         */
        const val CONST_NAME_IMAGES: String = "images"
        const val CONST_NAME_BIZ_PARAMS: String = "biz_params"
        const val CONST_NAME_DIALOG_ATTRIBUTES: String = "dialog_attributes"
        const val CONST_NAME_DIALOG_ATTRIBUTES_AGENT_ID: String = "agent_id"
        const val CONST_NAME_DIALOG_ATTRIBUTES_PROMPT: String = "prompt"
        const val CONST_NAME_DIALOG_ATTRIBUTES_VOCABULARY_ID: String = "vocabulary_id"
        const val CONST_NAME_CLIENT_INFO_USER_ID: String = "user_id"
        const val CONST_NAME_BIZ_PARAMS_USER_DEFINED_PARAMS: String = "user_defined_params"
        const val CONST_NAME_BIZ_PARAMS_USER_DEFINED_TOKENS: String = "user_defined_tokens"
        const val CONST_NAME_BIZ_PARAMS_TOOL_PROMPTS: String = "tool_prompts"
        const val CONST_NAME_BIZ_PARAMS_VIDEOS: String = "videos"
        const val CONST_NAME_BIZ_PARAMS_USER_QUERY_PARAMS: String = "user_query_params"
        const val CONST_NAME_BIZ_PARAMS_USER_PROMPT_PARAMS: String = "user_prompt_params"
        /**
         * The upstream and downstream keys each hold a map that getParameters builds from the
         * matching section object.
         */
        const val CONST_NAME_UP_STREAM: String = "upstream"
        const val CONST_NAME_DOWN_STREAM: String = "downstream"
        /**
         * The string "type" is the key behind three constant names: inputs, upstream and
         * downstream. Each is written into a different map, so they never clash.
         */
        const val CONST_NAME_DOWN_STREAM_TYPE: String = "type"
        const val CONST_NAME_UP_STREAM_AUDIO_FORMAT: String = "audio_format"
        const val CONST_NAME_DOWN_STREAM_SAMPLE_RATE: String = "sample_rate"
        const val CONST_NAME_DOWN_STREAM_INTERMEDIATE_TEXT: String = "intermediate_text"
        const val CONST_NAME_DOWN_STREAM_DEBUG: String = "debug"
        /**
         * Shares its string with the upstream audio_format key, but the two live in separate
         * sub-maps.
         */
        const val CONST_NAME_DOWN_STREAM_AUDIO_FORMAT: String = "audio_format"
        const val CONST_NAME_DOWN_STREAM_VOLUME: String = "volume"
        const val CONST_NAME_DOWN_STREAM_SPEECH_RATE: String = "speech_rate"
        const val CONST_NAME_DOWN_STREAM_PITCH_RATE: String = "pitch_rate"
        const val CONST_NAME_DOWN_STREAM_VOICE: String = "voice"
        const val CONST_NAME_CLIENT_INFO_DEVICE_UUID: String = "uuid"
        const val CONST_NAME_CLIENT_INFO_ACTIVE_FOREGROUND_APP: String = "active_foreground_app"
        const val CONST_NAME_CLIENT_INFO_NETWORK_IP: String = "ip"
        const val CONST_NAME_CLIENT_INFO_LOCATION_LATITUDE: String = "latitude"
        const val CONST_NAME_CLIENT_INFO_LOCATION_LONGITUDE: String = "longitude"
        const val CONST_NAME_CLIENT_INFO_LOCATION_CITY_NAME: String = "city_name"
        const val CONST_NAME_UP_STREAM_ASR_POST_PROCESSING: String = "asr_post_processing"
        const val CONST_NAME_UP_STREAM_MODE: String = "mode"
        /**
         * Has the same string as the dialog-attributes vocabulary key, but only this constant is
         * written, and only inside the upstream map.
         */
        const val CONST_NAME_UP_STREAM_VOCABULARY_ID: String = "vocabulary_id"
        const val CONST_NAME_UP_STREAM_TYPE: String = "type"
        /**
         * replace_words is nested one level below asr_post_processing rather than placed directly
         * in the upstream map.
         */
        const val CONST_NAME_UP_STREAM_REPLACE_WORDS: String = "replace_words"

        /**
         * Equals the literal default audioFormat of UpStream and DownStream. Those classes use the
         * literal rather than this constant, so changing this value does not change their
         * defaults.
         */
        const val CONST_AUDIO_FORMAT_PCM = "pcm"
        /**
         * Gives Java callers MultiModalRequestParam.builder(), and each call returns a fresh
         * Builder with every section unset.
         */
        @JvmStatic
        fun builder(): Builder {
            return Builder()
        }

    }
    /**
     * Passed into the parameters map unchanged. Its items are converted to JSON one by one only in
     * getParametersAsJson.
     */
    private var images: List<Any>? = null
    private var upStream: UpStream? = null
    private var downStream: DownStream? = null
    private var dialogAttributes: DialogAttributes? = null
    private var clientInfo: ClientInfo? = null
    private var bizParams: BizParams? = null
    /**
     * The only source for getInputs; getParameters never reads it.
     */
    private var customInput: CustomInput? = null

    /**
     * Builds a new map on each call, so a caller may change the result without touching this
     * object. With no custom input the map is empty. Otherwise all six keys are present: null
     * string fields are replaced by an empty string rather than left out, and directive always
     * carries its non-null value, which is "Start" unless set otherwise.
     */
    fun getInputs(): MutableMap<String?, Any> {
        val inputMap = HashMap<String?, Any>()
        customInput?.apply {
            inputMap[CONST_NAME_TEXT] = this.text ?: ""
            inputMap[CONST_NAME_APP_ID] = this.appId ?: ""
            // directive has a non-null type, so unlike its neighbours it needs no fallback.
            inputMap[CONST_NAME_DIRECTIVE] = this.directive
            inputMap[CONST_NAME_DIALOG_ID] = this.dialogId ?: ""
            inputMap[CONST_NAME_TYPE] = this.type ?: ""
            inputMap[CONST_NAME_WORKSPACE_ID] = this.workspaceId ?: ""
        }

        return inputMap
    }

    /**
     * 获取参数映射
     *
     * @return 包含上下行流、对话属性、客户端信息、业务参数和图片的参数映射
     */
    fun getParameters(): Map<String?, Any?> {
        // 创建一个新的参数映射
        val parametersMap = HashMap<String?, Any?>()

        // 添加上行流信息到参数映射中
        upStream?.let { upStream ->
            val upstreamMap = HashMap<String?, Any?>()
            // type is always written, with "AudioOnly" unless set otherwise, and so is
            // audio_format below.
            upstreamMap[CONST_NAME_UP_STREAM_TYPE] = upStream.type

            // mode is optional: when it is null, the key is absent rather than mapped to null.
            upStream.mode?.let {
                upstreamMap[CONST_NAME_UP_STREAM_MODE] = it
            }
            upstreamMap[CONST_NAME_UP_STREAM_AUDIO_FORMAT] = upStream.audioFormat

            //如果 passThroughParams 不为 null，则将其参数添加到映射中
            upStream.passThroughParams?.let {
                // Pass-through entries are merged after type, mode and audio_format, so a
                // pass-through key with one of those names replaces them. For example, {"type":
                // "X"} turns "AudioOnly" into "X". vocabulary_id and asr_post_processing are
                // written after the merge, so they win over a pass-through key of the same name.
                upstreamMap.putAll(it)
            }


            // When set, vocabularyId overrides any vocabulary_id that came in through
            // pass-through.
            upStream.vocabularyId?.let {
                upstreamMap[CONST_NAME_UP_STREAM_VOCABULARY_ID] = it
            }

            // The replace-word list is wrapped as {replace_words: list}. The ReplaceWord objects
            // stay as objects here and become JSON only in getParametersAsJson, where reflection
            // names their keys source, target and matchMode. An empty list still produces the
            // wrapper.
            upStream.asrPostProcessing?.let {
                val asrPostProcessing = HashMap<String, Any?>()
                asrPostProcessing[CONST_NAME_UP_STREAM_REPLACE_WORDS] = it
                upstreamMap[CONST_NAME_UP_STREAM_ASR_POST_PROCESSING] = asrPostProcessing
            }

            // The upstream entry exists only when upStream is set; a set UpStream always
            // contributes at least type and audio_format.
            parametersMap[CONST_NAME_UP_STREAM] = upstreamMap
        }

        // 添加下行流信息到参数映射中
        downStream?.let { downStream ->
            val downstreamMap = HashMap<String?, Any?>()

            // voice is the only optional downstream key. The other eight are always written with
            // their current values, for example sample_rate 24000 and volume 50 by default.
            downStream.voice?.let {
                downstreamMap[CONST_NAME_DOWN_STREAM_VOICE] = it
            }
            downstreamMap[CONST_NAME_DOWN_STREAM_SAMPLE_RATE] = downStream.sampleRate
            downstreamMap[CONST_NAME_DOWN_STREAM_INTERMEDIATE_TEXT] = downStream.intermediateText
            downstreamMap[CONST_NAME_DOWN_STREAM_DEBUG] = downStream.debug
            downstreamMap[CONST_NAME_DOWN_STREAM_TYPE] = downStream.type
            downstreamMap[CONST_NAME_DOWN_STREAM_AUDIO_FORMAT] = downStream.audioFormat
            downstreamMap[CONST_NAME_DOWN_STREAM_VOLUME] = downStream.volume
            downstreamMap[CONST_NAME_DOWN_STREAM_SPEECH_RATE] = downStream.speechRate
            downstreamMap[CONST_NAME_DOWN_STREAM_PITCH_RATE] = downStream.pitchRate

            //如果 passThroughParams 不为 null，则将其参数添加到映射中
            downStream.passThroughParams?.let {
                // Pass-through is merged last here, so it can replace any of the nine keys above.
                // For example, {"sample_rate": 16000} sends 16000 instead of the DownStream value.
                downstreamMap.putAll(it)
            }

            parametersMap[CONST_NAME_DOWN_STREAM] = downstreamMap
        }

        // DialogAttributes declares no fields, so a set instance always becomes an empty map, and
        // nothing is read from the instance itself.
        dialogAttributes?.let { parametersMap[CONST_NAME_DIALOG_ATTRIBUTES] = HashMap<String?, Any?>() }

        // 添加客户端信息到参数映射中
        clientInfo?.let { clientInfo ->
            val clientInfoMap = HashMap<String?, Any?>()

            // userId is added only when non-null; each client_info key below is optional in the
            // same way.
            clientInfo.userId?.let { clientInfoMap[CONST_NAME_CLIENT_INFO_USER_ID] = it }

            // A set device always yields a device entry, which is an empty map when uuid is null.
            // Network and location below follow the same rule.
            clientInfo.device?.let { device ->
                val deviceMap = HashMap<String?, Any?>()
                device.uuid?.let { deviceMap[CONST_NAME_CLIENT_INFO_DEVICE_UUID] = it }
                clientInfoMap[CONST_NAME_CLIENT_INFO_DEVICE] = deviceMap
            }

            clientInfo.network?.let { network ->
                val networkMap = HashMap<String?, Any?>()
                network.ip?.let { networkMap[CONST_NAME_CLIENT_INFO_NETWORK_IP] = it }
                clientInfoMap[CONST_NAME_CLIENT_INFO_NETWORK] = networkMap
            }

            // Each of the three location keys is added on its own, so a location with only
            // cityName sends just city_name. Latitude and longitude are sent as the strings they
            // hold.
            clientInfo.location?.let { location ->
                val locationMap = HashMap<String?, Any?>()
                location.cityName?.let { locationMap[CONST_NAME_CLIENT_INFO_LOCATION_CITY_NAME] = it }
                location.latitude?.let { locationMap[CONST_NAME_CLIENT_INFO_LOCATION_LATITUDE] = it }
                location.longitude?.let { locationMap[CONST_NAME_CLIENT_INFO_LOCATION_LONGITUDE] = it }
                clientInfoMap[CONST_NAME_CLIENT_INFO_LOCATION] = locationMap
            }

            // Written before the pass-through merge, so a pass-through "active_foreground_app"
            // entry replaces it.
            clientInfo.activeForegroundApp?.let {
                clientInfoMap[CONST_NAME_CLIENT_INFO_ACTIVE_FOREGROUND_APP] = it
            }
            // passThroughParams
            clientInfo.passThroughParams?.let { passThroughParams ->
                clientInfoMap.putAll(passThroughParams)
            }

            // When set, status is written after the pass-through merge and replaces any
            // pass-through "status" entry. Because its type is Any, the object is kept as is here
            // and converted only by getParametersAsJson.
            clientInfo.status?.let { status ->
                clientInfoMap[CONST_NAME_CLIENT_INFO_STATUS] = status
            }
            // 将客户端信息添加到参数映射中
            parametersMap[CONST_NAME_CLIENT_INFO] = clientInfoMap
        }

        // 添加bizParams信息到参数映射中
        bizParams?.let { bizParams ->
            val bizParamsMap = HashMap<String?, Any?>()



            // Each business value is typed Any and stored exactly as given, but only when
            // non-null. Its conversion to JSON happens later, according to its runtime type.
            bizParams.userDefinedParams?.let { bizParamsMap[CONST_NAME_BIZ_PARAMS_USER_DEFINED_PARAMS] = it }
            bizParams.userDefinedTokens?.let { bizParamsMap[CONST_NAME_BIZ_PARAMS_USER_DEFINED_TOKENS] = it }
            // toolPrompts
            bizParams.toolPrompts?.let { bizParamsMap[CONST_NAME_BIZ_PARAMS_TOOL_PROMPTS] = it }
            // videos
            bizParams.videos?.let { bizParamsMap[CONST_NAME_BIZ_PARAMS_VIDEOS] = it }
            // userQueryParams
            bizParams.userQueryParams?.let { bizParamsMap[CONST_NAME_BIZ_PARAMS_USER_QUERY_PARAMS] = it }
            // userPromptParams
            bizParams.userPromptParams?.let { bizParamsMap[CONST_NAME_BIZ_PARAMS_USER_PROMPT_PARAMS] = it }

// userCustomParams
            bizParams.userCustomParams?.let { userCustomParams ->
                if (userCustomParams.isNotEmpty()) {
                    // User custom entries are merged last, so a key such as "videos" inside them
                    // replaces the videos value set above.
                    bizParamsMap.putAll(userCustomParams)
                }
            }
            // The biz_params entry is stored whenever bizParams is set, even when every field is
            // null and the map is empty.
            parametersMap[CONST_NAME_BIZ_PARAMS] = bizParamsMap

        }

        // 添加image信息到参数映射中
        images?.let {
            // An empty images list is still stored and becomes an empty JSON array.
            parametersMap[CONST_NAME_IMAGES] = it
        }

        // 返回包含所有参数的映射
        return parametersMap
    }

    /**
     * Rebuilds the parameter map through getParameters on each call and converts every top-level
     * value. In org.json, put with a null value removes the key instead of storing null, so a null
     * anywhere in the tree leaves that key out of the output.
     */
    fun getParametersAsJson(): JSONObject {
        val parametersMap = getParameters()
        val jsonObject = JSONObject()

        for ((key, value) in parametersMap) {
            jsonObject.put(key, convertValueToJsonCompatible(value))
        }

        return jsonObject
    }

    /**
     * Recursively turns maps into JSONObject and lists into JSONArray. JSON values, numbers,
     * booleans and strings pass through unchanged. Anything else, such as a ReplaceWord or a
     * status object, is read field by field through reflection.
     */
    private fun convertValueToJsonCompatible(value: Any?): Any? {
        return when (value) {
            is Map<*, *> -> {
                val nestedJsonObject = JSONObject()
                for ((nestedKey, nestedValue) in value) {
                    // Map keys are turned into text with toString, so an Int key 1 becomes "1",
                    // and an entry whose key is null is skipped entirely.
                    nestedKey?.toString()?.let {
                        nestedJsonObject.put(it, convertValueToJsonCompatible(nestedValue))
                    }
                }
                nestedJsonObject
            }
            is List<*> -> {
                val jsonArray = JSONArray()
                for (item in value) {
                    // List items keep their order, and each item is converted by the same rules,
                    // so a list of maps becomes an array of objects.
                    jsonArray.put(convertValueToJsonCompatible(item))
                }
                jsonArray
            }
            is JSONObject, is JSONArray, is Number, is Boolean, is String -> value
            null -> null
            else -> {
                // Reflection reads declaredFields, which lists only the runtime class's own
                // fields, so fields inherited from a superclass do not appear in the object.
                val nestedJsonObject = JSONObject()
                // Each declared instance field becomes a key named exactly as the field, with no
                // snake_case mapping. A field that cannot be read is skipped silently, so that key
                // is missing from the output rather than the call failing.
                value::class.java.declaredFields.forEach { field ->
                    if (Modifier.isStatic(field.modifiers)) return@forEach
                    // The static check just above leaves out the Companion reference that Kotlin
                    // stores as a static field on classes with a companion object, such as
                    // DownStream and BizParams.
                    try {
                        // Access has to be forced because Kotlin properties are backed by private
                        // fields. If the runtime refuses access, the catch below drops only that
                        // one field.
                        field.isAccessible = true
                        val fieldValue = field.get(value)
                        // The field value is converted recursively, so a list held in a field
                        // becomes a JSONArray and a null field is dropped by put.
                        nestedJsonObject.put(field.name, convertValueToJsonCompatible(fieldValue))
                    } catch (e: Exception) {
                        // 忽略字段访问异常
                    }
                }
                nestedJsonObject
            }
        }
    }

    /**
     * Resets all seven sections to null, after which getInputs and getParameters return empty maps
     * and getParametersAsJson returns an empty object. The section objects themselves are left
     * unchanged.
     */
    fun clearParameters() {
        upStream = null
        downStream = null
        clientInfo = null
        bizParams = null
        customInput = null
        images = null
        dialogAttributes = null
    }

    /**
     * Replaces the section in place. Passing null removes biz_params from the next getParameters
     * result, and the other setters below behave the same way for their own keys.
     */
    fun setBizParams(bizParams: BizParams?) {
        this.bizParams = bizParams
    }

    fun setClientInfo(clientInfo: ClientInfo?) {
        this.clientInfo = clientInfo
    }

    /**
     * This is the only setter that affects getInputs; a null value makes that map empty.
     */
    fun setCustomInput(customInput: CustomInput?) {
        this.customInput = customInput
    }

    /**
     * Any non-null value produces the same empty dialog_attributes map.
     */
    fun setDialogAttributes(dialogAttributes: DialogAttributes?) {
        this.dialogAttributes = dialogAttributes
    }

    fun setDownStream(downStream: DownStream?) {
        this.downStream = downStream
    }

    /**
     * The list reference is stored as it is, so later changes made to that list by the caller
     * appear in the next output.
     */
    fun setImages(images: List<Any>?) {
        this.images = images
    }

    fun setUpStream(upStream: UpStream?) {
        this.upStream = upStream
    }

    /**
     * Collects sections and copies their references into a new MultiModalRequestParam on each
     * build call. The builder can be reused, and every object built from it shares the same
     * section instances.
     */
    class Builder{
        private var upStream: UpStream? = null
        private var downStream: DownStream? = null
        private var dialogAttributes: DialogAttributes? = null
        private var clientInfo: ClientInfo? = null
        private var bizParams: BizParams? = null
        private var customInput: CustomInput? = null
        private var images: List<Any>? = null

        fun upStream(upStream: UpStream?): Builder {
            this.upStream = upStream
            return this
        }

        fun downStream(downStream: DownStream?): Builder {
            this.downStream = downStream
            return this
        }

        fun dialogAttributes(dialogAttributes: DialogAttributes?): Builder {
            this.dialogAttributes = dialogAttributes
            return this
        }

        fun clientInfo(clientInfo: ClientInfo?): Builder {
            this.clientInfo = clientInfo
            return this
        }

        fun bizParams(bizParams: BizParams?): Builder {
            this.bizParams = bizParams
            return this
        }

        fun customInput(customInput: CustomInput?): Builder {
            this.customInput = customInput
            return this
        }

        fun images(images: List<Any>?): Builder {
            this.images = images
            return this
        }

        /**
         * Assigns the private fields directly, so unset sections stay null and are omitted from
         * every output map.
         */
        fun build(): MultiModalRequestParam {
            val param = MultiModalRequestParam()
            param.upStream = upStream
            param.downStream = downStream
            param.dialogAttributes = dialogAttributes
            param.clientInfo = clientInfo
            param.bizParams = bizParams
            param.customInput = customInput
            param.images = images
            return param
        }
    }

    /**
     * CustomInput类包含了自定义输入的相关信息。
     * 这些信息包括工作空间ID、应用ID、指令、对话ID、文本和输入类型。
     * 提供了一个构建器模式以方便创建CustomInput实例。
     */
    data class CustomInput(
        val workspaceId: String? = null,
        val appId: String? = null,
        val directive: String = "Start",
        val dialogId: String? = null,
        val text: String? = null,
        val type: String? = null
    ) {
        /**
         * Starts directive at "Start" to match the constructor default; every other field starts
         * as null.
         */
        class Builder {
            private var workspaceId: String? = null
            private var appId: String? = null
            private var directive: String = "Start"
            private var dialogId: String? = null
            private var text: String? = null
            private var type: String? = null

            fun workspaceId(workspaceId: String?) = apply { this.workspaceId = workspaceId }
            fun appId(appId: String?) = apply { this.appId = appId }
            fun directive(directive: String) = apply { this.directive = directive }
            fun dialogId(dialogId: String?) = apply { this.dialogId = dialogId }
            fun text(text: String?) = apply { this.text = text }
            fun type(type: String?) = apply { this.type = type }
            /**
             * Passes the arguments by position, so their order must follow the constructor:
             * workspaceId, appId, directive, dialogId, text, type.
             */
            fun build() = CustomInput(workspaceId, appId, directive, dialogId, text, type)
        }

        /**
         * Lets Java callers write CustomInput.builder().
         */
        companion object {
            @JvmStatic
            fun builder() = Builder()
        }
    }

    // DialogAttributes类，用于表示对话属性。
    class DialogAttributes {
        // Builder内部类用于构建DialogAttributes实例。
        class Builder {
            /**
             * Always returns a new empty instance, because there are no settings to carry.
             */
            fun build(): DialogAttributes {
                return DialogAttributes()
            }
        }

        companion object {
            // 获取Builder实例的静态方法。
            @JvmStatic
            fun builder(): Builder {
                return Builder()
            }
        }
    }

    /**
     * 表示一个更新参数的数据类。
     * 用于更新数据时提供图片、业务参数和客户端信息。
     */
    data class UpdateParams(
        val images: List<Any>? = null,
        val bizParams: BizParams? = null,
        val clientInfo: ClientInfo? = null
    ) {
        /**
         * Every field starts as null, just like the data class defaults.
         */
        class Builder {
            private var images: List<Any>? = null
            private var bizParams: BizParams? = null
            private var clientInfo: ClientInfo? = null
            fun images(images: List<Any>?) = apply { this.images = images }
            fun bizParams(bizParams: BizParams?) = apply { this.bizParams = bizParams }
            fun clientInfo(clientInfo: ClientInfo?) = apply { this.clientInfo = clientInfo }
            /**
             * Passes named arguments, so reordering the constructor parameters would not change
             * which value lands where.
             */
            fun build() =
                UpdateParams(images = images, bizParams = bizParams, clientInfo = clientInfo)
        }

        companion object {
            @JvmStatic
            fun builder() = Builder()
        }
    }

    /**
     * 下行流数据类，包含了语音合成的配置信息。
     * @property voice 指定语音类型，默认：null
     * @property sampleRate 音频采样率，默认：24000
     * @property intermediateText 指定了下行流中的内容，默认为 transcript
     * @property debug 调试开关，默认：false
     * @property type 下行类型，默认：Audio
     * @property audioFormat 音频编码格式，默认：pcm
     * @property volume 合成音频的音量，默认50
     * @property speechRate 合成音频语速，默认100
     * @property pitchRate 合成音频的语调，默认100
     * @property passThroughParams 额外透传的参数，合并到 downstream 参数中
     */
    data class DownStream(
        val voice:String?=null,
        val sampleRate:Int=24000,
        val intermediateText:String="transcript",
        val debug:Boolean=false,
        val type:String="Audio",
        val audioFormat:String="pcm",
        var volume:Int=50,
        var speechRate:Int=100,
        var pitchRate:Int=100,
        var passThroughParams:Map<String,Any>?=null
    ){
        /**
         * The builder defaults repeat the constructor defaults one by one, so a default has to be
         * changed in both places for the builder and the constructor to agree.
         */
        class Builder{
            private var voice: String? = null
            private var sampleRate: Int = 24000
            private var intermediateText: String = "transcript"
            private var debug: Boolean = false
            private var type: String = "Audio"
            private var audioFormat: String = "pcm"
            private var volume: Int = 50
            private var speechRate: Int = 100
            private var pitchRate: Int = 100
            private var passThroughParams: Map<String, Any>? = null


            fun voice(voice:String?)= apply { this.voice = voice } //指定语音类型
            fun sampleRate(sampleRate: Int) = apply { this.sampleRate = sampleRate } //音频采样率
            fun intermediateText(intermediateText: String) =
                apply { this.intermediateText = intermediateText } //指定了下行流中的内容
            fun debug(debug: Boolean) = apply { this.debug = debug } //调试开关
            fun type(type: String) = apply { this.type = type }
            fun audioFormat(audioFormat: String) = apply { this.audioFormat = audioFormat } //音频编码格式
            /**
             * volume, speechRate, pitchRate and passThroughParams are var in the data class, so
             * they can also be changed after build. getParameters reads them again on each call.
             */
            fun volume(volume: Int) = apply { this.volume = volume } //合成音频的音量
            fun speechRate(speechRate: Int) = apply { this.speechRate = speechRate } //合成音频语速
            fun pitchRate(pitchRate: Int) = apply { this.pitchRate = pitchRate } //合成音频的语调
            fun passThroughParams(passThroughParams: Map<String, Any>?) =
                apply { this.passThroughParams = passThroughParams } //额外透传的参数
            /**
             * Passes the arguments by position in constructor order, from voice through
             * passThroughParams.
             */
            fun build(): DownStream{
                return DownStream(
                    voice,
                    sampleRate,
                    intermediateText,
                    debug,
                    type,
                    audioFormat,
                    volume,
                    speechRate,
                    pitchRate,
                    passThroughParams
                )
            }

        }
        companion object{
            @JvmStatic
            fun builder()=Builder()
        }
    }


    /**
     * 上行流数据类，包含了音频传输的配置信息。
     * @property type 上行类型，默认为AudioOnly
     * @property mode 对话模式，默认：null
     * @property audioFormat 音频格式，默认：pcm
     * @property vocabularyId 词汇表id，默认：null
     * @property asrPostProcessing ASR结果后处理配置（替换词），默认：null
     * @property [passThroughParams] 额外透传的参数，合并到 upstream 参数中
     */
    data class UpStream(
        val type:String="AudioOnly",
        val mode :String?=null,
        val audioFormat:String="pcm",
        var vocabularyId:String?=null,
        var asrPostProcessing:MutableList<ReplaceWord>?=null,
        var passThroughParams:Map<String,Any>?,
    )
    {
        /**
         * The field names stay in camelCase, and getParametersAsJson writes them by field name, so
         * matchMode is sent as "matchMode" and not in snake_case. A null field is left out of its
         * JSON object.
         */
        data class ReplaceWord(
            var source:String?=null,
            var target:String?=null,
            var matchMode:String?=null
        ){
            class Builder(){
                private var source: String? = null
                private var target: String? = null
                private var matchMode: String? = null
                fun source(source: String?) = apply { this.source = source }
                fun target(target: String?) = apply { this.target = target }
                fun matchMode(matchMode: String?) = apply { this.matchMode = matchMode }

                /**
                 * Passes named arguments, so all three fields may be left null.
                 */
                fun build() = ReplaceWord(
                    source = source,
                    target = target,
                    matchMode = matchMode,
                )

            }
        }
        /**
         * Unlike the constructor, which has no default for passThroughParams, the builder starts
         * it at null.
         */
        class Builder{
            private var type: String = "AudioOnly"
            private var mode: String? = null
            private var audioFormat: String = "pcm"
            private var vocabularyId: String? = null
            private var asrPostProcessing: MutableList<ReplaceWord>? = null
            private var passThroughParams: Map<String, Any>? = null


            fun type(type: String) = apply { this.type = type }
            fun mode(mode: String?) = apply { this.mode = mode }
            fun audioFormat(audioFormat: String) = apply { this.audioFormat = audioFormat }
            fun vocabularyId(vocabularyId: String?) = apply { this.vocabularyId = vocabularyId }
            fun asrPostProcessing(asrPostProcessing: MutableList<ReplaceWord>?) =
                apply { this.asrPostProcessing = asrPostProcessing }

            fun passThroughParams(passThroughParams: Map<String, Any>?) =
                apply { this.passThroughParams = passThroughParams }
            /**
             * Passes the arguments by position, so they must stay in the constructor order: type,
             * mode, audioFormat, vocabularyId, asrPostProcessing, passThroughParams.
             */
            fun build(): UpStream {
                return UpStream(
                    type,
                    mode,
                    audioFormat,
                    vocabularyId,
                    asrPostProcessing,
                    passThroughParams
                )
            }

        }
        companion object{
            @JvmStatic
            fun builder()=Builder()
        }
    }



    /**
     * Each field maps to one optional client_info key. activeForegroundApp and passThroughParams
     * are var, so they can be changed after build and are read again by the next getParameters
     * call.
     */
    data class ClientInfo(
        val userId:String?=null,
        val device: Device?=null,
        val network:Network?=null,
        val location: Locations?=null,
        val status:Any?=null,
        var activeForegroundApp:String?=null,
        var passThroughParams:Map<String,Any>?=null
    ){
        /**
         * A device whose uuid is null still yields an empty device object in client_info.
         */
        data class Device(
            val uuid:String?=null,
        ){
            class Builder{
                private var uuid:String?=null
                fun uuid(uuid: String?):Builder{
                    this.uuid=uuid
                    return this
                }
                fun build(): Device{
                    return Device(uuid)
                }
            }
            companion object{
                @JvmStatic
                fun builder() = Builder()
            }
        }

        data class Network(
            val ip:String?=null,
        ){
            class Builder{
                private var ip:String?=null
                fun ip(ip: String?):Builder{
                    this.ip=ip
                    return this
                }
                /**
                 * Builds a Network that may hold a null ip, which yields an empty network object.
                 */
                fun build()=Network(ip)
            }
            companion object{
                @JvmStatic
                fun builder() = Builder()
            }
        }

        /**
         * Latitude and longitude are typed String, so callers must format the coordinates
         * themselves before setting them.
         */
        data class Locations(
            val cityName:String?=null,
            val latitude:String?=null,
            val longitude:String?=null
        ){
            class Builder{
                private var cityName:String?=null
                private var latitude:String?=null
                private var longitude:String?=null
                fun cityName(cityName:String?):Builder{
                    this.cityName=cityName
                    return this
                }
                fun latitude(latitude:String?):Builder{
                    this.latitude=latitude
                    return this
                }
                fun longitude(longitude:String?):Builder{
                    this.longitude=longitude
                    return this
                }
                fun build(): Locations{
                    return Locations(cityName,latitude,longitude)
                }
            }
            companion object{
                @JvmStatic
                fun builder() = Builder()
            }
        }

        /**
         * Every field starts as null, so any field left unset is omitted from client_info.
         */
        class Builder{
            private var userId:String?=null
            private var device: Device? = null
            private var network:Network? = null
            private var location: Locations? = null
            private var status:Any?=null
            private var activeForegroundApp:String?=null
            private var passThroughParams:Map<String,Any>?=null

            fun userId(userId:String?):Builder{
                this.userId=userId
                return this
            }

            fun device(device: Device?):Builder{
                this.device=device
                return this
            }
            fun network(network:Network?):Builder{
                this.network=network
                return this
            }
            fun location(location: Locations?):Builder{
                this.location=location
                return this
            }
            fun status(status:Any?):Builder{
                this.status=status
                return this
            }

            fun activeForegroundApp(activeForegroundApp:String?):Builder{
                this.activeForegroundApp=activeForegroundApp
                return this
            }

            fun passThroughParams(passThroughParams:Map<String,Any>?):Builder{
                this.passThroughParams=passThroughParams
                return this
            }
            /**
             * Passes the arguments by position in constructor order, ending with
             * activeForegroundApp and passThroughParams.
             */
            fun build(): ClientInfo{
                return ClientInfo(userId, device, network, location, status,activeForegroundApp,passThroughParams)
            }

        }

        companion object{
            @JvmStatic
            fun builder() = Builder()
        }
    }

    /**
     * 业务参数配置类，用于传递调用时的业务数据
     * @property userDefinedParams 用户自定义参数
     * @property userDefinedTokens 用户自定义的 tokens
     * @property toolPrompts 工具提示词
     * @property [videos] 视频
     * @property userPromptParams 用户Prompt参数
     * @property userQueryParams 用户输入参数
     * @property [userCustomParams] 自定义参数，非空时直接合并到 biz_params 中
     */
    data class BizParams(
        val userDefinedParams:Any?=null,
        val userDefinedTokens:Any?=null,       //用户自定义的 tokens
        val toolPrompts:Any?=null,
        var videos:Any?=null,
        val userQueryParams:Any?=null,
        val userPromptParams:Any?=null,

        var userCustomParams:Map<String,Any>?=null,
    ){
       /**
        * Each setter stores its value without checking its type, because the fields are Any and
        * conversion happens only when the JSON is built.
        */
       class Builder{

           private var userDefinedParams:Any?=null
           private var userDefinedTokens:Any?=null
           private var toolPrompts:Any?=null
           private var videos:Any?=null
           private var userQueryParams:Any?=null
           private var userPromptParams:Any?=null
           private var userCustomParams:Map<String,Any>?=null
           fun userDefinedParams(userDefinedParams:Any?):Builder{
               this.userDefinedParams=userDefinedParams
               return this
           }
           fun userDefinedTokens(userDefinedTokens:Any?):Builder{
               this.userDefinedTokens=userDefinedTokens
               return this
           }
           fun toolPrompts(toolPrompts:Any?):Builder{
               this.toolPrompts=toolPrompts
               return this
           }
           fun videos(videos:Any?):Builder{
               this.videos=videos
               return this
           }

           fun userQueryParams(userQueryParams:Any?):Builder{
               this.userQueryParams=userQueryParams
               return this
           }

           fun userPromptParams(userPromptParams:Any?):Builder{
               this.userPromptParams=userPromptParams
               return this
           }

           fun userCustomParams(userCustomParams:Map<String,Any>?):Builder{
               this.userCustomParams=userCustomParams
               return this
           }
           /**
            * Passes the arguments by position, so the order must match the constructor:
            * userDefinedParams, userDefinedTokens, toolPrompts, videos, userQueryParams,
            * userPromptParams, userCustomParams.
            */
           fun build(): BizParams{
               return BizParams(
                   userDefinedParams,
                   userDefinedTokens,
                   toolPrompts,
                   videos,
                   userQueryParams,
                   userPromptParams,
                   userCustomParams)
           }

       }

        /**
         * Lets Java callers write BizParams.builder().
         */
        companion object{
            @JvmStatic
            fun builder() = Builder()
        }

    }
}
