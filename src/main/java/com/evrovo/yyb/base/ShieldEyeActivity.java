/*
 * Runs a five-minute eye-rest break: a two-page pager of rest suggestions, a looping background
 * track and an on-screen countdown all start together when the screen opens. When the countdown
 * ends, the music stops, the pager is swapped for a closing background and the incremented
 * completion count is saved to preferences. The user can skip early through a confirm dialog,
 * toggle the music, or close the screen, which sends a local broadcast. The back key is swallowed,
 * so those buttons are the only ways out.
 */
package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 保护眼睛
 */
public class ShieldEyeActivity extends BaseActivity {
    private TextView tvCountDown, tvFinishTime, tvJump;
    private CountDownTimer timer;
    private ImageView ivPlayMusic;
    private MediaPlayer mediaPlayer;
    private ConfirmDialog dialog;
    private FrameLayout flShowVp, flCloseBg;
    /**
     * Tab indicators, one per pager page in the same index order; exactly one is kept selected.
     */
    private View[] views;
    /**
     * Stored completion count plus one, so it includes the current break; it is written back only
     * when the countdown reaches its end.
     */
    private int finishTime;

    public static Intent newIntent(Context context) {
        return new Intent(context, ShieldEyeActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shield_eye;
    }

    @Override
    protected void initView() {
        ViewPager vp = (ViewPager) $(R.id.viewpager);
        views = new View[]{$(R.id.tab1), $(R.id.tab2)};
        tvCountDown = getTextView(R.id.tv_countdown);
        ivPlayMusic = getImageView(R.id.iv_play_music);
        flShowVp = (FrameLayout) $(R.id.fl_show_vp);
        flCloseBg = (FrameLayout) $(R.id.fl_close_bg);
        tvFinishTime = getTextView(R.id.tv_finish_time);
        ivPlayMusic.setSelected(true);
        getImageView(R.id.iv_close).setOnClickListener(this);
        tvJump = getTextView(R.id.tv_jump);
        ivPlayMusic.setOnClickListener(this);
        tvJump.setOnClickListener(this);

        // Two placeholder titles match the two fragments added below; the adapter expects one
        // title per page.
        BaseTabFragmentAdapter adapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), this, new String[]{"0", "1"});
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ShieldEyeVpFragment.newFragment(0));
        fragments.add(ShieldEyeVpFragment.newFragment(1));
        adapter.setsFragments(fragments);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the pager position onto the indicators; any position other than 0
                // selects the second tab.
                if (position == 0) {
                    views[0].setSelected(true);
                    views[1].setSelected(false);
                } else {
                    views[1].setSelected(true);
                    views[0].setSelected(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener does not fire for the initial page, so page 0's indicator is selected by
        // hand.
        views[0].setSelected(true);
        views[1].setSelected(false);
    }

    @Override
    protected void initData() {
        // 1000 * 60 * 5 = 300000 ms total, ticking once per second.
        timer = new CountDownTimer(1000 * 60 * 5, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Minutes get a literal leading zero, which is correct because the total never
                // exceeds five minutes; e.g. 299000 ms gives "0" + 4 and the seconds part 299000 %
                // 60000 / 1000 = 59, passed to Utils.unitFormat.
                tvCountDown.setText("0" + millisUntilFinished / 1000 / 60 + ":" + Utils.unitFormat((int) (millisUntilFinished % (1000 * 60)) / 1000));
            }

            @Override
            public void onFinish() {
                // Closes the skip dialog if it is still up so it cannot act after the break has
                // ended.
                if (dialog != null) {
                    if (dialog.getUserVisibleHint()) {
                        dialog.closeDialog();
                    }
                }
                stopSound();
                flShowVp.setVisibility(View.GONE);
                flCloseBg.setVisibility(View.VISIBLE);
                // Only a break that runs to the end is counted; leaving early never saves the
                // incremented value.
                Utils.putIntValue(ShieldEyeActivity.this, "SHIELD_EYE_FINISH_TIME", finishTime);
            }
        };
        timer.start();
        playSound();

        // Reads the previous count, defaulting to 0 on first use, and displays it plus one.
        finishTime = Utils.getIntValue(this, "SHIELD_EYE_FINISH_TIME", 0);
        finishTime += 1;
        tvFinishTime.setText(MessageFormat.format("{0}次", finishTime));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Tells local-broadcast listeners for this action that the break is over, with
                // type 0, before closing.
                Intent intent = new Intent();
                intent.setAction("RECEIVER_ONLINE_ALARM_ACTION");
                intent.putExtra("type", 0);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();
                break;
            case R.id.tv_jump:
                // Hidden while the dialog is open; the right button restores it and the left one
                // leaves the screen.
                tvJump.setVisibility(View.GONE);
                ConfirmDialog.showDialog(this, "温馨提示", "爱护眼睛，养成习惯，从现在做起，放松一下眼睛再来学习吧!", "下次吧", "去休息", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        tvJump.setVisibility(View.VISIBLE);
                        return true;
                    }
                });
                break;
            case R.id.iv_play_music:
                // The selected state doubles as the playing flag; it starts true because playback
                // begins in initData.
                if (ivPlayMusic.isSelected()) {
                    ivPlayMusic.setSelected(false);
                    pauseSound();
                } else {
                    playSound();
                    ivPlayMusic.setSelected(true);
                }
                break;
        }
    }

    private void playSound() {
        // Created lazily on first play and then reused, so pause and resume keep the track
        // position.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.shield_eye_music);
            mediaPlayer.setLooping(true);
        }
        mediaPlayer.start();
    }

    private void pauseSound() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    private void stopSound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the break cannot be dismissed with the system key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any later onFinish from touching views or preferences after the screen
        // is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The player is stopped and then released to free its native resources.
        if (mediaPlayer != null) {
            stopSound();
            mediaPlayer.release();
        }
    }
}
