/*
 * A single shared instance sends a student's homework answers to the server and reports the
 * outcome to registered listeners. Each public homeworkSubmit overload records the calling
 * Activity and loads the pending HomeworkSubmitItem, from memory or else from JSON stored in MMKV.
 * It then packs the overload's answers into a HomeworkSubmitBean and passes it through
 * doSubmitHomework, which checks the network, to doSubmit, which copies the bean onto the item and
 * calls HomeworkPresenter.studentSubmit. When the bean lists files, uploadHomeworkFile uploads
 * them first and passes the resulting URLs on, while doWholeSubmit uses submitsixunithk instead.
 * On success the cached answer records are deleted, listeners get doSubmitSuccess and the stored
 * item is cleared; on failure dialogs offer a retry and listeners may get doSubmitFail.
 */
package com.evrovo.homework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.database.SQLQuestionFinishInfo;
import com.evrovo.framework.database.SQLSpeechResultInfo;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.homework.model.HomeworkPresenter;

import java.util.ArrayList;
import java.util.List;

public class HomeworkListenerUtils {
    /**
     * The singleton keeps a reference to an Activity in mActivity, which is why the static-field
     * lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static HomeworkListenerUtils instance;
    /**
     * Static and shared by every caller. Listeners are notified in the order they were registered.
     */
    private final static ArrayList<HomeworkListener> resultList = new ArrayList<>();
    /**
     * The submission in progress. Only setmSubmitItem mirrors it into MMKV. Direct assignments and
     * the setter calls made on it by the submit paths change only the in-memory copy.
     */
    private HomeworkSubmitItem mSubmitItem;
    /**
     * Host for the wait indicator and the dialogs. Every entry point overwrites it. It is set to
     * null after success, after cancelling a false result, or when no item can be found.
     */
    private Activity mActivity;
    private int reloadTime = 0;
    /**
     * Created lazily on first use in clearHomeworkData and reused afterwards.
     */
    private SQLSpeechResultInfo sqlSpeechResultInfo;
    private SQLQuestionFinishInfo sqlQuestionFinishInfo;

    private HomeworkListenerUtils() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized HomeworkListenerUtils getInstance() {
        if (instance == null) {
            instance = new HomeworkListenerUtils();
        }
        return instance;
    }

    /**
     * 增加事件监听
     *
     * @param listener
     */
    public void addListener(HomeworkListener listener) {

        // contains compares by equals, so registering the same listener twice does not cause
        // double notifications.
        if (!resultList.contains(listener)) {
            resultList.add(listener);
        }

    }

    /**
     * 移除事件监听
     *
     * @param listener
     */
    public void removeListener(HomeworkListener listener) {
        resultList.remove(listener);
    }

    /**
     * 是否有作业页面在等待提交结果
     */
    public boolean isListened() {
        // True while at least one listener is registered, whether or not a submission is actually
        // running.
        return !resultList.isEmpty();
    }

    /**
     * 添加提交成功
     *
     * @param modelId 作业模块id
     */
    public void addSubmitSuccess(String modelId) {
        // Skips null entries and calls each remaining listener with the module id taken from the
        // submitted bean.
        for (HomeworkListener item : resultList) {
            if (item != null) {
                item.doSubmitSuccess(modelId);
            }
        }
    }


    /**
     * 添加提交失败
     */
    public void addSubmitFail(HttpErrorItem error) {
        // Used both for local failures (no network, no item) with code 1, and for server errors
        // passed on unchanged when the user cancels.
        for (HomeworkListener item : resultList) {
            if (item != null) {
                item.doSubmitFail(error);
            }
        }
    }

    /**
     * Dispatch order: first resolve the item, then, if the bean is null, fall back to the
     * one-argument overload. A bean with no upload paths is submitted directly, and any other bean
     * goes through the upload dialog first.
     */
    public synchronized void homeworkSubmit(Activity activity, HomeworkSubmitBean submitBean) {
        mActivity = activity;

        if (mSubmitItem == null) {
            mSubmitItem = getmSubmitItem();
        }

        // Neither memory nor MMKV holds an item, so nothing can be sent. The Activity reference is
        // dropped after the dialog and the failure callback.
        if (mSubmitItem == null) {
            AlertDialog.showDialog(mActivity, "", "提交失败，请清除缓存后重试!");
            addSubmitFail(new HttpErrorItem(1, "", "提交失败，请重试!"));
            mActivity = null;
            return;
        }

        // The reentrant call is allowed because Java monitors are reentrant. It builds a bean
        // holding only the module id.
        if (submitBean == null) {
            homeworkSubmit(activity);
            return;
        }

        // A null list and an empty list both mean there is nothing to upload.
        if (submitBean.getUploadUrls() == null || submitBean.getUploadUrls().isEmpty()) {
            doSubmitHomework(submitBean, null);
        } else {
            uploadHomeworkFile(submitBean);
        }
    }

