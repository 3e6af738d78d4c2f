/*
 * Shows the result of a spoken-dialogue assessment: one row per sentence, a star rating for the
 * average score, and playback of each sentence's recording in turn. initData reads the user, book,
 * unit and scored items that newIntent put in the Intent. It gives EvalEngineMgr the unit's
 * evaluator path and builds listPath with one recording per item, in list order. The play button
 * flips isPlay. Event 5 from the audio listener advances count, and nextPlay walks listPath until
 * the end, then resets so the next tap starts again from the first recording. Share sends the
 * average score on through BroadcastUtils, and "again" reopens the dialogue screen with the same
 * items.
 */
package com.evrovo.book.newspeechassessment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.model.ISpeechView;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.database.bean.SpokenInfo;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class NewSpeechResultActivity extends BaseActivity<SpeechPresenter> implements ISpeechView {

    MyRecyclerView myRecyclerView;
    NewSpeechResultAdapter mAdapter;
    /**
     * Items from the Intent; their order fixes both the row order and the playback order.
     */
    List<SpeechEvaluationDetailItem> mDataList;
    private String mEvaluatorPath;// 当前模块路径
    private String mBookId;
    private ModuleSubUnitItem mUnitItem;
    private String mUserId;
    private AudioPlayer audioPlayer;
    /**
     * Recording paths filled in initData in the same order as mDataList and indexed by count.
     */
    List<String>listPath=new ArrayList<>();
    /**
     * Index of the recording now playing; nextPlay puts it back to 0 after the last one.
     */
    private int count=0;
    /**
     * Tracks the button's state: it is flipped on every tap and cleared by nextPlay when the list
     * runs out.
     */
    private boolean isPlay=false;
    /**
     * Truncated integer average; for example, scores 85, 72 and 90 sum to 247, and 247/3 gives 82.
     */
    private int avScore=0;
    private int allScore=0;

    /**
     * The list is cast to ArrayList to fit the Bundle, so it must be an ArrayList of Parcelable
     * items or the cast throws ClassCastException.
     */
    public static Intent newIntent(Context context,String userId,String bookId,ModuleSubUnitItem unitItem,List<SpeechEvaluationDetailItem> list) {
        Intent mIntent = new Intent(context, NewSpeechResultActivity.class);
        Bundle mBundle = new Bundle();
        mIntent.putExtra("userId", userId);
        mIntent.putExtra("bookId", bookId);
        mBundle.putParcelable("item", unitItem);
        mBundle.putParcelableArrayList("list",(ArrayList<? extends Parcelable>) list);
        mIntent.putExtras(mBundle);
        return mIntent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newspeech_result_activity;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setStatusFontColorDark(true);
        myRecyclerView = (MyRecyclerView) $(R.id.recyclerview);
        $(R.id.iv_share).setOnClickListener(this);

        ImageLoaderUtil.getUserBitmap(this, getImageView(R.id.iv_head), GloableParams.getCurrUser().getPhoto());

    }

    @Override
    protected void initData() {
        mDataList=getIntent().getParcelableArrayListExtra("list");
        mBookId=getIntent().getStringExtra("bookId");
        mUnitItem=getIntent().getParcelableExtra("item");
        mUserId=getIntent().getStringExtra("userId");
        myRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mAdapter=new NewSpeechResultAdapter(this,mDataList);
        myRecyclerView.setAdapter(mAdapter);
        // mUnitItem is dereferenced here and below, so the Intent must carry a unit item.
        Log.e("initData", "initData: "+mUnitItem.getOralunitId()+"  "+mUnitItem );
        mPresenter=new SpeechPresenter(false,this);
        // The engine is set up and given the unit's evaluator path before the loop below asks it
        // for each item's path.
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        //设置当前评测路径
        mEvaluatorPath = mPresenter.getEvaluatorPath(mBookId, mUnitItem.getOralunitId());
        Log.e("audioPlayerUpdate", "initData:1 "+mEvaluatorPath );
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        // One pass both collects each item's recording path and sums the scores for the average.
        for (int i=0;i<mDataList.size();i++){
            SpeechEvaluationDetailItem item=mDataList.get(i);
            listPath.add(EvalEngineMgr.getInstance().getEvaluatorPath(item.getId()));
            allScore+=item.getScore();
           Log.e("onResult1111", "initData: "+item.getScore() );
        }
        // mDataList needs at least one item: if it is empty, this division throws
        // ArithmeticException and listPath.get(0) below fails too.
        avScore=allScore/mDataList.size();
        Log.e("onResult1111", "initData: "+allScore+"  "+avScore );
        // Only stars 2 and 3 change: below 60 both are empty, 60–69 gives half and empty, 70–79
        // full and empty, 80–89 full and half, and 90 or more full and full. For example, an
        // average of 82 shows full and half.
        if (avScore<60){
            ImageLoaderUtil.getBitmapNoPlaceHolder(this,getImageView(R.id.iv_star_2),R.drawable.newspeech_empty_star1);
            ImageLoaderUtil.getBitmapNoPlaceHolder(this,getImageView(R.id.iv_star_3),R.drawable.newspeech_empty_star1);
        }else if (avScore<70){
            ImageLoaderUtil.getBitmapNoPlaceHolder(this,getImageView(R.id.iv_star_2),R.drawable.newspeech_half_star1);
            ImageLoaderUtil.getBitmapNoPlaceHolder(this,getImageView(R.id.iv_star_3),R.drawable.newspeech_empty_star1);
        }else if (avScore<80){
            ImageLoaderUtil.getBitmapNoPlaceHolder(this,getImageView(R.id.iv_star_2),R.drawable.newspeech_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(this,getImageView(R.id.iv_star_3),R.drawable.newspeech_empty_star1);
        }else if (avScore<90){
            ImageLoaderUtil.getBitmapNoPlaceHolder(this,getImageView(R.id.iv_star_2),R.drawable.newspeech_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(this,getImageView(R.id.iv_star_3),R.drawable.newspeech_half_star1);
        }else{
            ImageLoaderUtil.getBitmapNoPlaceHolder(this,getImageView(R.id.iv_star_2),R.drawable.newspeech_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(this,getImageView(R.id.iv_star_3),R.drawable.newspeech_full_star);
        }
        audioPlayer = new AudioPlayer(this, audioPlayerListener);
        audioPlayer.setCallBackinterval(100);
        // The first recording is loaded up front so that the very first tap can just call play().
        audioPlayer.setPath(listPath.get(0));

        $(R.id.iv_play).setOnClickListener(v -> {
            Log.e("onClick", "onClick: "+audioPlayer.isPlaying()+"  "+isPlay );
            // This tap pauses, but only if audio is actually playing, and then shows the stop
            // icon.
            if (isPlay){
                if (audioPlayer.isPlaying()){
                    audioPlayer.pause();
                }
                ImageLoaderUtil.getBitmapNoPlaceHolder(this,
                        getImageView(R.id.iv_play), R.drawable.newspeech_result_stop);
            }else {
                // After a full run, isPlayFinish makes this tap reload the path at count, which
                // nextPlay reset to 0, instead of resuming.
                if (isPlayFinish){
                    isPlayFinish=false;
                    audioPlayer.setPath(listPath.get(count));
                    audioPlayer.play();
                }else {
                    audioPlayer.play();
                }
                ImageLoaderUtil.getBitmapNoPlaceHolder(this,
                        getImageView(R.id.iv_play), R.drawable.newspeech_result_play);
            }
            // isPlay is flipped after either branch, so it mirrors the icon just set.
            isPlay=!isPlay;

        });
        $(R.id.btn_finish).setOnClickListener(v -> {
            // Result code 0 equals Activity.RESULT_CANCELED.
            setResult(0);
            finish();
        });
        $(R.id.tv_result_agin).setOnClickListener(v -> {
            // Starts the dialogue screen again with the same user, book, unit and items, then
            // closes this result screen.
            startActivity(NewSpeechDialogueActivity.newIntent(this,mUserId,mBookId,mUnitItem,mDataList));
            finish();
        });

    }


    @Override
    public void setError(HttpErrorItem errorItem) {

    }


    @Override
    public void setOduleDetails(List<SpeechEvaluationDetailItem> itemList) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.iv_share){
            Bundle bundle=new Bundle();
            // The share bundle carries the truncated average score and the unit's parent and unit
            // ids.
            bundle.putInt("scoreNum",avScore);
            bundle.putString("moduleId","20");
            bundle.putString("id",mUnitItem.getParentId());
            bundle.putString("unitId",mUnitItem.getUnitId());
            BroadcastUtils.openActivity(this,118,bundle);
        }
    }

    @Override
    public void uploadRecordSuccess(String evaResultId) {

    }
    private SpeechListener speechListener =new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onProgress(int data, int nowProgress) {

        }

        @Override
        public void onUpdate(int nowProgress) {

        }

        @Override
        public void onVolumeChanged(int p) {

        }

        @Override
        public void onResult(SpeechResult result) {
            // Always writes into the first item of mDataList.
            SpeechEvaluationDetailItem item=mDataList.get(0);
            item.setEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(item.getId()));
            item.setSpeechResult(result);
            //存储获取分数
            SpokenInfo spokenInfo = item.getSpokenInfo();
            // If the item has no SpokenInfo yet, one is built from the item id and the unit's oral
            // unit id, and then it gets the overall score, truncated to int, and the recording
            // path.
            if (spokenInfo == null) {
                spokenInfo = new SpokenInfo(item.getId(), mUnitItem.getOralunitId(), 0, 1, 0, "");
            }
            spokenInfo.setScore((int) result.getOverall());
            spokenInfo.setSpeakFilePath(EvalEngineMgr.getInstance().getEvaluatorPath(item.getId()));
            item.setSpokenInfo(spokenInfo);

            // Blocks the calling thread for 200 ms after the result is stored.
            SystemClock.sleep(200);

        }

        @Override
        public void onError(int data, String id) {

        }
    };
    private AudioPlayerListener audioPlayerListener =new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int i, Object... objects) {
            switch (i){
                // Events 3 and 4 both switch the button to the stop icon without changing isPlay.
                case 3:
                case 4:
                    ImageLoaderUtil.getBitmapNoPlaceHolder(NewSpeechResultActivity.this,
                            getImageView(R.id.iv_play), R.drawable.newspeech_result_stop);
                    break;
                case 5:
                    // Move on to the next recording in the list
                    if (!isFinishing()) {
                        audioPlayer.setmTag();
                            count++;
                            nextPlay();

                    }
                    Log.e("audioPlayerUpdate", "audioPlayerUpdate: "+count);
                    break;

            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... objs) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... objs) {

        }
    };
    /**
     * Set when nextPlay has gone past the last path; the play button reads it and clears it.
     */
    private boolean isPlayFinish=false;
    private void nextPlay() {
        Log.e("audioPlayerUpdate", "nextPlay: "+count+"  "+listPath.toString());
        // With three items, the end of the third recording makes count 3. The else branch then
        // sets count back to 0, clears isPlay, and shows the stop icon.
        if (count<mDataList.size()){
            audioPlayer.setPath(listPath.get(count));
            audioPlayer.play();
        }else {
            count=0;
            isPlayFinish=true;
            isPlay=false;
            ImageLoaderUtil.getBitmapNoPlaceHolder(this,
                    getImageView(R.id.iv_play), R.drawable.newspeech_result_stop);
        }
    }
}
