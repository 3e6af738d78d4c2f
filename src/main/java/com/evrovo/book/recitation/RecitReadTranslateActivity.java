/*
 * Shows a translated passage as styled HTML and plays its narration through an audio bar. The
 * text, the audio URL and the title arrive as intent extras that newIntent packs and initView
 * reads. initView rewrites alignment classes into inline styles, renders the text in a bundled
 * font, and starts playback when both the text and the URL are present. playAudio lazily builds
 * one AudioPlayer and decides whether to load, toggle or switch tracks. The player listener
 * updates the play icon, the seek bar and the time labels, and a drag on the seek bar pauses and
 * then resumes playback. onDestroy releases the player.
 */
package com.evrovo.book.recitation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;

public class RecitReadTranslateActivity extends BaseActivity<ModulePresenter> {
    private LinearLayout llContainer;
    private ImageView ivPlay;
    private SeekBar seekBar;
    private TextView currentTime;
    private TextView totalTime;
    private AudioPlayer audioPlayer;
    private String translate_mp3url;

    /**
     * The extra keys written here must match the ones initView reads back; any of them may be null
     * if the caller passes null.
     */
    public static Intent newIntent(Context mContext, String translate, String translate_mp3url, String name) {
        Intent intent = new Intent(mContext, RecitReadTranslateActivity.class);
        intent.putExtra("translate", translate);
        intent.putExtra("translate_mp3url", translate_mp3url);
        intent.putExtra("name", name);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recite_read_translate_activity;
    }

    @Override
    protected void initView() {
        String translate = getIntent().getStringExtra("translate");
        translate_mp3url = getIntent().getStringExtra("translate_mp3url");

        setToolBarTitle(getIntent().getStringExtra("name"));
        setToolbarCustomTheme();
        mToolbar.setBackgroundResource(R.color.gray6);
        setStatusBarColor(R.color.gray6);
        setStatusFontColorDark(true);
        llContainer = getLinearLayout(R.id.ll_play_container);
        ivPlay = getImageView(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        getImageView(R.id.iv_close).setOnClickListener(this);
        seekBar = $(R.id.sb_play);
        currentTime = getTextView(R.id.tv_current_time);
        totalTime = getTextView(R.id.tv_total_time);
        // The audio bar is hidden when either the text or the URL is empty, so playback only
        // auto-starts when both are present.
        if(TextUtils.isEmpty(translate)||TextUtils.isEmpty(translate_mp3url)){
            llContainer.setVisibility(View.GONE);
        }else{
            llContainer.setVisibility(View.VISIBLE);
            playAudio(translate_mp3url);
        }

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/fangzheng.TTF");
        getTextView(R.id.tv_content).setTypeface(typeface);
        // Each contains() check guards a replace() that turns a ql-align class into an equivalent
        // inline text-align style before Utils.fromHtml renders the markup. A missing class leaves
        // the string unchanged.
        if (!TextUtils.isEmpty(translate)) {
            if (translate.contains("class=\"ql-align-center\"")) {
                translate = translate.replace("class=\"ql-align-center\"", "style=\"text-align: center;\"");
            }

            if (translate.contains("class=\"ql-align-left\"")) {
                translate = translate.replace("class=\"ql-align-left\"", "style=\"text-align: left;\"");
            }

            if (translate.contains("class=\"ql-align-right\"")) {
                translate = translate.replace("class=\"ql-align-right\"", "style=\"text-align: right;\"");
            }
        }

        getTextView(R.id.tv_content).setText(Utils.fromHtml(translate));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags refresh the label here; progress is in milliseconds, so 75000
                // becomes 75 seconds for secToTime. Listener status 6 handles programmatic
                // updates.
                if(fromUser){
                    currentTime.setText(Utils.secToTime(progress/1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is paused for the whole drag and is resumed in onStopTrackingTouch.
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null) {
                    // This blocks the calling thread for 200 ms, then plays from the dropped thumb
                    // position to the bar's maximum.
                    SystemClock.sleep(200);
                    audioPlayer.playByRange(seekBar.getProgress(), seekBar.getMax());
                }
            }
        });
        seekBar.getThumb().setColorFilter(Color.parseColor("#989E40"), PorterDuff.Mode.SRC_ATOP);
    }
    /**
     * 自定义标题栏的样式风格，子类可覆写此方法
     */
    @Override
    protected void setToolbarCustomTheme() {
        // The custom up arrow is applied only when both the drawable and the support action bar
        // exist; otherwise the default indicator stays.
        final Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.read_back_icon);
        if (upArrow != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The play icon routes through playAudio, which toggles pause and play for the same URL.
        // The close icon hides the bar and pauses only if audio is playing.
        int id = v.getId();
        if (id == R.id.iv_play) {
            playAudio(translate_mp3url);
        } else if (id == R.id.iv_close) {
            llContainer.setVisibility(View.GONE);
            if(audioPlayer!=null&&audioPlayer.isPlaying()){
                audioPlayer.pause();
            }
        }
    }

