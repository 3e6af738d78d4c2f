/*
 * Runs a two-role spoken dialogue exercise. After a three-step countdown it walks mDataList line
 * by line. The user's lines are recorded and scored through the shared EvalEngineMgr singleton,
 * and the other role's lines are played through an AudioPlayer. Progress is driven by callbacks:
 * nextDalogue advances currentPosition and starts either the evaluator or playback, and the
 * speech-result and playback-complete listeners each call nextDalogue again. The user first speaks
 * role B; after an animated role swap the list restarts with the user speaking role A, and when
 * that pass ends the scored list is handed to NewSpeechResultActivity.
 */
package com.evrovo.book.newspeechassessment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.model.ISpeechView;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.database.bean.SpokenInfo;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.homework.HomeworkSubmitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :人机对话
 */

public class NewSpeechManMachineDialogue1Activity extends BaseActivity<SpeechPresenter> implements ISpeechView {

    /**
     * 是否来自作业
     */
    boolean isHomework;

    /**
     * Its oral unit id builds the evaluator path in initView and seeds new SpokenInfo records, so
     * a missing "item" extra fails in initView.
     */
    private ModuleSubUnitItem mUnitItem;
    private String mUserId;
    private String mBookId;
    /**
     * Dialogue lines in play order. Each item is updated in place with its recording path,
     * SpeechResult and SpokenInfo score, and the whole list then goes to the result screen.
     */
    private List<SpeechEvaluationDetailItem> mDataList;
    //测评地址
    private String mEvaluatorPath;

    /**
     * 开始对话的倒计时
     */
    private int countdownTime = 3;
    private FrameLayout countdown,countdownBox;
    private TextView countdownText;

    /**
     * 角色切换
     */
    private int roleCountdownTime = 3;
    /**
     * Overlay shown only between the two passes, while roleImage1 and roleImage2 trade places
     * along curved paths and roleTime counts down.
     */
    private FrameLayout roleSwitch;
    private ImageView roleImage1;
    private ImageView roleImage2;
    private TextView roleTime;

    /**
     * 测评进度
     */
    private CircleProgressView dialogueProgress;

    /**
     * 图片
     */
    private ImageView dialogueImage;

    /**
     * 音频播放测评按钮
     */
    private ImageView dialogueBtn;

    /**
     * 播放的音频
     */
    private AudioPlayer audioPlayer;

    /**
     * 文本对话盒子
     */
    private LinearLayout dialogueBox;

    /**
     * Index of the line now in play. It is -1 before the first line and again after the role swap,
     * so the next nextDalogue call starts at index 0.
     */
    private int currentPosition = -1;

    /**
     * 保存动态创建的对话内容
     */
    private ArrayList<View> itemView = new ArrayList<>();

    /**
     * 角色
     */
    private String RoleName = "B";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_man_machine_dialogue;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initView() {
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        // Extras written by newIntent: userId and bookId are plain extras, and the rest come from
        // its bundle.
        mUserId = intent.getStringExtra("userId");
        mBookId = intent.getStringExtra("bookId");
        mUnitItem = intent.getParcelableExtra("item");
        mDataList =  intent.getParcelableArrayListExtra("list");
        isHomework =  intent.getBooleanExtra("isHomework",false);
        HomeworkSubmitBean homeworkSubmitBean = intent.getParcelableExtra("homeworkSubmitBean");

        setToolBarTitle("人机对话");
        // In this screen the presenter is used only to compute the evaluator path.
        mPresenter = new SpeechPresenter(false,this);

        countdown = (FrameLayout) findViewById(R.id.countdown);
        countdownBox = (FrameLayout) findViewById(R.id.countdown_box);
        countdownText = (TextView) findViewById(R.id.countdown_text);

        roleSwitch = (FrameLayout) findViewById(R.id.role_switch);
        roleImage1 = (ImageView) findViewById(R.id.role_image1);
        roleImage2 = (ImageView) findViewById(R.id.role_image2);
        // roleImage2 shows the current user's photo and is one of the two images moved during the
        // role swap.
        ImageLoaderUtil.getUserBitmap(this,roleImage2,GloableParams.getCurrUser().getPhoto());
        roleTime = (TextView) findViewById(R.id.role_time);

        dialogueProgress = (CircleProgressView) findViewById(R.id.dialogue_progress);
        dialogueProgress.setProgress(0);
        dialogueProgress.setProgressColor(ContextCompat.getColor(this,R.color.colorPrimary));
        //图片
        dialogueImage = (ImageView) findViewById(R.id.dialogue_image);

        //测评按钮
        dialogueBtn = (ImageView) findViewById(R.id.dialogue_btn);
        dialogueBtn.setOnClickListener(v -> {
            // While a recording is being evaluated, the button ends it early; otherwise it toggles
            // playback of the other role's line.
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
            } else {
                //播放录音
                if (audioPlayer.getmTag() == null || audioPlayer.getmTag().length <= 0) {
                    return;
                }
                // Reaching here means a played line is loaded. Its tag is set when playback starts
                // in nextDalogue and cleared on completion, so taps between lines return above.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
            }
        });

