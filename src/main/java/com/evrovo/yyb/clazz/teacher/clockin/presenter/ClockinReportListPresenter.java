/*
 * Loads a teacher's paged list of clock-in reports, filtered by class and status, and builds the
 * two spinner lists used to pick those filters. setClazzId and setStatus set the filters that the
 * next loadClockinReportList sends. A pull refresh restarts at page 1, and later calls fetch the
 * following page until the server reports there is no next page. Results reach the view through
 * onSuccess or onFailure with a first-page flag and the has-next-page flag.
 */
package com.evrovo.yyb.clazz.teacher.clockin.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.ClazzListNewBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.clazz.teacher.clockin.model.ClockinReportModel;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportInfoBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportResp;
import com.evrovo.yyb.clazz.teacher.clockin.view.ClockinView;

import java.util.ArrayList;
import java.util.List;

public class ClockinReportListPresenter extends BasePresenter<ClockinReportModel, ClockinView<ClockinReportInfoBean>> {

    /*班级列表*/
    private List<SpinnerItem> mClassSpinnerItemList;
    /*状态列表*/
    private List<SpinnerItem> mStatusSpinnerItemList;
    /*班级id*/
    private String mClazzId;
    /* staus 0 全部  1 进行中 2 未开始 3已结束 */
    private int mStatus;
    /*当前页num*/
    private int mPageNum = 0;
    /*是否还有下一页*/
    private boolean hasNextPage = true;

    public ClockinReportListPresenter(ClockinView<ClockinReportInfoBean> view) {
        setVM(new ClockinReportModel(), view);
    }

    /**
     * 获取状态列表
     */
    public List<SpinnerItem> getStatusSpinnerItemList() {
        // Built on the first call and reused; each id is the status number, as a string, that
        // setStatus is meant to receive.
        if (mStatusSpinnerItemList == null) {
            mStatusSpinnerItemList = new ArrayList<>();
            mStatusSpinnerItemList.add(new SpinnerItem().setId("0").setTitle("全部"));
            mStatusSpinnerItemList.add(new SpinnerItem().setId("1").setTitle("进行中"));
            mStatusSpinnerItemList.add(new SpinnerItem().setId("2").setTitle("未开始"));
            mStatusSpinnerItemList.add(new SpinnerItem().setId("3").setTitle("已结束"));
        }
        return mStatusSpinnerItemList;
    }

    /**
     * 根据状态 班级加载打卡报告数据
     */
    public void loadClockinReportList(boolean isPullRefresh) {
        // Without this reset, a list that had reached its last page would stop at the next check
        // even on refresh.
        if (isPullRefresh) {
            mPageNum = 0;
            hasNextPage = true;
        }
        // Once the last page has arrived, further loads do nothing until a pull refresh.
        if (!hasNextPage) {
            return;
        }

        // The loading indicator is shown only for the first page.
        if (mPageNum == 0) {
            mView.showLoading();
        }
        // The page number is raised before the request, so the first request asks for page 1 and
        // the success callback sees mPageNum == 1 for it.
        mModel.queryClockinReportList(mClazzId, mStatus, ++mPageNum,
                new BaseHttpModelListener<ClockinReportResp>() {

                    @Override
                    public void setItem(ClockinReportResp bean) {
                        if (null != mView) {
                            mView.hideLoading();
                        }
                        // A null response counts as no further page, which blocks more loads until
                        // a refresh.
                        hasNextPage = null != bean ? bean.isHasNextPage() : false;
                        if (null != mView) {
                            mView.onSuccess(null, null != bean ? bean.getList() : null, mPageNum == 1, hasNextPage);
                        }
                    }

                    @Override
                    public void setListData(List<ClockinReportResp> list, int count) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {
                        // The raised page number is taken back, so the next load asks for the same page.
                        mPageNum--;
                        if (null == mView) {
                            return;
                        }
                        // mPageNum has been taken back, so a value of 0 or less means the
                        // first page failed.
                        mView.onFailure(httpErrorItem, mPageNum <= 0, hasNextPage);
                        mView.hideLoading();
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * 获取班级列表
     */
    public void loadClassList() {
        mModel.queryClassList("1", new BaseHttpModelListener<ClazzListNewBean>() {

            @Override
            public void setListData(List<ClazzListNewBean> list, int count) {
                // An empty response returns before the clear, so the previous spinner items stay.
                if (TextTools.isEmpty(list)) {
                    LogUtils.e("获取选择的班级为空.");
                    return;
                }
                // Clears and refills the existing list, so a caller holding the list sees the new
                // items.
                if (null == mClassSpinnerItemList) {
                    mClassSpinnerItemList = new ArrayList<>();
                } else {
                    mClassSpinnerItemList.clear();
                }
                //添加 全部 选项
                mClassSpinnerItemList.add(new SpinnerItem().setId("").setTitle("全部"));

                // Each class follows the all-classes item, with its id and a title of grade name
                // directly followed by class name.
                for (ClazzListNewBean clazzListBean : list) {
                    mClassSpinnerItemList.add(new SpinnerItem().setId(clazzListBean.getId()).setTitle(clazzListBean.getGradeName() + clazzListBean.getClazzName()));
                }
            }

            @Override
            public void setItem(ClazzListNewBean bean) {

            }

            // Errors are ignored, so the spinner list keeps whatever it held before.
            @Override
            public void onError(HttpErrorItem httpErrorItem) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Null until loadClassList gets its first non-empty response.
     */
    public List<SpinnerItem> getClassSpinnerItemList() {
        return mClassSpinnerItemList;
    }

    public String getClazzId() {
        return mClazzId;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setClazzId(String clazzId) {
        this.mClazzId = clazzId;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }
}
