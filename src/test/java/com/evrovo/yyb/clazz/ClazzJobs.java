package com.evrovo.yyb.clazz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.TeacherSClassList;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.model.Clazz2Model;
import com.evrovo.yyb.clazz.teacher.clockin.model.ClockinTaskAssignModel;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinQuestionInfo;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinTaskInfoBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.BzzyModel;
import com.evrovo.yyb.main.holidayhomework.publichomework.model.PublicHomeworkModel;
import com.evrovo.yyb.user.presenter.UserPresenter;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.main.fragment.EnglishFragment;
import com.tencent.mmkv.MMKV;

import java.util.List;

import android.widget.EditText;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertEquals;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the class and homework job tests do as a user: tap a module of the English tab, a list row, a text. */
public abstract class ClazzJobs extends JobTest {

    /**
     * Taps the module of the signed-in user's English tab (the chosen book's modules for the user's type), which
     * OpenModuleUtil opens, and answers the screen that it started.
     */
    protected static Intent tapModule(String name) throws InterruptedException {
        chooseBook();
        MMKV.initialize(app());
        FragmentActivity host = hostTab(EnglishFragment.newFragment());
        View[] tile = new View[1];
        assertTrue(texts(host), waitFor(() -> (tile[0] = scrollTo(host.getWindow().getDecorView(), name)) != null, 20000));
        while (nextStarted() != null) ;
        tapView(tile[0]);
        Intent[] next = new Intent[1];
        assertTrue(name, waitFor(() -> (next[0] = nextStarted()) != null, 5000));
        return next[0];
    }

