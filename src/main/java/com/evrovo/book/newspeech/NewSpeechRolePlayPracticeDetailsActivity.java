/*
 * Shows the result of a finished role-play speaking practice for one chapter. It asks the
 * presenter for the result by chapter id, and the reply comes back through onSuccess or onFailure
 * tagged "TALK_RESULT_INFO". Both route to onRefreshView, which stores the result that later
 * clicks read and fills the score medal animation, the per-sentence transcript list and the "my
 * work" playback button. Playback runs through the shared AudioPlayerMgr, whose listener switches
 * the play/pause icon for audio ids ending in "_1". Re-practice and next open the speech list
 * screen and then finish the stacked list and details screens.
 */
package com.evrovo.book.newspeech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.datalist.model.bean.ModuleListItem;
import com.evrovo.book.newspeech.adapter.NewSpeechPracticeDetailsAdapter;
import com.evrovo.book.newspeech.dialog.NewSpeechCompletionTipsDialog;
import com.evrovo.book.newspeech.model.bean.NewSpeechPracticeResultInfo;
import com.evrovo.book.newspeech.model.bean.NewSpeechReadAnswerInfo;
import com.evrovo.book.newspeech.model.bean.NewSpeechViewBean;
import com.evrovo.book.newspeech.presenter.NewSpeechPresenter;
import com.evrovo.book.newspeech.view.NewSpeechView;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

public class NewSpeechRolePlayPracticeDetailsActivity extends BaseActivity<NewSpeechPresenter> implements View.OnClickListener, NewSpeechView<NewSpeechViewBean> {

    private TextView mUnitNameTV;

    private TextView mChapterTV;

    private SVGAImageView mMedalSvgaIV;

    private ConstraintLayout mMyWorkLayout;

    private ImageView mMyWorkIV;

    private TextView mShareTV;

    private MRecyclerView mTranscriptRV;

    private TextView mRePracticeTV;

    private TextView mNextTV;

    private TranscriptAdapter mTranscriptAdapter;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Resets the "my work" icon to play. It is posted one second after a "_1" clip pauses and
     * cancelled if another "_1" clip starts within that second, so moving between recorded clips
     * does not flash the icon.
     */
    private Runnable mWorksAudioPauseRunable = new Runnable() {
        @Override
        public void run() {
            if (null != mMyWorkIV) {
                mMyWorkIV.setImageResource(R.drawable.icon_yellow_play);
            }
        }
    };

    private OnAudioPlayerListener mAudioPlayerListener = new OnAudioPlayerListener() {

        @Override
        public void onStart(AudioInfo info) {
            super.onStart(info);
            onChangePlayState(true, info);
            // A starting "_1" clip cancels any pending reset, so the pause icon set just above
            // stays visible.
            if (!TextUtils.isEmpty(info.getId()) && info.getId().endsWith("_1") && null != mHandler) {
                mHandler.removeCallbacks(mWorksAudioPauseRunable);
            }
        }

        @Override
        public void onPause(AudioInfo info) {
            super.onPause(info);
            // For "_1" ids the icon change is deferred by 1000 ms. Any other id goes straight to
            // onChangePlayState, which ignores non-"_1" ids anyway.
            if (!TextUtils.isEmpty(info.getId()) && info.getId().endsWith("_1") && null != mHandler) {
                mHandler.postDelayed(mWorksAudioPauseRunable, 1000);
            } else {
                onChangePlayState(false, info);
            }
        }

    };

    private String mUnitId;
    private String mChapterId;
    /**
     * Set by onRefreshView. It stays null until a result loads, and becomes null again after a
     * failed or empty load.
     */
    private NewSpeechPracticeResultInfo mTalkResultInfo;

    private ModuleListItem mModuleListItem;
    private List<ModuleListItem> listItems;
    /**
     * Read from the intent with a default of 0. Only a value above 0 makes onRefreshView show the
     * completion dialog, with title as its heading text.
     */
    private int point;
    private String title;

    /**
     * The cast needs listItems to be an ArrayList, or null, or it throws ClassCastException. This
     * overload sets no point or title extras, so initData reads point 0 and title null, and no
     * completion dialog appears.
     */
    public static Intent newIntent(Context context, String unitId, String unitName, String chapterId, String chapterName, ModuleListItem item, List<ModuleListItem> listItems) {
        Intent intent = new Intent(context, NewSpeechRolePlayPracticeDetailsActivity.class);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("moduleListItem", item);
        intent.putParcelableArrayListExtra("listItems", (ArrayList<? extends Parcelable>) listItems);
        return intent;

    }

