/*
 * Runs a two-round role-play dialogue. After a three-step countdown, the lines in mDataList are
 * taken in order. Each line whose reader matches RoleName is recorded and scored through the
 * shared EvalEngineMgr, and every other line is played from its mp3 by AudioPlayer. Both the
 * player's end event and the engine's result call nextDalogue, which advances currentPosition,
 * shows the line and starts the next playback or recording. When the list runs out with the user
 * as B, an avatar swap and a second countdown replay it with the user as A. After that second
 * round the result screen opens with the scored list.
 */
package com.evrovo.book.speechassessment.manmachine;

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
 * 人机对话
 */
public class ManMachineDialogueActivity extends BaseActivity<SpeechPresenter> implements ISpeechView {

    //课本id
    private String mBookId;
    //用户id
    private String mUserId;
    //单元数据
    private ModuleSubUnitItem mUnitItem;
    //数据
    private List<SpeechEvaluationDetailItem> mDataList;
    /**
     * Countdown overlay shown before the first line; countdownTime steps 3, 2, 1, one step per
     * one-second scale animation, and the overlay hides after the run that shows 1.
     */
    private FrameLayout countdown;
    private FrameLayout countdownBox;
    private TextView countdownText;
    private int countdownTime = 3;
    /**
     * Overlay shown between rounds, where roleImage1 and roleImage2 trade places while roleTime
     * counts down.
     */
    private FrameLayout roleSwitch;
    private ImageView roleImage1;
    private ImageView roleImage2;
    private TextView roleTime;

    /**
     * Decremented on each repeat of the role switch animation, so roleTime shows 3, then 2, then
     * 1; nothing resets it.
     */
    private int roleCountdownTime = 3;
    private CircleProgressView dialogueProgress;
    private ImageView dialogueImage;
    private ImageView dialogueBtn;

    //对话框
    private LinearLayout dialogueBox;

    //判断扮演 A or B
    private int currentPosition = -1;
    /**
     * Role the user speaks this round: lines whose getReadPeople equals it are recorded, all
     * others are played. It starts as B and becomes A after the switch, and its value decides
     * whether the end of the list switches roles or opens the results.
     */
    private String RoleName = "B";

    /**
     * One inflated line view per item, at the same index as mDataList; createView rebuilds it for
     * each round.
     */
    private ArrayList<View> itemView = new ArrayList<>();

    private AudioPlayer audioPlayer;
    private String mEvaluatorPath;
    /**
     * evaluatorTiming ticks on evaluatorHandler to fill the ring while recording; evaluatorTime is
     * the elapsed count and maxEvaluatorTime the current line's read time.
     */
    private Handler evaluatorHandler = new Handler();
    private Runnable evaluatorTiming;
    private int evaluatorTime = 0;
    private int maxEvaluatorTime = 0;
    /**
     * Retries posted since the last successful result; reset to 0 on success and after the fourth
     * error.
     */
    private int evaluatorAgain = 0;