    /** The text view that shows the text, the lists scrolled through their rows to find it. */
    protected static View scrollTo(View view, String text) {
        View found = find(view, text);
        if (found != null || view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                if ((found = find(list, text)) != null) return found;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if ((found = scrollTo(((ViewGroup) view).getChildAt(i), text)) != null) return found;
            }
        }
        return null;
    }

    private static void tapView(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's texts, each list scrolled through its rows as a user would. */
    protected static String listed(Activity screen) {
        return com.evrovo.yyb.main.MainTabsTest.listTexts((FragmentActivity) screen);
    }

    /** What the user sees: the screen's texts, the latest dialog's and the latest toast. */
    protected static String seen(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder(texts(screen));
        if (dialog != null && dialog.isShowing()) collectTexts(dialog.getWindow().getDecorView(), out.append(" dialog: "));
        return out.append(" toast: ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * The signed-in teacher's new class of the third grade, made with the app's own calls (ClassPresenter, as
     * CreateClazzActivity2 and ClassListActivity make them); its class number is what the teacher hands the students.
     */
    protected static ClazzInfoBean teacherCreatesClazz(String name) throws InterruptedException {
        ClassPresenter presenter = new ClassPresenter(null);
        AtomicReference<Object> answer = new AtomicReference<>();
        presenter.createClazz(name, "0", "threeGrade", "primary", listener(answer));
        assertTrue("created", waitFor(() -> answer.get() != null, 10000));
        answer.set(null);
        presenter.queryMyClassByTeacher("", listener(answer));
        assertTrue("listed", waitFor(() -> answer.get() != null, 10000));
        for (ClazzInfoBean clazz : ((TeacherSClassList) answer.get()).getManaged()) {
            if (name.equals(clazz.getClazzName())) return clazz;
        }
        throw new AssertionError(name);
    }

    /** A student of the teacher's class: signed in, joined by the class number under the name (the app's call). */
    protected static String studentJoins(ClazzInfoBean clazz, String name) throws InterruptedException {
        String phone = signIn(1);
        AtomicReference<Object> answer = new AtomicReference<>();
        new Clazz2Model().applyJoinClazz(clazz.getClazzNo(), -1, name, modelListener(BaseHttpModelListener.class, answer));
        assertTrue("joined", waitFor(() -> answer.get() != null, 10000));
        return phone;
    }

    /** The system settings (upload storage among them) as the app's start loads and keeps them (AppManager.getSysSet). */
    protected static void loadSysSet() throws InterruptedException {
        AtomicReference<Object> set = new AtomicReference<>();
        com.evrovo.yyb.base.model.AppManager.getInstance().getSysSet(0, listener(set));
        assertTrue("system settings", waitFor(() -> set.get() != null, 10000));
    }

    /** Pictures on the device to choose from the gallery: small PNG files of the app's files folder. */
    protected static ArrayList<String> pictures(String... names) throws java.io.IOException {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            java.io.File file = new java.io.File(app().getFilesDir(), name);
            java.nio.file.Files.write(file.toPath(), java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg=="));
            paths.add(file.getPath());
        }
        return paths;
    }

    /** The signed-in user chooses the school (the app's call, UserInfoModel.saveAddress, as the school picker saves it). */
    protected static void choosesSchool(int schoolId) throws InterruptedException {
        JSONObject choice = new JSONObject();
        choice.put("schoolId", String.valueOf(schoolId));
        choice.put("userId", GloableParams.getCurrUserId());
        AtomicReference<Object> answer = new AtomicReference<>();
        new com.evrovo.yyb.clazz.teacher.userinfo.UserInfoModel().saveAddress(choice.toJSONString(), modelListener(BaseHttpModelListener.class, answer));
        assertTrue("school chosen", waitFor(() -> answer.get() != null, 10000));
    }

    /** Signs the user of the phone in again (its password is the one JobTest.signIn gives). */
    protected static void signInAs(String phone) throws InterruptedException {
        UserPresenter presenter = new UserPresenter(null);
        AtomicReference<Object> answer = new AtomicReference<>();
        presenter.loginByAccount(phone, "pw123456", false, listener(answer));
        assertTrue("signed in", waitFor(() -> answer.get() != null, 10000));
        answer.set(null);
        presenter.loadUserInfoByLogin(listener(answer));
        assertTrue("user info", waitFor(() -> answer.get() != null, 10000));
    }

    /** A daily practice item: the dictation of the unit's words (module 23, as AfterClassFragment makes it). */
    protected static ZybSubmitDetailItem dictation(String unitId, String unitName, String wordIds) {
        ZybSubmitDetailItem item = new ZybSubmitDetailItem();
        item.setModuleId("23");
        item.setResourceId(unitId);
        item.setUnitId(unitId);
        item.setUnitName(unitName);
        item.setChapterNo(wordIds);
        item.setAnswerTime(60);
        return item;
    }

    /** A custom task of the teacher's to hand in as pictures (module 41, as CustomMultHomeworkDetailActivity saves it). */
    protected static ZybSubmitDetailItem customTask(String title, String content) throws InterruptedException {
        return customTask(title, content, "");
    }

    /** The custom task with the teacher's pictures (comma separated URLs) shown with it. */
    protected static ZybSubmitDetailItem customTask(String title, String content, String pics) throws InterruptedException {
        JSONObject task = new JSONObject();
        task.put("teacherId", GloableParams.getCurrUserId());
        task.put("title", title);
        task.put("content", content);
        task.put("canSubmitPicC", "1");
        task.put("canSubmitAudioS", "0");
        task.put("canSubmitVedioS", "0");
        task.put("finishTime", "10");
        task.put("subject", "english");
        task.put("pics", pics);
        AtomicReference<Object> answer = new AtomicReference<>();
        new PublicHomeworkModel().saveBatchCustomHomework(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), task.toJSONString()),
                modelListener(BaseHttpModelListener.class, answer));
        assertTrue("saved", waitFor(() -> answer.get() != null, 10000));
        ZybSubmitDetailItem item = new ZybSubmitDetailItem();
        item.setModuleId("41");
        item.setResourceId(String.valueOf(answer.get()));
        item.setAnswerTime(10);
        return item;
    }

    /**
     * The signed-in teacher publishes a homework of the type ("0" daily practice, "4" custom) with the items to the
     * class (the app's call, BzzyModel.publish, as GroupConfirmHomeworkActivity and CreateHomeworkFinalActivity make it).
     */
    protected static void publish(String type, String clazzId, ZybSubmitDetailItem... items) throws InterruptedException {
        Thread.sleep(1100); // at a teacher's pace: the app hands a call to the same URL within a second the last answer
        ZybSubmitItem homework = new ZybSubmitItem();
        homework.setName("练习" + type);
        homework.setBookId("101");
        homework.setUserId(GloableParams.getCurrUserId());
        homework.setSubjectCount(items.length);
        homework.setDetailList(new ArrayList<>(Arrays.asList(items)));
        int seconds = 0;
        for (ZybSubmitDetailItem item : items) seconds += item.getAnswerTime();
        homework.setFinishTime(seconds / 60); // the minutes that GroupConfirmHomeworkActivity gives the items
        AtomicReference<Object> answer = new AtomicReference<>();
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.add(java.util.Calendar.DAY_OF_MONTH, 2);
        new BzzyModel().publish("english", GloableParams.getCurrUserId(), type, new ArrayList<>(List.of(homework)), new String[]{clazzId}, "",
                Utils.dateToString(new java.util.Date()), Utils.dateToString(end.getTime()), 1, 0, modelListener(BzzyModel.OnBzzyListener.class, answer));
        assertTrue("published", waitFor(() -> answer.get() != null, 10000));
    }

    /**
     * The signed-in teacher assigns the holiday homework of now (the server's holiday) to the class: the packages of
     * the gear of book 101 (a unit's dictation a day), from today for a week (the app's calls, as BzzyActivity and
     * BzzySubmitActivity make them).
     */
    protected static void publishHoliday(String clazzId) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().getHolidayTypeAndTime().enqueue(new com.evrovo.framework.network.HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(com.evrovo.framework.bean.BaseCallModelItem<org.json.JSONObject> data) {
                answer.set(com.alibaba.fastjson.JSON.parseObject(data.obj).getString("holidayType"));
            }

            @Override
            public void onMyFailure(com.evrovo.framework.bean.BaseCallModelItem<org.json.JSONObject> data) {
                answer.set(new AssertionError(data.msg));
            }

            @Override
            public void onMyError(String error) {
                answer.set(new AssertionError(error));
            }
        });
        assertTrue("holiday", waitFor(() -> answer.get() instanceof String, 10000));
        String holidayType = (String) answer.get();
        answer.set(null);
        BzzyModel model = new BzzyModel();
        model.queryHomeworkPackage("hg-101", modelListener(BzzyModel.OnBzzyListener.class, answer));
        assertTrue("packages", waitFor(() -> answer.get() != null, 10000));
        @SuppressWarnings("unchecked") List<com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkPackageData> packages =
                (List<com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkPackageData>) answer.get();
        answer.set(null);
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.add(java.util.Calendar.DAY_OF_MONTH, 7);
        model.publish2(packages, List.of(clazzId), "", Utils.dateToString(new java.util.Date()), Utils.dateToString(end.getTime()),
                GloableParams.getCurrUserId(), holidayType, packages.size(), modelListener(BzzyModel.OnBzzyListener.class, answer));
        assertTrue("published", waitFor(() -> answer.get() != null, 10000));
    }

    /** Writes the dictation of the homework's two words with these answers and hands it in. */
    protected static void writeDictation(Activity work, String first, String second) throws InterruptedException {
        work.findViewById(R.id.start_do_homework).performClick();
        Intent[] started = new Intent[1];
        assertTrue(seen(work), waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        Activity dictation = open(started[0]);
        assertTrue(texts(dictation), texts(dictation).contains(com.evrovo.stubserver.TermBook.meaning(first)));
        ((EditText) views(dictation.getWindow().getDecorView(), R.id.et_word).get(0)).setText(first);
        dictation.findViewById(R.id.next_button).performClick();
        ((EditText) views(dictation.getWindow().getDecorView(), R.id.et_word).get(1)).setText(second);
        dictation.findViewById(R.id.next_button).performClick();
        assertTrue(seen(dictation), waitFor(dictation::isFinishing, 10000));
        assertEquals("练习提交成功！", ShadowToast.getTextOfLatestToast());
    }

    /** The student's first homework to do, opened from the module tile's homework home and its list. */
    protected static Activity openFirstHomework() throws InterruptedException {
        Activity home = open(tapModule("做作业"));
        assertTrue(seen(home), waitFor(() -> texts(home).contains("1 待完成"), 10000));
        while (nextStarted() != null) ;
        home.findViewById(R.id.my_exercise_pending_tv).performClick();
        Activity list = open(nextStarted());
        assertTrue(waitFor(() -> scrollTo(list.getWindow().getDecorView(), "做练习") != null, 10000));
        tapText(list, "做练习");
        Activity work = open(nextStarted());
        assertTrue(seen(work), waitFor(() -> texts(work).contains("的练习详情") && texts(work).contains("开始做练习"), 10000));
        return work;
    }

    /**
     * The signed-in teacher publishes a clock-in task of every day for 21 days, asking how many times the text was
     * read, to the class (the app's call, ClockinTaskAssignModel, as ClockinTaskAssignActivity makes it).
     */
    protected static void publishClockIn(String clazzId, String name) throws InterruptedException {
        publishClockIn(clazzId, name, java.time.LocalDate.now(), false);
    }

    /** As publishClockIn, the task's first day the day given, its missed days to make up or not. */
    protected static void publishClockIn(String clazzId, String name, java.time.LocalDate firstDay, boolean makeUp) throws InterruptedException {
        ClockinQuestionInfo question = new ClockinQuestionInfo();
        question.setTitle("朗读的遍数");
        question.setTitleType(0);
        question.setUnit(1);
        ClockinTaskInfoBean task = new ClockinTaskInfoBean();
        task.setTemplateId("t1");
        task.setType(1);
        task.setClazzIds(clazzId + ",");
        task.setName(name);
        task.setContent("每天早上朗读课文");
        task.setRepeatWeek("1,2,3,4,5,6,7");
        task.setPlanDay(21);
        task.setPublishTime(firstDay.toString());
        task.setMakeUpType(makeUp ? 1 : 0);
        task.setQuestionInfoList(new ArrayList<>(List.of(question)));
        task.setSubject("english");
        task.setPicUrl("");
        task.setAudioUrl("");
        task.setVedioUrl("");
        AtomicReference<Object> answer = new AtomicReference<>();
        new ClockinTaskAssignModel().assignClockinTask(task, modelListener(BaseHttpModelListener.class, answer));
        assertTrue("published", waitFor(() -> answer.get() != null, 10000));
    }

    /**
     * The signed-in student clocks in for the class's task from the homework home's clock-in list: what was done and
     * how many times (a blank number is refused first). Answers the task's screen, given the clock-in's result.
     */
    protected static Activity clocksIn(String name, String done, String times) throws InterruptedException {
        Activity home = open(tapModule("做作业"));
        assertTrue(seen(home), waitFor(() -> texts(home).contains(name), 10000));
        while (nextStarted() != null) ;
        home.findViewById(R.id.my_checkin_tv).performClick();
        Activity list = open(nextStarted());
        assertTrue(waitFor(() -> scrollTo(list.getWindow().getDecorView(), name) != null, 10000));
        tapText(list, name);
        Activity task = open(nextStarted());
        assertTrue(seen(task), waitFor(() -> texts(task).contains("已进行0/"), 10000));
        while (nextStarted() != null) ;
        task.findViewById(R.id.btn_start_clock).performClick();
        Intent clockIntent = shadowOf(task).getNextStartedActivityForResult().intent;
        Activity clock = open(clockIntent);
        ((EditText) clock.findViewById(R.id.et_write)).setText(done);
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        clock.findViewById(R.id.btn_start_clock).performClick();
        assertEquals("最下方还有未输入的内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) views(clock.getWindow().getDecorView(), R.id.et_answer).get(0)).setText(times);
        Thread.sleep(400);
        clock.findViewById(R.id.btn_start_clock).performClick();
        assertTrue(seen(clock), waitFor(clock::isFinishing, 10000));
        assertEquals("打卡成功！", ShadowToast.getTextOfLatestToast());
        shadowOf(task).receiveResult(clockIntent, shadowOf(clock).getResultCode(), shadowOf(clock).getResultIntent());
        return task;
    }

    /** A listener of the app's model interface that keeps the answer (setItem, setListData, publishSuccess, queryXxx) and fails on an error. */
    @SuppressWarnings("unchecked")
    protected static <T> T modelListener(Class<T> type, AtomicReference<Object> answer) {
        return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onError") || method.getName().equals("onFailed")) throw new AssertionError(String.valueOf(args[0]));
            if (method.getName().startsWith("set") || method.getName().startsWith("publish") || method.getName().startsWith("query")) answer.set(args[0] == null ? "" : args[0]);
            return null;
        });
    }

    protected static <T> BaseHttpViewListener<T> listener(AtomicReference<Object> answer) {
        return new BaseHttpViewListener<T>() {
            @Override
            public void setSuccess(T item, List<T> list, int page, Object... params) {
                answer.set(item != null ? item : list != null ? list : "");
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                throw new AssertionError(error.getMsg());
            }
        };
    }

    /** Taps the view of the id in the list row that shows the text. */
    protected static void tapInRow(Activity screen, String text, int id) {
        View view = scrollTo(screen.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        View target = view.findViewById(id);
        assertNotNull(text + " row's view", target);
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the text on the dialog on top. */
    protected static void tapDialogText(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        View view = scrollTo(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        tapView(view);
    }

    /** A view of the dialog on top. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T dialogView(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        return (T) dialog.findViewById(id);
    }

    /** Opens the screen of a started intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent started) {
        try {
            return open((Class<T>) Class.forName(started.getComponent().getClassName()), started);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row of the list at the position. */
    protected static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, row);
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the visible view that shows the text (or its nearest tappable parent). */
    protected static void tapText(Activity screen, String text) {
        View view = scrollTo(screen.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        tapView(view);
    }

    /** The first view of the id that is tapped for something (a list row may hold a view of the same id), or null. */
    protected static View tappable(View view, int id) {
        if (view.getId() == id && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The views of the id, in the order of the screen (a pager's pages in order). */
    protected static List<View> views(View view, int id) {
        List<View> found = new ArrayList<>();
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(views(((ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }

    /** The visible text view that shows exactly the text, or null. */
    protected static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The signed-in student takes the unit sync plan of the term's first book (module tile 单元练习) and writes its first
     * unit's dictation with these answers.
     */
    protected static void doesTheFirstUnitSyncPackage(String first, String second) throws InterruptedException {
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
        Activity receive = open(tapModule("单元练习"));
        assertTrue(seen(receive), waitFor(() -> texts(receive).contains(com.evrovo.stubserver.TermBook.name()), 10000));
        tapText(receive, com.evrovo.stubserver.TermBook.name()); // the grade's book of the term (the user's, chosen already in its term)
        while (nextStarted() != null) ;
        receive.findViewById(R.id.tv_get).performClick();
        Intent[] started = new Intent[1];
        assertTrue(seen(receive), waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        Activity main = open(started[0]);
        assertTrue(seen(main), waitFor(() -> scrollTo(main.getWindow().getDecorView(), "做练习") != null, 10000));
        tapText(main, "做练习");
        Activity work = open(shadowOf(main).getNextStartedActivityForResult().intent);
        assertTrue(seen(work), waitFor(() -> texts(work).contains("的练习详情") && texts(work).contains("开始做练习"), 10000));
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        while (nextStarted() != null) ;
        writeDictation(work, first, second);
    }

    /**
     * The signed-in student hands in the paper of a unit of the workbook eb1 with these marks, a question each (the
     * app's call, QRCodeModel.submitexerciseunitpro, as ExerciseBookQuestionActivity hands it in).
     */
    protected static void handsInWorkbookUnit(String exerciseUnitId, String examPaperId, String... tfs) throws InterruptedException {
        com.evrovo.yyb.main.profile.scan.bean.ExerciseUnitBean unit = new com.evrovo.yyb.main.profile.scan.bean.ExerciseUnitBean();
        unit.setExerciseBookId("eb1");
        unit.setExerciseUnitId(exerciseUnitId);
        unit.setGrade("threeGrade");
        com.evrovo.book.statistics.bean.StatisticsTestSubmitItem paper = new com.evrovo.book.statistics.bean.StatisticsTestSubmitItem();
        int right = java.util.Collections.frequency(Arrays.asList(tfs), "1");
        paper.setExamPaperId(examPaperId);
        paper.setTf(String.join(",", tfs));
        paper.setTrueCount(right);
        paper.setFalseCount(tfs.length - right);
        paper.setTfRate(right * 100 / tfs.length);
        paper.setScore(10 * right);
        paper.setTotalScore(10 * tfs.length);
        paper.setCostSecond("65");
        paper.setResults(new ArrayList<>(Arrays.asList(tfs)));
        paper.setRightResults(new ArrayList<>(java.util.Collections.nCopies(tfs.length, "1")));
        paper.setAnswerScores(new ArrayList<>(java.util.Collections.nCopies(tfs.length, "10")));
        AtomicReference<Object> answer = new AtomicReference<>();
        new com.evrovo.yyb.main.profile.scan.bean.QRCodeModel().submitexerciseunitpro(paper, unit, new ArrayList<>(), modelListener(BaseHttpModelListener.class, answer));
        assertTrue("handed in", waitFor(() -> answer.get() != null, 10000));
    }

    /**
     * The teacher's practice reports (CheckPracticeActivity) from the class's screen of the module tile 班级管理, moved
     * to the tab of the title; answers the tab's fragment.
     */
    protected static androidx.fragment.app.Fragment openReportTab(ClazzInfoBean clazz, String title) throws InterruptedException {
        Activity classes = open(tapModule("班级管理"));
        String row = clazz.getGradeName() + clazz.getClazzName();
        assertTrue(waitFor(() -> scrollTo(classes.getWindow().getDecorView(), row) != null, 10000));
        while (nextStarted() != null) ;
        tapText(classes, row);
        Activity manage = open(nextStarted());
        assertTrue(seen(manage), waitFor(() -> texts(manage).contains(clazz.getClazzNo()), 10000));
        while (nextStarted() != null) ;
        manage.findViewById(R.id.check_exercises_layout).performClick();
        Activity reports = open(nextStarted());
        androidx.viewpager.widget.ViewPager pager = reports.findViewById(R.id.view_pager);
        int[] at = {-1};
        assertTrue(seen(reports), waitFor(() -> {
            for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
                if (title.contentEquals(pager.getAdapter().getPageTitle(i))) at[0] = i;
            }
            return at[0] >= 0;
        }, 10000));
        pager.setCurrentItem(at[0]);
        shadowOf(Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(at[0]);
    }
}
