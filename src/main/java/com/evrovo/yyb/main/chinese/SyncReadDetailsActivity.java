/*
 * Shows one article of a ladder-read album with an audio player, playlist navigation gated by the
 * album's free count, and a read record for each article. initData reads the extras written by the
 * newIntent overloads; when only an album id arrives, loadData fetches the album and its article
 * list before onRefreshView picks the starting index. Every article change goes through
 * loadArticleInfo, whose ArticleInfoListener and the package listeners build the adapter and write
 * back into the package-visible fields. Shared state is the index position into listData, the
 * single lazily created audioPlayer and the repeat mode stored in ivRepeat's tag. onDestroy
 * releases the player and saves a study event.
 */
package com.evrovo.yyb.main.chinese;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.common.AppManager;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.BuyListenerUtils;
import com.evrovo.framework.base.BuyResultListener;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.adapter.SyncReadDetailsAdapter;
import com.evrovo.yyb.main.chinese.dialog.BottomSyncReadListDialog;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;
import com.evrovo.yyb.webpager.WebActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 同步阅读详情
 */
public class SyncReadDetailsActivity extends BaseActivity<ChinesePresenter> {

    /**
     * Replaced by QuotationsListener on each quotations response and then set on mRecyclerView.
     */
    SyncReadDetailsAdapter mAdapter;

    /**
     * articleId tracks the article last passed to loadArticleInfo; studyPlanId and reviewModuleId
     * are read only by saveUserRecord.
     */
    private String articleId, studyPlanId, reviewModuleId;
    /**
     * Read by the package listeners: ladderReadId and mPathType go into the practice page
     * parameters, and from decides whether the type-1 row is added. articleName is written nowhere
     * in this class and is read by saveUserRecord and the exit event.
     */
    String ladderReadId, from, articleName, mPathType;
    /**
     * Created on the first saveUserRecord call and reused afterwards.
     */
    private ModuleModel moduleModel;

    /**
     * Album playlist that position indexes into; it may be null when no list was passed and none
     * was fetched.
     */
    private ArrayList<LadderArticleListBean> listData;
    /**
     * Album details. getFreeCount and getLadderReadUserId are called on it without a null check,
     * so it must be set before navigation or a read record.
     */
    private LadderReadBean ladderReadBean;

    private LinearLayout llPlayContainer;

    /**
     * Package-visible so QuotationsListener can attach each new adapter.
     */
    MRecyclerView mRecyclerView;

    /**
     * Kept only by the playback-completion handler, so it can skip opening a second recharge
     * dialog while one is showing.
     */
    private RechargeVipDialog mRechargeVipDialog;

    /**
     * ivRepeat's tag holds the repeat mode as an Integer: 0 loop, 1 single, 2 random. initView
     * starts it at 1.
     */
    private ImageView ivRepeat, ivPlay, ivCenterPlay;
    private TextView currentTime;
    TextView totalTime;
    SeekBar seekBar;

    /**
     * Index in listData of the article being shown; changed by onRefreshView, the back and next
     * buttons, the list dialog and completion handling.
     */
    private int position;
    /**
     * Result code that addReadRecord sets together with the "articles" extra.
     */
    public static final int ADD_RECORD_SUCCESS = 330;
    /**
     * Keyed by position. The LinkedHashMap keeps the order in which positions were first recorded,
     * and recording a position again replaces its id without moving it.
     */
    private HashMap<Integer, String> readRecordMaps; // 记录阅读键值对

    /**
     * Set when the view is built; onDestroy measures the study time from it.
     */
    private long eventStartTime;

    /**
     * isOpenNextArticle makes onRefreshView start one past the matched article. isAddStudyRecord
     * is a one-shot flag, cleared on the first positive seek bar progress.
     */
    private boolean isOpenNextArticle, isAddStudyRecord; // 标识数据不重新刷新,直接点击下一个

    /**
     * Only an album id is passed, so initData finds no bean and, when the id is non-empty, fetches
     * the album and its list through loadData.
     */
    public static Intent newIntent(Context context, String articleId,
                                   String ladderReadId) {
        return newIntent(context, articleId, null, null, ladderReadId);
    }

    public static Intent newIntent(Context context, String articleId,
                                   List<LadderArticleListBean> listData,
                                   LadderReadBean ladderReadBean,
                                   String ladderReadId) {
        return newIntent(context, articleId, listData, ladderReadBean, ladderReadId, null);
    }

