/*
 * Shows the third report page: answer statistics with colored numbers, the time spent, the names
 * of wrongly answered points, and a play button that reads out a series of clips in turn. The data
 * is fetched on first visibility. The success callback fills the views and stores the clip list,
 * and the play button starts from clip 0 through playAudio. When the listener receives code 5, it
 * advances the shared position and plays the next clip, stopping after the last one. The player is
 * paused when the page is hidden and released in detoryViewAndThing.
 */
package com.evrovo.yyb.main.wordcourse;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.wordcourse.model.KnowledgeAnswerResultBean;
import com.evrovo.yyb.main.wordcourse.model.StudyReportIndexBean;
import com.evrovo.yyb.main.wordcourse.model.WordCoursePresenter;

import java.util.List;

public class StudyReportFragment3 extends BaseFragment<WordCoursePresenter> {

    private StudyReportIndexBean studyReportIndexBean;
    /**
     * Set in the success callback and read in two places: the play button, and the player listener
     * when it moves to the next clip.
     */
    private List<KnowledgeAnswerResultBean.BookReadAudioListBean> bookReadAudioList;
    private ImageView ivPlay;
    /**
     * Index of the current clip. Each tap of the play button resets it to 0, and each code 5 from
     * the player raises it by one.
     */
    private int position;

    public static StudyReportFragment3 newFragment(StudyReportIndexBean studyReportIndexBean) {
        StudyReportFragment3 studyReportFragment3 = new StudyReportFragment3();
        Bundle bundle = new Bundle();
        bundle.putParcelable("studyReportIndexBean", studyReportIndexBean);
        studyReportFragment3.setArguments(bundle);
        return studyReportFragment3;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.study_report_fragment3;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mPresenter = new WordCoursePresenter(this);
        studyReportIndexBean = getArguments().getParcelable("studyReportIndexBean");

        getTextView(R.id.tv_name).setText(studyReportIndexBean.getEnName());
        ivPlay = getImageView(R.id.iv_play);

    }

