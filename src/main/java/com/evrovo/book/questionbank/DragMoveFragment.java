/*
 * Builds a drag-to-match question with three draggable answer views and three drop targets, filled
 * from the QuestionItem passed as an argument. When the fragment first becomes visible,
 * addDragView finds the views, sets up the title text and optional title audio, and attaches a
 * completion listener to each draggable view. initPosition then runs 200 ms later: it records the
 * window bounds of the three targets into DragMoveBean objects, fills targets and draggable views
 * from the option list, and hands the same bean list to all three draggable views. Each successful
 * drop sets a sign flag. The drop that sets the last of the three flags shows DragSuccessDialog,
 * and closing it reports back through IWordCourseView.questionResult.
 */
package com.evrovo.book.questionbank;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.questionbank.dialog.DragSuccessDialog;
import com.evrovo.book.questionbank.model.IWordCourseView;
import com.evrovo.framework.bean.DragMoveBean;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.DragMoveView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 拖拽选择题
 */

public class DragMoveFragment extends BaseFragment {

    /**
     * Host activity cast in onAttach. It stays null when the context does not implement
     * IWordCourseView.
     */
    private IWordCourseView iQuestionView;
    /**
     * Read from the arguments and then set to 0 in initViewsAndEvents. initPosition multiplies it
     * by the screen width to offset the left and right target bounds.
     */
    private int mPosition;

    /**
     * Drop targets. Each one shows either an option image here or text in the matching tvTitle
     * view.
     */
    private ImageView ivBottom1, ivBottom2, ivBottom3;

    private TextView tvTitle1, tvTitle2, tvTitle3;

    /**
     * Draggable answer views. Each one gets an answer index and answer content in initPosition,
     * and is hidden once it is dropped correctly.
     */
    private DragMoveView dmvImage1, dmvImage2, dmvImage3;

    /**
     * Bounds and sort types of the three targets, in target order 1, 2, 3. The same list instance
     * is given to all three draggable views.
     */
    private List<DragMoveBean> dragMoveBeanList = new ArrayList<>();
    private ImageView dvmiv1, dvmiv2, dvmiv3;

    private TextView dvmtv1, dvmtv2, dvmtv3;

    /**
     * Set to true when the matching draggable view completes a drop. The dialog appears only when
     * all three are true.
     */
    private boolean sign1, sign2, sign3;

    /**
     * Question data from the arguments. When it is null, onFirstUserVisible builds nothing.
     */
    private QuestionItem mQuestionItem;

    //音频播放器
    private AudioPlayer audioPlayer;
    private ImageView ivPlay;
    /**
     * Created lazily, either when the title audio auto-plays or on the first tap of ivPlay. Audio
     * player callbacks pause or restart it.
     */
    private FrameAnimation frameAnimation;

