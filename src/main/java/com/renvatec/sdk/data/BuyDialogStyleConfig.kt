package com.renvatec.sdk.data

import android.graphics.Color

/**
 * 购买弹窗相关的配置类，默认提供一份配置
 */
data class BuyDialogStyleConfig(val contentStyle: TextStyle = TextStyle(
    "请购买", Color.parseColor("#788296"), 14f),//内容区域配置类
                                val titleStyle: TextStyle = TextStyle(//标题配置类
                                    "提示", Color.parseColor("#1F2B42"), 18f),
                                val cancelStyle: TextStyle = TextStyle(//取消按钮配置类
                                    "取消", Color.parseColor("#1F2B42"), 14f),
                                val confirmStyle: TextStyle = TextStyle(//确定按钮配置类
                                    "确定", Color.parseColor("#ffffff"), 14f),

                                val onConfirmClickListener: BuyDialogViewClickListener? = null,
                                val onCancelClickListener: BuyDialogViewClickListener? = null
)
