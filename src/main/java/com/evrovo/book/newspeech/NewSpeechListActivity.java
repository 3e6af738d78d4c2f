/*
 * Runs one chapter's speech-evaluation practice in three modes: read-along, recitation and a
 * dialogue fragment. Intent extras are read in initView, and initData loads the chapter through
 * the presenter, optionally first jumping to an unfinished chapter. The setOduleDetails callback
 * then builds the sentence adapter. Row taps go through onSpeechListener, which plays reference
 * audio or starts the shared EvalEngineMgr; results return to speechListener, are stored on the
 * row, counted in listPointSpeech and uploaded one by one. Submitting uploads every recording,
 * averages the scores, posts them and opens a report; isEvaluatoring, selectPosition, playPosition
 * and mNowEvaluationPosition keep the player and engine callbacks in step.
 */
package com.evrovo.book.newspeech;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.datalist.model.bean.ModuleListItem;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.newspeech.adapter.NewSpeechDetailsAdapter;
import com.evrovo.book.newspeech.bean.SpeechAnswerBean;
import com.evrovo.book.newspeech.bean.SpeechSubmitBean;
import com.evrovo.book.newspeech.bean.UnitSpeechBean;
import com.evrovo.book.newspeechassessment.NewSpeech1Dialog;
import com.evrovo.book.newspeechassessment.NewSpeechDialogueFragment;
import com.evrovo.book.newspeechassessment.NewSpeech_LowScoresActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NetworkerronActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NotRecordingAcitivty;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.book.speechassessment.model.ISpeechView;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.book.speechhomework.SpecialitySpeechActivity;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.common.AppManager;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ClickReadBottomListDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechPhone;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.TopSmoothScroller;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

//新语音评测详情
public class NewSpeechListActivity extends BaseActivity<SpeechPresenter> implements ISpeechView {

    /**
     * Shortest factory: it delegates with isDynamics false and an empty peopleTotal, which
     * initView later replaces with "0", so the footer row shows a total of zero.
     */
    public static Intent newIntent(Context context, String bookId, String unitId, String unitName, ModuleSubUnitItem item, String configId,
                                   ModuleListItem moduleListItem, List<ModuleListItem> listItems, int currentPos) {
        return newIntent(context, bookId, unitId, unitName, item, configId, moduleListItem, listItems, currentPos, false,"");
    }

    /**
     * Delegates with startSource 0, so initData loads the chapter it is given directly instead of
     * first querying completion and redirecting to an unfinished chapter.
     */
    public static Intent newIntent(Context context, String bookId, String unitId, String unitName, ModuleSubUnitItem item, String configId,
                                   ModuleListItem moduleListItem, List<ModuleListItem> listItems, int currentPos, boolean isDynamics, String peopleTotal) {
        return newIntent(context, bookId, unitId, unitName, item, configId, moduleListItem, listItems, currentPos, isDynamics,peopleTotal, 0);
    }

    /**
     * Packs every argument into one Bundle under the keys initView reads back. The listItems cast
     * means the caller must pass an ArrayList, or a subclass of it, or the cast throws
     * ClassCastException. currentPos picks the opening mode in setOduleDetails: 0 is read-along, 1
     * is recitation and any other value is dialogue.
     */
    public static Intent newIntent(Context context, String bookId, String unitId, String unitName, ModuleSubUnitItem item, String configId,
                                   ModuleListItem moduleListItem, List<ModuleListItem> listItems, int currentPos, boolean isDynamics, String peopleTotal, int startSource) {
        Intent intent = new Intent(context, NewSpeechListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("unitId", unitId);
        bundle.putString("unitName", unitName);
        bundle.putString("configId", configId);//模块配置ID
        bundle.putParcelable("unitItem", item);
        bundle.putParcelable("moduleListItem", moduleListItem);
        bundle.putParcelableArrayList("listItems", (ArrayList<? extends Parcelable>) listItems);
        bundle.putInt("position", currentPos);
        bundle.putBoolean("isDynamics", isDynamics);
        bundle.putString("peopleTotal", peopleTotal);
        bundle.putInt("startSource", startSource);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Created only in setOduleDetails once chapter details arrive, so it is null until then; the
     * submit, translate and mode-switch paths check it before use.
     */
    NewSpeechDetailsAdapter mAdapter;
    MRecyclerView mRecyclerView;

    /**
     * Required by ISpeechView. Recordings in this activity are uploaded through
     * UpLoadProgressDialog2 in submitInfo, so nothing happens here.
     */
    @Override
    public void uploadRecordSuccess(String url) {

    }

    /**
     * One player is shared by the reference audio, the learner's recordings and the adapter.
     * audioPlayerListener updates the row at playPosition from its callbacks, and
     * mIsPlaySoundtracking tells it which of the two sounds is playing.
     */
    AudioPlayer mAudioPlayer;
    /**
     * Raw sentence list from the presenter. It is also handed to the dialogue fragment, and
     * onAnimationFinish uses its size as the last position auto-advance may reach.
     */
    List<SpeechEvaluationDetailItem> mDataList;

    String mBookId;
    ModuleSubUnitItem mUnitItem;
    /**
     * Ids of sentences that have an accepted result (overall 20 or more) in the current attempt.
     * When its size equals totalItemCount, submission is allowed and the confirm button turns
     * green. A non-empty list makes close and switchButton ask before discarding progress.
     */
    List<String> listPointSpeech;
    private String unitId, configId, unitName, peopleTotal;
    private int currentPos;

    /**
     * Chapter choices for the bottom picker. Only sub-units whose pType is "1" are added, and each
     * entry's id is the chapter parentId. queryChapterCompleteInfo and the chapter-picker callback
     * mark entries complete in place and never unmark them.
     */
    private List<ListItem> bottomDatas;
    /**
     * Every sub-unit of the module, searched by parentId whenever a chapter id is chosen; it stays
     * null when the module has no sub-units.
     */
    private List<ModuleSubUnitItem> chapterList;
    private String selectChapterId;
    /**
     * True when the chosen chapter is the last entry of chapterList (not of bottomDatas); it is
     * only forwarded to the read-along report screen.
     */
    private boolean isLastChapter;
    private BookPresenter bookPresenter;
    private ModuleListItem moduleListItem;
    private List<ModuleListItem> listItems;
    private ImageView ivReport1, ivReport2, ivReport3;

    /**
     * Whether each mode already has a stored result. changeViewStatus shows a report icon only
     * when its flag is set and its own mode is active.
     */
    private boolean isShowReport1, isShowReport2, isShowReport3;

    private LinearLayout llTalk;
    private RadioButton rb1, rb2, rb3;
    /**
     * Transaction used to place the dialogue fragment. A committed transaction cannot be reused,
     * so changeButton and close begin a new one before each commit.
     */
    private FragmentTransaction tf;
    private NewSpeechDialogueFragment speechManMachineDialogueFragment;
    private Button btnConfirm;
    /**
     * Current mode: 1 is read-along, 2 is recitation and 3 is dialogue. It is set from the intent
     * position in setOduleDetails and from the radio buttons through changeStatus, and it decides
     * which endpoint submitInfo posts to.
     */
    private int speechType = 1;

    @Override
    public void onBackPressed() {
        // Back goes through close() so that the dialogue exit flow and the unsaved-progress prompt
        // both apply.
        close();
    }

    @Override
    protected void initView() {
        // Wires the screen and reads extras but loads no data; initData starts the requests once
        // the views exist.
        startTime = Calendar.getInstance();
        setImageToStatus();
        mBookId = getIntent().getStringExtra("bookId");
        unitId = getIntent().getStringExtra("unitId");
        unitName = getIntent().getStringExtra("unitName");
        peopleTotal = getIntent().getStringExtra("peopleTotal");
        // peopleTotal is later parsed with Double.parseDouble for the footer row, so a missing or
        // empty extra is replaced with "0" to keep that parse from throwing.
        if (TextUtils.isEmpty(peopleTotal)) {
            peopleTotal = "0";
        }
        configId = getIntent().getStringExtra("configId");
        currentPos = getIntent().getIntExtra("position", 0);
        mUnitItem = getIntent().getParcelableExtra("unitItem");
        moduleListItem = getIntent().getParcelableExtra("moduleListItem");
        mStartSource = getIntent().getIntExtra("startSource", 0);

        bottomDatas = new ArrayList<>();
        // Without a module item or sub-units, bottomDatas stays empty and chapterList stays null,
        // so the chapter picker opens empty and chapter lookups are skipped.
        if (moduleListItem != null && moduleListItem.getModuleItem() != null && !TextTools.isEmpty(moduleListItem.getModuleItem().getSubUnit())) {
            chapterList = moduleListItem.getModuleItem().getSubUnit();
            for (int i = 0; i < chapterList.size(); i++) {
                if ("1".equals(chapterList.get(i).getpType())) {
                    ListItem listItem = new ListItem();
                    listItem.setTitle(chapterList.get(i).getName());
                    listItem.setId(chapterList.get(i).getParentId());
                    listItem.setIsState(chapterList.get(i).getIsState());
                    bottomDatas.add(listItem);
                }
            }
        }

        listItems = getIntent().getParcelableArrayListExtra("listItems");

        getImageView(R.id.iv_back).setOnClickListener(v -> close());

        // Fallback item so later getters on mUnitItem do not hit null; loadChapterInfo then
        // requests details with this item's empty fields.
        if (mUnitItem == null) {
            mUnitItem = new ModuleSubUnitItem();
        }

        ivTranslate = getImageView(R.id.iv_translate);
        ivTranslate.setOnClickListener(this);
        getImageView(R.id.iv_setting).setOnClickListener(this);

        mPresenter = new SpeechPresenter(false, this);
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);

        // The engine is a process-wide singleton. Its listener is set here and set again in
        // onResume, because another screen may register its own listener while this one is paused.
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);

        modulePresenter = new ModulePresenter(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);
        // The loading state stays until setOduleDetails or setError replaces it.
        mRecyclerView.showLoading();

        eventStartTime = Calendar.getInstance().getTimeInMillis();

        rb1 = getRadioButton(R.id.rb1);
        ivReport1 = getImageView(R.id.iv_report1);
        ivReport1.setOnClickListener(this);
        rb1.setOnClickListener(this);

        rb2 = getRadioButton(R.id.rb2);
        // With isDynamics the recitation area is hidden, although rb2 still gets its listener
        // below.
        if (getIntent().getBooleanExtra("isDynamics", false)) {
            findViewById(R.id.recite_layout).setVisibility(View.GONE);
        }
        ivReport2 = getImageView(R.id.iv_report2);
        ivReport2.setOnClickListener(this);
        rb2.setOnClickListener(this);

        rb3 = getRadioButton(R.id.rb3);
        ivReport3 = getImageView(R.id.iv_report3);
        ivReport3.setOnClickListener(this);
        rb3.setOnClickListener(this);

        llTalk = getLinearLayout(R.id.ll_talk);

        // This first transaction gets a back-stack entry, but changeButton begins a fresh one
        // before committing the dialogue fragment.
        tf = getSupportFragmentManager().beginTransaction();
        tf.addToBackStack(null);

        getImageView(R.id.iv_ranking).setOnClickListener(this);
        getImageView(R.id.iv_chapter).setOnClickListener(this);

        btnConfirm = getButton(R.id.speech_btn_confirm);
        btnConfirm.setOnClickListener(this);
    }