        dialogueBox = (LinearLayout) findViewById(R.id.dialogue_box);

        // Created before the delayed countdown in initData can start the dialogue.
        audioPlayer = new AudioPlayer(this, audioPlayerListener);
        audioPlayer.setCallBackinterval(100);
        // The engine is a process-wide singleton, so this screen's path and listener are
        // registered here and again in onResume.
        mEvaluatorPath = mPresenter.getEvaluatorPath(mBookId,mUnitItem.getOralunitId());
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        // Inflates every line up front; addView later attaches them by index.
        createView();
    }

    @Override
    protected void initData() {
        // createCountdownAnimator checks isFinishing itself, so a screen closed during this 500 ms
        // wait starts nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createCountdownAnimator();
            }
        },500);
    }

    @Override
    public void setOduleDetails(List<SpeechEvaluationDetailItem> list) {

    }

    @Override
    public void setError(HttpErrorItem emsg) {

    }

    private void nextDalogue(){

        if(mDataList == null){
            return;
        }

        // Resets the ring for the new line; it is refilled either by the evaluator timer or by
        // playback progress.
        dialogueProgress.setProgress(0);

        // Each call moves forward one line, and the engine or player callback makes the next call,
        // so only one line is active at a time.
        currentPosition++;
        SpeechEvaluationDetailItem item = null;

        // Both in-range branches attach the line's view; addView uses currentPosition to pick it
        // from itemView.
        if(currentPosition == 0){
            item =  mDataList.get(currentPosition);
            //创建第一个View
            addView();
        }else if(currentPosition < mDataList.size()){
            item =  mDataList.get(currentPosition);
            addView();
        }else {
            //内容已经播完了
            item = null;

            // RoleName starts as "B", so the first time the list runs out the roles are swapped.
            // After the swap it is "A", and running out ends the exercise.
            if("B".equals(RoleName)){
                //完成了B，然后播放A
                roleSwitch.setVisibility(View.VISIBLE);
                // After 500 ms the role countdown and the two curved moves start together and run
                // independently.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchRoleCountdownAnimator();
                        createSwithAnimator(roleImage1,roleImage2,1);
                        createSwithAnimator(roleImage2,roleImage1,-1);
                    }
                },500);

            }else {
                //完成了A，前往结算页
                Intent it = NewSpeechResultActivity.newIntent(this,mUserId,mBookId,mUnitItem,mDataList);
                // The list, now carrying the recorded scores, goes to the result screen, and this
                // screen finishes right after launching it.
                startActivityForResult(it,0);
                finish();
            }
        }

        if(item != null ){
            // Lines whose readPeople matches RoleName belong to the user and are recorded; all
            // others are played from their mp3 file.
            if(RoleName.equals(item.getReadPeople())){
                headImageAnimator(true,item);
                // The progress timer treats readTime as milliseconds, since startEvaluatorTiming
                // adds 100 per 100 ms tick.
                maxEvaluatorTime = item.getReadTime();
                // If the engine is still evaluating, this call only stops it and does not start
                // the new line.
                if(EvalEngineMgr.getInstance().isEvaluator()){
                    EvalEngineMgr.getInstance().stopEvaluator();
                }else {
                    // getType must hold a decimal integer, or Integer.parseInt throws; the read
                    // time is also passed to the engine.
                    EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt(item.getType()),item.getId(),item.getSoundText(),"",item.getReadTime());
                }
            }else {
                headImageAnimator(false,item);
                //播放音频
                if(!TextUtils.isEmpty(item.getMp3File())){
                    if(audioPlayer != null){
                        // The tag marks the playing line, and the button handler only toggles
                        // playback while it is set.
                        audioPlayer.setPath(item.getMp3File());
                        audioPlayer.setmTag(currentPosition);
                        audioPlayer.play();
                    }
                }else{
                    AlertDialog.showDialog(this,"","未找到音频文件");
                }
            }

        }

    }

    /**
     * 创建所有对白
     */
    private void createView() {
        if(mDataList == null){
            return;
        }
        // Clearing matters on the second pass: the last lines of the first pass are still
        // attached, shrunk and dimmed, and addView relies on the child count starting at 0.
        dialogueBox.removeAllViews();

        // Fresh views are inflated each time, so no shrunk text size or lowered alpha carries into
        // the new pass.
        itemView = new ArrayList<>();

        for (int i = 0;i<mDataList.size();i++){
            SpeechEvaluationDetailItem item = mDataList.get(i);

            LayoutInflater indexLifter = getLayoutInflater();
            // Inflated without a parent, so the layout params come from addView.
            View view = indexLifter.inflate(R.layout.newspeewch_item_dialogue, null);

            TextView itemText = (TextView) view.findViewById(R.id.dialogue_text);
            itemText.setText(item.getText());

            itemView.add(view);
        }
    }

    /**
     * 加入当前对白，同时让上一个对白变小
     */
    private void addView(){

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        int count = dialogueBox.getChildCount();

        // The box holds at most two lines, because case 2 removes the oldest before adding.
        // Example: for the third dialogue line the box holds lines one and two; line one is
        // removed, line two shrinks, and line three fades in.
        switch (count){
            case 0:
                //直接加入
                View view = itemView.get(currentPosition);
                dialogueBox.addView(view,params);
                showTextAnimator(view);
                break;
            case 1:
                //让前面的变小，后面展示
                View childView = dialogueBox.getChildAt(0);
                View view2 = itemView.get(currentPosition);
                dialogueBox.addView(view2,params);
                changeTextAnimator(childView);
                showTextAnimator(view2);
                break;
            case 2:
                //移除最前面的，再让前面的变小，后面展示
                dialogueBox.removeViewAt(0);
                View childView2 = dialogueBox.getChildAt(0);
                View view3 = itemView.get(currentPosition);
                dialogueBox.addView(view3,params);
                changeTextAnimator(childView2);
                showTextAnimator(view3);
                break;
        }

    }

    /**
     * Last point computed by the swap animation. Both swap animators write these every frame, so
     * they hold whichever ran last.
     */
    float x = 0;
    float y = 0;
    /**
     * 角色转换
     * direction 1 or -1
     */
    private void createSwithAnimator(ImageView targetImge,ImageView endView,int direction){

        // Start and end are read once when the animation is built, so the curve ends where the
        // other image stood at that moment.
        PointF startP = new PointF(targetImge.getX(),targetImge.getY());
        PointF endP = new PointF(endView.getX(),endView.getY());
        // The control point sits halfway across and two image heights above (direction 1) or below
        // (direction -1) the start, so the images pass on opposite arcs. Example: start (0,0), end
        // (200,0), height 50 and direction 1 give control (100,-100), and at fraction 0.5 the
        // image sits at (100,-50).
        PointF controlP = new PointF(targetImge.getX() + (endP.x - startP.x)/2,targetImge.getY() - targetImge.getHeight()*2*direction);


        ObjectAnimator anim = new ObjectAnimator();
        anim.setFloatValues(0, 1);
        anim.setDuration(1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // These locals shadow the fields: x is the fraction t and y is 1 - t. The position
                // is the quadratic Bezier (1-t)^2*start + 2t(1-t)*control + t^2*end.
                float x = (float) animation.getAnimatedValue();
                float y = 1-x;

                NewSpeechManMachineDialogue1Activity.this.x = y*y*startP.x
                        + 2*x*y*controlP.x
                        + x*x*endP.x;
                NewSpeechManMachineDialogue1Activity.this.y = y*y*startP.y
                        + 2*x*y*controlP.y
                        + x*x*endP.y;

                targetImge.setX(NewSpeechManMachineDialogue1Activity.this.x);
                targetImge.setY(NewSpeechManMachineDialogue1Activity.this.y);
            }
        });
        anim.setTarget(1);
        anim.start();
    }

    /**
     * 角色倒计时
     */
    private void switchRoleCountdownAnimator(){

        //设置文字动画
        ObjectAnimator textAnim = ObjectAnimator.ofFloat(roleTime,"textSize",100,60,100);
        textAnim.setDuration(1000);
        // Three one-second passes: one run plus two repeats.
        textAnim.setRepeatCount(2);
        textAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Runs on each of the two repeats, taking roleCountdownTime from 3 to 2 and then
                // to 1.
                roleCountdownTime--;
                roleTime.setText(""+roleCountdownTime);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // On finishing, the second pass starts: RoleName becomes "A", currentPosition
                // returns to -1, and the line views are rebuilt before nextDalogue plays the first
                // line.
                if(!isFinishing()){
                    //切换完角色后，播放A的录音
                    //从A开始
                    RoleName = "A";

                    //隐藏角色切换
                    roleSwitch.setVisibility(View.GONE);

                    currentPosition = -1;
                    createView();

                    nextDalogue();
                }
            }
        });
        textAnim.start();

    }

    /**
     * 倒计时动画
     */
    private void createCountdownAnimator(){

        if(isFinishing()){
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // Each pulse shrinks the box to half size and back while the text goes from 100 to 80 to
        // 100 sp, all over one second.
        ObjectAnimator box1Anim = ObjectAnimator.ofFloat(countdownBox,"scaleX",1,0.5f,1);
        ObjectAnimator box2Anim = ObjectAnimator.ofFloat(countdownBox,"scaleY",1,0.5f,1);
        ObjectAnimator textAnim = ObjectAnimator.ofFloat(countdownText,"textSize",100,80,100);

        animatorSet.setDuration(1000);
        animatorSet.play(box1Anim).with(box2Anim).with(textAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if(!isFinishing()){
                    //倒计时结束后播放第一条测评或者播放第一段音频
                    if(countdownTime > 1){
                        // Example from 3: the first pulse ends and shows 2, and the second shows
                        // 1. The third pulse ends with the count at 1, hides the overlay and
                        // starts the first line. Each pulse is a fresh AnimatorSet.
                        countdownTime--;
                        countdownText.setText(""+countdownTime);
                        createCountdownAnimator();
                    }else {
                        countdown.setVisibility(View.GONE);
                        nextDalogue();
                    }
                }
            }
        });

        animatorSet.start();
    }

    /**
     * 显示当前对白盒子
     */
    private void showTextAnimator(View view){

        // With one value, the animation starts from the view's current alpha and ends fully opaque
        // over one second.
        ObjectAnimator textAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1);
        textAnim.setDuration(1000);
        textAnim.start();

    }

    /**
     * 变小动画
     */
    private void changeTextAnimator(View view){
        TextView childText = (TextView) view.findViewById(R.id.dialogue_text);

        AnimatorSet animatorSet = new AnimatorSet();
        // The "textSize" property calls setTextSize(float), so the values are sp. The previous
        // line shrinks from 25 to 15 and fades to 0.3 alpha in half a second, while the new line
        // fades in over a full second.
        ObjectAnimator textAnim = ObjectAnimator.ofFloat(childText,"textSize",25,15);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0.3f);

        animatorSet.setDuration(500);
        animatorSet.play(textAnim).with(alphaAnim);
        animatorSet.start();

    }

    /**
     * 头像转换动画
     */
    private void headImageAnimator(boolean isMan,SpeechEvaluationDetailItem info){
        // Turns the image edge-on (+90 degrees for the user, -90 for the other role) and back in
        // 500 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(dialogueImage,"rotationY",0,isMan?90:-90,0);
        anim.setDuration(500);
        anim.start();

        // The image is swapped at 250 ms, the midpoint of the turn, when it is edge-on, so the
        // change happens out of view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isMan){
                    ImageLoaderUtil.getUserBitmap(NewSpeechManMachineDialogue1Activity.this,
                            dialogueImage,GloableParams.getCurrUser().getPhoto());
                }else {
                    //根据性别来
                    if("A".equals(info.getReadSex())){
                        // readSex "A" shows the boy icon; any other value, including null, shows
                        // the girl icon.
                        dialogueImage.setImageResource(R.drawable.icon_boy);
                    }else {
                        dialogueImage.setImageResource(R.drawable.icon_girl);
                    }
                }

            }
        },250);
    }

    /**
     * 进度动画
     */
    private int maxEvaluatorTime = 0;
    /**
     * Created with the activity, so the progress ticks run on the main thread's looper.
     */
    private Handler evaluatorHandler = new Handler();
    private int evaluatorTime = 0;
    private Runnable evaluatorTiming;

    private void startEvaluatorTiming(){

        // The Runnable is built once and reused, so stopEvaluatorTiming can remove it by
        // reference.
        if(evaluatorTiming == null){
            evaluatorTiming = new Runnable() {
                @Override
                public void run() {

                    // Each 100 ms tick adds 100 and sets the ring to the elapsed share of
                    // maxEvaluatorTime, and rescheduling stops once that time is reached. Example:
                    // with 2000 the ring shows 5 after one tick, 50 after ten and 100 after
                    // twenty. With 0 nothing is drawn.
                    if(evaluatorTime < maxEvaluatorTime){
                        evaluatorTime += 100;
                        double percent = (double)evaluatorTime/maxEvaluatorTime;
                        dialogueProgress.setProgress((int) (100*percent));
                        evaluatorHandler.postDelayed(this,100);
                    }
                }
            };
        }

        // Restarting resets the elapsed time, and the first tick comes 100 ms later.
        evaluatorTime = 0;
        evaluatorHandler.postDelayed(evaluatorTiming,100);

    }

    private void stopEvaluatorTiming() {
        evaluatorHandler.removeCallbacks(evaluatorTiming);
    }

    /**
     * 测评监听
     */
    private  int evaluatorAgain = 0;
    /**
     * Speech begin and end start and stop the progress timer, a result scores the current line and
     * advances, and an error retries the same line.
     */
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onProgress(int progress, int maxProgress) {
        }

        @Override
        public void onUpdate(int updateId) {
        }

        @Override
        public void onBeginOfSpeech() {
            dialogueBtn.setImageResource(R.drawable.icon_microphone);
            dialogueProgress.setProgress(0);
            startEvaluatorTiming();
        }

        @Override
        public void onEndOfSpeech() {
            dialogueBtn.setImageResource(R.drawable.icon_microphone);
            dialogueProgress.setProgress(0);
            stopEvaluatorTiming();
        }

        @Override
        public void onResult(SpeechResult result) {
            // A result clears the retry count, so each line gets its own three retries.
            evaluatorAgain=0;
            stopEvaluatorTiming();
            // The result belongs to the line at currentPosition, which nextDalogue has not yet
            // moved past.
            SpeechEvaluationDetailItem item = mDataList.get(currentPosition);
            if(item == null){
                return;
            }
            // Both the item and its SpokenInfo get the engine's recording path for this item id.
            item.setEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(item.getId()));
            item.setSpeechResult(result);

            SpokenInfo spokenInfo = item.getSpokenInfo();

            if(spokenInfo == null){
                // An item without a record gets a new one keyed by item id and oral unit id, and
                // the score below overwrites its initial value.
                spokenInfo = new SpokenInfo(item.getId(),mUnitItem.getOralunitId(),0,1,0,"");
            }

            // The overall score is truncated to int, so 87.6 becomes 87.
            spokenInfo.setScore((int) result.getOverall());
            spokenInfo.setSpeakFilePath(EvalEngineMgr.getInstance().getEvaluatorPath(item.getId()));

            item.setSpokenInfo(spokenInfo);

            // Pauses the calling thread for 200 ms before advancing to the next line.
            SystemClock.sleep(200);
            nextDalogue();
        }

        @Override
        public void onError(int error, String errorMsg) {
            // Ignores errors outside an active line, such as before the first line or after the
            // list ends.
            if(currentPosition <0 || mDataList == null || currentPosition >= mDataList.size()){
                return;
            }

            Utils.showShortToast(errorMsg+"、5秒后重试~");

            SpeechEvaluationDetailItem info =  mDataList.get(currentPosition);

            //进行重试
            if(evaluatorAgain < 3){
                // Errors one to three on a line each schedule a retry after 5 s, raising the count
                // from 0 to 3. The fourth error shows the exit dialog and resets the count.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry is skipped if the screen is closing by then.
                        if (!isFinishing()) {
                            //语音评测
                            EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt(info.getType()), info.getId(), info.getSoundText(),"", info.getReadTime());
                        }
                    }
                },5000);
                evaluatorAgain ++;
            }else {
                evaluatorAgain = 0;

                AlertDialog.showDialog(NewSpeechManMachineDialogue1Activity.this, "","评测失败，退出挑战", new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        // Confirming closes the screen without going to the result page.
                        finish();
                        return true;
                    }
                });
            }

        }

        @Override
        public void onVolumeChanged(int volume) {
        }
    };

    /**
     * 监听音频播放
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... arg) {
            // State codes as used here: 2 playing, 3 paused, 5 finished, 6 periodic position
            // update.
            switch (state) {
                case 2://播放状态
                    dialogueBtn.setImageResource(R.drawable.icon_pause);
                    dialogueProgress.setProgress(0);
                    break;
                case 3://播放暂停状态
                    dialogueBtn.setImageResource(R.drawable.icon_play);
                    break;
                case 5://播放完毕状态
                    if(!isFinishing()){
                        dialogueBtn.setImageResource(R.drawable.icon_play);
                        dialogueProgress.setProgress(0);
                        // Clearing the tag disables the play/pause button until the next played
                        // line sets it.
                        audioPlayer.setmTag();
                        // Playback completion is what advances past a line of the other role.
                        nextDalogue();
                    }
                    break;
                case 6://播放时间回调
                    // Updates the ring only while the player reports a positive total length.
                    if(!isFinishing() && audioPlayer!=null && audioPlayer.getTotalLength() > 0){
                        int percent = Utils.getProgress((int) audioPlayer.getDuration(),(int)audioPlayer.getProgress());
                        dialogueProgress.setProgress(percent);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void audioPlayerError(int error,int tag, Object... arg) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... arg) {

        }
    };

    /**
     * 启动Activity
     *
     * @return 启动Activity的Intent
     */
    public static Intent newIntent(Context context, String userId, String bookId, ModuleSubUnitItem item, List<SpeechEvaluationDetailItem> list, boolean isHomework, HomeworkSubmitBean homeworkSubmitBean) {
        // initView reads these back through getIntent, whether they were put directly or via the
        // bundle.
        Intent it = new Intent(context, NewSpeechManMachineDialogue1Activity.class);
        Bundle bundle = new Bundle();
        it.putExtra("userId", userId);
        it.putExtra("bookId", bookId);
        bundle.putParcelable("item", item);
        bundle.putParcelable("homeworkSubmitBean", homeworkSubmitBean);
        // The list must be an ArrayList at runtime, or this cast throws ClassCastException.
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        bundle.putBoolean("isHomework", isHomework);

        it.putExtras(bundle);

        return it;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers this screen's path and listener on the shared engine each time the screen
        // returns to the front.
        if(!TextUtils.isEmpty(mEvaluatorPath)){
            EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        }
        if(speechListener!=null){
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        }
        EvalEngineMgr.getInstance().onResume("english","NewSpeechManMachineDialogue1Activity",false);
    }

    @Override
    protected void onDestroy() {
        // Stops the progress ticks before views go away. The player is released and nulled, which
        // the null check in nextDalogue covers.
        stopEvaluatorTiming();
        if(audioPlayer != null){
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        EvalEngineMgr.getInstance().delete();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only playback is paused here; the evaluator is not touched.
        if(audioPlayer != null){
            audioPlayer.pause();
        }
    }

    @Override
    public void uploadRecordSuccess(String url) {

    }

    private void submitHomework() {
        // In homework mode, marks this screen's own intent with needSubmitHomework and returns it
        // as the RESULT_OK data.
        if (isHomework) {
            getIntent().putExtra("needSubmitHomework", true);
            setResult(RESULT_OK, getIntent());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result forwards the child's needSubmitHomework flag to this screen's caller
        // through the same intent, and this screen then finishes; other result codes leave it
        // open.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                boolean needSubmitHomework = data.getBooleanExtra("needSubmitHomework", false);
                if (needSubmitHomework) {
                    getIntent().putExtra("needSubmitHomework", true);
                    setResult(RESULT_OK, getIntent());
                }
            }
            finish();
        }
    }
}
