/*
 * Builds analytics event records for button clicks and study time and stores each one locally as a
 * JSON string through Utils.saveActionData. The real-time path is the exception: it passes its
 * bean to StatsEventHelper instead. The named helpers for each screen pass fixed id and name
 * strings into the addClickEvent overloads. Those overloads chain down to the nine-argument
 * version, which fills in the defaults catalog "8" and en "button". Usage-time events take a start
 * timestamp, measure the time up to now and attach the textbook chosen by subject from
 * GloableParams. Every method is static, and the singleton instance carries no state of its own.
 */
package com.evrovo.framework.stats;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;

import java.util.Calendar;

/**
 * 统计事件封装
 */
public class StatsMgr {

    /**
     * Created on the first getInstance call and never replaced afterwards; the class has no
     * instance fields, so the object is only a handle.
     */
    private static StatsMgr sInstance;

    private StatsMgr() {
    }


    /**
     * The method is synchronized on the class, so concurrent first calls still create only one
     * StatsMgr.
     */
    public static synchronized StatsMgr getInstance() {
        if (null == sInstance) {
            synchronized (StatsMgr.class) {
                if (null == sInstance) {
                    sInstance = new StatsMgr();
                }
            }
        }

        return sInstance;
    }

    /**
     * 作业周报
     */
    public static void clickWeeklyEvent(String subject) {
        // Goes through the seven-argument overload, so the stored record gets catalog "8" and en
        // "button".
        StatsMgr.addClickEvent(subject, "10001", "作业周报（老师端）", "100001", "班级周报列表", "100001", "老师查阅周报次数");
    }

    /**
     * 作业月报
     */
    public static void clickMonthlyEvent(String subject) {
        StatsMgr.addClickEvent(subject, "998", "作业月报（老师端）", "200114", "班级月报列表", "20011401", "查看月报");
    }

    /**
     * 点击排雷大作战-学生-月报-列表
     */
    public static void stuClickMineEvent(String subject) {
        // Passes "button" explicitly through the eight-argument overload, which gives the same
        // record as the seven-argument form.
        StatsMgr.addClickEvent(subject, "999", "作业月报（学生端）", "200111", "个人月报列表", "20011101", "排雷大作战", "button");

    }

    /**
     * 点击排雷大作战入口-学生-周报-列表
     */
    public static void stuClickMineWeekEvent(String subject) {
        StatsMgr.addClickEvent(subject, "10002", "作业周报（学生端）", "200211", "作业周报列表", "20021101", "排雷大作战入口", "button");

    }

    /**
     * 点击查看月报-学生-月报-列表
     */
    public static void stuClickMonthlyEvent(String subject) {
        StatsMgr.addClickEvent(subject, "999", "作业月报（学生端）", "200110", "个人月报列表", "20011001", "查看月报", "button");
    }

    /**
     * 点击去排雷-学生-周报/月报-单词雷区
     */
    public static void clickWordMineEvent(int mineType) {
        // Only mineType 1 selects the weekly ids; any other value, such as 0, 2 or -1, records the
        // monthly event. The subject is always "english".
        if (mineType == 1) {
            //周报
            StatsMgr.addClickEvent("english", "10002", "作业周报（学生端）",
                    "200210", "排雷大作战", "20021001", "单词雷区去排雷", "button");
        } else {
            //月报
            StatsMgr.addClickEvent("english", "999", "作业月报（学生端）",
                    "200112", "排雷大作战", "20011201", "单词雷区去排雷", "button");
        }
    }

    /**
     * 【点击】统计：周月报"固定悬浮广告"的点击次数（点击记1次）
     */
    public static void clickWeekMonthAdEvent(int mineType) {
        // mineType 1 records the weekly-list ad click, and every other value records the
        // monthly-list one.
        if (mineType == 1) {
            //周报
            StatsMgr.addClickEvent("english", "10002", "作业周报（学生端）", "200211",
                    "作业周报列表", "20021102", "固定悬浮广告", "button");
        } else {
            //月报
            StatsMgr.addClickEvent("english", "999", "作业月报（学生端）", "200110", "个人月报列表", "20011002",
                    "固定悬浮广告", "button");
        }
    }