    /**
     * Refreshes the header and the engine's recording directory for whichever chapter is now in
     * mUnitItem. loadChapterInfo calls it last, so it always reflects the chapter just chosen. The
     * evaluator path comes from the book id plus the chapter parentId, so recordings are kept
     * apart per chapter.
     */
    private void showChapterInfo() {
        getTextView(R.id.tv_unit_name).setText(mUnitItem.getName());
        selectChapterId = mUnitItem.getParentId();
        mEvaluatorPath = mPresenter.getEvaluatorPath(mBookId, mUnitItem.getParentId());
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        //有分数时显示报告图标，否则不显示
        if (!TextUtils.isEmpty(mUnitItem.getScore())) {
            // A stored read-along score is the only signal for report icon 1; icons 2 and 3 come
            // from the queries in queryReciteTalkInfo.
            ivReport1.setVisibility(View.VISIBLE);
            isShowReport1 = true;
        } else {
            ivReport1.setVisibility(View.INVISIBLE);
            isShowReport1 = false;
        }
        // Chapters without dialogue hide the whole third-mode container, so its radio button
        // cannot be reached.
        if (mUnitItem.isHasTalk()) {
            llTalk.setVisibility(View.VISIBLE);
        } else {
            llTalk.setVisibility(View.GONE);
        }
    }

    /**
     * 切换语音评测类型
     *
     * @param isRecite 是否背诵
     */
    private void showReadOrRecite(boolean isRecite) {
        // mIsRecite is read by doSpeechClick, the item click handler and onAnimationFinish to skip
        // playing reference audio during recitation.
        mIsRecite = isRecite;
        if (mAdapter != null) {
            //切换 跟读 背诵 时清空已评测的结果
            if (mAdapter.getListData() != null && mAdapter.getListData().size() > 0) {
                for (int i = 0; i < mAdapter.getListData().size(); i++) {
                    if (!TextUtils.isEmpty(mAdapter.getListData().get(i).getEvaluationPath())) {
                        mAdapter.getItem(i).setEvaluationPath("");
                        mAdapter.getItem(i).setScore(0);
                        mAdapter.getItem(i).setResultContext("");
                    }
                }
            }
            mAdapter.setRecite(mIsRecite);
        }
    }

