/*
 * Main screen of the poetry game. It loads the user's poetry data through PoetryPresenter, shows
 * the coin count and a level picture, and starts looping background music through a static
 * AudioPlayer. Button taps play a click sound when voice is on, request coin rewards, open the
 * collection, ranking and level-list screens, or show share and explanation dialogs. A result from
 * the level list either plays a promotion frame animation, which reloads the data when it ends, or
 * reloads the data directly. A two-step highlight guide appears on the first successful load, and
 * a study event with elapsed time is saved when the screen is destroyed.
 */
package com.evrovo.yyb.main.chinese.poetry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.dialog.GetFundsDialog;
import com.evrovo.yyb.main.chinese.dialog.PoetryExplainDialog;
import com.evrovo.yyb.main.chinese.dialog.PointChangeDialog;
import com.evrovo.yyb.main.chinese.poetry.model.UserPoetryDataBean;
import com.evrovo.yyb.main.chinese.poetry.presenter.PoetryPresenter;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.shape.RectShape;

public class PoetryMainActivity extends BaseActivity<PoetryPresenter> {

    /**
     * Static, so it outlives a single instance until onDestroy pauses, releases and nulls it;
     * initData starts music only while it is null.
     */
    public static AudioPlayer audioPlayer;

    /**
     * Starts true; gates every click sound and whether onPause/onResume touch the player.
     */
    private boolean isOpenVoice = true;

    private ImageView ivVoice;
    private ImageView ivHoleImage;

    private FrameAnimation frameAnimation;
    private Lighter mLighter;

    /**
     * Null until the first successful load; the start, explanation and reward branches in onClick
     * do nothing while it is null.
     */
    private UserPoetryDataBean.DataBean dataBean;

    /**
     * Passed unchanged to PoetryExplainDialog together with the level name.
     */
    private List<UserPoetryDataBean.PromotionBean> promotionList;

    /**
     * Carries no extras.
     */
    public static Intent newIntent(Context context){
        Intent intent=new Intent(context,PoetryMainActivity.class);

        return intent;
    }

