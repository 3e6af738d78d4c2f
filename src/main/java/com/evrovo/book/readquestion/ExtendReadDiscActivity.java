/*
 * Shows a reading passage with per-paragraph translation toggles and audio, then sends the learner
 * on to its questions. The newIntent builders pack questions, the discourse, a display name, prior
 * answer lists and two unit flags into extras, and initData unpacks them. A non-empty userTf list
 * marks the passage as already answered and switches the start button to review mode. initData
 * also builds the row list for ExtendReadAdapter, whose click callback either flips a row's
 * translation flag or routes the tap into playAudio. One AudioPlayer is shared with the adapter,
 * and its listener drives the FrameAnimation made for the last tapped icon; onPause pauses the
 * player and onDestroy releases it along with the animation.
 */
package com.evrovo.book.readquestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.book.readquestion.adapter.ExtendReadAdapter;
import com.evrovo.book.readquestion.bean.DisCourseBean;
import com.evrovo.book.readquestion.bean.ExtendReadItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 延展阅读アクティビティ
 */

public class ExtendReadDiscActivity extends BaseActivity {
    /**
     * Set in initData when prior userTf results exist; it decides between answering and reviewing
     * when the question screen is launched.
     */
    private boolean isComplete = false;
    private DisCourseBean disCourseBean;
    private MRecyclerView mRecyclerView;
    private Button btnStart;
    private ExtendReadAdapter readAdapter;
    private ArrayList<QuestionItem> questionItems;
    private boolean isFromUnitWholeHK;
    private boolean isMustDoing;
    private AudioPlayer mAudioPlayer;

    // 听力动画
    private FrameAnimation sysPlayerAnimation;
    /**
     * Result code handed back by the skip confirmation so the caller can open the next reading.
     */
    public static final int OPEN_NEXT_READ = 791;