    @Override
    protected void onPause() {
        // Playback is only paused here; the player is released in onDestroy.
        super.onPause();
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while a recording is being evaluated, so the mode, chapter or
        // submission cannot change under an active recording.
        if (isEvaluatoring) {
            showToast("正在评测...");
            return;
        }

        if (v.getId() == R.id.speech_btn_confirm) {//提交
            // Guards against a double tap opening two upload dialogs.
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }
            if (mAudioPlayer != null) {
                mAudioPlayer.pause();
            }

            if (mAdapter == null || listPointSpeech == null) {
                return;
            }
            // Submits only when every sentence has an accepted result. The adapter list is copied
            // because submitInfo removes the trailing footer row from its argument, and the
            // adapter's own list must keep it.
            if (totalItemCount == listPointSpeech.size()) {
                List<SpeechItem> datas = new ArrayList<>(mAdapter.getListData());
                submitInfo(datas);
            } else {
                // Builds a 1-based list of sentences that still lack a recording, skipping the
                // last adapter row, which is the footer. For example, if rows 0 and 2 are
                // unrecorded the message shows "1 3 ".
                List<SpeechItem> items = mAdapter.getListData();
                StringBuilder numStr = new StringBuilder();
                for (int i = 0; i < items.size(); i++) {
                    SpeechItem item = items.get(i);
                    // 最后一行测评项不判断
                    if (i == items.size() - 1) {

                    } else {
                        if (TextUtils.isEmpty(item.getEvaluationPath())) {
                            numStr.append(i + 1).append(" ");
                        }
                    }
                }
                AlertDialog.showDialog(this, "请完成所有条目测评再进行操作", "未完成条目第" + numStr.toString() + "条，请点击上述条目录音");
            }

        } else if (v.getId() == R.id.iv_translate) {
            // Toggles translation and swaps the icon; the adapter is fully redrawn because every
            // row's translation line changes.
            isShowTranslate = !isShowTranslate;
            ivTranslate.setImageResource(isShowTranslate ? R.drawable.new_speech_translate_icon2 : R.drawable.new_speech_translate_icon1);
            if (mAdapter != null) {
                mAdapter.setShowTranslate(isShowTranslate);
                mAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.iv_setting) {
            // Menu choices 0 to 2 each start a separate activity. Choice 3 passes this unit's ids
            // and the unit and chapter names in a bundle to BroadcastUtils.openActivity, and
            // choice 4 opens a screen with no bundle.
            NewSpeech1Dialog.showDialog(this, false, index -> {
                if (index == 0) {
                    startActivity(NewSpeech_NetworkerronActivity.newIntent(NewSpeechListActivity.this));
                } else if (index == 1) {
                    startActivity(NewSpeech_NotRecordingAcitivty.newIntent(NewSpeechListActivity.this));
                } else if (index == 2) {
                    startActivity(NewSpeech_LowScoresActivity.newIntent(NewSpeechListActivity.this));
                } else if (index == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("unitId", unitId);//单元ID
                    bundle.putString("moduleId", "2000");//模块Id
                    bundle.putString("unitAndPart", unitName + mUnitItem.getName());
                    bundle.putString("moduleName", "语音评测");
                    bundle.putParcelable("bookInfoItem", GloableParams.getBookInfoItem());
                    BroadcastUtils.openActivity(this, 116, bundle);
                } else if (index == 4) {
                    BroadcastUtils.openActivity(this, 117, null);
                }
            });
        } else if (v.getId() == R.id.rb1) {
            switchButton(1);
        } else if (v.getId() == R.id.rb2) {
            switchButton(2);
        } else if (v.getId() == R.id.rb3) {
            switchButton(3);
        } else if (v.getId() == R.id.iv_ranking) {//榜单
            // In dialogue mode close() runs first, and in that mode it goes into the fragment's
            // exit flow rather than finishing; the ranking screen is started either way.
            if (speechType == 3) {
                close();
            }
            startActivity(NewSpeechReadWorksListActivity.newIntent(this, mUnitItem.getParentId(), mUnitItem.getName()));
        } else if (v.getId() == R.id.iv_report1) {
            if (moduleListItem != null) {
                // The book id is copied onto the module item so the report screen receives it with
                // the item.
                moduleListItem.setBookId(mBookId);
            }
            startActivity(NewSpeechReadPracticeReportActivity.newIntent(this, unitName, mUnitItem.getParentId(), mUnitItem.getName(), moduleListItem, listItems, isLastChapter));
        } else if (v.getId() == R.id.iv_report2) {
            startActivity(NewSpeechPracticeDetailsActivity.newIntent(this, unitName, mUnitItem.getParentId(), mUnitItem.getName(), "bs", "", null, moduleListItem, listItems));
        } else if (v.getId() == R.id.iv_report3) {
            startActivity(NewSpeechRolePlayPracticeDetailsActivity.newIntent(this, unitId, unitName, mUnitItem.getParentId(), mUnitItem.getName(), moduleListItem, listItems));
            // Unlike the other two report icons, this one also runs close() after starting the
            // dialogue report.
            close();
        } else if (v.getId() == R.id.iv_chapter) {//底部弹框  切换章节
            // Created lazily and shared with queryChapterCompleteInfo and saveCompleteStatus.
            if (bookPresenter == null) {
                bookPresenter = new BookPresenter(this);
            }
            // The server returns the ids of completed chapters, which are matched against picker
            // ids to mark entries complete before the picker opens.
            bookPresenter.queryunitintgusercompletionprog(mUnitItem.getUnitId(), "yuyinpingce", new BaseHttpViewListener<String>() {
                @Override
                public void setSuccess(@Nullable String data, @Nullable List<String> list, int totalPage, Object... result) {
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < bottomDatas.size(); j++) {
                                if (list.get(i).equals(bottomDatas.get(j).getId())) {
                                    bottomDatas.get(j).setIsComplete("1");
                                }
                            }
                        }
                    }

                    // Picking a chapter looks it up in chapterList by parentId, makes it current
                    // and recomputes isLastChapter, then reloads. If no entry matches, mUnitItem
                    // is unchanged and the same chapter is reloaded.
                    ClickReadBottomListDialog.showDialog(NewSpeechListActivity.this, unitName, bottomDatas, selectChapterId, listItem -> {
                        selectChapterId = listItem.getId();
                        if (chapterList != null && chapterList.size() > 0) {
                            for (int i = 0; i < chapterList.size(); i++) {
                                if (chapterList.get(i).getParentId().equals(selectChapterId)) {
                                    isLastChapter = i == chapterList.size() - 1;
                                    mUnitItem = chapterList.get(i);
                                    break;
                                }
                            }
                        }
                        loadChapterInfo();
                    });
                }

                @Override
                public void setError(HttpErrorItem error, Object... result) {
                    showToast(error.getMsg());
                }
            });
        }
    }

    /**
     * Switching modes would discard scored sentences, so when any exist the user must confirm. The
     * left button clears the progress and switches; the right button keeps everything. Tapping the
     * current mode's button also goes through this path.
     */
    private void switchButton(int index) {
        if (!(listPointSpeech == null || listPointSpeech.size() == 0)) {
            ConfirmDialog.showDialog(this, "等等 先别走", "现在离开，刚练习进度就没了哦~", "确定", "继续努力", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doLeftBtn() {
                    listPointSpeech.clear();
                    changeStatus(index);
                    return true;
                }

                @Override
                public boolean doRightBtn() {
                    return true;
                }
            });
        } else {
            changeStatus(index);
        }
    }

    /**
     * The confirm button is hidden in dialogue mode, and translation is only offered for the list
     * modes. The list scrolls back to the top before changeButton swaps content and resets row
     * results.
     */
    private void changeStatus(int index) {
        speechType = index;
        btnConfirm.setVisibility(View.VISIBLE);
        ViewUtils.setVisibility(ivTranslate, (speechType == 1 || speechType == 2) ? View.VISIBLE : View.GONE);
        if (speechType == 1) {
            mRecyclerView.scrollToPosition(0);
            changeViewStatus(true, false, false);
        } else if (speechType == 2) {
            mRecyclerView.scrollToPosition(0);
            changeViewStatus(false, true, false);
        } else {
            btnConfirm.setVisibility(View.GONE);
            changeViewStatus(false, false, true);
        }
        changeButton(speechType);
    }

    //提交信息
    private void submitInfo(List<SpeechItem> datas) {
        if (!TextTools.isEmpty(datas)) {
            // The caller passes the adapter rows, whose last element is the footer; dropping it
            // leaves exactly the sentence rows.
            datas.remove(datas.size() - 1);
        }

        //fluency(流利度)  accuracy(准确度)  integrity(完整度)
        int score = 0, fluency = 0, accuracy = 0, integrity = 0;
        // fine and bad split sentence scores at 60. isSentence becomes 1 and stays 1 once any
        // sentence text contains a comma, "!", "?", ";", "..." or ".".
        int fine = 0, bad = 0, isSentence = 0;
        int size = datas.size();

        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            SpeechItem item = datas.get(i);


            String text = item.getItem().getText();
            int score1 = item.getScore();
            SpeechResult speechResult = item.getSpeechResult();

            if (isSentence == 0) {
                if (!TextUtils.isEmpty(text) && (text.contains(",") || text.contains("!") || text.contains("?") || text.contains(";") || text.contains("...") || text.contains("."))) {
                    isSentence = 1;
                }
            }
            // A missing fluency adds nothing to the sum, but the divisor is still size, so it
            // lowers the average. Accuracy and integrity are read from every result.
            if (speechResult.getFluency() != null) {
                fluency += (int) speechResult.getFluency().getOverall();
            }
            accuracy += (int) speechResult.getAccuracy();
            integrity += (int) speechResult.getIntegrity();

            paths.add(item.getEvaluationPath());

            if (score1 < 60) {
                bad++;
            } else {
                fine++;
            }
            score += score1;
        }
        // Guards the divisions below. With no sentences the total sent is 1 and every average is
        // 0. Example: scores 85, 70 and 52 give score 207, averaged as 207 / 3 = 69, with fine 2
        // and bad 1.
        if (size == 0) {
            size = 1;
        }
        int finalScore = score / size;
        int finalFluency = fluency / size;
        int finalAccuracy = accuracy / size;
        int finalIntegrity = integrity / size;
        // Copies into effectively final locals so the upload callback lambda can capture them.
        int finalIsSentence = isSentence;
        int finalSize = size;
        int finalFine = fine;
        int finalBad = bad;
        //上传录音
        UpLoadProgressDialog2.showDialog(this, paths, OssUploadItem.UPLOAD_RECORD, (success, urlMap, failedPaths) -> {
            if (failedPaths == null || failedPaths.size() == 0) {
                List<SpeechAnswerBean> answerBeans = new ArrayList<>();
                // Each uploaded path is matched to the first row with the same recording path, and
                // sort is that row's index in datas. Because of the break, two rows sharing one
                // path produce a single answer.
                for (String key : urlMap.keySet()) {
                    for (int j = 0; j < datas.size(); j++) {
                        if (key.equals(datas.get(j).getEvaluationPath())) {
                            SpeechItem item = datas.get(j);
                            SpeechAnswerBean answerBean = new SpeechAnswerBean();
                            answerBean.setContent(item.getResultContext());
                            answerBean.setTranslate(item.getItem().getTranslate());
                            answerBean.setScore(item.getScore());
                            answerBean.setSort(j);
                            answerBean.setMp3Url(item.getItem().getMp3File());
                            answerBean.setUserMp3(urlMap.get(key));
                            answerBean.setText(item.getItem().getText());
                            answerBean.setSoundText(item.getItem().getSoundText2());
                            answerBean.setId(item.getItem().getId());
                            answerBean.setWaitTimes(item.getItem().getReadTime());
                            // Text containing a space is sent as type "2"; a text without spaces
                            // is sent as "1".
                            answerBean.setType(item.getItem().getText().contains(" ") ? "2" : "1");
                            // Adds the weakest word and phoneme, or empty values, from the
                            // engine's per-word details.
                            setPhoneInfo(item.getSpeechResult(), answerBean);
                            answerBean.setRequestId(item.getSpeechResult() != null ? TextTools.toString(item.getSpeechResult().getRequestId()) : "");
                            answerBeans.add(answerBean);
                            break;
                        }
                    }
                }

                SpeechSubmitBean bean = new SpeechSubmitBean();
                bean.setModuleConfigId(configId);
                bean.setModuleUnitConfigId(mUnitItem.getUnitConfigId());
                bean.setOralunitId(mUnitItem.getParentId());
                bean.setScore(finalScore);
                bean.setFluency(finalFluency);
                bean.setAccuracy(finalAccuracy);
                bean.setIntegrity(finalIntegrity);
                bean.setIsSentence(finalIsSentence);
                bean.setTotal(finalSize);
                bean.setFineTotal(finalFine);
                bean.setBadTotal(finalBad);
                bean.setBookId(mBookId);
                bean.setUnitId(mUnitItem.getUnitId());
                // The answers travel as one fastjson string inside the summary bean.
                bean.setAnswers(JSON.toJSONString(answerBeans));

                showLoading();

                // Read-along posts to readresult; any other mode posts to reciteresult. Dialogue
                // mode never gets here because its confirm button is hidden.
                if (speechType == 1) {
                    modulePresenter.readresult(bean, new BaseHttpViewListener<String>() {
                        @Override
                        public void setSuccess(@Nullable String data, @Nullable List<String> list, int totalPage, Object... result) {
                            hideLoading();
                            showToast("提交成功");
                            // Other screens listening for this event can refresh. The response
                            // body is parsed as a boolean, where only "true" in any letter case
                            // gives true, and forwarded to the report as 1 or 0.
                            EventBus.getDefault().post(new Event.RefreshNewSpeechSubmitEvent());

                            boolean score1 = Boolean.parseBoolean(data);
                            if (moduleListItem != null) {
                                moduleListItem.setBookId(mBookId);
                            }
                            startActivity(NewSpeechReadPracticeReportActivity.newIntent(NewSpeechListActivity.this, unitName, mUnitItem.getParentId(), mUnitItem.getName(), moduleListItem, listItems, score1 ? 1 : 0, "恭喜完成跟读练习", isLastChapter));
                            SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord("2000", "practice");
                            // Finishing means back from the report does not return to an already
                            // submitted session.
                            finish();
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... result) {
                            hideLoading();
                            showToast(error.getMsg());
                        }
                    });
                } else {
                    // Same flow as read-along, but the recitation details screen is opened with
                    // the "bs" type and no book id is copied onto the module item first.
                    modulePresenter.reciteresult(bean, new BaseHttpViewListener<String>() {
                        @Override
                        public void setSuccess(@Nullable String data, @Nullable List<String> list, int totalPage, Object... result) {
                            hideLoading();
                            showToast("提交成功");
                            EventBus.getDefault().post(new Event.RefreshNewSpeechSubmitEvent());

                            boolean score1 = Boolean.parseBoolean(data);
                            startActivity(NewSpeechPracticeDetailsActivity.newIntent(NewSpeechListActivity.this, unitName, mUnitItem.getParentId(), mUnitItem.getName(), "bs", "", null, moduleListItem, listItems, score1 ? 1 : 0, "恭喜完成背诵练习"));
                            SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord("2000", "practice");
                            finish();
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... result) {
                            hideLoading();
                            showToast(error.getMsg());
                        }
                    });
                }

            } else {
                showToast("上传失败，请重试！");
            }
        });
    }

    /**
     * Finds the lowest-scoring word below 60. score starts at -1 to mean none found yet, and ties
     * keep the earlier word. Example: word scores 72, 45 and 30 give no pick, then 45, then 30, so
     * the third word wins. setPhoneDetails runs each time a new lowest word is found, so the
     * phoneme written last belongs to the final problem word. With no word below 60, problemWord
     * is "" and no phoneme is written.
     */
    private void setPhoneInfo(SpeechResult speechResult, SpeechAnswerBean answerBean) {
        String problemWord = "";

        List<SpeechDetails> details = null;
        if (speechResult != null) {
            details = speechResult.getDetails();
        }

        if (!(details == null || details.size() == 0)) {
            float score = -1;

            for (int i = 0; i < details.size(); i++) {
                SpeechDetails speechDetails = details.get(i);

                String content = speechDetails.getContent();
                int wordScore = speechDetails.getScore();

                if (wordScore < 60) {
                    if (wordScore < score) {
                        problemWord = content;
                        score = wordScore;
                        setPhoneDetails(speechDetails.getPhone(), answerBean);
                    } else if (score == -1) {
                        problemWord = content;
                        score = wordScore;
                        setPhoneDetails(speechDetails.getPhone(), answerBean);
                    }
                }

            }
        }

        answerBean.setProblemWord(problemWord);
    }

    /**
     * Picks the lowest phoneme score below 60, using -1 as not found yet. Example: phoneme scores
     * 80, 55 and 40 select the third phoneme's content. With no phoneme below 60, an empty string
     * is written.
     */
    private void setPhoneDetails(List<SpeechPhone> speechPhones, SpeechAnswerBean answerBean) {
        String problemPhoneme = "";
        if (speechPhones != null && speechPhones.size() > 0) {
            float score = -1;
            for (int i = 0; i < speechPhones.size(); i++) {
                float phoneScore = speechPhones.get(i).getScore();
                String content = speechPhones.get(i).getContent();
                if (phoneScore < 60) {
                    if (phoneScore < score || score == -1) {
                        score = phoneScore;

                        problemPhoneme = content;
                    }
                }
            }
        }
        answerBean.setPhoneme(problemPhoneme);
    }

    /**
     * 改变跟读 背诵 会话展示
     */
    private void changeButton(int index) {
        // Every mode change starts from the list view with playback paused and any dialogue
        // fragment torn down. The old fragment is always removed and set to null first, so
        // entering dialogue mode creates a fresh fragment each time.
        $(R.id.fl_container).setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
        isManMachineDialogue = false;
        if (speechManMachineDialogueFragment != null) {
            speechManMachineDialogueFragment.onDestroy();
            getSupportFragmentManager().beginTransaction().remove(speechManMachineDialogueFragment).commit();
            speechManMachineDialogueFragment = null;
        }

        tf = getSupportFragmentManager().beginTransaction();
        // Modes 1 and 2 differ only in the adapter's recitation flag; showReadOrRecite also wipes
        // any recorded results.
        if (index == 1) {//跟读模式
            showReadOrRecite(false);
        } else if (index == 2) {//背诵模式
            showReadOrRecite(true);
        } else {//人机会话
            isManMachineDialogue = true;
            $(R.id.fl_container).setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            if (speechManMachineDialogueFragment == null) {
                mUnitItem.setLanguage(unitName);
                // The dialogue fragment receives the same sentence list and module data; the
                // chapter's language field is set to the unit name before it is passed in.
                speechManMachineDialogueFragment = NewSpeechDialogueFragment.newFragment(GloableParams.getCurrUserId(), mBookId, mUnitItem, mDataList, true, configId, moduleListItem, listItems);
                tf.replace(R.id.fl_container, speechManMachineDialogueFragment).commit();
            }
        }
    }

    /**
     * 设置按钮的状态  改变颜色变化
     *
     * @param activity1 跟读
     * @param activity2 背诵
     * @param activity3 会话
     */
    private void changeViewStatus(boolean activity1, boolean activity2, boolean activity3) {
        // Callers pass exactly one true flag. The active tab gets primary text, bold type and a
        // solid white background, and its report icon shows only if the matching isShowReport flag
        // is set.
        int colorTitle = ContextCompat.getColor(this, R.color.textPrimary);
        int colorGray = ContextCompat.getColor(this, R.color.textGray);

        ivReport1.setVisibility(isShowReport1 && activity1 ? View.VISIBLE : View.INVISIBLE);
        rb1.setTextColor(activity1 ? colorTitle : colorGray);
        rb1.setBackgroundResource(activity1 ? R.drawable.box_x2_white : R.drawable.box_x2_white_fr_50);
        rb1.setTypeface(activity1 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

        ivReport2.setVisibility(isShowReport2 && activity2 ? View.VISIBLE : View.INVISIBLE);
        rb2.setTextColor(activity2 ? colorTitle : colorGray);
        rb2.setBackgroundResource(activity2 ? R.drawable.box_x2_white : R.drawable.box_x2_white_fr_50);
        rb2.setTypeface(activity2 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

        ivReport3.setVisibility(isShowReport3 && activity3 ? View.VISIBLE : View.INVISIBLE);
        rb3.setTextColor(activity3 ? colorTitle : colorGray);
        rb3.setBackgroundResource(activity3 ? R.drawable.box_x2_white : R.drawable.box_x2_white_fr_50);
        rb3.setTypeface(activity3 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    private ImageView ivTranslate;
    private ModulePresenter modulePresenter;

    //是否显示翻译
    private boolean isShowTranslate = true;
    //是否是背诵评测
    boolean mIsRecite = false;

    @Override
    protected int getLayoutId() {
        return R.layout.new_speech_list_activity;
    }

    @Override
    protected void initData() {
        // -1 means no sentence is being evaluated; doSpeechClick and the speechListener callbacks
        // check it before touching a row.
        mNowEvaluationPosition = -1;
        //mStartSource 为 1 时先查询章节完成情况
        if (mStartSource == 1) {
            queryChapterCompleteInfo();
        } else {
            loadChapterInfo();
        }
    }

    //加载章节信息
    private void loadChapterInfo() {
        // Starts the asynchronous details request, answered in setOduleDetails or setError,
        // together with the report-icon lookups. The current mIsRecite is sent with the request.
        if (mUnitItem != null) {
            mPresenter.newModulemOduleDetail(mUnitItem.getParentId(), mUnitItem.getChapterNo(), mIsRecite, "");
            queryReciteTalkInfo();
        } else {
            showToast("章节不存在");
        }
        // Runs even before the details arrive, so the header and evaluator path already point at
        // the chosen chapter.
        showChapterInfo();
        AppManager.getInstance().saveusertaskinfo();
    }

    //查询章节完成情况  优先跳转到未完成的章节
    private void queryChapterCompleteInfo() {
        // Chooses which chapter to open. An incomplete chapter whose isState is "1" wins first;
        // failing that, the first incomplete chapter of any other state is used. Example: A (state
        // 1, complete), B (state 0, incomplete), C (state 1, incomplete) selects C. With no
        // completion list, a failed request or no incomplete chapter, the current chapter is
        // loaded. An id that matches no entry in chapterList starts no load.
        if (bookPresenter == null) {
            bookPresenter = new BookPresenter(this);
        }
        bookPresenter.queryunitintgusercompletionprog(mUnitItem.getUnitId(), "yuyinpingce", new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(@Nullable String data, @Nullable List<String> list, int totalPage, Object... result) {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < bottomDatas.size(); j++) {
                            if (list.get(i).equals(bottomDatas.get(j).getId())) {
                                bottomDatas.get(j).setIsComplete("1");
                            }
                        }
                    }

                    List<ListItem> isCompleteDatas = new ArrayList<>();
                    String id = "";
                    for (int i = 0; i < bottomDatas.size(); i++) {
                        if ("1".equals(bottomDatas.get(i).getIsState())) {
                            isCompleteDatas.add(bottomDatas.get(i));
                        } else {
                            if (TextUtils.isEmpty(id) && !"1".equals(bottomDatas.get(i).getIsComplete())) {
                                id = bottomDatas.get(i).getId();
                            }
                        }
                    }
                    if (isCompleteDatas.size() > 0) {
                        for (int i = 0; i < isCompleteDatas.size(); i++) {
                            if (!"1".equals(isCompleteDatas.get(i).getIsComplete())) {
                                id = isCompleteDatas.get(i).getId();
                                break;
                            }
                        }
                    }

                    if (TextUtils.isEmpty(id)) {
                        loadChapterInfo();
                    } else {
                        if (chapterList != null && chapterList.size() > 0) {
                            for (int i = 0; i < chapterList.size(); i++) {
                                if (chapterList.get(i).getParentId().equals(id)) {
                                    isLastChapter = i == chapterList.size() - 1;
                                    mUnitItem = chapterList.get(i);

                                    selectChapterId = id;

                                    loadChapterInfo();
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    loadChapterInfo();
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... result) {
                showToast(error.getMsg());
                loadChapterInfo();
            }
        });
    }

    /**
     * 查询背诵和会话是否有数据 显示报告图标
     */
    private void queryReciteTalkInfo() {
        modulePresenter.queryreciteresultinfo(mUnitItem.getParentId(), new BaseHttpViewListener<UnitSpeechBean>() {
            @Override
            public void setSuccess(@Nullable UnitSpeechBean data, @Nullable List<UnitSpeechBean> list, int totalPage, Object... result) {
                if (data != null) {
                    ivReport2.setVisibility(speechType == 2 ? View.VISIBLE : View.INVISIBLE);
                    isShowReport2 = true;
                } else {
                    ivReport2.setVisibility(View.INVISIBLE);
                    isShowReport2 = false;
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... result) {

            }
        });

        modulePresenter.querytalkresultinfo(mUnitItem.getParentId(), new BaseHttpViewListener<UnitSpeechBean>() {
            @Override
            public void setSuccess(@Nullable UnitSpeechBean data, @Nullable List<UnitSpeechBean> list, int totalPage, Object... result) {
                if (data != null) {
                    ivReport3.setVisibility(speechType == 3 ? View.VISIBLE : View.INVISIBLE);
                    isShowReport3 = true;
                } else {
                    ivReport3.setVisibility(View.INVISIBLE);
                    isShowReport3 = false;
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... result) {

            }
        });
    }

    @Override
    public void setOduleDetails(List<SpeechEvaluationDetailItem> data) {
        mDataList = data;
        // 保存总共评测的句子数
        listPointSpeech = new ArrayList<>();
        totalItemCount = mDataList.size();
        if (isDestroyed()) return;
        if (TextTools.isEmpty(mDataList)) {
            if (mRecyclerView != null) {
                mRecyclerView.showEmpty();
            }
            return;
        }
        List<SpeechItem> items = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            items.add(new SpeechItem().setItemViewType(0).setId(i).setItem(data.get(i)));
        }
        // The total is parsed as a double and truncated, so "12.0" becomes 12; a non-numeric value
        // throws.
        items.add(new SpeechItem().setItemViewType(5).setTotal((int) Double.parseDouble(peopleTotal)));
        mAdapter = new NewSpeechDetailsAdapter(this, items, mIsRecite, isShowTranslate, mAudioPlayer, onSpeechListener);
        mAdapter.getItem(0).setItemViewType(1);
        mAdapter.getItem(0).setShowFy(true);
        selectPosition = 0;
        // Only rows whose view type is 0 move the selection. Any other row, including the footer,
        // only hides its error tip.
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (mAdapter.getItem(position) == null) return;
                if (mAdapter.getItemViewType(position) == 0) {
                    // Playing audio stops before the evaluation check, so a tap during evaluation
                    // still stops playback even though the selection does not change.
                    if (position == selectPosition) return;
                    if (mAudioPlayer.isPlaying()) {
                        mAudioPlayer.stop();
                    }
                    if (isEvaluatoring) {
                        showToast("正在评测...");
                        return;
                    }

                    mAdapter.stopAnimation();

                    // The old row loses its selected layout and every playing, evaluating and
                    // translation flag before the new row takes view type 1.
                    SpeechItem item = mAdapter.getItem(selectPosition);
                    if (item != null) {
                        item.setItemViewType(0);
                        item.setPlaySysAudio(false);
                        item.setPlayEvaluation(false);
                        item.setEvaluation(false);
                        item.setShowFy(false);
                        item.setHideErrorTips(true);
                    }
                    if (mAdapter.getItem(position) != null) {
                        mAdapter.getItem(position).setItemViewType(1);
                        mAdapter.getItem(position).setShowFy(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    selectPosition = position;

                    // During recitation this one-shot flag makes the following doSpeechClick
                    // return at once, so selecting a row does not play the reference text aloud.
                    if (mIsRecite) {
                        mIsSeleRecite = true;
                    }
                    onSpeechListener.doSpeechClick(selectPosition);
                    mAdapter.setSelectedPos(selectPosition);
                    RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(NewSpeechListActivity.this);
                    smoothScroller.setTargetPosition(position);
                    mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                } else {
                    mAdapter.getItem(position).setHideErrorTips(true);
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Plays the first sentence's reference audio as soon as the list appears, unless
        // recitation mode blocks it because the row has no recording.
        onSpeechListener.doSpeechClick(0);

        // The intent position chooses the opening mode; changeButton then resets rows to that
        // mode.
        if (currentPos == 0) {
            speechType = 1;
            changeViewStatus(speechType == 1, false, false);
            changeButton(speechType);
        } else if (currentPos == 1) {
            speechType = 2;
            changeViewStatus(false, speechType == 2, false);
            changeButton(speechType);
        } else {
            speechType = 3;
            changeViewStatus(false, false, speechType == 3);
            changeButton(speechType);
        }
    }

    /**
     * Number of sentences, not counting the footer row; compared against listPointSpeech to decide
     * completion.
     */
    int totalItemCount;

    @Override
    public void setError(HttpErrorItem item) {
        // Replaces the loading state with the error message from the failed details request.
        mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(item.getMsg()));
    }

    /**
     * Records the chapter as complete on the server. When no book id came with the intent, the
     * global book info supplies it.
     */
    private void saveCompleteStatus() {
        if (bookPresenter == null) {
            bookPresenter = new BookPresenter(this);
        }
        if (TextUtils.isEmpty(mBookId)) {
            mBookId = GloableParams.getBookInfoItem().getId();
        }
        bookPresenter.saveuseryypccompletionprog(mUnitItem.getUnitId(), selectChapterId, unitId, mBookId);
    }

    private NewSpeechDetailsAdapter.OnSpeechListener onSpeechListener = new NewSpeechDetailsAdapter.OnSpeechListener() {
        @Override
        public void onClick() {
        }

        @Override
        public void doSpeechClick(int position) {
            if (mAdapter.getItem(position) == null) return;
            if(mIsSeleRecite){
                mIsSeleRecite = false;
                return;
            }
            if (mIsRecite && TextUtils.isEmpty(mAdapter.getItem(position).getEvaluationPath())) {
                return;
            }
            if (isEvaluatoring) {
                showToast("正在评测...");
                return;
            }
            if (mNowEvaluationPosition != -1) {
                EvalEngineMgr.getInstance().stopEvaluator();
                mNowEvaluationPosition = -1;
            }
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                if (mAdapter.getItem(position) == null) return;
                mAdapter.notifyDataSetChanged();
                // playPosition tells audioPlayerListener which row's play state to update.
                playPosition = position;
                SpeechEvaluationDetailItem item = mAdapter.getItem(position).getItem();
                if (item != null && !TextUtils.isEmpty(item.getMp3File())) {
                    mAudioPlayer.setPath(item.getMp3File(), true);
                    // Marks the current sound as the reference track, so playback callbacks toggle
                    // the row's reference-audio flag rather than its recording flag.
                    mIsPlaySoundtracking = true;
                    mAudioPlayer.play();
                }
            }
        }

        //进行语音评测,调用评测
        @Override
        public void doEvaluationClick(int position) {

            //检查麦克风权限
            if (!Utils.checkPermission(NewSpeechListActivity.this, Manifest.permission.RECORD_AUDIO)) {
                showToast("请打开麦克风录音权限！");
                return;
            }
            if (!Utils.isNetworkAvailable(NewSpeechListActivity.this)) {
                showToast("网络不可用，请检查后重试！");
                return;
            }
            if (isEvaluatoring && EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
            } else {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
                if (position < 0) {
                    return;
                }
                SpeechEvaluationDetailItem item = mAdapter.getItem(position).getItem();
                if (item == null) return;
                // The row, the busy flag and a fresh 32-character request id (a UUID without
                // dashes) are set before starting the engine, because its callbacks read them.
                mNowEvaluationPosition = position;
                playNum += 1;
                isEvaluatoring = true;

                GloableParams.setRequestId(UUID.randomUUID().toString().replace("-", ""));
                // The sentence type string is parsed as an int, so a non-numeric type throws. If
                // the engine refuses to start, both flags are reset so the screen does not stay
                // blocked.
                if (!EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt(item.getType()),
                        item.getId(), item.getSoundText(), item.getXfText(), item.getReadTime())) {
                    mNowEvaluationPosition = -1;
                    isEvaluatoring = false;
                }
            }
        }

        @Override
        public void doPlayClick(int mPlayPosition) {
            if (mAdapter.getItem(mPlayPosition) == null) return;
            if (isEvaluatoring) {
                showToast("正在评测...");
            } else {
                if (mIsPlaySoundtracking) {
                    if (mAudioPlayer.isPlaying()) {
                        mAudioPlayer.stop();
                    }
                    mIsPlaySoundtracking = false;
                }
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                } else {
                    playPosition = mPlayPosition;
                    // The selected row, view type 1, plays the recording path stored on that row.
                    // Any other row asks the engine for the file saved under its sentence id,
                    // resumes when that file is already loaded, and otherwise plays it only if it
                    // exists on disk.
                    if (mAdapter.getItemViewType(mPlayPosition) == 1) {
                        SpeechItem item = mAdapter.getItem(mPlayPosition);
                        LogUtils.e(item.getEvaluationPath());
                        if (TextUtils.isEmpty(item.getEvaluationPath())) {
                            showToast("请先评测~");
                            return;
                        }
                        mAudioPlayer.setPath(item.getEvaluationPath(), true);
                        mAudioPlayer.play();
                    } else {

                        SpeechEvaluationDetailItem item = mAdapter.getItem(mPlayPosition).getItem();
                        String path = EvalEngineMgr.getInstance().getEvaluatorPath(item.getId());
                        if (TextUtils.isEmpty(path)) {
                            showToast("请先评测~");
                            return;
                        }
                        mIsPlaySoundtracking = false;
                        if (mAudioPlayer.getPlayPath().equals(path)) {
                            mAudioPlayer.play();
                        } else if (FileHelper.fileIsExists(path)) {
                            mAudioPlayer.setPath(path);
                            mAudioPlayer.play();
                        } else {
                            showToast("请先评测~");
                        }
                    }
                }
            }
        }

        @Override
        public void doScoreClick(int position) {
            SpeechItem item = mAdapter.getItem(position);
            if (item.getScore() < 70) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
                item.setBookId(unitId);
                startActivityForResult(SpecialitySpeechActivity.newIntent(NewSpeechListActivity.this, position, item, 5,
                        item.getEvaluationPath(), item.getItem().getId(), false, "2000", "2000", ""), 1);
            }
        }

        @Override
        public void onAnimationFinish(int position) {
            if (mAdapter.getSelectedPos() >= (mAdapter.getItemCount() - 1) || mAudioPlayer.isPlaying() || isFinishing()) {
                return;
            }
            if (mAdapter.getSelectedPos() >= mDataList.size() - 1) {
                return;
            }
            try {
                // Moves the selected layout one row down, then plays the new row's reference
                // audio, except in recitation, and scrolls it to the top. Any exception is logged
                // and not rethrown.
                mAdapter.getItem(selectPosition).setItemViewType(0);
                if (mAdapter.getItem(selectPosition + 1) != null) {
                    mAdapter.getItem(selectPosition + 1).setItemViewType(1);
                }

                mAdapter.notifyDataSetChanged();
                selectPosition++;

                if (mIsRecite) {
                    mIsSeleRecite = true;
                }
                onSpeechListener.doSpeechClick(selectPosition);

                mAdapter.setSelectedPos(selectPosition);
                RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(NewSpeechListActivity.this);
                smoothScroller.setTargetPosition(selectPosition);
                mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    };

    /**
     * One-shot flag set on selection in recitation mode and cleared by the next doSpeechClick,
     * which it makes skip playback.
     */
    private boolean mIsSeleRecite = false;
    boolean mIsPlaySoundtracking = false;//true 播放原声  false 播放评测声音
    /**
     * Counts evaluation starts in doEvaluationClick.
     */
    private int playNum;//评测次数
    String dialogTipsPart = "";
    private int hightScoreCount = 0;
    CountDownTimer mEvaluationTimer;
    private Calendar startTime;
    private int mStartSource;

    /**
     * Restores this screen's engine settings, recording path and listener each time it returns to
     * the front, for example after the single-sentence practice screen. The offline flag is read
     * from NewSpeechMainActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EvalEngineMgr.getInstance().onResume("english", "2000", NewSpeechMainActivity.isOfflineMode);
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
    }

    @Override
    protected void onDestroy() {
        // Releases the player and deletes the shared engine before the base class tears down.
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        EvalEngineMgr.getInstance().delete();
        super.onDestroy();
    }

    private String mEvaluatorPath;

    /**
     * Row currently being evaluated, or -1. doEvaluationClick sets it, a failed start or
     * doSpeechClick resets it, and onResult leaves it unchanged.
     */
    int mNowEvaluationPosition = -1;
    /**
     * True from a successful engine start until onResult or onError. It gates clicks, row taps,
     * playback and re-recording.
     */
    private boolean isEvaluatoring = false;
    private boolean isManMachineDialogue;

    /**
     * Keeps row play flags in sync with the player. Flag 2 sets the playing flag on the
     * playPosition row and stops the player if an evaluation is running. Flags 3 and 5 clear the
     * flag only when that row is still selected. Flag 4 does the same and also returns
     * mIsPlaySoundtracking to false.
     */
    private final AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int flag, Object... args) {
            switch (flag) {
                case 2:
                    if (isEvaluatoring) {
                        mAudioPlayer.stop();
                    }

                    if (!isFinishing() && mAdapter != null && playPosition != -1) {
                        // Positions past the adapter count return without changes.
                        if (mAdapter.getItemCount() < playPosition) return;
                        SpeechItem item = mAdapter.getItem(playPosition);
                        if (item != null) {
                            if (mIsPlaySoundtracking) {
                                item.setPlaySysAudio(true);
                            } else {
                                item.setPlayEvaluation(true);
                            }
                            item.setHideErrorTips(true);
                            item.setMsg("");
                            mAdapter.notifyItemChanged(playPosition);
                        }

                    }
                    break;
                case 3:
                case 5:
                    if (!isFinishing() && mAdapter != null && playPosition != -1) {
                        if (mAdapter.getItemCount() < playPosition) return;
                        if (playPosition != selectPosition) return;
                        SpeechItem item = mAdapter.getItem(playPosition);
                        if (item != null) {
                            if (mIsPlaySoundtracking) {
                                item.setPlaySysAudio(false);
                            } else {
                                item.setPlayEvaluation(false);
                            }
                            item.setHideErrorTips(true);
                            mAdapter.notifyItemChanged(playPosition);
                        }

                    }
                    break;
                case 4:
                    if (!isFinishing() && mAdapter != null && playPosition != -1) {
                        if (mAdapter.getItemCount() < playPosition) return;
                        // When another row took the selection, only the sound type is reset, so
                        // the old row's flags are left as they are.
                        if (playPosition != selectPosition) {
                            mIsPlaySoundtracking = false;
                            return;
                        }
                        SpeechItem item = mAdapter.getItem(playPosition);
                        if (item != null) {
                            if (mIsPlaySoundtracking) {
                                item.setPlaySysAudio(false);
                            } else {
                                item.setPlayEvaluation(false);
                            }
                            item.setHideErrorTips(true);
                            mAdapter.notifyItemChanged(playPosition);
                        }
                        mIsPlaySoundtracking = false;
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int i, int i1, Object... objects) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int i, Object... objects) {

        }
    };

    /**
     * Row whose audio was last started, or -1 before any playback.
     */
    int playPosition = -1;

    /**
     * Highlighted row. setOduleDetails sets it to 0, and the item click handler and
     * onAnimationFinish move it.
     */
    int selectPosition = -1;

    private long eventStartTime;

    /**
     * Holds the start timestamp between onBeginOfSpeech and onResult; onResult turns it into a
     * duration and then resets it.
     */
    private long speechTime = 0;
    private final SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {
            speechTime = System.currentTimeMillis();
            // Marks the row as recording so the adapter shows its evaluating state.
            if (mNowEvaluationPosition != -1) {
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(true);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
                mAdapter.getItem(mNowEvaluationPosition).setHideErrorTips(true);
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (mNowEvaluationPosition != -1) {
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(true);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
            }
        }

        @Override
        public void onVolumeChanged(int i) {

        }

        @Override
        public void onProgress(int i, int i1) {

        }

        @Override
        public void onResult(com.evrovo.framework.speech.model.SpeechResult data) {

            isEvaluatoring = false;
            long oldspeechTime = speechTime;
            speechTime = System.currentTimeMillis() - oldspeechTime;
            if (speechTime < 500) {
                speechTime = 0;
                return;
            }
            speechTime = 0;
            // An overall score under 20 wipes the row's result, removes the sentence from
            // listPointSpeech, greys the confirm button and asks for a new recording. A weak retry
            // can therefore un-count a sentence that had passed.
            if (data.getOverall() < 20) {
                if (mNowEvaluationPosition < 0) {
                    return;
                }
                try {
                    SpeechItem mSpeechItem = mAdapter.getItem(mNowEvaluationPosition);
                    mSpeechItem.setEvaluation(false);
                    mSpeechItem.setEvaluationProgress(0);
                    mSpeechItem.setEvaluationPath("");
                    mSpeechItem.setScore(0);
                    mSpeechItem.setResultContext("");
                    listPointSpeech.remove(mSpeechItem.getItem().getId());
                    mAdapter.notifyItemChanged(mNowEvaluationPosition);
                } catch (Throwable e) {
                    LogUtils.e(e);
                }

                if (btnConfirm != null) {
                    btnConfirm.setBackgroundResource(R.drawable.btn_gray_round);
                }
                Utils.showLongToast("此句录音得分较低，请重新录制!");

                return;
            }
            if (mNowEvaluationPosition == -1) {
                return;
            }
            if (mNowEvaluationPosition >= 0 && !isFinishing() && mAdapter != null && mNowEvaluationPosition != -1) {
                if (mAdapter.getItemCount() < mNowEvaluationPosition) return;

                SpeechItem mSpeechItem = mAdapter.getItem(mNowEvaluationPosition);
                SpeechEvaluationDetailItem item = mAdapter.getItem(mNowEvaluationPosition).getItem();

                if (mSpeechItem == null) return;
                mSpeechItem.setSpeechResult(data);
                // Builds the coloured sentence text from the engine's word details; the recording
                // path is looked up from the engine by sentence id.
                mSpeechItem.setResultContext(MySpeech.createColorText1(NewSpeechListActivity.this, item.getText(), data));
                int score = (int) data.getOverall();
                item.setScore(score);
                mSpeechItem.setEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(item.getId()));
                mSpeechItem.setScore(score);

                //测评完成后 外部取消选中
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);

                // 保存评过的分
                if (!listPointSpeech.contains(item.getId())) {
                    listPointSpeech.add(item.getId());

                    if (mSpeechItem.getScore() < 80) {
                        com.evrovo.framework.utils.Utils.showCenterToast(NewSpeechListActivity.this, "加油!");
                    } else if (mSpeechItem.getScore() < 90) {
                        com.evrovo.framework.utils.Utils.showCenterToast(NewSpeechListActivity.this, "离最好仅一步之遥，再接再励~");
                    } else {
                        com.evrovo.framework.utils.Utils.showCenterToast(NewSpeechListActivity.this, "发音超级棒!");
                    }

                }
                // Once every sentence is counted, completion is saved, with any exception ignored,
                // and the button turns green. This repeats on every later accepted result.
                if (totalItemCount == listPointSpeech.size()) {
                    try {
                        saveCompleteStatus();
                    } catch (Exception ex) {
                    }
                    btnConfirm.setBackgroundResource(R.drawable.btn_green_round);
                }

                // mIsAddedPoint limits the points award to once per activity instance.
                if (!mIsAddedPoint && (totalItemCount == listPointSpeech.size())) {
                    mIsAddedPoint = true;
                    BroadcastUtils.addPoint(NewSpeechListActivity.this, "finish_speech_evaluation_read", "20", mUnitItem.getOralunitId());
                }

                // Each accepted result is also sent on its own, separate from the final
                // submission.
                uploadResult(data);
            }

        }

        @Override
        public void onUpdate(int i) {

        }

        @Override
        public void onError(int i, String msg) {
            // Clears the busy flag so the user can record again; the row itself is not reset.
            isEvaluatoring = false;
            showToast(msg);
        }
    };


    boolean mIsAddedPoint;

    //上传评测好的内容
    private void uploadResult(com.evrovo.framework.speech.model.SpeechResult result) {

        SpeechItem item1 = null;
        if (mAdapter != null) {
            item1 = mAdapter.getItem(mNowEvaluationPosition);
        }
        SpeechEvaluationDetailItem item = null;
        if (item1 != null) {
            item = item1.getItem();
        }
        if (result == null || item == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("contentId", item.getId());
        params.put("content", item.getText());
        params.put("type", item.getType());
        params.put("bookId", mBookId);
        params.put("unitName", unitName);
        params.put("unitId", unitId);
        params.put("result", JSON.toJSONString(result));
        params.put("remarks", "新语音评测");
        params.put("referenceId", item.getId());
        params.put("requestId", TextTools.toString(result.getRequestId()));

        // Uses OkHttp 3's create(MediaType, String) to send the map as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), JSON.toJSONString(params));
        HttpNoVerifyUtil.createReq().addSentenceRecord(body).enqueue(new HttpCallback<JsonObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {
            }

            @Override
            public void onMyError(String error) {

            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {

            }
        });
    }


    @Override
    protected String[] getNeedPermissions() {
        // Permission list handed to BaseActivity; doEvaluationClick still checks microphone access
        // before every recording.
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    /**
     * In dialogue mode the fragment's exit flow runs, and its callback swaps in a fresh fragment
     * instead of finishing, so leaving restarts the dialogue. In the list modes the screen
     * finishes directly when nothing is scored, and asks for confirmation otherwise.
     */
    private void close() {
        if (isManMachineDialogue) {//是人机对话 退出弹框二次确认
            if (speechManMachineDialogueFragment != null) {
                speechManMachineDialogueFragment.exit(() -> {
                    speechManMachineDialogueFragment.onDestroy();
                    tf.remove(speechManMachineDialogueFragment);
                    speechManMachineDialogueFragment = null;

                    tf = getSupportFragmentManager().beginTransaction();
                    speechManMachineDialogueFragment = NewSpeechDialogueFragment.newFragment(GloableParams.getCurrUserId(), mBookId, mUnitItem, mDataList, true, configId, moduleListItem, listItems);
                    tf.replace(R.id.fl_container, speechManMachineDialogueFragment).commit();
                });
            }
        } else {
            if (listPointSpeech == null || listPointSpeech.size() == 0) {
                finish();
            } else {
                ConfirmDialog.showDialog(this, "等等 先别走", "现在离开，刚练习进度就没了哦~", "退出", "继续努力", new ConfirmDialog.OnConfirmListener() {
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
            }
        }
    }

    /**
     * requestCode == 1 且 resultCode == 1 时，更新单句重新评测的分数及录音路径
     * requestCode == 0 且 resultCode == 0 时，关闭本页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A retry result must carry score, position, evaluationPath and speechResult; position -1
        // is ignored. The path is written to both the row and its sentence, but listPointSpeech is
        // not changed here.
        if (resultCode == 1) {
            if (data == null) return;
            if (requestCode != 1) return;
            Bundle bundle = data.getExtras();
            int score = bundle.getInt("score");
            int position = bundle.getInt("position");
            String evaluationPath = bundle.getString("evaluationPath", "");
            SpeechResult mTempResult = bundle.getParcelable("speechResult");
            if (position == -1) return;
            if (mAdapter.getItem(position) == null) return;
            mAdapter.getItem(position).setEvaluationPath(evaluationPath);
            mAdapter.getItem(position).getItem().setEvaluationPath(evaluationPath);
            mAdapter.getItem(position).setScore(score);
            mAdapter.getItem(position).setResultContext(MySpeech.createColorText1(this, mAdapter.getItem(position).getItem().getText(), mTempResult));
            mAdapter.getItem(position).setSpeechResult(mTempResult);
            mAdapter.notifyItemChanged(position);
        } else if (resultCode == 0 && requestCode == 0) {
            finish();
        }
    }
}
