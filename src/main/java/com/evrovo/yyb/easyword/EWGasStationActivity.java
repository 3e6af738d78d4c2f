/*
 * An Android screen that shows the words of one unit for a chosen ladder level. It lets the user
 * select words, toggle translations, play word audio through a shared player and open the study or
 * level screens. Launch data comes through the Intent built by newIntent and is read in initView.
 * initData asks the presenter for the word list, and onSuccess or onFailure pass the result to
 * onRefreshView, which builds the adapter. After that, the checkboxes, buttons, row callbacks and
 * EventBus handler all read and change the same word objects returned by the adapter's
 * getListData. While the floating player is showing, isDisableAction blocks most of these actions.
 */
package com.evrovo.yyb.easyword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PLFloatingPlayerMgr;
import com.evrovo.yyb.easyword.adapter.EWWordAdapter;
import com.evrovo.yyb.easyword.model.bean.EasyWordLadderInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordInfo;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 页面名称：加油站 隶属模块：识词
 */
public class EWGasStationActivity extends BaseActivity<EasyWordPresenter> implements EasyWordView<EasyWordViewBean>, View.OnClickListener {
    /**
     * Required together with mUnitId: initView finishes the screen if either is empty. It is only
     * passed on to the word details screen.
     */
    private String mQiaoxueId;
    //单元id
    private String mUnitId;
    //单元名称
    private String mUnitName;
    //单元短名称，默认为 Unit 1
    private String mUnitShortName;
    //闯关等级列表
    private List<EasyWordLadderInfo> mLadderInfoList;
    /**
     * Ladder entry at mLevelPos, or null when the list is missing or too short. When it is null,
     * launches pass "" as the level id and false as the boss flag, and the break-through button
     * just finishes the screen.
     */
    private EasyWordLadderInfo mCurrLevelInfo;
    //闯关等级位置
    private int mLevelPos;
    //来源类型
    private String mFromType;

    private MRecyclerView mWordsRecyclerView;
    /**
     * Created only in onRefreshView when a non-empty word list arrives and stays null until then,
     * so every handler checks it before use.
     */
    private EWWordAdapter mWordsAdapter;
    private TextView mWordNumTextView;
    private CheckBox mParaphraseCheckBox;
    private CheckBox mSelectAllCheckBox;

    /**
     * Links the shared audio player to the row sound animation. It is added in onResume and
     * removed in onDestroy.
     */
    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onStart(AudioInfo info) {
            super.onStart(info);
            if (null != info && null != mWordsAdapter) {
                // The item position stored on the AudioInfo picks which row animates; childClick
                // sets it to the tapped row.
                mWordsAdapter.startSoundPlayAnimation(mWordsRecyclerView, info.getItemPos());
            }
        }

        @Override
        public void onPause(AudioInfo info) {
            super.onPause(info);
            if (null != info && null != mWordsAdapter) {
                mWordsAdapter.releaseSoundPlayAnimation();
            }
        }

