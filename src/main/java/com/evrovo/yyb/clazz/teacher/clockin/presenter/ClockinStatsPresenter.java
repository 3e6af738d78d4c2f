/*
 * Loads clock-in statistics for one report on a chosen date, and a ranking for that report, then
 * tells the view through onSuccess or onFailure tagged "STATS" or "RANKING". The constructor
 * stores the report and sets the date to today, capped at the report's end date. updateDateInfo
 * can change that date before loadClockinStatsList sends its year, month and day. Results are kept
 * in fields that the view reads back through the getters.
 */
package com.evrovo.yyb.clazz.teacher.clockin.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.yyb.clazz.teacher.clockin.listener.ClockinHttpModelListener;
import com.evrovo.yyb.clazz.teacher.clockin.model.ClockinStatsModel;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDateInfoBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinRankingResp;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportDetailBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinStatsInfoResp;
import com.evrovo.yyb.clazz.teacher.clockin.view.ClockinView;

import java.util.List;

public class ClockinStatsPresenter extends BasePresenter<ClockinStatsModel, ClockinView<ClockinStatsInfoResp>> {


    /**
     * Supplies the id for both queries and the end time for the default date, so it must be
     * non-null by the time the constructor calls updateDateInfo.
     */
    private ClockinReportDetailBean mReportDetail;

    /**
     * Created once, then changed in place, so a bean returned by getDateInfo reflects later
     * updates.
     */
    private ClockinDateInfoBean mDateInfo;

    private List<ClockinStatsInfoResp> mStatsInfoRespList;

    private ClockinRankingResp mRankingResp;


    public ClockinStatsPresenter(ClockinView<ClockinStatsInfoResp> view, ClockinReportDetailBean reportDetailBean) {

        setVM(new ClockinStatsModel(), view);

        mReportDetail = reportDetailBean;

        // Null selects the default date: today, or the report's end date if that comes first.
        updateDateInfo(null);
    }

    public void updateDateInfo(ClockinDateInfoBean dateInfo) {
        if (mDateInfo == null) {
            mDateInfo = new ClockinDateInfoBean();
        }
        // Copies the fields rather than keeping the caller's bean, so later edits to that bean do
        // not change the presenter's date.
        if (dateInfo != null) {
            mDateInfo.setYear(dateInfo.getYear());
            mDateInfo.setMonth(dateInfo.getMonth());
            mDateInfo.setDay(dateInfo.getDay());

        } else {
            // Default to today, but never past the report's end date
            long endDateStamp = TimeUtils.dateToStamp(mReportDetail.getEndTime(), "yyyy-MM-dd");
            long nowStamp = System.currentTimeMillis();
            // If the report ended before now, its end date is used, so stats are never requested
            // for a day after the report ended.
            long date = nowStamp <= endDateStamp ? nowStamp : endDateStamp;
            int[] ym = TimeUtils.formatMillisecondToDate(date);
            mDateInfo.setYear(ym[0]);
            mDateInfo.setMonth(ym[1]);
            mDateInfo.setDay(ym[2]);
        }
    }

    public void loadClockinStatsList() {

        // Both callbacks below hide this indicator, on success and on error alike.
        mView.showLoading();

        mModel.queryClockinStats(mReportDetail.getId(), mDateInfo.getYear(), mDateInfo.getMonth(), mDateInfo.getDay(), new ClockinHttpModelListener<ClockinStatsInfoResp>() {
            @Override
            public void setListData(String type, List<ClockinStatsInfoResp> list) {

                // Cached before the view check, so the getter returns the data even when no view
                // is attached.
                mStatsInfoRespList = list;

                if(mView != null){
                    mView.hideLoading();

                    mView.onSuccess(null, list, "STATS");
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {

                // Empties the list in place, which also empties the same list handed to the view
                // by an earlier success; the field stays null if no load has succeeded.
                if(mStatsInfoRespList != null){
                    mStatsInfoRespList.clear();
                }
                if(mView != null){
                    mView.hideLoading();

                    mView.onFailure(errorItem, "STATS");
                }
            }

            @Override
            public void setItem(ClockinStatsInfoResp item) {

            }

            @Override
            public void setItem(String type, ClockinStatsInfoResp item) {

            }

            @Override
            public void setListData(List<ClockinStatsInfoResp> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public void loadClockinRanking() {
        mView.showLoading();

        mModel.queryClockinRanking(mReportDetail.getId(), new BaseHttpModelListener<ClockinRankingResp>() {
            @Override
            public void setItem(ClockinRankingResp item) {

                // The view receives no data in onSuccess and must read it through getRankingResp.
                mRankingResp = item;
                if(mView != null){
                    mView.hideLoading();

                    mView.onSuccess(null, null, "RANKING");
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {

                // Unlike the stats list, which is emptied, the ranking is reset to null on error.
                mRankingResp = null;
                if(mView != null){
                    mView.hideLoading();

                    mView.onFailure(errorItem, "RANKING");
                }
            }

            @Override
            public void setListData(List<ClockinRankingResp> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public ClockinReportDetailBean getClockinReportDetail(){
        return mReportDetail;
    }

    public ClockinDateInfoBean getDateInfo(){
        return mDateInfo;
    }

    public ClockinRankingResp getRankingResp(){
        return mRankingResp;
    }


    /**
     * Null until the first successful stats load.
     */
    public List<ClockinStatsInfoResp> getStatsInfoRespList() {
        return mStatsInfoRespList;
    }

}
