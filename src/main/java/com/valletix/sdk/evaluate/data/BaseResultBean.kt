package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's adapter at compile time. Keys missing from the JSON keep the
 * defaults, zero or null, so zero can also mean absent. Scaled scores divide by ten: pron 853
 * gives 85.3.
 */
@JsonClass(generateAdapter = true )
open class BaseResultBean (
    var useref:Int=0,       //服务器参数
    var version:String?=null,
    var rank:Int=0,             //评价等级
    var res:String?=null,            //涉及参数较多，暂时请参见细节表
    var tone:Int=0,     //参考文本总分
    var phn:Int=0,              //分数=phn/10
    var integrity:Int=0,        //全文完整性得分
    var pron:Int=0,             //分数=pron/10
    var delaytime:Int=0,        //服务器参数
    var textmode:Int=0,      //服务器参数
    var systime:Int=0,      //服务器参数
    var pretime:Int=0,      //服务器参数
    var info: InfoBean?=null,        //总分详细参数
    var usehookw:Int=0,     //服务器参数
    var overall:Int=0,      //整体评分
    var rhythm: RhythmBean?=null,     //节奏、轻重音评价相关结果
    var wavetime:Long=0,    //服务器参数
    var accuracy:Int=0,     //全文准度得分。分数为accuracy/10
    var forceout:Int=0,     //服务器参数
    var precision:Int=0,        //全文准确性得分
    var statics:MutableList<StaticsBean>?=null,            //详细评分(仅orf测评方式中有该项):各项总分信息
    var details: MutableList<DetailsBean>?=null         //测评典型错误数组 详情见studies表
)
