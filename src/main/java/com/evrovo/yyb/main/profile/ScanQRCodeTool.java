/*
 * Turns the text of a scanned code into in-app navigation, with one handler for student screens
 * and one for teacher screens. startScan opens the scanner under a request code. The caller's
 * activity-result handling then passes the returned Intent to onActivityResultForStuMain or
 * onActivityResultForTchLogin. Each handler reads the decoded text, parses its query parameters
 * and tests the "type" value against a fixed chain of cases; the first match opens a screen and
 * returns. Cases backed by a network call (independent resources, textbook lookup, teacher
 * authorisation and licence codes) show a wait indicator, send the request through BookPresenter
 * or HttpUtil, and navigate or show a toast from the callback.
 */
package com.evrovo.yyb.main.profile;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.PermissionUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.rsa.RSAUtils;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.home.PCAccountAuthActivity;
import com.evrovo.yyb.main.profile.scan.ExerciseBookListActivity;
import com.evrovo.yyb.main.profile.scan.ExerciseBookMainActivity;
import com.evrovo.yyb.main.profile.scan.ExerciseBookTchMainActivity;
import com.evrovo.yyb.main.profile.scan.QRCodeListActivity;
import com.evrovo.yyb.main.profile.scan.QRCodeMainActivity;
import com.evrovo.yyb.main.profile.scan.RemoteLoginActivity;
import com.evrovo.yyb.webpager.WebActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * 扫码工具
 */
public class ScanQRCodeTool {

    /**
     * The request codes start at 1024 * 36 = 36864 and rise by one, so the six values are 36864 to
     * 36869. They are distinct, so a result can be matched to the screen that started the scan,
     * and all stay below 65536, the lower 16 bits that androidx FragmentActivity requires of
     * request codes.
     */
    public static final int REQUEST_CODE_SCAN_ENGLISH_F = 1024 * 36;
    public static final int REQUEST_CODE_SCAN_HOME_F = 1024 * 36 + 1;
    public static final int REQUEST_CODE_SCAN_MATH_F = 1024 * 36 + 2;
    public static final int REQUEST_CODE_SCAN_MINE_F = 1024 * 36 + 3;
    public static final int REQUEST_CODE_SCAN_TEACHING_ASSISTANT_F = 1024 * 36 + 4;
    public static final int REQUEST_CODE_SCAN_WEB_A = 1024 * 36 + 5;

    /**
     * 扫码
     */
    public static void startScan(BaseActivity activity, int requestCode) {
        // The guide and error-check options go to the scan kit. The result comes back through the
        // activity's onActivityResult under requestCode, and the decoded object sits in the
        // "SCAN_RESULT" extra that both handlers read.
        ScanUtil.startScan(activity, requestCode, new HmsScanAnalyzerOptions.Creator()
                .setShowGuide(true)
                .setErrorCheck(true)
                .create());
    }


