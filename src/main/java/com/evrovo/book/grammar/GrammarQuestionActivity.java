/*
 * Runs a grammar quiz: each question item becomes one page in a pager that cannot be swiped. Pages
 * change only through the next button, the openNextPage callback or a result from the report
 * screen. In practice mode, each checked answer is appended to a set of parallel lists, and on the
 * last page the record is posted through the presenter before a report screen opens. When the
 * intent carries saved answers, the pages are built to show them instead. isCheckReport switches
 * the next button, back key and home button from submitting to opening the report.
 */
package com.evrovo.book.grammar;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledge.NewBaseQuestionFragment;
import com.evrovo.book.knowledge.NewSpokenQuestionFragment;
import com.evrovo.book.knowledgestage.model.KnowledgeThroughPresenter;
import com.evrovo.book.questionbank.model.IQuestionView;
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

/**
 * Implements IQuestionView; its callbacks show or hide the check and next buttons, record a
 * checked answer, or move the pager forward.
 */
public class GrammarQuestionActivity extends BaseActivity<KnowledgeThroughPresenter> implements IQuestionView {


    /**
     * Holds one fragment per question item, at the same index as questionItems. It stays null when
     * there are no items, and onClick and checkQuestion test for that.
     */
    private ArrayList<Fragment> fragments;
    private Button checkBtn, nextBtn;
    private FragmentPagerAdapter adapter;
    private NoScrollViewPager viewPager;
    /**
     * Stays -1 until initData sets it to 0; after that, onPageSelected keeps it equal to the shown
     * page.
     */
    private int currentPager = -1;
    private ArrayList<QuestionItem> questionItems;
    /**
     * A non-empty secondId sets isFromConsolidate, which adds secondId to the upload and picks
     * insertcategoryrecord instead of insertprojectrecord.
     */
    private String firstId, secondId, grammarColumnId;
    /**
     * Wall-clock milliseconds taken in initView; submitData turns the elapsed time into whole
     * seconds.
     */
    private long startTime;

    //检测报告的字段
    private ArrayList<String> userResults;
    /**
     * userResults, userTf, mSysResults, questionIds and tfRates are parallel: entry i of each
     * belongs to the i-th call of checkQuestion. userTf holds "0" for wrong, "1" for right, or "2"
     * for a partial rate on a non-spoken question.
     */
    private List<String> userTf;
    private List<String> mSysResults;
    /**
     * A percentage from 0 to 100, read from the intent or averaged in submitData. costTime is in
     * seconds and is multiplied by 1000 wherever it is handed to the report screen.
     */
    private int tfRate;
    private int costTime;


    private String titleName;

    /**
     * Becomes true after a successful submit or a result code 160 from the report. While true,
     * checkQuestion records nothing and the next, back and home actions open the report.
     */
    private boolean isCheckReport;

    private boolean isFromConsolidate;

    /**
     * Created together with the other answer lists in checkQuestion, and only when userResults is
     * still null at that point.
     */
    private List<Double> tfRates;
    private ArrayList<String> questionIds;

    String dialogTipsPart;


    /**
     * Practice-mode intent. The cast needs questionItems to actually be an ArrayList of Parcelable
     * items, otherwise it throws ClassCastException.
     */
    public static Intent newIntent(Context context, String firstId, String secondId, String grammarColumnId, List<QuestionItem> questionItems, String titleName) {
        Intent intent = new Intent(context, GrammarQuestionActivity.class);
        intent.putExtra("firstId", firstId);
        intent.putExtra("secondId", secondId);
        intent.putExtra("grammarColumnId", grammarColumnId);
        intent.putParcelableArrayListExtra("questionItems", (ArrayList<? extends Parcelable>) questionItems);
        intent.putExtra("titleName", titleName);
        return intent;
    }

    /**
     * 检测报告的Intent
     */
    public static Intent newIntent(Context context, String questionType, List<QuestionItem> questionItems, String earId, String resourceId, List<String> userResults, List<String> userTf, List<String> sysResults, int trueCount, int falseCount, int tfRate, int costTime) {
        // Review-mode intent. Because userResults is present, initData builds pages that show
        // saved answers; each list argument must be an ArrayList for the casts to succeed.
        Intent intent = new Intent(context, GrammarQuestionActivity.class);
        intent.putExtra("moduleType", questionType);
        intent.putParcelableArrayListExtra("questionItems", (ArrayList<? extends Parcelable>) questionItems);
        intent.putExtra("earId", earId);
        intent.putExtra("resourceId", resourceId);
        intent.putStringArrayListExtra("userResults", (ArrayList<String>) userResults);
        intent.putStringArrayListExtra("userTf", (ArrayList<String>) userTf);
        intent.putStringArrayListExtra("sysResults", (ArrayList<String>) sysResults);
        intent.putExtra("trueCount", trueCount);
        intent.putExtra("falseCount", falseCount);
        intent.putExtra("tfRate", tfRate);
        intent.putExtra("costTime", costTime);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.knowledge_question_activity;
    }

