/*
 * Holds the mutable, serializable settings passed into a multimodal call, each field nullable with
 * its own default. Java serialization succeeds only if TYVideoConfig and the Constant types held
 * here are serializable too.
 */
package com.velriria.multimodal_dialog.data

import com.velriria.multimodal_dialog.Constant
import com.velriria.multimodal_dialog.video.TYVideoConfig
import java.io.Serializable

/**
 * 调用多模态接口的参数
 */
class MultimodalParams : Serializable {
    // 对话链模式
    var chainMode: Constant.ChainMode? = null

    // 模型ID
    var modelId: String? = ""

    // 视频配置
    var videoConfig: TYVideoConfig? = null

    // 端侧默认URL
    var url: String? = null

    // 端侧默认workspaceId
    var workspaceId: String? = null

    // 端侧默认ApiKey
    var apiKey: String? = null

    // 端侧默认AppId
    var appid: String? = null

    // vqa进入图片链接
    var vqaImageLink: String? = null

    /**
     * Stays null unless set; the string from toString below does not include it.
     */
    var dialogMode: Constant.DialogMode? = null

    /**
     * Nullable, so null is a third state apart from the false default.
     */
    var enableDebug: Boolean? = false

    /**
     * Defaults to 2000; the code here does not give its unit.
     */
    var pingInterval: Int? = 2000
    override fun toString(): String {
        return "MultimodalParams(chainMode=$chainMode, modelId=$modelId, " +
                "videoConfig=$videoConfig, url=$url, workspaceId=$workspaceId, " +
                "apiKey=$apiKey, appid=$appid, vqaImageLink=$vqaImageLink, " +
                "enableDebug=$enableDebug, pingInterval=$pingInterval)"
    }

}
