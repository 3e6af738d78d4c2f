/*
 * Shows one review unit's speech-recording groups as tabbed pages, each backed by its own list
 * fragment, and submits the current group once all of its items have been recorded. The activity
 * reads a parcelable UnitReviewListBean from its intent, builds one fragment per list entry, and
 * tracks the visible page in currentPos, which every action that acts on "the current group"
 * reads. Fragments report completeness back through a listener that flips isComplete and recolours
 * the confirm button. Submitting first uploads each recording, then posts scores built from the
 * evaluation results, then opens a report screen chosen by the bean's sType and finishes this
 * activity.
 */
package com.evrovo.book.newspeech;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.newspeech.bean.SpeechAnswerBean;
import com.evrovo.book.newspeech.bean.SpeechSubmitBean;
import com.evrovo.book.newspeech.bean.UnitReviewListBean;
import com.evrovo.book.newspeechassessment.NewSpeech1Dialog;
import com.evrovo.book.newspeechassessment.NewSpeech_LowScoresActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NetworkerronActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NotRecordingAcitivty;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.speech.model.SpeechPhone;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：单元复习，拼读练习，自然拼读录音列表
 **/
public class UnitReviewSpeechListActivity extends BaseActivity<ModulePresenter> {


    /**
     * Parcelable passed in through newIntent; its list supplies tab names, fragment data and
     * per-entry scores, and its sType selects upload fields and report screens.
     */
    private UnitReviewListBean unitReviewListBean;

    private NoScrollViewPager mViewPager;
    /**
     * Index of the page now shown, kept in step by onPageSelected; fragments, the bean's list and
     * the tabs are all indexed by it.
     */
    private int currentPos = 0;
    private TabLayout mTablayout;

    private String unitName, moduleConfigId, moduleUnitConfigId;


    /**
     * Set only by the fragments' BtnStatusListener; it is shared by all pages, so whichever
     * fragment reported last decides whether the confirm button submits or lists missing items.
     */
    private boolean isComplete;

    /**
     * Filled in showFragment in the same order as unitReviewListBean.getList(), so index i here,
     * tab i and list entry i refer to the same group.
     */
    private ArrayList<Fragment> fragments;


    /**
     * Passes the bean under the "unitReviewListBean" key, which initView reads back with
     * getParcelableExtra.
     */
    public static Intent newIntent(Context context, UnitReviewListBean unitReviewListBean) {
        Intent intent = new Intent(context, UnitReviewSpeechListActivity.class);
        intent.putExtra("unitReviewListBean", unitReviewListBean);
        return intent;
    }


