/*
 * Gives screens one shared entry point for ad requests, backed by an AdModel created lazily. Each
 * public method first gathers the context the model needs from GloableParams and Utils: the
 * current member code, the app version code or the user id. It then hands the model an adapter
 * listener that forwards the parsed result, or the error, to the view listener. Results arrive
 * only through listeners, never as return values. List results go to setSuccess with a null item,
 * and single results go with a null list and count 0.
 */
package com.evrovo.ad.model;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.model.bean.AdPositionBean;
import com.evrovo.ad.model.bean.SyYrbxqAdInfo;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    /**
     * Created on first use by whichever public method runs first and reused for every later
     * request, so each method repeats the null check before using it.
     */
    private AdModel mModel;

    /**
     * Initialization-on-demand holder: the JVM creates the single AdManager when getInstance first
     * touches this class, and class loading guarantees that happens once.
     */
    private static class AdManagerHolder {
        private static AdManager instance = new AdManager();
    }

    private AdManager() {
    }

    public static AdManager getInstance() {
        return AdManagerHolder.instance;
    }

    /**
     * 获取资源位置列表
     */
    public void queryPostionList(BaseHttpViewListener<AdPositionBean> callback) {
        if (null == mModel) {
            mModel = new AdModel();
        }
        mModel.queryPostionList(new BaseHttpModelListener<AdPositionBean>() {
            @Override
            public void setListData(List<AdPositionBean> appCourseBeans, int count) {
                // The model passes null when the response had no data; swapping in an empty list
                // means the view never has to null-check it. The count is whatever the model
                // sends, and AdModel always sends 0.
                if (null == appCourseBeans) {
                    appCourseBeans = new ArrayList<>();
                }
                callback.setSuccess(null, appCourseBeans, count);

            }

            @Override
            public void setItem(AdPositionBean appCourseBean) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                callback.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }

        });

    }

    /**
     * 获取资源位下的所有广告信息
     *
     * @param context
     * @param position
     * @param viewListener
     */
    public void queryAdList(Context context, String position, BaseHttpViewListener<AdListBean> viewListener) {
        if (null == mModel) {
            mModel = new AdModel();
        }
        // A signed-out user is sent as an empty member code rather than null; for example, no
        // current user gives memberCode "".
        User currUser = GloableParams.getCurrUser();
        String memberCode = currUser != null ? currUser.getMemberCode() : "";
        // The numeric version code is sent as text; for example, 125 becomes "125".
        int versionCode = Utils.getVersionCode(context);
        mModel.queryAdList(position, memberCode, versionCode + "", new BaseHttpModelListener<AdListBean>() {
            @Override
            public void setListData(List<AdListBean> appCourseBeans, int count) {
                // Same empty-list substitution as queryPostionList, so the view always receives a
                // list.
                if (null == appCourseBeans) {
                    appCourseBeans = new ArrayList<>();
                }
                viewListener.setSuccess(null, appCourseBeans, count);

            }

            @Override
            public void setItem(AdListBean appCourseBean) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }

    /**
     * 获取指定广告信息
     *
     * @param context
     * @param adIds
     * @param viewListener
     */
    public void queryAdInfoList(Context context, String[] adIds, BaseHttpViewListener<AdListBean> viewListener) {
        if (null == mModel) {
            mModel = new AdModel();
        }
        // The user id is forwarded without a fallback; AdModel.queryAdInfoList rejects an empty id
        // with error code 1000 before any request, and that error arrives here through onError.
        String userid = GloableParams.getCurrUserId();
        User currUser = GloableParams.getCurrUser();
        String memberCode = currUser != null ? currUser.getMemberCode() : "";
        int versionCode = Utils.getVersionCode(context);
        mModel.queryAdInfoList(adIds, userid, memberCode, String.valueOf(versionCode),
                new BaseHttpModelListener<AdListBean>() {
                    @Override
                    public void setListData(List<AdListBean> appCourseBeans, int count) {
                        // Unlike queryAdList, a null list is passed through unchanged, so
                        // listeners of this method must handle null; a null listener simply drops
                        // the result.
                        if (viewListener != null) {
                            viewListener.setSuccess(null, appCourseBeans, count);
                        }

                    }

                    @Override
                    public void setItem(AdListBean appCourseBean) {

                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        if (viewListener != null) {
                            viewListener.setError(errorItem);
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });

    }

    /**
     * 广告点击
     *
     * @param adId
     * @param position
     * @param viewListener
     */
    public void adClick(String adId, String position, BaseHttpViewListener<Boolean> viewListener) {
        if (null == mModel) {
            mModel = new AdModel();
        }
        // Falls back to an empty string when no user id is available, so a click by a signed-out
        // user is still sent to the model.
        String userId = TextUtils.isEmpty(GloableParams.getCurrUserId()) ? "" : GloableParams.getCurrUserId();
        mModel.adClick(adId, position, userId, new BaseHttpModelListener<Boolean>() {

            @Override
            public void setListData(List<Boolean> appCourseBeans, int count) {

            }

            @Override
            public void setItem(Boolean appCourseBean) {

                // AdModel.adClick only ever calls setItem with true, so success here always
                // carries true and no list.
                viewListener.setSuccess(appCourseBean, null, 0);

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }

    /**
     * 获取广告配置信息
     *
     * @param position
     * @param listener
     */
    public void loadSyYrbxqAdConfigInfo(String position, BaseHttpViewListener<SyYrbxqAdInfo> listener) {
        if (null == mModel) {
            mModel = new AdModel();
        }
        // Only setItem carries data here: the model parses one config object, or passes null when
        // the response body is empty.
        mModel.querySyYrbxqAdConfigInfo(position, new BaseHttpModelListener<SyYrbxqAdInfo>() {
            @Override
            public void setListData(List<SyYrbxqAdInfo> appCourseBeans, int count) {

            }

            @Override
            public void setItem(SyYrbxqAdInfo appCourseBean) {
                // A null listener is allowed; the result is then dropped.
                if (listener != null) {
                    listener.setSuccess(appCourseBean, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 获取用户的广告信息
     *
     * @param position
     * @param listener
     */
    public void loadSyylAdInfo(String position, BaseHttpViewListener<SyYrbxqAdInfo> listener) {
        if (null == mModel) {
            mModel = new AdModel();
        }
        User currUser = GloableParams.getCurrUser();
        // The user id comes straight from GloableParams, while the member code falls back to ""
        // when no user is signed in.
        mModel.querySyylAdInfo(GloableParams.getCurrUserId(), position,
                currUser != null ? currUser.getMemberCode() : "", new BaseHttpModelListener<SyYrbxqAdInfo>() {
                    @Override
                    public void setListData(List<SyYrbxqAdInfo> appCourseBeans, int count) {

                    }

                    @Override
                    public void setItem(SyYrbxqAdInfo appCourseBean) {
                        // The item may be null when the server returned an empty body; it is
                        // forwarded as is.
                        if (listener != null) {
                            listener.setSuccess(appCourseBean, null, 0);
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        if (listener != null) {
                            listener.setError(errorItem);
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

}