        @Override
        public void onCompletion(AudioInfo info) {
            super.onCompletion(info);
            //播放模式为0且已播放到最后一个时关闭播放器
            if (null != info && AudioPlayerMgr.getInstance().getPlayMode() == 0) {
                List<AudioInfo> infoList = AudioPlayerMgr.getInstance().getAudioInfoList();
                int playPos = AudioPlayerMgr.getInstance().getCurrPlayPos();
                // The player is closed when the queue is empty or the current index is the last
                // one. For example, with 4 queued clips, position 3 is at least 3, so the player
                // closes.
                if (TextTools.isEmpty(infoList) || playPos >= (infoList.size() - 1)) {
                    PLFloatingPlayerMgr.getInstance().closePlayer();
                }
            }
        }
    };

    /**
     * The extra keys must match those read in initView. ladderInfoList is cast to ArrayList, so
     * callers must pass an ArrayList or null.
     */
    public static Intent newIntent(Context context, String qiaoxueId, String unitId, String unitName, String unitShortName,
                                   List<EasyWordLadderInfo> ladderInfoList, int levelPos, String fromType) {
        Intent mIntent = new Intent(context, EWGasStationActivity.class);
        mIntent.putExtra("qiaoxue_id", qiaoxueId);
        mIntent.putExtra("unit_id", unitId);
        mIntent.putExtra("unit_name", unitName);
        mIntent.putExtra("unit_short_name", unitShortName);
        mIntent.putParcelableArrayListExtra("ladder_info_list", (ArrayList<? extends Parcelable>) ladderInfoList);
        mIntent.putExtra("level_pos", levelPos);
        mIntent.putExtra("from_type", fromType);
        return mIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusFontColorDark(true);
        // Registration for the onMessage subscriber, paired with unregister in onDestroy. Any
        // Throwable is swallowed so a failed registration does not stop the screen from opening.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void initView() {
        mQiaoxueId = getIntent().getStringExtra("qiaoxue_id");
        mUnitId = getIntent().getStringExtra("unit_id");
        // Both ids are mandatory; the screen shows a toast and closes before any view is bound.
        if (TextUtils.isEmpty(mQiaoxueId) || TextUtils.isEmpty(mUnitId)) {
            showToast("参数异常, 请稍后重试");
            finish();
            return;
        }
        mLadderInfoList = getIntent().getParcelableArrayListExtra("ladder_info_list");
        mLevelPos = getIntent().getIntExtra("level_pos", 0);
        // A negative level is clamped to 0. An index past the end of the list is not clamped; it
        // just leaves mCurrLevelInfo null.
        if (mLevelPos < 0) {
            mLevelPos = 0;
        }
        mFromType = getIntent().getStringExtra("from_type");
        mCurrLevelInfo = null;
        // For example, with 3 ladder entries and level_pos 5, mCurrLevelInfo stays null.
        if (!TextTools.isEmpty(mLadderInfoList) && mLadderInfoList.size() > mLevelPos) {
            mCurrLevelInfo = mLadderInfoList.get(mLevelPos);
        }
        mUnitName = getIntent().getStringExtra("unit_name");
        mUnitShortName = getIntent().getStringExtra("unit_short_name");
        if (TextUtils.isEmpty(mUnitShortName)) {
            mUnitShortName = "Unit 1";
        }
        //标题栏
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_textview)).setText(String.format("%s 识词加油站", mUnitShortName));

        mWordNumTextView = findViewById(R.id.words_num_textview);

        mParaphraseCheckBox = findViewById(R.id.paraphrase_checkbox);
        // Returning true consumes the touch, so the checkbox cannot be toggled while the floating
        // player is showing.
        mParaphraseCheckBox.setOnTouchListener((view, motionEvent) -> {
            return isDisableAction();
        });
        // Applies the new translation state to every non-null word, then redraws the whole list.
        mParaphraseCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            List<EasyWordWordInfo> infoList = null;
            if (null != mWordsAdapter) {
                infoList = mWordsAdapter.getListData();
            }
            if (TextTools.isEmpty(infoList)) {
                return;
            }
            for (int i = 0; i < infoList.size(); i++) {
                EasyWordWordInfo info = infoList.get(i);
                if (null == info) {
                    continue;
                }
                if (info.isShowTranslation() != isChecked) {
                    info.setShowTranslation(isChecked);
                }
            }
            mWordsAdapter.notifyDataSetChanged();
        });
        //全选
        mSelectAllCheckBox = findViewById(R.id.select_all_checkbox);
        mSelectAllCheckBox.setOnTouchListener((view, motionEvent) -> {
            return isDisableAction();
        });
        // A click listener is used instead of a checked-change listener. Because of this, the
        // setChecked calls in onRefreshView and childClick can update the box without overwriting
        // every word's selection.
        mSelectAllCheckBox.setOnClickListener(v -> {
            // The CompoundButton has already toggled itself when the click listener runs, so
            // isChecked is the new state.
            boolean isAll = (null != mSelectAllCheckBox && mSelectAllCheckBox.isChecked());
            List<EasyWordWordInfo> infoList = null;
            if (null != mWordsAdapter) {
                infoList = mWordsAdapter.getListData();
            }
            if (TextTools.isEmpty(infoList)) {
                return;
            }
            for (int i = 0; i < infoList.size(); i++) {
                EasyWordWordInfo info = infoList.get(i);
                if (null == info) {
                    continue;
                }
                if (info.isChecked() != isAll) {
                    info.setChecked(isAll);
                }
            }
            mWordsAdapter.notifyDataSetChanged();
        });

        //单词列表
        mWordsRecyclerView = findViewById(R.id.words_recyclerview);
        mWordsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Adds 6dp of spacing between word rows, converted to pixels for the device.
        mWordsRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getApplicationContext(), 6)));

        //底部操作区
        findViewById(R.id.listen_words_btn).setOnClickListener(this);
        findViewById(R.id.break_through_btn).setOnClickListener(this);
        findViewById(R.id.study_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter reports back through onSuccess or onFailure, tagged with the action
        // "EW_WORD_INFO".
        mPresenter = new EasyWordPresenter(this);
        mPresenter.loadEasyWordGasStation(mUnitId, mFromType);
    }

    @Override
    public void onSuccess(EasyWordViewBean beanData, List<EasyWordViewBean> modelDatas, Object... objects) {
        // The first extra argument names the request; results for any other action are ignored.
        String action = null;
        if (null != objects && objects.length > 0) {
            action = TextTools.toString(objects[0]);
        }
        if ("EW_WORD_INFO".equals(action)) {
            List<EasyWordWordInfo> infoList = null;
            if (null != beanData) {
                infoList = beanData.getWordInfoList();
            }
            onRefreshView(infoList, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... objects) {
        String action = null;
        if (null != objects && objects.length > 0) {
            action = TextTools.toString(objects[0]);
        }
        if ("EW_WORD_INFO".equals(action)) {
            onRefreshView(null, errorItem);
        }
    }

    /**
     * 刷新页面
     */
    private void onRefreshView(List<EasyWordWordInfo> infoList, HttpErrorItem errorItem) {
        // Guards against results that arrive before the views are bound, for example after
        // initView closed the screen early.
        if (null == mWordsRecyclerView) {
            return;
        }
        if (!TextTools.isEmpty(infoList)) {
            if (null != mWordNumTextView) {
                // The count is the list size, so null entries are counted too.
                mWordNumTextView.setText(String.format("通关单词%d个", infoList.size()));
            }
            // Words whose study flag is not "1" (case-insensitive, null included) are preselected.
            // Words already studied keep whatever checked state they had.
            for (EasyWordWordInfo info : infoList) {
                if (null == info) {
                    continue;
                }
                String isStudy = info.getIsStudy();
                if (!"1".equalsIgnoreCase(isStudy)) {
                    info.setChecked(true);
                }
            }
            // A new adapter is built on every non-empty result, replacing any earlier one.
            mWordsAdapter = new EWWordAdapter(getApplicationContext(), 1, infoList, mViewChildClick);
            // Ids are collected in list order, so the tapped position matches its word's index in
            // wordIds.
            ArrayList<String> wordIds = new ArrayList<>();
            for (EasyWordWordInfo wordInfo : infoList) {
                String wordId = wordInfo.getId();
                wordIds.add(wordId);
            }
            mWordsAdapter.setOnItemClickListener((view, position) -> {
                if (isDisableAction()) {
                    return;
                }
                EasyWordWordInfo wordInfo = null;
                if (null != mWordsAdapter) {
                    wordInfo = mWordsAdapter.getItem(position);
                }
                if (null == wordInfo) {
                    return;
                }
                // Opens details at the tapped position with all word ids. The boss flag is true
                // only when the current level's check type is "boss".
                startActivity(EWWordDetailsActivity.newIntent(EWGasStationActivity.this, mQiaoxueId, null != mCurrLevelInfo ? mCurrLevelInfo.getId() : "",
                        mUnitId, mUnitName, mUnitShortName, mLadderInfoList, mLevelPos, (null != mCurrLevelInfo && "boss".equalsIgnoreCase(mCurrLevelInfo.getCheckType())),
                        position, wordIds, 1, "", mFromType));
            });
            // Gives the adapter the same floating-player check that the screen's own handlers use.
            mWordsAdapter.setWordListener(() -> {
                return isDisableAction();
            });
            mWordsRecyclerView.setAdapter(mWordsAdapter);
            // Any null or unchecked entry makes isAll false. For example, 5 words of which 2 were
            // studied and left unchecked give false.
            boolean isAll = true;
            for (EasyWordWordInfo info : infoList) {
                if (null != info && info.isChecked()) {
                    continue;
                }
                isAll = false;
            }
            if (null != mSelectAllCheckBox) {
                mSelectAllCheckBox.setChecked(isAll);
            }
        } else {
            // An error item shows the list's HTTP error state; a null or empty list with no error
            // shows the empty state.
            if (null != errorItem) {
                mWordsRecyclerView.handleHttpError(errorItem);
            } else {
                mWordsRecyclerView.showEmpty();
            }
        }
    }

    //通知消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.EasyWordEvent event) {
        // Events need both a type and an id; all others are dropped.
        if (null == event || TextUtils.isEmpty(event.getType()) || TextUtils.isEmpty(event.getId())) {
            return;
        }

        if ("WordBookAdd".equalsIgnoreCase(event.getType())
                || "WordBookRemove".equalsIgnoreCase(event.getType())) {
            List<EasyWordWordInfo> infoList = null;
            if (null != mWordsAdapter) {
                infoList = mWordsAdapter.getListData();
            }
            if (TextTools.isEmpty(infoList)) {
                return;
            }
            for (EasyWordWordInfo info : infoList) {
                if (null == info) {
                    continue;
                }
                if (event.getId().equalsIgnoreCase(info.getId())) {
                    // Add sets the word-book flag to 0 and Remove sets it to 1. Only the first
                    // word with a matching id (case-insensitive) is updated.
                    info.setIsWordBook(("WordBookAdd".equalsIgnoreCase(event.getType()) ? 0 : 1));
                    break;
                }
            }
        } else if ("LearnWord".equalsIgnoreCase(event.getType())) {
            List<EasyWordWordInfo> infoList = null;
            if (null != mWordsAdapter) {
                infoList = mWordsAdapter.getListData();
            }
            if (TextTools.isEmpty(infoList)) {
                return;
            }
            for (int i = 0; i < infoList.size(); i++) {
                EasyWordWordInfo info = infoList.get(i);
                if (null == info) {
                    continue;
                }
                if (!TextUtils.isEmpty(info.getId()) && info.getId().equalsIgnoreCase(event.getId())) {
                    // Marks the word studied and redraws only that row; its checked state is left
                    // as it was.
                    info.setIsStudy("1");
                    mWordsAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int view_id = view.getId();
        // Back works even while the floating player is showing, since it skips isDisableAction.
        if (view_id == R.id.back_btn) {
            finish();
        } else if (view_id == R.id.listen_words_btn) {
            //听单词
            if (isDisableAction()) {
                return;
            }
            List<EasyWordWordInfo> infoList = null;
            if (null != mWordsAdapter) {
                infoList = mWordsAdapter.getListData();
            }
            if (TextTools.isEmpty(infoList)) {
                showToast("请选择要听的单词");
                return;
            }
            // The title is used to build the audio entries. The spec counts all words, but every
            // entry's description is replaced below.
            String title = String.format("听单词(%s)", mUnitShortName);
            String spec = String.format("共%d词", infoList.size());
            List<AudioInfo> audioInfoList = new ArrayList<>();
            int orderNum = 0;
            for (int i = 0; i < infoList.size(); i++) {
                EasyWordWordInfo info = infoList.get(i);
                if (null == info) {
                    continue;
                }
                if (!info.isChecked()) {
                    continue;
                }
                // Mode 3 is requested when the translation checkbox is checked, otherwise mode 1,
                // with the row index i.
                List<AudioInfo> wordAudioInfoList = EasyWordPresenter.getWordAudioInfoList(info, ((null != mParaphraseCheckBox
                        && mParaphraseCheckBox.isChecked()) ? 3 : 1), title, spec, i);
                if (null != wordAudioInfoList && !TextTools.isEmpty(wordAudioInfoList)) {
                    orderNum++;
                    // Each word's clips are appended twice in a row, so each word plays two times
                    // in sequence. orderNum counts words, not clips. For example, 3 checked words
                    // with 2 clips each give 12 entries and the description "共3词".
                    audioInfoList.addAll(wordAudioInfoList);
                    audioInfoList.addAll(wordAudioInfoList);
                }
            }
            if (TextTools.isEmpty(audioInfoList)) {
                showToast("请选择要听的单词");
                return;
            }
            // The description shows how many checked words have audio, which can be fewer than the
            // list size.
            String spec1 = String.format("共%d词", orderNum);
            for (AudioInfo audioInfo : audioInfoList) {
                if (null == audioInfo) {
                    continue;
                }
                audioInfo.setDesc(spec1);
            }
            // The floating player is shown before playback starts from index 0.
            PLFloatingPlayerMgr.getInstance().showPlayer(true, () -> {

            });
            AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), audioInfoList, 0, true);
        } else if (view_id == R.id.break_through_btn) {
            //快速闯关
            if (isDisableAction()) {
                return;
            }
            // The level-detail path runs only for a known level with zero or fewer stars;
            // otherwise the screen closes. Free levels, or book members, set isCanBeUsed, and the
            // level screen opens only when isCanBeUsedRes returns true.
            if (null != mCurrLevelInfo && mCurrLevelInfo.getStarsNum() <= 0) {
                boolean isCanBeUsed = mCurrLevelInfo.isFree();
                if (!isCanBeUsed) {
                    boolean isBookMember = (null != mPresenter && mPresenter.isBookMember());
                    isCanBeUsed = isBookMember;
                }
                if (EasyWordPresenter.isCanBeUsedRes(EWGasStationActivity.this, isCanBeUsed, "7")) {
                    startActivity(EWLevelDetailsActivity.newIntent(EWGasStationActivity.this, mUnitName, mUnitShortName,
                            mLadderInfoList, mLevelPos, mFromType));
                }
            } else {
                finish();
            }
        } else if (view_id == R.id.study_btn) {
            //学习闯关
            if (isDisableAction()) {
                return;
            }
            List<EasyWordWordInfo> infoList = null;
            if (null != mWordsAdapter) {
                infoList = mWordsAdapter.getListData();
            }
            List<EasyWordWordInfo> sWordInfoList = null;
            ArrayList<String> wordIds = null;
            // Keeps the checked words in list order; if none are checked, the user gets a toast.
            if (!TextTools.isEmpty(infoList)) {
                sWordInfoList = new ArrayList<>();
                wordIds = new ArrayList<>();
                for (EasyWordWordInfo info : infoList) {
                    if (null == info) {
                        continue;
                    }
                    if (!info.isChecked()) {
                        continue;
                    }
                    sWordInfoList.add(info);
                    wordIds.add(info.getId());
                }
            }
            if (TextTools.isEmpty(sWordInfoList)) {
                showToast("请选择单词进行学习闯关");
                return;
            }
            // Study starts at index 0 with only the ids of the selected words.
            startActivity(EWWordDetailsActivity.newIntent(EWGasStationActivity.this, mQiaoxueId, null != mCurrLevelInfo ? mCurrLevelInfo.getId() : "",
                    mUnitId, mUnitName, mUnitShortName, mLadderInfoList, mLevelPos, (null != mCurrLevelInfo && "boss".equalsIgnoreCase(mCurrLevelInfo.getCheckType())),
                    0, wordIds, 1, "", mFromType));
        }
    }

    /**
     * 内部单词列表事件监听
     */
    private OnBaseRecyclerViewChildClick mViewChildClick = new OnBaseRecyclerViewChildClick() {
        @Override
        public void childClick(int position, int childAction) {
            // childAction 1 is the sound button and 2 is the row checkbox; both are blocked while
            // the floating player is showing.
            if (isDisableAction()) {
                return;
            }
            EasyWordWordInfo info = null;
            if (null != mWordsAdapter) {
                info = mWordsAdapter.getItem(position);
            }
            if (null == info) {
                return;
            }
            if (childAction == 1) {
                //声音
                AudioInfo pAudioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
                // Tapping the row that is currently playing pauses it, so the sound button acts as
                // a toggle.
                if (null != pAudioInfo && AudioPlayerMgr.getInstance().isPlaying() && pAudioInfo.getItemPos() == position) {
                    AudioPlayerMgr.getInstance().pause();
                } else {
                    List<AudioInfo> audioInfoList = EasyWordPresenter.getWordAudioInfoList(info, (info.isShowTranslation() ? 3 : 1),
                            null, null);
                    if (!TextTools.isEmpty(audioInfoList)) {
                        for (AudioInfo audioInfo : audioInfoList) {
                            // Tags every clip with this row so that onStart animates it and a
                            // later tap can find it for the pause check.
                            audioInfo.setItemPos(position);
                        }
                        // Closes the floating player, then plays this word's clips twice in a row
                        // from the start.
                        PLFloatingPlayerMgr.getInstance().closePlayer();
                        List<AudioInfo> audioInfoList1 = new ArrayList<>();
                        audioInfoList1.addAll(audioInfoList);
                        audioInfoList1.addAll(audioInfoList);
                        AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), audioInfoList1, 0, true);
                    } else {
                        showToast("单词无音频");
                    }
                }
            } else if (childAction == 2) {
                //勾选
                if (null == mSelectAllCheckBox) {
                    return;
                }
                // Unchecking any word clears select-all at once. A newly checked word may complete
                // the set, so the whole list is scanned.
                if (!info.isChecked()) {
                    mSelectAllCheckBox.setChecked(false);
                    return;
                }
                List<EasyWordWordInfo> infoList = null;
                if (null != mWordsAdapter) {
                    infoList = mWordsAdapter.getListData();
                }
                if (TextTools.isEmpty(infoList)) {
                    return;
                }
                boolean isAll = true;
                for (EasyWordWordInfo wordInfo : infoList) {
                    if (!wordInfo.isChecked()) {
                        isAll = false;
                        break;
                    }
                }
                mSelectAllCheckBox.setChecked(isAll);
            }
        }
    };

    //判断是否不可点击事件
    private boolean isDisableAction() {
        // True while the floating player is showing; most handlers return early when this is true.
        return PLFloatingPlayerMgr.getInstance().isShowing();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached in onStart and detached in onStop, so the floating manager is bound to this
        // screen only while it is visible.
        FloatingMgr.getInstance().attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is paused whenever the screen loses the foreground.
        AudioPlayerMgr.getInstance().pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingMgr.getInstance().detach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
        // On destroy, the screen stops playback, tears down the floating player and then removes
        // its listener, after unregistering from EventBus.
        AudioPlayerMgr.getInstance().stop();
        PLFloatingPlayerMgr.getInstance().onDestroy();
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ew_gas_station;
    }
}
