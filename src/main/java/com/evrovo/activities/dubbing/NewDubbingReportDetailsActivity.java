/*
 * Shows a dubbing report as a list in which each row can play either its segment of the original
 * soundtrack or the user's own recording, both through one shared AudioPlayer. newIntent packs the
 * item list, background audio path, unit id and open type, and initData reads them back, prepares
 * the evaluation engine and builds the adapter. The click callback and audioPlayerListener share
 * two fields: a click sets mEvaluationPosition and mIsPlaySoundtracking, and the listener uses
 * them to flag which row is playing and refresh that row. Any other click type opens a word detail
 * screen.
 */
package com.evrovo.activities.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.adapter.NewDubbingReportDetailsAdapter;
import com.evrovo.activities.dubbing.adapter.NewVideoProfessionalStrengthenAdapter;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingItem;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingSpeechItem;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.ArrayList;
import java.util.List;

public class NewDubbingReportDetailsActivity  extends BaseActivity<SpeechPresenter> {
    MyRecyclerView myRecyclerView;
    NewDubbingReportDetailsAdapter mAdapter;
    List<VideoDubbingItem> listResult;
    //音频播放器
    AudioPlayer mAudioPlayer;
    private String mBgAudioPath;
    /**
     * Stays -1 until the first click. It then holds the row whose play flags the player listener
     * sets, clears and refreshes.
     */
    private int mEvaluationPosition = -1;
    /**
     * True while the current playback is a soundtrack segment and false for a recording. The next
     * soundtrack click also uses it to decide whether the player's progress may be resumed.
     */
    boolean mIsPlaySoundtracking = false;

    String openType;
    String unitId;
    /**
     * The cast requires listResult to really be an ArrayList, or it throws ClassCastException. The
     * extra keys must match the ones initData reads.
     */
    public static Intent newIntent(Context context, List<VideoDubbingItem> listResult,
                                   String bgAudioPath,String unitId,String openType) {
        Intent i = new Intent(context, NewDubbingReportDetailsActivity.class);
        i.putParcelableArrayListExtra("listResult", (ArrayList<? extends Parcelable>) listResult);
        i.putExtra("mBgAudioPath",bgAudioPath);
        i.putExtra("unitId",unitId);
        i.putExtra("openType",openType);
        return i;
    }

    /**
     * Every callback is empty; this listener is only registered with the engine in initData.
     */
    private final SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onResult(SpeechResult result) {

        }

        @Override
        public void onUpdate(int i) {

        }

        @Override
        public void onError(int i, String s) {


        }