    @Override
    protected void onFirstUserVisible() {
        mPresenter.getKnowledgeAnswerResult(studyReportIndexBean.getPeriodId(), studyReportIndexBean.getCourseId(), new BaseHttpViewListener<KnowledgeAnswerResultBean>() {
            @Override
            public void setSuccess(@Nullable KnowledgeAnswerResultBean knowledgeAnswerResultBean, @Nullable List<KnowledgeAnswerResultBean> knowledgeAnswerResultBeans, int page, Object... params) {
                if (knowledgeAnswerResultBean == null) {
                    showToast("数据异常！");
                } else {
                    // Held as a double so that getRightNum() / allNum below divides in floating
                    // point; integer division would truncate something like 3/4 to 0.
                    double allNum = knowledgeAnswerResultBean.getRightNum() + knowledgeAnswerResultBean.getWrongNum();
                    int rate;
                    // With no answers at all, the rate is shown as 0% instead of dividing by zero.
                    if (allNum == 0) {
                        rate = 0;
                    } else {
                        // The int cast truncates rather than rounds: 2 right out of 3 gives 66,
                        // and 3 out of 4 gives 75.
                        rate = (int) (knowledgeAnswerResultBean.getRightNum() / allNum * 100);
                    }
                    // 设置局部字体颜色
                    SpannableString spannableString = new SpannableString("答题数" + " " + (int) allNum + "      答对数" + " "
                            + knowledgeAnswerResultBean.getRightNum() + "      正确率" + " " + rate + "%");

                    ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
                    ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor("#FE6D50"));


                    // The spans index into the text built above. "答题数 " is 4 characters and each
                    // gap label ("      答对数 " and "      正确率 ") is 10, so the three numbers start
                    // at 4, len(total)+14 and len(total)+14+len(right)+10. With 3 right and 1
                    // wrong, the text is "答题数 4      答对数 3      正确率 75%" and the spans are 4–5,
                    // 15–16 and 26–29. Changing any label or spacing above requires updating these
                    // offsets.
                    spannableString.setSpan(colorSpan1, 4, String.valueOf((int) allNum).length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(colorSpan2, String.valueOf((int) allNum).length() + 14,
                            String.valueOf((int) allNum).length() + 14 + String.valueOf(knowledgeAnswerResultBean.getRightNum()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(colorSpan3, String.valueOf((int) allNum).length() + 14 + String.valueOf(knowledgeAnswerResultBean.getRightNum()).length() + 10,
                            String.valueOf((int) allNum).length() + 14 + String.valueOf(knowledgeAnswerResultBean.getRightNum()).length() + 10 + (rate + "%").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    getTextView(R.id.tv_answer_data).setText(spannableString);

                    getTextView(R.id.tv_cost_time).setText("用时 " + Utils.secToTime2(knowledgeAnswerResultBean.getAnswerTime()));

                    // When there are wrong points, their names are joined with "," and no
                    // separator after the last. When there are none, the remarks view is hidden
                    // and tv_knowledge keeps its layout text.
                    List<KnowledgeAnswerResultBean.ContentListBean> contentList = knowledgeAnswerResultBean.getWrongContentList();
                    if (contentList != null && contentList.size() > 0){
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < contentList.size(); i++) {
                            if (i == contentList.size() - 1) {
                                sb.append(contentList.get(i).getName());
                            } else {
                                sb.append(contentList.get(i).getName());
                                sb.append(",");
                            }

                        }
                        getTextView(R.id.tv_knowledge).setText(sb);
                    }else {
                        getTextView(R.id.tv_remarks).setVisibility(View.GONE);
                    }


                    bookReadAudioList = knowledgeAnswerResultBean.getBookReadAudioList();
                    // The listener is attached only after a successful response, so taps before
                    // then do nothing.
                    ivPlay.setOnClickListener(v -> {
                        if (bookReadAudioList == null || bookReadAudioList.size() == 0) {
                            showToast("音频不存在！");
                        } else {
                            // Each tap starts from the first clip. If that clip is already the
                            // current path, playAudio pauses or resumes it instead of restarting.
                            position = 0;
                            playAudio(bookReadAudioList.get(0).getMp3File());
                        }
                    });


                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... params) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    private AudioPlayer audioPlayer;

    private final AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int code, Object... args) {

            switch (code) {
                case 0:
                case 2:
                    ivPlay.setImageResource(R.drawable.study_report_user_pause);
                    break;

                case 3:
                    ivPlay.setImageResource(R.drawable.study_report_user_play);
                    break;

                case 5:
                    // 播放完成后自动播放下一段
                    ivPlay.setImageResource(R.drawable.study_report_user_play);
                    // position is increased before the bounds check, so after the last clip it
                    // stays equal to the list size and nothing more plays until the next tap
                    // resets it.
                    position ++;
                    // The list is read without a null check. Playback only begins from a tap that
                    // has already checked that the list is non-empty.
                    if (position < bookReadAudioList.size()){
                        playAudio(bookReadAudioList.get(position).getMp3File());
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {


        }

        @Override
        public void audioPlayerError(int percent, int code, Object... args) {

        }

    };

    /**
     * With no path yet, it sets the path and plays after 200 ms. With the same path, it toggles
     * pause and play. With a different path, as when code 5 moves to the next clip, it pauses the
     * current clip, switches the path and plays after 200 ms.
     */
    private void playAudio(String path) {
        if (audioPlayer == null)
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);

        if (!Utils.isNetworkAvailable(mActivity)) {
            showToast("请连接网络");
            return;
        }

        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(path);
            // The null check in onFinish covers detoryViewAndThing clearing the player during the
            // 200 ms wait.
            new CountDownTimer(200, 200) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null)
                        audioPlayer.play();
                }
            }.start();
        } else if (audioPlayer.getPlayPath().equals(path)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            audioPlayer.pause();
            audioPlayer.setPath(path);
            new CountDownTimer(200, 200) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null)
                        audioPlayer.play();
                }
            }.start();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page pauses the reading audio; the next tap on the play button starts it again.
        if (!isVisibleToUser && audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Releasing and clearing the player means a pending timer's onFinish skips play, and a
        // later tap builds a new player.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

}