    /**
     * Stores the position and the question under the keys "position" and "question", which
     * initViewsAndEvents reads back. The keys must stay in sync.
     */
    public static DragMoveFragment newFragment(int position, QuestionItem item) {
        DragMoveFragment fragment = new DragMoveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        bundle.putParcelable("question", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.drag_move_fragment;
    }

    @Override
    protected void initViewsAndEvents(View mCachedView) {
        // The value read here is overwritten on the next line, so mPosition is always 0 after this
        // method runs.
        mPosition = getArguments().getInt("position");
        mPosition = 0;
        // Only the arguments are read here. View lookup and data binding wait for
        // onFirstUserVisible, so a fragment that is never shown does no work.
        mQuestionItem = getArguments().getParcelable("question");
    }

    /**
     * Finds all views for the three option rows, then chooses how to show the title from which of
     * title and title audio are non-empty. Finally it attaches the drop listeners. It must run
     * before initPosition, which uses the fields assigned here.
     */
    private void addDragView() {

        ivBottom1 = (ImageView) $(R.id.iv_bottom1);
        tvTitle1 = (TextView) $(R.id.tv_title1);
        dmvImage1 = (DragMoveView) $(R.id.dmv_img1);
        dvmiv1 = (ImageView) $(R.id.dmv_iv1);
        dvmtv1 = (TextView) $(R.id.dmv_tv1);


        ivBottom2 = (ImageView) $(R.id.iv_bottom2);
        tvTitle2 = (TextView) $(R.id.tv_title2);
        dmvImage2 = (DragMoveView) $(R.id.dmv_img2);
        dvmiv2 = (ImageView) $(R.id.dmv_iv2);
        dvmtv2 = (TextView) $(R.id.dmv_tv2);


        ivBottom3 = (ImageView) $(R.id.iv_bottom3);
        tvTitle3 = (TextView) $(R.id.tv_title3);
        dmvImage3 = (DragMoveView) $(R.id.dmv_img3);
        dvmiv3 = (ImageView) $(R.id.dmv_iv3);
        dvmtv3 = (TextView) $(R.id.dmv_tv3);

        TextView tvContent = (TextView) $(R.id.tv_title);
        ivPlay = (ImageView) $(R.id.iv_text_play);
        // Title text is rendered as HTML through Utils.fromHtml wherever it is shown.
        boolean hasTitle = !TextUtils.isEmpty(mQuestionItem.getTitle());
        boolean hasTitleMp3 = !TextUtils.isEmpty(mQuestionItem.getTitleMp3());
        // Text plus audio: the title and play button are shown, and the audio starts at once as
        // well as on each tap.
        if (hasTitle && hasTitleMp3) {
            tvContent.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.VISIBLE);
            tvContent.setText(Utils.fromHtml(mQuestionItem.getTitle()));

            // The player is created before the click listener and the auto-play, so playAudio
            // finds it ready and does not make a second one.
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap creates the looping frame animation. Later taps pause it, and
                    // the player listener restarts it when playback resumes.
                    if (frameAnimation == null) {
                        frameAnimation = new FrameAnimation(mActivity, ivPlay, R.drawable.word_course_drag_option_play_anim, true);
                    } else {
                        frameAnimation.pauseAnimation();
                    }
                    playAudio(mQuestionItem.getTitleMp3());
                }
            });
            // Auto-play on load goes through the same create-or-pause step as a tap.
            if (frameAnimation == null) {
                frameAnimation = new FrameAnimation(mActivity, ivPlay, R.drawable.word_course_drag_option_play_anim, true);
            } else {
                frameAnimation.pauseAnimation();
            }
            playAudio(mQuestionItem.getTitleMp3());
        } else if (hasTitleMp3) {
            ivPlay.setVisibility(View.VISIBLE);
            ivPlay.setBackgroundResource(R.drawable.circle_solid_white);
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (frameAnimation == null) {
                        frameAnimation = new FrameAnimation(mActivity, ivPlay, R.drawable.word_course_drag_option_play_anim, true);
                    } else {
                        frameAnimation.pauseAnimation();
                    }
                    playAudio(mQuestionItem.getTitleMp3());
                }
            });
            if (frameAnimation == null) {
                frameAnimation = new FrameAnimation(mActivity, ivPlay, R.drawable.word_course_drag_option_play_anim, true);
            } else {
                frameAnimation.pauseAnimation();
            }
            playAudio(mQuestionItem.getTitleMp3());
        } else if (hasTitle) {
            tvContent.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.GONE);
            tvContent.setText(Utils.fromHtml(mQuestionItem.getTitle()));
        }

        // Only listeners are attached here. Answers and bounds are set later in initPosition.
        initOptions1();
        initOptions2();
        initOptions3();
    }

    /**
     * Handles playback for one path. If no path is loaded yet, it loads this one and plays after
     * 200 ms. If the same path is loaded, it toggles between pause and play. If a different path
     * is loaded, it pauses, swaps the path and plays after 200 ms.
     */
    private void playAudio(String titleMp3) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }
        // With no network it shows a toast, stops the animation and returns, so no path is set.
        // The next call will therefore take the first-load branch again.
        if (!Utils.isNetworkAvailable(mActivity)) {
            showToast("请连接网络");
            if (frameAnimation != null) {
                frameAnimation.pauseAnimation();
            }
            return;
        }
        // An empty play path means nothing has been loaded yet, so this call is the first
        // playback.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(titleMp3);
            // Play is deferred by one 200 ms tick rather than called right after setPath. onTick
            // has nothing to do.
            CountDownTimer countDownTimer = new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The player may be released and nulled by detoryViewAndThing during the 200
                    // ms wait, so it is checked again before playing.
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            };
            countDownTimer.start();
        } else if (audioPlayer.getPlayPath().equals(titleMp3)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            // The old audio is paused before the path changes, so two sources do not play during
            // the 200 ms wait.
            audioPlayer.pause();
            audioPlayer.setPath(titleMp3);
            CountDownTimer countDownTimer = new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Casts the host to IWordCourseView. A failed cast is caught and only logged, leaving
     * iQuestionView null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            iQuestionView = (IWordCourseView) context;
        } catch (Exception e) {
            LogUtils.e("未实现IQuestionView");
        }
    }

    /**
     * Releases the player and nulls it, which the delayed play callbacks check. The frame
     * animation is released but keeps its reference.
     */
    @Override
    protected void detoryViewAndThing() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (frameAnimation != null) {
            frameAnimation.release();
        }
    }

    /**
     * Returns true only when the path equals the content image of some option, checked by a linear
     * scan. Null or empty input returns false without scanning.
     */
    private boolean isImagePath(String path) {
        if (TextUtils.isEmpty(path)) return false;
        for (int i = 0; i < mQuestionItem.getQuestionOptionList().size(); i++) {
            if (path.equals(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContentImage())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binding starts here on first visibility, not in initViewsAndEvents, so audio auto-play
     * begins only when the user actually sees the question.
     */
    @Override
    protected void onFirstUserVisible() {
        if (mQuestionItem == null) return;
        addDragView();
        // Measuring is posted 200 ms later so the targets are laid out first. Before layout,
        // getWidth and getHeight return 0 and the recorded bounds would be empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                initPosition();
            }
        }, 200);
    }

    /**
     * Turns each target's window position into left/top/right/bottom bounds. It then splits the
     * options in list order: options with an answer index fill draggable views 1, 2, 3 in turn,
     * and options without one fill targets 1, 2, 3. Finally the bounds list goes to every
     * draggable view.
     */
    private void initPosition() {

        //ivBottom1

        int[] location1 = new int[2];
        // getLocationInWindow writes x into index 0 and y into index 1, relative to the window,
        // not to this fragment.
        ivBottom1.getLocationInWindow(location1);
        // The horizontal offset is screen width times mPosition. For example, a width of 1080 with
        // mPosition 0 gives 0, so the bounds use the raw window x.
        int translationX = Utils.getScreenWidth(getActivity()) * mPosition;

        DragMoveBean dragMoveBean1 = new DragMoveBean();
        // Example with location (120, 800), size 200 by 150 and an offset of 0: left 120, top 800,
        // right 320, bottom 950. Top and bottom are never offset.
        dragMoveBean1.setLeft(location1[0] - translationX);
        dragMoveBean1.setTop(location1[1]);
        dragMoveBean1.setRight(location1[0] - translationX + ivBottom1.getWidth());
        dragMoveBean1.setBottom(location1[1] + ivBottom1.getHeight());

        //ivBottom2

        int[] location2 = new int[2];
        ivBottom2.getLocationInWindow(location2);

        DragMoveBean dragMoveBean2 = new DragMoveBean();
        dragMoveBean2.setLeft(location2[0] - translationX);
        dragMoveBean2.setTop(location2[1]);
        dragMoveBean2.setRight(location2[0] - translationX + ivBottom2.getWidth());
        dragMoveBean2.setBottom(location2[1] + ivBottom2.getHeight());

        //ivBottom3

        int[] location3 = new int[2];
        ivBottom3.getLocationInWindow(location3);

        DragMoveBean dragMoveBean3 = new DragMoveBean();
        dragMoveBean3.setLeft(location3[0] - translationX);
        dragMoveBean3.setTop(location3[1]);
        dragMoveBean3.setRight(location3[0] - translationX + ivBottom3.getWidth());
        dragMoveBean3.setBottom(location3[1] + ivBottom3.getHeight());

        // Example options [A answer "1" with image, B no answer sort 2 text "cat", C answer text
        // "dog", D no answer sort 5 with image]. dmvImage1 gets A's image, target 1 gets type "2"
        // and text "cat", dmvImage2 gets "dog", target 2 gets type "5" and D's image. Target 3
        // keeps an empty type.
        for (int i = 0; i < mQuestionItem.getQuestionOptionList().size(); i++) {

            // A non-empty answer index marks a draggable option. An empty one marks a drop target.
            if (!TextUtils.isEmpty(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getAnswerIndexStr())) {

                // A slot counts as free while its answer is empty. The first free slot among views
                // 1 and 2 is used.
                if (TextUtils.isEmpty(dmvImage1.getAnswer())) {

                    dmvImage1.setAnswer(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getAnswerIndexStr());
                     if (!TextUtils.isEmpty(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContentImage())) {
                         dmvImage1.setAnswerContent(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContentImage());
                         // The answer content is the image path if there is one, otherwise the
                         // text. The complete listener later picks image or text by matching an
                         // option image path.
                         ImageLoaderUtil.getBitmap(getActivity(), dvmiv1, mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContentImage());

                     }else {
                         dvmtv1.setVisibility(View.VISIBLE);
                         dvmtv1.setText(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContent());
                         dmvImage1.setAnswerContent(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContent());
                     }


                } else if (TextUtils.isEmpty(dmvImage2.getAnswer())) {

                    dmvImage2.setAnswer(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getAnswerIndexStr());

                    if (!TextUtils.isEmpty(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContentImage())) {

                        dmvImage2.setAnswerContent( mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContentImage());
                        ImageLoaderUtil.getBitmap(getActivity(), dvmiv2, mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContentImage());
                    }else {
                        dvmtv2.setVisibility(View.VISIBLE);
                        dvmtv2.setText(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContent());
                        dmvImage2.setAnswerContent(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContent());
                    }

                } else {

                    // Every answer option after the first two is written to the third draggable
                    // view, so each later one replaces the previous values.
                    dmvImage3.setAnswer(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getAnswerIndexStr());

                    if (!TextUtils.isEmpty(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContentImage())) {
                        dmvImage3.setAnswerContent(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContentImage());

                        ImageLoaderUtil.getBitmap(getActivity(), dvmiv3, mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContentImage());
                    }else {
                        dvmtv3.setVisibility(View.VISIBLE);
                        dvmtv3.setText(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContent());
                        dmvImage3.setAnswerContent(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContent());
                    }

                }


            } else {

                // A target counts as free while its type is empty. The type is the option's sort
                // value as a string, which the draggable views compare against on drop.
                if (TextUtils.isEmpty(dragMoveBean1.getType())) {


                    // String concatenation turns the sort value into text. A null sort would
                    // become the text "null", which still counts as filled.
                    dragMoveBean1.setType("" + mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getSort());

                    // A target shows either the option image in ivBottom or the option text in
                    // tvTitle, never both at this stage.
                    if (!TextUtils.isEmpty(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContentImage())) {

                        ImageLoaderUtil.getBitmap(getActivity(), ivBottom1, mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContentImage());
                    }else {
                        tvTitle1.setVisibility(View.VISIBLE);
                        tvTitle1.setText(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContent());
                    }


                } else if (TextUtils.isEmpty(dragMoveBean2.getType())) {
                    dragMoveBean2.setType("" + mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getSort());

                    if (!TextUtils.isEmpty(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContentImage())) {
                        ImageLoaderUtil.getBitmap(getActivity(), ivBottom2, mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContentImage());
                    }
                    else {
                        tvTitle2.setVisibility(View.VISIBLE);
                        tvTitle2.setText(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContent());
                    }

                } else {
                    // As with answer options, every non-answer option after the first two lands on
                    // target 3 and replaces the previous type and content.
                    dragMoveBean3.setType("" + mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getSort());

                    if (!TextUtils.isEmpty(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContentImage())) {
                        ImageLoaderUtil.getBitmap(getActivity(), ivBottom3, mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContentImage());

                    }else {
                        tvTitle3.setVisibility(View.VISIBLE);
                        tvTitle3.setText(mQuestionItem.getQuestionOptionList().get(i).getQuestionOptionChildItem().getContent());
                    }

                }


            }

        }

        // List order is target 1, 2, 3. All three beans are added even when some have no type.
        dragMoveBeanList.add(dragMoveBean1);
        dragMoveBeanList.add(dragMoveBean2);
        dragMoveBeanList.add(dragMoveBean3);

        // All three views share this list instance, so every drag checks against the same three
        // bounds.
        dmvImage1.setDragMoveBeanList(dragMoveBeanList);
        dmvImage2.setDragMoveBeanList(dragMoveBeanList);
        dmvImage3.setDragMoveBeanList(dragMoveBeanList);


    }

    /**
     * Listener for draggable view 1. needCheckedType picks the target: 0 for the first, 1 for the
     * second, any other value for the third. isCompleted tells whether the drop was accepted, and
     * mTitle is the dragged content.
     */
    private void initOptions1() {


        dmvImage1.setOnCompleteListener(new DragMoveView.OnCompleteListener() {
            @Override
            public void onComplete(int needCheckedType, boolean isCompleted, final String mTitle) {
                // On an accepted drop, the dragged content replaces what the target showed. The
                // draggable view is hidden and its flag is set.
                if (isCompleted) {

                    // The visible target view switches from image to text or the other way round,
                    // so content of either kind replaces whatever was shown before.
                    if (needCheckedType == 0) {

                        // A title that matches an option's image path is loaded as an image into
                        // the target. Anything else is shown as text, including null.
                        if (isImagePath(mTitle)) {
                            ivBottom1.setVisibility(View.VISIBLE);
                            tvTitle1.setVisibility(View.GONE);
                            ImageLoaderUtil.getBitmap(getActivity(), ivBottom1, mTitle);
                        } else {
                            ivBottom1.setVisibility(View.GONE);
                            tvTitle1.setVisibility(View.VISIBLE);
                            tvTitle1.setText(mTitle);
                        }


                    } else if (needCheckedType == 1) {

                        if (isImagePath(mTitle)) {
                            ivBottom2.setVisibility(View.VISIBLE);
                            tvTitle2.setVisibility(View.GONE);
                            ImageLoaderUtil.getBitmap(getActivity(), ivBottom2, mTitle);

                        } else {
                            ivBottom2.setVisibility(View.GONE);
                            tvTitle2.setVisibility(View.VISIBLE);
                            tvTitle2.setText(mTitle);
                        }
                    } else {
                        if (isImagePath(mTitle)) {
                            ivBottom3.setVisibility(View.VISIBLE);
                            tvTitle3.setVisibility(View.GONE);
                            ImageLoaderUtil.getBitmap(getActivity(), ivBottom3, mTitle);

                        } else {
                            ivBottom3.setVisibility(View.GONE);
                            tvTitle3.setVisibility(View.VISIBLE);
                            tvTitle3.setText(mTitle);
                        }


                    }

                    // INVISIBLE rather than GONE keeps the view's space, so the layout of the
                    // other rows does not shift.
                    dmvImage1.setVisibility(View.INVISIBLE);

                    // The flag is set before the check, so this drop counts toward completion.
                    sign1 = true;

                    // Only the drop that completes the third flag shows the dialog. Earlier drops
                    // just update their target.
                    if (sign2 && sign3) {
                        //提交

                        DragSuccessDialog.showDialog(getActivity(),  new DragSuccessDialog.OnCompleteListener() {
                            @Override
                            public void complete() {
                                // Audio and animation are stopped before results are reported, so
                                // playback does not continue past this question.
                                if (audioPlayer != null && audioPlayer.isPlaying()) { //音频暂停
                                    audioPlayer.pause();
                                }
                                if (frameAnimation != null) {
                                    frameAnimation.pauseAnimation();
                                }
                                // Reports completion to the host. This relies on onAttach having
                                // found an IWordCourseView.
                                iQuestionView.questionResult();
                            }
                        });

                    }

                } else {

                    // On a rejected drop the chosen target flashes a border for 1000 ms and then
                    // goes back to no background. The draggable view stays visible for another
                    // try.
                    if (needCheckedType == 0) {

                        // The border is set on the ivBottom image view even when the target
                        // currently shows text in tvTitle.
                        ivBottom1.setBackgroundResource(R.drawable.drag_move_border);

                        // A new Handler is created on the calling thread's looper for each
                        // rejected drop. Overlapping flashes each clear the background when their
                        // own timer ends.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivBottom1.setBackgroundResource(0);
                            }
                        }, 1000);

                    } else if (needCheckedType == 1) {

                        ivBottom2.setBackgroundResource(R.drawable.drag_move_border);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivBottom2.setBackgroundResource(0);
                            }
                        }, 1000);
                    } else {
                        ivBottom3.setBackgroundResource(R.drawable.drag_move_border);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivBottom3.setBackgroundResource(0);
                            }
                        }, 1000);

                    }

                }


            }
        });
    }

    /**
     * Same drop handling as view 1, with target selection, image/text choice and border flash, but
     * it sets sign2 and hides dmvImage2.
     */
    private void initOptions2() {
        dmvImage2.setOnCompleteListener(new DragMoveView.OnCompleteListener() {
            @Override
            public void onComplete(int needCheckedType, boolean isCompleted, final String mTitle) {
                if (isCompleted) {

                    if (needCheckedType == 0) {

                        if (isImagePath(mTitle)) {
                            ivBottom1.setVisibility(View.VISIBLE);
                            tvTitle1.setVisibility(View.GONE);
                            ImageLoaderUtil.getBitmap(getActivity(), ivBottom1, mTitle);
                        } else {

                            ivBottom1.setVisibility(View.GONE);
                            tvTitle1.setVisibility(View.VISIBLE);
                            tvTitle1.setText(mTitle);
                        }

                    } else if (needCheckedType == 1) {

                        if (isImagePath(mTitle)) {
                            ivBottom2.setVisibility(View.VISIBLE);
                            tvTitle2.setVisibility(View.GONE);
                            ImageLoaderUtil.getBitmap(getActivity(), ivBottom2, mTitle);

                        } else {

                            ivBottom2.setVisibility(View.GONE);
                            tvTitle2.setText(mTitle);
                            tvTitle2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (isImagePath(mTitle)) {
                            ivBottom3.setVisibility(View.VISIBLE);
                            tvTitle3.setVisibility(View.GONE);
                            ImageLoaderUtil.getBitmap(getActivity(), ivBottom3, mTitle);

                        } else {

                            ivBottom3.setVisibility(View.GONE);
                            tvTitle3.setText(mTitle);
                            tvTitle3.setVisibility(View.VISIBLE);
                        }
                    }

                    // Hiding dmvImage2 after an accepted drop stops it from being dragged again.
                    dmvImage2.setVisibility(View.INVISIBLE);

                    sign2 = true;

                    // The dialog appears here only when views 1 and 3 were already placed.
                    if (sign1 && sign3) {
                        //提交
                        DragSuccessDialog.showDialog(getActivity(),  new DragSuccessDialog.OnCompleteListener() {
                            @Override
                            public void complete() {
                                if (audioPlayer != null && audioPlayer.isPlaying()) { //音频暂停
                                    audioPlayer.pause();
                                }
                                if (frameAnimation != null) {
                                    frameAnimation.pauseAnimation();
                                }
                                iQuestionView.questionResult();
                            }
                        });
                    }

                } else {

                    if (needCheckedType == 0) {

                        ivBottom1.setBackgroundResource(R.drawable.drag_move_border);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivBottom1.setBackgroundResource(0);
                            }
                        }, 1000);

                    } else if (needCheckedType == 1) {
                        ivBottom2.setBackgroundResource(R.drawable.drag_move_border);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivBottom2.setBackgroundResource(0);
                            }
                        }, 1000);
                    } else {
                        ivBottom3.setBackgroundResource(R.drawable.drag_move_border);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivBottom3.setBackgroundResource(0);
                            }
                        }, 1000);
                    }
                }

            }
        });

    }


    /**
     * Same drop handling as the other two listeners, for dmvImage3 and sign3.
     */
    private void initOptions3() {
        dmvImage3.setOnCompleteListener(new DragMoveView.OnCompleteListener() {
            @Override
            public void onComplete(int needCheckedType, boolean isCompleted, final String mTitle) {
                if (isCompleted) {

                    if (needCheckedType == 0) {

                        if (isImagePath(mTitle)) {
                            ivBottom1.setVisibility(View.VISIBLE);
                            tvTitle1.setVisibility(View.GONE);
                            ImageLoaderUtil.getBitmap(getActivity(), ivBottom1, mTitle);
                        } else {

                            ivBottom1.setVisibility(View.GONE);
                            tvTitle1.setText(mTitle);
                            tvTitle1.setVisibility(View.VISIBLE);
                        }

                    } else if (needCheckedType == 1) {

                        if (isImagePath(mTitle)) {
                            ivBottom2.setVisibility(View.VISIBLE);
                            tvTitle2.setVisibility(View.GONE);
                            ImageLoaderUtil.getBitmap(getActivity(), ivBottom2, mTitle);

                        } else {

                            ivBottom2.setVisibility(View.GONE);
                            tvTitle2.setText(mTitle);
                            tvTitle2.setVisibility(View.VISIBLE);
                        }
                    } else {

                        if (isImagePath(mTitle)) {
                            ivBottom3.setVisibility(View.VISIBLE);
                            tvTitle3.setVisibility(View.GONE);
                            ImageLoaderUtil.getBitmap(getActivity(), ivBottom3, mTitle);

                        } else {

                            ivBottom3.setVisibility(View.GONE);
                            tvTitle3.setText(mTitle);
                            tvTitle3.setVisibility(View.VISIBLE);
                        }
                    }

                    // After this, all three draggable views may be hidden, which matches the
                    // moment the dialog appears.
                    dmvImage3.setVisibility(View.INVISIBLE);

                    sign3 = true;

                    // This completes the three-way check. Whichever listener fires last is the one
                    // that shows the dialog.
                    if (sign1 && sign2) { //提交

                        DragSuccessDialog.showDialog(getActivity(),  new DragSuccessDialog.OnCompleteListener() {
                            @Override
                            public void complete() {
                                if (audioPlayer != null && audioPlayer.isPlaying()) { //音频暂停
                                    audioPlayer.pause();
                                }
                                if (frameAnimation != null) {
                                    frameAnimation.pauseAnimation();
                                }
                                iQuestionView.questionResult();
                            }
                        });
                    }

                } else {

                    if (needCheckedType == 0) {

                        ivBottom1.setBackgroundResource(R.drawable.drag_move_border);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivBottom1.setBackgroundResource(0);
                            }
                        }, 1000);

                    } else if (needCheckedType == 1) {
                        ivBottom2.setBackgroundResource(R.drawable.drag_move_border);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivBottom2.setBackgroundResource(0);
                            }
                        }, 1000);
                    } else {
                        ivBottom3.setBackgroundResource(R.drawable.drag_move_border);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivBottom3.setBackgroundResource(0);
                            }
                        }, 1000);
                    }


                }


            }
        });
    }

    /**
     * Keeps the play-button animation in step with the player. Buffering and error callbacks do
     * nothing, so after an error the animation keeps its current state.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... obj) {
            switch (state) {
                // State 2 restarts the animation, but only when it exists and is paused.
                case 2:
                    if (frameAnimation != null && frameAnimation.isPause()) {
                        frameAnimation.restartAnimation();
                    }
                    break;
                // States 3, 4 and 5 all pause the animation when it exists. Any other state is
                // ignored.
                case 3:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    break;
                case 4:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    break;
                case 5:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    break;
            }
        }

        // Buffering progress is ignored, so the animation gives no buffering feedback.
        @Override
        public void audioPlayerBufferingUpdate(int state, Object... obj) {

        }

        // Errors are ignored here, and playAudio gets no signal to reset the loaded path.
        @Override
        public void audioPlayerError(int state, int errorCode, Object... obj) {

        }
    };
}
