/*
 * Loads check-in templates for the view and quietly prefetches the teacher's class list. Both
 * lists are cached in fields, and a non-empty cache skips its request. Templates are reported
 * through onSuccess or onFailure. The class list has no view callback and is read only through
 * getClassInfoList.
 */
package com.evrovo.yyb.clazz.teacher.clockin.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.ClazzListNewBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.clazz.teacher.clockin.model.ClockinTemplateModel;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinTemplateBean;
import com.evrovo.yyb.clazz.teacher.clockin.view.ClockinView;

import java.util.List;

public class ClockinTemplatePresenter extends BasePresenter<ClockinTemplateModel, ClockinView<ClockinTemplateBean>> {

    private List<ClazzListNewBean> mClassInfoList;
    private List<ClockinTemplateBean> mClockinTemplateList;

    public ClockinTemplatePresenter(ClockinView<ClockinTemplateBean> clockinView) {
        setVM(new ClockinTemplateModel(), clockinView);
    }

    /**
     * 加载模板列表
     */
    public void loadTemplateList() {
        // A non-empty cache is returned at once with no request and no loading indicator.
        if(!TextTools.isEmpty(mClockinTemplateList)) {
            mView.onSuccess(null, mClockinTemplateList);
            return;
        }

        mView.showLoading();
        mModel.queryTemplateList(new BaseHttpModelListener<ClockinTemplateBean>() {

            @Override
            public void setListData(List<ClockinTemplateBean> listData, int pageType) {
                // The list is cached before the view check, so it is kept even if the view is
                // gone.
                mClockinTemplateList = listData;

                if(mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(null, mClockinTemplateList);
                }
            }

            @Override
            public void setItem(ClockinTemplateBean item) {
                if(mView != null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if(mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error);
                }
            }
        });
    }

    /**
     * 加载班级数据
     */
    public void loadClassInfoList() {
        // No loading indicator or view callback. getClassInfoList returns null until a list
        // response arrives.
        if(!TextTools.isEmpty(mClassInfoList)) {
            return;
        }

        mModel.queryClassList("1", new BaseHttpModelListener<ClazzListNewBean>() {

            @Override
            public void setListData(List<ClazzListNewBean> listData, int pageType) {
                mClassInfoList = listData;
            }

            @Override
            public void setItem(ClazzListNewBean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            // Errors are ignored, so the list stays null and the next call tries again.
            @Override
            public void onError(HttpErrorItem error) {

            }
        });
    }

    public List<ClazzListNewBean> getClassInfoList() {
        return mClassInfoList;
    }

    public List<ClockinTemplateBean> getClockinTemplateList() {
        return mClockinTemplateList;
    }
}
