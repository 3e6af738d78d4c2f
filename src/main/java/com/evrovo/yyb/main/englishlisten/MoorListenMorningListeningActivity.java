/*
 * Shows the daily morning-listening list, where each day row holds a nested list of audio entries.
 * Tapping an entry pauses it if it is already playing. Otherwise it starts the player on one flat
 * playlist built from every day's resources and shows the floating player. initView reads the
 * module and grade ids, shows loading and registers mPlayerListener with AudioPlayerMgr; initData
 * then loads by grade id, and onRefreshView installs the adapter and header. Player prepare, start
 * and pause callbacks rebind all rows, so the highlighted entry follows the playing audio id until
 * the listener is removed in onDestroy.
 */
package com.evrovo.yyb.main.englishlisten;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.widget.PlayPauseView;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PLFloatingPlayerMgr;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PanListenMgr;
import com.evrovo.yyb.main.englishlisten.model.MoorListenChapterInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenMorningListenInfo;
import com.evrovo.yyb.main.englishlisten.presenter.MoorListenPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日晨听
 */
public class MoorListenMorningListeningActivity extends BaseActivity<MoorListenPresenter> {

    // 模块id
    private String mModuleId;
    // 年级id
    private String mGradeId;

    private MRecyclerView mMorningListeningRV;
    /**
     * Stays null until data arrives, so changePlayStatus skips refreshes that happen before the
     * list has loaded.
     */
    private MorningListeningAdapter mMorningListeningAdapter;

    /**
     * Registered in initView and removed in onDestroy; each prepare, start or pause event triggers
     * a full rebind through changePlayStatus.
     */
    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {

        @Override
        public void onPrepared(long milliseconds, AudioInfo mAudioInfo) {
            super.onPrepared(milliseconds, mAudioInfo);
            changePlayStatus();
        }

        @Override
        public void onStart(AudioInfo audioInfo) {
            super.onStart(audioInfo);
            changePlayStatus();
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            changePlayStatus();
        }

        @Override
        public boolean onCutoverAudio(AudioInfo mAudioInfo, boolean isPositive) {
            // Only a forward switch (isPositive) to a pay-type audio, for a user who is not VIP in
            // that audio's subject, is handled here. The recharge dialog opens on the top activity
            // from ActivityCollector and false is returned instead of the base result; every other
            // case falls through to the superclass.
            if (isPositive && mAudioInfo != null && mAudioInfo.isPayType() && !PanListenMgr.isVipUser(mAudioInfo.getSubject())) {
                PanListenMgr.getInstance().showRechargeVipDialog(ActivityCollector.INSTANCE.peek(), mAudioInfo.getSubject());
                return false;
            }
            return super.onCutoverAudio(mAudioInfo, isPositive);
        }
    };

