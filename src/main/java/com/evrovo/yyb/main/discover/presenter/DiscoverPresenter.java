/*
 * Relays discover-screen requests from a view to DiscoverModel and hands the replies back through
 * the caller's BaseHttpViewListener. Each load method builds an anonymous BaseHttpModelListener
 * that forwards only list results and errors and leaves the message and single-item callbacks
 * empty. Views therefore get their data as a list, with a null item and isMore of 0. Grade
 * switching is a static helper that needs no presenter instance.
 */
package com.evrovo.yyb.main.discover.presenter;

import android.app.Activity;

import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.helper.GradeHelper;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.main.discover.model.DiscoverHomeInfo;
import com.evrovo.yyb.main.discover.model.DiscoverModel;
import com.evrovo.yyb.main.discover.model.DiscoverModuleInfo;
import com.evrovo.yyb.main.discover.model.DiscoverPurchasedInfo;

import java.util.List;

public class DiscoverPresenter extends BasePresenter<DiscoverModel, BaseView> {

    public static final String MODULE_ID_SNDD = "shaoniandedao";

    public DiscoverPresenter(BaseView mView) {
        // Binds a fresh DiscoverModel and the given view through setVM, and the load methods below
        // then query mModel.
        setVM(new DiscoverModel(), mView);
    }

    /**
     * 获取发现界面首页信息
     */
    public void loadDiscoverHomeInfo(String gradeId, BaseHttpViewListener<DiscoverHomeInfo> viewListener) {
        // The third argument is "zxs" on a ZXS device and an empty string otherwise; the user id
        // comes from the global current user, not from the view.
        mModel.queryDiscoverHomeInfo(GloableParams.getCurrUserId(), gradeId,
                GloableParams.isZXSDevice() ? "zxs" : "",
                new BaseHttpModelListener<DiscoverHomeInfo>() {

                    // setMsg and setItem are left empty, so anything the model reports through
                    // them never reaches the view.
                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void setItem(DiscoverHomeInfo item) {

                    }

                    @Override
                    public void setListData(List<DiscoverHomeInfo> datas, int total) {
                        // The total count is dropped and setSuccess gets a null item and isMore 0,
                        // so callers must read results from datas; a null viewListener silently
                        // discards the reply.
                        if (viewListener != null) viewListener.setSuccess(null, datas, 0);
                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        if (viewListener != null)
                            viewListener.setError(errorItem);

                    }
                });
    }

    /**
     * 加载发现首页顶部购买信息
     */
    public void loadDiscoverPurchaseInfo(BaseHttpViewListener<DiscoverPurchasedInfo> viewListener) {
        // Unlike the home query, this one takes no grade, only the current user id.
        mModel.queryDiscoverPurchaseInfo(GloableParams.getCurrUserId(), new BaseHttpModelListener<DiscoverPurchasedInfo>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(DiscoverPurchasedInfo item) {

            }

            @Override
            public void setListData(List<DiscoverPurchasedInfo> datas, int total) {
                if (viewListener != null)
                    viewListener.setSuccess(null, datas, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (viewListener != null)
                    viewListener.setError(errorItem);
            }
        });
    }

    /**
     * 切换年级
     */
    public static void onSwitchGrade(Activity mActivity, String gradeId,
                                     boolean isContainSenior, GradeHelper.OnSwitchGradeListener listener) {
        // A missing activity or listener makes the call a silent no-op, so no picker is shown and
        // the listener is never called.
        if (mActivity == null || listener == null)
            return;
        // The picked grade reaches the caller only through listener, because this method returns
        // nothing.
        GradeHelper.onSwitchGradeByPicker(mActivity, gradeId, isContainSenior, "", listener);
    }

    /**
     * 加载详学易详情界面信息
     */
    public void loadDiscoverXLYInfo(String moduleId, String gradeId,
                                    BaseHttpViewListener<DiscoverModuleInfo> viewListener) {
        // moduleId and gradeId go to the model unchanged, and no user id is sent, unlike the
        // purchase and activity queries.
        mModel.queryDiscoverXLYInfo(moduleId, gradeId, new BaseHttpModelListener<DiscoverModuleInfo>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(DiscoverModuleInfo item) {

            }

            @Override
            public void setListData(List<DiscoverModuleInfo> datas, int total) {
                if (viewListener != null) viewListener.setSuccess(null, datas, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (viewListener != null) viewListener.setError(errorItem);
            }
        });
    }


    /**
     * 加载搬学活动信息
     */
    public void loadBanXueActivityInfo(BaseHttpViewListener<ActivityInfoItem> viewListener) {
        // Same forwarding pattern as the other loads: list data goes to setSuccess and errors to
        // setError, and both are skipped when viewListener is null.
        mModel.queryBanXueActivityInfo(GloableParams.getCurrUserId(), new BaseHttpModelListener<ActivityInfoItem>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(ActivityInfoItem item) {

            }

            @Override
            public void setListData(List<ActivityInfoItem> datas, int total) {
                if (viewListener != null) {
                    viewListener.setSuccess(null, datas, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (viewListener != null) viewListener.setError(errorItem);
            }
        });
    }


}