    /**
     * Same as the two-argument overload, except that a non-null item first replaces the current
     * one. The replacement is held in memory only and is not written to MMKV.
     */
    public synchronized void homeworkSubmit(Activity activity, HomeworkSubmitBean submitBean, HomeworkSubmitItem item) {
        mActivity = activity;

        if (item != null) {
            mSubmitItem = item;
        }

        if (mSubmitItem == null) {
            mSubmitItem = getmSubmitItem();
        }

        if (mSubmitItem == null) {
            AlertDialog.showDialog(mActivity, "", "提交失败，请清除缓存后重试!");
            addSubmitFail(new HttpErrorItem(1, "", "提交失败，请重试!"));
            mActivity = null;
            return;
        }

        if (submitBean == null) {
            homeworkSubmit(activity);
            return;
        }

        if (submitBean.getUploadUrls() == null || submitBean.getUploadUrls().isEmpty()) {
            doSubmitHomework(submitBean, null);
        } else {
            uploadHomeworkFile(submitBean);
        }
    }


    /**
     * 作业提交
     *
     * @param activity
     */
    public synchronized void homeworkSubmit(Activity activity) {
        // Sends only the module id. All other bean fields keep whatever a newly constructed
        // HomeworkSubmitBean returns, and doSubmit copies those values over the item's results,
        // tfs and rate.
        mActivity = activity;
        if (mSubmitItem == null) {
            mSubmitItem = getmSubmitItem();
        }

        if (mSubmitItem == null) {
            AlertDialog.showDialog(mActivity, "", "提交失败，请重试!");
            addSubmitFail(new HttpErrorItem(1, "", "提交失败，请重试!"));
            mActivity = null;
            return;
        }

        HomeworkSubmitBean submitBean = new HomeworkSubmitBean();
        submitBean.setModelId(mSubmitItem.getModuleId());
        doSubmitHomework(submitBean, null);
    }

    /**
     * 学生作业提交（答案列表）
     */
    public synchronized void homeworkSubmit(Activity activity, List<String> results, String answerLong) {
        mActivity = activity;
        if (mSubmitItem == null) {
            mSubmitItem = getmSubmitItem();
        }

        if (mSubmitItem == null) {
            AlertDialog.showDialog(mActivity, "", "提交失败，请重试!");
            addSubmitFail(new HttpErrorItem(1, "", "提交失败，请重试!"));
            mActivity = null;
            return;
        }

        HomeworkSubmitBean submitBean = new HomeworkSubmitBean();
        submitBean.setModelId(mSubmitItem.getModuleId());
        submitBean.setResults(results);
        doSubmitHomework(submitBean, null, answerLong);
    }

    /**
     * 学生作业提交（音频、视频、图片多个）
     *
     * @param audios  音频
     * @param videos  视频
     * @param images  图片
     * @param results
     * @param answerLong
     */
    public synchronized void homeworkSubmit(Activity activity, List<String> audios, List<String> videos, ArrayList<String> images, List<String> results, String answerLong) {
        // An empty image or video list leaves the item's existing media untouched. Audios are
        // assigned unconditionally, so a null or empty list replaces any earlier audio list.
        mActivity = activity;
        if (mSubmitItem == null) {
            mSubmitItem = getmSubmitItem();
        }

        if (mSubmitItem == null) {
            AlertDialog.showDialog(mActivity, "", "提交失败，请重试!");
            addSubmitFail(new HttpErrorItem(1, "", "提交失败，请重试!"));
            mActivity = null;
            return;
        }

        if (!TextTools.isEmpty(images)) {
            mSubmitItem.setImages(images);
        }

        if (!TextTools.isEmpty(videos)) {
            mSubmitItem.setVedios(videos);
        }
        mSubmitItem.setAudios(audios);

        HomeworkSubmitBean submitBean = new HomeworkSubmitBean();
        submitBean.setModelId(mSubmitItem.getModuleId());
        submitBean.setResults(results);
        doSubmitHomework(submitBean, null, answerLong);
    }