    /**
     * 【点击】统计：单元课时练列表页面"固定悬浮广告"的点击次数（点击记1次）
     */
    public static void clickSyncUnitAdEvent() {
        StatsMgr.addClickEvent("english", "100105", "单元练习计划", "100105",
                "单元课时练列表", "10010501", "固定悬浮广告", "button");
    }

    /**
     * 【点击】统计：排雷大作战中“引导到巧记单词”的点击次数（仅周报）
     */
    public static void clickWordGuideMineEvent(int mineType) {
        // Only mineType 1 records anything; for any other value the call does nothing.
        if (mineType == 1) {
            //周报
            StatsMgr.addClickEvent("english", "10002", "作业周报（学生端）",
                    "200210", "排雷大作战", "20021003", "引导到巧记单词", "button");
        }
    }

    /**
     * 【点击】统计：排雷大作战中“引导到语音评测”的点击次数（仅周报）
     */
    public static void clickSpokeGuideMineEvent(int mineType) {
        // As with the word guide, only the weekly case (mineType 1) produces an event.
        if (mineType == 1) {
            //周报
            StatsMgr.addClickEvent("english", "10002", "作业周报（学生端）",
                    "200210", "排雷大作战", "20021004", "引导到语音评测", "button");
        }
    }

    /**
     * 【点击】统计：【我的练习-学生答题】中，“看视频讲解”按钮的点击次数
     */
    public static void clickVideoExplainEvent() {
        // Uses the seven-argument overload, so catalog "8" and en "button" are filled in.
        StatsMgr.addClickEvent("english", "100100", "我的练习", "100100", "学生答题", "10010001", "看视频讲解");
    }


    /**
     * 点击课文跟读在此练
     */
    public static void clickNewSpeechEvent() {
        // Seven-argument overload, giving catalog "8" and en "button".
        StatsMgr.addClickEvent("english", "10006", "作业日报（学生端）", "200119",
                "作业列表", "20011902", "课文跟读在此练");
    }

    /**
     * 【点击】统计：排雷大作战中，发音雷区“去排雷”的点击次数
     */
    public static void clickSpokeMineEvent(int mineType) {
        // Shares contentIds 20021002 and 20011202 with nothing else here; any mineType other than
        // 1 goes to the monthly branch.
        if (mineType == 1) {
            //周报
            StatsMgr.addClickEvent("english", "10002", "作业周报（学生端）",
                    "200210", "排雷大作战", "20021002", "发音雷区去排雷", "button");
        } else {
            //月报
            StatsMgr.addClickEvent("english", "999", "作业月报（学生端）",
                    "200112", "排雷大作战", "20011202", "发音雷区去排雷", "button");
        }
    }

    /**
     * 布置日常练习
     */
    public static void clickAssignDailyEvent(String subject) {
        // Each assign helper stores two records: first the one for the assignment type, then a
        // per-subject record from addAssignHomeworkEvent.
        StatsMgr.addClickEvent(subject, "10002", "作业日报（老师端）", "100006", "布置日常练习", "100007",
                "老师布置日常练习的次数(确定布置按钮)");
        // This second record depends on the subject string, so a subject outside the three known
        // ones leaves only the first record.
        addAssignHomeworkEvent(subject);
    }

    /**
     * 布置单元练习
     */
    public static void clickAssignUnitEvent(String subject) {
        StatsMgr.addClickEvent(subject, "10002", "作业日报（老师端）", "100007", "布置单元练习", "100008",
                "老师布置单元练习的次数(确定布置按钮)");
        addAssignHomeworkEvent(subject);
    }

    /**
     * 布置自定义练习
     */
    public static void clickAssignCustomizeEvent(String subject) {
        StatsMgr.addClickEvent(subject, "10002", "作业日报（老师端）", "100008", "布置自定义练习", "100009",
                "老师布置自定义练习的次数(确定布置按钮)");
        addAssignHomeworkEvent(subject);
    }

