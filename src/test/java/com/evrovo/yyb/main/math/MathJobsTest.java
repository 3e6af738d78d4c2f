package com.evrovo.yyb.main.math;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.ExpandTab;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MAAnswerActivity;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MAPrintPreviewActivity;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MARecordActivity;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MAReportActivity;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MAWrongTopicActivity;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MentalArithmeticMainActivity;
import com.evrovo.yyb.clazz.student.trainthought.TrainThoughtDetailsActivity;
import com.evrovo.yyb.clazz.student.trainthought.TrainThoughtMainActivity;
import com.evrovo.yyb.main.fragment.ExpandMathFragment;
import com.evrovo.yyb.main.math.feedback.MathFeedbackActivity;
import com.evrovo.yyb.math.aistudy.MathAiStudyHomeActivity;
import com.evrovo.yyb.webpager.WebActivity;
import com.ms.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Maths jobs, each from the Expand tab's 数学 page (the maths book 401 the page takes for the user's grade). */
public class MathJobsTest extends JobTest {

    /**
     * The knowledge screen lists the book's units and a unit's knowledge points; a free point's video watched to
     * its end opens its exercise (web module 62) and becomes one of the unit's studied, not yet mastered points.
     */
    @Test
    public void knowledgeListsUnitsAndTheWeakPointsOfAVideoWatched() throws Exception {
        signIn(1);
        ExpandMathFragment page = ExpandTab.page(ExpandMathFragment.class);
        MathKnowledgeActivity knowledge = open(MathKnowledgeActivity.class, ExpandTab.tapTile(page, "知识点"));
        assertTrue(waitFor(() -> texts(knowledge).contains("认识秒"), 20000)); // the first unit
        assertFalse(texts(knowledge).contains("两位数加两位数"));

        knowledge.findViewById(R.id.tv_select_unit).performClick();
        View units = dialog(knowledge).requireView();
        assertTrue(waitFor(() -> ExpandTab.tile(units, "第二单元 万以内的加法和减法（一）") != null, 20000));
        ExpandTab.tile(units, "第二单元 万以内的加法和减法（一）").performClick();
        waitFor(() -> false, 600); // the list shows the unit chosen
        units.findViewById(R.id.iv_sure).performClick();
        assertTrue(texts(knowledge), waitFor(() -> texts(knowledge).contains("两位数加两位数") && !texts(knowledge).contains("认识秒"), 20000));

        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> {
            View video = videoCard(find(knowledge.findViewById(R.id.content_recyclerview), RecyclerView.class), "两位数加两位数");
            if (video != null) video.findViewById(R.id.ll_container).performClick();
            return (started[0] = nextStarted()) != null;
        }, 20000));
        Intent play = started[0];
        org.robolectric.android.controller.ActivityController<MathVideoPlayActivity> playing = Robolectric.buildActivity(MathVideoPlayActivity.class, play).setup();
        MathVideoPlayActivity player = playing.get();
        View[] goOn = new View[1];
        assertTrue(waitFor(() ->
                (goOn[0] = player.findViewById(R.id.btn_wifi_continue)) != null && goOn[0].isShown(), 10000)); // on the host's mobile network the player asks first
        goOn[0].performClick();
        assertTrue(waitFor(() -> screenReady(player.getWindow().getDecorView()), 10000));
        Intent[] exercise = new Intent[1];
        assertTrue("played to its end", waitFor(() -> (exercise[0] = nextStarted()) != null, 60000));
        assertEquals(MathQuestionWebActivity.class.getName(), exercise[0].getComponent().getClassName());
        assertEquals("62", exercise[0].getStringExtra("moduleId"));
        assertTrue(player.isFinishing());
        playing.pause().stop().destroy(); // as Android ends the finished screen: it keeps how far the video was watched
        com.evrovo.framework.bean.SerializableMap params = exercise[0].getParcelableExtra("otherparamer");
        assertEquals("401k3", params.getMap().get("knowledgeId"));

        knowledge.findViewById(R.id.iv_weak_knowledge).performClick();
        MathWeakKnowledgeActivity weak = open(MathWeakKnowledgeActivity.class, nextStarted());
        assertTrue(texts(weak), waitFor(() -> texts(weak).contains("知识点错题数"), 20000));
        assertFalse(texts(weak).contains("两位数加两位数"));
        ExpandTab.tile(weak.getWindow().getDecorView(), "第二单元 万以内的加法和减法（一）").performClick();
        assertTrue("the watched point is weak", waitFor(() -> texts(weak).contains("两位数加两位数"), 20000));
        assertFalse(texts(weak).contains("两位数减两位数"));
    }

    /** The weak points screen's book chosen from its book list: the title names the version chosen with the book. */
    @Test
    public void weakKnowledgeTitleNamesTheVersionOfTheBookChosen() throws Exception {
        signIn(1);
        ExpandMathFragment page = ExpandTab.page(ExpandMathFragment.class);
        MathKnowledgeActivity knowledge = open(MathKnowledgeActivity.class, ExpandTab.tapTile(page, "知识点"));
        assertTrue(waitFor(() -> texts(knowledge).contains("认识秒"), 20000));
        knowledge.findViewById(R.id.iv_weak_knowledge).performClick();
        MathWeakKnowledgeActivity weak = open(MathWeakKnowledgeActivity.class, nextStarted());
        assertTrue(texts(weak), waitFor(() -> texts(weak).contains("知识点错题数"), 20000));

        weak.findViewById(R.id.tv_book_name).performClick();
        View books = dialog(weak).requireView();
        assertTrue(waitFor(() -> ExpandTab.tile(books, "三年级上册") != null, 20000));
        ExpandTab.tile(books, "三年级上册").performClick();
        waitFor(() -> false, 600);
        assertEquals("人教版三年级上册", ((TextView) weak.findViewById(R.id.tv_book_name)).getText().toString());
    }

    /**
     * A round of ten sums of a chapter: the first answered right, the second wrong three times (the third moves on),
     * the rest skipped; the report shows what the server checked and kept, and the record lists the round. The second,
     * worse round chosen on the record (练习记录) is deleted; the mistakes book (错题本) lists the sums answered wrong of
     * both rounds, redoes and prints those of the first, and deletes them.
     */
    @Test
    public void mentalArithmeticAnswersSumsAndKeepsTheRecordAndTheMistakes() throws Exception {
        signIn(1);
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ExpandMathFragment page = ExpandTab.page(ExpandMathFragment.class);
        MentalArithmeticMainActivity units = open(MentalArithmeticMainActivity.class, ExpandTab.tapTile(page, "口算"));
        View decor = units.getWindow().getDecorView();
        assertTrue(waitFor(() -> ExpandTab.tile(decor, "两位数加两位数") != null, 20000));
        ExpandTab.tile(decor, "两位数加两位数").findViewById(R.id.chapter_name_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ExpandTab.tile(decor, "两位数加两位数").findViewById(R.id.practice_btn).performClick();
        Intent round = nextStarted();
        assertEquals(10, round.getIntExtra("questionGear", 0));
        MAReportActivity result = round(round, true);
        assertEquals("恭喜您，刷新个人纪录！", ((TextView) result.findViewById(R.id.record_textview)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.accuracy_textview)).getText().toString().endsWith("10%"));
        assertEquals("9", ((TextView) result.findViewById(R.id.wrong_topic_textview)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.ranking_textview)).getText().toString());
        assertEquals("累计练习1次", ((TextView) result.findViewById(R.id.practice_num_textview)).getText().toString());

        units.findViewById(R.id.exercise_record_textview).performClick();
        MARecordActivity records = open(MARecordActivity.class, nextStarted());
        assertTrue(waitFor(() -> texts(records).contains("答对1题/共10题"), 20000));
        assertEquals("1次", ((TextView) records.findViewById(R.id.frequency_textview)).getText().toString());
        assertEquals("10%", ((TextView) records.findViewById(R.id.accuracy_textview)).getText().toString());

        // a second, worse round (none right): no new record; the ranking keeps the user's best round
        result.findViewById(R.id.retry_btn).performClick();
        MAReportActivity worse = round(nextStarted(), false);
        assertEquals("10", ((TextView) worse.findViewById(R.id.wrong_topic_textview)).getText().toString());
        assertEquals("恭喜您，完成本次练习！", ((TextView) worse.findViewById(R.id.record_textview)).getText().toString());
        assertTrue(worse.findViewById(R.id.my_ranking_cardview).isShown() && worse.findViewById(R.id.bottom_layout).isShown());
        assertEquals("1", ((TextView) worse.findViewById(R.id.ranking_textview)).getText().toString());
        assertEquals("累计练习2次", ((TextView) worse.findViewById(R.id.practice_num_textview)).getText().toString());
        assertEquals("正确率10%", ((TextView) worse.findViewById(R.id.my_accuracy_textview)).getText().toString());
        // the share card: the days and rounds of practice, the place of the best round
        worse.findViewById(R.id.share_ranking_btn).performClick();
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && com.evrovo.yyb.Taps.find(org.robolectric.shadows.ShadowDialog
                .getLatestDialog().getWindow().getDecorView(), "您已坚持练习1天，口算2次") != null, 10000));

        // 练习记录: the worse round chosen and deleted
        units.findViewById(R.id.exercise_record_textview).performClick();
        MARecordActivity edit = open(MARecordActivity.class, nextStarted());
        View editDecor = edit.getWindow().getDecorView();
        assertTrue(waitFor(() -> ExpandTab.tile(editDecor, "答对0题/共10题") != null && ExpandTab.tile(editDecor, "答对1题/共10题") != null, 20000));
        TextView editButton = edit.findViewById(R.id.edit_btn);
        assertEquals("删除", editButton.getText().toString());
        editButton.performClick();
        assertEquals("取消", editButton.getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ExpandTab.tile(editDecor, "答对0题/共10题").findViewById(R.id.select_checkbox).performClick();
        edit.findViewById(R.id.del_btn).performClick();
        assertTrue(waitFor(() -> ExpandTab.tile(editDecor, "答对0题/共10题") == null, 20000));
        assertTrue(ExpandTab.tile(editDecor, "答对1题/共10题") != null);
        edit.finish();
        units.findViewById(R.id.exercise_record_textview).performClick();
        MARecordActivity kept = open(MARecordActivity.class, nextStarted());
        assertTrue(waitFor(() -> texts(kept).contains("答对1题/共10题"), 20000));
        assertFalse(texts(kept).contains("答对0题/共10题"));
        assertEquals("1次", ((TextView) kept.findViewById(R.id.frequency_textview)).getText().toString());
        kept.finish();

        // 错题本: the sums answered wrong of both rounds (a record deleted keeps its mistakes), by day
        units.findViewById(R.id.wrong_topic_textview).performClick();
        Intent mistakesBook = nextStarted();
        MAWrongTopicActivity mistakes = open(MAWrongTopicActivity.class, mistakesBook);
        View term = termPage(mistakes);
        assertTrue(texts(mistakes), waitFor(() -> ExpandTab.tile(term, "共9道错题") != null && ExpandTab.tile(term, "共10道错题") != null, 20000));
        assertTrue(texts(mistakes).contains("今天 (共19道错题)"));
        ExpandTab.tile(term, "共10道错题").findViewById(R.id.select_checkbox).performClick(); // the first round's alone chosen
        // redo: the first round's nine wrong sums, from the second on, with what was answered
        mistakes.findViewById(R.id.wrong_exercises_btn).performClick();
        Intent[] redo = new Intent[1];
        assertTrue(waitFor(() -> (redo[0] = nextStarted()) != null, 20000));
        assertEquals(MAAnswerActivity.class.getName(), redo[0].getComponent().getClassName());
        java.util.List<com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAQuestionInfo> wrong = redo[0].getParcelableArrayListExtra("question_info_list");
        assertEquals(9, wrong.size());
        assertTrue(wrong.get(0).getId().endsWith("q2"));
        assertEquals("1", wrong.get(0).getUserAnswer());
        org.robolectric.android.controller.ActivityController<MAAnswerActivity> redoing = Robolectric.buildActivity(MAAnswerActivity.class, redo[0]);
        synchronized (android.os.Looper.getMainLooper().getQueue()) {
            redoing.setup();
        }
        View redoSum = redoing.get().findViewById(R.id.curr_question_left_textview);
        String firstWrong = wrong.get(0).getTitle().substring(0, wrong.get(0).getTitle().indexOf('='));
        assertTrue(waitFor(() -> redoSum.isShown() && textOf(redoSum).startsWith(firstWrong), 20000));
        type(redoing.get(), wrong.get(0).getRemarks());
        String secondWrong = wrong.get(1).getTitle().substring(0, wrong.get(1).getTitle().indexOf('='));
        assertTrue("the next wrong sum", waitFor(() -> textOf(redoSum).startsWith(secondWrong), 20000));
        redoing.pause().stop().destroy();
        // print: the same sums on the page to share
        atAUsersPace();
        mistakes.findViewById(R.id.print_textview).performClick();
        Intent[] print = new Intent[1];
        assertTrue(waitFor(() -> (print[0] = nextStarted()) != null, 20000));
        MAPrintPreviewActivity preview = open(MAPrintPreviewActivity.class, print[0]);
        assertTrue(texts(preview), texts(preview).contains("总题数：9题"));
        preview.finish();
        // delete: the first round's mistakes go, the second's stay
        mistakes.findViewById(R.id.del_btn).performClick();
        assertTrue(waitFor(() -> ExpandTab.tile(term, "共9道错题") == null, 20000));
        mistakes.finish();
        units.findViewById(R.id.wrong_topic_textview).performClick();
        MAWrongTopicActivity after = open(MAWrongTopicActivity.class, nextStarted());
        View termAfter = termPage(after);
        assertTrue(waitFor(() -> ExpandTab.tile(termAfter, "共10道错题") != null, 20000));
        assertEquals(null, ExpandTab.tile(termAfter, "共9道错题"));
    }

    /** A skip tapped while the right answer's animation still plays moves on no further: the next sum shows. */
    @Test
    public void mentalArithmeticSkipDuringTheRightAnswersAnimationPassesNoSumOver() throws Exception {
        signIn(1);
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ExpandMathFragment page = ExpandTab.page(ExpandMathFragment.class);
        MentalArithmeticMainActivity units = open(MentalArithmeticMainActivity.class, ExpandTab.tapTile(page, "口算"));
        View decor = units.getWindow().getDecorView();
        assertTrue(waitFor(() -> ExpandTab.tile(decor, "两位数加两位数") != null, 20000));
        ExpandTab.tile(decor, "两位数加两位数").findViewById(R.id.chapter_name_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ExpandTab.tile(decor, "两位数加两位数").findViewById(R.id.practice_btn).performClick();
        org.robolectric.android.controller.ActivityController<MAAnswerActivity> answering = Robolectric.buildActivity(MAAnswerActivity.class, nextStarted());
        synchronized (android.os.Looper.getMainLooper().getQueue()) {
            answering.setup();
        }
        MAAnswerActivity answer = answering.get();
        View sum = answer.findViewById(R.id.curr_question_left_textview);
        View countdown = answer.findViewById(R.id.svga_countdown_layout);
        assertTrue(waitFor(() -> sum.isShown() && textOf(sum).contains("+") && !countdown.isShown(), 20000));
        String second = textOf(answer.findViewById(R.id.next_question_left_textview));
        String[] terms = textOf(sum).replace("=", "").split("\\+");
        View keyboard = answer.findViewById(R.id.math_keyboard_view);
        int[] keys = {R.id.num0_tv, R.id.num1_tv, R.id.num2_tv, R.id.num3_tv, R.id.num4_tv, R.id.num5_tv, R.id.num6_tv,
                R.id.num7_tv, R.id.num8_tv, R.id.num9_tv};
        for (char digit : String.valueOf(Integer.parseInt(terms[0].trim()) + Integer.parseInt(terms[1].trim())).toCharArray()) {
            keyboard.findViewById(keys[digit - '0']).performClick();
        }
        keyboard.findViewById(R.id.confirm_tv).performClick();
        answer.findViewById(R.id.skip_textview).performClick(); // as the right answer's animation starts
        assertTrue("the second sum", waitFor(() -> textOf(sum).equals(second), 20000));
        waitFor(() -> false, 1500);
        assertEquals(second, textOf(sum));
        answering.pause().stop().destroy();
    }

    /** The 错题本's page shown first (本学期: the mistakes of this school term). */
    private static View termPage(MAWrongTopicActivity book) {
        for (androidx.fragment.app.Fragment page : book.getSupportFragmentManager().getFragments()) {
            if (page instanceof com.evrovo.yyb.clazz.student.mentalarithmetic.fragment.MAWrongTopicFragment
                    && "term".equals(((com.evrovo.yyb.clazz.student.mentalarithmetic.fragment.MAWrongTopicFragment) page).getType())) return page.requireView();
        }
        throw new AssertionError("no 本学期 page");
    }

    /**
     * Answers a round of ten sums as it opens: the first right (or not), the next (or the first) wrong three times
     * (the third moves on), the rest skipped; the report that the server's answer opens.
     */
    private static MAReportActivity round(Intent round, boolean firstRight) throws InterruptedException {
        org.robolectric.android.controller.ActivityController<MAAnswerActivity> answering = Robolectric.buildActivity(MAAnswerActivity.class, round);
        synchronized (android.os.Looper.getMainLooper().getQueue()) { // as open() shows a screen
            answering.setup();
        }
        MAAnswerActivity answer = answering.get();
        View sum = answer.findViewById(R.id.curr_question_left_textview);
        View countdown = answer.findViewById(R.id.svga_countdown_layout);
        assertTrue(waitFor(() -> sum.isShown() && textOf(sum).contains("+") && !countdown.isShown(), 20000)); // skips count from here
        if (firstRight) {
            String[] terms = textOf(sum).replace("=", "").split("\\+");
            type(answer, String.valueOf(Integer.parseInt(terms[0].trim()) + Integer.parseInt(terms[1].trim())));
            assertTrue("the next sum", waitFor(() -> !textOf(sum).startsWith(terms[0] + "+" + terms[1]), 20000));
        }
        for (int i = 0; i < 3; i++) {
            type(answer, "1");
            waitFor(() -> false, 1200); // the wrong mark goes after a second
        }
        for (int i = firstRight ? 2 : 1; i < 10; i++) {
            waitFor(() -> false, 600);
            answer.findViewById(R.id.skip_textview).performClick();
        }
        Intent[] report = new Intent[1];
        assertTrue("submitted", waitFor(() -> (report[0] = nextStarted()) != null, 20000));
        assertTrue(answer.isFinishing());
        answering.pause().stop().destroy(); // as Android ends the finished screen: its keyboard lets the formula editor go
        return open(MAReportActivity.class, report[0]);
    }

    /**
     * The maths page's banner opens thinking training on the book's first class hour; a member's question is
     * refused, a free one opens with its solution and is liked, the next one follows and the one after (for members)
     * is refused; the user's like and the questions' studies come back from the server.
     */
    @Test
    public void thinkingTrainingOpensTheClassHoursQuestions() throws Exception {
        signIn(1);
        ExpandMathFragment page = ExpandTab.page(ExpandMathFragment.class);
        ViewPager banner = find(find(page.requireView(), Banner.class), ViewPager.class);
        assertTrue(waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0, 20000));
        banner.getChildAt(0).performClick();
        Intent opened = nextStarted();
        assertEquals(TrainThoughtMainActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        TrainThoughtMainActivity training = open(TrainThoughtMainActivity.class, opened);
        View list = training.findViewById(R.id.question_recyclerview);
        assertTrue(texts(training), waitFor(() -> ExpandTab.tile(list, "教材第6页第2题 | 已学习0次") != null, 20000));
        ExpandTab.tile(list, "教材第6页第2题 | 已学习0次").performClick(); // for members
        assertEquals(null, nextStarted());

        ExpandTab.tile(list, "教材第4页第1题 | 已学习0次").performClick();
        Intent first = nextStarted();
        TrainThoughtDetailsActivity details = open(TrainThoughtDetailsActivity.class, first);
        assertTrue(waitFor(() -> texts(details).contains("小明8:10从家出发") && texts(details).contains("25分"), 20000));
        details.findViewById(R.id.like_layout).performClick();
        waitFor(() -> false, 1100);
        details.findViewById(R.id.next_question_imageview).performClick();
        assertTrue(waitFor(() -> texts(details).contains("1分20秒"), 20000));
        details.findViewById(R.id.next_question_imageview).performClick(); // the next is for members
        waitFor(() -> false, 1100);
        assertFalse(texts(details).contains("一场电影"));
        details.finish();

        TrainThoughtDetailsActivity again = open(TrainThoughtDetailsActivity.class, first);
        ImageView like = again.findViewById(R.id.like_imageview);
        assertTrue("liked before", waitFor(() -> like.getDrawable() != null && shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.tt_like_ok, 20000));
        again.finish();

        // back to thinking training another day: the questions' studies as the server counted them
        TrainThoughtMainActivity later = open(TrainThoughtMainActivity.class, new Intent(app(), TrainThoughtMainActivity.class));
        View questions = later.findViewById(R.id.question_recyclerview);
        assertTrue(texts(later), waitFor(() -> ExpandTab.tile(questions, "教材第4页第1题 | 已学习2次") != null
                && ExpandTab.tile(questions, "教材第5页第3题 | 已学习1次") != null, 20000));
    }

    /**
     * A knowledge search that finds nothing offers feedback; the feedback sent waits for the server's answer: the
     * thanks show once, and the form closes, when the server keeps it.
     */
    @Test
    public void searchFeedbackThanksOnceTheServerKeepsIt() throws Exception {
        signIn(1);
        ExpandMathFragment page = ExpandTab.page(ExpandMathFragment.class);
        MathKnowledgeActivity knowledge = open(MathKnowledgeActivity.class, ExpandTab.tapTile(page, "知识点"));
        knowledge.findViewById(R.id.fl_search).performClick();
        MathSearchActivity search = open(MathSearchActivity.class, nextStarted());
        ((TextView) search.findViewById(R.id.searchView)).setText("分数");
        search.findViewById(R.id.iv_search).performClick();
        assertTrue(waitFor(() -> search.findViewById(R.id.iv_feedback).hasOnClickListeners(), 10000));
        search.findViewById(R.id.iv_feedback).performClick();
        MathFeedbackActivity form = open(MathFeedbackActivity.class, nextStarted());
        RecyclerView problems = form.findViewById(R.id.problem_recyclerview);
        assertTrue(waitFor(() -> problems.getChildCount() == 3, 5000));
        problems.getChildAt(1).findViewById(R.id.problem_checkbox).performClick(); // 内容不好
        ((TextView) form.findViewById(R.id.supplement_content_edittext)).setText("搜不到分数的知识点");

        int toasts = ShadowToast.shownToastCount();
        form.findViewById(R.id.submit_imageview).performClick();
        assertFalse("no thanks before the server answers", form.isFinishing());
        assertTrue(waitFor(form::isFinishing, 10000));
        assertTrue(waitFor(() -> String.valueOf(kept()).contains("搜不到分数的知识点"), 10000));
        waitFor(() -> false, 500);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }

    /** The maths page's AI icon shows the week of maths study and opens the AI lessons (web module 68) on the book. */
    @Test
    public void aiStudyShowsTheWeekAndOpensItsLessons() throws Exception {
        signIn(1);
        ExpandMathFragment page = ExpandTab.page(ExpandMathFragment.class);
        MathAiStudyHomeActivity home = open(MathAiStudyHomeActivity.class, ExpandTab.tap(page, R.id.ai_iv));
        assertTrue(waitFor(() -> texts(home).contains("这周已完成0天在线学习"), 20000));
        home.findViewById(R.id.go_iv).performClick();
        Intent lessons = nextStarted();
        assertEquals(WebActivity.class.getName(), lessons.getComponent().getClassName());
        assertEquals("68", lessons.getStringExtra("moduleId"));
        WebActivity web = open(WebActivity.class, lessons);
        WebView view = web.findViewById(R.id.webview);
        assertTrue(waitFor(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith(server.url() + "h5/68/index.html?"), 20000));
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().contains("bookId=401"));
    }

    /** The user's feedback that the server keeps, as 我的反馈 reads it. */
    private static Object kept() {
        try (java.io.InputStream in = new java.net.URL(server.url() + "api/comments/v50/advice/finduseradvices?puserId="
                + GloableParams.getCurrUserId()).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getJSONObject("obj").get("list");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the answer on the sums' keyboard and confirms it. */
    private static void type(Activity screen, String number) {
        View keyboard = screen.findViewById(R.id.math_keyboard_view);
        int[] keys = {R.id.num0_tv, R.id.num1_tv, R.id.num2_tv, R.id.num3_tv, R.id.num4_tv, R.id.num5_tv, R.id.num6_tv,
                R.id.num7_tv, R.id.num8_tv, R.id.num9_tv};
        for (char digit : number.toCharArray()) keyboard.findViewById(keys[digit - '0']).performClick();
        keyboard.findViewById(R.id.confirm_tv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) return (V) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text a formula view shows (its TextView). */
    private static String textOf(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        return view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0 ? textOf(((ViewGroup) view).getChildAt(0)) : "";
    }

    /** The video card (its name in tv_name) of the knowledge list, or null. */
    private static View videoCard(RecyclerView list, String name) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_name);
            if (title != null && name.contentEquals(title.getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static DialogFragment dialog(FragmentActivity screen) throws InterruptedException {
        DialogFragment[] shown = new DialogFragment[1];
        assertTrue(waitFor(() -> {
            for (androidx.fragment.app.Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && fragment.getView() != null) shown[0] = (DialogFragment) fragment;
            }
            return shown[0] != null;
        }, 10000));
        return shown[0];
    }

    /** The video's surface comes, as a device's display gives it to the player's TextureView. */
    private static boolean screenReady(View view) {
        if (view instanceof android.view.TextureView && ((android.view.TextureView) view).getSurfaceTextureListener() != null) {
            android.view.TextureView texture = (android.view.TextureView) view;
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 16, 9);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (screenReady(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