    @Override
    protected void initView() {
        checkBtn = getButton(R.id.check_btn);
        nextBtn = getButton(R.id.next_btn);
        viewPager = (NoScrollViewPager) $(R.id.viewpager);
        // With swiping off, the user cannot skip a page without going through the next button's
        // check step.
        viewPager.setCanScroll(false);

        firstId = getIntent().getStringExtra("firstId");
        questionItems = getIntent().getParcelableArrayListExtra("questionItems");
        secondId = getIntent().getStringExtra("secondId");
        titleName = getIntent().getStringExtra("titleName");
        // An empty or null secondId leaves isFromConsolidate false.
        if (!TextUtils.isEmpty(secondId)) {
            isFromConsolidate = true;
        }
        grammarColumnId = getIntent().getStringExtra("grammarColumnId");
        userResults = getIntent().getStringArrayListExtra("userResults");
        userTf = getIntent().getStringArrayListExtra("userTf");
        mSysResults = getIntent().getStringArrayListExtra("sysResults");
        // Both default to 0 when the intent does not carry them, as in practice mode.
        tfRate = getIntent().getIntExtra("tfRate",0);
        costTime = getIntent().getIntExtra("costTime",0);

        checkBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        // The presenter must exist before submitData runs, since both upload paths go through it.
        mPresenter = new KnowledgeThroughPresenter(this);

        // 记录开始答题时间
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void initData() {
        // With null or empty items, nothing is built; fragments stays null and the button handlers
        // return early.
        if (((questionItems != null) && (questionItems.size() > 0))) {
            setToolBarTitle("1/" + questionItems.size());
            fragments = new ArrayList<>();
            for (int i = 0; i < questionItems.size(); i++) {
                // Each item is flagged to auto-play its title audio before its fragment is
                // created.
                questionItems.get(i).setAutoPlayTitleMp3(true);
                // Review branch. Missing entries fall back to tf "0", an empty system answer and
                // an empty user answer. For example, with 3 items but 2 saved answers, the third
                // page gets "" as its answer.
                if (userResults != null) {
                    String tf = "0";
                    if (userTf != null && (!userTf.isEmpty()) && userTf.size() > i) {
                        tf = userTf.get(i);
                        // The item's right flag is set only when a tf entry exists for this index;
                        // otherwise the item keeps its own value.
                        questionItems.get(i).setRight(BooleanUtils.toBoolTrue(tf));
                    }
                    String sysResult = "";
                    if (mSysResults != null && (!mSysResults.isEmpty()) && mSysResults.size() > i) {
                        sysResult = mSysResults.get(i);
                    }
                    if(userResults.size() > i) {
                        questionItems.get(i).setUserAnswer(userResults.get(i));
                        fragments.add(NewBaseQuestionFragment.newFragment(i, questionItems.get(i),userResults.get(i),tf,sysResult));
                    }else{
                        fragments.add(NewBaseQuestionFragment.newFragment(i, questionItems.get(i),"",tf,sysResult));
                    }
                } else {
                    fragments.add(NewBaseQuestionFragment.newFragment(i, questionItems.get(i)));
                }

            }
            adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(onPageChangeListener);
            // Set directly for the first page; later pages update it through onPageSelected.
            currentPager = 0;
            // With one question, the first page is already the last, so the button reads submit
            // from the start.
            if (questionItems.size() == 1) {
                nextBtn.setText("提交");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.check_btn) {
            // The listener passed to checkQuestion is empty, so nothing here waits for the check
            // to finish.
            if (null != fragments && currentPager < fragments.size()) {
                NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                fragment.checkQuestion(false, new NewBaseQuestionFragment.OnUploadListener() {
                    @Override
                    public void onUploadEnd() {

                    }
                });
            }
        } else if (id == R.id.next_btn) {
            // Guards against a double tap that would move two pages or submit twice.
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }
            if (null == fragments) {
                return;
            }
            if (currentPager < fragments.size()) {
                NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(currentPager);
                // A page not yet submitted is checked before leaving it, so its answer can be
                // recorded before the move or the upload.
                if(!fragment.isSubmit) {
                    fragment.checkQuestion(false, new NewBaseQuestionFragment.OnUploadListener() {
                        @Override
                        public void onUploadEnd() {

                        }
                    });
                }
            }
            // Last page test: with 5 fragments, currentPager 4 is not below 4, so review mode
            // opens the report and practice mode submits.
            if (currentPager >= fragments.size() - 1) {
                if(isCheckReport){
                    // Request code 0; a result code of 160 from the report is handled in
                    // onActivityResult.
                    startActivityForResult(GrammarReportActivity.newIntent(this,questionItems,costTime*1000,tfRate,titleName,true,firstId,secondId,grammarColumnId),0);
                }else {
                    submitData();
                }
            } else {
                viewPager.setCurrentItem(currentPager + 1);
            }
        }
    }

    @Override
    public void openImageSelector(int index, int maxCount, ArrayList<String> mSelectPath) {
        // Opens the multi-image picker limited to maxCount, preselecting mSelectPath, with request
        // code 88.
        MultiImageSelector.create()
                .count(maxCount)
                .origin(mSelectPath)
                .start(this, 88);
    }

    @Override
    public void checkQuestion(int index) {
        // In review mode, answers are not appended again.
        if (isCheckReport)
            return;
        if (null != fragments && index < fragments.size()) {
            if (fragments.get(index) instanceof NewBaseQuestionFragment) {
                NewBaseQuestionFragment fragment = (NewBaseQuestionFragment) fragments.get(index);
                // The answer lists are created on the first check in practice mode, because no
                // saved answers came with the intent.
                if(userResults == null){
                    userTf = new ArrayList<>();
                    userResults = new ArrayList<>();
                    mSysResults = new ArrayList<String>();
                    questionIds = new ArrayList<>();
                    tfRates = new ArrayList<>();
                }
                // Spoken-question fragments leave the answer on their item; other fragments return
                // it as a string.
                if(fragment instanceof NewSpokenQuestionFragment){
                    userResults.add(fragment.getmQuestionItem().getUserAnswer());
                }else
                    userResults.add(fragment.getUserAnswerStr());
                mSysResults.add(fragment.getmRightAnswerStr());
                questionIds.add(fragment.getmQuestionItem().getId());

                // -1 means the item has no rate. A rate of 0 maps to "0" and 100 maps to "1".
                // Anything in between maps to "2", unless it is a spoken test, which stores 0 or 1
                // by correctness. For example, a rate of 60 on a choice question adds 60 to
                // tfRates and "2" to userTf.
                double tfRateStr = fragment.getmQuestionItem().getTfRate();
                if (tfRateStr != -1) {
                    tfRates.add(tfRateStr);
                    if (tfRateStr == 0)
                        userTf.add("0");
                    else if (tfRateStr == 100)
                        userTf.add("1");
                    else if ("question_type_spoken_test".equals(fragment.getmQuestionItem().getQuestionType())) {
                        userTf.add(""+BooleanUtils.boolToInt(fragment.isUserAnswerRight()));
                    } else
                        userTf.add("2");
                } else {
                    // Without a rate, correctness is turned into 100 or 0 so it can be averaged
                    // with the others.
                    tfRates.add(fragment.isUserAnswerRight() ? 100d : 0d);
                    userTf.add("" + BooleanUtils.boolToInt(fragment.isUserAnswerRight()));
                }

            }
        }
    }

    private void submitData() {

        // 计算答题用时（秒）
        long costTime = (System.currentTimeMillis() - startTime) / 1000;
        this.costTime = (int) costTime;
        // Rounded mean of the recorded rates: 100, 0 and 60 give 160 / 3 = 53.33, which becomes
        // 53. If nothing was checked, tfRate keeps its earlier value.
        if (null != tfRates && tfRates.size() > 0) {
            double totalRate = 0;
            for (int i = 0; i < tfRates.size(); i++) {
                totalRate += tfRates.get(i);
            }
            tfRate = (int) Math.round(totalRate / tfRates.size());
        }


        // Request body. tf is userTf joined by Utils.listToString, while questionIds and results
        // go in as lists.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("firstId", firstId);
        if(isFromConsolidate)
            jsonObject.put("secondId", secondId);
        jsonObject.put("grammarColumnId", grammarColumnId);
        jsonObject.put("tf", Utils.listToString(userTf));
        jsonObject.put("questionIds", questionIds);
        jsonObject.put("masterSpends", this.costTime);
        jsonObject.put("tfRate", tfRate);
        jsonObject.put("results", userResults);
        jsonObject.put("subject", "english");
        // Consolidate path. On success, the activity enters review mode and stays open, so the
        // report can send result 160 back here to revisit a question.
        if(isFromConsolidate)
            mPresenter.insertcategoryrecord(jsonObject, new BaseHttpViewListener<String>() {
                @Override
                public void setSuccess(@Nullable String bean, @Nullable List<String> list, int type, Object... args) {
                    isCheckReport = true;
                    nextBtn.setText("查看报告");
                    // Only a rate above 80 triggers the broadcast; exactly 80 does not.
                    if (tfRate > 80)
                        LocalBroadcastManager.getInstance(GrammarQuestionActivity.this).sendBroadcast(new Intent("com.evrovo.yyb.grammar.submit.success"));
                    startActivityForResult(GrammarReportActivity.newIntent(GrammarQuestionActivity.this,questionItems,GrammarQuestionActivity.this.costTime*1000,tfRate,titleName,bean,firstId,secondId,grammarColumnId),0);
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... args) {
                    // Cancel closes the activity. Confirm calls submitData again, which measures
                    // time from the same startTime, so a retry counts the waiting time as well.
                    ConfirmDialog.showDialog(GrammarQuestionActivity.this, httpErrorItem.getMsg(), "是否重新提交?", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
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
        else
            mPresenter.insertprojectrecord(jsonObject, new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean bean,@Nullable List<Boolean> list, int type, Object... args) {
                    isCheckReport = true;
                    nextBtn.setText("查看报告");
                    if (tfRate>80)
                        LocalBroadcastManager.getInstance(GrammarQuestionActivity.this).sendBroadcast(new Intent("com.evrovo.yyb.exercise.submit.success"));
                    startActivity(GrammarExerciseReportActivity.newIntent(GrammarQuestionActivity.this,firstId,grammarColumnId));
                    finish();
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... args) {
                    ConfirmDialog.showDialog(GrammarQuestionActivity.this, httpErrorItem.getMsg(), "是否重新提交?", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 160 from the report jumps to the requested question and turns on review
        // mode. The result intent must carry data, because getIntExtra is called on it without a
        // null check.
        if(resultCode == 160){
            int position = data.getIntExtra("position",0);
            viewPager.setCurrentItem(position);
            if(position == 0){
                // Position 0 gets its title set here; other positions rely on onPageSelected.
                setToolBarTitle("1/" + questionItems.size());
            }
            isCheckReport = true;
        }

    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void showNextBottom(int position) {
        // Called by the question pages to reveal the next button, which onPageSelected hides in
        // practice mode.
        nextBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNextBottom(int position) {
        nextBtn.setVisibility(View.GONE);
    }

    @Override
    public void showAgainBtn(int position) {

    }

    @Override
    public void hideAgainBtn(int position) {

    }

    @Override
    public void showCheckBtn(int position) {
        checkBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCheckBtn(int position) {
        checkBtn.setVisibility(View.GONE);
    }

    @Override
    public void showAnswerCard(int position) {

    }

    @Override
    public void showAnalysisBtn(int position) {

    }

    @Override
    public void hideAnalysisBtn(int position) {

    }

    @Override
    public void hideAnswerCard(int position) {

    }

    @Override
    public void submitResult(int position) {

    }

    @Override
    public void openNextPage(int position) {
        // Moves to the page after position. On the last page, ViewPager clamps the index, so the
        // page stays where it is.
        viewPager.setCurrentItem(position+1);
    }

    @Override
    public void onBackPressed() {
        // In review mode, back reopens the report instead of leaving; otherwise the user must
        // confirm before exiting without finishing.
        if(isCheckReport)
            startActivityForResult(GrammarReportActivity.newIntent(this,questionItems,costTime*1000,tfRate,titleName,true,firstId,secondId,grammarColumnId),0);
        else
            exit();
    }

    private void exit(){
        // Confirm finishes the activity; cancel returns true and only closes the dialog.
        ConfirmDialog.showDialog(this, "", "你尚未完成练习,确定退出吗？", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                finish();
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 获得选中的菜单项的ID
        int id = item.getItemId();

        // The toolbar home button behaves exactly like the back key.
        if (id == android.R.id.home) {
            if(isCheckReport)
                startActivityForResult(GrammarReportActivity.newIntent(this,questionItems,costTime*1000,tfRate,titleName,true,firstId,secondId,grammarColumnId),0);
            else
                exit();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentPager in step with the page. In practice mode, the next button is
            // hidden until the page calls showNextBottom.
            currentPager = position;
            if (isCheckReport)
                nextBtn.setVisibility(View.VISIBLE);
            else
                nextBtn.setVisibility(View.GONE);
            // On the last page, the label reads view report or submit depending on the mode; on
            // other pages it reads next question.
            if (currentPager >= fragments.size() - 1) {
                if(isCheckReport){
                    nextBtn.setText("查看报告");
                }else{
                    nextBtn.setText("提交");
                }
            } else {
                nextBtn.setText("下一题");
            }
            // The title counts from 1, so page index 2 of 5 shows "3/5".
            setToolBarTitle((currentPager + 1) + "/" + questionItems.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