    /**
     * 学生作业提交（音频、视频 - 各一个，图片多个）
     *
     * @param audioUrl
     * @param videoUrl
     * @param answerLong
     */
    public synchronized void homeworkSubmit(Activity activity, String audioUrl
            , String videoUrl, ArrayList<String> images, List<String> results, String answerLong) {

        // Each non-empty URL string is wrapped into a one-element list. An empty or null string
        // keeps the item's existing audio or video list.
        mActivity = activity;
        if (mSubmitItem == null) {
            mSubmitItem = getmSubmitItem();
        }

        if (mSubmitItem == null) {
            AlertDialog.showDialog(mActivity, "", "提交失败，请重试!");
            addSubmitFail(new HttpErrorItem(1, "", "提交失败，请重试!"));
            mActivity = null;
            return;
        }

        if (images != null && images.size() > 0) {
            mSubmitItem.setImages(images);
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            List<String> urls = new ArrayList<>();
            urls.add(videoUrl);
            mSubmitItem.setVedios(urls);
        }

        if (!TextUtils.isEmpty(audioUrl)) {
            List<String> urls = new ArrayList<>();
            urls.add(audioUrl);
            mSubmitItem.setAudios(urls);
        }

        HomeworkSubmitBean submitBean = new HomeworkSubmitBean();
        submitBean.setModelId(mSubmitItem.getModuleId());
        submitBean.setResults(results);
        doSubmitHomework(submitBean, null, answerLong);
    }

    /**
     * 学生作业提交
     *
     * @param activity
     * @param tfs         正确错误
     * @param results     选项
     * @param rightResult
     * @param tfRate      正确率
     */
    public synchronized void homeworkSubmit(Activity activity, List<String> tfs, List<String> results, List<String> rightResult, double tfRate) {

        // Submits right/wrong flags, chosen options, correct options and the accuracy rate. The
        // two-argument doSubmit then sends an empty answerLong.
        mActivity = activity;
        if (mSubmitItem == null) {
            mSubmitItem = getmSubmitItem();
        }

        if (mSubmitItem == null) {
            AlertDialog.showDialog(mActivity, "", "提交失败，请重试!");
            addSubmitFail(new HttpErrorItem(1, "", "提交失败，请重试!"));
            mActivity = null;
            return;
        }

        HomeworkSubmitBean submitBean = new HomeworkSubmitBean();
        submitBean.setModelId(mSubmitItem.getModuleId());
        submitBean.setTfs(tfs);
        submitBean.setResults(results);
        submitBean.setRightResults(rightResult);
        submitBean.setTfRate(tfRate);
        doSubmitHomework(submitBean, null);
    }

    /**
     * 学生作业提交
     *
     * @param activity
     */
    public synchronized void homeworkSubmitNoDialog(Activity activity) {
        // The network check runs before mActivity is set, so only a toast appears. The path then
        // calls doSubmit directly and skips doSubmitHomework, whose check would be a repeat.
        if (!GloableParams.getNetConnect()) {
            Utils.showToast("请连接网络");
            addSubmitFail(new HttpErrorItem(1, "", "请连接到网络"));
            return;
        }

        mActivity = activity;
        if (mSubmitItem == null) {
            mSubmitItem = getmSubmitItem();
        }

        if (mSubmitItem == null) {
            AlertDialog.showDialog(mActivity, "", "提交失败，请重试!");
            addSubmitFail(new HttpErrorItem(1, "", "提交失败，请重试!"));
            mActivity = null;
            return;
        }

        HomeworkSubmitBean submitBean = new HomeworkSubmitBean();
        submitBean.setModelId(mSubmitItem.getModuleId());
        doSubmit(submitBean, null);
    }