    /**
     * Student handler. It tries the named type values first, then results that Utils.isAnyNumeric
     * accepts, then results containing "version", and falls back to a toast when none of these
     * match.
     */
    public static void onActivityResultForStuMain(BaseActivity activity, Intent data) {
        if (activity == null) {
            return;
        }
        HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
        // showResult stays null when the Intent carries no HmsScan and is passed on as null.
        String showResult = null;
        if (null != obj) {
            showResult = obj.showResult;
        }


        Map<String, String> map = TextTools.getQueryUrlParams(showResult);
        // A null map ends handling. The "参数异常！" toast shows only when
        // PermissionUtils.checkPermission returns true for the storage read permission.
        if (map == null) {
            if (PermissionUtils.checkPermission(activity, "android.permission.READ_EXTERNAL_STORAGE",
                    "文件读取限使用说明：\n用于识别用户本地二维码图片")) {
                Utils.showToast("参数异常！");
            }
            return;
        }
        // Any of these is null when its key is absent. A null type matches none of the checks
        // below, because equalsIgnoreCase(null) returns false.
        String type = map.get("type");
        String id = map.get("id");
        String bookId = map.get("bookId");
        String unitId = map.get("unitId");
        // 独立资源首字母  独立资源首字母|sjb
        if ("independent".equalsIgnoreCase(type)) {
            // openSjb works asynchronously; returning here means no other case runs for this scan,
            // and navigation happens later in its callback.
            openSjb(type, activity);
            return;
        }
        //试卷集音频跳转
        if ("examPaperAudio".equalsIgnoreCase(type)) {
            QRCodeAudioActivity.handleQRCodeAudio(activity, type, id);
            return;
        }
        //教辅试卷集独立练习扫码
        if ("paperVolumeJfUt".equalsIgnoreCase(type)) {
            activity.startActivity(QRCodeMainActivity.newIntent(activity, id, true));
            return;
        }
        //教辅试卷集整试集扫码
        if ("paperVolumeJf".equalsIgnoreCase(type)) {
            activity.startActivity(QRCodeListActivity.newIntent(activity, id, true));
            return;
        }
        //单元练习音频跳转
        if ("listenexercise".equalsIgnoreCase(type)) {
            activity.startActivity(ExerciseBookListActivity.newIntent(activity, id, bookId));
            return;
        }
        //单元练习扫码
        if ("listenexerciseunit".equalsIgnoreCase(type)) {
            // Students get ExerciseBookMainActivity here, while the teacher handler opens
            // ExerciseBookTchMainActivity for the same type.
            activity.startActivity(ExerciseBookMainActivity.newIntent(activity, id, unitId, true));
            return;
        }
        //字母、音标挂图扫码
        if ("wordwallmap".equalsIgnoreCase(type) || "phoneticwallmap".equalsIgnoreCase(type)) {
            SerializableMap serializableMap = new SerializableMap();
            Map<String, String> params = new HashMap<>();
            params.put("courseType", type);
            params.put("userId", GloableParams.getCurrUserId());
            params.put("runType", "scanCode");
            // The type picks which course id is sent. Both wall-map variants share the "21"
            // argument and the course_details.html page and differ only in title and courseId.
            params.put("courseId", "wordwallmap".equalsIgnoreCase(type) ?  "E87ozUg9gCjWVsMPHEkzd7":"J37ajceKhZEM4n28P3qXLQ");
            params.put("subject", "english");
            serializableMap.setMap(params);
            activity.startActivity(WebActivity.newIntent(activity,
                    "wordwallmap".equalsIgnoreCase(type) ? "字母挂图" : "音标挂图",
                    "21",
                    false, true, true,
                    serializableMap, "",
                    "course_details.html"));
            return;
        }

        // 单词学习
        if ("book_dcsx".equalsIgnoreCase(type)) {
            // unitId goes through TextTools.toString before it is formatted into the
            // Constants.PC_BOOK_WORD_CHOOSE template.
            String url = String.format(Constants.PC_BOOK_WORD_CHOOSE, TextTools.toString(unitId));
            activity.startActivity(WebActivity.newIntent(activity,
                    "单词学习",
                    "",
                    false,
                    true,
                    true,
                    false,
                    url));
            return;
        }

        // 字母码
        if ("book_alphabet".equalsIgnoreCase(type)) {
            activity.startActivity(WebActivity.newIntent(activity,
                    "字母码",
                    "",
                    false,
                    true,
                    true,
                    false,
                    Constants.PC_BOOK_ALPHABET));
            return;
        }

        // Reached only when no type value matched.
        if (Utils.isAnyNumeric(showResult)) {
            Utils.showLongToast("书本的条形码请去下方的教辅页面扫码！");
            return;
        }
        //本地课本扫码
        if (!TextUtils.isEmpty(showResult) &&
                showResult.contains("version")) {
            // This loading indicator is hidden again in both the success and error callbacks.
            activity.showLoading();
            // Keeps the text after the first "?"; for example
            // "x?subject=english&version=v&grade=3&fascicule=1" gives
            // "subject=english&version=v&grade=3&fascicule=1", which is then split on "&".
            String url = showResult.split("\\?")[1];
            String[] p = url.split("&");
            String subject = "";
            String version = "";
            String grade = "";
            String fasciculeStudent = "";
            if (p.length > 0) {
                for (String param : p) {
                    String key = param.split("=")[0];
                    if ("subject".equals(key)) {
                        // The limit of -1 keeps trailing empty strings, so "grade=" splits into
                        // ["grade", ""] and yields "" where a one-element array would have no
                        // index 1. If a key repeats, the later value overwrites the earlier one.
                        subject = param.split("=", -1)[1];
                    }
                    if ("version".equals(key)) {
                        version = param.split("=", -1)[1];
                    }
                    if ("grade".equals(key)) {
                        grade = param.split("=", -1)[1];
                    }
                    if ("fascicule".equals(key)) {
                        fasciculeStudent = param.split("=", -1)[1];
                    }
                }
            }
            // fasciculeStudent is reassigned in the loop, so it is not effectively final and
            // cannot be captured by the anonymous listener; this copy can.
            String finalFasciculeStudent = fasciculeStudent;
            // Asks for the books matching version, grade and subject, with an empty third
            // argument. The scanned fascicule is used only later, to pick one book from the
            // returned list.
            new BookPresenter(activity).getBookList(version, grade, "", subject
                    , new BaseHttpViewListener<BookInfoItem>() {
                        @Override
                        public void setSuccess(BookInfoItem obj
                                , List<BookInfoItem> lists, int flag, Object... values) {
                            if (activity == null) {
                                return;
                            }
                            activity.hideLoading();
                            String bookId = "";
                            String tempBookId = "";
                            // Keeps the id of the last book whose fascicule equals the scanned
                            // one. For example, with fascicules "1" and "2" and a scanned "2", the
                            // second book's id is kept.
                            if (lists != null && lists.size() > 0) {
                                for (int i = 0; i < lists.size(); i++) {
                                    if (lists.get(i).getFascicule().equals(finalFasciculeStudent)) {
                                        tempBookId = lists.get(i).getId();
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(tempBookId)) {
                                bookId = tempBookId;
                            }
                            // With an empty list or no match, bookId stays "" and the listening
                            // list still opens, for the current user with the "32" argument.
                            activity.startActivity(NewListenListActivity.newIntent(activity.getApplicationContext(), GloableParams.getCurrUserId(), bookId, "", "32", "听课文"));
                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... values) {
                            // Errors only hide the loading indicator; no message is shown.
                            if (activity != null) {
                                activity.hideLoading();
                            }
                        }
                    });
            return;
        }
        Utils.showLongToast("当前版本无法识别此二维码");
    }

    /**
     * 独立资源  sjb  跳转
     */
    private static void openSjb(String type, BaseActivity activity) {
        // type here is always "independent". A successful lookup delivers mItem, which is then
        // used as the course id.
        new BookPresenter(activity).findindependenttype(type,new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable String mItem, @Nullable @org.jetbrains.annotations.Nullable List<String> mList, int flag, Object... values) {
                // A null or empty id shows "资源不存在！" and opens nothing.
                if(TextUtils.isEmpty(mItem)) {
                    Utils.showToast("资源不存在！");
                }else {
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("courseId", mItem);
                    params.put("subject", "english");
                    params.put("runType", "scanCode");
                    serializableMap.setMap(params);
                    // The click is recorded before the course page opens.
                    saveUserClick(mItem);
                    activity.startActivity(WebActivity.newIntent(activity
                            , "字母入门"
                            ,"21"
                            ,false
                            , false
                            , true
                            , serializableMap
                            , ""
                            , "course_details.html"));
                }
            }
            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... values) {
                // The error toast shows the message carried by the HttpErrorItem.
                Utils.showToast(httpErrorItem.getMsg());
            }
        });
    }

    private static void saveUserClick(String courseId){
        // Builds an analytics event with fixed column, catalog and content labels and ids. Only
        // catalogId varies with the course, and enTime is the current epoch time in milliseconds
        // as a decimal string. The event is serialized with fastjson and passed to
        // Utils.saveActionData.
        EventsBean.KvBean bean = new EventsBean.KvBean();
        bean.setColumnName("英语首页入口");
        bean.setColumnId("10032");
        bean.setCatalogName("字母书写课程");
        bean.setCatalogId(courseId);
        bean.setContent("生词本书写规范扫码");
        bean.setContentId("100206");
        bean.setSubject("english");
        bean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        bean.setEn("button");
        String data = JSON.toJSONString(bean);
        Utils.saveActionData(data);
    }


    /**
     * Teacher handler. It has the same type cases as the student handler, except that it opens the
     * teacher exercise screen, and then routes on "type=" substrings to PC login, authorisation
     * and licence flows. Before any parsing, a result code of 2, a missing HmsScan or empty text
     * each end handling, the last two with no message.
     */
    public static void onActivityResultForTchLogin(BaseActivity activity, Intent data) {
        if (activity == null) {
            return;
        }
        // The code defaults to 0 when the extra is absent. A value of 2 leads only to the storage
        // permission check, with no parsing of the result.
        int errorCode = data.getIntExtra("SCAN_RESULT_CODE", 0);

        if (errorCode == 2) {
            PermissionUtils.checkPermission(activity, "android.permission.READ_EXTERNAL_STORAGE",
                    "文件读取限使用说明：\n用于识别用户本地二维码图片");
            return;
        }
        HmsScan obj = data.getParcelableExtra("SCAN_RESULT");

        if(obj == null) {
            return;
        }
        String showResult = obj.showResult;
        if (TextUtils.isEmpty(showResult)) {
            return;
        }
        Map<String, String> map = TextTools.getQueryUrlParams(showResult);
        // Unlike the student handler, this toast is shown unconditionally.
        if (map == null) {
            Utils.showToast("参数异常！");
            return;
        }
        String type = map.get("type");
        String id = map.get("id");
        String bookId = map.get("bookId");
        String unitId = map.get("unitId");
        // d is used only by the type=4 branch.
        String d = map.get("d");

        // 独立资源首字母  独立资源首字母|sjb
        if ("independent".equalsIgnoreCase(type)) {
            openSjb(type, activity);
            return;
        }


        //试卷集音频跳转
        if ("examPaperAudio".equalsIgnoreCase(type)) {
            QRCodeAudioActivity.handleQRCodeAudio(activity, type, id);
            return;
        }
        //教辅试卷集独立练习扫码
        if ("paperVolumeJfUt".equalsIgnoreCase(type)) {
            activity.startActivity(QRCodeMainActivity.newIntent(activity, id, true));
            return;
        }
        //教辅试卷集整试集扫码
        if ("paperVolumeJf".equalsIgnoreCase(type)) {
            activity.startActivity(QRCodeListActivity.newIntent(activity, id, true));
            return;
        }
        //单元练习音频跳转
        if ("listenexercise".equalsIgnoreCase(type)) {
            activity.startActivity(ExerciseBookListActivity.newIntent(activity, id, bookId));
            return;
        }
        //单元练习扫码
        if ("listenexerciseunit".equalsIgnoreCase(type)) {
            activity.startActivity(ExerciseBookTchMainActivity.newIntent(activity, id, unitId, true));
            return;
        }
        //字母、音标挂图扫码
        if ("wordwallmap".equalsIgnoreCase(type) || "phoneticwallmap".equalsIgnoreCase(type)) {
            SerializableMap serializableMap = new SerializableMap();
            Map<String, String> params = new HashMap<>();
            params.put("courseType", type);
            params.put("userId", GloableParams.getCurrUserId());
            params.put("runType", "scanCode");
            params.put("courseId", "wordwallmap".equalsIgnoreCase(type) ?  "E87ozUg9gCjWVsMPHEkzd7":"J37ajceKhZEM4n28P3qXLQ");
            params.put("subject", "english");
            serializableMap.setMap(params);
            activity.startActivity(WebActivity.newIntent(activity,
                    "wordwallmap".equalsIgnoreCase(type) ? "字母挂图" : "音标挂图",
                    "21",
                    false, true, true,
                    serializableMap, "",
                    "course_details.html"));
            return;
        }

        // 单词学习
        if ("book_dcsx".equalsIgnoreCase(type)) {
            String url = String.format(Constants.PC_BOOK_WORD_CHOOSE, TextTools.toString(unitId));
            activity.startActivity(WebActivity.newIntent(activity,
                    "单词学习",
                    "",
                    false,
                    true,
                    true,
                    false,
                    url));
            return;
        }

        // 字母码
        if ("book_alphabet".equalsIgnoreCase(type)) {
            activity.startActivity(WebActivity.newIntent(activity,
                    "字母码",
                    "",
                    false,
                    true,
                    true,
                    false,
                    Constants.PC_BOOK_ALPHABET));
            return;
        }


        // This checks the raw text, not the parsed type, so any result without "type=" gets the
        // unrecognised-code toast.
        if ((TextUtils.isEmpty(showResult) || !showResult.contains("type="))) {
            Utils.showToast("当前版本无法识别此二维码");
            return;
        }

        // type=1,用户登录
        if (showResult.contains("type=")) {
            // These are substring tests, tried in the order 2, 3, 1, 4, 5, and the first match
            // wins. For example, "...?type=3&u=7&c=ab" fails "type=2", matches "type=3" and goes
            // to checkCode. Any other "type=" value reaches the last else and opens
            // TchLoginPcActivity with the whole text, the same as type=1.
            if (showResult.contains("type=2")) {
                getAuthCode(activity, showResult);
            } else if (showResult.contains("type=3")) {
                checkCode(activity, showResult);
            } else if (showResult.contains("type=1")) {
                activity.startActivity(TchLoginPcActivity.newIntent(activity.getApplicationContext(), showResult));
            } else if (showResult.contains("type=4")) {
                // Remote login needs a school name on the current user; without one, only a toast
                // is shown.
                if (TextUtils.isEmpty(GloableParams.getCurrUser().getSchoolName())) {
                    Utils.showToast("您没有学校信息，请去“我的>点击头像进入信息>填写学校“！");
                } else {
                    activity.startActivity(RemoteLoginActivity.newIntent(activity.getApplicationContext(), d));
                }
            } else if(showResult.contains("type=5")) {
                // u and t come from the parsed parameter map, not from a manual split.
                activity.startActivity(PCAccountAuthActivity.newIntent(activity, map.get("u"), map.get("t")));
            } else {
                activity.startActivity(TchLoginPcActivity.newIntent(activity.getApplicationContext(), showResult));
            }
        } else {
            activity.startActivity(TchLoginPcActivity.newIntent(activity.getApplicationContext(), showResult));
        }
    }

    /**
     * 教师扫码授权校验
     */
    private static void checkCode(BaseActivity activity, String showResult) {
        // Parses c and u from the query the same way the textbook branch does; a missing key stays
        // "" and is sent as an empty string.
        String url = showResult.split("\\?")[1];
        String[] p = url.split("&");
        String u = "";
        String c = "";
        if (p.length > 0) {
            for (String param : p) {
                String key = param.split("=")[0];
                if ("c".equals(key)) {
                    c = param.split("=", -1)[1];
                }
                if ("u".equals(key)) {
                    u = param.split("=", -1)[1];
                }
            }
        }
        // This is the fastjson JSONObject; its toString produces the JSON text {"userId": u,
        // "uuid": c} used as the body.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", u);
        jsonObject.put("uuid", c);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; " +
                "charset=UTF-8"), jsonObject.toString());
        // Each of the three callbacks calls Common.hideWait, so every outcome clears this wait
        // indicator.
        Common.showWait(activity);
        HttpUtil.createV2Req().teacherscancodeauth(body)
                .enqueue(new HttpCallback<org.json.JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem item) throws JSONException {
                        Common.hideWait();
                        // The code returned by the server is passed to the authorisation screen.
                        activity.startActivity(TchPcAuthActivity.newIntent(activity.getApplicationContext(), item.code));
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem item) {
                        Common.hideWait();
                        Utils.showToast(item.msg);
                    }

                    @Override
                    public void onMyError(String error) {
                        Common.hideWait();
                        Utils.showToast(error);
                    }
                });
    }

    /**
     * 教师授权PC端：获取授权码
     */
    private static void getAuthCode(BaseActivity activity, String showResult) {
        // Because the loading indicator is shown first, every early return below must hide it; the
        // missing-value exit and both encryption-failure exits do.
        activity.showLoading();
        String url = showResult.split("\\?")[1];
        String[] p = url.split("&");
        String hardCode = "";
        String mechineCode = "";
        if (p.length > 0) {
            for (String param : p) {
                String key = param.split("=")[0];
                if ("mechineCode".equals(key)) {
                    mechineCode = param.split("=", -1)[1];
                }
                if ("hardCode".equals(key)) {
                    hardCode = param.split("=", -1)[1];
                }
            }
        }
        // Both values are required. If either is missing, handling ends with no request and no
        // message.
        if (TextUtils.isEmpty(hardCode) || TextUtils.isEmpty(mechineCode)) {
            activity.hideLoading();
            return;
        }
        String encryptedHardCode;
        try {
            // Each value is encrypted separately with the RSA public key from the base constants.
            // If either encryption throws, "系统异常" is shown and no request is sent.
            encryptedHardCode = RSAUtils.encryptData(hardCode, GloableParams.getBaseConstants().getRSAPublicKey());
        } catch (Exception e) {
            activity.hideLoading();
            activity.showToast("系统异常");
            return;
        }
        String encryptedMechineCode;
        try {
            encryptedMechineCode = RSAUtils.encryptData(mechineCode, GloableParams.getBaseConstants().getRSAPublicKey());
        } catch (Exception e) {
            activity.hideLoading();
            activity.showToast("系统异常");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // userId is the logged-in user, not a value taken from the code.
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("mechineCode", encryptedMechineCode);
        jsonObject.put("hardCode", encryptedHardCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; " +
                "charset=UTF-8"), jsonObject.toString());
        // hardCode is reassigned in the loop, so this effectively final copy is what the callback
        // captures. The plaintext hardCode, not the encrypted one, goes to TchAuthCodeActivity.
        String finalHardCode = hardCode;
        HttpUtil.createV2Req().getlicensed(body)
                .enqueue(new HttpCallback<org.json.JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem item) throws JSONException {
                        activity.hideLoading();
                        // The success payload from item.getObj() is parsed by fastjson into a
                        // TchAuthLicensedBean for the code screen.
                        TchAuthLicensedBean bean = JSON.parseObject(item.getObj(), TchAuthLicensedBean.class);
                        activity.startActivity(TchAuthCodeActivity.newIntent(activity.getApplicationContext(), bean, finalHardCode));
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem item) {
                        activity.hideLoading();
                        // Failure and error both hide the loading indicator and show the message
                        // through the activity.
                        activity.showToast(item.getMsg());
                    }

                    @Override
                    public void onMyError(String error) {
                        activity.hideLoading();
                        activity.showToast(error);
                    }
                });
    }
}
