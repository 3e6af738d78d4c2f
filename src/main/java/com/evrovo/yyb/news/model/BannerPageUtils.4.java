package com.evrovo.yyb.news.model;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.book.grounding.GroundingActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.activies.alivc.AlivcActivity;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.pinyinstreet.PinyinMainActivity;
import com.evrovo.yyb.webpager.CustomTabsWebMgr;
import com.evrovo.yyb.webpager.WebActivity;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * Banner跳转工具类
 * 根据广告/banner配置的跳转参数统一判断跳转
 */
public class BannerPageUtils {

    /**
     * 跳转信息/Banner
     *
     * @param jumpValue 广告跳转信息
     * @param pageParams 广告自定义参数信息
     * @param context      上下文
     */
    public static Intent adJumpToWebPage(String jumpValue, String pageParams, Context context) {
        String[] contents = TextTools.toString(jumpValue).split(",");

        // "".split(",") gives [""], which fails the colon test and returns null. A string of only
        // commas such as ",,," splits to length 0, because split drops trailing empty strings.
        if (contents.length == 0 || !TextTools.toString(contents[0]).contains(":")) {
            return null;
        }

        Intent intent = null;
        // Only the text between the first and second colon selects the branch, so "jump:insideweb"
        // gives "insideweb". A code that matches no case leaves intent null.
        String code = contents[0].split(":")[1];

        switch (code) {
            case "insideweb":
                /*
                 0.type
                 1.标题名称
                 2.链接
                 3.第三个参数包含1时为true
                 4.包含1时显示扩展状态
                 */
                String url = "";
                if (contents.length > 2) {
                    url = TextTools.toString(contents[2]);
                }

                // replace swaps every occurrence of the literal "YYBUserId" for the current user
                // id, e.g. "?u=YYBUserId" becomes "?u=<id>".
                if (url.contains("YYBUserId")) {
                    url = url.replace("YYBUserId", GloableParams.getCurrUserId());
                }

                // When the title is "EPPT课件" and openEppt returns true, the branch ends with
                // intent still null. The caller then has nothing to start. If openEppt returns
                // false, the page falls back to WebActivity.
                if ("EPPT课件".equalsIgnoreCase(TextTools.toString(contents[1]))) {
                    boolean isYYBLoaded = CustomTabsWebMgr.openEppt(context, url);
                    if (isYYBLoaded) {
                        break;
                    }
                }

                boolean isNeedShowStatusIndicator = false;

                // contains("1") treats any value with a 1 as on, e.g. "1", "10" or "01". A missing
                // fifth segment means off.
                if(contents.length > 4 && TextTools.toString(contents[4]).contains("1")) {
                    isNeedShowStatusIndicator = true;
                }

                intent = WebActivity.newIntent(context, contents[1], "",
                        contents.length > 3 && TextTools.toString(contents[3]).contains("1"), true, isNeedShowStatusIndicator, false, url);

                if(isNeedShowStatusIndicator) {
                    intent.putExtra("hasExtendStatus", true);
                }

                break;
            case "outsideweb":
                String outUrl = contents[2];
                if (outUrl.contains("YYBUserId")) {
                    outUrl = outUrl.replace("YYBUserId", GloableParams.getCurrUserId());
                }

                // The outside URL is handed to whatever app the system resolves for ACTION_VIEW.
                Uri uri = Uri.parse(outUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                break;
            case "videoweb":
                String videoUrl = contents[2];
                if (videoUrl.contains("YYBUserId")) {
                    videoUrl = videoUrl.replace("YYBUserId", GloableParams.getCurrUserId());
                }

                intent = WebActivity.newIntent(context, contents[1], "",
                        BooleanUtils.toBoolTrue(contents[3]), true, true, true, videoUrl);
                break;
            case "mixture":
                if ("10".equals(contents[2])) {
                    BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                    SerializableMap map = new SerializableMap();
                    HashMap<String, String> h = new HashMap<>();

                    // A free count of -2 switches to a fixed set of book fields with freeNum "2".
                    // Otherwise the fields come from the current book and freeNum is its count,
                    // e.g. 5 -> "5".
                    if (bookInfoItem.getFreeCount() == -2) {
                        h.put("version", "xsb2");
                        h.put("grade", "threeGrade");
                        h.put("fascicule", "up");
                        h.put("segment", "primary");
                        h.put("subject", "english");
                        h.put("userId", GloableParams.getCurrUserId());
                        h.put("freeNum", "2");
                    } else {
                        h.put("version", bookInfoItem.getVersion());
                        h.put("grade", bookInfoItem.getGrade());
                        h.put("fascicule", bookInfoItem.getFascicule());
                        h.put("segment", bookInfoItem.getSegment());
                        h.put("subject", bookInfoItem.getSubject());
                        h.put("userId", GloableParams.getCurrUserId());
                        h.put("freeNum", bookInfoItem.getFreeCount() + "");
                    }


                    map.setMap(h);

                    // The "10" tab always opens with this fixed title, whatever the second segment
                    // says.
                    intent = WebActivity.newIntent(context, "互动视频", "10", false,
                            true, true, false, false, map, "","");

                } else if ("58".equals(contents[2])) {
                    // Any failure in this branch is swallowed without a toast, and intent stays
                    // null.
                    try {

                    AdListBean.ParamSet paramSet = null;
                    if (!TextUtils.isEmpty(pageParams)) {
                        try {
                            // Malformed pageParams leaves paramSet null. The page then opens with
                            // only schoolId and userId, and an empty page name.
                            paramSet = JSON.parseObject(pageParams, AdListBean.ParamSet.class);
                        } catch (Throwable ignored) {
                        }
                    }

                        SerializableMap schoolCodeMap = new SerializableMap();
                        HashMap<String, String> codeHashMap = new HashMap<>();
                        try {
                            // schoolId is filled only in the teacher app and is "" otherwise. If
                            // reading the current user throws, the key is left out entirely.
                            codeHashMap.put("schoolId", GloableParams.isIsTeacherApp() ? GloableParams.getCurrUser().getSchoolId() + "" : "");
                        } catch (Throwable ignored) {
                        }
                        // schoolId and userId are put before the pageParam pairs, so a pair with
                        // the same key replaces them.
                        codeHashMap.put("userId", GloableParams.getCurrUserId());

                        if(paramSet != null) {
                            if(!TextUtils.isEmpty(paramSet.getPageParam())) {
                                String[] values = paramSet.getPageParam().split("&");
                                // A pageParam without "&" or "=", such as "123", is taken whole as
                                // activityId. "a=1&b=2" or "a=1" is read as pairs instead.
                                if(values.length > 1 || values[0].indexOf("=") >= 0) {
                                    for (String vv : values) {
                                        if (!TextUtils.isEmpty(vv)) {
                                            String[] keyvalue = vv.split("=");
                                            // Using >= 2 keeps the first two parts, so "u=x=y"
                                            // stores u -> x. "k=" splits to ["k"] and is dropped.
                                            if (keyvalue.length >= 2) {
                                                codeHashMap.put(keyvalue[0], keyvalue[1]);
                                            }
                                        }
                                    }
                                } else {
                                    // 单个无"="的参数视为活动ID
                                    codeHashMap.put("activityId", paramSet.getPageParam());
                                }
                            }
                        }

                        schoolCodeMap.setMap(codeHashMap);

                        intent = WebActivity.newIntent(context, contents[1], contents[2],
                                contents.length > 3 ? BooleanUtils.toBoolTrue(contents[3]) : false, true,
                                true, false, true, schoolCodeMap, "",
                                paramSet != null ? paramSet.getPageName() : "");
                    } catch (Throwable ignored) {
                    }
                } else if (!TextUtils.isEmpty(pageParams)) {
                    // A parse failure or a null ParamSet is caught here. It shows the toast and
                    // leaves intent null.
                    try {
                        AdListBean.ParamSet params = JSON.parseObject(pageParams, AdListBean.ParamSet.class);

                        HashMap<String, String> po = new HashMap<>();
                        SerializableMap q = null;

                        if (!TextUtils.isEmpty(params.getPageParam())) {
                            String[] values = params.getPageParam().split("&");

                            for (int i = 0; i < values.length; i++) {
                                String[] keyvalue = values[i].split("=");
                                // Here a pair must split into exactly two parts. "u=x=y" and "k="
                                // are both dropped.
                                if (keyvalue.length == 2) {
                                    po.put(keyvalue[0], keyvalue[1]);
                                }
                            }

                            // If no pair is valid, q stays null and the page gets no parameter
                            // map.
                            if (!po.isEmpty()) {
                                q = new SerializableMap();
                                q.setMap(po);
                            }

                        }

                        boolean needShowStatusIndicator = false;

                        if(contents.length > 4) {
                            needShowStatusIndicator = BooleanUtils.toBoolTrue(contents[4]);
                        }

                        intent = WebActivity.newIntent(context, contents[1], contents[2],
                                BooleanUtils.toBoolTrue(contents[3]), true, needShowStatusIndicator, q, "",params.getPageName());

                        // In this branch hasExtendStatus is always set, whatever the fifth flag
                        // says.
                        intent.putExtra("hasExtendStatus", true);

                    } catch (Exception e) {
                        Utils.showToast("广告参数异常！");
                    }
                } else {
                    intent = WebActivity.newIntent(context, contents[1], contents[2], BooleanUtils.toBoolTrue(contents[3]), true,
                            true, false, "");
                }

                break;
            case "chineseMixture":
                SerializableMap cnSerializableMap = new SerializableMap();
                HashMap<String, String> cnMaps = new HashMap<>();
                String tabUrl = "";
                String cntabName = "";
                if(!TextUtils.isEmpty(pageParams)) {
                    // A parse failure here only shows a toast. The page still opens with the book
                    // fields if a book is present.
                    try {
                        AdListBean.ParamSet params = JSON.parseObject(pageParams, AdListBean.ParamSet.class);
                        cntabName = params.getPageName();
                        if (!TextUtils.isEmpty(params.getPageParam())) {
                            String[] values = params.getPageParam().split("&");
                            for(String vv : values) {
                                String[] keyvalue = vv.split("=");
                                if(keyvalue.length == 2) {
                                    cnMaps.put(keyvalue[0], keyvalue[1]);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Utils.showToast("广告参数异常！");
                    }
                }

                // The book fields are put after the pageParam pairs, so they override pageParam
                // keys of the same name. Without a current Chinese book, only the toast shows and
                // intent stays null.
                BookInfoItem cnBookInfoItem = GloableParams.getCnBookInfoItem();
                if (cnBookInfoItem != null) {
                    tabUrl = contents[2];
                    // The term is read from the book name, testing "上册" before "下册". A name with
                    // neither maps to "all".
                    cnMaps.put("fascicule", cnBookInfoItem.getName().contains("上册") ? "up" : cnBookInfoItem.getName().contains("下册") ? "down" : "all");
                    cnMaps.put("grade", cnBookInfoItem.getGrade());
                    cnMaps.put("subject", cnBookInfoItem.getSubject());
                    cnMaps.put("segment", cnBookInfoItem.getSegment());
                    cnMaps.put("version", cnBookInfoItem.getVersion());
                    cnMaps.put("bookType", "0");
                    cnMaps.put("bookId", cnBookInfoItem.getId());
                    cnMaps.put("freeCount", "2");
                    cnMaps.put("userid", GloableParams.getCurrUserId());
                    cnMaps.put("freeNum", "2");

                    cnSerializableMap.setMap(cnMaps);

                    intent = WebActivity.newIntent(context, contents[1], tabUrl, false,
                            true, true, false, false, cnSerializableMap, "",cntabName);

                } else {
                    Utils.showToast("获取书本信息失败！");
                }
                break;
            case "mathMixture":
                SerializableMap mathSerializableMap = new SerializableMap();
                HashMap<String, String> mathMaps = new HashMap<>();
                String mathTabUrl = "";
                String mathTabName = "";
                if(!TextUtils.isEmpty(pageParams)) {
                    try {
                        AdListBean.ParamSet params = JSON.parseObject(pageParams, AdListBean.ParamSet.class);
                        mathTabName = params.getPageName();
                        if (!TextUtils.isEmpty(params.getPageParam())) {
                            String[] values = params.getPageParam().split("&");
                            for(String vv : values) {
                                String[] keyvalue = vv.split("=");
                                if(keyvalue.length == 2) {
                                    mathMaps.put(keyvalue[0], keyvalue[1]);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Utils.showToast("广告参数异常！");
                    }
                }

                // The math book fields also override pageParam keys of the same name. A missing
                // math book gives a toast and a null intent.
                BookInfoItem mathBookInfoItem = GloableParams.getMathBookInfoItem();
                if (mathBookInfoItem != null) {
                    mathTabUrl = contents[2];
                    mathMaps.put("fascicule", mathBookInfoItem.getName().contains("上册") ? "up" : mathBookInfoItem.getName().contains("下册") ? "down" : "all");
                    mathMaps.put("grade", mathBookInfoItem.getGrade());
                    mathMaps.put("subject", mathBookInfoItem.getSubject());
                    mathMaps.put("segment", mathBookInfoItem.getSegment());
                    mathMaps.put("version", mathBookInfoItem.getVersion());
                    mathMaps.put("bookType", "0");
                    mathMaps.put("bookId", mathBookInfoItem.getId());
                    mathMaps.put("freeCount", "2");
                    mathMaps.put("freeNum", "2");

                    mathSerializableMap.setMap(mathMaps);

                    intent = WebActivity.newIntent(context, contents[1], mathTabUrl, false,
                            true, true, false, false, mathSerializableMap, "",mathTabName);


                } else {
                    Utils.showToast("获取书本信息失败！");
                }
                break;
            case "alivc":
                String alvclUrl = contents[2];
                if (alvclUrl.contains("YYBUserId")) {
                    alvclUrl = alvclUrl.replace("YYBUserId", GloableParams.getCurrUserId());
                }

                alvclUrl = urlAddParameter("1", alvclUrl);

                intent = AlivcActivity.newIntent(context, contents[1], alvclUrl, "");

                break;
            case "pinYinJie":
                intent = PinyinMainActivity.newIntent(context);
                break;
            // This branch opens a mini program directly and returns null, so the caller starts
            // nothing. Errors are only logged.
            case "openAppletNew":
                try{
                    WXHelper.getInstance(context).openApplet(contents.length > 1 ? TextTools.toString(contents[1]) : "",
                            contents.length > 1 ? TextTools.toString(contents[2]) : "");
                } catch (Throwable e) {
                   LogUtils.e(e);
                }
                break;
        }


        return intent;
    }

    /**
     * 跳转信息/Banner
     *
     * @param jumpValue 广告跳转信息
     * @param pageParams 广告自定义参数信息
     * @param context      上下文
     * @param bookId       书本ID
     * @param version      书本版本
     * @param grade        书本年级
     * @param fascicule    册别
     */
    public static Intent adJumpToWebPage(String jumpValue, String pageParams, Context context, String bookId, String version, String grade, String fascicule) {
        // This overload does not check its input. jumpValue must be non-null, and its first
        // segment must contain a colon followed by a code. Codes other than the cases below return
        // null.
        String[] contents = jumpValue.split(",");
        Intent intent = null;
        String code = contents[0].split(":")[1];

        switch (code) {
            case "insideweb":
                String url = "";
                if (contents.length > 2) {
                    url = TextTools.toString(contents[2]);
                }

                if (url.contains("YYBUserId")) {
                    url = url.replace("YYBUserId", GloableParams.getCurrUserId());
                }

                if ("EPPT课件".equalsIgnoreCase(TextTools.toString(contents[1]))) {
                    boolean isYYBLoaded = CustomTabsWebMgr.openEppt(context, url);
                    if (isYYBLoaded) {
                        break;
                    }
                }

                boolean isNeedShowStatusIndicator = false;

                if(contents.length > 4 && TextTools.toString(contents[4]).contains("1")) {
                    isNeedShowStatusIndicator = true;
                }

                intent = WebActivity.newIntent(context, contents[1], "",
                        contents.length > 3 && TextTools.toString(contents[3]).contains("1"), true, isNeedShowStatusIndicator, false, url);

                if(isNeedShowStatusIndicator) {
                    intent.putExtra("hasExtendStatus", true);
                }
                break;
            case "outsideweb":
                String outUrl = contents[2];
                if (outUrl.contains("YYBUserId")) {
                    outUrl = outUrl.replace("YYBUserId", GloableParams.getCurrUserId());
                }

                Uri uri = Uri.parse(outUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                break;
            case "videoweb":
                String videoUrl = contents[2];
                if (videoUrl.contains("YYBUserId")) {
                    videoUrl = videoUrl.replace("YYBUserId", GloableParams.getCurrUserId());
                }

                intent = WebActivity.newIntent(context, contents[1], "",
                        BooleanUtils.toBoolTrue(contents[3]), true, true, true, videoUrl);
                break;
            case "mixture":
                if ("10".equals(contents[2])) {
                    BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                    SerializableMap map = new SerializableMap();
                    HashMap<String, String> h = new HashMap<>();

                    if (bookInfoItem.getFreeCount() == -2) {
                        h.put("version", "xsb2");
                        h.put("grade", "threeGrade");
                        h.put("fascicule", "up");
                        h.put("segment", "primary");
                        h.put("subject", "english");
                        h.put("userId", GloableParams.getCurrUserId());
                        h.put("freeNum", "2");
                    } else {
                        h.put("version", bookInfoItem.getVersion());
                        h.put("grade", bookInfoItem.getGrade());
                        h.put("fascicule", bookInfoItem.getFascicule());
                        h.put("segment", bookInfoItem.getSegment());
                        h.put("subject", bookInfoItem.getSubject());
                        h.put("userId", GloableParams.getCurrUserId());
                        h.put("freeNum", bookInfoItem.getFreeCount() + "");
                    }

                    map.setMap(h);

                    intent = WebActivity.newIntent(context, "互动视频", "10", false,
                            true, true, false, false, map, "", "");

                } else if (!TextUtils.isEmpty(pageParams)) {
                    // A parse error is not caught here and reaches the caller.
                    AdListBean.ParamSet params = JSON.parseObject(pageParams, AdListBean.ParamSet.class);

                    HashMap<String, String> po = new HashMap<>();
                    // bookId, version, grade and fascicule go in first, so pageParam pairs with
                    // the same key replace them. The map reaches the page only when pageParam is
                    // non-empty, because q is built only inside that check.
                    po.put("bookId", bookId);
                    po.put("version", version);
                    po.put("grade", grade);
                    po.put("fascicule", fascicule);

                    SerializableMap q = null;

                    if (!TextUtils.isEmpty(params.getPageParam())) {
                        String[] values = params.getPageParam().split("&");


                        for (int i = 0; i < values.length; i++) {
                            String[] keyvalue = values[i].split("=");

                            if (keyvalue.length == 2) {
                                po.put(keyvalue[0], keyvalue[1]);
                            }
                        }

                        if (!po.isEmpty()) {
                            q = new SerializableMap();
                            q.setMap(po);
                        }

                    }

                    boolean needShowStatusIndicator = false;

                    if(contents.length > 4) {
                        needShowStatusIndicator = BooleanUtils.toBoolTrue(contents[4]);
                    }

                    intent = WebActivity.newIntent(context, contents[1], contents[2],
                            BooleanUtils.toBoolTrue(contents[3]), true, needShowStatusIndicator, q, "", params.getPageName());

                } else {
                    intent = WebActivity.newIntent(context, contents[1], contents[2], BooleanUtils.toBoolTrue(contents[3]), true,
                            true, false, "");
                }

                break;
            case "pinYinJie":
                intent = PinyinMainActivity.newIntent(context);
                break;
            case "alivc":
                String alvclUrl = contents[2];
                if (alvclUrl.contains("YYBUserId")) {
                    alvclUrl = alvclUrl.replace("YYBUserId", GloableParams.getCurrUserId());
                }

                alvclUrl = urlAddParameter("1", alvclUrl);

                intent = AlivcActivity.newIntent(context, contents[1], alvclUrl, "");
                break;
        }
        return intent;
    }

    /**
     * 基础训练
     */
    private static Intent getEnglishBaseTrainingIntent(Context context){
        try {

            String bookId = "";
            String version = "";
            String grade = "";
            String moduleName = "";
            String moduleId = "31";
            String imgPath = "";
            String assistBookId = "";
            int freeCount = 0;

            // Module "31" is looked up only for non-junior-high grades. Junior-high grades always
            // fall through to the default book below.
            if (!GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())) {
                BookModelPermissionItem bookModelPermissionItem = null;
                for (BookModelPermissionItem bookItemPer : GloableParams.getBookInfoItem().getBookModuleInfoList()) {
                    if (bookItemPer != null && "31".equals(bookItemPer.getModuleId())) {
                        bookModelPermissionItem = bookItemPer;
                        break;
                    }
                }

                if (bookModelPermissionItem != null) {
                    bookId = bookModelPermissionItem.getBookId();
                    version = GloableParams.getBookInfoItem().getVersion();
                    grade = GloableParams.getBookInfoItem().getGrade();
                    moduleName = bookModelPermissionItem.getName();
                    imgPath = bookModelPermissionItem.getCoverImgPath();
                    assistBookId = bookModelPermissionItem.getAssistBookId();
                    // freeCount is not reset by the default-book fallback. It stays at the
                    // module's value, or 0 when no module was found.
                    freeCount = bookModelPermissionItem.getFreeCount();
                }
            }

            // 未找到对应模块时使用默认书本
            if(TextUtils.isEmpty(bookId)) {
                bookId = "8d35e5c351d644d3807ed7a7d89f9631";
                version = "xsb2";
                grade = "fourGrade";
                moduleName = "湘少版四年级上册";
                imgPath = "https://oss.media.example//media/system/book/20240730/e93a1349b9fab3476395575106c704c7/1722302877818_890.jpg";
                assistBookId = "8d35e5c351d644d3807ed7a7d89f9631_31_jf";
            }

            return GroundingActivity.newIntent(context, GloableParams.getCurrUserId(), bookId,
                    version, grade, moduleId, moduleName, imgPath, assistBookId, freeCount);
        } catch (Throwable throwable) {
            Utils.showToast("跳转到基础训练失败, 参数异常");
            throwable.printStackTrace();
            return null;
        }
    }


    /**
     * 添加观看记录
     */
    private static void addWatchHistory(String mclId, String videoName, String tvcId, String eId, String type) {

        // The history call is fire-and-forget. All three callbacks ignore their result, and any
        // exception while building or sending the request is swallowed.
        try {

            com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();

            // The parameters map onto the request fields as follows: mclId to courseId, videoName
            // to courseName, tvcId to periodId, and eId to periodName.
            params.put("courseId", mclId);
            params.put("courseName", videoName);
            params.put("periodId", tvcId);
            params.put("periodName", eId);
            params.put("type", type);

            // The body is sent as UTF-8 JSON text built from the fastjson object.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());

            HttpUtil.createV2Req().addReadHistory(requestBody).enqueue(new HttpCallback<org.json.JSONObject>() {
                @Override
                public void onMySuccess(BaseCallModelItem result) throws JSONException {

                }

                @Override
                public void onMyFailure(BaseCallModelItem result) {

                }

                @Override
                public void onMyError(String msg) {

                }
            });

        } catch (Throwable ignored) {
        }
    }
}