    /**
     * The dialog uploads all paths of the given type and reports back through the callback. The
     * last argument, false, is passed through to UpLoadProgressDialog2.
     */
    private void uploadHomeworkFile(HomeworkSubmitBean submitBean) {
        UpLoadProgressDialog2.showDialog(mActivity, submitBean.getUploadUrls(), submitBean.getUploadType(),
                (isSuccess, upLoadSuccessUrls, fileUrls) -> {
                    List<String> ossUrls = new ArrayList<>();
                    // An empty fileUrls is treated as full success. The URLs are collected from
                    // the upLoadSuccessUrls values in the map's iteration order.
                    if (TextTools.isEmpty(fileUrls)) {

                        //上传成功了
                        for (String key : upLoadSuccessUrls.keySet()) {
                            ossUrls.add(upLoadSuccessUrls.get(key));
                        }

                        doSubmitHomework(submitBean, ossUrls);

                    } else {
                        //上传失败了
                        ConfirmDialog.showDialog(mActivity, "上传失败", "是否直接提交？", "重试", "提交", new ConfirmDialog.OnConfirmListener() {
                            // Retrying uploads the whole list again, not just the files that
                            // failed.
                            @Override
                            public boolean doLeftBtn() {
                                //重试再次进行上传
                                uploadHomeworkFile(submitBean);
                                return true;
                            }

                            // Submits without URLs, so doSubmit leaves the item's media lists as
                            // they were.
                            @Override
                            public boolean doRightBtn() {
                                //直接提交
                                doSubmitHomework(submitBean, null);
                                return true;
                            }
                        });

                    }
                }, false);
    }

    /**
     * Shared network guard for the upload path and the retry path. Offline, listeners get a
     * failure with code 1 and no dialog is shown.
     */
    private void doSubmitHomework(HomeworkSubmitBean submitBean, List<String> ossUrls) {
        if (!GloableParams.getNetConnect()) {
            Utils.showToast("请连接网络");
            addSubmitFail(new HttpErrorItem(1, "", "请连接到网络"));
            return;
        }
        doSubmit(submitBean, ossUrls);
    }

    /**
     * Same guard as above for the answerLong variant, so its retries keep their answerLong.
     */
    private void doSubmitHomework(HomeworkSubmitBean submitBean, List<String> ossUrls, String answerLong) {
        if (!GloableParams.getNetConnect()) {
            Utils.showToast("请连接网络");
            addSubmitFail(new HttpErrorItem(1, "", "请连接到网络"));
            return;
        }
        doSubmit(submitBean, ossUrls, answerLong);
    }

