/*
 * Plays one downloaded audio file as a list of chapters, styled as a cassette player with spinning
 * tape reels. loadBook moves through three stages: it downloads and unpacks the book when its
 * record folder is missing, asks ClickReadLoader for the chapter config when rectInfo.json is
 * missing, and otherwise parses that config in loadRectInfo and builds a single AudioPlayer for
 * the whole file. Each chapter is a [startPoint, endPoint] span in milliseconds inside that file.
 * playChapter plays the span at currentChapter, and the seek bar counts from the chapter's start.
 * AudioListener callbacks update the play icon, the reels and the seek bar, and advance to the
 * next chapter on completion; currentChapter, chapterItem, isEnd and player are shared by all of
 * these paths.
 */
package com.evrovo.yyb.book.listentext;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrovo.yyb.AppHelper;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.bean.ModuleItem;
import com.evrovo.yyb.book.clickread.loader.ClickReadCallback;
import com.evrovo.yyb.book.clickread.loader.ClickReadLoader;
import com.evrovo.yyb.book.clickread.newclick.model.ChapterItem;
import com.evrovo.yyb.book.clickread.newclick.model.RectInfoItem;
import com.evrovo.yyb.book.listentext.alarm.AlarmActivity;
import com.evrovo.yyb.framework.base.BaseActivity;
import com.evrovo.yyb.framework.base.HttpErrorItem;
import com.evrovo.yyb.framework.model.DownLoadFileDefine;
import com.evrovo.yyb.framework.utils.AppUtils;
import com.evrovo.yyb.framework.utils.FileUtils;
import com.evrovo.yyb.framework.utils.LogUtils;
import com.evrovo.yyb.framework.utils.audio.AudioListener;
import com.evrovo.yyb.framework.utils.audio.AudioPlayer;
import com.evrovo.yyb.framework.utils.image.ImageLoader;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzySubmitter;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ZzySubmitItem;
import com.evrovo.yyb.message.AlertDialog;
import com.evrovo.yyb.message.ConfirmDialog;
import com.evrovo.yyb.message.DownloadDialog;

import java.io.File;

public class RListenTextActivity extends BaseActivity implements ClickReadCallback {