    @Override
    protected void initView() {

        // The extra is dereferenced at once, so this activity must be started with a non-null
        // bean, as newIntent does.
        unitReviewListBean = getIntent().getParcelableExtra("unitReviewListBean");
        moduleConfigId = unitReviewListBean.getModuleConfigId();
        moduleUnitConfigId = unitReviewListBean.getModuleUnitConfigId();
        unitName = unitReviewListBean.getUnitName();
        mPresenter = new ModulePresenter(this);

        setImageToStatus();
        mViewPager = findViewById(R.id.viewPager);
        // Keeps two pages on each side of the current one alive, so their fragments keep recorded
        // items when the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);

        mTablayout = $(R.id.table_layout);
        // Selected tabs get bold primary-coloured text and show the report icon only when the
        // matching list entry already has a score; unselected tabs go back to normal grey text and
        // always hide the icon.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());

                if (tab.getCustomView() != null) {
                    TextView tvName = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                    tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    ImageView ivReport = (ImageView) tab.getCustomView().findViewById(R.id.iv_report1);
                    // The tab position indexes the bean's list directly, relying on the tabs
                    // having been built one per list entry in showFragment.
                    ivReport.setVisibility(!TextUtils.isEmpty(unitReviewListBean.getList().get(tab.getPosition()).getScore()) ? View.VISIBLE : View.INVISIBLE);
                    tvName.setTextColor(ContextCompat.getColor(UnitReviewSpeechListActivity.this, R.color.textPrimary));

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tvName = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                    tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                    ImageView ivReport = (ImageView) tab.getCustomView().findViewById(R.id.iv_report1);
                    ivReport.setVisibility(View.INVISIBLE);
                    tvName.setTextColor(ContextCompat.getColor(UnitReviewSpeechListActivity.this, R.color.textGray2));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // With scrolling turned off on the pager, the page change comes from the tab listener's
        // setCurrentItem call.
        mViewPager.setCanScroll(false);

        getImageView(R.id.iv_back).setOnClickListener(v -> {
            close();
        });

        // btnNext and ivTranslate are declared near the end of the class; btnNext must be set here
        // before showFragment's listener recolours it.
        btnNext = getButton(R.id.speech_btn_confirm);
        btnNext.setOnClickListener(this);


        // The translate toggle is only shown and wired for sType values other than "1"; for "1"
        // ivTranslate stays unassigned and is never clicked.
        if (!"1".equals(unitReviewListBean.getsType())) {
            ivTranslate = getImageView(R.id.iv_translate);
            ivTranslate.setOnClickListener(this);
            ivTranslate.setVisibility(View.VISIBLE);
        }
        getImageView(R.id.iv_setting).setOnClickListener(this);
        getTextView(R.id.tv_unit_name).setText(unitName);

    }


    @Override
    public void onClick(View v) {
        // Drops a click that comes too soon after the previous one, so a quick double tap cannot
        // start two uploads.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.speech_btn_confirm) {
            if (isComplete) {
                submitUserInfo();
            } else {
                // When not complete, the current fragment's items are scanned and every item
                // without a recording path is named by its 1-based position; for example, if items
                // 2 and 4 lack recordings the dialog text lists "2 4 ". A null or empty list shows
                // no dialog.
                UnitReviewSpeechListFragment listFragment = (UnitReviewSpeechListFragment) fragments.get(currentPos);
                List<SpeechEvaluationDetailItem> evaluationDetailItems = null;
                if (listFragment != null) {
                    evaluationDetailItems = listFragment.getEvaluationDetailItems();
                }
                if (TextTools.isEmpty(evaluationDetailItems)) {
                    return;
                }
                StringBuilder incomplete = new StringBuilder();
                for (int i = 0; i < evaluationDetailItems.size(); i++) {
                    SpeechEvaluationDetailItem speechEvaluationDetailItem = evaluationDetailItems.get(i);
                    if (TextUtils.isEmpty(speechEvaluationDetailItem.getEvaluationPath())) {
                        incomplete.append(i + 1);
                        incomplete.append(" ");
                    }
                }
                AlertDialog.showDialog(this, "请完成所有条目测评再进行操作", "未完成条目第" + incomplete.toString() + "条，请点击上述条目录音");
            }
        } else if (v.getId() == R.id.iv_translate) {
            // isShowTranslate starts true; each tap flips it, swaps the icon, and broadcasts the
            // new value in a RefreshSpeechEvent so listening views can show or hide translations.
            isShowTranslate = !isShowTranslate;
            ivTranslate.setImageResource(isShowTranslate ? R.drawable.new_speech_translate_icon2 : R.drawable.new_speech_translate_icon1);
            EventBus.getDefault().post(new Event.RefreshSpeechEvent().setShowTranslate(isShowTranslate));
        } else if (v.getId() == R.id.iv_setting) {
            // The dialog reports a choice as an int from 0 to 4; 0 to 2 open local help screens,
            // while 3 and 4 are opened through BroadcastUtils with a fixed numeric code, 3 also
            // passing module details and the global book info.
            NewSpeech1Dialog.showDialog(this, false, type -> {
                if (type == 0) {
                    startActivity(NewSpeech_NetworkerronActivity.newIntent(this));
                } else if (type == 1) {
                    startActivity(NewSpeech_NotRecordingAcitivty.newIntent(this));
                } else if (type == 2) {
                    startActivity(NewSpeech_LowScoresActivity.newIntent(this));
                } else if (type == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("moduleId", "20");
                    bundle.putString("moduleName", "语音评测");
                    bundle.putParcelable("bookInfoItem", GloableParams.getBookInfoItem());
                    BroadcastUtils.openActivity(this, 116, bundle);

                } else if (type == 4) {
                    BroadcastUtils.openActivity(this, 117, null);
                }
            });
        }
    }

