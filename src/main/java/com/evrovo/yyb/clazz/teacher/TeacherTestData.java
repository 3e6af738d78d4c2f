/*
 * Builds fixed sample beans for the teacher side of the class module: practice reports, weekly and
 * holiday practice lists, a roster, check-in templates, a check-in report with its nested
 * questions, resources, plans and ranks, daily check-in statistics, rankings and two short video
 * feeds. Every builder is a static method that allocates new beans and new lists on each call, and
 * the class has no fields, so nothing is shared between calls. getClockinReportDetail and
 * getClockinDayResultsStatsResp reuse sibling builders for their nested lists. calculateEndTime is
 * a separate date computation: it splits the count into full weekly rounds and then steps back or
 * forward from the end of those rounds. main runs it on two inputs.
 */
package com.evrovo.yyb.clazz.teacher;

import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoInfo;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoTopicResInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeDateItem;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeReportItem;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeWeeklyInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.StuUserInfo;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDayResultsStatsInfo;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDayResultsStatsResp;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDayStatsBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinPlanBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinQuestionInfo;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinRankBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinRankingInfo;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinRankingResp;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportDetailBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinStatsInfo;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinStatsInfoResp;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinTaskResBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinTemplateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private holder with only static members and no fields; nothing in it creates an
 * instance, and callers reach the builders through the class name. The list builders return plain
 * ArrayLists, so a caller may add, remove or reorder entries without affecting later calls, which
 * rebuild everything from scratch.
 */
class TeacherTestData {

    /**
     * Returns a flat list of 24 items: four headers of item type 1, each carrying only a date
     * label pair, each followed by five entries of item type 2, each carrying only a PracticeInfo.
     * Grouping exists only through position, since no entry refers to its header, so reordering or
     * filtering the list separates entries from their section header.
     */
    public static List<PracticeReportItem> getPracticeDailyInfoList(){
        List<PracticeReportItem> list = new ArrayList<>();

        // Declared once and reassigned for every item; each assignment creates a new object, so no
        // two list positions share an instance and changing one entry later never alters another.
        PracticeReportItem item;
        PracticeInfo info;

        item = new PracticeReportItem();
        item.setItemType(1);
        // The two constructor arguments are a preformatted date label and a preformatted weekday
        // label; nothing here derives the weekday from the date, so the two strings must be edited
        // together to stay consistent.
        PracticeDateItem dateItem = new PracticeDateItem("2021年03月12日","周五");
        item.setDateInfo(dateItem);
        list.add(item);

        // The loop index is never read, so the five entries in this group carry identical values;
        // only the header before them and the values in other groups differ.
        for (int i = 0; i < 5; i++) {
            // A new item and a new info are built inside the loop; creating them once outside it
            // would add the same reference five times, and a later setter call on one row would
            // then show on all five.
            item = new PracticeReportItem();
            item.setItemType(2);
            info = new PracticeInfo();


            info.setClazzName("六年级201506班");
            // type and typeName are set independently, so nothing keeps them in step. The groups
            // use the pairs "1" with the in-progress label, "0" with the not-started label and "2"
            // with the closed label, and a change to one field of a pair needs the matching change
            // to the other.
            info.setType("1");
            info.setTypeName("进行中");
            // Concatenation runs left to right starting from a String, so the int 9 is appended as
            // text rather than added, giving the name prefix 09; the second group uses the same
            // form to produce 10.
            info.setName("0" + 9 + "月23日日常练习");
            info.setEndTimeStr("02-22 12:54");
            info.setUnitNames("Unit 2 We're going to read stories | Unit 2 ...");
            // The four counts are independent literals and no relation between them is computed or
            // checked here; for example 5 complete and 10 finished out of 50 students is passed
            // through exactly as written.
            info.setStudentCount(50);
            info.setCompleteCount(5);
            info.setFinishedCount(10);
            info.setMarkCount(2);
            item.setPracticeInfo(info);
            list.add(item);
        }

        // A new header object is created instead of editing the first one, because the first is
        // already in the list and changing its labels would relabel the first section too.
        item = new PracticeReportItem();
        item.setItemType(1);
        dateItem = new PracticeDateItem("2021年03月18日","周四");
        item.setDateInfo(dateItem);
        list.add(item);

        for (int i = 0; i < 5; i++) {
            item = new PracticeReportItem();
            item.setItemType(2);
            info = new PracticeInfo();

            info.setClazzName("五年级201606班");
            info.setType("0");
            info.setTypeName("未开始");
            info.setName("1" + 0 + "月23日日常练习");
            info.setEndTimeStr("02-28 12:54");
            info.setUnitNames("Unit 2 We're going to read stories | Unit 2 ...");
            info.setStudentCount(50);
            // This group is the only one with different counts: 8, 13 and 4, against 5, 10 and 2
            // in the other three groups, and its end time string is the only other variation.
            info.setCompleteCount(8);
            info.setFinishedCount(13);
            info.setMarkCount(4);
            item.setPracticeInfo(info);
            list.add(item);
        }

        // Third group: type "2" with its matching label, while the name, end time and counts
        // repeat the first group's values.
        item = new PracticeReportItem();
        item.setItemType(1);
        dateItem = new PracticeDateItem("2021年04月11日","周日");
        item.setDateInfo(dateItem);
        list.add(item);

        for (int i = 0; i < 5; i++) {
            item = new PracticeReportItem();
            item.setItemType(2);
            info = new PracticeInfo();

            info.setClazzName("二年级201902班");
            info.setType("2");
            info.setTypeName("已截止");
            info.setName("0" + 9 + "月23日日常练习");
            info.setEndTimeStr("02-22 12:54");
            info.setUnitNames("Unit 2 We're going to read stories | Unit 2 ...");
            info.setStudentCount(50);
            info.setCompleteCount(5);
            info.setFinishedCount(10);
            info.setMarkCount(2);
            item.setPracticeInfo(info);
            list.add(item);
        }


        // The fourth group repeats the first group's header labels and every entry value, so the
        // list holds two sections with equal headers; code that keys sections by their date label
        // would see a duplicate key.
        item = new PracticeReportItem();
        item.setItemType(1);
        dateItem = new PracticeDateItem("2021年03月12日","周五");
        item.setDateInfo(dateItem);
        list.add(item);

        for (int i = 0; i < 5; i++) {
            item = new PracticeReportItem();
            item.setItemType(2);
            info = new PracticeInfo();

            info.setClazzName("六年级201506班");
            info.setType("1");
            info.setTypeName("进行中");
            info.setName("0" + 9 + "月23日日常练习");
            info.setEndTimeStr("02-22 12:54");
            info.setUnitNames("Unit 2 We're going to read stories | Unit 2 ...");
            info.setStudentCount(50);
            info.setCompleteCount(5);
            info.setFinishedCount(10);
            info.setMarkCount(2);
            item.setPracticeInfo(info);
            list.add(item);
        }
        // At this point the list holds 4 headers and 20 entries, 24 items in all, in
        // header-then-entries order.
        return list;
    }