    /**
     * 布置课程练习
     */
    public static void clickAssignCourseEvent(String subject) {
        StatsMgr.addClickEvent(subject, "10002", "作业日报（老师端）", "100009", "布置课程练习", "100010",
                "老师布置课程练习的次数(确定布置按钮)");
        addAssignHomeworkEvent(subject);
    }

    /**
     * 布置假期练习
     */
    public static void clickAssignHolidayEvent(String subject) {
        StatsMgr.addClickEvent(subject, "10004", "假期练习（老师端）", "100010", "布置假期练习", "100011",
                "老师布置假期练习的次数(确定布置按钮)");
        addAssignHomeworkEvent(subject);
    }

    /**
     * [布置作业]老师选择某科类型-点击确定-的确定事件
     */
    private static void addAssignHomeworkEvent(String subject) {
        // The equals calls are on the literals, so a null subject matches no branch and adds no
        // event rather than throwing.
        if ("english".equals(subject)) {
            StatsMgr.addClickEvent(subject, "10005", "作业日报（老师端）", "100013", "布置英语作业", "100014",
                    "老师布置英语作业的次数(确定布置按钮)");
        } else if ("chinese".equals(subject)) {
            // All three branches share contentId "100014"; they are told apart by catalogId
            // (100013, 100014, 100015) and by the names.
            StatsMgr.addClickEvent(subject, "10005", "作业日报（老师端）", "100014", "布置语文作业", "100014",
                    "老师布置语文作业的次数(确定布置按钮)");
        } else if ("math".equals(subject)) {
            StatsMgr.addClickEvent(subject, "10005", "作业日报（老师端）", "100015", "布置数学作业", "100014",
                    "老师布置数学作业的次数(确定布置按钮)");
        }
    }


    /**
     * [作业日报]—【分享练习单给家长】老师点击“分享”的次数
     */
    public static void shareExerciseSheetSuccEvent(String subject) {
        // Seven-argument overload, so catalog "8" and en "button".
        StatsMgr.addClickEvent(subject, "10005", "作业日报（老师端）", "100012",
                "练习单", "100013", "老师点击分享练习单给家长的次数");
    }

    /**
     * 【快乐随身听】统计：页面的播放时长
     */
    public static void panListenPlayAudioEvent(String type, String column, String unitId, long startTime) {
        // The type argument becomes the subject, column goes into contentId and unitId goes into
        // content, while unitId and unitName on the record are empty strings. A startTime of zero
        // or less stores nothing.
        StatsMgr.addUseTimeEvent(type, "8", "", "快乐随身听", "362", "快乐随身听", column, unitId, "", "", startTime);
    }

    /**
     * 进入配音：教材精学-趣味练习（新）
     */
    public static void enterDubbingMainEvent() {
        // Calls the nine-argument overload directly with catalog "1", null contentId and content,
        // and en "start" instead of "button".
        StatsMgr.addClickEvent("english", "1", "", "教材精学", "400", "趣味练习（新）", null, null,
                "start");
    }


    /**
     * 新增点击事件至本地数据库
     *
     * @param subject
     * @param columnId
     * @param columnName
     * @param catalogId
     * @param catalogName
     * @param contentId
     * @param content
     */
    public static void addClickEvent(String subject, String columnId, String columnName, String catalogId,
                                     String catalogName, String contentId, String content) {
        // Defaults en to "button".
        addClickEvent(subject, columnId, columnName, catalogId, catalogName, contentId, content, "button");
    }

    /**
     * 新增点击事件至本地数据库
     *
     * @param subject
     * @param columnId
     * @param columnName
     * @param catalogId
     * @param catalogName
     * @param contentId
     * @param content
     * @param en
     */
    public static void addClickEvent(String subject, String columnId, String columnName, String catalogId,
                                     String catalogName, String contentId, String content, String en) {
        // Defaults catalog to "8" before the full builder runs.
        addClickEvent(subject, "8", columnId, columnName, catalogId, catalogName, contentId, content, en);
    }


