/*
 * Connects the listen-text screens to ListenTextModel. Each load method shows loading, asks the
 * model for one kind of data, then hides loading and hands the view a ListenTextViewBean or
 * HttpErrorItem under a fixed tag, so one view can tell replies apart. The constructor wires model
 * and view before anything else. In teacher builds it also derives the level that isCanUseUnit
 * checks. Static helpers store the last chosen unit id locally, find a unit by id, and build a
 * fixed unit list and a sample text whose paragraphs carry back-to-back time ranges.
 */
package com.evrovo.yyb.listentext.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.unitlist.ChapterInfoItem;
import com.evrovo.yyb.base.unitlist.UnitInfoItem;
import com.evrovo.yyb.listentext.model.ListenTextModel;
import com.evrovo.yyb.listentext.model.bean.ListenTextChapterInfo;
import com.evrovo.yyb.listentext.model.bean.ListenTextOriginalInfo;
import com.evrovo.yyb.listentext.model.bean.ListenTextParagraphInfo;
import com.evrovo.yyb.listentext.model.bean.ListenTextUnitInfo;
import com.evrovo.yyb.listentext.model.bean.ListenTextViewBean;
import com.evrovo.yyb.listentext.model.bean.ListenTextVocabularyInfo;
import com.evrovo.yyb.listentext.view.ListenTextView;
import com.evrovo.yyb.main.englishlisten.model.EarQuestionUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 听课文业务处理Presenter
 */

public class ListenTextPresenter extends BasePresenter<ListenTextModel, ListenTextView<ListenTextViewBean>> {

    // 模块Id
    public static final String MODULE_ID = "366";

    /**
     * Parsed in the constructor from the member name after its first two characters. It stays 0
     * outside teacher builds or when parsing fails.
     */
    private int mTchLevel;  // 当前老师所属等级

