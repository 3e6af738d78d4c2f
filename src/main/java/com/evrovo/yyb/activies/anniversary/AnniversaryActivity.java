/*
 * Runs a recording-challenge screen. It loads an activity item, the user's own record for it, a
 * paged list of other users' records and any cash prize records, and shows them all as typed rows
 * in one recycler list. initData works in two passes: it first fetches the activity item, then,
 * once that is set, fetches the user's record, rebuilds the adapter and asks for other users'
 * records, whose pages and like flags come back through queryUserDubbing and queryMyLike. Row taps
 * go through onTercentenaryListener to either the lazily created AudioPlayer or the speech
 * evaluation engine, and both paths store the tapped row in currentPosition and currentChild,
 * which their listeners read to update that row. A score of 80 or more leads to a share, whose
 * success triggers a prize draw and a reload; a lower score blocks a new evaluation on the same
 * day as the stored record date.
 */
package com.evrovo.yyb.activies.anniversary;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.base.ShareListenerUtils;
import com.evrovo.framework.base.ShareResultListener;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.anniversary.model.AnniversaryPresenter;
import com.evrovo.yyb.activies.anniversary.model.IAnniversaryView;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryDubbingItem;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryItem;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryLikeItem;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryRecordItem;
import com.evrovo.yyb.activies.anniversary.model.bean.LuckRecordItem;
import com.evrovo.yyb.book.book.GridBookPayActivity;
import com.evrovo.yyb.message.DinoDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnniversaryActivity extends BaseActivity<AnniversaryPresenter> implements IAnniversaryView {

    /**
     * Inflates the single menu entry that opens the web page handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_receive_cash, menu);
        return true;
    }

    /**
     * Footer view inflated once on the first page-1 load and then re-added to the list on each
     * later page-1 load instead of being inflated again.
     */
    View bottomView;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the receive item opens the web page, and super is still called afterwards for every
        // item, this one included.
        if (item.getItemId() == R.id.menu_item_receive) {
            startActivity(AnniversaryWebActivity.newIntent(this, Constants.HOW_TO_GRT_ANNIVERSARY_URL, AnniversaryWebActivity.WebType.eRedPacket));
        }

        return super.onOptionsItemSelected(item);
    }

    //下拉刷新
    MRecyclerView mRecyclerView;
    /**
     * Rebuilt on every successful load of the user's record in initData, so rows added earlier are
     * dropped on each refresh.
     */
    AnniversaryAdapter mAdapter;

    //当前播放的位置
    int currentPosition = -1;
    //当前播放的样式
    int currentChild = -1;
    //评测的时长(毫秒)
    int evaluationTime = 30000;
    //分享的类型
    int shareType = -1;

    //活动
    AnniversaryDubbingItem mDubbingItem;
    //我的记录
    AnniversaryRecordItem mMyRecordItem;
    //现金红包
    LuckRecordItem mLuckRecordItem;
    //用户的录音列表
    List<AnniversaryRecordItem> mListData;

    /**
     * Builds a plain explicit intent with no extras, because the screen fetches everything it
     * needs itself in initData.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, AnniversaryActivity.class);
    }

    /**
     * Registers the share listener that onDestroy removes, creates the presenter, and sets up the
     * list. The list starts in a loading state until initData delivers its first rows.
     */
    @Override
    protected void initView() {

        if (mToolbar != null) {
            getTextView(R.id.tv_toolbar_title).setTextColor(ContextCompat.getColor(this, R.color.white));
            mToolbar.setBackgroundResource(R.color.subRed);
        }

        setToolBarTitle("周年庆活动");
        ShareListenerUtils.getInstance(this).addListener(shareResultListener);
        mPresenter = new AnniversaryPresenter(this);

        ImageLoaderUtil.getBitmapNoPlaceHolder(this, getImageView(R.id.bg_iv), R.drawable.tercentenary_bg);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // With no item animator, the frequent notifyItemChanged calls from playback and evaluation
        // progress redraw rows without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setShowNoMore(false);
        // Paging is off until queryUserDubbing reports that more pages exist than the one just
        // loaded.
        mRecyclerView.setHasMore(false);
        mRecyclerView.showLoading();
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns initData, which skips the activity lookup once
                // mDubbingItem is set and reloads only the user's record and the lists below it.
                initData();
            }

            @Override
            public void onLoadMore() {

                // The next page can only be asked for once the activity item is known, because the
                // request is keyed by its id.
                if (mDubbingItem != null) {
                    mPresenter.getNextUserDubbing(mDubbingItem.getId());
                }

            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                // Tapping the list's tips item, for example after a failure, retries the same load
                // as a refresh.
                initData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tercentenary_activity;
    }

    /**
     * Two-pass loader: with no activity item yet it fetches one and calls itself again; with one
     * present it fetches the user's record for that activity and rebuilds the list.
     */
    @Override
    protected void initData() {

        if (mDubbingItem != null) {

            //查询用户配的音
            mPresenter.queryMyDubbing(mDubbingItem.getId(), new BaseHttpViewListener<AnniversaryRecordItem>() {
                @Override
                public void setSuccess(@Nullable AnniversaryRecordItem mMyRecordItem, @Nullable List<AnniversaryRecordItem> list, int i, Object... objects) {
                    // Ends the pull-to-refresh state before the list is rebuilt below.
                    mRecyclerView.refreshComplete();
                    // Drops the footer at index 0, so the footer added again when page 1 arrives
                    // does not pile up across refreshes.
                    mRecyclerView.removeFootView(0);

                    // The callback parameter shadows the field, so the field is set explicitly
                    // through the outer instance; a null record clears any earlier one.
                    AnniversaryActivity.this.mMyRecordItem = mMyRecordItem;

                    mRecyclerView.setLayoutManager(new MyLinearLayoutManager(AnniversaryActivity.this));
                    List<AnniversaryItem> list1 = new ArrayList();

                    // The first row, view type 0, holds both the activity and the user's own
                    // record, and the play, evaluate and replay taps read their data from it.
                    AnniversaryItem join = new AnniversaryItem().setItemViewType(0).setDubbingItem(mDubbingItem).setRecordItem(mMyRecordItem);

                    if (mMyRecordItem != null) {
                        // With an existing record the join box is hidden and the row shows that
                        // record's audio and score instead.
                        join.setHideJoinBox(true);
                        join.setEvaluationPath(mMyRecordItem.getMp3Url()).setScore(mMyRecordItem.getScore());

                        //查询现金红包记录
                        if (mMyRecordItem.getScore() >= 80) {
                            // Prize records are only asked for when the stored score reaches 80;
                            // for example a score of 79 skips the query, so no prize rows appear.
                            mPresenter.queryMyLuckRecord("2", "", "", "");
                        }
                    }

                    list1.add(join);

                    // A fresh adapter holding only the first row replaces the old one, and the
                    // rows for other users and prizes are added to it later.
                    mAdapter = new AnniversaryAdapter(AnniversaryActivity.this, list1, onTercentenaryListener);
                    mRecyclerView.setAdapter(mAdapter);

                    //刷新用户的音
                    mPresenter.refreshUserDubbing(mDubbingItem.getId());
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                    // Failure offers two choices: the left button closes the screen and the right
                    // button reruns initData, which still has the activity item and so only
                    // retries this query.
                    ConfirmDialog.showDialog(AnniversaryActivity.this, "加载我的祝福失败，是否重试？", httpErrorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            initData();
                            return true;
                        }
                    });

                }
            });
        } else {
            //获取录音的信息
            mPresenter.queryDubbing(new BaseHttpViewListener<AnniversaryDubbingItem>() {
                @Override
                public void setSuccess(@Nullable AnniversaryDubbingItem dubbingItem, @Nullable List<AnniversaryDubbingItem> list, int i, Object... objects) {
                    // Stored before the null check, so a null result leaves mDubbingItem null and
                    // a retry starts again from the activity lookup.
                    mDubbingItem = dubbingItem;

                    if (dubbingItem != null) {
                        //设置评测时间
                        if (mDubbingItem.getMp3Time() > 0) {
                            // The server gives the length in seconds and the engine takes
                            // milliseconds; for example a length of 45 gives 45000, while 0 or
                            // less keeps the 30000 default.
                            evaluationTime = mDubbingItem.getMp3Time() * 1000;
                        }
                        // Recursive call; mDubbingItem is now set, so this pass takes the first
                        // branch and loads the user's record.
                        initData();
                    } else {
                        // A successful reply with no activity item is treated like a failure and
                        // offers the same exit or retry choice.
                        ConfirmDialog.showDialog(AnniversaryActivity.this, "", "加载祝福失败，是否重试？", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                finish();
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                initData();
                                return true;
                            }
                        });
                    }

                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                    ConfirmDialog.showDialog(AnniversaryActivity.this, "加载祝福失败，是否重试？", httpErrorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            initData();
                            return true;
                        }
                    });

                }
            });
        }

    }

    /**
     * Routes each row tap by the row's view type and by the child index the adapter reports. Taps
     * on rows with view types this switch does not list are ignored.
     */
    AnniversaryAdapter.OnTercentenaryListener onTercentenaryListener = new AnniversaryAdapter.OnTercentenaryListener() {
        @Override
        public void childClick(int position, int child) {
            // Rows can change between binding and tap, so a missing item ends the tap silently.
            AnniversaryItem tercentenaryItem = mAdapter.getItem(position);

            if (tercentenaryItem == null) {
                return;
            }

            switch (mAdapter.getItemViewType(position)) {
                //活动
                case 0:

                    // On the activity row, child 0 plays the demo audio, child 1 starts or stops
                    // an evaluation, and child 2 replays the user's own recording.
                    if (child == 0) {
                        if (tercentenaryItem.getDubbingItem() == null) {
                            return;
                        }

                        //播放demo
                        playAudio(tercentenaryItem.getDubbingItem().getMp3Url(), position, child);
                    } else if (child == 1) {

                        if (tercentenaryItem.getDubbingItem() == null) {
                            return;
                        }

                        //进行评测
                        startEvaluation(tercentenaryItem, position, child);
                    } else if (child == 2) {

                        // Replay needs an existing record, whether loaded from the server or
                        // created in onResult.
                        if (tercentenaryItem.getRecordItem() == null) {
                            return;
                        }

                        //播放自己的音
                        playAudio(tercentenaryItem.getEvaluationPath(), position, child);
                    }

                    break;
                //听别人的祝福
                case 2:

                    // Rows of type 2 always carry a record item; without one neither listening nor
                    // liking can build its request.
                    if (tercentenaryItem.getRecordItem() == null) {
                        return;
                    }

                    // On another user's row, child 0 plays the recording and child 1 sends a like.
                    if (child == 0) {
                        //听别人的祝福
                        doListenUser(tercentenaryItem, position, child);
                    } else if (child == 1) {
                        //点赞
                        doLike(tercentenaryItem, position, child);
                    }

                    break;
                //幸运
                case 3:

                    // Prize rows, of type 3, are built in queryMyLuckRecord, each around one prize
                    // record.
                    if (tercentenaryItem.getLuckRecordItem() == null) {
                        return;
                    }

                    // Child 0 copies the prize code to the system clipboard, and any exception is
                    // caught and logged and shown as a failure toast instead of crashing.
                    if (child == 0) {

                        try {
                            //获取剪贴板管理器
                            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            // 创建普通字符型ClipData
                            ClipData mClipData = ClipData.newPlainText("simple text", tercentenaryItem.getLuckRecordItem().getCode());
                            // 将ClipData内容放到系统剪贴板里。
                            cm.setPrimaryClip(mClipData);
                            showToast("复制成功！");
                        } catch (Exception e) {
                            LogUtils.e(Log.getStackTraceString(e));
                            showToast("复制失败！");
                        }

                    } else if (child == 1) {

                        //购买数字教材
                        if (Common.isTeacherOrVip()) {
                            // Teachers and VIP users cannot buy books here; because
                            // showBuyBookDialog checks the same condition, they only see a notice
                            // with a dismiss button.
                            showBuyBookDialog("抱歉！仅学生用户可购买教材\n", DinoDialog.DinoType.eSmile);
                        } else {
                            // Other users go straight to the book purchase screen.
                            startActivity(GridBookPayActivity.newIntent(AnniversaryActivity.this));
                        }

                    }

                    break;
            }
        }
    };

    /**
     * 使用音频播放器
     */
    AudioPlayer audioPlayer;
    /**
     * Receives player events as integer types and applies them to the row in currentPosition,
     * which playAudio sets. Each branch checks isFinishing and the adapter first, so events
     * arriving during teardown or before the first load change nothing.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int type, Object... objects) {

            switch (type) {
                case 0:
                    // Event 0 only matters for rows of type 2, where it reports one listen of
                    // another user's recording to the server.
                    if (!isFinishing()) {

                        //记录收听别人祝福的次数
                        if (mAdapter != null && currentPosition != -1 && mAdapter.getItemViewType(currentPosition) == 2) {

                            AnniversaryItem tercentenaryItem = mAdapter.getItem(currentPosition);
                            // The position is captured before the request, because a later
                            // playAudio call may change currentPosition before the reply arrives.
                            final int listenPosition = currentPosition;

                            mPresenter.doListen(tercentenaryItem.getRecordItem().getId(), new BaseHttpViewListener<Boolean>() {
                                @Override
                                public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {

                                    // The row captured when the request was sent is the one whose
                                    // count is raised, whatever is current when the reply arrives.
                                    if (mAdapter != null) {
                                        //听别人的祝福
                                        if (listenPosition != -1) {

                                            AnniversaryItem listenedItem = tercentenaryItem;

                                            // The count is raised locally instead of being fetched
                                            // again; for example 4 listens becomes 5, and the row
                                            // at the captured position is redrawn.
                                            listenedItem.getRecordItem().setListenCount(listenedItem.getRecordItem().getListenCount() + 1);
                                            mAdapter.notifyItemChanged(listenPosition);
                                        }

                                    }

                                }

                                @Override
                                public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                                }
                            });

                        }
                    }
                    break;

                //开始播放
                case 2:
                    if (!isFinishing()) {

                        if (mAdapter != null) {

                            if (currentPosition != -1) {

                                // Event 2 marks the row as playing and sets its progress bar to
                                // run from 0 up to the player's duration, cast to int.
                                switch (mAdapter.getItemViewType(currentPosition)) {
                                    //活动
                                    case 0:

                                        // On the activity row, child 0 drives the demo bar, child
                                        // 2 drives the replay bar, and child 1 only raises the
                                        // evaluation flag.
                                        if (currentChild == 0) {
                                            //听demo
                                            mAdapter.getItem(currentPosition).setPlaySpeechAudio(true);
                                            mAdapter.getItem(currentPosition).setSpeechMaxProgress((int) audioPlayer.getDuration());
                                            mAdapter.getItem(currentPosition).setSpeechProgress(0);
                                        } else if (currentChild == 2) {
                                            //听自己的祝福
                                            mAdapter.getItem(currentPosition).setPlayEvaluation(true);
                                            mAdapter.getItem(currentPosition).setPlayEvaluationMaxProgress((int) audioPlayer.getDuration());
                                            mAdapter.getItem(currentPosition).setPlayEvaluationProgress(0);
                                        } else if (currentChild == 1) {
                                            //正在评测
                                            mAdapter.getItem(currentPosition).setEvaluation(true);
                                        }


                                        mAdapter.notifyItemChanged(currentPosition);
                                        break;
                                    //听别人的祝福
                                    case 2:

                                        mAdapter.getItem(currentPosition).setPlayEvaluation(true);
                                        mAdapter.getItem(currentPosition).setPlayEvaluationMaxProgress((int) audioPlayer.getDuration());
                                        mAdapter.getItem(currentPosition).setPlayEvaluationProgress(0);
                                        mAdapter.notifyItemChanged(currentPosition);
                                        break;
                                }

                            }
                        }
                    }
                    break;

                // Event 3 clears the playing state. For the user's own replay the maximum is set
                // to -1 and progress is left as it was, while every other branch resets to 0.
                case 3:
                    if (!isFinishing()) {
                        if (mAdapter != null) {

                            if (currentPosition != -1) {

                                switch (mAdapter.getItemViewType(currentPosition)) {
                                    //活动
                                    case 0:

                                        if (currentChild == 0) {
                                            //听demo
                                            mAdapter.getItem(currentPosition).setPlaySpeechAudio(false);
                                            mAdapter.getItem(currentPosition).setSpeechMaxProgress(0);
                                        } else if (currentChild == 2) {
                                            //听自己的祝福
                                            mAdapter.getItem(currentPosition).setPlayEvaluation(false);
                                            mAdapter.getItem(currentPosition).setPlayEvaluationMaxProgress(-1);

                                        } else if (currentChild == 1) {
                                            //正在评测
                                            mAdapter.getItem(currentPosition).setEvaluation(false);
                                        }

                                        mAdapter.notifyItemChanged(currentPosition);
                                        break;
                                    //听别人的祝福
                                    case 2:

                                        mAdapter.getItem(currentPosition).setPlayEvaluation(false);
                                        mAdapter.getItem(currentPosition).setPlayEvaluationProgress(0);
                                        mAdapter.getItem(currentPosition).setPlayEvaluationMaxProgress(0);
                                        mAdapter.notifyItemChanged(currentPosition);
                                        break;
                                }

                            }
                        }
                    }

                    break;
                // Event 4 fully resets the row: flags off and both progress and maximum set to 0.
                case 4:
                    if (!isFinishing()) {

                        if (mAdapter != null) {

                            if (currentPosition != -1) {

                                switch (mAdapter.getItemViewType(currentPosition)) {
                                    //活动
                                    case 0:

                                        if (currentChild == 0) {
                                            //听demo
                                            mAdapter.getItem(currentPosition).setPlaySpeechAudio(false);
                                            mAdapter.getItem(currentPosition).setSpeechProgress(0);
                                            mAdapter.getItem(currentPosition).setSpeechMaxProgress(0);
                                        } else if (currentChild == 2) {
                                            //听自己的祝福
                                            mAdapter.getItem(currentPosition).setPlayEvaluation(false);
                                            mAdapter.getItem(currentPosition).setPlayEvaluationProgress(0);
                                            mAdapter.getItem(currentPosition).setPlayEvaluationMaxProgress(0);


                                        } else if (currentChild == 1) {
                                            //正在评测
                                            mAdapter.getItem(currentPosition).setEvaluation(false);
                                        }

                                        mAdapter.notifyItemChanged(currentPosition);
                                        break;
                                    //听别人的祝福
                                    case 2:

                                        mAdapter.getItem(currentPosition).setPlayEvaluation(false);
                                        mAdapter.getItem(currentPosition).setPlayEvaluationProgress(0);
                                        mAdapter.getItem(currentPosition).setPlayEvaluationMaxProgress(0);
                                        mAdapter.notifyItemChanged(currentPosition);
                                        break;
                                }

                            }
                        }
                    }

                    break;

                // Event 5 applies the same full reset as event 4.
                case 5:

                    if (!isFinishing()) {

                        if (mAdapter != null) {

                            if (currentPosition != -1) {

                                switch (mAdapter.getItemViewType(currentPosition)) {
                                    //活动
                                    case 0:

                                        if (currentChild == 0) {
                                            //听demo
                                            mAdapter.getItem(currentPosition).setPlaySpeechAudio(false);
                                            mAdapter.getItem(currentPosition).setSpeechProgress(0);
                                            mAdapter.getItem(currentPosition).setSpeechMaxProgress(0);
                                        } else if (currentChild == 2) {
                                            //听自己的祝福
                                            mAdapter.getItem(currentPosition).setPlayEvaluation(false);
                                            mAdapter.getItem(currentPosition).setPlayEvaluationProgress(0);
                                            mAdapter.getItem(currentPosition).setPlayEvaluationMaxProgress(0);


                                        } else if (currentChild == 1) {
                                            //正在评测
                                            mAdapter.getItem(currentPosition).setEvaluation(false);
                                        }

                                        mAdapter.notifyItemChanged(currentPosition);
                                        break;
                                    //听别人的祝福
                                    case 2:

                                        mAdapter.getItem(currentPosition).setPlayEvaluation(false);
                                        mAdapter.getItem(currentPosition).setPlayEvaluationProgress(0);
                                        mAdapter.getItem(currentPosition).setPlayEvaluationMaxProgress(0);
                                        mAdapter.notifyItemChanged(currentPosition);
                                        break;
                                }

                            }
                        }

                    }
                    break;

                //播放进度
                case 6:

                    if (!isFinishing()) {
                        if (mAdapter != null) {

                            if (currentPosition != -1) {

                                switch (mAdapter.getItemViewType(currentPosition)) {
                                    //活动
                                    case 0:

                                        if (currentChild == 0) {
                                            //听demo
                                            mAdapter.getItem(currentPosition).setSpeechProgress((int) audioPlayer.getProgress());
                                        } else if (currentChild == 2) {
                                            //听自己的祝福
                                            mAdapter.getItem(currentPosition).setPlayEvaluationProgress((int) audioPlayer.getProgress());
                                        } else if (currentChild == 1) {
                                            //正在评测
                                            mAdapter.getItem(currentPosition).setEvaluationProgress(100);
                                        }

                                        mAdapter.notifyItemChanged(currentPosition);
                                        break;
                                    //听别人的祝福
                                    case 2:

                                        mAdapter.getItem(currentPosition).setPlayEvaluationProgress((int) audioPlayer.getProgress());
                                        mAdapter.notifyItemChanged(currentPosition);
                                        break;
                                }

                            }
                        }
                    }

                    break;
            }

        }

        @Override
        public void audioPlayerBufferingUpdate(int i, Object... objects) {

        }

        @Override
        public void audioPlayerError(int i, int i1, Object... objects) {

        }
    };

    /**
     * 监听音评结果
     */
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {
            // Starts the evaluation bar full; for example with the default time both maximum and
            // progress are 30000.
            if (mAdapter != null && currentPosition >= 0) {
                mAdapter.getItem(currentPosition).setEvaluation(true);
                mAdapter.getItem(currentPosition).setEvaluationMaxProgress(evaluationTime);
                mAdapter.getItem(currentPosition).setEvaluationProgress(evaluationTime);
                mAdapter.notifyItemChanged(currentPosition);
            }
        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onProgress(int progress, int maxProgress) {
            if (!isFinishing()) {

                //判断是否有播放声音,播放声音时彻底暂停
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }

                // The maximum is rewritten only when the engine reports a different one, then
                // progress is copied over as is.
                if (mAdapter.getItem(currentPosition).getEvaluationMaxProgress() != maxProgress) {
                    mAdapter.getItem(currentPosition).setEvaluationMaxProgress(maxProgress);
                }

                mAdapter.getItem(currentPosition).setEvaluationProgress(progress);
                mAdapter.notifyItemChanged(currentPosition);
            }

        }

        @Override
        public void onUpdate(int i) {

        }

        @Override
        public void onVolumeChanged(int i) {

        }

        // Builds the row's new result locally and hands it to AnniversaryDialog, which decides
        // whether it is remade, submitted or dropped.
        @Override
        public void onResult(SpeechResult speechResult) {

            if (mAdapter != null && currentPosition >= 0) {

                AnniversaryItem tercentenaryItem = mAdapter.getItem(currentPosition);
                mAdapter.getItem(currentPosition).setEvaluation(false);

                // The recording path is asked from the engine by activity id, so replay with child
                // 2 plays the file just evaluated.
                tercentenaryItem.setEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(tercentenaryItem.getDubbingItem().getId()));
                //设置评测分数
                tercentenaryItem.setScore((int) speechResult.getOverall());

                AnniversaryRecordItem recordItem = tercentenaryItem.getRecordItem();

                // A first evaluation has no server record yet, so an empty one is made to carry
                // the date.
                if (recordItem == null) {
                    recordItem = new AnniversaryRecordItem();
                }

                // This date is what startEvaluation later checks with isToday to block a second
                // evaluation on the same day.
                recordItem.setUpdateDate(Utils.dateToString(Calendar.getInstance().getTime()));
                tercentenaryItem.setRecordItem(recordItem);

                AnniversaryDialog.showDialog(AnniversaryActivity.this, tercentenaryItem, new AnniversaryDialog.OnTercentenaryListener() {
                    @Override
                    public void remake() {
                        if (mAdapter != null && currentPosition >= 0) {
                            mAdapter.getItem(currentPosition).setEvaluationPath("");
                            mAdapter.getItem(currentPosition).setScore(0);
                            mAdapter.getItem(currentPosition).setRecordItem(null);
                            mAdapter.notifyItemChanged(currentPosition);

                            onTercentenaryListener.childClick(currentPosition, currentChild);
                        }
                    }

                    @Override
                    public void submitSuccess() {
                        if (mAdapter != null && currentPosition >= 0) {
                            mAdapter.notifyItemChanged(currentPosition);

                            // The 80 point threshold matches the one in startEvaluation and
                            // initData: at 80 or more a share is offered, and below it the
                            // purchase dialog is shown.
                            if (mAdapter.getItem(currentPosition).getScore() >= 80) {
                                DinoDialog.showDialog(AnniversaryActivity.this, "恭喜你，语音评测获得" + mAdapter.getItem(currentPosition).getScore() + "分!\n分享到朋友圈即可得现金红包哦~",
                                        null, DinoDialog.DinoType.eSmile, "微信朋友圈", R.drawable.share_weichat_timeline, new DinoDialog.onDinoDialogListener() {
                                            @Override
                                            public boolean onBtnSureClick() {
                                                share();
                                                return true;
                                            }
                                        });
                            } else {
                                showBuyBookDialog("您还没有达到80分哦~", DinoDialog.DinoType.eCry);
                            }

                        }
                    }

                    @Override
                    public void cancel() {
                        if (mAdapter != null && currentPosition >= 0) {
                            mAdapter.getItem(currentPosition).setEvaluationPath("");
                            mAdapter.getItem(currentPosition).setScore(0);
                            mAdapter.getItem(currentPosition).setRecordItem(null);
                            mAdapter.notifyItemChanged(currentPosition);
                        }
                    }
                });
            }

        }

        @Override
        public void onError(int i, String s) {

            // On an engine error the evaluation flag is cleared so the row stops showing progress,
            // and the engine's message is shown as a toast.
            if (mAdapter != null && currentPosition >= 0) {
                mAdapter.getItem(currentPosition).setEvaluation(false);
                mAdapter.notifyItemChanged(currentPosition);
            }

            showToast(s);
        }
    };

    /**
     * 加载录音
     */
    @Override
    public void queryUserDubbing(List<AnniversaryRecordItem> mListData, int pageIndex, int totalPages, int totalCounts) {
        mRecyclerView.refreshComplete();

        if (pageIndex == 1) {
            // The header's subtitle shows the total in brackets; for example a total of 12 gives
            // "(12)".
            mAdapter.add(new AnniversaryItem().setItemViewType(1).setTitle("参赛记录").setSub("(" + totalCounts + ")"));

            //加载底部的View
            if (bottomView == null) {
                bottomView = getLayoutInflater().inflate(R.layout.tercentenary_bottom_view, null);
            }

            mRecyclerView.addFootView(bottomView);
        }

        List<String> mList = new ArrayList();
        // Kept in a field because queryMyLike, which answers later, builds the rows from this
        // list.
        this.mListData = mListData;
        // An empty page sends no like lookup, so queryMyLike is not called and no rows are added
        // for it.
        if (mListData.size() > 0) {
            // The lookup is sent with a one-item list holding the current user's id, joined into a
            // single string.
            mList.add(GloableParams.getCurrUserId());
            //获取是否有点赞
            mPresenter.queryMyLike(Utils.listToString(mList));
        }

        // For example page 2 of 3 keeps load-more on, while page 3 of 3 turns it off.
        mRecyclerView.setHasMore(pageIndex < totalPages);
    }

    /**
     * 刷新点赞的数据
     */
    @Override
    public void queryMyLike(List<AnniversaryLikeItem> mList) {
        // Indexes the like records by their user id field; if two records share an id, the later
        // one replaces the earlier.
        Map<String, AnniversaryLikeItem> mTemp = new HashMap<>(mList.size());

        for (int i = 0; i < mList.size(); i++) {
            mTemp.put(mList.get(i).getDubbingUserId(), mList.get(i));
        }

        // Each record adds two rows: one of view type -2 and then the record row of type 2. The
        // like flag is true when the record's id is a key in the map.
        if (mListData != null) {
            //添加用户的录音
            for (int i = 0; i < mListData.size(); i++) {
                mAdapter.add(new AnniversaryItem().setItemViewType(-2));
                mAdapter.add(new AnniversaryItem().setItemViewType(2).setRecordItem(mListData.get(i)).setLiked(mTemp.containsKey(mListData.get(i).getId())));
            }
        }

    }

    /**
     * 显示领取的现金红包
     */
    @Override
    public void queryMyLuckRecord(List<LuckRecordItem> list) {

        // Each prize row is inserted at index 1, just under the activity row, so a list [A, B]
        // ends up shown as B then A. The field keeps the last prize in the list.
        if (mAdapter != null && list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                mLuckRecordItem = list.get(i);
                mAdapter.add(1, new AnniversaryItem().setItemViewType(3).setLuckRecordItem(list.get(i)));
            }
        }

    }

    /**
     * Errors the presenter reports through the view interface are shown in a plain alert with the
     * server message.
     */
    @Override
    public void setError(HttpErrorItem errorItem) {
        AlertDialog.showDialog(this, "", errorItem.getMsg());
    }

    /**
     * 监听分享结果
     */
    private ShareResultListener shareResultListener = new ShareResultListener() {
        @Override
        public void shareResult(int state, int status, String message) {
            // Only state 1 counts as success, and only a share started by share(), which sets
            // shareType to 0, leads to the prize draw.
            if (state == 1) {//分享成功

                if (shareType == 0) {
                    //分享朋友圈后抽取红包
                    mPresenter.znqLuckOne(mDubbingItem.getId(), new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                            //抽奖
                            if (aBoolean != null && aBoolean) {
                                // A drawn prize reloads the list through initData, whose record
                                // query then asks for prize records again and shows the new one.
                                initData();
                            } else {
                                showBuyBookDialog("今日录祝福的红包已领完，\n请明天再来！", DinoDialog.DinoType.eCry);
                            }

                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                            showToast(httpErrorItem.getMsg());
                        }
                    });

                }

                // Reset only after a success, so after a failed share shareType stays 0 and a
                // later success still triggers the draw.
                shareType = -1;
            }
        }
    };

    //播放声音
    private void playAudio(String url, int position, int child) {
        //先使音评器停下来
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            EvalEngineMgr.getInstance().stopEvaluator();
        }

        // Created on first use with progress callbacks set to an interval of 50, and released in
        // onDestroy.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
            audioPlayer.setCallBackinterval(50);
        }

        //判断播放器是否等于当前的地址,如果相等,不重新设置路径
        if (audioPlayer.getPlayPath().equals(url)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }

            audioPlayer.setPath(url);
            audioPlayer.play();
        }

        currentPosition = position;
        currentChild = child;
    }

    /**
     * Kept so onResume can give the same recording path back to the engine.
     */
    String evaluatorPath;

    /**
     * 点击评测
     */
    private void startEvaluation(AnniversaryItem tercentenaryItem, int position, int child) {

        // An empty evaluation path means no result exists yet, so the score and same-day checks
        // are skipped.
        if (!TextUtils.isEmpty(tercentenaryItem.getEvaluationPath())) {

            //判断是否大于80分
            if (tercentenaryItem.getScore() >= 80) {
                //如果已经领取过红包
                if (mLuckRecordItem != null) {
                    showBuyBookDialog("您已获得录祝福现金红包！", DinoDialog.DinoType.eSmile);
                } else {
                    //如果是第一次达到80分的提示用户分享朋友圈
                    DinoDialog.showDialog(AnniversaryActivity.this, "恭喜你，语音评测获得" + tercentenaryItem.getScore() + "分！\n分享到朋友圈即可得现金红包哦~",
                            null, DinoDialog.DinoType.eSmile, "微信朋友圈", R.drawable.share_weichat_timeline, new DinoDialog.onDinoDialogListener() {
                                @Override
                                public boolean onBtnSureClick() {
                                    share();
                                    return true;
                                }
                            });

                }

                return;
            } else {

                //是否为今日的祝福
                boolean isToday = Utils.isToday(tercentenaryItem.getRecordItem().getUpdateDate());

                //今日已评测过,则不能重复评测
                if (isToday) {
                    showBuyBookDialog("今天的语音评测机会已用完，\n请明天再来！", DinoDialog.DinoType.eCry);
                    return;
                }

            }
        }

        // Audio is paused first so it does not play during the recording.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }

        // Set before the engine starts, because speechListener updates the row at currentPosition.
        currentPosition = position;
        currentChild = child;

        // The engine is set up again on every tap with the same save path and listener before
        // starting, so it always reports to this screen.
        evaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eTercentenary, "evaluator");
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setEvaluatorPath(evaluatorPath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);

        // A second tap while evaluating stops the engine instead of starting a new evaluation.
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            EvalEngineMgr.getInstance().stopEvaluator();
        } else {
            // The evaluation is started with the activity's id and text and with evaluationTime as
            // its limit in milliseconds.
            EvalEngineMgr.getInstance().startEvaluator(2, tercentenaryItem.getDubbingItem().getId(), tercentenaryItem.getDubbingItem().getContent(), "", evaluationTime);
        }

    }

    /**
     * 听用户的祝福
     */
    private void doListenUser(AnniversaryItem tercentenaryItem, int position, int child) {
        //播放录音
        playAudio(tercentenaryItem.getRecordItem().getMp3Url(), position, child);
    }

    /**
     * 赞赏
     */
    private void doLike(AnniversaryItem tercentenaryItem, int position, int child) {
        if (!tercentenaryItem.isLiked()) {
            mPresenter.doLike(tercentenaryItem.getRecordItem().getId(), new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {

                    if (mAdapter != null && position >= 0) {
                        // The count is raised locally after success; for example 7 likes becomes
                        // 8, and the row is marked liked.
                        tercentenaryItem.getRecordItem().setLikeCount(tercentenaryItem.getRecordItem().getLikeCount() + 1);
                        tercentenaryItem.setLiked(true);
                        mAdapter.notifyItemChanged(position);
                    }

                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                    showToast(httpErrorItem.getMsg());
                }
            });
        }

    }

    /**
     * 分享朋友圈
     */
    private void share() {
        shareType = 0;
        ShareItem item = new ShareItem();
        item.setTitle(getResources().getString(R.string.anniversary_share_title));
        item.setDesc(getResources().getString(R.string.anniversary_share_remark));
        item.setTarget(Constants.ANNIVERSARY_SHARE_URL);
        WXHelper.getInstance(this).shareToPengyouQuan(item);
    }

    /**
     * 弹出购买框
     */
    private void showBuyBookDialog(String remark, DinoDialog.DinoType dinoType) {
        if (Common.isTeacherOrVip()) {
            DinoDialog.showDialog(AnniversaryActivity.this, remark, null, dinoType,
                    "我知道了", -1, new DinoDialog.onDinoDialogListener() {
                        @Override
                        public boolean onBtnSureClick() {
                            return true;
                        }
                    });
        } else {
            DinoDialog.showDialog(AnniversaryActivity.this, remark, "每购买一册数字教材，获得一个现金红包", dinoType,
                    "点我领更多红包", -1, new DinoDialog.onDinoDialogListener() {
                        @Override
                        public boolean onBtnSureClick() {
                            startActivity(GridBookPayActivity.newIntent(AnniversaryActivity.this));
                            return true;
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The engine is reached through getInstance, so the path and listener set in
        // startEvaluation are applied again on resume, keeping results flowing to this screen.
        if (!TextUtils.isEmpty(evaluatorPath)) {
            EvalEngineMgr.getInstance().setEvaluatorPath(evaluatorPath);
        }

        if (speechListener != null) {
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        }

        EvalEngineMgr.getInstance().onResume("english", "AnniversaryActivity", false);
    }

    @Override
    protected void onDestroy() {
        ShareListenerUtils.getInstance(this).removeListener(shareResultListener);
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        EvalEngineMgr.getInstance().delete();
        super.onDestroy();
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }
}