    /**
     * Builds 20 weekly entries in which the varying fields derive from the loop index, so each row
     * can be told apart: ids run T_0 to T_19, class ids TC_0 to TC_19, and the class name carries
     * the index in parentheses.
     */
    public static List<PracticeWeeklyInfo> getPracticeWeeklyInfoList(){
        List<PracticeWeeklyInfo> list = new ArrayList<>();

        for (int i = 0; i < 20; i++) {
            PracticeWeeklyInfo item = new PracticeWeeklyInfo();
            item.setId("T_" + i);
            item.setSubject("数学");
            item.setClazzId("TC_" + i);
            item.setClazzName("六年级201506班(" + i + ")");
            // Start and end are read from the clock by two separate calls, so they are equal or
            // the end is a few milliseconds later; no row spans a real interval.
            item.setStartDate(TimeUtils.currentTimeMillis());
            item.setEndDate(TimeUtils.currentTimeMillis());
            // Even indexes get 1 for both seeStatus and notice and odd ones get 0, so the flags
            // alternate row by row starting with 1 at index 0, and ten rows end up with each
            // value.
            item.setSeeStatus(i%2 == 0 ? 1:0);
            item.setNotice(i%2 == 0 ? 1:0);
            // seeNumber runs from 1 to 20, one ahead of the index, and the newest flag is 1 only
            // for indexes 0, 1 and 2, the first three rows.
            item.setSeeNumber(i + 1);
            item.setNewest(i<3 ? 1:0);
            list.add(item);
        }
        return list;
    }

    /**
     * Returns 30 bare PracticeInfo beans, with no wrapping report items and no headers, each
     * carrying the same values as the first daily group; the loop index is not used, so all 30 are
     * alike.
     */
    public static List<PracticeInfo> getHolidayPracticeList(){
        List<PracticeInfo> list = new ArrayList<>();

        for (int i = 0; i < 30; i++) {
            PracticeInfo info = new PracticeInfo();
            info.setClazzName("六年级201506班");
            info.setType("1");
            info.setTypeName("进行中");
            info.setName("0" + 9 + "月23日日常练习");
            info.setEndTimeStr("02-22 12:54");
            info.setUnitNames("Unit 2 We're going to read stories | Unit 2 ...");
            info.setStudentCount(50);
            info.setCompleteCount(5);
            info.setFinishedCount(10);
            info.setMarkCount(2);
            list.add(info);
        }
        return list;
    }



    /**
     * Returns 34 students: eight fixed entries with ids 1000 to 1007, then 26 generated ones. The
     * fixed ids are literals, so they stay in list order and distinct from each other.
     */
    public static List<StuUserInfo> getRosterInfoList(){
        List<StuUserInfo> list = new ArrayList<>();
        StuUserInfo info;

        info = new StuUserInfo();
        info.setUserId("1000");
        info.setStudentName("李达");
        list.add(info);
        info = new StuUserInfo();
        info.setUserId("1001");
        info.setStudentName("张洁芳");
        list.add(info);
        info = new StuUserInfo();
        info.setUserId("1002");
        info.setStudentName("文芬");
        list.add(info);
        info = new StuUserInfo();
        info.setUserId("1003");
        info.setStudentName("李铭杰");
        list.add(info);
        info = new StuUserInfo();
        info.setUserId("1004");
        info.setStudentName("魏明宇");
        list.add(info);
        info = new StuUserInfo();
        info.setUserId("1005");
        info.setStudentName("赵志红");
        list.add(info);
        info = new StuUserInfo();
        info.setUserId("1006");
        info.setStudentName("许欢乐");
        list.add(info);
        info = new StuUserInfo();
        info.setUserId("1007");
        // This entry's name joins three of the earlier names with enumeration commas, giving one
        // name clearly longer than the rest.
        info.setStudentName("魏明宇、赵志红、许欢乐");
        list.add(info);
        for (int i = 0; i < 26; i++) {
            info = new StuUserInfo();
            // Concatenation appends the index as text, not as a number: i = 0 gives 11000, i = 9
            // gives 11009 and i = 10 gives 110010. Generated ids are therefore five or six
            // characters long, none equals a fixed id, and as strings they do not sort in list
            // order, since 110010 sorts before 11002.
            info.setUserId("1100" + i);
            // Display numbers start at 1, one ahead of the index, so the generated names run from
            // (1) to (26).
            info.setStudentName("测试用户(" + (i + 1) + ")");
            list.add(info);
        }

        return list;
    }

    /**
     * Returns five templates in insertion order with ids 1001 to 1005; each template has only id,
     * name and content set.
     */
    public static List<ClockinTemplateBean> getTemplateDataList(){
        List<ClockinTemplateBean> templateDataMap = new ArrayList<>();
        ClockinTemplateBean templateData;

        templateData = new ClockinTemplateBean();
        templateData.setId("1001");
        templateData.setName("每日阅读");
        // Content literals are stored exactly as written, including inner spaces and, on later
        // entries, a trailing ellipsis; no truncation is computed here.
        templateData.setContent("请同学们将每天所读书目及内容拍照 上传，记录所读页数，说说感想吧~");
        templateDataMap.add(templateData);

        templateData = new ClockinTemplateBean();
        templateData.setId("1002");
        templateData.setName("每日单词");
        templateData.setContent("请同学们完成每日单词练习，抄写单 词并拍照上传，单词是英语学习基...");
        templateDataMap.add(templateData);

        templateData = new ClockinTemplateBean();
        templateData.setId("1003");
        templateData.setName("每日朗读");
        templateData.setContent("请同学们每日语音或视频上传当天朗 读内容，并记录朗读页数。朗读是...");
        templateDataMap.add(templateData);

        templateData = new ClockinTemplateBean();
        templateData.setId("1004");
        templateData.setName("每日练字");
        templateData.setContent("请同学们跟着书本练习生字词，注意 字的笔顺及书写规范，在本子上练...");
        templateDataMap.add(templateData);

        templateData = new ClockinTemplateBean();
        templateData.setId("1005");
        templateData.setName("古诗词背诵");
        templateData.setContent("请各位家长协助记录孩子完成7天古诗 背诵任务，拍摄视频或录制语音上...");
        templateDataMap.add(templateData);
        return templateDataMap;
    }

    /**
     * Assembles one report: scalar fields come from literals, then four nested collections come
     * from sibling builders. Each sibling call builds fresh objects, so reports from two calls
     * never share nested lists.
     */
    public static ClockinReportDetailBean getClockinReportDetail(){
        ClockinReportDetailBean reportData = new ClockinReportDetailBean();

        reportData.setId("100");
        reportData.setName("测试数据标题");
        reportData.setContent("测试数据任务详情");
        reportData.setPublishTime("2021-04-08");
        reportData.setMakeUpType(1);
        // repeatWeek is a comma separated list of weekday numbers, the same shape that
        // calculateEndTime splits on commas; here it names five days within a 1 to 7 range.
        reportData.setRepeatWeek("1,2,3,5,7");
        reportData.setEndTime("2021-09-21");
        reportData.setSubmitType(1);
        reportData.setType(1);
        reportData.setCreateDate("2021-04-08 11:57:20");
        // planDay, the end time and the repeat days are independent literals; none is computed
        // from the others, so changing one does not update the rest.
        reportData.setPlanDay(30);

        reportData.setShowDate("2021-04-09");
        reportData.setClazzId("100");
        reportData.setClazzName("测试年级1班");
        // The question list holds two entries that share id 100, so code that looks questions up
        // by id would find two matches here.
        reportData.setDetails(getClockinQuestionInfo());
        reportData.setExts(getClockinTaskResInfo());
        // Plans and ranks come from getClockinPlanList and the private getClockinRankInfoList; the
        // public getClockinRankInfo builds the same rank values but is not used by this method.
        reportData.setPlans(getClockinPlanList());
        reportData.setRanks(getClockinRankInfoList());

        return reportData;
    }