    public ListenTextPresenter(ListenTextView<ListenTextViewBean> view) {
        // Must come first: it sets mModel and mView, which every load method and callback below
        // reads.
        setVM(new ListenTextModel(), view);

        if (GloableParams.isIsTeacherApp()) {
            try {
                // Example: a member name "xx3" gives level 3. A null name, a name shorter than
                // three characters or a non-numeric tail throws, and the catch leaves mTchLevel at
                // 0.
                mTchLevel = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));
            } catch (Throwable e) {}
        }
    }

    /**
     * 查询听课文单元列表数据
     * @param classId
     * @param memberId
     */
    public void loadListenTextUnitList(String classId, String memberId) {
        // The view is null-checked here and in every callback, so a missing view only skips the UI
        // update while the request still goes to the model.
        if (null != mView) mView.showLoading();

        mModel.queryListenTextUnitList(classId, memberId, new BaseHttpModelListener<ListenTextUnitInfo>() {
            @Override
            public void setListData(List<ListenTextUnitInfo> listData, int pageTotalNum) {
                // For this query only setListData and onError reach the view. The same
                // LT_UNIT_LIST tag goes to onSuccess and onFailure so the view can pair either
                // outcome with this request.
                if (null != mView) {
                    mView.hideLoading();
                    mView.onSuccess(new ListenTextViewBean().setUnitInfoList(listData), null, "LT_UNIT_LIST");
                }
            }

            @Override
            public void setItem(ListenTextUnitInfo item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                // Loading is hidden on the error path too, so a failed request also clears the
                // indicator before onFailure runs.
                if (null != mView) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "LT_UNIT_LIST");
                }
            }
        });
    }

    /**
     * 根据章节id查询可听课文详情
     * @param unitId
     * @param unitName
     * @param chapterId
     */
    public void loadListenTextChapterInfo(final String unitId, final String unitName, String chapterId) {
        // The query itself takes only the unit id and chapter id; the unit name is kept by the
        // final parameter and used only when the reply arrives.
        if (null != mView) mView.showLoading();

        mModel.queryListenTextChapterInfo(unitId, chapterId, new BaseHttpModelListener<ListenTextChapterInfo>() {
            @Override
            public void setListData(List<ListenTextChapterInfo> listData, int pageTotalNum) {

            }

            @Override
            public void setItem(ListenTextChapterInfo item) {
                if (null != mView) {
                    mView.hideLoading();

                    // The caller's unit id and name are copied onto the returned chapter so the
                    // view has them with the chapter data. A null item skips the copy but is still
                    // passed to onSuccess, wrapped in the bean.
                    if (null != item) {
                        item.setUnitId(unitId);
                        item.setUnitName(unitName);
                    }
                    mView.onSuccess(new ListenTextViewBean().setChapterInfo(item), null, "LT_CHAPTER_INFO");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (null != mView) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "LT_CHAPTER_INFO");
                }
            }
        });
    }

    /**
     * 根据章节id查询课文做题信息
     * @param chapterId
     */
    public void loadListenTextChapterAnswer(String chapterId) {
        if (null != mView) mView.showLoading();

        mModel.queryListenTextChapterAnswer(chapterId, new BaseHttpModelListener<EarQuestionUserBean>() {
            @Override
            public void setListData(List<EarQuestionUserBean> listData, int pageTotalNum) {

            }

            @Override
            public void setItem(EarQuestionUserBean item) {
                // Answer data comes through setItem as a single object, unlike the unit and
                // question queries, which deliver through setListData.
                if (null != mView) {
                    mView.hideLoading();

                    mView.onSuccess(new ListenTextViewBean().setAnswerInfo(item), null, "LT_CHAPTER_ANSWER");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (null != mView) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "LT_CHAPTER_ANSWER");
                }
            }
        });
    }

    /**
     * 根据章节id查询课文题目信息
     * @param chapterId
     */
    public void loadListenTextChapterQuestions(String chapterId) {
        if (null != mView) mView.showLoading();

        mModel.queryListenTextChapterQuestions(chapterId, new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setListData(List<QuestionItem> listData, int pageTotalNum) {
                if (null != mView) {
                    mView.hideLoading();

                    // Questions arrive as a list through setListData, and the view receives them
                    // under the LT_CHAPTER_QUESTION tag.
                    mView.onSuccess(new ListenTextViewBean().setQuestionItemList(listData), null, "LT_CHAPTER_QUESTION");
                }
            }

            @Override
            public void setItem(QuestionItem item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (null != mView) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "LT_CHAPTER_QUESTION");
                }
            }
        });
    }

    /**
     * 添加听课文章节播放次数
     * @param chapterId
     */
    public void addListenTextChapterPlayCount(String chapterId) {
        // Fire-and-forget: no loading indicator is shown and every callback is empty, so the view
        // learns nothing of success or failure.
        mModel.addListenTextChapterPlayCount(chapterId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> listData, int pageTotalNum) {

            }

            @Override
            public void setItem(Boolean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

            }
        });
    }

    public static String getLastRecordUnitId(Context context) {
        // Reads the unit id written by saveLastRecordUnitId under the same key, passing an empty
        // string as the default value.
        return Utils.getValue(context, "LISTEN_TEXT_RECORD_UNIT", "");
    }

    public static void saveLastRecordUnitId(Context context, String id) {
        // Writes under the key that getLastRecordUnitId reads, so the two key strings must stay
        // identical.
        Utils.putValue(context, "LISTEN_TEXT_RECORD_UNIT", id);
    }

    public boolean isCanUseUnit() {
        // Teacher builds allow the unit unless TchConfirmDialog.needShow returns true for module
        // 366 at mTchLevel, which is 0 if parsing failed. Other builds allow it only when
        // isIsPtMember is true.
        if (GloableParams.isIsTeacherApp()) {
            return !TchConfirmDialog.needShow(MODULE_ID, mTchLevel);
        } else return GloableParams.isIsPtMember();
    }

    public static ListenTextUnitInfo getUnitInfo(List<ListenTextUnitInfo> list, String unitId) {
        // Returns null for an empty list (as judged by TextTools.isEmpty), for a null or empty id,
        // and when nothing matches, so callers must handle null.
        if (TextTools.isEmpty(list) || TextUtils.isEmpty(unitId)) return null;

        for (ListenTextUnitInfo info : list) {
            // Null entries are skipped rather than dereferenced.
            if (null == info) continue;

            // The first entry whose id equals unitId wins, so later duplicates are never returned.
            // Example: ids ["a", "b", "b"] with unitId "b" return the second element.
            if (unitId.equals(info.getId())) {
                return info;
            }
        }

        return null;
    }

    /**
     * 获取本地写定的单元列表数据
     * @return
     */
    public static List<UnitInfoItem> getUnitInfoList() {
        // Builds twelve entries, three per unit: UnitInfoItem(1, n), then the full unit with six
        // chapters and n + 1 before the 3, then UnitInfoItem(5, n + 2). Here n is 0, 3, 6 and 9,
        // so these counters run 0 to 11 in list order.
        List<UnitInfoItem> list = new ArrayList<>();

        List<ChapterInfoItem> listChapter1 = new ArrayList<ChapterInfoItem>();
        // Each chapter passes its index within the unit, 0 to 5, as the last argument, along with
        // fixed drawables and the constant 10.
        listChapter1.add(new ChapterInfoItem("HcfeHchryZgsezaf2iHT9v", R.drawable.circle_gray_shape, 10, "My school", R.drawable.newlisten_icon_right, 0));
        listChapter1.add(new ChapterInfoItem("Xwp9Wu8reKcM2AsKw6CRhJ", R.drawable.circle_gray_shape, 10, "A Let's talkl", R.drawable.newlisten_icon_right, 1));
        listChapter1.add(new ChapterInfoItem("MRerF6p9fUpYPJ6A5jCpFh", R.drawable.circle_gray_shape, 10, "A Let's learn", R.drawable.newlisten_icon_right, 2));
        listChapter1.add(new ChapterInfoItem("879USZUda9FiTG3FqE7EPy", R.drawable.circle_gray_shape, 10, "B Let's talk", R.drawable.newlisten_icon_right, 3));
        listChapter1.add(new ChapterInfoItem("XyzTeFvo3hmmPLGDDzvYt3", R.drawable.circle_gray_shape, 10, "B Let's learn", R.drawable.newlisten_icon_right, 4));
        listChapter1.add(new ChapterInfoItem("UcxuYPbYY9mWUgRXdBQgkY", R.drawable.circle_gray_shape, 10, "C Story time", R.drawable.newlisten_icon_right, 5));

        list.add(new UnitInfoItem(1, 0));
        list.add(new UnitInfoItem("UwzJmbKoA1vzNCe4yyaAdr", "Unit 1 My school", R.drawable.newlisten_icon, R.drawable.newlisten_icon_right, false, 1, 3, listChapter1));
        list.add(new UnitInfoItem(5, 2));

        List<ChapterInfoItem> listChapter2 = new ArrayList<ChapterInfoItem>();
        listChapter2.add(new ChapterInfoItem("HgsuJBg3kPCdgYAeRnppry", R.drawable.circle_gray_shape, 10, "What time is it?", R.drawable.newlisten_icon_right, 0));
        listChapter2.add(new ChapterInfoItem("PMLQL47uAT6rCSbNdmdSZb", R.drawable.circle_gray_shape, 10, "A Let's talk", R.drawable.newlisten_icon_right, 1));
        listChapter2.add(new ChapterInfoItem("CX8fQaciTudxY37fVKhzrj", R.drawable.circle_gray_shape, 10, "A Let's learn", R.drawable.newlisten_icon_right, 2));
        listChapter2.add(new ChapterInfoItem("QtAtnqqxbjz3usY34zdDYj", R.drawable.circle_gray_shape, 10, "B Let's talk", R.drawable.newlisten_icon_right, 3));
        listChapter2.add(new ChapterInfoItem("9jVc2cYjLUCQtShiomxnUY", R.drawable.circle_gray_shape, 10, "B Let's learn", R.drawable.newlisten_icon_right, 4));
        listChapter2.add(new ChapterInfoItem("KAnnBviFLwMUBAGHLt7cY6", R.drawable.circle_gray_shape, 10, "C Story time", R.drawable.newlisten_icon_right, 5));

        list.add(new UnitInfoItem(1, 3));
        list.add(new UnitInfoItem("GjbDYa9WLQw3s77mEKZgRc", "Unit 2 What time is it?", R.drawable.newlisten_icon, R.drawable.newlisten_icon_right, false, 4, 3, listChapter2));
        list.add(new UnitInfoItem(5, 5));

        List<ChapterInfoItem> listChapter3 = new ArrayList<ChapterInfoItem>();
        listChapter3.add(new ChapterInfoItem("7U4DaSsAF5ZmzrEP13LpAs", R.drawable.circle_gray_shape, 10, "My school", R.drawable.newlisten_icon_right, 0));
        listChapter3.add(new ChapterInfoItem("2xWHYi59nYCMr2osEqhBRs", R.drawable.circle_gray_shape, 10, "A Let's talkl", R.drawable.newlisten_icon_right, 1));
        listChapter3.add(new ChapterInfoItem("XytH257kkA2ZUg31oXkNBz", R.drawable.circle_gray_shape, 10, "A Let's learn", R.drawable.newlisten_icon_right, 2));
        listChapter3.add(new ChapterInfoItem("nviPb5h2FZiQxWVsWGdo9", R.drawable.circle_gray_shape, 10, "B Let's talk", R.drawable.newlisten_icon_right, 3));
        listChapter3.add(new ChapterInfoItem("12iVyTR73BSZtiaN5rReDF", R.drawable.circle_gray_shape, 10, "B Let's learn", R.drawable.newlisten_icon_right, 4));
        listChapter3.add(new ChapterInfoItem("9H1kVrFUonGw9S8MtuEg2M", R.drawable.circle_gray_shape, 10, "C Story time", R.drawable.newlisten_icon_right, 5));

        list.add(new UnitInfoItem(1, 6));
        list.add(new UnitInfoItem("XmJb23HGs5QdXNxD4E5yQi", "Unit 3 Weather", R.drawable.newlisten_icon, R.drawable.newlisten_icon_right, false, 7, 3, listChapter3));
        list.add(new UnitInfoItem(5, 8));

        List<ChapterInfoItem> listChapter4 = new ArrayList<ChapterInfoItem>();
        listChapter4.add(new ChapterInfoItem("4yxn5JbKJqt8pr8q1a9kPp", R.drawable.circle_gray_shape, 10, "At the farm", R.drawable.newlisten_icon_right, 0));
        listChapter4.add(new ChapterInfoItem("4oDg5U7VeFoZW4L3YTfMwD", R.drawable.circle_gray_shape, 10, "A let's talk", R.drawable.newlisten_icon_right, 1));
        listChapter4.add(new ChapterInfoItem("6E9Z6w3Vr1ZhKez62y4eR3", R.drawable.circle_gray_shape, 10, "A Let's learn", R.drawable.newlisten_icon_right, 2));
        listChapter4.add(new ChapterInfoItem("G5FUZS661LvYs2E7VNDNYc", R.drawable.circle_gray_shape, 10, "B Let's talk", R.drawable.newlisten_icon_right, 3));
        listChapter4.add(new ChapterInfoItem("FzHTNzmHfuWTC2Z7iv3orW", R.drawable.circle_gray_shape, 10, "B Let's learn", R.drawable.newlisten_icon_right, 4));
        listChapter4.add(new ChapterInfoItem("5xPrzHAXhCjosSe2nrD5zn", R.drawable.circle_gray_shape, 10, "C Story time", R.drawable.newlisten_icon_right, 5));

        list.add(new UnitInfoItem(1, 9));
        // Unit 4 is the only unit built with true in the boolean argument; units 1 to 3 pass
        // false.
        list.add(new UnitInfoItem("QvezgbPMaDKtAiwRpk8xfp", "Unit 4 At the farm", R.drawable.newlisten_icon, R.drawable.newlisten_icon_right, true, 10, 3, listChapter4));
        list.add(new UnitInfoItem(5, 11));

        return list;
    }

    public static ListenTextOriginalInfo getOriginalInfo() {
        // Returns fixed sample content without calling the model: seventeen paragraphs, each with
        // an English line, a second text, a start and end value, and an optional vocabulary list.
        ListenTextOriginalInfo info = new ListenTextOriginalInfo();
        info.setName("Are You Hungry");
        info.setTranslationName("你饿了吗");

        List<ListenTextParagraphInfo> list = new ArrayList<>();
        // Time ranges are contiguous: each start is the previous end plus 10, e.g. 0–4540 then
        // 4550–6140, ending at 47590. Inserting a paragraph means shifting the later ranges to
        // keep them from overlapping.
        list.add(new ListenTextParagraphInfo("Are you hungry", "你饿了吗", 0L, 4540L, null));

        // Only the second to fourth paragraphs carry a vocabulary list, each holding one entry
        // whose id equals its text. The others pass null, so code reading these lists must allow
        // null.
        List<ListenTextVocabularyInfo> vab1 = new ArrayList<>();
        vab1.add(new ListenTextVocabularyInfo("Are", "Are"));
        list.add(new ListenTextParagraphInfo("Are you hungry?", "你饿了吗?", 4550L, 6140L, vab1));

        List<ListenTextVocabularyInfo> vab2 = new ArrayList<>();
        vab2.add(new ListenTextVocabularyInfo("I", "I"));
        // Only the first two paragraphs have a Chinese second text; from here on the second text
        // repeats the English line.
        list.add(new ListenTextParagraphInfo("Yes, I am.", "Yes, I am.", 6150L, 9490L, vab2));

        List<ListenTextVocabularyInfo> vab3 = new ArrayList<>();
        vab3.add(new ListenTextVocabularyInfo("Me", "Me"));
        list.add(new ListenTextParagraphInfo("Me, too!", "Me, too!", 9500L, 11250L, vab3));

        list.add(new ListenTextParagraphInfo("Let's eat!", "Let's eat!", 11260L, 16810L, null));
        list.add(new ListenTextParagraphInfo("Are you hungry?", "Are you hungry?", 16820L, 18530L, null));
        list.add(new ListenTextParagraphInfo("Are you hungry?", "Are you hungry?", 18540L, 20710L, null));
        list.add(new ListenTextParagraphInfo("Yes, I am.", "Yes, I am.", 20720L, 21970L, null));
        list.add(new ListenTextParagraphInfo("Yes, I am.", "Yes, I am.", 21980L, 23790L, null));
        list.add(new ListenTextParagraphInfo("Are you hungry?", "Are you hungry?", 23800L, 25670L, null));
        list.add(new ListenTextParagraphInfo("Are you hungry?", "Are you hungry?", 25680L, 27490L, null));
        list.add(new ListenTextParagraphInfo("Yes, I am.", "Yes, I am.", 27500L, 28850L, null));
        list.add(new ListenTextParagraphInfo("Yes, I am.", "Yes, I am.", 28860L, 32960L, null));
        list.add(new ListenTextParagraphInfo("Mmmmm... a banana!", "Mmmmm... a banana!", 32970L, 36760L, null));
        list.add(new ListenTextParagraphInfo("Yum, yum, yum, yum, yum, yum, yum, yum, yum!",
                "Yum, yum, yum, yum, yum, yum, yum, yum, yum!", 36770L, 43990L, null));
        list.add(new ListenTextParagraphInfo("Are you hungry?", "Are you hungry?", 44000L, 45560L, null));
        list.add(new ListenTextParagraphInfo("Are you hungry?", "Are you hungry?", 45570L, 47590L, null));

        // The list is attached after all seventeen paragraphs are added, in the same order as
        // their ascending time ranges.
        info.setParagraphInfoList(list);

        return info;
    }

}