    /**
     * The player is created before the network check, so it exists even when the method returns
     * early with the offline toast.
     */
    private void playAudio(String mp3Url){
        if(audioPlayer==null){
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }

        if(!Utils.isNetworkAvailable(this)){
            showToast("请连接网络");
            return;
        }

        // An empty play path means no track has been loaded yet. The path is set first, and play()
        // is deferred by a single 200 ms CountDownTimer interval.
        if(TextUtils.isEmpty(audioPlayer.getPlayPath())){

            audioPlayer.setPath(mp3Url);

            new CountDownTimer(200,200){
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                   // This re-checks for null because onDestroy may clear the player before the
                   // timer fires.
                   if (audioPlayer != null) {
                       audioPlayer.play();
                   }
                }
            }.start();

        }else if(audioPlayer.getPlayPath().equals(mp3Url)){

            // Same URL as the loaded track, so the button acts as a pause/play toggle.
            if(audioPlayer.isPlaying()){
                audioPlayer.pause();
            }else{
                audioPlayer.play();
            }

        }else{

            // A different URL stops the current track, swaps the path and starts the new one after
            // the same 200 ms delay.
            audioPlayer.pause();
            audioPlayer.setPath(mp3Url);

            new CountDownTimer(200,200){
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    audioPlayer.play();
                }
            }.start();

        }

        // The bar's maximum is set in milliseconds and the label in seconds. If getTotalLength is
        // still 0 at this point, listener status 2 fills both in from getDuration.
        seekBar.setMax(audioPlayer.getTotalLength());
        totalTime.setText(Utils.secToTime(audioPlayer.getTotalLength()/1000));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pausing before release and then nulling the field lets the timer callbacks and the
        // listener see that the player is gone.
        if(audioPlayer!=null){
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * Status 2 sets the play icon, statuses 3 to 5 set the pause icon, and status 6 moves the seek
     * bar and the current-time label. Other statuses are ignored.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener(){

        @Override
        public void audioPlayerUpdate(int status, Object... objects) {
            // status codes reported by AudioPlayer
            switch (status) {
                case 2:
                    // This fills the seek range only while the maximum is still 0, so a length
                    // found by playAudio is not overwritten.
                    if(audioPlayer!=null&&seekBar!=null&&seekBar.getMax()==0){
                        seekBar.setMax((int)audioPlayer.getDuration());
                        totalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration()/1000)));
                    }
                    ivPlay.setImageResource(R.drawable.recite_read_play);
                    break;
                case 3:
                case 4:
                case 5:
                    ivPlay.setImageResource(R.drawable.recite_read_pause);
                    break;
                case 6:
                    if (audioPlayer != null) {
                        int progress = (int)audioPlayer.getProgress();
                        seekBar.setProgress(progress);
                        currentTime.setText(Utils.secToTime(progress/1000));
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int status, Object... objects) {

        }

        @Override
        public void audioPlayerError(int status, int error, Object... objects) {

        }
    };
}
