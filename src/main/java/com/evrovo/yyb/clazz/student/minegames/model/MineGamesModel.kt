/*
 * Wraps the mine-game and vocabulary-clearance server calls so each one reaches its caller through
 * a BaseHttpModelListener. Every method builds an anonymous OnBaseLoadSuccessData that turns the
 * response's obj string into the listener's expected type. It then enqueues a V2 request wrapped
 * by getBaseHttpCallback4 with that handler. Query methods pass their values straight to the
 * request method. Submit methods first put their values into a fastjson JSONObject and send it as
 * a JSON body. The class keeps no state of its own, and the current user and student ids are read
 * from GloableParams at call time.
 */
package com.evrovo.yyb.clazz.student.minegames.model

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evrovo.book.bean.QuestionItem
import com.evrovo.framework.base.GloableParams
import com.evrovo.framework.bean.BaseCallModelItem
import com.evrovo.framework.mvp.BaseHttpModelListener
import com.evrovo.framework.mvp.BaseModel
import com.evrovo.yyb.clazz.student.minegames.bean.MineClearanceInfo
import com.evrovo.yyb.clazz.student.minegames.bean.MineDataBean
import com.evrovo.yyb.clazz.student.minegames.bean.MineNoteBean
import com.evrovo.yyb.clazz.student.minegames.bean.WordMineDataBean
import com.evrovo.yyb.framework.server.HttpUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * Holds no fields, so its methods can be called in any order; each result reaches the caller only
 * through the listener passed to that call.
 */
class MineGamesModel : BaseModel() {
    /**
     * Sends the caller's id and qryType along with the current user's member code and the student
     * id, so GloableParams must already hold a user before this runs.
     */
    fun queryminenote(id: String, qryType: String, callback: BaseHttpModelListener<MineNoteBean>) {
        val onBaseLoadSuccessData: BaseModel.OnBaseLoadSuccessData = object : BaseModel.OnBaseLoadSuccessData {
            override fun loadData(baseCallModel: BaseCallModelItem<*>) {
                 // obj carries the payload as a JSON string; when it is null the listener gets a
                 // null item rather than an empty bean, so callers must handle null.
                 val item = if(baseCallModel.obj !=null) JSON.parseObject(baseCallModel.obj, MineNoteBean::class.java) else null
                 callback.setItem(item)
            }
            // Left empty in every handler here, so loadData alone decides what the listener
            // receives.
            override fun loadJsonData(objJson: JSONObject, attributesJson: JSONObject) {
            }
        }
        // enqueue runs the call asynchronously: this method returns at once and the listener is
        // called later through the wrapped callback.
        HttpUtil.createV2Req().queryminenote(id, GloableParams.getCurrUser().memberCode, GloableParams.getStudentId(), qryType).enqueue(getBaseHttpCallback4(false, callback, onBaseLoadSuccessData))
    }

    /**
     * Unlike queryminenote, no member code is sent; only the student id from GloableParams is
     * added to the caller's three values.
     */
    fun queryminedata(id: String, type: String, proType: String, callback: BaseHttpModelListener<MineDataBean>) {
        val onBaseLoadSuccessData: BaseModel.OnBaseLoadSuccessData = object : BaseModel.OnBaseLoadSuccessData {
            override fun loadData(baseCallModel: BaseCallModelItem<*>) {
                val item = if(baseCallModel.obj !=null) JSON.parseObject(baseCallModel.obj, MineDataBean::class.java) else null
                callback.setItem(item)
            }
            override fun loadJsonData(objJson: JSONObject, attributesJson: JSONObject) {
            }
        }
        HttpUtil.createV2Req().queryminedata(id, type, GloableParams.getStudentId(), proType).enqueue(getBaseHttpCallback4(false, callback, onBaseLoadSuccessData))
    }

