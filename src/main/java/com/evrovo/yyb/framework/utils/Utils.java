/*
 * Collects static helpers for app screens: it grabs a video frame as a bitmap, tests a homework
 * type string for scored codes, routes a push or message-list entry to the screen it refers to,
 * picks grade entries for a school, and copies package results onto a homework item.
 * openMessagePushActivity is the entry point for messages. It unwraps the push JSON or takes a
 * MessageListBean, asks getIntent for a screen by type code, starts it and records a click
 * statistic. getIntent maps type codes to Intents and, for type 24, hands a URL to openPage, which
 * reads its type query parameter to choose a native screen or a web page. The class declares no
 * fields, and user and app details come from GloableParams.
 */
package com.evrovo.yyb.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.book.clickread.EnClickReadMainActivity;
import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.book.newspeech.NewSpeechReadPracticeReportActivity;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.student.clazz2.ClazzHomeActivity;
import com.evrovo.yyb.clazz.student.clock.ClockTaskDeatilActivity;
import com.evrovo.yyb.clazz.student.clock.MyClockInfoActivity;
import com.evrovo.yyb.clazz.student.dubbing.DubbingOthersWorksDetailsActivity;
import com.evrovo.yyb.clazz.student.homework.CommentAndAwardActivity;
import com.evrovo.yyb.clazz.student.homework2.StuHomeworkListActivity;
import com.evrovo.yyb.clazz.student.panlisten.PanListenPlayActivity;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.SchoolInfoBean;
import com.evrovo.yyb.clazz.teacher.clazz2.TchClazzManageActivity;
import com.evrovo.yyb.clazz.teacher.clazzactivity.presenter.ClazzActivityPresenter;
import com.evrovo.yyb.easyword.EWWordLadderActivity;
import com.evrovo.yyb.framework.messagepush.jpush.MessagePushBean;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.chinese.MyReadListActivity;
import com.evrovo.yyb.main.chinese.poetry.PoetryMainActivity;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.onlivecourse.model.NewOnlinePushBean;
import com.evrovo.yyb.main.profile.scan.ExerciseBookCommentActivity;
import com.evrovo.yyb.main.profile.scan.ExerciseBookMainActivity;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseUnitBean;
import com.evrovo.yyb.main.sentence.SentenceListActivity;
import com.evrovo.yyb.me.feedback.NewMyFeedbackListActivity;
import com.evrovo.yyb.me.user.StuUserAvatarActivity;
import com.evrovo.yyb.message.MessageDetailActivity;
import com.evrovo.yyb.message.MessageRemindActivity;
import com.evrovo.yyb.message.model.MessageListBean;
import com.evrovo.yyb.picturebook.PictureBookDetailsActivity;
import com.evrovo.yyb.trainingcamp.phonics.TCPhonicsMainActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends the framework Utils, so calls such as showShortToast, showToast and isNetWorkUrl made on
 * Utils resolve to the inherited static helpers.
 */
public class Utils extends com.evrovo.framework.utils.Utils {

