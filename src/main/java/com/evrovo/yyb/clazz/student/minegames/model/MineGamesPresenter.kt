/*
 * Connects a BaseView to a MineGamesModel. Each public request method shows the view's loading
 * state and passes its arguments unchanged to the model, along with an anonymous
 * BaseHttpModelListener. When the model calls back, the method hides loading and relays the result
 * or the HttpErrorItem to the caller's BaseHttpViewListener. Results go out as setSuccess(item,
 * list, 0): single-item calls pass a null list, and ptwordqndata passes a null item. Apart from
 * the view and model set up in the secondary constructor, the only state is a replaceable
 * BasePagerItem.
 */
package com.evrovo.yyb.clazz.student.minegames.model

import com.evrovo.book.bean.QuestionItem
import com.evrovo.framework.bean.BasePagerItem
import com.evrovo.framework.bean.HttpErrorItem
import com.evrovo.framework.mvp.BaseHttpModelListener
import com.evrovo.framework.mvp.BaseHttpViewListener
import com.evrovo.framework.mvp.BasePresenter
import com.evrovo.framework.mvp.BaseView
import com.evrovo.yyb.clazz.student.minegames.bean.MineClearanceInfo
import com.evrovo.yyb.clazz.student.minegames.bean.MineDataBean
import com.evrovo.yyb.clazz.student.minegames.bean.MineNoteBean
import com.evrovo.yyb.clazz.student.minegames.bean.WordMineDataBean

class MineGamesPresenter(): BasePresenter<MineGamesModel, BaseView>(){

    /**
     * Only this constructor calls setVM, which supplies the model and view that every request
     * method reads through mModel and mView, so this is the constructor to use before making
     * requests.
     */
    constructor(view: BaseView) : this(){
        setVM(MineGamesModel(),view)
    }

    /**
     * Single-item request. Only setItem and onError hide loading and reach the listener;
     * setListData and setMsg do nothing, so a reply on those paths leaves the loading state shown.
     */
    fun queryminenote(id:String, qryType:String, listener: BaseHttpViewListener<MineNoteBean>){
        mView.showLoading()
        mModel.queryminenote(id,qryType,object : BaseHttpModelListener<MineNoteBean>{
            override fun setItem(item: MineNoteBean?) {
                mView.hideLoading()
                listener.setSuccess(item,null,0)
            }

            override fun setListData(listData: List<MineNoteBean>, totalCount: Int) {

            }

            override fun setMsg(msg: String) {

            }

            override fun onError(error: HttpErrorItem) {
                mView.hideLoading()
                listener.setError(error)
            }
        })
    }

    /**
     * Same callback handling as queryminenote, except that type and proType are also passed to the
     * model.
     */
    fun queryminedata(id:String,type:String,proType:String,listener: BaseHttpViewListener<MineDataBean>){
        mView.showLoading()
        mModel.queryminedata(id,type,proType,object : BaseHttpModelListener<MineDataBean>{
            override fun setItem(item: MineDataBean?) {
                mView.hideLoading()
                listener.setSuccess(item,null,0)
            }

            override fun setListData(listData: List<MineDataBean>, totalCount: Int) {

            }

            override fun setMsg(msg: String) {

            }

            override fun onError(error: HttpErrorItem) {
                mView.hideLoading()
                listener.setError(error)
            }
        })
    }

    /**
     * Uses the same item-or-error relay with a Boolean result, so a null item also reaches
     * listener.setSuccess unchanged.
     */
    fun addminepoint(id: String,  qryType: String,listener: BaseHttpViewListener<Boolean>){
        mView.showLoading()
        mModel.addminepoint(id,qryType,object : BaseHttpModelListener<Boolean>{
            override fun setItem(item: Boolean?) {
                mView.hideLoading()
                listener.setSuccess(item,null,0)
            }

            override fun setListData(listData: List<Boolean>, totalCount: Int) {

            }

            override fun setMsg(msg: String) {

            }

            override fun onError(error: HttpErrorItem) {
                mView.hideLoading()
                listener.setError(error)
            }
        })
    }

