/*
 * Runs a paged quiz over a list of question items, either as a fresh attempt or as a review of
 * answers passed in through the intent. initData builds one question fragment per item and hosts
 * them in a pager. The next button advances through the pages, and each fragment's check reports
 * back through checkQuestion, which appends the answer, the right answer and a correctness flag to
 * three parallel lists. On the last page submitData tallies those flags, builds a JSON payload,
 * sends it through one of three presenter calls chosen by module type, and opens the result
 * screen. isCheckReport switches the screen into review mode, where swiping is allowed and the
 * last page reopens the report instead of submitting.
 */
package com.evrovo.book.refinement;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledge.NewBaseQuestionFragment;
import com.evrovo.book.knowledge.NewSpokenQuestionFragment;
import com.evrovo.book.knowledgestage.model.KnowledgeThroughPresenter;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class MoorQuestionActivity extends BaseActivity<KnowledgeThroughPresenter>  implements IQuestionView {

    /**
     * Swiping is disabled for a fresh attempt, so pages change only through the next button;
     * initData turns swiping on in review mode.
     */
    private NoScrollViewPager viewPager;

    /**
     * Question i is shown by fragment i and matches entry i of the answer lists.
     */
    private ArrayList<QuestionItem> questionItems;
    String dialogTipsPart;


    /**
     * Stays null unless initData finds at least one question, which is why onClick and
     * checkQuestion check it before indexing.
     */
    private ArrayList<Fragment> fragments;
    private FragmentPagerAdapter adapter;

    /**
     * Stays -1 until initData sets it to 0; after that onPageSelected keeps it in step with the
     * pager.
     */
    private int currentPager = -1;
    private Button checkBtn, nextBtn;

    /**
     * In review mode these four come from the intent; otherwise submitData recomputes them, with
     * costTime in whole seconds.
     */
    private int trueCount;
    private int falseCount;
    private int tfRate;
    private int costTime;

    /**
     * Passed on to the result screen; submitData reads the module type from the intent again for
     * routing.
     */
    private String mModuleType;
    /**
     * Per-question flag strings: submitData counts "1" as right, "0" as wrong and any other value,
     * such as "2", as partly right.
     */
    private List<String> userTf;
    private List<String> mSysResults;
    /**
     * A non-null list from the intent marks review mode; for a fresh attempt it stays null until
     * the first checkQuestion call creates it.
     */
    private ArrayList<String> userResults;

    /**
     * True in review mode, after a successful submission, or after the report screen returns.
     */
    private boolean isCheckReport;

    /**
     * Set when the views are initialised; submitData derives costTime from it.
     */
    private long startTime;

    /**
     * Sent with the general save request and passed on to the result screen.
     */
    private String earId;
    private String resourceId;

    /**
     * Builds the launch intent for a fresh attempt; it has no userResults extra, so initData
     * builds plain fragments. The list must really be an ArrayList, or the cast throws
     * ClassCastException.
     */
    public static Intent newIntent(Context context, String type, List<QuestionItem> questionItems , String earId, String resourceId) {

        Intent intent = new Intent(context, MoorQuestionActivity.class);

        intent.putExtra("moduleType", type);
        intent.putParcelableArrayListExtra("questionItems", (ArrayList<? extends Parcelable>) questionItems);
        intent.putExtra("earId", earId);
        intent.putExtra("resourceId", resourceId);

        return intent;

    }

    /**
     * Builds the launch intent for reviewing a finished attempt, with earlier answers, flags,
     * right answers and scores. Each list must be an ArrayList for the casts to succeed.
     */
    public static Intent newIntent(Context context, String type, List<QuestionItem> questionItems, String earId, String resourceId,  List<String> userAnswers, List<String> userTf, List<String> mSysResults, int trueCount, int falseCount, int tfRate, int costTime) {

        Intent intent = new Intent(context, MoorQuestionActivity.class);

        intent.putExtra("moduleType", type);
        intent.putParcelableArrayListExtra("questionItems", (ArrayList<? extends Parcelable>) questionItems);
        intent.putExtra("earId", earId);
        intent.putExtra("resourceId", resourceId);

        intent.putStringArrayListExtra("userResults", (ArrayList<String>) userAnswers);
        intent.putStringArrayListExtra("userTf", (ArrayList<String>) userTf);
        intent.putStringArrayListExtra("sysResults", (ArrayList<String>) mSysResults);

        intent.putExtra("trueCount", trueCount);
        intent.putExtra("falseCount", falseCount);
        intent.putExtra("tfRate", tfRate);
        intent.putExtra("costTime", costTime);

        return intent;
    }

    @Override
    protected void initView() {

        checkBtn = getButton(R.id.check_btn);
        nextBtn = getButton(R.id.next_btn);

        viewPager = (NoScrollViewPager) $(R.id.viewpager);

        viewPager.setCanScroll(false);

        // Missing int extras default to 0 and missing list extras read as null; a null userResults
        // selects fresh-attempt mode in initData.
        mModuleType = getIntent().getStringExtra("moduleType");
        questionItems = getIntent().getParcelableArrayListExtra("questionItems");

        earId = getIntent().getStringExtra("earId");
        resourceId = getIntent().getStringExtra("resourceId");

        userResults = getIntent().getStringArrayListExtra("userResults");

        userTf = getIntent().getStringArrayListExtra("userTf");
        mSysResults = getIntent().getStringArrayListExtra("sysResults");

        trueCount = getIntent().getIntExtra("trueCount", 0);
        falseCount = getIntent().getIntExtra("falseCount", 0);
        tfRate = getIntent().getIntExtra("tfRate", 0);
        costTime = getIntent().getIntExtra("costTime", 0);

        checkBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        // The presenter is used only by the three submit methods.
        mPresenter = new KnowledgeThroughPresenter(this);

        // Timing starts here, before any question is shown.
        startTime = System.currentTimeMillis();

    }

    /**
     * Builds one fragment per question. In review mode each fragment also gets the saved answer,
     * flag and right answer, falling back to "", "0" and "" when a list is too short; for example,
     * with three questions and two saved answers, the third fragment gets an empty answer.
     */
    @Override
    protected void initData() {
        if (questionItems != null && questionItems.size() > 0) {

            setToolBarTitle("1/" + questionItems.size());

            fragments = new ArrayList<>();

            for (int i = 0; i < questionItems.size(); i++ ) {
                // Every question is set to play its title audio automatically.
                questionItems.get(i).setAutoPlayTitleMp3(true);
                if (userResults != null) {
                    String tf = "0";
                    // The item's right/wrong state is set only when a flag exists for i; otherwise
                    // the item keeps its own value while the fragment still receives "0".
                    if (userTf != null && !userTf.isEmpty() && userTf.size() > i) {
                        tf = userTf.get(i);
                        questionItems.get(i).setRight(BooleanUtils.toBoolTrue(tf));
                    }

                    String rightResult = "";
                    if (mSysResults != null && !mSysResults.isEmpty() && mSysResults.size() > i) {
                        rightResult = mSysResults.get(i);
                    }

                    if (userResults.size() > i) {
                        questionItems.get(i).setUserAnswer(userResults.get(i));
                        fragments.add(NewBaseQuestionFragment.newFragment(i, questionItems.get(i), userResults.get(i), tf, rightResult));
                    } else {
                        fragments.add(NewBaseQuestionFragment.newFragment(i, questionItems.get(i), "", tf, rightResult));
                    }
                } else {
                    fragments.add(NewBaseQuestionFragment.newFragment(i, questionItems.get(i)));
                }
            }

            // The adapter keeps the same list of fragments that onClick and checkQuestion index by
            // position.
            adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);

            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(onPageChangeListener);

            // Set directly because the first page is shown without a page change.
            currentPager = 0;

            // With one question the first page is also the last, and onPageSelected never runs to
            // relabel the button, so the submit label is set here.
            if (questionItems.size() == 1) {
                nextBtn.setText("提交");
            }

            // Review mode opens the report straight away, with request code 0; onActivityResult
            // can then jump to a chosen question.
            if (userResults != null) {
                viewPager.setCanScroll(true);
                isCheckReport = true;
                Intent resultIntent = MoorListenResultActivity.newIntent(this, mModuleType, trueCount, falseCount, tfRate, costTime, userTf, earId, resourceId);
                startActivityForResult(resultIntent, 0);
            }

        }


    }


    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Asks the current page's fragment to check its answer; the completion callback does
        // nothing.
        if (id == R.id.check_btn) {
            if (fragments == null ||
                    currentPager >= fragments.size()) {
                return;
            }
            NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(currentPager);
            fragment.checkQuestion(false, new NewBaseQuestionFragment.OnUploadListener() {
                @Override
                public void onUploadEnd() {

                }
            });

        } else if (id == R.id.next_btn) {
            // Guards against a quick second tap skipping a question or submitting twice.
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }
            if (fragments == null) {
                return;
            }
            // An unsubmitted current question is checked first, so its answer reaches
            // checkQuestion before moving on or submitting.
            if (currentPager < fragments.size() ) {
                NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                if (!fragment.isSubmit) {
                    fragment.checkQuestion(false, new NewBaseQuestionFragment.OnUploadListener() {
                        @Override
                        public void onUploadEnd() {
                        }
                    });
                }
            }

            // On the last page, review mode reopens the report; otherwise the attempt is
            // submitted. Any other page moves one forward, which fires onPageSelected.
            if (currentPager >= fragments.size() - 1) {
                if (isCheckReport) {
                    Intent resultIntent = MoorListenResultActivity.newIntent(this, mModuleType, trueCount, falseCount, tfRate, costTime, userTf, earId, resourceId);
                    startActivityForResult(resultIntent, 0);
                } else {
                    submitData();
                }
            } else {
                viewPager.setCurrentItem(currentPager + 1);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.knowledge_question_activity;
    }


    /**
     * Opens the multi-image picker, limited to maxCount and preselecting oldArray, with request
     * code 88.
     */
    @Override
    public void openImageSelector(int maxSize, int maxCount, ArrayList<String> oldArray) {
        MultiImageSelector.create()
                .count(maxCount)
                .origin(oldArray)
                .start(this, 88);
    }

    /**
     * Called by question fragments to toggle this screen's buttons; the position argument is not
     * used.
     */
    @Override
    public void showCheckBtn(int position) {
        checkBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCheckBtn(int position) {
        checkBtn.setVisibility(View.GONE);
    }

    @Override
    public void showNextBottom(int position) {
        nextBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNextBottom(int position) {
        nextBtn.setVisibility(View.GONE);
    }

    /**
     * Analysis, answer card, retry and next-page requests have no effect on this screen.
     */
    @Override
    public void showAnalysisBtn(int position) {

    }

    @Override
    public void hideAnalysisBtn(int position) {

    }

    @Override
    public void showAnswerCard(int position) {

    }

    @Override
    public void hideAnswerCard(int position) {

    }

    @Override
    public void hideAgainBtn(int position) {

    }

    @Override
    public void showAgainBtn(int position) {

    }

    /**
     * Called when a fragment's answer is checked. Entries are appended, not set by index, so the
     * lists match question order only when each question is checked once and in order. Review mode
     * records nothing.
     */
    @Override
    public void checkQuestion(int position) {
        if (isCheckReport) {
            return;
        }
        if (fragments == null ||
                position >= fragments.size() ||
                !(fragments.get(position) instanceof NewBaseQuestionFragment)) {
            return;
        }
        NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(position);

        // The three lists are created together on the first check of a fresh attempt.
        if (userResults == null) {
            userTf = new ArrayList<>();
            userResults = new ArrayList<>();
            mSysResults = new ArrayList<>();
        }

        // Spoken-question fragments keep the answer on the question item rather than as an answer
        // string.
        if (fragment instanceof NewSpokenQuestionFragment) {
            userResults.add(fragment.getmQuestionItem().getUserAnswer());
        } else {
            userResults.add(fragment.getUserAnswerStr());
        }

        mSysResults.add(fragment.getmRightAnswerStr());

        // A question tfRate of -1 uses the fragment's right/wrong result. Otherwise 0 gives "0",
        // 100 gives "1", and a spoken test uses the right/wrong result; any other rate, such as 60
        // on a non-spoken question, gives "2" for partly right.
        if (fragment.getmQuestionItem().getTfRate() != -1) {
            if (fragment.getmQuestionItem().getTfRate() == 0) {
                userTf.add("0");
            } else if (fragment.getmQuestionItem().getTfRate() == 100) {
                userTf.add("1");
            } else if ("question_type_spoken_test".equals(fragment.getmQuestionItem().getQuestionType())) {
                userTf.add(BooleanUtils.boolToInt(fragment.isUserAnswerRight()) + "");
            } else {
                userTf.add("2");
            }
        } else {
            userTf.add(BooleanUtils.boolToInt(fragment.isUserAnswerRight()) + "");
        }

    }

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Tracks the shown page and relabels the next button.
        @Override
        public void onPageSelected(int position) {
            currentPager = position;

            // For a fresh attempt the next button is hidden on each new page until the fragment
            // calls showNextBottom; in review mode it is always visible.
            if (isCheckReport) {
                nextBtn.setVisibility(View.VISIBLE);
            } else {
                nextBtn.setVisibility(View.GONE);
            }

            // The last page reads "查看报告" in review mode and "提交" otherwise; other pages read
            // "下一题".
            if (currentPager >= fragments.size() - 1) {
                if (isCheckReport) {
                    nextBtn.setText("查看报告");
                } else {
                    nextBtn.setText("提交");
                }
            } else {
                nextBtn.setText("下一题");
            }

            setToolBarTitle((currentPager + 1) + "/" + questionItems.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void openNextPage(int position) {

    }


    /**
     * Scores the attempt, sends it, and on success opens the result screen in review mode. Calling
     * it again after an error recomputes the time and counts from the same lists.
     */
    private void submitData() {

        // Elapsed time is truncated to whole seconds, for example 95500 ms gives 95.
        costTime = (int) ((System.currentTimeMillis() - startTime) / 1000);

        int halfCount = 0;
        // The counts are reset only when flags exist, so a retry does not add the same flags
        // twice.
        if (null != userTf && userTf.size() > 0) {
            trueCount = 0;
            falseCount = 0;
            //对每道题的对错进行判断
            for (int i = 0; i < userTf.size(); i++) {
                String item = userTf.get(i);
                if ("1".equals(item)) {
                    trueCount++;
                } else if ("0".equals(item)) {
                    falseCount++;
                } else {
                    halfCount++;
                }
            }
        }

        // Partly right answers count in the divisor and lower the rate. Integer division
        // truncates: flags "1","0","2" give 100/3 = 33, and "1","0","2","1" give 200/4 = 50.
        tfRate = trueCount * 100 / (trueCount + falseCount + halfCount);
        String userId = GloableParams.getCurrUserId();

        // Without a current user id the method returns with no request and no result screen.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        JSONObject args = new JSONObject();
        args.put("userId", userId);

        // Answers and right answers are joined with "#@", while flags use the default listToString
        // separator.
        args.put("tf", Utils.listToString(userTf));
        args.put("tfRate", tfRate);

        args.put("trueCount", trueCount);
        args.put("falseCount", falseCount);
        args.put("halfCount", halfCount);
        args.put("costSecond", costTime);

        args.put("studentResult", Utils.listToString(userResults, "#@"));
        args.put("sysResult", Utils.listToString(mSysResults, "#@"));

        // Module type "366" goes to the listening-text call with listenArticleId; "361" and "376"
        // go to the chapter call with chapterId. Each of these returns early, so earId and
        // resourceId are not added to their payloads.
        if ("366".equals(getIntent().getStringExtra("moduleType"))) {
            args.put("listenArticleId", resourceId);
            submitListenTextData(args);
            return;
        } else if ("361".equalsIgnoreCase(getIntent().getStringExtra("moduleType"))) {
            args.put("chapterId", resourceId);
            submitMoorListenData(args);
            return;
        } else if ("376".equalsIgnoreCase(getIntent().getStringExtra("moduleType"))) {

            args.put("chapterId", resourceId);
            submitMoorListenData(args);
            return;
        }
        // Every other module type uses the general save call with both ids.
        args.put("earId", earId);
        args.put("resourceId", resourceId);


        // On success the screen switches to review mode and opens the result screen with
        // startActivity, so no result comes back. On error a dialog offers cancel, which closes
        // this screen, or confirm, which runs submitData again.
        mPresenter.saveQuestionUser(args, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int code, Object... args) {
                isCheckReport = true;

                startActivity(MoorListenResultActivity.newIntent(MoorQuestionActivity.this, mModuleType, trueCount, falseCount, tfRate, costTime, userTf, earId, resourceId));

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
                com.evrovo.framework.dialog.ConfirmDialog.showDialog(MoorQuestionActivity.this, errorItem.getMsg(), "是否重新提交?", "取消", "确定", new com.evrovo.framework.dialog.ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        MoorQuestionActivity.this.finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        submitData();
                        return true;
                    }
                });
            }
        });
    }


    /**
     * 语篇听力提交测评结果
     */
    private void submitListenTextData(JSONObject args) {

        // Same success and error handling as the general save, sent to the listening-text call.
        mPresenter.submitListenTextChapterAnswer(args, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean aBoolean, List<Boolean> list, int code, Object... args) {
                isCheckReport = true;

                startActivity(MoorListenResultActivity.newIntent(MoorQuestionActivity.this, mModuleType, trueCount, falseCount, tfRate, costTime, userTf, earId, resourceId));
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
                com.evrovo.framework.dialog.ConfirmDialog.showDialog(MoorQuestionActivity.this, errorItem.getMsg(), "是否重新提交?", "取消", "确定", new com.evrovo.framework.dialog.ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        MoorQuestionActivity.this.finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        submitData();
                        return true;
                    }
                });
            }
        });

    }

    /**
     * 提交章节测评结果
     */
    private void submitMoorListenData(JSONObject params) {
        // Same success and error handling as the general save, sent to the chapter call.
        mPresenter.submitMoorListenChapterAnswer(params, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean aBoolean, List<Boolean> list, int code, Object... args) {
                isCheckReport = true;
                startActivity(MoorListenResultActivity.newIntent(MoorQuestionActivity.this, mModuleType, trueCount, falseCount, tfRate, costTime, userTf, earId, resourceId));
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
                com.evrovo.framework.dialog.ConfirmDialog.showDialog(MoorQuestionActivity.this, errorItem.getMsg(), "是否重新提交?", "取消", "确定", new com.evrovo.framework.dialog.ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        MoorQuestionActivity.this.finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        submitData();
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void submitResult(int position) {

    }

    /**
     * Result code 379 from the report, with answers present, jumps to the returned position, which
     * defaults to 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 379 && userResults != null) {
            int position = data.getIntExtra("position", 0);
            viewPager.setCurrentItem(position);
            // Page 0 may already be showing, and then no page change occurs to update the title,
            // so it is set here.
            if (position == 0) {
                setToolBarTitle("1/" + questionItems.size());
            }
            isCheckReport = true;
        }
    }

    /**
     * Leaving review mode needs no confirmation; a fresh attempt asks first.
     */
    @Override
    public void onBackPressed() {
        if (isCheckReport) {
            finish();
        } else {
            exit();
        }
    }
    /**
     * The left button only closes the dialog by returning true, while the right button also
     * finishes the activity.
     */
    private void exit() {
        com.evrovo.framework.dialog.ConfirmDialog.showDialog(MoorQuestionActivity.this, "", "练习未完成,确定要退出吗？", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doLeftBtn() {
                return true;
            }

            @Override
            public boolean doRightBtn() {
                finish();
                return true;
            }
        });
    }

    /**
     * The toolbar home button follows the same rule as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (isCheckReport) {
                    finish();
                } else {
                    exit();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
