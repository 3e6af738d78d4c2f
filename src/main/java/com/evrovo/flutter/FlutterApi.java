/*
 * Handles method calls from the Flutter side and runs speech evaluation for it. invokeMethod
 * routes each call by its name: saving and sharing pictures, quiz answers and reports sent to
 * module managers by moduleId, starting and stopping the evaluation engine, and opening the native
 * result page. A started evaluation stores its text and id in instance fields. The engine then
 * reports through one of two listeners chosen by subject, and onSpeechResult or onSpeechError
 * sends a JSON reply to Flutter through onReturnSpeechResult, after an optional upload of the
 * recording. Because the class is a singleton, these fields hold only the most recent evaluation.
 */
package com.evrovo.flutter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.book.speechhomework.SpecialitySpeechActivity;
import com.evrovo.flutter.module.aiintelligent.AiIntelligentMgr;
import com.evrovo.flutter.module.czread.CZReadMgr;
import com.evrovo.flutter.module.czreview.CZReviewMgr;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechCnListener;
import com.evrovo.framework.speech.model.SpeechCnResult;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.utils.BitmapUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssManager;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressCancelDialog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class FlutterApi {

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, so the engine
     * setup in the constructor runs once, on that first call.
     */
    private static final class SInstanceHolder {
        final static FlutterApi sInstance = new FlutterApi();
    }

    private FlutterApi() {
        // Initialises the evaluation engine once, with the application object from BaseApp.
        EvalEngineMgr.getInstance().initEngine(BaseApp.getInstance());
    }

    public static FlutterApi getInstance() {
        return SInstanceHolder.sInstance;
    }

    /**
     * Returns true when the method name is one of the handled names, and false for null activity
     * or call or for an unknown name. Only the startEvaluator branch receives result.
     */
    public boolean invokeMethod(Activity activity, MethodCall call, MethodChannel.Result result) {
        if (activity == null || call == null) {
            return false;
        }
        String method = TextTools.toString(call.method);
        if ("savePic".equals(method)) {
            // The argument is taken as Base64 image text, and the success toast appears only when
            // a saved path comes back.
            String picPath = BitmapUtils.saveBase64ToGallery(activity, TextTools.toString(call.arguments));
            LogUtils.d("savePic::->" + picPath);
            if (!TextUtils.isEmpty(picPath)) Utils.showToast("保存成功至相册");
            return true;
        } else if ("sharePic".equals(method)) {
            // Writes the image to a file first, because the share dialog takes a file path; an
            // empty path shows a failure toast instead.
            String picPath = BitmapUtils.saveBase64ToFile(activity, TextTools.toString(call.arguments));
            if (!TextUtils.isEmpty(picPath)) {
                ShareDialog.showDialog(activity, picPath, true);
            } else {
                Utils.showToast("图片处理失败");
            }
            return true;
        } else if ("readQuestion".equals(method)) {
            // 在线自测 回答问题提交
            onAnswerQuestions(call);
            return true;
        } else if ("examReport".equals(method)) {
            // 在线自测跳原生报告页面
            onExamReport(call);
            return true;
        }else if ("startEvaluator".equals(method)) {
            // 开启评测
            onStartEvaluator(call, result);
            return true;
        } else if ("stopEvaluator".equals(method)) {
            // 结束录音
            onStopEvaluator();
            return true;
        }else if ("jumpEvaluateResultNativePage".equals(method)) {
            // 跳转原生评测结果页
            startSpecialitySpeech(call);
            return true;
        }
        return false;
    }

    /**
     * Accepts arguments either as a JSONObject or as a String holding JSON. A parse failure, or
     * any other type such as a Map, gives null, which each caller treats as nothing to do or as
     * missing parameters.
     */
    private JSONObject getArgsJSONObj(MethodCall call) {
        if (call == null) return null;
        JSONObject jsonObject = null;
        try {
            final Object obj = call.arguments;
            if (obj instanceof JSONObject) {
                jsonObject = (JSONObject) obj;
            } else if (obj instanceof String) {
                try {
                    jsonObject = new JSONObject(TextTools.toString(call.arguments));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return jsonObject;
    }

    /**
     * 在线自测 回答问题提交
     */
    private void onAnswerQuestions(MethodCall call) {
        final JSONObject jsonObject = getArgsJSONObj(call);
        if (jsonObject == null) return;
        // moduleId picks the handler: czRead and aiPro go to their own managers, 154 and 155 go to
        // two different CZReviewMgr methods, and any other value is ignored.
        String moduleId = TextTools.toString(jsonObject.optString("moduleId"));
        if ("czRead".equals(moduleId)) {
            CZReadMgr.getInstance().onAnswerQuestions(jsonObject);
        } else if ("154".equals(moduleId)) {
            CZReviewMgr.getInstance().onAnswerQuestionsByBJZQ(jsonObject);
        } else if ("155".equals(moduleId)) {
            CZReviewMgr.getInstance().onAnswerQuestionsByZKTXGG(jsonObject);
        } else if ("aiPro".equals(moduleId)) {
            AiIntelligentMgr.getInstance().onAnswerQuestions(jsonObject);
        }
    }

    /**
     * 在线自测跳原生报告页面
     */
    private void onExamReport(MethodCall call) {
        final JSONObject jsonObject = getArgsJSONObj(call);
        if (jsonObject == null) return;
        String moduleId = TextTools.toString(jsonObject.optString("moduleId"));
        // Only moduleId 155 has a report page; other ids do nothing.
        if ("155".equals(moduleId)) {
            CZReviewMgr.getInstance().onExamReport(jsonObject);
        }
    }

    /**
     * Set by onStartEvaluator and read later by the result callbacks and onReturnSpeechResult, so
     * a new start overwrites the values that a pending result will use.
     */
    private String mSpeechText, mSpeechId;
    /**
     * When true, onSpeechResult uploads the recording before replying to Flutter.
     */
    private boolean isUploadSpeechAudio = false;
    /**
     * Tracks a start attempt; it is set on start and cleared on a passing result, on an error or
     * on a thrown exception.
     */
    private boolean isEvaluatoring;

    /**
     * 开启评测
     * 文本/id等参数来自Flutter  识别结果回传给Flutter
     */
    private void onStartEvaluator(MethodCall call, MethodChannel.Result result) {
        final JSONObject jsonObject = getArgsJSONObj(call);
        // jsonObject may be null here. The emptiness check below then fails on moduleId, so the
        // later unguarded uses of jsonObject run only when it is non-null.
        String moduleId = jsonObject != null ? TextTools.toString(jsonObject.optString("moduleId")) : null;
        mSpeechId = jsonObject != null ? TextTools.toString(jsonObject.optString("id")) : null;//评测id
        mSpeechText = jsonObject != null ? TextTools.toString(jsonObject.optString("speechText")) : null;//评测文本
        if (TextUtils.isEmpty(moduleId) || TextUtils.isEmpty(mSpeechId) || TextUtils.isEmpty(mSpeechText)) {
            Utils.showToast("评测参数不能为空");
            // Still replies to Flutter, with an empty JSON object, so Flutter gets an answer even
            // when parameters are missing.
            onReturnSpeechResult(null, null, "");
            return;
        }
        // Any subject other than chinese, including a missing one, falls back to english.
        String subject = "english";
        if ("chinese".equals(TextTools.toString(jsonObject.optString("subject")))) {
            subject = "chinese";
        }
        final boolean isNative = jsonObject.optBoolean("isNative");
        //重新初始化评测对象
        EvalEngineMgr.getInstance().onResume(subject, moduleId, isNative);
        String xsSpeechText = TextTools.toString(jsonObject.optString("xsSpeechText"));
        String xfSpeechText = TextTools.toString(jsonObject.optString("xfSpeechText"));
        int speechTime = jsonObject.optInt("speechTime", 0);//最大时长 单位s
        isUploadSpeechAudio = jsonObject.optBoolean("isUploadAudio");
        int coreType = jsonObject.optInt("coreType", 0);
        // The Chinese listener receives SpeechCnResult and the English one receives SpeechResult;
        // both end in onSpeechResult with the other argument null.
        if ("chinese".equals(subject)) {
            EvalEngineMgr.getInstance().setSpeechListener(mSpeechCnListener);
        } else {
            EvalEngineMgr.getInstance().setSpeechListener(mSpeechListener);
        }
        // A start request while the engine is already recording acts as a stop, and no new
        // recording begins.
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            //结束录音
            EvalEngineMgr.getInstance().stopEvaluator();
        } else {
            // The save path is built from the flutterSpeech download location and the evaluation
            // id.
            String filePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.flutterSpeech, mSpeechId);
            try {
                isEvaluatoring = true;
                EvalEngineMgr.getInstance().setEvaluatorPath(filePath);
                if (!EvalEngineMgr.getInstance().isReady()) {
                    // If the engine is not ready, the start is tried once after an 800 ms delay.
                    // The 500 ms tick does nothing, and the result of that single attempt is
                    // final.
                    new CountDownTimer(800, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // Empty engine-specific texts fall back to speechText. speechTime is
                            // in seconds, so 15 becomes a 15000 ms limit and 0 passes 0.
                            isEvaluatoring = EvalEngineMgr.getInstance().startEvaluator(String.valueOf(coreType), mSpeechId,
                                    !TextUtils.isEmpty(xsSpeechText) ? xsSpeechText : mSpeechText,
                                    !TextUtils.isEmpty(xfSpeechText) ? xfSpeechText : mSpeechText,
                                    speechTime * 1000, 1.0);
                        }
                    }.start();
                } else {
                    // Same fallback as the delayed branch, written with the test inverted.
                    isEvaluatoring = EvalEngineMgr.getInstance().startEvaluator(String.valueOf(coreType), mSpeechId,
                            TextUtils.isEmpty(xsSpeechText) ? mSpeechText : xsSpeechText,
                            TextUtils.isEmpty(xfSpeechText) ? mSpeechText : xfSpeechText,
                            speechTime * 1000, 1.0);
                }
            } catch (Throwable e) {
                // A failure during setup clears the flag and is only logged.
                isEvaluatoring = false;
                LogUtils.e(e);
            }
        }
    }

    /**
     * Stops only when the engine reports that it is recording; otherwise the call does nothing.
     */
    private void onStopEvaluator() {
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            //结束录音
            EvalEngineMgr.getInstance().stopEvaluator();
        }
    }

    /**
     * 中文评测识别结果回调
     */
    private final SpeechCnListener mSpeechCnListener = new SpeechCnListener() {
        @Override
        public void onResult(SpeechCnResult result) {
            onSpeechResult(result, null);
        }

        @Override
        public void onError(int recId, String message) {
            onSpeechError(recId, message);
        }

        @Override
        public void onProgress(int id, int status) {
            // Each progress tick checks app state. If the app is in the background, recording
            // stops silently; if the network is lost, it stops with a toast. The English listener
            // below does the same.
            if (BaseApp.getBaseApp().isBackground()) {
                //App在后台执行离开操作 停止语音识别
                if (EvalEngineMgr.getInstance().isEvaluator()) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                }
            } else {
                if (!Utils.isNetworkAvailable(BaseApp.getInstance())) {
                    if (EvalEngineMgr.getInstance().isEvaluator()) {
                        EvalEngineMgr.getInstance().stopEvaluator();
                    }
                    Utils.showToast("请检查网络连接后重试");
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onUpdate(int volume) {
        }
    };
    /**
     * 英文评测识别结果回调
     */
    private final SpeechListener mSpeechListener = new SpeechListener() {
        @Override
        public void onResult(SpeechResult result) {
            onSpeechResult(null, result);
        }

        @Override
        public void onError(int recId, String message) {
            onSpeechError(recId, message);
        }

        @Override
        public void onProgress(int id, int status) {
            if (BaseApp.getBaseApp().isBackground()) {
                //App在后台执行离开操作 停止语音识别
                if (EvalEngineMgr.getInstance().isEvaluator()) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                }
            } else {
                if (!Utils.isNetworkAvailable(BaseApp.getInstance())) {
                    if (EvalEngineMgr.getInstance().isEvaluator()) {
                        EvalEngineMgr.getInstance().stopEvaluator();
                    }
                    Utils.showToast("请检查网络连接后重试");
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onUpdate(int volume) {
        }
    };

    /**
     * Kept so that the cancel confirmation can close the upload dialog it belongs to.
     */
    private UpLoadProgressCancelDialog mUploadDialog;

    private void onSpeechResult(SpeechCnResult result, SpeechResult enResult) {
        // Both results null sends an empty reply.
        if (result == null && enResult == null) {
            onReturnSpeechResult(null, null, null);
            return;
        }
        float overall = result != null ? result.getOverall() : enResult.getOverall();
        // Scores below 20 are rejected: an overall of 19.5 shows the retry toast and sends an
        // empty reply, while 20 passes.
        if (overall < 20) {
            Utils.showToast("此句录音得分较低, 请重新录制!");
            onReturnSpeechResult(null, null, null);
            return;
        }
        try {
            // Cleared only after the score check passes; a rejected score leaves the flag as it
            // was set at start.
            isEvaluatoring = false;
            String speechPath = EvalEngineMgr.getInstance().getEvaluatorPath(mSpeechId);//录音路径
            if (isUploadSpeechAudio && !TextUtils.isEmpty(speechPath)) {
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(speechPath);
                // The top activity from ActivityCollector owns the upload dialog, and the reply to
                // Flutter waits for onComplete.
                mUploadDialog = UpLoadProgressCancelDialog.showDialog(ActivityCollector.INSTANCE.peek(), pathList, OssUploadItem.FLUTTER_SPEECH,
                        new UpLoadProgressCancelDialog.OnUploadComplete() {
                            @Override
                            public void onComplete(boolean success, LinkedHashMap<String, String> data, List<String> urls) {
                                Set<Map.Entry<String, String>> entrySet = data.entrySet();
                                // With no urls, the value of the last entry in data is turned into
                                // an OSS URL and sent. When urls is non-empty, the local recording
                                // path is sent instead.
                                if (urls == null || urls.isEmpty()) {
                                    String ossPath = "";
                                    for (Map.Entry<String, String> entry : entrySet) {
                                        ossPath = entry.getValue();
                                    }
                                    onReturnSpeechResult(result, enResult, Common.getOssUrl(ossPath));
                                } else {
                                    onReturnSpeechResult(result, enResult, speechPath);
                                }
                            }

                            // Confirming cancels all OSS tasks and closes the upload dialog, and
                            // no reply is sent to Flutter on this path; the left button just
                            // dismisses.
                            @Override
                            public void onCancel() {
                                //取消上传
                                ConfirmDialog.showDialog(ActivityCollector.INSTANCE.peek(), "", "取消上传将不会保存本次录音成绩", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doRightBtn() {
                                        OssManager.getInstance().cancleTasks();
                                        if (mUploadDialog != null) mUploadDialog.closeDialog();
                                        return true;
                                    }

                                    @Override
                                    public boolean doLeftBtn() {
                                        return true;
                                    }
                                });
                            }
                        });
            } else {
                // Without upload, or with no recording path, the local path goes back directly.
                onReturnSpeechResult(result, enResult, speechPath);
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    private void onSpeechError(int recId, String message) {
        try {
            // Flutter gets the empty reply before any dialog or toast is shown.
            onReturnSpeechResult(null, null, null);
            // The initialisation-in-progress message is shown as a dialog; any other message
            // becomes a toast.
            if ("评测引擎正在初始化，请稍后...".equals(message)) {
                AlertDialog.showDialog(ActivityCollector.INSTANCE.peek(), "", message);
                isEvaluatoring = false;
            } else {
                // Engine messages that mention feed are replaced with an audio-data failure text.
                if (!TextUtils.isEmpty(message) && message.contains("feed")) {
                    message = "音频数据提供失败";
                }
                //录音失败提示
                isEvaluatoring = false;
                Utils.showToast(message + ", 请重新点击");
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * Always sends exactly one autoRatingResult call, from the finally block, even when building
     * the JSON throws. With both results null, the payload is an empty object.
     */
    private void onReturnSpeechResult(SpeechCnResult result, SpeechResult enResult, String speechPath) {
        //回传结果
        JSONObject jsonObject = new JSONObject();
        try {
            if (result != null || enResult != null) {
                jsonObject.put("speechAudio", TextTools.toString(speechPath));
                // The score is the overall value as a string, and the Chinese result wins when
                // both are given.
                jsonObject.put("speechScore", String.valueOf(result != null ? result.getOverall() : enResult.getOverall()));
                // The coloured HTML text is built only when a speech text is stored; a failure
                // there drops just that field.
                if (!TextUtils.isEmpty(mSpeechText)) {
                    try {
                        if (result != null) {
                            jsonObject.put("speechTextHtml", MySpeech.createColorText2(result, mSpeechText));
                        } else {
                            jsonObject.put("speechTextHtml", MySpeech.createColorText1(BaseApp.getInstance(), mSpeechText, enResult));
                        }
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }
                // The whole result object is serialised with fastjson; startSpecialitySpeech reads
                // a field of the same name back as SpeechResult.
                jsonObject.put("speechResult", JSON.toJSONString(result != null ? result : enResult));
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        } finally {
            FlutterEngineUtil.invokeMethod("autoRatingResult", TextTools.toString(jsonObject));
        }
    }

    /**
     * Builds a SpeechItem from the Flutter payload and opens SpecialitySpeechActivity. originData
     * must carry both id and name; otherwise a toast is shown.
     */
    private void startSpecialitySpeech(MethodCall call) {
        JSONObject jsonObject = getArgsJSONObj(call);
        if (jsonObject == null) return;
        // Needs the top activity as context; with none, nothing happens.
        Context context = ActivityCollector.INSTANCE.peek();
        if (context == null) return;
        JSONObject originData = jsonObject.optJSONObject("originData");
        String id = originData != null ? TextTools.toString(originData.optString("id")) : "";
        String text = originData != null ? TextTools.toString(originData.optString("name")) : "";
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(text)) {
            String audioPath = TextTools.toString(jsonObject.optString("speechAudio"));//录音路径
            SpeechResult speechResult = null;
            try {
                String json = TextTools.toString(jsonObject.optString("speechResult", ""));
                if (!TextUtils.isEmpty(json)) {
                    // A missing or unparsable speechResult leaves speechResult null, and the score
                    // then comes from speechScore.
                    speechResult = JSON.parseObject(json, SpeechResult.class);
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
            SpeechEvaluationDetailItem item = new SpeechEvaluationDetailItem();
            // originData is non-null here, because id is empty without it.
            if (originData != null) {
                item.setId(id);
                item.setText(text);
                item.setSoundText(TextTools.toString(originData.optString("xsSpeechText")));
                item.setXfText(TextTools.toString(originData.optString("xfSpeechText")));
                item.setType(TextTools.toString(originData.optString("type")));
                item.setMp3File(TextTools.toString(originData.optString("filePath")));
                // mp3Time is treated as milliseconds and divided with integer division, so 4500
                // gives 4 seconds; 0 is the fallback value.
                item.setReadTime(TextTools.toInteger(originData.optString("mp3Time"), 0) / 1000);
                item.setTranslate(TextTools.toString(originData.optString("translation")));
            }
            SpeechItem speechItem = new SpeechItem();
            // Prefers the parsed result's overall; otherwise it parses speechScore, with 0 as the
            // fallback.
            int score = speechResult != null ? TextTools.toIntValue(speechResult.getOverall()) : TextTools.toInteger(jsonObject.optString("speechScore"), 0);
            speechItem.setScore(score);
            speechItem.setItem(item);
            speechItem.setSpeechResult(speechResult);
            context.startActivity(SpecialitySpeechActivity.newIntent(context, 0, speechItem, 5, audioPath, id));
        } else {
            Utils.showToast("评测内容或Id为空");
        }
    }
}