    /**
     * Returns two questions that differ in title, titleType (0 and 1) and unit (2 and 20) but
     * share the id 100. Each call returns a new list, so the report detail and every day result
     * entry each get their own list.
     */
    public static List<ClockinQuestionInfo> getClockinQuestionInfo(){
        List<ClockinQuestionInfo> list = new ArrayList<>();

        ClockinQuestionInfo info = new ClockinQuestionInfo();
        info.setId("100");
        info.setTitle("测试问题-数字");
        info.setTitleType(0);
        info.setUnit(2);
        list.add(info);

        info = new ClockinQuestionInfo();
        info.setId("100");
        info.setTitle("测试问题-文字");
        info.setTitleType(1);
        info.setUnit(20);
        list.add(info);

        return list;
    }

    /**
     * Fills a resource bean whose media fields are single strings of comma separated relative
     * paths rather than lists: one audio path, four picture paths and one video path.
     */
    public static ClockinTaskResBean getClockinTaskResInfo(){
        ClockinTaskResBean resBean = new ClockinTaskResBean();
        resBean.setCanSubmitVedioS(1);
        resBean.setCanSubmitPicC(1);
        resBean.setCanSubmitVedioS(1);
        // The audio string ends with a comma while the picture and video strings do not; Java's
        // String.split drops trailing empty strings, but a parser that keeps them would see an
        // extra empty audio path.
        resBean.setAudios("/userfiles/holidayMp3/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dc45ab6b-8b76-4fd4-b5f2-cb286adb5a12.mp3,");
        resBean.setPics("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dd6d3f34-44ed-44a6-92d2-ad0269e919c1.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/a415d156-56c8-4d22-8476-1d3379de8966.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/5b0feab0-81b9-4976-8ef8-f4760bb8fd7b.jpg");
        resBean.setVedios("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/cda75af1-3cb5-4eaa-9ce9-b9e2f3c9e6af.MP4");
        return resBean;
    }

    /**
     * Returns seven plan days in insertion order. Only the first and third beans call setToday,
     * with 0 and 1; the other five keep whatever default the bean holds for that field.
     */
    public static  List<ClockinPlanBean> getClockinPlanList(){
        List<ClockinPlanBean> list = new ArrayList<>();
        ClockinPlanBean bean = new ClockinPlanBean();

        // planTime is a date string and weekDay is set separately as an int, so nothing checks
        // that the two agree; across the seven beans weekDay reads 2, 1, 2, 3, 7, 7, 7.
        bean.setPlanTime("2021-03-20");
        bean.setCustomCount(10);
        bean.setSumCount(30);
        bean.setWeekDay(2);
        // Statuses run 1, 1, 1, 0, then -1 for the last three beans, which match each other in
        // date, counts and weekday.
        bean.setStatus(1);
        bean.setToday(0);
        list.add(bean);

        bean = new ClockinPlanBean();
        bean.setPlanTime("2021-03-29");
        bean.setCustomCount(10);
        bean.setSumCount(30);
        bean.setWeekDay(1);
        bean.setStatus(1);
        list.add(bean);

        bean = new ClockinPlanBean();
        bean.setPlanTime("2021-03-30");
        // customCount takes 10, 20 or 0 while sumCount stays 30 in every bean; no ratio or
        // progress value is computed here.
        bean.setCustomCount(20);
        bean.setSumCount(30);
        bean.setWeekDay(2);
        bean.setStatus(1);
        bean.setToday(1);
        list.add(bean);

        bean = new ClockinPlanBean();
        bean.setPlanTime("2021-03-31");
        bean.setCustomCount(0);
        bean.setSumCount(30);
        bean.setWeekDay(3);
        bean.setStatus(0);
        list.add(bean);

        bean = new ClockinPlanBean();
        bean.setPlanTime("2021-04-01");
        bean.setCustomCount(10);
        bean.setSumCount(30);
        bean.setWeekDay(7);
        bean.setStatus(-1);
        list.add(bean);

        bean = new ClockinPlanBean();
        bean.setPlanTime("2021-04-01");
        bean.setCustomCount(10);
        bean.setSumCount(30);
        bean.setWeekDay(7);
        bean.setStatus(-1);
        list.add(bean);

        bean = new ClockinPlanBean();
        bean.setPlanTime("2021-04-01");
        bean.setCustomCount(10);
        bean.setSumCount(30);
        bean.setWeekDay(7);
        bean.setStatus(-1);
        list.add(bean);
        return list;
    }


    /**
     * Private builder used only by getClockinReportDetail. Entries keep insertion order, so the
     * sum counts read 20, 21, 18 and the list is not ranked by them; userIds are 100, 101 and 103.
     */
    private static List<ClockinRankBean> getClockinRankInfoList(){
        List<ClockinRankBean> list = new ArrayList<>();

        ClockinRankBean bean = new ClockinRankBean();
        bean.setUserId("100");
        bean.setName("张小仙");
        bean.setSumCount(20);
        bean.setLikeCount(3);
        list.add(bean);

        bean = new ClockinRankBean();
        bean.setUserId("101");
        bean.setName("邱小白");
        bean.setSumCount(21);
        bean.setLikeCount(4);
        list.add(bean);

        bean = new ClockinRankBean();
        bean.setUserId("103");
        bean.setName("姜小牙");
        bean.setSumCount(18);
        bean.setLikeCount(2);
        list.add(bean);

        return list;
    }

    /**
     * Public builder that yields the same three sets of name, id, sum and like values as the
     * private one, setting name before id; it creates its own list and beans, so the two results
     * are independent.
     */
    public static List<ClockinRankBean> getClockinRankInfo(){
        List<ClockinRankBean> list = new ArrayList<>();

        ClockinRankBean info;

        info = new ClockinRankBean();
        info.setName("张小仙");
        info.setUserId("100");
        info.setSumCount(20);
        info.setLikeCount(3);
        list.add(info);

        info = new ClockinRankBean();
        info.setName("邱小白");
        info.setUserId("101");
        info.setSumCount(21);
        info.setLikeCount(4);
        list.add(info);

        info = new ClockinRankBean();
        info.setName("姜小牙");
        info.setUserId("103");
        info.setSumCount(18);
        info.setLikeCount(2);
        list.add(info);

        return list;
    }

