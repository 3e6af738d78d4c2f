/*
 * Shows the result report for one finished word-challenge level and offers the next step from it.
 * initData reads the level, submission and question data from the intent, then asks
 * EasyWordPresenter for the report. onSuccess or onFailure passes the reply to onRefreshView,
 * which fills in the stars, times, tips and the two word lists, and builds mNotMasteredWordIdList.
 * The buttons then use that state to open the word-details screen, go to the next unstarred level,
 * or replay the same questions. A shared AudioPlayerMgr listener, set in onResume and removed in
 * onDestroy, links playback events to the play animations of the list rows.
 */
package com.evrovo.yyb.easyword;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.adapter.EWBreakthroughReportAdapter;
import com.evrovo.yyb.easyword.dialog.EasyWordBreakthroughShareDialog;
import com.evrovo.yyb.easyword.model.bean.EasyWordBreakthroughReportResp;
import com.evrovo.yyb.easyword.model.bean.EasyWordLadderInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordSubmitBean;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;

import java.util.ArrayList;
import java.util.List;

public class EWBreakthroughResultActivity extends BaseActivity<EasyWordPresenter> implements EasyWordView<EasyWordViewBean> , View.OnClickListener {

    private String mUnitName;//单元名称
    private String mUnitShortName;//单元名简称
    /**
     * Parcelable list from the intent; it can be null, so every read checks TextTools.isEmpty and
     * the size against mLevelPos first.
     */
    private List<EasyWordLadderInfo> mLadderInfoList;//关卡数据
    private int mLevelPos;//关卡位置
    /**
     * Entry of mLadderInfoList at mLevelPos, or null. Its star count is written here, so the
     * next-level search in onClick sees the score just earned.
     */
    private EasyWordLadderInfo mCurrLevelInfo;
    private EasyWordSubmitBean mSubmitBean;
    private List<QuestionItem> mQuestionList;
    private EasyWordBreakthroughReportResp mBreakthroughReportResp;

    private String mFromType;

    private TextView mTitleTextView;
    private ImageView mOneStarImageView;
    private ImageView mTwoStarImageView;
    private ImageView mThreeStarImageView;
    private TextView mTimeTextView;
    private MRecyclerView mNewWordRecyclerView;
    private MRecyclerView mWrongWordRecyclerView;
    private EWBreakthroughReportAdapter mNewWordAdapter;
    private EWBreakthroughReportAdapter mWrongWordAdapter;
    private TextView mStudyResultTextView;
    private Button mWrongWordBtn;
    private Button mNextLevelBtn;
    /**
     * Word ids not marked as mastered, from both the new-word and the wrong-word lists; built in
     * onRefreshView and read by the wrong-word button.
     */
    private ArrayList<String> mNotMasteredWordIdList;
    private ConstraintLayout mBottomLayout;



