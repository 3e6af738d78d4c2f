package com.iflytek.edu.ai.llm.chat

import android.text.TextUtils

import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import com.iflytek.edu.ai.llm.chat.bean.EDULLMInitConfig
import com.iflytek.edu.ai.llm.chat.bean.macro.EDULLMEnumMacro
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMAddChatSendBean
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMDelChatSendBean
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMDelMsgSendBean
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMLikeStepSendBean
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMSelChatReceiveBean
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMSelChatSendBean
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMSelMsgReceiveBean
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMSelMsgSendBean
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMUpdChatSendBean
import com.iflytek.edu.ai.llm.chat.bean.session.EDULLMReceiveBean
import com.iflytek.edu.ai.llm.chat.bean.session.EDULLMRequest
import com.iflytek.edu.ai.llm.chat.bean.session.EDULLMSendBean
import com.iflytek.edu.ai.llm.chat.bean.session.EDULLMStartClientDataBean
import com.iflytek.edu.ai.llm.chat.callback.IEDULLMMessageCallback
import com.iflytek.edu.ai.llm.chat.callback.IEDULLMOperateCallback
import com.iflytek.edu.ai.llm.chat.presenter.AddChatHttpCallback
import com.iflytek.edu.ai.llm.chat.presenter.ChatHttpCallback
import com.iflytek.edu.ai.llm.chat.presenter.ChatRequestHelper
import com.iflytek.edu.ai.llm.chat.presenter.CreateChatCallback
import com.iflytek.edu.ai.llm.chat.presenter.CustomVariablesTask
import com.iflytek.edu.ai.llm.chat.presenter.CustomVariablesTask2
import com.iflytek.edu.ai.llm.chat.presenter.DeleteChatsCallback
import com.iflytek.edu.ai.llm.chat.presenter.DeleteMessagesCallback
import com.iflytek.edu.ai.llm.chat.presenter.LikeStepCallback
import com.iflytek.edu.ai.llm.chat.presenter.SelectChatsCallback
import com.iflytek.edu.ai.llm.chat.presenter.SelectMessagesCallback
import com.iflytek.edu.ai.llm.chat.presenter.UpdateChatCallback
import com.iflytek.edu.ai.network.EDUAIHttpFactory
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIHttpChannel
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig
import com.iflytek.edu.ai.network.bean.EDUAIHttpTypeBean
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.channel.IEDUAIHttp

/**
 * 对话大模型问答模块
 */
class EDULLMChatManager {

    /**
     * Created lazily by refreshHttpClient on the first start and reused by later start calls;
     * cancel and isConnected act only on this client, and it stays null until start has run once.
     */
    @JvmField
    var mHttpClient: IEDUAIHttp? = null
    /**
     * Replaced wholesale by init; until then a default instance is used, and its debugMode decides
     * which headers buildHeaders produces for every request in this class.
     */
    @JvmField
    var mEDULLMInitConfig = EDULLMInitConfig()
    /**
     * Shared by all streaming chats: refreshHttpClient rewrites timeout and host on every start,
     * but channel, SSE flag and request type are set only when the client is first created.
     */
    @JvmField
    var mHttpConfig = EDUAIHttpConfig()
    /**
     * Overwritten by each start with that send bean's content type; nothing else in this class
     * reads it.
     */
    @JvmField
    var mContentType  = EDULLMEnumMacro.EDULLMContentTypeEnum.TXT.value//返回内容格式  默认值为TXT

    /**
     * Only stores the config and reports event "1100"; the config is not checked, and the method
     * returns true in every case.
     */
    fun init(config: EDULLMInitConfig): Boolean {
        EDUAILogcat.d(TAG, "llm init point")
        EDUAIDataReportManager.storeDataNoErrorCode("1100", "对话问答 初始化")
        mEDULLMInitConfig = config
        return true
    }