    /**
     * Builds a paged response with page number 1, page size 20 and nextPage 1, holding 12 entries,
     * fewer than the page size. The entry list is filled first and attached once at the end.
     */
    public static ClockinDayResultsStatsResp getClockinDayResultsStatsResp(){
        ClockinDayResultsStatsResp resp = new ClockinDayResultsStatsResp();
        resp.setPageSize(20);
        resp.setPageNum(1);
        resp.setNextPage(1);

        List<ClockinDayResultsStatsInfo> list = new ArrayList<>();
        ClockinDayResultsStatsInfo info;

        info = new ClockinDayResultsStatsInfo();
        // liked and today are 0 or 1 flags; across the 12 entries only the second has 0 for both,
        // and every other entry has 1 for both.
        info.setLiked(1);
        info.setCreateDate("2021-04-01 18:26:20");
        info.setTitle("测试-\"书读百遍，其义自见\"。坚持每日朗读12- 20分钟，家长用语音或者视频记录孩子的朗 读过程，并用文字记录下所读,坚持下去， 必有收获！");
        info.setNickName("测试-用户昵称");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        // Each entry calls getClockinQuestionInfo again, so the twelve entries get twelve separate
        // question lists instead of sharing one.
        info.setDetail(getClockinQuestionInfo());
        info.setToday(1);
        // Video, audio and image strings are comma separated paths, and here each ends in a
        // trailing comma, unlike the report resource bean whose picture and video strings have
        // none.
        info.setVedios("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/cda75af1-3cb5-4eaa-9ce9-b9e2f3c9e6af.MP4,");
        info.setAudios("/userfiles/holidayMp3/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dc45ab6b-8b76-4fd4-b5f2-cb286adb5a12.mp3,");
        info.setImages("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dd6d3f34-44ed-44a6-92d2-ad0269e919c1.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/a415d156-56c8-4d22-8476-1d3379de8966.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/5b0feab0-81b9-4976-8ef8-f4760bb8fd7b.jpg,");
        list.add(info);

        // The second entry never calls setNickName, so its nickname keeps the bean's default; it
        // is the only entry in this response without one.
        info = new ClockinDayResultsStatsInfo();
        info.setLiked(0);
        info.setCreateDate("2021-04-02 18:26:20");
        info.setTitle("测试-打卡任务标题");
        info.setTitle("测试-\"书读百遍，其义自见\"。坚持每日朗读12- 20分钟，家长用语音或者视频记录孩子的朗 读过程，并用文字记录下所读,坚持下去， 必有收获！");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setDetail(getClockinQuestionInfo());
        info.setToday(0);
        info.setVedios("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/cda75af1-3cb5-4eaa-9ce9-b9e2f3c9e6af.MP4,");
        info.setAudios("/userfiles/holidayMp3/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dc45ab6b-8b76-4fd4-b5f2-cb286adb5a12.mp3,");
        info.setImages("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dd6d3f34-44ed-44a6-92d2-ad0269e919c1.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/a415d156-56c8-4d22-8476-1d3379de8966.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/5b0feab0-81b9-4976-8ef8-f4760bb8fd7b.jpg,");
        list.add(info);

        // The third entry uses the short title literal and its own creation date; every later
        // entry reuses the first entry's date string.
        info = new ClockinDayResultsStatsInfo();
        info.setLiked(1);
        info.setCreateDate("2021-04-03 18:26:20");
        info.setTitle("测试-打卡任务标题");
        info.setNickName("测试-用户昵称");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setDetail(getClockinQuestionInfo());
        info.setToday(1);
        info.setVedios("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/cda75af1-3cb5-4eaa-9ce9-b9e2f3c9e6af.MP4,");
        info.setAudios("/userfiles/holidayMp3/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dc45ab6b-8b76-4fd4-b5f2-cb286adb5a12.mp3,");
        info.setImages("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dd6d3f34-44ed-44a6-92d2-ad0269e919c1.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/a415d156-56c8-4d22-8476-1d3379de8966.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/5b0feab0-81b9-4976-8ef8-f4760bb8fd7b.jpg,");
        list.add(info);

        // The fourth entry matches the first in date and long title; entries five to twelve match
        // each other, with the short title, the same date, flags and media.
        info = new ClockinDayResultsStatsInfo();
        info.setLiked(1);
        info.setCreateDate("2021-04-01 18:26:20");
        info.setTitle("测试-\"书读百遍，其义自见\"。坚持每日朗读12- 20分钟，家长用语音或者视频记录孩子的朗 读过程，并用文字记录下所读,坚持下去， 必有收获！");
        info.setNickName("测试-用户昵称");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setDetail(getClockinQuestionInfo());
        info.setToday(1);
        info.setVedios("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/cda75af1-3cb5-4eaa-9ce9-b9e2f3c9e6af.MP4,");
        info.setAudios("/userfiles/holidayMp3/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dc45ab6b-8b76-4fd4-b5f2-cb286adb5a12.mp3,");
        info.setImages("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dd6d3f34-44ed-44a6-92d2-ad0269e919c1.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/a415d156-56c8-4d22-8476-1d3379de8966.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/5b0feab0-81b9-4976-8ef8-f4760bb8fd7b.jpg,");
        list.add(info);

        info = new ClockinDayResultsStatsInfo();
        info.setLiked(1);
        info.setCreateDate("2021-04-01 18:26:20");
        info.setTitle("测试-打卡任务标题");
        info.setNickName("测试-用户昵称");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setDetail(getClockinQuestionInfo());
        info.setToday(1);
        info.setVedios("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/cda75af1-3cb5-4eaa-9ce9-b9e2f3c9e6af.MP4,");
        info.setAudios("/userfiles/holidayMp3/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dc45ab6b-8b76-4fd4-b5f2-cb286adb5a12.mp3,");
        info.setImages("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dd6d3f34-44ed-44a6-92d2-ad0269e919c1.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/a415d156-56c8-4d22-8476-1d3379de8966.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/5b0feab0-81b9-4976-8ef8-f4760bb8fd7b.jpg,");
        list.add(info);

        info = new ClockinDayResultsStatsInfo();
        info.setLiked(1);
        info.setCreateDate("2021-04-01 18:26:20");
        info.setTitle("测试-打卡任务标题");
        info.setNickName("测试-用户昵称");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setDetail(getClockinQuestionInfo());
        info.setToday(1);
        info.setVedios("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/cda75af1-3cb5-4eaa-9ce9-b9e2f3c9e6af.MP4,");
        info.setAudios("/userfiles/holidayMp3/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dc45ab6b-8b76-4fd4-b5f2-cb286adb5a12.mp3,");
        info.setImages("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dd6d3f34-44ed-44a6-92d2-ad0269e919c1.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/a415d156-56c8-4d22-8476-1d3379de8966.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/5b0feab0-81b9-4976-8ef8-f4760bb8fd7b.jpg,");
        list.add(info);

        info = new ClockinDayResultsStatsInfo();
        info.setLiked(1);
        info.setCreateDate("2021-04-01 18:26:20");
        info.setTitle("测试-打卡任务标题");
        info.setNickName("测试-用户昵称");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setDetail(getClockinQuestionInfo());
        info.setToday(1);
        info.setVedios("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/cda75af1-3cb5-4eaa-9ce9-b9e2f3c9e6af.MP4,");
        info.setAudios("/userfiles/holidayMp3/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dc45ab6b-8b76-4fd4-b5f2-cb286adb5a12.mp3,");
        info.setImages("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dd6d3f34-44ed-44a6-92d2-ad0269e919c1.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/a415d156-56c8-4d22-8476-1d3379de8966.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/5b0feab0-81b9-4976-8ef8-f4760bb8fd7b.jpg,");
        list.add(info);

        info = new ClockinDayResultsStatsInfo();
        info.setLiked(1);
        info.setCreateDate("2021-04-01 18:26:20");
        info.setTitle("测试-打卡任务标题");
        info.setNickName("测试-用户昵称");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setDetail(getClockinQuestionInfo());
        info.setToday(1);
        info.setVedios("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/cda75af1-3cb5-4eaa-9ce9-b9e2f3c9e6af.MP4,");
        info.setAudios("/userfiles/holidayMp3/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dc45ab6b-8b76-4fd4-b5f2-cb286adb5a12.mp3,");
        info.setImages("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dd6d3f34-44ed-44a6-92d2-ad0269e919c1.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/a415d156-56c8-4d22-8476-1d3379de8966.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/5b0feab0-81b9-4976-8ef8-f4760bb8fd7b.jpg,");
        list.add(info);

        info = new ClockinDayResultsStatsInfo();
        info.setLiked(1);
        info.setCreateDate("2021-04-01 18:26:20");
        info.setTitle("测试-打卡任务标题");
        info.setNickName("测试-用户昵称");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setDetail(getClockinQuestionInfo());
        info.setToday(1);
        info.setVedios("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/cda75af1-3cb5-4eaa-9ce9-b9e2f3c9e6af.MP4,");
        info.setAudios("/userfiles/holidayMp3/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dc45ab6b-8b76-4fd4-b5f2-cb286adb5a12.mp3,");
        info.setImages("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dd6d3f34-44ed-44a6-92d2-ad0269e919c1.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/a415d156-56c8-4d22-8476-1d3379de8966.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/5b0feab0-81b9-4976-8ef8-f4760bb8fd7b.jpg,");
        list.add(info);

        info = new ClockinDayResultsStatsInfo();
        info.setLiked(1);
        info.setCreateDate("2021-04-01 18:26:20");
        info.setTitle("测试-打卡任务标题");
        info.setNickName("测试-用户昵称");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setDetail(getClockinQuestionInfo());
        info.setToday(1);
        info.setVedios("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/cda75af1-3cb5-4eaa-9ce9-b9e2f3c9e6af.MP4,");
        info.setAudios("/userfiles/holidayMp3/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dc45ab6b-8b76-4fd4-b5f2-cb286adb5a12.mp3,");
        info.setImages("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dd6d3f34-44ed-44a6-92d2-ad0269e919c1.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/a415d156-56c8-4d22-8476-1d3379de8966.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/5b0feab0-81b9-4976-8ef8-f4760bb8fd7b.jpg,");
        list.add(info);

        info = new ClockinDayResultsStatsInfo();
        info.setLiked(1);
        info.setCreateDate("2021-04-01 18:26:20");
        info.setTitle("测试-打卡任务标题");
        info.setNickName("测试-用户昵称");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setDetail(getClockinQuestionInfo());
        info.setToday(1);
        info.setVedios("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/cda75af1-3cb5-4eaa-9ce9-b9e2f3c9e6af.MP4,");
        info.setAudios("/userfiles/holidayMp3/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dc45ab6b-8b76-4fd4-b5f2-cb286adb5a12.mp3,");
        info.setImages("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dd6d3f34-44ed-44a6-92d2-ad0269e919c1.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/a415d156-56c8-4d22-8476-1d3379de8966.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/5b0feab0-81b9-4976-8ef8-f4760bb8fd7b.jpg,");
        list.add(info);

        info = new ClockinDayResultsStatsInfo();
        info.setLiked(1);
        info.setCreateDate("2021-04-01 18:26:20");
        info.setTitle("测试-打卡任务标题");
        info.setNickName("测试-用户昵称");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setDetail(getClockinQuestionInfo());
        info.setToday(1);
        info.setVedios("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/cda75af1-3cb5-4eaa-9ce9-b9e2f3c9e6af.MP4,");
        info.setAudios("/userfiles/holidayMp3/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dc45ab6b-8b76-4fd4-b5f2-cb286adb5a12.mp3,");
        info.setImages("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/dd6d3f34-44ed-44a6-92d2-ad0269e919c1.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/a415d156-56c8-4d22-8476-1d3379de8966.jpg,/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/5b0feab0-81b9-4976-8ef8-f4760bb8fd7b.jpg,");
        list.add(info);

        // setList is called once, after all twelve entries have been added.
        resp.setList(list);
        return resp;
    }