    /**
     * Posts a JSON body instead of separate request values, and userId is always the global
     * student id.
     */
    fun addminepoint(id: String, qryType: String, callback: BaseHttpModelListener<Boolean>) {
        val onBaseLoadSuccessData: BaseModel.OnBaseLoadSuccessData = object : BaseModel.OnBaseLoadSuccessData {
            override fun loadData(baseCallModel: BaseCallModelItem<*>) {
                // Any response that reaches loadData counts as success; its payload is never read,
                // so this listener can only get true from here.
                callback.setItem(true)
            }
            override fun loadJsonData(objJson: JSONObject, attributesJson: JSONObject) {
            }
        }
        val jsonObject = JSONObject()
        jsonObject.put("id", id)
        jsonObject.put("userId", GloableParams.getStudentId())
        jsonObject.put("qryType", qryType)
        // The object is turned into text and sent under the UTF-8 JSON media type; the later
        // submit methods repeat these steps.
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), jsonObject.toString())
        HttpUtil.createV2Req().addminepoint(body).enqueue(getBaseHttpCallback4(false, callback, onBaseLoadSuccessData))
    }

    /**
     * Sends the whole word list in one body and expects a list of questions back rather than a
     * single item.
     */
    fun ptwordqndata(qoList: ArrayList<WordMineDataBean>, callback: BaseHttpModelListener<QuestionItem>) {
        val onBaseLoadSuccessData: BaseModel.OnBaseLoadSuccessData = object : BaseModel.OnBaseLoadSuccessData {
            override fun loadData(baseCallModel: BaseCallModelItem<*>) {
                // A null obj gives an empty list, as does an empty JSON array, so callers always
                // receive a list.
                val list = if(baseCallModel.obj !=null) JSON.parseArray(baseCallModel.obj, QuestionItem::class.java) else ArrayList<QuestionItem>()
                callback.setListData(list, 0)
            }
            override fun loadJsonData(objJson: JSONObject, attributesJson: JSONObject) {
            }
        }
        val jsonObject = JSONObject()
        // The list is written as a JSON array under the single key qoList, with no user id added.
        jsonObject.put("qoList", qoList)
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), jsonObject.toString())
        HttpUtil.createV2Req().ptwordqndata(body).enqueue(getBaseHttpCallback4(false, callback, onBaseLoadSuccessData))
    }

    /**
     * Every argument goes into one JSON body, and the caller's studentId takes priority over the
     * global student id whenever it is non-empty.
     */
    fun submitminedata(id: String, studentId: String, completionRate: Int, qryType: String, dcdyProData: String, weakProData: String, proType: String, costSecond: Int, tfRateDo: Double, tf: String?,
            results: List<String>?, rightResults: List<String>?, qnIds: List<String>?, callback: BaseHttpModelListener<Boolean>) {
        val onBaseLoadSuccessData: BaseModel.OnBaseLoadSuccessData = object : BaseModel.OnBaseLoadSuccessData {
            override fun loadData(baseCallModel: BaseCallModelItem<*>) {
                callback.setItem(true)
            }
            override fun loadJsonData(objJson: JSONObject, attributesJson: JSONObject) {
            }
        }
        val jsonObject = JSONObject()
        jsonObject.put("id", id)
        // For example, studentId "" sends GloableParams.getStudentId() as userId, while "S1" sends
        // "S1".
        if(TextUtils.isEmpty(studentId)){
            jsonObject.put("userId", GloableParams.getStudentId())
        }else{
            jsonObject.put("userId", studentId)
        }
        jsonObject.put("completionRate", completionRate)
        jsonObject.put("qryType", qryType)
        jsonObject.put("dcdyProData", dcdyProData)
        jsonObject.put("weakProData", weakProData)
        jsonObject.put("proType", proType)
        jsonObject.put("costSecond", costSecond)
        jsonObject.put("tfRateDo", tfRateDo)
        // tf and the three lists below may be null, and they are put into the object as given.
        jsonObject.put("tf", tf)
        jsonObject.put("results", results)
        jsonObject.put("rightResults", rightResults)
        jsonObject.put("qnIds", qnIds)
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), jsonObject.toString())
        HttpUtil.createV2Req().submitminedata(body).enqueue(getBaseHttpCallback4(false, callback, onBaseLoadSuccessData))
    }

    /**
     * 查询词汇清关量
     */
    fun queryLPMineClearanceDetailInfo(reportId:String,beginDate:String?,endDate:String?,type:String,selectType:String?, callback: BaseHttpModelListener<MineClearanceInfo>) {
        val onBaseLoadSuccessData: BaseModel.OnBaseLoadSuccessData = object : BaseModel.OnBaseLoadSuccessData {
            override fun loadData(baseCallModel: BaseCallModelItem<*>) {
                // As in queryminenote, a null obj hands the listener a null item.
                val item = if(baseCallModel.obj !=null) JSON.parseObject(baseCallModel.obj, MineClearanceInfo::class.java) else null
                callback.setItem(item)
            }

            override fun loadJsonData(objJson: JSONObject, attributesJson: JSONObject) {
            }
        }
        // beginDate, endDate and selectType may be null and are passed on unchanged; the request
        // method used is queryLPWeaknessesWordDetailInfo.
        HttpUtil.createV2Req().queryLPWeaknessesWordDetailInfo(reportId,beginDate,endDate,type,selectType).enqueue(getBaseHttpCallback4(false, callback, onBaseLoadSuccessData))
    }
    /**
     * 提交词汇清关量
     */
    fun saveLPWeaknessesQuestionInfo(reportId:String,beginDate:String,endDate:String,type:String,
                                     dcdyProData:String,weakProData:String,costSecond:Int,results:List<String>?,
                                     rightResults:List<String>?, qnIds:List<String>?, tf:String?,tfRateDo:Double,
                                     selectType:String, callback: BaseHttpModelListener<Boolean>) {
        val onBaseLoadSuccessData: BaseModel.OnBaseLoadSuccessData = object : BaseModel.OnBaseLoadSuccessData {
            override fun loadData(baseCallModel: BaseCallModelItem<*>) {
                // As in submitminedata, success is reported as true without reading the response.
                callback.setItem(true)
            }
            override fun loadJsonData(objJson: JSONObject, attributesJson: JSONObject) {
            }
        }
        // No userId is added here, unlike submitminedata; the record is keyed by reportId, and
        // unlike the query above the dates and selectType cannot be null.
        val jsonObject = JSONObject()
        jsonObject.put("reportId",reportId)
        jsonObject.put("beginDate",beginDate)
        jsonObject.put("endDate",endDate)
        jsonObject.put("type",type)
        jsonObject.put("dcdyProData",dcdyProData)
        jsonObject.put("weakProData",weakProData)
        jsonObject.put("costSecond",costSecond)
        jsonObject.put("results",results)
        jsonObject.put("rightResults",rightResults)
        jsonObject.put("qnIds",qnIds)
        jsonObject.put("tf",tf)
        jsonObject.put("tfRateDo",tfRateDo)
        jsonObject.put("selectType",selectType)
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), jsonObject.toString())
        HttpUtil.createV2Req().saveLPWeaknessesQuestionInfo(body).enqueue(getBaseHttpCallback4(false, callback, onBaseLoadSuccessData))
    }

}