    /**
     * The bundle keys "item", "bookId" and "bookImage" must match the names initView reads back.
     * zzySubmitItem and zybDetailItem are not put here, so callers that need homework submission
     * must add them to the intent themselves.
     */
    public static Intent getStartIntent(Context mContext, String bookId, String bookImage, ModuleItem item) {
        Intent intent = new Intent(mContext, RListenTextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putString("bookId", bookId);
        bundle.putString("bookImage", bookImage);
        intent.putExtras(bundle);
        return intent;
    }

    //当前章节
    private int currentChapter = 0;
    //判断音频是否已经播放完成,第一次进入要播放
    private boolean isEnd = false;

    //书本id
    String bookId;
    //封面图片
    String bookImage;
    //模块信息
    ModuleItem item;

    //章节名称
    TextView tvContent;
    //时间
    TextView tvTime;
    //总时间
    TextView tvTotalTime;
    //左磁带
    ImageView ivLeftTape;
    //右磁带
    ImageView ivRightTape;

    //重复播放切换
    ImageView ivOrderPlay;
    //上一节
    ImageView ivPre;
    //播放
    ImageView ivPlay;
    //下一节
    ImageView ivNext;
    //定时
    ImageView ivAlarm;
    //音频控制
    SeekBar seekBar;

    //音频播放器
    AudioPlayer player;

    //书本下载路径
    String bookPath;
    //音频路径
    String audioPath;

    //rect文件
    RectInfoItem rectInfoItem;

    //配置文件加载
    ClickReadLoader clickReadLoader;

    //提交的作业
    ZzySubmitItem zzySubmitItem;
    /**
     * When no ModuleItem is passed, the upload resource of this homework detail is converted into
     * one in initView.
     */
    ZybDetailItem zybDetailItem;

    //跟读作业
    private boolean isFollowHomework;
    //提交按钮
    private Button btnSubmit;
    //当前章节
    private ChapterItem chapterItem;
    //动画展现
    private ObjectAnimator animator1;
    /**
     * The two reel animators are built lazily in startTapeAnimation and reused on every later
     * start and stop.
     */
    private ObjectAnimator animator2;

    @Override
    protected int getLayoutId() {
        return R.layout.listen_text_activity;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initView() {
        bookId = getIntent().getStringExtra("bookId");
        bookImage = getIntent().getStringExtra("bookImage");
        item = getIntent().getParcelableExtra("item");
        zzySubmitItem = getIntent().getParcelableExtra("zzySubmitItem");
        zybDetailItem = getIntent().getParcelableExtra("zybDetailItem");
        // The fallback serialises the upload resource to JSON and parses it back as a ModuleItem,
        // which copies the fields whose names match.
        if(item == null && zybDetailItem != null && zybDetailItem.getUploadResource() != null){
            item = JSON.parseObject(JSON.toJSONString(zybDetailItem.getUploadResource()),ModuleItem.class);
        }
        // From here on item is required: if neither extra supplied it, getName on null throws a
        // NullPointerException.
        setToolbarTitle(item.getName());
        getView(R.id.toolbar).setBackgroundResource(R.color.transparent);

        tvContent = getTextView(R.id.listen_text_part_tv);
        tvTime = getTextView(R.id.listen_text_seek_time_tv);
        tvTotalTime = getTextView(R.id.listen_text_seek_total_time_tv);

        ImageLoader.loadImage(this, getImageView(R.id.listen_text_book_iv), bookImage);
        ivLeftTape = getImageView(R.id.listen_text_tape_left_iv);
        ivRightTape = getImageView(R.id.listen_text_tape_right_iv);

        ivOrderPlay = getImageView(R.id.listen_text_repeat);
        ivPre = getImageView(R.id.listen_text_pre);
        ivPlay = getImageView(R.id.listen_text_play);
        ivNext = getImageView(R.id.listen_text_next);
        ivAlarm = getImageView(R.id.listen_text_alarm);

        seekBar = (SeekBar) getView(R.id.listen_text_seek);
        // In follow-homework mode the repeat and timer buttons are hidden, so chapters always
        // advance in order.
        if(isFollowHomework){
            ivOrderPlay.setVisibility(View.GONE);
            ivAlarm.setVisibility(View.GONE);
        }

        ivOrderPlay.setOnClickListener(this);
        ivPre.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivAlarm.setOnClickListener(this);


        btnSubmit = getButton(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        //手动托动
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // progress is in milliseconds relative to the chapter start, so a drag to
                    // 65000 shows formatTime(65).
                    tvTime.setText(AppHelper.formatTime(progress / 1000));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is paused for the whole drag and restarted only in onStopTrackingTouch.
                if (player != null) {
                    player.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null && chapterItem != null) {
                    // SystemClock.sleep blocks the calling thread for 200 ms before playback
                    // restarts.
                    SystemClock.sleep(200);
                    // The relative thumb position is turned back into an absolute one. For
                    // example, with startPoint 30000 and progress 5000, playback resumes at 35000
                    // and still stops at the chapter's endPoint.
                    player.play((int) (seekBar.getProgress() + chapterItem.getStartPoint()), (int) (chapterItem.getEndPoint()));
                }
            }
        });
    }