    /**
     * Records the content type, makes sure the streaming client exists, and gathers config, send
     * bean and HTTP config into one data bean. It then dispatches CHECK_PARAMS and either fails at
     * once on a missing agentId or builds the request. On success it dispatches SENDING, reports
     * "1101" and hands the request to the client with a ChatHttpCallback, which receives the data
     * bean, the client and the caller's callback.
     */
    fun start(sendBean: EDULLMSendBean, callback: IEDULLMMessageCallback) {
        EDUAILogcat.d(TAG, "start 发送消息")
        mContentType = sendBean.contentType
        refreshHttpClient(sendBean)
        val data = EDULLMStartClientDataBean()
        data.initConfig = mEDULLMInitConfig
        data.sendBean = sendBean
        data.httpConfig= mHttpConfig


        // refreshHttpClient has just run, so this cast expects EDUAIHttpFactory.create to have
        // returned a client; a null there makes the cast throw before any event is dispatched.
        val httpClient = mHttpClient as IEDUAIHttp
        ChatRequestHelper.dispatchEvent(EDULLMEnumMacro.EDULLMEventEnum.CHECK_PARAMS, callback)
        // The chat path is set on the data bean's config before either branch runs, so the report
        // on the success branch combines this path with the host.
        data.httpConfig.path = "/ai-thor-dispatcher/api/v1/workflow/chat"
        EDUAIBaseUtils.getUUIDStr()
        // TextUtils.isEmpty treats null and "" the same, so either value takes this branch: the
        // callback gets SEND_FAIL and then a result with code "1101", and no network request is
        // made.
        if (TextUtils.isEmpty(data.sendBean.agentId)) {
            // 缺少agentId,直接按参数异常回调失败
            ChatRequestHelper.dispatchEvent(EDULLMEnumMacro.EDULLMEventEnum.SEND_FAIL, callback)
            val statusBean = EDUAIStatusBean()
            statusBean.code = "1101"
            statusBean.msg = "参数异常"
            statusBean.traceId = ""
            val receiveBean = EDULLMReceiveBean()
            receiveBean.statusBean = statusBean
            ChatRequestHelper.dispatchResult(receiveBean, callback)
            EDUAILogcat.e("EDULLMChatPresenter", "start fail code:" + statusBean.code + ",msg:" + statusBean.msg)
        } else {
            val requestBean = EDUAIBaseRequestBean()
            requestBean.headers = ChatRequestHelper.buildHeaders(data.initConfig.debugMode)
            // The trace id is read back from the header map; if buildHeaders puts no "X-TRACE-ID"
            // entry, toString on the null lookup stores the text "null".
            data.traceId = requestBean.headers["X-TRACE-ID"].toString()
            // Fields are copied one by one from the send bean, so a new send-bean field reaches
            // the server only if it is also copied here.
            val request = EDULLMRequest()
            request.debugMode = data.initConfig.debugMode
            request.chatId = data.sendBean.chatId
            request.agentId = data.sendBean.agentId
            request.versionId = data.sendBean.versionId
            request.agentType = data.sendBean.agentType
            request.shortcutData = data.sendBean.shortcutData
            request.regenMessageId = data.sendBean.regenMessageId
            request.content = data.sendBean.content
            request.contentType = data.sendBean.contentType
            request.chatHistory = data.sendBean.chatHistory
            request.customVariables = data.sendBean.customVariables
            request.extra = data.sendBean.extra
            // Only a SKILL agent with no caller-supplied customVariables goes through
            // CustomVariablesTask; CustomVariablesTask2 then runs for every request and sees
            // whatever the first task produced.
            if (request.customVariables == null
                && request.agentType == EDULLMEnumMacro.EDULLMChatEnum.SKILL.value) {
                EDUAIBaseUtils.tryMethod(CustomVariablesTask(request))
            }
            EDUAIBaseUtils.tryMethod(CustomVariablesTask2(request, data))
            requestBean.params = request
            // The local temporary message id goes into tempContent rather than into params, so it
            // is not part of the request parameters.
            requestBean.tempContent = data.sendBean.localTempMessageId
            EDUAILogcat.d("EDULLMChatPresenter", "start params:" + EDUAIGsonUtils.toJson(requestBean))
            // SENDING is dispatched only after the request is fully built, and before the report
            // and the network call.
            ChatRequestHelper.dispatchEvent(EDULLMEnumMacro.EDULLMEventEnum.SENDING, callback)
            data.requestBean = requestBean
            EDUAILogcat.d("EDULLMChatPresenter", "llm start point")
            EDUAIDataReportManager.storeDataNoErrorCode(
                "1101",
                "对话问答 开始",
                EDUAIGsonUtils.toJson(data.requestBean),
                data.httpConfig.host + data.httpConfig.path
            )
            // The data bean carries the traceId and requestBean into the callback, so
            // ChatHttpCallback can relate server events to this request.
            httpClient.start(data.requestBean, ChatHttpCallback(data, httpClient, callback))
        }
    }