    /**
     * 打开每日晨听页面
     *
     * @param context   context
     * @param moduleId  模块id
     * @param grodeId   年级id
     */
    public static Intent newIntent(Context context, String moduleId, String grodeId) {
        // These extra keys must match the ones read back in initView.
        Intent intent = new Intent(context, MoorListenMorningListeningActivity.class);
        intent.putExtra("MODULE_ID", moduleId);
        intent.putExtra("GRADE_ID", grodeId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moor_listen_morning_listening;
    }

    @Override
    protected void initView() {

        // The grade id drives the request in initData, while the module id is only passed on when
        // building AudioInfo entries and when opening chapter details from the floating player.
        mModuleId = getIntent().getStringExtra("MODULE_ID");
        mGradeId = getIntent().getStringExtra("GRADE_ID");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        mMorningListeningRV = (MRecyclerView) findViewById(R.id.morning_listening_rv);
        mMorningListeningRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mMorningListeningRV.showLoading();
        // Paired with the removal in onDestroy, so callbacks reach this page for its whole
        // lifetime.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);
    }

    @Override
    protected void initData() {

        // A presenter is only created here when none has been set before initData runs.
        if (mPresenter == null) {
            mPresenter = new MoorListenPresenter(this);
        }

        mPresenter.loadMoorListenMorningListening(mGradeId, new BaseHttpViewListener<MoorListenMorningListenInfo>() {
            @Override
            public void setSuccess(MoorListenMorningListenInfo item, List<MoorListenMorningListenInfo> mList, int allCount, Object... args) {
                // Only the list is used; the single item argument is ignored.
                onRefreshView(mList, null);
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                onRefreshView(null, error);
            }
        });
    }

    /**
     * 刷新数据
     */
    private void onRefreshView(List<MoorListenMorningListenInfo> mList, HttpErrorItem error) {

        // Guards against a response arriving when the list view was never found.
        if (mMorningListeningRV == null) {
            return;
        }
        mMorningListeningRV.refreshComplete();

        // A null or empty list with an error shows the HTTP error view, and without an error shows
        // the empty view; in both cases any earlier adapter stays in place.
        if (TextTools.isEmpty(mList)) {
            if (error != null) {
                mMorningListeningRV.handleHttpError(error);
            } else {
                mMorningListeningRV.showEmpty();
            }
            return;
        }

        // A fresh adapter replaces any earlier one, which also drops that adapter's cached flat
        // playlist.
        mMorningListeningAdapter = new MorningListeningAdapter(this, mList);
        mMorningListeningRV.setAdapter(mMorningListeningAdapter);
        addHeaderView();
    }

    /**
     * 头部
     */
    private void addHeaderView() {
        if (mMorningListeningRV == null) {
            return;
        }
        // Any failure while building the header is swallowed, so the list still shows without it.
        try {
            // Removing index 0 first keeps a single header when the list is refreshed again.
            mMorningListeningRV.removeHeaderView(0);
            TextView headerView = new TextView(getApplicationContext());
            // The top padding is four times the scaled size of 3.
            int paddingTop = FitUtils.getRealSize(3) * 4;
            headerView.setPadding(headerView.getPaddingLeft(), paddingTop, headerView.getPaddingRight(), headerView.getPaddingBottom());
            headerView.setGravity(Gravity.CENTER);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            headerView.setText("保留近一周记录");
            headerView.setTextColor(getResources().getColor(R.color.colorItemValue));
            headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mMorningListeningRV.addHeaderView(headerView);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floating player view is attached only while the page is started and is detached
        // again in onStop.
        FloatingMgr.getInstance().attach(this);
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
            // Unregisters the listener added in initView; any failure here is ignored.
            AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
        } catch (Throwable e) {
        }
    }

    /**
     * 每日晨听适配器
     */
    private class MorningListeningAdapter extends MRecyclerAdapter<MoorListenMorningListenInfo> {

        /**
         * Original bottom margin of a normal row, captured the first time the last row is bound;
         * zero means it has not been captured yet.
         */
        private int mBottomMargin;

        /**
         * Flat playlist of every day's audio, built lazily on the first tap and then reused for as
         * long as this adapter exists.
         */
        private List<AudioInfo> mAudioInfoList;

        public MorningListeningAdapter(Context context, List<MoorListenMorningListenInfo> mList) {
            super(context, mList);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_moor_listen_morning_listening;
        }

        @Override
        public void bindData(final RecyclerViewHolder holder, int position, MoorListenMorningListenInfo item) {

            holder.setText(R.id.title_tv, item.getReleaseTimeFormat());

            MRecyclerView mAudioRV = holder.getMRecyclerView(R.id.audio_rv);
            // A new AudioAdapter is built on every bind, so each rebind from changePlayStatus
            // re-reads the playing id for highlighting.
            mAudioRV.setLayoutManager(new LinearLayoutManager(mContext));
            mAudioRV.setNestedScrollingEnabled(false);
            AudioAdapter mAudioAdapter = new AudioAdapter(mContext, item.getResourceList());
            mAudioRV.setAdapter(mAudioAdapter);

            mAudioAdapter.setOnItemClickListener((viewHolder, mPosition) -> {

                MoorListenChapterInfo mInfo = mAudioAdapter.getItem(mPosition);
                if (mInfo == null || TextUtils.isEmpty(mInfo.getId())) {
                    return;
                }

                // Tapping the entry that is already playing pauses it instead of restarting it.
                if (mInfo.getId().equals(AudioPlayerMgr.getInstance().getPlayingAudioId())) {
                    AudioPlayerMgr.getInstance().pause();
                    return;
                }

                // Java evaluates arguments left to right, so getAudioInfoList fills mAudioInfoList
                // before getAudioPos searches it. For example, if day one has 2 entries and day
                // two has 3, tapping the first entry of day two starts at index 2.
                AudioPlayerMgr.getInstance().playAudio(mContext, getAudioInfoList(), getAudioPos(mInfo.getId()));
                // mClickListener opens the chapter details page for mModuleId when the floating
                // player is clicked.
                PLFloatingPlayerMgr.getInstance().showPlayer(mClickListener);
            });

            try {
                // Because holders are recycled, the last row gets a bottom margin of
                // FitUtils.getRealSize(90) and every other row gets the saved original back; if
                // nothing was saved yet, other rows are left as they are.
                if (position == getItemCount() - 1) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    if (mBottomMargin <= 0) {
                        mBottomMargin = layoutParams.bottomMargin;
                    }
                    layoutParams.bottomMargin = FitUtils.getRealSize(90);
                } else {
                    if (mBottomMargin > 0) {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        layoutParams.bottomMargin = mBottomMargin;
                    }
                }
            } catch (Throwable e) {
            }
        }

        /**
         * 转换音频列表
         */
        private List<AudioInfo> getAudioInfoList() {

            // The list is built only while the cache is empty and data exists. Days that are null
            // or have no resources are skipped, and every entry is converted with mModuleId and a
            // fixed category title.
            if (TextTools.isEmpty(mAudioInfoList) && !TextTools.isEmpty(mData)) {
                mAudioInfoList = new ArrayList<>();
                for (MoorListenMorningListenInfo mInfo : mData) {
                    if (mInfo == null || TextTools.isEmpty(mInfo.getResourceList())) {
                        continue;
                    }

                    List<AudioInfo> mList = MoorListenChapterInfo.toAudioInfo(mModuleId, "每日晨听", mInfo.getResourceList());
                    if (!TextTools.isEmpty(mList)) {
                        mAudioInfoList.addAll(mList);
                    }
                }
            }

            return mAudioInfoList;
        }

        /**
         * 获得音频位置
         */
        private int getAudioPos(String id) {
            // Falls back to index 0 when the list or id is empty or no entry matches, so playback
            // then starts at the first audio.
            if (TextTools.isEmpty(mAudioInfoList) || TextUtils.isEmpty(id)) {
                return 0;
            }

            for (int i = 0; i < mAudioInfoList.size(); i++) {
                if (id.equals(mAudioInfoList.get(i).getId())) {
                    return i;
                }
            }
            return 0;
        }
    }

