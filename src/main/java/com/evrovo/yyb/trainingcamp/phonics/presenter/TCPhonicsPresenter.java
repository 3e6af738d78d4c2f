/*
 * Presenter for the phonics training camp: each load or save method passes its arguments to
 * TCPhonicsModel with an anonymous BaseHttpModelListener and relays the reply to the caller's
 * BaseHttpViewListener as setSuccess or setError. Requests that show the view's loading indicator
 * hide it again in both their success and error callbacks, and every view call first checks that
 * mView is non-null. A successful exercise save also posts a TCPhonicsEvent on the default
 * EventBus. The static helpers share no state with the requests: they build report URL templates,
 * mark answer letters with font tags, and map a score to stars, a feedback sound and a star count
 * using the same thresholds.
 */
package com.evrovo.yyb.trainingcamp.phonics.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.trainingcamp.R;
import com.evrovo.yyb.trainingcamp.phonics.model.TCPhonicsModel;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsCourseSectionInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsCourseSectionProgressInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsCourseStudyInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionOptionInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsReadInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsSpellLevelInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsTrainingCampInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsWordInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The view type is the plain BaseView, so loading display is the only view feedback here; results
 * reach the screen only through the listener passed to each method.
 */
public class TCPhonicsPresenter extends BasePresenter<TCPhonicsModel, BaseView> {
    /**
     * Builds a new TCPhonicsModel for each presenter and hands it with the view to setVM, which
     * supplies the mModel and mView that the request methods below use.
     */
    public TCPhonicsPresenter(BaseView baseView) {
        super();
        setVM(new TCPhonicsModel(), baseView);
    }

    /**
     * 自然拼读训练营模块id
     */
    public static final String TC_PHONICS_MODULE_ID = "90000010";

    /**
     * Built once at class load from five one-character strings; this file only declares it.
     */
    public static List<String> SPECIAL_LETTER_LIST = TextTools.arrayToList(new String[]{"i", "I", "l", "t", "f"});

    /**
     * Concatenated once at class initialisation, so the web host, env type and app id are the
     * values GloableParams held then. The %1$s, %2$s and %3$s placeholders are meant for
     * String.format and take, in order, the training camp id, the tc manage id and the pay mode.
     */
    public static final String TC_PHONICS_END_CAMP_REPORT_URL = GloableParams.getBaseConstants().webHost() + "v2/eyyb_app/t_xly/phonicsEndReport.html?envType=" + GloableParams.getEnvType() + "&eyybAppId=" + GloableParams.getAppId()
            + "&trainingCampId=%1$s&tcManageId=%2$s&payMode=%3$s";

    /**
     * Same fixed prefix as the camp report, with two positional placeholders: %1$s for the tc
     * manage id and %2$s for the manage id.
     */
    public static final String TC_PHONICS_DAY_JCK_REPORT_URL = GloableParams.getBaseConstants().webHost() + "v2/eyyb_app/t_xly/phonicsReport.html?envType=" + GloableParams.getEnvType() + "&eyybAppId=" + GloableParams.getAppId()
            + "&tcManageId=%1$s&manageId=%2$s";

    /**
     * Shares its placeholders with the day report above and differs only in the page path.
     */
    public static final String TC_PHONICS_DAY_FXK_REPORT_URL = GloableParams.getBaseConstants().webHost() + "v2/eyyb_app/t_xly/phonicsReportShort.html?envType=" + GloableParams.getEnvType() + "&eyybAppId=" + GloableParams.getAppId()
            + "&tcManageId=%1$s&manageId=%2$s";

    /**
     * 最大录制时长
     */
    public static final int RECORDER_MAX_TIME = 30;