    /**
     * 点赞点踩
     */
    fun likeOrStep(likeStepBean: EDULLMLikeStepSendBean, callback: IEDULLMOperateCallback<Void>): IEDUAIHttp {
        val isMock = mEDULLMInitConfig.debugMode
        val body = EDUAIBaseRequestBean().apply {
            headers = ChatRequestHelper.buildHeaders(isMock)
            params = likeStepBean
        }
        // Every call builds its own POST client from the bean's host and timeout. That client is
        // returned to the caller and never stored in mHttpClient, so cancel() does not stop it.
        val httpClient = ChatRequestHelper.createHttpClient(
            likeStepBean.host,
            "/ai-thor-dispatcher/api/v1/chat-history/messages/comment",
            likeStepBean.timeout,
            EDUAIHttpTypeBean.POST
        )
        // The callback is cast to an Any? type argument; because of type erasure the cast is not
        // checked at runtime, and LikeStepCallback must deliver a result the caller's Void type
        // accepts.
        val targetCallback = LikeStepCallback(body,likeStepBean, callback as IEDULLMOperateCallback<Any?>)
        httpClient.start(body,targetCallback)
        return httpClient
    }

    /**
     * 更新指定对话
     */
    fun updateChat(updateChatBean: EDULLMUpdChatSendBean, callback: IEDULLMOperateCallback<Void>): IEDUAIHttp {
        val isMock = mEDULLMInitConfig.debugMode
        val body = EDUAIBaseRequestBean().apply {
            headers = ChatRequestHelper.buildHeaders(isMock)
            params = updateChatBean
        }
        // Same pattern as likeOrStep: a separate client per call, aimed at the chat update
        // endpoint.
        val httpClient = ChatRequestHelper.createHttpClient(
            updateChatBean.host,
            "/ai-thor-dispatcher/api/v1/chat-history/chat/update",
            updateChatBean.timeout,
            EDUAIHttpTypeBean.POST
        )
        // The unchecked cast lets UpdateChatCallback share the Any?-typed callback interface with
        // the other operation callbacks.
        val targetCallback = UpdateChatCallback(body,updateChatBean, callback as IEDULLMOperateCallback<Any?>)
        httpClient.start(body,targetCallback)
        return httpClient
    }


    /**
     * 删除对话
     */
    fun deleteChats(delChatBean: EDULLMDelChatSendBean, callback: IEDULLMOperateCallback<Void>): IEDUAIHttp {
        val isMock = mEDULLMInitConfig.debugMode
        val body = EDUAIBaseRequestBean().apply {
            headers = ChatRequestHelper.buildHeaders(isMock)
            params = delChatBean
        }
        // One request can remove several chats, going by the removeBatch endpoint and the contents
        // of delChatBean.
        val httpClient = ChatRequestHelper.createHttpClient(
            delChatBean.host,
            "/ai-thor-dispatcher/api/v1/chat-history/chat/removeBatch",
            delChatBean.timeout,
            EDUAIHttpTypeBean.POST
        )
        val targetCallback = DeleteChatsCallback(body,delChatBean, callback as IEDULLMOperateCallback<Any?>)
        httpClient.start(body,targetCallback)
        return httpClient
    }

    /**
     * 删除消息
     */
    fun deleteMessages(delMsgBean: EDULLMDelMsgSendBean, callback: IEDULLMOperateCallback<Void>): IEDUAIHttp {
        val isMock = mEDULLMInitConfig.debugMode
        val body = EDUAIBaseRequestBean().apply {
            headers = ChatRequestHelper.buildHeaders(isMock)
            params = delMsgBean
        }
        // Same per-call client pattern, aimed at the batch message removal endpoint.
        val httpClient = ChatRequestHelper.createHttpClient(
            delMsgBean.host,
            "/ai-thor-dispatcher/api/v1/chat-history/messages/removeBatch",
            delMsgBean.timeout,
            EDUAIHttpTypeBean.POST
        )
        val targetCallback = DeleteMessagesCallback(body,delMsgBean, callback as IEDULLMOperateCallback<Any?>)
        httpClient.start(body,targetCallback)
        return httpClient
    }

    /**
     * 创建对话
     * @deprecated 已过期,请使用createChat进行替换
     */
    @Deprecated("已过期,请使用createChat进行替换", ReplaceWith("NA"))
    fun addChat(addChatBean: EDULLMAddChatSendBean, callback: IEDULLMOperateCallback<String>): IEDUAIHttp {
        val isMock = mEDULLMInitConfig.debugMode
        val body = EDUAIBaseRequestBean().apply {
            headers = ChatRequestHelper.buildHeaders(isMock)
            params = addChatBean
        }
        val httpClient = ChatRequestHelper.createHttpClient(
            addChatBean.host,
            "/ai-thor-dispatcher/api/v1/chat-history/chat/create",
            addChatBean.timeout,
            EDUAIHttpTypeBean.POST
        )
        // Same endpoint and request as createChat; the only difference is that results go through
        // AddChatHttpCallback instead of CreateChatCallback.
        val targetCallback = AddChatHttpCallback(body, addChatBean, callback as IEDULLMOperateCallback<Any?>)
        httpClient.start(body, targetCallback)
        return httpClient
    }

