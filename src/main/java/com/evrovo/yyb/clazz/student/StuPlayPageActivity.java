/*
 * Shows an audio play-detail screen around a StuPlayPageFragment, which is built from the audio
 * list and start position carried in the launching intent. The close button asks the fragment
 * first and closes only if it agrees. The share button shares whatever AudioPlayerMgr is playing
 * at that moment. The floating player is closed when the view is set up and shown again when the
 * activity is destroyed.
 */
package com.evrovo.yyb.clazz.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PLFloatingPlayerMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放详情页
 *
 */
public class StuPlayPageActivity extends BaseActivity {

    /**
     * Null until initView; after the activity is recreated it is the fragment the fragment manager
     * restored, not a new one.
     */
    private StuPlayPageFragment mPlayPageFragment;

    public static Intent newIntent(Context context) {
        // Puts -1 rather than leaving the extra out, so initView passes -1 to the fragment, not
        // the default 0.
        return newIntent(context, null, -1);
    }

    public static Intent newIntent(Context context, List<AudioInfo> audioInfoList, int playPos) {
        Intent intent = new Intent(context, StuPlayPageActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context such
        // as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // The list must be an ArrayList or null; any other List implementation makes this cast
        // throw ClassCastException.
        bundle.putParcelableArrayList("audio_info_list", (ArrayList<? extends Parcelable>) audioInfoList);
        bundle.putInt("play_pos", playPos);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stu_play_page;
    }

    @Override
    protected void initView() {
        findViewById(R.id.close_btn).setOnClickListener(view -> {
            // With no fragment the screen always closes; otherwise a false return from
            // clickCloseBtn keeps it open.
            if (mPlayPageFragment == null || mPlayPageFragment.clickCloseBtn()) {
                finish();
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
            }
        });

        findViewById(R.id.share_btn).setOnClickListener(view -> {
            AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
            if (audioInfo != null) {
                // Any Throwable while building or showing the share dialog becomes a toast. An
                // empty icon falls back to the shared QQ share image URL.
                try {
                    ShareDialog.showDialog(StuPlayPageActivity.this,
                            String.format("我在听【%s】", audioInfo.getTitle()),
                            "多听多懂，每天精选优质音频，已有" + audioInfo.getPlayCount() + "人学习了此音频",
                            String.format(Constants.STU_PAN_LISTEN_PLAY_SHARE, audioInfo.getId(), audioInfo.getDesc()),
                            TextUtils.isEmpty(audioInfo.getIcon()) ? GloableParams.getBaseConstants().getQQShareImageUrl() : Common.getUserImgUrl(audioInfo.getIcon()), 1);
                } catch (Throwable e) {
                    showToast("分享失败, 请稍后重试");
                }
            }
        });

        // Looking the fragment up by container id first keeps a restored fragment from being added
        // a second time.
        mPlayPageFragment = (StuPlayPageFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_containerview);
        if (mPlayPageFragment == null) {
            mPlayPageFragment = StuPlayPageFragment.newInstance(getIntent().getParcelableArrayListExtra("audio_info_list"), getIntent().getIntExtra("play_pos", 0));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_containerview, mPlayPageFragment).commit();
        }

        PLFloatingPlayerMgr.getInstance().closePlayer();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the floating player reappears only once this screen is
        // torn down.
        PLFloatingPlayerMgr.getInstance().showPlayer(null);
    }
}