    @Override
    protected void loadBook() {
        bookPath = DownLoadFileDefine.getFilePath(bookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, item.getId());
        //判断record文件是否存在，不存在则下载
        if (!FileUtils.exists(bookPath + "record")) {
            String zipPath = DownLoadFileDefine.getFilePath(bookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, "zip") + item.getId();
            DownloadDialog.show(this, "", zipPath, bookPath, item.getOssFilePath(), new DownloadDialog.DownloadCallback() {
                @Override
                public void onSuccess(String path, String message) {
                    // A download that reports success but leaves no record folder is treated as a
                    // failure, and confirming the alert closes the screen.
                    if (!FileUtils.exists(bookPath + "record")) {
                        AlertDialog.show(RListenTextActivity.this, "", "下载失败，请重试", new AlertDialog.ConfirmListener() {
                            @Override
                            public boolean onConfirm() {
                                finish();
                                return true;
                            }
                        });
                        return;
                    }
                    FileUtils.processFiles(bookPath, ".jpg");
                    FileUtils.processFiles(bookPath, "");
                    // Stores the module's update time, keyed by module id and book id.
                    AppHelper.saveUpdateTime(item.getId(), item.getUpdateTime(), bookId + "");
                    // Calling loadBook again moves on to the next stage, the config check, now
                    // that the files exist.
                    loadBook();
                }

                @Override
                public void onFailure(String message) {
                    AlertDialog.show(RListenTextActivity.this, "", message, new AlertDialog.ConfirmListener() {
                        @Override
                        public boolean onConfirm() {
                            finish();
                            return true;
                        }
                    });
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });

        } else if (!FileUtils.exists(bookPath + "/rectInfo.json")) {
            showProgress();
            // The loader is created once and reused; its result arrives through onLoadSuccess or
            // onLoadError.
            if(clickReadLoader == null){
                clickReadLoader = new ClickReadLoader(bookId, this);
            }
            clickReadLoader.load(item.getId(), true);
        } else {
            loadRectInfo();
        }
    }

    private void loadRectInfo(){
        try {
            //1.读取配置文件
            if (rectInfoItem == null) {
                File mFile = new File(bookPath + "/rectInfo.json");
                if (mFile.exists()) {
                    rectInfoItem = JSON.parseObject(AppUtils.readFile(mFile.getPath()), RectInfoItem.class);
                }
            }
            // rectInfoItem is also still null when the file is absent or parsing yields null. A
            // thrown exception is only logged, which leaves player null, so every control that
            // checks player does nothing.
            if (rectInfoItem == null) {
                AlertDialog.show(this, "", "配置文件不存在", new AlertDialog.ConfirmListener() {
                    @Override
                    public boolean onConfirm() {
                        finish();
                        return true;
                    }
                });
            } else {
                // The audio path is built from the mp3 name in the config, placed under the record
                // folder of bookPath.
                String url = null;
                if (rectInfoItem.getMp3Name().contains("")) {
                    url = bookPath + "record/" + rectInfoItem.getMp3Name().substring(0, rectInfoItem.getMp3Name().indexOf(""));
                } else {
                    url = bookPath + "record/" + rectInfoItem.getMp3Name();
                }
                audioPath = url;
                // A single player covers the whole audio file; chapters are only start and end
                // offsets passed to play.
                player = new AudioPlayer(this, url, audioListener, false);
            }
        } catch (Exception e) {
            LogUtils.log(Log.getStackTraceString(e));
        }
    }

    /**
     * 设置动画
     */
    private void startTapeAnimation() {
        // Each reel turns 0 to 360 degrees once per second at a constant speed and repeats without
        // end.
        if (animator1 == null || animator2 == null) {
            animator1 = ObjectAnimator.ofFloat(ivLeftTape, "rotation", 0f, 360f);
            animator2 = ObjectAnimator.ofFloat(ivRightTape, "rotation", 0f, 360f);
            animator1.setRepeatCount(ValueAnimator.INFINITE);
            animator2.setRepeatCount(ValueAnimator.INFINITE);
            animator1.setDuration(1000);
            animator2.setDuration(1000);
            animator1.setInterpolator(new LinearInterpolator());
            animator2.setInterpolator(new LinearInterpolator());
        }
        animator1.start();
        animator2.start();
    }


    private void stopTapeAnimation() {
        // The null checks allow a pause or completion to arrive before any animation was ever
        // created.
        if (animator1 != null) {
            animator1.cancel();
            animator1.end();
        }
        if (animator2 != null) {
            animator2.cancel();
            animator2.end();
        }
    }


    /**
     * onPrepared does nothing, so loading alone never starts playback. The first tap on play finds
     * chapterItem null and calls playChapter.
     */
    private AudioListener audioListener = new AudioListener() {

        @Override
        public void onPrepared(Object... args) {

        }

        @Override
        public void onBuffering(Object... args) {

        }

        @Override
        public void onError(int what, int extra, Object... args) {

        }

        @Override
        public void onStart(Object... args) {
            ivPlay.setImageResource(R.drawable.icon_pause5);
            isEnd = false;
            startTapeAnimation();
        }

        @Override
        public void onPause(Object... args) {
            ivPlay.setImageResource(R.drawable.icon_play5);
            stopTapeAnimation();
        }

        @Override
        public void onProgress(int progress, double v, Object... args) {
            // getCurrentPosition is absolute within the file, so the chapter start is subtracted.
            // For example, position 42000 with startPoint 30000 gives progress 12000, shown as
            // formatTime(12). This needs chapterItem, which playChapter sets before play.
            int width = (int) player.getCurrentPosition();
            width -= chapterItem.getStartPoint();
            seekBar.setProgress(width);
            tvTime.setText(AppHelper.formatTime((int) (width / 1000)));
            // Whenever a chapter's start point is below the reported progress, the label is set
            // again to the current chapter's name.
            for (int i = 0, size = rectInfoItem.getChapterItemList().size(); i < size; i++) {
                if (progress > rectInfoItem.getChapterItemList().get(i).getStartPoint()) {
                    tvContent.setText(chapterItem.getChapterName());
                }
            }
        }

        @Override
        public void onStop(Object... args) {

        }

        @Override
        public void onComplete(Object... args) {
            ivPlay.setImageResource(R.drawable.icon_play5);
            //播放结束
            isEnd = true;
            stopTapeAnimation();

            //作业跟读
            if (isFollowHomework) {
                //最后一段
                if (currentChapter >= rectInfoItem.getChapterItemList().size() - 1) {
                    btnSubmit.setVisibility(View.VISIBLE);
                } else {
                    btnSubmit.setVisibility(View.GONE);
                }
            }

            // In repeat mode the index stays the same, so the same chapter replays. Otherwise it
            // advances, and after the last chapter playChapter clamps the index back and returns
            // without playing, which ends playback.
            if (!isRepeat) {
                currentChapter++;
            }
            playChapter();
        }
    };


    /**
     * 重复播放
     */
    private boolean isRepeat = false;

    /**
     * When repeat is on the icon_repeat image is shown; otherwise icon_repeat_one is shown.
     */
    private void updateRepeatIcon() {
        if (isRepeat) {
            showToast("");
            ivOrderPlay.setImageResource(R.drawable.icon_repeat);

        } else {
            showToast("");
            ivOrderPlay.setImageResource(R.drawable.icon_repeat_one);

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitHomework();
                break;
            case R.id.listen_text_repeat:
                isRepeat = !isRepeat;
                updateRepeatIcon();
                break;
            case R.id.listen_text_pre:
                if (player != null) {
                    player.pause();
                    // At chapter 0, playChapter clamps the index back to 0 and returns, which
                    // leaves the player paused.
                    currentChapter--;
                    playChapter();
                }
                break;
            case R.id.listen_text_play:
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                        return;
                    }
                    // After a completion, or before any chapter was chosen, play restarts the
                    // current chapter from its start; otherwise it resumes from the paused
                    // position.
                    if (isEnd || chapterItem == null) {
                        playChapter();
                        return;
                    }
                    player.resume();
                }
                break;
            case R.id.listen_text_next:
                if (player != null) {
                    player.pause();
                    currentChapter++;
                    playChapter();
                }
                break;
            case R.id.listen_text_alarm:
                // Playback is paused before the timer screen opens, and nothing here resumes it
                // afterwards.
                if (player != null) {
                    player.pause();
                }
                startActivity(AlarmActivity.getStartIntent(this));
                break;
        }
    }



    /**
     * Nothing happens unless zzySubmitItem was passed in. On success the screen closes with
     * RESULT_OK. On failure the right dialog button retries through this same method, and the left
     * one only dismisses the dialog.
     */
    private void submitHomework(){
        if(zzySubmitItem != null){
            showProgress();
            ZzySubmitter.submit(zzySubmitItem, new ZzySubmitter.SubmitListener() {
                @Override
                public void onSuccess() {
                    hideProgress();
                    showToast(getResources().getString(R.string.homework_submit_success));
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(HttpErrorItem errorItem) {
                    hideProgress();
                    ConfirmDialog.show(RListenTextActivity.this,getResources().getString(R.string.homework_submit_fail_msg),errorItem.getMsg(),"",getResources().getString(R.string.homework_submit_fail_agin_btn), new ConfirmDialog.ButtonClickListener() {

                        @Override
                        public boolean onLeftClick() {
                            return true;
                        }
                        @Override
                        public boolean onRightClick() {
                            submitHomework();
                            return true;
                        }
                    });
                }
            });
        }
    }


    private void playChapter() {
        // Calls made before loadRectInfo has built both the config and the player are ignored.
        if (rectInfoItem == null || rectInfoItem.getChapterItemList() == null || player == null) {
            return;
        }

        // An index that is out of range is clamped and nothing is played, so prev or next past
        // either end only corrects currentChapter.
        if (currentChapter < 0) {
            currentChapter = 0;
            return;
        } else if (currentChapter > rectInfoItem.getChapterItemList().size() - 1) {
            currentChapter = rectInfoItem.getChapterItemList().size() - 1;
            return;
        }

        // The prev and next buttons are hidden at the first and last chapter, which keeps taps
        // inside the valid range.
        if(currentChapter <= 0){
            ivPre.setVisibility(View.INVISIBLE);
        }else {
            ivPre.setVisibility(View.VISIBLE);
        }

        if (currentChapter >= rectInfoItem.getChapterItemList().size() - 1) {
            ivNext.setVisibility(View.INVISIBLE);
        } else {
            ivNext.setVisibility(View.VISIBLE);
        }

        chapterItem = rectInfoItem.getChapterItemList().get(currentChapter);
        // For example, start 30000 and end 95000 give a seek bar maximum of 65000 and a total time
        // of formatTime(65).
        String totalTime = AppHelper.formatTime((int) ((chapterItem.getEndPoint() - chapterItem.getStartPoint()) / 1000.0F));
        tvTotalTime.setText(totalTime);
        seekBar.setMax((int) (chapterItem.getEndPoint() - chapterItem.getStartPoint()));
        seekBar.setProgress(0);
        tvContent.setText(chapterItem.getChapterName());
        // isEnd stays true until onStart clears it, so a tap on play before playback actually
        // begins restarts the chapter.
        isEnd = true;
        player.play((int) chapterItem.getStartPoint(), (int) chapterItem.getEndPoint());
    }

    @Override
    public void onLoadSuccess(String bookId, String title) {
        // The loader has written rectInfo.json, so the config can now be parsed and the player
        // built.
        loadRectInfo();
    }

    @Override
    public void onLoadError(HttpErrorItem errorItem) {
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Confirming deletes the whole book folder, so the next visit finds no record folder and
        // downloads everything again.
        AlertDialog.show(this, "配置文件不存在，请重新下载！", errorItem.getMsg(), new AlertDialog.ConfirmListener() {
            @Override
            public boolean onConfirm() {
                //删除旧的数据
                FileUtils.deleteFile(bookPath);
                setResult(RESULT_OK);
                finish();
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        // Only in follow-homework mode is playback paused when the screen leaves the foreground;
        // otherwise this class leaves it playing.
        if(isFollowHomework && player != null && player.isPlaying()){
            player.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only if loadRectInfo managed to create it.
        if (player != null)
            player.release();

    }
}