    /**
     * Shared player callbacks that start or stop the row play animation for whichever list owns
     * the playing word.
     */
    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onPrepared(long duration, AudioInfo audioInfo) {
            super.onPrepared(duration, audioInfo);
            // An AudioInfo only says an item position and a word id. Both adapters use their own
            // positions, so the item at that position in each list is compared by id to find the
            // list the sound belongs to.
            if(audioInfo != null && !TextUtils.isEmpty(audioInfo.getId())){
                EasyWordBreakthroughReportResp.WordInfo newWordInfo = null;
                if(mNewWordAdapter != null) {
                    newWordInfo = mNewWordAdapter.getItem(audioInfo.getItemPos());
                }
                // The new-word list is checked first; the wrong-word list is only tried when the
                // id does not match here.
                if(newWordInfo != null && !TextUtils.isEmpty(newWordInfo.getWordId())
                        && newWordInfo.getWordId().equalsIgnoreCase(audioInfo.getId())) {
                    mNewWordAdapter.startSoundPlayAnimation(mNewWordRecyclerView, audioInfo.getItemPos());
                }else {
                    EasyWordBreakthroughReportResp.WordInfo wrongWordInfo = null;
                    if(mWrongWordAdapter != null) {
                        wrongWordInfo = mWrongWordAdapter.getItem(audioInfo.getItemPos());
                    }
                    if(wrongWordInfo != null && !TextUtils.isEmpty(wrongWordInfo.getWordId())
                            && wrongWordInfo.getWordId().equalsIgnoreCase(audioInfo.getId()))
                        mWrongWordAdapter.startSoundPlayAnimation(mWrongWordRecyclerView, audioInfo.getItemPos());
                }
            }
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            // On pause both adapters drop their animation, since the pause event does not say
            // which list was playing.
            if(audioInfo == null) return;

            if(mNewWordAdapter != null)
                mNewWordAdapter.releaseSoundPlayAnimation();
            if(mWrongWordAdapter != null)
                mWrongWordAdapter.releaseSoundPlayAnimation();
        }
    };


    /**
     * Packs everything the screen needs into extras; ladderInfoList and questionList must be
     * ArrayLists of Parcelable items, because they are cast to ArrayList before being put.
     */
    public static Intent newIntent(Context context, String unitName, String unitShortName,
                                   List<EasyWordLadderInfo> ladderInfoList, int levelPos,
                                   EasyWordSubmitBean submitBean,List<QuestionItem> questionList,
                                   long consumeTime, int addPoint, String fromType) {
        Intent intent = new Intent(context, EWBreakthroughResultActivity.class);
        intent.putExtra("unit_name", unitName);
        intent.putExtra("unit_short_name", unitShortName);
        intent.putParcelableArrayListExtra("ladder_info_list", (ArrayList<? extends Parcelable>) ladderInfoList);
        intent.putExtra("level_pos", levelPos);
        intent.putExtra("submit_bean", submitBean);
        intent.putParcelableArrayListExtra("question_item_list", (ArrayList<? extends Parcelable>) questionList);
        intent.putExtra("consume_time", consumeTime);
        intent.putExtra("add_point", addPoint);
        intent.putExtra("from_type", fromType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ew_breakthrough_result;
    }

    @Override
    protected void initView() {
        // Views are looked up here, before initData runs, since initData checks mTitleTextView to
        // set the title.
        setImageToStatus();
        findViewById(R.id.back_btn).setOnClickListener(this);
        mTitleTextView = findViewById(R.id.title_textview);
        mOneStarImageView = findViewById(R.id.one_star_imageview);
        mTwoStarImageView = findViewById(R.id.two_star_imageview);
        mThreeStarImageView = findViewById(R.id.three_star_imageview);
        mTimeTextView = findViewById(R.id.time_textview);
        mNewWordRecyclerView = findViewById(R.id.new_word_recyclerview);
        mNewWordRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mWrongWordRecyclerView = findViewById(R.id.wrong_word_recyclerview);
        mWrongWordRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mStudyResultTextView = findViewById(R.id.study_result_textview);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mWrongWordBtn = findViewById(R.id.wrong_word_btn);
        mWrongWordBtn.setOnClickListener(this);
        mNextLevelBtn = findViewById(R.id.next_level_btn);
        mNextLevelBtn.setOnClickListener(this);

        // Passes the simple class name of WordQuestionActivity to killActivityList as soon as this
        // screen is built.
        EasyWordPresenter.killActivityList(TextTools.arrayToList(new String[]{WordQuestionActivity.class.getSimpleName()}));
    }



    @Override
    protected void initData() {
        mUnitName = getIntent().getStringExtra("unit_name");
        mUnitShortName = getIntent().getStringExtra("unit_short_name");
        mLadderInfoList = getIntent().getParcelableArrayListExtra("ladder_info_list");
        // A missing or negative level_pos becomes 0, so every later get(mLevelPos) call only has
        // to check the upper bound.
        mLevelPos = getIntent().getIntExtra("level_pos", 0);
        if(mLevelPos < 0)
            mLevelPos = 0;
        EasyWordLadderInfo currLevelInfo = null;
        if(!TextTools.isEmpty(mLadderInfoList) && mLadderInfoList.size() > mLevelPos)
            currLevelInfo = mLadderInfoList.get(mLevelPos);
        mCurrLevelInfo = currLevelInfo;
        if(mCurrLevelInfo != null){
            // Sets one star on the current level before the report arrives; onRefreshView writes
            // the real count over it.
            mCurrLevelInfo.setStarsNum(1);
        }
        mSubmitBean = getIntent().getParcelableExtra("submit_bean");
        mQuestionList = getIntent().getParcelableArrayListExtra("question_item_list");
        mFromType = getIntent().getStringExtra("from_type");

        //单元名  关卡名
        if(mTitleTextView != null) {

            EasyWordLadderInfo ladderInfo = null;
            if(!TextTools.isEmpty(mLadderInfoList) && mLadderInfoList.size() > mLevelPos)
                ladderInfo = mLadderInfoList.get(mLevelPos);
            // Boss levels show a fixed label; any other level shows its short name from
            // getLevelShortName, e.g. the short unit name, two spaces, then the numbered level
            // label.
            mTitleTextView.setText(mUnitShortName + "  " + (ladderInfo != null && "boss".equalsIgnoreCase(ladderInfo.getCheckType())
                    ? "Boss关" : String.format("第%s关", EasyWordPresenter.getLevelShortName(ladderInfo, mLevelPos))));
        }

        mPresenter = new EasyWordPresenter(this);
        // Missing submit data is sent as empty ids instead of skipping the request, so onFailure
        // or onSuccess still runs and the screen always gets a result.
        mPresenter.loadEasyWordBreakthroughReport(mSubmitBean != null ? mSubmitBean.getUnitId() : ""
                , mSubmitBean != null ? mSubmitBean.getCheckpointId() : "", mFromType);
    }

    @Override
    public void onSuccess(EasyWordViewBean data, List<EasyWordViewBean> dataList, Object... obj) {
        // Only replies tagged "EW_BT_REPORT" in the first extra argument are handled; replies with
        // other tags are ignored.
        if ("EW_BT_REPORT".equals(obj != null && obj.length > 0 ? TextTools.toString(obj[0]) : null))
            onRefreshView(data != null ? data.getBreakthroughReportResp() : null, null);
    }


    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... obj) {
        if ("EW_BT_REPORT".equals(obj != null && obj.length > 0 ? TextTools.toString(obj[0]) : null))
            onRefreshView(null, httpErrorItem);
    }


    /**
     * True when the report gives at least one star; set in onRefreshView and read by the
     * next-level button.
     */
    private boolean isSuccess;
    private void onRefreshView(EasyWordBreakthroughReportResp data, HttpErrorItem httpErrorItem){
        // With no report there is nothing to show: a toast uses the server message or a default
        // text, and the bottom buttons stay hidden.
        if(data == null) {
            String errorMsg = (httpErrorItem != null ? httpErrorItem.getMsg() : null);
            showToast(TextUtils.isEmpty(errorMsg) ? "数据错误, 请稍后再试" : errorMsg);
            return;
        }

        mBreakthroughReportResp = data;

        // Zero stars means the level failed. That choice sets the background, the header image,
        // the star images, the next-button label and the next-button action.
        isSuccess = data.getStarNum() > 0;

        findViewById(R.id.root_layout).setBackgroundResource(isSuccess ? R.drawable.gradient_cff9100_cfff8f0_bg : R.drawable.gradient_c36aae2_ce9f6ff_bg);
        findViewById(R.id.head_imageview).setBackgroundResource(isSuccess ? R.drawable.ew_breakthrough_succ : R.drawable.ew_breakthrough_fail);
        if(mCurrLevelInfo != null) {
            mCurrLevelInfo.setStarsNum(data.getStarNum());
        }

        if(mOneStarImageView != null && mOneStarImageView.getVisibility() != View.VISIBLE)
            mOneStarImageView.setVisibility(View.VISIBLE);
        if(mTwoStarImageView != null && mTwoStarImageView.getVisibility() != View.VISIBLE)
            mTwoStarImageView.setVisibility(View.VISIBLE);
        if(mThreeStarImageView != null && mThreeStarImageView.getVisibility() != View.VISIBLE)
            mThreeStarImageView.setVisibility(View.VISIBLE);
        if(!isSuccess) {
            // On failure the stars keep their default images and only the middle star's bottom
            // margin changes; any error, such as layout params that are not ConstraintLayout
            // params, is ignored.
            try {
                ((ConstraintLayout.LayoutParams) mTwoStarImageView.getLayoutParams()).bottomMargin = FitUtils.getRealSize(70);
            }catch (Throwable t){}
        }else {

            // Stars fill from left to right, one per point, e.g. getStarNum() 2 fills the first
            // and second stars and leaves the third unchanged.
            if(data.getStarNum() > 0) {
                if(mOneStarImageView != null) mOneStarImageView.setBackgroundResource(R.drawable.newspeech_full_star);
            }
            if(data.getStarNum() > 1) {
                if(mTwoStarImageView != null) mTwoStarImageView.setBackgroundResource(R.drawable.newspeech_full_star);
            }
            if(data.getStarNum() > 2){
                if(mThreeStarImageView != null) mThreeStarImageView.setBackgroundResource(R.drawable.newspeech_full_star);
            }
            // add_point comes from the caller, not from the report, and is only shown on success
            // when it is above zero.
            int addPoint = getIntent().getIntExtra("add_point", 0);
            if(addPoint > 0)
                Utils.showPointToast2("恭喜本次闯关成功", addPoint);
        }


        // Runs for failed levels too. If mSubmitBean is null the call throws, and the catch drops
        // the error so the rest of the screen is still filled in.
        try {
            saveCompleteStatus();
        }catch (Exception e){}


        if(mTimeTextView != null) {
            // getTotalSpends is seconds as a floating value; for example 12.5 becomes 12500 ms,
            // cut to a long, before parseDuration formats it.
            mTimeTextView.setText(String.format("闯关用时 %s", TimeUtils.parseDuration((long) (data.getTotalSpends() * 1000), true)));
        }

        if(mNextLevelBtn != null) {
            mNextLevelBtn.setText(isSuccess ? "下一关" : "再闯一次");
        }






        // The share button is only shown at two or more stars.
        if(data.getStarNum() >= 2) {
            ImageView showOffBtn = findViewById(R.id.show_off_btn);
            showOffBtn.setVisibility(View.VISIBLE);
            showOffBtn.setOnClickListener(this);
        }


        List<EasyWordBreakthroughReportResp.WordInfo> newWordList = data.getWordList();

        String tips;
        if(data.getStarNum() >= 3){
            // At three stars the strongest message needs the new-word time below five per word;
            // with 4 new words getOneSpendMinute must be under 20. An empty list always gives the
            // second message.
            if(!TextTools.isEmpty(newWordList) && data.getOneSpendMinute() < 5 * newWordList.size()) {
                tips = "你太厉害了，简直让我不敢相信！\n赶紧去下一关试试身手吧！";
            }else {
                tips = "你太棒了！全答对啦，保持姿势哦！\n赶紧去下一关试试身手吧！";
            }
        }else if(data.getStarNum() >= 2){
            tips = "表现优秀哦~再接再厉！\n赶紧去下一关试试身手吧！";
        }else if(data.getStarNum() >= 1){
            tips = "哇，表现不错哦~再接再厉！\n赶紧去下一关试试身手吧！";
        }else {
            tips = "人有失手，马有失蹄，奋起再战！\n再闯一次";
        }

        ((TextView)findViewById(R.id.tips_textview)).setText(tips);



        if(!TextTools.isEmpty(newWordList) && mNewWordRecyclerView != null) {
            findViewById(R.id.new_word_layout).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.new_num_textview)).setText(String.format("本关%d个新词", newWordList.size()));
            ((TextView)findViewById(R.id.new_time_textview)).setText(String.format("用时 %s", TimeUtils.parseDuration((long) (data.getOneSpendMinute() * 1000), true)));
            // Each adapter's callback passes its own adapter, so onClickWordItem reads the tapped
            // row from the right list. The lambda reads the field, which is assigned before any
            // click can happen.
            mNewWordAdapter = new EWBreakthroughReportAdapter(getApplicationContext(), newWordList, (position, action) -> onClickWordItem(mNewWordAdapter, position, action));
            mNewWordRecyclerView.setAdapter(mNewWordAdapter);
        }

        List<EasyWordBreakthroughReportResp.WordInfo> wrongWordList = data.getErrorList();
        if(!TextTools.isEmpty(wrongWordList) && mWrongWordRecyclerView != null) {
            findViewById(R.id.wrong_word_layout).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.wrong_num_textview)).setText(String.format("复习%d个错词", wrongWordList.size()));
            ((TextView)findViewById(R.id.wrong_time_textview)).setText(String.format("用时 %s", TimeUtils.parseDuration((long) (data.getTwoSpendMinute() * 1000), true)));
            mWrongWordAdapter = new EWBreakthroughReportAdapter(getApplicationContext(), wrongWordList, (position, action) -> onClickWordItem(mWrongWordAdapter, position, action));
            mWrongWordRecyclerView.setAdapter(mWrongWordAdapter);
        }

        // A new list on every refresh, so ids from an earlier report never carry over.
        mNotMasteredWordIdList = new ArrayList<>();
        if(!TextTools.isEmpty(newWordList)) {
            for (EasyWordBreakthroughReportResp.WordInfo item : newWordList) {
                // Only an isMaster value of "1" (any case) counts as mastered; null items are
                // skipped and any other value is added.
                if (item == null || "1".equalsIgnoreCase(item.getIsMaster()))
                    continue;
                mNotMasteredWordIdList.add(item.getWordId());
            }
        }

        if(mStudyResultTextView != null) {
            if(!TextTools.isEmpty(newWordList)) {
                // The mastered count is taken before the wrong-word ids are added below, so it
                // counts new words only; e.g. 10 new words with 3 not mastered gives 7. A success
                // rate of 0.856 is shown as 86%.
                mStudyResultTextView.setText(String.format("本关新词掌握%d个，答题正确率%s", newWordList.size() - mNotMasteredWordIdList.size(), Math.round(data.getSuccessRate() * 100.0F) + "%"));
            }else {
                mStudyResultTextView.setText("本关新词掌握0个，答题正确率0%");
            }
        }

        // Wrong-word ids are added after the study-result text on purpose, so they appear in the
        // review list but not in the mastered count.
        if(!TextTools.isEmpty(wrongWordList)) {
            for (EasyWordBreakthroughReportResp.WordInfo item : wrongWordList) {
                if (item == null || "1".equalsIgnoreCase(item.getIsMaster()))
                    continue;
                mNotMasteredWordIdList.add(item.getWordId());
            }
        }

        // The review button only appears when at least one id was collected; onClick checks again
        // in case it is shown some other way.
        if(!TextTools.isEmpty(mNotMasteredWordIdList)) {
            if(mWrongWordBtn != null && mWrongWordBtn.getVisibility() != View.VISIBLE)
                mWrongWordBtn.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.pass_report_imageview).setVisibility(View.VISIBLE);


        // The bottom buttons stay hidden until a report arrives, so the next-level action cannot
        // run before isSuccess is set.
        if(mBottomLayout != null && mBottomLayout.getVisibility() != View.VISIBLE)
            mBottomLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Made on first use and kept for later calls.
     */
    private BookPresenter bookPresenter;
    //保存闯关完成状态
    private void saveCompleteStatus(){
        if(bookPresenter==null){
            bookPresenter = new BookPresenter(this);
        }
        bookPresenter.saveuserqjdccompletionprog(mSubmitBean.getUnitId(), mSubmitBean.getCheckpointId());
    }


    private void onClickWordItem(EWBreakthroughReportAdapter adapter, int position, int action){
        // Only action 1 plays sound; other actions from the adapter are ignored.
        if(action == 1){
            EasyWordBreakthroughReportResp.WordInfo reportItem = adapter != null ? adapter.getItem(position) : null;

            if(reportItem == null || TextUtils.isEmpty(reportItem.getWordYipin())){
                showToast("单词无音频");
                return;
            }
            AudioInfo currAudioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
            // Tapping the word that is already playing, at the same position and id, pauses it
            // instead of starting it again.
            if(currAudioInfo != null && AudioPlayerMgr.getInstance().isPlaying()
                    && currAudioInfo.getItemPos() == position
                    && !TextUtils.isEmpty(currAudioInfo.getId()) && currAudioInfo.getId().equalsIgnoreCase(reportItem.getWordId())){
                AudioPlayerMgr.getInstance().pause();
                return;
            }
            // The audio path from the report goes through Common.getOssUrl to get the URL to play;
            // the item position goes with it so the listener can find the row.
            AudioInfo audioInfo = new AudioInfo(reportItem.getWordId(), Common.getOssUrl(reportItem.getWordYipin())).setItemPos(position);
            List<AudioInfo> audioInfoList = new ArrayList<>();
            audioInfoList.add(audioInfo);
            // The same AudioInfo object is added twice, so the list given to playAudio has two
            // entries for one word.
            audioInfoList.add(audioInfo);
            AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), audioInfoList);

        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.show_off_btn:
                if(mSubmitBean != null) {
                    // The share dialog needs submit data for its ids, so the tap does nothing when
                    // mSubmitBean is null.
                    EasyWordBreakthroughShareDialog.showDialog(this, mSubmitBean.getQiaoxueId(), mSubmitBean.getCheckpointId(), EasyWordPresenter.getLevelShortName(mCurrLevelInfo, mLevelPos));
                }
                break;
            case R.id.wrong_word_btn:
                if(TextTools.isEmpty(mNotMasteredWordIdList)) {
                    showToast("无错词");
                    return;
                }

                // Missing level data is passed as empty strings, so the details screen still opens
                // with the not-mastered ids.
                String qiaoxueId = mCurrLevelInfo != null ? mCurrLevelInfo.getQiaoxueId() : "";
                String unitId = mCurrLevelInfo != null ? mCurrLevelInfo.getId() : "";
                String levelUnitId = mCurrLevelInfo != null ? mCurrLevelInfo.getUnitId() : "";
                startActivity(EWWordDetailsActivity.newIntent(this, qiaoxueId, unitId, levelUnitId, mUnitName, mUnitShortName, mLadderInfoList, mLevelPos
                        , mCurrLevelInfo != null && "boss".equalsIgnoreCase(mCurrLevelInfo.getCheckType()), 0, mNotMasteredWordIdList, 6, "", ""));

                break;
            case R.id.next_level_btn:
                // On success the next level is searched; on failure the same level is replayed.
                if(isSuccess) {
                    // 找到第一个未获得星星的其他关卡作为下一关
                    EasyWordLadderInfo nextLevelItem = null;
                    int nextLevelPos = 0;
                    // Takes the first level with no stars other than the current one, e.g. stars
                    // [3,0,0] with mLevelPos 1 picks position 2. mLadderInfoList must not be null
                    // here.
                    for(int i = 0; i < mLadderInfoList.size(); i++){
                        EasyWordLadderInfo currLevelItem = mLadderInfoList.get(i);
                        if(currLevelItem == null || currLevelItem.getStarsNum() > 0 || i == mLevelPos)
                            continue;
                        nextLevelItem = currLevelItem;
                        nextLevelPos = i;
                        break;
                    }

                    if(nextLevelItem != null){
                        // A level can be used when it is free or the user is a book member; if
                        // isCanBeUsedRes says no, the screen stays open.
                        boolean hasCourse = nextLevelItem.isFree() || (mPresenter != null && mPresenter.isBookMember());
                        if(!EasyWordPresenter.isCanBeUsedRes(this, hasCourse, "7")) {
                            return;
                        }
                        EasyWordPresenter.killActivityList(TextTools.arrayToList(new String[]{EWLevelDetailsActivity.class.getSimpleName()}));
                        startActivity(EWLevelDetailsActivity.newIntent(this, mUnitName, mUnitShortName, mLadderInfoList, nextLevelPos, mFromType));
                    }else {
                        // With every other level already starred, only the level-details screen is
                        // named for killActivityList, and this screen then closes.
                        EasyWordPresenter.killActivityList(TextTools.arrayToList(new String[]{EWLevelDetailsActivity.class.getSimpleName()}));
                    }
                    finish();
                }else {
                    // Answers from the last try are cleared on the same question objects before
                    // they are passed back, so the replay starts with no answers filled in.
                    if(!TextTools.isEmpty(mQuestionList)) {
                        for (QuestionItem item : mQuestionList) {
                            if (item != null) {
                                item.setUserAnswer("");
                                item.setUserAnswers(null);
                            }
                        }
                    }
                    startActivity(WordQuestionActivity.newIntent(this, mUnitName, mUnitShortName, mLadderInfoList, mLevelPos, mQuestionList, mSubmitBean, ""));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so this screen's listener is the one that gets player events while
        // it is in front.
        AudioPlayerMgr.getInstance().setOnPlayerListener(mPlayerListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the listener is removed, so a sound that is still playing
        // does not go on after the screen is gone.
        AudioPlayerMgr.getInstance().stop();
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
    }
}
