/*
 * Sends teacher-side homework queries and one vacation end-time update to BzzyModuleModel, passing
 * each result on to the caller's BaseHttpViewListener. Every method gives the model an anonymous
 * BaseHttpModelListener. A reply arrives through either setListData or setItem, but each method
 * forwards only one of the two and leaves the other and setMsg empty, so a reply on the other path
 * reaches no one. Every success is reported with a max of 0 and null in the unused item or list
 * slot. Loading is handled per method: some show and hide it, some only hide it, and two leave it
 * alone.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.presenter;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.BzzyModuleModel;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookReadByHomeworkBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BzzyPictureBookInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.HolidayShareList;
import com.evrovo.yyb.main.holidayhomework.bean.HomeworkQuestionBean;
import com.evrovo.yyb.main.holidayhomework.bean.PackageDetailsBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.Calendar;
import java.util.List;

public class BzzyModulePresenter extends BasePresenter<BzzyModuleModel, BaseView> {

    /**
     * Each presenter builds its own BzzyModuleModel and pairs it with the given view through
     * setVM; the mModel and mView used below belong to that pairing.
     */
    public BzzyModulePresenter(BaseView view) {
        setVM(new BzzyModuleModel(), view);
    }


    public void listBilingualByHomework(String[] bookIds, String homeworkId, final BaseHttpViewListener<BookReadByHomeworkBean> callBack) {
        // The model takes the homework id first and the book ids second, the reverse of this
        // method's parameter order. Only a single-item reply is forwarded, and hideLoading is
        // called although this method never shows loading.
        mModel.listBilingualByHomework(homeworkId, bookIds, new BaseHttpModelListener<BookReadByHomeworkBean>() {
            @Override
            public void setListData(List<BookReadByHomeworkBean> list, int max) {

            }

            @Override
            public void setItem(BookReadByHomeworkBean item) {
                mView.hideLoading();
                callBack.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callBack.setError(error);
            }
        });
    }

    public void queryHolidayShareList(String[] bookIds, String bookeditionid, String token, final BaseHttpViewListener<HolidayShareList> callBack) {
        // Only a list reply is forwarded here. There is no showLoading, so the hideLoading calls
        // close only an indicator that a caller opened.
        mModel.queryHolidayShareList(bookIds, bookeditionid, token, new BaseHttpModelListener<HolidayShareList>() {
            @Override
            public void setListData(List<HolidayShareList> list, int max) {
                mView.hideLoading();
                callBack.setSuccess(null, list, 0);
            }

            @Override
            public void setItem(HolidayShareList item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callBack.setError(error);
            }
        });
    }

    public void queryHolidayShareDetail(String packageid, final BaseHttpViewListener<PackageDetailsBean> callBack) {
        // Uses the same list-only forwarding as queryHolidayShareList, and its hideLoading
        // likewise pairs with a showLoading made by the caller.
        mModel.queryHolidayShareDetail(packageid, new BaseHttpModelListener<PackageDetailsBean>() {
            @Override
            public void setListData(List<PackageDetailsBean> list, int max) {
                mView.hideLoading();
                callBack.setSuccess(null, list, 0);
            }

            @Override
            public void setItem(PackageDetailsBean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callBack.setError(error);
            }
        });
    }

    public void querysemestersharedetail(String packageid, final BaseHttpViewListener<PackageDetailsBean> callBack) {
        // Loading is shown before the request and hidden only in the list and error callbacks.
        mView.showLoading();
        mModel.querysemestersharedetail(packageid, new BaseHttpModelListener<PackageDetailsBean>() {
            @Override
            public void setListData(List<PackageDetailsBean> list, int max) {
                mView.hideLoading();
                callBack.setSuccess(null, list, 0);
            }

            @Override
            public void setItem(PackageDetailsBean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callBack.setError(error);
            }
        });
    }

    public void querysemesterhkdetail(String packageid, final BaseHttpViewListener<ZybPackageItem> callBack) {
        // Uses the same show and hide pairing as querysemestersharedetail, but this request
        // forwards a single item rather than a list.
        mView.showLoading();
        mModel.querysemesterhkdetail(packageid, new BaseHttpModelListener<ZybPackageItem>() {
            @Override
            public void setListData(List<ZybPackageItem> list, int max) {

            }

            @Override
            public void setItem(ZybPackageItem item) {
                mView.hideLoading();
                callBack.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callBack.setError(error);
            }
        });

    }

    public void updateVacationEndTime(String[] studentId, Calendar time, String holidayType, final BaseHttpViewListener<Boolean> callBack) {
        mView.showLoading();
        // time must be non-null. It is formatted to minute precision with the pattern yyyy-MM-dd
        // HH:mm, so seconds are dropped, and it is then sent to updateVacationEndTime2 with the
        // student ids and holiday type.
        mModel.updateVacationEndTime2(studentId, Utils.dateToString(time.getTime(), "yyyy-MM-dd HH:mm"), holidayType, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int max) {

            }

            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                callBack.setSuccess(item, null, 0);

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callBack.setError(error);
            }
        });
    }

    public void queryHolidayPackageByTeacher(String bookEditionId, String vacationtype, String periodtype, final BaseHttpViewListener<HomeworkListItem> callBack) {
        // Forwards the list of holiday packages. No showLoading is issued in this method, so
        // hideLoading only closes a caller's indicator.
        mModel.queryHolidayPackageByTeacher(bookEditionId, vacationtype, periodtype, new BaseHttpModelListener<HomeworkListItem>() {
            @Override
            public void setListData(List<HomeworkListItem> list, int max) {
                mView.hideLoading();
                callBack.setSuccess(null, list, 0);

            }

            @Override
            public void setItem(HomeworkListItem item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callBack.setError(error);
            }
        });
    }

    public void getsemesterhkdetaildata(String layoutId, String classId, final BaseHttpViewListener<HomeworkQuestionBean> listener) {
        // Touches no loading indicator; the item and any error go straight to the listener.
        mModel.getsemesterhkdetaildata(layoutId, classId, new BaseHttpModelListener<HomeworkQuestionBean>() {
            @Override
            public void setListData(List<HomeworkQuestionBean> list, int max) {

            }

            @Override
            public void setItem(HomeworkQuestionBean item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }
        });
    }

    /**
     * 阅读绘本列表
     *
     * @param bookIds 教材版本ID列表
     */
    public void loadBzzyNewPictureBookList(String followMode, String search, String sortField, String sortFlag, String[] bookIds,
                                           String allFlag,
                                           final BaseHttpViewListener<BzzyPictureBookInfo> listener) {
        // Unlike the methods above, this one checks mView and listener for null at every step, so
        // a missing view or callback is skipped rather than dereferenced. The current user id is
        // read from GloableParams when the call is made.
        if (null != mView) {
            mView.showLoading();
        }
        mModel.queryBzzyNewPictureBookList(GloableParams.getCurrUserId(), followMode, search, sortField, sortFlag, bookIds,
                allFlag,
                new BaseHttpModelListener<BzzyPictureBookInfo>() {

                    @Override
                    public void setListData(List<BzzyPictureBookInfo> list, int max) {
                        if (null != mView) {
                            mView.hideLoading();
                        }
                        if (null != listener) {
                            listener.setSuccess(null, list, 0);
                        }
                    }

                    @Override
                    public void setItem(BzzyPictureBookInfo item) {
                    }

                    @Override
                    public void setMsg(String msg) {
                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        if (null != mView) {
                            mView.hideLoading();
                        }
                        if (null != listener) {
                            listener.setError(error);
                        }
                    }
                }
        );
    }

    /**
     * 根据用户Id、地区和学校获取整体作业标记
     */
    public void loadBzzyOverallHomeworkFlag(final BaseHttpViewListener<Boolean> listener) {
        // With no current user, the area code and school id are both sent as empty strings.
        // Otherwise the school id is turned into text with String.valueOf, and the user id is
        // fetched from GloableParams separately.
        User currUser = GloableParams.getCurrUser();
        mModel.queryBzzyOverallHomeworkFlag(GloableParams.getCurrUserId(),
                null != currUser ? currUser.getAreaCode() : "",
                null != currUser ? String.valueOf(currUser.getSchoolId()) : "",
                new BaseHttpModelListener<Boolean>() {

                    @Override
                    public void setListData(List<Boolean> list, int max) {
                    }

                    @Override
                    public void setItem(Boolean item) {
                        if (null != listener) {
                            listener.setSuccess(item, null, 0);
                        }
                    }

                    @Override
                    public void setMsg(String msg) {
                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        if (null != listener) {
                            listener.setError(error);
                        }
                    }
                });
    }

    /**
     * Starts as a fresh BasePagerItem. The setter replaces the reference without copying or
     * checking for null, and no method in this class reads it.
     */
    private BasePagerItem mBasePagerItem = new BasePagerItem();

    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    public void setBasePagerItem(BasePagerItem basePagerItem) {
        mBasePagerItem = basePagerItem;
    }
}