    /**
     * Uploads and submits the current group; it reads the fragment list, group id and sType once,
     * and the upload callback reuses them after the network work ends.
     */
    private void submitUserInfo() {

        UnitReviewSpeechListFragment listFragment = (UnitReviewSpeechListFragment) fragments.get(currentPos);

        List<SpeechEvaluationDetailItem> evaluationDetailItems = listFragment.getEvaluationDetailItems();
        String groupId = listFragment.getGroupId();

        String type = unitReviewListBean.getsType();
        int totalScore = 0;

        // The overall score is the integer average of item scores, truncated; scores 80, 75 and 90
        // give 245 / 3 = 81. The list must be non-empty because the sum is divided by its size.
        int total = evaluationDetailItems.size();
        ArrayList<String> pathList = new ArrayList<>();
        for (int i = 0; i < evaluationDetailItems.size(); i++) {
            SpeechEvaluationDetailItem detailItem = evaluationDetailItems.get(i);
            pathList.add(detailItem.getEvaluationPath());
            totalScore += detailItem.getScore();
        }
        totalScore = totalScore / total;

        int finalTotalScore = totalScore;
        // Every local recording path is handed to the upload dialog; a submission is only built
        // when the callback reports no failed uploads, otherwise a retry toast is shown and
        // nothing is sent.
        UpLoadProgressDialog2.showDialog(this, pathList, OssUploadItem.UPLOAD_RECORD, (isSuccess, urlMap, failList) -> {
            if (failList == null || failList.size() == 0) {
                List<SpeechAnswerBean> answerBeanList = new ArrayList<>();
                // urlMap is keyed by local path with the uploaded URL as value; each key is
                // matched to the first item with that path, so the answer list follows the map's
                // key order, not item order, and the item index is kept in the sort field instead.
                Set<String> keySet = urlMap.keySet();
                for (String key : keySet) {
                    for (int i = 0; i < evaluationDetailItems.size(); i++) {
                        if (key.equals(evaluationDetailItems.get(i).getEvaluationPath())) {
                            SpeechEvaluationDetailItem item = evaluationDetailItems.get(i);

                            SpeechAnswerBean answerBean = new SpeechAnswerBean();
                            answerBean.setContent(item.getResultContext());
                            answerBean.setTranslate(item.getTranslate());
                            answerBean.setScore(item.getScore());
                            answerBean.setSort(i);
                            answerBean.setMp3Url(item.getMp3File());
                            answerBean.setUserMp3(urlMap.get(key));
                            answerBean.setText(item.getText());
                            answerBean.setWaitTimes(item.getReadTime());
                            answerBean.setId(item.getId());
                            // An answer is marked "2" when its item text contains a space, meaning
                            // several words, and "1" otherwise; the text must be non-null here.
                            answerBean.setType(item.getText().contains(" ") ? "2" : "1");
                            // Only sType "3" and "4" carry the problem word and phoneme taken from
                            // the item's speech result.
                            if ("3".equals(type) || "4".equals(type)) {
                                setPhoneInfo(item.getSpeechResult(), answerBean);
                            }
                            answerBeanList.add(answerBean);
                            break;
                        }
                    }
                }
                // The loading view is hidden in both success and error callbacks, so every submit
                // path clears it.
                showLoading();
                mPresenter.submitUnitReviewData(type, getSpeechSubmitData(type, evaluationDetailItems, finalTotalScore, answerBeanList, groupId), new BaseHttpViewListener<String>() {
                    @Override
                    public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable String result, @Nullable @org.jetbrains.annotations.Nullable List<String> errorList, int code, Object... params) {
                        hideLoading();
                        showToast("提交成功！");

                        //通知更新模块得分
                        EventBus.getDefault().post(new Event.RefreshNewSpeechSubmitEvent());

                        // The server result string becomes the finished flag: Boolean.parseBoolean
                        // gives true only for "true" in any case, and false for anything else,
                        // null included.
                        openReport(Boolean.parseBoolean(result));
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... params) {
                        hideLoading();
                        showToast(errorItem.getMsg());
                    }
                });
            } else {
                showToast("上传失败，请重试！");
            }
        });


    }

    /**
     * Opens the report for the current group and closes this screen; it runs after a successful
     * submit and also from a tab's report icon with isFinished false.
     */
    private void openReport(boolean isFinished) {
        UnitReviewListBean.ListBean listBean = unitReviewListBean.getList().get(currentPos);

        String type = unitReviewListBean.getsType();

        // Builds a title of three parts joined by hyphens: a fixed review label, the bean's name,
        // and the current entry's name or an empty string if the entry is null.
        String title = String.format("%s-%s-%s", "单元复习", TextTools.toString(unitReviewListBean.getName()), listBean != null ? TextTools.toString(listBean.getName()) : "");
        // sType "3" and "4" share one report screen; "3" passes the code "cz" and the entry id,
        // "4" passes "jz" and the entry's review category id, and a congratulation message is only
        // sent when finished.
        if ("3".equals(type) || "4".equals(type)) {
            String msg = "";
            if (isFinished) {
                msg = "3".equals(type) ? "恭喜完成单词词组练习" : "恭喜完成句子练习";
            }
            startActivity(NewSpeechReadPracticeReportActivity.newIntent(this, unitName, unitReviewListBean.getParentId(), title, unitReviewListBean, isFinished ? 1 : 0, msg, "3".equals(type) ? "cz" : "jz", listBean != null ? "3".equals(type) ? listBean.getId() : listBean.getReviewCategoryId() : ""));
            finish();
        } else if ("2".equals(type)) {
            startActivity(NewSpeechZiPinPracticeDetailsActivity.newIntent(this, unitName, unitReviewListBean.getParentId(), title, listBean.getId(), unitReviewListBean, isFinished ? 1 : 0, "恭喜完成自然拼读练习"));
            finish();
        } else {
            startActivity(NewSpeechPracticeDetailsActivity.newIntent(this, unitName, unitReviewListBean.getParentId(), title, "zm", listBean.getId(), null, unitReviewListBean, isFinished ? 1 : 0, "恭喜完成字母发音练习"));
            finish();
        }

    }

    /**
     * Builds the submit payload: fields common to all types, the answers as a JSON string, then
     * the group id in a field picked by type, plus per-type statistics.
     */
    private SpeechSubmitBean getSpeechSubmitData(String type, List<SpeechEvaluationDetailItem> evaluationDetailItems, int totalScore, List<SpeechAnswerBean> answerBeanList, String groupId) {

        SpeechSubmitBean speechSubmitBean = new SpeechSubmitBean();
        speechSubmitBean.setModuleConfigId(moduleConfigId);
        speechSubmitBean.setModuleUnitConfigId(moduleUnitConfigId);
        speechSubmitBean.setOralunitId(unitReviewListBean.getParentId());
        speechSubmitBean.setScore(totalScore);
        speechSubmitBean.setTotal(evaluationDetailItems.size());

        speechSubmitBean.setAnswers(JSON.toJSONString(answerBeanList));
        // Type "1" sends only the group id; types "2" and "3" also count items scoring 60 or more
        // as fine and the rest as bad.
        if ("1".equals(type)) {
            speechSubmitBean.setParamId(groupId);
        } else if ("2".equals(type)) {
            speechSubmitBean.setSpellReadId(groupId);
            int bad = 0;
            int good = 0;
            for (int i = 0; i < evaluationDetailItems.size(); i++) {
                SpeechEvaluationDetailItem detailItem = evaluationDetailItems.get(i);
                int singleScore = detailItem.getScore();
                if (singleScore < 60) {
                    bad++;
                } else {
                    good++;
                }
            }
            speechSubmitBean.setFineTotal(good);
            speechSubmitBean.setBadTotal(bad);
        } else if ("3".equals(type)) {
            speechSubmitBean.setWordGroupId(groupId);

            int bad = 0;
            int good = 0;
            for (int i = 0; i < evaluationDetailItems.size(); i++) {
                SpeechEvaluationDetailItem detailItem = evaluationDetailItems.get(i);
                int singleScore = detailItem.getScore();
                if (singleScore < 60) {
                    bad++;
                } else {
                    good++;
                }
            }
            speechSubmitBean.setFineTotal(good);
            speechSubmitBean.setBadTotal(bad);
        } else {
            speechSubmitBean.setReviewCategoryId(groupId);
            int total = evaluationDetailItems.size();

            int is = 0;
            int fluency = 0;
            int accuracy = 0;
            int integrity = 0;
            int good = 0;
            int bad = 0;

            for (int i = 0; i < evaluationDetailItems.size(); i++) {
                SpeechEvaluationDetailItem detailItem = evaluationDetailItems.get(i);
                String padItemText = detailItem.getText();
                int singleScore = detailItem.getScore();
                SpeechResult speechResult = detailItem.getSpeechResult();
                // The sentence flag turns to 1 at the first item whose text holds a comma, "!",
                // "?", ";" or ".", and is never cleared after that.
                if (is == 0) {
                    if (!TextUtils.isEmpty(padItemText) && (padItemText.contains(",") || padItemText.contains("!") || padItemText.contains("?") || padItemText.contains(";") || padItemText.contains("...") || padItemText.contains("."))) {
                        is = 1;
                    }
                }
                // A missing fluency adds nothing but the item still counts in the divisor, so
                // fluencies 80 and absent over two items average to 40; each item's speech result
                // must be non-null for accuracy and integrity.
                if (speechResult.getFluency() != null) {
                    fluency += speechResult.getFluency().getOverall();
                }
                accuracy += speechResult.getAccuracy();
                integrity += speechResult.getIntegrity();
                if (singleScore < 60) {
                    bad += 1;
                } else {
                    good += 1;
                }

            }

            // Integer division truncates; accuracies 80 and 91 give 171 / 2 = 85.
            fluency = fluency / total;
            accuracy = accuracy / total;
            integrity = integrity / total;
            speechSubmitBean.setFluency(fluency);
            speechSubmitBean.setAccuracy(accuracy);
            speechSubmitBean.setIntegrity(integrity);
            speechSubmitBean.setIsSentence(is);
            speechSubmitBean.setFineTotal(good);
            speechSubmitBean.setBadTotal(bad);

        }

        return speechSubmitBean;

    }

    /**
     * Finds the word with the lowest score below 60, keeping the first one on ties, and stores it
     * with its weakest phoneme; for word scores 70, 45, 30 and 45 the word scored 30 is chosen.
     * With no word below 60 both fields end as empty strings.
     */
    private void setPhoneInfo(SpeechResult speechResult, SpeechAnswerBean bean) {
        List<SpeechDetails> speechDetailsList = speechResult.getDetails();
        int lowScore = -1;
        String problemWord = "";
        for (int i = 0; i < speechDetailsList.size(); i++) {
            SpeechDetails speechDetails = speechDetailsList.get(i);
            String pp = speechDetails.getContent();
            int ppScore = speechDetails.getScore();

            // While lowScore is still -1, the first word under 60 is taken through the second
            // branch; after that, a word replaces it only when strictly lower. setPhoneDetails
            // runs on each replacement, so the last call belongs to the chosen word.
            if (ppScore < 60) {
                if (ppScore < lowScore) {
                    lowScore = ppScore;
                    problemWord = pp;
                    List<SpeechPhone> phoneList = speechDetails.getPhone();
                    //设置最低分数对应得音素专注
                    setPhoneDetails(phoneList, bean);
                } else if (lowScore == -1) {
                    lowScore = ppScore;
                    problemWord = pp;
                    List<SpeechPhone> phoneList = speechDetails.getPhone();
                    //设置最低分数对应得音素专注
                    setPhoneDetails(phoneList, bean);
                }
            }
        }
        bean.setProblemWord(problemWord);
    }

    /**
     * Picks the phone with the lowest score below 60, first on ties, as the phoneme; a null or
     * empty list, or one with no phone under 60, writes an empty string.
     */
    private void setPhoneDetails(List<SpeechPhone> phoneList, SpeechAnswerBean bean) {
        String phoneme = "";
        if (phoneList != null && phoneList.size() > 0) {
            float phoneScore = -1;
            for (int j = 0; j < phoneList.size(); j++) {
                float pScore = phoneList.get(j).getScore();
                String pContext = phoneList.get(j).getContent();
                if (pScore < 60) {
                    if (pScore < phoneScore || phoneScore == -1) {
                        phoneScore = pScore;
                        phoneme = pContext;
                    }
                }
            }
        }
        bean.setPhoneme(phoneme);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.unit_review_speech_list_activity;
    }

    @Override
    protected void initData() {

        showFragment();
    }

    /**
     * Builds the tabs and pages from the bean's list, using the entry names as tab titles, then
     * moves to the bean's stored position.
     */
    private void showFragment() {

        String unitId = unitReviewListBean.getUnitId();
        int selectedIndex = unitReviewListBean.getPosition();

        fragments = new ArrayList<>();
        List<UnitReviewListBean.ListBean> lists = unitReviewListBean.getList();
        String[] strData = new String[lists.size()];

        for (int i = 0; i < lists.size(); i++) {
            UnitReviewListBean.ListBean listBean = lists.get(i);
            strData[i] = listBean.getName();
            // Every fragment gets a listener that sets the shared isComplete flag and turns the
            // confirm button green when it reports 1, or gray for any other value.
            fragments.add(UnitReviewSpeechListFragment.newFragment(unitReviewListBean.getParentId(), listBean, unitReviewListBean.getsType(), unitId, new UnitReviewSpeechListFragment.BtnStatusListener() {
                @Override
                public void showBtn(int isFinish) {
                    if (isFinish == 1) {
                        isComplete = true;
                        btnNext.setBackgroundResource(R.drawable.btn_green_round);
                    } else {
                        isComplete = false;
                        btnNext.setBackgroundResource(R.drawable.btn_gray_round);
                    }
                }
            }));
        }
        // The adapter is given the titles and then the fragment list; setupWithViewPager must
        // follow setAdapter so the tabs are created from the adapter's pages.
        BaseTabFragmentAdapter adapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), this, strData);
        adapter.setsFragments(fragments);

        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        mTablayout.setupWithViewPager(mViewPager);

        // Each tab's default view is replaced by a custom view from the adapter, which shows the
        // report icon when the matching entry has a score. Tapping that icon opens the current
        // page's report as unfinished, and tab 0 starts marked selected.
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = mTablayout.getTabAt(i);
            if (tabAt != null) {
                View squareTabView = adapter.getSpeechTabView(i, !TextUtils.isEmpty(unitReviewListBean.getList().get(i).getScore()), tabAt.isSelected());
                squareTabView.findViewById(R.id.iv_report1).setOnClickListener(v -> openReport(false));
                if (i == 0) {
                    squareTabView.setSelected(true);
                }
                tabAt.setCustomView(squareTabView);
            }
        }
        // If the stored position is 0, no page change is reported and currentPos keeps its initial
        // 0, which matches the shown page.
        mViewPager.setCurrentItem(selectedIndex);
    }

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only page selection is handled; this keeps currentPos equal to the shown page for
            // submit, report, close and the confirm-button check.
            currentPos = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Record-audio is the only permission this screen lists.
     */
    @Override
    protected String[] getNeedPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    private ImageView ivTranslate;
    private Button btnNext;
    /**
     * Public and starting true, matching the first icon set on the first toggle, which switches
     * translations off.
     */
    public boolean isShowTranslate = true;


    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Both the back icon and the system back button come here; leaving without a prompt happens
     * only when no item on the current page has a recording path yet.
     */
    private void close() {
        UnitReviewSpeechListFragment listFragment = (UnitReviewSpeechListFragment) fragments.get(currentPos);
        List<SpeechEvaluationDetailItem> evaluationDetailItems = listFragment.getEvaluationDetailItems();
        if (evaluationDetailItems != null) {
            for (int i = 0; i < evaluationDetailItems.size(); i++) {
                SpeechEvaluationDetailItem speechEvaluationDetailItem = evaluationDetailItems.get(i);
                // At the first recorded item a confirm dialog warns that progress will be lost;
                // the left button finishes the activity and the right one just closes the dialog.
                if (!TextUtils.isEmpty(speechEvaluationDetailItem.getEvaluationPath())) {
                    ConfirmDialog.showDialog(this, "等等 先别走", "现在离开的话，刚练习的进度就没了~", "退出", "继续努力", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            return true;
                        }
                    });
                    // Returning here stops the loop so only one dialog is shown and the finish
                    // below is skipped while the user decides.
                    return;
                }
            }
        }
        finish();
    }


}