    /**
     * Same extras as the shorter overload plus point and title. A point above 0 triggers the
     * completion dialog once the result loads.
     */
    public static Intent newIntent(Context context, String unitId, String unitName, String chapterId, String chapterName, ModuleListItem item, List<ModuleListItem> listItems, int point, String title) {
        Intent intent = new Intent(context, NewSpeechRolePlayPracticeDetailsActivity.class);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("moduleListItem", item);
        intent.putParcelableArrayListExtra("listItems", (ArrayList<? extends Parcelable>) listItems);
        intent.putExtra("point", point);
        intent.putExtra("title", title);
        return intent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newspeech_role_play_practice_details;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        mUnitNameTV = findViewById(R.id.unit_name_tv);
        mChapterTV = findViewById(R.id.chapter_tv);
        mMedalSvgaIV = findViewById(R.id.medal_svga_iv);
        // One loop, and the last frame is kept after stopping, so the medal plays once and then
        // stays on screen showing the score.
        mMedalSvgaIV.setLoops(1);
        mMedalSvgaIV.setClearsAfterStop(false);
        mMyWorkLayout = findViewById(R.id.my_work_layout);
        mMyWorkLayout.setOnClickListener(this);
        mMyWorkIV = findViewById(R.id.my_work_iv);
        mShareTV = findViewById(R.id.share_tv);
        mShareTV.setOnClickListener(this);
        mTranscriptRV = findViewById(R.id.transcript_rv);
        mTranscriptRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mTranscriptRV.setNestedScrollingEnabled(false);
        mRePracticeTV = findViewById(R.id.re_practice_tv);
        mRePracticeTV.setOnClickListener(this);
        mNextTV = findViewById(R.id.next_tv);
        mNextTV.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Reads the intent extras, then requests the practice result for mChapterId. Nothing on
        // screen is filled until the presenter calls back.
        mPresenter = new NewSpeechPresenter(this);
        mUnitId = TextTools.toString(getIntent().getStringExtra("unitId"));
        mChapterId = TextTools.toString(getIntent().getStringExtra("chapterId"));
        mUnitNameTV.setText(TextTools.toString(getIntent().getStringExtra("unitName")));
        mChapterTV.setText(TextTools.toString(getIntent().getStringExtra("chapterName")));
        mModuleListItem = getIntent().getParcelableExtra("moduleListItem");
        listItems = getIntent().getParcelableArrayListExtra("listItems");
        point = getIntent().getIntExtra("point", 0);
        title = getIntent().getStringExtra("title");
        mPresenter.loadNewSpeechTalkResultInfo(mChapterId);
    }

