/*
 * Shows one word-course page as a picture with pulsing, tappable hot-spot markers laid over it.
 * newInstance packs the page data and the course and period ids into the arguments, and
 * initViewsAndEvents reads them back. When the page image is already in the wordcourse download
 * folder, showView sizes the ImageView to fit the screen and sets mRatio; addHotMark then places a
 * pair of animated views for each knowledge entry, scaled by that ratio. When the file is absent,
 * the picture is loaded from its remote URL and no markers are added. Tapping a marker opens
 * either a video player or a question screen, chosen from the first learning-point entry.
 */
package com.evrovo.yyb.main.wordcourse;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.questionbank.BaseLandscapeQuestionActivity;
import com.evrovo.book.questionbank.HotMarkVideoPlayActivity;
import com.evrovo.book.questionbank.bean.WordCourseGuideBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WordCourseClassroomFragment extends BaseFragment {

    /**
     * Divisor that turns image-pixel coordinates into on-screen pixels. It stays 1.0 until
     * showView runs, so addHotMark gives correct positions only when it is called after showView.
     */
    private float mRatio = 1.0f;

    private FrameLayout flContainer;
    private ImageView mImageView;
    private String mImagePath;
    private String courseId;
    private String periodId;
    private String savePath;

    /**
     * The values travel in the arguments Bundle, which the framework restores when it recreates
     * the fragment. initViewsAndEvents reads courseId, periodId and bookReadBean back under these
     * same keys.
     */
    public static WordCourseClassroomFragment newInstance(int position, WordCourseGuideBean.BookReadBean bookReadBean, String courseId, String pid) {
        WordCourseClassroomFragment wordCourseClassroomFragment = new WordCourseClassroomFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("bookReadBean", bookReadBean);
        bundle.putString("courseId", courseId);
        bundle.putString("periodId", pid);
        wordCourseClassroomFragment.setArguments(bundle);
        return wordCourseClassroomFragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        WordCourseGuideBean.BookReadBean bookReadBean = getArguments().getParcelable("bookReadBean");
        courseId = getArguments().getString("courseId");
        periodId = getArguments().getString("periodId");
        flContainer = (FrameLayout) $(R.id.fl_container);
        mImageView = getImageView(R.id.iv_image);
        // The ids and views are bound before this check, so a page without data still has its
        // container and image view looked up but shows nothing.
        if (bookReadBean == null) {
            return;
        }
        // The local file name is the bean's image name appended to the wordcourse download folder.
        // The same image name builds the remote URL in the fallback below.
        savePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.wordcourse)
                + bookReadBean.getImage();
        boolean fileExists = FileHelper.fileIsExists(savePath);
        // Markers are added only on this branch because their scale comes from mRatio, and only
        // showView sets mRatio from the decoded bounds of the local file.
        if (fileExists) {
            showView();
            if (bookReadBean.getBookReadKnowList() != null && bookReadBean.getBookReadKnowList().size() > 0) {
                for (int i = 0; i < bookReadBean.getBookReadKnowList().size(); i++) {
                    addHotMark(bookReadBean.getBookReadKnowList().get(i));
                }
            }
        } else {
            // Remote fallback: the ImageView keeps its layout size and mRatio stays 1.0, and no
            // hot marks are created.
            ImageLoaderUtil.getBitmap(mActivity, mImageView, Common.getOssUrl(bookReadBean.getImage()));
        }

    }

    /**
     * With inJustDecodeBounds set, only the image size is read and no pixels are decoded. The
     * larger of the two image-to-screen ratios becomes mRatio, so the image fits inside the screen
     * and keeps its aspect. For example, a 2048x1536 image on a 1920x1080 screen gives rw 1.067
     * and rh 1.422, so height fills: 1080 high and (int)(2048/1.422) = 1440 wide.
     */
    private void showView() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(savePath, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;

        int maxWidth = Utils.getScreenWidth(mActivity);
        int maxHeight = Utils.getScreenHeight(mActivity);
        float rw = outWidth * 1.0f / maxWidth;
        float rh = outHeight * 1.0f / maxHeight;

        int newWidth;
        int newHeight;
        // Ties (rw equal to rh) take the height branch, which gives the same size either way.
        if (rw > rh) {
            //以宽度填满屏幕为准
            mRatio = rw;
            newWidth = maxWidth;
            newHeight = (int) (outHeight / rw);
        } else {
            //以高度填满屏幕为准
            mRatio = rh;
            newHeight = maxHeight;
            newWidth = (int) (outWidth / rh);
        }

        mImageView.getLayoutParams().width = newWidth;
        mImageView.getLayoutParams().height = newHeight;

        File file = new File(savePath);
        ImageLoaderUtil.getBitmap(mActivity, mImageView, file);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.word_course_classroom_fragment;
    }

    @Override
    protected void onFirstUserVisible() {

    }


    /**
     * The hot-mark rectangle is given in source-image pixels and is divided by mRatio for each
     * field. With mRatio 1.422, a mark at left 400, top 300, size 200x100 becomes margins 281 and
     * 210 and size 140x70. It is positioned from the top-left of flContainer.
     */
    private void addHotMark(WordCourseGuideBean.BookReadBean.BookReadKnowBean bookReadKnowBean) {
        // This lower view carries the click handler. viewTwo gets the same bounds and is added
        // after it, so viewTwo draws on top. Having no listener, viewTwo is a plain non-clickable
        // view and lets taps reach this one.
        View view = new View(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (bookReadKnowBean.getHotMark().getWidth() / mRatio), (int) (bookReadKnowBean.getHotMark().getHeight() / mRatio));
        layoutParams.setMargins((int) (bookReadKnowBean.getHotMark().getLeft() / mRatio), (int) (bookReadKnowBean.getHotMark().getTop() / mRatio), 0, 0);
        view.setLayoutParams(layoutParams);
        view.setBackgroundResource(R.drawable.word_course_classroom_red_bg);
        setAnim1(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first entry of the learning-point list decides what happens. The whole
                // list is still passed on to the next screen.
                if (bookReadKnowBean.getPeriodKnowledge() != null && bookReadKnowBean.getPeriodKnowledge().getLearPointList() != null
                        && !bookReadKnowBean.getPeriodKnowledge().getLearPointList().isEmpty()) {
                    // The start time is stored globally just before either screen can be opened.
                    GloableParams.setWordStartTime(Calendar.getInstance().getTimeInMillis());
                    WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.LearningListBean learning = bookReadKnowBean.getPeriodKnowledge().getLearPointList().get(0).getLearning();
                    WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.PointListBean point = bookReadKnowBean.getPeriodKnowledge().getLearPointList().get(0).getPoint();
                    // A learning entry wins over a point entry. A linkType of 0 on whichever is
                    // chosen shows a toast instead of navigating.
                    if (learning != null) {
                        if (learning.getLinkType() == 0) {
                            showToast("资源不存在！");
                        } else {
                            //跳转视频
                            startActivity(HotMarkVideoPlayActivity.newIntent(getActivity(), bookReadKnowBean.getPeriodKnowledge().getLearPointList(), bookReadKnowBean.getPeriodKnowledge().getId(), 0, courseId, periodId, bookReadKnowBean.getPeriodKnowledge().getName()));
                        }
                    } else if (point != null) {
                        if (point.getLinkType() == 0) {
                            showToast("资源不存在！");
                        } else {
                            // The question screen receives a one-item list holding the first
                            // point's question.
                            List<QuestionItem> mListData = new ArrayList<>();
                            QuestionItem question = bookReadKnowBean.getPeriodKnowledge().getLearPointList().get(0).getPoint().getQuestion();
                            // Type "4" turns the question into an H5 question. Its URL comes from
                            // pointData, and its id is the knowledge id with "0" appended as text,
                            // so "57" becomes "570".
                            if ("4".equals(bookReadKnowBean.getPeriodKnowledge().getLearPointList().get(0).getPoint().getType())) {
                                question.setQuestionType("question_type_h5");
                                question.setUrl(point.getPointData());
                                question.setId(bookReadKnowBean.getPeriodKnowledge().getId() + "0");
                            }
                            question.setIdKey(bookReadKnowBean.getPeriodKnowledge().getLearPointList().get(0).getPoint().getIdKey());
                            mListData.add(question);
                            // The full learning-point list is also sent as JSON text alongside the
                            // single question. The screen is started with request code 0.
                            String learPointList = new Gson().toJson(bookReadKnowBean.getPeriodKnowledge().getLearPointList());
                            //跳转答题页面
                            startActivityForResult(BaseLandscapeQuestionActivity.newIntent(getActivity(),
                                    mListData, bookReadKnowBean.getPeriodKnowledge().getId(), learPointList, 0, courseId, periodId, 3, bookReadKnowBean.getPeriodKnowledge().getName()), 0);
                        }
                    } else {
                        // Reached when the first entry has neither a learning nor a point object.
                        showToast("缺少练习内容");
                    }
                } else {
                    // Reached when the knowledge object is missing or its learning-point list is
                    // null or empty.
                    showToast("缺少练习内容");
                }
            }
        });
        View viewTwo = new View(getActivity());
        FrameLayout.LayoutParams layoutParamsTwo = new FrameLayout.LayoutParams((int) (bookReadKnowBean.getHotMark().getWidth() / mRatio), (int) (bookReadKnowBean.getHotMark().getHeight() / mRatio));
        layoutParamsTwo.setMargins((int) (bookReadKnowBean.getHotMark().getLeft() / mRatio), (int) (bookReadKnowBean.getHotMark().getTop() / mRatio), 0, 0);
        viewTwo.setLayoutParams(layoutParamsTwo);
        viewTwo.setBackgroundResource(R.drawable.word_course_classroom_red_bg2);
        setAnim2(viewTwo);
        flContainer.addView(view);
        flContainer.addView(viewTwo);
    }


    /**
     * The outer marker grows from 0.7 to 0.8 of its size around its centre while fading from
     * opaque to invisible. The true flag makes both children share the set's interpolator. The
     * duration set on the AnimationSet is applied to its children.
     */
    private void setAnim1(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 0.8f, 0.7f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0f);
        scaleAnimation.setDuration(550);//设置动画持续时间
        // An INFINITE repeat count keeps the pulse going while the view is
        // attached.
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(550);//设置动画持续时间
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
    }

    /**
     * The inner marker grows from 0.8 to full size while fading in. Its 450 ms period differs from
     * setAnim1's 550 ms, so the two layers of a marker drift in and out of step as they repeat.
     */
    private void setAnim2(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1);
        scaleAnimation.setDuration(450);//设置动画持续时间
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(450);//设置动画持续时间
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
    }

}