    /**
     * Base builder for the list-carrying variants. listData must be an ArrayList or null, because
     * it is cast before being put as a parcelable list.
     */
    public static Intent newIntent(Context context, String articleId,
                                   List<LadderArticleListBean> listData,
                                   LadderReadBean ladderReadBean,
                                   String ladderReadId,
                                   String pathType) {
        Intent intent = new Intent(context, SyncReadDetailsActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putParcelableArrayListExtra("listData", (ArrayList<? extends Parcelable>) listData);
        intent.putExtra("ladderReadBean", ladderReadBean);
        intent.putExtra("ladderReadId", ladderReadId);
        intent.putExtra("pathType", pathType);
        return intent;
    }

    /**
     * Variant that also carries the study plan ids and the from tag; it sets no pathType, so
     * mPathType stays null.
     */
    public static Intent newIntent(Context context, String articleId,
                                   List<LadderArticleListBean> listData,
                                   LadderReadBean ladderReadBean,
                                   String ladderReadId, String studyPlanId, String reviewModuleId, String from) {
        Intent intent = new Intent(context, SyncReadDetailsActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putParcelableArrayListExtra("listData", (ArrayList<? extends Parcelable>) listData);
        intent.putExtra("ladderReadBean", ladderReadBean);
        intent.putExtra("ladderReadId", ladderReadId);
        intent.putExtra("studyPlanId", studyPlanId);
        intent.putExtra("reviewModuleId", reviewModuleId);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * Variant that makes the screen open on the article after articleId.
     */
    public static Intent newIntent(Context context, String articleId,
                                   List<LadderArticleListBean> listData,
                                   LadderReadBean ladderReadBean,
                                   String ladderReadId,
                                   boolean isOpenNextArticle) {
        Intent intent = new Intent(context, SyncReadDetailsActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putParcelableArrayListExtra("listData", (ArrayList<? extends Parcelable>) listData);
        intent.putExtra("ladderReadBean", ladderReadBean);
        intent.putExtra("ladderReadId", ladderReadId);
        intent.putExtra("isOpenNextArticle", isOpenNextArticle);
        return intent;
    }

    /**
     * Variant whose chapterId, contentId and addStudyRecord extras let the seek bar listener save
     * one chapter learning record when playback first moves.
     */
    public static Intent newIntent(Context context, String articleId,
                                   List<LadderArticleListBean> listData,
                                   LadderReadBean ladderReadBean,
                                   String ladderReadId,
                                   String chapterId, String contentId, boolean isAddStudyRecord,
                                   String pathType) {
        Intent intent = new Intent(context, SyncReadDetailsActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putParcelableArrayListExtra("listData", (ArrayList<? extends Parcelable>) listData);
        intent.putExtra("ladderReadBean", ladderReadBean);
        intent.putExtra("ladderReadId", ladderReadId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("contentId", contentId);
        intent.putExtra("addStudyRecord", isAddStudyRecord);
        intent.putExtra("pathType", pathType);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back and the toolbar home button both leave through exit, which closes every instance of
     * this screen, not only this one.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Closes every SyncReadDetailsActivity on the ActivityCollector stack, matched by simple class
     * name, so all stacked copies of this screen go at once. Stepping i back keeps the scan right
     * when a kill removes the entry and later items slide down: with [Main, A, B], killing A at
     * index 1 puts B at index 1, which is checked next.
     */
    private void exit() {
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity it = ActivityCollector.INSTANCE.getStackList().get(i);
            if (it.getClass().getSimpleName().equals(SyncReadDetailsActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(it);
                i--;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sync_read_details_activity;
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundResource(R.color.green10);
        setStatusBarColor(R.color.green10);
        getLinearLayout(R.id.ll_read).setOnClickListener(this);
        getLinearLayout(R.id.ll_exercise).setOnClickListener(this);
        getLinearLayout(R.id.ll_write).setOnClickListener(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        llPlayContainer = getLinearLayout(R.id.ll_play_container);
        llPlayContainer.setOnClickListener(this);
        currentTime = getTextView(R.id.tv_cost_time);
        totalTime = getTextView(R.id.tv_total_time);
        seekBar = (SeekBar) $(R.id.sb_play);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags update the label here; during playback, state 6 of
                // audioPlayerListener sets both the progress and the label.
                if (fromUser) {
                    currentTime.setText(Utils.secToTime(progress / 1000));
                }
                // Progress set by the player also lands here with fromUser false, so the one-shot
                // chapter record is saved as soon as playback advances, not only on a drag. The
                // flag is cleared before the request, so later progress events never send it
                // again.
                if (progress > 0) {
                    // 记录听读播放记录
                    if (isAddStudyRecord) {
                        isAddStudyRecord = false;
                        new ModuleModel().saveChapterModuleLearningRecord(getIntent().getStringExtra("chapterId"),
                                getIntent().getStringExtra("contentId"),
                                null);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing on touch stops playback from moving the thumb while it is being dragged.
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null) {
                    // 稍作等待后再从拖动位置播放
                    SystemClock.sleep(200);
                    // Resumes from the dragged progress up to the bar's max, which state 2 keeps
                    // equal to the track duration; the SystemClock.sleep above blocks the calling
                    // thread for the 200 ms.
                    audioPlayer.playByRange(seekBar.getProgress(), seekBar.getMax());
                }
            }
        });
        seekBar.getThumb().setColorFilter(Color.parseColor("#37CE8D"), PorterDuff.Mode.SRC_ATOP);

        ivRepeat = getImageView(R.id.iv_repeat);
        // Starts in single mode, so a finished track replays until the user cycles the mode.
        ivRepeat.setTag(1);
        ivRepeat.setOnClickListener(this);
        getImageView(R.id.iv_play_back).setOnClickListener(this);
        ivPlay = getImageView(R.id.iv_play_pause);
        ivPlay.setOnClickListener(this);
        getImageView(R.id.iv_play_next).setOnClickListener(this);
        getImageView(R.id.iv_list).setOnClickListener(this);

        ivCenterPlay = getImageView(R.id.iv_center_play);
        ivCenterPlay.setOnClickListener(this);
        getImageView(R.id.iv_open_play).setOnClickListener(this);

        // Registered here and removed in onDestroy, so purchase results reach this screen only
        // while it exists.
        BuyListenerUtils.getInstance(this).addListener(buyResultListener);

        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected void initData() {
        articleId = getIntent().getStringExtra("articleId");
        ladderReadId = getIntent().getStringExtra("ladderReadId");
        listData = getIntent().getParcelableArrayListExtra("listData");
        ladderReadBean = getIntent().getParcelableExtra("ladderReadBean");
        studyPlanId = getIntent().getStringExtra("studyPlanId");
        reviewModuleId = getIntent().getStringExtra("reviewModuleId");
        from = getIntent().getStringExtra("from");
        readRecordMaps = new LinkedHashMap<>();
        isOpenNextArticle = getIntent().getBooleanExtra("isOpenNextArticle", false);
        isAddStudyRecord = getIntent().getBooleanExtra("addStudyRecord", false);
        mPathType = getIntent().getStringExtra("pathType");

        mPresenter = new ChinesePresenter(this);
        // Fetches only when no bean came with the intent and an album id did. Otherwise the passed
        // list is used directly, and a null or empty list ends in the not-found dialog.
        if (ladderReadBean == null && !TextUtils.isEmpty(ladderReadId)) {
            loadData();
        } else {
            onRefreshView();
        }
    }

    /**
     * Two chained requests: the album first, then its article list with the fixed arguments "1"
     * and "50". Either failure offers exit or retry, and retry restarts from the album request.
     */
    private void loadData() {
        showLoading();
        mPresenter.getladderread(ladderReadId, new BaseHttpViewListener<LadderReadBean>() {
            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                hideLoading();
                ConfirmDialog.showDialog(SyncReadDetailsActivity.this, "",
                        httpErrorItem.getMsg(),
                        "退出",
                        "重试",
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                finish();
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                loadData();
                                return true;
                            }
                        });
            }

            @Override
            public void setSuccess(@Nullable LadderReadBean ladderReadBean, @Nullable List<LadderReadBean> list, int i, Object... objects) {
                SyncReadDetailsActivity.this.ladderReadBean = ladderReadBean;
                // Without a bean the article list request is skipped, and onRefreshView works with
                // whatever listData already holds.
                if (SyncReadDetailsActivity.this.ladderReadBean == null) {
                    onRefreshView();
                } else {
                    mPresenter.listladderarticle(ladderReadId, "1", "50", new BaseHttpViewListener<LadderArticleListBean>() {
                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                            hideLoading();
                            ConfirmDialog.showDialog(SyncReadDetailsActivity.this, "",
                                    httpErrorItem.getMsg(),
                                    "退出",
                                    "重试",
                                    new ConfirmDialog.OnConfirmListener() {
                                        @Override
                                        public boolean doLeftBtn() {
                                            finish();
                                            return true;
                                        }

                                        @Override
                                        public boolean doRightBtn() {
                                            loadData();
                                            return true;
                                        }
                                    });
                        }

                        @Override
                        public void setSuccess(@Nullable LadderArticleListBean ladderArticleListBean, @Nullable List<LadderArticleListBean> list, int i, Object... objects) {
                            hideLoading();
                            // A null list sets listData to null, which onRefreshView turns into
                            // the not-found dialog. If the list is not an ArrayList the cast
                            // fails, the error is printed and listData keeps its previous value.
                            try {
                                listData = (ArrayList<LadderArticleListBean>) list;
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            onRefreshView();
                        }
                    });
                }
            }
        });
    }

    /**
     * Picks the start index and starts the first article. For example, ids [a, b, c] with
     * articleId b give position 1, or 2 when isOpenNextArticle is set. If no id matches, position
     * keeps its current value, which is 0 on first use.
     */
    private void onRefreshView() {
        if (!TextTools.isEmpty(listData)) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).getId().equals(articleId)) {
                    if (isOpenNextArticle) {
                        position = i + 1;
                    } else {
                        position = i;
                    }
                    break;
                }
            }
            // The compact player container is shown and audio is started only when the article has
            // an mp3 URL; otherwise the container is hidden.
            if (!TextUtils.isEmpty(listData.get(position).getMp3Url())) {
                $(R.id.fl_container).setVisibility(View.VISIBLE);
                playAudio(listData.get(position).getMp3Url());
            } else {
                $(R.id.fl_container).setVisibility(View.GONE);
            }
            addReadRecord(listData.get(position).getId());
            loadArticleInfo(listData.get(position).getId());
        } else {
            // 没有数据
            AlertDialog.showDialog(this, "",
                    "数据不存在", () -> {
                        finish();
                        return true;
                    });
        }
    }

    /**
     * Every article switch ends here. It shows loading, stores the id in articleId so later saves
     * and the exit event refer to the shown article, and hands the request to a new
     * ArticleInfoListener bound to this id.
     */
    final void loadArticleInfo(final String articleId) {
        showLoading();
        this.articleId = articleId;
        mPresenter.getladderarticle(articleId, new ArticleInfoListener(this, articleId));
    }

    @Override
    public void onClick(View v) {
        // Each of the three tabs highlights its own label and scrolls to adapter row 1, 2 or 4,
        // the order in which QuotationsListener builds the rows.
        switch (v.getId()) {
            case R.id.ll_read:
                changeRead(true);
                changeExercise(false);
                changeWrite(false);
                mRecyclerView.scrollToPosition(1);
                break;
            case R.id.ll_exercise:
                changeExercise(true);
                changeRead(false);
                changeWrite(false);
                mRecyclerView.scrollToPosition(2);
                break;
            case R.id.ll_write:
                changeWrite(true);
                changeRead(false);
                changeExercise(false);
                mRecyclerView.scrollToPosition(4);
                break;
            case R.id.iv_center_play:
            // Both play buttons go through playAudio, which pauses or resumes when the URL is the
            // one already loaded.
            case R.id.iv_play_pause:
                playAudio(listData.get(position).getMp3Url());
                break;
            case R.id.iv_play_back:
                // At index 0 only a toast is shown. Audio switching and the read record happen
                // only when a player already exists; otherwise only the article text changes.
                if (position != 0) {
                    position--;
                    loadArticleInfo(listData.get(position).getId());
                    if (audioPlayer != null) {
                        audioPlayer.pause();
                        playAudio(listData.get(position).getMp3Url());
                        addReadRecord(listData.get(position).getId());
                    }
                } else {
                    showToast("没有数据了！");
                }
                break;
            case R.id.iv_play_next:
                // When GloableParams.isChineseMathUsable(false, "") is true, any next article is
                // allowed; otherwise the album's free count limits it, with 0 meaning no limit.
                // For example, with a free count of 3, positions 0 and 1 advance, while at
                // position 2 the recharge dialog opens instead.
                if (GloableParams.isChineseMathUsable(false, "")) {
                    loadNext();
                } else {
                    if (ladderReadBean.getFreeCount() == 0) {
                        loadNext();
                    } else if (position < ladderReadBean.getFreeCount() - 1) {
                        loadNext();
                    } else {
                        // The dialog callback receives the chosen type and opens the member web
                        // page with it in the parameter map.
                        RechargeVipDialog.showDialog(this, "chinese", "", type -> {
                            SerializableMap serializableMap = new SerializableMap();
                            HashMap<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("moduleConfigId", "118");
                            paramsMap.put("type", type);
                            paramsMap.put("channel", "1");
					        paramsMap.put("promote_group", "118");
                            paramsMap.put("moduleType", com.evrovo.yyb.base.model.AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                            serializableMap.setMap(paramsMap);
                            startActivity(WebActivity.newIntent(SyncReadDetailsActivity.this, "会员中心",
                                    "20", false, true, true, false, false, serializableMap,
                                    "", ""));
                        });
                    }
                }
                break;
            case R.id.iv_list:
                // Selection from the bottom list follows the same gate: with a free count of 3,
                // indices 0 to 2 load and play, and higher ones open the recharge dialog. Unlike
                // back and next, this path adds no read record.
                BottomSyncReadListDialog.showDialog(this, ladderReadBean, listData, listData.get(position).getId(),
                        index -> {
                            if (GloableParams.isChineseMathUsable(false, "")) {
                                position = index;
                                loadArticleInfo(listData.get(position).getId());
                                playAudio(listData.get(position).getMp3Url());
                            } else {
                                if (ladderReadBean.getFreeCount() == 0) {
                                    position = index;
                                    loadArticleInfo(listData.get(position).getId());
                                    playAudio(listData.get(position).getMp3Url());
                                } else {
                                    if (index > ladderReadBean.getFreeCount() - 1) {
                                        RechargeVipDialog.showDialog(this, "chinese", "", type -> {
                                            SerializableMap serializableMap = new SerializableMap();
                                            HashMap<String, String> paramsMap = new HashMap<>();
                                            paramsMap.put("moduleConfigId", "118");
                                            paramsMap.put("type", type);
                                            paramsMap.put("channel", "1");
					                        paramsMap.put("promote_group", "118");
                                            paramsMap.put("moduleType", com.evrovo.yyb.base.model.AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                                            serializableMap.setMap(paramsMap);
                                            startActivity(WebActivity.newIntent(SyncReadDetailsActivity.this, "会员中心",
                                                    "20", false, true, true, false, false, serializableMap,
                                                    "", ""));
                                        });
                                    } else {
                                        position = index;
                                        loadArticleInfo(listData.get(position).getId());
                                        playAudio(listData.get(position).getMp3Url());
                                    }
                                }
                            }
                        });
                break;
            case R.id.iv_repeat:
                // Each tap moves the mode from 0 to 1 to 2 and back to 0 and changes the icon; the
                // toast names the new mode. Any other Integer falls into the default branch and
                // becomes 0.
                if (ivRepeat.getTag() instanceof Integer) {
                    int tag = (int) ivRepeat.getTag();
                    switch (tag) {
                        case 0:  // 循环播放
                            ivRepeat.setTag(1);
                            ivRepeat.setImageResource(R.drawable.sync_read_details_single);
                            showToast("单曲播放");
                            break;
                        case 1:  // 单曲播放
                            ivRepeat.setTag(2);
                            ivRepeat.setImageResource(R.drawable.sync_read_details_random);
                            showToast("随机播放");
                            break;
                        default:  // 随机播放
                            ivRepeat.setTag(0);
                            ivRepeat.setImageResource(R.drawable.sync_read_details_repeat);
                            showToast("循环播放");
                            break;
                    }
                }
                break;
            case R.id.iv_open_play:
                // These two clicks swap between the full player container and the fl_container
                // view.
                llPlayContainer.setVisibility(View.VISIBLE);
                $(R.id.fl_container).setVisibility(View.GONE);
                break;
            case R.id.ll_play_container:
                llPlayContainer.setVisibility(View.GONE);
                $(R.id.fl_container).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Lazily creates the single player; with no network only a toast is shown. A new URL is set
     * and played after a 200 ms timer, while the URL already loaded toggles between pause and
     * play. The null check in onFinish covers onDestroy releasing the player during the delay.
     */
    private void playAudio(String audioUrl) {
        // 音频播放
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
        } else {
            if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
                audioPlayer.setPath(audioUrl);
                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (audioPlayer != null) audioPlayer.play();
                    }
                }.start();
            } else {
                if (audioPlayer.getPlayPath().equals(audioUrl)) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    } else {
                        audioPlayer.play();
                    }
                } else {
                    // Switching tracks pauses the old one before the path changes.
                    audioPlayer.pause();
                    audioPlayer.setPath(audioUrl);
                    new CountDownTimer(200, 200) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (audioPlayer != null) audioPlayer.play();
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * Stops with a toast at the last index. As with the back button, audio and the read record
     * follow only if a player exists.
     */
    private void loadNext() {
        if (position != listData.size() - 1) {
            position++;
            loadArticleInfo(listData.get(position).getId());
            if (audioPlayer != null) {
                audioPlayer.pause();
                playAudio(listData.get(position).getMp3Url());
                addReadRecord(listData.get(position).getId());
            }
        } else {
            showToast("没有数据了！");
        }
    }

    /**
     * Saves the read on the server; failures are ignored and set no result. On success the map is
     * keyed by position as it stands when the response arrives, and the activity result carries
     * all recorded article ids in map order. For example, records at positions 0, 2 and then 0
     * again yield the ids of positions 0 and 2, in that order.
     */
    private void addReadRecord(String articleId) {
        mPresenter.savereaduserrecord(ladderReadBean.getLadderReadUserId(), ladderReadId, articleId, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {

            }

            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                Intent intent = new Intent();
                readRecordMaps.put(position, articleId);
                ArrayList<String> articles = new ArrayList<>();
                for (Integer key : readRecordMaps.keySet()) {
                    articles.add(readRecordMaps.get(key));
                }
                intent.putExtra("articles", articles);
                setResult(ADD_RECORD_SUCCESS, intent);
            }
        });
    }

    /**
     * The selected tab gets the withe text color and shows its underline view; an unselected tab
     * gets green14 and hides it.
     */
    private void changeRead(boolean isSelected) {
        if (isSelected) {
            getTextView(R.id.tv_read).setTextColor(ContextCompat.getColor(this, R.color.withe));
            $(R.id.view1).setVisibility(View.VISIBLE);
        } else {
            getTextView(R.id.tv_read).setTextColor(ContextCompat.getColor(this, R.color.green14));
            $(R.id.view1).setVisibility(View.GONE);
        }
    }

    private void changeExercise(boolean isSelected) {
        if (isSelected) {
            getTextView(R.id.tv_exercise).setTextColor(ContextCompat.getColor(this, R.color.withe));
            $(R.id.view2).setVisibility(View.VISIBLE);
        } else {
            getTextView(R.id.tv_exercise).setTextColor(ContextCompat.getColor(this, R.color.green14));
            $(R.id.view2).setVisibility(View.GONE);
        }
    }

    private void changeWrite(boolean isSelected) {
        if (isSelected) {
            getTextView(R.id.tv_write).setTextColor(ContextCompat.getColor(this, R.color.withe));
            $(R.id.view3).setVisibility(View.VISIBLE);
        } else {
            getTextView(R.id.tv_write).setTextColor(ContextCompat.getColor(this, R.color.green14));
            $(R.id.view3).setVisibility(View.GONE);
        }
    }

    /**
     * Package-visible call that reports a review record for the current articleId and articleName
     * under the study plan and review module ids. Every callback is empty, so the outcome is
     * ignored.
     */
    final void saveUserRecord() {
        if (moduleModel == null) {
            moduleModel = new ModuleModel();
        }
        moduleModel.saveuserreviewrecord(studyPlanId, reviewModuleId, articleId, articleName,
                new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setListData(List<Boolean> list, int page) {

                    }

                    @Override
                    public void setItem(Boolean item) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {

                    }
                });
    }

    /**
     * Releases the player and nulls it so pending 200 ms play timers do nothing, unregisters the
     * purchase listener, then saves a study event as fastjson JSON through Utils.saveActionData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        BuyListenerUtils.getInstance(this).removeListener(buyResultListener);

        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("chinese");  // 学科
        kvBean.setCatalog("4");  // 一级模块
        kvBean.setCatalogId("118");  // 一级模块Id
        kvBean.setCatalogName("同步阅读");    // 一级模块名称
        kvBean.setAction("1");  // 操作动作
        kvBean.setcType("0");
        kvBean.setContentId(articleId);    // 资源ID
        kvBean.setContent(articleName);    //资源名称
        kvBean.setUnitId(ladderReadId);      //上一级id
        // The album name is optional because the bean is still null if loading never finished.
        kvBean.setUnitName(ladderReadBean != null ? ladderReadBean.getName() : null);       //上一级名字
        kvBean.setColumnName("阶梯阅读"); // 三级模块名字
        kvBean.setEn("study");    // 操作事件
        // 进入时间
        kvBean.setEnTime(eventStartTime + "");
        if (GloableParams.getCnBookInfoItem() != null) {
            kvBean.setBookVersion(GloableParams.getCnBookInfoItem().getVersion());
            kvBean.setGrade(GloableParams.getCnBookInfoItem().getGrade());
            kvBean.setFascicule(GloableParams.getCnBookInfoItem().getFascicule());
        }

        // A ParseException from the date formatting skips saving the event entirely.
        try {
            kvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));

            long endTime = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(endTime, "yyyy-MM-dd HH:mm:ss"));

            // Study time is in whole seconds: 95,500 ms between start and end gives "95".
            kvBean.setStudyTime((int) ((endTime - eventStartTime) / 1000) + "");

            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * After any purchase result, waits one second and asks AppManager to check membership. state
     * and msg are not used, and only a failed check shows a toast.
     */
    private BuyResultListener buyResultListener = new BuyResultListener() {
        @Override
        public void buyResult(int state, String msg) {
            new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    AppManager.getInstance().checkIsMember(new BaseHttpViewListener<MyResourceItem>() {
                        @Override
                        public void setSuccess(@Nullable MyResourceItem myResourceItem, @Nullable List<MyResourceItem> list, int i, Object... objects) {

                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                            showToast(httpErrorItem.getMsg());
                        }
                    });
                }
            }.start();
        }
    };

    /**
     * Single player shared by playAudio, the seek bar and the state callbacks; it is null until
     * the first play and again after onDestroy.
     */
    AudioPlayer audioPlayer;

    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int errorCode, int errorType, Object... args) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }

        @Override
        public void audioPlayerUpdate(int state, Object... args) {
            // Reacts to the player's numeric states. 3, 4 and 5 all show the play icons, and 5
            // also picks the next track from the repeat mode.
            switch (state) {
                case 2:
                    // Max is set whenever it differs from the current track's duration, so it
                    // follows each new track that reaches this state.
                    if (audioPlayer != null && seekBar != null) {
                        if (seekBar.getMax() != (int) audioPlayer.getDuration()) {
                            seekBar.setMax((int) audioPlayer.getDuration());
                            totalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000)));
                        }
                    }
                    ivPlay.setImageResource(R.drawable.sync_read_pause_play);
                    ivCenterPlay.setImageResource(R.drawable.sync_read_details_icon_pause);
                    break;
                case 3:
                    ivPlay.setImageResource(R.drawable.sync_read_details_stop);
                    ivCenterPlay.setImageResource(R.drawable.sync_read_details_icon_play);
                    break;
                case 6:
                    if (audioPlayer != null) {
                        // Progress is in milliseconds and the label in seconds. This setProgress
                        // also reaches onProgressChanged, which may fire the one-shot chapter
                        // record.
                        int progress = (int) audioPlayer.getProgress();
                        seekBar.setProgress(progress);
                        currentTime.setText(Utils.secToTime(progress / 1000));
                    }
                    break;
                case 4:
                    ivPlay.setImageResource(R.drawable.sync_read_details_stop);
                    ivCenterPlay.setImageResource(R.drawable.sync_read_details_icon_play);
                    break;
                case 5:
                    // 音频播放完成的时候的交互
                    ivPlay.setImageResource(R.drawable.sync_read_details_stop);
                    ivCenterPlay.setImageResource(R.drawable.sync_read_details_icon_play);
                    if (!(ivRepeat.getTag() instanceof Integer)) {
                        break;
                    }
                    int tag = (int) ivRepeat.getTag();
                    switch (tag) {
                        case 0:  // 循环播放
                            // Loop mode; without the restriction, the index wraps from the last
                            // article to 0.
                            if (GloableParams.isChineseMathUsable(false, "")) {
                                if (listData != null && listData.size() > 0) {
                                    if (position < listData.size() - 1) {
                                        position++;
                                    } else {
                                        position = 0;
                                    }
                                    loadArticleInfo(listData.get(position).getId());
                                    playAudio(listData.get(position).getMp3Url());
                                    addReadRecord(listData.get(position).getId());
                                }
                            } else {
                                if (listData != null && listData.size() > 0) {
                                    if (position < listData.size() - 1) {
                                        position++;
                                        if (ladderReadBean.getFreeCount() == 0) {
                                            loadArticleInfo(listData.get(position).getId());
                                            playAudio(listData.get(position).getMp3Url());
                                            addReadRecord(listData.get(position).getId());
                                        } else {
                                            // With the restriction, the index is advanced
                                            // tentatively and stepped back when it leaves the free
                                            // range; the recharge dialog then opens unless one is
                                            // already showing. For example, with a free count of 2
                                            // at position 1, position becomes 2, exceeds 1,
                                            // returns to 1 and the dialog appears. Reaching the
                                            // end still wraps to 0 without a check.
                                            if (position > ladderReadBean.getFreeCount() - 1) {
                                                position--;
                                                if (mRechargeVipDialog != null && mRechargeVipDialog.getDialog() != null && mRechargeVipDialog.getDialog().isShowing()) {
                                                } else {
                                                    mRechargeVipDialog = RechargeVipDialog.showDialog(SyncReadDetailsActivity.this, "chinese", "", type -> {
                                                        SerializableMap serializableMap = new SerializableMap();
                                                        HashMap<String, String> paramsMap = new HashMap<>();
                                                        paramsMap.put("moduleConfigId", "118");
                                                        paramsMap.put("type", type);
                                                        paramsMap.put("channel", "1");
					                                    paramsMap.put("promote_group", "118");
                                                        paramsMap.put("moduleType", com.evrovo.yyb.base.model.AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                                                        serializableMap.setMap(paramsMap);
                                                        startActivity(WebActivity.newIntent(SyncReadDetailsActivity.this, "会员中心",
                                                                "20", false, true, true, false, false, serializableMap,
                                                                "", ""));
                                                    });
                                                }
                                            } else {
                                                loadArticleInfo(listData.get(position).getId());
                                                playAudio(listData.get(position).getMp3Url());
                                                addReadRecord(listData.get(position).getId());
                                            }
                                        }
                                    } else {
                                        position = 0;
                                        loadArticleInfo(listData.get(position).getId());
                                        playAudio(listData.get(position).getMp3Url());
                                        addReadRecord(listData.get(position).getId());
                                    }
                                }
                            }
                            break;
                        case 1:  // 单曲播放
                            // Single mode: the URL is the one already loaded, so playAudio takes
                            // its toggle branch and calls play if the player reports it is not
                            // playing.
                            playAudio(listData.get(position).getMp3Url());
                            break;
                        case 2:  // 随机播放
                            if (listData != null && listData.size() > 0) {
                                int randomNumber = -1;
                                while (true) {
                                    // Draws an index across the whole list and retries until it
                                    // differs from the current one; a one-article list accepts 0.
                                    int number = (int) (Math.random() * listData.size());
                                    if (number < listData.size() && (number != position || listData.size() == 1)) {
                                        randomNumber = number;
                                        break;
                                    }
                                }
                                // Random mode: with a free count of 3, only draws of 0 and 1 play
                                // here. A draw of 2 or more opens the recharge dialog unless one
                                // is showing, and position stays unchanged.
                                if (GloableParams.isChineseMathUsable(false, "")) {
                                    position = randomNumber;
                                    loadArticleInfo(listData.get(position).getId());
                                    playAudio(listData.get(position).getMp3Url());
                                    addReadRecord(listData.get(position).getId());
                                } else {
                                    if (ladderReadBean.getFreeCount() == 0) {
                                        position = randomNumber;
                                        loadArticleInfo(listData.get(position).getId());
                                        playAudio(listData.get(position).getMp3Url());
                                        addReadRecord(listData.get(position).getId());
                                    } else {
                                        if (randomNumber >= ladderReadBean.getFreeCount() - 1) {
                                            if (mRechargeVipDialog == null || mRechargeVipDialog.getDialog() == null || !mRechargeVipDialog.getDialog().isShowing()) {
                                                mRechargeVipDialog = RechargeVipDialog.showDialog(SyncReadDetailsActivity.this, "chinese", "", type -> {
                                                    SerializableMap serializableMap = new SerializableMap();
                                                    HashMap<String, String> paramsMap = new HashMap<>();
                                                    paramsMap.put("moduleConfigId", "118");
                                                    paramsMap.put("type", type);
                                                    paramsMap.put("channel", "1");
					                                paramsMap.put("promote_group", "118");
                                                    paramsMap.put("moduleType", com.evrovo.yyb.base.model.AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                                                    serializableMap.setMap(paramsMap);
                                                    startActivity(WebActivity.newIntent(SyncReadDetailsActivity.this, "会员中心",
                                                            "20", false, true, true, false, false, serializableMap,
                                                            "", ""));
                                                });
                                            }
                                        } else {
                                            position = randomNumber;
                                            loadArticleInfo(listData.get(position).getId());
                                            playAudio(listData.get(position).getMp3Url());
                                            addReadRecord(listData.get(position).getId());
                                        }
                                    }
                                }
                            }
                            break;
                    }
                    break;
            }
        }
    };
}