    /**
     * Returns 13 day stats entries. userIds run 100 to 104, then 101 to 104 three more times, so
     * ids 101 to 104 each appear three times and 100 once; any lookup by userId sees duplicates,
     * and the nickname used for 104 equals the one used for 100.
     */
    public static List<ClockinDayStatsBean> getClockinDayStatsList(){
        List<ClockinDayStatsBean> list = new ArrayList<>();
        ClockinDayStatsBean info;

        info = new ClockinDayStatsBean();
        info.setNickName("米小圈");
        info.setUserId("100");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        // liked is 0 only for the first and third entries, remind is 0 for all 13, and createDate
        // holds a clock time string rather than a full date.
        info.setLiked(0);
        info.setCreateDate("10:32");
        info.setRemind(0);
        list.add(info);

        info = new ClockinDayStatsBean();
        info.setNickName("张小仙");
        info.setUserId("101");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setLiked(1);
        info.setCreateDate("10:32");
        info.setRemind(0);
        list.add(info);

        info = new ClockinDayStatsBean();
        info.setNickName("邱小白");
        info.setUserId("102");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setLiked(0);
        info.setCreateDate("10:32");
        info.setRemind(0);
        list.add(info);

        info = new ClockinDayStatsBean();
        info.setNickName("姜小牙");
        info.setUserId("103");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setLiked(1);
        info.setCreateDate("10:32");
        info.setRemind(0);
        list.add(info);

        info = new ClockinDayStatsBean();
        info.setNickName("米小圈");
        info.setUserId("104");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setLiked(1);
        info.setCreateDate("10:32");
        info.setRemind(0);
        list.add(info);

        info = new ClockinDayStatsBean();
        info.setNickName("张小仙");
        info.setUserId("101");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setLiked(1);
        info.setCreateDate("10:32");
        info.setRemind(0);
        list.add(info);

        info = new ClockinDayStatsBean();
        info.setNickName("邱小白");
        info.setUserId("102");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setLiked(1);
        info.setCreateDate("10:32");
        info.setRemind(0);
        list.add(info);

        info = new ClockinDayStatsBean();
        info.setNickName("姜小牙");
        info.setUserId("103");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setLiked(1);
        info.setCreateDate("10:32");
        info.setRemind(0);
        list.add(info);

        info = new ClockinDayStatsBean();
        info.setNickName("米小圈");
        info.setUserId("104");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setLiked(1);
        info.setCreateDate("10:32");
        info.setRemind(0);
        list.add(info);

        info = new ClockinDayStatsBean();
        info.setNickName("张小仙");
        info.setUserId("101");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setLiked(1);
        info.setCreateDate("10:32");
        info.setRemind(0);
        list.add(info);

        info = new ClockinDayStatsBean();
        info.setNickName("邱小白");
        info.setUserId("102");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setLiked(1);
        info.setCreateDate("10:32");
        info.setRemind(0);
        list.add(info);

        info = new ClockinDayStatsBean();
        info.setNickName("姜小牙");
        info.setUserId("103");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setLiked(1);
        info.setCreateDate("10:32");
        info.setRemind(0);
        list.add(info);

        info = new ClockinDayStatsBean();
        info.setNickName("米小圈");
        info.setUserId("104");
        info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
        info.setLiked(1);
        info.setCreateDate("10:32");
        info.setRemind(0);
        list.add(info);

        return list;
    }