    /**
     * 新增点击事件至本地数据库
     *
     * @param subject
     * @param catalog     大类
     * @param columnId
     * @param columnName
     * @param catalogId
     * @param catalogName
     * @param contentId
     * @param content
     * @param en
     */
    public static void addClickEvent(String subject, String catalog, String columnId, String columnName,
                                     String catalogId, String catalogName, String contentId, String content, String en) {

        // A fresh bean is built on each call. Action, cType, unit, book and begin/end fields are
        // not set here, so they keep whatever KvBean starts with.
        EventsBean.KvBean bean = new EventsBean.KvBean();
        bean.setSubject(subject);
        bean.setCatalog(catalog);
        bean.setColumnId(columnId);
        bean.setColumnName(columnName);
        bean.setCatalogId(catalogId);
        bean.setCatalogName(catalogName);
        bean.setContentId(contentId);
        bean.setContent(content);
        // enTime is the current wall-clock time in milliseconds, written as a decimal string.
        bean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        bean.setEn(en);
        // fastjson leaves null fields out by default, so any argument passed as null is missing
        // from the stored JSON.
        String json = JSON.toJSONString(bean);

        //保存本地
        Utils.saveActionData(json);

        // Logging runs only after the save, so the log line shows exactly what was stored.
        LogUtils.d("Static----addClickEvent::->" + json);

    }

    /**
     * 新增点击事件至本地数据库[button]
     *
     * @param subject
     * @param columnId    栏目Id
     * @param columnName  栏目名
     * @param catalogId   目录Id
     * @param catalogName 目录名
     * @param contentId   唯一标志
     * @param content     目录标题
     */
    public static void addUserActionEventForBtn(String subject, String columnId, String columnName, String catalogId,
                                                String catalogName, String contentId, String content) {

        // Unlike addClickEvent, no catalog is set here at all, so the record carries no "8"
        // default; en is fixed to "button".
        EventsBean.KvBean bean = new EventsBean.KvBean();
        bean.setSubject(subject);
        bean.setColumnId(columnId);
        bean.setColumnName(columnName);
        bean.setCatalogId(catalogId);
        bean.setCatalogName(catalogName);
        bean.setContentId(contentId);
        bean.setContent(content);
        bean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        bean.setEn("button");
        String json = JSON.toJSONString(bean);


        //保存本地
        Utils.saveActionData(json);
        // Same save-then-log order as addClickEvent.
        LogUtils.d("Static----addUserActionEventForBtn::->" + json);
    }


    /**
     * 新增使用时长事件至本地数据库，大类为"1"
     *
     * @param subject
     * @param columnId
     * @param columnName
     * @param catalogId    目录Id
     * @param catalogName  目录名
     * @param contentId
     * @param content      目录标题
     * @param estimatTime  估计的开始时间
     */
    public static void addUseTimeEvent(String subject, String columnId, String columnName, String catalogId,
                                       String catalogName, String contentId, String content, long estimatTime) {

        // Fills in catalog "1" and leaves unitId and unitName null, so those fields drop out of
        // the JSON.
        addUseTimeEvent(subject, "1", columnId, columnName, catalogId, catalogName, contentId, content, null, null,
                estimatTime);
    }