    /**
     * The only list-based request here. The result arrives through setListData, and setItem and
     * setMsg are ignored, which is the reverse of the other methods.
     */
    fun ptwordqndata(qoList: ArrayList<WordMineDataBean>,listener: BaseHttpViewListener<QuestionItem>){
        mView.showLoading()
        mModel.ptwordqndata(qoList,object : BaseHttpModelListener<QuestionItem>{
            override fun setItem(item: QuestionItem?) {

            }

            override fun setMsg(msg: String) {

            }

            // The list goes out as setSuccess's second argument with a null item, and the third
            // argument is 0 rather than the totalCount the model reported.
            override fun setListData(listData: List<QuestionItem>, totalCount: Int) {
                mView.hideLoading()
                listener.setSuccess(null,listData,0)
            }

            override fun onError(error: HttpErrorItem) {
                mView.hideLoading()
                listener.setError(error)
            }
        })
    }

    /**
     * Forwards all thirteen values to the model in the same order, with tf, results, rightResults
     * and qnIds allowed to be null. Callers must match the model's parameter order, because
     * several of these arguments share the same type.
     */
    fun submitminedata(id: String, studentId: String, completionRate: Int, qryType: String,
                       dcdyProData: String, weakProData: String, proType: String, costSecond: Int,
                       tfRateDo: Double, tf: String?, results: List<String>?, rightResults: List<String>?,
                       qnIds: List<String>?, listener: BaseHttpViewListener<Boolean>){
        mView.showLoading()
        mModel.submitminedata(id,studentId,completionRate,qryType,dcdyProData,weakProData,proType,costSecond,tfRateDo,tf,results,rightResults,qnIds, object : BaseHttpModelListener<Boolean>{
            override fun setItem(item: Boolean?) {
                mView.hideLoading()
                listener.setSuccess(item,null,0)
            }

            override fun setListData(listData: List<Boolean>, totalCount: Int) {

            }

            override fun setMsg(msg: String) {

            }

            override fun onError(error: HttpErrorItem) {
                mView.hideLoading()
                listener.setError(error)
            }
        })
    }

    /**
     * queryLPMineClearanceDetailInfo
     */

    fun loadLPMineClearanceDetailInfo(reportId: String,
                                      beginDate: String?,
                                      endDate: String?,
                                      type: String,
                                      selectType: String?,
                                      listener: BaseHttpViewListener<MineClearanceInfo>){
        // The dates and selectType may be null here and are handed to the model as they are. The
        // same names are non-null in saveLPWeaknessesQuestionInfo.
        mView.showLoading()
        mModel.queryLPMineClearanceDetailInfo(reportId, beginDate, endDate, type, selectType,
        object : BaseHttpModelListener<MineClearanceInfo>{
                override fun setItem(item: MineClearanceInfo?) {
                    mView.hideLoading()
                    listener.setSuccess(item,null,0)
                }

                override fun setListData(listData: List<MineClearanceInfo>, totalCount: Int) {

                }

                override fun setMsg(msg: String) {

                }

                override fun onError(error: HttpErrorItem) {
                    mView.hideLoading()
                    listener.setError(error)
                }
            }
        )
    }


    /**
     * Argument order differs from submitminedata: tf and tfRateDo come after the result lists, and
     * selectType comes last before the listener. The call below passes them to the model in that
     * order.
     */
    fun saveLPWeaknessesQuestionInfo(
        reportId: String,
        beginDate: String,
        endDate: String,
        type: String,
        dcdyProData: String, weakProData: String,
        costSecond: Int,results: List<String>?, rightResults: List<String>?, qnIds: List<String>?,
        tf: String?, tfRateDo: Double,

        selectType:String,
        listener: BaseHttpViewListener<Boolean>
    ){
        mView.showLoading()
        mModel.saveLPWeaknessesQuestionInfo(
            reportId, beginDate, endDate, type, dcdyProData, weakProData, costSecond,
            results, rightResults, qnIds,
            tf, tfRateDo,
            selectType,
            object : BaseHttpModelListener<Boolean>{
                override fun setItem(item: Boolean?) {
                    mView.hideLoading()
                    listener.setSuccess(item,null,0)
                }

                override fun setListData(listData: List<Boolean>, totalCount: Int) {

                }

                override fun setMsg(msg: String) {

                }

                override fun onError(error: HttpErrorItem) {
                    mView.hideLoading()
                    listener.setError(error)
                }
            }
        )
    }


    /**
     * Holds paging state for callers. No request method reads or changes it; it changes only
     * through setBasePagerItem, which replaces the whole object.
     */
    private var mBasePagerItem = BasePagerItem()
    fun getBasePagerItem() = mBasePagerItem
    fun setBasePagerItem(basePagerItem:BasePagerItem){
        mBasePagerItem = basePagerItem
    }
}