    /**
     * Re-resolves the item because mSubmitItem may be null, for example after an earlier success.
     * It then copies the bean's fields onto the item, attaches the uploaded URLs by upload type,
     * and sends everything with answerLong.
     */
    private synchronized void doSubmit(HomeworkSubmitBean submitBean, List<String> ossUrls, String answerLong) {
        Common.showWait(mActivity, "练习提交中...");

        if (mSubmitItem == null) {
            mSubmitItem = getmSubmitItem();

            if (mSubmitItem == null) {
                Common.hideWait();
                AlertDialog.showDialog(mActivity, "", "提交失败，请清除缓存后重试!");
                addSubmitFail(new HttpErrorItem(1, "", "提交失败，请重试!"));
                return;
            }
        }

        mSubmitItem.setResults(submitBean.getResults());
        mSubmitItem.setTfs(submitBean.getTfs());
        mSubmitItem.setRightResults(submitBean.getRightResults());
        mSubmitItem.setEveryCostSecond(submitBean.getEveryCostSecond());
        mSubmitItem.setTfRate(submitBean.getTfRate());

        // Audio-type uploads (AUDIO_UPLOAD, UPLOAD_MP3, UPLOAD_RECORD) become audios, HOMEWORK_IMG
        // becomes images, and HOLIDAY_VIDEO and DUBBING_SHOW become videos. URLs of any other type
        // are not attached.
        if (ossUrls != null && !ossUrls.isEmpty()) {
            if (submitBean.getUploadType() == OssUploadItem.AUDIO_UPLOAD) {
                mSubmitItem.setAudios(ossUrls);
            } else if (submitBean.getUploadType() == OssUploadItem.HOMEWORK_IMG) {
                mSubmitItem.setImages(ossUrls);
            } else if (submitBean.getUploadType() == OssUploadItem.UPLOAD_MP3) {
                mSubmitItem.setAudios(ossUrls);
            } else if (submitBean.getUploadType() == OssUploadItem.UPLOAD_RECORD) {
                mSubmitItem.setAudios(ossUrls);
            } else if (submitBean.getUploadType() == OssUploadItem.HOLIDAY_VIDEO) {
                mSubmitItem.setVedios(ossUrls);
            } else if (submitBean.getUploadType() == OssUploadItem.DUBBING_SHOW) {
                mSubmitItem.setVedios(ossUrls);//配音秀
            }
        }

        HomeworkPresenter.getInstance().studentSubmit(mSubmitItem, answerLong, GloableParams.getStudentId(), new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> dataList, int pager, Object... objects) {
                Common.hideWait();

                // Only a non-null true counts as accepted. A null or false result goes to the
                // retry dialog below.
                if (data != null && data) {
                    // The finally block makes sure listeners are told of the success and the state
                    // is reset even when deleting the local records throws.
                    try {
                        clearHomeworkData();
                    } catch (Exception e) {
                        LogUtils.e(Log.getStackTraceString(e));
                    } finally {
                        addSubmitSuccess(submitBean.getModelId());
                        mActivity = null;
                        // Clearing through the setter also removes the MMKV copy, so a later
                        // submit finds no item instead of resending this one.
                        setmSubmitItem(null);
                    }

                } else {
                    // Retry goes back through doSubmitHomework, so the network is checked again.
                    // The same ossUrls are reused, so files are not uploaded again.
                    ConfirmDialog.showDialog(mActivity, "", "练习提交失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            addSubmitFail(new HttpErrorItem(1, "", "练习提交失败"));
                            mActivity = null;
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            doSubmitHomework(submitBean, ossUrls, answerLong);
                            return true;
                        }
                    });

                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                Common.hideWait();
                String message = error.getMsg();
                // The timeout message is replaced before it is shown and before it is compared
                // below.
                if ("连接超时".equals(message)) {
                    message = "网络不给力，请检查后重试";
                }
                // For this server message the only button finishes the host Activity, and
                // listeners are not notified of the failure.
                if ("批阅或评阅过的练习不能修改".equals(message)) {
                    AlertDialog.showDialog(mActivity, "练习提交失败", message, new AlertDialog.OnAlertListener() {
                        @Override
                        public boolean doSureBtn() {
                            mActivity.finish();
                            return true;
                        }
                    });
                } else {
                    // Cancel passes the original server error to the listeners. Retry resubmits
                    // with the same bean, URLs and answerLong.
                    ConfirmDialog.showDialog(mActivity, "练习提交失败", message, "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            addSubmitFail(error);
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            doSubmitHomework(submitBean, ossUrls, answerLong);
                            return true;
                        }
                    });
                }
            }
        });


    }

    /**
     * Differs from the three-argument version in two ways: it also copies noQns, and it sends an
     * empty answerLong to studentSubmit.
     */
    private synchronized void doSubmit(HomeworkSubmitBean submitBean, List<String> ossUrls) {
        Common.showWait(mActivity, "练习提交中...");

        if (mSubmitItem == null) {
            mSubmitItem = getmSubmitItem();

            if (mSubmitItem == null) {
                Common.hideWait();
                AlertDialog.showDialog(mActivity, "", "提交失败，请清除缓存后重试!");
                addSubmitFail(new HttpErrorItem(1, "", "提交失败，请重试!"));
                return;
            }
        }

        mSubmitItem.setResults(submitBean.getResults());
        mSubmitItem.setTfs(submitBean.getTfs());
        mSubmitItem.setRightResults(submitBean.getRightResults());
        mSubmitItem.setEveryCostSecond(submitBean.getEveryCostSecond());
        mSubmitItem.setTfRate(submitBean.getTfRate());
        mSubmitItem.setNoQns(submitBean.getNoQns());

        if (ossUrls != null && !ossUrls.isEmpty()) {
            if (submitBean.getUploadType() == OssUploadItem.AUDIO_UPLOAD) {
                mSubmitItem.setAudios(ossUrls);
            } else if (submitBean.getUploadType() == OssUploadItem.HOMEWORK_IMG) {
                mSubmitItem.setImages(ossUrls);
            } else if (submitBean.getUploadType() == OssUploadItem.UPLOAD_MP3) {
                mSubmitItem.setAudios(ossUrls);
            } else if (submitBean.getUploadType() == OssUploadItem.UPLOAD_RECORD) {
                mSubmitItem.setAudios(ossUrls);
            } else if (submitBean.getUploadType() == OssUploadItem.HOLIDAY_VIDEO) {
                mSubmitItem.setVedios(ossUrls);
            } else if (submitBean.getUploadType() == OssUploadItem.DUBBING_SHOW) {
                mSubmitItem.setVedios(ossUrls);//配音秀
            }
        }

        HomeworkPresenter.getInstance().studentSubmit(mSubmitItem, "", GloableParams.getStudentId(), new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> dataList, int pager, Object... objects) {
                Common.hideWait();

                // Same success handling as the answerLong variant: clear the cache, notify
                // listeners, drop the Activity and the stored item.
                if (data != null && data) {
                    try {
                        clearHomeworkData();
                    } catch (Exception e) {
                        LogUtils.e(Log.getStackTraceString(e));
                    } finally {
                        addSubmitSuccess(submitBean.getModelId());
                        mActivity = null;
                        setmSubmitItem(null);
                    }

                } else {
                    ConfirmDialog.showDialog(mActivity, "", "练习提交失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            addSubmitFail(new HttpErrorItem(1, "", "练习提交失败"));
                            mActivity = null;
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            // Retry reuses the already uploaded URLs and checks the network again
                            // through doSubmitHomework.
                            doSubmitHomework(submitBean, ossUrls);
                            return true;
                        }
                    });

                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                Common.hideWait();
                String message = error.getMsg();
                if ("连接超时".equals(message)) {
                    message = "网络不给力，请检查后重试";
                }
                if ("批阅或评阅过的练习不能修改".equals(message)) {
                    AlertDialog.showDialog(mActivity, "练习提交失败", message, new AlertDialog.OnAlertListener() {
                        @Override
                        public boolean doSureBtn() {
                            mActivity.finish();
                            return true;
                        }
                    });
                } else {
                    // A server message containing 补做 turns the right button into 退出, which
                    // finishes the Activity instead of retrying. A null or empty message keeps the
                    // retry button.
                    String rightBtn = "重试";
                    if (!TextUtils.isEmpty(message)){
                        if (message.contains("补做")){
                            rightBtn = "退出";
                        }
                    }

                    // An effectively final copy is needed because the anonymous listener captures
                    // it.
                    String finalRightBtn = rightBtn;
                    ConfirmDialog.showDialog(mActivity, "练习提交失败", message, "取消", rightBtn, new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            addSubmitFail(error);
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            if ("退出".equals(finalRightBtn)) {
                                mActivity.finish();
                            } else {
                                doSubmitHomework(submitBean, ossUrls);
                            }
                            return true;
                        }
                    });
                }
            }
        });


    }


    /**
     * 统一提交
     */
    public synchronized void doWholeSubmit(Activity activity, HomeworkSubmitBean submitBean) {
        // Whole-submission path: it has no network check and no upload URLs. It sets the four
        // completion and accuracy rates along with the usual answer fields and sends them through
        // submitsixunithk.
        mActivity = activity;
        Common.showWait(mActivity, "练习提交中...");

        if (mSubmitItem == null) {
            mSubmitItem = getmSubmitItem();

            if (mSubmitItem == null) {
                Common.hideWait();
                AlertDialog.showDialog(mActivity, "", "提交失败，请清除缓存后重试!");
                addSubmitFail(new HttpErrorItem(1, "", "提交失败，请重试!"));
                return;
            }
        }


        // The rate fields are copied only on this path. doSubmit never touches them, so values set
        // here stay on the in-memory item.
        mSubmitItem.setCompletionRate(submitBean.getCompletionRate());
        mSubmitItem.setMustTfRate(submitBean.getMustTfRate());
        mSubmitItem.setNomustTfRate(submitBean.getNomustTfRate());
        mSubmitItem.setNomustComRate(submitBean.getNomustComRate());

        mSubmitItem.setResults(submitBean.getResults());
        mSubmitItem.setTfs(submitBean.getTfs());
        mSubmitItem.setRightResults(submitBean.getRightResults());
        mSubmitItem.setEveryCostSecond(submitBean.getEveryCostSecond());
        mSubmitItem.setTfRate(submitBean.getTfRate());
        mSubmitItem.setNoQns(submitBean.getNoQns());

        HomeworkPresenter.getInstance().submitsixunithk(mSubmitItem, GloableParams.getStudentId(), new BaseHttpViewListener<Boolean>() {

            @Override
            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> dataList, int pager, Object... objects) {
                Common.hideWait();

                if (data != null && data) {
                    try {
                        clearHomeworkData();
                    } catch (Exception e) {
                        LogUtils.e(Log.getStackTraceString(e));
                    } finally {
                        addSubmitSuccess(submitBean.getModelId());
                        mActivity = null;
                        setmSubmitItem(null);
                    }

                } else {
                    ConfirmDialog.showDialog(mActivity, "", "练习提交失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            addSubmitFail(new HttpErrorItem(1, "", "练习提交失败"));
                            mActivity = null;
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            // Retry passes the current mActivity field, which still holds the
                            // Activity because only success or cancel clears it.
                            doWholeSubmit(mActivity, submitBean);
                            return true;
                        }
                    });

                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                Common.hideWait();
                String message = error.getMsg();
                if ("连接超时".equals(message)) {
                    message = "网络不给力，请检查后重试";
                }
                if ("批阅或评阅过的练习不能修改".equals(message)) {
                    // Lambda form of the same single-button dialog used in doSubmit: confirming
                    // finishes the Activity.
                    AlertDialog.showDialog(mActivity, "练习提交失败", message, () -> {
                        mActivity.finish();
                        return true;
                    });
                } else {
                    // The same 补做 rule as in doSubmit: such messages offer an exit instead of a
                    // retry.
                    String rightBtn = "重试";
                    if (!TextUtils.isEmpty(message)){
                        if (message.contains("补做")){
                            rightBtn = "退出";
                        }
                    }

                    String finalRightBtn = rightBtn;
                    ConfirmDialog.showDialog(mActivity, "练习提交失败", message, "取消", rightBtn, new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            addSubmitFail(error);
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            if ("退出".equals(finalRightBtn)) {
                                mActivity.finish();
                            } else {
                                doWholeSubmit(mActivity, submitBean);
                            }
                            return true;
                        }
                    });
                }
            }
        });



    }

    /**
     * 清除做过的作业题型答案缓存记录
     */
    private void clearHomeworkData() {
        // The record key concatenates homeworkId, detailIdsStr and the current user id. For
        // example, "h1", "d2" and "u3" give "h1d2u3". Speech-result records are deleted only for
        // the six listed module ids, while question-finish records are deleted for every module.
        if (mSubmitItem != null) {
            String berkeleyId = mSubmitItem.getHomeworkId() + mSubmitItem.getDetailIdsStr() + GloableParams.getCurrUserId();
            if ("20".equals(mSubmitItem.getModuleId()) || "47".equals(mSubmitItem.getModuleId()) || "71".equals(mSubmitItem.getModuleId()) || "4711".equals(mSubmitItem.getModuleId()) || "2223".equals(mSubmitItem.getModuleId()) || "2000".equals(mSubmitItem.getModuleId())) {
                if (sqlSpeechResultInfo == null) {
                    sqlSpeechResultInfo = new SQLSpeechResultInfo();
                }
                sqlSpeechResultInfo.delete(berkeleyId);
            }

            if (sqlQuestionFinishInfo == null) {
                sqlQuestionFinishInfo = new SQLQuestionFinishInfo();
            }
            sqlQuestionFinishInfo.delete(berkeleyId);
        }
    }

    /**
     * Returns the cached item. Otherwise it parses the JSON stored under HOMEWORK_SUBMIT_ITEM_CODE
     * and caches the result. It returns null when nothing is stored.
     */
    public HomeworkSubmitItem getmSubmitItem() {

        if (mSubmitItem == null) {
            String submitItem = Utils.getMmkvStringData("HOMEWORK_SUBMIT_ITEM_CODE");
            if (!TextUtils.isEmpty(submitItem)) {
                mSubmitItem = JSON.parseObject(submitItem, HomeworkSubmitItem.class);
            }
        }

        return mSubmitItem;
    }

    /**
     * A non-null item is serialized to MMKV so that getmSubmitItem can restore it after the field
     * is lost. Null removes the stored copy. Later changes to the item are not saved unless this
     * is called again.
     */
    public void setmSubmitItem(HomeworkSubmitItem mSubmitItem) {

        if (mSubmitItem != null) {
            Utils.putMmkvStringData("HOMEWORK_SUBMIT_ITEM_CODE", JSON.toJSONString(mSubmitItem));
        } else {
            Utils.clearMmkvData("HOMEWORK_SUBMIT_ITEM_CODE");
        }

        this.mSubmitItem = mSubmitItem;

    }

}
