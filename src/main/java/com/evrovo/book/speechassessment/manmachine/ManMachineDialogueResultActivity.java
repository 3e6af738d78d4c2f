/*
 * Shows the outcome of a dialogue challenge and lets the user view the report, retry or submit
 * homework. The launching intent carries the user, book, unit, per-sentence evaluation list and
 * homework data; initView reads them into fields and wires the buttons. initData uses those
 * fields, so it must run after initView. It decides pass or fail, sizes and places the word and
 * dino images, loads the matching pictures and sound, and logs a point. Restarting always passes
 * the same fields on to a new challenge screen and closes this one, and homework submission ends
 * through the listener registered in initView.
 */
package com.evrovo.book.speechassessment.manmachine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.database.bean.SpokenInfo;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.HomeworkSubmitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 人机对话-挑战结果
 */

public class ManMachineDialogueResultActivity extends BaseActivity {

    private String mUserId;
    private List<SpeechEvaluationDetailItem> mDataList;
    private ModuleSubUnitItem mUnitItem;
    private String mBookId;
    boolean isHomework;
    private HomeworkSubmitBean mHomeworkSubmitBean;

    /**
     * Strings go in as direct extras and everything else goes in a bundle merged into the intent;
     * the keys must match those read in initView. The list is cast to ArrayList, so callers must
     * pass an ArrayList or a ClassCastException is thrown.
     */
    public static Intent newIntent(Context context, String userId, String bookId, ModuleSubUnitItem item, List<SpeechEvaluationDetailItem> list, boolean isHomework, HomeworkSubmitBean homeworkSubmitBean) {
        Intent intent = new Intent(context, ManMachineDialogueResultActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("userId", userId);
        intent.putExtra("bookId", bookId);
        bundle.putParcelable("item", item);
        bundle.putParcelable("homeworkSubmitBean", homeworkSubmitBean);
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        bundle.putBoolean("isHomework", isHomework);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_man_machine_dialogue_result;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mUserId = intent.getStringExtra("userId");
        mBookId = intent.getStringExtra("bookId");
        mUnitItem = intent.getParcelableExtra("item");
        mDataList = intent.getParcelableArrayListExtra("list");
        // An absent flag means not homework.
        isHomework = intent.getBooleanExtra("isHomework", false);
        mHomeworkSubmitBean = intent.getParcelableExtra("homeworkSubmitBean");
        setToolBarTitle("挑战结果");
        // Registered here and removed in onDestroy, so submit callbacks only reach this screen
        // while it exists.
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);
        speechBg = getImageView(R.id.speech_bg);
        $(R.id.speech_result_report).setOnClickListener(this);
        $(R.id.speech_result_again).setOnClickListener(this);
        $(R.id.btn_save_homework).setOnClickListener(this);
        // The save button is only forced visible in homework mode; otherwise it keeps whatever
        // visibility the layout gives it.
        if (isHomework) {
            $(R.id.btn_save_homework).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // RESULT_OK is reported to the caller whether the challenge passed or failed.
        setResult(RESULT_OK);
        // The first scored sentence below 70 marks a fail and stops the scan. Sentences without
        // spoken info are skipped, so a list with no scores, or an empty list, counts as a pass;
        // the list itself must not be null.
        for (int i = 0; i < mDataList.size(); i++) {
            SpokenInfo spokenInfo = mDataList.get(i).getSpokenInfo();
            if (spokenInfo != null && spokenInfo.getScore() < 70) {
                setPass(false);
                break;
            }
        }


        FrameLayout.LayoutParams wordParams = (FrameLayout.LayoutParams) getImageView(R.id.speech_word_iv).getLayoutParams();
        FrameLayout.LayoutParams dinoParams = (FrameLayout.LayoutParams) getImageView(R.id.speech_dino_iv).getLayoutParams();
        dinoParams.width = Utils.scaling(Utils.getScreenWidth(this), 3.0, 1);
        // The height is derived from the computed width rather than from the screen, so the dino's
        // two sides scale together.
        dinoParams.height = Utils.scaling(dinoParams.width, 498.0, 592.0);

        if (isPass) {
            int wordWidth = Utils.scaling(Utils.getScreenWidth(this), 2.0, 1);
            int wordHeight = Utils.scaling(wordWidth, 580.0, 387.0);
            wordParams.width = wordWidth;
            wordParams.height = wordHeight;
            int wordTopMargin = Utils.scaling(Utils.getScreenHeight(this), 5.0, 1.0);
            // The left margin is computed from the width left beside the word image.
            wordParams.setMargins(Utils.scaling(Utils.getScreenWidth(this) - wordWidth, 2.0, 1.0), wordTopMargin, 0, 0);
            getImageView(R.id.speech_word_iv).setLayoutParams(wordParams);

            // The dino's top is placed at the word image's top plus its height plus 10dp, so in
            // the pass layout it sits just below the caption.
            int dinoTopMargin = wordTopMargin + wordParams.height + Utils.dip2px(this, 10);
            dinoParams.setMargins(Utils.scaling(Utils.getScreenWidth(this) - dinoParams.width, 2.0, 1.0), dinoTopMargin, 0, 0);
            getImageView(R.id.speech_dino_iv).setLayoutParams(dinoParams);


            // The background, the animated dino and the caption image are each picked by outcome,
            // and a matching sound is played.
            ImageLoaderUtil.getBitmapNoPlaceHolder(this, speechBg, R.drawable.challenge_success_bg);
            ImageLoaderUtil.getGifBitmap(this, getImageView(R.id.speech_dino_iv), R.drawable.challenge_success);
            ImageLoaderUtil.getBitmapNoPlaceHolder(this, getImageView(R.id.speech_word_iv), R.drawable.challenge_success_word);
            SoundPoolUtils.playChallengeSuccess();
        } else {

            // The fail layout uses different size factors for the caption, and the dino is
            // positioned from the screen height instead of being stacked under the word image.
            int wordWidth = Utils.scaling(Utils.getScreenWidth(this), 3.0, 1);
            int wordHeight = Utils.scaling(wordWidth, 359.0, 82.0);
            wordParams.width = wordWidth;
            wordParams.height = wordHeight;
            int wordTopMargin = Utils.scaling(Utils.getScreenHeight(this), 3.0, 1.0);
            wordParams.setMargins(Utils.scaling(Utils.getScreenWidth(this) - wordWidth, 2.0, 1.0), wordTopMargin, 0, 0);
            getImageView(R.id.speech_word_iv).setLayoutParams(wordParams);

            // The dino's top is taken from a screen-height-based value minus the dino height,
            // minus a further amount derived from that height.
            int dinoTopMargin = Utils.scaling(Utils.getScreenHeight(this), 1920.0, 1560.0) - dinoParams.height - Utils.scaling(dinoParams.height, 592.0, 120.0);
            dinoParams.setMargins(Utils.scaling(Utils.getScreenWidth(this), 1080.0, 380.0), dinoTopMargin, 0, 0);
            getImageView(R.id.speech_dino_iv).setLayoutParams(dinoParams);

            ImageLoaderUtil.getBitmapNoPlaceHolder(this, speechBg, R.drawable.challenge_fail_bg);
            ImageLoaderUtil.getGifBitmap(this, getImageView(R.id.speech_dino_iv), R.drawable.challenge_fail);
            ImageLoaderUtil.getBitmapNoPlaceHolder(this, getImageView(R.id.speech_word_iv), R.drawable.challenge_fail_word);
            SoundPoolUtils.playChallengeFail();
        }
        //挑战人机对话语音测评单元
        BroadcastUtils.addPoint(this, "finish_speech_evaluation_challenge", "20", mUnitItem.getOralunitId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the report list is started for a result, so RESULT_OK from it restarts the
        // challenge with the same data and closes this screen.
        if (resultCode == RESULT_OK) {
            startActivity(ManMachineDialogueActivity.newIntent(this, mUserId, mBookId, mUnitItem, mDataList, isHomework, mHomeworkSubmitBean));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.speech_result_report) {
            startActivityForResult(ManMachineDialogueResultListActivity.newIntent(this, mUserId, mDataList, mUnitItem.getOralunitId(), mUnitItem.getName(), mUnitItem), 0);
        } else if (id == R.id.speech_result_again || id == R.id.speech_result_btn_again) {
            startActivity(ManMachineDialogueActivity.newIntent(this, mUserId, mBookId, mUnitItem, mDataList, isHomework, mHomeworkSubmitBean));
            finish();
        } else if (id == R.id.btn_save_homework) {
            // Rapid repeated taps are ignored so homework is not submitted twice.
            if (BtnClickUtils.isFastDoubleClick())
                return;
            // The outcome arrives through homeworkListener, not as a return value.
            HomeworkListenerUtils.getInstance().homeworkSubmit(this, mHomeworkSubmitBean);
        }
    }

    @Override
    protected void onDestroy() {
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);
        super.onDestroy();
    }

    private ImageView speechBg;

    public boolean isPass() {
        return isPass;
    }

    public void setPass(boolean pass) {
        isPass = pass;
    }

    /**
     * Starts true; only initData's score scan sets it to false.
     */
    private boolean isPass = true;
    /**
     * On success it hides loading and closes the screen; on failure it only hides loading, so the
     * user stays here and can tap save again.
     */
    private HomeworkListener homeworkListener = new HomeworkListener() {
        @Override
        public void doSubmitSuccess(String bean) {
            hideLoading();
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem errorItem) {
            hideLoading();
        }
    };
}