    /**
     * 获取自然拼读训练营课程
     */
    public void loadTCPhonicsCampCoursesInfo(String manageId, final BaseHttpViewListener<TCPhonicsTrainingCampInfo> listener) {
        // Shown before the request so that either callback below can dismiss it.
        if (mView != null) {
            mView.showLoading();
        }
        // This endpoint answers with one object, so only setItem and onError do anything; the
        // message and list callbacks are left empty.
        mModel.queryTCPhonicsCampCoursesInfo(manageId, new BaseHttpModelListener<TCPhonicsTrainingCampInfo>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<TCPhonicsTrainingCampInfo> msg, int totalCount) {

            }

            @Override
            public void setItem(TCPhonicsTrainingCampInfo bean) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    // Single-object results fill the first argument of setSuccess, with a null
                    // list and a count of 0.
                    listener.setSuccess(bean, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 获取自然拼读训练营课程学习进度
     */
    public void loadTCPhonicsCoursesStudyProgress(String manageId, final BaseHttpViewListener<TCPhonicsCourseStudyInfo> listener) {
        // Runs without a loading indicator and reads the current user id at call time, not when
        // the presenter was built.
        mModel.queryTCPhonicsCoursesStudyProgress(GloableParams.getCurrUserId(), manageId, new BaseHttpModelListener<TCPhonicsCourseStudyInfo>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<TCPhonicsCourseStudyInfo> msg, int totalCount) {

            }

            @Override
            public void setItem(TCPhonicsCourseStudyInfo bean) {
                if (listener != null) {
                    listener.setSuccess(bean, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 获取自然拼读课程小节列表
     */
    public void loadTCPhonicsCoursesSectionInfo(String phonicsId, final BaseHttpViewListener<TCPhonicsCourseSectionInfo> listener) {
        // The indicator shown here is cleared in setListData or onError.
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryTCPhonicsCoursesSectionInfo(phonicsId, new BaseHttpModelListener<TCPhonicsCourseSectionInfo>() {

            @Override
            public void setMsg(String msg) {

            }

            // Section results arrive as a list; the server's totalCount is dropped and 0 is passed
            // on in its place.
            @Override
            public void setListData(List<TCPhonicsCourseSectionInfo> msg, int totalCount) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    // List results fill the second argument of setSuccess, and the single-item
                    // slot is null.
                    listener.setSuccess(null, msg, 0);
                }
            }

            @Override
            public void setItem(TCPhonicsCourseSectionInfo bean) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 获取自然拼读课程小节学习进度列表
     */
    public void loadTCPhonicsCoursesSectionStudyProgress(String phonicsId, String sectionIds, final BaseHttpViewListener<TCPhonicsCourseSectionProgressInfo> listener) {
        // All section ids go in one string argument, and the progress comes back as a single
        // object through setItem.
        mModel.queryTCPhonicsCoursesSectionStudyProgress(GloableParams.getCurrUserId(), phonicsId, sectionIds, new BaseHttpModelListener<TCPhonicsCourseSectionProgressInfo>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<TCPhonicsCourseSectionProgressInfo> msg, int totalCount) {

            }

            @Override
            public void setItem(TCPhonicsCourseSectionProgressInfo bean) {
                if (listener != null) {
                    listener.setSuccess(bean, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 获取拼读练习等级
     */
    public void loadTCPhonicsSpellLevelInfo(String phonicsId, final BaseHttpViewListener<TCPhonicsSpellLevelInfo> listener) {
        if (mView != null) {
            mView.showLoading();
        }
        // The spell levels come back as a list, handled the same way as the section list above.
        mModel.queryTCPhonicsSpellLevelInfo(phonicsId, new BaseHttpModelListener<TCPhonicsSpellLevelInfo>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<TCPhonicsSpellLevelInfo> msg, int totalCount) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(null, msg, 0);
                }
            }

            @Override
            public void setItem(TCPhonicsSpellLevelInfo bean) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 获取拼读练习等级学习进度
     */
    public void loadTCPhonicsSpellLevelStudyProgress(String phonicsId, String levelId, final BaseHttpViewListener<String> listener) {
        // Progress for one level comes back as a list of strings. No loading indicator is shown.
        mModel.queryTCPhonicsSpellLevelStudyProgress(GloableParams.getCurrUserId(), phonicsId, levelId, new BaseHttpModelListener<String>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<String> msg, int totalCount) {
                if (listener != null) {
                    listener.setSuccess(null, msg, 0);
                }
            }

            @Override
            public void setItem(String bean) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 获取自然拼读跟读列表
     */
    public void loadTCPhonicsReadInfo(String questionId, final BaseHttpViewListener<TCPhonicsReadInfo> listener) {
        if (mView != null) {
            mView.showLoading();
        }
        // Follow-read data arrives as one object through setItem.
        mModel.queryTCPhonicsReadInfo(questionId, new BaseHttpModelListener<TCPhonicsReadInfo>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<TCPhonicsReadInfo> msg, int totalCount) {

            }

            @Override
            public void setItem(TCPhonicsReadInfo bean) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(bean, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 开始练习时候获取题目
     */
    public void loadTCPhonicsQuestionInfo(boolean showLoading, List<String> questionIds, final BaseHttpViewListener<TCPhonicsQuestionInfo> listener) {
        // The showLoading flag only controls showing the indicator; hideLoading below runs on
        // every outcome, so a silent reload still clears an indicator the view already shows.
        if (mView != null && showLoading) {
            mView.showLoading();
        }
        // The question ids are passed as a List, and the questions come back as a list in
        // setListData.
        mModel.queryTCPhonicsQuestionInfo(questionIds, new BaseHttpModelListener<TCPhonicsQuestionInfo>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<TCPhonicsQuestionInfo> msg, int totalCount) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(null, msg, 0);
                }
            }

            @Override
            public void setItem(TCPhonicsQuestionInfo bean) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 保存自然拼读练习结果
     *
     * @param studyType 学习阶段key
     */
    public void saveTCPhonicsDoingExercisesData(String phonicsId, String courseId, String spellLevelId, final String spellId, final String studyType, int testNum, int rightNum, final int score, int spendTime, int rightCount, float totalScore, final String answer, final BaseHttpViewListener<String[]> listener) {
        if (mView != null) {
            mView.showLoading();
        }
        // Sends the current user id with every score argument. The reply is a String array whose
        // first element decides below whether an event is posted.
        mModel.saveTCPhonicsDoingExercisesData(GloableParams.getCurrUserId(), phonicsId, courseId, spellLevelId, spellId, studyType, testNum, rightNum, score, spendTime, rightCount, totalScore, rightCount, answer, new BaseHttpModelListener<String[]>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<String[]> msg, int totalCount) {

            }

            @Override
            public void setItem(String[] bean) {
                if (mView != null) {
                    mView.hideLoading();
                }
                // A first element of "1" counts as a saved result. For the "spell" study type,
                // TCPhonicsEvent(4) carries the spell id; any other study type posts
                // TCPhonicsEvent(1) carrying the study type. Both events are posted before the
                // listener receives the array.
                if (bean != null && bean.length > 0 && "1".equals(bean[0])) {
                    if ("spell".equals(studyType)) {
                        EventBus.getDefault().post(new Event.TCPhonicsEvent(4).setId(spellId));
                    } else {
                        EventBus.getDefault().post(new Event.TCPhonicsEvent(1).setStudyType(studyType));
                    }
                }
                // Called on every setItem, including a null or empty array or a first element
                // other than "1", so the caller must check the array itself.
                if (listener != null) {
                    listener.setSuccess(bean, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 保存答题停留时长接口
     */
    public void saveTCPhonicsStudyDuration(String phonicsId, String courseId, String spellLevelId, int spendTime) {
        // A report with no result handling: no indicator is shown, and the success and error
        // callbacks are empty, so a failure reaches no caller.
        mModel.saveTCPhonicsStudyDuration(GloableParams.getCurrUserId(), phonicsId, courseId, spellLevelId, spendTime, new BaseHttpModelListener<Boolean>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<Boolean> msg, int totalCount) {

            }

            @Override
            public void setItem(Boolean bean) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

            }
        });
    }


    /**
     * 获取高亮的词
     */
    public static String onHighlightWord(TCPhonicsWordInfo wordInfo) {
        // A null word returns "". A word with no options or an empty name returns the name as it
        // is. Otherwise the per-letter list is joined. Example: word "cat" with a right option
        // whose index string is "1" gives "<font color='#FEDD43'>c</font>at".
        if (TextTools.isEmpty(wordInfo == null ? null : wordInfo.getQuestionOptionList()) || TextUtils.isEmpty(wordInfo.getWordName())) {
            return wordInfo == null ? "" : TextTools.toString(wordInfo.getWordName());
        }
        List<String> highlightWordList = getHighlightLetterList(wordInfo);
        // Falls back to the plain word name if no letter list came back.
        if (TextTools.isEmpty(highlightWordList)) {
            return TextTools.toString(wordInfo.getWordName());
        }
        StringBuilder highlightWord = new StringBuilder();
        for (String letter : highlightWordList) {
            if (TextUtils.isEmpty(letter)) {
                continue;
            }
            highlightWord.append(letter);
        }
        return TextTools.toString(highlightWord);
    }

    /**
     * 获取高亮显示的列表
     */
    public static List<String> getHighlightLetterList(TCPhonicsWordInfo wordInfo) {
        // The word is split into one string per char, and letters named by right options are
        // wrapped in font tags in place, so the list length always equals the word length.
        List<TCPhonicsQuestionOptionInfo> optionList = wordInfo == null ? null : wordInfo.getQuestionOptionList();
        if (TextTools.isEmpty(optionList) || TextUtils.isEmpty(wordInfo.getWordName())) {
            // With no options, the plain letters are returned, or null when the word is null or
            // has an empty name.
            char[] letterArray = wordInfo == null || TextUtils.isEmpty(wordInfo.getWordName()) ? null : wordInfo.getWordName().toCharArray();
            if (letterArray == null || letterArray.length == 0) {
                return null;
            }
            List<String> letterList = new ArrayList<>();
            for (char letter : letterArray) {
                letterList.add(String.valueOf(letter));
            }
            return letterList;
        }
        char[] letterArray = TextTools.toString(wordInfo.getWordName()).toCharArray();
        List<String> highlightList = new ArrayList<>();
        for (char letter : letterArray) {
            highlightList.add(String.valueOf(letter));
        }
        for (TCPhonicsQuestionOptionInfo optionInfo : optionList) {
            // Only options that are marked right and have a non-empty index string mark letters.
            if (!optionInfo.isRightBool() || TextUtils.isEmpty(optionInfo.getAnswerIndexStr())) {
                continue;
            }
            // The index string holds comma-separated 1-based letter positions, such as "1,2" for
            // the first two letters.
            int[] indexArray = TextTools.splitStringToInt(optionInfo.getAnswerIndexStr(), ",");
            if (indexArray == null || indexArray.length == 0) {
                continue;
            }
            for (int index : indexArray) {
                String curLetter;
                // A position greater than the word length gives "", and that position is skipped.
                // The code expects each position to be at least 1, because it reads index - 1.
                if (highlightList.size() >= index) {
                    curLetter = highlightList.get(index - 1);
                } else {
                    curLetter = "";
                }
                // Skipping entries that already hold a font tag stops nesting when two right
                // options share a position. Example: in "ship", options "1,2" and "2" leave
                // position 2 wrapped only once.
                if (TextUtils.isEmpty(curLetter) || curLetter.contains("<font")) {
                    continue;
                }
                int highlightIndex = index - 1;
                // Replaces the letter in place with the same letter wrapped in a yellow font tag,
                // for HTML-style text rendering.
                highlightList.set(highlightIndex, String.format("<font color='#FEDD43'>%s</font>", curLetter));
            }
        }
        return highlightList;
    }


    /**
     * True when either GloableParams membership flag is set.
     */
    public static boolean isVip() {
        return GloableParams.isIsGlodMember() || GloableParams.isIsPtMember();
    }

    /**
     * 根据分数设置星星view
     */
    public static void setScoreStarsView(float score, ImageView starImgFirst, ImageView starImgSecond, ImageView starImgThird) {
        // All three views are required; if any one is null, none of them change.
        if (starImgFirst == null || starImgSecond == null || starImgThird == null) {
            return;
        }
        // Every star is first made visible and reset to empty, so a lower score in a repeat call
        // does not leave stars from an earlier call.
        ViewUtils.setVisibility(starImgFirst, View.VISIBLE);
        ViewUtils.setVisibility(starImgSecond, View.VISIBLE);
        ViewUtils.setVisibility(starImgThird, View.VISIBLE);
        starImgFirst.setImageResource(R.mipmap.zpy_empty_star);
        starImgSecond.setImageResource(R.mipmap.zpy_empty_star);
        starImgThird.setImageResource(R.mipmap.zpy_empty_star);
        // The thresholds raise stars step by step, and later checks overwrite earlier ones.
        // Example: 75 gives a full first star, a second star set half at 60 and then full at 70,
        // and an empty third star. A score of 85 would also make the third star half.
        if (score >= 20) {
            starImgFirst.setImageResource(R.mipmap.zpy_full_star);
        }
        if (score >= 60) {
            starImgSecond.setImageResource(R.mipmap.zpy_half_star);
        }
        if (score >= 70) {
            starImgSecond.setImageResource(R.mipmap.zpy_full_star);
        }
        if (score >= 80) {
            starImgThird.setImageResource(R.mipmap.zpy_half_star);
        }
        if (score >= 90) {
            starImgThird.setImageResource(R.mipmap.zpy_full_star);
        }
    }

    /**
     * 根据分数播放语音
     */
    public static void playScoreAudio(float score) {
        // Uses the same bands as the star view: 90 or more is perfect, 80 excellent, 70 great, 60
        // good, and 20 come on. Example: 65 plays the good sound. Anything under 20, or NaN, where
        // every comparison fails, plays try again.
        if (score >= 90) {
            SoundPoolUtils.playPerfect();
        } else if (score >= 80) {
            SoundPoolUtils.playExcellent();
        } else if (score >= 70) {
            SoundPoolUtils.playGreat();
        } else if (score >= 60) {
            SoundPoolUtils.playGood();
        } else if (score >= 20) {
            SoundPoolUtils.playComeOn();
        } else {
            SoundPoolUtils.playTryAgain();
        }
    }

    /**
     * 获取测评语音缓存目录
     */
    public static String getEvaluationAudioCachePath() {
        // Reads the current user id on each call and passes it with the tcPhonics file-name key
        // and an "evaluation" segment; the first argument is an empty string.
        return DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.tcPhonics, GloableParams.getCurrUserId(), "evaluation");
    }

    /**
     * 根据分数获取对应的星星数
     */
    public static float getScoreStars(float score) {
        // Gives the number of stars that setScoreStarsView draws, counting a half star as 0.5.
        // Example: 75 returns 2f (full, full, empty) and 85 returns 2.5f. Negative scores and NaN
        // fall through to 0f.
        if (score >= 90) {
            return 3f;
        } else if (score >= 80) {
            return 2.5f;
        } else if (score >= 70) {
            return 2f;
        } else if (score >= 60) {
            return 1.5f;
        } else if (score >= 20) {
            return 1f;
        } else {
            return 0f;
        }
    }
}
