/*
 * Shows one practice item passed in by intent: it plays the item's video, lists its questions, and
 * hands the same item back to the caller when the bottom button is tapped. newIntent stores the
 * item under the key "item", and initView reads it back, fills the title and count labels, and
 * creates the player controller. initData then sets up the player, attaches the controller and
 * builds the question list, so it depends on fields that initView sets first. The player listener
 * switches keep-screen-on by play state, and both the back key and the button leave through close.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.KwQuestionItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.adapter.BzzyKwAdapter;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.BzzyDetailItem;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BzzyKwDetailActivity extends BaseActivity implements CancelAdapt {

    ZybDetailItem mItem;

    MRecyclerView mRecyclerView;

    BzzyKwAdapter mAdapter;

    MyVideoPlayer myVideoPlayer;

    TxVideoPlayerController controller;

    /**
     * The key "item" must match the one initView reads and the one onClick writes into the result.
     */
    public static Intent newIntent(Context context, ZybDetailItem item) {
        Intent intent = new Intent(context, BzzyKwDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "bzzyKwDetail",
                "bzzyKwDetail", "bzzyKwDetail");

        // mItem, controller and myVideoPlayer assigned in this method are used unchecked in
        // initData, so this setup has to run before it.
        mItem = (ZybDetailItem) getIntent().getParcelableExtra("item");

        setToolBarTitle("课外练习");

        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        myVideoPlayer = (MyVideoPlayer) $(R.id.bzzy_video);

        getButton(R.id.bottom_btn).setText("选入");
        getButton(R.id.bottom_btn).setOnClickListener(this);

        getTextView(R.id.zyb_kw_title_tv).setText(mItem.getBkVedio().getName());
        // A null question list shows "0题"; otherwise the size is prefixed, e.g. three questions
        // give "3题".
        getTextView(R.id.zyb_kw_num_tv).setText(mItem.getBkVedio().getQuestionList() == null ?
                "0题" : mItem.getBkVedio().getQuestionList().size() + "题");

        controller = new TxVideoPlayerController(this);
        myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);

        controller.setShowBack(false);

    }

    @Override
    public void onClick(View view) {
        // Only the bottom button is handled; it returns the unchanged item with RESULT_OK so the
        // caller can treat it as selected.
        if (view.getId() == R.id.bottom_btn) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", mItem);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            close();
        }
    }

    @Override
    protected void initData() {

        // With no video object the method stops early, so no adapter is created and the list stays
        // empty.
        if (mItem.getBkVedio() == null) {
            return;
        }

        myVideoPlayer.setPlayerType(222);
        controller.setImage(mItem.getBkVedio().getImageUrl());

        // The source is set only for a non-empty URL; the controller is still attached below, so
        // the cover image shows even without a playable video.
        if (!TextUtils.isEmpty(mItem.getBkVedio().getOssVedioUrl())) {
            myVideoPlayer.setUp(mItem.getBkVedio().getOssVedioUrl(), null, mItem.getBkVedio().getImageUrl());
        }

        myVideoPlayer.setController(controller);

        List<BzzyDetailItem> itemList = new ArrayList<>();
        if (mItem.getBkVedio().getQuestionList() != null) {
            for (int i = 0; i < mItem.getBkVedio().getQuestionList().size(); i++) {
                KwQuestionItem item = mItem.getBkVedio().getQuestionList().get(i);
                // Each question becomes one row of view type 4, in the same order as the question
                // list.
                itemList.add(new BzzyDetailItem().setItemViewType(4).setKwQuestionItem(item));
            }
        }

        mAdapter = new BzzyKwAdapter(this, itemList);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zyb_kw_activity;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is released on pause only when isVideoPlayer reports true, so leaving the
        // screen stops playback instead of keeping it alive.
        if(myVideoPlayer != null && myVideoPlayer.isVideoPlayer()) {
            myVideoPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    // 播放器的监听
    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {

        @Override
        public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height) {

        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {

        }

        @Override
        public void onPlayStateChanged(int state) {
            // States 1 and 3 set the keep-screen-on flag, and states 4 and 7 clear it; any other
            // state leaves the flag as it was.
            switch (state) {
                case 1:
                case 3:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 4:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 7:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
            }
        }
    };

    //关闭页面
    private void close() {
        // Requests portrait first if the screen is in any other orientation, e.g. after
        // full-screen landscape playback.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A single 200 ms timer with an empty onTick delays finish until after the orientation
        // request; calling close twice starts two timers, each calling finish.
        new CountDownTimer(200, 200) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                BzzyKwDetailActivity.this.finish();
            }
        }.start();
    }

}