    /**
     * 新增使用时长事件至本地数据库
     *
     * @param subject
     * @param catalog      大类
     * @param columnId
     * @param columnName
     * @param catalogId    目录Id
     * @param catalogName  目录名
     * @param contentId
     * @param content
     * @param unitId
     * @param unitName
     * @param estimatTime  估计的开始时间
     */
    public static void addUseTimeEvent(String subject, String catalog, String columnId, String columnName,
                                       String catalogId, String catalogName, String contentId, String content,
                                       String unitId, String unitName, long estimatTime) {
        // A non-positive start time means no start was captured. The method returns without saving
        // and without throwing.
        if (estimatTime <= 0) {
            return;
        }


        EventsBean.KvBean bean = new EventsBean.KvBean();
        bean.setSubject(subject);
        bean.setCatalog(catalog);
        bean.setColumnId(columnId);
        bean.setColumnName(columnName);
        bean.setCatalogId(catalogId);
        bean.setCatalogName(catalogName);
        bean.setContentId(contentId);
        bean.setContent(content);
        // Action "1", cType "0" and en "study" mark a usage-time record, in contrast to click
        // records that carry en "button".
        bean.setAction("1");
        bean.setcType("0");
        bean.setUnitId(unitId);
        bean.setUnitName(unitName);
        // enTime here is the estimated start time passed in, not the moment of saving as in the
        // click builders.
        bean.setEn("study");

        //估算的开始时间
        bean.setEnTime(String.valueOf(estimatTime));

        // "chinese" and "math" read their own textbook; any other subject, including "english" and
        // null, falls back to getBookInfoItem.
        BookInfoItem bookInfoItem = null;
        if ("chinese".equals(subject)) {
            bookInfoItem = GloableParams.getCnBookInfoItem();
        } else if ("math".equals(subject)) {
            bookInfoItem = GloableParams.getMathBookInfoItem();
        } else {
            bookInfoItem = GloableParams.getBookInfoItem();
        }


        // When no textbook is set for that subject, the book id, version, grade and fascicule are
        // simply left out.
        if (bookInfoItem != null) {
            bean.setBookId(bookInfoItem.getId());
            bean.setBookVersion(bookInfoItem.getVersion());
            bean.setGrade(bookInfoItem.getGrade());
            bean.setFascicule(bookInfoItem.getFascicule());
        }


        // Any Throwable from formatting, serializing or saving is printed and swallowed. The event
        // is then lost, but the caller carries on.
        try {


            //当前时间
            long currentTimeMillis = TimeUtils.currentTimeMillis();

            //开始时间
            String beginTime = TimeUtils.formatTime(estimatTime, "yyyy-MM-dd HH:mm:ss");

            //结束时间
            String endTime = TimeUtils.formatTime(currentTimeMillis, "yyyy-MM-dd HH:mm:ss");

            //计算学习时长（秒）
            long hour = (currentTimeMillis - estimatTime) / 1000;


            // Begin and end are formatted as yyyy-MM-dd HH:mm:ss. The duration is whole seconds
            // truncated toward zero, even though the variable is named hour: a start 90 500 ms ago
            // gives 90500 / 1000 = 90. A start later than the current clock gives a negative
            // value, because only values of zero or less are screened out.
            bean.setBeginTime(beginTime);
            bean.setEndTime(endTime);
            bean.setStudyTime(String.valueOf(hour));


            String json = JSON.toJSONString(bean);

            // Saving happens only after every field is filled, so a failure in an earlier step
            // inside the try stores nothing.
            Utils.saveActionData(json);


            LogUtils.d("Static----addUseTimeEvent::->" + json);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }


    }


    /**
     * 新增实时数据统计
     *
     * @param catalog     大类
     * @param columnId
     * @param columnName
     * @param catalogId
     * @param catalogName
     * @param contentId
     * @param content
     */
    public static void addRealTimeActionEvent(String catalog, String columnId, String columnName, String catalogId,
                                              String catalogName, String contentId, String content) {
        // The subject is always "english" and no catalog default is applied. enTime comes from
        // TimeUtils.currentTimeMillis rather than Calendar.
        EventsBean.KvBean bean = new EventsBean.KvBean();
        bean.setSubject("english");
        bean.setCatalog(catalog);
        bean.setColumnId(columnId);
        bean.setColumnName(columnName);
        bean.setCatalogId(catalogId);
        bean.setCatalogName(catalogName);
        bean.setContentId(contentId);
        bean.setContent(content);
        bean.setEn("button");
        bean.setEnTime(String.valueOf(TimeUtils.currentTimeMillis()));

        //提交实时统计事件
        StatsEventHelper.addStatsEvent(BaseApp.getInstance(), bean, true);

    }


}
