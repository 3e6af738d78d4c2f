/*
 * Plays one lesson video full screen and reports its completion to the server and to the calling
 * screen. newIntent packs the lesson entity, and initView reads it back, derives the remote video
 * URL and title, and wires the controller. initData then uses those fields to validate the URL,
 * prepare the player and start playback after a short delay. The player listener switches
 * keep-screen-on with the play state and, on state 7, saves completion once through the presenter
 * and sets a refresh result. onDestroy releases the player and logs the visit with the entry time
 * captured in initView; a separate group of helpers opens a locally stored game package,
 * downloading and checking it first when absent.
 */
package com.evrovo.yyb.pinyinstreet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.DownloadDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.pinyinstreet.bean.PinyinStreetInfo;
import com.evrovo.yyb.pinyinstreet.model.PinyinPersenter;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PinyinVideoActivity extends BaseActivity<PinyinPersenter> implements CancelAdapt {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    MyVideoPlayer videoView;

    private PinyinVideoPlayerController controller;

    private String title;

    private String mVideoPath;

    String coverPath;

    private PinyinStreetInfo.ListEntity entity;
    private long eventStartTime;//进入页面的时间戳

    /**
     * The entity travels as a Parcelable under the key "info", the same key initView reads, so the
     * two must change together.
     */
    public static Intent newIntent(Context context, PinyinStreetInfo.ListEntity entity) {
        Intent mIntent = new Intent(context, PinyinVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", entity);
        mIntent.putExtras(bundle);
        return mIntent;
    }

    @Override
    protected void initView() {
        /**
         * 记录进入页面的时间
         */
        Calendar ca = Calendar.getInstance();
        // Captured first, so the time logged in onDestroy covers the whole visit.
        eventStartTime = ca.getTimeInMillis();

        entity = getIntent().getParcelableExtra("info");
        // Without an entity, the path and title stay null, and initData then shows the
        // missing-video dialog instead of playing.
        if (entity != null) {
            mVideoPath = Common.getOssUrl(entity.getVideoPath());
            title = entity.getName();
        }

        videoView = $(R.id.video_view);

        controller = new PinyinVideoPlayerController(this);
        controller.setTitle(title);
        videoView.setVideoPlayerListener(onVideoPlayerListener);
        // nextLevel does nothing; the controller's back action takes the same delayed exit as the
        // system back button.
        controller.setOnVideoPlayerControllerListener(new PinyinVideoPlayerController.OnVideoPlayerControllerListener() {
            @Override
            public void nextLevel() {
            }

            @Override
            public void doBack() {
                close();
            }
        });
        mPresenter = new PinyinPersenter(this);
    }

    @Override
    protected void initData() {
        LogUtils.e("播放地址：" + mVideoPath);
        videoView.setPlayerType(222);

        // An empty URL, including the null left when no entity arrived, stops here: confirming the
        // dialog closes the screen, and the player is never set up.
        if (TextUtils.isEmpty(mVideoPath)) {
            AlertDialog.showDialog(this, "提示", "视频不存在!", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    exit();
                    return true;
                }
            });
            return;
        }

        // The cover goes to both the controller and the player only when coverPath is non-empty;
        // otherwise the player gets an empty cover string.
        if (!TextUtils.isEmpty(coverPath)) {
            controller.setImage(coverPath);
            videoView.setUp(mVideoPath, null, coverPath);
        } else {
            videoView.setUp(mVideoPath, null, "");
        }

        videoView.setController(controller);

        // Full screen and start wait 500 ms after setup; the null check covers onDestroy having
        // already released and cleared videoView in that interval, and start(0L) begins from the
        // start of the video.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.enterFullScreen();

                    videoView.start(0L);
                }
            }
        }, 500);
    }

    /**
     * Set only after the completion record is saved, so a failed save lets a later completion try
     * again, while a success stops repeat uploads for the rest of this screen's life.
     */
    private boolean hasUpdateInfo = false;
    /**
     * 暂停视频
     */
    public void pauseVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        exit();
    }

    /**
     * finish runs after a 200 ms CountDownTimer rather than at once; onTick does nothing, so only
     * the delayed finish matters.
     */
    private void exit() {
        new CountDownTimer(200, 200) {
            @Override
            public void onFinish() {
                finish();
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();


    }

    @Override
    protected void onDestroy() {
        // Clearing the field after release is what the delayed start runnable checks, so it cannot
        // touch a released player.
        if (videoView != null) {
            videoView.pause();
            videoView.release();
            videoView = null;
        }
        // The visit is logged with the entry time, id and name even if the video never played.
        if (entity != null)
            PinyinMainActivity.saveUserActionInfo(eventStartTime, entity.getId(),entity.getName());
        super.onDestroy();
    }


    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {

        }

        @Override
        public void onPlayStateChanged(int playState) {
            // State 3 keeps the screen awake; states 4 and 7 clear that flag so the device may
            // sleep again.
            switch (playState) {
                case 3:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    break;
                case 4:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    break;
                case 7:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    // Completion is saved only for entities whose video flag is "0", and only once
                    // per screen; on success the result carries refresh=true with RESULT_OK for
                    // the screen that started this one.
                    if (entity != null && "0".equals(entity.getVideoFlag())&&!hasUpdateInfo) {
                        //播放完成
                        mPresenter.savestreetuserrecord("1", entity.getId(), new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean bean, @Nullable List<Boolean> datas, int page, Object... object) {
                                hasUpdateInfo=true;
                                Intent intent=new Intent();
                                intent.putExtra("refresh",true);
                                setResult(RESULT_OK,intent);
                            }

                            @Override
                            public void setError(HttpErrorItem errorItem, Object... object) {

                            }
                        });
                    }
                    break;

            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {

        }

    };


    /**
     * 文件保存路径
     */
    private String filePath = "";
    private String savePath = "";

    private String getSavePath(String name) {
        // The download target is the directory returned for this name under the zip type, followed
        // by the name itself as the file name.
        return DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu
                , "zip", name)
                + name;
    }

    /*
      判断文件是否存在
    * */
    private boolean isDownload(String name, boolean source) {
        // Returns true only when the path is non-empty, names an existing directory, and that
        // directory has at least one entry; a null from listFiles also yields false.
        String path = getOpenPath(name, source);

        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (!FileHelper.isDirExist(path))
            return false;
        //判断文件夹中是否有文件
        File file = new File(path);
        if (file.listFiles() != null &&
                file.listFiles().length != 0) {
            return true;
        }
        return false;
    }

    /**
     * 打开的路径
     *
     * @param bookId
     * @param source
     * @return
     */
    private String getOpenPath(String bookId, boolean source) {

        // With source true, bookId is passed to getSaveDownLoadPathByName; otherwise it is
        // appended to the base game directory with a trailing slash.
        if (source) {
            return DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.pinyinGame,
                    bookId);
        } else
            return DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.pinyinGame) +
                    bookId + "/";


    }

    private void playGame() {
        // filePath, savePath and the download check all use the same id-plus-update-value key, so
        // a changed update value points at a different folder and forces a fresh download.
        filePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.pinyinGame,
                entity.getId() + entity.getUpdateDateLong());
        savePath = getSavePath(entity.getId() + entity.getUpdateDateLong());
        if (isDownload(entity.getId() + entity.getUpdateDateLong(), false)) {
            // Game flag "0" opens the game for a result with request code 1001; any other flag
            // starts it without expecting a result.
            if ("0".equals(entity.getGameFlag())) {
                startActivityForResult(PinyinGameWebActivity.newIntent(this, "file://" + filePath + "index.html",
                        entity), 1001);
            } else
                startActivity(PinyinGameWebActivity.newIntent(this, "file://" + filePath + "index.html",
                        entity));

        } else {
            // When the folder is missing or empty, DownloadDialog fetches the package, with
            // savePath and filePath as its target paths.
            DownloadDialog.showDialog(this, "", savePath, filePath,
                    Common.getOssUrl(entity.getFilePath()),
                    Common.getOssUrl(entity.getFilePath())
                    , new DownloadDialog.OnDownloadListener() {
                        @Override
                        public void downloadComplete(String fileName, String savePath) {
                            //判断文件中是否有index.html
                            if (!FileHelper.fileIsExists(filePath + "index.html")) {
                                AlertDialog.showDialog(PinyinVideoActivity.this, "", "下载失败，请重试",
                                        new AlertDialog.OnAlertListener() {
                                            @Override
                                            public boolean doSureBtn() {
                                                return true;
                                            }
                                        });
                            } else {
                                if ("0".equals(entity.getGameFlag())) {
                                    startActivityForResult(PinyinGameWebActivity.newIntent(PinyinVideoActivity.this,
                                            "file://" + filePath + "index.html", entity), 1001);
                                } else
                                    startActivity(PinyinGameWebActivity.newIntent(PinyinVideoActivity.this,
                                            "file://" + filePath + "index.html", entity));
                            }
                        }

                        @Override
                        public void downloadFail(String msg) {

                            // The download's failure message is shown as is; confirming only
                            // closes the dialog.
                            AlertDialog.showDialog(PinyinVideoActivity.this, "", msg,
                                    new AlertDialog.OnAlertListener() {
                                        @Override
                                        public boolean doSureBtn() {
                                            return true;
                                        }
                                    });
                        }

                        @Override
                        public void downloadCancel() {

                        }
                    });

        }

    }
}
