/*
 * Runs one word-course choice question page: it reads a QuestionItem from the fragment arguments
 * and, once first visible, builds a title area from whichever of title text, an .mp3/.mp4 path and
 * a title image are set. loadQuestion records the chosen layout in currentTitleType, and
 * loadOptions uses that value plus the first option's content to pick item view types and either
 * an inline RecyclerView or a bottom dialog. A correct pick from the dialog, the button or the
 * adapter sets isRight, pauses the shared audio and animation, shows a success dialog, and on
 * completion calls questionResult on the host activity. All sound goes through one AudioPlayer via
 * playAudio, and the listener drives the shared frameAnimation.
 */
package com.evrovo.book.questionbank;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.questionbank.bean.WordCourseOptionAdapter;
import com.evrovo.book.questionbank.bean.WordCourseOptionItem;
import com.evrovo.book.questionbank.dialog.BottomOptionDialog;
import com.evrovo.book.questionbank.dialog.DragSuccessDialog;
import com.evrovo.book.questionbank.model.IWordCourseView;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * To create an instance of this fragment, use the {@link WordCourseChoiceQuestionFragment#newFragment(int, QuestionItem)}
 * factory method.
 */
public class WordCourseChoiceQuestionFragment extends BaseFragment {

    /**
     * Set to true by each of the three clickRight callbacks; once true, the open-dialog button
     * stops opening the option dialog.
     */
    private boolean isRight = false;
    /**
     * Read from the "question" argument in initViewsAndEvents; initQuestion returns early when it
     * is null, so nothing is built.
     */
    private QuestionItem mQuestionItem;
    /**
     * Made visible only by loadOptions when the options are moved into the bottom dialog; tapping
     * it reopens that dialog until the question is answered.
     */
    private ImageView openDialog;
    /**
     * Set by loadOptions when options go into the dialog, which triggers the delayed automatic
     * opening at the end of loadOptions.
     */
    private boolean isOpenOptionDialog;

    /**
     * Packs the position and question into the arguments bundle; this class reads back only the
     * "question" key.
     */
    public static WordCourseChoiceQuestionFragment newFragment(int position, QuestionItem questionItem) {
        WordCourseChoiceQuestionFragment dragSpellSentenceFragment = new WordCourseChoiceQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", questionItem);
        dragSpellSentenceFragment.setArguments(bundle);
        return dragSpellSentenceFragment;
    }

    /**
     * Host activity, assigned in onAttach only when it implements IWordCourseView; used solely to
     * report completion through questionResult.
     */
    private IWordCourseView iQuestionView;

    private MRecyclerView mRecyclerView;
    /**
     * Built by loadOptions with one entry per question option, in the same order, and shared by
     * the adapter and both bottom-dialog openings.
     */
    private List<WordCourseOptionItem> items;

    private WordCourseOptionAdapter mAdapter;


    /**
     * One player shared by title audio and option audio; playAudio creates it lazily, and
     * detoryViewAndThing releases it and sets it to null.
     */
    private AudioPlayer audioPlayer;

    /**
     * Animation on the current play icon; the audio listener pauses and restarts it, and it is
     * released and nulled on destroy and before option audio plays.
     */
    private FrameAnimation frameAnimation;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.word_course_question_bank_base_fragment;
    }

    /**
     * Set when the user opens the dialog with the button, so the one-second automatic opening in
     * loadOptions does not show a second dialog.
     */
    private boolean isClick = false;

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Views looked up here must exist before loadOptions runs, because it changes openDialog's
        // visibility and questionBox's background.
        mQuestionItem = getArguments().getParcelable("question");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        openDialog = getImageView(R.id.iv_open_dialog);
        questionBox = $(R.id.question_bank_box);
        openDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a correct answer the button does nothing; isClick is set first so the
                // delayed automatic opening skips.
                if(!isRight) {
                    isClick = true;
                    BottomOptionDialog.showDialog(getActivity(), items, new BottomOptionDialog.OnChooseistener() {
                        @Override
                        public void clickRight() {
                            isRight = true;
                            if (audioPlayer != null) {
                                if (audioPlayer.isPlaying()) {
                                    audioPlayer.pause();
                                }
                            }
                            if (frameAnimation != null) {
                                frameAnimation.pauseAnimation();
                            }
                            DragSuccessDialog.showDialog(getActivity(), new DragSuccessDialog.OnCompleteListener() {
                                @Override
                                public void complete() {
                                    iQuestionView.questionResult();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // Title and options are built only from this hook, so nothing is shown or auto-played
        // until BaseFragment calls it.
        initQuestion();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast sits in a try so a host that does not implement IWordCourseView still attaches;
        // the error is only logged and iQuestionView stays null.
        try {
            iQuestionView = (IWordCourseView) context;
        } catch (Exception e) {
            LogUtils.e("未实现IQuestionView");
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // The player is paused before release and then nulled, so the delayed play in playAudio,
        // which checks for null, does nothing after destroy.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        // Same order for the animation: pause, release, then null so listener callbacks skip it.
        if (frameAnimation != null) {
            frameAnimation.pauseAnimation();
            frameAnimation.release();
            frameAnimation = null;
        }
    }


    private void initQuestion() {
        // Without a question there is no title, no options and no adapter.
        if (mQuestionItem == null) return;
        // An .mp4 title opens the full-screen player at once and also shows a back-video button
        // that opens it again with the same path and title.
        if (mQuestionItem.getTitleMp3() != null && mQuestionItem.getTitleMp3().endsWith(".mp4")) {
            ImageView iv_back_video = getImageView(R.id.iv_back_video);
            iv_back_video.setVisibility(View.VISIBLE);
            iv_back_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(FullScreenPlayVideoActivity.newIntent(getActivity(), mQuestionItem.getTitleMp3(), mQuestionItem.getTitle()), 0);
                }
            });
            startActivityForResult(FullScreenPlayVideoActivity.newIntent(getActivity(), mQuestionItem.getTitleMp3(), mQuestionItem.getTitle()), 0);
        }
        // Runs for video titles too; for them loadQuestion only records "mp4" and then builds the
        // options.
        loadQuestion();
    }

    private void loadQuestion() {

        // Path checks are case-sensitive endsWith calls, so a path ending ".MP3" counts as neither
        // audio nor video. Example: title "cat", "a.mp3", image "x.png" gives isTitle, isAudio and
        // isImage all true.
        boolean isTitle = !TextUtils.isEmpty(mQuestionItem.getTitle());
        boolean isAudio = !TextUtils.isEmpty(mQuestionItem.getTitleMp3()) && mQuestionItem.getTitleMp3().endsWith(".mp3");
        boolean isVideo = !TextUtils.isEmpty(mQuestionItem.getTitleMp3()) && mQuestionItem.getTitleMp3().endsWith(".mp4");
        boolean isImage = !TextUtils.isEmpty(mQuestionItem.getTitleImage());

        // First match wins, so richer combinations are tested before their subsets; video comes
        // first and excludes audio because one path cannot end in both extensions.
        if (isVideo) {
            // The second branch's layout, for audio, image and text, shows the image and play
            // button but never sets the title text.
            currentTitleType = "mp4";
        } else if (isAudio && isImage && isTitle) {
            //语音，图片，文字
            currentTitleType = "image_mp3";
            $(R.id.rl_image_mp3).setVisibility(View.VISIBLE);
            getImageView(R.id.iv_image).setVisibility(View.VISIBLE);
            // A fresh player is created here before the automatic play below.
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
            functionPlayCb = (ImageView) $(R.id.iv_play);
            functionPlayCb.setVisibility(View.VISIBLE);
            functionPlayCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The animation may have been released and nulled by an option tap in
                    // childClick, so the button rebuilds it before playing again.
                    if (frameAnimation == null) {
                        frameAnimation = new FrameAnimation(mActivity, functionPlayCb, R.drawable.word_course_option_play_anim, true);
                    }
                    playAudio(mQuestionItem.getTitleMp3());
                }
            });
            ImageLoaderUtil.getBitmap(getActivity(), getImageView(R.id.iv_image), mQuestionItem.getTitleImage());
            // Built before the first playAudio so the listener has an animation to restart when
            // playback begins.
            if (frameAnimation == null) {
                frameAnimation = new FrameAnimation(mActivity, functionPlayCb, R.drawable.word_course_option_play_anim, true);
            }
            // Title audio starts automatically; the same path later toggles pause and play in
            // playAudio.
            playAudio(mQuestionItem.getTitleMp3());
        } else if (isAudio && isImage) {
            //语音，图片
            currentTitleType = "image_mp3";
            $(R.id.rl_image_mp3).setVisibility(View.VISIBLE);
            getImageView(R.id.iv_image).setVisibility(View.VISIBLE);
            // Audio-plus-image layout uses the same views and animation as the branch above, only
            // without title text.
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
            functionPlayCb = (ImageView) $(R.id.iv_play);
            functionPlayCb.setVisibility(View.VISIBLE);
            functionPlayCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (frameAnimation == null) {
                        frameAnimation = new FrameAnimation(mActivity, functionPlayCb, R.drawable.word_course_option_play_anim, true);
                    }
                    playAudio(mQuestionItem.getTitleMp3());
                }
            });
            getImageView(R.id.iv_image).setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmap(getActivity(), getImageView(R.id.iv_image), mQuestionItem.getTitleImage());
            if (frameAnimation == null) {
                frameAnimation = new FrameAnimation(mActivity, functionPlayCb, R.drawable.word_course_option_play_anim, true);
            }
            playAudio(mQuestionItem.getTitleMp3());
        } else if (isAudio && isTitle) {
            // Audio with text uses the small iv_text_play button and a different animation
            // drawable from the image layouts.
            currentTitleType = "text_mp3";
            //语音，文字
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
            getTextView(R.id.tv_title).setVisibility(View.VISIBLE);
            // Title text is parsed as HTML, so markup in it is rendered rather than shown
            // literally.
            getTextView(R.id.tv_title).setText(Utils.fromHtml(mQuestionItem.getTitle()));
            $(R.id.iv_text_play).setVisibility(View.VISIBLE);
            functionPlayCb = (ImageView) $(R.id.iv_text_play);
            functionPlayCb.setImageResource(R.drawable.word_course_text_play);
            functionPlayCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (frameAnimation == null) {
                        frameAnimation = new FrameAnimation(mActivity, functionPlayCb, R.drawable.word_course_play_anim, true);
                    }
                    playAudio(mQuestionItem.getTitleMp3());
                }
            });
            if (frameAnimation == null) {
                frameAnimation = new FrameAnimation(mActivity, functionPlayCb, R.drawable.word_course_play_anim, true);
            }
            playAudio(mQuestionItem.getTitleMp3());
        } else if (isImage && isTitle) {
            // With image and text, the text goes in tv_bottom_title under the image rather than in
            // tv_title.
            currentTitleType = "text_image";
            //文字 图片
            $(R.id.rl_image_mp3).setVisibility(View.VISIBLE);
            getImageView(R.id.iv_image).setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmap(getActivity(), getImageView(R.id.iv_image), mQuestionItem.getTitleImage());

            getTextView(R.id.tv_bottom_title).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_bottom_title).setText(Utils.fromHtml(mQuestionItem.getTitle()));
        } else if (isAudio) {
            // Audio alone uses iv_text_play as well, resized by FitUtils to 76 by 68 and given its
            // own single-play animation.
            currentTitleType = "mp3";
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
            $(R.id.iv_text_play).setVisibility(View.VISIBLE);
            functionPlayCb = (ImageView) $(R.id.iv_text_play);
            FitUtils.setWidthAndHeight(functionPlayCb, 76.0, 68.0);
            functionPlayCb.setImageResource(R.drawable.word_course_single_play5);
            functionPlayCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (frameAnimation == null) {
                        frameAnimation = new FrameAnimation(mActivity, functionPlayCb, R.drawable.word_course_single_play_anim, true);
                    }
                    playAudio(mQuestionItem.getTitleMp3());
                }
            });
            if (frameAnimation == null) {
                frameAnimation = new FrameAnimation(mActivity, functionPlayCb, R.drawable.word_course_single_play_anim, true);
            }
            playAudio(mQuestionItem.getTitleMp3());
        } else if (isImage) {
            // Image alone creates no player and no play button.
            currentTitleType = "image";
            $(R.id.rl_image_mp3).setVisibility(View.VISIBLE);
            getImageView(R.id.iv_image).setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmap(getActivity(), getImageView(R.id.iv_image), mQuestionItem.getTitleImage());
        } else if (isTitle) {
            // Text alone shows only the HTML-rendered title.
            currentTitleType = "text";
            getTextView(R.id.tv_title).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_title).setText(Utils.fromHtml(mQuestionItem.getTitle()));
        }
        // loadOptions switches on currentTitleType, so it must run after the branches above have
        // set it.
        loadOptions();
    }

    /**
     * The buffering and error callbacks are empty, so only audioPlayerUpdate changes the
     * animation.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int type, Object... values) {

            // state 2 resumes the play animation, states 3 to 5 stop it
            switch (type) {
                case 2:
                    if (frameAnimation != null)
                        frameAnimation.restartAnimation();
                    break;
                case 3:
                case 4:
                case 5:
                    if (frameAnimation != null)
                        frameAnimation.pauseAnimation();
                    break;
            }

        }

        @Override
        public void audioPlayerBufferingUpdate(int what, Object... values) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... values) {

        }
    };

    /**
     * One of "mp4", "image_mp3", "text_mp3", "text_image", "mp3", "image" or "text", written by
     * loadQuestion and read by loadOptions; it stays null when the question has none of these.
     */
    private String currentTitleType;
    /**
     * Gets the bottom-dialog background when options are moved into the dialog.
     */
    private View questionBox;

    /**
     * The title play icon, either iv_play or iv_text_play depending on layout; title animations
     * are built on it.
     */
    private ImageView functionPlayCb;

    /**
     * 展示问题选项
     */
    private void loadOptions() {
        // With no options, no items, adapter or dialog are created.
        if (mQuestionItem.getQuestionOptionList() == null || mQuestionItem.getQuestionOptionList().size() <= 0) {
            return;
        }
        // The flags come from the first option only, so every option gets the same view type.
        // Example: first option with text and image but no audio gives isImage and isText.
        boolean isText = !TextUtils.isEmpty(mQuestionItem.getQuestionOptionList().get(0).getContent());
        boolean isImage = !TextUtils.isEmpty(mQuestionItem.getQuestionOptionList().get(0).getContentImage());
        boolean isAudio = !TextUtils.isEmpty(mQuestionItem.getQuestionOptionList().get(0).getContentAudio());

        items = new ArrayList<>();
        // The layout manager is set on every pass; the flags never change in the loop, so each
        // pass takes the same branch and the last setting stands.
        for (int i = 0; i < mQuestionItem.getQuestionOptionList().size(); i++) {
            WordCourseOptionItem optionItem = new WordCourseOptionItem();
            switch (currentTitleType) {
                // Titles without a large image keep options inline: a grid with one column per
                // option puts them all in one row, for example 4 options in 4 columns, while
                // audio-with-text and text-only use a vertical list.
                case "mp4":
                case "text_mp3":
                case "text":
                case "mp3":
                    if (isAudio && isImage && isText) {
                        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), mQuestionItem.getQuestionOptionList().size()));
                        optionItem.setItemViewType(1).setType(0).setQuestionOptionItem(mQuestionItem.getQuestionOptionList().get(i));
                    } else if (isAudio && isImage) {
                        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), mQuestionItem.getQuestionOptionList().size()));
                        optionItem.setItemViewType(1).setType(1).setQuestionOptionItem(mQuestionItem.getQuestionOptionList().get(i));
                    } else if (isAudio && isText) {
                        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
                        optionItem.setItemViewType(0).setType(0).setQuestionOptionItem(mQuestionItem.getQuestionOptionList().get(i));
                    } else if (isImage && isText) {
                        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), mQuestionItem.getQuestionOptionList().size()));
                        optionItem.setItemViewType(1).setType(2).setQuestionOptionItem(mQuestionItem.getQuestionOptionList().get(i));
                    } else if (isAudio) {
                        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), mQuestionItem.getQuestionOptionList().size()));
                        optionItem.setItemViewType(1).setType(3).setQuestionOptionItem(mQuestionItem.getQuestionOptionList().get(i));
                    } else if (isImage) {
                        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), mQuestionItem.getQuestionOptionList().size()));
                        optionItem.setItemViewType(1).setType(4).setQuestionOptionItem(mQuestionItem.getQuestionOptionList().get(i));
                    } else if (isText) {
                        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
                        optionItem.setItemViewType(0).setType(1).setQuestionOptionItem(mQuestionItem.getQuestionOptionList().get(i));
                    }
                    break;
                // Image titles move options with audio or images into the bottom dialog as view
                // type 3 and hide the list; audio-with-text and text-only stay inline in a
                // two-column grid, for example 4 options in 2 rows of 2.
                case "image_mp3":
                case "image":
                case "text_image":
                    if (isAudio && isImage && isText) {
                        mRecyclerView.setVisibility(View.GONE);
                        optionItem.setItemViewType(3).setType(0).setQuestionOptionItem(mQuestionItem.getQuestionOptionList().get(i));
                        // Set on every pass with the same value; only the final state matters
                        // after the loop.
                        isOpenOptionDialog = true;
                        openDialog.setVisibility(View.VISIBLE);
                        questionBox.setBackgroundResource(R.drawable.word_course_bottom_dialog_bg);
                    } else if (isAudio && isImage) {
                        mRecyclerView.setVisibility(View.GONE);
                        optionItem.setItemViewType(3).setType(1).setQuestionOptionItem(mQuestionItem.getQuestionOptionList().get(i));
                        isOpenOptionDialog = true;
                        openDialog.setVisibility(View.VISIBLE);
                        questionBox.setBackgroundResource(R.drawable.word_course_bottom_dialog_bg);
                    } else if (isAudio && isText) {
                        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        optionItem.setItemViewType(2).setType(0).setQuestionOptionItem(mQuestionItem.getQuestionOptionList().get(i));
                    } else if (isImage && isText) {
                        mRecyclerView.setVisibility(View.GONE);
                        optionItem.setItemViewType(3).setType(2).setQuestionOptionItem(mQuestionItem.getQuestionOptionList().get(i));
                        isOpenOptionDialog = true;
                        openDialog.setVisibility(View.VISIBLE);
                        questionBox.setBackgroundResource(R.drawable.word_course_bottom_dialog_bg);
                    } else if (isAudio) {
                        mRecyclerView.setVisibility(View.GONE);
                        optionItem.setItemViewType(3).setType(3).setQuestionOptionItem(mQuestionItem.getQuestionOptionList().get(i));
                        isOpenOptionDialog = true;
                        openDialog.setVisibility(View.VISIBLE);
                        questionBox.setBackgroundResource(R.drawable.word_course_bottom_dialog_bg);
                    } else if (isImage) {
                        mRecyclerView.setVisibility(View.GONE);
                        optionItem.setItemViewType(3).setType(4).setQuestionOptionItem(mQuestionItem.getQuestionOptionList().get(i));
                        isOpenOptionDialog = true;
                        openDialog.setVisibility(View.VISIBLE);
                        questionBox.setBackgroundResource(R.drawable.word_course_bottom_dialog_bg);
                    } else if (isText) {
                        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        optionItem.setItemViewType(2).setType(1).setQuestionOptionItem(mQuestionItem.getQuestionOptionList().get(i));
                    }
                    break;
            }
            // Items are appended in option order, so adapter positions match option list
            // positions.
            items.add(optionItem);
        }
        // One second after loading, the dialog opens by itself unless the button already opened
        // it; it shows the same items list.
        if (isOpenOptionDialog) {
            new Handler().postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              if (!isClick) {
                                                  // Same success handling as the button path: mark
                                                  // answered, stop audio and animation, show the
                                                  // success dialog.
                                                  BottomOptionDialog.showDialog(getActivity(), items, new BottomOptionDialog.OnChooseistener() {
                                                      @Override
                                                      public void clickRight() {
                                                          isRight = true;
                                                          if (audioPlayer != null) {
                                                              if (audioPlayer.isPlaying()) {
                                                                  audioPlayer.pause();
                                                              }
                                                          }
                                                          if (frameAnimation != null) {
                                                              frameAnimation.pauseAnimation();
                                                          }
                                                          DragSuccessDialog.showDialog(getActivity(), new DragSuccessDialog.OnCompleteListener() {
                                                              @Override
                                                              public void complete() {
                                                                  iQuestionView.questionResult();
                                                              }
                                                          });
                                                      }
                                                  });
                                              }
                                          }
                                      }, 1000
            );

        }
        // The adapter is built and attached even when the list is hidden, so items always have an
        // adapter.
        mAdapter = new WordCourseOptionAdapter(getActivity(), items, false, new WordCourseOptionAdapter.OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int childPosition, ImageView imageView) {
                if (frameAnimation != null) {
                    frameAnimation.pauseAnimation();
                    frameAnimation.release();
                    frameAnimation = null;
                }
                // The audio comes from the item at position, so childPosition is not used here.
                playAudio(mAdapter.getItem(position).getQuestionOptionItem().getContentAudio());
                // This animation on the tapped icon is not stored, so the listener's pause and
                // restart calls act only on frameAnimation.
                new FrameAnimation(mActivity, imageView, R.drawable.word_course_option_play_anim, false);
            }

            @Override
            public void clickRight() {
                // Same success handling as the dialog paths.
                isRight = true;
                if (audioPlayer != null) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    }
                }
                if (frameAnimation != null) {
                    frameAnimation.pauseAnimation();
                }
                DragSuccessDialog.showDialog(getActivity(), new DragSuccessDialog.OnCompleteListener() {
                    @Override
                    public void complete() {
                        iQuestionView.questionResult();
                    }
                });
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 播放音频
     *
     * @param audioId
     */
    private void playAudio(String audioId) {
        // Created lazily for layouts where loadQuestion built no player, such as a text-only title
        // with audio options.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }
        // Offline, a toast is shown, the animation stops and the path stays unchanged, so the next
        // tap tries again from the same state.
        if (!Utils.isNetworkAvailable(mActivity)) {
            showToast("请连接网络");
            if (frameAnimation != null) {
                frameAnimation.pauseAnimation();
            }
            return;
        }
        // First play: the path is set and playback starts 200 ms later through a one-shot timer
        // whose onTick does nothing; onFinish checks for null because destroy may clear the player
        // during that gap.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(audioId);
            // 延迟播放
            CountDownTimer countDownTimer = new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) audioPlayer.play();
                }
            };
            countDownTimer.start();
        } else if (audioPlayer.getPlayPath().equals(audioId)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            // A different path pauses the current one, switches and plays after 200 ms. Example:
            // title a.mp3 playing, tap option b.mp3, then a pauses, b is set and b plays 200 ms
            // later.
            audioPlayer.pause();
            audioPlayer.setPath(audioId);
            CountDownTimer countDownTimer = new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) audioPlayer.play();
                }
            };
            countDownTimer.start();
        }
    }

}