    @Override
    protected void initView() {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getImageView(R.id.iv_back).setOnClickListener(this);
        getImageView(R.id.iv_get_tale).setOnClickListener(this);
        getImageView(R.id.iv_collect_book).setOnClickListener(this);
        ivVoice=getImageView(R.id.iv_voice);
        ivVoice.setOnClickListener(this);
        getImageView(R.id.iv_ranking).setOnClickListener(this);
        getImageView(R.id.iv_get_money).setOnClickListener(this);
        getImageView(R.id.iv_start).setOnClickListener(this);
        getImageView(R.id.iv_sj_explain).setOnClickListener(this);

        ivHoleImage=getImageView(R.id.iv_hole_image);

        // initData and getTale both call mPresenter, which is assigned only here.
        mPresenter=new PoetryPresenter(this);

        // Start of the study event; saveUserAction measures elapsed time from this value.
        eventStartTime=Calendar.getInstance().getTimeInMillis();

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_get_tale:
                if(isOpenVoice){
                    SoundPoolUtils.playPoetryClick();
                }

                if(dataBean!=null){

                    // When havReceive is "1", the reward costs points: below 10 points it toasts
                    // and stops, though the check is skipped if point info is not loaded.
                    // Otherwise the type "5" request is sent after the user confirms. Any other
                    // value sends type "3" straight away.
                    if("1".equals(dataBean.getHavReceive())) {
                        if(GloableParams.getSignPointInfo()!=null){
                            if(GloableParams.getSignPointInfo().getUserPoint()<10){
                                showToast("积分不足！");
                                return;
                            }
                        }

                        PointChangeDialog.showDialog(this, false, () -> getTale("5"));
                    }else{
                        getTale("3");
                    }
                }
                break;
            case R.id.iv_collect_book:
                if(isOpenVoice){
                    SoundPoolUtils.playPoetryClick();
                }
                startActivity(PoetryCollectActivity.newIntent(this));
                break;
            // Muting pauses and unmuting plays; the flag flips even if no player exists yet, so
            // the next lifecycle pause/resume follows the new state.
            case R.id.iv_voice:
                if(isOpenVoice){
                    if(audioPlayer!=null){
                        audioPlayer.pause();
                    }
                }else {
                    if(audioPlayer!=null){
                        audioPlayer.play();
                    }
                }
                isOpenVoice=!isOpenVoice;
                break;
            case R.id.iv_ranking:
                if(isOpenVoice){
                    SoundPoolUtils.playPoetryClick();
                }
                startActivity(PoetryRankingActivity.newIntent(this));
                break;
            case R.id.iv_get_money:
                if(isOpenVoice){
                    SoundPoolUtils.playPoetryClick();
                }
                // The type "1" reward is requested only from onComplete; error and cancel do
                // nothing.
                ShareDialog.showDialog(
                        this,
                        "我正在玩【进京赶考】诗词哦，一起来吧！",
                        "",
                        GloableParams.getBaseConstants().getSysSet().getShareUrl(),
                        GloableParams.getBaseConstants().getQQShareImageUrl(),
                        1).setListener(new ShareDialog.OnShareListener() {
                    @Override
                    public void onComplete(Object o) {
                        getTale("1");
                    }

                    @Override
                    public void onError(String s) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.iv_start:
                //开始闯关
                if(dataBean==null){
                    return;
                }
                // Passes the current coin quantity; the outcome comes back through
                // onActivityResult with request code 0.
                startActivityForResult(PoetryListActivity.newIntent(this,dataBean.getQuantity()),0);
                break;
            case R.id.iv_sj_explain:
                //升级说明
                if(dataBean==null){
                    return;
                }
                if(isOpenVoice){
                    SoundPoolUtils.playPoetryClick();
                }
                PoetryExplainDialog.showDialog(this,dataBean.getLevelName(),promotionList);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the reward type to the presenter. On success it plays the copper sound, recomputes and
     * redisplays the coin count, shows the reward dialog, then applies type-specific local state.
     * On error it toasts the server message.
     */
    private void getTale(final String type){
        mPresenter.addcutpoetrycopper(type, new BaseHttpViewListener<Integer>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable Integer data, @Nullable @org.jetbrains.annotations.Nullable List<Integer> listData, int flag, Object... args) {

                SoundPoolUtils.playCopperClick();

                // The count starts from the loaded bean. Only before the data has loaded is it
                // rebuilt from the displayed text, which keeps only the precision shown: "1.5W"
                // becomes 15000 before the reward is added. Empty text leaves it at 0 and the
                // reward is not added.
                String youQian=getTextView(R.id.tv_money).getText().toString();
                int moneyI=0;

                if(dataBean!=null){
                    moneyI=dataBean.getQuantity();
                    if(data!=null){
                        moneyI+=data;
                    }
                }else if(!TextUtils.isEmpty(youQian)){
                    if(youQian.contains("W")){
                        moneyI=(int)(Double.parseDouble(youQian.replace("W",""))*10000);
                        if(data!=null){
                            moneyI+=data;
                        }
                    }else{
                        // Plain text is parsed as a whole number, e.g. "9800" with a reward of 20
                        // gives 9820.
                        moneyI=Integer.parseInt(youQian);
                        if(data!=null){
                            moneyI+=data;
                        }
                    }
                }

                // The threshold is strictly greater, so 10000 stays "10000". 10001 gives 1.0001,
                // formatted as "1.0", then "1.0W", and stripping ".0" leaves "1W"; 15000 shows
                // "1.5W".
                if(moneyI>10000){
                    DecimalFormat df=new DecimalFormat("##0.0");
                    String money=df.format(moneyI/10000.0f);
                    getTextView(R.id.tv_money).setText((money+"W").replace(".0",""));
                }else {
                    getTextView(R.id.tv_money).setText(""+moneyI);
                }

                // Written back so the next reward adds to the new total rather than the loaded
                // one.
                if(dataBean!=null){
                    dataBean.setQuantity(moneyI);
                }

                // Receives the raw reward value, which may be null.
                GetFundsDialog.showDialog(PoetryMainActivity.this,data);

                switch (type){
                    // Marking the bean as received sends the next tap on iv_get_tale through the
                    // points-and-confirmation branch.
                    case "3":
                        //获取铜板成功后，设置是否已领取
                        dataBean.setHavReceive("1");
                        break;
                    case "5":
                        //扣除10个积分
                        if(GloableParams.getSignPointInfo()!=null){
                            int sy=GloableParams.getSignPointInfo().getUserPoint();
                            GloableParams.getSignPointInfo().setUserPoint(sy-10);
                        }
                        break;
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    @Override
    protected void initData() {
        // Runs at start-up, again when the promotion animation ends, and on result code 65; each
        // success replaces dataBean and promotionList.
        mPresenter.queryuserpoetrydata(new BaseHttpViewListener<UserPoetryDataBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable UserPoetryDataBean data, @Nullable @org.jetbrains.annotations.Nullable List<UserPoetryDataBean> listData, int flag, Object... args) {

                if(data!=null){

                    dataBean=data.getData();
                    promotionList=data.getPromotionList();

                    // Same display rule as in getTale: above 10000 it is shown in units of W with
                    // one decimal and a trailing ".0" removed.
                    if(dataBean.getQuantity()>10000){
                        DecimalFormat df=new DecimalFormat("##0.0");
                        String money=df.format(dataBean.getQuantity()/10000.0f);
                        getTextView(R.id.tv_money).setText((money+"W").replace(".0",""));
                    }else {
                        getTextView(R.id.tv_money).setText(""+dataBean.getQuantity());
                    }

                    // Music starts only on the first load; later reloads leave it alone, since
                    // calling playAudio with the same path would toggle play and pause.
                    if(audioPlayer==null){
                        playAudio(dataBean.getBgmMp3());
                    }

                    // Level name picks the still picture; a name not listed leaves the current
                    // image unchanged.
                    switch (dataBean.getLevelName()){
                        case "平民":
                            ivHoleImage.setImageResource(R.drawable.poetry1001);
                            break;
                        case "童生":
                            ivHoleImage.setImageResource(R.drawable.poetry1040);
                            break;
                        case "秀才":
                            ivHoleImage.setImageResource(R.drawable.poetry2041);
                            break;
                        case "举人":
                            ivHoleImage.setImageResource(R.drawable.poetry3041);
                            break;
                        case "贡士":
                            ivHoleImage.setImageResource(R.drawable.poetry4041);
                            break;
                        case "进士":
                            ivHoleImage.setImageResource(R.drawable.poetry5041);
                            break;
                        case "探花":
                            ivHoleImage.setImageResource(R.drawable.poetry6041);
                            break;
                        case "榜眼":
                            ivHoleImage.setImageResource(R.drawable.poetry7041);
                            break;
                        case "状元":
                            ivHoleImage.setImageResource(R.drawable.poetry8040);
                            break;
                    }

                    // An empty MMKV value means the guide has not run yet; showGuide1 writes it,
                    // so the guide appears once.
                    String guide=Utils.getMmkvStringData("poetry_show_guide");
                    if(TextUtils.isEmpty(guide)){
                        showGuide1();
                    }
                }else{
                    // A null response body only toasts; dataBean keeps its previous value.
                    showToast("数据异常！");
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                showToast(httpErrorItem.getMsg());
            }
        });

    }

    /**
     * 晋级动画
     */
    private void promotion(String type){
        // Maps the level name to a frame-animation drawable; any name not listed, including "童生",
        // keeps the first animation.
        int rID=R.drawable.poetry_hole_image_anim;
        switch (type){
            case "平民":
                rID=R.drawable.poetry_hole_image_anim;
                break;
            case "秀才":
                rID=R.drawable.poetry_hole_image_anim2;
                break;
            case "举人":
                rID=R.drawable.poetry_hole_image_anim3;
                break;
            case "贡士":
                rID=R.drawable.poetry_hole_image_anim4;
                break;
            case "进士":
                rID=R.drawable.poetry_hole_image_anim5;
                break;
            case "探花":
                rID=R.drawable.poetry_hole_image_anim6;
                break;
            case "榜眼":
                rID=R.drawable.poetry_hole_image_anim7;
                break;
            case "状元":
                rID=R.drawable.poetry_hole_image_anim8;
                break;
        }
        frameAnimation = new FrameAnimation(this, ivHoleImage, rID, false);

        // The interval equals the total time, so onTick does nothing useful and the promotion
        // sound plays once, 200 ms after the animation is created.
        new CountDownTimer(200, 200) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                SoundPoolUtils.playPoetryJj();
            }
        }.start();

        // When the animation ends, the data is reloaded, which refreshes the coin count and sets
        // the still picture for the new level.
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                initData();
            }

            @Override
            public void onAnimationRepeat() {

            }
        });

    }