    /**
     * The type codes are the player's event ids: 2 play, 3 pause, 5 end, 6 progress tick.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int type, Object... values) {
            switch (type) {
                //播放
                case 2:
                    dialogueBtn.setImageResource(R.drawable.icon_pause);
                    dialogueProgress.setProgress(0);
                    break;
                //暂停
                case 3:
                    dialogueBtn.setImageResource(R.drawable.icon_play);
                    break;
                //结束
                case 5:
                    if(isFinishing()){
                        return;
                    }
                    dialogueBtn.setImageResource(R.drawable.icon_play);
                    dialogueProgress.setProgress(0);
                    // Called with no arguments before moving on; the button handler toggles
                    // playback only while getmTag returns a non-empty array.
                    audioPlayer.setmTag();
                    //下一条对话
                    nextDalogue();
                    break;
                case 6:
                    if(isFinishing()){
                        return;
                    }
                    // Progress is computed only when the player reports a positive total length.
                    if (audioPlayer.getTotalLength() > 0) {
                        int progress = Utils.getProgress((int) audioPlayer.getDuration(), (int) audioPlayer.getProgress());
                        dialogueProgress.setProgress(progress);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int type, Object... values) {

        }

        @Override
        public void audioPlayerError(int type, int what, Object... values) {

        }
    };

    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {
            // Recording started: the ring is reset and the timer starts filling it toward
            // maxEvaluatorTime.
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
        public void onUpdate(int time) {

        }

        @Override
        public void onProgress(int volume, int current) {

        }

        @Override
        public void onResult(SpeechResult o) {
            // Success resets the retry counter so each line gets its own three retries.
            evaluatorAgain = 0;
            stopEvaluatorTiming();
            // Indexes with currentPosition unchecked, unlike onError, so it relies on a line being
            // active.
            SpeechEvaluationDetailItem item = mDataList.get(currentPosition);
            if (item == null) {
                return;
            }

            // The recording path comes from the engine, keyed by the item id, and is stored on
            // both the item and its SpokenInfo.
            item.setEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(item.getId()));
            item.setSpeechResult(o);

            SpokenInfo info = item.getSpokenInfo();
            if (info == null) {
                // A line with no saved SpokenInfo gets a new one tied to the item id and the
                // unit's oral unit id.
                info = new SpokenInfo(item.getId(), mUnitItem.getOralunitId(), 0, 1, 0, "");
            }

            // The overall score is truncated, e.g. 87.6 becomes 87.
            info.setScore((int) o.getOverall());
            info.setSpeakFilePath(EvalEngineMgr.getInstance().getEvaluatorPath(item.getId()));
            item.setSpokenInfo(info);

            // Blocks the calling thread for 200 ms before the next line starts.
            SystemClock.sleep(200);
            nextDalogue();
        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // Errors arriving when no line is active are ignored.
            if(currentPosition < 0 || mDataList == null || currentPosition >= mDataList.size()){
                return;
            }
            Utils.showShortToast(errorMsg + "、5秒后重试~");
            SpeechEvaluationDetailItem item = mDataList.get(currentPosition);
            // With evaluatorAgain at 0, 1 and 2 the same line is re-recorded after 5 seconds, so
            // three errors give three retries; the fourth shows the exit dialog.
            if(evaluatorAgain < 3){
                new Handler().postDelayed(()->{
                    if(!isFinishing()){
                        EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt(item.getType()),
                                item.getId(),
                                item.getSoundText(),
                                "",
                                item.getReadTime());
                    }
                },5000);
                evaluatorAgain ++;
            }else {
                evaluatorAgain = 0;
                // Confirming the dialog finishes this screen; the lambda returns true after
                // finish.
                AlertDialog.showDialog(ManMachineDialogueActivity.this,"","评测失败，退出挑战",()->{
                    finish();
                    return true;
                });
            }
        }
    };

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList of Parcelable items or the
     * cast throws.
     */
    public static Intent newIntent(Context context, String userId, String bookId, ModuleSubUnitItem item, List<SpeechEvaluationDetailItem> list, boolean isHomework, HomeworkSubmitBean bean) {
        Intent intent = new Intent(context, ManMachineDialogueActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("userId", userId);
        intent.putExtra("bookId", bookId);
        bundle.putParcelable("item", item);
        bundle.putParcelable("homeworkSubmitBean", bean);
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        bundle.putBoolean("isHomework", isHomework);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Order matters here: mUnitItem must be read and non-null before getEvaluatorPath, and the
     * engine listener must be set before the countdown in initData reaches the first recording.
     */
    @Override
    protected void initView() {
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent getIntent = getIntent();
        mUserId = getIntent.getStringExtra("userId");
        mBookId = getIntent.getStringExtra("bookId");
        mUnitItem = getIntent.getParcelableExtra("item");
        mDataList = getIntent.getParcelableArrayListExtra("list");

        isHomework = getIntent.getBooleanExtra("isHomework", false);
        mHomeworkSubmitBean = getIntent.getParcelableExtra("homeworkSubmitBean");

        setToolBarTitle("角色扮演");

        mPresenter = new SpeechPresenter(false, this);

        countdown = (FrameLayout) findViewById(R.id.countdown);
        countdownBox = (FrameLayout) findViewById(R.id.countdown_box);
        countdownText = (TextView) findViewById(R.id.countdown_text);

        roleSwitch = (FrameLayout) findViewById(R.id.role_switch);
        roleImage1 = (ImageView) findViewById(R.id.role_image1);
        roleImage2 = (ImageView) findViewById(R.id.role_image2);
        // The second role image shows the current user's photo; the first keeps its layout image.
        ImageLoaderUtil.getUserBitmap(this, roleImage2, GloableParams.getCurrUser().getPhoto());
        roleTime = (TextView) findViewById(R.id.role_time);

        dialogueProgress = (CircleProgressView) findViewById(R.id.dialogue_progress);
        dialogueProgress.setProgress(0);
        dialogueProgress.setProgressColor(ContextCompat.getColor(this, R.color.colorPrimary));
        dialogueImage = (ImageView) findViewById(R.id.dialogue_image);
        dialogueBtn = (ImageView) findViewById(R.id.dialogue_btn);
        // While the engine records, a tap stops it; otherwise it toggles playback of a loaded
        // machine line.
        dialogueBtn.setOnClickListener(v -> {
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
            } else {
                if (audioPlayer.getmTag() != null && audioPlayer.getmTag().length > 0) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    } else {
                        audioPlayer.play();
                    }
                }
            }
        });