    /**
     * 创建对话
     */
    fun createChat(addChatBean: EDULLMAddChatSendBean, callback: IEDULLMOperateCallback<String>): IEDUAIHttp {
        val isMock = mEDULLMInitConfig.debugMode
        val body = EDUAIBaseRequestBean().apply {
            headers = ChatRequestHelper.buildHeaders(isMock)
            params = addChatBean
        }
        val httpClient = ChatRequestHelper.createHttpClient(
            addChatBean.host,
            "/ai-thor-dispatcher/api/v1/chat-history/chat/create",
            addChatBean.timeout,
            EDUAIHttpTypeBean.POST
        )
        // CreateChatCallback receives the String-typed caller callback through the Any? cast.
        val targetCallback = CreateChatCallback(body, addChatBean, callback as IEDULLMOperateCallback<Any?>)
        httpClient.start(body, targetCallback)
        return httpClient
    }

    /**
     * 分页查询对话列表
     */
    fun selectChats(selChatBean: EDULLMSelChatSendBean, callback: IEDULLMOperateCallback<EDULLMSelChatReceiveBean>): IEDUAIHttp {
        val isMock = mEDULLMInitConfig.debugMode
        val body = EDUAIBaseRequestBean().apply {
            headers = ChatRequestHelper.buildHeaders(isMock)
            params = selChatBean
        }
        // Paging values travel inside selChatBean as the request params; the result is delivered
        // as EDULLMSelChatReceiveBean through the cast callback.
        val httpClient = ChatRequestHelper.createHttpClient(
            selChatBean.host,
            "/ai-thor-dispatcher/api/v1/chat-history/chat/queryPage",
            selChatBean.timeout,
            EDUAIHttpTypeBean.POST
        )
        val targetCallback = SelectChatsCallback(body, selChatBean, callback as IEDULLMOperateCallback<Any?>)
        httpClient.start(body, targetCallback)
        return httpClient
    }

    /**
     * 分页查询消息列表
     */
    fun selectMessages(selMsgBean: EDULLMSelMsgSendBean, callback: IEDULLMOperateCallback<EDULLMSelMsgReceiveBean>): IEDUAIHttp {
         val isMock = mEDULLMInitConfig.debugMode
         val body = EDUAIBaseRequestBean().apply {
             headers = ChatRequestHelper.buildHeaders(isMock)
             params = selMsgBean
         }
         val httpClient = ChatRequestHelper.createHttpClient(
             selMsgBean.host,
             "/ai-thor-dispatcher/api/v1/chat-history/messages/queryPage",
             selMsgBean.timeout,
             EDUAIHttpTypeBean.POST
         )
         // SelectMessagesCallback takes its arguments in a different order from the other
         // operation callbacks: send bean, callback, then body.
         val targetCallback = SelectMessagesCallback(selMsgBean, callback as IEDULLMOperateCallback<Any?>, body)
         httpClient.start(body, targetCallback)
         return httpClient
     }

    /**
     * 取消
     */
    fun cancel() {
        // Reports "1103" and then cancels only the streaming chat client; before the first start,
        // mHttpClient is still null when it is passed on.
        EDUAILogcat.d(TAG, "llm cancel point")
        EDUAIDataReportManager.storeDataNoErrorCode("1103", "对话问答 取消")
        ChatRequestHelper.cancelHttp(mHttpClient)
    }

    fun isConnected(): Boolean {
        // Returns false while no streaming client has been created, that is, before the first
        // start.
        return mHttpClient?.getConnectStatus() ?: false
    }

    /**
     * Host and timeout come from every send bean, so each start can change them on the shared
     * config, while the client itself is built only once.
     */
    private fun refreshHttpClient(sendBean: EDULLMSendBean) {
        mHttpConfig.timeout = sendBean.timeout
        val url = sendBean.host
        mHttpConfig.host = url

        // The channel is plain HTTP with isHttpSSE turned on, so the chat reply is read as a
        // server-sent event stream over POST.
        if (null == mHttpClient) {
            // 默认使用SSE协议
            mHttpConfig.path = "/ai-thor-dispatcher/api/v1/workflow/chat"
            //默认使用HTTP协议
            mHttpConfig.channel = EDUAIHttpChannel.HTTP
            mHttpConfig.isHttpSSE = true
            mHttpConfig.type = EDUAIHttpTypeBean.POST
            mHttpClient = EDUAIHttpFactory.create(mHttpConfig)
        }
    }

    companion object{
        /**
         * Used by init, start and cancel logs; the failure and parameter logs in start use the
         * string "EDULLMChatPresenter" instead.
         */
        const val TAG = "EDULLMChatManager"
    }

}
