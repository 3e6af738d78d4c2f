/*
 * Relays click-read requests from the view to ClickReadModel and returns results through
 * BaseHttpViewListener callbacks. Each request method wraps the caller's listener in a
 * BaseHttpModelListener. That wrapper forwards one chosen model callback (setItem or setListData)
 * to setSuccess and forwards onError to setError; some methods also show and hide the view's
 * loading indicator. uploadGzbOrKjbCopyrightInfo pairs reportClickReadGzbOrKjbCopyrightInfo with
 * an in-memory book-id list and a per-user comma-separated stored value, so a reported book is
 * skipped afterwards. Static helpers decide whether purchase is needed, build download and zip
 * paths, report unit clicks and open the detail activity.
 */
package com.evrovo.book.clickread.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.clickread.ClickActivity;
import com.evrovo.book.clickread.bean.ClickReadTicketInfo;
import com.evrovo.book.clickread.bean.EnClickReadIntroduceInfo;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.base.TeacherHelper;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClickReadPresenter extends BasePresenter<ClickReadModel, BaseView> {

    /**
     * Module id that openClickReadDetails passes to ClickActivity for every detail page it opens.
     */
    public static String EN_CLICK_READ_MODULE_ID = "8";

    public ClickReadPresenter(BaseView mView) {
        // Binds a new model and the given view through setVM; the mModel and mView used by every
        // method below come from that binding in the base class.
        this.setVM(new ClickReadModel(), mView);
    }

    /**
     * 获取点读节奏信息，savePath 非空时保存到文件
     */
    public void getListenRectInfo(String bookId, String unitId, String savePath, final BaseHttpViewListener<String> callback) {
        // When savePath is non-empty, the content is written there before success is reported. An
        // IOException from the write becomes error code 1 with a storage-permission message, and
        // success is not called. Only the single-item callback is forwarded; setMsg and
        // setListData are ignored.
        this.mModel.getListenRectInfo(bookId, unitId, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                if (!TextUtils.isEmpty(savePath)) {
                    try {
                        File file = new File(savePath);
                        Utils.writeTxtToFile(item, savePath);
                        callback.setSuccess(item, null, 0);
                    } catch (IOException e) {
                        callback.setError(new HttpErrorItem(1, "", "保存文件失败，请检查是否打开存储权限"));
                    }
                } else {
                    callback.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void setListData(List<String> data, int page) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                callback.setError(error);
            }
        });
    }

    /**
     * 获取点读节奏信息，savePath 非空时保存到文件
     */
    public void newGetListenRectInfo(String bookId, String unitId, String savePath, final BaseHttpViewListener<String> callback) {
        // Same save-then-report flow as getListenRectInfo, but the content comes from the model's
        // newGetListenRectInfo.
        this.mModel.newGetListenRectInfo(bookId, unitId, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                if (!TextUtils.isEmpty(savePath)) {
                    try {
                        File file = new File(savePath);
                        Utils.writeTxtToFile(item, savePath);
                        callback.setSuccess(item, null, 0);
                    } catch (IOException e) {
                        callback.setError(new HttpErrorItem(1, "", "保存文件失败，请检查是否打开存储权限"));
                    }
                } else {
                    callback.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void setListData(List<String> data, int page) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                callback.setError(error);
            }
        });
    }

    /**
     * 获取英语课本点读，目录
     */
    public void loadEnClickReadCatalogInfo(String bookId, String bookTitle, String bookGrade, String bookVersion, String bookEbox, BaseHttpViewListener<ModuleItem> listener) {
        // The loading indicator shown here is hidden again in setListData and in onError, so it
        // clears on either outcome; setItem is empty and does not hide it.
        mView.showLoading();
        // Subject is fixed to "english". The catalog arrives as a list and is handed to the caller
        // as the list argument, with a null item.
        mModel.queryEnClickReadCatalogInfo(bookId, bookTitle, "english", bookGrade, bookVersion, bookEbox, new BaseHttpModelListener<ModuleItem>() {
            @Override
            public void setItem(ModuleItem item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<ModuleItem> data, int page) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(null, data, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(error);
                }
            }
        });
    }

    /**
     * 查询课本点读,专有栏目简介
     */
    public void loadEnClickReadIntroduce(String bookId, String grade, String ebox, String unitId,
                                         BaseHttpViewListener<EnClickReadIntroduceInfo> listener) {
        // The loading indicator is hidden in setItem and in onError; the introduction arrives as a
        // single item, not a list.
        mView.showLoading();
        // Uses the current user id from GloableParams, the fixed subject "english" and the fixed
        // argument "80".
        mModel.queryEnClickReadIntroduce(GloableParams.getCurrUserId(), "english", bookId,
                grade, ebox, unitId, "80", new BaseHttpModelListener<EnClickReadIntroduceInfo>() {
                    @Override
                    public void setItem(EnClickReadIntroduceInfo item) {
                        if (mView != null) {
                            mView.hideLoading();
                        }
                        if (listener != null) {
                            listener.setSuccess(item, null, 0);
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void setListData(List<EnClickReadIntroduceInfo> data, int page) {

                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        if (mView != null) {
                            mView.hideLoading();
                        }
                        if (listener != null) {
                            listener.setError(error);
                        }
                    }
                });
    }

    /**
     * 上传英语课本点读使用记录
     */
    public void saveEnClickReadUseRecord(String bookId, String grade, String ebox, String unitId, String area, String deviceId,
                                         final BaseHttpViewListener<Boolean> listener) {
        // No loading indicator is used here. If the listener is null, both the result and any
        // error are dropped.
        mModel.saveEnClickReadUseRecord(GloableParams.getCurrUserId(), bookId,
                grade, ebox, unitId, area, deviceId, new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setItem(Boolean item) {
                        if (listener != null) {
                            listener.setSuccess(item, null, 0);
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void setListData(List<Boolean> data, int page) {

                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        if (listener != null) {
                            listener.setError(error);
                        }
                    }
                });
    }


    /**
     * 上传英语课本点读视频记录
     */
    public void saveEnClickReadVideoRecord(String bookId, String grade, String ebox, String unitId, String areaId, String deviceId,
                                           String videoUrl, final BaseHttpViewListener<Boolean> listener) {
        // Same flow as saveEnClickReadUseRecord, with the video URL added to the request.
        mModel.saveEnClickReadVideoRecord(GloableParams.getCurrUserId(), bookId,
                grade, ebox, unitId, areaId, deviceId, videoUrl, new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setItem(Boolean item) {
                        if (listener != null) {
                            listener.setSuccess(item, null, 0);
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void setListData(List<Boolean> data, int page) {
                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        if (listener != null) {
                            listener.setError(error);
                        }
                    }
                });
    }


    /**
     * 广州版暨教科版: 上报点读（广州版或教科版）版权信息
     */
    public void reportClickReadGzbOrKjbCopyrightInfo(String bookId, String unitId, final BaseHttpViewListener<Boolean> listener) {
        // Called by uploadGzbOrKjbCopyrightInfo, which decides when a report is due; this method
        // only forwards the boolean result or the error.
        mModel.reportClickReadGzbOrKjbCopyrightInfo(bookId, unitId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<Boolean> data, int page) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null) {
                    listener.setError(error);
                }
            }
        });
    }

    /**
     * 广州版或教科版: 查询点读（广州版或教科版）版权信息
     */
    public void loadClickReadGzbOrKjbCopyrightInfo(String bookId, final BaseHttpViewListener<String> listener) {
        mModel.queryClickReadGzbOrKjbCopyrightInfo(bookId, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<String> data, int page) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null) {
                    listener.setError(error);
                }
            }
        });
    }

    /**
     * 查询点读功能点读券信息
     */
    public void loadClickReadTicketInfo(String bookId, String grade, String ebock, final BaseHttpViewListener<ClickReadTicketInfo> listener) {
        // Ticket info is forwarded only from setListData, as a list with a null item; a
        // single-item response in setItem does not reach the listener.
        mModel.queryClickReadTicketInfo(GloableParams.getCurrUserId(), bookId, grade, ebock,
                new BaseHttpModelListener<ClickReadTicketInfo>() {

                    @Override
                    public void setItem(ClickReadTicketInfo item) {
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void setListData(List<ClickReadTicketInfo> data, int page) {
                        if (listener != null) {
                            listener.setSuccess(null, data, 0);
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        if (listener != null) {
                            listener.setError(error);
                        }
                    }
                });
    }

    /**
     * 兑换点读券接口
     */
    public void redeemClickLearnTicket(String bookId, String unitId, final BaseHttpViewListener<Boolean> listener) {
        // Redeems for the current user, book and unit; the boolean outcome is forwarded as the
        // item.
        mModel.redeemClickLearnTicket(GloableParams.getCurrUserId(), bookId, unitId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void setListData(List<Boolean> data, int page) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null) {
                    listener.setError(error);
                }
            }
        });
    }

    ////////////////////////////////////// 工具方法 ////////////////////////////////////////

    private List<String> mGzbOrKjbBookIdList;

    /**
     * 上传广州版或教科版点读版权信息
     *
     * @param studyTime      课本点读学习时长
     * @param needReportTime 上报条件：小于0 时上报； 大于0 时学习时长大于等于此值后上报； 等于0 时不上报
     */
    public void uploadGzbOrKjbCopyrightInfo(String bookId, String bookName, String unitId, int studyTime, int needReportTime) {
        if (GloableParams.isIsTeacherApp()) {
            return;
        }
        //1.过滤不是广州版或教科版，直接返回
        if (!Common.isGzbOrJkbTextbook(bookName)) {
            return;
        }
        //时长控制参数
        if (!(needReportTime < 0 || (needReportTime > 0 && studyTime >= needReportTime))) {
            // needReportTime below 0 reports regardless of time; 0 never reports. With 60, a
            // studyTime of 45 returns here and a studyTime of 60 goes on.
            return;
        }
        // Everything from loading the reported list onward runs inside this try, so a failure is
        // logged and never reaches the caller.
        try {
            //2.获取已经上传过的图书Id列表，过滤已经上传过的图书
            if (TextTools.isEmpty(mGzbOrKjbBookIdList)) {
                // Loaded lazily from the stored value whose key ends with the current user id,
                // split on commas. Because the check is for emptiness, an empty stored value
                // causes a reload on every call.
                mGzbOrKjbBookIdList =
                        TextTools.arrayToList(TextTools.splitString(Utils.getValue(BaseApp.getInstance(), "GZB_KJB_COPYRIGHT_BOOK_KEY_" + GloableParams.getCurrUserId(), ""), ","));
            }
            //已经上传的过滤
            if (TextUtils.isEmpty(bookId) || (!TextTools.isEmpty(mGzbOrKjbBookIdList) && mGzbOrKjbBookIdList.contains(bookId))) {
                // An empty bookId, or a book already in the list, sends no request.
                return;
            }

            // Only success records the book, in memory and in storage. An error records nothing,
            // so the next qualifying call reports the same book again.
            reportClickReadGzbOrKjbCopyrightInfo(bookId, unitId, new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(Boolean item, List<Boolean> list, int totalPage, Object... param) {
                    try {
                        // Toasts appear only in debuggable builds.
                        if (LogUtils.isDebuggable()) {
                            mView.showToast("上报点读(广州版或教科版)版权信息成功:" + item);
                        }
                        // The list can still be null here if loading it produced null, so it is
                        // created on first success.
                        if (mGzbOrKjbBookIdList == null) {
                            mGzbOrKjbBookIdList = new ArrayList<>();
                        }
                        mGzbOrKjbBookIdList.add(bookId);
                        //存储一份到本地
                        String strBookIdList = Utils.getValue(BaseApp.getInstance(), "GZB_KJB_COPYRIGHT_BOOK_KEY_" + GloableParams.getCurrUserId(), "");
                        // A comma is added only after existing content: a stored "" with bookId
                        // "12" becomes "12", then "12" with "34" becomes "12,34".
                        if (!TextUtils.isEmpty(strBookIdList)) {
                            strBookIdList += ",";
                        }
                        strBookIdList += bookId;
                        Utils.putValue(BaseApp.getInstance(), "GZB_KJB_COPYRIGHT_BOOK_KEY_" + GloableParams.getCurrUserId(), strBookIdList);

                    } catch (Throwable e) {
                        // Storage failures are logged; the in-memory list may already hold the
                        // book even if persisting failed.
                        LogUtils.e(e);
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... param) {
                    // Failure is only surfaced as a debug toast; the book stays unreported.
                    if (LogUtils.isDebuggable()) {
                        mView.showToast("上报点读(广州版或教科版)版权信息失败:" + (error != null ? error.getMsg() : ""));
                    }
                }
            });
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 判断点读功能是否需要购买
     *
     * @param menuId   菜单Id
     * @param useCount 使用次数
     */
    public static boolean isNeedBuy(String menuId, int useCount, int bookTryCount, BookInfoItem bookInfoItem) {
        // Checks run in this order: teacher app, owned book, this module's permission, and finally
        // the trial count.
        boolean isNeedBuy = false;
        if (GloableParams.isIsTeacherApp()) {
            int currLevel = TeacherHelper.getTchLevel();
            // Teacher: purchase is needed once useCount reaches bookTryCount and
            // TchConfirmDialog.needShow agrees. With bookTryCount 3, useCount 2 gives false and 3
            // can give true.
            isNeedBuy = useCount > (bookTryCount - 1) && TchConfirmDialog.needShow(menuId, currLevel);
            return isNeedBuy;
        }

        //已经购买过的不需要购买
        if (bookInfoItem != null && bookInfoItem.getMyResourceItem() != null) {
            // A non-null resource item on the book means it is owned, so no purchase is needed.
            return isNeedBuy;
        }

        //优先使用图书中此模块的权限配置，没有取到则按试用次数处理
        BookModelPermissionItem permission = null;
        // Takes the first module entry whose moduleId equals menuId; null entries and entries with
        // empty ids are skipped.
        if (bookInfoItem != null && !TextTools.isEmpty(bookInfoItem.getBookModuleInfoList())) {
            for (BookModelPermissionItem info : bookInfoItem.getBookModuleInfoList()) {
                if (info != null && !TextUtils.isEmpty(info.getModuleId()) && info.getModuleId().equals(menuId)) {
                    permission = info;
                    break;
                }
            }
        }

        if (permission == null) {
            // Fallback is equivalent to useCount >= bookTryCount; with bookTryCount 0, every use
            // needs purchase.
            isNeedBuy = useCount > (bookTryCount - 1);
            return isNeedBuy;
        }

        if (GloableParams.getCurrUser() == null) {
            // With a module permission present but no current user, purchase is required.
            return true;
        }
        int type = GloableParams.getCurrUser().getType();
        int freeCount = 0;
        // User types 1 to 4 all read the permission's free count; any other type requires
        // purchase.
        switch (type) {
            case 1:
                freeCount = permission.getFreeCount();
                break;
            case 2:
                freeCount = permission.getFreeCount();
                break;
            case 3:
                freeCount = permission.getFreeCount();
                break;
            case 4:
                freeCount = permission.getFreeCount();
                break;
            default:
                return true;
        }

        // A free count of -1 always requires purchase, while 0 never does.
        if (freeCount == -1) {
            return true;
        }

        if (freeCount == 0) {
            return false;
        }

        //其他根据使用次数是否大于限制次数来判断是否需要购买
        if (useCount > freeCount - 1) {
            // With freeCount 3, useCount 2 stays free and useCount 3 needs purchase.
            isNeedBuy = true;
        } else {
            isNeedBuy = false;
        }

        return isNeedBuy;
    }

    /**
     * 判断当前点读资源是否已下载
     *
     * @param hasUnitIdParam true:有unitId子目录   false：unitId 父级目录
     */
    public static boolean isDownloaded(String bookId, String unitId,boolean hasUnitIdParam) {
        // Counts as downloaded only when the path is non-empty, the directory exists and it lists
        // at least one entry; a null listing counts as not downloaded.
        String path=getDownloadCachePath(bookId, unitId,hasUnitIdParam);
        boolean isDownloaded = false;
        if (!TextUtils.isEmpty(path) && FileHelper.isDirExist(path)) {
            File[] files = new File(path).listFiles();
            if (files != null && files.length > 0) {
                isDownloaded = true;
            }
        }
        return isDownloaded;
    }

    /**
     * 当前点读资源下载的缓存文件存储路径
     *
     * @param hasUnitIdParam true:有unitId子目录   false：unitId 父级目录
     */
    public static String getDownloadCachePath(String bookId, String unitId,boolean hasUnitIdParam) {
        // Stays empty if the path lookup throws, which isDownloaded then treats as not downloaded.
        String path = "";
        try {
            if(hasUnitIdParam){
                // With the flag set, unitId is given to the path helper directly.
                path = DownLoadFileDefine.getSaveDownLoadPathByName(bookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, unitId);
            }else {
                path=DownLoadFileDefine.getSaveDownLoadPathByName(bookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu);
                // Without the flag, unitId plus "/" is appended to the book's click-read
                // directory.
                path+=unitId+"/";
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return path;
    }

    /**
     * 当前点读资源压缩包的缓存文件存储路径
     */
    public static String getZipCachePath(String bookId, String unitId) {
        // The helper receives "zip" and unitId, then unitId itself is appended as the final name;
        // no extension is added here.
        String path = DownLoadFileDefine.getSaveDownLoadPathByName(bookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, "zip", unitId);
        path += unitId;
        return path;
    }

    /**
     * 友盟统计
     */
    public static void uploadUmengClick(Context context, Umeng.UmengEventModule event, int currentUnit) {
        // Only unit indexes 0 to 4 are reported. Index 0 becomes "unit1", which is used for all
        // three labels; other indexes send nothing.
        if (currentUnit >= 0 && currentUnit < 5) {
            String unitId = "unit" + (currentUnit + 1);
            Umeng.reportUmengOnClick(context, event, unitId, unitId, unitId);
        }
    }

    /**
     * 打开点读详情页面
     * @param source  来源，非空时打开详情页后关闭当前页面
     * @param syncType  同步类型：en_unit_sync_study 同步学习点读类型
     */
    public static boolean openClickReadDetails(Activity context, String bookId, String currBook, ModuleItem currModule, List<ModuleItem> moduleList,String source,String syncType){
        // Requires an activity, a bookId and a module; otherwise a toast is shown and false is
        // returned without navigating.
        if(context==null|| TextUtils.isEmpty(bookId)||currModule==null){
            Utils.showToast("参数缺失，请退出重试");
            return false;
        }
        try {
            // The URL is built from bookId and the module id and is passed to Utils.printUrl with
            // the page title.
            String url="https://m.clickread.example/v2/reader_app/wxApplets/msgPush.html?type=kebendiandu&bookId="+bookId+"&unitId="+currModule.getId();
            Utils.printUrl(context, url, "课本点读");
            // The final flag is true only when syncType equals "en_unit_sync_study".
            context.startActivity(ClickActivity.newIntent(context, bookId,
                    currModule.getId(),
                    currModule.getFilePath(),
                    currModule.getOssUploadTime(),
                            currModule.getName(),
                    currModule.isHscreen(), (ArrayList) moduleList,
                            currBook,
                            ClickReadPresenter.EN_CLICK_READ_MODULE_ID,
                            "课本点读",
                            currModule.getUnitId(),
                            "en_unit_sync_study".equals(syncType)
                    ));
            // The current activity is finished only when source is non-empty.
            if (!TextUtils.isEmpty(source)){
                context.finish();
            }
            return true;
        }catch (Throwable e){
            // Any failure while building or starting the intent is logged, and the method falls
            // through to return false.
            LogUtils.e(e);
        }
        return false;
    }


}