    /**
     * Returns 26 per-user rows, each with 11 consecutive day cells computed from one shared start
     * instant. The first four rows cover status -1, 0, 1 and 2 in that order, and the remaining 22
     * rows all use -1; nicknames repeat in a cycle, and the last row has a suffix.
     */
    public static List<ClockinStatsInfoResp> getClockinStatsInfoRespList(){
        // 14400000 ms is 14,400 s, that is 4 hours, so the first cell is formatted from a moment 4
        // hours before the call. It is read once, so every row shares the same base.
        long startTime = System.currentTimeMillis() - 14400000L;
        List<ClockinStatsInfoResp> list = new ArrayList<>();

        ClockinStatsInfoResp resp;
        ClockinStatsInfo info;

        List<ClockinStatsInfo> infoList;
        resp = new ClockinStatsInfoResp();
        resp.setNickName("张小仙");
        infoList = new ArrayList<>();
        // The bound is inclusive, so i runs from 0 to 10 and each row gets 11 cells, at day
        // offsets 0 through 10.
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            // The first three multiplications stay in int and the l suffix on the last factor
            // widens the product to long; for i = 10 the int part is 864000 and the result
            // 864,000,000 ms, ten days. Whole 86,400,000 ms steps keep each cell at the same clock
            // time on consecutive days.
            long time = startTime+i*24*60*60*1000l;
            // The pattern keeps only year, month and day, so the time of day carried in startTime
            // does not appear in the stored value.
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            // Only this first row appends the loop index to its label, giving (0) to (10)
            // suffixes; all later rows use a bare label.
            info.setStatusName("休息("+i+")");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("邱小白");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("未打卡");
            // Status 0 is paired with the not-checked-in label here, and the next two rows pair 1
            // with the checked-in label and 2 with the made-up label; each pair is set as two
            // separate literals that must be changed together.
            info.setStatus(0);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("姜小牙");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("已打卡");
            info.setStatus(1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("李三");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("已补卡");
            info.setStatus(2);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("李四");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }

        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("张小五");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("邱小白");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("姜小牙");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("李三");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("李四");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);