    /**
     * Returns one frame of the video at url as a Bitmap, or null when the source cannot be opened
     * or no frame comes back. A url naming an existing file is read by path; anything else goes to
     * the retriever as a network source. The call blocks until the retriever returns.
     */
    public static Bitmap getVideoThumbnail(String url) {
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
            boolean isLocalFile;
            // If the existence check itself throws, the url is treated as not local, so the
            // network branch is tried instead of the method giving up.
            try {
                isLocalFile = FileHelper.fileIsExists(url);
            } catch (Exception e) {
                isLocalFile = false;
            }
            if (isLocalFile) {
                // Local files go through the path overload, using the absolute form of url.
                retriever.setDataSource(new File(url).getAbsolutePath());
            } else {
                Log.e("getVideoThumbnail",url);
                // Remote sources use the overload that takes a header map; the empty map adds no
                // headers. The url is logged at error level before the request.
                retriever.setDataSource(url, new HashMap<String, String>());
            }
            //获取一帧作为缩略图
            bitmap = retriever.getFrameAtTime();
            } finally {
            // release runs on every path. If a frame lookup throws, the exception is
            // printed and null is returned.
            retriever.release();
            }
        } catch (Exception e) {
            // Failures while creating the retriever, setting the source or reading the frame end
            // here with bitmap still null. If only release fails after a frame was read, the frame
            // is still returned.
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Reports whether a homework type string mentions any of the codes listed below; null or empty
     * input gives false.
     */
    public static boolean homeworkHasScore(String artType) {
        if (TextUtils.isEmpty(artType))
            return false;
        // Matching uses String.contains, so a code is found anywhere in the text, including inside
        // a longer number or a delimited list. For example "3,24" and "124" both return true
        // because they contain "24", while "21" returns false.
        return artType.contains("25") || artType.contains("23")
                || artType.contains("57") || artType.contains("24")
                || artType.contains("52") || artType.contains("26")
                || artType.contains("40") || artType.contains("42")
                || artType.contains("70") || artType.contains("58")
                || artType.contains("51") || artType.contains("59")
                || artType.contains("60") || artType.contains("61")
                || artType.contains("62") || artType.contains("63")
                || artType.contains("64") || artType.contains("65") || artType.contains("66");
    }


    /**
     * Opens the screen for a message, either from a raw push payload or from a list entry. When
     * pushMessage is non-empty it drives routing, and bean matters only if the envelope has no
     * msg; otherwise bean drives both routing and statistics. isOutsite selects the new-task flag
     * and the outside-app statistic code. An unrecognised or incomplete message starts no screen.
     */
    public static void openMessagePushActivity(Context context, String pushMessage, MessageListBean bean, boolean isOutsite) {
        MessageListBean messageListBean = null;

        if (!TextUtils.isEmpty(pushMessage)) {
            try {
                // When ActivityCollector has a top activity, it replaces the supplied context, so
                // the screen is started from an Activity and the Activity casts in getIntent
                // receive one. With an empty stack the given context is kept.
                Context activity = ActivityCollector.INSTANCE.peek();
                if (activity != null) {
                    context = activity;
                }
                // The push arrives as an envelope whose msg field holds a second JSON document.
                // That inner document is a MessagePushBean with a type code and a value string
                // that is itself JSON.
                BaseCallModelItem callModelItem = JSON.parseObject(pushMessage, BaseCallModelItem.class);
                String msg = callModelItem.msg;
                if (!TextUtils.isEmpty(msg)) {
                    MessagePushBean messagePush = JSON.parseObject(msg, MessagePushBean.class);
                    LogUtils.d("message:" + messagePush.getType());
                    // value is passed as null here, so routing relies on messagePush alone. The
                    // getIntent cases that read only the list-entry parameter open nothing on this
                    // path.
                    Intent intent = getIntent(context, messagePush, null, messagePush.getType());
                    if (intent != null) {
                        // setFlags replaces any flags already on the Intent with
                        // FLAG_ACTIVITY_NEW_TASK, which Android needs when an activity is started
                        // from a context outside an existing task.
                        if (isOutsite)
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    // The push value is parsed again as a MessageListBean only to get a title for
                    // the statistic. If it parses to null, getTitle throws and the catch below
                    // logs it, so the screen is already started but no statistic is recorded.
                    messageListBean = JSON.parseObject(messagePush.getValue(), MessageListBean.class);
                    if (isOutsite) {
                        StatsMgr.addClickEvent("", "19", "顶部工具栏", "19002", "我的消息_站外", "1900201", messageListBean.getTitle());
                    } else {
                        StatsMgr.addClickEvent("", "19", "顶部工具栏", "19002", "我的消息_站内", "1900101", messageListBean.getTitle());
                    }
                    // Returning here keeps the push path out of the shared statistic block at the
                    // end, so each push records one click event.
                    return;
                }
                // Reached when the envelope has no msg. Nothing is started, and the supplied bean,
                // if present, only feeds the statistic below.
                messageListBean = bean;
            } catch (Exception e) {
                // Any parse or routing failure in the push path is logged and ends the method
                // without a statistic. This includes a missing envelope field or a null type
                // reaching the switch.
                LogUtils.e("PushError:" + e.getMessage());
                return;
            }
        } else {
            // List-entry path. bean must be non-null, because its rule type is read directly here
            // and the switch in getIntent cannot take a null string.
            messageListBean = bean;
            String msg = bean.getRuleType();
            Intent intent = getIntent(context, null, bean, msg);
            if (intent != null) {
                if (isOutsite)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        // Shared statistic for the list-entry path and for an envelope without msg. The two
        // StatsMgr calls differ only in the inside/outside label and code.
        if (messageListBean != null) {
            if (isOutsite) {
                StatsMgr.addClickEvent("", "19", "顶部工具栏", "19002", "我的消息_站外", "1900201", messageListBean.getTitle());
            } else {
                StatsMgr.addClickEvent("", "19", "顶部工具栏", "19002", "我的消息_站内", "1900101", messageListBean.getTitle());
            }
        }
    }

    /**
     * Maps a type code to the Intent for its screen. Payload data comes from
     * messagePush.getValue() for a push or value.getParameter() for a list entry; most cases
     * accept either, and some read only value. Returns null when the code opens nothing, when
     * required fields are missing or unparsable, or when the case launches its page itself (types
     * 64, 69, 75, 83 and 84) or shows a toast.
     */
    private static Intent getIntent(Context context, MessagePushBean messagePush, MessageListBean value, String msg) {
        Intent intent = null;
        // Read once per call. With it false, codes 1 to 5 open the student homework list and 11
        // the class home. With it true, 6 to 9, 18 and 19 open class management and 10 and 11 the
        // message detail. Any other combination in that range yields null.
        boolean hasEnsureIdentity = Common.isTeacherOrVip();

        // A switch on a String calls hashCode on it, so a null msg throws NullPointerException
        // before any case runs.
        switch (msg) {
            // Codes 1, 2 and 3 have no body and fall through into case 5, so all four share the
            // same routing.
            case "1":
            case "2":
            case "3":

            case "5":
                if (!hasEnsureIdentity)
                    intent = StuHomeworkListActivity.newIntent(context);
                break;
            case "4":
                // Type 4 targets one homework: the class id and homework id are taken from the
                // parsed item. Parse errors are logged and leave the item null.
                HomeworkListItem homeworkListItem = null;
                if (!hasEnsureIdentity) {
                    try {
                        if (messagePush != null) {
                            homeworkListItem = JSON.parseObject(messagePush.getValue(), HomeworkListItem.class);
                        } else {
                            homeworkListItem = JSON.parseObject(value.getParameter(), HomeworkListItem.class);
                        }
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                    // Ids fall back to empty strings, so the list still opens when the payload is
                    // missing or unparsable.
                    intent = StuHomeworkListActivity.newIntent(context, homeworkListItem != null ? homeworkListItem.getClazzId() : "", "", homeworkListItem != null ? homeworkListItem.getHomeworkId() : "", "");

                }
                break;
            case "6":
            case "7":
                // Class-management routing for codes 6 and 7. A fastjson JSONException during
                // parsing is caught and leaves intent null.
                if (hasEnsureIdentity) {
                    try {
                        ClazzInfoBean clazzInfoBean;
                        if (messagePush != null) {
                            // For a push, the class data sits under a clazzInfo key inside the
                            // value JSON, while a list entry's parameter is the class object
                            // itself.
                            JSONObject jsonObject = JSON.parseObject(messagePush.getValue());
                            clazzInfoBean = JSON.parseObject(jsonObject.getString("clazzInfo"), ClazzInfoBean.class);
                        } else {
                            clazzInfoBean = JSON.parseObject(value.getParameter(), ClazzInfoBean.class);
                        }
                        if (clazzInfoBean != null)
                            intent = TchClazzManageActivity.newIntent(context, clazzInfoBean.getId(), clazzInfoBean.isClazzManager());
                    } catch (JSONException e) {
                    }
                }
                break;
            case "8":
            case "9":
            case "18":
            case "19":
                // Same routing as codes 6 and 7 but without the surrounding try, so a parse
                // failure propagates to the caller. On the push path, openMessagePushActivity logs
                // it and starts nothing.
                if (hasEnsureIdentity) {
                    ClazzInfoBean clazzInfoBean;
                    if (messagePush != null) {
                        JSONObject jsonObject = JSON.parseObject(messagePush.getValue());
                        clazzInfoBean = JSON.parseObject(jsonObject.getString("clazzInfo"), ClazzInfoBean.class);
                    } else {
                        clazzInfoBean = JSON.parseObject(value.getParameter(), ClazzInfoBean.class);
                    }
                    if (clazzInfoBean != null)
                        intent = TchClazzManageActivity.newIntent(context, clazzInfoBean.getId(), clazzInfoBean.isClazzManager());
                }
                break;
            case "10":
                if (hasEnsureIdentity) {
                    if (messagePush != null) {
                        intent = MessageDetailActivity.newIntent(JSON.parseObject(messagePush.getValue(), MessageListBean.class), context);
                    } else {
                        intent = MessageDetailActivity.newIntent(value, context);
                    }
                }
                break;
            // Type 11 opens the class home for users without the identity flag and the message
            // detail for users with it.
            case "11":
                if (!hasEnsureIdentity) {
                    intent = ClazzHomeActivity.newIntent(context);
                } else {
                    if (messagePush != null) {
                        intent = MessageDetailActivity.newIntent(JSON.parseObject(messagePush.getValue(), MessageListBean.class), context);
                    } else {
                        intent = MessageDetailActivity.newIntent(value, context);
                    }
                }
                break;
            // These codes are recognised but open nothing and show no toast, unlike unknown codes,
            // which reach the default branch.
            case "12":
            case "27":
            case "67":
                break;
            case "13":
            case "14":
            case "15":
            case "16":
            case "20":
            case "21":
            case "47":
                // These codes open the detail screen regardless of role. A push value is parsed
                // again into a MessageListBean, while a list entry is passed as it is.
                if (messagePush != null) {
                    intent = MessageDetailActivity.newIntent(JSON.parseObject(messagePush.getValue(), MessageListBean.class), context);
                } else {
                    intent = MessageDetailActivity.newIntent(value, context);
                }
                break;
            // Type 17 opens the class home for every user, with no payload or identity check.
            case "17":
                intent = ClazzHomeActivity.newIntent(context);
                break;
            // These codes open the plain student homework list with no identity check and no
            // payload.
            case "22":
            case "23":
            case "29":
            case "30":
            case "31":
            case "32":
            case "33":
            case "34":
            case "49":
                intent = StuHomeworkListActivity.newIntent(context);
                break;
            // Type 24 builds a target from up to three payload fields. A non-empty pushUrl is
            // routed through openPage. Without one, a non-empty content is opened as a web page,
            // and with neither a toast reports the type as unsupported. The title starts as the
            // fixed label below and is replaced by any non-empty title found.
            case "24":
                String pushUrl = "";
                String content = "";
                String title = "学习助手";
                if (messagePush != null) {
                    MessageListBean messageListBean = JSON.parseObject(messagePush.getValue(), MessageListBean.class);
                    if (!TextUtils.isEmpty(messageListBean.getContent())) {
                        content = messageListBean.getContent();
                    }
                    if (!TextUtils.isEmpty(messageListBean.getTitle())) {
                        title = messageListBean.getTitle();
                    }
                    if (!TextUtils.isEmpty(messageListBean.getPushUrl())) {
                        pushUrl = messageListBean.getPushUrl();
                    }
                } else {
                    // For a list entry, the entry's own title is taken first and a title inside
                    // the parameter JSON then overrides it. The entry's content field is used only
                    // when the parameter is empty.
                    if (value != null) {
                        if (!TextUtils.isEmpty(value.getTitle())) {
                            title = value.getTitle();
                        }
                        if (!TextUtils.isEmpty(value.getParameter())) {
                            try {
                                // A malformed parameter is logged and keeps the values found so
                                // far, so the entry title still applies.
                                MessageListBean messageListBean = JSON.parseObject(value.getParameter(), MessageListBean.class);
                                if (!TextUtils.isEmpty(messageListBean.getContent())) {
                                    content = messageListBean.getContent();
                                }
                                if (!TextUtils.isEmpty(messageListBean.getTitle())) {
                                    title = messageListBean.getTitle();
                                }
                                if (!TextUtils.isEmpty(messageListBean.getPushUrl())) {
                                    pushUrl = messageListBean.getPushUrl();
                                }
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                        } else if (!TextUtils.isEmpty(value.getContent())) {
                            content = value.getContent();
                        }
                    }
                }

                if (!TextUtils.isEmpty(pushUrl)) {
                    // Returning directly skips the break and hands back whatever openPage builds,
                    // including null when the URL's query cannot be parsed.
                    return openPage(context, pushUrl);
                } else if (TextUtils.isEmpty(content)) {
                    if (BaseApp.getInstance() != null) {
                        Utils.showShortToast("不支持此类型消息!!");
                    }
                } else {
                    if (!Utils.isNetWorkUrl(content)) {
                        content = "http://" + content;
                    }
                    intent = WebActivity.newIntent(context, title, "", false, true, true, false, content);
                }
                break;
            case "25":
                intent = SentenceListActivity.newIntent(context, null);
                break;
            case "26":
                // Type 26 reads userId and activityId from the payload and fills the invite-list
                // template with userId first, then activityId.
                if (messagePush != null) {
                    JSONObject jsonObject = JSON.parseObject(messagePush.getValue());
                    String activityId = jsonObject.getString("activityId");
                    String userId = jsonObject.getString("userId");
                    intent = WebActivity.newIntent(context, "", "", false, true, true, false, String.format(Constants.INVITELIST_URL, userId, activityId));
                } else if (value != null) {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    String activityId = jsonObject.getString("activityId");
                    String userId = jsonObject.getString("userId");
                    intent = WebActivity.newIntent(context, "", "", false, true, true, false, String.format(Constants.INVITELIST_URL, userId, activityId));
                }
                break;
            case "35":
                // Type 35 fills the framework PYX_INVITE template in the same
                // userId-then-activityId order as type 26 and uses a fixed page title.
                if (messagePush != null) {
                    JSONObject jsonObject = JSON.parseObject(messagePush.getValue());
                    String activityId = jsonObject.getString("activityId");
                    String userId = jsonObject.getString("userId");
                    intent = WebActivity.newIntent(context, "邀请有礼", "", false, true, true, false, String.format(com.evrovo.framework.base.Constants.PYX_INVITE, userId, activityId));
                } else if (value != null) {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    String activityId = jsonObject.getString("activityId");
                    String userId = jsonObject.getString("userId");
                    intent = WebActivity.newIntent(context, "邀请有礼", "", false, true, true, false, String.format(com.evrovo.framework.base.Constants.PYX_INVITE, userId, activityId));
                }
                break;
            case "36":
                // Type 36 builds no URL; it passes only the activityId to a WebActivity overload
                // with page code 14.
                if (messagePush != null) {
                    JSONObject jsonObject = JSON.parseObject(messagePush.getValue());
                    intent = WebActivity.newIntent(context, "", "14", false, "", jsonObject.getString("activityId"));
                } else if (value != null) {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    intent = WebActivity.newIntent(context, "", "14", false, "", jsonObject.getString("activityId"));
                }
                break;
            case "38":
            case "39":
                // Codes 38 and 39 share one page: the payload's itemId is formatted into the live
                // course list template.
                if (messagePush != null) {
                    JSONObject jsonObject = JSON.parseObject(messagePush.getValue());
                    intent = WebActivity.newIntent(context, "", "", false, true, true, false, String.format(Constants.LIVE_COURSE_LIST, jsonObject.getString("itemId")));
                } else if (value != null) {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    intent = WebActivity.newIntent(context, "", "", false, true, true, false, String.format(Constants.LIVE_COURSE_LIST, jsonObject.getString("itemId")));

                }
                break;
            case "40":
                if (messagePush != null) {
                    JSONObject jsonObject = JSON.parseObject(messagePush.getValue());
                    // getIntValue yields 0 for an absent key, so a missing count behaves like a
                    // single activity. For example, activityCount 3 opens activityList.html, while
                    // 1 or a missing count passes a null page name.
                    int activityCount = jsonObject.getIntValue("activityCount");
                    String activityId = jsonObject.getString("activityId");
                    SerializableMap serializableMap = new SerializableMap();
                    Map<String, String> params = new HashMap<>();
                    params.put("holidayId", "3");
                    serializableMap.setMap(params);
                    // Both branches pass page code 16 and the same map with holidayId 3; only the
                    // final page argument differs.
                    intent = activityCount > 1 ? WebActivity.newIntent(context, "", "16", false, true, true, false, false, serializableMap, activityId, "activityList.html") : WebActivity.newIntent(context, "", "16", false, true, true, false, false, serializableMap, activityId, null);

                } else if (value != null) {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    int activityCount = jsonObject.getIntValue("activityCount");
                    String activityId = jsonObject.getString("activityId");
                    SerializableMap serializableMap = new SerializableMap();
                    Map<String, String> params = new HashMap<>();
                    params.put("holidayId", "3");
                    serializableMap.setMap(params);
                    intent = activityCount > 1 ? WebActivity.newIntent(context, "", "16", false, true, true, false, false, serializableMap, activityId, "activityList.html") : WebActivity.newIntent(context, "", "16", false, true, true, false, false, serializableMap, activityId, null);

                }
                break;
            case "41":
                intent = MainActivity.newIntent(context, "0");
                break;
            case "42":
                intent = new Intent(context, NewMyFeedbackListActivity.class);
                break;
            case "43":
                // Type 43 copies courseId and periodId, and the payload type as tabActive, from a
                // NewOnlinePushBean into the parameters of courseRank.html. The else branch reads
                // value directly, so it expects value whenever messagePush is null.
                SerializableMap serializableMap = new SerializableMap();
                Map<String, String> map = new HashMap<String, String>();
                if (messagePush != null) {
                    NewOnlinePushBean newOnlinePushBean = JSON.parseObject(messagePush.getValue(), NewOnlinePushBean.class);
                    map.put("courseId", newOnlinePushBean.getCourseId());
                    map.put("periodId", newOnlinePushBean.getPeriodId());
                    map.put("tabActive", newOnlinePushBean.getType());
                } else {
                    NewOnlinePushBean newOnlinePushBean = JSON.parseObject(value.getParameter(), NewOnlinePushBean.class);
                    map.put("courseId", newOnlinePushBean.getCourseId());
                    map.put("periodId", newOnlinePushBean.getPeriodId());
                    map.put("tabActive", newOnlinePushBean.getType());
                }
                serializableMap.setMap(map);
                intent = WebActivity.newIntent(context, "", "8", false, true, true, false, false, serializableMap, "", "courseRank.html");
                break;
            case "44":
                intent = MyReadListActivity.newIntent(context, null);
                break;
            case "45":
                // Type 45 starts the parameter map with the current user id and adds the payload
                // activityId under id. A payload that parses to null shows a toast and leaves
                // intent null.
                serializableMap = new SerializableMap();
                map = new HashMap<String, String>();
                map.put("userId", GloableParams.getCurrUserId());
                serializableMap.setMap(map);
                if (messagePush != null) {
                    JSONObject jsonObject = JSON.parseObject(messagePush.getValue());
                    if (jsonObject != null) {
                        String activityId = jsonObject.getString("activityId");
                        map.put("id", activityId);
                        intent = WebActivity.newIntent(context, "统测活动", "34", false, true, true, false, false, serializableMap, "", "");
                    } else {
                        com.evrovo.framework.utils.Utils.showShortToast("不支持此类型消息");
                    }

                } else if (value != null) {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    if (jsonObject != null) {
                        String activityId = jsonObject.getString("activityId");
                        map.put("id", activityId);
                        intent = WebActivity.newIntent(context, "统测活动", "34", false, true, true, false, false, serializableMap, "", "");
                    } else {
                        com.evrovo.framework.utils.Utils.showShortToast("不支持此类型消息");
                    }
                }
                break;
            case "46":
                intent = WebActivity.newIntent(context, "", "35", false, true, true, false, "");
                break;
            // Unlike most cases, types 48, 52, 53, 57, 58 and 61 to 64 check value before
            // messagePush. An empty or missing articleId gives a toast and no screen; otherwise
            // publicDetails.html opens with type 2.
            case "48":
                String articleId = "";
                if (value != null) {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    if (jsonObject != null) {
                        articleId = jsonObject.getString("articleId");
                    }
                } else if (messagePush != null) {
                    JSONObject jsonObject = JSON.parseObject(messagePush.getValue());
                    if (jsonObject != null) {
                        articleId = jsonObject.getString("articleId");
                    }
                }
                if (!TextUtils.isEmpty(articleId)) {
                    serializableMap = new SerializableMap();
                    map = new HashMap<>(2);
                    map.put("type", "2");
                    serializableMap.setMap(map);
                    intent = WebActivity.newIntent(context, "", "37", false, true, true, false, false, serializableMap, articleId, "publicDetails.html");
                } else {
                    com.evrovo.framework.utils.Utils.showShortToast("不支持此类型消息");
                }
                break;
            case "50":
                intent = WebActivity.newIntent(context, "", "43", false, true, true, false, false, null, "", "couponGet.html");
                break;
            case "51":
                serializableMap = new SerializableMap();
                map = new HashMap<>(2);
                map.put("userId", GloableParams.getCurrUserId());
                map.put("subject", "english");
                // Either membership flag from GloableParams marks the user as VIP; the result
                // travels to the report page as the string true or false.
                boolean isVip = GloableParams.isIsGlodMember() || GloableParams.isIsPtMember();
                map.put("isVip", isVip ? "true" : "false");
                serializableMap.setMap(map);
                intent = WebActivity.newIntent(context, "", "44", false, true, true, false, false, serializableMap, "", "wrongWeeksReport.html");
                break;
            case "52":
                // articleId is reused here to hold the clockId, and an empty id shows the
                // unsupported-type toast. Type 53 below repeats this lookup but opens
                // MyClockInfoActivity instead of the task detail.
                articleId = "";
                if (value != null) {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    if (jsonObject != null) {
                        articleId = jsonObject.getString("clockId");
                    }
                } else if (messagePush != null) {
                    JSONObject jsonObject = JSON.parseObject(messagePush.getValue());
                    if (jsonObject != null) {
                        articleId = jsonObject.getString("clockId");
                    }
                }
                if (!TextUtils.isEmpty(articleId)) {
                    intent = ClockTaskDeatilActivity.newIntent(context, articleId);
                } else {
                    com.evrovo.framework.utils.Utils.showShortToast("不支持此类型消息");
                }
                break;
            case "53":
                articleId = "";
                if (value != null) {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    if (jsonObject != null) {
                        articleId = jsonObject.getString("clockId");
                    }
                } else if (messagePush != null) {
                    JSONObject jsonObject = JSON.parseObject(messagePush.getValue());
                    if (jsonObject != null) {
                        articleId = jsonObject.getString("clockId");
                    }
                }
                if (!TextUtils.isEmpty(articleId)) {
                    intent = MyClockInfoActivity.newIntent(context, articleId);
                } else {
                    com.evrovo.framework.utils.Utils.showShortToast("不支持此类型消息");
                }
                break;

            case "54":  //练习周报
                intent = StuHomeworkListActivity.newIntent(context, "", "", "", "WEEK_REPORT");
                break;
            case "55":

                // Type 55 fills the weekly report parameters from the payload. startDateStr and
                // endDateStr are renamed to startDate and endDate, type is fixed to student, and
                // userId comes from the current user. The map is attached to serializableMap
                // before it is filled.
                serializableMap = new SerializableMap();
                map = new HashMap<>();

                serializableMap.setMap(map);
                if (messagePush != null) {
                    JSONObject jsonObject = JSON.parseObject(messagePush.getValue());
                    if (jsonObject != null) {
                        String clazzId = jsonObject.getString("clazzId");
                        String subject = jsonObject.getString("subject");
                        String startDate = jsonObject.getString("startDateStr");
                        String endDate = jsonObject.getString("endDateStr");
                        String id = jsonObject.getString("id");

                        map.put("clazzId", clazzId);
                        map.put("subject", subject);
                        map.put("startDate", startDate);
                        map.put("endDate", endDate);
                        map.put("type", "student");
                        map.put("userId", GloableParams.getCurrUserId());
                        map.put("id", id);

                        intent = WebActivity.newIntent(context, "练习周报", "38", false, true, true, false, false, serializableMap, "", "weekDetails.html");
                    } else {
                        com.evrovo.framework.utils.Utils.showShortToast("不支持此类型消息");

                    }

                } else if (value != null) {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    if (jsonObject != null) {
                        String clazzId = jsonObject.getString("clazzId");
                        String subject = jsonObject.getString("subject");
                        String startDate = jsonObject.getString("startDateStr");
                        String endDate = jsonObject.getString("endDateStr");
                        String id = jsonObject.getString("id");
                        map.put("clazzId", clazzId);
                        map.put("subject", subject);
                        map.put("startDate", startDate);
                        map.put("endDate", endDate);
                        map.put("type", "student");
                        map.put("userId", GloableParams.getCurrUserId());
                        map.put("id", id);
                        intent = WebActivity.newIntent(context, "练习周报", "38", false, true, true, false, false, serializableMap, "", "weekDetails.html");
                    } else {
                        com.evrovo.framework.utils.Utils.showShortToast("不支持此类型消息");

                    }
                }
                break;
            case "56":   //配音作品详情
                // Type 56 opens the dubbing work detail by dubbingId, together with the current
                // user id. A payload that parses to null shows a toast instead.
                if (messagePush != null) {
                    JSONObject jsonObject = JSON.parseObject(messagePush.getValue());
                    if (jsonObject != null) {
                        String cooperateId = jsonObject.getString("cooperateId");
                        String dubbingId = jsonObject.getString("dubbingId");
                        String resourceId = jsonObject.getString("resourceId");
                        String cooperateType = jsonObject.getString("cooperateType");
                        intent = DubbingOthersWorksDetailsActivity.newIntent(context, "", dubbingId, "", GloableParams.getCurrUserId(), null);
                    } else {
                        com.evrovo.framework.utils.Utils.showShortToast("不支持此类型消息");

                    }

                } else if (value != null) {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    if (jsonObject != null) {
                        String cooperateId = jsonObject.getString("cooperateId");
                        String dubbingId = jsonObject.getString("dubbingId");
                        String resourceId = jsonObject.getString("resourceId");
                        String cooperateType = jsonObject.getString("cooperateType");
                        intent = DubbingOthersWorksDetailsActivity.newIntent(context, "", dubbingId, "", GloableParams.getCurrUserId(), null);
                    } else {
                        com.evrovo.framework.utils.Utils.showShortToast("不支持此类型消息");

                    }
                }
                break;
            case "57":
            case "58":
                // Codes 57 and 58 open ExerciseBookMainActivity whether or not a payload is found.
                // Without one, id and unitId are passed as empty strings.
                articleId = "";
                String unitId = "";
                if (value != null) {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    if (jsonObject != null) {
                        articleId = jsonObject.getString("id");
                        unitId = jsonObject.getString("unitId");
                    }
                } else if (messagePush != null) {
                    JSONObject jsonObject = JSON.parseObject(messagePush.getValue());
                    if (jsonObject != null) {
                        articleId = jsonObject.getString("id");
                        unitId = jsonObject.getString("unitId");
                    }
                }

                intent = ExerciseBookMainActivity.newIntent(context, articleId, unitId, false);
                break;
            case "59":
                // Type 59 maps an ExerciseUnitBean onto a new HomeworkListItem for the comment
                // screen. unitTitle becomes the name and unitName the unit names, and comment,
                // point, audios and pics are copied across. A payload that parses to null makes
                // the first getter throw.
                ExerciseUnitBean exerciseUnitBean;
                if (messagePush != null) {
                    exerciseUnitBean = JSON.parseObject(messagePush.getValue(), ExerciseUnitBean.class);
                } else {
                    exerciseUnitBean = JSON.parseObject(value.getParameter(), ExerciseUnitBean.class);
                }
                HomeworkListItem finishDetailsBean = new HomeworkListItem();
                finishDetailsBean.setComment(exerciseUnitBean.getComment());
                finishDetailsBean.setPoint(exerciseUnitBean.getPoint());
                finishDetailsBean.setName(exerciseUnitBean.getUnitTitle());
                finishDetailsBean.setUnitNames(exerciseUnitBean.getUnitName());

                finishDetailsBean.setAudios(exerciseUnitBean.getAudios());
                finishDetailsBean.setPics(exerciseUnitBean.getPics());
                intent = ExerciseBookCommentActivity.newIntent(context, finishDetailsBean);
                break;
            case "60":
                intent = WebActivity.newIntent(context, "", "43", false, true, true, false, "");
                break;
            case "61":
            case "62":
            case "63":
                // Codes 61 to 63 format the group-buy detail URL with the current user id,
                // groupBuyId and upperOrderId, in that order; missing fields stay empty strings.
                articleId = "";
                String childOrderId = "";
                if (value != null) {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    if (jsonObject != null) {
                        articleId = jsonObject.getString("groupBuyId");
                        childOrderId = jsonObject.getString("upperOrderId");
                    }
                } else if (messagePush != null) {
                    JSONObject jsonObject = JSON.parseObject(messagePush.getValue());
                    if (jsonObject != null) {
                        articleId = jsonObject.getString("groupBuyId");
                        childOrderId = jsonObject.getString("upperOrderId");
                    }
                }
                intent = WebActivity.newIntent(context, "", "", false, true, true, false, String.format(Constants.TG_GOODS_DETAILS, GloableParams.getCurrUserId(), articleId, childOrderId));
                break;
            case "64":
                content = "";
                if (value != null) {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    if (jsonObject != null) {
                        content = jsonObject.getString("content");
                    }
                } else if (messagePush != null) {
                    JSONObject jsonObject = JSON.parseObject(messagePush.getValue());
                    if (jsonObject != null) {
                        content = jsonObject.getString("content");
                    }
                }
                // Type 64 returns no Intent. It asks WXHelper to open an applet path whose link
                // parameter is the URL-encoded study-check address; the catch handles the checked
                // exception that URLEncoder.encode declares.
                try {
                    WXHelper.getInstance(context).openApplet("pages/entrance/entrance?source=share&pageName=studyReport&link=" + URLEncoder.encode(com.evrovo.framework.base.Constants.APPLET_CHECK_STUDY, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case "66":
                // Type 66 reads activityId only from a list entry. A push, an empty parameter or a
                // parse error leaves the id empty, and nothing opens.
                String specialContent = null;
                if (value != null && !TextUtils.isEmpty(value.getParameter())) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(value.getParameter());
                        specialContent = jsonObject != null ? jsonObject.getString("activityId") : null;
                    } catch (Throwable e) {
                        specialContent = "";
                    }
                } else {
                    specialContent = "";
                }

                if (!TextUtils.isEmpty(specialContent)){
                    serializableMap = new SerializableMap();
                    map = new HashMap<>();
                    try {
                        // schoolId is the current user's school only in the teacher app and empty
                        // otherwise. A failure while reading the user leaves the key out of the
                        // map.
                        map.put("schoolId", GloableParams.isIsTeacherApp() ? String.valueOf(GloableParams.getCurrUser().getSchoolId()) : "");
                    } catch (Throwable e) {

                    }
                    map.put("activityId", specialContent);
                    map.put("userId", GloableParams.getCurrUserId());
                    serializableMap.setMap(map);
                    // The page title comes from the list entry, which is non-null here because the
                    // id can only have been found through value.
                    intent = WebActivity.newIntent(context, value.getTitle(), "58", false, true, true, false, false, serializableMap, specialContent, "");
                }
                break;
            case "68":  //点评
                // Type 68 opens CommentAndAwardActivity with the payload parsed as a
                // HomeworkListItem, preferring the push value; the final true is passed unchanged.
                intent = CommentAndAwardActivity.newIntent(context, messagePush != null ? JSON.parseObject(messagePush.getValue(), HomeworkListItem.class) : JSON.parseObject(value.getParameter(), HomeworkListItem.class), true);
                break;
            case "69":  //风采活动
                // Type 69 reads activityId only from a list entry; parse errors are printed and
                // leave content null, so nothing opens.
                content = null;
                if (value != null && !TextUtils.isEmpty(value.getParameter())) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(value.getParameter());
                        content = jsonObject != null ? jsonObject.getString("activityId") : null;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(content)) {
                    // This case opens the page itself through BroadcastUtils and returns null. It
                    // needs context to be an Activity because of the cast.
                    BroadcastUtils.openWebActivity((Activity) context, "风采活动", "48", true, "", content);
                }
                break;
            case "70":
                // Type 70 sends the activityId as id, plus the current user id, to page code 63.
                specialContent = null;
                if (value != null && !TextUtils.isEmpty(value.getParameter())) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(value.getParameter());
                        specialContent = jsonObject != null ? jsonObject.getString("activityId") : null;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(specialContent)) {
                    serializableMap = new SerializableMap();
                    map = new HashMap<>();
                    map.put("id", specialContent);
                    map.put("userId", GloableParams.getCurrUserId());
                    serializableMap.setMap(map);
                    intent = WebActivity.newIntent(context, "", "63", false, true, true, false, false, serializableMap, "", "");
                }
                break;
            case "71":  //练习月报
            case "73":
                // Codes 71 and 73 build the monthly report parameters from subject, clazzId and
                // the date range. The whole build sits inside the try, so a parse failure leaves
                // intent null.
                content = null;
                specialContent = null;
                String value3 = null;
                String value4 = null;
                if (value != null && !TextUtils.isEmpty(value.getParameter())) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(value.getParameter());
                        content = jsonObject != null ? jsonObject.getString("subject") : null;
                        specialContent = jsonObject != null ? jsonObject.getString("clazzId") : null;
                        value3 = jsonObject != null ? jsonObject.getString("startDateStr") : null;
                        value4 = jsonObject != null ? jsonObject.getString("endDateStr") : null;


                        serializableMap = new SerializableMap();
                        map = new HashMap<>(6);
                        map.put("userId", GloableParams.getCurrUserId());
                        map.put("subject", content);
                        map.put("clazzId", specialContent);
                        map.put("startDate", value3);
                        map.put("endDate", value4);
                        map.put("type", "student");
                        serializableMap.setMap(map);
                        intent = WebActivity.newIntent(context, "练习月报", "38", false, true, true, false, false, serializableMap, "", "monthDetails.html");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "72":  // 月包的作业列表
                // Type 72 opens the student homework list with the MONTH_REPORT marker, where type
                // 54 passes WEEK_REPORT.
                intent = StuHomeworkListActivity.newIntent(context, "", "", "", "MONTH_REPORT");
                break;
            case "74":
                try {
                    // Cases 74 to 81 read only value. With a null value the exception is caught,
                    // or for 75 leaves the item without an id, so these types open nothing for a
                    // push.
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    intent = NewSpeechReadPracticeReportActivity.newIntent(context,
                            TextTools.toString(jsonObject.getString("unitName")),
                            TextTools.toString(jsonObject.getString("oralunitId")),
                            TextTools.toString(jsonObject.getString("oralunitName")),
                            null, null);
                } catch (Throwable e) {
                }
                break;
            case "75":
                // Type 75 returns no Intent. It opens the activity home page through
                // ClazzActivityPresenter only when an id was parsed and context is an Activity.
                ActivityInfoItem activityInfoBean = new ActivityInfoItem();
                try {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    activityInfoBean.setType(jsonObject.getString("type"));
                    activityInfoBean.setId(jsonObject.getString("id"));
                    activityInfoBean.setTitle(jsonObject.getString("title"));
                } catch (Throwable throwable) {

                }
                if (!TextUtils.isEmpty(activityInfoBean.getId())) {
                    if (context instanceof Activity) {
                        ClazzActivityPresenter.openActivityHomePage((Activity) context, activityInfoBean);
                    }
                }
                break;
            case "76":
                try {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    // Type 76 passes the list entry's creation date, along with name, remark and
                    // objData from the parameter, to MessageRemindActivity.
                    String createTime = value.getCreateDate();
                    intent = MessageRemindActivity.newIntent(context, jsonObject.getString("name"), createTime, jsonObject.getString("remark"), jsonObject.getString("objData"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case "77":
                try {
                    // Type 77 differs from type 4 in two ways: it passes getId() instead of
                    // getHomeworkId() as the homework argument, and it skips the identity check.
                    HomeworkListItem homeworkListItem1 = null;
                    if (messagePush != null) {
                        homeworkListItem1 = JSON.parseObject(messagePush.getValue(), HomeworkListItem.class);
                    } else {
                        homeworkListItem1 = JSON.parseObject(value.getParameter(), HomeworkListItem.class);
                    }
                    intent = StuHomeworkListActivity.newIntent(context, homeworkListItem1 != null ? homeworkListItem1.getClazzId() : "", "", homeworkListItem1 != null ? homeworkListItem1.getId() : "", "");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case "78":
                //确认同桌
                try {
                    // Codes 78 to 80 read clazzId and grade, using empty strings when the
                    // parameter parses to null. Type 78 appends tagIndex=2 to its template before
                    // formatting, then fills it with user id, class id and grade in that order.
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    String clazzId = jsonObject != null ? TextTools.toString(jsonObject.getString("clazzId")) : "";
                    String grade = jsonObject != null ? TextTools.toString(jsonObject.getString("grade")) : "";
                    intent = WebActivity.newIntent(context, "组队邀请", "", false, true, true, false, String.format(Constants.CLAZZ_DESKMATE_MY_DESKMATE_URL + "&tagIndex=2", GloableParams.getCurrUserId(), clazzId, grade));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
                break;
            case "79":
                //寻找同桌
                try {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    String clazzId = jsonObject != null ? TextTools.toString(jsonObject.getString("clazzId")) : "";
                    String grade = jsonObject != null ? TextTools.toString(jsonObject.getString("grade")) : "";
                    intent = WebActivity.newIntent(context, "组队成功", "", false, true, true, false, String.format(Constants.CLAZZ_DESKMATE_SEEK_DESKMATE_URL, GloableParams.getCurrUserId(), clazzId, grade));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
                break;
            case "80":
                //同桌取消
                try {
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    String clazzId = jsonObject != null ? TextTools.toString(jsonObject.getString("clazzId")) : "";
                    String grade = jsonObject != null ? TextTools.toString(jsonObject.getString("grade")) : "";
                    // Type 80 inserts the current user's name between the user id and the class
                    // id, using an empty string when no current user is set.
                    intent = WebActivity.newIntent(context, "取消同桌", "", false, true, true, false, String.format(com.evrovo.framework.base.Constants.WINTER_PLAN_CANCEL_PAGE, GloableParams.getCurrUserId(), GloableParams.getCurrUser() != null ? TextTools.toString(GloableParams.getCurrUser().getName()) : "", clazzId, grade));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
                break;
            case "81":
                //训练营跳页
                try {
                    // Type 81 chooses by the payload type. 4 opens the native phonics screen with
                    // campId and manageId. 1 or 2 opens courseStudy.html with gmManageId taken
                    // from finalGmManageId. Any other value, including null, opens wordsStudy.html
                    // with toType 0.
                    JSONObject jsonObject = JSON.parseObject(value.getParameter());
                    String type = jsonObject.getString("type");
                    String campId = TextTools.toString(jsonObject.getString("trainingCampId"));
                    if ("4".equals(type)) {
                        intent = TCPhonicsMainActivity.newIntent(context, campId, TextTools.toString(jsonObject.getString("manageId")));
                    } else {
                        String gmManageId = jsonObject.getString("finalGmManageId");
                        String manageId = jsonObject.getString("manageId");
                        serializableMap = new SerializableMap();
                        map = new HashMap<>();
                        map.put("trainingCampId", campId);
                        map.put("manageId", manageId);
                        String toUrl;
                        if ("1".equals(type) || "2".equals(type)) {
                            map.put("gmManageId", gmManageId);
                            toUrl = "courseStudy.html";
                        } else {
                            map.put("toType", "0");
                            toUrl = "wordsStudy.html";
                        }
                        serializableMap.setMap(map);
                        intent = WebActivity.newIntent(context, "训练营", "74", false, true, true, false, false, serializableMap, "", toUrl);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case "82":
                //积分明细
                intent = WebActivity.newIntent(context, "积分明细", "", false, true, true, false, String.format(com.evrovo.framework.base.Constants.RECORD_LIST, GloableParams.getCurrUserId()));
                break;
            case "83":
            case "84":
                //打开活动
                String content3 = "";
                // Codes 83 and 84 take the raw JSON from whichever source is present. They open
                // the activity through OpenModuleUtil instead of returning an Intent, and an empty
                // activityId shows a toast.
                if (messagePush != null) {
                    content3 = messagePush.getValue();
                } else if (value != null) {
                    content3 = value.getParameter();
                }
                try {
                    JSONObject jsonObject = TextUtils.isEmpty(content3) ? null : JSON.parseObject(content3);
                    String activityId = jsonObject != null ? jsonObject.getString("activityId") : "";
                    String activityType = jsonObject != null ? jsonObject.getString("activityType") : "";
                    String linkType = "";
                    if (jsonObject != null) {
                        linkType = jsonObject.getString("activityType");
                    }
                    if (TextUtils.isEmpty(activityId)) {
                        com.evrovo.framework.utils.Utils.showToast("活动参数为空");
                    } else {
                        // Any failure here, including the Activity cast, is shown in a toast with
                        // the exception message and logged.
                        OpenModuleUtil.openActivity((Activity) context, activityId, activityType, linkType);
                    }
                } catch (Throwable e) {
                    com.evrovo.framework.utils.Utils.showToast("打开活动异常:" + e.getMessage());
                    LogUtils.e(e);
                }
                break;
            case "85":
                //学生周报
                intent = WebActivity.newIntent(context, "", "", false, true, true, false, String.format(Constants.STU_MODULE_GROWTH_RECORD_WEEKLY_REPORT_URL, TextTools.toString(GloableParams.getCurrUserId())));
                break;
            case "86":
                //学期成长
                intent = WebActivity.newIntent(context, "", "", false, true, true, false, String.format(Constants.STU_MODULE_GROWTH_RECORD_SEMESTER_GROWTH_URL, TextTools.toString(GloableParams.getCurrUserId())));
                break;
            // Unknown codes show the unsupported toast, when an app instance exists, and return
            // null, so the caller starts nothing.
            default:
                if (BaseApp.getInstance() != null) {
                    Utils.showShortToast("不支持此类型消息");
                }
                break;
        }
        return intent;
    }

    /**
     * Turns a URL into a screen according to its type query parameter. Recognised types build
     * native screens or configured web pages from further query parameters. Any other type,
     * including a missing one, opens the URL itself in WebActivity. Returns null, after a toast,
     * when the query cannot be parsed.
     */
    public static Intent openPage(Context context, String pushUrl) {
        Intent intent = null;
        // params holds the query of pushUrl; a lookup for an absent parameter yields null, and
        // that null is passed on as it is.
        Map<String, String> params = TextTools.getQueryUrlParams(pushUrl);
        if (params == null) {
            com.evrovo.framework.utils.Utils.showToast("参数异常！");
            return null;
        }
        String type = params.get("type");
        if ("tingkenwen".equals(type)) {//听课文
            String bookId = params.get("bookId");
            String unitId = params.get("unitId");
            String chapterNo = params.get("chapterNo");
            // chapterNo defaults to A when it is absent or empty; the final false is passed
            // unchanged.
            intent = NewListenListActivity.newIntent(context, bookId, unitId, TextUtils.isEmpty(chapterNo) ? "A" : chapterNo, false);
        } else if ("tinglizhuanxiang".equals(type)) {//听力专项
            String bookId = params.get("bookId");
            String subject = params.get("subject");
            String grade = params.get("grade");
            String segment = params.get("segment");
            String fascicule = params.get("fascicule");
            String version = params.get("version");
            // The listening page and the unit self-check below build the same parameter set and
            // differ only in moduleConfigId, 113 here and 114 there; freeNum is fixed at 2. Both
            // use the lower-case key userid, whereas quannaojici uses userId.
            SerializableMap map = new SerializableMap();
            Map<String, String> map1 = new HashMap<>(8);
            map1.put("userid", GloableParams.getCurrUserId());
            map1.put("bookId", bookId);
            map1.put("fascicule", fascicule);
            map1.put("grade", grade);
            map1.put("version", version);
            map1.put("subject", subject);
            map1.put("freeNum", 2 + "");
            map1.put("moduleConfigId", "113");
            map.setMap(map1);
            intent = WebActivity.newIntent(context, "", "28", false, true, true, false, false, map, "", "");
        } else if ("lianxibaogao".equals(type)) {//练习报告
            String homeworkId = params.get("homeworkId");
            intent = StuHomeworkListActivity.newIntent(context, "", "", homeworkId, "");
        } else if ("huibenguan".equals(type)) {//绘本馆
            // The picture book screen takes its book id from pictureBookId, not from bookId.
            String bookId = params.get("pictureBookId");
            intent = PictureBookDetailsActivity.newIntent(context, bookId);
        } else if ("kebendiandu".equals(type)) {//课本点读
            String bookId = params.get("bookId");
            String unitId = params.get("unitId");
            intent = EnClickReadMainActivity.newIntent(context, bookId, "", "", "", "", 1, unitId);
        } else if ("qiaojidanci".equals(type)) {//巧记单词
            // unitId and unitName are passed as the class id and class name of
            // EWWordLadderActivity.
            String qiaoxueId = params.get("qiaoxueId");
            String classId = params.get("unitId");
            String className = params.get("unitName");
            intent = EWWordLadderActivity.newIntent(context, qiaoxueId, classId, className, "");
        } else if ("yuyingpingce".equals(type) || "yuyinpingce".equals(type)) {//语音评测
            String bookId = params.get("bookId");
            String unitId = params.get("unitId");
            intent = NewSpeechMainActivity.newIntent(context, bookId, "2000", "", unitId);
        } else if ("kewendonghua".equals(type)) {//课文动画
            String bookId = params.get("bookId");
            String unitId = params.get("unitId");
            // ModuleListActivity receives the current user id, the book and unit, and the fixed
            // module code 13 with its label.
            intent = ModuleListActivity.newIntent(context, GloableParams.getCurrUserId(), bookId, "", "13", "课文动画", unitId);
        } else if ("danyuanzijian".equals(type)) {//单元自检
            String bookId = params.get("bookId");
            String subject = params.get("subject");
            String grade = params.get("grade");
            String fascicule = params.get("fascicule");
            String version = params.get("version");
            SerializableMap map = new SerializableMap();
            Map<String, String> map1 = new HashMap<>(8);
            map1.put("userid", GloableParams.getCurrUserId());
            map1.put("bookId", bookId);
            map1.put("fascicule", fascicule);
            map1.put("grade", grade);
            map1.put("version", version);
            map1.put("subject", subject);
            map1.put("freeNum", 2 + "");
            map1.put("moduleConfigId", "114");
            map.setMap(map1);
            intent = WebActivity.newIntent(context, "", "28", false, true, true, false, false, map, "", "");
        } else if ("quannaojici".equals(type)) {//全脑记词
            // This map carries segment together with the book fields but no bookId, and goes to
            // page code 10.
            SerializableMap serializableMap = new SerializableMap();
            Map<String, String> parmaMap = new HashMap<>();
            String subject = params.get("subject");
            String grade = params.get("grade");
            String segment = params.get("segment");
            String fascicule = params.get("fascicule");
            String version = params.get("version");
            parmaMap.put("version", version);
            parmaMap.put("grade", grade);
            parmaMap.put("fascicule", fascicule);
            parmaMap.put("segment", segment);
            parmaMap.put("subject", subject);
            parmaMap.put("userId", GloableParams.getCurrUserId());
            parmaMap.put("freeNum", 2 + "");
            serializableMap.setMap(parmaMap);

            intent = WebActivity.newIntent(context, "互动视频", "10", false, true, true, false, false, serializableMap, "", "");
        } else if ("kuailesuishengting".equals(type)) {//快乐随身听
            String resId = params.get("resId");
            // This type starts PanListenPlayActivity with the resource id as the resId extra, not
            // through a newIntent factory.
            intent = new Intent();
            intent.putExtra("resId", resId);
            intent.setClass(context, PanListenPlayActivity.class);
        } else if ("huiyuanzhongxin".equals(type)) {//会员中心
            String fromType = params.get("fromType");
            SerializableMap serializableMap = new SerializableMap();
            Map<String, String> parmaMap = new HashMap<>();
            parmaMap.put("moduleConfigId", fromType);
            parmaMap.put("type", "1");
            parmaMap.put("channel", GloableParams.getChannel());
            parmaMap.put("promote_group", fromType);
            // moduleType is 1 when AppManager has the aivip module enabled and 0 otherwise;
            // fromType is sent both as moduleConfigId and as promote_group.
            parmaMap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
            serializableMap.setMap(parmaMap);
            intent = WebActivity.newIntent(context, "会员中心", "20", true, true, true, false, false, serializableMap, "", "");
        } else if ("xuexijihua".equals(type)) {//学习计划
            intent = WebActivity.newIntent(context, "", "40", false, true, true, false, "");
        } else if ("shicidahui".equals(type)) {//诗词大会
            intent = PoetryMainActivity.newIntent(context);
        } else if ("yonghutouxiang".equals(type)) {//用户头像
            intent = StuUserAvatarActivity.newIntent(context, 0);
        } else if ("jiazhangbikan".equals(type)) {//家长必看
            SerializableMap serializableMap = new SerializableMap();
            Map<String, String> parmaMap = new HashMap<>();
            parmaMap.put("eyybAppId", GloableParams.getAppId());
            serializableMap.setMap(parmaMap);
            // The page name details.html is passed only when GloableParams.isAiZhi() is true;
            // otherwise an empty page name is passed.
            String mJiazhangbikanParams = GloableParams.isAiZhi() ? "details.html" : "";
            intent = WebActivity.newIntent(context, "家长必看", "71", false, true, true, false, false, serializableMap, "", mJiazhangbikanParams);
        } else if ("xinshengshouce".equals(type)) {//新生手册
            // The handbook page address is fixed in code, and only the app id is appended as a
            // query parameter.
            String xinShouCeParam = "https://m.app.example/v2/app/commPage/freshmanHandbook.html?eyybAppId=" + GloableParams.getAppId();
            intent = WebActivity.newIntent(context, "新生手册", "", false, true, true, false, xinShouCeParam);
        } else if ("xinshourenwu".equals(type)) {//新手任务
            // Template arguments are the current user id, the fixed 124 and the app version code,
            // in that order.
            String xinshouUrl = String.format(Constants.NEW_NOVICE_TASK_URL2, GloableParams.getCurrUserId(), "124", com.evrovo.framework.utils.Utils.getVersionCode(BaseApp.getInstance()));
            intent = WebActivity.newIntent(context, "新手任务", "", false, true, true, false, xinshouUrl);
        } else {
            // Unmatched or missing types fall back to loading the whole pushUrl in WebActivity
            // with an empty title.
            intent = WebActivity.newIntent(context, "", "", false, true, true, false, pushUrl);
        }
        return intent;
    }

    /**
     * Filters gradeList by the school's flags, keeping its order. With both primary and middle
     * flags set, every grade is kept. A middle-only school keeps the grades GloableParams classes
     * as junior high. Otherwise, including for a null school, grades are kept from the start up to
     * and including sixGrade. gradeList must be non-null; an empty list gives an empty result.
     */
    public static List<DicItem> getGrades(SchoolInfoBean schoolInfoBean, List<DicItem> gradeList) {
        // showSixGrade has no initial value, so both branches below assign it before the loop
        // reads it.
        boolean showSixGrade, showAllGrade = false, showJuniorHighSchool = false;
        if (schoolInfoBean != null) {
            boolean isPrimary = "1".equals(schoolInfoBean.getIsPrimary());
            boolean isMiddle = "1".equals(schoolInfoBean.getIsMiddle());
            showAllGrade = isPrimary && isMiddle;
            showJuniorHighSchool = (!isPrimary && isMiddle);
            // showSixGrade is true whenever the middle flag is not 1, so primary-only schools and
            // schools with neither flag get the same list.
            showSixGrade = !isMiddle;
        } else {
            showSixGrade = true;
        }

        List<DicItem> result = new ArrayList<>();
        // Exactly one of the three flags is true for any school, so a middle-only school adds
        // nothing for a grade that is not junior high.
        for (int i = 0; i < gradeList.size(); i++) {
            String grade = gradeList.get(i).getValue();
            if (showAllGrade) {
                result.add(gradeList.get(i));
            } else if (showJuniorHighSchool && GloableParams.isJuniorHighSchool(grade)) {
                result.add(gradeList.get(i));
            } else if (showSixGrade) {
                result.add(gradeList.get(i));
                // The break comes after the add, so sixGrade itself is kept. For example, a list
                // ordered as six primary grades followed by later ones returns its first six
                // entries. If no entry has that value, the whole list is returned.
                if ("sixGrade".equals(grade)) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 合并练习详情
     */
    public static void mergeFinishDetailsData(ZybPackageItem bean, HomeworkListItem item) {
        // Copies a package result onto the homework item in place; bean and item must both be
        // non-null. Most fields are overwritten even with empty values, while completion time and
        // re-point time change only when the source string is non-empty.
        item.setTfRate(bean.getTfRate());
        // finishRate is stored as text through String.valueOf, and rePointState below is converted
        // the same way.
        item.setFinishRate(String.valueOf(bean.getFinishRate()));
        item.setCostSecond(bean.getCostSecond());
        if (!TextUtils.isEmpty(bean.getCompletionTimeStr())) {
            item.setCompletionTime(bean.getCompletionTimeStr());
        }
        item.setRankName(bean.getRankName());
        // An existing student name on the item is kept; the bean's name fills it only when the
        // item's name is empty.
        if (TextUtils.isEmpty(item.getStudentName())) {
            item.setStudentName(bean.getStudentName());
        }
        item.setAudios(bean.getAudios());
        item.setPics(bean.getPics());
        // The bean's leave message becomes the item's comment, while the item's own leaveMessage
        // is set from the teacher message at the end.
        item.setComment(bean.getLeaveMessage());
        //点评
        item.setPoint(bean.getRePoint());
        // The re-point value is written to both point and rePoint, so the item's point reflects
        // the review result.
        item.setRePointState(String.valueOf(bean.getRePointState()));
        item.setRePoint(bean.getRePoint());
        item.setCreateDate(bean.getCreateDate());
        if (!TextUtils.isEmpty(bean.getRePointTimeStr())) {
            item.setRePointTimeStr(bean.getRePointTimeStr());
        }

        item.setMark(bean.getMark());
        item.setLeaveMessage(bean.getTeacherMessage());

    }

}
