/*
 * Lists the text-recitation items of one unit, filters them by type, plays source audio or the
 * user's recording, and opens recite or report screens. initData fetches the items and splits them
 * into listAll, listType1 and listType2; showListData builds an adapter for one list and routes
 * child clicks by type. currentPos indexes listAll and is shared with a local broadcast receiver
 * that advances it to open the next item or finish. One AudioPlayer serves both kinds of playback,
 * and its listener updates the play box or the replay animation according to isPlaySys and
 * isPlayReplay.
 */
package com.evrovo.book.recitation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.book.R;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.datalist.model.bean.TextReciteInfoBean;
import com.evrovo.book.recitation.adapter.NewTextReciteAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.model.SpeechFluency;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewTextReciteActivity extends BaseActivity<ModulePresenter> {

    private MRecyclerView mRecyclerView;
    private String moduleUnitConfigId;

    /**
     * isAutoOpen makes the first item of the first displayed list open its recite screen straight
     * away.
     */
    public static Intent newIntent(Context context, String moduleUnitConfigId, String unitName, boolean isAutoOpen) {
        Intent intent = new Intent(context, NewTextReciteActivity.class);
        intent.putExtra("moduleUnitConfigId", moduleUnitConfigId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("isAutoOpen", isAutoOpen);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_text_recite_activity;
    }

    @Override
    protected void initView() {
        moduleUnitConfigId = getIntent().getStringExtra("moduleUnitConfigId");
        String unitName = getIntent().getStringExtra("unitName");
        isAutoOpen = getIntent().getBooleanExtra("isAutoOpen", false);
        setToolBarTitle(unitName);
        // initData uses this presenter, and onActivityResult calls initData again later with the
        // same instance.
        mPresenter = new ModulePresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        tvAll = getTextView(R.id.tv_all);
        // All three tabs route to onClick, which treats any id other than tv_all and tv_type1 as
        // the third tab.
        tvAll.setOnClickListener(this);
        tvType1 = getTextView(R.id.tv_type1);
        tvType1.setOnClickListener(this);
        tvType2 = getTextView(R.id.tv_type2);
        tvType2.setOnClickListener(this);

        //添加广播
        IntentFilter intentFilter = new IntentFilter("com.evrovo.yyb.recite.report.next");
        // currentPos must already point at the item just recited; list taps, the report path and
        // onActivityResult all set it. With three items and currentPos 1, a broadcast moves to 2
        // and opens that item; the next makes it 3, equal to the size, so the screen finishes with
        // RESULT_OK.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 去评测下一项
                currentPos++;
                if(currentPos<listAll.size()){
                    Intent nextIntent = NewTextRecitePlayActivity.newIntent(NewTextReciteActivity.this, listAll.get(currentPos));
                    startActivity(nextIntent);
                }else{
                    NewTextReciteActivity.this.setResult(RESULT_OK);
                    finish();
                }
            }
        };
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,intentFilter);
    }

    private TextView tvAll,tvType1,tvType2;

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_all){
            changeStatus(tvAll,tvType1,tvType2);
            showListData(listAll);
        }else if(v.getId() == R.id.tv_type1){
            changeStatus(tvType1,tvAll,tvType2);
            showListData(listType1);
        }else{
            changeStatus(tvType2,tvAll,tvType1);
            showListData(listType2);
        }
    }

    /**
     * The first view gets the primary color and the other two the gray one; callers pass the
     * tapped tab first.
     */
    public void changeStatus(TextView checkTv,TextView unCheckTv,TextView unCheckTv1){
        checkTv.setTextColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
        unCheckTv.setTextColor(ContextCompat.getColor(this, R.color.textGray2));
        unCheckTv1.setTextColor(ContextCompat.getColor(this, R.color.textGray2));
    }

    private List<TextReciteInfoBean> listAll;
    private List<TextReciteInfoBean> listType1;
    private List<TextReciteInfoBean> listType2;

    @Override
    protected void initData() {
        mPresenter.querytextreciteinfo(moduleUnitConfigId, new BaseHttpViewListener<TextReciteInfoBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable TextReciteInfoBean entity, @Nullable @org.jetbrains.annotations.Nullable List<TextReciteInfoBean> listData, int pageCount, Object... obj) {
                // A null or empty result leaves listAll and both filtered lists as they were and
                // only shows an adapter with no data.
                if(listData!=null && listData.size()>0){
                    listAll = listData;
                    listType1 = new ArrayList<>();
                    listType2 = new ArrayList<>();
                    for (int i = 0; i < listData.size(); i++) {
                        TextReciteInfoBean infoBean = listData.get(i);
                        // Only type "1" goes to listType1; every other type, null included, goes
                        // to listType2, so between them the two lists hold each item of listAll
                        // exactly once.
                        if("1".equals(infoBean.getType())){
                            listType1.add(infoBean);
                        }else{
                            listType2.add(infoBean);
                        }
                    }
                    // Each load or reload shows listAll, but the tab colors are not changed here.
                    showListData(listAll);
                }else{
                    mRecyclerView.setAdapter(new NewTextReciteAdapter(NewTextReciteActivity.this, null, null));
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... obj) {
                showToast(error.getMsg());
            }
        });
    }

    /**
     * Pausing first stops any audio started from the rows that this new adapter replaces.
     */
    private void showListData(final List<TextReciteInfoBean> listData){
        if(audioPlayer!=null){
            audioPlayer.pause();
        }
        MRecyclerAdapter adapter = new NewTextReciteAdapter(this, listData, new NewTextReciteAdapter.OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int type, View view) {
                // Type 0 plays the item's source mp3; the tapped CheckBox is remembered so the
                // player listener can drive its checked state.
                if(type == 0){
                    // 播放原音
                    if(currentPlayView != null){
                        currentPlayView.setChecked(false);
                    }
                    if(replayAnimation != null){
                        replayAnimation.pauseAnimation();
                    }
                    // The flags are set before playAudio so the listener knows whether to update
                    // the CheckBox or the replay animation.
                    isPlaySys = true;
                    isPlayReplay = false;
                    currentPlayView = (CheckBox) view;
                    String mp3Path = listData.get(position).getMp3File();
                    playAudio(mp3Path);
                }else if(type == 1){
                    // 去背诵
                    if (BtnClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if(currentPlayView!=null){
                        currentPlayView.setChecked(false);
                    }
                    if(replayAnimation != null){
                        replayAnimation.pauseAnimation();
                    }
                    // currentPos is looked up in listAll, not the filtered list, so the next-item
                    // broadcast walks through all items even while a filter tab is shown; the
                    // second item of listType2 might be index 4 in listAll.
                    currentPos = listAll.indexOf(listData.get(position));
                    Intent intent = NewTextRecitePlayActivity.newIntent(NewTextReciteActivity.this, listData.get(position));
                    startActivityForResult(intent,0);
                }else if(type == 2){
                    // 播放背诵录音
                    isPlaySys = false;
                    isPlayReplay = true;
                    if(currentPlayView != null){
                        currentPlayView.setChecked(false);
                    }
                    if(replayAnimation != null){
                        replayAnimation.pauseAnimation();
                        // The old replay animation is released and a new one is bound to the
                        // tapped ImageView, so only one row animates at a time.
                        replayAnimation.release();
                        replayAnimation = null;
                    }
                    imageAnim = (ImageView) view;
                    replayAnimation = new FrameAnimation(NewTextReciteActivity.this, imageAnim, R.drawable.yellow_replay_play_anmilist, true);

                    // This button plays the user's recorded recitation from the item's result, not
                    // the source audio.
                    String mp3Path = listData.get(position).getTextReciteResultVO().getMp3File();
                    playAudio(mp3Path);
                }else{
                    // Any other type opens the report. The item is kept in textReciteInfoBean so
                    // onActivityResult can reopen its recite screen.
                    currentPos = listAll.indexOf(listData.get(position));
                    textReciteInfoBean = listData.get(position);
                    // 跳转评分
                    TextReciteInfoBean.ReciteResultBean reciteResultBean = textReciteInfoBean.getTextReciteResultVO();
                    SpeechResult result = new SpeechResult();
                    try {
                        // Paragraph details come from a JSON map cached in MMKV under a per-user
                        // key, whose values are SpeechResult JSON keyed by textReciteId. A missing
                        // entry, a null parse or any exception simply leaves the details unset.
                        MMKV mmkv = MMKV.defaultMMKV();
                        if(mmkv != null){
                            String key = "user_recite_result_info" + GloableParams.getCurrUserId();
                            String strJson = mmkv.decodeString(key);
                            if(!TextUtils.isEmpty(strJson)){
                                Gson gson = new Gson();
                                Type mapType = new TypeToken<HashMap<String,String>>(){}.getType();
                                HashMap<String,String> hashMap = gson.fromJson(strJson,mapType);
                                if(hashMap != null){
                                    String temp = hashMap.get(reciteResultBean.getTextReciteId());
                                    if(!TextUtils.isEmpty(temp)){
                                        Gson gson1 = new Gson();
                                        Type type1 = new TypeToken<SpeechResult>(){}.getType();
                                        SpeechResult temp1 = gson1.fromJson(temp, type1);
                                        if(temp1 != null){
                                            result.setParagraphDetails(temp1.getParagraphDetails());
                                        }
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    List<TextReciteInfoBean.ReciteDetailBean> recitedetailList = listData.get(position).getTextReciteDetailApiVOList();
                    if(recitedetailList != null && recitedetailList.size()>0){
                        // Each paragraph is followed by <br>, so paragraphs A and B give
                        // "A<br>B<br>".
                        StringBuilder resSb = new StringBuilder();
                        for (int i = 0; i < recitedetailList.size(); i++) {
                            // 拼接背诵内容
                            String content = recitedetailList.get(i).getContent();
                            resSb.append(content).append("<br>");
                        }
                        result.setRes(resSb.toString());
                    }
                    // The scores already stored in the server result fill the SpeechResult, so the
                    // report can show them without a new evaluation.
                    SpeechFluency fluency = new SpeechFluency();
                    fluency.setOverall(reciteResultBean.getCoherentScore());
                    result.setFluency(fluency);
                    result.setIntegrity(reciteResultBean.getCompleteScore());
                    result.setAccuracy(reciteResultBean.getAccuracyScore());
                    result.setOverall(reciteResultBean.getAvgScore());
                    Intent reportIntent = NewTextReciteReportActivity.newIntent(NewTextReciteActivity.this, result, reciteResultBean.getMp3File(), listData.get(position));
                    startActivityForResult(reportIntent,0);
                }
            }
        });
        // A plain row tap behaves like child type 1: it clears the play visuals, realigns
        // currentPos and opens the recite screen for result.
        adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                if(currentPlayView!=null){
                    currentPlayView.setChecked(false);
                }
                if(replayAnimation != null){
                    replayAnimation.pauseAnimation();
                }
                currentPos = listAll.indexOf(listData.get(position));
                Intent intent = NewTextRecitePlayActivity.newIntent(NewTextReciteActivity.this, listData.get(position));
                startActivityForResult(intent,0);
            }
        });
        mRecyclerView.setAdapter(adapter);

        // Index 0 is read only when the list is not empty. The flag
        // is cleared so that tab switches and reloads do not open the screen again.
        if(isAutoOpen && listData != null && listData.size() > 0){
            Intent intent = NewTextRecitePlayActivity.newIntent(NewTextReciteActivity.this, listData.get(0));
            startActivity(intent);
            isAutoOpen = false;
        }
    }

    /**
     * Read from the intent in initView and cleared after its first use in showListData.
     */
    private boolean isAutoOpen;

    /**
     * Index into listAll of the item last opened; the broadcast receiver reads and advances it.
     */
    private int currentPos;

    /**
     * Set only when a report is opened, so a RESULT_OK before any report does nothing.
     */
    private TextReciteInfoBean textReciteInfoBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 888 refetches the list, and initData then rebuilds the adapter through
        // showListData.
        if(resultCode == 888){
            // 刷新页面数据
            initData();
        }else if(resultCode == RESULT_OK){
            // The last reported item is found in listAll by id to realign currentPos before its
            // recite screen is reopened for result. If no id matches, currentPos keeps its old
            // value.
            if(textReciteInfoBean != null){
                for (int i = 0; i < listAll.size(); i++) {
                    TextReciteInfoBean infoBean = listAll.get(i);
                    String id = infoBean.getId();
                    if(textReciteInfoBean.getId().equals(id)){
                        currentPos = i;
                        break;
                    }
                }
                Intent intent =  NewTextRecitePlayActivity.newIntent(NewTextReciteActivity.this, textReciteInfoBean);
                startActivityForResult(intent,0);
            }
        }
    }

    private CheckBox currentPlayView;
    private ImageView imageAnim;
    private boolean isPlaySys;
    private boolean isPlayReplay;

    /**
     * The player is created before the network check, so offline taps still leave a player in
     * place. The same path toggles pause and play, while a new path replaces the source and starts
     * after a timer.
     */
    public void playAudio(String filePath) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }
        // An empty play path means no source has been loaded yet.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(filePath);
            // Play starts when a single 200 ms timer finishes; onFinish rechecks audioPlayer for
            // null before playing.
            new CountDownTimer(200, 200) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null)
                        audioPlayer.play();
                }
            }.start();
        } else {
            // Tapping the same row twice pauses playback the second time and resumes it the third.
            if (audioPlayer.getPlayPath().equals(filePath)) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
            } else {
                audioPlayer.setPath(filePath);
                new CountDownTimer(200, 200) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (audioPlayer != null)
                            audioPlayer.play();
                    }
                }.start();
            }
        }
    }

    private AudioPlayer audioPlayer;
    private FrameAnimation replayAnimation;
    /**
     * 音频播放状态监听
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int status, Object... obj) {
            switch (status) {
                case 2:
                    if(isPlaySys && currentPlayView!=null){
                        currentPlayView.setChecked(true);
                    }
                    if(isPlayReplay && replayAnimation!=null){
                        replayAnimation.restartAnimation();
                    }
                    break;
                case 3:
                case 4:
                    if(isPlaySys && currentPlayView!=null){
                        currentPlayView.setChecked(false);
                    }
                    if(isPlayReplay && replayAnimation!=null){
                        replayAnimation.pauseAnimation();
                    }
                    break;
                case 5:
                    if(isPlaySys && currentPlayView!=null){
                        currentPlayView.setChecked(false);
                    }
                    if(isPlayReplay && replayAnimation!=null){
                        replayAnimation.pauseAnimation();
                    }
                    if(isPlayReplay && imageAnim != null){
                        // The static replay image is set 500 ms later through a Handler bound to
                        // the current thread's looper.
                        new Handler().postDelayed(() -> {
                            imageAnim.setImageResource(R.drawable.question_spoke_reply);
                        },500);
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {

        }

        @Override
        public void audioPlayerError(int status, int extra, Object... obj) {

        }

    };

    @Override
    protected void onPause() {
        // Audio pauses whenever another screen such as a recite or report screen comes to the
        // front.
        super.onPause();
        if(audioPlayer != null){
            audioPlayer.pause();
        }
    }

    private BroadcastReceiver receiver;

    @Override
    protected void onDestroy() {
        // Releases the player, the receiver registered in initView and the replay animation, so
        // none of them outlive the activity.
        super.onDestroy();
        if(audioPlayer != null){
            audioPlayer.pause();
            audioPlayer.release();
        }
        if(receiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        if(replayAnimation != null){
            replayAnimation.pauseAnimation();
            replayAnimation.release();
            replayAnimation = null;
        }
    }
}