        resp = new ClockinStatsInfoResp();
        resp.setNickName("张小五");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("邱小白");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("姜小牙");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("李三");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("李四");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("张小五");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("邱小白");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("姜小牙");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("李三");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("李四");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("张小五");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("邱小白");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("姜小牙");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("李三");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        resp.setNickName("李四");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        resp = new ClockinStatsInfoResp();
        // The last row's nickname carries a -N suffix, the only one outside the repeating name
        // cycle.
        resp.setNickName("张小五-N");
        infoList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            info = new ClockinStatsInfo();
            long time = startTime+i*24*60*60*1000l;
            info.setPlanTime(TimeUtils.formatTime(time,"yyyy-MM-dd"));
            info.setStatusName("休息");
            info.setStatus(-1);
            infoList.add(info);
        }
        resp.setList(infoList);
        list.add(resp);

        return list;
    }

    /**
     * Builds a ranking response with two lists of 20 entries, one passed to setRank and one to
     * setNever. Every entry has the same photo, 10 days, 2 likes and the scale string 80%, which
     * is a preformatted string and is not computed from the counts.
     */
    public static ClockinRankingResp getClockinRankingResp(){

        ClockinRankingResp resp = new ClockinRankingResp();
        List<ClockinRankingInfo> infoList = new ArrayList<>();
        ClockinRankingInfo info;
        String nickName="张小仙";

        for (int i = 0; i < 20; i++) {
            info = new ClockinRankingInfo();
            // Names get a 1-based suffix, (1) to (20). The parentheses around i + 1 make the
            // addition happen first; without them i and 1 would be appended as separate digits,
            // giving (01) for the first entry.
            info.setNickName(nickName+"("+(i + 1)+")");
            info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
            info.setDaysCount(10);
            info.setLikedCount(2);
            info.setScale("80%");
            infoList.add(info);
        }
        resp.setRank(infoList);

        // A new list is created before the second loop so that its 20 entries do not land in the
        // list already handed to setRank.
        infoList = new ArrayList<>();
        nickName="米小圈";
        for (int i = 0; i < 20; i++) {
            info = new ClockinRankingInfo();
            info.setNickName(nickName+"("+(i + 1)+")");
            info.setPhoto("/userfiles/uploadImg/202103/Fjs942Z2JHSyQMtzSijdRN/20210326/adc2f3d1-0fca-4cd5-b4da-7e0f8dde4f75.jpg");
            info.setDaysCount(10);
            info.setLikedCount(2);
            info.setScale("80%");
            infoList.add(info);
        }
        resp.setNever(infoList);
        return resp;
    }

    /**
     * Returns 16 entries: the same four users, ids test001 to test004, repeated four times in the
     * same order, and no photo is set on any of them. Within each cycle only test003 has liked 0,
     * and test003 and test004 have remind 1.
     */
    public static List<ClockinDayStatsBean> getDayStatisticsList(){
        List<ClockinDayStatsBean> list = new ArrayList<>();
        ClockinDayStatsBean bean;

        bean = new ClockinDayStatsBean();
        bean.setUserId("test001");
        bean.setNickName("米小圈");
        bean.setLiked(1);
        // createDate is an hour and minute string, and each user keeps the same time in every
        // repetition.
        bean.setCreateDate("10:32");
        bean.setRemind(0);
        list.add(bean);

        bean = new ClockinDayStatsBean();
        bean.setUserId("test002");
        bean.setNickName("张小仙");
        bean.setLiked(1);
        bean.setCreateDate("11:02");
        bean.setRemind(0);
        list.add(bean);

        bean = new ClockinDayStatsBean();
        bean.setUserId("test003");
        bean.setNickName("邱小白");
        bean.setLiked(0);
        bean.setCreateDate("09:30");
        bean.setRemind(1);
        list.add(bean);

        bean = new ClockinDayStatsBean();
        bean.setUserId("test004");
        bean.setNickName("姜小牙");
        bean.setLiked(1);
        bean.setCreateDate("11:30");
        bean.setRemind(1);
        list.add(bean);

        bean = new ClockinDayStatsBean();
        bean.setUserId("test001");
        bean.setNickName("米小圈");
        bean.setLiked(1);
        bean.setCreateDate("10:32");
        bean.setRemind(0);
        list.add(bean);

        bean = new ClockinDayStatsBean();
        bean.setUserId("test002");
        bean.setNickName("张小仙");
        bean.setLiked(1);
        bean.setCreateDate("11:02");
        bean.setRemind(0);
        list.add(bean);

        bean = new ClockinDayStatsBean();
        bean.setUserId("test003");
        bean.setNickName("邱小白");
        bean.setLiked(0);
        bean.setCreateDate("09:30");
        bean.setRemind(1);
        list.add(bean);

        bean = new ClockinDayStatsBean();
        bean.setUserId("test004");
        bean.setNickName("姜小牙");
        bean.setLiked(1);
        bean.setCreateDate("11:30");
        bean.setRemind(1);
        list.add(bean);

        bean = new ClockinDayStatsBean();
        bean.setUserId("test001");
        bean.setNickName("米小圈");
        bean.setLiked(1);
        bean.setCreateDate("10:32");
        bean.setRemind(0);
        list.add(bean);

        bean = new ClockinDayStatsBean();
        bean.setUserId("test002");
        bean.setNickName("张小仙");
        bean.setLiked(1);
        bean.setCreateDate("11:02");
        bean.setRemind(0);
        list.add(bean);

        bean = new ClockinDayStatsBean();
        bean.setUserId("test003");
        bean.setNickName("邱小白");
        bean.setLiked(0);
        bean.setCreateDate("09:30");
        bean.setRemind(1);
        list.add(bean);

        bean = new ClockinDayStatsBean();
        bean.setUserId("test004");
        bean.setNickName("姜小牙");
        bean.setLiked(1);
        bean.setCreateDate("11:30");
        bean.setRemind(1);
        list.add(bean);

        bean = new ClockinDayStatsBean();
        bean.setUserId("test001");
        bean.setNickName("米小圈");
        bean.setLiked(1);
        bean.setCreateDate("10:32");
        bean.setRemind(0);
        list.add(bean);

        bean = new ClockinDayStatsBean();
        bean.setUserId("test002");
        bean.setNickName("张小仙");
        bean.setLiked(1);
        bean.setCreateDate("11:02");
        bean.setRemind(0);
        list.add(bean);

        bean = new ClockinDayStatsBean();
        bean.setUserId("test003");
        bean.setNickName("邱小白");
        bean.setLiked(0);
        bean.setCreateDate("09:30");
        bean.setRemind(1);
        list.add(bean);

        bean = new ClockinDayStatsBean();
        bean.setUserId("test004");
        bean.setNickName("姜小牙");
        bean.setLiked(1);
        bean.setCreateDate("11:30");
        bean.setRemind(1);
        list.add(bean);

        return list;
    }

    /**
     * Prints calculateEndTime for two inputs that share a count of 22 and the repeat days 1, 3, 4,
     * 7 and differ only in start date, so the output shows how the start date moves the computed
     * end date.
     */
    public static void main(String[] args) {
        System.out.println("calculateEndTime(\"2021-04-15\", 22, \"1,3,4,7\") = " + calculateEndTime("2021-04-15", 22, "1,3,4,7"));
        System.out.println("calculateEndTime(\"2021-04-18\", 22, \"1,3,4,7\") = " + calculateEndTime("2021-04-18", 22, "1,3,4,7"));
    }

    // Works out the end date of a plan from its start date, the total number of
    // check-ins and the comma separated weekdays on which it repeats.
    private static String calculateEndTime(String startDate,int totalCount,String repeatWeek){
        // The parsed array's length is the divisor on the next step, so an empty array makes that
        // division throw ArithmeticException; both index scans further down also need at least one
        // entry.
        int[] repeatWeeks = TextTools.splitStringToInt(repeatWeek, ",");

        // Full rounds of the repeat days. For 22 check-ins on four days this is 22 / 4 = 5 rounds
        // covering 20 check-ins, and integer division drops the leftover that the branches below
        // handle.
        int turnCount = totalCount / repeatWeeks.length;

        long startTime = TimeUtils.dateToStamp(startDate,"yyyy-MM-dd");
        // The helper is given turnCount * 7, which is 35 in the example, so the offset is counted
        // in whole weeks; turnTime is the reference point that both branches step from.
        long turnTime = TimeUtils.getBeforeAfterMillis(startTime,turnCount*7);

        // weekNum is compared directly with the parsed repeat days in both branches, so the two
        // must use the same day numbering; the repeat strings in this class use numbers from 1 to
        // 7.
        int weekNum = TimeUtils.getWeekNumer(turnTime);
        // The check-ins left after the full rounds: 22 % 4 = 2 takes the else branch, while a
        // total of 20 gives 0 and takes this first branch.
        int remainCount = totalCount % repeatWeeks.length;
        // With no remainder the last check-in belongs to the final full round, so this branch
        // steps back from turnTime to a repeat day before it; with a remainder the other branch
        // steps forward into one more partial round.
        if (remainCount == 0){
            // Defaults to the list length when no entry in the list reaches weekNum.
            int currentCount=repeatWeeks.length;
            // The scan runs from the start, so the match it keeps is the lowest index whose day is
            // at least weekNum. The entry before it is the last repeat day before the jumped-to
            // date, which is the last check-in of the whole weeks.
            for (int i = 0; i < repeatWeeks.length; i++) {
                if (repeatWeeks[i]>= weekNum){
                    currentCount = i;
                    break;
                }
            }
            // Example with days 1, 3, 4, 7 and weekNum 5: the scan stops at index 3 (day 7), the
            // previous entry is day 4, and subNum is 5 - 4 = 1. With weekNum 1 the scan stops at
            // index 0, the ternary wraps to the last entry, day 7, and subNum is 1 - 7 = -6.
            int subNum = weekNum-(currentCount-1<0?repeatWeeks[repeatWeeks.length-1]:repeatWeeks[currentCount-1]);
            // A zero or negative offset has 7 added so the span subtracted is 1 to 7 days. The
            // product stays in int up to seconds, and only the final 1000L widens it to long. That
            // is enough for offsets of a few days.
            return TimeUtils.formatTime(turnTime-(subNum+(subNum<=0?7:0))*24*60*60*1000L,"yyyy-MM-dd");
        }else{
            // Index 0 is the fallback. It wraps to the first repeat day of the next round when no
            // day falls on or after weekNum.
            int currentCount = 0;
            // Like the first scan, this picks the first entry at or after weekNum, which is the
            // nearest upcoming repeat day only when the repeat days are listed in ascending order.
            for (int i = 0; i < repeatWeeks.length; i++) {
                // The comparison includes equality, so a repeat day equal to weekNum is taken as
                // the first check-in after the whole weeks.
                if (repeatWeeks[i]>=weekNum){
                    currentCount = i;
                    break;
                }
            }

            // Steps forward to the last of the leftover check-ins, remainCount - 1 entries on from
            // the first. The sum stays under twice the length, so one subtraction is enough to wrap
            // it. For example, index 3 plus 2 - 1 on a four-day list gives 4, which wraps to 0.
            currentCount += remainCount - 1;
            // Example with days 1, 3, 4, 7, weekNum 5 and remainCount 2: the scan stops at index
            // 3, adding 1 gives 4, and this check wraps it to index 0, day 1.
            if (currentCount>=repeatWeeks.length){
                currentCount = currentCount-repeatWeeks.length;
            }
            // Continuing that example, subNum is 1 - 5 = -4, which the next step turns into 3 days
            // forward from turnTime. With weekNum 4 instead, the scan stops at index 2, the step
            // gives index 3, day 7, and subNum is 7 - 4 = 3 with no wrap.
            int subNum = repeatWeeks[currentCount]-weekNum;

            // Only a negative distance gets 7 added here. That gives 0 to 6 days
            // when both numbers are on the same 1 to 7 scale. For example, day 1 against weekday 4
            // is -3, which becomes 4 days.
            return TimeUtils.formatTime(turnTime+(subNum+(subNum<0?7:0))*24*60*60*1000L,"yyyy-MM-dd");
        }


    }





    /**
     * Builds three topic entries, then five video entries with ids 1001 to 1005 that each receive
     * the same topicList reference through setResourcesList. Each call rebuilds both the topics
     * and the videos, so the results of separate calls share no objects.
     */
    public static List<ShortVideoInfo> getShortVideoInfoList(){

        List<ShortVideoTopicResInfo> topicList = new ArrayList<>();
        ShortVideoTopicResInfo it;

        it = new ShortVideoTopicResInfo();
        it.setSeriesId("10001");
        it.setName("#口语练习#");
        topicList.add(it);

        it = new ShortVideoTopicResInfo();
        it.setSeriesId("10002");
        it.setName("#风采展示#");
        topicList.add(it);

        it = new ShortVideoTopicResInfo();
        it.setSeriesId("10003");
        it.setName("#课程学习#");
        topicList.add(it);


        List<ShortVideoInfo> list = new ArrayList<>();
        ShortVideoInfo item;

        item = new ShortVideoInfo();
        item.setId("1001");
        item.setName("中韩夫妻与两宝");
        item.setImgUrl("https://p6-dy-ipv6.byteimg.com/img/tos-cn-p-0015/2263f31dfb304120a5fb5d6655b230c5_1594905185~tplv-dmt-logom:tos-cn-i-0813/65302cd29d2d4043a98de10a7723d33d.image?from=2563711402_large");
        item.setVideoUrl("https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200fe90000bs854d21rirdcdon9fk0&ratio=720p&line=0");
        // Share and like counts are plain int literals that are not derived from each other; the
        // fourth and fifth entries repeat the same pair, 1020 and 4566.
        item.setShareNum(5620);
        item.setLikesNum(362);
        item.setResourcesList(topicList);
        list.add(item);

        item = new ShortVideoInfo();
        item.setId("1002");
        // Each name holds a display title followed by a description in parentheses within one
        // string; nothing here splits them into separate fields.
        item.setName("央视新闻(高三考生注意了！今年高考时间推迟一个月，为7月7日至7月8日)");
        item.setImgUrl("https://p29-dy.byteimg.com/obj/tos-cn-p-0015/f79a5fe204e24bbbbfc55a76a81f5c2c_1585626014?from=2563711402_large");
        item.setVideoUrl("https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200fe90000bs854d21rirdcdon9fk0&ratio=720p&line=0");
        item.setShareNum(5020);
        item.setLikesNum(5153);
        item.setResourcesList(topicList);
        list.add(item);

        item = new ShortVideoInfo();
        item.setId("1003");
        item.setName("查查和张张(#情侣 #春节 就没有我解决不了的婆媳关系 嘿嘿@Singing哥 @抖音小助手)");
        item.setImgUrl("https://p29-dy.byteimg.com/obj/tos-cn-p-0015/f61dcb8127204a8cb7a322bf816c0b3e_1580030882?from=2563711402_large");
        item.setVideoUrl("https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200f670000bomln43d82dvbadk5a00&ratio=720p&line=0");
        item.setShareNum(2020);
        item.setLikesNum(45545);
        item.setResourcesList(topicList);
        list.add(item);


        item = new ShortVideoInfo();
        item.setId("1004");
        item.setName("大鹏宇宙简史(2018下半年所以天文奇观！还有流星雨哦！千万不要错过了)");
        item.setImgUrl("https://p6-dy-ipv6.byteimg.com/obj/9dfb0003c8c228b763eb?from=2563711402_large");
        // The fourth and fifth entries use the same video address and differ in id, name and cover
        // image; the first two entries likewise share one video address.
        item.setVideoUrl("https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200f4e0000bddrstnff778g23hs6mg&ratio=720p&line=0");
        item.setShareNum(1020);
        item.setLikesNum(4566);
        item.setResourcesList(topicList);
        list.add(item);

        item = new ShortVideoInfo();
        item.setId("1005");
        item.setName("胖爸带娃(带孩子出门玩耍一定要记得这一点！接力下去，别以为危险离我们很远@抖音小助手 #暑假安全)");
        item.setImgUrl("https://p9-dy.byteimg.com/obj/2c5c600050a7b42352869?from=2563711402_large");
        item.setVideoUrl("https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200f4e0000bddrstnff778g23hs6mg&ratio=720p&line=0");
        item.setShareNum(1020);
        item.setLikesNum(4566);
        item.setResourcesList(topicList);
        list.add(item);

        return list;
    }


    /**
     * Returns a second batch of five videos with ids 1006 to 1010, continuing from the first
     * batch's ids. It builds its own three-topic list with the same series ids and names as the
     * other video builder, and passes that one list to each of its five entries.
     */
    public static List<ShortVideoInfo> loadVideoInfoList(){

        List<ShortVideoTopicResInfo> topicList = new ArrayList<>();
        ShortVideoTopicResInfo it;

        it = new ShortVideoTopicResInfo();
        it.setSeriesId("10001");
        it.setName("#口语练习#");
        topicList.add(it);

        it = new ShortVideoTopicResInfo();
        it.setSeriesId("10002");
        it.setName("#风采展示#");
        topicList.add(it);

        it = new ShortVideoTopicResInfo();
        it.setSeriesId("10003");
        it.setName("#课程学习#");
        topicList.add(it);


        List<ShortVideoInfo> list = new ArrayList<>();
        ShortVideoInfo item;

        item = new ShortVideoInfo();
        item.setId("1006");
        item.setName("遵义观察(老伴咱走)");
        item.setImgUrl("https://p29-dy.byteimg.com/obj/tos-cn-p-0015/601c6d730167431184c5412e81cd32d1?from=2563711402_large");
        item.setVideoUrl("https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200fe10000bloib0nrri6bf7b1k4fg&ratio=720p&line=0");
        // Share numbers here are 5620 for the first entry and 5020 for the other four, while like
        // counts differ on every entry.
        item.setShareNum(5620);
        item.setLikesNum(23324);
        item.setResourcesList(topicList);
        list.add(item);

        item = new ShortVideoInfo();
        item.setId("1007");
        item.setName("BTV养生堂(湿气过重，快收藏这个中医调理方)");
        item.setImgUrl("https://p3-dy-ipv6.byteimg.com/obj/tos-cn-p-0015/0e99f0aca9764e7da53be1096a3bd641_1583136211?from=2563711402_large");
        item.setVideoUrl("https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200f730000bpebr0dqg5balrfhqlog&ratio=720p&line=0");
        item.setShareNum(5020);
        item.setLikesNum(5153);
        item.setResourcesList(topicList);
        list.add(item);

        item = new ShortVideoInfo();
        item.setId("1008");
        item.setName("河南都市频道(痛心！手扶梯绞断女童两根手指！带娃搭扶梯的一定要注意了-上)");
        item.setImgUrl("https://p1-dy-ipv6.byteimg.com/obj/160b4000aa3f373bd14cd?from=2563711402_large");
        item.setVideoUrl("https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200f250000bgsu5vamac2seo2gp53g&ratio=720p&line=0");
        item.setShareNum(5020);
        item.setLikesNum(8655);
        item.setResourcesList(topicList);
        list.add(item);


        item = new ShortVideoInfo();
        item.setId("1009");
        item.setName("科学小妙招(不喜欢的衣服扔了可惜，这样改造一下非常酷#生活小妙招 #生活小技巧 #废物利用 @抖音小助手)");
        item.setImgUrl("https://p9-dy.byteimg.com/obj/tos-cn-p-0015/9a6784fcbf9b43849081d7a3388db08d_1585756125?from=2563711402_large");
        item.setVideoUrl("https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200fe10000bq2bf7s9hq5lufbuoflg&ratio=720p&line=0");
        item.setShareNum(5020);
        item.setLikesNum(9655);
        item.setResourcesList(topicList);
        list.add(item);

        item = new ShortVideoInfo();
        item.setId("1010");
        item.setName("一起装修网(#装修 #黑幕重重 怎样选购浴室柜？揭露浴室柜增项（增项：镜子，水龙头，软管等）@胡 一刀)");
        item.setImgUrl("https://p29-dy.byteimg.com/obj/c8f200068c30b23f1024?from=2563711402_large");
        item.setVideoUrl("https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300f9a0000belnavkqn5hfpb70b5kg&ratio=720p&line=0");
        item.setShareNum(5020);
        item.setLikesNum(2345);
        item.setResourcesList(topicList);
        list.add(item);

        return list;
    }

}