    /**
     * 播放背景音乐
     */
    private void playAudio(String path){

        // Created once with looping enabled; listener flag 3 shows the muted icon and flag 2 the
        // voice icon, and other flags are ignored.
        if(audioPlayer==null){
            audioPlayer=new AudioPlayer(this, new AudioPlayerListener() {
                @Override
                public void audioPlayerUpdate(int flag, Object... args) {
                    switch (flag){
                        case 3:
                            ivVoice.setImageResource(R.drawable.poetry_main_no_voice_icon);
                            break;
                        case 2:
                            ivVoice.setImageResource(R.drawable.poetry_main_voice_icon);
                            break;
                    }

                }

                @Override
                public void audioPlayerBufferingUpdate(int percent, Object... args) {

                }

                @Override
                public void audioPlayerError(int what, int extra, Object... args) {

                }
            });
            audioPlayer.setLooping(true);

        }

        // Without a network it only toasts and leaves the player's path and state unchanged.
        if(Utils.isNetworkAvailable(this)){
            // An empty play path means nothing has been loaded yet.
            if(TextUtils.isEmpty(audioPlayer.getPlayPath())){
                audioPlayer.setPath(path);
                // Playback is deferred 200 ms after setPath; the null check is needed because
                // onDestroy may release and null the static player within that delay.
                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        if(audioPlayer!=null){
                            audioPlayer.play();
                        }
                    }
                }.start();
            }else{
                // The same path toggles between play and pause. A different path pauses, switches
                // the source and plays after the same 200 ms delay.
                if(audioPlayer.getPlayPath().equals(path)){
                    if(audioPlayer.isPlaying()){
                        audioPlayer.pause();
                    }else{
                        audioPlayer.play();
                    }
                }else{
                    audioPlayer.pause();

                    audioPlayer.setPath(path);
                    new CountDownTimer(200, 200) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            if(audioPlayer!=null){
                                audioPlayer.play();
                            }
                        }
                    }.start();
                }
            }
        }else {
            showToast("请连接网络");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_main_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the study event, then releases the animation and the player; nulling the static
        // field lets the next instance build a fresh player.
        saveUserAction();
        if(frameAnimation!=null){
            frameAnimation.release();
            frameAnimation=null;
        }

        if(audioPlayer!=null){
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer=null;
        }

    }

    private long eventStartTime;
    /**
     * Fills a KvBean with fixed subject and catalog values plus timing, serialises it with
     * fastjson and hands the string to Utils.saveActionData.
     */
    private void saveUserAction(){

        EventsBean.KvBean kvBean=new EventsBean.KvBean();
        kvBean.setSubject("chinese");
        kvBean.setCatalog("4");
        kvBean.setCatalogId("382");
        kvBean.setCatalogName("语文诗词");
        kvBean.setAction("1");
        kvBean.setcType("0");
        kvBean.setEn("study");//study 是用于学习模块的事件key
        // enTime holds the raw start millis, while beginTime and endTime are formatted date
        // strings.
        kvBean.setEnTime(eventStartTime+"");

        // If date formatting throws ParseException, the stack trace is printed and nothing is
        // saved.
        try {
            kvBean.setBeginTime(Utils.longToString(eventStartTime,"yyyy-MM-dd HH:mm:ss"));
            long endTime=Calendar.getInstance().getTimeInMillis();

            kvBean.setEndTime(Utils.longToString(endTime,"yyyy-MM-dd HH:mm:ss"));
            // Whole seconds, truncated: 95,800 ms becomes "95".
            kvBean.setStudyTime(((int)((endTime-eventStartTime)/1000))+"");

            Utils.saveActionData(JSON.toJSONString(kvBean));
        }catch (ParseException e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // When muted, the player was already paused by the voice toggle, so this and onResume skip
        // it; that keeps muted music from restarting on resume.
        if(isOpenVoice){
            if(audioPlayer!=null){
                audioPlayer.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(isOpenVoice){
            if(audioPlayer!=null){
                audioPlayer.play();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,@Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked. Result 64 with an intent runs the promotion animation
        // for its "type" extra, 65 reloads the data, and other codes are ignored.
        if(resultCode==64&&data!=null){
            promotion(data.getStringExtra("type"));
        }else if(resultCode==65){
            initData();
        }
    }

    private void showGuide1(){
        // The flag is written before the guide is shown, so closing the screen mid-guide still
        // counts as shown.
        Utils.putMmkvStringData("poetry_show_guide","show");

        // The backdrop is black with alpha 0xB3 and highlights R.id.view with the first tip; a tap
        // anywhere moves on to the second step.
        mLighter=Lighter.with(this)
                .setBackgroundColor(0xB3000000)
                .setOnClickListener(v -> { showGuide2();})
                .addHighlight(new LighterParameter.Builder()
                        .setHighlightedViewId(R.id.view)
                        .setTipLayoutId(R.layout.poetry_guide_first)
                        .setLighterShape(new RectShape(30, 30, 10))
                        .setTipViewRelativeDirection(3)
                        .build());

        mLighter.show();

    }

    private void showGuide2(){
        // mLighter is reassigned here, so the click lambda dismisses this second overlay, which
        // highlights the start button.
        mLighter=Lighter.with(this)
                .setBackgroundColor(0xB3000000)
                .setOnClickListener(v -> { mLighter.dismiss();})
                .addHighlight(new LighterParameter.Builder()
                        .setHighlightedViewId(R.id.iv_start)
                        .setTipLayoutId(R.layout.poetry_guide_second)
                        .setLighterShape(new RectShape(30, 30, 10))
                        .setTipViewRelativeDirection(2)
                        .build());

        mLighter.show();
    }
}