    /**
     * Only ids ending in "_1" change the icon. A null info or an empty id returns with no change.
     */
    private void onChangePlayState(boolean isPlay, AudioInfo audioInfo) {
        String id = "";
        if (null != audioInfo) {
            id = audioInfo.getId();
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (id.endsWith("_1")) {
            if (null != mMyWorkIV) {
                mMyWorkIV.setImageResource(isPlay ? R.drawable.icon_yellow_pause : R.drawable.icon_yellow_play);
            }
        }
    }

    @Override
    public void onSuccess(NewSpeechViewBean bean, List<NewSpeechViewBean> listBeans, Object... obj) {
        String type = null;
        // The first extra argument tags which request answered. Any tag other than
        // "TALK_RESULT_INFO" is ignored here and in onFailure.
        if (obj != null && obj.length > 0) {
            type = TextTools.toString(obj[0]);
        }
        if ("TALK_RESULT_INFO".equals(type)) {
            onRefreshView(null != bean ? bean.getPracticeResultInfo() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... obj) {
        String type = null;
        if (obj != null && obj.length > 0) {
            type = TextTools.toString(obj[0]);
        }
        if ("TALK_RESULT_INFO".equals(type)) {
            onRefreshView(null, httpErrorItem);
        }
    }

    private void onRefreshView(NewSpeechPracticeResultInfo talkPractice, HttpErrorItem mHttpErrorItem) {
        // Returns early if the views are not bound yet, leaving mTalkResultInfo untouched.
        if (null == mTranscriptRV) {
            return;
        }
        mTalkResultInfo = talkPractice;
        // With no result, the list shows either the HTTP error or the empty state, and the medal
        // plays the zero-star animation with the text "0".
        if (null == talkPractice) {
            if (null != mHttpErrorItem) {
                mTranscriptRV.handleHttpError(mHttpErrorItem);
            } else {
                mTranscriptRV.showEmpty();
            }
            SVGAUtils.playSvga(getApplicationContext(), mMedalSvgaIV, NewSpeechPresenter.getStarSVGA(0), "0", SVGAUtils.createSVGATextPaint(26, Color.parseColor("#F87438"), true), "66", null);
        } else {
            // The threshold is strict: a score of 60 keeps share hidden, while 61 shows it.
            if (talkPractice.getScore() > 60) {
                mShareTV.setVisibility(View.VISIBLE);
            }
            if (point > 0) {
                NewSpeechCompletionTipsDialog.showDialog(this, title, (int) mTalkResultInfo.getScore(), point, "", () -> {
                });
            }
            // The answers arrive as a JSON array string parsed into NewSpeechReadAnswerInfo
            // objects. An empty string leaves the list null.
            List<NewSpeechReadAnswerInfo> listItems = null;
            if (!TextUtils.isEmpty(talkPractice.getAnswers())) {
                listItems = JSON.parseArray(talkPractice.getAnswers(), NewSpeechReadAnswerInfo.class);
            }
            // With no parsed answers this returns before the "my work" layout is shown, before the
            // medal animation plays and before the player listener is registered. Share and the
            // dialog may already be showing.
            if (TextTools.isEmpty(listItems)) {
                return;
            }
            mMyWorkLayout.setVisibility(View.VISIBLE);
            mTranscriptAdapter = new TranscriptAdapter(getApplicationContext(), listItems);
            mTranscriptRV.setAdapter(mTranscriptAdapter);
            // The score is truncated for display, so 87.6 shows as "87". The star animation is
            // chosen from the full score.
            SVGAUtils.playSvga(getApplicationContext(), mMedalSvgaIV, NewSpeechPresenter.getStarSVGA(talkPractice.getScore()), String.valueOf((int) talkPractice.getScore()), SVGAUtils.createSVGATextPaint(26, Color.parseColor("#F87438"), true), "66", null);
            // The listener is registered only on this path and is removed in onDestroy.
            AudioPlayerMgr.getInstance().addOnPlayerListener(mAudioPlayerListener);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.my_work_layout) {
            // A tap while audio is playing only pauses it. The pause callback then schedules the
            // icon reset.
            if (AudioPlayerMgr.getInstance().isPlaying()) {
                AudioPlayerMgr.getInstance().pause();
                return;
            }
            List<NewSpeechReadAnswerInfo> listData = null;
            if (null != mTranscriptAdapter) {
                listData = mTranscriptAdapter.getListData();
            }
            List<AudioInfo> listAudioInfo = null;
            if (!TextTools.isEmpty(listData)) {
                listAudioInfo = new ArrayList<>();
                // Builds a playlist from answers that have a user recording. The index passed to
                // createAudioId is the position in the full list: for answers [a, b without mp3,
                // c], the ids use 0 and 2.
                for (int i = 0; i < listData.size(); i++) {
                    NewSpeechReadAnswerInfo readAnswerInfo = listData.get(i);
                    if (null != readAnswerInfo && !TextUtils.isEmpty(readAnswerInfo.getUserMp3())) {
                        listAudioInfo.add(new AudioInfo(NewSpeechPracticeDetailsAdapter.createAudioId(mTalkResultInfo.getId(), i, 1), Common.getOssUrl(readAnswerInfo.getUserMp3())));
                    }
                }
            }
            // Nothing plays when no answer has a recording. Otherwise playback starts at the first
            // collected clip.
            if (TextTools.isEmpty(listAudioInfo)) return;

            AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), listAudioInfo, 0, true);
        } else if (id == R.id.share_tv) {
            Bundle bundle = new Bundle();
            // The score is cast to int, truncating any fraction.
            bundle.putInt("scoreNum", (int) mTalkResultInfo.getScore());
            bundle.putString("moduleId", "2000");
            bundle.putString("id", mChapterId);
            bundle.putString("unitId", mUnitId);
            BroadcastUtils.openActivity(this, 118, bundle);
        } else if (id == R.id.re_practice_tv) {
            // The new list screen is only created after this click handler returns, so close()
            // finishes the older list and details screens, this one included, but not the screen
            // just requested.
            if (null != mModuleListItem) {

                this.startActivity(NewSpeechListActivity.newIntent(this, mModuleListItem.getResourceId(), mModuleListItem.getModuleItem().getId(),
                        mModuleListItem.getTitle(), mModuleListItem.getModuleSubUnitItem(),
                        mModuleListItem.getModuleItem().getConfigId(),
                        mModuleListItem, listItems, 2));
                close();
            }
        } else if (id == R.id.next_tv) {
            // Finds the first entry whose sub-unit parentId equals the current one. If none
            // matches, position stays 0 and the entry at index 1 opens.
            if (null != mModuleListItem) {
                if (listItems != null && listItems.size() > 0) {
                    int position = 0;
                    for (int i = 0; i < listItems.size(); i++) {
                        ModuleSubUnitItem subUnitItemTemp = listItems.get(i).getModuleSubUnitItem();
                        if (mModuleListItem.getModuleSubUnitItem().getParentId().equals(subUnitItemTemp.getParentId())) {
                            position = i;
                            break;
                        }
                    }
                    // Example: with 3 entries and a match at index 2, 3 is not below 3, so the "no
                    // next section" toast shows instead.
                    if (position + 1 < listItems.size()) {
                        ModuleListItem listItem = listItems.get(position + 1);
                        // Copies the current module item onto the next entry before it is passed
                        // to the list screen.
                        listItem.setModuleItem(mModuleListItem.getModuleItem());
                        this.startActivity(NewSpeechListActivity.newIntent(this, listItem.getResourceId(),
                                mModuleListItem.getModuleItem().getId(),
                                listItem.getTitle(), listItem.getModuleSubUnitItem(),
                                mModuleListItem.getModuleItem().getConfigId(),
                                listItem, listItems, 0));
                        close();
                        return;
                    }
                    showToast("已经没有下一节了！");
                    return;
                }
                // Reached when the chapter list is null or empty. It shows a toast saying the
                // chapter list is empty.
                showToast("章节列表为空！");
            }
        }
    }

    // Finishes every speech list and practice details screen still on the activity stack
    public void close() {
        // Matches by simple class name. Decrementing i after a kill re-examines the same slot,
        // which matters when the killed entry drops out of the list and later entries shift down
        // one place.
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity tempActivity = ActivityCollector.INSTANCE.getStackList().get(i);
            String className = tempActivity.getClass().getSimpleName();
            if (className.equals(NewSpeechListActivity.class.getSimpleName())
                    || className.equals(NewSpeechRolePlayPracticeDetailsActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(tempActivity);
                i--;
            }
        }
    }

    /**
     * Binds one answer per row: a star rating derived from the answer's score, the sentence
     * rendered from HTML, and its translation. Its list data also feeds the "my work" playlist.
     */
    private class TranscriptAdapter extends MRecyclerAdapter<NewSpeechReadAnswerInfo> {

        public TranscriptAdapter(Context context, List<NewSpeechReadAnswerInfo> listItems) {
            super(context, listItems);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_newspeech_role_play_practice_details;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, NewSpeechReadAnswerInfo item) {
            RatingBar ratingBar = holder.itemView.findViewById(R.id.scope_ratingbar);
            ratingBar.setRating(NewSpeechPresenter.getScopeStar(item.getScore()));
            holder.getTextView(R.id.sentence_tv).setText(Utils.fromHtml(TextTools.toString(item.getContent())));
            holder.setText(R.id.translation_tv, TextTools.toString(item.getTranslate()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared player so playback stops when this screen leaves the foreground.
        AudioPlayerMgr.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mAudioPlayerListener) {
            // Unregisters the listener, shuts down the player manager and cancels any pending icon
            // reset, so the runnable cannot touch the view after destruction.
            AudioPlayerMgr.getInstance().removeOnPlayerListener(mAudioPlayerListener);
        }
        AudioPlayerMgr.getInstance().onDestroy();
        mHandler.removeCallbacks(mWorksAudioPauseRunable);
    }

}