    /**
     * Leaves isFromUnitWholeHK and isMustDoing out of the extras, so initData reads both as false
     * and the menu item and skip button stay hidden.
     */
    public static Intent newIntent(Context context, List<QuestionItem> questionItems, DisCourseBean disCourseBean, String disName, List<String> userAnswer,
                                   List<String> userTf, List<String> userRight_wrong) {
        Intent intent = new Intent(context, ExtendReadDiscActivity.class);
        Bundle bundle = new Bundle();
        // Each list must already be an ArrayList, or the cast throws ClassCastException; the same
        // holds for the string lists below.
        bundle.putParcelableArrayList("questionItems", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putParcelable("disCourseBean", disCourseBean);
        bundle.putString("resourceName", disName);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userAnswer);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) userRight_wrong);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent newIntent(Context context, List<QuestionItem> questionItems, DisCourseBean disCourseBean, String disName
            , List<String> userAnswer
            , List<String> userTf
            , List<String> userRight_wrong
            , boolean isFromWholeHkUnit
            , boolean isMustDoing) {
        Intent intent = new Intent(context, ExtendReadDiscActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("questionItems", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putParcelable("disCourseBean", disCourseBean);
        bundle.putString("resourceName", disName);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userAnswer);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) userRight_wrong);
        bundle.putBoolean("isFromUnitWholeHK", isFromWholeHkUnit);
        bundle.putBoolean("isMustDoing", isMustDoing);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_set, menu);
        // Takes the first item of menu_set, which is shown only for whole-unit homework, with a
        // title picked by isMustDoing.
        MenuItem menuItem = menu.getItem(0);
        if (isFromUnitWholeHK) {
            menuItem.setVisible(true);
            menuItem.setTitle(isMustDoing ? "必做题" : "选做题");
        } else {
            menuItem.setVisible(false);
        }
        return true;
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        btnStart = getButton(R.id.btn_start);
    }

    @Override
    protected void initData() {
        // The player is created before the adapter because this same instance is passed to
        // ExtendReadAdapter below.
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        questionItems = getIntent().getParcelableArrayListExtra("questionItems");
        List<String> userResult = getIntent().getStringArrayListExtra("userResults");
        List<String> userTf = getIntent().getStringArrayListExtra("userTf");
        List<String> sysResults = getIntent().getStringArrayListExtra("sysResults");
        disCourseBean = getIntent().getParcelableExtra("disCourseBean");
        String resourceName = getIntent().getStringExtra("resourceName");
        isFromUnitWholeHK = getIntent().getBooleanExtra("isFromUnitWholeHK", false);
        isMustDoing = getIntent().getBooleanExtra("isMustDoing", false);

        // The skip button appears only for an optional passage in whole-unit homework that has no
        // recorded results. Confirming the dialog returns OPEN_NEXT_READ as the result code and
        // closes this screen.
        if (isFromUnitWholeHK && !isMustDoing && (userTf == null || userTf.size() == 0)) {
            Button tv_no_must = getButton(R.id.tv_no_must);
            tv_no_must.setVisibility(View.VISIBLE);
            tv_no_must.setOnClickListener(view -> AlertDialog.showDialog(ExtendReadDiscActivity.this, "温馨提示", "暂时跳过本篇选做题", "继续", () -> {
                setResult(OPEN_NEXT_READ);
                finish();
                return true;
            }));
        }

        mToolbarTitleTv.setMaxLines(2);
        mToolbarTitleTv.setTextSize(15.0f);
        final String title;
        // Only the text before the first "@#" is kept: "Unit 3@#extra" yields "Unit 3", then a
        // newline and the fixed suffix. Names without the marker are used whole.
        if (!TextUtils.isEmpty(resourceName) && resourceName.contains("@#")) {
            title = resourceName.split("@#")[0] + "\n泛读（快乐阅读）";
        } else {
            title = resourceName + "\n泛读（快乐阅读）";
        }
        setToolBarTitle(title);

        // Without a discourse the title is still set, but no list and no start-button handler are
        // installed.
        if (disCourseBean == null) {
            showToast("语篇数据不存在！");
            return;
        }
        if (userTf != null && userTf.size() > 0) {
            isComplete = true;
            btnStart.setText("查看答题情况");
        }

        List<ExtendReadItem> mList = new ArrayList<>();
        // Two header rows (types 0 and 1) carry the whole discourse. They are followed by one row
        // per paragraph and a final type 6 row with no data.
        mList.add(new ExtendReadItem().setItemViewType(0).setDisCourseBean(disCourseBean));
        mList.add(new ExtendReadItem().setItemViewType(1).setDisCourseBean(disCourseBean));

        List<DisCourseBean.PhListBean> phList = disCourseBean.getPhList();
        if (phList != null && phList.size() > 0) {
            for (int i = 0; i < phList.size(); i++) {
                String s = phList.get(i).getLocation();
                // Same location-to-type mapping as the dialog: "2", "3" and "4" give types 3, 4
                // and 5, and anything else gives type 2.
                if ("2".equals(s)) {
                    mList.add(new ExtendReadItem().setItemViewType(3).setPhListBean(phList.get(i)));
                } else if ("3".equals(s)) {
                    mList.add(new ExtendReadItem().setItemViewType(4).setPhListBean(phList.get(i)));
                } else if ("4".equals(s)) {
                    mList.add(new ExtendReadItem().setItemViewType(5).setPhListBean(phList.get(i)));
                } else {
                    mList.add(new ExtendReadItem().setItemViewType(2).setPhListBean(phList.get(i)));
                }
            }
        }

        mList.add(new ExtendReadItem().setItemViewType(6));

        readAdapter = new ExtendReadAdapter(this, mList, mAudioPlayer, (pos, type, view) -> {
            // Paragraph rows carry a PhListBean. Header rows do not, so they fall to the
            // DisCourseBean branch, and the trailing type 6 row has neither and is ignored. For
            // either kind, type 0 flips the translation flag and redraws only that position. Any
            // other type plays the paragraph or title audio, with the tapped view as the animation
            // target.
            DisCourseBean.PhListBean item = readAdapter.getItem(pos).getPhListBean();
            if (item != null) {
                boolean showTranslate = item.isShowTranslate();
                String paragraphAudio = item.getParagraphAudio();
                if (type == 0) {
                    item.setShowTranslate(!showTranslate);
                    readAdapter.notifyItemChanged(pos);
                } else {
                    playAudio(paragraphAudio, (ImageView) view);
                }
            } else {
                DisCourseBean discItem = readAdapter.getItem(pos).getDisCourseBean();
                if (discItem != null) {
                    boolean showTranslate = discItem.isShowTranslate();
                    String paragraphAudio = discItem.getTitleAudio();
                    if (type == 0) {
                        discItem.setShowTranslate(!showTranslate);
                        readAdapter.notifyItemChanged(pos);
                    } else {
                        playAudio(paragraphAudio, (ImageView) view);
                    }
                }
            }
        });

        mRecyclerView.setAdapter(readAdapter);

        btnStart.setOnClickListener(view -> {
            // isComplete is passed both negated and as-is in several positions, so the question
            // screen opens in answer mode for a fresh passage and in review mode once results
            // exist. This screen then finishes, so back navigation skips it.
            startActivity(BaseQuestionActivity.newIntent(this, "", "", questionItems, !isComplete, userResult, userTf, sysResults,
                    isComplete, false, title, null, null, isComplete, "", disCourseBean, isFromUnitWholeHK, isMustDoing));
            finish();
        });
    }

    /**
     * Each tap releases the previous animation and binds a new one to the tapped icon, so two
     * icons never animate together. The player then works as a toggle. With no path loaded, it
     * starts the new clip. On the same path, it pauses or resumes. On a different path, it pauses
     * the current clip, switches paths and plays.
     */
    private void playAudio(String audioPath, ImageView imageView) {
        // 听力动画
        if (sysPlayerAnimation != null) {
            sysPlayerAnimation.pauseAnimation();
            sysPlayerAnimation.release();
            sysPlayerAnimation = null;
        }
        sysPlayerAnimation = new FrameAnimation(this, imageView, R.drawable.text_recite_yellow_play_anim, true);

        if (TextUtils.isEmpty(mAudioPlayer.getPlayPath())) {
            mAudioPlayer.setPath(audioPath);
            mAudioPlayer.play();
        } else if (mAudioPlayer.getPlayPath().equals(audioPath)) {
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                mAudioPlayer.play();
            }
        } else {
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            mAudioPlayer.setPath(audioPath);
            mAudioPlayer.play();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.extend_read_disc_activity;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops playback when the screen leaves the foreground; the player itself is
        // kept until onDestroy.
        if (mAudioPlayer != null)
            mAudioPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Fields are nulled after release so the null checks in onPause and in the listener still
        // hold on late calls.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        if (sysPlayerAnimation != null) {
            sysPlayerAnimation.pauseAnimation();
            sysPlayerAnimation.release();
            sysPlayerAnimation = null;
        }
    }

    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int i, Object... objects) {
            // State 2 restarts the icon animation and states 3, 4 and 5 pause it; other codes are
            // ignored. The null check covers callbacks that arrive before any tap or after
            // onDestroy.
            switch (i) {
                case 2: {
                    if (sysPlayerAnimation != null) {
                        sysPlayerAnimation.restartAnimation();
                    }
                    break;
                }
                case 3:
                case 4:
                case 5: {
                    if (sysPlayerAnimation != null) {
                        sysPlayerAnimation.pauseAnimation();
                    }
                    break;
                }
            }
        }


        @Override
        public void audioPlayerBufferingUpdate(int i, Object... objects) {

        }

        @Override
        public void audioPlayerError(int i, int i1, Object... objects) {
        }
    };
}