        @Override
        public void onProgress(int i, int i1) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }
    };

    @Override
    protected void initView() {
        myRecyclerView = (MyRecyclerView) $(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        setToolBarTitle("发音详情");


        // The engine is initialised and given this per-user dubbing directory before any click,
        // because the -2 branch asks it for a recording path by item id.
        String evaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDubbingShow, GloableParams.getCurrUserId());
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setEvaluatorPath(evaluatorPath);

        EvalEngineMgr.getInstance().setSpeechListener(speechListener);

        // The list extra must be present, since the loop below calls size() on it.
        listResult = getIntent().getParcelableArrayListExtra("listResult");

        mBgAudioPath = getIntent().getStringExtra("mBgAudioPath");
        unitId = getIntent().getStringExtra("unitId");
        openType = getIntent().getStringExtra("openType");

        // The first player points at the background soundtrack; the -1 branch replaces it on every
        // click.
        mAudioPlayer = new AudioPlayer(NewDubbingReportDetailsActivity.this, mBgAudioPath, audioPlayerListener,false);

        myRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        ((DefaultItemAnimator)myRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        for (int i = 0; i < listResult.size(); i++) {
            // Tags each item with its index as a string, so the third item gets "2".
            listResult.get(i).setMsg(i + "");
        }

        mAdapter = new NewDubbingReportDetailsAdapter(this, listResult, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(final int position, final int type) {
                final VideoDubbingSpeechItem item = listResult.get(position).getItem();

                // On the very first click the clicked row is adopted, so the reset of the previous
                // row below never indexes -1.
                if (mEvaluationPosition==-1){
                    mEvaluationPosition = position;
                }

                // -1: play the original soundtrack segment
                if (type == -1) {
                    // Progress of the previous soundtrack player, read before it is stopped.
                    int progress = mIsPlaySoundtracking ? (int) mAudioPlayer.getProgress() : 0;

                    // Stops playback if this row is already flagged as playing its soundtrack; the
                    // next check stops any other playback.
                    if (listResult.get(position).isPlaySysAudio()){
                        mAudioPlayer.stop();
                    }
                    if (mAudioPlayer.isPlaying()){
                        mAudioPlayer.stop();
                    }


                    // When switching rows, the previous row's flags are cleared and that row is
                    // redrawn as idle.
                    if (mEvaluationPosition!=position){
                        mAdapter.getItem(mEvaluationPosition).setPlayEvaluation(false);
                        mAdapter.getItem(mEvaluationPosition).setPlaySysAudio(false);
                        mAdapter.notifyItemChanged(mEvaluationPosition);
                    }

                    // Recreating the player on mBgAudioPath undoes any setPath to a recording made
                    // by the -2 branch.
                    mAudioPlayer.release();
                    mAudioPlayer = new AudioPlayer(NewDubbingReportDetailsActivity.this, mBgAudioPath, audioPlayerListener,false);
                    // Playback resumes from the saved progress only if it lies inside the segment
                    // and more than 500 remain. With start 1000 and end 4000, progress 2000 plays
                    // 2000–4000, while progress 3600 gives 4100, which is not below 4000, so the
                    // whole 1000–4000 segment replays.
                    if (progress + 500 < item.getEnd() && progress >= item.getStart()){
                        mAudioPlayer.playByRange(progress, item.getEnd());
                    }else {
                        mAudioPlayer.playByRange(item.getStart(), item.getEnd());
                    }
                    // The listener reads these to choose which flag to set on which row.
                    mIsPlaySoundtracking = true;
                    mEvaluationPosition = position;
                // -2: play the user's own recording
                } else if (type == -2) {
                    // The recording path comes from the engine by item id; it is stored on the
                    // item and loaded into the existing player.
                    String evaluatorPath = EvalEngineMgr.getInstance().getEvaluatorPath(item.getId());
                    if (listResult.get(position).isPlayEvaluation()){
                        mAudioPlayer.stop();
                    }
                    if (mAudioPlayer.isPlaying()){
                        mAudioPlayer.stop();
                    }


                    if (mEvaluationPosition!=position){
                        mAdapter.getItem(mEvaluationPosition).setPlayEvaluation(false);
                        mAdapter.getItem(mEvaluationPosition).setPlaySysAudio(false);
                        mAdapter.notifyItemChanged(mEvaluationPosition);
                    }

                    Log.e("onClick", "childClick: " + mBgAudioPath + "  " + type + "  " + evaluatorPath);
                    item.setEvaluationPath(evaluatorPath);
                    mAudioPlayer.setPath(evaluatorPath);
                    mAudioPlayer.play();
                    // False makes the listener mark the row's evaluation flag rather than its
                    // soundtrack flag.
                    mIsPlaySoundtracking = false;
                    mEvaluationPosition = position;
                }else {
                    // Any type other than -1 or -2 is treated as the index of a word in the row's
                    // strengthen adapter. That word, its content, its score, the row item, unitId,
                    // openType and "0" are passed to the word detail screen.
                    Log.e("childClickchildClick", "childClick: " +  mAdapter.getStrengthenAdapterList().get(position).toString());
                    Log.e("childClickchildClick", "childClick: " +  mAdapter.getStrengthenAdapterList().get(position).getItem(type).toString());
                    startActivity(NewVideoDubbingWordProfessionalActivity.newIntent(NewDubbingReportDetailsActivity.this,
                            mAdapter.getStrengthenAdapterList().get(position).getItem(type),
                            mAdapter.getStrengthenAdapterList().get(position).getItem(type).getContent(),
                            mAdapter.getStrengthenAdapterList().get(position).getItem(type).getScore(),
                            mAdapter.getItem(position),
                            unitId,
                            openType,"0"));
                }
            }
        });
        myRecyclerView.setAdapter(mAdapter);
        myRecyclerView.setNestedScrollingEnabled(false);
        // The teacher app hides the banner. Otherwise a tap opens an activity through
        // BroadcastUtils with code 120.
        if (GloableParams.isIsTeacherApp()) {
            ViewUtils.setVisibility(getImageView(R.id.iv_banner), View.GONE);
        } else {
            getImageView(R.id.iv_banner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BroadcastUtils.openActivity(NewDubbingReportDetailsActivity.this, 120, null);
                }
            });
        }
    }

    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int what, int extra, Object... objs) {

        }

        @Override
        public void audioPlayerUpdate(int action, Object... objs) {
            // The row at mEvaluationPosition may come back null, so each flag change below is
            // guarded.
            VideoDubbingItem item = mAdapter.getItem(mEvaluationPosition);
            // 2: playback started
            if (action == 2) {
                // On start, exactly one flag is set according to the playback mode, and the other
                // is cleared.
                if (mIsPlaySoundtracking) {
                    if (item != null) {
                        item.setPlaySysAudio(true);
                        item.setPlayEvaluation(false);
                    }
                } else {
                    if (item != null) {
                        item.setPlayEvaluation(true);
                        item.setPlaySysAudio(false);
                    }
                }
                mAdapter.notifyItemChanged(mEvaluationPosition);
            // 5: playback finished
            } else if (action == 5) {
                // On completion both branches clear both flags, so the row shows idle whichever
                // mode was playing.
                if (mIsPlaySoundtracking) {
                    if (item != null) {
                        item.setPlaySysAudio(false);
                        item.setPlayEvaluation(false);
                    }
                } else {
                    if (item != null) {
                        item.setPlayEvaluation(false);
                        item.setPlaySysAudio(false);
                    }
                }

                // The player is stopped and released at completion, and the row is then refreshed.
                mAudioPlayer.stop();
                mAudioPlayer.release();
                mAdapter.notifyItemChanged(mEvaluationPosition);
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int position, Object... objs) {

        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.newdubbingreportdetails_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume the engine is told the language "english" and this screen's name.
        EvalEngineMgr.getInstance().onResume("english", "NewDubbingReportDetailsActivity", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped and released only if it was created.
        if (mAudioPlayer != null){
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }

    }
}
