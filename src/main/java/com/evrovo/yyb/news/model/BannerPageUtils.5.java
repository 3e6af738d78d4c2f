package com.evrovo.yyb.news.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.webpager.ImageTextAdActivity;
import com.evrovo.yyb.webpager.bean.JsBridgeDataBean;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Stack;

/**
 * Opens banner ads and, through private helpers, sets clock-in task info and returns to the main
 * page on a chosen tab.
 */
public class BannerPageUtils {

    /* open AdListBean(advView intent) */
    public static void openBannerAd(Activity activity, AdListBean msg) {
        if (msg != null) {
            try {
                // Type "3" always opens the image-text page, whatever link fields are set.
                if ("3".equals(msg.getAdvType())) {
                    activity.startActivity(ImageTextAdActivity.newIntent(activity, msg.getContent(), msg.getShareUrl(), msg.getShareType(), msg.getName()));
                } else {
                    // A non-empty web link wins over the Android link; only one of the two is ever
                    // opened.
                    if (!TextUtils.isEmpty(msg.getH5LinkUrl())) {//跳转到web页面
                        String pageUrl = msg.getH5LinkUrl();
                        if (TextUtils.isEmpty(pageUrl)) return;
                        if ("1".equals(msg.getHavUserId())) {
                            // Appended raw here, so the link is expected to already carry a query
                            // string.
                            pageUrl += "&userId=" + GloableParams.getCurrUserId();
                        }
                        // replaceAll takes regex arguments; SCHOOL_ID becomes empty when there is
                        // no current user.
                        pageUrl = pageUrl.replaceAll("CURR_USER_ID", TextTools.toString(GloableParams.getCurrUserId()))
                                .replaceAll("SCHOOL_ID", GloableParams.getCurrUser() == null ? "" : String.valueOf(GloableParams.getCurrUser().getSchoolId()));
                        Intent intent = adJumpToWebPage(pageUrl, msg.getParamSet(), activity);
                        if (intent != null) activity.startActivity(intent);
                    } else {//激活页面
                        String pageName = msg.getAndroidLinkUrl();
                        if (TextUtils.isEmpty(pageName)) return;
                        if ("1".equals(msg.getHavUserId())) {
                            // Encoded here, unlike the web branch, so the suffix stays inside the
                            // page name.
                            pageName += URLEncoder.encode("&userId=" + GloableParams.getCurrUserId(), "UTF-8");
                        }

                        pageName = pageName.replaceAll("CURR_USER_ID", TextTools.toString(GloableParams.getCurrUserId()))
                                .replaceAll("SCHOOL_ID", GloableParams.getCurrUser() == null ? "" : String.valueOf(GloableParams.getCurrUser().getSchoolId()));
                        Intent intent = adJumpToActPage(pageName, activity);
                        if (intent != null) activity.startActivity(intent);
                    }
                }
            } catch (Throwable ex) {
                // Any failure, including encoding, is only logged; nothing is opened.
                LogUtils.e(ex);
            }

        }
    }

    /* set sy task info */
    private static void setSiYuClockInTaskInfo(String taskType, JsBridgeDataBean dataBean) {
        // Anything short of a full clock-in bean clears the stored task info, so no earlier task
        // stays active.
        if (!TextUtils.isEmpty(taskType) && dataBean != null && "sy_clock_in_task".equals(dataBean.getFromType()) && !TextUtils.isEmpty(dataBean.getBeginSemesterYear())) {
            String resId = dataBean.getResourceId();
            // For type "521" the resource task id replaces the resource id, but only when it is
            // present.
            if ("521".equals(taskType) && !TextUtils.isEmpty(dataBean.getResourceTaskId())) {
                resId = dataBean.getResourceTaskId();
            }
            SiYuClockInTaskMgr.SiYuClockInTaskInfo taskInfo = new SiYuClockInTaskMgr.SiYuClockInTaskInfo(taskType, dataBean.getUserId(), dataBean.getUserName(), dataBean.getPhoto(),
                    dataBean.getClazzId(), dataBean.getGrade(), dataBean.getSemesterType(), dataBean.getBeginSemesterYear(), dataBean.getEndSemesterYear(), dataBean.getCardStandard(), resId);
            SiYuClockInTaskMgr.getInstance().setTaskInfo(taskInfo);
        } else {
            SiYuClockInTaskMgr.getInstance().setTaskInfo(null);
        }
    }

    /* open main page and switch tab */
    private static void openMainPage(Context context, final JsBridgeDataBean dataInfo) {
        if (dataInfo == null) return;
        LogUtils.d("BannerPageUtils.openMainPage::->" + dataInfo.getIndex() + "," + dataInfo.getLevelNum());
        try {
            Stack<Activity> activityStack = ActivityCollector.INSTANCE.getStackList();
            // An empty stack leaves everything open and switches no tab.
            if (TextTools.isEmpty(activityStack)) return;
            MainActivity mainActivity = null;
            Iterator<Activity> iterator = activityStack.iterator();
            while (iterator.hasNext()) {//close all pages except MainActivity
                Activity activity = iterator.next();
                if (activity instanceof MainActivity) {
                    mainActivity = (MainActivity) activity;
                } else {
                    // Pages other than MainActivity close even when no MainActivity is found.
                    ActivityCollector.INSTANCE.killActivity(activity);
                }
            }
            if (mainActivity != null) {
                final MainActivity finalMainActivity = mainActivity;
                // Runs on the main thread 600 ms later; failures are only logged.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {//delay
                    @Override
                    public void run() {
                        try {
                            finalMainActivity.onSwitchTab(dataInfo.getIndex(), dataInfo.getLevelNum());
                        } catch (Throwable ex) {
                            LogUtils.e(ex);
                        }
                    }
                }, 600);
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

}