    /**
     * 音频适配器
     */
    private class AudioAdapter extends MRecyclerAdapter<MoorListenChapterInfo> {

        public AudioAdapter(Context context, List<MoorListenChapterInfo> mList) {
            super(context, mList);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_moor_listen_morning_listening_audio;
        }

        @Override
        public void bindData(final RecyclerViewHolder holder, int position, MoorListenChapterInfo item) {

            // An entry is highlighted and shown as playing only when its non-empty id equals the
            // player's current audio id.
            boolean isLearn = false;

            if (!TextUtils.isEmpty(item.getId())) {
                isLearn = item.getId().equals(AudioPlayerMgr.getInstance().getPlayingAudioId());
            }

            TextView mNameTV = holder.getTextView(R.id.name_tv);
            TextViewUtils.setText(mNameTV, item.getTitle());
            mNameTV.setTextColor(mContext.getResources().getColor(isLearn ? R.color.color_orange : R.color.textGray2));
            PlayPauseView mPlayBtn = holder.itemView.findViewById(R.id.play_pause_btn);
            mPlayBtn.setPlaying(isLearn);
        }
    }

    /**
     * 刷新播放状态
     */
    private void changePlayStatus() {
        // Rebinding every day row rebuilds its nested audio adapter, which refreshes all
        // highlights at once.
        if (mMorningListeningAdapter != null) {
            mMorningListeningAdapter.notifyItemRangeChanged(0, mMorningListeningAdapter.getItemCount());
        }
    }

    /**
     * 浮动Item点击事件
     */
    private final PLFloatingPlayerMgr.OnPlayerClickListener mClickListener = () -> MoorListenPresenter.openChapterDetailsPage(this, mModuleId);
}