        dialogueBox = (LinearLayout) findViewById(R.id.dialogue_box);

        //音频
        audioPlayer = new AudioPlayer(this, audioPlayerListener);
        audioPlayer.setCallBackinterval(100);

        // Recording path is derived from the book id and the unit's oral unit id and reused in
        // onResume.
        mEvaluatorPath = mPresenter.getEvaluatorPath(mBookId, mUnitItem.getOralunitId());
        //语音评测引擎
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);


        // itemView must be filled before addView indexes it on the first line.
        createView();
    }

    /**
     * Starts the first countdown 500 ms after setup.
     */
    @Override
    protected void initData() {
        //倒计时
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createCountdownAnimator();
            }
        }, 500);
    }

    //下一句对话
    private void nextDalogue() {
        // Advances one line per call: adds its view, then either starts a recording or plays its
        // audio. Past the end it triggers the role switch or the result screen.
        if (mDataList == null) {
            return;
        }

        dialogueProgress.setProgress(0);

        SpeechEvaluationDetailItem item = null;

        // Incremented first, so the starting value -1 yields index 0 on the first call.
        currentPosition++;

        if (currentPosition == 0) {
            item = mDataList.get(currentPosition);
            addView();
        } else if (currentPosition < mDataList.size()) {
            item = mDataList.get(currentPosition);
            addView();
        } else {
            // Past the last line: round one (user as B) switches roles; round two opens the
            // results.
            if ("B".equals(RoleName)) {
                roleSwitch.setVisibility(View.VISIBLE);
                new Handler().postDelayed(() -> {
                    switchRoleCountdownAnimator();
                    // The two avatars move along mirrored arcs, one bulging up (1) and one down
                    // (-1), so they pass without overlapping.
                    createSwithAnimator(roleImage1, roleImage2, 1);
                    createSwithAnimator(roleImage2, roleImage1, -1);
                }, 500);
            } else {
                //结束
                Intent intent = ManMachineDialogueResultActivity.newIntent(this,
                        mUserId,
                        mBookId,
                        mUnitItem,
                        mDataList,
                        isHomework,
                        mHomeworkSubmitBean);
                startActivityForResult(intent, 0);
                // This screen finishes right after launching the result screen, carrying the same
                // scored list.
                finish();
            }
        }

        // item stays null when the list was exhausted, so nothing more happens in that call.
        if (item == null) {
            return;
        }

        if (RoleName.equals(item.getReadPeople())) {
            //我
            headImageAnimator(true, item);

            // Set before starting so the progress ring scales to this line's read time.
            maxEvaluatorTime = item.getReadTime();
            // If a recording is still running it is stopped instead of starting a new one.
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
            } else {
                EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt(item.getType()),
                        item.getId(),
                        item.getSoundText(),
                        "",
                        item.getReadTime());
            }
        } else {
            //机器
            headImageAnimator(false, item);

            // Machine lines without an mp3 path show an error dialog instead of playing.
            if (!TextUtils.isEmpty(item.getMp3File())) {
                if (audioPlayer != null) {
                    audioPlayer.setPath(item.getMp3File());
                    // The tag marks a loaded line, which enables the play/pause button.
                    audioPlayer.setmTag(currentPosition);
                    audioPlayer.play();
                }
            } else {
                AlertDialog.showDialog(ManMachineDialogueActivity.this, "", "未找到音频文件");
            }
        }


    }

    //创建对话View
    private void createView() {
        // Builds one detached view per line, resetting dialogueBox and itemView so a second round
        // starts empty.
        if (mDataList == null) {
            return;
        }
        dialogueBox.removeAllViews();
        itemView = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            SpeechEvaluationDetailItem item = mDataList.get(i);

            // Inflated without a parent; layout params are supplied later in addView.
            View view = getLayoutInflater().inflate(R.layout.item_speech_dialogue, null);
            TextView textView = (TextView) view.findViewById(R.id.dialogue_text);
            textView.setText(item.getText());
            itemView.add(view);
        }
    }

    /**
     * Keeps at most two lines on screen. With 0 children the new line is added; with 1 the old one
     * is dimmed; with 2 the oldest is removed and the remaining one dimmed. The new view always
     * fades in.
     */
    private void addView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int childCount = dialogueBox.getChildCount();

        switch (childCount) {
            case 0:
                View view = itemView.get(currentPosition);
                dialogueBox.addView(view, layoutParams);
                showTextAnimator(view);
                break;
            case 1:
                View textView = dialogueBox.getChildAt(0);

                View view1 = itemView.get(currentPosition);
                dialogueBox.addView(view1, layoutParams);
                changeTextAnimator(textView);
                showTextAnimator(view1);
                break;
            case 2:
                dialogueBox.removeViewAt(0);

                View textView2 = dialogueBox.getChildAt(0);

                View view2 = itemView.get(currentPosition);
                dialogueBox.addView(view2, layoutParams);
                changeTextAnimator(textView2);
                showTextAnimator(view2);
                break;
        }
    }

    /**
     * Scratch values for the current curve point, written and applied inside each animation
     * update.
     */
    float x = 0, y = 0;

    //交换角色
    private void createSwithAnimator(ImageView fromImage, ImageView toImage, int coor) {
        // Moves fromImage to toImage's position along a quadratic Bezier curve over one second.
        PointF start = new PointF(fromImage.getX(), fromImage.getY());
        PointF end = new PointF(toImage.getX(), toImage.getY());
        // Control point sits halfway in x and two image heights above (coor 1) or below (coor -1)
        // the start. E.g. start (0,0), end (200,0), height 50, coor 1 gives control (100,-100).
        PointF control = new PointF(fromImage.getX() + (end.x - start.x) / 2, fromImage.getY() + coor * 2 * (-fromImage.getHeight()));


        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setFloatValues(0, 1);
        objectAnimator.setDuration(1000);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                // B(t) = (1-t)^2 start + 2t(1-t) control + t^2 end; with the example above, t =
                // 0.5 gives (100, -50), the top of the arc.
                x = (1 - t) * (1 - t) * start.x + 2 * t * (1 - t) * control.x + t * t * end.x;
                y = (1 - t) * (1 - t) * start.y + 2 * t * (1 - t) * control.y + t * t * end.y;
                fromImage.setX(x);
                fromImage.setY(y);
            }
        });

        objectAnimator.setTarget(1);
        objectAnimator.start();
    }

    //角色转换动画
    private void switchRoleCountdownAnimator() {
        // Pulses roleTime's text size from 100 to 60 and back.
        ObjectAnimator countdownAnimator = ObjectAnimator.ofFloat(roleTime, "textSize", 100, 60, 100);
        countdownAnimator.setDuration(1000);
        // Repeat count 2 gives three one-second runs, matching the 3-2-1 shown.
        countdownAnimator.setRepeatCount(2);
        countdownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                roleCountdownTime--;
                roleTime.setText(roleCountdownTime + "");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(isFinishing()){
                    return;
                }
                // Starts round two: the user now speaks A lines, with fresh views and position
                // reset to -1 so nextDalogue begins at index 0.
                RoleName = "A";
                roleSwitch.setVisibility(View.GONE);
                currentPosition = -1;
                createView();
                nextDalogue();
            }
        });
        countdownAnimator.start();
    }

    //创建倒计时动画
    private void createCountdownAnimator() {
        // Recursive: each run schedules the next from its end listener until countdownTime reaches
        // 1.
        if(isFinishing()){
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(countdownBox, "scaleX", 1, 0.5f, 1);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(countdownBox, "scaleY", 1, 0.5f, 1);
        ObjectAnimator animatorText = ObjectAnimator.ofFloat(countdownText, "textSize", 100, 80, 100);
        animatorSet.setDuration(1000);
        animatorSet.play(animatorX).with(animatorY).with(animatorText);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(isFinishing()){
                    return;
                }
                // Trace from 3: the first end shows 2, the second shows 1, and the third hides the
                // overlay and starts the first line.
                if (countdownTime > 1) {
                    countdownTime--;
                    countdownText.setText(countdownTime + "");
                    createCountdownAnimator();
                } else {
                    countdown.setVisibility(View.GONE);
                    nextDalogue();
                }
            }
        });
        animatorSet.start();
    }

    //显示对话框动画
    private void showTextAnimator(View view) {
        // With one target value the animator starts from the view's current alpha and ends fully
        // opaque.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    //淡化上一句对话文字
    private void changeTextAnimator(View view) {
        TextView textView = (TextView) view.findViewById(R.id.dialogue_text);

        AnimatorSet animatorSet = new AnimatorSet();
        // The previous line shrinks from 25 to 15 and fades to 30% opacity over 500 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(textView, "textSize", 25, 15);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.3f);
        animatorSet.setDuration(500);
        animatorSet.play(objectAnimator).with(alphaAnimator);
        animatorSet.start();
    }

    //头像旋转动画
    private void headImageAnimator(boolean isMe, SpeechEvaluationDetailItem item) {
        // Flips the head image edge-on and back over 500 ms, clockwise for the user and
        // counter-clockwise for the machine.
        ObjectAnimator animator = ObjectAnimator.ofFloat(dialogueImage, "rotationY", 0, isMe ? 90 : -90, 0);
        animator.setDuration(500);
        animator.start();

        // The image is swapped at 250 ms, the midpoint when the flip is edge-on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isMe) {
                    ImageLoaderUtil.getUserBitmap(ManMachineDialogueActivity.this, dialogueImage, GloableParams.getCurrUser().getPhoto());
                } else {
                    // Machine speaker shows the boy icon when getReadSex is A and the girl icon
                    // for anything else.
                    if ("A".equals(item.getReadSex())) {
                        dialogueImage.setImageResource(R.drawable.icon_boy);
                    } else {
                        dialogueImage.setImageResource(R.drawable.icon_girl);
                    }
                }
            }
        }, 250);

    }

    /**
     * Each tick adds 100 and reposts after 100 ms until evaluatorTime reaches maxEvaluatorTime.
     * E.g. with a max of 3000, 1500 gives 50%. With a max of 0 the first tick does nothing.
     */
    private void startEvaluatorTiming() {
        // The runnable is created once and reused; only the counter is reset per recording.
        if (evaluatorTiming == null) {
            evaluatorTiming = new Runnable() {
                @Override
                public void run() {
                    if (evaluatorTime < maxEvaluatorTime) {
                        evaluatorTime += 100;
                        double tempProgress = (double) evaluatorTime / (double) maxEvaluatorTime;
                        dialogueProgress.setProgress((int) (tempProgress * 100));

                        evaluatorHandler.postDelayed(this, 100);
                    }
                }
            };
        }

        evaluatorTime = 0;
        evaluatorHandler.postDelayed(evaluatorTiming, 100);
    }

    private void stopEvaluatorTiming() {
        // Removes pending ticks so the ring stops where it is.
        evaluatorHandler.removeCallbacks(evaluatorTiming);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mEvaluatorPath)) {
            EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        }
        if (speechListener != null) {
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        }
        EvalEngineMgr.getInstance().onResume("english", "ManMachineDialogueActivity", false);
    }

    @Override
    public void uploadRecordSuccess(String result) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_man_machine_dialogue;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    /**
     * Stops and releases the player and deletes the engine state before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if(audioPlayer != null){
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }

        EvalEngineMgr.getInstance().delete();

        super.onDestroy();
    }

    /**
     * Pauses playback when the screen leaves the foreground; the listener shows the play icon on
     * pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(audioPlayer != null){
            audioPlayer.pause();
        }
    }

    @Override
    public void setOduleDetails(List<SpeechEvaluationDetailItem> data) {

    }

    @Override
    public void setError(HttpErrorItem errorItem) {

    }

    /**
     * Homework mode and its submit data are forwarded unchanged to the result screen.
     */
    boolean isHomework;
    private HomeworkSubmitBean mHomeworkSubmitBean;

    /**
     * Marks the result intent with needSubmitHomework only in homework mode.
     */
    private void submitHomework(){ // 提交作业
        if(isHomework){ getIntent().putExtra("needSubmitHomework",true); setResult(RESULT_OK,getIntent()); }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK) {
            if(data!=null && data.getBooleanExtra("needSubmitHomework",false)){ getIntent().putExtra("needSubmitHomework",true); setResult(RESULT_OK,getIntent());}
            finish();
        }
    }
}
